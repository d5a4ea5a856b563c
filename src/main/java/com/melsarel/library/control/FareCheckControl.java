/*
 * Tracks the expiry of the user's plan, which is stored as a date string in shared preferences,
 * and decides what to launch from it. checkFareExpireDate compares the locally kept server time
 * with the expiry minus a reminder window. It then starts the caller's intent, logs the parent
 * out, or opens FareRemindActivity. syncFareExpireDate fetches the plan on an AsyncTaskEmulate
 * background step and saves its end time and state. Its post step fires the static completion hook
 * and broadcasts, then shows the reminder once per expiry using the IsReminder preference flag.
 * syncOemInfoAndFareExpireDate runs a similar fetch chain synchronously and returns the last
 * result map.
 */
package com.melsarel.library.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.LibApplication;
import com.melsarel.library.R;
import com.melsarel.library.activity.FareRemindActivity;
import com.melsarel.library.entity.FareEntity;
import com.melsarel.library.factory.FareFactory;
import com.melsarel.library.factory.OemInfoFactory;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class FareCheckControl {

    private static final String TAG = FareCheckControl.class.getSimpleName();

    /**
     * 套餐过期前提醒时间：天,如10天
     */
    private static final int DEFAULT_FARE_EXPIRATION_REMINDER = 10;

    private static final String FAREDETAIL = "fareDetail";

    /** 计费完成广播 */
    public static final String FARE_COMPLETE_ACTION = "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver";

    /** 套餐开关的终端类型：儿童端 */
    public static final int CLIENT_TYPE_CHILD = 2;

    /**
     * A static hook shared by every instance; when it is non-null, the async sync's post step
     * calls it first.
     */
    public static FareCompleteInterface fareCompleteInterface;

    public interface FareCompleteInterface {
        void fareCompleteInterface();
    }

    public static GotoLauncherInterface gotoLauncherInterface;

    public interface GotoLauncherInterface {
        void gotoLauncherInterface();
    }

    /***
     * 用户使用套餐，是否到期检查
     * 
     */
    public static void checkFareExpireDate(final Context ctx, final Intent intent) {
        // With no stored expiry there is nothing to compare against, so the caller's intent is
        // launched directly, if one was given.
        if (LibConstantSharedPreference.getFareExpireDateString(ctx) == null) { // 如果没有过期时间，直接进入主界面；
            if (intent != null) {
                ctx.startActivity(intent);
            }
        } else {
            try {
                // The stored expiry string must match this pattern; otherwise parse throws and the
                // catch block falls back to launching the intent.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date serviceDate = LibCommonUtil.getServiceTimeOfLocal(ctx);
                Date fareDate = formatter.parse(LibConstantSharedPreference.getFareExpireDateString(ctx));

                Calendar serviceCalendar = Calendar.getInstance();
                Calendar fareCalendar = Calendar.getInstance();
                serviceCalendar.setTime(serviceDate);
                fareCalendar.setTime(fareDate);
                // Moves the comparison point back by the reminder window; with a 10-day window, a
                // plan ending on day 30 triggers from day 20 onward.
                fareCalendar.add(Calendar.DATE, -getRemindDate(ctx));

                Log.d(TAG, "服务器时间 ：" + serviceDate.toLocaleString() + ", 套餐到期时间 : " + fareDate.toLocaleString()
                        + ", 套餐提醒时间 ： " + fareCalendar.getTime().toLocaleString());

                // Calendar.compareTo yields 1 only when the server time is strictly later than the
                // reminder point; an equal instant counts as not yet due.
                if (serviceCalendar.compareTo(fareCalendar) == 1) {
                    // 套餐到期了，退出家长登录
                    if (!LibConstantSharedPreference.getParentExit(ctx) && LibConstantSharedPreference.getProductVersion(ctx) == 2) {
                        ToastUtil.ToastLengthShort(ctx, ctx.getString(R.string.str_fare_expire));
                        LibLoginControl libLoginControl = new LibLoginControl();
                        libLoginControl.exitParentLogin(ctx);
                    } else {
                        // 跳入套餐提醒界面
                        Intent fareIntent = new Intent(ctx, FareRemindActivity.class);
                        Bundle bundle = new Bundle();
                        // Computes the millisecond gap from server time to expiry, which is
                        // negative once the expiry has passed, and converts it to days for the
                        // reminder screen.
                        bundle.putInt("surplus_date", DateTimeUtil.convertTimeMillsToDays(fareDate.getTime() - serviceDate.getTime()));
                        // The caller's intent travels inside the bundle under "intent" rather than
                        // being started here.
                        bundle.putParcelable("intent", intent);
                        fareIntent.putExtras(bundle);
                        ctx.startActivity(fareIntent);
                    }
                } else { // 没到期，直接进入主界面
                    ctx.startActivity(intent);
                }

            } catch (Exception ex) {
                Log.e(TAG, ex.toString(), ex);
                if (intent != null) {
                    ctx.startActivity(intent);
                }
            }
        }
    }

    /**
     * Reads the reminder window in days from a string resource; if that text is not an integer,
     * the literal 10 is kept.
     */
    private static int getRemindDate(Context ctx) {
        int remindDate = 10;
        try {
            remindDate = Integer.parseInt(ctx.getString(R.string.str_fare_expiration_reminder));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return remindDate;
    }

    public static String getUserType(Context ctx) {
        return OemConstantSharedPreference.getOemName(ctx);
    }

    /***
     * 同步套餐到期信息,参数：是否提醒
     * 
     */
    public void syncFareExpireDate(final Context ctx, final boolean isReminder, final String userName) {
        // Uses the defaults of no extra broadcast action, no completion broadcast and the child
        // client type.
        syncFareExpireDate(null, ctx, isReminder, userName, false, CLIENT_TYPE_CHILD);
    }

    /***
     * 同步套餐到期信息，完成后发出广播action(可为空)，isSendFareComplete时再发出计费完成广播
     * 
     */
    public void syncFareExpireDate(final String action, final Context ctx, final boolean isReminder, final String userName,
            final boolean isSendFareComplete, int clientType) {

        // The prepare step does nothing, so no UI is touched before the background work.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }

        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
                Map<String, Object> rMap = null;
                rMap = new FareFactory(ctx).getFare(userName);

                // equals(0) compares against an Integer, so success requires "ret" to hold an
                // Integer 0; a String "0" would not match.
                if (rMap != null && rMap.size() > 0 && rMap.get("ret").equals(0)) {

                    FareEntity fareEntity = (FareEntity) rMap.get("fare");
                    if (fareEntity != null) {
                        System.out.println("套餐到期时间 :" + fareEntity.getFareEndTime() + ", 套餐类型 ： " + fareEntity.getFareId());
                        // This end-time string is what checkFareExpire later compares, as text,
                        // against the server time.
                        LibConstantSharedPreference.setFareExpireDateString(ctx, fareEntity.getFareEndTime());
                        LibConstantSharedPreference.setFareState(ctx, fareEntity.getState());
                        Map<String, Object> oemTypeMap = new OemInfoFactory().getOemType(ctx, userName);
                        // OEM info is fetched only when the type lookup's ret parses to 0. The
                        // return values of getOemInfo and the detail calls are not kept here.
                        if (Integer.valueOf(oemTypeMap.get("ret").toString()) == 0) {
                            String oemType = oemTypeMap.get("oem_type").toString();
                            new OemInfoFactory().getOemInfo(ctx, oemType);
                        }
                        new FareFactory(ctx).getFareDetail(fareEntity.getFareId());
                        // Version 2 additionally requests the school plan detail keyed by the
                        // bound id.
                        if (LibConstantSharedPreference.getVersion(ctx) == 2) {
                            new FareFactory(ctx).getSchoolFareDetail(LibConstantSharedPreference.getBindId(ctx));
                        }
                    }
                }

                return rMap;
            }

        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
            @Override
            public void handle(Map<String, Object> rMap) {
                // The post step runs in this order: completion hook, optional caller action
                // broadcast, then optional completion broadcast.
                if (fareCompleteInterface != null) {
                    fareCompleteInterface.fareCompleteInterface();
                }
                if (action != null) {
                    ctx.sendBroadcast(new Intent(action));
                }
                if (isSendFareComplete) {
                    ctx.sendBroadcast(new Intent(FARE_COMPLETE_ACTION));
                }
                Boolean isChangeDesk = OemConstantSharedPreference.getChangeDeskState(ctx);
                boolean isLauncher = ctx.getPackageName().equals("com.pelmetia.txtw.activity");
                // Only when the change-desk flag is set and the running package is the launcher
                // does the app exit and restart at its login activity.
                if (isChangeDesk && isLauncher) {
                    LibApplication.getInstance().exit();
                    StartActivityUtil.startActivity(ctx, "com.pelmetia.txtw.activity", "com.melsarel.child.activity.LoginActivity");
                }

                if (checkFareExpire(ctx)) {
                    // The flag is set before launching so the reminder opens once; the else branch
                    // clears it so a later expiry can remind again.
                    if (isReminder && !LibConstantSharedPreference.getIsReminder(ctx)) {
                        LibConstantSharedPreference.setIsReminder(ctx, true);
                        Intent intent = new Intent(ctx, FareRemindActivity.class);
                        // NEW_TASK is set because ctx may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    }
                } else {
                    LibConstantSharedPreference.setIsReminder(ctx, false);
                }
            }
        }, null);

    }

    // true 到期，反之 未到期
    public static boolean checkFareExpire(Context context) {
        // Compares strings, not dates, which orders correctly only while both use the same
        // fixed-width year-to-second format. An equal string counts as expired, and an empty or
        // null stored expiry counts as not expired.
        boolean isExpired = false;
        String fareDate = LibConstantSharedPreference.getFareExpireDateString(context);
        if (!StringUtil.isEmpty(fareDate)) {
            String serviceDate = DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(context));
            if (fareDate.compareTo(serviceDate) <= 0) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    /***
     * 同步OemInfo和Fare, 成功时返回值是getFareDetail或getSchoolFareDetail的结果
     * 
     */
    public Map<String, Object> syncOemInfoAndFareExpireDate(final Context ctx, final boolean isReminder, final String userName) {
        Map<String, Object> rMap = null;
        // Each step runs only if the previous ret is 0, and rMap is overwritten each time. The
        // caller therefore gets the map of the last step reached; for example, a failed getOemInfo
        // map comes back with its nonzero ret.
        rMap = new OemInfoFactory().getOemType(ctx, userName);
        if (Integer.valueOf(rMap.get("ret").toString()) == 0) {
            String oemType = rMap.get("oem_type").toString();
            // The OEM type is saved before its info is requested, so it persists even if the info
            // call fails.
            OemConstantSharedPreference.setOemType(ctx, oemType);
            rMap = new OemInfoFactory().getOemInfo(ctx, oemType);
            if (Integer.valueOf(rMap.get("ret").toString()) == 0) {
                rMap = new FareFactory(ctx).getFare(userName);

                if (rMap != null && rMap.size() > 0 && rMap.get("ret").equals(0)) {

                    FareEntity fareEntity = (FareEntity) rMap.get("fare");
                    if (fareEntity != null) {
                        System.out.println("套餐到期时间 :" + fareEntity.getFareEndTime() + ", 套餐类型 ： " + fareEntity.getFareId());
                        LibConstantSharedPreference.setFareExpireDateString(ctx, fareEntity.getFareEndTime());
                        LibConstantSharedPreference.setFareState(ctx, fareEntity.getState());

                        // The detail map replaces the plan map; on success under version 2, the
                        // school detail replaces it again.
                        rMap = new FareFactory(ctx).getFareDetail(fareEntity.getFareId());

                        if (rMap != null && rMap.size() > 0 && rMap.get("ret").equals(0)) {
                            if (LibConstantSharedPreference.getVersion(ctx) == 2) {
                                rMap = new FareFactory(ctx).getSchoolFareDetail(LibConstantSharedPreference.getBindId(ctx));
                            }
                        }
                    }
                }
            }

        }

        return rMap;

    }

    /***
     * 同步OemInfo和Fare，isSendFareComplete时完成后发出计费完成广播
     * 
     */
    public Map<String, Object> syncOemInfoAndFareExpireDate(Context ctx, boolean isReminder, String userName,
            boolean isSendFareComplete, int clientType) {
        // The completion broadcast is sent whatever ret the sync returned.
        Map<String, Object> rMap = syncOemInfoAndFareExpireDate(ctx, isReminder, userName);
        if (isSendFareComplete) {
            ctx.sendBroadcast(new Intent(FARE_COMPLETE_ACTION));
        }
        return rMap;
    }

    public void goToFareRemindActivity(Context context) {
        if (checkFareExpire(context)) {
            // 到期无限循设置为true只处理一次，避免每次都弹出提醒界面
            if (!LibConstantSharedPreference.getIsReminder(context)) {
                LibConstantSharedPreference.setIsReminder(context, true);
                startFareRemindActivity(context);
            }
        } else {
            // 未到期重置为false
            LibConstantSharedPreference.setIsReminder(context, false);
        }
    }

    public void startFareRemindActivity(Context context) {
        Intent intent = new Intent(context, FareRemindActivity.class);
        // NEW_TASK lets a non-Activity context start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.melsarel.library.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.LibCommonUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 广播发送类
 */
public class TimeChangedReceiver {

    private static final String TAG = TimeChangedReceiver.class
            .getSimpleName();

    private static ArrayList<OnTimeChangedListener> timeChangedInterfaces = new ArrayList<OnTimeChangedListener>();

    /***
     * 广播通知接收类
     */
    private static BroadcastReceiver receiver;

    /***
     * 定时器
     */
    private static AlarmManager mAlarmManager;

    /***
     * 定时通知
     */
    private static PendingIntent mPendIntent;

    /***
     * 自定义广播action
     */
    private final static String action = "com.pelmetia.txtw.activity.timetick";

    /**
     * 反注册
     *
     * @param ctx
     * @param whereFlag
     */
    public static void unregisterReceiver(Context ctx, String whereFlag) {
        FileUtil.FileLogUtil.writeLogtoSdcard(
                TAG,
                "注销监听时间变化广播 FROM:" + whereFlag, true);
        clearAlarmManager();
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
        }
    }

    /***
     * 清除定时器
     */
    private static void clearAlarmManager() {
        // Cancels the pending alarm so a later repeat does not fire an alarm registered before
        // unregistration.
        if (mAlarmManager != null) {
            mAlarmManager.cancel(mPendIntent);
            mPendIntent = null;
        }
    }

    /**
     * 注册广播
     */
    public static void registerReceiver(Context ctx, String whereFlag) {

        FileUtil.FileLogUtil.writeLogtoSdcard(
                TAG,
                "注册监听时间变化广播" + whereFlag, true);
        // 注册广播
        clearAlarmManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // The new receiver replaces the stored one. unregisterReceiver only removes the receiver
        // stored last.
        receiver = new TimeTickReceiver();
        ctx.registerReceiver(receiver, filter);
        // 设置定时器信息
        mAlarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action and
        // updates its extras.
        mPendIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        repeat();
    }

    /***
     * 设置定时通知
     */
    private static void repeat() {
        // RTC_WAKEUP fires at a wall-clock time and wakes the device if it is asleep.
        mAlarmManager
                .set(AlarmManager.RTC_WAKEUP, getPlusOneMinute(), mPendIntent);
    }

    /**
     * Rounds to the start of the next minute. 10:15:42.300 becomes 10:16:00.000, so alarms align
     * with minute boundaries rather than drift from the registration time.
     */
    private static long getPlusOneMinute() {
        // 下次发送广播定点通知的时间
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, +1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        FileUtil.FileLogUtil.writeLogtoSdcard(
                TAG,
                "下次广播通知时间点:"
                        + DateTimeUtil.dateConvertDateTimeString(calendar
                        .getTime()) + "  calendar.getTimeInMillis()=="
                        + calendar.getTimeInMillis(), true);
        return calendar.getTimeInMillis();
    }

    /**
     * 添加时间变化监听器
     *
     * @param timeChangedInterface
     */
    public static void addTimeChangedInterface(
            OnTimeChangedListener timeChangedInterface) {
        if (!timeChangedInterfaces.contains(timeChangedInterface)) {
            timeChangedInterfaces.add(timeChangedInterface);
        }
    }

    /***
     * 移除时间变换的监听
     */
    public static void removeTimeChangedInterface(
            OnTimeChangedListener timeChangedInterface) {
        if (timeChangedInterfaces.contains(timeChangedInterface)) {
            timeChangedInterfaces.remove(timeChangedInterface);
        }
    }

    /**
     * 清除队列
     */
    public static void clearListener() {
        timeChangedInterfaces.clear();
    }

    /**
     * 通知广播接收器，进行时间间隔触发事件处理
     *
     * @param ctx
     * @param intent
     */
    public static void onTimeTick(Context ctx, Intent intent) {
        try {
            FileUtil.FileLogUtil.writeLogtoSdcard(
                    TAG,
                    "onTimeTick 接受到时间广播时间:"
                            + DateTimeUtil
                            .dateConvertDateTimeString(LibCommonUtil
                                    .getServiceTimeOfLocal(ctx)), true);
            // One failing listener, or one removing itself during the loop, stops the rest for
            // this tick. The exception is only printed.
            for (OnTimeChangedListener o : timeChangedInterfaces) {
                o.onTimeChanged(ctx, intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 广播接收类
     */
    public static class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context ctx, final Intent intent) {
            FileUtil.FileLogUtil.writeLogtoSdcard(
                    TAG,
                    "TimeTickReceiver 接受到时间广播时间:"
                            + DateTimeUtil
                            .dateConvertDateTimeString(LibCommonUtil
                                    .getServiceTimeOfLocal(ctx)), true);

            // 使用系统时间广播时由系统广播负责通知，这里不再通知
            if (!Models.useSystemTimeTick()) {
                TimeChangedReceiver.onTimeTick(ctx, intent);
            }
            // Re-arms the one-shot alarm for the next minute whether or not listeners were
            // notified.
            repeat();
        }
    }

    /**
     * 时间变化监听器接口
     */
    public interface OnTimeChangedListener {
        public void onTimeChanged(Context ctx, Intent intent);
    }

}

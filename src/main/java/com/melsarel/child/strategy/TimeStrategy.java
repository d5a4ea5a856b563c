/*
 * Decides, for a logged-in child device, whether the network should be cut off and the screen
 * locked right now, and then applies that decision. executeTimePeriodStrategy evaluates the
 * time-period rules on a background task and layers one-key and manual-unlock overrides on top. It
 * then posts messages to a Handler, which runs the screen and network strategies, shows a network
 * notification and reports device status. The decision is kept in shared preferences as a two-slot
 * flag pair, with index 0 for disconnect and index 1 for lock, next to the current period's end
 * time. A system time-tick listener re-runs the evaluation while a run is still pending, or once
 * the stored end time has been reached.
 */
package com.melsarel.child.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildApplication;
import com.melsarel.child.R;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.entity.DeviceStatusEntity;
import com.melsarel.child.entity.ExecuteTimeStrategyEntity;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.AbstractModuleAccess;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.receiver.SystemTimeTickReceiver;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.NotificationManagerUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 时间策略
 * 
 */
public class TimeStrategy extends AbstractModuleAccess implements TimeStrategyInterface {

    /**
     * Passed as the notification id whenever notifyNetChanged shows its tip.
     */
    private static final int NOTIFY_ID = 11025;
    /**
     * Message codes posted from the background evaluation to handler: 1 triggers the
     * network-change notification, 2 applies a flag pair and 3 reports status against a snapshot.
     */
    private static final int HANDLER_WHAT_NETSTRATEGY_CHANGE = 1;
    private static final int HANDLER_WHAT_EXECUTE_OPERATE = 2;
    private static final int HANDLER_WHAT_REPORT_STATUS = 3;
    
    // 时间段不需要限制
    public static final char TIME_PERIOD_NOT_RESTRICT = '1';
    // 时间段需要限制
    public static final char TIME_PERIOD_NEED_RESTRICT = '0';

    public static final int SMS_MODE_DISCONNECT = 0;
    public static final int SMS_MODE_LOCK = 1;
    public static final int SMS_MODE_UNLOCK = 3;
    public static final int SMS_MODE_CONNECT = 4;

    /**
     * Mode codes used by setLocalSp and startOperate; each of those switches does nothing for a
     * code it has no case for, such as PROTECT_MODE_NOTHING.
     */
    public static final int PROTECT_MODE_LOCK = 1;
    public static final int PROTECT_MODE_DISCONNECT = 2;
    public static final int PROTECT_MODE_LOCK_DISCONNECT = 3;
    public static final int PROTECT_MODE_UNLOCK = 4;
    public static final int PROTECT_MODE_CONNECT = 5;
    
    public static final int PROTECT_MODE_NOTHING = 6;

    // 禁用
    public static final int TIME_PERIOD_DISABLE = 0;
    // 启用
    public static final int TIME_PERIOD_ENABLE = 1;
    public static final String TAG = TimeStrategy.class.getSimpleName();

    /**
     * Eagerly created singleton; building it registers the tick listener, so automatic
     * re-evaluation is wired up as soon as the class is initialized.
     */
    private static TimeStrategy mTimeStrategy = new TimeStrategy();

    /**
     * Gate for reconnect notifications: it is set once a notification has been shown and reset
     * only by the expired-package branch, so a connect tip appears only after a disconnect tip
     * since the last reset.
     */
    private static boolean first = false;

    /**
     * Context of the latest evaluation; handler messages are processed later and read this field
     * rather than a context carried in the message, so a newer run can replace it before an older
     * message is handled.
     */
    private static Context mContext;

    /**
     * Return buffer for getCurrentStrategy, reused and overwritten in place on every call.
     */
    private boolean[] currentExeStrategy;

    /**
     * Instance field initializers run before this body, so listener is already built when it is
     * registered; every instance created registers its own listener.
     */
    public TimeStrategy() {
        SystemTimeTickReceiver.addListener(listener);
    }

    public static TimeStrategy getInstance() {
        return mTimeStrategy;
    }

    @Override
    public boolean[] getCurrentStrategy(Context context) {
        // Allocated once, then refreshed from preferences on every call, so a caller still holding
        // an earlier result sees its contents change; copyStatus exists for that reason.
        if (currentExeStrategy == null) {
            currentExeStrategy = new boolean[2];
        }
        currentExeStrategy[0] = ChildConstantSharedPreference.getExecuteDisconnect(context);
        currentExeStrategy[1] = ChildConstantSharedPreference.getExecuteLock(context);

        return currentExeStrategy;
    }

    
    @Override
    public boolean[] getCurrentStrategy() {
        return getCurrentStrategy(ChildApplication.getChildApplication());
    }

    public void clearCurrenStrategy() {
        clearCurrenStrategy(ChildApplication.getChildApplication());
    }

    /**
     * Slot 0 is stored as the disconnect flag and slot 1 as the lock flag; the array needs at
     * least two entries.
     */
    public void setCurrentStrategy(Context context, boolean[] current) {
        ChildConstantSharedPreference.setExecuteLock(context, current[1]);
        ChildConstantSharedPreference.setExecuteDisconnect(context, current[0]);
    }
    
    /**
     * Only resets both stored flags to false; no screen or network operation runs here.
     */
    public void clearCurrenStrategy(Context context) {
        ChildConstantSharedPreference.setExecuteLock(context, false);
        ChildConstantSharedPreference.setExecuteDisconnect(context, false);
    }
    
    @Override
    public void executeTimePeriodStrategy(final Context context) {
        // Recorded even when the user is not logged in and the method returns right after.
        TimeStrategy.mContext = context;
        if (!ChildConstantSharedPreference.getUserIsLogin(context)) {
            return;
        }

        // 判断是否允许
        final boolean moduleIsControl = super.moduleIsControl(context);
        // Server-aligned time captured on the calling thread, so the rules are judged against the
        // moment of the call, not when the background task happens to run.
        final Date currentTime = LibCommonUtil.getServiceTimeOfLocal(context);
        FileUtil.FileLogUtil
                .writeLogtoSdcard(
                        TAG,
                        "用于判断时间策略使用的本地服务器时间："
                                + DateTimeUtil.dateConvertDateTimeString(currentTime), true);
        final long beforeExecute = System.currentTimeMillis();
        // Marks a run as pending; only the end of a normal evaluation clears it, so after the
        // expired branch or a caught exception the tick listener starts another run on the next
        // tick.
        ChildConstantSharedPreference.setNeedExcuteTimeStrategy(context, true);
        // The prepare step does nothing and the post step ignores the result; all effects come
        // from the background step and the handler messages it posts.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() {
                return null;
            }

        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                Log.i(TAG,
                        "----------------------------开始判断需要执行的时间规则-----------------------------------");
                try {
                    // 套餐过期时不执行任何保护
                    if (moduleIsControl) {
                        FileUtil.FileLogUtil
                                .writeLogtoSdcard(TAG, "套餐过期，不执行任何保护操作", true);
                        // Clears the stored end time, so the tick listener has no end time to
                        // compare against.
                        ChildConstantSharedPreference.setTimePeriodEndTime(context, null);
                        TimeStrategy.mContext = context;
                        // Both flags false means network on and screen unlocked; the pair is saved
                        // to preferences before the handler applies it.
                        boolean[] currentStrategy = {false, false};
                        setCurrentStrategy(context, currentStrategy);
                        first = false;
                        Message message = handler.obtainMessage(HANDLER_WHAT_EXECUTE_OPERATE, currentStrategy);
                        handler.sendMessage(message);
                    } else {
                        // Base decision from the time-period rules for currentTime; the overrides
                        // below change the array returned by getStrategy() in place, and that same
                        // array is later posted to the handler.
                        ExecuteTimeStrategyEntity executeStrategy = (new TimePeriodControl())
                                .getNeedExecuteStrategy(context, currentTime);
                        StringBuilder builder = new StringBuilder();
                        // Stores the period end as a date-time string, or an empty string when
                        // there is none; the tick listener re-runs the evaluation once this time
                        // is reached.
                        if (executeStrategy.getEndDatetime() != null) {
                            builder.append("不包含一键命令获取完成的任务，结束时间:").append(
                                    DateTimeUtil.dateConvertDateTimeString(executeStrategy
                                            .getEndDatetime()));

                            executeStrategy.setEndDatetime(executeStrategy.getEndDatetime());
                            ChildConstantSharedPreference.setTimePeriodEndTime(context,
                                    DateTimeUtil.dateConvertDateTimeString(executeStrategy
                                            .getEndDatetime()));
                           
                        } else {
                            builder.append("不包含一键命令获取完成的任务，结束时间:").append("空");
                            ChildConstantSharedPreference.setTimePeriodEndTime(context, "");
                        }
                        builder.append(executeStrategy.getStrategy()[0] ? " 断网" : " 开网");
                        builder.append(executeStrategy.getStrategy()[1] ? " 锁屏" : " 解屏");
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
                        
                        // Runs before the override checks below, so those checks see only the
                        // one-key and manual-unlock values left in preferences after this call; an
                        // exception here goes to the catch block.
                        clearOnekeyOrManuallyUnlock(context, executeStrategy);
                        
                        // Overrides apply in this order and later ones win. For lock, manual
                        // unlock clears it, one-key lock sets it and one-key unlock clears it
                        // again; for network, one-key disconnect sets it and one-key connect
                        // clears it. Example: base lock false with both manual unlock and one-key
                        // lock stored ends as lock true.
                        if (!StringUtil.isEmpty(ChildConstantSharedPreference.getManuallyUnlockDatetime(context))) {
                            executeStrategy.getStrategy()[1] = false;
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间段内存在手动解屏", true);
                        }
                        
                        if (!StringUtil.isEmpty(ChildConstantSharedPreference.getOnekeyDisconnectDatetime(context))) {
                            executeStrategy.getStrategy()[0] = true;
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间段内存在一键管控:一键断网", true);
                        }
                        if (!StringUtil.isEmpty(ChildConstantSharedPreference.getOnekeyLockDatetime(context))) {
                            executeStrategy.getStrategy()[1] = true;
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间段内存在一键管控:一键锁屏", true);
                        }
                        if (!StringUtil.isEmpty(ChildConstantSharedPreference.getOnekeyConnectDatetime(context))) {
                            executeStrategy.getStrategy()[0] = false;
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间段内存在一键管控:一键开网", true);
                        }
                        if (!StringUtil.isEmpty(ChildConstantSharedPreference.getOnekeyUnlockDatetime(context))) {
                            executeStrategy.getStrategy()[1] = false;
                            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间段内存在一键管控:一键解屏", true);
                        }
                        
                        // Snapshot taken before anything is applied; the copy matters because the
                        // status handler calls getCurrentStrategy again, which overwrites the
                        // shared buffer, and both arguments of getStatusType would then be one
                        // array and always give 0.
                        boolean[] oldStatus = copyStatus(getCurrentStrategy(context));
                        TimeStrategy.mContext = context;
                        // 断网状态变化时发出提示
                        if (ChildConstantSharedPreference.getExecuteDisconnect(context) != executeStrategy
                                .getStrategy()[0]) {
                            // Posted only when the stored disconnect flag differs from the new
                            // one, so an unchanged network state produces no tip.
                            Message message = handler.obtainMessage(HANDLER_WHAT_NETSTRATEGY_CHANGE, executeStrategy.getStrategy()[0]);
                            handler.sendMessage(message);
                        }
                        Log.i(TAG,
                                "----------------------------完成判断需要执行的时间规则-----------------------------------"
                                        + (System.currentTimeMillis() - beforeExecute));
                        // Apply is queued before report on the same Handler, so the operations run
                        // first and the status report follows them.
                        Message message = handler.obtainMessage(HANDLER_WHAT_EXECUTE_OPERATE, executeStrategy.getStrategy());
                        handler.sendMessage(message);
                        Message messageStatus = handler.obtainMessage(HANDLER_WHAT_REPORT_STATUS, oldStatus);
                        handler.sendMessage(messageStatus);
                        // The only place the pending flag is cleared.
                        ChildConstantSharedPreference.setNeedExcuteTimeStrategy(context, false);
                    }
                } catch (Exception e) {
                    // A failure is only logged: no apply message is posted and the pending flag
                    // stays set.
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "执行时间段发生异常 : "
                            + ExceptionUtil.getThrowableMessage(e), true);
                }
                return null;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

            @Override
            public void handle(Map<String, Object> result) {
            }
        }, null);
    }

    /**
     * Returns a new two-element array; the input needs at least two entries.
     */
    private boolean[] copyStatus(boolean[] status) {
        boolean[] bool = {status[0], status[1]};
        return bool;
    }

    
    /**
     * Calendar arithmetic rolls over hour, day and year, for example 23:59 on 31 December becomes
     * 00:00 on 1 January.
     */
    private Date addOneMinute(Date datetime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(datetime);
        
        calendar.add(Calendar.MINUTE, 1);
        return calendar.getTime();
    }
    
    /**
     * 清空一键命令及手动解屏的设置时间
     */
    public void clearOnekeyOrManuallyUnlock(Context context,
            ExecuteTimeStrategyEntity executeStrategy) throws Exception {
        // Five clearing calls delegated to TimePeriodControl; any exception they throw propagates
        // to the caller.
        TimePeriodControl.clearOnekeyLock(context);
        TimePeriodControl.clearOnekeyUnlock(context);
        TimePeriodControl.clearOnekeyConnect(context);
        TimePeriodControl.clearOnekeyDisconnect(context);
        TimePeriodControl.clearManuallyUnlock(context);
    }

    @Override
    public void executeTimePeriodStrategyOfOneKey(Context context, int mode, Date date) {
        // Stores the one-key time first, then re-runs the full evaluation, so the command takes
        // effect through the same override chain as every other run.
        setLocalSp(context, mode, date);
        this.executeTimePeriodStrategy(context);
    }

    public void setLocalSp(Context context, int mode, Date date) {
        // Each mode stores its time and nulls its opposite, so this method never leaves one-key
        // lock and unlock, or connect and disconnect, both set; PROTECT_MODE_LOCK_DISCONNECT and
        // other codes change nothing.
        switch (mode) {
            case PROTECT_MODE_LOCK:
                TimePeriodControl.setOnekeyLockTime(context, date);
                TimePeriodControl.setOnekeyUnlockTime(context, null);
                break;
            case PROTECT_MODE_DISCONNECT:
                TimePeriodControl.setOnekeyConnectTime(context, null);
                TimePeriodControl.setOnekeyDisconnectTime(context, date);
                break;
            case PROTECT_MODE_UNLOCK:
                TimePeriodControl.setOnekeyLockTime(context, null);
                TimePeriodControl.setOnekeyUnlockTime(context, date);
                break;
            case PROTECT_MODE_CONNECT:
                TimePeriodControl.setOnekeyConnectTime(context, date);
                TimePeriodControl.setOnekeyDisconnectTime(context, null);
                break;
            default:
                break;
        }
    }

    private void executeStrategy(final Context context, boolean[] strategy) {
        // 断网
        if (strategy[0]) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间策略执行断网", true);
            startOperate(context, PROTECT_MODE_DISCONNECT);
        } else {
            // 开网
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间策略执行开网", true);
            startOperate(context, PROTECT_MODE_CONNECT);
        }
        // 锁屏
        if (strategy[1]) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间策略执行锁屏", true);
            // Before locking, the stored end time is pushed one minute later.
            lockTimeAddOneminute(context);
            startOperate(context, PROTECT_MODE_LOCK);
        } else {
            // 解屏
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "时间策略执行解屏", true);
            startOperate(context, PROTECT_MODE_UNLOCK);
        }
        
    }

    private void reportDeviceStatus(final Context context, final int type) {
        // Reports only when the upload-status preference is true.
        if (ChildConstantSharedPreference.getUploadStatus(context)) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "mHandler开始上报手机状态", true);
            DeviceStatusEntity entity = DeviceStatusControl.getDeviceStatusEntity(0);
            boolean[] current = getCurrentStrategy(context);
            // Flags are read back from preferences at report time and sent as 1 or 0.
            entity.getStatus().put("offnet", current[0] ? 1 : 0);
            entity.getStatus().put("locked", current[1] ? 1 : 0);
            // -1 marks an undetermined change (both flags changed or bad input), in which case the
            // type key is left out.
            if (type != -1) {
                entity.getStatus().put("type", type);
            }
            DeviceStatusControl.addReportStatusTask(context, entity, TAG);
        } else {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "mHandler不需要上报手机状态", true);
        }
    }

    private void lockTimeAddOneminute(final Context context) {
        // Empty or unparsable values leave the stored time as it is. Example: a stored 18:00
        // becomes 18:01, so the tick listener's end-time check fires a minute later; each lock
        // application adds another minute until the next evaluation rewrites the value.
        String timeperiodEndtime = ChildConstantSharedPreference.getTimePeriodEndTime(context);
        if (!StringUtil.isEmpty(timeperiodEndtime)) {
            Date date = DateTimeUtil.stringConvertDateTime(timeperiodEndtime);
            if (date != null) {
                Date oneMinuteDate = addOneMinute(date);
                if(oneMinuteDate != null){
                    ChildConstantSharedPreference.setTimePeriodEndTime(context, DateTimeUtil.dateConvertDateTimeString(oneMinuteDate));
                }
            }
        }
    }

    @Override
    public int getTimeConvertFamilyTimeIndex(Context context, Date date) {
        // Maps a moment to a quarter-hour slot within the week.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Minutes 0-14 give 0, 15-29 give 1, 30-44 give 2 and 45-59 give 3.
        int minuteIndex = 0;
        if (minute >= 0 && minute < 15) {
            minuteIndex = 0;
        } else if (minute >= 15 && minute < 30) {
            minuteIndex = 1;
        } else if (minute >= 30 && minute < 45) {
            minuteIndex = 2;
        } else {
            minuteIndex = 3;
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday 00:00 is 0 and Saturday
        // 23:45 is 671; Tuesday 10:40 gives ((3 - 1) * 24 + 10) * 4 + 2 = 234.
        int index = ((weekday - 1) * 24 + hour) * 4 + minuteIndex;
        return index;
    }

    private void startOperate(Context context, int mode) {
        // LOCK and UNLOCK go to the screen strategy, DISCONNECT and CONNECT to the network
        // strategy, and LOCK_DISCONNECT to both with the same code; any other code does nothing.
        switch (mode) {
            case PROTECT_MODE_LOCK:
            case PROTECT_MODE_UNLOCK:
                PhoneScreenStrategy
                        .getInstance()
                        .executeTimePeriodStrategy(context, mode);
                break;
            case PROTECT_MODE_DISCONNECT:
            case PROTECT_MODE_CONNECT:
                NetStateStrategy
                        .getInstance()
                        .executeTimePeriodStrategy(context, mode);
                break;
            case PROTECT_MODE_LOCK_DISCONNECT:
                PhoneScreenStrategy
                        .getInstance()
                        .executeTimePeriodStrategy(context, mode);
                NetStateStrategy
                        .getInstance()
                        .executeTimePeriodStrategy(context, mode);
                break;
        }
    }
    
    @Override
    public void clearOneKeyScreen(Context context) {
        // Nulls both one-key screen times and leaves the stored execute flags untouched.
        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "clearOneKeyScreen 清除一键屏幕", true);
        TimePeriodControl.setOnekeyLockTime(context, null);
        TimePeriodControl.setOnekeyUnlockTime(context, null);
    }
    
    @Override
    public void clearOneKeyNetwork(Context context) {
        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "clearOneKeyNetwork 清除一键网络", true);
        TimePeriodControl.setOnekeyConnectTime(context, null);
        TimePeriodControl.setOnekeyDisconnectTime(context, null);
    }

    /**
     * Drops seconds and milliseconds, e.g. 18:00:37.500 becomes 18:00:00.000; null is returned
     * unchanged.
     */
    public static Date getDateWithOutSecond(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            date = calendar.getTime();
        }
        return date;
    }

    /**
     * XOR finds which flags differ: only lock gives 2, only network gives 1, both give -1 and
     * neither gives 0; a null array or one shorter than two gives -1. Example: old {false, false}
     * and new {true, false} gives 1.
     */
    private int getStatusType(boolean[] status1, boolean[] status2) {
        if (status1 == null || status1.length < 2) {
            return -1;
        }
        if (status2 == null || status2.length < 2) {
            return -1;
        }
        boolean lock = status1[1] ^ status2[1];
        boolean net = status1[0] ^ status2[0];

        int type = 0;
        if (lock || net) {
            if (lock && !net) {
                type = 2;
            } else if (!lock && net) {
                type = 1;
            } else if (lock && net) {
                // 很难处理
                type = -1;
            }
        }
        return type;
    }

    @Override
    public void notifyNetChanged(Context context, boolean disabled) {
        String tip = "";
        // 断网
        if (disabled) {
            tip = context.getResources().getString(R.string.str_onekey_tip_disconnect);
        } else {
            tip = context.getResources().getString(R.string.str_onekey_tip_connect);
        }
        // A notification is shown only when the resource lookup returned a non-empty tip.
        if (!StringUtil.isEmpty(tip)) {
            NotificationManagerUtil.showNotification(context, new Intent(), NOTIFY_ID, tip,
                    OemConstantSharedPreference.getOemName(context), tip,
                    R.drawable.tip_logo_small48, 1);
        }
    }
    
    @Override
    public void clearManuallyUnlock(Context context) {
        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "clearManuallyUnlock 清除手动解屏", true);
        // Nulls the manual unlock time only; the stored lock flag is unchanged.
        TimePeriodControl.setManuallyUnlockTime(context, null);
    }
    
    @Override
    public void manuallyUnlock(Context context) {
        // One-key screen times are cleared first because, in the override order, a stored one-key
        // lock would outrank the manual unlock. Only the stored lock flag is set to false here; no
        // screen operation runs.
        clearOneKeyScreen(context);
        TimePeriodControl.setManuallyUnlockTime(context, LibCommonUtil.getServiceTimeOfLocal(context));
        ChildConstantSharedPreference.setExecuteLock(context, false);
    }

    @Override
    public void initCurrentStrategy(Context context) {
        // Reads both stored flags and writes them straight back through setCurrentStrategy.
        boolean[] executeStrategy = {ChildConstantSharedPreference.getExecuteDisconnect(context),
                ChildConstantSharedPreference.getExecuteLock(context)};
        setCurrentStrategy(context, executeStrategy);
    }
    
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds this
     * instance, and messages from the background task are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT_NETSTRATEGY_CHANGE) {
                boolean disable = (Boolean) msg.obj;
                // A tip is shown for every disconnect, and for a connect only once the gate has
                // been opened.
                if (first || disable) {
                    first = true;
                    TimeStrategy.getInstance().notifyNetChanged(TimeStrategy.mContext, disable);
                }
            } else if(msg.what == HANDLER_WHAT_EXECUTE_OPERATE){
                boolean[] boo = (boolean[]) msg.obj;
                // A null payload falls back to all-false, which means connect and unlock.
                if(boo == null){
                    boo = new boolean[2];
                }
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG,
                        "mHandler开始执行策略 断网" + boo[0] + " 锁屏" + boo[1], true);
                TimeStrategy.this.executeStrategy(mContext, boo);
                Log.i(TAG,
                        "----------------------------完成执行的时间-----------------------------------"
                                + System.currentTimeMillis());
            }else  if(msg.what == HANDLER_WHAT_REPORT_STATUS){
                boolean[] oldStatus = (boolean[]) msg.obj;
                // Compares the pre-evaluation snapshot with whatever the preferences hold when
                // this message runs; the result becomes the report type.
                TimeStrategy.this.reportDeviceStatus(mContext, TimeStrategy.this.getStatusType(oldStatus, TimeStrategy.this.getCurrentStrategy(mContext)));
            }
        };
    };

    public SystemTimeTickReceiver.OnSystemTimeTickListener listener = new SystemTimeTickReceiver.OnSystemTimeTickListener() {
        @Override
        public void onTimeTick(Context context, Intent intent) {
            // Ticks are ignored while the child is logged out.
            if (!ChildConstantSharedPreference.getUserIsLogin(context)) {
                Log.i(TAG, "时间策略中时间变化--孩子已经退出桌面");
                return;
            }
            // A pending run is retried on every tick until a normal evaluation clears the flag.
            if (ChildConstantSharedPreference.getNeedExcuteTimeStrategy(context)) {
                FileUtil.FileLogUtil
                        .writeLogtoSdcard(TAG,
                                "TimeStrategy SystemTimeTickReceiver.OnSystemTimeTickListener ChildConstantSharedPreference.getNeedExcuteTimeStrategy(context)",
                                true);
                TimeStrategy.this.executeTimePeriodStrategy(context);
            } else {
                Date dateNow = LibCommonUtil.getServiceTimeOfLocal(context);
                StringBuilder builder = new StringBuilder();
                builder.append("当前维护的服务器时间:").append(
                        DateTimeUtil.dateConvertDateTimeString(dateNow));
                // Otherwise the evaluation re-runs once the truncated end time is at or before
                // now, e.g. a stored 18:00:37 is compared as 18:00 and fires on the first tick at
                // or after 18:00.
                String timePeriodEndTime = ChildConstantSharedPreference.getTimePeriodEndTime(context);
                if (!StringUtil.isEmpty(timePeriodEndTime)) {
                    builder.append("--时间段结束时间:").append(timePeriodEndTime);
                    Date date = TimeStrategy
                            .getDateWithOutSecond(DateTimeUtil.stringConvertDateTime(timePeriodEndTime));
                    if(date != null){
                        if (date.compareTo(dateNow) <= 0) {
                              // Uses the running service instance as the context when there is
                              // one, otherwise the tick's context.
                              Context context1 = TxtwService.getServiceInstance() != null?TxtwService.getServiceInstance():context;
                            TimeStrategy.this.executeTimePeriodStrategy(context1);
                        }
                    }else{
                        // An end time that fails to parse is only logged; no evaluation is
                        // triggered.
                        builder.append("时间段结束时间转化失败"+timePeriodEndTime);
                    }
                    
                } else {
                    builder.append("--时间段结束时间为空");
                }
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
            }
        }
    };
}

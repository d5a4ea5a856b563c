/*
 * Keeps one pending device status (mode, network, screen) in static state and sends it to the
 * server in the background, retrying after failures. addReportStatusTask and
 * reportManuallyUnlockStatus replace the pending status, reset the failure count and call
 * startReportStatus. That method uploads only when the network is up and the status is not yet
 * complete; otherwise it asks NetStateStrategy to connect, and the network listener can resend
 * once connectivity changes. Each background report also sends any boot or shutdown alarm notice
 * whose flag is REPORT_NEED. The post step records the result, disconnects the network and, after
 * a failure, schedules a retry through the handler.
 */
package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.entity.DeviceStatusEntity;
import com.melsarel.child.factory.DeviceStatusFactory;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.receiver.ShutdownReceiver;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;

import java.util.Map;

/**
 * 设备状态逻辑控制
 * 用于上报手机状态，如：开解屏，开断网
 */
public class DeviceStatusControl {
    private static final String TAG = DeviceStatusControl.class.getSimpleName();
    /**
     * Message code for the delayed retry that reportDeviceStatusAsync posts and handler consumes.
     */
    private static final int REPORT_DEVICE_STATUS = 1;
    /**
     * 上报间隔时间 10分钟
     */
    public static final int REPORT_INTERVAL = 10 * 60 * 1000; // 毫秒

    //失败最大次数
    public static final int REPORT_FAIL_TIMES = 3;
    /**
     * 需要上报
     */
    public static final int REPORT_NEED = 1;
    /**
     * 上报中
     */
    public static final int REPORT_ING = 2;
    /**
     * 上报结束：成功
     */
    public static final int REPORT_END = 3;
    //上报开机通知
    public static int reportBootCompleted;

    //上报关机通知
    public static int reportShutdown;

    /**
     * Counts failed uploads for the current pending status and is reset when a new one is added.
     * After the first failure it is 1 and a retry is queued; after the third it is 3, which is not
     * below REPORT_FAIL_TIMES, so no further retry is queued.
     */
    public static int report_fail_time = 0;

    /**
     * 设备状态：家长模式
     */
    public static final int DEVICE_STATUS_MODE_PARENT = 1;

    /**
     * 设备状态：小孩模式
     */
    public static final int DEVICE_STATUS_MODE_CHILD = 0;

    /**
     * 设备状态：断网
     */
    public static final int DEVICE_STATUS_NETWORK_OFF = 1;

    /**
     * 设备状态：通讯
     */
    public static final int DEVICE_STATUS_NETWORK_ON = 0;

    /**
     * 设备状态：锁屏
     */
    public static final int DEVICE_STATUS_SCREEN_OFF = 1;

    /**
     * 设备状态：解屏
     */
    public static final int DEVICE_STATUS_SCREEN_ON = 0;

    /**
     * 上报任务
     */
    private static DeviceStatusEntity deviceStatusEntity;

    /**
     * 上报手动解屏 为true表示是手动解屏
     */
    public static boolean manuallyUnlock = false;

    /**
     * A single factory instance shared by every call to reportDeviceStatus.
     */
    private static DeviceStatusFactory mDeviceStatusFactory = new DeviceStatusFactory();

    /**
     * 上报完成回调监听器
     */
    public interface ReportDeviceStatusComplete {
        /**
         * 上报完成回调
         */
        public void onComplete();
    }

    /**
     * 网络变化监听器
     */
    public static ConnectivityChangeReceiver.OnConnectivityChangeListener networkListener = new ConnectivityChangeReceiver.OnConnectivityChangeListener() {

        @Override
        public boolean onConnectivityChanged(Context context, Intent intent) {
            // Only a logged-in user's pending status that is not yet complete is resent when the
            // network is available; the method returns false in every case.
            if (ChildConstantSharedPreference.getUserIsLogin(context)) {
                boolean netWorkAvailable = NetWorkUtil.isNetworkAvailable(context);
                if (netWorkAvailable && deviceStatusEntity != null) {
                    if (!deviceStatusEntity.isUploadComplete()) {
                        reportDeviceStatusAsync(context, deviceStatusEntity, manuallyUnlock);
                    }
                }
            }
            return false;
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * since static fields are set up then.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == REPORT_DEVICE_STATUS) {
                Context context = (Context) msg.obj;
                // Passes the stored manuallyUnlock rather than false, so a retried manual unlock
                // is still reported as manual.
                startReportStatus(context, manuallyUnlock);
            }
        }
    };

    /**
     * 关机监听器
     */
    public static ShutdownReceiver.OnShutdownListener listener = new ShutdownReceiver.OnShutdownListener() {

        @Override
        public void onShutdown(Context context, Intent intent) {
            if (ChildConstantSharedPreference.getUserIsLogin(context)) {
                // Builds a fresh child-mode, screen-off status with unlock false. The pending
                // deviceStatusEntity field is left untouched.
                DeviceStatusEntity deviceStatusEntity = DeviceStatusControl.getDeviceStatusEntity(DEVICE_STATUS_MODE_CHILD);
                deviceStatusEntity.setScreen(DEVICE_STATUS_SCREEN_OFF);
                // Sends straight to the background task, skipping the network check in
                // startReportStatus, and reports the shutdown as not a manual unlock.
                reportDeviceStatusAsync(context, deviceStatusEntity, false);
            }
        }

    };

    /**
     * 添加一个的新状态的上报，后续的状态会覆盖状态更新
     */
    public static void addReportStatusTask(Context context, DeviceStatusEntity deviceStatusEntity1, String from) {
        // Overwrites any pending status, so an earlier one that has not uploaded yet is dropped,
        // and later retries send this one instead.
        deviceStatusEntity = deviceStatusEntity1;
        //重置失败次数
        report_fail_time = 0;
        String statusStr = "来自于" + from + ",添加需要上传的手机状态:" + getStatusChinese(deviceStatusEntity);
        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, statusStr, true);
        // Reports as not a manual unlock, which also resets the shared manuallyUnlock flag to
        // false.
        startReportStatus(context, false);
    }

    /**
     * 手动解屏
     *
     * @param context
     */
    public static void reportManuallyUnlockStatus(Context context) {
        // This replaces the pending status and, like addReportStatusTask, resets the
        // failure counter.
        deviceStatusEntity = getDeviceStatusEntity(DEVICE_STATUS_MODE_CHILD);
        deviceStatusEntity.setScreen(DEVICE_STATUS_SCREEN_ON);
        report_fail_time = 0;
        // Passing true marks the report as a manual unlock and stores that flag for handler
        // retries.
        startReportStatus(context, true);
    }

    /**
     * Builds log text from the three fields: any mode other than child reads as parent mode. For
     * example, mode 0, screen 1 and net 0 gives the child-mode, locked-screen and network-on
     * labels.
     */
    private static String getStatusChinese(DeviceStatusEntity entity) {
        String statusChinese = "";
        if (entity == null) {
            statusChinese = "entity == null";
        } else {
            StringBuilder sb = new StringBuilder();
            if (entity.getMode() == DEVICE_STATUS_MODE_CHILD) {
                sb.append("小孩模式;");
            } else {
                sb.append("家长模式;");
            }
            if (entity.getScreen() == DEVICE_STATUS_SCREEN_OFF) {
                sb.append("锁屏状态;");
            } else {
                sb.append("解屏状态;");
            }
            if (entity.getNet() == DEVICE_STATUS_NETWORK_OFF) {
                sb.append("断网状态");
            } else {
                sb.append("开网状态");
            }
            statusChinese = sb.toString();
        }
        return statusChinese;
    }

    private static void startReportStatus(Context context, boolean unlockType) {
        // Stored first so that handler retries reuse this flag.
        manuallyUnlock = unlockType;
        if (deviceStatusEntity != null) {
            System.out.println("aa" + getDeviceStatus(deviceStatusEntity));
            System.out.println("aa" + ChildConstantSharedPreference.getLocalDeviceStatus(context));
        }
        if (deviceStatusEntity != null) {
            boolean netWorkAvailable = NetWorkUtil.isNetworkAvailable(context);
            // With no network the upload is put off: the NetStateStrategy flag is set, a
            // connection is requested, and the network listener can send the status when
            // connectivity changes.
            if (netWorkAvailable) {
                //未上报完成时进行上报
                if (!deviceStatusEntity.isUploadComplete()) {
                    reportDeviceStatusAsync(context, deviceStatusEntity, unlockType);
                }
            } else {
                //连接网络
                NetStateStrategy.reportDeviceStatus = true;
                NetStateStrategy.getInstance().connectNetwork(context);
            }
        } else {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "无效信息：" + getStatusChinese(deviceStatusEntity), true);
            if (deviceStatusEntity != null) {
                deviceStatusEntity.setUploadComplete(true);
                if (deviceStatusEntity.getComplete() != null) {
                    deviceStatusEntity.getComplete().onComplete();
                }
            }

        }
    }


    /**
     * 获取设备状态的字符串
     */
    public static String getDeviceStatus(DeviceStatusEntity deviceStatusEntity) {
        // Concatenates the mode, net and screen values in that order; mode 0, net 1, screen 1
        // gives "011", and a null entity gives an empty string. This is the string saved as the
        // local device status after a successful upload.
        String deviceStatus = "";
        if (deviceStatusEntity != null) {
            deviceStatus += deviceStatusEntity.getMode();
            deviceStatus += deviceStatusEntity.getNet();
            deviceStatus += deviceStatusEntity.getScreen();
        }
        return deviceStatus;
    }

    /**
     * 获取设备状态实体
     *
     * @return
     */
    public static DeviceStatusEntity getDeviceStatusEntity(int mode, int net, int screen) {
        DeviceStatusEntity entity = new DeviceStatusEntity();
        entity.setMode(mode);
        entity.setNet(net);
        entity.setScreen(screen);
        return entity;
    }


    /**
     * 获取默认设备状态实体
     *
     * @return
     */
    public static DeviceStatusEntity getDeviceStatusEntity(int mode) {
        // Takes network and screen from the time strategy's current rule. A true at index 0 gives
        // net 1 (network off), and a true at index 1 gives screen 1 (locked), matching the
        // DEVICE_STATUS_* values.
        boolean[] currentStategy = TimeStrategy.getInstance().getCurrentStrategy();
        int net = currentStategy[0] ? 1 : 0;
        int screen = currentStategy[1] ? 1 : 0;
        return getDeviceStatusEntity(mode, net, screen);
    }

    /**
     * 上报设备状态
     *
     * @param context
     * @param deviceStatusEntity
     * @param unLock 手动解屏 true:手动解屏，false:不是手动解屏
     * @return
     */
    public static Map<String, Object> reportDeviceStatus(Context context, DeviceStatusEntity deviceStatusEntity,
                                                         boolean unLock) {
        // Runs on the background thread. The boot and shutdown notices are sent after the status
        // report whatever its result, and each only when its flag is REPORT_NEED.
        Map<String, Object> reportDeviceStatusMap = mDeviceStatusFactory.reportDeviceStatus(context, deviceStatusEntity,
                unLock);
        reportBootCompletedAlarmNotify(context);//开机
        reportShutdownAlarmNotify(context);
        return reportDeviceStatusMap;
    }

    /**
     * 开机告警通知上报
     *
     * @param context
     */
    public static void reportBootCompletedAlarmNotify(Context context) {
        //上传开机通知
        if (reportBootCompleted == REPORT_NEED) {
            // Marked in progress while the upload runs. On failure it returns to REPORT_NEED so
            // the next status report tries again; on success REPORT_END stops further sends.
            reportBootCompleted = REPORT_ING;
            AlarmNotifyControl alarmNotifyControl = new AlarmNotifyControl();
            //通知服务器开机
            Map<String, Object> reportBootCompletedMap = alarmNotifyControl.uploadNewAlarmNotifyEntity(context, AlarmNotifyControl.ALARM_NOTIFY_BOOT);
            if (reportBootCompletedMap != null && reportBootCompletedMap.get("ret") != null
                    && Integer.parseInt(reportBootCompletedMap.get("ret").toString()) == 0) {
                reportBootCompleted = REPORT_END;
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上报开机成功", true);
            } else {
                reportBootCompleted = REPORT_NEED;
                String bootReportFailInfo = "上报开机失败";
                // Appends ret and msg when present; a null map, which comes back when no parent
                // settings are stored, leaves only the base message.
                if (reportBootCompletedMap != null) {
                    if (reportBootCompletedMap.get("ret") != null) {
                        bootReportFailInfo += reportBootCompletedMap.get("ret").toString();
                    }
                    if (reportBootCompletedMap.get("msg") != null) {
                        bootReportFailInfo += reportBootCompletedMap.get("msg").toString();
                    }
                }
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, bootReportFailInfo, true);
            }
        }
    }

    /**
     * 关机告警通知上报
     *
     * @param context
     */
    private static void reportShutdownAlarmNotify(Context context) {
        // 上传关机通知
        if (reportShutdown == REPORT_NEED) {
            // Marked in progress before the local status is cleared and the notice is sent; on
            // failure it goes back to REPORT_NEED so the next status report tries again.
            reportShutdown = REPORT_ING;
            // 清空本地记录的手机状态
            ChildConstantSharedPreference.setLocalDeviceStatus(context, "");
            AlarmNotifyControl alarmNotifyControl = new AlarmNotifyControl();
            Map<String, Object> reportShutdownMap = alarmNotifyControl.uploadNewAlarmNotifyEntity(context, AlarmNotifyControl.ALARM_NOTIFY_SHUTDOWN);
            if (reportShutdownMap != null && reportShutdownMap.get("ret") != null
                    && Integer.parseInt(reportShutdownMap.get("ret").toString()) == 0) {
                reportShutdown = REPORT_END;
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上报关机成功", true);
            } else {
                reportShutdown = REPORT_NEED;
                String shutdownReportFailInfo = "上报关机失败";
                if (reportShutdownMap != null) {
                    // A missing ret or msg is appended as the text null here, whereas the boot
                    // path skips missing values.
                    shutdownReportFailInfo += reportShutdownMap.get("ret") + "  " + reportShutdownMap.get("msg");
                }
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, shutdownReportFailInfo, true);
            }
        }
    }

    /**
     * 异步任务：上报设备状态
     *
     * @param context
     * @param deviceStatusEntity
     * @param unlockType
     */
    public static void reportDeviceStatusAsync(final Context context, final DeviceStatusEntity deviceStatusEntity, final boolean unlockType) {
        // The prepare step does nothing. The report runs in the background call, and its result
        // map is handled in the post call.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
                return DeviceStatusControl.reportDeviceStatus(context, deviceStatusEntity, unlockType);
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

            @Override
            public void handle(Map<String, Object> e) {
                // Clears the flag that startReportStatus set when it asked for a network
                // connection, whatever the outcome.
                NetStateStrategy.reportDeviceStatus = false;
                String statusChinese = getStatusChinese(deviceStatusEntity);
                // Only a ret that parses to 0 counts as success. It marks this entity complete and
                // saves its value string, for example "001", as the local status.
                if (e != null && e.get("ret") != null && Integer.parseInt(e.get("ret").toString()) == 0) {
                    statusChinese = "上报手机状态成功:" + statusChinese;
                    deviceStatusEntity.setUploadComplete(true);
                    ChildConstantSharedPreference.setLocalDeviceStatus(context, getDeviceStatus(deviceStatusEntity));
                } else {
                    statusChinese = "上报手机状态失败:" + statusChinese;
                    if (e != null) {
                        statusChinese += " 失败原因：" + (e != null ? e.get("msg") : "result is null");
                    }
                    // Counted on the static field, which also governs retries of the pending
                    // status when this entity came from the shutdown listener.
                    ++DeviceStatusControl.report_fail_time;
                    deviceStatusEntity.setUploadComplete(false);
                }
                if (e != null && e.get("msg") != null) {
                    statusChinese += "  MSG:" + e.get("msg").toString();
                }
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, statusChinese, true);
                // The entity's completion callback runs after every attempt, whether it succeeded
                // or failed.
                if (deviceStatusEntity.getComplete() != null) {
                    deviceStatusEntity.getComplete().onComplete();
                }
                //断开网络
                NetStateStrategy.getInstance().disconnectNetwork(context);
                //失败时重新上报，最多不能超过三次
                if (!deviceStatusEntity.isUploadComplete() && report_fail_time < REPORT_FAIL_TIMES) {
                    //隔一段时间重新上报
                    Message msg = handler.obtainMessage();
                    // The retry fires REPORT_INTERVAL (600000 ms, ten minutes) later and goes
                    // through startReportStatus, so it sends the static pending status, which may
                    // differ from this entity.
                    msg.what = REPORT_DEVICE_STATUS;
                    msg.obj = context;
                    handler.sendMessageDelayed(msg, REPORT_INTERVAL);
                }
            }

        }, null);
    }
}

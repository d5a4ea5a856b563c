package com.melsarel.child.control;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.melsarel.base.utils.FileUtil.FileLogUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.BackgroundCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.IProgressListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PostCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PrepareCall;
import com.melsarel.child.R;
import com.melsarel.child.factory.PhoneInfoFactory;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.PhoneInfoUtil.IvalidImsiException;

import java.util.Map;
import java.util.Random;

/**
 * 手机信息相关业务逻辑 controller
 */
public class PhoneInfoControl {
    private static final String TAG = PhoneInfoControl.class.getSimpleName();

    /**
     * Sentinel for a stored IMSI; when the stored value equals it, uploadPhoneInfo2 skips the
     * alarm notification.
     */
    public static final String IMSI_DEFAULT_VALUE = "lwtxDefaultImsiValue";
    public static final String PROJECT_ID = "TYLW@TYLW";
    private static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
    private static String strImsi;
    /**
     * Message code that handler turns into an SMS carrying the IMSI held in msg.obj.
     */
    private static final int SEND_SMS_TO_SMSCAT = 1;

    /**
     * Context for the delayed SMS; it is set just before each message is posted, so the latest
     * caller's context is used.
     */
    private static Context Mcontext;
    private static String SENT_SMS_ACTION2 = "SENT_SMS_ACTION2";

    /**
     * 上报手机信息，成功后对比本地保存的 IMSI，不相同则到服务器检查是否有对应手机号码，并将 IMSI 保存到本地以便下次取用
     */
    public synchronized void uploadPhoneInfo2(Context context) {
        String strImsinum = "";
        try {
            strImsinum = PhoneInfoUtil.getImsi(context);
        } catch (IvalidImsiException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new PhoneInfoFactory().uploadPhoneInfo(context, strImsinum);
        StringBuilder builder = new StringBuilder();
        // A null map, a missing "ret" or any nonzero "ret" ends here, before black mode or the
        // IMSI are touched.
        if (map == null || map.get("ret") == null
                || Integer.parseInt(map.get("ret").toString()) != 0) {
            builder.append("上报手机信息失败：");
            FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
            return;
        }

        builder.append("上报手机信息成功：");
        if (map.get("black") != null) {
            ChildConstantSharedPreference.setIsBlackModel(context, Integer.valueOf(map
                    .get("black").toString()));
        }
        // The listener is notified after the black flag is stored, so it sees the new value.
        if (TxtwService.getServiceInstance() != null) {
            TxtwService.getServiceInstance().blackModelListener.blackModelListener(context);
        }
        // Without an IMSI there is nothing to compare, so the stored one is cleared and no check
        // is made.
        if (StringUtil.isEmpty(strImsinum)) {
            ChildConstantSharedPreference.setImsiNum(context, "");
            return;
        }
        String strLocalImsi = ChildConstantSharedPreference.getImsiNum(context);

        FileLogUtil.writeLogtoSdcard(TAG, "发送到服务器检查的IMSI：" + strImsinum, true);
        if (strLocalImsi.equals(strImsinum)) {
            return;
        }

        // Alarm type 6 is raised for a real IMSI change, not when the stored value is the
        // sentinel.
        if (!IMSI_DEFAULT_VALUE.equals(strLocalImsi)) {
            new AlarmNotifyControl().uploadNewAlarmNotifyEntity(context, 6);
        }
        Map<String, Object> mapCheckImsi = new PhoneInfoFactory().checkPhoneNum(context,
                PhoneInfoUtil.getDeviceID(context), strImsinum);
        if (mapCheckImsi == null || mapCheckImsi.get("ret") == null) {
            FileLogUtil.writeLogtoSdcard(TAG, "检测手机IMSI号码是否有对应手机号码：服务器返回为空", true);
            return;
        }
        int nRetImsi = Integer.valueOf(mapCheckImsi.get("ret").toString()).intValue();
        if (nRetImsi == 0) {
            FileLogUtil.writeLogtoSdcard(TAG, "检测手机IMSI号码是否有对应手机号码：服务器返回成功", true);
            ChildConstantSharedPreference.setImsiNum(context, strImsinum);
            return;
        }

        // -66 表示没有找到对应号码
        if (nRetImsi == -66) {
            FileLogUtil.writeLogtoSdcard(TAG, "检测手机IMSI号码是否有对应手机号码：服务器返回失败，需要发短信上传手机号码", true);
            // 延迟发送短信到短信猫上传IMSI号码
            Mcontext = context;
            Message msg = handler.obtainMessage(SEND_SMS_TO_SMSCAT, strImsinum);
            // 1000 * 15 = 15000 ms delay before the SMS is sent.
            handler.sendMessageDelayed(msg, 1000 * 15);
        }
    }

    /**
     * If reading the IMSI throws, an empty IMSI is uploaded.
     */
    public void uploadPhoneInfo(Context context) {
        String strImsinum = "";
        try {
            strImsinum = PhoneInfoUtil.getImsi(context);
        } catch (IvalidImsiException e) {
            e.printStackTrace();
        }
        uploadPhoneInfo(context, strImsinum);
    }

    /**
     * 上传手机验证信息
     */
    public void uploadPhoneInfo(final Context context, final String strImsinum) {
        // The device area is downloaded before the upload in the same background step. The stored
        // IMSI is replaced only when "ret" is 0.
        AsyncTaskEmulate
                .startAsyncTask(new PrepareCall<Void>()
                {
                    @Override
                    public Void call()
                    {
                        return null;
                    }
                }, new BackgroundCall<Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> call(IProgressListener progressListener) {
                        // 同步设备区域信息
                        new DeviceAreaControl().downLoadDeviceArea(context,
                                LibConstantSharedPreference.getBindId(context) + "",
                                0);
                        return new PhoneInfoFactory()
                                .uploadPhoneInfo(context, strImsinum);
                    }
                }, new PostCall<Map<String, Object>>()
                {
                    @Override
                    public void handle(Map<String, Object> result)
                    {
                        String strMsg = "";
                        if (result != null && result.get("ret") != null) {
                            int nRet = Integer.parseInt(result.get("ret").toString());
                            Object objmsg = result.get("msg");
                            if (objmsg != null) {
                                strMsg = objmsg.toString();
                            }
                            if (nRet == 0) {
                                ChildConstantSharedPreference.setImsiNum(context, strImsinum);
                                FileLogUtil.writeLogtoSdcard(TAG, "上报手机信息成功：" + nRet + "  信息：" + strMsg, true);
                                if (result.get("black") != null) {
                                    ChildConstantSharedPreference.setIsBlackModel(context, Integer
                                            .valueOf(result.get("black").toString()));
                                }
                            } else {
                                FileLogUtil.writeLogtoSdcard(TAG, "上报手机信息失败：" + nRet + "  失败原因："
                                        + strMsg, true);
                            }
                            // Runs for any non-null "ret", so the listener also fires after a
                            // failed upload.
                            if (TxtwService.getServiceInstance() != null) {
                                TxtwService.getServiceInstance().blackModelListener
                                        .blackModelListener(context);
                            }
                        }
                    }
                }, null);
    }

    /**
     * 根据手机IMSI号码检查手机号码是否有被修改
     */
    public void checkPhoneNumChangedByImsi(final Context context) {
        // 不存在手机卡的情况下
        if (!PhoneInfoUtil.isSimExist(context)) {
            // 不存在手机卡，需要上传空信息，不能使用本地保存的那个
            FileLogUtil.writeLogtoSdcard(TAG, "不存在手机卡，上报空信息", true);
            // Returns right after starting the upload, without the server number check.
            uploadPhoneInfo(context, "");
            return;
        }
        String strImsinum = "";
        try {
            strImsinum = PhoneInfoUtil.getImsi(context);
        } catch (IvalidImsiException e1) {
            e1.printStackTrace();
        }
        // 获取到的IMSI为空，需要上传空信息，不能使用本地保存的那个
        if (StringUtil.isEmpty(strImsinum)) {
            FileLogUtil.writeLogtoSdcard(TAG, "获取到手机的IMSI号码：为空", true);
            uploadPhoneInfo(context, "");
            return;
        }
        String strLocalImsi = ChildConstantSharedPreference.getImsiNum(context);
        FileLogUtil.writeLogtoSdcard(TAG, "本地SP存储的IMSI号码：" + strLocalImsi, true);
        FileLogUtil.writeLogtoSdcard(TAG, "获取到数据的IMSI号码：" + strImsinum, true);

        // 相同情况下已经不需要做什么处理， 不相同(SIM卡被更换)时，上报使用最新的IMSI号码
        if (!strImsinum.equals(strLocalImsi)) {
            FileLogUtil.writeLogtoSdcard(TAG, "SP中存储的IMSI号码与获取到本地的不相同，需要上传号码", true);
            checkImsiHasPhoneNum(context, PhoneInfoUtil.getDeviceID(context), strImsinum);
        } else {
            FileLogUtil.writeLogtoSdcard(TAG, "SP中存储的IMSI号码与获取到本地的相同", true);
        }
    }

    /**
     * 发送短信到短信猫
     */
    private static void sendIMEImsgToSmsCat(Context context, String strImsinum) {
        // With no IMSI, nothing is sent and the SMS result receiver is never registered.
        if (StringUtil.isEmpty(strImsinum)) {
            FileLogUtil.writeLogtoSdcard(TAG, "IMSI号码为空，不发送短信", true);
            return;
        }
        String destinationAddress[] = { "10000000001", "10000000002" };
        String randomAddress = destinationAddress[new Random().nextInt(2)];

        // Body format is project id, device id, IMSI, comma-separated, ending in a newline, e.g.
        // "TYLW@TYLW,<deviceId>,<imsi>\n".
        String strtext = PROJECT_ID + "," + PhoneInfoUtil.getDeviceID(context) + "," + strImsinum
                + "\n";
        FileLogUtil.writeLogtoSdcard(TAG, "发送短信到短信猫，检测手机检测手机号码" + strtext, true);
        sendSms(context, "10000000002", strtext);

    }

    /**
     * 发送到服务器检查是否有对应的手机号码
     */
    private static void checkImsiHasPhoneNum(final Context context, final String deviceId,
            final String imsiNo) {
        // Kept in a static field so the SMS result receiver can store it. Each call overwrites it,
        // so a result is matched to the latest IMSI.
        strImsi = imsiNo;
        AsyncTaskEmulate
                .startAsyncTask(new PrepareCall<Void>()
                {
                    @Override
                    public Void call()
                    {
                        return null;
                    }
                }, new BackgroundCall<Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> call(IProgressListener progressListener) {
                        FileLogUtil.writeLogtoSdcard(TAG, "发送到服务器检测的IMSI号码：" + imsiNo, true);
                        return new PhoneInfoFactory().checkPhoneNum(context, deviceId, imsiNo);
                    }
                }, new PostCall<Map<String, Object>>()
                {
                    @Override
                    public void handle(Map<String, Object> result)
                    {
                        if (result == null || result.get("ret") == null) {
                            FileLogUtil.writeLogtoSdcard(TAG, "检测手机IMSI号码是否有对应手机号码：服务器返回为空", true);
                            return;
                        }

                        // 0 means the server already has a number for this IMSI, so it is stored
                        // and no SMS is needed.
                        int nRet = Integer.valueOf(result.get("ret").toString()).intValue();
                        if (nRet == 0) {
                            FileLogUtil.writeLogtoSdcard(TAG, "检测手机IMSI号码是否有对应手机号码：服务器返回成功", true);
                            ChildConstantSharedPreference.setImsiNum(context, imsiNo);
                            return;
                        }

                        // -66 表示没有找到对应号码
                        if (nRet == -66) {
                            FileLogUtil.writeLogtoSdcard(TAG, "检测手机IMSI号码是否有对应手机号码：服务器返回失败，需要发短信上传手机号码", true);
                            // 延迟发送短信到短信猫上传IMSI号码
                            Mcontext = context;
                            Message msg = handler.obtainMessage(SEND_SMS_TO_SMSCAT, imsiNo);
                            handler.sendMessageDelayed(msg, 1000 * 15);
                        }
                    }
                }, null);
    }

    /**
     * 获取手机黑名单相关信息
     */
    public void getPhoneBlack(final Context context) {
        AsyncTaskEmulate
                .startAsyncTask(new PrepareCall<Void>()
                {
                    public Void call()
                    {
                        return null;
                    }
                }, new BackgroundCall<Map<String, Object>>()
                {
                    @Override
                    public Map<String, Object> call(IProgressListener progressListener) {
                        return new PhoneInfoFactory().getPhoneBlack(context, Build.MODEL);
                    }
                }, new PostCall<Map<String, Object>>()
                {
                    @Override
                    public void handle(Map<String, Object> result)
                    {
                        // An empty result is ignored, and the stored black flag keeps its old
                        // value.
                        if (result == null || result.size() <= 0) {
                            return;
                        }

                        int RetFlag = Integer.valueOf(result.get("ret").toString());
                        if (RetFlag != 0) {
                            Log.v("phoneInfoupLoad", context
                                    .getString(R.string.str_get_phone_black_failed));
                            return;
                        }

                        Log.v("phoneInfoupLoad", context
                                .getString(R.string.str_get_phone_black_successed));
                        ChildConstantSharedPreference.setIsBlackModel(context, Integer
                                .valueOf(result.get("black").toString()));
                        if (TxtwService.getServiceInstance() != null) {
                            TxtwService.getServiceInstance().blackModelListener
                                    .blackModelListener(context);
                        }
                    }
                }, null);
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that first
     * initializes this class.
     */
    static Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == SEND_SMS_TO_SMSCAT) {
                Object objImsi = msg.obj;
                // A message without an IMSI is dropped.
                if (objImsi != null) {
                    sendIMEImsgToSmsCat(Mcontext, objImsi.toString());
                }
            }
        }
    };
    private static BroadcastReceiver sendSmsBroadReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Unregisters before handling, so each registration handles only one send result.
            context.unregisterReceiver(sendSmsBroadReceiver);
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // A successful send stores the IMSI, so the next comparison matches and no
                    // further check is made.
                    ChildConstantSharedPreference.setImsiNum(context, strImsi);
                    FileLogUtil.writeLogtoSdcard(TAG, "发送到短信猫成功", true);
                    break;
                default:
                    // On failure the stored IMSI is cleared, so the next
                    // checkPhoneNumChangedByImsi sees a mismatch and checks again.
                    ChildConstantSharedPreference.setImsiNum(context, "");
                    FileLogUtil.writeLogtoSdcard(TAG, "发送到短信猫失败", true);
                    break;
            }
        }

    };

    public static void sendSms(Context context, String phoneNumber, String text) {
        IntentFilter sendIntentFilter = new IntentFilter(SENT_SMS_ACTION2);
        // The receiver is registered before sending so the sent-status broadcast is not missed.
        context.getApplicationContext().registerReceiver(sendSmsBroadReceiver, sendIntentFilter);
        Intent sendIntent = new Intent(SENT_SMS_ACTION2);
        // Request code 0 and flags 0, so repeated sends get the same PendingIntent for
        // SENT_SMS_ACTION2.
        PendingIntent sendpendingintent = PendingIntent.getBroadcast(context, 0, sendIntent,
                0);
        SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, sendpendingintent, null);
    }

}

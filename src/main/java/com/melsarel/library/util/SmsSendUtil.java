package com.melsarel.library.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.melsarel.base.utils.Log;

import java.util.ArrayList;

/**
 * 短信发送
 * 
 */
public class SmsSendUtil {
	
	/** 短信内容最大长度（超过将拆分多条发送） */
	private final int SMS_CONTENT_MAX_LENGTH = 70;
	private static final String TAG = SmsSendUtil.class.getSimpleName();

	private SmsSendResultInterface smsSendResultInterface;

	/** 尚未收到发送结果的分条数 */
	private int pendingParts;
	/** 是否有分条发送失败 */
	private boolean partFailed;
	
    /**
     * Both actions are registered on the same receiver in sendSms.
     */
    private String SENT_SMS_ACTION2 = "SENT_SMS_ACTION2";
    private String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	
	/**
	 * 设置发送结果回调接口
	 * @param smsSendResultInterface 	发送结果回调接口
	 */
	public void setSmsSendResultInterface(SmsSendResultInterface smsSendResultInterface){
		this.smsSendResultInterface = smsSendResultInterface;
	}

	public interface SmsSendResultInterface{
		void onSendSuccess();
		void onSendFailure();
	}

	/**
	 * 发送短信
	 * 
	 * @param context 上下文
	 * @param phoneNumber 电话号码
	 * @param text 短信内容
	 */
	public void sendSms(Context context , String phoneNumber , String text){
        IntentFilter sendIntentFilter = new IntentFilter(SENT_SMS_ACTION2);  
        // The same receiver is registered for both actions. onReceive unregisters it once the
        // results of all parts have arrived, then reports the combined result to the callback.
        context.registerReceiver(sendSmsBroadReceiver, sendIntentFilter);  
        IntentFilter deliveredIntentFilter = new IntentFilter(SMS_DELIVERED_ACTION);  
        context.registerReceiver(sendSmsBroadReceiver, deliveredIntentFilter);  
        pendingParts = 1;
        partFailed = false;
        try{
    
        Intent sendIntent = new Intent(SENT_SMS_ACTION2);  
        // Request code 0 with no flags, so every part of a multipart send shares this one
        // PendingIntent.
        PendingIntent sendPendingIntent = PendingIntent.getBroadcast(context, 0, sendIntent, 0);

		//判断短信内容是否超过限定长度,如超过长度需拆分发送
		if(text.length() > SMS_CONTENT_MAX_LENGTH){
			//Get the SmsManager instance and call the sendMultipartTextMessage method to send the message
			SmsManager sms = SmsManager.getDefault();
			ArrayList<String> mSMSMessageList = null;
			//把短信完整内容拆分成分条短信，并返回装饰短信的ArrayList
			mSMSMessageList = sms.divideMessage(text);
			ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
			for(int i = 0; i < mSMSMessageList.size(); i++){
				// One sent intent per part. The receiver waits for the results of all parts.
				sentPendingIntents.add(i, sendPendingIntent);
			}
			pendingParts = mSMSMessageList.size();
			sms.sendMultipartTextMessage(phoneNumber, null, mSMSMessageList, sentPendingIntents, null);
		}else{
			//Get the SmsManager instance and call the sendTextMessage method to send the message
			SmsManager sms = SmsManager.getDefault();
			//直接发送短信
			sms.sendTextMessage(phoneNumber, null, text, sendPendingIntent, null);
			
		}
        }catch(RuntimeException e){
        	context.unregisterReceiver(sendSmsBroadReceiver);
        	throw e;
        }
	}
	
	/**短信发送广播接受器  */
	private BroadcastReceiver sendSmsBroadReceiver = new BroadcastReceiver() {    
	  
	    @Override  
	    public void onReceive(Context context, Intent intent) {   
	    	if(getResultCode() != Activity.RESULT_OK){
	    		partFailed = true;
	    	}
	    	if(--pendingParts > 0){
	    		return;
	    	}
	    	context.unregisterReceiver(sendSmsBroadReceiver);
	    	try{
	    		// Every code other than RESULT_OK counts as failure, e.g. generic failure, no
	    		// service or radio off.
	    		switch (partFailed ? Activity.RESULT_CANCELED : getResultCode()) {  
		    		case Activity.RESULT_OK:{
		    			//短信发送成功
	    				Log.e(TAG, "短信发送成功");
	    				if(smsSendResultInterface != null){
	    					smsSendResultInterface.onSendSuccess();
	    				}
		    			break;  
		    		}
		    		default:{
		    			//短信发送失败
		    			if(smsSendResultInterface != null){
	    					smsSendResultInterface.onSendFailure();
	    				}
		    			}
		    		} 
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }  
	};  

}

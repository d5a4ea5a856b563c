/*
 * Shows a guide with a QR code for a fixed parent-app download address, plus a skip button and a
 * send-SMS button. The QR bitmap is built once in setValue, held in mBitmap and recycled in
 * onDestroy. Sending an SMS disables the button. The shared callback object re-enables it on
 * success or failure, and each early-failure branch keeps it enabled.
 */
package com.melsarel.child.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.ScanQrCodeUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.SmsSendUtil;

/**
 * 家长端下载指南
 */
public class ParentDownloadGuideActivity extends BaseActivity {
	
	private Button btnTitleBarMainRight;
	private Button btnSendSms;
	private ImageView ivScanQrCode;
	private static final String parentDownloadUrl = "http://files.example/apk/parent.apk";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom-title request before setContentView. setFeatureInt can only
		// swap in the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.parent_download_guide);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		//设置数据显示
		setView();
		// Order matters. setValue draws into ivScanQrCode, which setView assigns. setListener uses
		// btnTitleBarMainRight, which only setValue assigns.
		setValue();
		setListener();
		
	}
	 
	/**
	 * 初始化控件
	 */
	private void setView() {
		btnSendSms = (Button)findViewById(R.id.btn_send_sms);
		ivScanQrCode = (ImageView)findViewById(R.id.img_code);
	}
	
	/**
	 * 设置数据显示
	 */
	private void setValue() {
		((TextView)findViewById(R.id.txt_title_bar_main_title)).setText(R.string.str_parent_download);
		((ImageView)findViewById(R.id.img_title_bar_main_back)).setVisibility(View.INVISIBLE);
		btnTitleBarMainRight = (Button)findViewById(R.id.btn_title_bar_main_right);
		btnTitleBarMainRight.setText(R.string.str_skip);
		btnTitleBarMainRight.setVisibility(View.VISIBLE);
		//生成并显示二维码图片
		int QR_WIDTH = ScreenUtil.getScreenWidth(this)/9*6;
		int QR_HEIGHT = ScreenUtil.getScreenHeight(this)/9*2;
		mBitmap = ScanQrCodeUtil.createImage(parentDownloadUrl, QR_WIDTH, QR_HEIGHT);
		// Without a bitmap, the image view keeps whatever its layout shows.
		if(mBitmap != null){
			ivScanQrCode.setImageBitmap(mBitmap);
		}
	}
	
	/**
	 * 设置点击监听
	 */
	private void setListener() {
		btnTitleBarMainRight.setOnClickListener(new WidgetOnClickListener());
		// Both buttons share one listener type, which tells them apart by view id.
		btnSendSms.setOnClickListener(new WidgetOnClickListener());
	}
	
	/**
	 * 发送短信结果接口
	 */
	private SmsSendUtil.SmsSendResultInterface smsSendResultInterface = new SmsSendUtil.SmsSendResultInterface() {

		@Override
		public void onSendSuccess() {
			ToastUtil.ToastLengthLong(ParentDownloadGuideActivity.this, getString(R.string.str_sms_send_sucuess));
			btnSendSms.setEnabled(true);
		}

		@Override
		public void onSendFailure() {
			ToastUtil.ToastLengthLong(ParentDownloadGuideActivity.this, getString(R.string.str_sms_send_fail));
			btnSendSms.setEnabled(true);
		}

	};
	
	
	/**
	 * The activity owns this bitmap for its lifetime and releases it in onDestroy.
	 */
	Bitmap mBitmap = null;
	
	@Override
	protected void onDestroy() {
		// The isRecycled check stops a second recycle call on an already released bitmap.
		if(mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}
		super.onDestroy();
	}
	
	
	/**
	 * 点击监听
	 *
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_title_bar_main_right){
				//跳过
				finish();
			}else if(v.getId() == R.id.btn_send_sms){
				//发送短信
				if(PhoneInfoUtil.isSimExist(ParentDownloadGuideActivity.this)){
					// The message template is filled with the stored OEM name and the same URL
					// that the QR code encodes.
					String strContent = getString(R.string.str_sms_content_download,OemConstantSharedPreference.getOemName(ParentDownloadGuideActivity.this),parentDownloadUrl);
					//获取绑定的家长的手机号作为接收短信的号码
					String parentPhoneNum = ChildConstantSharedPreference.getChildUserName(ParentDownloadGuideActivity.this);
					if(!StringUtil.isEmpty(parentPhoneNum)){
						ToastUtil.ToastLengthLong(ParentDownloadGuideActivity.this, getString(R.string.str_sms_sending));
						SmsSendUtil smsSendUtil = new SmsSendUtil();
						smsSendUtil.setSmsSendResultInterface(smsSendResultInterface);
						smsSendUtil.sendSms(ParentDownloadGuideActivity.this, parentPhoneNum, strContent);
						// The button stays disabled until a result callback arrives, which blocks
						// repeated taps from sending duplicate messages.
						btnSendSms.setEnabled(false);
					}else{
						// An empty stored number means no SMS is attempted.
						ToastUtil.ToastLengthLong(ParentDownloadGuideActivity.this, getString(R.string.str_operate_fail));
						btnSendSms.setEnabled(true);
					}
				}else{
					// Without a SIM, no message is built or sent.
					ToastUtil.ToastLengthLong(ParentDownloadGuideActivity.this, getString(R.string.str_sim_not_exist));
					btnSendSms.setEnabled(true);
				}
			}
		}
		
	}

}

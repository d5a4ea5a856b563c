/*
 * Shows the app's statement screen: a custom title bar, an underlined user agreement link, a
 * website link, a hotline number and the company name, with the statement text chosen by a stored
 * flag. onCreate finds the views, then fills them, then attaches one shared click listener; that
 * order matters because setValue and setListener use the fields setView assigns. A click opens the
 * agreement screen with a url and title, opens the website, asks for confirmation and then dials
 * the hotline, or closes the screen. phoneNum is set in setValue and read later by the call
 * confirmation.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * 应用声明
 */
public class DutyDeclareActivity extends BaseActivity{

	private ImageView tvTitleBarBack; // 返回
	private TextView tvTitleBarTitle; // 标题
	
	private TextView tvDutyDeclare; // 声明引导文字
	private TextView tvUserAgreement; //用户使用协议
	private TextView tvHttp; //网址
	private TextView tvPhone; // 客服电话
	
	private TextView tvAllRight; // 版权所有
	private TextView tvCompany; // 公司名称
	
	private String phoneNum;
	private WidgetOnClickListener listener;
	private DialogConfirm dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be applied with setFeatureInt after it, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.duty_declare);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
	}
	private void setValue() {
		// Wrapping the text in u tags and passing it through Html.fromHtml renders it underlined,
		// so it reads as a link.
		tvUserAgreement.setText(Html.fromHtml("<u>" + getString(R.string.str_useragreement) + "</u>"));
		
		tvTitleBarTitle.setText(getString(R.string.str_duty_statement));
		
		//获取客户电话
		phoneNum = getString(R.string.str_hotline_default);
		tvPhone.setText(phoneNum);
		
		tvCompany.setText(OemConstantSharedPreference.getCompany(this));
		
		// Both branches show the same web address; only the statement text differs: flag value 1
		// joins two fixed string resources, and any other value uses the statement stored for the
		// OEM.
		if (LibConstantSharedPreference.getGDTelecom(this, OemConstantSharedPreference.getOemType(this)) == 1){
			tvHttp.setText(LibCommonUtil.getWebUrl(this));
			tvDutyDeclare.setText(new StringBuilder(getString(R.string.str_duty00)).append(getString(R.string.str_duty01)).toString());
			
		}else{
			tvHttp.setText(LibCommonUtil.getWebUrl(this));
			tvDutyDeclare.setText(OemConstantSharedPreference.getDutyAgreement(this));			
		}	
	}
	private void setListener() {
		listener = new WidgetOnClickListener();
		tvTitleBarBack.setOnClickListener(listener);
		tvHttp.setOnClickListener(listener);
		tvPhone.setOnClickListener(listener);
		tvUserAgreement.setOnClickListener(listener);
	}
	private void setView() {
		tvTitleBarBack = (ImageView)findViewById(R.id.img_title_bar_main_back);
		tvTitleBarTitle = (TextView)findViewById(R.id.txt_title_bar_main_title);
		
		tvDutyDeclare = (TextView) findViewById(R.id.tv_duty_declare);
		tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
		tvHttp = (TextView) findViewById(R.id.tv_http);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAllRight = (TextView) findViewById(R.id.tvAllright);
		tvAllRight.setVisibility(View.GONE);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		
	}
	private class WidgetOnClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v == tvUserAgreement){ //用户协议
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// UserAgreementActivity reads these exact "url" and "title" extras, so the keys on
				// both sides must stay matched.
				bundle.putString("url", OemConstantSharedPreference.getLicenceAddress(DutyDeclareActivity.this));
				bundle.putString("title", getString(R.string.str_useragreement));
				intent.putExtras(bundle);
				intent.setClass(DutyDeclareActivity.this, UserAgreementActivity.class);
				startActivity(intent);
			}else if(v == tvHttp){ // 网址
				// Only when this app's package equals the one named here does the link open in the
				// browser package checked below; if that package is not installed, a broadcast is
				// sent and no page is opened.
				if(getPackageName().equals("com.pelmetia.txtw.activity")){ //判断是否绿网页面
					if(ApplicationManageUtil.checkIsIntalledByPkgName(DutyDeclareActivity.this, "com.browser.txtw")){
						LibCommonUtil.openWebUrlByLwBrower(DutyDeclareActivity.this, LibCommonUtil.getUrl(tvHttp.getText().toString()));
					}else{
						sendInstallBrowerBroadcast();
					}
				}else{
					LibCommonUtil.openWebUrl(DutyDeclareActivity.this, LibCommonUtil.getUrl(tvHttp.getText().toString()));
				}
			}else if(v == tvPhone){ // 客服电话
				// The dialog title and message use the same confirm string, with the number
				// appended to the message; the dialog is kept in a field so ConfirmCallServiceHot
				// can dismiss it.
				DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(getString(R.string.str_confirm_call_hot_line), getString(R.string.str_confirm_call_hot_line).concat(phoneNum), new ConfirmCallServiceHot());
				dialog = new DialogConfirm(DutyDeclareActivity.this, config);
				dialog.show();
			}else if(v == tvTitleBarBack){
				finish();
			}
		}

	}
	
	private class ConfirmCallServiceHot implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		dialog.dismiss();

			// ACTION_CALL dials at once without the dialer's own confirmation step, which is why
			// the dialog asks first; it needs the call phone permission to be granted.
			Uri uri = Uri.parse("tel:" + phoneNum);
			Intent intent = new Intent(Intent.ACTION_CALL, uri); 
			startActivity(intent);
		}
	}	
	
	private void sendInstallBrowerBroadcast(){
		Intent intent = new Intent();   
	    intent.setAction("com.pelmetia.txtw.activity.GREEN_BROWER_INSTALL");
	    sendBroadcast(intent);
	}	
}

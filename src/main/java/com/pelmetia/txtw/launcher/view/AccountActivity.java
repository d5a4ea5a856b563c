/*
 * Shows the account information screen under a custom title bar. It fills in the device ID, logo,
 * OEM name, launcher version, login name and bound parent phone, then wires the back icon and the
 * update row and button. onCreate runs setView, setValue and setListener in that order because
 * each later step uses the views that setView found.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.SystemInfo;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeQuick;

/**
 * 帐号管理Activity
 */
public class AccountActivity extends ChildBaseActivity {
	public static final String FORMAT_STRING = "yyyyMMddHH";
	private ImageView imgBtnLeft, ivLogo,imgTitle;
	private TextView ivTitle, tvAccountManage, tvSettingManage, tvFeedBackManage,
			tvExitOutManage, tvDeviceNum, tvOemTitle, tvVersion, tvParentPhone,tvAccount;
	private LinearLayout llyCheckUpdate,llyParentPhone;
	private Button btnCheckUpdate;
	private View view,lineParentPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature is requested before setContentView, as Android requires, and
		// the title layout is applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.child_account_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				com.melsarel.message.R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		ivTitle = (TextView) findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
		imgBtnLeft = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		ivLogo = (ImageView) findViewById(com.pelmetia.txtw.activity.R.id.iv_logo);
		tvOemTitle = (TextView) findViewById(R.id.tv_oem_title);
		tvVersion = (TextView) findViewById(com.melsarel.message.R.id.tv_version);
		tvAccount = (TextView)findViewById(R.id.tv_account);
		tvParentPhone = (TextView) findViewById(R.id.tv_parent_phone);
		llyCheckUpdate = (LinearLayout) findViewById(R.id.lly_check_update);
		btnCheckUpdate = (Button) findViewById(R.id.bt_check_update);
		tvDeviceNum = (TextView) findViewById(R.id.tv_device_num);
		lineParentPhone = findViewById(R.id.line_parent_phone_num);
		llyParentPhone = (LinearLayout)findViewById(R.id.lly_parent_phone_num);
		imgTitle =(ImageView)findViewById(com.pelmetia.txtw.activity.R.id.img_title);
		
	}

	private void setValue() {
		tvDeviceNum.setText(PhoneInfoUtil.getDeviceID(this));
		ivLogo.setImageDrawable(getResources().getDrawable(com.melsarel.message.R.drawable.app_logo));
		tvOemTitle.setText(OemConstantSharedPreference.getOemName(this));
		ivTitle.setText(getString(R.string.str_account_info_manage));
		
		// The version shown is that of the package named by SystemInfo.LauncherPackageName.
		tvVersion.setText(LibCommonUtil.getVersionCode(this, SystemInfo.LauncherPackageName));
		tvAccount.setText(ChildCommonUtil.getLoginUserName(this));
		// For OEM type FJYD, a non-empty nickname replaces the login name, and the parent phone
		// row and its divider line are hidden. An empty nickname keeps the login name.
		if("FJYD".equals(OemConstantSharedPreference.getOemType(this))){
			String nickName = LibConstantSharedPreference.getNickName(this);
			if(!StringUtil.isEmpty(nickName)){
				tvAccount.setText(nickName);	
			}
			lineParentPhone.setVisibility(View.GONE);
			llyParentPhone.setVisibility(View.GONE);
		}
		// The bound phone is filled in even when the row has been hidden for FJYD.
		tvParentPhone.setText(ChildConstantSharedPreference.getBindPhone(this));
		
        // For OEM type JSDX, the title image replaces the OEM name text.
        if("JSDX".equals(OemConstantSharedPreference.getOemType(this))){
        	tvOemTitle.setVisibility(View.GONE);
        	imgTitle.setVisibility(View.VISIBLE);
        }
	}

	private void setListener() {
		WidgetOnClickListener clickListener = new WidgetOnClickListener();
		imgBtnLeft.setOnClickListener(clickListener);
		// The whole update row and its button both start the same upgrade check, so a tap anywhere
		// on the row works.
		llyCheckUpdate.setOnClickListener(clickListener);
		btnCheckUpdate.setOnClickListener(clickListener);
	}

	private class WidgetOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both update views call versionUpgradeChildFore with this device's ID; the back icon
			// finishes the activity.
			if(v==llyCheckUpdate||v==btnCheckUpdate){
				VersionUpgradeQuick.versionUpgradeChildFore(AccountActivity.this, PhoneInfoUtil.getDeviceID(AccountActivity.this));
			} else if (v == imgBtnLeft) {
				finish();
			}
		}
	}
}

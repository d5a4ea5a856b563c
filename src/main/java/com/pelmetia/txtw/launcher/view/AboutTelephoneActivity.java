/*
 * Shows a device and account summary screen under a custom title bar. onCreate inflates the
 * layout, then setView looks up the views, setValue fills them and sets visibility by OEM type and
 * machine checks, and setListener wires the back and update buttons. Values come from
 * AboutTelephoneControl, Build fields and shared-preference helpers. The back icon finishes the
 * activity, and the update button starts a version-upgrade check for this device ID.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.AboutTelephoneControl;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeQuick;

public class AboutTelephoneActivity extends ChildBaseActivity{
	
	private TextView tvMachineEquipment,tvVersionCode,tvUserAccount,tvParentTelephone,tvModel,tvModelVersion,tvSystemVersion,tvCpu,tvMemory,tvStorageSpace,tvTitleBarMainTitle,appName;
	private TextView tvMachineEquipmentDivider,tvVersionUpdateDivider,tvUserAccountDivider,tvParentTelephoneNumberDivider;
	private Button btnCheckUpdate;
	private LinearLayout llyMachineEquipment,llyVersionUpdate,llyUserAccount,llyParentTelephoneNumber,llyTitleBarMainRight;
	private ImageView appLogo,ivTitleBarMainBack,imgTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout can be
		// set with setFeatureInt only after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about_telephone);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){
		appLogo = (ImageView) findViewById(R.id.app_logo);
		appName = (TextView) findViewById(com.melsarel.child.R.id.app_name);
		imgTitle = (ImageView) findViewById(R.id.img_title);
		llyMachineEquipment = (LinearLayout) findViewById(R.id.lly_machine_equipment);
		llyVersionUpdate = (LinearLayout) findViewById(R.id.lly_version_update);
		llyUserAccount = (LinearLayout) findViewById(R.id.lly_user_account);
		llyParentTelephoneNumber = (LinearLayout) findViewById(R.id.lly_parent_telephone_number);
		tvMachineEquipmentDivider = (TextView) findViewById(R.id.tv_machine_equipment_divider);
		tvVersionUpdateDivider = (TextView) findViewById(R.id.tv_version_update_divider);
		tvUserAccountDivider = (TextView) findViewById(R.id.tv_user_account_divider);
		tvParentTelephoneNumberDivider = (TextView) findViewById(R.id.tv_parent_telephone_number_divider);
		tvMachineEquipment = (TextView) findViewById(R.id.tv_machine_equipment);
		tvVersionCode = (TextView) findViewById(com.melsarel.child.R.id.tv_version_code);
		btnCheckUpdate = (Button) findViewById(R.id.btn_check_update);
		tvUserAccount = (TextView) findViewById(R.id.tv_user_account);
		tvParentTelephone = (TextView) findViewById(R.id.tv_parent_telephone);
		tvModel = (TextView) findViewById(R.id.tv_model);
		tvModelVersion = (TextView) findViewById(R.id.tv_model_version);
		tvSystemVersion = (TextView) findViewById(R.id.tv_system_version);
		tvCpu = (TextView) findViewById(R.id.tv_cpu);
		tvMemory = (TextView) findViewById(R.id.tv_memory);
		tvStorageSpace = (TextView) findViewById(R.id.tv_storage_space);
		ivTitleBarMainBack = (ImageView)findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		llyTitleBarMainRight = (LinearLayout)findViewById(com.melsarel.child.R.id.llayout_title_bar_main_right);
		tvTitleBarMainTitle = (TextView)findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
	}
	
	private void setValue(){
		appLogo.setBackgroundDrawable(getResources().getDrawable(com.melsarel.message.R.drawable.app_logo));
		appName.setText(OemConstantSharedPreference.getOemName(this));
		// One AboutTelephoneControl instance supplies the device ID, parent number, CPU, memory
		// and storage text, while the version code comes from a static method of the same class.
		AboutTelephoneControl control = new AboutTelephoneControl();
		tvMachineEquipment.setText(control.getDeviceId(this));
		tvVersionCode.setText(AboutTelephoneControl.getVersionCode(this));
		tvUserAccount.setText(ChildCommonUtil.getShowUserName(this));
		// For OEM type FJYD, a non-empty nickname replaces the user name already set, and the
		// parent phone row and its divider are hidden.
		if("FJYD".equals(OemConstantSharedPreference.getOemType(this))){
			String nickName = LibConstantSharedPreference.getNickName(this);
			if(!StringUtil.isEmpty(nickName)){
				tvUserAccount.setText(nickName);	
			}
			tvParentTelephoneNumberDivider.setVisibility(android.view.View.GONE);
			llyParentTelephoneNumber.setVisibility(android.view.View.GONE);
		}
		// The parent number is still filled in when the row was hidden above; it just is not
		// shown.
		tvParentTelephone.setText(control.getParentTelephoneNumber(this));
		tvModel.setText(Build.MODEL);
		tvModelVersion.setText(Build.DISPLAY);
		tvSystemVersion.setText(Build.VERSION.RELEASE);
		tvCpu.setText(control.getCpuName());
		tvMemory.setText(control.getMemorySize(this));
		// When external storage is available the total size is shown; otherwise the available
		// internal size is shown instead.
		if(control.externalMemoryAvailable()){
			tvStorageSpace.setText(control.showTotalMemorySize(this));
		}else{
			tvStorageSpace.setText(control.getInternalAvailSize(this));
		}
		// Hides the right-hand area of the shared title bar on this screen.
		llyTitleBarMainRight.setVisibility(android.view.View.GONE);
		// Custom machines get the about-software title, and other devices get the about-phone
		// title.
		if(CustomMachineUtil.isCustomMachine(this)){
			tvTitleBarMainTitle.setText(R.string.str_about_soft);
		}else{
			tvTitleBarMainTitle.setText(R.string.str_about_phone);
		}
		// When getHaveDeskSate returns 0 on a non-custom machine, the device ID, update, account
		// and parent phone rows are hidden along with all four of their dividers.
		if(OemConstantSharedPreference.getHaveDeskSate(this)==0&&!CustomMachineUtil.isCustomMachine(this)){
			llyMachineEquipment.setVisibility(View.GONE);
			llyVersionUpdate.setVisibility(View.GONE);  
			llyUserAccount.setVisibility(View.GONE);
			llyParentTelephoneNumber.setVisibility(View.GONE);
			
			tvMachineEquipmentDivider.setVisibility(View.GONE);
			tvVersionUpdateDivider.setVisibility(View.GONE); 
			tvUserAccountDivider.setVisibility(View.GONE);
			tvParentTelephoneNumberDivider.setVisibility(View.GONE);
		}
		
    	// For OEM type JSDX, the title image replaces the OEM name text.
    	if("JSDX".equals(OemConstantSharedPreference.getOemType(this))){
    		appName.setVisibility(View.GONE);
    		imgTitle.setVisibility(View.VISIBLE);
    	}
	}
	
	private void setListener(){
		WidgetOnClickListener clickListener = new WidgetOnClickListener();
		btnCheckUpdate.setOnClickListener(clickListener);
		ivTitleBarMainBack.setOnClickListener(clickListener);
	}
	
	private class WidgetOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Views are matched by identity, so only the two registered views trigger an action;
			// any other click does nothing.
			if(v == ivTitleBarMainBack){
				AboutTelephoneActivity.this.finish();
			}else if(v == btnCheckUpdate){
				VersionUpgradeQuick.versionUpgradeChildFore(AboutTelephoneActivity.this,PhoneInfoUtil.getDeviceID(AboutTelephoneActivity.this));
			}
		}
	}
	
	
}

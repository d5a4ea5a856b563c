/*
 * Shows a launcher settings screen made of four lists (wireless network, personal, personalize and
 * system), each filled by one LauncherSettingControl and shown through a LauncherSettingAdapter.
 * onCreate runs view lookup, adapters, values, listeners and then receiver registration, so the
 * lists already have adapters when their heights are set. An item click reads the clicked item's
 * flag and passes it to a switch that opens a system screen, a dialog or a data sync. A broadcast
 * receiver and onResume update the status of the first two wireless rows in place. The title bar
 * buttons and the back key decide whether to exit, start the native desk, finish, or call the
 * launcher interface callback.
 */
package com.pelmetia.txtw_lib.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.LauncherSettingAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSettingControl;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.pelmetia.txtw.launcher.view.ProgramManagerActivity;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;

import java.util.ArrayList;

/**
 * Function:自定义桌面系统设置列表界面
 */
public class LauncherSettingsActivity extends ChildBaseActivity {
    /**
     * Intent extra key read in setValue; when the caller leaves it out, the screen is treated as
     * opened manually (true).
     */
    public static final String KEY_FORM_MANUALLY = "fromManually";
    /**
     * Passed to the ringtone picker launch for flag 5 and matched in onActivityResult to save the
     * picked tone.
     */
    private final static int REQUEST_CODE_ACTION_RINGTONE_PICKER = 1;
    /**
     * A title bar touch opens the password dialog once the gesture has lasted longer than this,
     * which is 10000 ms, or 10 s.
     */
    private final static int TIME_INTERVAL = 10000;// 声明时间间隔，单位毫秒

    private ListView lvWirelessNetwork;
    private ListView lvPersonalSetting;
    private ListView lvPersonalizeSetting;
    private ListView lvSystemSetting;
    private NetworkStatusChangeReceiver receiver;
    /**
     * Kept as a field so updateWirelessAndMobileNetworkStatus can change the status of item 0
     * (mobile data) and item 1 (Wi-Fi) in place and then notify the adapter.
     */
    private ArrayList<LauncherSettingControl.SettingsItem> wirelessNetworkData;
    private RelativeLayout llyTitleBar;
    private PasswordDialog passwordDialog;
    private ImageView ivTitleBarMainBack;
    private Button btnFamilyManage;
    private TextView tvBarTitle;
    private boolean fromManually;
    private TextView tvPersonalizeSettingTitle;
    private DialogConfirm newMasterClearDialog;
    /**
     * Set to true only in the first setValue branch (unbound one-type custom machine), where the
     * right button reads exit and opens the confirm dialog.
     */
    private boolean isCustomExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_setting);
        setView();
        // Adapters must exist before setValue, because setValue sizes each list with
        // ListViewUtil.setListViewHeight.
        setAdapter();
        setValue();
        setListener();
        // Registered last and unregistered in onDestroy, so updates arrive for the whole life of
        // the activity.
        registerReceiver();
    }

    private void setView() {
        // The title bar id comes from the child library's R, while the back, title and right
        // button ids come from the message library's R.
        llyTitleBar = (RelativeLayout) findViewById(com.melsarel.child.R.id.rly_title_bar);
        tvPersonalizeSettingTitle = (TextView) findViewById(R.id.tv_personalize_setting_title);

        lvWirelessNetwork = (ListView) findViewById(R.id.lv_wireless_network);
        lvPersonalSetting = (ListView) findViewById(R.id.lv_personal_setting);
        lvPersonalizeSetting = (ListView) findViewById(R.id.lv_personalize_setting);
        lvSystemSetting = (ListView) findViewById(R.id.lv_system_settting);

        ivTitleBarMainBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
        tvBarTitle = (TextView) findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
        btnFamilyManage = (Button) findViewById(com.melsarel.message.R.id.btn_title_bar_main_right);
    }

    private void setValue() {
        // Defaults to true, so the back key only goes to the launcher interface when a caller
        // passes false explicitly.
        fromManually = getIntent().getBooleanExtra(KEY_FORM_MANUALLY, true);

        ListViewUtil.setListViewHeight(lvPersonalSetting);
        ListViewUtil.setListViewHeight(lvPersonalizeSetting);
        ListViewUtil.setListViewHeight(lvSystemSetting);
        ListViewUtil.setListViewHeight(lvWirelessNetwork);

        tvBarTitle.setText(getString(R.string.str_lw_system_setting, getString(com.melsarel.message.R.string.str_green_type)));

        // Kept for the title bar long press; its dialog is created lazily on the first qualifying
        // touch.
        passwordDialog = new PasswordDialog();
        isCustomExit = false;
        // Branches are checked in order. Unbound one-type machines get an exit button; other
        // custom machines hide it; bound one-type machines show it only when the bind id is -1;
        // every other device is styled from the OEM exit and desk states.
        if (!ChildConstantSharedPreference.isBind(this) && CustomMachineUtil.isCustomOneMachine(this)) {
            btnFamilyManage.setText(getString(R.string.str_exit));
            isCustomExit = true;
        } else if (CustomMachineUtil.isCustomMachine(this) && !CustomMachineUtil.isCustomOneMachine(this)) {
            btnFamilyManage.setVisibility(View.GONE);
        } else if (CustomMachineUtil.isCustomOneMachine(this)) {
            if (LibConstantSharedPreference.getBindId(this) == -1) {
                btnFamilyManage.setVisibility(View.VISIBLE);
            } else {
                btnFamilyManage.setVisibility(View.GONE);
            }
        } else {
            if (OemConstantSharedPreference.getHaveExitSate(this) == 1) {
                btnFamilyManage.setVisibility(View.VISIBLE);
                btnFamilyManage.setText(R.string.str_exit);
                btnFamilyManage.setTextColor(Color.WHITE);
                btnFamilyManage.setBackgroundResource(com.melsarel.child.R.drawable.title_right_btn_bg);
                // Padding is 5 dp on the left and 10 dp on the right, converted to pixels for this
                // screen.
                btnFamilyManage.setPadding(ScreenUtil.getSizeOfDip(this, 5), 0, ScreenUtil.getSizeOfDip(this, 10), 0);
            } else {
                btnFamilyManage.setVisibility(View.GONE);
            }
            // An exit state of 0 also hides the back arrow, leaving no title bar way out.
            if (OemConstantSharedPreference.getHaveExitSate(this) == 0) {
                ivTitleBarMainBack.setVisibility(View.GONE);
            }

            // A desk state of 0 overrides both settings above and hides the right button and the
            // back arrow, even when the exit state is 1.
            if (OemConstantSharedPreference.getHaveDeskSate(this) == 0) {
                btnFamilyManage.setVisibility(View.GONE);
                ivTitleBarMainBack.setVisibility(View.GONE);
            }
        }
    }

    private void setAdapter() {
        // One control instance supplies the data for all four lists.
        LauncherSettingControl mainSettingControl = new LauncherSettingControl();
        wirelessNetworkData = mainSettingControl.getWirelessNetworkData(this);
        lvWirelessNetwork.setAdapter(new LauncherSettingAdapter(this, wirelessNetworkData));
        lvPersonalizeSetting.setAdapter(new LauncherSettingAdapter(this,
                mainSettingControl.getPersonalizeSettingData(this)));
        lvPersonalSetting.setAdapter(new LauncherSettingAdapter(this,
                mainSettingControl.getPersonalSettingData(this)));
        lvSystemSetting.setAdapter(new LauncherSettingAdapter(this,
                mainSettingControl.getSystemSettingData(this)));
    }

    private void setListener() {
        // A single listener serves several lists because it reads the item from whichever list was
        // clicked.
        ListViewOnItemClickListener listViewOnItemClickListener = new ListViewOnItemClickListener();
        lvPersonalSetting.setOnItemClickListener(listViewOnItemClickListener);
        lvSystemSetting.setOnItemClickListener(listViewOnItemClickListener);
        lvWirelessNetwork.setOnItemClickListener(listViewOnItemClickListener);

        WidgetOnClickListener widgetOnClickListener = new WidgetOnClickListener();
        ivTitleBarMainBack.setOnClickListener(widgetOnClickListener);
        btnFamilyManage.setOnClickListener(widgetOnClickListener);

        // The long-press password entry is attached when the stored version is not 1 or the device
        // is an Lw machine.
        if (LibConstantSharedPreference.getVersion(this) != 1 || CustomMachineUtil.isLwMachine(this)) {
            // 长按标题栏超过时间间隔后弹出密码框
            llyTitleBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Elapsed time is measured from the gesture's down event. For example, down at
                    // 1000 ms and a move at 11500 ms gives 10500, which is over 10000, so the
                    // dialog opens.
                    if ((event.getEventTime() - event.getDownTime()) > TIME_INTERVAL) {
                        // The dialog is built once and reused on later long presses.
                        if (passwordDialog.getDialog() == null) {
                            passwordDialog.createPasswordDialog(LauncherSettingsActivity.this);
                        }
                        // The isShowing check stops later events of the same gesture from clearing
                        // the field and showing the dialog again while it is open.
                        if (passwordDialog.getDialog() != null && !passwordDialog.getDialog().isShowing()) {
                            passwordDialog.clearEditPassword();
                            passwordDialog.getDialog().show();
                        }
                    }
                    // Consuming every event keeps the title bar receiving the rest of the gesture,
                    // which the elapsed-time check needs.
                    return true;
                }
            });
        }
    }

    /**
     * 列表项的OnClick事件处理
     */
    private class ListViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked list's own adapter is used, so the same position in different lists maps
            // to different items.
            Adapter adapter = (Adapter) parent.getAdapter();
            LauncherSettingControl.SettingsItem item = (LauncherSettingControl.SettingsItem) adapter.getItem(position);
            // The action depends on the item's flag, not its position, so lists can reorder items
            // without changing what a click does.
            handleOnItemClickListener(item.flag);
        }
    }

    /**
     * 系统控件OnClick事件处理
     */
    private class WidgetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views are matched by reference, since one listener handles both title bar widgets.
            if (v == ivTitleBarMainBack) {
                finish();
            } else if (v == btnFamilyManage) {
                // Binding is checked here with LibConstantSharedPreference, while setValue used
                // ChildConstantSharedPreference. When unbound and isCustomExit is false, the click
                // does nothing; when bound, a fresh PasswordDialog is created, separate from the
                // field used by the long press.
                if (!LibConstantSharedPreference.isBind(LauncherSettingsActivity.this)) {
                    if (isCustomExit) {
                        DialogConfirm.DialogConfirmConfig newMasterClearConfig = new DialogConfirm.DialogConfirmConfig(
                                getString(R.string.str_exit_software),
                                getString(R.string.str_exit_tip_msg, getString(com.melsarel.message.R.string.str_green_type)),
                                new ConfirmNewMasterClear());
                        // Stored in a field so ConfirmNewMasterClear can dismiss this dialog.
                        newMasterClearDialog = new DialogConfirm(LauncherSettingsActivity.this, newMasterClearConfig);
                        newMasterClearDialog.show();
                    }
                } else {
                    new PasswordDialog().createPasswordDialog(LauncherSettingsActivity.this);
                }
            }
        }
    }

    private class ConfirmNewMasterClear implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the master clear starts.
            newMasterClearDialog.dismiss();
            CommonUtil.startNewMasterClear(LauncherSettingsActivity.this);
        }
    }

    /**
     * 处理列表单击事件
     */
    private void handleOnItemClickListener(int flag) {
        // Flags 13 and 15 both open security settings. Flag 24 and any unknown flag fall to
        // default and do nothing. Most cases launch with the application context; bluetooth and
        // ringtone pass this activity.
        switch (flag) {
            case 0:
                CommonUtil.startActivityForNetworkSetting(getApplicationContext());
                break;
            case 1:
                CommonUtil.startActivityForWifiSetting(getApplicationContext());
                break;
            case 2:
                CommonUtil.startActivityForBluetoothSetting(this);
                break;
            case 3:
                // Starts the service data sync right away instead of opening a screen.
                ServiceDataSynchHelper.executeServiceDateSynch(this, true);
                break;
            case 4:
                CommonUtil.startActivityForSoundSetting(getApplicationContext());
                break;
            case 5:
                // The activity is passed so the picker's result comes back to onActivityResult
                // with this request code.
                CommonUtil.startActivityForRingtoneSetting(this, REQUEST_CODE_ACTION_RINGTONE_PICKER);
                break;
            case 6:
                CommonUtil.startActivityForAlarmClockSetting(getApplicationContext());
                break;
            case 7:
                // Builds a new control on each click to obtain the brightness dialog, then shows
                // it.
                new LauncherSettingControl().getAutoAdjustBrightnessSettingDialog(LauncherSettingsActivity.this).show();
                break;
            case 8:
                CommonUtil.startActivityForLanguageAndKeyboardSetting(getApplicationContext());
                break;
            case 9:
                CommonUtil.startActivityForScreenPwdLock(getApplicationContext());
                break;
            case 10:
                Intent intent = new Intent(this, ProgramManagerActivity.class);
                // Starts ProgramManagerActivity in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 11:
                CommonUtil.startActivityForCallSetting(getApplicationContext());
                break;
            case 12:
                CommonUtil.startActivityForAboutSoft(getApplicationContext());
                break;
            case 13:
                CommonUtil.startActivityForSecuritySettings(getApplicationContext());
                break;
            case 14:
                CommonUtil.startActivityForLocationSettings(getApplicationContext());
                break;
            case 15:
                CommonUtil.startActivityForSecuritySettings(getApplicationContext());
                break;
            case 16:
                CommonUtil.startActivityForAriplaneModeSettings(getApplicationContext());
                break;
            case 17:
                CommonUtil.startActivityForDisplaySettings(getApplicationContext());
                break;
            case 18:
                CommonUtil.startActivityForStorageSettings(getApplicationContext());
                break;
            case 19:
                CommonUtil.startActivityForApplicationSettings(getApplicationContext());
                break;
            case 20:
                CommonUtil.startActivityForDateSettings(getApplicationContext());
                break;
            case 21:
                CommonUtil.startActivityForDevelopmentSettings(getApplicationContext());
                break;
            case 22:
                CommonUtil.startActivityForSetAssist(getApplicationContext());
                break;
            case 23:
                CommonUtil.startActivityForAboutPhone(getApplicationContext());
                break;
            case 25:
                StartActivityUtil.startActivity(getApplicationContext(),DisableAppListActivity.class);
                break;
            default:
                break;
        }
    }

    private void registerReceiver() {
        receiver = new NetworkStatusChangeReceiver();

        // Wi-Fi, connectivity and bluetooth changes all trigger the same refresh, which updates
        // only the mobile data and Wi-Fi rows.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(receiver, filter);
    }

    private class NetworkStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so the adapter can be notified directly.
            updateWirelessAndMobileNetworkStatus();
        }
    }

    private void updateWirelessAndMobileNetworkStatus() {
        // Assumes the wireless list holds mobile data at index 0 and Wi-Fi at index 1.
        LauncherSettingControl.SettingsItem gprsItem = wirelessNetworkData.get(0);
        // With no usable SIM, mobile data shows as off whatever the data setting says.
        if (PhoneInfoUtil.getSimState(this)) {
            gprsItem.status = NetWorkUtil.getMobileDataEnabled(this);
        } else {
            gprsItem.status = false;
        }
        LauncherSettingControl.SettingsItem wifiItem = wirelessNetworkData.get(1);
        wifiItem.status = NetWorkUtil.getWifiEnabled(this);
        ((LauncherSettingAdapter) lvWirelessNetwork.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the screen comes back, for example after returning from the Wi-Fi
        // settings opened by flag 1.
        updateWirelessAndMobileNetworkStatus();

        // The personalize section and its title are hidden for Lw machines or when the desk state
        // is 1. Nothing in this class shows them again.
        if (CustomMachineUtil.isLwMachine(this)
                || OemConstantSharedPreference.getHaveDeskSate(this) == 1) {
            if (lvPersonalizeSetting != null) {
                lvPersonalizeSetting.setVisibility(View.GONE);
            }
            tvPersonalizeSettingTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Guards unregistering, which is paired with the registration done in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so the current ringtone stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ACTION_RINGTONE_PICKER:
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // Saves the picked tone as the device's default phone ringtone.
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, back included, without calling super; back is handled only
        // through isStartNativeDesk.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isStartNativeDesk();
        }
        return false;
    }

    private void isStartNativeDesk() {
        // On the first back press, the native desk is started and the flag is stored, so later
        // presses skip it. After that, a manual launch just finishes; otherwise a logged-in user
        // with a registered callback is sent to the launcher interface.
        if (!ChildConstantSharedPreference.getNotLauncherStartSeting(this)) {
    		ChildCommonUtil.startNativeDesk(this);
    		ChildConstantSharedPreference.setNotLauncherStartSeting(this, true);
    	} else {
			if (fromManually) {
				finish();
			} else {
		        if (LibConstantSharedPreference.getUserIsLogin(this)
		                && (null != FareCheckControl.gotoLauncherInterface)) {
		            FareCheckControl.gotoLauncherInterface.gotoLauncherInterface();
		        }
			}
    	}
    	// Runs on every path, so the activity always closes on back; on the manual path finish is
    	// called a second time.
    	finish();
    }
}

/*
 * Shows a grid of feature entries and a pop-up panel with account, settings, feedback, share and
 * exit actions. onCreate binds the views, fills the grid through setAdapter and attaches
 * listeners. Only after that does it publish the static reflashAdapter callback, so no caller can
 * reach a half-built screen. onResume refreshes the grid again each time the activity comes
 * forward. Grid taps are dispatched by comparing the tapped entry's title with string resources,
 * and the order of the branches decides which checks apply.
 */
package com.pelmetia.txtw.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.DeskManageAdapter;
import com.pelmetia.txtw.launcher.control.LsswNoLauncherManageControl;
import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.view.AccountActivity;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.NoLauncherBaseActivity;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.lanveno.study.activity.EmulationExperiment;
import com.lanveno.study.activity.SynchronizationTeachFirstIn;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.control.BrowserControl;
import com.melsarel.child.control.TouchReadingControl;
import com.melsarel.child.control.WisdomClassroomControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.InviteFriendControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.message.activity.MessageActivity;

public class LsswNoLauncherManageActivity extends NoLauncherBaseActivity {
	
	LsswNoLauncherManageControl lsswNoLauncherManageControl = new LsswNoLauncherManageControl();
	/**
	 * Assigned in every onCreate, so it points at the most recently created instance and is null
	 * before the first one and after that instance is destroyed. Calling it rebuilds the grid
	 * through setAdapter.
	 */
	public static ReflashAdapter reflashAdapter;
	/**
	 * Keeps this instance's own callback so onDestroy can tell whether the static field still
	 * points at it; a newer instance may have replaced it.
	 */
	private ReflashAdapter ownReflashAdapter;
	private TextView tvTitle;
	private GridView gvManage;
	
	/** 设置按钮 **/
	private LinearLayout llyBack;
	private LinearLayout imgBtnRight;
	/** 更多弹出框 **/
	private View view;
	private TextView tvAccountManage;
	private TextView tvSettingManage;
	private TextView tvFeedBackManage;
	private TextView tvExitOutManage;
	private TextView tvShare;
	private DeskManageAdapter adapter;
	
	public static final int INDEX_APPMARKET = 0;
	public static final int INDEX_GREEN_BROWER = 1;
	public static final int INDEX_WIN = 2;
	public static final int INDEX_TEACHING = 3;
	public static final int INDEX_COURSEWARE = 4;
	public static final int INDEX_HOMEWORK = 5;
	public static final int INDEX_SCORE = 6;
	public static final int INDEX_MESSAGE = 7;
	public static final int INDEX_LIMIT_APP = 8;
	
	public interface ReflashAdapter{
		public void reflashAdapter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lssw_manage_main);
		setView();
		setValue();
		setListener();
		
		// The chained assignment gives both fields the same object, which the identity check in
		// onDestroy depends on.
		reflashAdapter = ownReflashAdapter = new ReflashAdapter() {
			
			@Override
			public void reflashAdapter() {
				setAdapter();
			}
		};
	}
	
	private void setView(){
		tvTitle = (TextView) findViewById(R.id.tv_title);
		gvManage = (GridView) findViewById(R.id.gv_manage);
		imgBtnRight = (LinearLayout) findViewById(R.id.lly_btn_right);
		
		view = findViewById(R.id.frame_more_set);
		tvAccountManage = (TextView) findViewById(R.id.tv_account_manage);
		tvSettingManage = (TextView) findViewById(R.id.tv_setting_manage);
		tvFeedBackManage = (TextView) findViewById(R.id.tv_feedback_manage);
		tvExitOutManage = (TextView) findViewById(R.id.tv_exit_out_manage);
		tvShare = (TextView) findViewById(R.id.tv_setting_share);
		// The exit entry is shown only when the stored value is exactly 1; any other value hides
		// it.
		if (OemConstantSharedPreference.getHaveExitSate(this) == 1) {
			tvExitOutManage.setVisibility(View.VISIBLE);
		}else {
			tvExitOutManage.setVisibility(View.GONE);
		}
		
	}
	
	private void setValue(){
		setAdapter();
		tvTitle.setText(OemConstantSharedPreference.getOemName(this));
	}
	
	private void setListener(){
		WidgetOnClickListener listener = new WidgetOnClickListener();
		gvManage.setOnItemClickListener(new WidhgetOnItemClickListener());
		imgBtnRight.setOnClickListener(listener);
		tvAccountManage.setOnClickListener(listener);
		tvSettingManage.setOnClickListener(listener);
		tvFeedBackManage.setOnClickListener(listener);
		tvExitOutManage.setOnClickListener(listener);
		tvShare.setOnClickListener(listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		lsswNoLauncherManageControl.onLoadRecommApplicationCount(this);
		// Runs on every resume, so entries that changed while another screen was in front appear
		// on return; while OEM details are still loading this changes nothing.
		setAdapter();
		// Runs after setView's check, so when isLwMachine is true the exit entry ends up hidden
		// whatever getHaveExitSate returns.
		if(CustomMachineUtil.isLwMachine(this)){
			tvExitOutManage.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clear the shared callback only if no newer instance has replaced it; otherwise refresh
		// requests for the screen still showing would be lost.
		if (reflashAdapter == ownReflashAdapter) {
			reflashAdapter = null;
		}
		super.onDestroy();
	}
	
	
	/**
	 * One listener serves the more button and every panel entry, matching the clicked view by
	 * identity. Each panel entry hides the panel before acting, so the panel is closed when the
	 * user comes back.
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (v == llyBack) {
				finish();
			}
			
			// The more button toggles the panel: visible becomes gone, and gone or invisible
			// becomes visible.
			if (v == imgBtnRight) {
				if (view.getVisibility() == View.VISIBLE) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			} else if (v == tvAccountManage) {
				view.setVisibility(View.GONE);
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, AccountActivity.class);
			} else if (v == tvSettingManage) {
				view.setVisibility(View.GONE);
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, LauncherSettingsActivity.class);
			} else if (v == tvShare) {
				view.setVisibility(View.GONE);
				LibConstantSharedPreference.setInviteOrShare(LsswNoLauncherManageActivity.this, 2);
				/** 传入分享的内容 */
				String[] listItems = getResources().getStringArray(R.array.arr_share_way);
				/** 分享发送找图片库 */
				int[] imgs = new int[] { R.drawable.img_hotseat_sms, 
						R.drawable.img_sina_weibo,
						R.drawable.img_weixin,
						R.drawable.img_scan_code};
				// The arr_share_way labels and the four icons are passed as parallel arrays
				// matched by position, so adding or reordering a share way means changing both.
				new InviteFriendControl().createChooseSendWayDialog(
						LsswNoLauncherManageActivity.this, 
						listItems, imgs,ChildCommonUtil.getLoginUserName(LsswNoLauncherManageActivity.this));
			} else if (v == tvFeedBackManage) {
				view.setVisibility(View.GONE);
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, FeedBackActivity.class);
			} else if (v == tvExitOutManage) {
				view.setVisibility(View.GONE);
				// Exiting goes through a password dialog titled with the OEM name; this activity
				// does not finish here, and what follows a correct password is left to the dialog.
				PasswordDialog pwdDialog = new PasswordDialog();
				pwdDialog.createPasswordDialog(LsswNoLauncherManageActivity.this);
				pwdDialog.seTitle(getString(R.string.str_exit_out_lssw,
						OemConstantSharedPreference.getOemName(LsswNoLauncherManageActivity.this)));
			}
			
		}
	}
	/**
	 * Activity.onTouchEvent only receives touches that no child view consumed, so tapping empty
	 * space closes the panel while the event still goes on to the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event, view);
	}
	
	private class WidhgetOnItemClickListener implements AdapterView.OnItemClickListener{

		/**
		 * Matching is by displayed title, so an entry opens something only if its title equals one
		 * of these strings exactly. The cast assumes every adapter item is a ShowControlEntity,
		 * and a title that matches no branch does nothing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
		        int position, long id) {
			String itemName = ((ShowControlEntity)parent.getAdapter().getItem(position)).getTitle();
			if (getString(R.string.str_app_market_widget).equals(itemName)) {
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, AppMarketMainActivity.class);
			}else if (getString(R.string.browser).equals(itemName)) {
				BrowserControl.startOrInstallLWBroswser(LsswNoLauncherManageActivity.this);
			} else if (getString(R.string.str_message_center).equals(itemName)) {// 消息
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, MessageActivity.class);
			} else if (getString(R.string.str_limit_application).equals(itemName)) {
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, DisableAppListActivity.class);
			} else if(FareCheckControl.checkFareExpire(LsswNoLauncherManageActivity.this)){
				new ChildCommonUtil().showFareRemindDialog(LsswNoLauncherManageActivity.this);
			} else if (getString(R.string.str_win_exam).equals(itemName)) {//win考试
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, WinExamActivity.class);
			} else if (getString(R.string.str_sync_teach).equals(itemName)) {//同步教学
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, SynchronizationTeachFirstIn.class);
			} else if (getString(R.string.str_emulation_experiment).equals(itemName)) {//仿真实验
				StartActivityUtil.startActivity(LsswNoLauncherManageActivity.this, EmulationExperiment.class);
			}else if (getString(R.string.str_screenlock_wisdom_teach).equals(itemName)) {//智慧课堂
				WisdomClassroomControl.startOrDownload(LsswNoLauncherManageActivity.this);
			} else if (getString(R.string.str_touch_reading).equals(itemName)) {//触点阅读
				TouchReadingControl.startOrDownload(LsswNoLauncherManageActivity.this);
			} else if (getString(R.string.str_audio_tutorials).equals(itemName) || 
					getString(R.string.str_simulation).equals(itemName) || 
					getString(R.string.str_classical_tours).equals(itemName)) {
				ToastUtil.ToastLengthShort(LsswNoLauncherManageActivity.this, getString(R.string.str_development));
			}
		}
		
	}
	
	
	/**
	 * Public because the static reflashAdapter callback also calls it. While the OEM flag is false
	 * nothing changes, so the grid stays empty until a later call; the first call past the flag
	 * creates and attaches the adapter.
	 */
	public void setAdapter(){
		/**
		 * OEM配置信息加载完成之前不加载界面
		 */
    	if (OemConstantSharedPreference.getLoadOemDetailComplete(this)) {
			if (adapter == null) {
	        	adapter = new DeskManageAdapter(this, new LsswNoLauncherManageControl().getShowEntity(this));
    			gvManage.setAdapter(adapter);
			} else {
				// Later calls reuse the attached adapter: its data is replaced with a freshly
				// built list, and notifyDataSetChanged makes the grid redraw.
				adapter.setData(new LsswNoLauncherManageControl().getShowEntity(this));
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}

/*
 * Top-level launcher settings screen. It holds a list of entries that each open a sub-screen, a
 * version-information list, and a password dialog reached by holding the title bar. It changes no
 * settings itself: item taps only pass the item's flag to onItemtClick, which maps the flag to an
 * activity. onCreate runs setView, setValue, setListener and setAdapter in that order. setValue
 * must come before setListener because the touch listener uses the PasswordDialog that setValue
 * creates.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.pelmetia.txtw.launcher.control.LauncherSetControl.LauncherSetItem;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.library.activity.DutyDeclareActivity;

/**
 * 桌面设置界面
 */
public class LauncherSetActivity extends ChildBaseActivity{
	
	private TextView tvTitleBarTitle,tvVersionInfo;
	private ImageView imgTitleBarBack;
	private LauncherSetAdapter adapter,versionAdapter;
	private ListView lvDeskTop,lvVersionInfo;
	// 密码框的显示
	private PasswordDialog passwordDialog;
	// 长按时间10000毫秒
	private static final int TIME_INTERVAL = 10000;
	private RelativeLayout llyTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and the title layout must be
		// set before setView searches it for the title bar views.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.launcher_set_main);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
		setAdapter();	
	}
	
	/**
	 *@Description: 设置view
	 */
	private void setView(){
		llyTitleBar = (RelativeLayout) findViewById(com.melsarel.child.R.id.rly_title_bar);
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		lvDeskTop = (ListView) findViewById(R.id.list_set01);
		tvVersionInfo = (TextView) findViewById(R.id.txt_set_item_title02);
		lvVersionInfo = (ListView) findViewById(R.id.list_set02);
	}
	
	/**
	 *@Description: 设置值
	 */
	private void setValue(){
		tvTitleBarTitle.setText(getString(R.string.pref_label_settings));
		tvVersionInfo.setText(getString(R.string.str_version_info));
		tvVersionInfo.setVisibility(View.VISIBLE);
		lvVersionInfo.setVisibility(View.VISIBLE);
		// Created once here. The dialog inside it is only built later, by the touch listener.
		passwordDialog = new PasswordDialog();
	}
	
	/**
	 *@Description: 设置监听器
	 */
	private void setListener(){
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		llyTitleBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The check runs only when a touch event arrives, so the dialog opens on the first
				// event whose time is more than 10000 ms after the finger went down. For example,
				// a move or release at 10500 ms opens it, and a release at 9000 ms does not.
				long timeInterval = event.getEventTime() - event.getDownTime();
				if(timeInterval > TIME_INTERVAL){
					// The dialog is built on the first qualifying event and reused after that. The
					// second null check covers the case where building it still left no dialog.
					if (passwordDialog.getDialog() == null)
						passwordDialog.createPasswordDialog(LauncherSetActivity.this);
					if (passwordDialog.getDialog() != null) {
	    	      	 	// The dialog is shown only when it is not already showing, and the
	    	      	 	// password field is cleared first. Further events while the finger stays
	    	      	 	// down therefore neither reopen it nor keep earlier input.
	    	      	 	if(!passwordDialog.getDialog().isShowing()){
	    	            	passwordDialog.clearEditPassword();
	    	      	 		passwordDialog.getDialog().show();
	    	         	}
	    	   	 	}
				}
				// Returning true consumes every touch on the title bar. That keeps the rest of the
				// event stream coming to this listener until the finger lifts.
				return true;
			}
		});
		
	}
	
	/**
	 *@Description: 设置adapter
	 */
	private void setAdapter(){
		// One local control supplies both item lists. It is not kept in a field or the static
		// field, because taps here only navigate.
		LauncherSetControl launcherSetControl = new LauncherSetControl(this);
		adapter = new LauncherSetAdapter(launcherSetControl.getLauncherSet(this), this);
		lvDeskTop.setAdapter(adapter);
		ListViewUtil.setListViewHeight(lvDeskTop);
		lvDeskTop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					LauncherSetItem launcherSetItem = (LauncherSetItem) obj;
					onItemtClick(launcherSetItem.flag);
				}
			}
		});
		
		versionAdapter = new LauncherSetAdapter(launcherSetControl.getLauncherVersionSet(this), this);
		lvVersionInfo.setAdapter(versionAdapter);
		ListViewUtil.setListViewHeight(lvVersionInfo);
		lvVersionInfo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					LauncherSetItem launcherSetItem = (LauncherSetItem) obj;
					onItemtClick(launcherSetItem.flag);
				}
			}
		});
	}
	
	/**
	 *@Description: item点击事件处理
	 *@param flag
	 */
	protected void onItemtClick(int flag) {
		// Flags 0 to 4 and 6 each open one screen, while 5 and any other value do nothing. For
		// example, an item with flag 2 opens LauncherBehaviorPreActivity.
		switch (flag) {
		case 0:
			StartActivityUtil.startActivity(this,LauncherDeskTopSetActivity.class);
			break;
		case 1:
			StartActivityUtil.startActivity(this,LauncherDrawerSetActivity.class);
			break;
		case 2:
			StartActivityUtil.startActivity(this,LauncherBehaviorPreActivity.class);
			break;
		case 3:
			StartActivityUtil.startActivity(this,LauncherSystemSetActivity.class);
			break;
		case 4:
			StartActivityUtil.startActivity(this,LauncherUISetActivity.class);
			break;
		case 6:
			StartActivityUtil.startActivity(this,DutyDeclareActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回点击事件监听器
	 */
	private class WidgetOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}

}

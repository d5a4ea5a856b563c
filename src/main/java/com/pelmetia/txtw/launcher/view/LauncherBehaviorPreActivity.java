/*
 * Shows the launcher's behaviour-preference options as one checkbox list. onCreate installs a
 * custom title bar and then runs setView, setValue, setAdapter and setListener in that order,
 * because each step uses fields the step before it filled in. A LauncherSetControl supplies the
 * list items and is also stored in a static field. Tapping a row flips that item's checked state,
 * updates its checkbox and passes the item's flag and the checkbox to the control.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter.ViewHolder;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.pelmetia.txtw.launcher.control.LauncherSetControl.LauncherSetItem;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;

/**
 * 桌面行为偏好的activity
 */
public class LauncherBehaviorPreActivity extends ChildBaseActivity{
	
	private TextView tvTitleBarTitle;
	private ImageView imgTitleBarBack;
	private LauncherSetAdapter behaviorPreferenceAdapter;
	private LauncherSetControl launcherSetControl;
	private ListView lvBehaviorPreference;
	private LauncherBehaviorPreActivity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView. The title layout is
		// installed after it, and setView can only find the title views once that has happened.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.launcher_set_main);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
		setView();
		setValue();
		setAdapter();
		setListener();
	}
	
	/**
	 *@Description: 设置view
	 */
	private void setView(){
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		lvBehaviorPreference = (ListView) findViewById(R.id.list_set01);
	}
	
	/**
	 *@Description: 设置值
	 */
	private void setValue(){
		tvTitleBarTitle.setText(getString(R.string.pref_title_behaviour_preferences));
		// setAdapter passes this field to the LauncherSetControl constructor, so setValue must run
		// before setAdapter.
		context = this;
	}
	
	/**
	 *@Description: 设置adapter
	 */
	private void setAdapter(){
		launcherSetControl = new LauncherSetControl(context);
		// Puts this screen's control in the static field, replacing any instance an earlier screen
		// stored there.
		LauncherSetControl.launcherSetControl = launcherSetControl;
		behaviorPreferenceAdapter = new LauncherSetAdapter(launcherSetControl.getBehaviorPreference(this), this);
		lvBehaviorPreference.setAdapter(behaviorPreferenceAdapter);
		ListViewUtil.setListViewHeight(lvBehaviorPreference);
	}
	
	/**
	 *@Description: 设置监听器
	 */
	private void setListener(){
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		lvBehaviorPreference.setOnItemClickListener(new WidgetOnItemClickListener());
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
	
	/**
	 * 项目点击事件监听器
	 */
	private class WidgetOnItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LauncherSetItem obj = (LauncherSetItem)parent.getItemAtPosition(position);
	    	ViewHolder hold = (ViewHolder) view.getTag();
	    	// The row's tag must be the adapter's ViewHolder. The model flag is flipped first and
	    	// the checkbox is then set from it, so both agree before onClickEvent runs. For
	    	// example, tapping an unchecked row makes cbChecked true and ticks the box, and only
	    	// then does the control receive the item's flag together with the already-ticked box.
	    	obj.setCbChecked(!obj.cbChecked);
	    	hold.cb.setChecked(obj.isCbChecked());
	    	launcherSetControl.onClickEvent(LauncherBehaviorPreActivity.this,obj.flag, hold.cb);
		}
	}

}

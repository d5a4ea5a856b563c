/*
 * Builds the desktop settings screen from three checkbox lists in the shared launcher_set_main
 * layout: hide-bar options, layout options and desktop behaviour options. onCreate sets up the
 * custom title and then runs setView, setValue, setAdapter and setListener in order, since each
 * one uses fields the one before it set. A single LauncherSetControl supplies all three item lists
 * and receives every tap. Unlike the other checkbox screens shown here, this one never stores its
 * control in the static LauncherSetControl.launcherSetControl field.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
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
 * 桌面设置界面
 */
public class LauncherDeskTopSetActivity extends ChildBaseActivity{
	
	private TextView tvTitleBarTitle,tvSet02,tvSet03;
	private ImageView imgTitleBarBack;
	private LauncherSetAdapter deskTopHideBaradapter,deskTopLayouadapter,deskTopCategoryadapter;
	private LauncherSetControl launcherSetControl;
	private ListView lvDeskTopHideBar,lvDeskTopLayout,lvDeskTopCategory;
	private Activity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView. The title layout set just
		// after that provides the title views that setView looks up.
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
		lvDeskTopHideBar = (ListView) findViewById(R.id.list_set01);
		lvDeskTopLayout = (ListView) findViewById(R.id.list_set02);
		lvDeskTopCategory = (ListView) findViewById(R.id.list_set03);
		tvSet02 = (TextView) findViewById(R.id.txt_set_item_title02);
		tvSet03 = (TextView) findViewById(R.id.txt_set_item_title03);
	}
	
	/**
	 *@Description: 设置值
	 */
	private void setValue(){
		tvTitleBarTitle.setText(getString(R.string.pref_title_screen_preferences));
		tvSet02.setText(getString(R.string.pref_title_screens_layout_preferencecategory));
		tvSet03.setText(getString(R.string.pref_title_screens_behaviour_preferencecategory));
		// The second and third sections are switched to VISIBLE explicitly, so they show no matter
		// what visibility the shared layout gives them. The other settings screens reuse this
		// layout with fewer sections.
		lvDeskTopLayout.setVisibility(View.VISIBLE);
		lvDeskTopCategory.setVisibility(View.VISIBLE);
		tvSet02.setVisibility(View.VISIBLE);
		tvSet03.setVisibility(View.VISIBLE);
		context = this;
	}
	
	/**
	 *@Description: 设置adapter
	 */
	private void setAdapter(){
		// Relies on context, which setValue assigned, so setValue has to run first.
		launcherSetControl = new LauncherSetControl(context);
		deskTopHideBaradapter = new LauncherSetAdapter(launcherSetControl.getDeskTopHideBarSet(this), this);
		deskTopLayouadapter = new LauncherSetAdapter(launcherSetControl.getDeskTopLayout(this), this);
		deskTopCategoryadapter = new LauncherSetAdapter(launcherSetControl.getDeskTopCategory(this), this);
		lvDeskTopHideBar.setAdapter(deskTopHideBaradapter);
		lvDeskTopLayout.setAdapter(deskTopLayouadapter);
		lvDeskTopCategory.setAdapter(deskTopCategoryadapter);
		ListViewUtil.setListViewHeight(lvDeskTopHideBar);
		ListViewUtil.setListViewHeight(lvDeskTopLayout);
		ListViewUtil.setListViewHeight(lvDeskTopCategory);
	}
		
	/**
	 *@Description: 设置监听器
	 */
	private void setListener(){
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		// Each list gets its own listener instance, but all three pass taps to the same
		// LauncherSetControl.
		lvDeskTopHideBar.setOnItemClickListener(new WidgetOnItemClickListener());
		lvDeskTopLayout.setOnItemClickListener(new WidgetOnItemClickListener());
		lvDeskTopCategory.setOnItemClickListener(new WidgetOnItemClickListener());
	}
	
	/**
	 * 返回点击监听事件
	 */
	private class WidgetOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * 项目点击事件
	 */
	private class WidgetOnItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LauncherSetItem obj = (LauncherSetItem)parent.getItemAtPosition(position);
	    	ViewHolder hold = (ViewHolder) view.getTag();
	    	// The row's tag must be a ViewHolder. The item's flag is toggled first and the
	    	// checkbox is synced from it, so onClickEvent sees the new state. For example, a
	    	// checked row becomes unchecked in both the model and the box before the control is
	    	// called with the item's flag.
	    	obj.setCbChecked(!obj.cbChecked);
	    	hold.cb.setChecked(obj.isCbChecked());
	    	launcherSetControl.onClickEvent(LauncherDeskTopSetActivity.this,obj.flag, hold.cb);
		}
	}

}

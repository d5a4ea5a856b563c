/*
 * Shows the app-drawer settings as two checkbox lists, drawer options and drawer visuals, inside
 * the shared launcher_set_main layout. onCreate adds the custom title bar and then runs setView,
 * setValue, setAdapter and setListener in order, because each step reads fields the previous one
 * assigned. One LauncherSetControl, also stored in its static field, builds both item lists. Every
 * tap in either list goes through that control after the tapped item's checked state has been
 * flipped.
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

public class LauncherDrawerSetActivity extends ChildBaseActivity{
	
	private TextView tvTitleBarTitle,tvSet01,tvSet02;
	private ImageView imgTitleBarBack;
	private LauncherSetAdapter drawerCategoryadapter,drawVisualsadapter;
	private LauncherSetControl launcherSetControl;
	private ListView lvDrawerCategory,lvDrawVisuals;
	private LauncherDrawerSetActivity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting the custom title must come before setContentView, and the title layout must
		// be in place before setView looks up its views.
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
		lvDrawerCategory = (ListView) findViewById(R.id.list_set01);
		lvDrawVisuals = (ListView) findViewById(R.id.list_set02);
		tvSet01 = (TextView) findViewById(R.id.txt_set_item_title01);
		tvSet02 = (TextView) findViewById(R.id.txt_set_item_title02);
	}
	
	/**
	 *@Description: 设置值
	 */
	private void setValue(){
		tvTitleBarTitle.setText(getString(R.string.pref_title_drawer_settings));
		tvSet01.setText(getString(R.string.pref_title_drawer_preferencecategory));
		tvSet02.setText(getString(R.string.pref_title_drawer_visuals_preferencecategory));
		// Only the second list and its heading are made visible here. The first heading gets text,
		// but its visibility, like that of list_set01, is left as the layout defines it.
		lvDrawVisuals.setVisibility(View.VISIBLE);
		tvSet02.setVisibility(View.VISIBLE);
		context = this;
	}
	
	/**
	 *@Description: 设置adapter
	 */
	private void setAdapter(){
		// Replaces whatever control an earlier screen left in the static field with this screen's
		// instance.
		launcherSetControl = new LauncherSetControl(context);
		LauncherSetControl.launcherSetControl = launcherSetControl;
		drawerCategoryadapter = new LauncherSetAdapter(launcherSetControl.getDrawerCategory(this), this);
		drawVisualsadapter = new LauncherSetAdapter(launcherSetControl.getDrawerVisuals(this), this);
		lvDrawerCategory.setAdapter(drawerCategoryadapter);
		lvDrawVisuals.setAdapter(drawVisualsadapter);
		ListViewUtil.setListViewHeight(lvDrawerCategory);
		ListViewUtil.setListViewHeight(lvDrawVisuals);
	}
	
	/**
	 *@Description: 设置监听器
	 */
	private void setListener(){
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		// Both lists share one handler class and one control, so a tap in either section is
		// handled the same way.
		lvDrawerCategory.setOnItemClickListener(new WidgetOnItemClickListener());
		lvDrawVisuals.setOnItemClickListener(new WidgetOnItemClickListener());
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
	    	// The row's tag must be a ViewHolder. The model is flipped before the checkbox is set
	    	// from it, so the box the control receives already shows the new state, for example
	    	// ticked after tapping an unticked row.
	    	obj.setCbChecked(!obj.cbChecked);
	    	hold.cb.setChecked(obj.isCbChecked());
	    	launcherSetControl.onClickEvent(LauncherDrawerSetActivity.this,obj.flag, hold.cb);
		}
	}
}

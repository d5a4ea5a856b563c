/*
 * Shows launcher display settings as four checkbox lists, each under its own heading. onCreate
 * installs a custom title bar, then binds views, fills in the texts, builds one LauncherSetControl
 * with four adapters over its category lists, and finally attaches listeners, in that order.
 * Tapping a row flips the item's checked flag, copies it to the row's checkbox and passes the
 * item's flag to the control. The back image closes the screen.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.child.ChildBaseActivity;

/**
 * 描述：桌面界面设置界面
 */
public class LauncherUISetActivity extends ChildBaseActivity {
	
	private ListView lvSet01;
	private ListView lvSet02;
	private ListView lvSet03;
	private ListView lvSet04;
	
	private LauncherSetAdapter adapter01;
	private LauncherSetAdapter adapter02;
	private LauncherSetAdapter adapter03;
	private LauncherSetAdapter adapter04;
	
	private TextView tvTitleBarTitle, tvSet01, tvSet02, tvSet03, tvSet04;
	
	private ImageView imgTitleBarBack;

	private LauncherSetControl launcherSetControl;
	
	/**
	 * Same object as this. It is assigned in setValue and read when building the control and on
	 * each item click, so it is null until setValue has run.
	 */
	private LauncherUISetActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature throws if it is called after setContentView. setFeatureInt then
		// puts the shared title bar layout into the requested custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.launcher_set_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.message.R.layout.title_bar_main);
		
		setView();
		// setValue must come before setAdapter, because it assigns context, which the
		// LauncherSetControl constructor receives.
		setValue();
		setAdapter();
		setListener();
	}
	

	/**
	 * 设置界面
	 */
	private void setView() {
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.message.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		
		lvSet01 = (ListView) findViewById(R.id.list_set01);
		lvSet02 = (ListView) findViewById(R.id.list_set02);
		lvSet03 = (ListView) findViewById(R.id.list_set03);
		lvSet04 = (ListView) findViewById(R.id.list_set04);
		
		tvSet01 = (TextView) findViewById(R.id.txt_set_item_title01);
		tvSet02 = (TextView) findViewById(R.id.txt_set_item_title02);
		tvSet03 = (TextView) findViewById(R.id.txt_set_item_title03);
		tvSet04 = (TextView) findViewById(R.id.txt_set_item_title04);
	}
	
	/**
	 * 设置值
	 */
	private void setValue() {
		// Lists 2 to 4 and their headings are forced visible here. The first list keeps whatever
		// visibility the layout gives it.
		lvSet02.setVisibility(View.VISIBLE);
		lvSet03.setVisibility(View.VISIBLE);
		lvSet04.setVisibility(View.VISIBLE);

		tvSet02.setVisibility(View.VISIBLE);
		tvSet03.setVisibility(View.VISIBLE);
		tvSet04.setVisibility(View.VISIBLE);

		tvTitleBarTitle.setText(R.string.pref_title_ui_settings); // 设置标题
		
		tvSet01.setText(getString(R.string.pref_title_ab_preferencecategory));
		tvSet02.setText(getString(R.string.pref_title_dockbar_preferencecategory));
		tvSet03.setText(getString(R.string.pref_title_highlights_preferencecategory));
		tvSet04.setText(getString(R.string.pref_title_indicators_preferencecategory));
		
		context = this;
	}
	
	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		launcherSetControl = new LauncherSetControl(context);
		// Publishes this control in a static field so code outside this activity can reach it.
		// Each onCreate overwrites it with the newest instance.
		LauncherSetControl.launcherSetControl = launcherSetControl;
		
		adapter01 = new LauncherSetAdapter(launcherSetControl.getMainDockSet(this), this);
		adapter02 = new LauncherSetAdapter(launcherSetControl.getHideDockBar(this), this);
		adapter03 = new LauncherSetAdapter(launcherSetControl.getHighLightCategory(this), this);
		adapter04 = new LauncherSetAdapter(launcherSetControl.getIndicatorCategory(this), this);

		lvSet01.setAdapter(adapter01);
		lvSet02.setAdapter(adapter02);
		lvSet03.setAdapter(adapter03);
		lvSet04.setAdapter(adapter04);
		
		// Runs only after every adapter is attached, so the helper works on lists that already
		// hold their rows.
		ListViewUtil.setListViewHeight(lvSet01);
		ListViewUtil.setListViewHeight(lvSet02);
		ListViewUtil.setListViewHeight(lvSet03);
		ListViewUtil.setListViewHeight(lvSet04);
	}
	
	private void setListener() {
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		
		lvSet01.setOnItemClickListener(new WidgetOnItemClickListener());
		lvSet02.setOnItemClickListener(new WidgetOnItemClickListener());
		lvSet03.setOnItemClickListener(new WidgetOnItemClickListener());
		lvSet04.setOnItemClickListener(new WidgetOnItemClickListener());
	}
	
	
	
	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The title bar back arrow only closes this screen. Any setting change was already
			// handed to the control on the click itself.
			finish();
		}
		
	}
	
	private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Assumes the adapter's items are LauncherSetItem and each row's tag is its
			// ViewHolder. Rows from another adapter would fail these casts.
			LauncherSetControl.LauncherSetItem obj = (LauncherSetControl.LauncherSetItem) parent.getItemAtPosition(position);
			LauncherSetAdapter.ViewHolder hold = (LauncherSetAdapter.ViewHolder) view.getTag();
			// Toggle the model first, then copy the new value to the visible checkbox so row and
			// item agree. For example, an unchecked item becomes checked and its box shows ticked
			// before the control is told.
			obj.setCbChecked(!obj.cbChecked);
			hold.cb.setChecked(obj.isCbChecked());
			int flag = obj.flag;
			
			// The control receives the item's flag and the checkbox, which by now holds the
			// toggled state.
			launcherSetControl.onClickEvent(context, flag, hold.cb);
		}
		
	}

}

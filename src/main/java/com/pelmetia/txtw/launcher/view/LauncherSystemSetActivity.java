/*
 * Shows the system-preference options as one checkbox list. The list is sized with this class's
 * own setListViewHeight rather than the ListViewUtil helper the other screens use. Setup order and
 * click handling match the other checkbox screens: title, views, values, adapter, then listeners.
 * The LauncherSetControl is stored in the static field, and each tap toggles the item before
 * passing it to that control.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter;
import com.pelmetia.txtw.launcher.adapter.LauncherSetAdapter.ViewHolder;
import com.pelmetia.txtw.launcher.control.LauncherSetControl;
import com.pelmetia.txtw.launcher.control.LauncherSetControl.LauncherSetItem;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.ChildBaseActivity;

/**
 * 系统偏好设置界面
 */
public class LauncherSystemSetActivity extends ChildBaseActivity{
	
	private TextView tvTitleBarTitle;
	private ImageView imgTitleBarBack;
	private LauncherSetAdapter systemPreferenceAdapter;
	private LauncherSetControl launcherSetControl;
	private ListView lvSystemPreference;
	private LauncherSystemSetActivity context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, and the title layout must be
		// installed before setView finds its views.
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
		lvSystemPreference = (ListView) findViewById(R.id.list_set01);
	}
	
	/**
	 *@Description: 设置值
	 */
	private void setValue(){
		tvTitleBarTitle.setText(getString(R.string.pref_title_system_preferences));
		context = this;
	}
	
	/**
	 *@Description: 设置adapter
	 */
	private void setAdapter(){
		launcherSetControl = new LauncherSetControl(context);
		LauncherSetControl.launcherSetControl = launcherSetControl;
		systemPreferenceAdapter = new LauncherSetAdapter(launcherSetControl.getSystemPreference(this), this);
		lvSystemPreference.setAdapter(systemPreferenceAdapter);
		// setListViewHeight reads the list's adapter, so it needs setAdapter to have attached one
		// first.
		setListViewHeight(lvSystemPreference);
	}
	
	/**
	 *@Description: 设置监听器
	 */
	private void setListener(){
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		lvSystemPreference.setOnItemClickListener(new WidgetOnItemClickListener());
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
	    	// The row's tag must be a ViewHolder. The model toggles first and the checkbox copies
	    	// it, so the control gets a box that already shows the new state.
	    	obj.setCbChecked(!obj.cbChecked);
	    	hold.cb.setChecked(obj.isCbChecked());
	    	launcherSetControl.onClickEvent(context,obj.flag, hold.cb);
		}
	}
	
	/**
	 * Sizes the list to show all items (measured from the first one) plus 40dp.
	 */
	public static int[] setListViewHeight(ListView listview) {
		// Stays {0, 0} when the adapter has no items, and in that case the layout params are left
		// untouched.
		int[] widthHeight = new int[2];
		ListAdapter adapter = listview.getAdapter();
		if (adapter.getCount() != 0) {
			// Only the first row is inflated and measured, with unspecified size specs (0, 0), and
			// every row is assumed to be that tall.
			View listItem = adapter.getView(0, null, listview);
			listItem.measure(0, 0);
			int totalHeight = listItem.getMeasuredHeight() * adapter.getCount();
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			// Worked example: rows 48 px tall, 5 rows and 2 px dividers give 240 + 2 × 4 = 248,
			// plus the extra amount ScreenUtil.getSizeOfDip returns for 40.
			params.height = totalHeight
					+ listview.getDividerHeight() * (adapter.getCount() - 1) + ScreenUtil.getSizeOfDip(listview.getContext(), 40);
			listview.setLayoutParams(params);
			// The width returned is whatever the layout params already held, which can be a
			// constant such as MATCH_PARENT rather than a pixel size.
			widthHeight[0] = params.width;
			widthHeight[1] = params.height;
		}
		return widthHeight;
	}
	
}

/*
 * Builds a list dialog on a transparent theme. The constructor resolves the size, inflates the
 * dialog layout, looks up the header, title, empty view, list and footer, then binds the caller's
 * adapter and applies theme colors and drawables. Callers can reach the ListView through
 * getListView to add listeners, and the Back key closes the dialog through dismissListViewDialog.
 */
package com.pelmetia.txtw.launcher.util.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.message.R;

public class ListViewDialogUtil extends Dialog{
	
	private TextView tvTitle,emptyView;
	private LinearLayout llyHeader, llyButtom;
	private View layout = null;
	private String title;// 提示标题
	private ListAdapter mAdapter;
	private Activity mActivity;
	protected ListView mListView;
	private int mWidth;
	private int mHeight;
	
	public ListViewDialogUtil(String mTitle, ListAdapter adapter,
			Activity activity,int[] widthHeight) {
		super(activity,R.style.transparentDialogTheme);
		this.title = mTitle;
		this.mAdapter = adapter;
		this.mActivity = activity;
		// A null size falls back to ViewDialgUtil.setDialogWidthHeight with the arguments 9 and 7.
		// Otherwise index 0 is the width and index 1 the height, so a supplied array needs at
		// least two entries.
		if (widthHeight == null) {
			widthHeight = ViewDialgUtil.setDialogWidthHeight(activity, 9, 7);
		}
		this.mWidth = widthHeight[0];
		this.mHeight = widthHeight[1];
		setCanceledOnTouchOutside(true);
		// setView must run before setValue because setValue dereferences the views that setView
		// looks up.
		setView();
		setValue();
	}
	
	public ListView getListView(){
		return mListView;
	}

	private void setView(){
		layout = mActivity.getLayoutInflater().inflate(com.pelmetia.txtw.activity.R.layout.dialog_util,null);
		// The no-title feature has to be requested before setContentView, since Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This runs after the constructor's setCanceledOnTouchOutside(true), so the dialog ends up
		// non-cancelable; onKeyDown handles Back instead.
		setCancelable(false);
		if (layout != null) {
			setContentView(layout, new LinearLayout.LayoutParams(mWidth, mHeight));
		}
		llyHeader = (LinearLayout)layout.findViewById(com.melsarel.child.R.id.lly_header);
		tvTitle = (TextView) layout.findViewById(com.melsarel.message.R.id.tv_title);
		emptyView = (TextView) layout.findViewById(com.pelmetia.txtw.activity.R.id.tv_empty);
		mListView = (ListView) layout.findViewById(com.pelmetia.txtw.activity.R.id.dialog_list);
		llyButtom = (LinearLayout)layout.findViewById(com.melsarel.child.R.id.lly_bottom);
	}
	
	private void setValue(){
		// The empty view is the tv_empty text, which the ListView shows whenever the adapter has
		// no rows.
		mListView.setEmptyView(emptyView);
		tvTitle.setText(title);
		mListView.setAdapter(mAdapter);
		tvTitle.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mActivity, com.melsarel.child.R.color.widget_title_text_color));
		llyHeader.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_use_bkg));
		llyButtom.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_use_bkg2));
		mListView.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_used_list_bg));
		mListView.setDivider(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.dialog_common_use_line));
		mListView.setSelector(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mActivity, com.melsarel.child.R.drawable.item_selected));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first Back event of a press closes the dialog; held-key repeats and all other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismissListViewDialog();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	public void dismissListViewDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}

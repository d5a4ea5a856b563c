/*
 * Builds a dialog in transparentDialogTheme from an inflated layout with a title header and a fill
 * area, sized from a given width-height pair or from screen proportions. The constructor stores
 * the size, then inflates the layout, then sets the title and backgrounds. Callers add their own
 * views through getLinearLayout and close the dialog with dismissViewDialog.
 */
package com.pelmetia.txtw.launcher.util.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.renrentong.R;
import com.melsarel.base.utils.ScreenUtil;

/**
 * 自定义Dialog样式，自定义Dialog内容
 * 
 */
public class ViewDialgUtil extends Dialog {

	/**
	 * 注入此自定义dialog的view
	 */
	private View layout = null;

	private Activity mActivity;
	private String title;
	private LinearLayout llyHeader;
	private LinearLayout llyFillView;
	private TextView tvTitle;
	private int mWidth;
	private int mHeight;

	/**
	 * @param wh
	 *            dialog的宽和高，为null时按屏幕比例计算
	 */
	public ViewDialgUtil(String mTitle, Activity activity,int[] wh) {
		super(activity, R.style.transparentDialogTheme);
		this.title = mTitle;
		this.mActivity = activity;
		// Without a size, the dialog takes nine tenths of the screen width and seven tenths of its
		// height; a given array must hold at least two values, width first.
		if(wh == null){
			wh = setDialogWidthHeight(activity, 9, 7);
		}
		this.mWidth = wh[0];
		this.mHeight = wh[1];
		// setValue uses the views that setView looks up, and setView needs mWidth and mHeight, so
		// these steps must follow the assignments in this order.
		setView();
		setValue();
	}


	private void setView() {
		layout = mActivity.getLayoutInflater().inflate(com.melsarel.child.R.layout.view_dialog_util, null);
		if (null != layout) {
			setContentView(layout, new LinearLayout.LayoutParams(mWidth,
					mHeight));
		}
		
		llyHeader = (LinearLayout) layout.findViewById(com.melsarel.child.R.id.lly_header);
		tvTitle = (TextView) layout.findViewById(com.pelmetia.txtw.activity.R.id.tv_title);
		llyFillView = (LinearLayout) layout.findViewById(com.melsarel.child.R.id.lly_fill_view);

	}

	private void setValue() {
		tvTitle.setText(title);
		// Opaque dark gray in ARGB form.
		tvTitle.setTextColor(0xff2f2f2f);
		llyHeader.setBackgroundDrawable(mActivity.getResources().getDrawable(
				com.melsarel.child.R.drawable.dialog_common_use_bkg));
		llyFillView.setBackgroundDrawable(mActivity.getResources().getDrawable(
				com.melsarel.child.R.drawable.dialog_common_use_bkg2));
		
	}
	
	public void setTiltle(String title){
		this.tvTitle.setText(title);
	}
	
	public void dismissViewDialog() {
		// Dismisses only while shown, so a call on a hidden dialog does nothing.
		if (this.isShowing()) {
			this.dismiss();
		}
	}
	
	public LinearLayout getLinearLayout(){
		return llyFillView;
	}
	
	public LinearLayout getHeaderLinearLayout(){
		return llyHeader;
	}
	
	/**
	 * description 根据传递的widthScale参数与heightScale参数，获取窗口的宽度和高度
	 * @param mContext
	 * @param widthScale  
	 * @param heightScale
	 */
	public static int[] setDialogWidthHeight(Context mContext, int widthScale,int heightScale) {
		int widthHeigt[] = new int[2];
		int height = ScreenUtil.getScreenHeight(mContext);
		// Dividing by ten before multiplying truncates: a width of 1085 gives 1085 / 10 = 108,
		// then 108 * 9 = 972.
		widthHeigt[0] = ScreenUtil.getScreenWidth(mContext) / 10 * widthScale;
		widthHeigt[1] = height / 10 * heightScale;
		return widthHeigt;
	}

	public View getView() {
		return layout;
	}
}

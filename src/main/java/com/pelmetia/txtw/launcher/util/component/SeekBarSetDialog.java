/*
 * Shows a message and a SeekBar whose position is stored as an offset from a minimum, inside the
 * container of the ViewDialgUtil base dialog. Callers use setValue to set the range and start
 * value, attach their own confirm action through setConfirmListener, and read the result as
 * getMin() plus getCurrentProgressValue(). Cancel only dismisses the dialog.
 */
package com.pelmetia.txtw.launcher.util.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;

public class SeekBarSetDialog extends ViewDialgUtil{
	
	private int mMin;
	private TextView msg;
	private SeekBar seekBar;
	private TextView tvSetValue;
	private TextView tvConfirm;
	private TextView tvCancle;
	private LinearLayout linearLayout;

	public SeekBarSetDialog(String title, String showMsg, Activity activity, int[] widthHeight) {
		super(title, activity, widthHeight);
		setView(activity, showMsg);
		setListener();
	}

	private void setListener() {
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
		tvCancle.setOnClickListener(new WidgetOnClickListener());
	}
	
	private void setView(Activity activity, String showMsg) {
		linearLayout = getLinearLayout();
		getLayoutInflater();
		View viewWidgetDialog = LayoutInflater.from(activity).inflate(R.layout.progress_set, null);
		msg = (TextView)viewWidgetDialog.findViewById(R.id.progress_set_msg);
		seekBar = (SeekBar) viewWidgetDialog.findViewById(R.id.seekBar_set);
		tvSetValue = (TextView) viewWidgetDialog.findViewById(R.id.progress_set_value);
		tvConfirm = (TextView) viewWidgetDialog.findViewById(com.melsarel.child.R.id.tv_confirm);
		tvCancle = (TextView) viewWidgetDialog.findViewById(com.lanveno.study.R.id.tv_cancel);
		msg.setText(showMsg);
		// 将View绑定到Dialog里面
		linearLayout.addView(viewWidgetDialog);
	}
	
	/**
	 * The bar runs from 0 to max, so the displayed range is min to min plus max. With max 20,
	 * progress 15 and min 5 the thumb sits at 10 and the label reads 15.
	 */
	public void setValue(int max,int progress,int min){
		seekBar.setMax(max);
		seekBar.setProgress(progress-min);
		tvSetValue.setText(String.valueOf(progress));
		mMin = min;
	}

	private class WidgetOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
				dismissViewDialog();
		}
	}
	
	public int getMin(){
		return mMin;
	}
	
	/**
	 * Returns the raw offset, not the displayed value; add getMin() to get the displayed value.
	 */
	public int getCurrentProgressValue(){
		return seekBar.getProgress();
	}
	
	public void setConfirmListener(android.view.View.OnClickListener listener){
		tvConfirm.setOnClickListener(listener);
	}
	
	private class OnSeekBarChangeListener implements
			android.widget.SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			final int progress = seekBar.getProgress();
			tvSetValue.setText(String.valueOf(mMin+progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

	}

}

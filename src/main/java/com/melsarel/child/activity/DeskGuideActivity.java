/*
 * Shows a one-time welcome screen on the first launch and otherwise goes straight to the desk. On
 * the first start, onCreate clears a stored flag, fills in the brand, company and hotline views,
 * and queues a device status report. setView then fades the whole layout in, and the end of that
 * fade opens the desk and closes this screen.
 */
package com.melsarel.child.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

public class DeskGuideActivity extends ChildBaseActivity {
	/** Logo **/
	private ImageView imgLogo;
	/** 品牌 **/
	private TextView tvType;
	/** 服务热线 **/
	private TextView tvHotLine;
	/** 公司名称 **/
	private TextView tvCompany;
	/** 公司电信 **/
	private TextView tvComDianxin;
	/**
	 * Root of the inflated layout, kept so setView can fade the whole screen.
	 */
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(DeskGuideActivity.this, R.layout.desk_guide, null);
		setContentView(view);
		// The flag is cleared before anything is shown, so leaving this screen early still stops
		// the welcome screen from showing again.
		if (ChildConstantSharedPreference.getFristStartDeskGuide(this)) {
			ChildConstantSharedPreference.setFristStartDeskGuide(this, false);
			setView();
			// Queues a status report built from getDeviceStatusEntity(0) and tagged with this
			// activity's name; this happens only on the first start.
			DeviceStatusControl.addReportStatusTask(getApplicationContext(), 
					DeviceStatusControl.getDeviceStatusEntity(0), "DeskGuideActivity");
		} else {
			// On later starts nothing is shown; the desk opens and this activity closes at once.
			ChildCommonUtil.childGoToDesk(this);
			finish();
		}
	}
	
	private void setView() {
		imgLogo = (ImageView) findViewById(R.id.image_logo);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvHotLine = (TextView) findViewById(R.id.tv_hotline);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvComDianxin = (TextView) findViewById(R.id.tv_company_dianxin);
		tvHotLine.setText(getString(R.string.str_service_hotline, getString(R.string.str_hotline_default)));//服务热线
		imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.app_logo));
		tvType.setText(OemConstantSharedPreference.getOemName(this));
		tvCompany.setText(OemConstantSharedPreference.getCompany(this));
		// The extra company line is shown only when the stored OEM type index is 2; any other
		// value hides it.
		if (ChildConstantSharedPreference.getOemTypeIndex(this) == 2) {
			tvComDianxin.setVisibility(View.VISIBLE);
		} else {
			tvComDianxin.setVisibility(View.GONE);
		}
		ToastUtil.ToastLengthLong(this, getString(R.string.str_thanks_for_use_our_produce));
		// Alpha goes from 0.3 to 1.0 over 5000 ms, so the screen starts partly visible and stays
		// up for about five seconds.
		AlphaAnimation aa = new AlphaAnimation(0.3f ,1.0f);
        aa.setDuration(5000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The welcome screen leaves only through the animation's end, which opens the desk
				// and then finishes.
				ChildCommonUtil.childGoToDesk(DeskGuideActivity.this);
				finish();
			}
		});
	}

}

package com.melsarel.app.market.lib.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.adapter.ImageSwicherAdapter;

import java.util.ArrayList;

/**
 * 全屏查看应用截图，左右滑动切换，点击图片关闭
 */
public class ImageShowcase {

	private Activity mActivity;
	private Dialog dialog;
	private ViewPager vpImage;

	public ImageShowcase(Activity activity) {
		mActivity = activity;
	}

	public void setData(ArrayList<String> urls) {
		dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.app_market_image_showcase);
		vpImage = (ViewPager) dialog.findViewById(R.id.vp_image);
		ImageSwicherAdapter adapter = new ImageSwicherAdapter(mActivity, urls);
		adapter.setOnClickLitener(new ImageSwicherAdapter.IOnClick() {

			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		vpImage.setAdapter(adapter);
	}

	public void showImage(int position) {
		if (dialog != null) {
			vpImage.setCurrentItem(position);
			dialog.show();
		}
	}
}

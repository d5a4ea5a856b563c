package com.melsarel.app.market.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条，进度变化时在关联的TextView中显示百分比
 */
public class PercentageProgressBar extends ProgressBar {

	private TextView tvPercentage;

	public PercentageProgressBar(Context context) {
		super(context);
	}

	public PercentageProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentageProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTvPercentage(TextView tvPercentage) {
		this.tvPercentage = tvPercentage;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		if (tvPercentage != null) {
			tvPercentage.setText(getProgress() * 100 / getMax() + "%");
		}
	}
}

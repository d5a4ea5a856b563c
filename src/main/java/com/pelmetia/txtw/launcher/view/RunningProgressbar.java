package com.pelmetia.txtw.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 清理内存小部件的进度条: 清理时先降到 0, 再升到清理后的占用比例。
 */
public class RunningProgressbar extends ProgressBar {

	/** 进度 0~100 改变时通知 */
	public interface ProgressChangeListener {
		void progressChange(int progress);
	}

	/** 降到 0 后(lastMinusProgress)和升到新的值后(lastAddProgress)通知 */
	public interface RunProgressListener {
		void lastAddProgress();

		void lastMinusProgress();
	}

	private static final int STEP = 2;
	private static final int STEP_DELAY = 10;

	private ProgressChangeListener mProgressChangeListener;
	private RunProgressListener mRunProgressListener;
	private double mPercent;
	private int mTarget;
	private boolean mRunning;
	private boolean mMinus;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			int progress = getProgress();
			if (mMinus) {
				setProgressValue(Math.max(progress - STEP, 0));
				if (getProgress() == 0) {
					mMinus = false;
					if (mRunProgressListener != null) {
						mRunProgressListener.lastMinusProgress();
					}
				}
			} else {
				setProgressValue(Math.min(progress + STEP, mTarget));
				if (getProgress() >= mTarget) {
					mRunning = false;
					if (mRunProgressListener != null) {
						mRunProgressListener.lastAddProgress();
					}
					return;
				}
			}
			mHandler.postDelayed(this, STEP_DELAY);
		}
	};

	public RunningProgressbar(Context context) {
		super(context);
	}

	public RunningProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RunningProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProgressChangeListener(ProgressChangeListener listener) {
		mProgressChangeListener = listener;
	}

	public void setRunProgressListener(RunProgressListener listener) {
		mRunProgressListener = listener;
	}

	private void setProgressValue(int progress) {
		setProgress(progress);
		mPercent = progress / 100.0;
		if (mProgressChangeListener != null) {
			mProgressChangeListener.progressChange(progress);
		}
	}

	/**
	 * 按占用比例(0~1)显示
	 */
	public void setPercent(double percent) {
		setMax(100);
		setProgressValue((int) Math.round(Math.max(0, Math.min(percent, 1)) * 100));
		mPercent = percent;
	}

	public double getPercent() {
		return mPercent;
	}

	public boolean isRunningProgress() {
		return mRunning;
	}

	/**
	 * 降到 0 后再升到的比例
	 */
	public void resetProgressBeforeRunProgress(double percent) {
		mTarget = (int) Math.round(Math.max(0, Math.min(percent, 1)) * 100);
	}

	public void startRunProgress() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mMinus = true;
		mTarget = getProgress();
		mHandler.post(mStep);
	}
}

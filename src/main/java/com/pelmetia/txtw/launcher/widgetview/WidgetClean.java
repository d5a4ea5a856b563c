/*
 * Shows the share of RAM in use as a percentage on a desktop progress bar, and frees memory when
 * the view is tapped. After inflation it binds its child views, sizes the bar container to the
 * desktop icon size, and reads total and available memory from MemoryUtil to set the starting
 * percent. A tap starts the bar's animation. The lastMinusProgress callback cleans memory and
 * gives the bar the new percent. The lastAddProgress callback compares memory before and after and
 * shows a toast. The memory fields are shared by the tap path, those callbacks and the time-change
 * refresh, which is registered only while the view is attached.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.activity.Utilities;
import com.pelmetia.txtw.launcher.view.RunningProgressbar;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.MemoryUtil;
import com.melsarel.library.receiver.TimeChangedReceiver;

public class WidgetClean extends LinearLayout implements View.OnClickListener, RunningProgressbar.ProgressChangeListener, TimeChangedReceiver.OnTimeChangedListener {
	private final static String TAG = "WidgetClean";
	private Context mContext;
	private TextView tvPercent, tvTitle;
	private RunningProgressbar pbWidget;
	private RelativeLayout rlPbContainer;
	/**
	 * Memory figures in MemoryUtil's units; oldUsedMemory is taken just before an animation starts
	 * and compared with usedMemory when it ends.
	 */
	private long oldUsedMemory, usedMemory, totalMemory;
	private MemoryUtil memoryUtil = null;
	private final static String UNIT_OF_MEMORY = "M";

	public WidgetClean(Context context) {
		super(context);
		this.mContext = context;
	}

	public WidgetClean(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Order matters: setValue and setListener use the views that setView looks up.
		setView();
		setValue();
		setListener();
	}

	private void setView() {
		pbWidget = (RunningProgressbar) findViewById(R.id.widgetPb_clean);
		rlPbContainer = (RelativeLayout) findViewById(R.id.rl_container_clean);
		tvPercent = (TextView) findViewById(R.id.tv_percent_widget_clean);
		tvTitle = (TextView)findViewById(R.id.tv_title);
	}

	private void setValue() {
		boolean uiHideLabels = AlmostNexusSettingsHelper.getUIHideLabels(mContext);
		if (uiHideLabels) {
			tvTitle.setVisibility(INVISIBLE);
		} else {
			tvTitle.setVisibility(VISIBLE);
		}
		supportMultipleScreen();
		// memoryUtil must be assigned before refreshGetUsedMemory, which calls it.
		memoryUtil = MemoryUtil.getInstantce(mContext);
		// 加载总内存
		refreshGetUsedMemory();

		pbWidget.setProgressChangeListener(this);
		// 设置进度
		pbWidget.setPercent(getPercentOfUsedMemory(totalMemory, usedMemory));
		pbWidget.setPercent(getPercentOfUsedMemory(totalMemory, usedMemory));
	}

	private void setListener() {
		setOnClickListener(this);
	}

	private void refreshGetUsedMemory() {
		// Total is read first because getUsedMemory subtracts from the totalMemory field.
		totalMemory = memoryUtil.getTotalMemory(mContext);
		usedMemory = getUsedMemory();
	}

	/**
	 * 支持多分辨率
	 */
	private void supportMultipleScreen() {
		// Runs ahead of the width and height getters below; its return value is not used.
		Utilities.getDesktopIconSize(mContext);
		// The cast needs the container's parent to be a LinearLayout; any other parent type throws
		// ClassCastException.
		LayoutParams pbParams = (LayoutParams) rlPbContainer.getLayoutParams();
		pbParams.width = Utilities.getsDesktopIconWidth();
		pbParams.height = Utilities.getsDesktopIconHeight();
		rlPbContainer.setLayoutParams(pbParams);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow, so only attached widgets get
		// time-change callbacks.
		TimeChangedReceiver.addTimeChangedInterface(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TimeChangedReceiver.removeTimeChangedInterface(this);
	}

	/**
	 * 获取使用的内存
	 */
	private long getUsedMemory() {
		long avilMemory = memoryUtil.getAvailMemory(mContext);
		// Used equals total minus available, for example 2048 - 512 = 1536.
		long usedMemory = totalMemory - avilMemory;
		return usedMemory;
	}

	/**
	 * 获取使用内存的百分比
	 */
	private double getPercentOfUsedMemory(long totalMemory, long usedMemory) {
		// The cast to double comes before the division, so 1536 / 2048 gives 0.75 instead of long
		// division's 0; a total of 0 gives NaN or Infinity.
		double percent = (double) usedMemory / totalMemory;
		return percent;
	}

	/**
	 * 开始运行
	 */
	private void startRunProgress() {
		// 进度条是否在运行
		if (!pbWidget.isRunningProgress()) {
			// A new listener replaces the old one each time a run starts.
			pbWidget.setRunProgressListener(new RunningProgressbar.RunProgressListener() {
				/**
				 * 最后运行的是进度增加
				 */
				@Override
				public void lastAddProgress() {
					Log.v(TAG, "动画结束后总内存:" + totalMemory);
					// Used memory comes from the bar's final percent, not from a fresh read, for
					// example 0.6 * 2048 = 1228.
					usedMemory = (long) (pbWidget.getPercent() * totalMemory);
					Log.v(TAG, "动画结束后使用内存:" + usedMemory);
					Log.v(TAG, "动画结束后进度:" + pbWidget.getProgress());
					Log.v(TAG, "动画开始后的百分比:" + pbWidget.getPercent());
					// Only a drop counts as success; equal or higher usage shows the failure
					// toast.
					if (oldUsedMemory > usedMemory) {
						// For example, 1,572,864,000 before and 1,048,576,000 after frees
						// 524,288,000, which the toast shows as 524,288,000 / (1024 * 1024) = 500.
						long cleanMemory = oldUsedMemory - usedMemory;
						Toast.makeText(
								mContext,
								mContext.getString(R.string.widget_clean_toast_clean_successful,
										mContext.getString(com.melsarel.school.R.string.application_name), cleanMemory / (1024 * 1024)),
								Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(mContext, R.string.widget_clean_toast_clean_fail, Toast.LENGTH_SHORT).show();
					}
				}

				/**
				 * 最后运行的是进度减少
				 */
				@Override
				public void lastMinusProgress() {
					// 清理内存
					memoryUtil.cleanMemory();
					// 获取清理后的最新内存
					totalMemory = memoryUtil.getTotalMemory(mContext);
					// Values are re-read after cleaning, and the bar gets the post-clean percent.
					usedMemory = getUsedMemory();
					pbWidget.resetProgressBeforeRunProgress(getPercentOfUsedMemory(totalMemory, usedMemory));
				}
			});
			totalMemory = memoryUtil.getTotalMemory(mContext);
			// The starting figure is also bar percent times total, so the before and after values
			// are derived the same way.
			oldUsedMemory = (long) (pbWidget.getPercent() * totalMemory);
			int progress = pbWidget.getProgress();
			Log.v(TAG, "动画开始前总内存:" + totalMemory);
			Log.v(TAG, "动画开始前使用内存:" + oldUsedMemory);
			Log.v(TAG, "动画开始前进度:" + progress);
			Log.v(TAG, "动画开始前的百分比:" + pbWidget.getPercent());
			pbWidget.startRunProgress();
		}
	}

	/**
	 * 点击事件 清理内存
	 */
	@Override
	public void onClick(View v) {
		// 进度条是否在运行 运行时不响应点击事件
		if (!pbWidget.isRunningProgress()) {
			// This guard repeats the one inside startRunProgress, so a tap while running does
			// nothing.
			startRunProgress();
		}
	}

	/**
	 * 进度改变 0~100
	 */
	@Override
	public void progressChange(int progress) {
		// Progress 42 is shown as "42%".
		tvPercent.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
	}

	@Override
	public void onTimeChanged(Context context, Intent intent) {
		// The refresh is skipped while the bar animates, so time ticks do not move the bar
		// mid-run.
		if (pbWidget != null && !pbWidget.isRunningProgress()) {
			refreshGetUsedMemory();
			pbWidget.setPercent(getPercentOfUsedMemory(totalMemory, usedMemory));
		}
	}

	/**
	 * Passes the long press to the Launcher. This needs mContext to be a Launcher, and returning
	 * false leaves the event unconsumed.
	 */
	class BtnOnLongClick implements OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			((Launcher) mContext).onLongClick(WidgetClean.this);
			return false;
		}
	}
}

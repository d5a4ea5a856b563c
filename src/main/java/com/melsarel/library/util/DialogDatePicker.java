package com.melsarel.library.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：可限制只能选择今天起若干天内的日期(yyyy-MM-dd)
 */
public class DialogDatePicker extends Dialog {

	public interface OnConfirmListener {
		/** 确认选择的日期 */
		public void onConfirmCall(String selectDate);

		/** 选择超出范围时重置到的日期 */
		public void onResetCall(String willResetDate);
	}

	public static class DialogDatePickerConfig {
		String title;
		String btnConfirmContent;
		String btnCancelContent;
		/** 相对今天可选的天数，负数为往前，0为不限制 */
		int limitedIntervalDay;
		OnConfirmListener onConfirmListener;
		Toast toastWhenLimitDay;

		public DialogDatePickerConfig setTitle(String title) {
			this.title = title;
			return this;
		}

		public DialogDatePickerConfig setBtnConfirmContent(String content) {
			this.btnConfirmContent = content;
			return this;
		}

		public DialogDatePickerConfig setBtnCancelContent(String content) {
			this.btnCancelContent = content;
			return this;
		}

		public DialogDatePickerConfig setLimitedIntervalDay(int day) {
			this.limitedIntervalDay = day;
			return this;
		}

		public DialogDatePickerConfig setOnConfirmListener(OnConfirmListener listener) {
			this.onConfirmListener = listener;
			return this;
		}

		public DialogDatePickerConfig setToastWhenLimitDay(Toast toast) {
			this.toastWhenLimitDay = toast;
			return this;
		}
	}

	private final DialogDatePickerConfig config;
	private final DatePicker datePicker;

	public DialogDatePicker(Context context, DialogDatePickerConfig config) {
		super(context);
		this.config = config;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText(config.title);
		root.addView(title);
		datePicker = new DatePicker(context);
		root.addView(datePicker);
		LinearLayout buttons = new LinearLayout(context);
		Button confirm = new Button(context);
		confirm.setText(config.btnConfirmContent);
		Button cancel = new Button(context);
		cancel.setText(config.btnCancelContent);
		buttons.addView(confirm);
		buttons.addView(cancel);
		root.addView(buttons);
		setContentView(root);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void onConfirm() {
		Calendar selected = Calendar.getInstance();
		selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		Calendar today = Calendar.getInstance();
		Calendar bound = Calendar.getInstance();
		bound.add(Calendar.DATE, config.limitedIntervalDay);
		String strSelected = format(selected);
		Calendar reset = null;
		if (config.limitedIntervalDay < 0 && strSelected.compareTo(format(bound)) < 0) {
			reset = bound;
		} else if (config.limitedIntervalDay < 0 && strSelected.compareTo(format(today)) > 0) {
			reset = today;
		} else if (config.limitedIntervalDay > 0 && strSelected.compareTo(format(bound)) > 0) {
			reset = bound;
		} else if (config.limitedIntervalDay > 0 && strSelected.compareTo(format(today)) < 0) {
			reset = today;
		}
		if (reset != null) {
			if (config.toastWhenLimitDay != null) {
				config.toastWhenLimitDay.show();
			}
			datePicker.updateDate(reset.get(Calendar.YEAR), reset.get(Calendar.MONTH), reset.get(Calendar.DAY_OF_MONTH));
			if (config.onConfirmListener != null) {
				config.onConfirmListener.onResetCall(format(reset));
			}
			return;
		}
		dismiss();
		if (config.onConfirmListener != null) {
			config.onConfirmListener.onConfirmCall(strSelected);
		}
	}

	private static String format(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}
}

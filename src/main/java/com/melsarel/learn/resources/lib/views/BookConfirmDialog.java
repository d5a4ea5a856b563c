package com.melsarel.learn.resources.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;

/**
 * 确认对话框: 左按钮交给配置的监听器（由它关闭对话框）, 右按钮取消
 */
public class BookConfirmDialog extends Dialog {

	public BookConfirmDialog(Context context, DialogConfirmConfig config) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_dialog_confirm);
		((TextView) findViewById(R.id.tv_book_dialog_confirm_title)).setText(config.title);
		((TextView) findViewById(R.id.tv_book_dialog_confirm_message)).setText(config.message);
		findViewById(R.id.btn_book_dialog_confirm_left).setOnClickListener(config.onClickListener);
		findViewById(R.id.btn_book_dialog_confirm_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 对话框的标题、内容和确认按钮的监听器
	 */
	public static class DialogConfirmConfig {
		String title;
		String message;
		View.OnClickListener onClickListener;

		public DialogConfirmConfig(String title, String message, View.OnClickListener onClickListener) {
			this.title = title;
			this.message = message;
			this.onClickListener = onClickListener;
		}
	}
}

package com.melsarel.base.utils.component;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框
 */
public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context) {
		return getProgressDialog(context, null);
	}

	/**
	 * 显示可取消的进度对话框
	 */
	public static ProgressDialog getProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg == null ? "请稍候..." : msg);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示不可取消的进度对话框
	 */
	public static ProgressDialog getProgressDialogCancelIsFalse(Context context, String msg) {
		ProgressDialog dialog = getProgressDialog(context, msg);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 界面未结束时关闭对话框
	 */
	public static void dismissProgressDialog(Activity activity, Dialog dialog) {
		if (dialog != null && dialog.isShowing() && (activity == null || !activity.isFinishing())) {
			dialog.dismiss();
		}
	}
}

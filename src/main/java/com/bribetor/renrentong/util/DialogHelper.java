package com.bribetor.renrentong.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bribetor.renrentong.R;

/**
 * 加载中对话框(同一时间只有一个)
 */
public class DialogHelper {
	private static Dialog loadingDialog;

	public static Dialog createLoadingDialog(Context context, String msg) {
		cancelDialog();
		View v = LayoutInflater.from(context).inflate(R.layout.yxt_loading_dialog, null);
		((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}

	public static void cancelDialog() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}
}

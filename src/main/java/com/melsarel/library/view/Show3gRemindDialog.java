/*
 * Shows a warning dialog when the device is on a mobile data connection, unless the stored
 * reminded flag in LibConstantSharedPreference is already set. show3GNetDialog checks that flag
 * and the network type, then builds the dialog. The inner click listener works through the dialog
 * and checkbox fields filled in while the dialog is built, so those fields must be set before any
 * button can be tapped. The left button saves the checkbox state as the new flag, and the right
 * button calls exit on the application instance.
 */
package com.melsarel.library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.library.LibApplication;
import com.melsarel.library.R;
import com.melsarel.library.util.LibConstantSharedPreference;

public class Show3gRemindDialog {
	
	/**
	 * Filled by show3GNetConfirmDialog and read by the listener when the left button is tapped;
	 * each new dialog replaces it.
	 */
	private CheckBox cbRemind3G;
	/**
	 * Shared with the listener so either button can dismiss the dialog it belongs to.
	 */
	private Dialog mDialogConfirm;
	
	public void show3GNetDialog(Context context){
		// network type 2: mobile data connection
		if (!LibConstantSharedPreference.getLoginReminded(context) && NetWorkUtil.getNetType(context)==2) {
			show3GNetConfirmDialog(context);
		}
	}
	
	private void show3GNetConfirmDialog(Context context){
		LayoutInflater  mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewDialog = mLayoutInflater.inflate(R.layout.dialog_3g_remind, null);

		mDialogConfirm = new Dialog(context, R.style.transparentDialogTheme);
		// Integer division truncates before scaling, so a 1085px screen gives 108*9 = 972px.
		int width = ScreenUtil.getScreenWidth(context)/10*9;
		mDialogConfirm.setContentView(viewDialog, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView txtDialogConfirmTitle = (TextView) viewDialog.findViewById(R.id.txt_dialog_confirm_title);
		TextView txtDialogConfirmMessage = (TextView) viewDialog.findViewById(R.id.txt_dialog_confirm_message);
		cbRemind3G = (CheckBox) viewDialog.findViewById(R.id.cb_3g_not_remind);
		// Seeded from the stored flag; since this method runs only after show3GNetDialog found the
		// flag false, the box starts unchecked.
		cbRemind3G.setChecked(LibConstantSharedPreference.getLoginReminded(context));
		Button btnDialogConfirmLeft = (Button) viewDialog.findViewById(R.id.btn_dialog_confirm_left);
		Button btnDialogConfirmRight = (Button) viewDialog.findViewById(R.id.btn_dialog_confirm_right);
		
		txtDialogConfirmTitle.setText(context.getString(R.string.str_tip));
		txtDialogConfirmMessage.setText(context.getString(R.string.str_3g_network_tip,context.getString(R.string.str_green_type)));
		
		// Both buttons share one listener class, which tells them apart by view id.
		btnDialogConfirmLeft.setOnClickListener(new WidgetOnClickListener(context));
		btnDialogConfirmRight.setOnClickListener(new WidgetOnClickListener(context));
		
		mDialogConfirm.show();
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{
		
		private Context mContext;
		
		public WidgetOnClickListener(Context context){
			mContext = context;
		}
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_dialog_confirm_left) {
				mDialogConfirm.dismiss();
				
				// Persisting the checkbox value means a ticked box stops show3GNetDialog from
				// showing the dialog again.
				LibConstantSharedPreference.setLoginReminded(mContext, cbRemind3G.isChecked());
			} else if (v.getId() == R.id.btn_dialog_confirm_right) {
				mDialogConfirm.dismiss();
				
				// Dismissed first, so the dialog does not outlive the exit call.
				LibApplication.getInstance().exit();
				
			}
		}
		
	}
}

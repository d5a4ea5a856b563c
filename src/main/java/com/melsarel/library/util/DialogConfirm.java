/*
 * Builds a two-button confirmation dialog from a DialogConfirmConfig. The constructor inflates a
 * layout at nine tenths of the screen width, fills in the title, an HTML-formatted message and
 * optional button labels, and wires the left button to the caller's submit listener. The right
 * button runs the caller's cancel listener when one is given, and otherwise a built-in listener
 * that only dismisses the dialog. The config is read once, at construction, so changing it later
 * does not affect a dialog that already exists.
 */
package com.melsarel.library.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.R;

/**
 * 
 * <b>功   能：</b>公共确认对话框 <br>
 * <b>类   名：</b>DialogConfirm <br>
 */
public class DialogConfirm extends Dialog {

	public DialogConfirm(Context context , DialogConfirmConfig dialogConfirmConfig) {
		super(context,R.style.transparentDialogTheme);
		
		initViews(context , dialogConfirmConfig);
	}
	
	private void initViews(Context context , DialogConfirmConfig dialogConfirmConfig){
		
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
    	View view = mLayoutInflater.inflate(R.layout.dialog_confirm, null);
    	// Integer division runs before the multiplication, so a 1080-pixel screen gives 108 * 9 =
    	// 972, and a 1085-pixel screen also gives 972.
    	int width = ScreenUtil.getScreenWidth(getContext()) / 10 * 9;
    	setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

    	TextView txtDialogConfirmTitle = (TextView)view.findViewById(R.id.txt_dialog_confirm_title);
    	TextView txtDialogConfirmMessage = (TextView)view.findViewById(R.id.txt_dialog_confirm_message);
    	Button btnDialogConfirmLeft = (Button)view.findViewById(R.id.btn_dialog_confirm_left);
    	Button btnDialogConfirmRight = (Button)view.findViewById(R.id.btn_dialog_confirm_right);
    	
    	// A label replaces the layout's text only when StringUtil.isEmpty reports it as non-empty;
    	// otherwise the button keeps the text from the layout.
    	if(!StringUtil.isEmpty(dialogConfirmConfig.leftButtonText)){
    		btnDialogConfirmLeft.setText(dialogConfirmConfig.leftButtonText);
    	}
    	
    	if(!StringUtil.isEmpty(dialogConfirmConfig.rightButtonText)){
    		btnDialogConfirmRight.setText(dialogConfirmConfig.rightButtonText);
    	}

    	txtDialogConfirmTitle.setText(dialogConfirmConfig.title);
    	// The message is parsed as HTML, so any tags in it are rendered as styling rather than
    	// shown as literal text.
    	txtDialogConfirmMessage.setText(Html.fromHtml(dialogConfirmConfig.message));
    	// The submit listener is attached as given, so the dialog stays open after a left click
    	// unless that listener dismisses it.
    	btnDialogConfirmLeft.setOnClickListener(dialogConfirmConfig.onSubmitClickListener);
    	// A caller-supplied cancel listener replaces the default, so the dialog then closes only
    	// if that listener calls dismiss.
    	if(dialogConfirmConfig.onCancelClickListener == null){
    		btnDialogConfirmRight.setOnClickListener(onCancelClickListener);
    	}else{
    		btnDialogConfirmRight.setOnClickListener(dialogConfirmConfig.onCancelClickListener);
    	}
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when initViews assigns it.
	 */
	private View.OnClickListener onCancelClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			
		}
	} ;
	
	/**
	 * Holds the dialog's settings. The cancel listener can be set only through a constructor
	 * argument, and any field that is not passed stays null.
	 */
	public static class DialogConfirmConfig{
		String title;
		String message;
		String rightButtonText;
		String leftButtonText;
		View.OnClickListener onSubmitClickListener;
		View.OnClickListener onCancelClickListener;
		
		public DialogConfirmConfig(String title ,   String message ,  View.OnClickListener onSubmitClickListener ){
			this.title = title;
			this.message = message;
			this.onSubmitClickListener = onSubmitClickListener;
		}
		
		public DialogConfirmConfig(String title ,   String message ,  View.OnClickListener onSubmitClickListener ,  View.OnClickListener onCancelClickListener){
			this.title = title;
			this.message = message;
			this.onSubmitClickListener = onSubmitClickListener;
			this.onCancelClickListener = onCancelClickListener;
		}
		
		public DialogConfirmConfig(String title ,   String message ,  View.OnClickListener onSubmitClickListener ,  View.OnClickListener onCancelClickListener,
				String leftButtonText , String rightButtonText){
			this.title = title;
			this.message = message;
			this.onSubmitClickListener = onSubmitClickListener;
			this.onCancelClickListener = onCancelClickListener;
			this.leftButtonText = leftButtonText;
			this.rightButtonText = rightButtonText;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
			this.onSubmitClickListener = onSubmitClickListener;
		}

		public void setLeftButtonText(String leftButtonText) {
			this.leftButtonText = leftButtonText;
		}

		public void setRightButtonText(String rightButtonText) {
			this.rightButtonText = rightButtonText;
		}

	}
	
}

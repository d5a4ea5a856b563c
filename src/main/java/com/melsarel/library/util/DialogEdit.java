/*
 * Shows a text-input dialog built from a DialogEditConfig. The constructor inflates the layout,
 * then fills in the title, initial text, hint and optional text size, then attaches the listeners;
 * the later steps depend on the view fields the first step assigns. A clear icon shows only while
 * the field holds text, kept in step by a TextWatcher, and tapping it empties the field. The right
 * button dismisses the dialog unless the caller supplies a cancel listener, and the caller's code
 * can read the entered text through getNewInputText.
 */
package com.melsarel.library.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.R;

/**
 * 
 * <b>功   能：</b>公共输入对话框 <br>
 * <b>类   名：</b>DialogEdit <br>
 */
public class DialogEdit extends Dialog {
	
	/**
	 * These views are assigned in setView and stay null until then, so setValue and setListener
	 * must not run before it.
	 */
	private EditText mEditDialogConfirmMessage;
	private ImageView mImgEditDialogClear;
	private Button mBtnDialogConfirmLeft, mBtnDialogConfirmRight;
	private TextView mTxtDialogConfirmTitle;

	public DialogEdit(Context context , DialogEditConfig dialogConfirmConfig) {
		super(context,R.style.transparentDialogTheme);
		
		setView(context);
		
		setValue(dialogConfirmConfig);
		
		setListener(dialogConfirmConfig);
	}
	
	private void setView(Context context){
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
    	View view = mLayoutInflater.inflate(R.layout.dialog_edit, null);
    	// The width uses the same integer arithmetic as elsewhere: a 720-pixel screen gives 72 * 9
    	// = 648.
    	int width = ScreenUtil.getScreenWidth(getContext()) / 10 * 9;
    	setContentView(view, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

    	mTxtDialogConfirmTitle = (TextView)view.findViewById(R.id.txt_dialog_edit_title);
    	mEditDialogConfirmMessage = (EditText)view.findViewById(R.id.edit_dialog_edit);
    	mBtnDialogConfirmLeft = (Button)view.findViewById(R.id.btn_dialog_edit_left);
    	mBtnDialogConfirmRight = (Button)view.findViewById(R.id.btn_dialog_edit_right);
    	mImgEditDialogClear = (ImageView)view.findViewById(R.id.img_edit_dialog_clear);
	}
	
	private void setValue(DialogEditConfig dialogEditConfig){
		mTxtDialogConfirmTitle.setText(dialogEditConfig.title);
		mEditDialogConfirmMessage.setText(dialogEditConfig.oldString);
		mEditDialogConfirmMessage.setHint(dialogEditConfig.hint);
		
		// The watcher is added after the initial setText, so it does not fire for the starting
		// text; that is why the icon's visibility is set by hand just below.
		mEditDialogConfirmMessage.addTextChangedListener(editTextWatcher);
		
		if (!StringUtil.isEmpty(dialogEditConfig.oldString)) {
			mImgEditDialogClear.setVisibility(View.VISIBLE);
		} else {
			mImgEditDialogClear.setVisibility(View.GONE);
		}
		
		// A value of 0 keeps the layout's text size; any other value goes to setTextSize(float),
		// which takes scaled pixels.
		if(dialogEditConfig.textSize != 0){
			mEditDialogConfirmMessage.setTextSize(dialogEditConfig.textSize);
		}
	}
	
	private void setListener(DialogEditConfig dialogEditConfig){
		mBtnDialogConfirmLeft.setOnClickListener(dialogEditConfig.onSubmitClickListener);
    	if(dialogEditConfig.onCancelClickListener == null){
    		mBtnDialogConfirmRight.setOnClickListener(onClickListener);
    	}else{
    		mBtnDialogConfirmRight.setOnClickListener(dialogEditConfig.onCancelClickListener);
    	}
    	
    	// The clear icon shares the default listener with the right button, and onClick tells them
    	// apart by view id.
    	mImgEditDialogClear.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.img_edit_dialog_clear){
				// Emptying the field triggers afterTextChanged, which then hides the clear icon.
				mEditDialogConfirmMessage.setText(null);
			} else if(v.getId() == R.id.btn_dialog_edit_right){
				dismiss();
			}
		}
	};
	
	private TextWatcher editTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// This runs after every edit, including the clear icon's setText(null), so the icon
			// always shows whether any text remains.
			if (!StringUtil.isEmpty(mEditDialogConfirmMessage.getText().toString())) {
				mImgEditDialogClear.setVisibility(View.VISIBLE);
			} else {
				mImgEditDialogClear.setVisibility(View.GONE);
			}
		}
	};
	
	
	public static class DialogEditConfig{
		String title;
		String oldString;
		String hint;
		int textSize;
		View.OnClickListener onSubmitClickListener;
		View.OnClickListener onCancelClickListener;
		
		public DialogEditConfig(String title , String message, String hint ,  View.OnClickListener onSubmitClickListener ){
			// The shorter constructors chain to the full one, passing no cancel listener and a
			// text size of 0, which means the default size.
			this(title, message, hint, onSubmitClickListener, null, 0);
		}
		
		public DialogEditConfig(String title , String message, String hint, View.OnClickListener onSubmitClickListener,
				View.OnClickListener onCancelClickListener){
			this(title, message, hint, onSubmitClickListener, onCancelClickListener, 0);
		}
		
		public DialogEditConfig(String title , String message, String hint, View.OnClickListener onSubmitClickListener,
				View.OnClickListener onCancelClickListener, int textSize){
			this.title = title;
			this.oldString = message;
			this.hint = hint;
			this.onSubmitClickListener = onSubmitClickListener;
			this.onCancelClickListener = onCancelClickListener;
			this.textSize = textSize;
		}
	}
	
	/**
	 * Returns the field's text at the moment of the call; the dialog stays open after a submit
	 * click unless the submit listener closes it.
	 */
	public String getNewInputText() {
		return mEditDialogConfirmMessage.getText().toString();
	}
}

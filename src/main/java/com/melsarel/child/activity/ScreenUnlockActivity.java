/*
 * Takes the child password on a lock screen through an in-app keyboard and, when it matches, lifts
 * the lock. Setup runs setView, setValue and setListener in that order, and setValue suppresses
 * the system soft keyboard and shows the custom one. Submit checks the input with PasswordUtil; on
 * success it unlocks the time strategy, clears the stored lock flag, reports the status and sends
 * a broadcast, and on failure only the tip text changes. Cancel clears the field and closes the
 * screen.
 */
package com.melsarel.child.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.control.DeviceStatusControl;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.KeyBoardUtil;
import com.melsarel.child.util.PasswordUtil;

import java.lang.reflect.Method;

public class ScreenUnlockActivity extends ScreenLockBaseActivity{

	private Button mBtnSubmit;
	private Button mBtnCancle;
	private EditText mEditPassword;
	private TextView mTvTip;
	
	private KeyBoardUtil mKeyBoardUtil;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_unlock);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){
		mBtnSubmit = (Button)this.findViewById(R.id.btn_dialog_edit_left);
		mBtnCancle = (Button)this.findViewById(R.id.btn_dialog_edit_right);
		mEditPassword = (EditText)this.findViewById(R.id.edit_dialog_edit);
		mTvTip = (TextView)this.findViewById(R.id.tv_tip);
		// The custom keyboard is bound to the password field, so its keys type into that field.
		mKeyBoardUtil = new KeyBoardUtil(this, mEditPassword);
	}
	
	private void setValue(){
		mEditPassword.requestFocus();
		// On API level 10 and below, removing the input type keeps the system keyboard from
		// opening; on newer levels the window hides it and focus is told not to show it.
		if(Build.VERSION.SDK_INT <= 10){
			mEditPassword.setInputType(InputType.TYPE_NULL);
		}else{
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {  
            	Class<EditText> cls = EditText.class;  
            	Method setSoftInputShownOnFocus;
            	// Looked up by reflection rather than called directly; if the lookup or call
            	// fails, the exception is only printed and setup carries on to show the custom
            	// keyboard.
            	setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            	setSoftInputShownOnFocus.setAccessible(true);  
            	setSoftInputShownOnFocus.invoke(mEditPassword, false);  
            } catch (Exception e) {
            	e.printStackTrace();
            }  
		}
		mKeyBoardUtil.showKeyboard();
	}
	
	private void setListener(){
		mBtnSubmit.setOnClickListener(onClickListener);
		mBtnCancle.setOnClickListener(onClickListener);
		mEditPassword.setLongClickable(false);
		//重定义EditText的onTouch监听，为了处于屏幕锁定时，用户点击解锁编辑框自动弹出键盘
		mEditPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mKeyBoardUtil.showKeyboard();
				// Returning false lets the EditText still handle the touch itself, such as taking
				// focus, after the custom keyboard is shown.
				return false;
			}
		});
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId() == R.id.btn_dialog_edit_right){
				ChildCommonUtil.hideSoftInputMethod(ScreenUnlockActivity.this, mEditPassword);
				// Clearing the text before finishing leaves no typed password behind in the field.
				mEditPassword.setText(null);
				finish();
			} else if(v.getId() == R.id.btn_dialog_edit_left){
				String inputPassword = mEditPassword.getText().toString();
				if(PasswordUtil.checkChildPwd(ScreenUnlockActivity.this, inputPassword, "yyyyMMddHH", null)){
					// On a match the steps run in this order: system input hidden, lock lifted,
					// stored lock flag cleared, unlock reported, then the broadcast sent.
					ChildCommonUtil.hideSoftInputMethod(ScreenUnlockActivity.this, mEditPassword);
					TimeStrategy.getInstance().manuallyUnlock(ScreenUnlockActivity.this);
					ChildConstantSharedPreference.setExecuteLock(v.getContext(), false);
					DeviceStatusControl.reportManuallyUnlockStatus(ScreenUnlockActivity.this);
					Intent intent = new Intent("com.pelmetia.txtw_lib.unluck");
					sendBroadcast(intent);
				}else{
					// A wrong password leaves the typed text in place and only shows the error
					// tip.
					mTvTip.setText(getResources().getString(R.string.str_password_error));
				}
			}
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the custom keyboard is up, any key press, Back included, only hides it and is
		// consumed; otherwise the key gets the default handling.
		if (mKeyBoardUtil.getVisibility() == View.VISIBLE) {
			mKeyBoardUtil.hideKeyboard();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	
	
	
}

/*
 * Handles sign-up by phone number: the user enters a number, requests a verification code, types
 * the code and the password twice, then confirms. A resource-defined phoneType selects the number
 * rule that both the input hint and the code request use. Requesting a code hands the number and a
 * fresh six-digit value to the static verifyCodeControl. On confirm, the typed number must match
 * the one that control last received, the password must pass RegisteredControl, and the typed code
 * must match before registering. Meanwhile a scheduled task cycles three banner images every three
 * seconds through a main-thread Handler, and finish and onDestroy stop it.
 */
package com.melsarel.library.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.control.RegisteredControl;
import com.melsarel.library.control.VerifyCodeControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用户注册
 */
public class RegisteredActivity extends ValidCodeActivity{
	
	private ImageView imgTitleBarBack;
	private TextView tvTitleBarTitle;
	
	private EditText editTel;
    private ImageView image;
	private EditText editValidCode;
    private EditText editPassword;    
    private EditText editConfirmPassword;
    
    private Button btnValidCode; // 获取验证码
    private Button btnConfirm;          // 确认


    private String username;
    
    /**
     * Read from a string resource: 1, 2 and 3 each select a carrier-specific number check, and any
     * other value accepts any cellphone number.
     */
    private Integer phoneType ; // 客户端支持的号码
    private String inputHint;
    
    private String omeType;
    private int type;
	
	/**验证码类**/
	public static VerifyCodeControl verifyCodeControl;
	
	//图片
	private int index;
	private ScheduledFuture<?> changeImageScheduled;
	
	private Integer[] images ={		
			R.drawable.registered_ad00,
			R.drawable.registered_ad01,
			R.drawable.registered_ad02,
	};
	private ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(2);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.registered_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
        
        setView();
        setValue();
        changeImageHandler();
 
    }
	
	private void setView() {
		imgTitleBarBack = (ImageView)findViewById(R.id.img_title_bar_main_back);
		tvTitleBarTitle = (TextView)findViewById(R.id.txt_title_bar_main_title);
		
		editTel = (EditText)findViewById(R.id.edit_tel);
		image = (ImageView)findViewById(R.id.image);
		editValidCode = (EditText)findViewById(R.id.edit_valid_code);
		editPassword = (EditText)findViewById(R.id.edit_password);
		editConfirmPassword = (EditText)findViewById(R.id.edit_confirm_password);
		btnValidCode = (Button)findViewById(R.id.btn_valid_code);
		btnConfirm = (Button)findViewById(R.id.btn_confirm);
		// listener is inherited; getListener hands this same instance back through the
		// ValidCodeActivity override.
		listener = new WidgetOnClickListener();
		
		//给组件添加监听器
		imgTitleBarBack.setOnClickListener(listener);
		btnValidCode.setOnClickListener(listener);
		btnConfirm.setOnClickListener(listener);
		
		//标题
		tvTitleBarTitle.setText(getString(R.string.str_title_registered));
		
		//实例化验证码对象
		verifyCodeControl = new VerifyCodeControl(this);

	}

	private void setValue()  {
		//客户端支持的号码
		phoneType = Integer.valueOf(getString(R.string.str_phone_type));
		inputHint = getHintString();
		editTel.setHint(inputHint);
		
	}
	
	private String getHintString(){
		
		String str = "";
		if(phoneType == 3){
			//联通	
			str = getString(R.string.str_input_liantong);
		}else if(phoneType == 2){
			//移动
			str = getString(R.string.str_input_yidong);
		}else if(phoneType == 1){
			//电信
			str = 	getString(R.string.str_input_dianxin);
		}else{
			//不限制
			str = getString(R.string.str_input_all);
		}
		
		return str;
	}
	
	/**
	 * Built fresh on each call from the current inputs, so the name and password reflect what is
	 * typed at that moment.
	 */
	private UserEntity getUserEntity(){
		UserEntity user = new UserEntity();
		user.setUserName(editTel.getText().toString());
		user.setPassword(editPassword.getText().toString());
		user.setType(OemConstantSharedPreference.getOemType(this));;
		return user;
	}
	
	/**
	 * Runs on a pool thread, so it only posts index as a message and the view is changed in the
	 * handler; index grows by one per run, so runs 0, 1, 2, 3 show images 0, 1, 2, 0.
	 */
	protected Runnable changeImageRunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = index;
			handler.sendMessage(message);
			index++;
		}
	};
	
    @SuppressLint("HandlerLeak") 
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			 // The modulo keeps the index within the three images; for example, message 7 shows
			 // images[1].
			 image.setImageResource(images[msg.what % 3 ]);
        }
    };
    
	/**
	 * These ValidCodeActivity overrides all act on the verify-code button or on the shared
	 * listener.
	 */
	@Override
	public View.OnClickListener getListener() {
		return listener;
	}
	@Override
	public void setBtnText(String str) {
		btnValidCode.setText(str);
	}
	@Override
	public void setBtnListener(View.OnClickListener listener) {
		btnValidCode.setOnClickListener(listener);
	}
	@Override
	public void setBtnBackground(int id) {
		btnValidCode.setBackgroundResource(id);
	}
	public String getPwdInput(){
		return editPassword.getText().toString();
	}
	public String getConfirmInput(){
		return editConfirmPassword.getText().toString();
	}
	public void clearPwdInput(){
		editPassword.setText("");
	}
	public void clearConfirmInput(){
		editConfirmPassword.setText("");
	}
	private String getVerifyCodeInput(){
		return editValidCode.getText().toString();
	}
	
	
	private void changeImageHandler(){
		//每隔3秒执行一次
		changeImageScheduled = scheduled.scheduleAtFixedRate(changeImageRunnable, 0, 3, TimeUnit.SECONDS);
	}
	@Override
	public void finish() {
		super.finish();
		// finish stops the timer as soon as the screen closes; onDestroy repeats the same steps
		// because an activity can be destroyed without finish, and shutting down or cancelling
		// twice has no further effect.
		if (scheduled != null){
			scheduled.shutdown();
		}
		
		if (changeImageScheduled != null){
			changeImageScheduled.cancel(true);
		}	
	}
	@Override
	protected void onDestroy() {
		if (changeImageScheduled != null){
			changeImageScheduled.cancel(true);
		}
		if (scheduled != null){
			scheduled.shutdown();
		}
		// Drops any image messages still queued, so none reach the view after destruction.
		handler.removeCallbacksAndMessages(null);
		verifyCodeControl = null;
		super.onDestroy();
	}
	private class WidgetOnClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_valid_code){
				username = getUserEntity().getUserName();
				// When isNullOrInfiniteEmpty rejects the number, the hint is shown instead of
				// requesting a code.
				if(!StringUtil.isNullOrInfiniteEmpty(username)){
					if (phoneType == 3){
						//联通
						if(StringUtil.isCUQCellPhone(username)){
							// Each branch generates a new six-digit code and passes it with the
							// number to verifyCodeControl, which the confirm step later compares
							// against.
							verifyCodeControl.uploadVerifyCode(RegisteredActivity.this, username, String.valueOf(StringUtil.random6Num()));
						}else{
							ToastUtil.ToastLengthLong(RegisteredActivity.this, inputHint);
						}
					}else if(phoneType == 2){
						//移动
						if(StringUtil.isMobileCellPhone(username)){
							verifyCodeControl.uploadVerifyCode(RegisteredActivity.this, username, String.valueOf(StringUtil.random6Num()));
						}else{
							ToastUtil.ToastLengthLong(RegisteredActivity.this, inputHint);
						}
					}else if(phoneType == 1){
						//电信
						if(StringUtil.isCTCellphone(username)){
							verifyCodeControl.uploadVerifyCode(RegisteredActivity.this, username, String.valueOf(StringUtil.random6Num()));
						}else{
							ToastUtil.ToastLengthLong(RegisteredActivity.this, inputHint);
						}
					}else{
						//不限制提交上去
						if(StringUtil.isCellphone(username)){
							verifyCodeControl.uploadVerifyCode(RegisteredActivity.this, username, String.valueOf(StringUtil.random6Num()));		
						}else{
							ToastUtil.ToastLengthLong(RegisteredActivity.this, inputHint);
						}
						
					}			
				}else{
					ToastUtil.ToastLengthLong(RegisteredActivity.this, inputHint);
				}
				
			}
			if (v.getId() == R.id.btn_confirm){
					username = editTel.getText().toString();

					
					if(!StringUtil.isEmpty(username)){
						// The number must equal the one the code was sent to; editing it after
						// requesting a code shows the "phone changed" message.
						if(username.equals(verifyCodeControl.getPhoneNum())){
							//判断密码通过后，确保验证码输入正确
							if(new RegisteredControl(RegisteredActivity.this).thePwdLengthFitOurStandard()){
								if(verifyCodeControl.getVerifyCode().equals(getVerifyCodeInput())){
									// getUserEntity reads the fields again, so registration uses
									// exactly what is on screen at this click.
									new RegisteredControl(RegisteredActivity.this).registered(RegisteredActivity.this, getUserEntity());
								}else{
									ToastUtil.ToastLengthLong(RegisteredActivity.this, getString(R.string.str_input_verifycode_wrong));
								}
							}							
						}else{
							ToastUtil.ToastLengthLong(RegisteredActivity.this, getString(R.string.str_registered_phone_changed));
						}
					}else{
						ToastUtil.ToastLengthLong(RegisteredActivity.this, inputHint);
					}
						
			}else if (v == imgTitleBarBack){
				//注册返回
				RegisteredActivity.this.finish();
			}
		}
		
	}


	
	
}

/*
 * Registers an account by phone number and verification code. Tapping the code button validates
 * the number and asks RegisterControl to send a code. The outcome returns through
 * mSendVerifyCodeResult, which stores the number and code, starts a 60-second countdown on the
 * button and schedules the code to expire after three minutes. Incoming SMS text is copied into
 * the code field through a listener that is set on ParentSmsManagerReceiver in setValue and
 * cleared in onDestroy. Tapping register checks the number, then the code, then that the number is
 * unchanged since sending, then the license checkbox, before calling RegisterControl.register.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.control.RegisterControl;
import com.melsarel.library.receiver.ParentSmsManagerReceiver;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    
    /**
     * These are the Handler message types: one fires for each countdown second, the other marks
     * the stored code as expired.
     */
    private final int WHAT_TIME_TICK_SECOND = 1;  //倒计时
    private final int WHAT_VALID_CODE_INVALID = 2; //验证码失效通知
    private final int INITIAL_VALUE_SECOND = 60; //倒计时初始秒数
    /**
     * Sentinel written into validCode when the three-minute window ends; checkValidCode compares
     * against it to report an expired code.
     */
    private final String VALID_CODE_INVALID = "invalid";
    private ImageView imgBack;
    private TextView tvTitle;
    private EditText mEditUsername;   //账号
    private EditText mEditValidCode;   //验证码
    private Button mBtnValidCode;     //获取验证码
    private CheckBox mCbLicense;      //选择checkbox
    private TextView mTvLicense;      //使用协议
    private Button mBtnRegister;  //立即注册
    private RegisterControl mRegisterControl;

    /**
     * Parsed from the str_phone_type resource; it selects both the hint text and the rule passed
     * to RegisterControl.checkUsername.
     */
    private int phoneType;  //号段类型
    private int second; //倒计时秒
    
    /**
     * The number and code reported by the last successful send; register refuses to go on unless
     * the typed number still equals username.
     */
    private String username;
    private String validCode;
    
    private ParentSmsManagerReceiver.SmsReceiverListener smsReceiverListener = new ParentSmsManagerReceiver.SmsReceiverListener() {
        @Override
        public void onReceiver(String smsBody) {
            // Null or empty bodies are ignored, so a blank message cannot wipe a code already in
            // the field.
            if (!StringUtil.isEmpty(smsBody)) {
            	mEditValidCode.setText(smsBody);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.register);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
        
        setView();
        setValue();
        setListener();
    }
    
    private void setView() {
        imgBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
        tvTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
        mEditUsername = (EditText) findViewById(R.id.edit_username);
        mEditValidCode = (EditText) findViewById(R.id.edit_valid_code);
        mBtnValidCode = (Button) findViewById(R.id.btn_valid_code);
        mCbLicense = (CheckBox) findViewById(R.id.cb_license);
        mTvLicense = (TextView) findViewById(R.id.tv_license);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
    }

    private void setValue() {
        tvTitle.setText(R.string.str_title_registered);
        // The control reports send outcomes to mSendVerifyCodeResult. That field is already set
        // here because field initializers run before onCreate.
        mRegisterControl = new RegisterControl(mSendVerifyCodeResult);
        // Integer.valueOf throws NumberFormatException if the resource is not a plain integer.
        phoneType = Integer.valueOf(this.getString(R.string.str_phone_type));
        mEditUsername.setHint(getHintString());
        //注册短信接收，并获取到短信内容中的验证码
        ParentSmsManagerReceiver.registerSMSReceiver(this);
        // The listener is set through a static method on the receiver class, so onDestroy must
        // clear it to stop text from reaching this finished screen.
        ParentSmsManagerReceiver.setSmsReceiverListener(smsReceiverListener);
    }
    
    private void setListener() {
        mBtnValidCode.setOnClickListener(listener);
        mBtnRegister.setOnClickListener(listener);
        mTvLicense.setOnClickListener(listener);
        imgBack.setOnClickListener(listener);
        mEditUsername.setOnFocusChangeListener(focusChangeListener);
    }

    private void sendValidCode() {
        UMengUtil.onEvent(this, this.getString(R.string.str_umeng_register_get_verify_code));
        if (checkUsername()) {
            // For the "GZDX" OEM type, the number goes to checkPhoneArea and no code is made here.
            // Every other type generates a value with StringUtil.random6String and sends it along
            // with the number.
            if("GZDX".equals(OemConstantSharedPreference.getOemType(this))) {
                mRegisterControl.checkPhoneArea(this, mEditUsername.getText().toString().trim());
            }else {
                String random6 = String.valueOf(StringUtil.random6String());
                mRegisterControl.sendVerificationCode(this, mEditUsername.getText().toString().trim(), random6);
            }
        }
    }

    private void register() {
        UMengUtil.onEvent(this, this.getString(R.string.str_umeng_register_right_now_button));
        if (checkUsername() && checkValidCode()) {
            // username is set only after a successful send. If no code was sent yet, or the field
            // was edited afterwards, this shows the phone-changed toast.
            if (!mEditUsername.getText().toString().trim().equals(username)) {
                ToastUtil.ToastLengthShort(this, this.getString(R.string.str_registered_phone_changed));
            } else if (!mCbLicense.isChecked()) {
                ToastUtil.ToastLengthShort(this, this.getString(R.string.str_read_license_tip));
            } else {
                // This registers with the stored number rather than the field text; the two are
                // equal at this point.
                mRegisterControl.register(this, username, mEditValidCode.getText().toString().trim());
            }
        }
    }

    private boolean checkUsername() {
        // This local shadows the username field: it holds the typed text, not the number a code
        // was sent to.
        String username = mEditUsername.getText().toString().trim();
        // The checks run in order: empty, then format via checkPhone, then the phoneType rule. The
        // first failure shows its toast and the method returns false.
        if (StringUtil.isEmpty(username)) {
            ToastUtil.ToastLengthShort(this, this.getString(R.string.str_input_phone_please));
        } else if (!mRegisterControl.checkPhone(username)) {
            ToastUtil.ToastLengthShort(this,this.getString(R.string.str_input_right_phone_please));
        } else if (!mRegisterControl.checkUsername(phoneType, username)) {
            ToastUtil.ToastLengthShort(this, getHintString());
        } else {
            return true;
        }
        return false;
    }
    
    private boolean checkValidCode() {
        String strValidCode = mEditValidCode.getText().toString().trim();
        if (StringUtil.isEmpty(strValidCode)) {
            ToastUtil.ToastLengthShort(this, this.getString(R.string.str_input_validcode_please));
        } else if (VALID_CODE_INVALID.equals(validCode)) {
            ToastUtil.ToastLengthShort(this, this.getString(R.string.str_input_verifycode_time_late));
        } else if("GZDX".equals(OemConstantSharedPreference.getOemType(this))) {
            return true;
        } else if (!strValidCode.equals(validCode)) {
            ToastUtil.ToastLengthShort(this, this.getString(R.string.str_input_verifycode_wrong));
        } else {
            return true;
        }
        return false;
    }
    
    private String getHintString() {
		// A phoneType of 0, or any value other than 1, 2 or 3, gives the generic hint; 1, 2 and 3
		// each pick their own string.
		return phoneType == 0 ? this.getString(R.string.str_input_all)
				: (phoneType == 3 ? this.getString(R.string.str_input_liantong)
				: (phoneType == 2 ? this.getString(R.string.str_input_yidong)
				: (phoneType == 1 ? this.getString(R.string.str_input_dianxin)
				: this.getString(R.string.str_input_all))));
	}
    
    /**
     * Each call shows the remaining seconds and reschedules itself one second later until second
     * reaches 0, then restores the button. For example, init sets 60, shows 60 and stores 59.
     * After 60 more ticks second is 0 and the button is enabled again, about 60 seconds after the
     * send.
     */
    private void onTimeTickSecond(boolean isInit) {
        if (isInit) {
            second = INITIAL_VALUE_SECOND;
        }
        if (second <= 0) {
            mBtnValidCode.setText(this.getString(R.string.str_get_valid_code));
            mBtnValidCode.setEnabled(true);
        } else {
            mBtnValidCode.setText(second + this.getString(R.string.str_get_verifycode_alert));
            mBtnValidCode.setEnabled(false);
            // The button stays disabled while counting, so a new code cannot be requested
            // mid-countdown.
            mHandler.sendEmptyMessageDelayed(WHAT_TIME_TICK_SECOND, 1000);
            second--;
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Only gaining focus records the UMengUtil event; losing focus does nothing.
                UMengUtil.onEvent(v.getContext(), v.getContext().getString(R.string.str_umeng_register_phone_edit));
            }
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_valid_code) {  //获取验证码
                sendValidCode();
            } else if (v.getId() == R.id.btn_register) { //立即注册
                register();
            } else if (v.getId() == R.id.tv_license) {    //使用协议
                Intent i = new Intent();
                Bundle path = new Bundle();
                // The license screen gets its address and title as the Bundle extras "url" and
                // "title".
                path.putString("url", OemConstantSharedPreference.getLicenceAddress(RegisterActivity.this));
                path.putString("title", RegisterActivity.this.getString(R.string.str_useragreement));
                i.putExtras(path);
                i.setClass(RegisterActivity.this, UserAgreementActivity.class);
                RegisterActivity.this.startActivity(i);
            }else if(v.getId() == R.id.img_title_bar_main_back) {
                finish(); 
            }
        }
    };
    
    @Override
    protected void onDestroy() {
        // Unregistering the receiver, clearing the listener and dropping queued messages keep SMS
        // text, countdown ticks and expiry from touching this activity after it is destroyed.
        ParentSmsManagerReceiver.unregisterSMSReceiver(this);
        ParentSmsManagerReceiver.setSmsReceiverListener(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handles both message types on the looper of the thread that constructed the activity. Expiry
     * only rewrites validCode and leaves any running countdown alone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_TIME_TICK_SECOND) {
                onTimeTickSecond(false);
            } else if (msg.what == WHAT_VALID_CODE_INVALID) {
                validCode = VALID_CODE_INVALID;
            }
        };
    };

    private RegisterControl.SendVerifyCodeResult mSendVerifyCodeResult = new RegisterControl.SendVerifyCodeResult() {
        @Override
        public void onSendComplete(Map<String, Object> result, String username, String validCode) {
            // On success, validCode is replaced only by a non-empty code, so an empty one keeps
            // whatever was stored before.
            if (RetStatus.isAccessServiceSucess(result)) {
                ToastUtil.ToastLengthShort(RegisterActivity.this, RegisterActivity.this.getString(R.string.str_valide_code_send_already));
                if (!StringUtil.isEmpty(validCode)) {
                    RegisterActivity.this.validCode = validCode;
                }
                RegisterActivity.this.username = username;
                onTimeTickSecond(true);
                // Removing a pending expiry first makes each successful send restart the
                // three-minute window, instead of letting an older timer expire the new code.
                if (mHandler.hasMessages(WHAT_VALID_CODE_INVALID)) {
                    mHandler.removeMessages(WHAT_VALID_CODE_INVALID);
                }
                // 验证码三分钟后失效
                mHandler.sendEmptyMessageDelayed(WHAT_VALID_CODE_INVALID, 180000L);
            } else {
                // The failure text is the result's "msg" entry when it is present and non-empty,
                // otherwise a generic message; result itself may be null.
                String msg = RegisterActivity.this.getString(R.string.str_operate_fail);
                if (result != null && !StringUtil.isEmpty((String)result.get("msg"))) {
                    msg = (String)result.get("msg");
                }
                ToastUtil.ToastLengthShort(RegisterActivity.this, msg);
            }
        }
    };


}

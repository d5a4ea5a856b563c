/*
 * Shows the account and password of a newly registered user and passes them on to a login screen.
 * setValue reads both values, plus an optional button label, from the intent and fills the views.
 * The experience button then builds a login intent carrying the same two extras and finishes this
 * screen.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;

/**
 * 注册成功
 */
public class RegisterSuccessActivity extends BaseActivity {
    /**
     * These keys name both the extras read here and those passed on to the login activity.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_BUTTON_TEXT = "button_text";  //如果外部直接传入了button的text，则直接显示，否则显示默认的：立即体验
    
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvAccount;  //账号
    private TextView tvPassword; //密码
    private Button btnExperience;  //立即体验

    private String username;
    private String password;
    
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_title_bar_main_back) {
                finish();
            } else if (v.getId() == R.id.btn_experience) {
                Intent i = new Intent();
                // One fixed package name maps to a login class in a different package. Any other
                // package must have its login class at its own package name plus
                // ".activity.LoginActivity", resolved by name at runtime.
                if(RegisterSuccessActivity.this.getPackageName().equals("com.pelmetia.txtw.activity")){
                	i.setClassName("com.pelmetia.txtw.activity", "com.melsarel.child.activity.LoginActivity");
                }else{
                	i.setClassName(RegisterSuccessActivity.this.getPackageName(), RegisterSuccessActivity.this.getPackageName() + ".activity.LoginActivity");
                }
                i.putExtra(KEY_USERNAME, username);
                i.putExtra(KEY_PASSWORD, password);
                StartActivityUtil.startActivity(RegisterSuccessActivity.this, i);
                // Finishing right after the start keeps this screen out of the back stack.
                RegisterSuccessActivity.this.finish();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.register_success);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
        setView();
        setValue();
        setListener();
    }
    
    private void setView() {
        imgBack = (ImageView) findViewById(R.id.img_title_bar_main_back);
        tvTitle = (TextView) findViewById(R.id.txt_title_bar_main_title);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        btnExperience = (Button) findViewById(R.id.btn_experience);
    }
    
    private void setValue() {
        tvTitle.setText(R.string.str_register_success);
        username = getIntent().getStringExtra(KEY_USERNAME);
        password = getIntent().getStringExtra(KEY_PASSWORD);
        String strButtonText = getIntent().getStringExtra(KEY_BUTTON_TEXT);
        // A missing or empty label keeps the button's default text from the layout.
        if(!StringUtil.isEmpty(strButtonText)) {
            btnExperience.setText(strButtonText);
        }
        // If either value is missing, only a failure toast is shown. The screen stays open, the
        // text views keep their layout text, and the button still forwards the missing values.
        if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            ToastUtil.ToastLengthShort(this, this.getString(R.string.str_operate_fail));
        } else {
            tvAccount.setText(username);
            tvPassword.setText(password);
        }
    }
    
    private void setListener() {
        btnExperience.setOnClickListener(listener);
        imgBack.setOnClickListener(listener);
    }

}

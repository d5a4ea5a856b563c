/*
 * Drives the forgot-password screen. It checks the new password typed into ForgetPasswordActivity,
 * sends the reset through ModifyPwdFactory in a background step, and updates the screen with the
 * result. The length check runs first and calls the match check only when the length passes; both
 * read and clear the activity's inputs through its getters and clear methods. On a ret of 0,
 * frogetPwd clears every input and stops the verify-code timer. For the JSDX OEM type it also
 * opens a confirm dialog whose listener finishes the activity held in mActivity.
 */
package com.melsarel.library.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.activity.ForgetPasswordActivity;
import com.melsarel.library.factory.ModifyPwdFactory;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordControl {
    
    /**
     * Screen whose inputs are read and cleared. Only the constructor sets it, so it must be
     * non-null before any check or post-reset step runs.
     */
    private ForgetPasswordActivity forgetPasswordActivity;
    private Activity mActivity;
    private DialogConfirm confirm;
                
    /**
     * Passed to the success dialog's config. It closes the dialog if it is still showing, then
     * finishes mActivity, which showResetPasswordSuccess assigns before the dialog is built.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (confirm != null && confirm.isShowing()) {
                confirm.dismiss();
            }
            mActivity.finish();
        }
    };
    
    public ForgetPasswordControl(ForgetPasswordActivity activity) {
        forgetPasswordActivity = activity;
    }
    
    /**
     * Works without the activity. The two lookaheads need at least one digit and one ASCII letter
     * anywhere, and the anchored .{8,16} allows 8 to 16 characters. For example, abc12345 passes,
     * abcdefgh fails for lack of a digit, and a1 fails on length. Null returns false.
     */
    public static boolean checkPassword(String passWord) {
        if (passWord == null) {
            return false;
        }
        else {
            Pattern pattern=Pattern.compile("^(?=.*\\d.*)(?=.*[a-zA-Z].*).{8,16}$");
            Matcher matcher=pattern.matcher(passWord);
             return  matcher.find();
        }
    }
    
    /**
     * Builds a new control bound to context and runs the reset on it, so the clearing after
     * success acts on that same activity.
     */
    public void resetPassword(ForgetPasswordActivity context, String currentUserName, String currentInput, String passwordInput){
        new ForgetPasswordControl(context)
        .frogetPwd(context, currentUserName, currentInput, passwordInput);
    }

    //限制密码长度fit标准
    public boolean limitPwdLengthFitOurStandard(){
        // Stays false unless the password is non-empty, 6 to 16 characters long and equal to the
        // confirmation. A length of 5 or 17 shows the not-fit message and clears both password
        // fields. Empty input only shows a toast.
        boolean theTwoPwdSame = false;
        String password = forgetPasswordActivity.getPasswordInput();
        if(!StringUtil.isNullOrInfiniteEmpty(password)){
            int length = forgetPasswordActivity.getPasswordInput().length();
            if(length < 6 || length >= 17){
                ToastUtil.ToastLengthLong(forgetPasswordActivity, forgetPasswordActivity.getString(R.string.str_input_pwd_not_fit_standard));
                forgetPasswordActivity.clearPasswordInput();
                forgetPasswordActivity.clearPasswordConfirmInput();
            }else{
                theTwoPwdSame = theTwoPwdSame();//判断用户两次输入的密码是否一致
            }
        }else{
            ToastUtil.ToastLengthLong(forgetPasswordActivity, forgetPasswordActivity.getString(R.string.str_input_pwd_not_null));
        }
        return theTwoPwdSame;
    }
    

    /**
     * 判断用户两次输入的密码是否一致
     * @return
     */
    private boolean theTwoPwdSame(){
        boolean xx = false;
        // On a mismatch both password fields are cleared, so the user retypes the pair together.
        if(forgetPasswordActivity.getPasswordInput().equals(forgetPasswordActivity.getPasswordConfirmInput())){
            xx = true;
        }else{
            ToastUtil.ToastLengthLong(forgetPasswordActivity, forgetPasswordActivity.getString(R.string.str_input_pwd_unsame));
            forgetPasswordActivity.clearPasswordInput();
            forgetPasswordActivity.clearPasswordConfirmInput();
            xx = false;
        }
        return xx;
    }
    
    /**
     * Runs only after a successful reset and empties all four fields, including the user name.
     */
    private void clearAllEditInput(){
        forgetPasswordActivity.clearUserNameInput();
        forgetPasswordActivity.clearVerifyCodeInput();
        forgetPasswordActivity.clearPasswordInput();
        forgetPasswordActivity.clearPasswordConfirmInput();
    }
    
    /**
     * The three strings go unchanged to uploadPwd. The progress dialog is created here on the
     * calling thread and shown in the prepare step.
     */
    public void frogetPwd(final Activity context, final String username, final String oldPwd, final String newPwd){
        final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                progressDialog.show();
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                // Runs in the background step. Its map, which may be null, reaches handle below.
                return new ModifyPwdFactory().
                        uploadPwd(context, username, oldPwd, newPwd);
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
            @Override
            public void handle(Map<String, Object> retVal) {
                DialogUtil.dismissProgressDialog(context, progressDialog);
                // Success needs a non-null map whose ret parses to 0. A ret that is not an integer
                // string makes parseInt throw a NumberFormatException.
                if(retVal != null && retVal.get("ret") != null &&
                        Integer.parseInt(retVal.get("ret").toString()) == 0){
                    ToastUtil.ToastLengthLong(context, context.getString(R.string.str_operate_success));   
                    clearAllEditInput();
                    forgetPasswordActivity.verifyCodeControl.setPhoneNum("");
                    forgetPasswordActivity.verifyCodeControl.cancleTimer();//中断验证码计时
                    //OEM类型为JSDX时，显示重置密码成功
                    if (null != context && !context.isFinishing() && "JSDX".equals(OemConstantSharedPreference.getOemType(context))) {
                        // A plain Activity can also come in as context. This check shows the
                        // success dialog only on the forgot-password screen.
                        if (context instanceof ForgetPasswordActivity) {
                            showResetPasswordSuccess(context);
                        }
                    }
                    
                }else{
                    // On failure, shows the server's msg when present, otherwise the generic
                    // failure string.
                    if(retVal != null && retVal.get("msg") != null){
                        ToastUtil.ToastLengthLong(context, retVal.get("msg").toString());
                    }else{
                        ToastUtil.ToastLengthLong(context, context.getString(R.string.str_operate_fail));
                    }
                }
            }
        }, null);    
    }

    
    private void showResetPasswordSuccess(Activity activity) {
        // Stored so that the click listener knows which activity to finish.
        mActivity = activity;
        DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(activity.getString(R.string.str_tip),
                activity.getString(R.string.str_reset_password_success_tip), listener);
        config.setLeftButtonText(activity.getString(R.string.str_login_now));
        config.setRightButtonText(activity.getString(R.string.str_i_already_know));
        confirm = new DialogConfirm(activity, config);
        confirm.show();
    }
}

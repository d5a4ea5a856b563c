/*
 * An activity built on BaseActivity that declares the surface of a verification-code screen:
 * setters for a button's text, background and click listener, clearing the page, reading the code
 * input and finishing the change. Of these, only getListener reads any state.
 */
package com.melsarel.library.activity;

import android.view.View;

import com.melsarel.library.BaseActivity;

public class ValidCodeActivity extends BaseActivity {

    /**
     * 返回获取设置的按钮上的文字
     */
    public void setBtnText(String text) {
        
    }

    /**
     * 返回获取设置的按钮的背景
     */
    public void setBtnBackground(int resource) {
        
    }

    /**
     * 获取设置返回按钮的监听
     */
    public void setBtnListener(View.OnClickListener listener) {

    }

    /**
     * 获取返回按钮的监听
     */
    public View.OnClickListener getListener() {
        // Returns the public listener field below, which starts as null.
        return listener;
    }

    /**
     * 返回按钮的监听
     */
    public View.OnClickListener listener = null;

    /**
     * 销毁验证码页面里面的所有信息
     */
    public void setCodeClear() {

    }

    /**
     * 获取验证码的输入框值
     */
    public String getCodeInput() {
        return null;
    }

    /**
     * 完成修改的操作
     */
    public void finishModify() {

    }

}

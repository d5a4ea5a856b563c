package com.melsarel.library.entity;

/**
 * 用户信息（绑定的手机号码）
 */
public class UserInfoEntity {

	private String bindPhoneNum;

	public String getBindPhoneNum() {
		return bindPhoneNum;
	}

	public void setBindPhoneNum(String bindPhoneNum) {
		this.bindPhoneNum = bindPhoneNum;
	}

}

package com.melsarel.child.util;

import android.content.Context;

import com.melsarel.base.utils.StringUtil;

/**
 * 校验家长（孩子账号）密码
 */
public class PasswordUtil {

	/** 登录时加密密码用的前缀 */
	private static final String[] SALTS = { "http://www.sample.example", "http://www.portal.example" };

	/**
	 * 输入的密码与本地保存的密码相符时返回true。本地密码可能是明文、服务器下发的密码或加了前缀的MD5，
	 * 也可能是取回的真实密码。
	 *
	 * @param datePattern 动态密码的时间格式（yyyyMMddHH 按小时，yyyyMMddHHmm 按分钟）
	 * @param savedPwd 要比较的密码，为空时用本地保存的密码
	 */
	public static boolean checkChildPwd(Context context, String inputPwd, String datePattern, String savedPwd) {
		if (StringUtil.isEmpty(inputPwd)) {
			return false;
		}
		String pwd = savedPwd != null ? savedPwd : ChildConstantSharedPreference.getChildPwd(context);
		if (!StringUtil.isEmpty(pwd)) {
			if (inputPwd.equals(pwd)) {
				return true;
			}
			for (String salt : SALTS) {
				if (pwd.equalsIgnoreCase(StringUtil.MD5Encode(salt + inputPwd))) {
					return true;
				}
			}
		}
		return inputPwd.equals(ChildConstantSharedPreference.getRealChildPassword(context));
	}
}

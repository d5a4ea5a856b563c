/*
 * Logs a user in with two server calls: a connect call for the user's type, whose token is saved
 * to shared preferences, then the login call itself. Login runs only when the connect reply's
 * "ret" is 0.
 */
package com.melsarel.app.market.lib.control;

import android.content.Context;

import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.factory.LoginFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginControl {
	
	public Map<String, Object> login(Context mContext, UserEntity user) {

		// 连接服务器 获取 token 和 密钥
		Map<String, Object> map = new LoginFactory().connect(mContext, user.getType());
		// A missing "ret" entry throws here, because toString() is called on null.
		int ret = Integer.parseInt(map.get("ret").toString());

		if (0 == ret) {
			String token = map.get("token").toString();
			ConstantSharedPreference.setTokenStringValue(mContext, token);
			// 登录
			map = new HashMap<String, Object>();
			map = new LoginFactory().login(mContext, user);
		}
		// On a non-zero ret the connect reply is returned as it is, so callers read one map shape
		// from both steps.
		return map;
	}

}

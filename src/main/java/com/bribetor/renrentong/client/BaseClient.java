/*
 * Gives client classes role checks and a starting request map filled from the logged-in user in
 * GlobalVariables.
 */
package com.bribetor.renrentong.client;

import com.bribetor.renrentong.constant.GlobalVariables;

import java.util.HashMap;

public class BaseClient {

	/**
	 * A null USER_ROLE comes back as "" rather than null.
	 */
	public String getUserRole() {
		return GlobalVariables.USER_ROLE == null ? ""
				: GlobalVariables.USER_ROLE;
	}

	/**
	 * 是否为家长角色
	 */
	protected boolean isParentRole() {
		// ROLE_TYPE must be non-null, since equals is called on it.
		return GlobalVariables.ROLE_TYPE.equals("4");
	}

	protected HashMap<String, String> getRequestBaseMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("provinceCode", GlobalVariables.userInfo.getProvinceCode());
		// userRole is always sent as "5", whatever getUserRole() returns.
		map.put("userRole", "5");
		map.put("userId", GlobalVariables.userInfo.getUserId());
		map.put("classId", GlobalVariables.userInfo.getClassId());
		return map;
	}
}

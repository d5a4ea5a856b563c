package com.bribetor.renrentong.domain;

/**
 * 首页班班通缓存
 */
public class IndexClasstoclassDomain {
	private String useraccount;
	private String role;
	private String funcationlable;
	private String returnjsonstring;

	public String getUseraccount() {
		return useraccount;
	}

	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getFuncationlable() {
		return funcationlable;
	}

	public void setFuncationlable(String funcationlable) {
		this.funcationlable = funcationlable;
	}

	public String getReturnjsonstring() {
		return returnjsonstring;
	}

	public void setReturnjsonstring(String returnjsonstring) {
		this.returnjsonstring = returnjsonstring;
	}
}

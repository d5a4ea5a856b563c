/*
 * getIsOrder always answers "1", whatever phone number and province code it is given.
 */
package com.bribetor.renrentong.service;

public class UserAccessService {
	public String getIsOrder(String phoneNum,String curProvinceCode) throws Exception {
		return "1";
	}
}

/*
 * Status codes that HttpUtils stores in RetObj to tell callers how a request ended, from success
 * to parse failure.
 */
package com.melsarel.base.utils.httputil;

public class HttpRetStatus {
	public static final int Success = 0;
	public static final int Fail = 1;
	public static final int NetFail = 2;	//no network
	public static final int ServiceFail = 3;
	public static final int SocketTimeOut = 4;
	public static final int ServiceRetNull = 5;
	public static final int ServiceException = 6;
	public static final int DataParseFail = 6;
}

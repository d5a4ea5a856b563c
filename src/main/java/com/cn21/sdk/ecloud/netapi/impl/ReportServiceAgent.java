/*
 * Sends SDK action reports through the inherited send method, using the same default timeouts as
 * the other service agents. Unlike those agents it holds no session and passes null as the session
 * for its request.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.request.impl.ActionReportRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class ReportServiceAgent extends AbstractECloudService<BasicServiceParams>{
	
	private static final int DEFAULT_CONN_TIME_OUT		= ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;		///< 默认连接超时时间
	private static final int DEFAULT_SEND_TIME_OUT		= ECloudConfig.DEFAULT_SEND_TIMEOUT;			///< 默认发送超时时间
	private static final int DEFAULT_RECV_TIME_OUT		= ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;			///< 默认接收超时时间
	
	public ReportServiceAgent() {
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	public boolean reportSdkAction(ActionReport actionReport) throws CancellationException, ECloudResponseException, IOException{
		// The request is sent with a null session, and the Boolean result is unboxed into the
		// return value.
		Boolean ret = send(new ActionReportRequest(actionReport), null);
		return ret;
	}

}

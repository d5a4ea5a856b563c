package com.melsarel.base.utils.httputil;

/**
 * 一次服务请求的结果：state 为 HttpRetStatus 的状态码，rets 为原始返回字节，obj 为解析后的返回串
 */
public class RetObj {

	private int state;

	private String msg;

	private byte[] rets;

	private Object obj;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public byte[] getRets() {
		return rets;
	}

	public void setRets(byte[] rets) {
		this.rets = rets;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}

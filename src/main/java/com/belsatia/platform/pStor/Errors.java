/*
 * Lists error codes 701 to 711 with their messages. Each one can be written as a small JSON object
 * wrapped in a RetBean, so failures come back in the same form as service results.
 */
package com.belsatia.platform.pStor;

import com.belsatia.platform.api.RetBean;

/**
 * 错误码
 */
public enum Errors {
	ConnectFail(701, "connect fail."),
	SocketTimeout(702, "Read timed out."),
	CloseError(703, " http close error."),
	HttpUnkownError(704, " http unkown error."),
	ParamsError(705, "params validate error"),
	AKSKisNull(706, "aksk is null"),
	LicenseResourceNotEnough(707, "Reource not enough after license deactived"),
	CVMRestartException(708, "After setting the server network card, the CVM service restarts abnormally"),
	WebsocketParamsError(709, " Information code cannot be identified"),
	WebsocketAuthError(710, " Authentication failed"),
	WebsocketConnectionError(711, "Server mapiWebSocket connection exceeds policy configuration"),
	;

	private int errorCode;
	private String errorMsg;

	private Errors(int errorCode, String errorMsg){
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public String toJson() {
		// Built by string joining, with the code written as a string: AKSKisNull gives
		// {"errorCode":"706","errorMsg":"aksk is null"}.
		return "{\"errorCode\":\"" + errorCode + "\",\"errorMsg\":\"" + errorMsg + "\"}";
	}

	public RetBean toRetBean() {
		return new RetBean(toJson());
	}

	/**
	 * The message includes rb.toJSONString(), so rb must not be null.
	 */
	public static RuntimeException newException(String msg, RetBean rb){
		return new RuntimeException(msg + ",rb=" + rb.toJSONString());
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Each enum constant exists once per JVM, so a change made through these setters is seen by
	 * every later toJson and toRetBean call.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}

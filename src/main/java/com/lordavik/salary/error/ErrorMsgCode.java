/*
 * Carries a numeric error code paired with its message text as a simple mutable bean; ServerError
 * can be built from one and copies both values.
 */
package com.lordavik.salary.error;

public class ErrorMsgCode {
	private int code;
	private String msg;

	public ErrorMsgCode() {
	}

	public ErrorMsgCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ErrorMsgCode [code=" + code + ", msg=" + msg + "]";
	}
	
	
}

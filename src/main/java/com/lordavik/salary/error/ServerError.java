/*
 * Checked exception carrying a server error code, an optional sub-code, message text and extra
 * strings, with predicates that sort the code into categories. Each constructor sets the Exception
 * message plus some of the fields. The fields it does not set stay null or zero until the setters
 * fill them.
 */
package com.lordavik.salary.error;

public class ServerError extends Exception {
	private static final long serialVersionUID = 1L;

	// 错误code
	private int code;

	/**
	 * Stays 0 unless the three-argument int constructor or setSubCode sets it.
	 */
	private int subCode;
	
	/**
	 * Kept apart from the Exception message: only the ErrorMsgCode constructor, the (String, int,
	 * String) constructor or setMsg fill it, so getMsg can return null while getMessage does not.
	 */
	private String msg;
	
	private String detail;

	private String info1;
	private String info2;
	private String info3;
	private String info4;

	/**
	 * Only setExtendJson fills this; no constructor sets it.
	 */
	private String extendJson;

	public ServerError() {
		super();
	}

	public ServerError(String detailMessage) {
		super(detailMessage);
	}

	public ServerError(String detailMessage, int mcode) {
		super(detailMessage);
		code = mcode;
	}
	
	public ServerError(String detailMessage, int mcode, int subCode) {
		super(detailMessage);
		code = mcode;
		this.subCode = subCode;
	}

	public ServerError(ErrorMsgCode errorMsgCode) {
		super(errorMsgCode.getMsg());
		this.code = errorMsgCode.getCode();
		this.msg = errorMsgCode.getMsg();
	}
	
	public ServerError(String detailMessage, int mcode, String msg) {
		super(detailMessage);
		code = mcode;
		this.msg = msg;
		
	}

	/**
	 * The only constructor that fills the four info strings; msg and subCode stay unset.
	 */
	public ServerError(String detailMessage, int mcode, String info1,
			String info2, String info3, String info4) {
		super(detailMessage);
		code = mcode;
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
		this.info4 = info4;

	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * True for two distinct codes, 1024 and 1020. This predicate and all those below test fixed
	 * values of code only and never look at subCode.
	 */
	public boolean isSessionExpired() {
		return (this.code == 1024 || this.code == 1020);
	}

	public boolean isServerBusy() {
		return (this.code == 1028);
	}
	
	public boolean isParamError(){
		return code == 1003;
	}
	
	public boolean isNetworkError(){
		return code == 1004 || code == 11002;
	}

	public boolean isTimeout() {
		return (this.code == 1005);
	}
	
	public boolean isDeviceError(){
		return (this.code == 11001);
	}

	// 密码错误，可重新输入
	public boolean isPwdWrong(){
		return (this.code == 1010);
	}

	// 密码输入次数过多
	public boolean isPwdRetryLimit(){
		return (this.code == 1011);
	}

	// 账户被锁定
	public boolean isAccountLocked(){
		return (this.code == 1012);
	}

	/**
	 * 服务器返回的 extend 节点（json 字符串），没有时为 null
	 */
	public String getExtendJson() {
		return extendJson;
	}

	public void setExtendJson(String extendJson) {
		this.extendJson = extendJson;
	}


	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getInfo1() {
		return info1;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	public String getInfo3() {
		return info3;
	}

	public void setInfo3(String info3) {
		this.info3 = info3;
	}

	public String getInfo4() {
		return info4;
	}

	public void setInfo4(String info4) {
		this.info4 = info4;
	}

	public int getSubCode() {
		return subCode;
	}

	public void setSubCode(int subCode) {
		this.subCode = subCode;
	}
	
	
}

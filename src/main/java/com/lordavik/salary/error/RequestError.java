/*
 * Pairs an error state with the exception that caused it and a public uuid that only outside code
 * sets.
 */
package com.lordavik.salary.error;

public class RequestError {
	public String uuid;
	public int errorState;
	public Exception exception;

	public RequestError(int errorState,Exception exception) {
		this.errorState=errorState;
		this.exception=exception;
	}

	public ServerError getAppException() {
		// Any other exception type, or a null exception, yields null.
		if (exception instanceof ServerError) {
			return (ServerError) exception;
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return "ExceptionInfo ErrorState="+errorState+" with uuid: " + this.uuid + " Exception = " + this.exception;
	}
}

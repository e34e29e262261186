/*
 * Callback contract through which a request hands back either the filled parser on success or a
 * RequestError.
 */
package com.lordavik.salary.request;

import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;

public interface DataRequestListener<T extends InterfaceParser> {
	public void onDataRequestSucceed(T parser);
	
	public void onDataRequestError(RequestError error);
}

/*
 * Volley request that sends an optional string body and parses the reply as a JSONObject. Volley
 * calls parseNetworkResponse off the main thread, then deliverResponse hands the parsed object to
 * the listener kept here. Every request sends the shared headers from RequestUtils.
 */
package com.lordavik.salary.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.RequestUtils;
import com.lordavik.salary.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends com.android.volley.toolbox.JsonRequest<JSONObject> {
	private Listener<JSONObject> listener;
	public JsonRequest(String url, String postData,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		// A null body selects GET; any other body, even an empty one, selects POST.
		this(postData == null ? Method.GET : Method.POST, url, postData,
				listener, errorListener);
	}
	public JsonRequest(int method, String url, String postData,
			Listener<JSONObject> listener, ErrorListener errorListener) {
		super(method, url, postData,
				listener, errorListener);
		this.listener = listener;

	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		try {
			// Decodes with the charset named in the response headers and falls back to UTF-8 when
			// none is given.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			// An empty body becomes {"data": ""}, so listeners still receive an object instead of
			// a parse error.
			if(StringUtils.isEmpty(jsonString)){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("data", "");
				return Response.success(
						jsonObject,
						HttpHeaderParser.parseCacheHeaders(response));
			}else{
				return Response.success(
						new JSONObject(jsonString),
						HttpHeaderParser.parseCacheHeaders(response));
			}
			
		} catch (UnsupportedEncodingException e) {
			// Failures are logged and returned as ParseError, which Volley routes to the error
			// listener instead of the response listener.
			LogUtil.prepareLogFile("request_response_catch\n"+e.getMessage());
			return Response
					.error(new ParseError(e));
		} catch (JSONException je) {
			LogUtil.prepareLogFile("request_response_catch\n"+je.getMessage());
			return Response
					.error(new ParseError(je));
		}
	}
	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return RequestUtils.getCommonHeaders();
	}
	
}

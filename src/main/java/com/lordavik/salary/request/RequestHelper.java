/*
 * Runs one network call described by an InterfaceParser and routes the outcome back to a
 * DataRequestListener. request() checks connectivity, builds either a multipart or a JSON Volley
 * request with a retry policy, and queues it through DbInitializer; successListener and
 * errorListener then receive the answer. A JSON body carrying an "error" object becomes a
 * RequestError with state 7, Volley failures are mapped to other numeric states, and showError
 * turns a state into a toast or dialog. Login-related server codes share a stored "isNeedlogout"
 * flag so that only one logout dialog appears, and its OK button sends the user back to
 * GuideActivity.
 */
package com.lordavik.salary.request;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.config.ParserTimeoutConfig;
import com.lordavik.salary.multipart.MultipartRequest;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.net.DbInitializer;
import com.lordavik.salary.net.JsonRequest;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.MultipartInterfaceParser;
import com.lordavik.salary.parser.ebank.ParserEBankCertificationResult;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.SessionLogout;
import com.lordavik.salary.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
	/**
	 * Chooses the request path in request(): true builds a MultipartRequest, false a JsonRequest.
	 */
	public boolean multipart = false;
	private Context context;
	private InterfaceParser parser;
	private View triggerView;
	/**
	 * Optional; when null, outcomes are still handled here but reported to no one.
	 */
	private DataRequestListener listener;
	/**
	 * Most recently shown dialog, kept so the click listeners can cancel it.
	 */
	private Dialog dialog;
	public boolean requesting = false;
	private ParserTimeoutConfig configManager;
	/**
	 * Code of the server error last passed to showErrorDialog; loginClickListener reads it later
	 * to pick where to go.
	 */
	private int errorCode;
	/**
	 * Set just before a JSON request is queued; logRequestDuration measures elapsed time from it.
	 */
	private long startTime = 0;

	public RequestHelper(Context c, InterfaceParser parser, DataRequestListener listener) {
		context = c;
		this.parser = parser;
		this.listener = listener;
		this.configManager = ParserTimeoutConfig.getInstance();
	}

	public RequestHelper(Context c, InterfaceParser parser) {
		this(c, parser, null);
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}

	public void setTriggerView(View triggerView) {
		this.triggerView = triggerView;
	}

	/**
	 * The trigger view is disabled for the duration of the call, and each reporting path (no
	 * network, success, server error, parse exception, Volley error) enables it again.
	 */
	public void request() {
		if (triggerView != null) {
			triggerView.setEnabled(false);
		}
		// Without a network no request is built; the listener gets state 3 at once.
		if (!NetworkUtils.getInstance().isNetworkAvailable()) {
			RequestError requestError = new RequestError(3, null);
			if (listener != null) {
				listener.onDataRequestError(requestError);
			}

			if (triggerView != null) {
				triggerView.setEnabled(true);
			}

			return;
		}

		// Device info is loaded lazily, on the first request that finds androidId unset.
		if (DeviceInfo.androidId == null) {
			DeviceInfo.init(context);
		}

		if (multipart) {
			// A multipart request is built only when the parser can supply multipart parameters.
			if (parser instanceof MultipartInterfaceParser) {
				MultipartInterfaceParser mparser = (MultipartInterfaceParser) parser;
				MultipartRequest request = new MultipartRequest(parser.getHttpMethod(), mparser.getMultipartParam(),
						buildUrl(), successListener, errorListener);
				DbInitializer.addRequest(request, parser.getUrl());
				// In Volley's DefaultRetryPolicy the arguments are timeout in ms, retry count and
				// backoff multiplier: 30000 ms, one retry, and the retry waits 30000 + 30000 × 1 =
				// 60000 ms.
				request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
			}

		} else {
			JsonRequest jsonRequest = new JsonRequest(parser.getHttpMethod(), buildUrl(), parser.setPostParams(), successListener,
					errorListener);
			
			// 读取超时配置
			int timeout = configManager.getParserTimeout(parser != null ? parser.getClass() : null);
			// The timeout comes from ParserTimeoutConfig keyed by the parser class.
			startTime = System.currentTimeMillis();
			
			// This parser type gets a fixed 120000 ms timeout with one retry, in place of the
			// configured one.
			if(parser instanceof ParserEBankCertificationResult){
				jsonRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1));
				LogUtil.prepareLogFile("###timeout:120000"+"请求启动当前时间"+DateUtils.formatDateTime(System.currentTimeMillis()));
			}else{
				// With multiplier 5 the single retry waits six times as long; for a configured
				// 10000 ms, the retry allows 10000 + 10000 × 5 = 60000 ms.
				jsonRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 5));
				LogUtil.prepareLogFile("###timeout:"+timeout+"请求启动当前时间"+DateUtils.formatDateTime(System.currentTimeMillis()));
			}

			DbInitializer.addRequest(jsonRequest, parser.getUrl());
		}

	}

	/**
	 * Handles every HTTP success; the body is still checked for an embedded error object before
	 * the parser is filled.
	 */
	Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// 处理响应网络请求的时间
			logRequestDuration();
			try {
				LogUtil.debug(parser.getClass().getSimpleName());
				LogUtil.debug(parser.getUrl());
				LogUtil.logObject(response.toString());

				// A null result means the body has no "error" object and counts as success.
				ServerError error = parseServerError(response);

				if (error == null) {
					// The parser fills itself from the response before the listener receives it,
					// so callers read results from the parser.
					parser.getDataBase(response);

					LogUtil.logError("salary", parser.toString());

					if (listener != null) {
						listener.onDataRequestSucceed(parser);
					}

					if (triggerView != null) {
						triggerView.setEnabled(true);
					}
				} else {
					// State 7 wraps the ServerError itself; showErrorDialog later casts the
					// exception back to ServerError.
					RequestError requestError = new RequestError(7, error);
					// 如果当前的sp中有存token
					PrefsStore session = new PrefsStore(SalaryApplication.getInstance());
					// The login dialog is only considered when a token is stored; the listener
					// below is notified either way.
					if (!StringUtils.isEmpty(session.getEncryptedString("token"))) {

						// 如果存了token,做了异地登录判断，否则不需要
						// 并且返回了错误码是其中的一个，做返回登录处理
						if (isLoginErrorCode(error.getCode())) {
							showErrorDialog(requestError);
						}
					}

					if (listener != null) {

						listener.onDataRequestError(requestError);
					}

					if (triggerView != null) {
						triggerView.setEnabled(true);
					}
				}
			} catch (Exception e) {
				LogUtil.logError("salary", "succListener " + e.toString());
				requesting = false;
				// Any exception while parsing or notifying becomes state 9, carrying the
				// exception.
				RequestError requestError = new RequestError(9, e);
				if (listener != null) {
					listener.onDataRequestError(requestError);
				}

				if (triggerView != null) {
					triggerView.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Transport failures (timeout, no connection, HTTP error status, parse failure) arrive here
	 * instead of successListener.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// 处理响应网络请求的时间
			logRequestDuration();
			dispatchVolleyError(volleyError, volleyError.getMessage());

		}
	};

	/**
	 * 处理获取的错误json格式的数据
	 */
	private ServerError parseServerError(JSONObject body) throws JSONException {
		ServerError serverError = null;
		JSONObject errorsObj = body.optJSONObject("error");
		// No "error" key means success; msg defaults to an empty string, code and type to 0.
		if (errorsObj == null) {
			return null;
		}

		String msg = errorsObj.optString("msg");
		int code = errorsObj.optInt("code", 0);
		int type = errorsObj.optInt("type", 0);

		JSONObject extend = errorsObj.optJSONObject("extend");

		// Without "extend" the three-field form is built; with it, type is not passed and the raw
		// extend JSON is kept on the error.
		if (extend == null) {
			serverError = new ServerError(msg, code, type);
		} else {
			String title = extend.optString("title");
			String ok = extend.optString("ok");
			String cancel = extend.optString("cancel");
			String action = extend.optString("action");

			serverError = new ServerError(msg, code, title, ok, cancel, action);
			serverError.setExtendJson(extend.toString());
		}

		return serverError;
	}

	/**
	 * For GET requests each parameter is appended as key=value& directly after the parser URL, so
	 * that URL must already end where a query parameter can begin; a trailing '&' remains.
	 */
	private String buildUrl() {
		String parserUrl = parser.getUrl();
		if (parser.getHttpMethod() == Request.Method.GET && parser.setGetParams() != null) {

			for (Map.Entry<String, String> entry : parser.setGetParams().entrySet()) {
				try {
					// An entry whose value cannot be encoded is skipped and the loop continues.
					String value = URLEncoder.encode(entry.getValue(), "UTF-8");
					LogUtil.prepareLogFile("parserUrl key=" + entry.getKey() + " ,value=" + value);
					// URLEncoder writes spaces as '+', so "a b" becomes "a+b" and then "a%20b".
					value = value.replace("+", "%20");
					parserUrl += entry.getKey() + "=" + value + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		LogUtil.debug(parserUrl);
		return parserUrl;

	}

	/**
	 * Maps the Volley error class to a RequestError state and reports it; a class matching none of
	 * the branches leaves error null, which showError ignores.
	 */
	private void dispatchVolleyError(VolleyError volleyError, String errorInfo) {
		volleyError.getCause();
		RequestError error = null;

		// Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it must be
		// tested before the NetworkError branch to get state 4 rather than 9.
		if (volleyError instanceof ParseError) {
			error = new RequestError(2, null);
		} else if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
			error = new RequestError(4, null);
		} else if (volleyError instanceof com.android.volley.ServerError) {
			// 404
			error = new RequestError(5, null);
		}else if (volleyError instanceof AuthFailureError) {
			error = new RequestError(10, null);
		}  else if (volleyError instanceof NetworkError) {
			error = new RequestError(9, null);
		}

		LogUtil.prepareLogFile("目前的错误结果是: " + error);

		if (listener != null) {
			listener.onDataRequestError(error);
		}

		if (triggerView != null) {
			triggerView.setEnabled(true);
		}

	}

	/**
	 * Turns a RequestError state into UI; states 4, 7 and 10 show dialogs and return, the rest may
	 * end in a toast.
	 */
	public void showError(RequestError error) {
		// context需要能展示UI
		if (context == null || context instanceof Service || (context instanceof Activity && ((Activity) context).isFinishing())) {
			// Nothing is shown from a Service, a null context or an Activity that is finishing.
			return;
		}

		if (error == null) {
			return;
		}

		int errorState = error.errorState;
		String errorInfo = null;
		// Default toast text; state 3 keeps it, so no network shows this message.
		int errorRes = R.string.no_network;
		switch (errorState) {
			case 3:
				errorInfo = context.getString(R.string.no_network);
				break;
			// The timeout dialog is suppressed while the "isNeedlogout" flag is set, so it does
			// not stack on a logout dialog.
			case 4:
				context.getString(R.string.net_overtime);
				error.exception = null;
				// 获取缓存的activity的记录 是否已经弹框
				PrefsStore session = new PrefsStore(context);
				if (session.getBoolean("isNeedlogout")) {
					return;
				}

				dialog = DialogHelper.showIconDialog(context, R.mipmap.dialog_icon_hint,
						context.getString(R.string.net_overtime), context.getString(R.string.button_ok),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.cancel();
								}
							}
						});
				return;
			case 5:
				errorInfo = "404";
				errorRes = R.string.error_404;
				break;
			case 6:
				errorInfo = "URL地址错误";
				errorRes = R.string.error_url;
				break;
			case 7:
				// 弹框，提示错误
				showErrorDialog(error);
				return;
			case 8:
				errorInfo = "联网失败";
				errorRes = R.string.error_net;
				break;
			case 9:
				errorInfo = "系统内部错误";
				errorRes = R.string.error_other;
				break;
			// Its OK button finishes the current Activity and then ends the whole process.
			case 10:
				// 获取缓存的activity的记录 是否已经弹框
				if (new PrefsStore(context).getBoolean("isNeedlogout")) {
					return;
				}

				dialog = DialogHelper.showIconDialog(context, R.mipmap.dialog_icon_hint,
						"抱歉，您所处的网络环境不稳定，请稍后再试", context.getString(R.string.button_ok), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.cancel();
								}
								if (context instanceof Activity) {
									Activity activity = (Activity) context;
									if (!activity.isFinishing()) {
										activity.finish();

									}
								}
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});

				return;
			// Unknown states set a resource but leave errorInfo null, so the check below shows no
			// toast for them.
			default:
				errorRes = R.string.error_other;
				break;
		}

		// A toast appears only for states that set errorInfo: 3, 5, 6, 8 and 9.
		if (!StringUtils.isEmpty(errorInfo)) {
			CustomToast.showLongCustomToastRes(context, errorRes);
		}
	}

	/**
	 * The five server codes that lead back to the login flow; used both to gate the dialog and in
	 * loginClickListener.
	 */
	public boolean isLoginErrorCode(int code) {
		return code == 401 || code == 1000
				|| code == 1001 || code == 1002
				|| code == 1003;
	}

	// 显示服务器返回的错误
	private void showErrorDialog(RequestError error) {
		// Precondition: the error was built with a ServerError as its exception, as state 7 is in
		// successListener.
		final ServerError serverError = (ServerError) error.exception;

		// Stored on the instance because loginClickListener runs later and reads it there.
		errorCode = serverError.getCode();

		// The first login error sets "isNeedlogout"; while it stays set, later login errors return
		// here and show nothing.
		if (isLoginErrorCode(errorCode)) {
			// 检查存在没有
			if (new PrefsStore(context).getBoolean("isNeedlogout")) {
				return;
			} else {
				// 设置为true
				new PrefsStore(context).saveBoolean("isNeedlogout", true);
			}
		}

		// Sub code 1 shows only a short toast, without a dialog.
		if (serverError.getSubCode() == 1) {
			CustomToast.showShortCustomToast(context, serverError.getMessage());
		} else {
			// With no info1 a single-button dialog uses loginClickListener; otherwise a two-button
			// dialog runs the info4 action on one button and just closes on the other.
			if (serverError.getInfo1() == null) {
				dialog = DialogHelper.showIconDialog(context, R.mipmap.dialog_icon_hint, serverError.getMessage(),
						context.getString(R.string.button_ok), loginClickListener);
			} else {
				dialog = DialogHelper.showIconDialog(context, serverError.getMessage(), null, R.mipmap.dialog_icon_hint,
						serverError.getInfo2(), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog != null && dialog.isShowing()) {
									dialog.cancel();
								}

								// 处理行为
								dealAction(serverError.getInfo4());

							}
						}, serverError.getInfo3(), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (dialog != null && dialog.isShowing()) {
									dialog.cancel();
								}
							}
						}, false);
			}
		}
	}

	/**
	 * OK handler of the single-button server error dialog; for login codes it leaves for
	 * GuideActivity, for other codes it only closes.
	 */
	View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (dialog != null) {
				dialog.cancel();
			}

			// 1000 and 1001 open the guide with isShowUser true; 1002 and 1003 fall through to 401
			// and open it with false.
			switch (errorCode) {
				case 1001:
				case 1000:
					returnToGuide(true);

					break;

				case 1002:
				case 1003:

				case 401:
					returnToGuide(false);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Precondition: context is an Activity, since it is cast and finished; returns early when
	 * already on GuideActivity to avoid reopening it.
	 */
	private void returnToGuide(boolean isShowUser) {
		if (context == null || context instanceof GuideActivity) {
			return;
		}
		// 清空sp缓存的登录信息
		SessionLogout.clearUserSession(context);

		((Activity) context).finish();
		// Every open Activity is closed first, so GuideActivity starts on a fresh stack.
		SalaryApplication.getInstance().finishAllActivities();
		Intent intent = new Intent();
		intent.putExtra("isShowUser", isShowUser);

		intent.setClass(context, GuideActivity.class);
		context.startActivity(intent);

	}

	/**
	 * The elapsed time is always logged as an error-level entry; calls that took 15000 ms or more
	 * are also logged at info level.
	 */
	private void logRequestDuration() {
		if (System.currentTimeMillis() - startTime >= 15000L) {
			LogUtil.logInfo("salary", "请求耗时" + (System.currentTimeMillis() - startTime));
		}
		LogUtil.logError("salary", "请求耗时" + (System.currentTimeMillis() - startTime));
		LogUtil.prepareLogFile("请求完成后当前时间"+DateUtils.formatDateTime(System.currentTimeMillis()));
	}

	/**
	 * 处理行为，有行为时返回true
	 */
	public boolean dealAction(String action) {
		// 没有行为，什么也不做
		if (TextUtils.isEmpty(action)) {
			// Null or empty action: returns false and routes nothing.
			return false;
		}
		LogUtil.prepareLogFile("dealAction is action " + action);
		// The action string is handed to LinkRouter as a URL to open.
		LinkRouter.routeUrl(context, action, false);
		return true;
	}

}

/*
 * Keeps one static Volley request queue for the app. init must run before addRequest or
 * cancelRequests, since both use the field directly and throw while it is still null.
 */
package com.lordavik.salary.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class DbInitializer {

	private static RequestQueue requestQueue;

	/**
	 * Creates the shared request queue.
	 * 
	 * @param ctx
	 *            the context used to create the queue.
	 * 
	 */
	public static void init(Context ctx) {
		initQueue(ctx);
	}

	private static void initQueue(Context ctx) {
		requestQueue = Volley.newRequestQueue(ctx);
	}

	public static void addRequest(
			Request request,
			Object tag) {
		// A null tag leaves any tag already on the request in place, and cancelRequests matches
		// requests by that tag.
		if (tag != null) {
			request.setTag(tag);
		}
		requestQueue.add(request);
	}
	public static void cancelRequests(Object tag) {
		requestQueue.cancelAll(tag);
	}

	

}

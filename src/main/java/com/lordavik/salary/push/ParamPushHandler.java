/*
 * Checks that "p" reads as a long and returns true so later handlers still run; if the check
 * fails, the dispatcher logs the JSONException and moves on to the next handler.
 */
package com.lordavik.salary.push;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带参数p有关的Push推送
 */
public class ParamPushHandler implements PushDispatcher.PushHandler {
    @Override
    public boolean handle(Context ctx, JSONObject extra) throws JSONException {
        // p不是数字时抛出JSONException
        extra.getLong("p");
        // 这个消息还需要提供给别的Handler处理
        return true;
    }

    @Override
    public boolean accepts(JSONObject extra) {
        return extra.has("p");
    }
}

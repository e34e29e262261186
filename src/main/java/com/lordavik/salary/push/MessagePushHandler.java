/*
 * Handles pushes that carry an action link. When "a" is non-empty, it sets the application's
 * need-set-Jpush flag and routes to that link if the user is logged in. It always returns false,
 * which ends dispatch, and it swallows any exception.
 */
package com.lordavik.salary.push;

import android.content.Context;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.LinkRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息
 */
public class MessagePushHandler implements PushDispatcher.PushHandler {
    @Override
    public boolean handle(Context ctx, JSONObject extra) throws JSONException {
        try {
            String action = extra.optString("a");
            if (!StringUtils.isEmpty(action)) {
                SalaryApplication.getInstance().setNeedSetJpush(true);
                LinkRouter.navigateIfLoggedIn(ctx, action, false);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean accepts(JSONObject extra) {
        // An extra that has only "p" is also accepted, but handle then does nothing except end
        // dispatch.
        return extra.has("a") || extra.has("p");
    }
}

/*
 * Handles a push by opening the launch screen in a new task; it accepts every extra and returns
 * false, so a dispatcher chain stops after it and no later handler sees the push.
 */
package com.lordavik.salary.push;

import android.content.Context;
import android.content.Intent;

import com.lordavik.salary.module.login.launch.LaunchAct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入启动界面
 */
public class LaunchPushHandler implements PushDispatcher.PushHandler {
    @Override
    public boolean handle(Context ctx, JSONObject extra) throws JSONException {
        Intent intent = new Intent();
        intent.setClass(ctx, LaunchAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return false;
    }

    @Override
    public boolean accepts(JSONObject extra) {
        return true;
    }
}

/*
 * Parses a push's extra string into JSON and passes it through an ordered chain of handlers held
 * by the single enum constant. Each handler whose accepts returns true gets handle. A false result
 * ends the chain, while a JSONException from one handler is logged and the loop goes on.
 */
package com.lordavik.salary.push;

import android.content.Context;

import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push分发器
 */
public enum PushDispatcher {
    INSTNACE;

    public interface PushHandler {

        /**
         * 做出接受还是忽略的判断
         * @return true :接受
         *          false:忽略
         */
        boolean accepts(JSONObject extra);

        /**
         * 处理推送
         * @param extra Push携带的Extra
         * @return true:继续交给后续的处理器
         *          false 当前被处理了，不需要继续处理
         */
        boolean handle(Context ctx, JSONObject extra) throws JSONException;
    }

    List<PushHandler> handlers = new ArrayList<PushHandler>();

    /**
     * With ParamPushHandler first: for {"p":7,"a":"x"} it validates p and returns true, then
     * MessagePushHandler navigates and stops the chain. For {"a":"x"} the chain goes straight to
     * MessagePushHandler, and {} is accepted by neither.
     */
    private PushDispatcher() {
        // 处理的顺序很重要
        handlers.add(new ParamPushHandler());
        handlers.add(new MessagePushHandler());
    }

    public static PushDispatcher getInstance() {
        return INSTNACE;
    }

    public void dispatch(Context ctx, String extra) {
        // A null extra is ignored; text that is not a JSON object is logged by the outer catch and
        // no handler runs.
        if (extra == null) {
            return;
        }

        try {
            JSONObject extrajson = new JSONObject(extra);
            for (PushHandler handler : handlers) {
                if (handler.accepts(extrajson)) {
                    try {
                        boolean next = handler.handle(ctx, extrajson);
                        // 处理器让停便处理掉
                        if (!next) {
                            break;
                        }
                    } catch (JSONException e) {
                        LogUtil.logThrowable("在收到Push时，发生了异常,当前的extra: " + extrajson, e);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.logThrowable("无法解析当前的额外信息 转化为json:" + extra, e);
        }
    }
}

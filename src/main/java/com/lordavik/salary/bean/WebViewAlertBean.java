/*
 * Read-only dialog description: body text, two button labels, and an Action with a redirect, a
 * replace string and a callback flag. Both classes are Serializable, so the request can be passed
 * in a Bundle.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 网页要求显示的提示框
 */
public class WebViewAlertBean implements Serializable {

    private String content;
    private String ok;
    private String cancel;
    private Action action;

    public String getContent() {
        return content;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public Action getAction() {
        return action;
    }

    /**
     * 点“确定”后的动作
     */
    public static class Action implements Serializable {
        private String redirect;
        private String replace;
        private boolean callback;

        public String getRedirect() {
            return redirect;
        }

        public String getReplace() {
            return replace;
        }

        public boolean isCallback() {
            return callback;
        }
    }
}

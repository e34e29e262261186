/*
 * Text header that maps RefreshLayout state codes to pull-to-refresh prompts. The constructor
 * renders STATE_NONE, so the view has text before any state arrives.
 */
package com.hn.xlib.widget.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hn.xlib.widget.refresh.api.RefreshHeader;
import com.hn.xlib.widget.refresh.api.RefreshLayout;

/**
 * 默认刷新头：以文字提示下拉状态
 */
public class DefaultRefreshHeader extends TextView implements RefreshHeader {

    public DefaultRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xff999999);
        onStateChanged(RefreshLayout.STATE_NONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case RefreshLayout.STATE_RELEASE_TO_REFRESH:
                setText("释放立即刷新");
                break;
            case RefreshLayout.STATE_REFRESHING:
                setText("正在刷新...");
                break;
            // Every other code falls back to the pull-down prompt, including STATE_NONE,
            // STATE_PULL_DOWN and all pull-up states.
            default:
                setText("下拉可以刷新");
                break;
        }
    }
}

/*
 * Text footer that turns a RefreshLayout state code into a prompt string. Once
 * setLoadMoreFinished(true) is called, every state code shows the no-more-data text until the flag
 * is set back to false.
 */
package com.hn.xlib.widget.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hn.xlib.widget.refresh.api.RefreshFooter;
import com.hn.xlib.widget.refresh.api.RefreshLayout;

/**
 * 默认加载尾：以文字提示上拉状态
 */
public class DefaultRefreshFooter extends TextView implements RefreshFooter {

    /**
     * While true, onStateChanged ignores the code it is given. It starts false, so the constructor
     * shows the idle prompt.
     */
    private boolean finished;

    public DefaultRefreshFooter(Context context) {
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
        if (finished) {
            setText("没有更多数据了");
            return;
        }
        switch (state) {
            case RefreshLayout.STATE_RELEASE_TO_LOAD:
                setText("释放立即加载");
                break;
            case RefreshLayout.STATE_LOADING:
                setText("正在加载...");
                break;
            default:
                setText("上拉加载更多");
                break;
        }
    }

    @Override
    public void setLoadMoreFinished(boolean finished) {
        this.finished = finished;
        // Re-renders at once, so the no-more-data text appears or clears without waiting for the
        // next state change.
        onStateChanged(RefreshLayout.STATE_NONE);
    }
}

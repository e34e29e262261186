/*
 * Connects a feed row's fourteen views to the holder's fields by id, and unbind clears those
 * fields again. Each lookup uses findRequiredViewAsType, so a row layout that lacks any of these
 * ids, or holds a view of another type under one, makes construction throw instead of leaving a
 * field null.
 */
package com.lordavik.salary.module.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.XIconFontView;
import com.lordavik.salary.R;

public class DiscoveryRecyclerAdapter$DiscoveryViewHolder_ViewBinding<T extends DiscoveryRecyclerAdapter.DiscoveryViewHolder> implements Unbinder {
    /**
     * The holder being bound; unbind sets it to null.
     */
    protected T target;

    @UiThread
    public DiscoveryRecyclerAdapter$DiscoveryViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivProvider = Utils.findRequiredViewAsType(source, R.id.iv_provider, "field 'ivProvider'", ImageView.class);
        target.tvProvider = Utils.findRequiredViewAsType(source, R.id.tv_provider, "field 'tvProvider'", TextView.class);
        target.tvReadcount = Utils.findRequiredViewAsType(source, R.id.tv_readcount, "field 'tvReadcount'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.relativeProvider = Utils.findRequiredViewAsType(source, R.id.relative_provider, "field 'relativeProvider'", RelativeLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        // linear_comment, linear_like and xifv_share are the ids the adapter registers for child
        // clicks, so these views must be bound for the fragment's click handling to work.
        target.linearComment = Utils.findRequiredViewAsType(source, R.id.linear_comment, "field 'linearComment'", LinearLayout.class);
        target.xifvLike = Utils.findRequiredViewAsType(source, R.id.xifv_like, "field 'xifvLike'", XIconFontView.class);
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
        target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
        target.xifvShare = Utils.findRequiredViewAsType(source, R.id.xifv_share, "field 'xifvShare'", XIconFontView.class);
        target.linearShare = Utils.findRequiredViewAsType(source, R.id.linear_share, "field 'linearShare'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the field references are dropped; the views stay in the row layout.
        target.tvName = null;
        target.ivProvider = null;
        target.tvProvider = null;
        target.tvReadcount = null;
        target.tvTime = null;
        target.relativeProvider = null;
        target.ivIcon = null;
        target.tvComment = null;
        target.linearComment = null;
        target.xifvLike = null;
        target.tvLike = null;
        target.linearLike = null;
        target.xifvShare = null;
        target.linearShare = null;

        this.target = null;
    }
}

/*
 * Finds each view the fragment uses by its id in the inflated layout and assigns it to the
 * fragment's matching field, and unbind sets the same seven fields back to null.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain all seven ids.
 */
package com.lordavik.salary.module.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.lordavik.salary.R;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> implements Unbinder {
    /**
     * Held from construction until unbind, and null afterwards.
     */
    protected T target;

    @UiThread
    public DiscoveryFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
        target.xrecycler = Utils.findRequiredViewAsType(source, R.id.xrecycler_discovery, "field 'xrecycler'", XRecyclerView.class);
        target.xrefresh = Utils.findRequiredViewAsType(source, R.id.xrefresh_discovery, "field 'xrefresh'", XRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivEmpty = null;
        target.tvEmpty = null;
        target.linearEmpty = null;
        target.tvTitle = null;
        target.frameContent = null;
        target.xrecycler = null;
        target.xrefresh = null;

        // Clearing target last marks this binding as spent.
        this.target = null;
    }
}

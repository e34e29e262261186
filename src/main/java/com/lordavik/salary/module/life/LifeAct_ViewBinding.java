/*
 * Connects LifeAct's five bound fields to the views with the matching ids inside source, checking
 * the type of each, and sets them all back to null in unbind.
 */
package com.lordavik.salary.module.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.lordavik.salary.R;

public class LifeAct_ViewBinding<T extends LifeAct> implements Unbinder {
    protected T target;

    @UiThread
    public LifeAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
        // missing or the view has another type.
        target.xrecycler = Utils.findRequiredViewAsType(source, R.id.xrecycler_life, "field 'xrecycler'", XRecyclerView.class);
        target.xrefresh = Utils.findRequiredViewAsType(source, R.id.xrefresh_life, "field 'xrefresh'", XRefreshLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once per binding; a second call throws because target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.xrecycler = null;
        target.xrefresh = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.linearEmpty = null;

        // Dropping target as well means the binding no longer holds the activity.
        this.target = null;
    }
}

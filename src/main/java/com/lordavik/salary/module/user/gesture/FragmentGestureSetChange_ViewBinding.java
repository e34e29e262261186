/*
 * Binds the fragment's five view fields to the views found by id in the inflated layout, and
 * clears them again on unbind. The constructor stores target first and then looks up each id with
 * findRequiredViewAsType, which throws when a view is missing or has the wrong type. unbind nulls
 * each field, so the fragment no longer refers to the views, and then drops target.
 */
package com.lordavik.salary.module.user.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.XGestureUnlockView;
import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomGridView;

public class FragmentGestureSetChange_ViewBinding<T extends FragmentGestureSetChange> implements Unbinder {

    protected T target;

    @UiThread
    public FragmentGestureSetChange_ViewBinding(T target, View source) {
        this.target = target;

        target.grid_changeGesture = Utils.findRequiredViewAsType(source, R.id.change_gesture_grid, "field 'grid_changeGesture'", CustomGridView.class);
        target.tv_changeGestureAlert = Utils.findRequiredViewAsType(source, R.id.change_gesture_alert, "field 'tv_changeGestureAlert'", TextView.class);
        target.tv_changeGestureReset = Utils.findRequiredViewAsType(source, R.id.change_gesture_reset, "field 'tv_changeGestureReset'", TextView.class);
        target.lay_gesture = Utils.findRequiredViewAsType(source, R.id.gesture_lay, "field 'lay_gesture'", LinearLayout.class);
        target.xguvGesture = Utils.findRequiredViewAsType(source, R.id.xguv_gesture, "field 'xguvGesture'", XGestureUnlockView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.grid_changeGesture = null;
        target.tv_changeGestureAlert = null;
        target.tv_changeGestureReset = null;
        target.lay_gesture = null;
        target.xguvGesture = null;

        this.target = null;
    }
}

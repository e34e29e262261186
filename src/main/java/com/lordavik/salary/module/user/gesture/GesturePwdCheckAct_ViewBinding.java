/*
 * Binds the activity's six view fields to the views found by id in its layout, and clears them
 * again on unbind. The constructor stores target and then resolves each id with
 * findRequiredViewAsType, which throws when a view is missing or has the wrong type. unbind nulls
 * every field, so the activity no longer refers to the views, and then drops target.
 */
package com.lordavik.salary.module.user.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.XGestureUnlockView;
import com.lordavik.salary.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GesturePwdCheckAct_ViewBinding<T extends GesturePwdCheckAct> implements Unbinder {

    protected T target;

    @UiThread
    public GesturePwdCheckAct_ViewBinding(T target, View source) {
        this.target = target;

        // civHead later receives the avatar that loadGestureState loads through Glide.
        target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
        target.tvLoginGestureUsername = Utils.findRequiredViewAsType(source, R.id.tv_login_gesture_username, "field 'tvLoginGestureUsername'", TextView.class);
        target.tvLoginGestureAlert = Utils.findRequiredViewAsType(source, R.id.tv_login_gesture_alert, "field 'tvLoginGestureAlert'", TextView.class);
        target.xguvGesture = Utils.findRequiredViewAsType(source, R.id.xguv_gesture, "field 'xguvGesture'", XGestureUnlockView.class);
        target.tvLoginGestureForget = Utils.findRequiredViewAsType(source, R.id.tv_login_gesture_forget, "field 'tvLoginGestureForget'", TextView.class);
        target.tvLoginGestureOtherlogin = Utils.findRequiredViewAsType(source, R.id.tv_login_gesture_otherlogin, "field 'tvLoginGestureOtherlogin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.civHead = null;
        target.tvLoginGestureUsername = null;
        target.tvLoginGestureAlert = null;
        target.xguvGesture = null;
        target.tvLoginGestureForget = null;
        target.tvLoginGestureOtherlogin = null;

        this.target = null;
    }
}

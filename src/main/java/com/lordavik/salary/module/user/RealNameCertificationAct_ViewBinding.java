/*
 * Binds ten views of RealNameCertificationAct's layout to the activity's @BindView fields and
 * clears them on unbind. Construction must happen before the activity uses those fields. unbind
 * may run once and throws on a second call.
 */
package com.lordavik.salary.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class RealNameCertificationAct_ViewBinding<T extends RealNameCertificationAct> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws IllegalStateException naming the field when the id is absent from source
     * or the view has another type, so the layout must contain all ten ids with matching view
     * types.
     */
    @UiThread
    public RealNameCertificationAct_ViewBinding(T target, View source) {
        this.target = target;

        target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ImageView.class);
        target.tvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'tvCertification'", TextView.class);
        target.tvRealname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'tvRealname'", TextView.class);
        target.tvUserid = Utils.findRequiredViewAsType(source, R.id.tv_userid, "field 'tvUserid'", TextView.class);
        target.tvNameAuthState = Utils.findRequiredViewAsType(source, R.id.tv_name_auth_state, "field 'tvNameAuthState'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments every bound field of the activity is null until a new binding is
        // made.
        target.ivCertification = null;
        target.tvCertification = null;
        target.tvRealname = null;
        target.tvUserid = null;
        target.tvNameAuthState = null;
        target.ivNext = null;
        target.linearContent = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.linearEmpty = null;

        this.target = null;
    }
}

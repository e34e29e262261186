/*
 * Attaches the views of the fund income screen to fields of a FragmentFundIncome and detaches them
 * again. The constructor finds each view by resource id in the inflated root, checks its type and
 * assigns it to the target's field. unbind nulls those fields and forgets the target. A second
 * call throws IllegalStateException.
 */
package com.lordavik.salary.module.fund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.TabLine.TableLine;

public class FragmentFundIncome_ViewBinding<T extends FragmentFundIncome> implements Unbinder {
    /**
     * Set to null by unbind; the null value is what the guard in unbind checks.
     */
    protected T target;

    @UiThread
    public FragmentFundIncome_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, naming the field in the
        // quoted description.
        target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
        target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
        target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
        target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
        target.head_right_lay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'head_right_lay'", LinearLayout.class);
        target.line_view = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'line_view'", TextView.class);
        // The id fund_income_list is bound to incomeList and must be a CustomListView.
        target.incomeList = Utils.findRequiredViewAsType(source, R.id.fund_income_list, "field 'incomeList'", CustomListView.class);
        // The id emp_lay is bound to emptyView.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
        target.tabline_state = Utils.findRequiredViewAsType(source, R.id.tabline_state, "field 'tabline_state'", TableLine.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a repeated unbind before it touches the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeadLeftLay = null;
        target.ifv_left = null;
        target.ifv_right = null;
        target.mHeadContentTv = null;
        target.head_right_lay = null;
        target.line_view = null;
        target.incomeList = null;
        target.emptyView = null;
        target.tabline_state = null;

        // Cleared after the fields so that any later unbind fails at the guard.
        this.target = null;
    }
}

/*
 * Generated ButterKnife binder for TableFilterView. The constructor looks up each annotated view
 * in the inflated source and writes it into the target's package-private fields. unbind clears
 * those same fields and then forgets the target. tvThree is not handled here, because
 * TableFilterView assigns it itself.
 */
package com.lordavik.salary.view.lifedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class TableFilterView_ViewBinding<T extends TableFilterView> implements Unbinder {
  protected T target;

  @UiThread
  public TableFilterView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.linear_one = Utils.findRequiredViewAsType(source, R.id.linear_one, "field 'linear_one'", LinearLayout.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_line_one = Utils.findRequiredViewAsType(source, R.id.tv_line_one, "field 'tv_line_one'", TextView.class);
    target.linear_two = Utils.findRequiredViewAsType(source, R.id.linear_two, "field 'linear_two'", LinearLayout.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_line_two = Utils.findRequiredViewAsType(source, R.id.tv_line_two, "field 'tv_line_two'", TextView.class);
    target.linear_three = Utils.findRequiredViewAsType(source, R.id.linear_three, "field 'linear_three'", LinearLayout.class);
    target.tv_line_three = Utils.findRequiredViewAsType(source, R.id.tv_line_three, "field 'tv_line_three'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linear_one = null;
    target.tv_one = null;
    target.tv_line_one = null;
    target.linear_two = null;
    target.tv_two = null;
    target.tv_line_two = null;
    target.linear_three = null;
    target.tv_line_three = null;

    // Dropping the reference makes unbind usable only once per binding.
    this.target = null;
  }
}

/*
 * Binds FragmentFundTransaction's header views, transaction list, empty view, tab line and total
 * views from its layout, and clears them all in unbind. The constructor runs on the UI thread with
 * the inflated root as source, and every field it sets is reset to null in unbind. A second unbind
 * throws, so a view added here must be added in both methods.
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

public class FragmentFundTransaction_ViewBinding<T extends FragmentFundTransaction> implements
    Unbinder
{
  protected T target;

  @UiThread
  public FragmentFundTransaction_ViewBinding(T target, View source)
  {
    this.target = target;

    // Several field names differ from their ids: mHeadLeftLay is head_left_lay, mHeadContentTv is
    // head_content_tv, incomeList is fund_transaction_list and emptyView is emp_lay. Renaming an
    // id in the layout therefore means changing the R.id constant here, not the field.
    target.mHeadLeftLay =
        Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.head_right_lay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'head_right_lay'", LinearLayout.class);
    // line_view and total_line are read as TextView, so the layout elements with these ids must be
    // TextViews or subclasses, or binding fails.
    target.line_view = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'line_view'", TextView.class);
    // incomeList must be the app's CustomListView, and tabline_state below must be a TableLine;
    // the layout has to declare those classes for these ids.
    target.incomeList = Utils.findRequiredViewAsType(source, R.id.fund_transaction_list, "field 'incomeList'", CustomListView.class);
    // The empty view is the emp_lay LinearLayout, the same id the transaction detail fragment
    // looks up with findViewById.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
    target.tabline_state = Utils.findRequiredViewAsType(source, R.id.tabline_state, "field 'tabline_state'", TableLine.class);
    target.total_profit_tv = Utils.findRequiredViewAsType(source, R.id.total_profit_tv, "field 'total_profit_tv'", TextView.class);
    target.total_line = Utils.findRequiredViewAsType(source, R.id.total_line, "field 'total_line'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    // A null target means the fields were already cleared, so the second call stops here before
    // touching them.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.head_right_lay = null;
    target.line_view = null;
    target.incomeList = null;
    target.emptyView = null;
    target.tabline_state = null;
    target.total_profit_tv = null;
    target.total_line = null;

    this.target = null;
  }
}

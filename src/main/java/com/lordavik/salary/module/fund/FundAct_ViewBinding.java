/*
 * Binds the views of a fund screen layout onto fields of a FundAct, or a subclass of it, and
 * clears them again. The constructor looks up each id inside the given source view and casts it to
 * the field's type. Through ButterKnife's Utils, it fails with an error naming the field if a view
 * is missing or of the wrong type. unbind nulls the same fields and drops the target reference.
 * Create it once the layout exists and call unbind once when the views are no longer needed,
 * because a second call throws.
 */
package com.lordavik.salary.module.fund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.lordavik.salary.R;
import com.lordavik.salary.view.VerticalScrollView;
import com.lordavik.salary.view.ad.AutoTextBannerView;

/**
 * The type parameter lets the same binder fill a subclass of FundAct, and every field it writes
 * must be reachable from this class because each is assigned directly.
 */
public class FundAct_ViewBinding<T extends FundAct> implements Unbinder {
  /**
   * Holds the activity until unbind, and null marks that the bindings have been cleared, which
   * unbind checks first.
   */
  protected T target;

  /**
   * The UiThread annotation marks the constructor for the main thread, and every id below is
   * searched for inside source, so all of them must exist in the layout under that root.
   */
  @UiThread
  public FundAct_ViewBinding(T target, View source) {
    this.target = target;

    // The description string, such as "field 'toolbar'", is the text used in the error when the
    // lookup or cast fails, which makes a wrong layout show up at binding time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.tv_toolbar_right = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right'", TextView.class);
    target.refresh_lay = Utils.findRequiredViewAsType(source, R.id.refresh_lay, "field 'refresh_lay'", XRefreshLayout.class);
    target.buy_tv = Utils.findRequiredViewAsType(source, R.id.buy_tv, "field 'buy_tv'", TextView.class);
    target.redeem_lay = Utils.findRequiredViewAsType(source, R.id.redeem_lay, "field 'redeem_lay'", LinearLayout.class);
    target.redeem_tv = Utils.findRequiredViewAsType(source, R.id.redeem_tv, "field 'redeem_tv'", TextView.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", LinearLayout.class);
    target.total_asset_tv = Utils.findRequiredViewAsType(source, R.id.total_asset_tv, "field 'total_asset_tv'", TextView.class);
    target.lastday_value_tv = Utils.findRequiredViewAsType(source, R.id.lastday_value_tv, "field 'lastday_value_tv'", TextView.class);
    target.hide_show_lay = Utils.findRequiredViewAsType(source, R.id.hide_show_lay, "field 'hide_show_lay'", LinearLayout.class);
    target.hide_show_img = Utils.findRequiredViewAsType(source, R.id.hide_show_img, "field 'hide_show_img'", ImageView.class);
    target.fund_asset_detail_img = Utils.findRequiredViewAsType(source, R.id.fund_asset_detail_img, "field 'fund_asset_detail_img'", ImageView.class);
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    target.total_income_lay = Utils.findRequiredViewAsType(source, R.id.total_income_lay, "field 'total_income_lay'", LinearLayout.class);
    target.income_tv = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'income_tv'", TextView.class);
    target.seven_days_lay = Utils.findRequiredViewAsType(source, R.id.seven_days_lay, "field 'seven_days_lay'", LinearLayout.class);
    target.seven_days_value_tv = Utils.findRequiredViewAsType(source, R.id.seven_days_value_tv, "field 'seven_days_value_tv'", TextView.class);
    target.wan_yuan_lay = Utils.findRequiredViewAsType(source, R.id.wan_yuan_lay, "field 'wan_yuan_lay'", LinearLayout.class);
    target.wan_yuan_value_tv = Utils.findRequiredViewAsType(source, R.id.wan_yuan_value_tv, "field 'wan_yuan_value_tv'", TextView.class);
    // The field and id names differ here, because lay_chart is bound to R.id.chart_lay and the
    // next line binds lay_linechart to R.id.line_chart, so renaming either side must keep this
    // pairing.
    target.lay_chart = Utils.findRequiredViewAsType(source, R.id.chart_lay, "field 'lay_chart'", FrameLayout.class);
    target.lay_linechart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lay_linechart'", LineChart.class);
    // The second LineChart has its own id, so the layout must declare two separate charts.
    target.second_chart = Utils.findRequiredViewAsType(source, R.id.second_chart, "field 'second_chart'", LineChart.class);
    target.seven_days_chart_lay = Utils.findRequiredViewAsType(source, R.id.seven_days_chart_lay, "field 'seven_days_chart_lay'", RelativeLayout.class);
    target.seven_days_title_tv = Utils.findRequiredViewAsType(source, R.id.seven_days_title_tv, "field 'seven_days_title_tv'", TextView.class);
    // findRequiredView does no cast, so left_line is a plain View and any widget type under this
    // id is accepted.
    target.left_line = Utils.findRequiredView(source, R.id.left_line, "field 'left_line'");
    target.wan_yuan_char_lay = Utils.findRequiredViewAsType(source, R.id.wan_yuan_char_lay, "field 'wan_yuan_char_lay'", RelativeLayout.class);
    target.wan_yuan_title_tv = Utils.findRequiredViewAsType(source, R.id.wan_yuan_title_tv, "field 'wan_yuan_title_tv'", TextView.class);
    // right_line is bound without a cast, the same way as left_line.
    target.right_line = Utils.findRequiredView(source, R.id.right_line, "field 'right_line'");
    target.feature_lay = Utils.findRequiredViewAsType(source, R.id.feature_lay, "field 'feature_lay'", LinearLayout.class);
    target.feature_title_tv = Utils.findRequiredViewAsType(source, R.id.feature_title_tv, "field 'feature_title_tv'", TextView.class);
    target.feature_list_lay = Utils.findRequiredViewAsType(source, R.id.feature_list_lay, "field 'feature_list_lay'", LinearLayout.class);
    target.rule_lay = Utils.findRequiredViewAsType(source, R.id.rule_lay, "field 'rule_lay'", LinearLayout.class);
    target.detail_title_tv = Utils.findRequiredViewAsType(source, R.id.detail_title_tv, "field 'detail_title_tv'", TextView.class);
    target.rule_list_lay = Utils.findRequiredViewAsType(source, R.id.rule_list_lay, "field 'rule_list_lay'", LinearLayout.class);
    target.detail_lay = Utils.findRequiredViewAsType(source, R.id.detail_lay, "field 'detail_lay'", LinearLayout.class);
    target.rule_title_tv = Utils.findRequiredViewAsType(source, R.id.rule_title_tv, "field 'rule_title_tv'", TextView.class);
    target.detail_content_tv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'detail_content_tv'", TextView.class);
    target.detail_list_lay = Utils.findRequiredViewAsType(source, R.id.detail_list_lay, "field 'detail_list_lay'", LinearLayout.class);
    target.fund_notice_lay = Utils.findRequiredViewAsType(source, R.id.fund_notice_lay, "field 'fund_notice_lay'", LinearLayout.class);
    // AutoTextBannerView, like VerticalScrollView and XRefreshLayout above, must be the exact
    // class the layout declares under its id, or the typed lookup fails.
    target.home_view_switcher = Utils.findRequiredViewAsType(source, R.id.home_view_switcher, "field 'home_view_switcher'", AutoTextBannerView.class);
    target.fund_main_scrollview = Utils.findRequiredViewAsType(source, R.id.fund_main_scrollview, "field 'fund_main_scrollview'", VerticalScrollView.class);
    target.tv_title_shadow = Utils.findRequiredViewAsType(source, R.id.tv_title_shadow, "field 'tv_title_shadow'", TextView.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version so the fields still
   * get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind lands here because the target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases its view so the activity no longer holds the old view hierarchy,
    // and every field set in the constructor is cleared here, so a new binding must be added in
    // both places.
    target.toolbar = null;
    target.iv_toolbar_back = null;
    target.tv_toolbar_title = null;
    target.tv_toolbar_right = null;
    target.refresh_lay = null;
    target.buy_tv = null;
    target.redeem_lay = null;
    target.redeem_tv = null;
    target.bottom_layout = null;
    target.total_asset_tv = null;
    target.lastday_value_tv = null;
    target.hide_show_lay = null;
    target.hide_show_img = null;
    target.fund_asset_detail_img = null;
    target.total_tv = null;
    target.total_income_lay = null;
    target.income_tv = null;
    target.seven_days_lay = null;
    target.seven_days_value_tv = null;
    target.wan_yuan_lay = null;
    target.wan_yuan_value_tv = null;
    target.lay_chart = null;
    target.lay_linechart = null;
    target.second_chart = null;
    target.seven_days_chart_lay = null;
    target.seven_days_title_tv = null;
    target.left_line = null;
    target.wan_yuan_char_lay = null;
    target.wan_yuan_title_tv = null;
    target.right_line = null;
    target.feature_lay = null;
    target.feature_title_tv = null;
    target.feature_list_lay = null;
    target.rule_lay = null;
    target.detail_title_tv = null;
    target.rule_list_lay = null;
    target.detail_lay = null;
    target.rule_title_tv = null;
    target.detail_content_tv = null;
    target.detail_list_lay = null;
    target.fund_notice_lay = null;
    target.home_view_switcher = null;
    target.fund_main_scrollview = null;
    target.tv_title_shadow = null;

    // Clearing the target last means the field resets above have already finished before the
    // repeat-call check can trigger.
    this.target = null;
  }
}

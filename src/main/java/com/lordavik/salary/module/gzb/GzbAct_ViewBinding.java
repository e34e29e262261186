/*
 * Binds GzbAct's view fields to views found under a source view and clears them again in unbind.
 * The fields cover the header bar, several value rows with their containers, three navigation
 * layouts, a chart container holding two LineChart views with side lines, a refresh layout, and a
 * bottom bar with buy and redeem texts. Every field set in the constructor is set back to null in
 * unbind, so a new view must be added in both places. A missing id or a wrong view type fails
 * while the activity binds, not on first use.
 */
package com.lordavik.salary.module.gzb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;

public class GzbAct_ViewBinding<T extends GzbAct> implements Unbinder
{
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a repeated
     * call.
     */
    protected T target;

    @UiThread
    public GzbAct_ViewBinding(T target, View source)
    {
        this.target = target;

        // Header ids put the words in a different order from the fields, such as head_lay for
        // lay_head and head_left_lay for lay_headLeft, so matching goes by the R.id constant, not
        // the field name.
        target.lay_head = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'lay_head'", LinearLayout.class);
        target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
        target.lay_headLeft = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'lay_headLeft'", LinearLayout.class);
        target.tv_headContent = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'tv_headContent'", TextView.class);
        target.lay_headRight = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'lay_headRight'", LinearLayout.class);
        target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
        // btn_headOver is typed as TextView, so the head_over_btn element may be any TextView
        // subclass, including a Button.
        target.btn_headOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'btn_headOver'", TextView.class);
        // Each value row is bound as a container layout plus its title or value TextViews, so the
        // text and its container are separate fields.
        target.gzb_lastday_lay = Utils.findRequiredViewAsType(source, R.id.gzb_lastday_lay, "field 'gzb_lastday_lay'", LinearLayout.class);
        target.gzb_lastday_tv = Utils.findRequiredViewAsType(source, R.id.gzb_lastday_tv, "field 'gzb_lastday_tv'", TextView.class);
        target.gzb_lastday_value_tv = Utils.findRequiredViewAsType(source, R.id.gzb_lastday_value_tv, "field 'gzb_lastday_value_tv'", TextView.class);
        target.gzb_total_income = Utils.findRequiredViewAsType(source, R.id.gzb_total_income, "field 'gzb_total_income'", LinearLayout.class);
        target.gzb_income_tv = Utils.findRequiredViewAsType(source, R.id.gzb_income_tv, "field 'gzb_income_tv'", TextView.class);
        target.gzb_total_lay = Utils.findRequiredViewAsType(source, R.id.gzb_total_lay, "field 'gzb_total_lay'", LinearLayout.class);
        // tv_gzbTotal reverses the id's word order (gzb_total_tv), like the other fields with a
        // tv_ or lay_ prefix.
        target.tv_gzbTotal = Utils.findRequiredViewAsType(source, R.id.gzb_total_tv, "field 'tv_gzbTotal'", TextView.class);
        target.gzb_seven_days_title_tv = Utils.findRequiredViewAsType(source, R.id.gzb_seven_days_title_tv, "field 'gzb_seven_days_title_tv'", TextView.class);
        target.gzb_seven_days_value_tv = Utils.findRequiredViewAsType(source, R.id.gzb_seven_days_value_tv, "field 'gzb_seven_days_value_tv'", TextView.class);
        target.gzb_seven_days_lay = Utils.findRequiredViewAsType(source, R.id.gzb_seven_days_lay, "field 'gzb_seven_days_lay'", LinearLayout.class);
        target.gzb_wan_yuan_title_tv = Utils.findRequiredViewAsType(source, R.id.gzb_wan_yuan_title_tv, "field 'gzb_wan_yuan_title_tv'", TextView.class);
        target.gzb_wan_yuan_value_tv = Utils.findRequiredViewAsType(source, R.id.gzb_wan_yuan_value_tv, "field 'gzb_wan_yuan_value_tv'", TextView.class);
        target.gzb_wan_yuan_lay = Utils.findRequiredViewAsType(source, R.id.gzb_wan_yuan_lay, "field 'gzb_wan_yuan_lay'", LinearLayout.class);
        // The three navigation containers are bound only as LinearLayouts; their click handling is
        // set up in GzbAct.
        target.gzb_to_bank_lay = Utils.findRequiredViewAsType(source, R.id.gzb_to_bank_lay, "field 'gzb_to_bank_lay'", LinearLayout.class);
        target.gzb_to_regular_lay = Utils.findRequiredViewAsType(source, R.id.gzb_to_regular_lay, "field 'gzb_to_regular_lay'", LinearLayout.class);
        target.gzb_to_record_lay = Utils.findRequiredViewAsType(source, R.id.gzb_to_record_lay, "field 'gzb_to_record_lay'", LinearLayout.class);
        // lay_chart is the FrameLayout chart_lay that holds the charts, while lay_linechart,
        // despite its prefix, is the LineChart line_chart itself.
        target.lay_chart = Utils.findRequiredViewAsType(source, R.id.chart_lay, "field 'lay_chart'", FrameLayout.class);
        // The refresh container must be a BGARefreshLayout from the app's view package, with the
        // id gzb_refresh_lay.
        target.lay_gzbRefresh = Utils.findRequiredViewAsType(source, R.id.gzb_refresh_lay, "field 'lay_gzbRefresh'", BGARefreshLayout.class);
        target.tv_gzbBuy = Utils.findRequiredViewAsType(source, R.id.gzb_buy_tv, "field 'tv_gzbBuy'", TextView.class);
        target.tv_gzbRedeem = Utils.findRequiredViewAsType(source, R.id.gzb_redeem_tv, "field 'tv_gzbRedeem'", TextView.class);
        // The bottom bar id ends in _layout rather than the _lay suffix used by the other
        // containers.
        target.lay_gzbBottom = Utils.findRequiredViewAsType(source, R.id.gzb_bottom_layout, "field 'lay_gzbBottom'", LinearLayout.class);

        // Both charts are MPAndroidChart LineChart views, and both are required, so the layout
        // must contain both ids even if one is hidden.
        target.lay_linechart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lay_linechart'", LineChart.class);
        target.second_chart = Utils.findRequiredViewAsType(source, R.id.second_chart, "field 'second_chart'", LineChart.class);

        // left_line and right_line must be TextView elements in the layout, like the other line
        // views bound in this package.
        target.left_line = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'left_line'", TextView.class);
        target.right_line = Utils.findRequiredViewAsType(source, R.id.right_line, "field 'right_line'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Copied into a local so the null check and all the clearing act on one reference.
        T target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The clearing order has no effect; what matters is that every bound field is nulled, so
        // the activity holds no views after unbind.
        target.lay_head = null;
        target.ifv_left = null;
        target.lay_headLeft = null;
        target.tv_headContent = null;
        target.lay_headRight = null;
        target.ifv_right = null;
        target.btn_headOver = null;
        target.gzb_lastday_lay = null;
        target.gzb_lastday_tv = null;
        target.gzb_lastday_value_tv = null;
        target.gzb_total_income = null;
        target.gzb_income_tv = null;
        target.gzb_total_lay = null;
        target.tv_gzbTotal = null;
        target.gzb_seven_days_title_tv = null;
        target.gzb_seven_days_value_tv = null;
        target.gzb_seven_days_lay = null;
        target.gzb_wan_yuan_title_tv = null;
        target.gzb_wan_yuan_value_tv = null;
        target.gzb_wan_yuan_lay = null;
        target.gzb_to_bank_lay = null;
        target.gzb_to_regular_lay = null;
        target.gzb_to_record_lay = null;
        target.lay_chart = null;
        target.lay_gzbRefresh = null;
        target.tv_gzbBuy = null;
        target.tv_gzbRedeem = null;
        target.lay_gzbBottom = null;

        target.lay_linechart = null;
        target.second_chart = null;

        target.left_line= null;
        target.right_line= null;

        // With the target dropped, any later unbind throws.
        this.target = null;
    }
}

/*
 * Copies four views of the pie-chart layout into the matching package-visible fields of
 * FragmentPieChartIncome, and clears them again. bind looks each view up by resource id and
 * throws, naming the field, when it is absent or of the wrong type; unbind nulls the same four
 * fields.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.lordavik.salary.R;

public class FragmentPieChartIncome$$ViewBinder<T extends FragmentPieChartIncome> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.tv_AssetValue = finder.castView(finder.findRequiredView(source, R.id.tv_asset_value, "field 'tv_AssetValue'"), R.id.tv_asset_value, "field 'tv_AssetValue'");
        target.tv_AssetDes = finder.castView(finder.findRequiredView(source, R.id.tv_asset_des, "field 'tv_AssetDes'"), R.id.tv_asset_des, "field 'tv_AssetDes'");
        target.lay_TotalAssetInfo = finder.castView(finder.findRequiredView(source, R.id.lay_total_asset_info, "field 'lay_TotalAssetInfo'"), R.id.lay_total_asset_info, "field 'lay_TotalAssetInfo'");
        target.lay_chart = finder.castView(finder.findRequiredView(source, R.id.chart_lay, "field 'lay_chart'"), R.id.chart_lay, "field 'lay_chart'");
    }

    @Override
    public void unbind(T target) {
        // FragmentPieChartIncome.onDestroyView reaches this through ButterKnife.unbind, so the
        // fields stay null until the next bind.
        target.tv_AssetValue = null;
        target.tv_AssetDes = null;
        target.lay_TotalAssetInfo = null;
        target.lay_chart = null;
    }
}

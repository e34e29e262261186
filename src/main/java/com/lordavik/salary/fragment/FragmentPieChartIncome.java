/*
 * Shows a two-slice pie chart of how profit splits between the coffer and financing parts of an
 * AccountsAssetsBean, with the total profit's title and amount shown above it. onCreateView
 * inflates the layout once and reuses it, binding the fields and configuring the chart only on the
 * first inflation. setAssetData is the entry point for data: updateChart picks one of four slice
 * cases, records it in sliceMode and builds the entries, then applyPieData turns them into chart
 * data and picks colors from that same sliceMode. The host activity must implement FragmentHost,
 * because onAttach casts it.
 */
package com.lordavik.salary.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FragmentPieChartIncome extends BaseFragment {
    @Bind(R.id.tv_asset_value)
    TextView tv_AssetValue;
    @Bind(R.id.tv_asset_des)
    TextView tv_AssetDes;
    @Bind(R.id.lay_total_asset_info)
    LinearLayout lay_TotalAssetInfo;

    @Bind(R.id.chart_lay)
    PieChart lay_chart;

    private View rootView;
    private FragmentHost listener;

    /**
     * 0 means neither part has positive profit, 1 means both, 2 means only coffer, 3 means only
     * financing; applyPieData only tells 0 apart from the rest.
     */
    private int sliceMode = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives view destruction; on reuse it is detached from its old parent,
        // because a View with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
            ButterKnife.bind(this, rootView);
            isClickAllowed();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Needed on the reuse path too, since onDestroyView unbinds and nulls the fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement FragmentHost.
        listener = (FragmentHost) activity;
        LogUtil.log(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs only in the first-inflation branch, right after binding, so lay_chart is non-null and
     * is configured once per inflated view.
     */
    private void isClickAllowed() {
        configureChart(lay_chart);
    }

    /**
     * A null bean is ignored and the previous chart stays; otherwise the views must be bound,
     * because updateChart writes to them.
     */
    public void setAssetData(AccountsAssetsBean accountsAssetsBean){
        if (accountsAssetsBean != null){
            updateChart(accountsAssetsBean);
        }
    }

    private void configureChart(PieChart mChart) {
        // Slices are drawn as shares of their sum; with both entries at 100 in mode 0 the ring
        // shows two equal halves.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(false);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(45f);
        mChart.setTransparentCircleRadius(40f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
    }

    private void updateChart(AccountsAssetsBean accountsAssetsBean) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if (accountsAssetsBean != null){
            if (accountsAssetsBean.getCoffer() != null && accountsAssetsBean.getCoffer().getProfit() != null
                    && accountsAssetsBean.getCoffer().getProfit().getAmount() != null && accountsAssetsBean.getCoffer().getProfit().getAmount().compareTo(BigDecimal.ZERO) > 0){
                if (accountsAssetsBean.getFinancing() != null && accountsAssetsBean.getFinancing().getProfit() != null
                        && accountsAssetsBean.getFinancing().getProfit().getAmount() != null && accountsAssetsBean.getFinancing().getProfit().getAmount().compareTo(BigDecimal.ZERO) > 0){
                    // 两个都有
                    int fistPercent = accountsAssetsBean.getCoffer().getProfit().getAmount().divide(accountsAssetsBean.getCoffer().getProfit().getAmount().add(accountsAssetsBean.getFinancing().getProfit().getAmount()) , 2, BigDecimal.ROUND_HALF_EVEN).multiply(new BigDecimal(100)).toBigInteger().intValue();
                    // Share is coffer / (coffer + financing), rounded half-even to 2 places, times
                    // 100, truncated; e.g. 30 and 70 give 0.30, so 30. Clamping keeps both slices
                    // visible: 1 and 999 give 0.00, so 0, then 1.
                    fistPercent = fistPercent <= 0 ? 1 : fistPercent;
                    fistPercent = fistPercent >= 99 ? 99 : fistPercent;
                    LogUtil.e("demoapp", "fistPercent is -------- " + fistPercent);
                    // Index 0 is always the coffer slice and index 1 the financing slice; the
                    // color order in applyPieData follows this.
                    yVals1.add(new Entry(fistPercent, 0));
                    yVals1.add(new Entry(100 - fistPercent, 1));
                    sliceMode = 1;
                }else{
                    // 只有活钱
                    yVals1.add(new Entry(100, 0));
                    // Only coffer has profit, so the ring is entirely the first color.
                    yVals1.add(new Entry(0, 1));
                    sliceMode = 2;
                }
            }else if (accountsAssetsBean.getFinancing() != null && accountsAssetsBean.getFinancing().getProfit() != null
                    && accountsAssetsBean.getFinancing().getProfit().getAmount() != null && accountsAssetsBean.getFinancing().getProfit().getAmount().compareTo(BigDecimal.ZERO) > 0){
                // 只有理财计划
                yVals1.add(new Entry(0, 0));
                // Only financing has profit, so the ring is entirely the second color.
                yVals1.add(new Entry(100, 1));
                sliceMode = 3;
            }else{
                // 没有钱呀
                yVals1.add(new Entry(100, 0));
                // No positive profit: two equal entries, both drawn in the same grey.
                yVals1.add(new Entry(100, 1));
                sliceMode = 0;
            }

            tv_AssetDes.setText(accountsAssetsBean.getProfit().getTitle());
            tv_AssetValue.setText(accountsAssetsBean.getProfit().getAmount().toPlainString());
            // Must run after sliceMode is set above, since the colors are chosen from it.
            applyPieData(yVals1);
            lay_chart.animateXY(1000, 1000);
            lay_chart.invalidate();
        }

    }

    private void applyPieData(ArrayList<Entry> yVals){
        // PieData needs one x label per entry; empty strings leave the slices unlabeled.
        int pieCount = yVals.size();
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);

        List<String> xVals = new ArrayList<String>();
        for (int i = 0; i < pieCount; i++) {
            xVals.add("");
        }

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colors are assigned by entry index, matching the coffer-then-financing order in
        // updateChart.
        if (sliceMode == 0){
            // 空的数据
            colors.add(getResources().getColor(R.color.tx_d5));
            colors.add(getResources().getColor(R.color.tx_d5));
        }else{
            // 活钱
            colors.add(getResources().getColor(R.color.main_color));
            // 定期计划
            colors.add(getResources().getColor(R.color.secondly_color));
        }

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        // Clears any highlighted slice before the new data replaces the old.
        lay_chart.highlightValues(null);
        lay_chart.getLegend().setEnabled(false);
        lay_chart.setData(data);
    }

    /**
     * 更新数据
     */
    private void uploadAction() {
        // listener is null until onAttach, so nothing is sent before then.
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 2);
            listener.onAction(bundle);
            LogUtil.e("demoapp", "FragmentPieChartIncome  upload");
        }
    }

}

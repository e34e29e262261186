/*
 * Shows an asset breakdown as a pie chart with a description and a value text, and reports user
 * actions to the host activity as bundles keyed "actiontype": 1 for a tap on the right guide, 2
 * when the view is first built, and 3 with an "index" for slice selection. onCreateView builds the
 * root once and reuses it later. showData passes entries through updateView, which sets the texts
 * and calls setChartData to build a percent pie with a fixed five-color palette. While no entry
 * has been positive, the chart shows a grey placeholder and slice taps are neither enabled nor
 * reported.
 */
package com.lordavik.salary.module.asset.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 根视图只创建一次，之后重复使用
 */

public class FragmentPieChartAmount extends BaseFragment {

    @BindView(R.id.guide_left_layout)
    LinearLayout guide_left_layout;
    @BindView(R.id.guide_right_layout)
    LinearLayout guide_right_layout;
    /**
     * These four views are looked up with findViewById once, when the root is first inflated, and
     * stay set across view recreation.
     */
    TextView assetValueView;
    TextView assetDescView;
    LinearLayout totalAssetInfoLayout;
    PieChart pieChart;
    /**
     * The host activity, set in onAttach; every report goes through it.
     */
    private BundleCallback listener;

    private View rootView;

    private Unbinder unbinder;
    /**
     * Starts true and is cleared by setChartData once an entry is positive; it picks placeholder
     * colors and blocks slice reports.
     */
    private boolean empty = true;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once, then reused; on later calls it is bound again and
        // detached from its old parent so it can be added again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            assetValueView = (TextView) rootView.findViewById(R.id.tv_asset_value);
            assetDescView = (TextView) rootView.findViewById(R.id.tv_asset_des);
            totalAssetInfoLayout = (LinearLayout) rootView.findViewById(R.id.lay_total_asset_info);
            pieChart = (PieChart) rootView.findViewById(R.id.chart_lay);
            initViews();
            // Because this branch runs only on first inflation, the show report is sent once per
            // fragment instance.
            reportAmountShow();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                // A reused root may still belong to its old container, which would make adding it
                // again fail.
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement BundleCallback.
        listener = (BundleCallback) activity;
        LogUtil.prepareLogFile(this + " onAttach");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView binds again on reuse, so each unbind here pairs with a fresh binder.
        unbinder.unbind();
    }

    @Override
    protected void onClickAccepted(View v) {
        super.onClickAccepted(v);
        switch (v.getId()) {
            case R.id.guide_right_layout:
                reportIncomeClick();
                break;

        }
    }

    private void initViews() {

        setupChart(pieChart);
        guide_right_layout.setOnClickListener(this);
        // The left guide is hidden but keeps its space; only the right guide is clickable.
        guide_left_layout.setVisibility(View.INVISIBLE);
        guide_right_layout.setVisibility(View.VISIBLE);

    }


    public void showData(ArrayList<Entry> entries, String descStr, String valueStr) {

        // Null entries are ignored, leaving the chart and texts as they were.
        if (entries != null) {
            updateView(entries, descStr, valueStr);
        }
    }

    private void setupChart(PieChart pieChart) {
        // Percent mode lets the chart show each slice as its share of the total.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColorTransparent(false);

        pieChart.setTransparentCircleColor(Color.WHITE);

        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(40f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // Rotation is off, so the start angle of 0 stays fixed.
        pieChart.setRotationEnabled(false);

    }

    private void updateView(ArrayList<Entry> entries, String descStr, String valueStr) {

        if (entries != null) {
            assetDescView.setText(descStr);
            // The font is applied before the value text is set.
            FontUtils.applyDefaultFont(activity, assetValueView);
            assetValueView.setText(valueStr);
            setChartData(entries);
            // The chart animates both axes over 1000 ms each, then redraws.
            pieChart.animateXY(1000, 1000);
            pieChart.invalidate();
        }
    }

    private void setChartData(ArrayList<Entry> entries) {
        int listLen = entries.size();
        List<String> xVals = new ArrayList<String>();
        // Each entry gets an empty label, so no slice names are drawn.
        for (int i = 0; i < listLen; i++) {
            xVals.add("");
            if (entries.get(i).getVal() > 0) {
                empty = false;
            }
        }
        // If all values are zero, for example three entries of 0, the first is set to 1 and
        // becomes one full grey circle; this changes the caller's Entry object.
        if (empty && listLen > 0) {
            entries.get(0).setVal(1f);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        // 选择放大的部分
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors are only set while the fragment is attached, because getResources needs a
        // context; otherwise the dataset keeps its default colors.
        if (isAdded()) {
            // Both palettes have five colors; MPAndroidChart reuses them in a cycle, so a sixth
            // entry gets the first color again.
            if (listLen == 0 || empty) {
                colors.add(getResources().getColor(R.color.tx_f3f4f5));
                colors.add(getResources().getColor(R.color.tx_f3f4f5));
                colors.add(getResources().getColor(R.color.tx_f3f4f5));
                colors.add(getResources().getColor(R.color.tx_f3f4f5));
                colors.add(getResources().getColor(R.color.tx_f3f4f5));
            } else {
                colors.add(getResources().getColor(R.color.tx_d0e1fa));
                colors.add(getResources().getColor(R.color.tx_69afff));
                colors.add(getResources().getColor(R.color.tx_ffd675));
                colors.add(getResources().getColor(R.color.tx_f67e1f));
                colors.add(getResources().getColor(R.color.tx_166ce9));
            }
            dataSet.setColors(colors);
        }

        PieData pieData = new PieData(xVals, dataSet);

        // 数字格式化
        pieData.setValueFormatter(new PercentFormatter());
        // 数字大小
        pieData.setValueTextSize(11f);
        // 数字颜色
        pieData.setValueTextColor(Color.WHITE);

        pieChart.getLegend().setEnabled(false);
        pieChart.setData(pieData);

        if (empty) {
            pieChart.setHighlightPerTapEnabled(false);
        } else {
            pieChart.setHighlightPerTapEnabled(true);
            // Clears any highlight left from earlier data before the listener is installed.
            pieChart.highlightValues(null);
            pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                    // The entry's x index is its position in the list passed to showData.
                    reportSliceClick(entry.getXIndex());
                }

                @Override
                public void onNothingSelected() {
                    // -1 tells the host that the selection was cleared.
                    reportSliceClick(-1);
                }
            });
        }

    }


    /***
     * 通知埋点上报
     */

    private void reportAmountShow() {
        if (null != listener) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 2);
            listener.handleBundle(bundle);
            LogUtil.logError("lordavik", "FragmentPieChartAmount  upload");
        }
    }

    private void reportIncomeClick() {
        if (null != listener) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 1);
            listener.handleBundle(bundle);
            LogUtil.logError("lordavik", "FragmentPieChartIncome  upload");
        }

    }

    private void reportSliceClick(int pos) {
        // Placeholder data is never reported as a slice selection.
        if (empty) {
            return;
        }
        if (null != listener) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 3);
            bundle.putInt("index", pos);
            listener.handleBundle(bundle);
            LogUtil.logError("lordavik", "FragmentPieChartIncome  upload");
        }
    }

    public void setShowHeight(int hight) {
        LogUtil.prepareLogFile("updateClicked" + hight);
        // pieChart is only set once onCreateView has run; calling this earlier throws.
        pieChart.setShowHight(hight);

    }

}

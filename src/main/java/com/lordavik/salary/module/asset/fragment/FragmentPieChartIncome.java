/*
 * Shows an income breakdown as a pie chart with a description and a total value, and reports user
 * actions to the host activity. The host must implement BundleCallback, which is captured in
 * onAttach. The host pushes data in through updateData and highlight indexes through
 * updateHighlight. It gets Bundles back keyed by "actiontype": 0 for a tap on the left guide, and
 * 3 with an "index" for slice selection. The view tree is inflated once and reused by later
 * onCreateView calls. The isEmpty flag is set while chart data is built, and it decides both the
 * colour set and whether taps are reported.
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
import com.github.mikephil.charting.components.Legend;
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

public class FragmentPieChartIncome extends BaseFragment  {
    /**
     * Inflated layout, cached across view destruction because onDestroyView only unbinds and never
     * clears it.
     */
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.tv_asset_value)
    TextView tv_AssetValue;
    @BindView(R.id.tv_asset_des)
    TextView tv_AssetDes;
    @BindView(R.id.lay_total_asset_info)
    LinearLayout lay_TotalAssetInfo;
    @BindView(R.id.chart_lay)
    PieChart lay_chart;
    @BindView(R.id.guide_left_layout)
    LinearLayout guide_left_layout;
    @BindView(R.id.guide_right_layout)
    LinearLayout guide_right_layout;

    private BundleCallback hostCallback;
    /**
     * Starts true and is cleared by buildPieData as soon as any entry is positive. Nothing in this
     * class sets it back to true, so one non-zero update keeps later updates in the non-empty
     * mode.
     */
    private boolean isEmpty = true;
    private int pendingIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and styles the chart. Later calls reuse the cached tree instead
        // of rebuilding the chart.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            // A View can have only one parent, so the cached tree is detached from its previous
            // container before being returned. Otherwise adding it again would throw.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement BundleCallback. All
        // upload methods send through this reference.
        hostCallback = (BundleCallback) activity;
        LogUtil.prepareLogFile(this + " onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void onClickAccepted(View view) {
        super.onClickAccepted(view);
        // Only the left guide is wired as clickable in initViews, so it is the only id
        // handled here.
        switch (view.getId()) {
            case R.id.guide_left_layout:
                uploadGuideLeft();
                break;
            default:
        }
    }

    private void initViews() {
        styleChart(lay_chart);
        // Clicks go through the fragment's own listener and end in onClickAccepted.
        guide_left_layout.setOnClickListener(this);
        guide_left_layout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the right guide still keeps its space in the layout.
        guide_right_layout.setVisibility(View.INVISIBLE);
    }


    /**
     * A null list is ignored and leaves the previous chart in place. The list passed in may be
     * changed in place when all its values are zero.
     */
    public void updateData(ArrayList<Entry> entries, String assetDes, String assetValue) {
        if (entries != null) {
            showData(entries, assetDes, assetValue);
        }
    }

    /**
     * The chart shows percent values inside a donut hole. Rotation starts at angle 0 and user
     * rotation is switched off.
     */
    private void styleChart(PieChart pieChart) {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 10, 5, 5);
        //设置延迟加速度
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // 绘制内圆颜色及大小
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColorTransparent(false);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(40f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        //设置延迟加速度
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setRotationEnabled(false);
    }

    private void showData(ArrayList<Entry> entries, String assetDes, String assetValue) {
        tv_AssetDes.setText(assetDes);
        FontUtils.applyDefaultFont(activity, tv_AssetValue);
        tv_AssetValue.setText(assetValue);
        buildPieData(entries);
        // Animates both axes over 1000 ms, then forces a redraw with the new data.
        lay_chart.animateXY(1000, 1000);
        lay_chart.invalidate();
    }

    /**
     * Example: values [0, 0, 0] leave isEmpty true, so the first entry becomes 1 and one grey ring
     * is drawn with taps off. Values [300, 0, 200] clear isEmpty, so the palette is used and a tap
     * on the slice at x index 2 reports 3.
     */
    private void buildPieData(ArrayList<Entry> entries) {
        int count = entries.size();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // One blank label per entry, because PieData pairs each entry with an x label while no
            // text is shown.
            strings.add("");
            if (entries.get(i).getVal() > 0) {
                isEmpty = false;
            }
        }
        // 全为零时给第一块一个占位值，以便绘制灰色圆环
        if (isEmpty && count > 0) {
            entries.get(0).setVal(1);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The chart library reuses a colour list cyclically, so with more than four slices the
        // fifth takes the first colour again. In the empty case every slice is the same grey.
        if (count != 0 && !isEmpty) {
            colors.add(getResources().getColor(R.color.tx_69afff));
            colors.add(getResources().getColor(R.color.tx_ffd675));
            colors.add(getResources().getColor(R.color.tx_f67e1f));
            colors.add(getResources().getColor(R.color.tx_166ce9));
        } else {
            colors.add(getResources().getColor(R.color.tx_f3f4f5));
            colors.add(getResources().getColor(R.color.tx_f3f4f5));
            colors.add(getResources().getColor(R.color.tx_f3f4f5));
            colors.add(getResources().getColor(R.color.tx_f3f4f5));
        }
        dataSet.setColors(colors);
        PieData data = new PieData(strings, dataSet);
        data.setValueFormatter(new PercentFormatter());
        //数据字体大小
        data.setValueTextSize(11f);
        //设置文本字体颜色
        data.setValueTextColor(Color.WHITE);
        Legend mLegend = lay_chart.getLegend();
        mLegend.setEnabled(false);
        lay_chart.setData(data);
        // In the empty state the placeholder slice must not be selectable. Otherwise any earlier
        // highlight is cleared and a fresh listener is attached.
        if (isEmpty) {
            lay_chart.setHighlightPerTapEnabled(false);
        } else {
            lay_chart.setHighlightPerTapEnabled(true);
            lay_chart.highlightValues(null);
            lay_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    // Slice indexes are reported 1-based. Deselection sends -1.
                    uploadHighlight(e.getXIndex() + 1);
                }

                @Override
                public void onNothingSelected() {
                    uploadHighlight(-1);
                }
            });
        }
    }

    private void uploadDetailAction() {
        if (hostCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 2);
            hostCallback.handleBundle(bundle);
            LogUtil.logError("lordavik", "FragmentPieChartIncome  upload");
        }
    }

    private void uploadGuideLeft() {
        if (hostCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 0);
            hostCallback.handleBundle(bundle);
            LogUtil.logError("lordavik", "FragmentPieChartIncome  upload");
        }
    }

    /**
     * Sends action type 3. It is suppressed entirely while the chart shows the empty placeholder.
     */
    private void uploadHighlight(int index) {
        if (isEmpty) {
            return;
        }
        if (hostCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 3);
            bundle.putInt("index", index);
            hostCallback.handleBundle(bundle);
            LogUtil.logError("lordavik", "FragmentPieChartIncome  upload");
        }
    }

    /**
     * Host-driven counterpart of uploadHighlight: it logs the index and passes it straight to the
     * chart.
     */
    public void updateHighlight(int index) {
        LogUtil.prepareLogFile("updateClicked" + index);
        lay_chart.setShowHight(index);
    }


}

/*
 * Draws a two-slice doughnut chart of how a total asset amount splits between the coffer and
 * financing parts of an AccountsAssetsBean. The root view is inflated and the chart configured
 * only on the first onCreateView; later calls reuse the same view. onResume sends an event with
 * "actiontype" 2 to the host activity, which is cast to FragmentHost in onAttach. showAssets is
 * the public entry point that fills the chart. fillChart sets sliceMode before calling
 * applyPieData, which reads it to choose the slice colors, so that order must be kept.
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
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

public class FragmentPieChartAmount extends BaseFragment{

    /**
     * Set in onAttach; requestAssets sends nothing while it is still null.
     */
    private FragmentHost listener;
    PieChart pieChart;
    TextView tv_asset_value,tv_asset_des;
    LinearLayout lay_total_asset_info;

    private View rootView;
    /**
     * Read by applyPieData; fillChart changes it only in the branches where at least one amount is
     * positive.
     */
    private int sliceMode = 0;//0 当没有数据需要异常显示 1 正常显示 2 只显示第一片  3 只显示第二片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached rootView keeps the chart and its data across view recreation, so
        // configureChart runs just once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
            tv_asset_value = (TextView) rootView.findViewById(R.id.tv_asset_value);
            tv_asset_des = (TextView) rootView.findViewById(R.id.tv_asset_des);
            lay_total_asset_info = (LinearLayout) rootView.findViewById(R.id.lay_total_asset_info);
            pieChart = (PieChart) rootView.findViewById(R.id.chart_lay);
            isClickAllowed();
        } else {
            // view已经建立，不需要重复加载，这里把view从它的上级ViewGroup中删除，为下次加入ViewGroup做好准备
            ViewGroup p = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so it must be detached from its old container
            // before the fragment manager adds it to a new one.
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentHost; otherwise this cast throws when the
        // fragment is attached.
        listener = (FragmentHost) activity;
        LogUtil.log(this+" onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The asset data is requested on every resume, so the chart is refreshed whenever the
        // fragment returns to view.
        requestAssets();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void isClickAllowed() {
        configureChart(pieChart);
    }

    /**
     * A null bean is ignored, and the chart keeps whatever it last showed.
     */
    public void showAssets(AccountsAssetsBean pb) {
        if (pb != null) {
            fillChart(pb);
        }
    }

    private void configureChart(PieChart pieChart) {
        // Rotation and per-tap highlighting are turned off, so the chart is static, and percent
        // mode shows each slice as a share of the sum.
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
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
    }

    private void fillChart(AccountsAssetsBean pb) {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        if (pb != null) {
            // Only amounts that are present and greater than zero count as data, for both coffer
            // and financing.
            if (pb.getCoffer() != null && pb.getCoffer().getTotal() != null && pb.getCoffer().getTotal().getAmount() != null && pb.getCoffer().getTotal().getAmount().compareTo(BigDecimal.ZERO)>0) {
                if (pb.getFinancing() != null && pb.getFinancing().getTotal() != null && pb.getFinancing().getTotal().getAmount() != null && pb.getFinancing().getTotal().getAmount().compareTo(BigDecimal.ZERO)>0) {
                    BigDecimal cofferAmount = pb.getCoffer().getTotal().getAmount();
                    BigDecimal totalAmount = pb.getCoffer().getTotal().getAmount().add(pb.getFinancing().getTotal().getAmount());
                    // The share is rounded half-even to two decimals, then multiplied by 100 and
                    // truncated. With coffer 1 and financing 2, 1/3 becomes 0.33, giving slices of
                    // 33 and 67.
                    BigDecimal cofferAmountPercent = cofferAmount.divide(totalAmount,2,BigDecimal.ROUND_HALF_EVEN);
                    int fistPercent = cofferAmountPercent.multiply(new BigDecimal(100)).toBigInteger().intValue();

                    // Clamping to the range 1 to 99 keeps both slices visible. With coffer 1 and
                    // financing 999 the share rounds to 0.00 and is raised to 1. With coffer 999
                    // and financing 1 it rounds to 1.00, giving 100, which is lowered to 99.
                    fistPercent = fistPercent>0?fistPercent:1;
                    fistPercent = fistPercent>=99?99:fistPercent;
                    LogUtil.e("lordavik","fistPercent is -------- "+fistPercent);

                    yVals1.add(new Entry(fistPercent, 0));
                    yVals1.add(new Entry(100 - fistPercent, 1));

                    sliceMode = 1;
                } else {
                    yVals1.add(new Entry(100, 0));
                    yVals1.add(new Entry(0, 1));

                    sliceMode = 2;
                }
            } else if (pb.getFinancing() != null && pb.getFinancing().getTotal() != null && pb.getFinancing().getTotal().getAmount() != null && pb.getFinancing().getTotal().getAmount().compareTo(BigDecimal.ZERO)>0) {

                yVals1.add(new Entry(0, 0));
                yVals1.add(new Entry(100, 1));

                sliceMode = 3;
            } else {
                // When neither amount is positive, two equal entries draw two halves, and
                // sliceMode keeps its previous value.
                yVals1.add(new Entry(100, 0));
                yVals1.add(new Entry(100, 1));

            }

            // pb.getTotal() and its amount are used without null checks, so the bean must carry a
            // total whenever it is shown.
            tv_asset_des.setText(pb.getTotal().getTitle());
            tv_asset_value.setText(pb.getTotal().getAmount().toPlainString());

            applyPieData(yVals1);

            // Both axes animate over 1000 ms; invalidate then forces the chart to redraw with the
            // new data.
            pieChart.animateXY(1000, 1000);
            pieChart.invalidate();
        }
    }

    /**
     * Each entry gets an empty x label and values are not drawn, so the percent formatter and text
     * settings have no visible effect. The legend is also disabled, so the chart shows only
     * colored slices.
     */
    private void applyPieData(ArrayList<Entry> yVals){
        int colorCount = yVals.size();
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        List<String> xVals = new ArrayList<>();
        for (int i = 0;i<colorCount;i++)
            xVals.add("");

        ArrayList<Integer> colors = new ArrayList<>();
        // Colors follow entry order: with sliceMode 0 both slices use tx_d5, otherwise the first
        // slice uses main_color and the second secondly_color.
        if (sliceMode == 0) {
            colors.add(this.getResources().getColor(R.color.tx_d5));
            colors.add(this.getResources().getColor(R.color.tx_d5));
        } else {
            colors.add(this.getResources().getColor(R.color.main_color));
            colors.add(this.getResources().getColor(R.color.secondly_color));
        }

        dataSet.setColors(colors);
        PieData pieData = new PieData(xVals, dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        // Passing null clears any highlighted slice before the new data is set.
        pieChart.highlightValues(null);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);

        pieChart.setData(pieData);
    }
    /** 向宿主Activity发送请求 **/
    private void requestAssets() {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("actiontype", 2);
            listener.onFragmentEvent(bundle);
            LogUtil.e("lordavik","FragmentPieChartAmount  upload");
        }
    }
}

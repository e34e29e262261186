/*
 * Shows a fund home screen: it loads the fund's basic data through a RequestHelper, fills the
 * header figures, notice banner, seven-day line charts and the feature, rule and detail lists, and
 * starts buy or redeem checks. Every request reports back to this activity, and
 * onDataRequestSucceed picks the handler by the parser's type. The flags isRequesting and
 * isTradeLoading, and the field pendingTradeType, are shared across calls. pendingTradeType must
 * be set before a trade-control request, because its result is read when the response arrives.
 * onStop copies the last loaded data into the home cache, and onDataRequestError falls back to
 * that cache.
 */
package com.lordavik.salary.module.fund;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.marker.ChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshHeader;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.hn.xlib.widget.util.DimenUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.AssetCache;
import com.lordavik.salary.abase.BaseTitleNoLineAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.fund.FundBasicBean;
import com.lordavik.salary.bean.fund.FundControlBean;
import com.lordavik.salary.bean.fund.FundDailyBean;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.ebank.activity.EBankIDCardUploadActivity;
import com.lordavik.salary.module.fund.adapter.FundFeatureAdapter;
import com.lordavik.salary.module.fund.adapter.FundRuleAdapter;
import com.lordavik.salary.module.fund.fragment.FragmentFundAssetDetail;
import com.lordavik.salary.module.fund.fragment.FragmentFundBuy;
import com.lordavik.salary.module.fund.fragment.FragmentFundIncome;
import com.lordavik.salary.module.fund.fragment.FragmentFundRedeem;
import com.lordavik.salary.module.fund.fragment.FragmentFundTransaction;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.fund.ParserFundBasic;
import com.lordavik.salary.parser.fund.ParserFundControl;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.VerticalScrollView;
import com.lordavik.salary.view.ad.AutoTextBannerView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金首页
 */

public class FundAct extends BaseTitleNoLineAppAct implements View.OnClickListener, DataRequestListener {

    /**
     * Tag and prefix used only in the log lines written by the two request callbacks.
     */
    private final static String TAG4 = "FoundAct";
    private final static String FUNC_LOG_PREFIX = "< func : ";
    //网络请求类
    private RequestHelper dataRequest;

    /**
     * Set by loadFundData and cleared by finishRequest. Both request callbacks call finishRequest
     * first, so any completed request, including a trade or password query, clears this flag.
     */
    private boolean isRequesting;//是否正在请求数据
    /**
     * Set only in requestTradeControl and cleared in finishRequest. While it is true, taps on buy
     * and redeem are ignored, so at most one trade check is in flight.
     */
    private boolean isTradeLoading;//是否是在赎回、认购的请求中

    /**
     * isFirstLoad is true from initViews, so the first load shows a dialog. It is cleared by the
     * first resume that skips the gesture check. isPaused is set in onPause and tells onResume
     * that the screen is coming back rather than opening.
     */
    private boolean isFirstLoad, isPaused;

    /**
     * Values stored in pendingTradeType when buy or redeem is tapped. handleTradeControl compares
     * against them, and 0 means no trade is pending.
     */
    private final static int TYPE_BUY_CODE = 1;//申购
    private final static int TYPE_REDEEM_CODE = 2;//赎回

    /**
     * Type strings handed to ParserFundControl, so the server answers for a purchase or a
     * redemption.
     */
    private final static String BUY_TYPE = "buy";//申购
    private final static String REDEEM_TYPE = "redeem";//赎回

    /**
     * Values of chartMode. Index 0 draws lately-seven-day annual rates on lay_linechart, and index
     * 1 draws per-ten-thousand profits on second_chart.
     */
    private static final int CHART_RATE_INDEX = 0; // 年化收益率
    private static final int CHART_THOUSANDS_INDEX = 1; // 万元

    //基金基本信息bean
    private FundBasicBean fundBasic;
    //投资特色Adapter
    private FundFeatureAdapter featureAdapter;
    //交易规则Adapter
    private FundRuleAdapter tradingRulesAdapter;
    //关于基金Adapter
    private FundRuleAdapter fundDetailAdapter;

    //记录正在查询的是赎回还是申购
    private int pendingTradeType; // 0 未查询 1 买入 2 赎回
    //七日收益切换到年化收益率或万元收益
    private int chartMode = CHART_RATE_INDEX;
    //标题滚动偏移量
    private float toolbarChangeHeight;


    /**
     * Wires every click listener, the pull-to-refresh and the scroll-driven toolbar fade, then
     * styles both charts. initViews calls it once, before the first data load.
     */
    private void setupViews() {
        // The height of one fade band, in pixels. With a density of 2.0 this is 144, so the orange
        // fades over 0–144 px of scroll and the white fades in over 144–288 px.
        toolbarChangeHeight = DimenUtil.dpToPx(72);
        toolbar.setBackground(getResources().getDrawable(R.drawable.shape_statebar_gradient_orange));
        tv_toolbar_title.setText(getResources().getString(R.string.tx_fund));
        tv_toolbar_title.setTextColor(getResources().getColor(R.color.white));
        tv_toolbar_right.setText(getResources().getString(R.string.transaction_detail));
        tv_toolbar_right.setTextColor(getResources().getColor(R.color.white));
        iv_toolbar_back.setOnClickListener(this);
        tv_toolbar_right.setOnClickListener(this);
        total_income_lay.setOnClickListener(this);

        // Pulling down reloads without a dialog. If a request is already running, loadFundData
        // returns early, and that request's finishRequest still ends the refresh animation.
        refresh_lay.setRefreshHeader((RefreshHeader) new DefaultRefreshHeader(activity));
        refresh_lay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求数据
                loadFundData(false);
            }
        });

        buy_tv.setOnClickListener(this);
        redeem_tv.setOnClickListener(this);
        lay_chart.setOnClickListener(this);

        wan_yuan_lay.setOnClickListener(this);
        seven_days_lay.setOnClickListener(this);

        wan_yuan_char_lay.setOnClickListener(this);
        seven_days_chart_lay.setOnClickListener(this);
        hide_show_lay.setOnClickListener(this);
        hide_show_img.setOnClickListener(this);
        fund_asset_detail_img.setOnClickListener(this);
        total_tv.setOnClickListener(this);

        // Maps the scroll offset y to one of four toolbar looks: exactly at the top, the first
        // band, the second band, or past both bands.
        fund_main_scrollview.setOnScrollListener(new VerticalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(VerticalScrollView scrollView, int x, int y, int oldX, int oldY) {
                LogUtil.log("mDistanceY = scrollView.getHeight() " + scrollView.getHeight() + " current y is " + y + " old y is " + oldY + " changeHight " + toolbarChangeHeight);
                //当滚动的距离小于滚动的总距离，且大于标题的高度的时候，改变标题颜色渐变
                if (y == 0) {
                    // At the top, the orange gradient drawable and the white title and back icon
                    // are put back in full.
                    tv_title_shadow.setVisibility(View.GONE);
                    toolbar.setBackground(getResources().getDrawable(R.drawable.shape_statebar_gradient_orange));
                    tv_toolbar_title.setTextColor(getResources().getColor(R.color.white));
                    tv_toolbar_right.setTextColor(getResources().getColor(R.color.white));
                    iv_toolbar_back.setBackgroundResource(R.mipmap.icon_back_white);
                    // The status bar gets the gradient drawable only on API levels above Lollipop.
                    // In the bands below, the status bar gets a flat colour with no version check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        StatusBarUtil.setDrawable(activity, getResources().getDrawable(R.drawable.shape_statebar_gradient_orange));
                    }
                } else if (y <= toolbarChangeHeight) {
                    tv_title_shadow.setVisibility(View.GONE);
                    // The orange fades out. For example, with a band of 144 px and y = 72, the
                    // ratio is 0.5, the alpha is 127.5 and the cast gives 127. The title and right
                    // text fade with it.
                    float mDistanceY = y / toolbarChangeHeight;
                    float alpha = 255 * (1 - mDistanceY);
                    StatusBarUtil.setColor(activity, Color.argb((int) alpha, 250, 156, 34));//状态栏颜色
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 250, 156, 34));
                    tv_toolbar_title.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                    tv_toolbar_right.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                    iv_toolbar_back.setBackgroundResource(R.mipmap.icon_back_white);
                } else if (y > toolbarChangeHeight && y < toolbarChangeHeight * 2) {
                    tv_title_shadow.setVisibility(View.GONE);
                    // The white toolbar fades in across the second band. For example, with y = 216
                    // and a band of 144, the ratio is (216-144)/144 = 0.5, so the alpha is 127.
                    // The text switches to dark grey with the same alpha.
                    float mDistanceY = (y - toolbarChangeHeight) / toolbarChangeHeight;
                    float alpha = 255 * mDistanceY;
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    tv_toolbar_title.setTextColor(Color.argb((int) alpha, 51, 51, 51));
                    tv_toolbar_right.setTextColor(Color.argb((int) alpha, 51, 51, 51));
                    iv_toolbar_back.setBackgroundResource(R.mipmap.icon_back_black);
                } else {
                    // Beyond twice the band height, everything is fully opaque white with dark
                    // text, and the shadow view appears under the title.
                    tv_title_shadow.setVisibility(View.VISIBLE);
                    //状态栏颜色
                    StatusBarUtil.setColor(activity, getResources().getColor(R.color.white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_toolbar_title.setTextColor(getResources().getColor(R.color.tx_33));
                    tv_toolbar_right.setTextColor(getResources().getColor(R.color.tx_33));
                    iv_toolbar_back.setBackgroundResource(R.mipmap.icon_back_black);
                }
            }
        });
        // Both charts get the same base style once. showChart later fills the chart for the
        // current mode and hides the other one.
        styleChart(lay_linechart);
        styleChart(second_chart);
    }


    /**
     * Starts the basic-info request. The result arrives in onDataRequestSucceed or
     * onDataRequestError, and both callbacks call finishRequest.
     */
    private void loadFundData(boolean isShowProgress) {
        // 确保同一时间只有一个网络请求
        if (isRequesting) {
            return;
        }

        // The flag is set before the request is issued, so a second call made before a callback
        // arrives, such as a pull during the first load, is dropped.
        isRequesting = true;
        if (isShowProgress) {
            DialogHelper.showLoadingDialog(this);
        }

        //请求基金基本信息
        ParserFundBasic parser = new ParserFundBasic();
        // A new helper replaces dataRequest on every request. onDataRequestError reports errors
        // through whichever helper was created last.
        dataRequest = new RequestHelper(this, parser, this);
        dataRequest.request();
    }

    // 完成网络请求
    private void finishRequest() {
        // Clears both busy flags together, whichever request finished, then closes the dialog and
        // ends any pull-to-refresh animation.
        isTradeLoading = false;
        isRequesting = false;
        // Exceptions from dismissing the dialog or ending the refresh are swallowed, so a callback
        // that arrives while the view is being torn down does not crash.
        try {
            DialogHelper.dismissLoadingDialog();
            if (refresh_lay != null) {
                refresh_lay.finishRefresh();
            }
        } catch (Exception e) {

        }
    }

    private void bindFundBasic(FundBasicBean fundBasicBean) {
        // Keeps the bean for later clicks, chart switches and onStop caching, then redraws every
        // section.
        fundBasic = fundBasicBean;
        showFundBasic();
    }

    //基金基本信息采集
    private void showFundBasic() {
        // showOrHideIncome runs after showFundData, so its thousands-formatted or masked text
        // replaces the plain numbers written just before it.
        if (fundBasic != null) {
            //1、基金数据
            showFundData();
            //2、基金公告
            showNotice();
            //3、七日折线图
            showChart();
            //4、投资特色
            showFeature();
            //5、交易规则
            showTradingRules();
            //6、隐藏展示收益
            showOrHideIncome();
            //7、基金详情
            showFundDetail();
        }
    }

    //1、基金数据
    private void showFundData() {
        if (fundBasic != null) {
            // The numeric views get the app's default font before their values are set.
            FontUtils.applyDefaultFont(activity, income_tv);
            FontUtils.applyDefaultFont(activity, seven_days_value_tv);
            FontUtils.applyDefaultFont(activity, wan_yuan_value_tv);

            //昨日收益
            if (StringUtils.isEmpty(fundBasic.getLastDayProfit().toPlainString())) {
                lastday_value_tv.setText(getString(R.string.tx_no_data));
            } else {
                lastday_value_tv.setText(fundBasic.getLastDayProfit().toPlainString());
            }
            //累计收益
            if (StringUtils.isEmpty(fundBasic.getTotalProfit().toPlainString())) {
                income_tv.setText(getString(R.string.tx_no_data));
            } else {
                income_tv.setText(fundBasic.getTotalProfit().toPlainString());
            }
            //总资产
            if (StringUtils.isEmpty(fundBasic.getTotalAmount().toPlainString())) {
                // Without a total amount, the processing text is shown and the redeem area stays
                // hidden.
                total_asset_tv.setText(getString(R.string.income_processing));
                redeem_lay.setVisibility(View.GONE);
            } else {
                total_asset_tv.setText(fundBasic.getTotalAmount().toPlainString());
                // Redeem shows only for a strictly positive total. compareTo ignores scale, so
                // 0.00 counts as zero and hides it.
                if (fundBasic.getTotalAmount().compareTo(BigDecimal.ZERO) > 0) {
                    redeem_lay.setVisibility(View.VISIBLE);
                } else {
                    redeem_lay.setVisibility(View.GONE);
                }
            }
            //7日年化收益率
            if (fundBasic.getSevenDaysAnnualProfitRate() == null) {
                seven_days_value_tv.setText(getString(R.string.processing));
            } else {
                seven_days_value_tv.setText(fundBasic.getSevenDaysAnnualProfitRate().toPlainString());
            }
            //万元收益
            if (fundBasic.getLastDayThousandsProfit() == null) {
                wan_yuan_value_tv.setText(getString(R.string.tx_no_data));
            } else {
                wan_yuan_value_tv.setText(fundBasic.getLastDayThousandsProfit().toPlainString());
            }
        }
    }

    //2、基金公告
    private void showNotice() {
        // Fills the scrolling notice banner. An empty or missing list hides the whole notice area.
        List<HomeAD> mNoticeAds = fundBasic.getNoticeAds();
        //处理首页文字广告轮播
        if (mNoticeAds != null && mNoticeAds.size() != 0) {
            fund_notice_lay.setVisibility(View.VISIBLE);
            home_view_switcher.setVisibility(View.VISIBLE);
            home_view_switcher.setFundTextAdDatas(mNoticeAds);
            // A tap on a notice is routed to handleAdAction, and the show callback does nothing.
            home_view_switcher.setItemOnClickListener(new AutoTextBannerView.OnItemClickListener() {
                @Override
                public void onItemClick(HomeAD ad, int currentPosition) {
                    handleAdAction(ad);
                }

                @Override
                public void onItemShow(HomeAD ad, int currentPosition) {
                }
            });

            // A list with exactly one notice switches the banner to single-scroll mode with the
            // argument 15.
            if (mNoticeAds != null && mNoticeAds.size() == 1) {
                home_view_switcher.setSingleScroll(15);
            }
        } else {
            fund_notice_lay.setVisibility(View.GONE);
        }
    }

    //3、七日折线图
    private void showChart() {
        // Draws the seven-day chart for the current chartMode, and swaps the visible chart, the
        // underline and the title colours. INVISIBLE on the other chart keeps its layout space.
        if (fundBasic != null) {
            List<FundDailyBean> fundDailyList;
            if (chartMode == CHART_RATE_INDEX) {
                fundDailyList = fundBasic.getLatelySevenDaysAnnualProfitRates();
                lay_linechart.setVisibility(View.VISIBLE);
                second_chart.setVisibility(View.INVISIBLE);
                left_line.setVisibility(View.VISIBLE);
                right_line.setVisibility(View.INVISIBLE);
                seven_days_title_tv.setTextColor(getResources().getColor(R.color.tx_33));
                wan_yuan_title_tv.setTextColor(getResources().getColor(R.color.tx_99));
            } else {
                fundDailyList = fundBasic.getLatelySevenDaysThousandsProfits();
                lay_linechart.setVisibility(View.INVISIBLE);
                second_chart.setVisibility(View.VISIBLE);
                left_line.setVisibility(View.INVISIBLE);
                right_line.setVisibility(View.VISIBLE);
                seven_days_title_tv.setTextColor(getResources().getColor(R.color.tx_99));
                wan_yuan_title_tv.setTextColor(getResources().getColor(R.color.tx_33));
            }

            // With no points, only the no-data text of the visible chart is set, and the method
            // returns. Data drawn before on that chart is not cleared.
            if (fundDailyList == null || fundDailyList.size() == 0) {
                LogUtil.log("没有任何数据，不用绘制折线图");

                if (chartMode == CHART_RATE_INDEX) {
                    lay_linechart.setNoDataText(getString(R.string.no_recent_yearrate_info));
                } else {
                    second_chart.setNoDataText(getString(R.string.no_recent_week_income_info));
                }
                return;
            }

            int dateCount = fundDailyList.size();
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();

            // The minimum starts from the first value so it can fall below it. The maximum starts
            // at 0, so an all-negative series keeps maxValue at 0.
            float minValue = fundDailyList.size() > 0 ? fundDailyList.get(0).getValue().floatValue() : 0; //最小值 定义 y轴显示范围
            // cubicEnabled is reset on every draw, and inside the loop it is only ever assigned
            // false.
            cubicEnabled = false;
            float maxValue = 0;
            for (int i = 0; i < dateCount; i++) {
                xVals.add(DateUtils.formatDate(fundDailyList.get(i).getDate()));
                // Each Entry stores the value with its list index i, which pairs it with the date
                // label at xVals.get(i).
                yVals.add(new Entry(fundDailyList.get(i).getValue().floatValue(), i));
                if (fundDailyList.get(i).getValue().floatValue() > maxValue) {
                    maxValue = fundDailyList.get(i).getValue().floatValue();
                }
                if (fundDailyList.get(i).getValue().floatValue() < minValue) {
                    minValue = fundDailyList.get(i).getValue().floatValue();
                }
                if (fundDailyList.get(i).getValue().floatValue() <= 0) {
                    cubicEnabled = false;
                }
            }

            // Axes are read from whichever chart the mode displays, so these settings only touch
            // the chart being drawn.
            XAxis xAxis = lay_linechart.getXAxis();
            if (chartMode != CHART_RATE_INDEX) {
                xAxis = second_chart.getXAxis();
            }

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAvoidFirstLastClipping(false);
            xAxis.setDrawAxisLine(true);
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setAxisLineColor(getResources().getColor(R.color.tx_cc));
            xAxis.setDrawGridLines(false);
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setTextColor(getResources().getColor(R.color.tx_cc));
            xAxis.setYOffset(12);
            xAxis.setGridLineWidth(0f);
            xAxis.setTextSize(11);

            YAxis leftAxis = lay_linechart.getAxisLeft();
            if (chartMode != CHART_RATE_INDEX) {
                leftAxis = second_chart.getAxisLeft();
            }
            leftAxis.setStartAtZero(false);
            leftAxis.setLabelCount(5, true);
            leftAxis.setDrawLimitLinesBehindData(true);
            leftAxis.setTextColor(getResources().getColor(R.color.tx_cc));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.tx_cc));
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawGridLines(true);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setGridColor(getResources().getColor(R.color.tx_cc));
            leftAxis.setTextSize(11);
            leftAxis.setGridLineWidthPx(1f);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setXOffset(15);
            leftAxis.setYOffset(0);
            // The left axis minimum starts at 0. It is raised only in the branch below, when the
            // maximum is above 1.
            leftAxis.setAxisMinValue(0);

            YAxis rightAxis = lay_linechart.getAxisRight();
            if (chartMode != CHART_RATE_INDEX) {
                rightAxis = second_chart.getAxisRight();
            }

            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setStartAtZero(false);
            rightAxis.setAxisLineColor(getResources().getColor(R.color.white));

            // create a dataset and give it a type
            LineDataSet dailySet = new LineDataSet(yVals, "");
            dailySet.setDrawCubic(true);
            // For example, a maximum of 0.8 gives an axis of 0 to 1. A maximum of 3.0 with a
            // minimum of 2.5 gives an upper bound of 3.0×16/15 = 3.2 and a lower bound of 2.5×0.8
            // = 2.0.
            if (maxValue <= 1) {
                leftAxis.setAxisMaxValue(1);
            } else {
                leftAxis.setAxisMaxValue((maxValue * 16) / 15);
                leftAxis.setAxisMinValue(minValue * 0.8f);
            }

            // Intensity 0.2 applies only when cubicEnabled is true. With 0, the cubic-mode line is
            // drawn as straight segments.
            if (cubicEnabled) {
                dailySet.setCubicIntensity(0.2f);
            } else {
                dailySet.setCubicIntensity(0f);
            }

            dailySet.setLineWidth(2);
            dailySet.setColor(getResources().getColor(R.color.tx_f67e1f));
            dailySet.setDrawCircles(false);
            dailySet.setFillColor(getResources().getColor(R.color.tx_fdae23));
            dailySet.setValueTextSize(6f);
            dailySet.setFillAlpha(51);
            dailySet.setDrawFilled(true);
            dailySet.setDrawValues(false);
            // Values are truncated to four decimals, not rounded. For example, 2.71828 becomes
            // "2.7182", and a negative value is truncated toward zero.
            dailySet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int
                        dataSetIndex, ViewPortHandler viewPortHandler) {
                    // 保留四位小数，多余位舍去
                    return new BigDecimal(Float.toString(value)).setScale(4, BigDecimal.ROUND_DOWN).toPlainString();
                }
            });
            lineDataSets.add(dailySet); // add the datasets


            // A second data set holds only the newest point, so the circle and the marker appear
            // on the last day alone. It reuses the same Entry object as the main line.
            ArrayList<Entry> lastYVal = new ArrayList<Entry>();
            lastYVal.add(yVals.get(dateCount - 1));
            LineDataSet latestSet = new LineDataSet(lastYVal, "");
            latestSet.setCircleSize(6);
            latestSet.setmCircleHoleSize(4);
            latestSet.setDrawCircleHole(true);
            latestSet.setCircleColor(getResources().getColor(R.color.tx_f67e1f));
            latestSet.setCircleColorHole(getResources().getColor(R.color.white));
            latestSet.setMarkerView(new ChartMarkerView(this, R.layout.view_orange_maker));
            if (chartMode == CHART_RATE_INDEX) {
                // The marker shows the newest value truncated to four decimals, followed by a
                // percent sign. For example, 3.456789 gives "3.4567%".
                latestSet.setmMarkerNum(fundDailyList.get(fundDailyList.size() - 1).getValue().setScale(4, BigDecimal.ROUND_DOWN) + "%");
                latestSet.setDrawValues(false);
                lineDataSets.add(latestSet);

                // The date labels and both data sets go into one LineData, and the chart is
                // animated over 500 ms on each axis.
                LineData lineData = new LineData(xVals, lineDataSets);
                // set data
                lay_linechart.setData(lineData);
                // dont forget to refresh the drawing
                lay_linechart.animateXY(500, 500);
                lay_linechart.invalidate();
            } else {
                // In ten-thousand mode, the same truncated newest value gets the yuan character
                // instead of a percent sign.
                latestSet.setmMarkerNum(fundDailyList.get(fundDailyList.size() - 1).getValue().setScale(4, BigDecimal.ROUND_DOWN) + "元");
                latestSet.setDrawValues(false);
                lineDataSets.add(latestSet);

                LineData lineData = new LineData(xVals, lineDataSets);
                // set data
                second_chart.setData(lineData);
                // dont forget to refresh the drawing
                second_chart.animateXY(500, 500);
                second_chart.invalidate();
            }
        }
    }

    //初始化七日折线图
    private void styleChart(LineChart mLineChart) {
        // Clears any data and turns off touch, dragging, scaling, pinch zoom, the legend and the
        // description, so the chart is display-only.
        mLineChart.clear();
        mLineChart.invalidate();
        // disable description text
        mLineChart.setNoDataText("");
        mLineChart.setDescription(null);
        // disable touch gestures
        mLineChart.setTouchEnabled(false);

        // disable scaling and dragging
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);

        mLineChart.setPinchZoom(false);

        Legend l = mLineChart.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);

        mLineChart.setGridBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Decides the line's cubic intensity. showChart resets it on each draw.
     */
    private boolean cubicEnabled;

    //4、投资特色
    private void showFeature() {
        // The section shows only when the feature block and its title are non-null. The list is
        // rebuilt each time by removing old rows and asking the adapter for every row with no view
        // to reuse.
        if (fundBasic.getFeature() != null && fundBasic.getFeature().getTitle() != null) {
            feature_lay.setVisibility(View.VISIBLE);
            feature_title_tv.setText(fundBasic.getFeature().getTitle());
            featureAdapter = new FundFeatureAdapter(activity, fundBasic.getFeature().getContent());

            feature_list_lay.removeAllViews();

            for (int i = 0; i < fundBasic.getFeature().getContent().size(); i++) {
                feature_list_lay.addView(featureAdapter.getView(i, null, null));
            }
        } else {
            feature_lay.setVisibility(View.GONE);
        }
    }

    //5、交易规则
    private void showTradingRules() {
        // Same rebuild pattern as the feature list, driven by the trading-rule block and its
        // title.
        if (fundBasic.getTradingRules() != null && fundBasic.getTradingRules().getTitle() != null) {
            rule_lay.setVisibility(View.VISIBLE);
            rule_title_tv.setText(fundBasic.getTradingRules().getTitle());
            tradingRulesAdapter = new FundRuleAdapter(activity, fundBasic.getTradingRules().getContent());

            rule_list_lay.removeAllViews();

            for (int i = 0; i < fundBasic.getTradingRules().getContent().size(); i++) {
                rule_list_lay.addView(tradingRulesAdapter.getView(i, null, null));
            }
        } else {
            rule_lay.setVisibility(View.GONE);
        }
    }

    private void showFundDetail() {
        // Unlike the two sections above, the title here must also be non-empty. A missing detail
        // text hides only the text view, and the list is still built.
        if (fundBasic.getFundDetail() != null && !TextUtils.isEmpty(fundBasic.getFundDetail().getTitle())) {
            detail_lay.setVisibility(View.VISIBLE);
            detail_title_tv.setText(fundBasic.getFundDetail().getTitle());
            if (TextUtils.isEmpty(fundBasic.getFundDetail().getDetail())) {
                detail_content_tv.setVisibility(View.GONE);
            } else {
                detail_content_tv.setVisibility(View.VISIBLE);
                detail_content_tv.setText(fundBasic.getFundDetail().getDetail());
            }
            fundDetailAdapter = new FundRuleAdapter(activity, fundBasic.getFundDetail().getContent());

            detail_list_lay.removeAllViews();

            for (int i = 0; i < fundBasic.getFundDetail().getContent().size(); i++) {
                detail_list_lay.addView(fundDetailAdapter.getView(i, null, null));
            }
        } else {
            detail_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Titles shown in place of the total while amounts are masked. randomTitleIndex picks one, and
     * the choice is stored under "fundRandom".
     */
    private int[] assetTitleIds = {R.string.tx_asset_one, R.string.tx_asset_two, R.string.tx_asset_three, R.string.tx_asset_four, R.string.tx_asset_five, R.string.tx_asset_six};
    private int randomTitleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.init(this);
        StatusBarUtil.setDrawable(this, getResources().getDrawable(R.drawable.shape_statebar_gradient_orange));
        PrefsStore prefsStore = new PrefsStore(activity);
        // Restores the last picked title index, so the masked title stays the same across
        // launches. It defaults to 0.
        randomTitleIndex = prefsStore.getIntWithDefault("fundRandom", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Resets the request and trade state before the first load.
        isRequesting = false;
        isFirstLoad = true;
        pendingTradeType = 0;
        isTradeLoading = false;

        setupViews();

        // On a fresh start fundBasic is still null here, so this call returns right away. The
        // income is shown again once the data arrives.
        showOrHideIncome();
        // isFirstLoad is true at this point, so the first load shows a blocking dialog.
        loadFundData(isFirstLoad);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume isPause= " + isPaused);

        // Coming back from a pause with gestures required runs the gesture check. The reload flag
        // is then left untouched until a later resume takes the other branch.
        if (isPaused && (isNeedGesture())) {
            requestGestureCheck();
        } else {
            PrefsStore mStore = new PrefsStore(activity);
            // "needUpdateFund" asks for a silent reload. It is cleared right after the reload
            // starts, so each request triggers one reload.
            if (mStore.getBoolean("needUpdateFund")) {
                //重新初始化
                loadFundData(false);
                mStore.saveBoolean("needUpdateFund", false);
            }

            if (isFirstLoad) {
                isFirstLoad = false;
            }
        }
        // Cleared on every resume, so only a resume that follows onPause counts as a return.
        isPaused = false;

        LogUtil.log(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Copies the loaded bean into the home cache and saves it. Nothing is saved when either
        // the cache or the bean is null.
        AssetCache mAssetCache = AccountManager.getInstance().getHomeCache();
        if (mAssetCache == null || fundBasic == null) {
            return;
        }
        mAssetCache.fundBasic = fundBasic;
        AccountManager.getInstance().saveHomeCache(mAssetCache);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // finishRequest runs before the dispatch, so the busy flags are already clear when a
        // handler opens a dialog or starts another request.
        finishRequest();
        LogUtil.e(TAG4, FUNC_LOG_PREFIX + "onDataRequestSucceed > 显示下面按钮 ");

        // 基金基本信息
        if (parser instanceof ParserFundBasic) {
            ParserFundBasic mParserFundBasic = (ParserFundBasic) parser;
            if (mParserFundBasic != null) {
                bindFundBasic(mParserFundBasic.fundBasicBean);
            }
        } else if (parser instanceof ParserFundControl) {
            //赎回、认购
            handleTradeControl(((ParserFundControl) parser).fundControlBean);
        } else if (parser instanceof ParserTraderPwdInfo) {
            //交易密码--检测
            //存储是否设置交易密码
            ParserTraderPwdInfo mParserTraderPwdInfo = ((ParserTraderPwdInfo) parser);
            // The server's answer is stored under "hasTransactionPwd" before openTradePasswordPage
            // reads that same key.
            new PrefsStore(this).saveBoolean("hasTransactionPwd", mParserTraderPwdInfo.hasTransactionPassword);
            openTradePasswordPage();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        finishRequest();
        LogUtil.e(TAG4, FUNC_LOG_PREFIX + "onDataRequestError > 显示下面按钮 ");

        // On failure, cached data from an earlier onStop is shown if there is any. The error is
        // then reported through the last helper.
        AssetCache assetCache = AccountManager.getInstance().getHomeCache();
        FundBasicBean fundBasicBean = assetCache != null ? assetCache.fundBasic : null;
        if (fundBasicBean != null) {
            fundBasic = fundBasicBean;
            bindFundBasic(fundBasic);
        }
        dataRequest.showError(error);
    }


    @Override
    public void onClick(View v) {
        // Taps are dropped whenever the base-class check isClickAllowed returns false.
        if (!(isClickAllowed())) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                // The closed flag is set on the application before finish. onBackPressed sets the
                // same flag.
                SalaryApplication.getInstance().setFundPageClosed(true);
                finish();
                break;
            case R.id.tv_toolbar_right:
                // The transaction list opens on type index 1 from the toolbar and on index 3 from
                // the total-income area.
                openTransactionList(1);
                break;
            case R.id.total_income_lay:
                openTransactionList(3);
                break;
            case R.id.fund_asset_detail_img:
            case R.id.total_tv:
                openAssetDetail();
                break;
            case R.id.hide_show_lay:
            case R.id.hide_show_img:
                // Toggles the "showassert" mask flag. Turning the mask on also picks a new title
                // index. For example, Math.random() = 0.73 gives 3.65, which casts to 3. The
                // product is always below 5.
                if (new PrefsStore(activity).getBoolean("showassert")) {
                    new PrefsStore(activity).saveBoolean("showassert", false);
                } else {
                    new PrefsStore(activity).saveBoolean("showassert", true);
                    randomTitleIndex = (int) (Math.random() * 5);
                    new PrefsStore(activity).saveInt("fundRandom", randomTitleIndex);

                }
                showOrHideIncome();
                break;


            case R.id.buy_tv:
                //购买
                if (isTradeLoading) {
                    return;
                }
                pendingTradeType = TYPE_BUY_CODE;
                //友盟统计
                MobclickAgent.onEvent(this, "found_buy", DeviceInfo.getBaseParams());
                requestTradeControl(BUY_TYPE);
                break;

            case R.id.redeem_tv:
                if (isTradeLoading) {
                    return;
                }
                //赎回
                pendingTradeType = TYPE_REDEEM_CODE;
                requestTradeControl(REDEEM_TYPE);
                MobclickAgent.onEvent(this, "found_redemption", DeviceInfo.getBaseParams());
                break;

            // A tap on the chart area opens the income list matching the visible chart: 1 for the
            // annual rate, 2 for the ten-thousand profit.
            case R.id.chart_lay:
                if (chartMode == CHART_RATE_INDEX) {
                    openIncomeList(1);
                } else {
                    openIncomeList(2);
                }
                break;
            case R.id.seven_days_lay:
                openIncomeList(1);
                break;
            case R.id.wan_yuan_lay:
                openIncomeList(2);
                break;
            // Switching tabs redraws from the already loaded fundBasic without a new request.
            case R.id.seven_days_chart_lay:
                chartMode = CHART_RATE_INDEX;
                showChart();
                break;
            case R.id.wan_yuan_char_lay:
                chartMode = CHART_THOUSANDS_INDEX;
                showChart();
                break;

            default:
                break;
        }
    }

    //交易明细
    private void openTransactionList(int pos) {
        // The container activity loads the fragment named by the "class" extra, and the type index
        // tells it which tab to show.
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentFundTransaction.class.getName());
        Bundle mBundle = new Bundle();
        mBundle.putInt("transactionTypeIndex", pos);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    //查询是否允许 买入或卖出基金
    private void requestTradeControl(String type) {
        // A check already in flight makes this return without a second dialog or request.
        if (isTradeLoading) {
            return;
        }
        DialogHelper.showLoadingDialog(activity);

        // The flag is set before the request, and finishRequest clears it when either callback
        // runs.
        isTradeLoading = true;
        ParserFundControl parserFundControl = new ParserFundControl(type);
        dataRequest = new RequestHelper(this, parserFundControl, this);
        dataRequest.request();
    }

    //打开收益列表
    private void openIncomeList(int pos) {
        // The income list opens only after basic data has loaded.
        if (fundBasic == null) {
            return;
        }
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentFundIncome.class.getName());
        Bundle mBundle = new Bundle();
        mBundle.putInt("incomeTypeIndex", pos);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    // 处理买入、卖出的校验
    private void handleTradeControl(FundControlBean fundControlBean) {
        // Status 0 asks the user to open an electronic account, status 1 asks for ID-card upload,
        // and status 4 shows a certificating notice. Any other status falls through to the buy or
        // redeem decision.
        dismissDialog();
        if (fundControlBean.getStatus() == 0) {
            //需开通电子账户
            progressDialog = DialogHelper.showIconDialog(activity,
                    getString(R.string.tx_fund_need_ebank),
                    null,
                    R.mipmap.dialog_icon_hint,
                    getString(R.string.tx_js_open),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            // Accepting the open-account prompt goes through the trade-password
                            // check before anything else.
                            checkTradePassword();
                        }
                    },
                    getString(R.string.tx_js_no_open),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
        } else if (fundControlBean.getStatus() == 1) {
            //用户身份证的图片资料上传
            progressDialog = DialogHelper.showIconDialog(activity,
                    getString(R.string.tx_fund_need_real),
                    null, R.mipmap.dialog_icon_hint,
                    getString(R.string.tx_goto_cert),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            // Accepting the certification prompt opens the ID-card upload screen.
                            openIdCardUpload();
                        }
                    },
                    getString(R.string.tx_notto_cert),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });

        } else if (fundControlBean.getStatus() == 4) {
            // This one-button dialog only tells the user that certification is in progress.
            progressDialog = DialogHelper.showIconDialog(activity,
                    R.mipmap.dialog_icon_hint, getString(R.string.tx_dialog_certificating),
                    getString(R.string.tx_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
        } else {
            // 查询买入或赎回
            if (pendingTradeType == TYPE_BUY_CODE) {
                // 查询买入
                if (fundControlBean.isBuy()) {
                    //可以买入
                    Intent intent = new Intent(this, FragmentFundAct.class);
                    // If buying is allowed, the fund fragment host opens the buy fragment.
                    intent.putExtra("class", FragmentFundBuy.class.getName());
                    startActivity(intent);
                } else {
                    // When buying is refused, a notice dialog appears only if the server sent
                    // notice text. Otherwise the tap has no visible effect.
                    if (!StringUtils.isEmpty(fundControlBean.getNotice())) {
                        progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_notice_title), fundControlBean.getNotice(),
                                -1,
                                getString(R.string.tx_confirm),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                    }
                                }, null, null);
                    }
                }
            } else if (pendingTradeType == TYPE_REDEEM_CODE) {
                // 查询赎回
                if (fundControlBean.isRedeem()) {
                    //可以赎回
                    Intent intent = new Intent(this, FragmentFundAct.class);
                    intent.putExtra("class", FragmentFundRedeem.class.getName());
                    Bundle mBundle = new Bundle();
                    // The redeem fragment gets the current total as a plain string, so fundBasic
                    // must be loaded by now.
                    mBundle.putString("totalAmount", fundBasic.getTotalAmount().toPlainString());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    if (!StringUtils.isEmpty(fundControlBean.getNotice())) {
                        progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_notice_title), fundControlBean.getNotice(), -1,
                                getString(R.string.tx_confirm),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                    }
                                }, null, null);
                    }
                }
            }
        }
    }


    //显示或隐藏收益
    private void showOrHideIncome() {
        // Renders the header amounts either masked or in full, as set by the "showassert" flag.
        // Before data arrives it does nothing.
        if (fundBasic == null) {
            return;
        }
        FontUtils.applyDefaultFont(activity, income_tv);
        FontUtils.applyDefaultFont(activity, seven_days_value_tv);
        FontUtils.applyDefaultFont(activity, wan_yuan_value_tv);
        FontUtils.applyDefaultFont(activity, lastday_value_tv);

        // The two large figures are forced to bold after the default font is applied.
        lastday_value_tv.setTypeface(Typeface.DEFAULT_BOLD); // 设置默认字体为粗体
        total_asset_tv.setTypeface(Typeface.DEFAULT_BOLD); // 设置默认字体为粗体

        if (new PrefsStore(activity).getBoolean("showassert")) {
            //隐藏收益
            hide_show_img.setBackground(activity.getResources().getDrawable(R.mipmap.icon_display_fund));
            // While masked, the total shows the stored random title, and both profit views show
            // the tx_unshow text.
            total_asset_tv.setText(assetTitleIds[randomTitleIndex]);

            lastday_value_tv.setText(getString(R.string.tx_unshow));
            total_asset_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            lastday_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            income_tv.setText(getString(R.string.tx_unshow));

        } else {
            //显示收益
            hide_show_img.setBackground(activity.getResources().getDrawable(R.mipmap.icon_hide_fund));
            FontUtils.applyDefaultFont(activity, total_asset_tv);
            FontUtils.applyDefaultFont(activity, lastday_value_tv);

            if (StringUtils.isEmpty(fundBasic.getLastDayProfit().toPlainString())) {
                lastday_value_tv.setText(getString(R.string.tx_no_data));
                lastday_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            } else {
                // Unmasked amounts go through FormatUtil.formatWithThousands instead of the plain
                // string used in showFundData.
                lastday_value_tv.setText(FormatUtil.formatWithThousands(fundBasic.getLastDayProfit()));
                lastday_value_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            }

            if (StringUtils.isEmpty(fundBasic.getTotalAmount().toPlainString())) {
                total_asset_tv.setText(getString(R.string.income_processing));
                // The fallback texts use 28 dip and real figures use 30 dip, so placeholder text
                // is drawn smaller.
                total_asset_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                redeem_lay.setVisibility(View.GONE);
            } else {
                total_asset_tv.setText(FormatUtil.formatWithThousands(fundBasic.getTotalAmount()));
                total_asset_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                // Repeats the rule from showFundData: the redeem area shows only for a strictly
                // positive total.
                if (fundBasic.getTotalAmount().compareTo(BigDecimal.ZERO) > 0) {
                    redeem_lay.setVisibility(View.VISIBLE);
                } else {
                    redeem_lay.setVisibility(View.GONE);
                }
            }
            if (StringUtils.isEmpty(fundBasic.getTotalProfit().toPlainString())) {
                income_tv.setText(getString(R.string.tx_no_data));
            } else {
                income_tv.setText(FormatUtil.formatWithThousands(fundBasic.getTotalProfit()));
            }
        }
    }

    //去身份证信息录入
    private void openIdCardUpload() {
        // Opens the ID-card upload screen for users the server says still need certification.
        startActivity(new Intent(activity, EBankIDCardUploadActivity.class));
    }

    //开户前检查交易密码
    private void checkTradePassword() {
        //开户流程
        if (new PrefsStore(this).getBoolean("hasTransactionPwd")) {
            //如果有交易密码，调到校验页面
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            // A locally stored password flag sends the user straight to the check screen with the
            // open-account business tag.
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        } else {
            // 要查询一下，是否有投资的交易密码
            ParserTraderPwdInfo parserTraderPwdInfo = new ParserTraderPwdInfo();
            // With no stored flag, the server is asked. Its answer reaches the ParserTraderPwdInfo
            // branch of onDataRequestSucceed, which stores the flag and calls
            // openTradePasswordPage. This request leaves isRequesting untouched.
            dataRequest = new RequestHelper(this, parserTraderPwdInfo, this);
            dataRequest.request();
        }

    }

    //跳转交易密码校验或设置页面
    private void openTradePasswordPage() {
        // By now "hasTransactionPwd" holds the server's answer. True leads to the check screen;
        // otherwise the set-password fragment opens with the same business tag.
        if (new PrefsStore(this).getBoolean("hasTransactionPwd")) {
            //如果有交易密码，调到校验页面
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, FragmentTraderPwdAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            //交易密码设置
            intent.putExtra("class", FragmentTraderPwdSet.class.getName());
            startActivity(intent);
        }
    }

    //处理广告
    private void handleAdAction(HomeAD ad) {
        // Notices without an action or a value are ignored. The action string selects a web page,
        // an alert or an in-app link.
        if (ad.getAction() == null || ad.getValue() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // A "url" action opens the value in the web view activity, with "tomylcb" set to false.
        if ("url".equals(ad.getAction())) {
            //链接
            bundle.putString("url", ad.getValue());
            bundle.putBoolean("tomylcb", false);
            Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if ("alert".equals(ad.getAction())) {
            //弹窗
            if (StringUtils.isEmpty(ad.getValue())) {
                return;
            }
            // Any open dialog is closed first, because progressDialog holds only one dialog at a
            // time.
            dismissDialog();
            progressDialog = DialogHelper.showIconDialog(appContext, R.mipmap.dialog_icon_hint, ad.getValue(), appContext.getString(R.string.button_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        } else if ("embed".equals(ad.getAction())) {
            //native
            if (StringUtils.isEmpty(ad.getValue())) {
                return;
            }
            // An embed link whose scheme matches without regard to case, whose host is exactly
            // "native" and whose url parameter equals the NATIVE_M code is dropped without
            // navigating.
            Uri uri = Uri.parse(ad.getValue());
            if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb") && uri.getHost() != null && uri.getHost().equals("native")) {
                String target = uri.getQueryParameter("url");
                if (RouteTarget.NATIVE_M.getCode().equals(target)) {
                    // 目标为 NATIVE_M 时不跳转
                    return;
                }
            }

            // Every other embed value is handed to LinkRouter. The method name points to a login
            // requirement, but that check happens inside LinkRouter.
            LinkRouter.navigateIfLoggedIn(activity, ad.getValue(), false);
        }
    }


    //跳转到资产详情页
    private void openAssetDetail() {
        // Opens the asset-detail fragment in the shared container activity, with no extra
        // arguments.
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentFundAssetDetail.class.getName());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closed flag is set after the base handling, matching the toolbar back arrow.
        SalaryApplication.getInstance().setFundPageClosed(true);
    }

    @Override
    protected int getLayoutId() {
        // The layout that supplies every view bound at the bottom of the class.
        return R.layout.activity_fund_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitle() {
        // The base title bar is hidden, because this screen draws its own toolbar and fades it on
        // scroll.
        return false;
    }


    //======================控件===========================
    //Toolbar上滑
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //返回键
    @BindView(R.id.iv_toolbar_back)
    ImageView iv_toolbar_back;

    //标题
    @BindView(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;

    //交易明细
    @BindView(R.id.tv_toolbar_right)
    TextView tv_toolbar_right;

    //标题阴影
    @BindView(R.id.tv_title_shadow)
    TextView tv_title_shadow;

    //刷新控件
    @BindView(R.id.refresh_lay)
    XRefreshLayout refresh_lay;

    //滚动下拉控件
    @BindView(R.id.fund_main_scrollview)
    VerticalScrollView fund_main_scrollview;


    //公告区域
    @BindView(R.id.fund_notice_lay)
    LinearLayout fund_notice_lay;
    //公告滚动条
    @BindView(R.id.home_view_switcher)
    AutoTextBannerView home_view_switcher;


    //昨日收益
    @BindView(R.id.lastday_value_tv)
    TextView lastday_value_tv;
    //总资产
    @BindView(R.id.total_tv)
    TextView total_tv;
    //累计收益
    @BindView(R.id.income_tv)
    TextView income_tv;
    //总资产
    @BindView(R.id.total_asset_tv)
    TextView total_asset_tv;
    //显示或者隐藏 收益和资产
    @BindView(R.id.hide_show_lay)
    LinearLayout hide_show_lay;
    /**
     * The icon and its layout share a click handler, and showOrHideIncome swaps the icon's
     * background when the mask changes.
     */
    @BindView(R.id.hide_show_img)
    ImageView hide_show_img;


    //累计收益 LAY
    @BindView(R.id.total_income_lay)
    LinearLayout total_income_lay;


    //7日收益数据
    @BindView(R.id.seven_days_value_tv)
    TextView seven_days_value_tv;
    //7日收益 LAY
    @BindView(R.id.seven_days_lay)
    LinearLayout seven_days_lay;
    //万元收益数据
    @BindView(R.id.wan_yuan_value_tv)
    TextView wan_yuan_value_tv;
    //万元收益 LAY
    @BindView(R.id.wan_yuan_lay)
    LinearLayout wan_yuan_lay;

    //7日收益标题
    @BindView(R.id.seven_days_title_tv)
    TextView seven_days_title_tv;
    //万元收益标题
    @BindView(R.id.wan_yuan_title_tv)
    TextView wan_yuan_title_tv;
    /**
     * The two tab areas that switch chartMode between the annual-rate chart and the ten-thousand
     * chart.
     */
    @BindView(R.id.seven_days_chart_lay)
    RelativeLayout seven_days_chart_lay;
    @BindView(R.id.wan_yuan_char_lay)
    RelativeLayout wan_yuan_char_lay;
    /**
     * The underline indicators under the tabs. showChart makes the one for the active mode
     * visible.
     */
    @BindView(R.id.left_line)
    View left_line;
    @BindView(R.id.right_line)
    View right_line;


    //资产详情图标
    @BindView(R.id.fund_asset_detail_img)
    ImageView fund_asset_detail_img;


    //七日年化收益率折线图
    @BindView(R.id.line_chart)
    LineChart lay_linechart;

    //折线图区域
    @BindView(R.id.chart_lay)
    FrameLayout lay_chart;

    //万元收益折线图
    @BindView(R.id.second_chart)
    LineChart second_chart;

    //投资特色
    @BindView(R.id.feature_lay)
    LinearLayout feature_lay;

    //投资特色
    @BindView(R.id.feature_title_tv)
    TextView feature_title_tv;

    //投资特色列表
    @BindView(R.id.feature_list_lay)
    LinearLayout feature_list_lay;

    //交易规则
    @BindView(R.id.rule_lay)
    LinearLayout rule_lay;


    //交易规则
    @BindView(R.id.rule_title_tv)
    TextView rule_title_tv;


    //交易规则列表
    @BindView(R.id.rule_list_lay)
    LinearLayout rule_list_lay;

    //基金详情
    @BindView(R.id.detail_lay)
    LinearLayout detail_lay;

    //基金详情
    @BindView(R.id.detail_title_tv)
    TextView detail_title_tv;

    //基金详情
    @BindView(R.id.detail_content_tv)
    TextView detail_content_tv;

    //基金详情列表
    @BindView(R.id.detail_list_lay)
    LinearLayout detail_list_lay;

    //底部可以点击的底部按钮
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    //赎回按钮
    @BindView(R.id.redeem_tv)
    TextView redeem_tv;

    //赎回布局
    @BindView(R.id.redeem_lay)
    LinearLayout redeem_lay;
    //买入按钮
    @BindView(R.id.buy_tv)
    TextView buy_tv;


}

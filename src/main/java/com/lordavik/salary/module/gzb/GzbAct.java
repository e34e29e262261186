/*
 * Gzb home screen: shows last-day and total profit, total amount, the seven-day rate and
 * per-ten-thousand profit with two line charts, and opens buy, redeem, regular plan, record, bank
 * card and guide pages. One ParserCofferBasic request runs from initData, on pull-to-refresh, and
 * on a resume after a pause when no gesture check is due; isRequesting blocks overlap and
 * finishRequest clears it on success and on error. The latest result lives in cofferBasic, is
 * written to the home cache in onStop, and is read back when a request fails before anything has
 * loaded. chartMode picks which chart is drawn.
 */
package com.lordavik.salary.module.gzb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.AssetCache;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.fund.FundDailyBean;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbBuy;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbRedeem;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbTransactionRecordList;
import com.lordavik.salary.module.gzb.fragment.FragmentIncome;
import com.lordavik.salary.module.gzb.fragment.FragmentIncomeDetail;
import com.lordavik.salary.module.user.BankAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferBasic;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.RefreshHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 工资宝首页：收益、总资产、七日年化 / 万份收益折线图，以及买入、赎回、定投、交易记录入口
 */
public class GzbAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * chartMode holds one of these two values and is sent unchanged as type when the chart area is
     * tapped, so renumbering them changes what FragmentIncome receives.
     */
    private static final int CHART_RATE_INDEX = 0; // 七日年化，对应 FragmentIncome type 0
    private static final int CHART_THOUSANDS_INDEX = 1; // 万份收益，对应 FragmentIncome type 1
    private static final int INCOME_DETAIL_TYPE = 2; // 收益明细，FragmentIncomeDetail type 2

    //工资宝基本信息
    private CofferBasicBean cofferBasic;
    /**
     * Kept so onDataRequestError can call showError on the helper that made the failing request;
     * each new request replaces it.
     */
    private RequestHelper dataRequest;
    /**
     * True from the start of a request until finishRequest; a load asked for meanwhile is dropped,
     * not queued.
     */
    private boolean isRequesting;
    /**
     * Set in onPause and cleared at the end of onResume, so only a resume that follows a pause
     * reloads or checks the gesture; the first resume after creation does neither.
     */
    private boolean isPaused;
    /**
     * Starts on the seven-day rate chart; only the two title taps change it.
     */
    private int chartMode = CHART_RATE_INDEX;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gzb;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        tv_headContent.setText(getString(R.string.tx_gzb_title));
        btn_headOver.setText(getString(R.string.tx_gzb_guide));
        lay_headLeft.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        btn_headOver.setOnClickListener(this);

        gzb_lastday_lay.setOnClickListener(this);
        gzb_total_income.setOnClickListener(this);
        gzb_seven_days_lay.setOnClickListener(this);
        gzb_wan_yuan_lay.setOnClickListener(this);
        lay_chart.setOnClickListener(this);
        gzb_to_bank_lay.setOnClickListener(this);
        gzb_to_regular_lay.setOnClickListener(this);
        gzb_to_record_lay.setOnClickListener(this);
        tv_gzbBuy.setOnClickListener(this);
        tv_gzbRedeem.setOnClickListener(this);

        lay_gzbRefresh.setDelegate(this);
        lay_gzbRefresh.setRefreshViewHolder(new RefreshHolder(activity, false));
        // Both charts get the same fixed styling once; showChart later only swaps their data and
        // visibility.
        styleChart(lay_linechart);
        styleChart(second_chart);
    }

    @Override
    protected void initData() {
        // Only this first load shows the blocking dialog; refresh and resume loads rely on the
        // pull indicator or run silently.
        loadCofferBasic(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads the new extras, such as
        // needGesture, rather than those of the launch intent.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从链接进入（needGesture）或从后台返回超过一分钟时，先校验手势密码
        Bundle extras = getIntent().getExtras();
        // The needGesture branch applies even on the first resume, and whenever a gesture check is
        // asked for, no data reload happens on this resume.
        if (extras != null && extras.getBoolean("needGesture") && isNeedGesture()) {
            requestGestureCheck();
        } else if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        } else if (isPaused) {
            // 买入、赎回、定投后回到本页时刷新数据
            loadCofferBasic(false);
        }
        // Cleared only after the branches, so they can still see that a pause came first.
        isPaused = false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the next onResume to choose between a gesture check and a reload.
        isPaused = true;
    }

    /**
     * 最近一次的数据存入资产缓存，请求失败时用来显示
     */
    @Override
    protected void onStop() {
        super.onStop();
        AssetCache assetCache = AccountManager.getInstance().getHomeCache();
        // Nothing is saved while no cache exists or no data has loaded, so a failed first load
        // never writes null over cached values.
        if (assetCache == null || cofferBasic == null) {
            return;
        }
        // Only the coffer part of the shared home cache is replaced; the rest is written back as
        // it was read.
        assetCache.coffer = cofferBasic;
        AccountManager.getInstance().saveHomeCache(assetCache);
    }

    //请求工资宝基本信息
    private void loadCofferBasic(boolean showProgress) {
        // A call made while a load runs is dropped; a pull started then stops when that load
        // finishes and endRefreshing runs.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (showProgress) {
            DialogHelper.showLoadingDialog(activity);
        }
        // A new helper and parser are made for every request, and this activity is passed as the
        // listener for both outcomes.
        dataRequest = new RequestHelper(this, new ParserCofferBasic(), this);
        dataRequest.request();
    }

    /**
     * Called first in both callbacks, so the flag, the dialog and the pull indicator are reset
     * whatever the outcome.
     */
    private void finishRequest() {
        isRequesting = false;
        DialogHelper.dismissLoadingDialog();
        lay_gzbRefresh.endRefreshing();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        finishRequest();
        // Only a ParserCofferBasic result is read; any other parser still resets the request state
        // above.
        if (parser instanceof ParserCofferBasic) {
            cofferBasic = ((ParserCofferBasic) parser).cofferBasicBean;
            showCofferBasic();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        finishRequest();
        AssetCache assetCache = AccountManager.getInstance().getHomeCache();
        // The cache is used only when nothing has loaded in this activity yet; a failed refresh
        // keeps the data already on screen.
        if (cofferBasic == null && assetCache != null && assetCache.coffer != null) {
            cofferBasic = assetCache.coffer;
            showCofferBasic();
        }
        // The error is reported even when cached data was just displayed.
        dataRequest.showError(error);
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When a load is already running this call is dropped, and the indicator stops when that
        // load finishes.
        loadCofferBasic(false);
    }

    //没有上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    private void showCofferBasic() {
        if (cofferBasic == null) {
            return;
        }
        // Amounts go through plainOrNoData, so a null shows the no-data text and a value prints
        // without an exponent, e.g. 1E+3 shows as 1000.
        gzb_lastday_value_tv.setText(plainOrNoData(cofferBasic.getLastDayProfit()));
        gzb_income_tv.setText(plainOrNoData(cofferBasic.getTotalProfit()));
        tv_gzbTotal.setText(plainOrNoData(cofferBasic.getTotalAmount()));
        // An empty rate shows the processing text rather than no-data; otherwise a percent sign is
        // appended, e.g. 2.35 becomes 2.35%.
        gzb_seven_days_value_tv.setText(StringUtils.isEmpty(cofferBasic.getSevenDaysAnnualProfitRate())
                ? getString(R.string.processing) : cofferBasic.getSevenDaysAnnualProfitRate() + "%");
        gzb_wan_yuan_value_tv.setText(StringUtils.isEmpty(cofferBasic.getLastDayThousandsProfit())
                ? getString(R.string.tx_no_data) : cofferBasic.getLastDayThousandsProfit());
        // 没有资产时不能赎回
        boolean hasAmount = cofferBasic.getTotalAmount() != null && cofferBasic.getTotalAmount().signum() > 0;
        // Redeem is shown only for a total above zero; a null total hides it, and so does 0.00,
        // whose signum is 0.
        tv_gzbRedeem.setVisibility(hasAmount ? View.VISIBLE : View.GONE);
        // The guide button shows only when a guide link exists, the same test openGuide makes
        // before opening it.
        btn_headOver.setVisibility(StringUtils.isEmpty(cofferBasic.getCofferGuide()) ? View.GONE : View.VISIBLE);
        showChart();
    }

    private String plainOrNoData(BigDecimal value) {
        // toPlainString keeps the scale, so 12.50 shows as 12.50, not 12.5.
        return value == null ? getString(R.string.tx_no_data) : value.toPlainString();
    }

    //七日年化或万份收益折线图，切换时只重画，不重新请求
    private void showChart() {
        // INVISIBLE rather than GONE keeps both charts laid out, so the chart area does not change
        // size when switching.
        boolean rateMode = chartMode == CHART_RATE_INDEX;
        lay_linechart.setVisibility(rateMode ? View.VISIBLE : View.INVISIBLE);
        second_chart.setVisibility(rateMode ? View.INVISIBLE : View.VISIBLE);
        left_line.setVisibility(rateMode ? View.VISIBLE : View.INVISIBLE);
        right_line.setVisibility(rateMode ? View.INVISIBLE : View.VISIBLE);
        gzb_seven_days_title_tv.setTextColor(getResources().getColor(rateMode ? R.color.tx_33 : R.color.tx_99));
        gzb_wan_yuan_title_tv.setTextColor(getResources().getColor(rateMode ? R.color.tx_99 : R.color.tx_33));

        LineChart chart = rateMode ? lay_linechart : second_chart;
        // Takes the rate list or the per-ten-thousand list from the same bean; a null bean is
        // handled like an empty list.
        List<FundDailyBean> dailyList = cofferBasic == null ? null : rateMode
                ? cofferBasic.getLatelySevenDaysAnnualProfitRates() : cofferBasic.getLatelySevenDaysThousandsProfits();
        // Without points the mode's own no-data message is set and the chart redrawn; no data set
        // is built.
        if (dailyList == null || dailyList.isEmpty()) {
            chart.setNoDataText(getString(rateMode ? R.string.no_recent_yearrate_info : R.string.no_recent_week_income_info));
            chart.invalidate();
            return;
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Each point's x is its index in the list and its label the formatted date, so three days
        // give x 0, 1, 2 under their dates, in list order from left to right.
        for (int i = 0; i < dailyList.size(); i++) {
            xVals.add(DateUtils.formatDate(dailyList.get(i).getDate()));
            yVals.add(new Entry(dailyList.get(i).getValue().floatValue(), i));
        }
        LineDataSet dataSet = new LineDataSet(yVals, "");
        dataSet.setLineWidth(2);
        dataSet.setColor(getResources().getColor(R.color.tx_f67e1f));
        dataSet.setDrawCircles(false);
        dataSet.setFillColor(getResources().getColor(R.color.tx_fdae23));
        // Alpha 51 of 255 gives a fill of about 20 percent opacity under the line.
        dataSet.setFillAlpha(51);
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(false);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSet);
        // LineData pairs the date labels with the single data set and replaces what the chart
        // showed before.
        chart.setData(new LineData(xVals, dataSets));
        chart.invalidate();
    }

    private void styleChart(LineChart chart) {
        // Empty until showChart sets the message for its mode, so nothing shows before the first
        // load.
        chart.setNoDataText("");
        chart.setDescription(null);
        // Touch, drag and scale are all off, so the charts only display.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        // The right axis draws neither labels nor grid, leaving values to the left axis.
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
    }

    @Override
    public void onClick(View v) {
        // A click that isClickAllowed rejects is dropped before the id switch.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;
            case R.id.head_over_btn:
                // Does nothing until data carrying a guide link has loaded.
                openGuide();
                break;
            case R.id.gzb_lastday_lay:
            case R.id.gzb_total_income:
                openIncomePage(FragmentIncomeDetail.class.getName(), INCOME_DETAIL_TYPE);
                break;
            // Title taps only change chartMode and redraw from cofferBasic; no request is sent.
            case R.id.gzb_seven_days_lay:
                chartMode = CHART_RATE_INDEX;
                showChart();
                break;
            case R.id.gzb_wan_yuan_lay:
                chartMode = CHART_THOUSANDS_INDEX;
                showChart();
                break;
            case R.id.chart_lay:
                // Sends the current chartMode as type, so FragmentIncome gets 0 for the rate chart
                // and 1 for the per-ten-thousand chart.
                openIncomePage(FragmentIncome.class.getName(), chartMode);
                break;
            case R.id.gzb_to_bank_lay:
                // BankAct 读取 extras，没有银行卡信息时自己请求
                startActivity(new Intent(activity, BankAct.class).putExtras(new Bundle()));
                break;
            case R.id.gzb_to_regular_lay:
                startActivity(new Intent(activity, RegularPlanAct.class));
                break;
            case R.id.gzb_to_record_lay:
                // Record list, buy and redeem open inside FragmentContainerAct with an empty
                // bundle; only the class name is added.
                openFragment(FragmentGzbTransactionRecordList.class.getName(), new Bundle());
                break;
            case R.id.gzb_buy_tv:
                openFragment(FragmentGzbBuy.class.getName(), new Bundle());
                break;
            case R.id.gzb_redeem_tv:
                openFragment(FragmentGzbRedeem.class.getName(), new Bundle());
                break;
            default:
                break;
        }
    }

    //收益页面需要工资宝基本信息，数据未加载时不打开
    private void openIncomePage(String className, int type) {
        if (cofferBasic == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // type selects the page content: 0 or 1 from the chart area, 2 for income detail.
        bundle.putInt("type", type);
        // putSerializable needs CofferBasicBean to be Serializable; the bean travels in the intent
        // extras.
        bundle.putSerializable("cofferBasicBean", cofferBasic);
        openFragment(className, bundle);
    }

    private void openFragment(String className, Bundle bundle) {
        Intent intent = new Intent(activity, FragmentContainerAct.class);
        // "class" names the fragment that FragmentContainerAct is to host; the bundle's entries
        // are copied into the same extras.
        intent.putExtra("class", className);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //了解工资宝
    private void openGuide() {
        // Returns both when no bean has loaded and when its guide link is empty.
        if (cofferBasic == null || StringUtils.isEmpty(cofferBasic.getCofferGuide())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.tx_gzb_guide));
        bundle.putString("url", cofferBasic.getCofferGuide());
        // WebViewAct gets its title and url through the extras.
        startActivity(new Intent(activity, WebViewAct.class).putExtras(bundle));
    }

    //======================控件===========================
    @BindView(R.id.head_lay)
    LinearLayout lay_head;
    /**
     * ButterKnife fills these fields from the ids in the annotations, so every id must exist in
     * activity_gzb, and the fields cannot be private.
     */
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @BindView(R.id.head_content_tv)
    TextView tv_headContent;
    @BindView(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.head_over_btn)
    TextView btn_headOver;

    //昨日收益
    @BindView(R.id.gzb_lastday_lay)
    LinearLayout gzb_lastday_lay;
    @BindView(R.id.gzb_lastday_tv)
    TextView gzb_lastday_tv;
    @BindView(R.id.gzb_lastday_value_tv)
    TextView gzb_lastday_value_tv;
    //累计收益
    @BindView(R.id.gzb_total_income)
    LinearLayout gzb_total_income;
    @BindView(R.id.gzb_income_tv)
    TextView gzb_income_tv;
    //总资产
    @BindView(R.id.gzb_total_lay)
    LinearLayout gzb_total_lay;
    @BindView(R.id.gzb_total_tv)
    TextView tv_gzbTotal;
    //七日年化
    @BindView(R.id.gzb_seven_days_title_tv)
    TextView gzb_seven_days_title_tv;
    @BindView(R.id.gzb_seven_days_value_tv)
    TextView gzb_seven_days_value_tv;
    @BindView(R.id.gzb_seven_days_lay)
    LinearLayout gzb_seven_days_lay;
    //万份收益
    @BindView(R.id.gzb_wan_yuan_title_tv)
    TextView gzb_wan_yuan_title_tv;
    @BindView(R.id.gzb_wan_yuan_value_tv)
    TextView gzb_wan_yuan_value_tv;
    @BindView(R.id.gzb_wan_yuan_lay)
    LinearLayout gzb_wan_yuan_lay;
    //银行卡、定投、交易记录
    @BindView(R.id.gzb_to_bank_lay)
    LinearLayout gzb_to_bank_lay;
    @BindView(R.id.gzb_to_regular_lay)
    LinearLayout gzb_to_regular_lay;
    @BindView(R.id.gzb_to_record_lay)
    LinearLayout gzb_to_record_lay;
    //折线图区域
    @BindView(R.id.chart_lay)
    FrameLayout lay_chart;
    @BindView(R.id.gzb_refresh_lay)
    BGARefreshLayout lay_gzbRefresh;
    //买入、赎回
    @BindView(R.id.gzb_buy_tv)
    TextView tv_gzbBuy;
    @BindView(R.id.gzb_redeem_tv)
    TextView tv_gzbRedeem;
    @BindView(R.id.gzb_bottom_layout)
    LinearLayout lay_gzbBottom;
    //七日年化折线图
    @BindView(R.id.line_chart)
    LineChart lay_linechart;
    //万份收益折线图
    @BindView(R.id.second_chart)
    LineChart second_chart;
    /**
     * Shown only in rate mode, while right_line shows only in per-ten-thousand mode.
     */
    @BindView(R.id.left_line)
    TextView left_line;
    @BindView(R.id.right_line)
    TextView right_line;
}

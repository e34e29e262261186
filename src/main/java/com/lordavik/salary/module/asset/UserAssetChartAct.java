/*
 * Shows a user's assets as two swipeable pie charts, one of amounts and one of profits, with a
 * five-row legend below whose rows can be tapped to highlight matching slices. Two beans feed it:
 * an accounts-assets bean and an e-bank section. Each is either passed in the launch extras or
 * fetched in sequence, the accounts request first and the e-bank request from its success
 * callback, after which updateChartViews draws the page chosen by chartIndex. chartIndex is shared
 * by the pager listener, handleBundle and the highlight methods, and it decides whether the legend
 * rows mean amounts or profits. A title-bar action, shown only when the accounts bean has a coffer
 * whose total is missing or positive, opens a certification screen or a web page after a
 * storage-permission check.
 */
package com.lordavik.salary.module.asset;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.data.Entry;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.ebank.AccountAssetEBankSection;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.asset.fragment.FragmentCertifyApply;
import com.lordavik.salary.module.asset.fragment.FragmentPieChartAmount;
import com.lordavik.salary.module.asset.fragment.FragmentPieChartIncome;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserEbankAssetInfo;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ViewPagerScroller;
import com.lordavik.salary.permission.PermissionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: my property--a pie chart show asset summary
 */
public class UserAssetChartAct extends BaseTitleAppAct implements View.OnClickListener, BundleCallback, DataRequestListener {
    /**
     * Hosts the two chart fragments added in initData; its page-change listener keeps chartIndex
     * in step with the visible page.
     */
    @BindView(R.id.chart_viewpager)
    ViewPager mViewPager;
    //pie chart amount quantity
    private FragmentPieChartAmount amountFragment;
    //pie chart income quantity
    private FragmentPieChartIncome incomeFragment;
    //emp show
    private LinearLayout emptyLay;
    /**
     * The text and image of the empty layout are swapped by showEmptyState between its error and
     * no-data variants.
     */
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Built once in initData over the fragments list.
     */
    private ChartFragmentAdapter chartAdapter;
    /**
     * Launch extras, read once in installCrashHandler to seed both beans.
     */
    private Bundle extras;
    /**
     * Null until supplied by the "userAssert" extra or a successful ParserAccountsAssets request;
     * updateChartViews draws nothing while this or bankAssets is null.
     */
    private AccountsAssetsBean accountsAssets;
    private AccountAssetEBankSection bankAssets;
    /**
     * The most recent helper, replaced on every request; onDataRequestError shows errors through
     * whichever one was created last.
     */
    private RequestHelper requestTask;
    /**
     * Guards only requestAccountsAssets against a second start; requestEbankAssets neither checks
     * nor sets it, and both result callbacks clear it.
     */
    private boolean requesting;
    /**
     * Public, so other code can read or reset it; when it is true at a resume that follows a
     * pause, that resume clears it instead of starting another check.
     */
    public boolean gestureCheckRequested = false;
    //current chart page: 0 amount, 1 income
    private int chartIndex = 0;
    /**
     * Ordered amount then income; this order is what makes pager positions equal chartIndex
     * values.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * background from the first resume.
     */
    private boolean paused;
    /**
     * Decides whether the title bar shows the certify text; it is computed once in
     * installCrashHandler and not recomputed when fresh data arrives.
     */
    private boolean certifyAvailable = false;
    /**
     * Both empty flags start true and are only ever set false, by buildAmountEntries and
     * buildProfitEntries when a slice is positive; while a flag is true, highlightItem and
     * highlightChartEntry do nothing for that chart.
     */
    private boolean amountChartEmpty = true;
    private boolean incomeChartEmpty = true;

    @Override
    protected void installCrashHandler() {
        // After the base setup, seeds both beans from the launch extras and derives
        // certifyAvailable from the coffer section.
        super.installCrashHandler();
        extras = getIntent().getExtras();
        accountsAssets = (AccountsAssetsBean) extras.getSerializable("userAssert");
        bankAssets = (AccountAssetEBankSection) extras.getSerializable("bankAssert");
        // Example: a coffer total amount of 0 or -3 gives false and 120.50 gives true; a coffer
        // with no total also gives true, while a missing bean or coffer leaves the field false.
        if (accountsAssets != null && accountsAssets.getCoffer() != null) {
            if (accountsAssets.getCoffer().getTotal() != null && accountsAssets.getCoffer().getTotal()
                    .getAmount().compareTo(new BigDecimal(0)) <= 0) {
                certifyAvailable = false;
            } else {
                certifyAvailable = true;
            }
        }
    }

    @Override
    protected String getRightText() {
        // An empty label is returned when certification is not available.
        if (certifyAvailable) {
            return getString(R.string.tx_asset_certify);
        }
        return "";
    }

    @Override
    protected void onRightClick() {
        // Shares the permission-gated navigation with onRequestPermissionsResult.
        super.onRightClick();
        openUnusableTarget();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_asset;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * quit after current activity
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.prepareLogFile(this + " onStart");
        // Reapplies chartIndex so the pager shows the page last selected, or on first start the
        // page from the "type" extra.
        mViewPager.setCurrentItem(chartIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.prepareLogFile(this + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A gesture check is requested only when returning from a pause and none is pending; every
        // other path clears the flag.
        if (paused && !gestureCheckRequested) {
            if (isNeedGesture()) {
                gestureCheckRequested = true;
                requestGestureCheck();
            } else {
                gestureCheckRequested = false;
            }
        } else {
            gestureCheckRequested = false;
        }
        // Cleared last, so the check above only sees the value set by the preceding onPause.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleBundle(Bundle bundle) {
        // The "actiontype" value picks the action: 2 loads whatever data is missing or else
        // redraws, 0 and 1 switch pages, and 3 highlights the legend row given by "index". A null
        // bundle or any other value is ignored.
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("actiontype") == 2) {
            // Example: with accountsAssets set but bankAssets null, only the e-bank request runs,
            // and its success callback does the redraw.
            if (accountsAssets == null) {
                requestAccountsAssets();
            } else if (bankAssets == null) {
                requestEbankAssets();
            } else {
                updateChartViews();
            }
        } else if (bundle.getInt("actiontype") == 0) {
            chartIndex = 0;
            // Setting the pager item fires onPageSelected when the page actually changes, which
            // updates chartIndex again and redraws that page.
            mViewPager.setCurrentItem(chartIndex);
        } else if (bundle.getInt("actiontype") == 1) {
            chartIndex = 1;
            mViewPager.setCurrentItem(chartIndex);
        } else if (bundle.getInt("actiontype") == 3) {
            highlightItem(bundle.getInt("index"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty layout doubles as a retry button; it restarts from the accounts request,
            // whose success chains the e-bank one.
            case R.id.emp_lay:
                if(isClickAllowed()) {
                    requestAccountsAssets();
                    break;
                }
                // otherwise falls through to the first item
            case R.id.first_lay:
                // Row n passes n to both highlighters; on the income page highlightChartEntry
                // shifts it down by one because that page has no first row.
                highlightItem(0);
                highlightChartEntry(0);
                break;
            case R.id.second_lay:
                highlightItem(1);
                highlightChartEntry(1);
                break;
            case R.id.third_lay:
                highlightItem(2);
                highlightChartEntry(2);
                break;
            case R.id.fourth_lay:
                highlightItem(3);
                highlightChartEntry(3);
                break;
            case R.id.five_lay:
                highlightItem(4);
                highlightChartEntry(4);
                break;
            default:
                break;
        }
    }

    /**
     * request account sync successful return，now requesting ebank asset for
     * information
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Both responses clear the flag. The accounts response then starts the e-bank request, so
        // a load from scratch runs these two requests in this order before anything is drawn.
        requesting = false;
        if (parser instanceof ParserAccountsAssets) {
            accountsAssets = ((ParserAccountsAssets) parser).accountsAssetsBean;
            requestEbankAssets();
        } else if (parser instanceof ParserEbankAssetInfo) {
            bankAssets = ((ParserEbankAssetInfo) parser).eBankAssets;
            updateChartViews();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        requesting = false;
        // An already drawn chart is kept on failure; the empty layout only covers the screen while
        // either bean is still missing.
        requestTask.showError(error);
        // type 3 is a network failure
        if (error.errorState == 3) {
            if (accountsAssets == null || bankAssets == null) {
                showEmptyState(true, getString(R.string.no_network));
            }
        } else {
            if (accountsAssets == null || bankAssets == null) {
                // A null message makes showEmptyState fall back to the generic load-failure text.
                showEmptyState(true, null);
            }
        }
    }

    @Override
    protected void initViews() {
        // The empty layout starts visible and stays until updateChartViews has both beans.
        emptyLay = findViewById(R.id.emp_lay);
        emptyText = findViewById(R.id.emp_text);
        emptyImage = findViewById(R.id.emp_img);
        emptyLay.setOnClickListener(this);
        emptyLay.setVisibility(View.VISIBLE);
        // The initial page comes from the "type" extra, defaulting to 0, the amount chart.
        chartIndex = getIntent().getIntExtra("type", 0);
        requesting = false;
        first_lay.setOnClickListener(this);
        second_lay.setOnClickListener(this);
        third_lay.setOnClickListener(this);
        fourth_lay.setOnClickListener(this);
        five_lay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        amountFragment = new FragmentPieChartAmount();
        incomeFragment = new FragmentPieChartIncome();
        // Both fragments get the same launch extras as their arguments.
        amountFragment.setArguments(getIntent().getExtras());
        incomeFragment.setArguments(getIntent().getExtras());
        fragments.add(amountFragment);
        fragments.add(incomeFragment);
        chartAdapter = new ChartFragmentAdapter(getSupportFragmentManager(), fragments);
        // The custom scroller sets the pager's page animation to a duration of 1000 once it is
        // attached.
        ViewPagerScroller pageScroller = new ViewPagerScroller(appContext);
        pageScroller.setScrollDuration(1000);
        pageScroller.attachTo(mViewPager);
        mViewPager.setAdapter(chartAdapter);
        // Set after the adapter so the page exists. The listener is registered afterwards, so this
        // initial selection does not trigger a redraw.
        mViewPager.setCurrentItem(chartIndex);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // chartIndex must change before the redraw, because updateChartViews and the
                // highlight methods branch on it.
                chartIndex = position;
                updateChartViews();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * @Description refresh ui data, total have been fill data, can draw chart
     */
    private void updateChartViews() {
        // Without both beans only the no-data state is shown, and nothing below runs.
        if (accountsAssets == null || bankAssets == null) {
            showEmptyState(false, getString(R.string.tx_no_data));
            return;
        }
        // All five rows are reset to the unselected style, so a page switch or reload drops any
        // earlier highlight.
        emptyLay.setVisibility(View.GONE);
        deselectItemStyle(first_icon, first_title_tv, first_content_tv);
        deselectItemStyle(second_icon, second_title_tv, second_content_tv);
        deselectItemStyle(third_icon, third_title_tv, third_content_tv);
        deselectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
        deselectItemStyle(five_icon, five_title_tv, five_content_tv);
        if (chartIndex == 0) {
            if (amountFragment == null) {
                amountFragment = new FragmentPieChartAmount();
                amountFragment.setArguments(getIntent().getExtras());
            }
            // Building the entries also clears amountChartEmpty when any amount is positive, which
            // enables highlighting on this page.
            ArrayList<Entry> amountChartList = buildAmountEntries(accountsAssets);
            // The centre value is the sum of both totals. For example, 1000.00 from accounts and
            // 250.50 from the bank give 1250.50 before formatting; without a bank total, a loading
            // text is shown instead.
            if (bankAssets != null && bankAssets.totalAmount != null) {
                amountFragment.showData(amountChartList, accountsAssets.getTotal().getTitle(), FormatUtil.formatWithThousands(accountsAssets.getTotal().getAmount().add(bankAssets.totalAmount)));
            } else {
                amountFragment.showData(amountChartList, accountsAssets.getTotal().getTitle(), getString(R.string.tx_data_getting));
            }
            // The first row exists only on this page, so it is made visible again here after the
            // income page may have hidden it.
            first_lay.setVisibility(View.VISIBLE);
            first_title_tv.setText(getString(R.string.tx_balance_yuan));
            second_title_tv.setText(getString(R.string.tx_fund_yuan));
            third_title_tv.setText(getString(R.string.tx_lcb_yuan));
            fourth_title_tv.setText(getString(R.string.tx_bank_yuan));
            // Unlike the other rows, balance and financing here are read without null
            // checks, so this step relies on both beans having those sections filled.
            first_content_tv.setText(FormatUtil.formatWithThousands(bankAssets.getBalance().total.getAmount()));
            // The fund row shows zero when the fund is missing or not positive; for example, a
            // total of -5 is displayed as 0, matching the zero slice buildAmountEntries gives it.
            if (bankAssets.getFund() != null && bankAssets.getFund().total != null && bankAssets.getFund().total.getAmount() != null && bankAssets.getFund().total.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                second_content_tv.setText(FormatUtil.formatWithThousands(bankAssets.getFund().total.getAmount()));
            } else {
                second_content_tv.setText(FormatUtil.formatWithThousands(BigDecimal.ZERO));
            }
            third_content_tv.setText(FormatUtil.formatWithThousands(accountsAssets.getFinancing().getTotal().getAmount()));
            fourth_content_tv.setText(FormatUtil.formatWithThousands(bankAssets.getFinancing().total.getAmount()));
            // The fifth row appears only for a positive coffer total, the same test that gives
            // slice 4 a value.
            if (accountsAssets.getCoffer() == null || accountsAssets.getCoffer().getTotal() == null
                    || accountsAssets.getCoffer().getTotal().getAmount().compareTo(new BigDecimal(0)) <= 0) {
                five_lay.setVisibility(View.GONE);
            } else {
                five_lay.setVisibility(View.VISIBLE);
                five_title_tv.setText(getString(R.string.tx_gzb_total_des));
                five_content_tv.setText(FormatUtil.formatWithThousands(accountsAssets.getCoffer().getTotal().getAmount()));
            }
        } else {
            // On the income page, rows two to five show the four profit entries in order, and the
            // first row is hidden.
            if (incomeFragment == null) {
                incomeFragment = new FragmentPieChartIncome();
                incomeFragment.setArguments(getIntent().getExtras());
            }
            ArrayList<Entry> incomeChartList = buildProfitEntries(accountsAssets);
            // The centre value is the accounts profit plus the bank's total profit; without the
            // bank figure, a loading text is shown.
            if (bankAssets != null && bankAssets.totalProfit != null) {
                incomeFragment.updateData(incomeChartList, accountsAssets.getProfit().getTitle(), FormatUtil.formatWithThousands(accountsAssets.getProfit().getAmount().add(bankAssets.totalProfit)));
            } else {
                incomeFragment.updateData(incomeChartList, accountsAssets.getProfit().getTitle(), getString(R.string.tx_data_getting));
            }
            first_lay.setVisibility(View.GONE);
            second_title_tv.setText(getString(R.string.tx_fund_profit_yuan));
            third_title_tv.setText(getString(R.string.tx_lcb_income_des));
            fourth_title_tv.setText(getString(R.string.tx_jinshang_yuan_income));
            if (bankAssets.getFund() != null && bankAssets.getFund().profit != null && bankAssets.getFund().profit.getAmount() != null && bankAssets.getFund().profit.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                second_content_tv.setText(FormatUtil.formatWithThousands(bankAssets.getFund().profit.getAmount()));
            } else {
                second_content_tv.setText(FormatUtil.formatWithThousands(BigDecimal.ZERO));
            }
            third_content_tv.setText(FormatUtil.formatWithThousands(accountsAssets.getFinancing().getProfit().getAmount()));
            fourth_content_tv.setText(FormatUtil.formatWithThousands(bankAssets.getFinancing().profit.getAmount()));
            // Hidden when the coffer profit is missing or not positive, mirroring slice 3 of
            // buildProfitEntries.
            if (accountsAssets.getCoffer() == null || accountsAssets.getCoffer().getProfit() == null
                    || accountsAssets.getCoffer().getProfit().getAmount().compareTo(new BigDecimal(0)) <= 0) {
                five_lay.setVisibility(View.GONE);
            } else {
                five_lay.setVisibility(View.VISIBLE);
                five_title_tv.setText(getString(R.string.tx_gzb_income_des));
                five_content_tv.setText(FormatUtil.formatWithThousands(accountsAssets.getCoffer().getProfit().getAmount()));
            }

        }
    }

    /**
     * @Description emp show
     */
    private void showEmptyState(boolean isError, String info) {
        // Always shows the layout. The error variant uses the no-network image and always sets
        // some text, falling back to the load-failure string when info is empty. The no-data
        // variant replaces the text only when info is non-empty and otherwise keeps what was shown
        // before.
        emptyLay.setVisibility(View.VISIBLE);
        if (isError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(info)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(info);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (!StringUtils.isEmpty(info)) {
                emptyText.setText(info);
            }
        }

    }


    private boolean checkStoragePermission() {
        // Returns true only when the status check reports neither 1 nor 4. For 1 it opens a
        // settings dialog; for 4 it starts a runtime request whose answer arrives in
        // onRequestPermissionsResult. Both of those cases return false.
        int result = PermissionUtils.checkPermissionStatus(this, 7);
        if (1 == result) {
            // The warning is two resource strings followed by a fixed suffix.
            String warnText = getString(R.string.permission_setting_head) +getString(R.string.permission_read_external_hint) + "权限";
            PermissionUtils.showSettingDialog(this, warnText, null);
            return false;
        } else if (4 == result) {
            PermissionUtils.requestPermission(this, 7, null, getString(R.string.permission_read_external_hint));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // requestCode is not checked, so every permission result comes here. An empty grantResults
        // array leaves result true and retries the navigation, while any denied entry hands off to
        // PermissionUtils instead.
        boolean result = true;
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        if (result) {
            openUnusableTarget();
        } else {
            PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
        }
    }

    private void openUnusableTarget() {
        // Nothing happens without the accounts bean or a passing storage check; after a later
        // grant, onRequestPermissionsResult calls back in here.
        if (accountsAssets == null) {
            return;
        }
        if (checkStoragePermission()) {
            Intent intent;
            Bundle bundle = new Bundle();
            // With no unusable URL, the certification screen opens and receives the fragment class
            // name to host; otherwise the web view opens with the unusable tips as title and the
            // URL.
            if (StringUtils.isEmpty(accountsAssets.getUnusableUrl())) {
                //do not use the asset, certify apply
                intent = new Intent(UserAssetChartAct.this, UserAssetCertifyAct.class);
                intent.putExtra("class", FragmentCertifyApply.class.getName());
            } else {
                intent = new Intent(UserAssetChartAct.this, WebViewAct.class);
                bundle.putString("title", accountsAssets.getUnusableTips());
                bundle.putString("url", accountsAssets.getUnusableUrl());
            }
            // putExtras merges the bundle in, so the "class" extra set above is kept; on the
            // certify path the bundle is empty.
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    /**
     * banking information request
     */
    private void requestEbankAssets() {
        // Runs without consulting or setting requesting; its result goes to onDataRequestSucceed,
        // which stores bankAssets and redraws.
        ParserEbankAssetInfo parser = new ParserEbankAssetInfo();
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }

    private void requestAccountsAssets() {
        // A second call while the accounts request is still running is dropped.
        if (requesting) {
            return;
        }
        requesting = true;
        ParserAccountsAssets parser = new ParserAccountsAssets(false, 0L, 0);
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }


    /**
     * When both beans exist, returns five entries with x indexes 0 to 4 in legend-row order: bank
     * balance, bank fund, accounts financing, bank financing and coffer. Missing or non-positive
     * values become zero slices so the indexes stay aligned with the rows. Example: a balance of
     * 300 with everything else missing gives [300, 0, 0, 0, 0] and clears amountChartEmpty. If
     * either bean is null, the list is empty.
     */
    private ArrayList<Entry> buildAmountEntries(AccountsAssetsBean accountsAssets) {
        ArrayList<Entry> list = new ArrayList<>();
        if (accountsAssets != null && bankAssets != null) {
            if (bankAssets.getBalance() != null && bankAssets.getBalance().total != null && bankAssets.getBalance().total.getAmount() != null && bankAssets.getBalance().total.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                amountChartEmpty = false;
                // floatValue makes the slice approximate; the legend rows show the exact
                // BigDecimal.
                list.add(new Entry(bankAssets.getBalance().total.getAmount().floatValue(), 0));
            } else {
                list.add(new Entry(0, 0));
            }
            if (bankAssets.getFund() != null && bankAssets.getFund().total != null && bankAssets.getFund().total.getAmount() != null && bankAssets.getFund().total.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                amountChartEmpty = false;
                list.add(new Entry(bankAssets.getFund().total.getAmount().floatValue(), 1));
            } else {
                list.add(new Entry(0, 1));
            }
            if (accountsAssets.getFinancing() != null && accountsAssets.getFinancing().getTotal() != null && accountsAssets.getFinancing().getTotal().getAmount() != null && accountsAssets.getFinancing().getTotal().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                amountChartEmpty = false;
                list.add(new Entry(accountsAssets.getFinancing().getTotal().getAmount().floatValue(), 2));
            } else {
                list.add(new Entry(0, 2));
            }
            if (bankAssets.getFinancing() != null && bankAssets.getFinancing().total != null && bankAssets.getFinancing().total.getAmount() != null && bankAssets.getFinancing().total.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                amountChartEmpty = false;
                list.add(new Entry(bankAssets.getFinancing().total.getAmount().floatValue(), 3));
            } else {
                list.add(new Entry(0, 3));
            }
            if (accountsAssets.getCoffer() != null && accountsAssets.getCoffer().getTotal() != null && accountsAssets.getCoffer().getTotal().getAmount() != null && accountsAssets.getCoffer().getTotal().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                amountChartEmpty = false;
                list.add(new Entry(accountsAssets.getCoffer().getTotal().getAmount().floatValue(), 4));
            } else {
                list.add(new Entry(0, 4));
            }
        }
        return list;
    }

    /**
     * Uses the same scheme with four profit entries at indexes 0 to 3: bank fund, accounts
     * financing, bank financing and coffer. These match legend rows two to five, which is why
     * highlightChartEntry subtracts one on this page.
     */
    private ArrayList<Entry> buildProfitEntries(AccountsAssetsBean accountsAssets) {
        ArrayList<Entry> list = new ArrayList<>();
        if (bankAssets != null && accountsAssets != null) {
            if (bankAssets.getFund() != null && bankAssets.getFund().profit != null && bankAssets.getFund().profit.getAmount() != null && bankAssets.getFund().profit.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                incomeChartEmpty = false;
                list.add(new Entry(bankAssets.getFund().profit.getAmount().floatValue(), 0));
            } else {
                list.add(new Entry(0, 0));
            }
            if (accountsAssets.getFinancing() != null && accountsAssets.getFinancing().getProfit() != null && accountsAssets.getFinancing().getProfit().getAmount() != null && accountsAssets.getFinancing().getProfit().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                incomeChartEmpty = false;
                list.add(new Entry(accountsAssets.getFinancing().getProfit().getAmount().floatValue(), 1));
            } else {
                list.add(new Entry(0, 1));
            }
            if (bankAssets.getFinancing() != null && bankAssets.getFinancing().profit != null && bankAssets.getFinancing().profit.getAmount() != null && bankAssets.getFinancing().profit.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                incomeChartEmpty = false;
                list.add(new Entry(bankAssets.getFinancing().profit.getAmount().floatValue(), 2));
            } else {
                list.add(new Entry(0, 2));
            }
            if (accountsAssets.getCoffer() != null && accountsAssets.getCoffer().getProfit() != null && accountsAssets.getCoffer().getProfit().getAmount() != null && accountsAssets.getCoffer().getProfit().getAmount().compareTo(BigDecimal.ZERO) > 0) {
                incomeChartEmpty = false;
                list.add(new Entry(accountsAssets.getCoffer().getProfit().getAmount().floatValue(), 3));
            } else {
                list.add(new Entry(0, 3));
            }
        }
        return list;
    }

    /**
     * @param index the highlight item index，if == -1,then no item highlight
     * @Description items of highlight
     */
    private void highlightItem(int index) {
        // A chart with no positive slice ignores highlight requests, so legend taps change nothing
        // until its data has a value.
        if (chartIndex == 0 && amountChartEmpty) {
            return;
        }
        if (chartIndex == 1 && incomeChartEmpty) {
            return;
        }
        LogUtil.prepareLogFile("index  is " + index);
        // -1 resets every row; 0 to 4 select exactly one row and reset the others; any other value
        // changes nothing. On the income page, 0 selects the hidden first row.
        switch (index) {
            case -1:
                deselectItemStyle(first_icon, first_title_tv, first_content_tv);
                deselectItemStyle(second_icon, second_title_tv, second_content_tv);
                deselectItemStyle(third_icon, third_title_tv, third_content_tv);
                deselectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
                deselectItemStyle(five_icon, five_title_tv, five_content_tv);
                break;
            case 0:
                selectItemStyle(first_icon, first_title_tv, first_content_tv);
                deselectItemStyle(second_icon, second_title_tv, second_content_tv);
                deselectItemStyle(third_icon, third_title_tv, third_content_tv);
                deselectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
                deselectItemStyle(five_icon, five_title_tv, five_content_tv);
                break;
            case 1:
                selectItemStyle(second_icon, second_title_tv, second_content_tv);
                deselectItemStyle(first_icon, first_title_tv, first_content_tv);
                deselectItemStyle(third_icon, third_title_tv, third_content_tv);
                deselectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
                deselectItemStyle(five_icon, five_title_tv, five_content_tv);
                break;
            case 2:
                selectItemStyle(third_icon, third_title_tv, third_content_tv);
                deselectItemStyle(first_icon, first_title_tv, first_content_tv);
                deselectItemStyle(second_icon, second_title_tv, second_content_tv);
                deselectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
                deselectItemStyle(five_icon, five_title_tv, five_content_tv);
                break;
            case 3:
                selectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
                deselectItemStyle(first_icon, first_title_tv, first_content_tv);
                deselectItemStyle(second_icon, second_title_tv, second_content_tv);
                deselectItemStyle(third_icon, third_title_tv, third_content_tv);
                deselectItemStyle(five_icon, five_title_tv, five_content_tv);
                break;
            case 4:
                selectItemStyle(five_icon, five_title_tv, five_content_tv);
                deselectItemStyle(first_icon, first_title_tv, first_content_tv);
                deselectItemStyle(second_icon, second_title_tv, second_content_tv);
                deselectItemStyle(third_icon, third_title_tv, third_content_tv);
                deselectItemStyle(fourth_icon, fourth_title_tv, fourth_content_tv);
                break;
            default:
                break;
        }
    }

    /**
     * Five legend rows, each made of a layout, an icon, a title and a value; onClick and
     * highlightItem address them by index 0 to 4.
     */
    @BindView(R.id.first_lay)
    LinearLayout first_lay;
    @BindView(R.id.first_icon)
    IconFontView first_icon;
    @BindView(R.id.first_title_tv)
    TextView first_title_tv;
    @BindView(R.id.first_content_tv)
    TextView first_content_tv;

    @BindView(R.id.second_lay)
    LinearLayout second_lay;
    @BindView(R.id.second_icon)
    IconFontView second_icon;
    @BindView(R.id.second_title_tv)
    TextView second_title_tv;
    @BindView(R.id.second_content_tv)
    TextView second_content_tv;

    @BindView(R.id.third_lay)
    LinearLayout third_lay;
    @BindView(R.id.third_icon)
    IconFontView third_icon;
    @BindView(R.id.third_title_tv)
    TextView third_title_tv;
    @BindView(R.id.third_content_tv)
    TextView third_content_tv;

    @BindView(R.id.fourth_lay)
    LinearLayout fourth_lay;
    @BindView(R.id.fourth_icon)
    IconFontView fourth_icon;
    @BindView(R.id.fourth_title_tv)
    TextView fourth_title_tv;
    @BindView(R.id.fourth_content_tv)
    TextView fourth_content_tv;

    @BindView(R.id.five_lay)
    LinearLayout five_lay;
    @BindView(R.id.five_icon)
    IconFontView five_icon;
    @BindView(R.id.five_title_tv)
    TextView five_title_tv;
    @BindView(R.id.five_content_tv)
    TextView five_content_tv;

    /**
     * pie chart entries, style updating
     */
    private void selectItemStyle(IconFontView v, TextView t, TextView c) {
        // Paired with deselectItemStyle: a selected row grows from 8/14/16 to 12/18/20 dip for
        // icon, title and value, and its title and value turn darker with a bold title. Both
        // methods set every property they touch, so toggling a row always returns it to the same
        // look.
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        t.setTextColor(getResources().getColor(R.color.tx_33));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        c.setTextColor(getResources().getColor(R.color.tx_33));
        c.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        FontUtils.applyDefaultFont(UserAssetChartAct.this.appContext, c);
    }

    private void deselectItemStyle(IconFontView v, TextView t, TextView c) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        t.setTextColor(getResources().getColor(R.color.tx_66));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        t.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        c.setTextColor(getResources().getColor(R.color.tx_66));
        c.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        FontUtils.applyDefaultFont(UserAssetChartAct.this.appContext, c);
    }

    /**
     * highlights the chart entry matching the selected list item
     */
    private void highlightChartEntry(int index) {
        // The amount page passes the row index straight through. The income page shifts it by one,
        // so the fourth row (index 3) highlights profit entry 2, bank financing. An emp_lay tap
        // that falls through to row 0 passes -1 on the income page.
        if (chartIndex == 0) {
            if (amountChartEmpty) {
                return;
            }
            amountFragment.setShowHeight(index);
        } else {
            if (incomeChartEmpty) {
                return;
            }
            incomeFragment.updateHighlight(index - 1);
        }
    }


}

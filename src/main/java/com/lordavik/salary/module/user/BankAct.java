/*
 * Shows the user's bank card details, plus a limit section and a change section, and loads them
 * over the network when the launching intent did not supply them. initViews finds the views and
 * reads any bean that was passed in. onResume then either renders that bean or starts a request
 * through RequestHelper, whose callbacks store the parsed bean and render it or show an error. The
 * empty layout serves as the loading, no-data and error screen, and tapping it retries the load.
 * The loading flag keeps one request in flight, and the pendingRefresh and refreshing flags decide
 * when a gesture check runs on resume.
 */
package com.lordavik.salary.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.AccountsBankCardsBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserBankCardsInfo;
import com.lordavik.salary.util.StringUtils;

public class BankAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    /**
     * 请求获取银行卡信息
     */
    private RequestHelper requester;


    /**
     * 加载、无数据，空布局
     */
    private View emptyLayout;
    /** 加载、无数据 */
    private TextView emptyText;
    /**
     * Shows either the no_net or the no_data image, as chosen by showEmptyState.
     */
    private ImageView emptyImage;
    /**
     * 恢复页面时是否已触发刷新
     */
    public boolean refreshing = false;
    /**
     * 是否正在加载
     */
    private boolean loading;

    /**
     * 银行卡信息等数据
     */
    private AccountsBankCardsBean accountsBankCards;

    /**
     * 页面暂停后再次恢复，需更新
     */
    private Boolean pendingRefresh;

    /** 银行卡信息布局 */
    private LinearLayout bankLayout;
    /** 额度标题 */
    private TextView limitTitleText;
    /** 额度内容 */
    private TextView limitContentText;
    /** 额度跳转 */
    private TextView limitUrlText;
    /** 变更标题 */
    private TextView changeTitleText;
    /** 变更内容 */
    private TextView changeContentText;
    /** 变更跳转 */
    private TextView changeUrlText;
    /** 银行卡背景图 */
    private ImageView bankBackgroundImage;
    /** 银行卡名称 */
    private TextView bankNameText;
    /** 银行卡号码 */
    private TextView bankNumberText;

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on each resume, so these views must already exist; initViews has
        // to have run first.
        limitUrlText.setOnClickListener(this);
        changeUrlText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        // pendingRefresh is null until the first onPause, so the very first resume never requests
        // the gesture check. Across repeated pause and resume cycles the check alternates: a
        // resume that runs it sets refreshing, so the next resume skips it and clears the flag.
        if (pendingRefresh != null && pendingRefresh
                && !refreshing && isNeedGesture()) {
            refreshing = true;
            requestGestureCheck();
        } else {
            refreshing = false;
        }
        pendingRefresh = false;
        // A bean passed in the intent is rendered without any request; only a missing bean
        // triggers loadBankCards.
        if (accountsBankCards == null) {
            loadBankCards();
        } else {
            showBankCards();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the page so that the next onResume considers the gesture check.
        pendingRefresh = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Clears the inherited created flag the first time the window gains focus; super is not
        // called here.
        if (created && hasFocus) {
            created = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap goes through isClickAllowed, and a rejected tap does nothing.
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.head_left_lay:
                    finish();
                    break;

                case R.id.empty_lay:
                    loadBankCards();
                    break;

                case R.id.limit_url_tv:
                    // The link opens only once a bean containing that section is held; otherwise
                    // the tap is ignored.
                    if (accountsBankCards != null && accountsBankCards.getLimit() != null) {
                        openWebPage(accountsBankCards.getLimit().getUrl(), accountsBankCards.getLimit().getUrlTitle());
                    }
                    break;

                case R.id.change_url_tv:
                    if (accountsBankCards != null && accountsBankCards.getChange() != null) {
                        openWebPage(accountsBankCards.getChange().getUrl(), accountsBankCards.getChange().getUrlTitle());
                    }
                    break;

                default:
                    break;
            }
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        emptyLayout = findViewById(R.id.empty_lay);
        emptyText = (TextView) emptyLayout.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);

        // Reads the bean passed under the key "accountsBankCardsBean"; a null result leaves the
        // loading to onResume.
        accountsBankCards = (AccountsBankCardsBean) getIntent().getExtras().getSerializable("accountsBankCardsBean");
        bankLayout = (LinearLayout) findViewById(R.id.bank_lay);
        limitTitleText = (TextView) findViewById(R.id.limit_title_tv);
        limitContentText = (TextView) findViewById(R.id.limit_content_tv);
        limitUrlText = (TextView) findViewById(R.id.limit_url_tv);
        changeTitleText = (TextView) findViewById(R.id.change_title_tv);
        changeContentText = (TextView) findViewById(R.id.change_content_tv);
        changeUrlText = (TextView) findViewById(R.id.change_url_tv);
        bankBackgroundImage = (ImageView) findViewById(R.id.bank_background_img);
        bankNameText = (TextView) findViewById(R.id.bank_name_tv);
        bankNumberText = (TextView) findViewById(R.id.bank_number_tv);
        limitUrlText.setOnClickListener(this);
        changeUrlText.setOnClickListener(this);

        // Starts in the loading state: the empty layout is visible with the no_data image and the
        // loading text, and the card layout is hidden.
        emptyLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.GONE);
        showEmptyState(false, getString(R.string.tx_data_loading));
    }

    /**
     * 加载个人银行卡信息
     */
    private void loadBankCards() {
        if (loading) {// 判断是否正在加载，加载中就退出
            return;
        }
        // Set before the request, so taps on the empty layout and calls from onResume or
        // showBankCards do not start a second one; only the callbacks clear it.
        loading = true;
        ParserBankCardsInfo parserBankCardsInfo = new ParserBankCardsInfo();
        // A new RequestHelper is built for each load, and onDataRequestError calls showError on
        // the latest one.
        requester = new RequestHelper(this, parserBankCardsInfo, this);
        requester.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Only a ParserBankCardsInfo result clears loading; any other parser type is ignored and
        // leaves loading set.
        if (parser instanceof ParserBankCardsInfo) {
            loading = false;
            ParserBankCardsInfo parserBankCardsInfo = (ParserBankCardsInfo) parser;
            accountsBankCards = parserBankCardsInfo.accountsBankCardsBean;
            showBankCards();
        }
    }

    @Override
    public void onDataRequestError(RequestError e) {
        // Clearing loading first lets a tap on the error screen start a new request.
        loading = false;
        requester.showError(e);
        // 3：无网络
        if (e.errorState == 3) {
            // Other error states pass null instead, so showEmptyState falls back to the
            // load-failed text.
            showEmptyState(true, getString(R.string.no_network));
        } else {
            showEmptyState(true, null);
        }
    }

    /**
     * 显示银行卡信息
     */
    private void  showBankCards() {
        // A successful parse that yields a null bean lands here; because loading was just cleared,
        // this starts another request and shows the loading screen.
        if (accountsBankCards == null) {
            loadBankCards();
            showEmptyState(false, getString(R.string.tx_data_loading));
        } else if (accountsBankCards.getBankCards().isEmpty()) {
            // Passing false with null shows the no_data image with the my_bank_no_info text.
            showEmptyState(false, null);
        } else {
            emptyLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            // Only the first card is shown. An empty card list shows the no-card state instead of
            // reaching this branch.
            Glide.with(this)
                    .load(accountsBankCards.getBankCards().get(0).colorfulIcon)
                    .into(bankBackgroundImage);
            bankNameText.setText(accountsBankCards.getBankCards().get(0).bankName);
            bankNumberText.setText(accountsBankCards.getBankCards().get(0).number);
            // A section missing from the bean keeps whatever text its views already held.
            if (accountsBankCards.getLimit() != null) {
                limitTitleText.setText(accountsBankCards.getLimit().getTitle());
                limitContentText.setText(accountsBankCards.getLimit().getContent());
                limitUrlText.setText(accountsBankCards.getLimit().getUrlTitle());
            }
            if (accountsBankCards.getChange() != null) {
                changeTitleText.setText(accountsBankCards.getChange().getTitle());
                changeContentText.setText(accountsBankCards.getChange().getContent());
                changeUrlText.setText(accountsBankCards.getChange().getUrlTitle());
            }
        }
    }

    /**
     * Opens WebViewAct with the title and url in its extras; the boolean passed from here is
     * always false.
     */
    private void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("tomylcb", false);

        Intent intent = new Intent(this, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 网络异常 true 或者无数据 false
     *
     */
    public void showEmptyState(boolean networkError, String info) {
        // Both branches hide the card layout. networkError picks the image and the default text,
        // and a non-empty info replaces the default. For example, (true, null) shows no_net with
        // error_load_fail, and (false, loading string) shows no_data with the loading text.
        emptyLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.GONE);
        if (networkError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(info)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(info);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(info)) {
                emptyText.setText(R.string.my_bank_no_info);
            } else {
                emptyText.setText(info);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling has run.
        finish();
    }

}

/*
 * Shows the insurance product list ten items per request, with pull to refresh and load more.
 * requestData guards that only one request runs, records whether results replace (category 1) or
 * append (other values) and hands a page number to requestPage, whose parser and RequestHelper
 * report back through onDataRequestSucceed or onDataRequestError. Both callbacks first call
 * onRequestFinished to clear the loading state, then fill the adapter through showProducts. On
 * error with an empty list it falls back to the cached home products, or shows an empty view that
 * reloads page 1 when tapped.
 */
package com.lordavik.salary.module.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.module.insurance.adapter.InsuranceProductAdapter;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.insurance.ParserInsuranceProducts;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;

public class InsuranceAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {
    /* 0.2 View、Adapter声明 */
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @BindView(R.id.head_content_tv)
    TextView tv_headContent;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.head_unread_tv)
    TextView tv_headUnread;
    @BindView(R.id.head_over_btn)
    TextView btn_headOver;
    @BindView(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @BindView(R.id.head_lay)
    LinearLayout lay_head;
    @BindView(R.id.hflv_insurance)
    HFListView hflv_Insurance;
    @BindView(R.id.emp_img)
    ImageView img_Empty;
    @BindView(R.id.emp_text)
    TextView tx_ListEmpty;
    @BindView(R.id.emp_lay)
    LinearLayout lay_Empty;

    /**
     * Created in initViews; onDataRequestError reads its count to decide whether any products are
     * already on screen.
     */
    private InsuranceProductAdapter adapter;

    /* 0.4 成员变量定义 */
    private int currentPage;
    private boolean isLoading;
    private boolean isFirstLoad;
    private boolean isPaused;
    /**
     * Set only when an error leaves the list empty, and cleared by onRequestFinished, so taps on
     * the empty view reload only in that state.
     */
    private boolean needReload;

    /**
     * Replaced on each request and kept so onDataRequestError can show the error through the
     * helper that made the request.
     */
    private RequestHelper dataRequest;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        unbinder = ButterKnife.bind(this);

        isLoading = false;
        isFirstLoad = true;

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Resetting isFirstLoad makes the following onResume show the loading dialog again for the
        // new intent.
        isLoading = false;
        isFirstLoad = true;
        setIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume isPause= " + isPaused);
        // When returning from a pause and a gesture check is needed, no data is requested on this
        // resume.
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        } else {
            // Always fetches page 1 in replace mode; only the first load shows the loading dialog.
            requestData(isFirstLoad, 1, 1);
            if (isFirstLoad) {
                isFirstLoad = false;
            }
        }
        isPaused = false;
        LogUtil.i(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.i(this + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        // ButterKnife sets the bound views to null here, which is why the request callbacks check
        // hflv_Insurance before touching views.
        unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // The base class filter drops clicks that follow too closely, so rapid back or reload taps
        // act once.
        if (isClickAllowed()) {
            switch (v.getId()) {
                /*返回*/
                case R.id.ifv_left:
                case R.id.head_left_lay:
                    finish();
                    break;
                case R.id.head_over_btn:
                case R.id.head_right_lay:
                    openMyInsurance();
                    break;
                case R.id.emp_lay:
                    if (needReload) {
                        reloadProducts();
                    }
                    break;

            }
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Runs before the null check so the loading flag and dialog are cleared even when the
        // views are already unbound.
        onRequestFinished();
        if (hflv_Insurance == null) {
            return;
        }

        if (parser instanceof ParserInsuranceProducts) {
            ParserInsuranceProducts parserInsuranceProducts = (ParserInsuranceProducts) parser;
            showProducts(parserInsuranceProducts.insuranceProductBeanArrayList);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        onRequestFinished();
        if (hflv_Insurance == null) {
            return;
        }
        dataRequest.showError(error);
        // Fallback only when nothing is shown yet; a failed load-more keeps the existing rows.
        if (adapter == null || adapter.getCount() <= 0) {
            ArrayList<HomeInsurance> insuranceProducts = AccountManager.getInstance().getHomeCache().insuranceProducts;
            if (insuranceProducts != null && insuranceProducts.size() > 0) {
                showProducts(insuranceProducts);
            } else {
                // Set after onRequestFinished has cleared it above; the reverse order would leave
                // the empty view not reloadable.
                needReload = true;
                // errorState 3 gets the no_network text; other errors show the default load
                // failure text.
                if (error.errorState == 3) {
                    showEmptyView(true, getString(R.string.no_network));
                } else {
                    showEmptyView(true, null);
                }
            }
        }
    }

    /* 0.1 初始化界面和监听 */
    private void initViews() {
        ifv_left.setOnClickListener(this);
        btn_headOver.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        lay_Empty.setOnClickListener(this);

        lay_Empty.setVisibility(View.GONE);
        // The right header area starts invisible; the empty view starts hidden until showEmptyView
        // makes it visible.
        lay_headRight.setVisibility(View.INVISIBLE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_insurance));

        adapter = new InsuranceProductAdapter(this);
        hflv_Insurance.setAdapter(adapter);
        hflv_Insurance.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadProducts();
            }
        });
        hflv_Insurance.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page number comes from the adapter, given first page 1 and page size
                // 10, and category 2 makes the results append.
                int page = adapter.calcPageTotal(1, 10);
                requestData(false, page, 2);
            }
        });
    }


    /*3.1 请求数据的方法*/
    private void requestData(boolean showDialog, int page, int category) {
        // A call made while a request is running is dropped, not queued.
        if (!isLoading) {
            isLoading = true;
            currentPage = category;
            if (showDialog) {
                DialogHelper.showLoadingDialog(this);
            }
            requestPage(page);
        }
    }

    private void requestPage(int page) {
        // Each request asks the parser for one page of 10 items; this activity is the listener for
        // both callbacks.
        ParserInsuranceProducts parser = new ParserInsuranceProducts(page, 10);
        dataRequest = new RequestHelper(this, parser, this);
        dataRequest.request();
    }

    /*3.2 请求完成*/
    private void onRequestFinished() {
        isLoading = false;
        needReload = false;
        DialogHelper.dismissLoadingDialog();
        if (hflv_Insurance != null) {
            hflv_Insurance.onRefreshComplete();
            hflv_Insurance.onLoadComplete();
        }
    }

    /*3.4  显示数据*/
    private void showProducts(ArrayList<HomeInsurance> products) {

        // A null list changes nothing.
        if (products != null) {
            if (currentPage == 1) { //显示最新的数据
                if (products.size() > 0) {
                    lay_Empty.setVisibility(View.GONE);
                    adapter.setProducts(products);
                } else if (adapter.getCount() == 0) {
                    showEmptyView(false, getString(R.string.tx_insurance_product_empty));
                }
            } else {
                if (products.size() > 0) {
                    adapter.appendProducts(products);
                } else {
                    // An empty appended page marks the end of the list; reloadProducts clears this
                    // mark.
                    hflv_Insurance.setLoadEnd(true);
                }
            }
        }
    }

    public void showEmptyView(boolean isNetworkError, String text) {
        lay_Empty.setVisibility(View.VISIBLE);
        if (isNetworkError) {
            img_Empty.setBackgroundResource(R.mipmap.no_net);
            // A null or empty text falls back to error_load_fail for network errors.
            if (StringUtils.isEmpty(text)) {
                tx_ListEmpty.setText(R.string.error_load_fail);
            } else {
                tx_ListEmpty.setText(text);
            }
        } else {
            img_Empty.setBackgroundResource(R.mipmap.no_data);
            // For the no-data case an empty text keeps whatever text the view already has.
            if (!StringUtils.isEmpty(text)) {
                tx_ListEmpty.setText(text);
            }
        }
    }

    private void openMyInsurance() {
        Intent insuranceIntent = new Intent(InsuranceAct.this, MyInsuranceAct.class);
        startActivity(insuranceIntent);
    }

    //4.5 更新列表
    private void reloadProducts() {
        // The end-of-list mark is cleared first so load more works again after a fresh page 1.
        hflv_Insurance.setLoadEnd(false);
        requestData(false, 1, 1);
    }
}

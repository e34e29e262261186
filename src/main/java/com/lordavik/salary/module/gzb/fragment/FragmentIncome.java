/*
 * Shows the income history for one income type, given by the "type" argument, under a header built
 * from a CofferBasicBean argument. `onCreateView` binds the views, sets up the list, reads the
 * type and fills the header text through `initIncomeInfo`. `onResume` starts the first load, and
 * the request callbacks then move the screen between four states tracked in `viewState`: initial,
 * no data, list and network error. `requestMode` tells the callbacks whether a response replaces
 * the list (1) or extends it (any other value). The info icon in the header opens a dialog with
 * the tip text that `initIncomeInfo` chose for the type.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.gzb.adapter.IncomeDetailAdapter;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferDetail;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentIncome extends BaseFragment implements AdapterView.OnItemClickListener, CustomListView.OnReloadListener, PullDownView.OnPullDownListener {
    /**
     * Set by `ButterKnife.bind` in `onCreateView` and used in `onDestroyView` to null the bound
     * fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.empty_tv)
    TextView empty_tv;
    @BindView(R.id.income_info_list)
    CustomListView incomeList;
    @BindView(R.id.emp_lay)
    LinearLayout emptyView;
    /**
     * These two views sit inside `emptyView` and are found there by id, not bound;
     * `showNetworkError` fills them.
     */
    private TextView emptyText;
    private ImageView emptyImage;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;

    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;

    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;

    @BindView(R.id.ifv_right)
    IconFontView ifv_right;

    /**
     * Chosen by `initIncomeInfo` from `income_type_str_array`; for any type other than 0 or 1, the
     * default branch resets it to entry 0.
     */
    private String typeName;
    @BindView(R.id.no_data_lay)
    LinearLayout no_data_lay;

    @BindView(R.id.income_title_tv)
    TextView income_title_tv;
    @BindView(R.id.income_content_tv)
    TextView income_content_tv;

    @BindView(R.id.head_right_lay)
    LinearLayout head_right_lay;

    private IncomeDetailAdapter adapter;
    // 1: reload the first page, 2: load the next page
    private int requestMode;
    private long startTime;
    private long endTime;

    private CofferBasicBean basicBean;
    private String titleText;
    private String contentText;
    private String valueText;
    /**
     * True only for types 0 and 1; `loadOnResume` requests data only when it is true and otherwise
     * goes straight to the no-data state.
     */
    private boolean hasIncomeInfo;

    /**
     * Kept so that `onDestroy` and the dialog's close button can cancel it.
     */
    private Dialog infoDialog;

    private String infoTitle;
    private String infoContent;


    private ArrayList<NewsItemBean> newsItems = new ArrayList<>();
    /**
     * Replaced by a first-page response and extended by later pages; also handed to the adapter.
     */
    private ArrayList<CofferDetailBean> incomeItems = new ArrayList<>();

    // 0: initial, 1: no data, 2: list shown, 3: network error
    private int viewState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gzb_income, container, false);
        // Must come before any use of the annotated fields below, since they are null until this
        // call.
        unbinder = ButterKnife.bind(this, view);

        adapter = new IncomeDetailAdapter(getActivity());
        incomeList.setAdapter(adapter);
        incomeList.setOnItemClickListener(this);
        incomeList.setOnPullDownListener(this);
        incomeList.setPullMode(true, 1);
        // Matches the page size of 20 that `requestPage` uses for every request except type 4's
        // first page.
        incomeList.setPageSize(20);
        // Read before `initIncomeInfo`, which uses it; if the key is absent, `Bundle.getInt`
        // returns 0.
        incomeType = getArguments().getInt("type");
        emptyView.setVisibility(View.GONE);
        emptyText = (TextView) emptyView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emp_img);
        // Tapping the network-error view goes to the `emp_lay` case in `onClickAccepted`, which
        // retries the first page.
        emptyView.setOnClickListener(this);
        // Puts the screen in state 0 and wires the info icon before any data is requested.
        showInitialState();
        initIncomeInfo();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // `errorHandler` stays null until the first `requestPage`, so only the first resume loads;
        // a type without income info never requests, so it shows the no-data state again on every
        // resume.
        if (errorHandler == null) {
            loadOnResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the info dialog if it is still open when the fragment is destroyed.
        if (infoDialog != null && infoDialog.isShowing())
            infoDialog.cancel();

    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // Any success hides the network-error view before the result is handled.
        emptyView.setVisibility(View.GONE);
        if (parser instanceof ParserCofferDetail) {
            ParserCofferDetail subBean = (ParserCofferDetail) parser;
            // A null list counts as an empty page, so the empty check below shows the no-data screen.
            incomeList.onLoadComplete(subBean.cofferDetailBeanArrayList == null ? 0 : subBean.cofferDetailBeanArrayList.size());
            if (requestMode == 1) {
                incomeList.onRefreshComplete();
                incomeItems = subBean.cofferDetailBeanArrayList;
                adapter.clear();

                if (incomeItems == null || incomeItems.isEmpty()) {
                    incomeList.setFooterVisiable(false);
                    showNoData();
                    return;
                }
                // Type 4 asks for 31 items on its first page and hides the footer once that page
                // is shown.
                if (incomeType == 4) {
                    incomeList.setFooterVisiable(false);
                }
                incomeList.getListView().setVisibility(View.VISIBLE);
                showContent();
            } else {
                incomeList.getListView().setVisibility(View.VISIBLE);
                incomeList.onLoadMoreComplete();
                // Appends the next page to the items from earlier pages, and `refreshContent`
                // re-renders them in place.
                incomeItems.addAll(subBean.cofferDetailBeanArrayList);
                refreshContent();
            }
        }
    }


    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        super.onDataRequestError(error);
        incomeList.onLoadFailed();
        if (requestMode == 1) {
            incomeList.onRefreshComplete();
            // A failed reload switches to the network-error view only from the initial or error
            // state, so a list or no-data screen already shown stays in place.
            if (viewState == 0 || viewState == 3) {
                showNetworkError();
            }
        } else {
            incomeList.onLoadMoreComplete();
        }
    }


    @Override
    protected void onContentReady(View view) {
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            // Retry from the network-error view: back to the initial state, show a loading dialog,
            // then request page 1 as a reload.
            case R.id.emp_lay:
                showInitialState();
                DialogHelper.showLoadingDialog(activity);
                requestMode = 1;
                requestPage(1);
                break;
            case R.id.head_left_lay:
            case R.id.ifv_left:
                goBack();
                break;
            case R.id.head_right_lay:
            case R.id.ifv_right:
                // Shows the tip chosen for this type; `showInfoDialog` does nothing if the title
                // or text is empty.
                showInfoDialog(infoTitle, infoContent);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        requestMode = 1;
        requestPage(1);
    }

    @Override
    public void onLoadMore() {
        requestMode = 2;
        // Requests the page after the list's current page number, as a load-more.
        requestPage(incomeList.getPageNo() + 1);
    }

    @Override
    public void onReload() {
    }


    /**
     * Set from the "type" argument in `onCreateView`; it selects entries in the three income
     * string arrays and the cases below.
     */
    private int incomeType = 0;

    private void requestPage(int page) {
        ParserCofferDetail detail;
        // Type 4's first page asks for 31 items; every other request, including type 4's later
        // pages, asks for 20. For example, type 4 loads page 1 with 31 items, and a load-more then
        // asks for page 2 with 20.
        if (incomeType == 4 && requestMode == 1) {
            detail = new ParserCofferDetail(typeName, page, 31, startTime, endTime);
        } else {
            detail = new ParserCofferDetail(typeName, page, 20, startTime, endTime);
        }

        // Once this is set, `onResume` no longer starts a load.
        errorHandler = new RequestHelper(getActivity(), detail, this);
        errorHandler.request();
    }

    /**
     * Sets the adapter on the inner list again after giving it new data; `refreshContent` does the
     * same steps but only notifies the adapter it already has.
     */
    private void showContent() {
        viewState = 2;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setData(incomeItems, typeName, valueText, contentText);
        adapter.notifyDataSetChanged();
        incomeList.getListView().setAdapter(adapter);
    }

    private void refreshContent() {
        viewState = 2;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setData(incomeItems, typeName, valueText, contentText);
        adapter.notifyDataSetChanged();
    }


    protected String initIncomeInfo() {
        // Dereferenced in the type 0 and 1 cases below, so those types need this argument.
        basicBean = (CofferBasicBean) getArguments().getSerializable("cofferBasicBean");

        // Only year, month and day are set, so the start keeps the current time of day on 1
        // January 2013; the end is fixed at the moment this runs.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2013);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startTime = calendar.getTimeInMillis();
        endTime = System.currentTimeMillis();


        String[] titleArray = getResources().getStringArray(R.array.income_title_array);
        // A type beyond the title array gets an empty title and leaves `contentText` null;
        // `typeName` is then set in the default case.
        if (incomeType < titleArray.length) {
            titleText = titleArray[incomeType] + " ";
            contentText = getResources().getStringArray(R.array.income_array)[incomeType];
            typeName = getResources().getStringArray(R.array.income_type_str_array)[incomeType];
        } else {
            titleText = "";
        }

        switch (incomeType) {
            case 0:
                // Without a rate, the value becomes `tx_value_null_del`; with one, a full-width
                // percent sign is added, so "2.35" becomes "2.35％".
                if (TextUtils.isEmpty(basicBean.getMonthAvgSevenDaysProfitRate())) {
                    valueText = getString(R.string.tx_value_null_del);
                } else
                    valueText = basicBean.getMonthAvgSevenDaysProfitRate() + "％";
                infoTitle = getString(R.string.tx_gzb_seven_info);
                infoContent = basicBean.getSevenDaysAnnualProfitRateTips();
                hasIncomeInfo = true;
                break;
            case 1:
                infoTitle = getString(R.string.tx_gzb_wanfen_info);
                infoContent = basicBean.getThousandsProfitTips();
                // Both branches set `hasIncomeInfo`, so type 1 always loads; only the value text
                // depends on whether a monthly average is present.
                if (StringUtils.isEmpty(basicBean.getMonthAvgThousandsProfit())) {
                    valueText = getString(R.string.no_income_info);
                    hasIncomeInfo = true;
                } else {
                    valueText = basicBean.getMonthAvgThousandsProfit();
                    hasIncomeInfo = true;
                }

                break;
            // Any other type falls back to the first type name but keeps `hasIncomeInfo` false and
            // `valueText` null, so `onResume` shows the no-data state.
            default:
                typeName = getResources().getStringArray(R.array.income_type_str_array)[0];
                LogUtil.prepareLogFile("FragmentIncome fragmentTitle 没有 该类型" + incomeType);
                break;
        }
        mHeadContentTv.setText(titleText);
        return titleText;
    }


    private void loadOnResume() {
        if (hasIncomeInfo) {
            requestMode = 1;
            requestPage(1);
        } else
            showNoData();
    }

    /**
     * State 1 shows `no_data_lay` with the header value and description, and hides both the list
     * and the error view.
     */
    private void showNoData() {
        viewState = 1;
        no_data_lay.setVisibility(View.VISIBLE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        income_title_tv.setText(valueText);
        income_content_tv.setText(contentText);
    }

    private void showInitialState() {
        viewState = 0;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The info icon and its container are shown and wired here; their clicks open the dialog
        // in `onClickAccepted`.
        ifv_right.setVisibility(View.VISIBLE);
        ifv_right.setText(getString(R.string.iconfont_information));
        head_right_lay.setVisibility(View.VISIBLE);
        ifv_right.setOnClickListener(this);
        head_right_lay.setOnClickListener(this);
    }

    /**
     * State 3 shows the `no_network` text and image in the empty view; the list and the no-data
     * layout are hidden.
     */
    private void showNetworkError() {
        viewState = 3;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.no_network));
        emptyImage.setBackgroundResource(R.mipmap.no_net);
    }

    private void showInfoDialog(String title, String content) {
        if (isActivityUnavailable() || TextUtils.isEmpty(title) || TextUtils.isEmpty(content))
            return;


        // Closes the shared loading, alert and fingerprint dialogs first, so this dialog is not
        // stacked over them.
        DialogHelper.dismissLoadingDialog();
        DialogHelper.dismissAlertDialog();
        DialogHelper.dismissFingerprintDialog();

        LayoutInflater factory = activity.getLayoutInflater();
        View view = factory.inflate(R.layout.view_dialog_gzb, null);

        infoDialog = new Dialog(activity, R.style.ContentInfo);
        infoDialog.setContentView(view);
        WindowManager.LayoutParams params = infoDialog.getWindow().getAttributes();
        // The dialog is the screen width minus 100; for example, a width of 1080 gives 980, with
        // the height following its content.
        params.width = DeviceInfo.getScreenWidth() - 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        infoDialog.getWindow().setAttributes(params);

        infoDialog.show();
        infoDialog.setCancelable(true);
        infoDialog.setCanceledOnTouchOutside(true);

        TextView titleTv = (TextView) view.findViewById(R.id.gzb_title_tv);
        titleTv.setText(title);
        TextView contentTv = (TextView) view.findViewById(R.id.gzb_content_tv);
        contentTv.setText(content);

        ((LinearLayout) view.findViewById(R.id.left_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close area cancels the dialog only if it is still showing, so a repeated tap
                // does nothing.
                if (infoDialog != null && infoDialog.isShowing())
                    infoDialog.cancel();
            }
        });


    }
}

/*
 * Shows a titled list of fund asset detail entries. On view setup it hides the empty layout and
 * starts a request that parses into ParserFunAssetDetail, with this fragment as the callback
 * target. A non-empty result is put into a FundAssetDetailAdapter on the bound list. An empty or
 * null result shows the no-data view, and a request error shows the network-error view. A loading
 * dialog is shown before each request and dismissed in both callbacks, and tapping the empty
 * layout hides it and requests again.
 */
package com.lordavik.salary.module.fund.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.module.fund.adapter.FundAssetDetailAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.fund.ParserFunAssetDetail;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;

/**
 * 基金资产详情
 */
public class FragmentFundAssetDetail extends BaseTitleAppFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_asset_detail;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * The binding class assigns this field, not initView, so it must stay non-private and in this
     * package.
     */
    @BindView(R.id.fund_detail_list)
    ListView fund_detail_list;
    private FundAssetDetailAdapter adapter;

    public static final String RESULT_DATA = "resultData";
    public static final String IS_FUND_BUY = "isFundBuy";

    /**
     * These are looked up by id in initView and must be set before hideEmptyLayout or
     * showEmptyView runs.
     */
    LinearLayout emptyLayout;
    TextView emptyText;
    ImageView emptyImage;

    public FragmentFundAssetDetail() {
    }

    @Override
    protected void initView(View rootView) {

        emptyLayout = rootView.findViewById(R.id.emp_lay);
        emptyText = rootView.findViewById(R.id.emp_text);
        emptyImage = rootView.findViewById(R.id.emp_img);

        // The empty layout starts hidden, so it appears only once a callback reports no data or an
        // error.
        hideEmptyLayout();
        loadData();

    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.tx_asset_detail))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected void onContentReady(View container) {

        // Clicks on the empty layout are routed to onClickAccepted, which is the retry path.
        emptyLayout.setOnClickListener(this);

    }

    @Override
    protected void onClickAccepted(View v) {

        switch (v.getId()) {
            case R.id.emp_lay:  // 空布局点击 > 重新加载
                hideEmptyLayout();
                DialogHelper.showLoadingDialog(activity);
                loadData();
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser response) {
        // A callback can arrive after the fragment is detached, and returning here keeps it from
        // using the activity or views at that point.
        if (!isAdded()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        // A response of any other parser type is ignored, leaving only the dialog dismissed and
        // the list unchanged.
        if (response instanceof ParserFunAssetDetail) {
            ParserFunAssetDetail result = (ParserFunAssetDetail) response;

            // A null list and a list of size 0 both lead to showEmptyView(false, null), which
            // shows the no_data image with the tx_value_null_del text.
            if (result.fundDetailInfoList != null && result.fundDetailInfoList.size() > 0) {
                adapter = new FundAssetDetailAdapter(activity, result.fundDetailInfoList);
                fund_detail_list.setAdapter(adapter);
            } else {
                showEmptyView(false, null);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        if (!isAdded()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        // The base class handles the error before the empty view is shown.
        super.onDataRequestError(error);
        // Passing a null message selects the default error_load_fail text.
        showEmptyView(true, null);
    }

    private void hideEmptyLayout() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 获取数据
     */
    private void loadData() {

        DialogHelper.showLoadingDialog(activity);

        ParserFunAssetDetail result = new ParserFunAssetDetail();
        // The helper is stored in the inherited errorHandler field, and passing this fragment
        // routes results to onDataRequestSucceed or onDataRequestError.
        errorHandler = new RequestHelper(getActivity(), result, this);
        errorHandler.request();
    }

    /**
     * isError picks the network-error image and text; otherwise the no-data ones. A null or empty
     * message falls back to the default string resource.
     */
    public void showEmptyView(boolean isError, String message) {
        emptyLayout.setVisibility(View.VISIBLE);
        if (isError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(message))
                emptyText.setText(R.string.error_load_fail);
            else {
                emptyText.setText(message);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(message)) {
                emptyText.setText(R.string.tx_value_null_del);
            } else {
                emptyText.setText(message);
            }
        }
    }
}

/*
 * Shows the outcome of a transaction from the arguments Bundle: which rule link and ad image
 * appear, an optional summary block, and up to four timeline rows taken from the result's detail
 * items. The rows are filled in onResume each time the fragment resumes, using titleView captured
 * earlier in setToolbar. Tapping the rule text opens the matching rule page in WebViewAct; tapping
 * the ad image requests the regular plan and, on success, opens RegularPlanAct and finishes the
 * host activity. The toolbar's finish button goes back to GzbAct.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.module.gzb.RegularPlanAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularPlan;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 交易结果详情页面
 */
public class FragmentPaymentResult extends BaseTitleAppFragment {

    @BindView(R.id.trade_day_tv) TextView mTradeDayTv;
    @BindView(R.id.trade_info_tv) TextView mTradeInfoTv;
    @BindView(R.id.calculate_day_tv) TextView mCalculateDayTv;
    @BindView(R.id.calculate_info_tv) TextView mCalculateInfoTv;
    @BindView(R.id.show_day_tv) TextView mShowDayTv;
    @BindView(R.id.show_info_tv) TextView mShowInfoTv;
    @BindView(R.id.lay3_title_tv) TextView mLay3DayTv;
    @BindView(R.id.lay3_content_tv) TextView mLay3ContentTv;

    @BindView(R.id.detail_lay2) View mDetailView2;
    @BindView(R.id.detail_lay3) View mDetailView3;
    @BindView(R.id.money_purchase_result_tv) TextView mMoneyPurchaseResultTv;
    @BindView(R.id.money_purchase_type_tv)TextView moneyPurchaseTypeTv;

    /**
     * 收益规则
     */
    @BindView(R.id.income_url_tv) TextView mIncomeUrlTv;
    /**
     * Summary block, shown only when the "fromMoney" argument is true.
     */
    @BindView(R.id.money_result_lay) View moneyResultLay;

    @BindView(R.id.adv_img) ImageView mAdVImg;
    /**
     * Set in onResume and read later by openRuleWebView to pick the rule title and URL.
     */
    private boolean isTransferOut;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = getArguments();
        // Read again on every resume; true hides the ad image and switches the rule text to the
        // redeem-time rule.
        isTransferOut = bundle.getBoolean("isTransferOut", false);
        if (isTransferOut) {
            mAdVImg.setVisibility(View.GONE);
            mIncomeUrlTv.setText(getString(R.string.tx_gzb_redeem_time_rule));
        } else {
            mAdVImg.setVisibility(View.VISIBLE);
            mIncomeUrlTv.setText(getString(R.string.income_rule));
        }
        // titleView is captured in setToolbar; the null check covers the toolbar not having been
        // set up.
        if (null != titleView) {
            titleView.setText(getResources().getString(R.string.result_detail_title));
        }

        GzbResultBean gzbResultBean = (GzbResultBean) bundle.get("resultdata");
        boolean fromMoney = bundle.getBoolean("fromMoney", false);
        if (fromMoney) {
            moneyResultLay.setVisibility(View.VISIBLE);
            moneyPurchaseTypeTv.setText(gzbResultBean.getSummaryTitle());
            mMoneyPurchaseResultTv.setText(gzbResultBean.getSummaryDesc());
        } else {
            moneyResultLay.setVisibility(View.GONE);
        }
        if (gzbResultBean == null) {
            return;
        }
        // getDetail must be non-null. An empty list sets no row.
        List<GzbResultBean.Detail.ItemClass> items = gzbResultBean.getDetail().getItems();

        // Item 0 fills the first row; for 2 to 4 items the last one fills the show row and the
        // ones between fill the calculate row and then the third layout. With 3 items, item 1 goes
        // to the calculate row and item 2 to the show row, and the third layout is hidden. With
        // one item, or more than four, only the first row is set and detail layouts 2 and 3 are
        // left untouched.
        if (items != null && !items.isEmpty()) {
            mTradeDayTv.setText(items.get(0).getTitle());
            mTradeInfoTv.setText(items.get(0).getBody());

            // With 2 items the second goes straight to the show row and both middle layouts are
            // hidden.
            if (items.size() == 2) {
                mShowDayTv.setText(items.get(1).getTitle());
                mShowInfoTv.setText(items.get(1).getBody());

                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
            }
            if (items.size() == 3) {
                mCalculateDayTv.setText(items.get(1).getTitle());
                mCalculateInfoTv.setText(items.get(1).getBody());
                mShowDayTv.setText(items.get(2).getTitle());
                mShowInfoTv.setText(items.get(2).getBody());

                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.GONE);
            } else if (items.size() == 4) {
                mCalculateDayTv.setText(items.get(1).getTitle());
                mCalculateInfoTv.setText(items.get(1).getBody());
                mLay3DayTv.setText(items.get(2).getTitle());
                mLay3ContentTv.setText(items.get(2).getBody());
                mShowDayTv.setText(items.get(3).getTitle());
                mShowInfoTv.setText(items.get(3).getBody());

                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onContentReady(View contentView) {
        // Only these two views get click listeners here; the other ids handled in onClickAccepted
        // come from the toolbar.
        mAdVImg.setOnClickListener(this);
        mIncomeUrlTv.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        int id = view.getId();
        // head_over_btn and head_right_lay both lead back to GzbAct.
        if (id == R.id.head_over_btn || id == R.id.head_right_lay) {
            returnToGzb();
        } else if (id == R.id.income_url_tv) {
            openRuleWebView();
        } else if (id == R.id.adv_img) {
            requestRegularPlan();
        }
    }

    /**
     * 获取定期计划
     */
    private void requestRegularPlan(){
        DialogHelper.showLoadingDialog(activity);
        ParserRegularPlan parser = new ParserRegularPlan("buy");
        errorHandler = new RequestHelper(activity, parser, this);
        // mAdVImg is passed as the trigger view; both request callbacks set it enabled again when
        // the request ends.
        errorHandler.setTriggerView(mAdVImg);
        errorHandler.request();
    }
    /**
     * 打开定期计划
     */
    private void openRegularPlan(ParserRegularPlan planBean) {
        Intent intent = new Intent(activity, RegularPlanAct.class);
        // state is 2 when the parser's list is null and 1 otherwise; the list is put in the bundle
        // either way, null included.
        if (planBean.regularPlanBeanList == null) {
            intent.putExtra("state", 2);
        } else {
            intent.putExtra("state", 1);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("regularPlanBeanList", (Serializable) planBean.regularPlanBeanList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        mAdVImg.setEnabled(true);
        if(parser instanceof ParserRegularPlan){
            openRegularPlan((ParserRegularPlan) parser);
            // The host activity finishes once the plan screen has started, so going back from the
            // plan screen does not return here.
            getActivity().finish();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        mAdVImg.setEnabled(true);
        // errorHandler is the RequestHelper created in requestRegularPlan.
        errorHandler.showError(error);
    }

    /**
     * 打开收益or到账时间规则
     */
    private void openRuleWebView() {
        Bundle bundle = new Bundle();
        // Title and URL follow isTransferOut: the trade rule path with "type=redeem" for a
        // transfer-out, otherwise with "type=general".
        if (isTransferOut) {
            bundle.putString("title", getString(R.string.arrive_time_rule));
            bundle.putString("url", ApiUrls.buildFullUrl("/api2/coffer/rule/trade?") + "type=redeem");
        } else {
            bundle.putString("title", getString(R.string.income_rule));
            bundle.putString("url", ApiUrls.buildFullUrl("/api2/coffer/rule/trade?") + "type=general");
        }
        bundle.putBoolean("tomylcb", false);
        Intent i = new Intent(activity, WebViewAct.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Toolbar title view, kept so onResume can set the title text again.
     */
    private TextView titleView;


    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.result_detail_title))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back closes only this activity, unlike the finish button, which goes to
                        // GzbAct.
                        activity.finish();
                    }
                })
                .setRightText(getString(R.string.button_completed))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnToGzb();
                    }
                });

        titleView = toolbar.getTitleView();
    }

    /**
     * 返回工资宝页面并结束当前页面
     */
    private void returnToGzb() {
        Intent fragmentIntent = new Intent(activity, GzbAct.class);
        // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_NEW_TASK brings an existing GzbAct forward by
        // closing the activities above it, or starts a new one; this activity then finishes as
        // well.
        fragmentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(fragmentIntent);
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_result;
    }

    @Override
    protected void initView(View root) {
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

}

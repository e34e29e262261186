/*
 * Shows the outcome of a redeem. The title text comes from the "result" argument, and the detail
 * rows come from the LcbRedeemResultBean stored under "resultdata". One to four detail items are
 * mapped onto fixed rows whose visibility depends on the count. The done button and right header
 * area return to MyFinancingAct. The ad image instead starts a regular-plan request through
 * RequestHelper, whose success callback opens RegularPlanAct and finishes the host.
 */
package com.lordavik.salary.module.financing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.Financing.LcbRedeemResultBean;
import com.lordavik.salary.module.financing.MyFinancingAct;
import com.lordavik.salary.module.gzb.RegularPlanAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularPlan;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.IconFontView;

import java.io.Serializable;
import java.util.List;

public class FragmentLcbRedeemResult extends BaseFragment {

    private Unbinder unbinder;
    /**
     * Stored so onDataRequestError can report through the same helper that issued the request.
     */
    private RequestHelper request;

    @BindView(R.id.income_url_tv)
    TextView mIncomeUrlTv;
    @BindView(R.id.adv_img)
    ImageView mAdVImg;
    @BindView(R.id.head_over_btn)
    TextView mHeadOver;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv; //标题文字
    @BindView(R.id.trade_day_tv)
    TextView mTradeDayTv;
    @BindView(R.id.trade_info_tv)
    TextView mTradeInfoTv;
    @BindView(R.id.calculate_day_tv)
    TextView mCalculateDayTv;
    @BindView(R.id.calculate_info_tv)
    TextView mCalculateInfoTv;
    @BindView(R.id.show_day_tv)
    TextView mShowDayTv;
    @BindView(R.id.show_info_tv)
    TextView mShowInfoTv;
    @BindView(R.id.lay3_title_tv)
    TextView mLay3DayTv;
    @BindView(R.id.lay3_content_tv)
    TextView mLay3ContentTv;
    @BindView(R.id.head_right_lay)
    LinearLayout mRightLay;
    @BindView(R.id.detail_lay2)
    View mDetailView2;
    @BindView(R.id.detail_lay3)
    View mDetailView3;

    @BindView(R.id.money_result_lay)
    View moneyResultLay;
    @BindView(R.id.money_purchase_type_tv)
    TextView moneyPurchaseTypeTv;
    @BindView(R.id.money_purchase_result_tv)
    TextView mMoneyPurchaseResultTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_result, container, false);
        // Binding must happen before any of the bound fields are used; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The done button is shown and the back icon hidden, so the screen is left through done.
        mHeadOver.setVisibility(View.VISIBLE);
        ifv_left.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and refills the views, so arguments must hold both "result" and a
        // LcbRedeemResultBean under "resultdata".
        Bundle bundle = getArguments();
        mAdVImg.setVisibility(View.GONE);
        mIncomeUrlTv.setVisibility(View.GONE);
        mHeadContentTv.setText(bundle.getString("result"));

        // The purchase-result block is never shown on this screen.
        moneyResultLay.setVisibility(View.GONE);

        LcbRedeemResultBean resultBean = (LcbRedeemResultBean) bundle.get("resultdata");
        List<LcbRedeemResultBean.ItemClass> list = resultBean.getDetail();
        // When a list is present it must have at least one item. The first item always fills the
        // trade row and the last fills the show row. With 3 items, items 0, 1 and 2 go to the
        // trade, calculate and show rows; a fourth item adds the lay3 row between calculate and
        // show.
        if (list != null) {
            mTradeDayTv.setText(list.get(0).getTitle());
            mTradeInfoTv.setText(list.get(0).getBody());
            // With two items, both middle rows are hidden and item 1 goes straight to the show
            // row.
            if (list.size() == 2) {
                mShowDayTv.setText(list.get(1).getTitle());
                mShowInfoTv.setText(list.get(1).getBody());
                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
            }
            if (list.size() == 3) {
                mCalculateDayTv.setText(list.get(1).getTitle());
                mCalculateInfoTv.setText(list.get(1).getBody());
                mShowDayTv.setText(list.get(2).getTitle());
                mShowInfoTv.setText(list.get(2).getBody());
                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.GONE);
            } else if (list.size() == 4) {
                mCalculateDayTv.setText(list.get(1).getTitle());
                mCalculateInfoTv.setText(list.get(1).getBody());
                mLay3DayTv.setText(list.get(2).getTitle());
                mLay3ContentTv.setText(list.get(2).getBody());
                mShowDayTv.setText(list.get(3).getTitle());
                mShowInfoTv.setText(list.get(3).getBody());
                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen marks the application as needing its gesture check again.
        SalaryApplication.getInstance().setNeedGesture(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onContentReady(View v) {
        // These four ids are the ones dispatched in onClickAccepted.
        mHeadOver.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        mAdVImg.setOnClickListener(this);
        mIncomeUrlTv.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {

            case R.id.adv_img:
                // Despite its name, this call starts the regular-plan request rather than checking
                // anything.
                isClickAllowed();
                break;

            case R.id.head_right_lay:
            case R.id.head_over_btn:
                // CLEAR_TOP removes any activities above an existing MyFinancingAct, and
                // needGesture false is passed to it before this host is finished.
                Intent intent = new Intent(activity, MyFinancingAct.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("needGesture", false);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.income_url_tv:
                onIncomeUrlClick();
                break;
        }
    }

    private void onIncomeUrlClick() {

    }

    private void isClickAllowed() {
        // The loading dialog stays up until one of the two request callbacks dismisses it.
        DialogHelper.showLoadingDialog(activity);
        ParserRegularPlan parser = new ParserRegularPlan("buy");
        request = new RequestHelper(activity, parser, this);
        request.request();
    }


    /**
     * The state extra is 2 when the parser has no plan list and 1 otherwise. The list is put in
     * the bundle even when it is null.
     */
    private void openRegularPlan(ParserRegularPlan parser) {
        Intent intent = new Intent(activity, RegularPlanAct.class);
        if (parser.regularPlanBeanList == null) {
            intent.putExtra("state", 2);
        } else {
            intent.putExtra("state", 1);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("regularPlanBeanList", (Serializable) parser.regularPlanBeanList);

        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // The ad image is re-enabled on both the success and error paths.
        mAdVImg.setEnabled(true);
        if (parser instanceof ParserRegularPlan) {
            openRegularPlan((ParserRegularPlan) parser);
            // The host is finished only after a ParserRegularPlan result has opened
            // RegularPlanAct.
            getActivity().finish();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        mAdVImg.setEnabled(true);
        // request is always set here, because only isClickAllowed starts a request.
        request.showError(error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears every bound field, so no view may be touched after this point.
        unbinder.unbind();

    }
}

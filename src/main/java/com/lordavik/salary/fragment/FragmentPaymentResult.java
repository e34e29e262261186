/*
 * Shows a transaction result screen built from the fragment arguments, then routes the user on
 * from it. onResume reads "isTransferOut", "fromMoney" and a GzbResultBean under "resultdata". It
 * uses them to switch the rule text and the ad image, show or hide a summary block, and fill up to
 * four detail rows. The header buttons return to GzbAct and close the host activity, and the rule
 * text opens a WebViewAct. The ad image sends a ParserRegularPlan request; its success callback
 * opens RegularPlanAct and closes the host. The field transferOut is shared: onResume sets it and
 * openRuleWebView reads it, so the rule link follows the arguments seen at the last resume.
 */
package com.lordavik.salary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.RegularPlanAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.net.UrlBuilder;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularPlan;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.view.IconFontView;

import java.io.Serializable;
import java.util.List;

public class FragmentPaymentResult extends BaseFragment {

    @Bind(R.id.ifv_left) IconFontView ifv_left;
    @Bind(R.id.ifv_right) IconFontView ifv_right;

    @Bind(R.id.head_content_tv) TextView mHeadContentTv;
    @Bind(R.id.head_over_btn) TextView mHeadOver;
    @Bind(R.id.head_right_lay) LinearLayout mRightLay;



    @Bind(R.id.trade_day_tv) TextView mTradeDayTv;
    @Bind(R.id.trade_info_tv) TextView mTradeInfoTv;
    @Bind(R.id.calculate_day_tv) TextView mCalculateDayTv;
    @Bind(R.id.calculate_info_tv) TextView mCalculateInfoTv;
    @Bind(R.id.show_day_tv) TextView mShowDayTv;
    @Bind(R.id.show_info_tv) TextView mShowInfoTv;

    @Bind(R.id.lay3_title_tv) TextView mLay3DayTv;
    @Bind(R.id.lay3_content_tv) TextView mLay3ContentTv;

    @Bind(R.id.detail_lay2) View mDetailView2;
    @Bind(R.id.detail_lay3) View mDetailView3;

    @Bind(R.id.money_purchase_result_tv) TextView mMoneyPurchaseResultTv;
    @Bind(R.id.money_purchase_type_tv)TextView moneyPurchaseTypeTv;
    @Bind(R.id.income_url_tv)TextView mIncomeUrlTv;


    @Bind(R.id.money_result_lay)View  moneyResultLay;
    @Bind(R.id.adv_img)ImageView mAdVImg;
    /**
     * Written only in onResume and read by openRuleWebView to pick between the redeem and the
     * general rule page.
     */
    private boolean transferOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_payment_result, view, false);
        // The @Bind fields are null until this call, so it must come before the header setup
        // below.
        ButterKnife.bind(this, mView);

        /**标题信息**/
        mHeadOver.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the left icon's space in the header row, whereas GONE on the right icon
        // removes its space entirely.
        ifv_left.setVisibility(View.INVISIBLE);
        ifv_right.setVisibility(View.GONE);
        mHeadContentTv.setText(getResources().getString(R.string.result_detail_title));//标题名称设置

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Arguments must be set before the fragment resumes. They are re-read on every resume, so
        // the screen is refilled each time it comes back to the foreground.
        Bundle b = getArguments();
        transferOut = b.getBoolean("isTransferOut",false);
        if(transferOut){
            mAdVImg.setVisibility(View.GONE);
            mIncomeUrlTv.setText(getString(R.string.tx_gzb_redeem_time_rule));
        }else {
            mAdVImg.setVisibility(View.VISIBLE);
            mIncomeUrlTv.setText(getString(R.string.income_rule));
        }
        // "resultdata" must hold a GzbResultBean, since it is cast here and dereferenced below
        // whether or not fromMoney is set.
        GzbResultBean resultBean = (GzbResultBean) b.get("resultdata");
        boolean fromMoney = b.getBoolean("fromMoney", false);
        if(fromMoney){
            moneyResultLay.setVisibility(View.VISIBLE);
            moneyPurchaseTypeTv.setText(resultBean.getSummaryTitle());
            mMoneyPurchaseResultTv.setText(resultBean.getSummaryDesc());

        }else {
            moneyResultLay.setVisibility(View.GONE);
        }

        List<GzbResultBean.Detail.ItemClass> items = resultBean.getDetail().getItems();
        // An empty list sets no row. A list longer than 4 sets only the first row
        // and keeps whatever visibility the layout or the last resume left.
        if(items != null && !items.isEmpty()){
            mTradeDayTv.setText(items.get(0).getTitle());
            mTradeInfoTv.setText(items.get(0).getBody());
            // Rows map by count. With 2 items, item 0 goes to the trade row and item 1 to the show
            // row, and both middle rows are hidden. With 3 items, the calculate row holds item 1
            // and the show row item 2. With 4 items, lay3 also appears, holding item 2. The show
            // row always gets the last item.
            if(items.size()==2){
                mShowDayTv.setText(items.get(1).getTitle());
                mShowInfoTv.setText(items.get(1).getBody());
                mDetailView2.setVisibility(View.GONE);
                mDetailView3.setVisibility(View.GONE);
            }
            // A plain if rather than else-if is harmless here, because a size of 2 can never also
            // be 3 or 4.
            if(items.size()==3){
                mCalculateDayTv.setText(items.get(1).getTitle());
                mCalculateInfoTv.setText(items.get(1).getBody());
                mShowDayTv.setText(items.get(2).getTitle());
                mShowInfoTv.setText(items.get(2).getBody());
                mDetailView2.setVisibility(View.VISIBLE);
                mDetailView3.setVisibility(View.GONE);
            }else if(items.size()==4){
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void initView(View mView) {

        // The fragment itself is the listener; clicks arrive in onViewClick, which dispatches on
        // the view id.
        mHeadOver.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        mAdVImg.setOnClickListener(this);
        mIncomeUrlTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()){
            case R.id.head_right_lay:
            // Both header targets share one path back to GzbAct.
            case R.id.head_over_btn:

                Intent gzbIntent = new Intent(activity, GzbAct.class);
                // CLEAR_TOP closes any activities above an existing GzbAct in its task, and the
                // host activity is then finished, so this result screen is not left on the back
                // stack.
                gzbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gzbIntent);
                getActivity().finish();

                break;

            case R.id.income_url_tv:
                openRuleWebView();
                break;
            case R.id.adv_img:
                isClickAllowed();
                break;
        }
    }

    /**
     * Shows the loading dialog, then sends a request parsed by a "buy" ParserRegularPlan. The
     * fragment is the callback, and the request is stored in the inherited requestErrorHandler so
     * that onDataRequestError can use it. Both callbacks dismiss the loading dialog and re-enable
     * mAdVImg.
     */
    private void isClickAllowed(){
        DialogUtil.showLoading(activity);
        ParserRegularPlan parser = new ParserRegularPlan("buy");
        requestErrorHandler = new DataRequest(activity, parser, this);

        requestErrorHandler.setClickView(mAdVImg);
        requestErrorHandler.send();
    }

    /**
     * "state" is 2 when the parser produced no list and 1 otherwise. The list is put into the
     * bundle in both cases, so in state 2 the receiver gets a null "regularPlanBeanList".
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
    public void onDataRequestSucceed(InterfaceParser mParser) {
        DialogUtil.dismissLoading();
        mAdVImg.setEnabled(true);
        // Only a ParserRegularPlan result leads anywhere: the plan screen is started and then the
        // host activity is finished. Any other parser type just clears the loading state.
        if (mParser instanceof ParserRegularPlan) {
            openRegularPlan((ParserRegularPlan) mParser);
            getActivity().finish();
        }
    }

    @Override
    public void onDataRequestError(RequestError mError) {
        DialogUtil.dismissLoading();
        mAdVImg.setEnabled(true);
        // Error handling is delegated to the same DataRequest that was created in isClickAllowed.
        requestErrorHandler.handleError(mError);
    }


    /**
     * The query value is appended to a path that already ends in "?", giving "type=redeem" for a
     * transfer out and "type=general" otherwise. The title changes to match.
     */
    private void openRuleWebView() {
        Bundle bundle = new Bundle();
        if(transferOut) {
            bundle.putString("title", getString(R.string.arrive_time_rule));
            bundle.putString("url", UrlBuilder.build("/coffer/rule/trade?") + "type=redeem");
        }else {
            bundle.putString("title", getString(R.string.income_rule));
            bundle.putString("url", UrlBuilder.build("/coffer/rule/trade?") + "type=general");
        }
        bundle.putBoolean("tomylcb", false);
        Intent i = new Intent(activity, WebViewAct.class);
        i.putExtras(bundle);
        startActivity(i);
    }
}

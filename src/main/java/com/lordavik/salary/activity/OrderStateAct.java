/*
 * Shows the result page after an order has been paid, filled in from a WeixinPayBaseBean passed in
 * the intent extras under "orderBean". The bean's style type (1 and 4, 2 or 3) decides the result
 * text, the label of the main-page button, which server parser confirms the result, and which
 * detail or main screen the navigation opens. A refresh flag set by onCreate or onNewIntent lets
 * onResume draw the page and send the confirming request once. Replies come back through
 * onDataRequestSucceed, which may chain a second request for style 2 or fill a card list for style
 * 4. The back key, the header's right area and the order-list button all lead to the order detail
 * screen and close this activity.
 */
package com.lordavik.salary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.activity.insurance.InsuranceAct;
import com.lordavik.salary.activity.insurance.MyInsuranceOrderDetailAct;
import com.lordavik.salary.activity.invoice.MyInvoiceActivity;
import com.lordavik.salary.activity.invoice.MyInvoiceOrderDetailActivity;
import com.lordavik.salary.activity.life.LifeAct;
import com.lordavik.salary.activity.life.MyLifeCardOrderDetailAct;
import com.lordavik.salary.activity.life.MyLifeOrderDetailAct;
import com.lordavik.salary.bean.InsuranceOrderResultBean;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeCardSuccDataBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderNo;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderResult;
import com.lordavik.salary.parser.invoice.ParserInvoiceOrderResult;
import com.lordavik.salary.parser.life.ParserLifeCardOrderResult;
import com.lordavik.salary.parser.life.ParserLifeOrderPayResult;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;

/**
 * 微信
 */
public class OrderStateAct extends BaseFragmentAct implements View.OnClickListener,
        DataRequestListener {

    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_right_lay)
    LinearLayout mRightLay;

    @Bind(R.id.ifv_right)
    IconFontView ifv_right;

    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.head_over_btn)
    TextView mHeadOver;

    @Bind(R.id.pay_result_tv)
    TextView mPayResultTv;

    @Bind(R.id.pay_des_tv)
    TextView mPayDesTv;

    @Bind(R.id.result_state_img)
    ImageView mResultStateImg;
    @Bind(R.id.order_success_lay)
    LinearLayout mOderSuccessLay;
    @Bind(R.id.card_succ_info_lay)
    LinearLayout mCardSuccInfoLay;
    @Bind(R.id.card_succ_info_listview)
    ListView mCardSuccListView;

    @Bind(R.id.return_main_btn)
    Button mReturnMainBtn;
    @Bind(R.id.watch_order_list_btn)
    Button mWatchOrderListBtn;

    /**
     * Holds the most recent request, since requestInsuranceOrderNo replaces it. onDataRequestError
     * relies on this field to hand errors to that request.
     */
    private DataRequest request = null;
    private String extData;
    private Bundle bundle;
    private WeixinPayBaseBean orderBean;
    private Context activityContext;
    /**
     * Set by onCreate and onNewIntent and cleared by onResume after drawing, so the page is drawn
     * and the request sent once per delivered intent rather than on every resume.
     */
    private boolean needsRefresh;
    private boolean pendingState;
    /**
     * This is a Boolean rather than a boolean so it can still be null before the first onPause;
     * onResume checks for null before it unboxes the value.
     */
    private Boolean isPaused;
    /**
     * Used by onResume so the gesture check runs on only one resume in a row. The next resume
     * clears it and shows the page.
     */
    private boolean exceptionOccurred = false;
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_weixin_pay_result);
        ButterKnife.bind(this);
        // If there are no extras, orderBean and extData keep their previous values, which after
        // onCreate means null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            orderBean = (WeixinPayBaseBean) bundle.getSerializable("orderBean");
            extData = bundle.getString("extData");
        }
        // Must run after ButterKnife.bind, because it uses the bound header and button fields.
        setCrashHandler();
        needsRefresh = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //must store the new intent unless getIntent() will return the old one
        setIntent(intent);
        LogUtil.e("orderapp", "onNewIntent");
        // Re-reads the order from the new intent and marks the page for a refresh. An activity
        // that is reused is not recreated, so onResume then redraws it with the new order.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            orderBean = (WeixinPayBaseBean) bundle.getSerializable("orderBean");
            extData = bundle.getString("extData");
        }
        needsRefresh = true;

    }

    protected void onResume() {
        super.onResume();
        LogUtil.log("on isPause= " + isPaused + " isException= "
                + exceptionOccurred);
        // Take this branch only when the activity is resuming after onPause, no gesture check is
        // pending, and shouldCheckGesture() returns true. The flag is set before
        // scheduleGestureCheck() so that the following resume falls through to the else branch.
        // Example trace: onPause sets isPaused to true, this resume sets exceptionOccurred and
        // schedules the check, and the next resume clears both flags and draws the page if
        // needsRefresh is still set.
        if (isPaused != null && isPaused == true && !exceptionOccurred
                && shouldCheckGesture()) {
            exceptionOccurred = true;
            scheduleGestureCheck();
        } else {
            exceptionOccurred = false;
            isPaused = false;
            LogUtil.e("orderapp", " OrderState onResume mOrderBean is " + orderBean);
            if (needsRefresh) {
                showPayResult();
                needsRefresh = false;
            }
        }
    }

    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // isClickAllowed() is checked first; when it returns false the click is ignored.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.watch_order_list_btn:
            // The order-list button and the header's right area share the back-key path, which
            // opens the order detail and finishes.
            case R.id.head_right_lay:
                onBackPressedAction();
                break;
            case R.id.return_main_btn://去首页
                // The jpush flag is set on the application after the main-page activity is
                // started. finish() then removes this result page.
                goToMainPage();
                SalaryApplication.getInstance().setNeedSetJpush(true);
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * Sets up the header and the click listeners rather than any crash handling. It shows the
     * finish button, hides both icon views and titles the page with the success string. It
     * registers this activity as the listener that onClick dispatches on by view id.
     */
    private void setCrashHandler() {
        mHeadOver.setVisibility(View.VISIBLE);
        //初始化 iconfont
        ifv_left.setVisibility(View.INVISIBLE);
        ifv_right.setVisibility(View.GONE);
        mHeadContentTv.setText(getResources().getString(R.string.order_result_succ));
        mReturnMainBtn.setOnClickListener(this);
        mWatchOrderListBtn.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
    }

    private void showPayResult() {
        // This default text remains only for a style type outside 1 to 4; each known branch below
        // replaces it.
        mPayResultTv.setText(getResources().getString(R.string.order_result_succ));
        if (orderBean.getStyleType() == 1 || orderBean.getStyleType() == 4) {
            mResultStateImg.setBackgroundResource(R.mipmap.es_pay_success);
            TextView priceTv = mPayResultTv;
            // Styles 1, 4 and 3 build HTML from the prefix string followed by the paid amount in
            // bold orange (#FB7100). Html.fromHtml turns it into a Spanned for the result line.
            Spanned s = Html.fromHtml(getString(R.string.order_pay_time_before) + "<font color=\"#FB7100\"><b>" + orderBean.getPayAmount() + "</font></b>");
            priceTv.setText(s);
            mPayDesTv.setText(getResources().getString(R.string.tx_life_order_ths));
            mReturnMainBtn.setText(getResources().getString(R.string.tx_to_life));
        } else if (orderBean.getStyleType() == 2) {
            mResultStateImg.setBackgroundResource(R.mipmap.es_pay_success);
            mPayResultTv.setText(getResources().getString(R.string.order_insurance_succ));
            mReturnMainBtn.setText(getResources().getString(R.string.tx_to_insurance));
        } else if (orderBean.getStyleType() == 3) {
            mResultStateImg.setBackgroundResource(R.mipmap.es_pay_success);
            TextView priceTv = mPayResultTv;
            Spanned s = Html.fromHtml(getString(R.string.order_pay_time_before) + "<font color=\"#FB7100\"><b>" + orderBean.getPayAmount() + "</font></b>");
            priceTv.setText(s);
            mPayDesTv.setText(getResources().getString(R.string.tx_life_order_ths));
            mReturnMainBtn.setText(getResources().getString(R.string.tx_to_invoice));
        }
        // The card list stays hidden until a style 4 reply brings a non-empty list to
        // showCardSuccInfo.
        mCardSuccInfoLay.setVisibility(View.GONE);
        requestResultData(); // 向服务器发送结果验证
    }

    /**
     * Selects one parser per style type and starts a DataRequest with this activity as the
     * listener. For example, style 4 with order number N builds ParserLifeCardOrderResult(N). No
     * request is sent when orderBean is null or the style type is unknown.
     */
    private void requestResultData() {
        if (orderBean != null) {
            LogUtil.e("orderapp", "mOrderBean.getStyleType()" + orderBean.getStyleType());
            InterfaceParser parser = null;
            if (orderBean.getStyleType() == 1) {
                parser = new ParserLifeOrderPayResult("1", orderBean.getOrderNo());
            } else if (orderBean.getStyleType() == 4) {
                parser = new ParserLifeCardOrderResult(orderBean.getOrderNo());
            } else if (orderBean.getStyleType() == 2) {// 支付成功显示提示和保单号
                parser = new ParserInsuranceOrderResult(orderBean.getOrderNo());
            } else if (orderBean.getStyleType() == 3) {
                //发票
                parser = new ParserInvoiceOrderResult(orderBean.getOrderNo(), 1);
            }
            if (parser != null) {
                request = new DataRequest(OrderStateAct.this, parser, this);
                request.execute();
            }
        }
    }

    /**
     * Opens the detail screen for the order's style type, passing the order number as "order_no".
     * NEW_TASK and CLEAR_TOP are set so an existing instance is brought forward instead of
     * stacked. finish() runs even when no style matched and no screen is started.
     */
    private void goToOrderDetail() {

        SalaryApplication.getInstance().setNeedSetJpush(true);
        //跳到订单详情
        Intent intent = null;
        if (orderBean.getStyleType() == 1) {
            intent = new Intent(OrderStateAct.this, MyLifeOrderDetailAct.class);
        } else if (orderBean.getStyleType() == 2) {
            intent = new Intent(OrderStateAct.this, MyInsuranceOrderDetailAct.class);

        } else if (orderBean.getStyleType() == 4) {
            intent = new Intent(OrderStateAct.this, MyLifeCardOrderDetailAct.class);
        } else if (orderBean.getStyleType() == 3) {
            intent = new Intent(OrderStateAct.this, MyInvoiceOrderDetailActivity.class);
        }

        if (intent != null) {
            intent.putExtra("order_no", orderBean.getOrderNo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressedAction();
            return true;
        } else {// 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBackPressedAction() {
        goToOrderDetail();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        requesting = false;
        DialogUtil.dismissDialog();
        if (parser instanceof ParserInsuranceOrderResult) {
            requestInsuranceOrderNo();
        } else if (parser instanceof ParserInsuranceOrderNo) {
            InsuranceOrderResultBean orderResultBean = ((ParserInsuranceOrderNo) parser).orderResultBean;
            mPayResultTv.setText(orderResultBean.insuranceTip);
            // When the insurance number is empty, the description keeps whatever text it already
            // had.
            if (!StringUtil.isEmpty(orderResultBean.insuranceNo)) {
                mPayDesTv.setText(orderResultBean.insuranceNo);
            }
        } else if (parser instanceof ParserLifeCardOrderResult) {
            LifeCardSuccDataBean succDataBean = ((ParserLifeCardOrderResult) parser).succDataBean;
            LogUtil.e("orderapp", "LifeCardSuccDataBean " + succDataBean);
            showCardSuccInfo(succDataBean);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        requesting = false;
        DialogUtil.dismissDialog();
        LogUtil.log("error:" + error.code + "|" + error.toString());
        // Error handling is delegated to the request stored last, which for style 2 may be the
        // second request rather than the first.
        request.handleError(error);
    }

    private void requestInsuranceOrderNo() {
        LogUtil.log("获取保单单号orderNo " + orderBean.getOrderNo());
        ParserInsuranceOrderNo orderNoParser = new ParserInsuranceOrderNo(orderBean.getOrderNo());
        request = new DataRequest(OrderStateAct.this, orderNoParser, this);
        request.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any dialog shown through DialogUtil when the activity is no longer visible.
        DialogUtil.dismissDialog();
    }

    private void showCardSuccInfo(LifeCardSuccDataBean bean) {
        // A null or empty string list hides the whole card section. Otherwise one row is shown per
        // string.
        if (bean.getStringList() != null && bean.getStringList().size() > 0) {
            mCardSuccInfoLay.setVisibility(View.VISIBLE);
            mCardSuccListView.setAdapter(new CardInfoAdapter(bean.getStringList()));
        } else {
            mCardSuccInfoLay.setVisibility(View.GONE);
        }
    }

    private void goToMainPage() {
        Intent intent = null;
        // Styles 1 and 4 both return to LifeAct. Styles 2 and 3 return to InsuranceAct and
        // MyInvoiceActivity. activityContext refers to this same activity.
        if (orderBean.getStyleType() == 1 || orderBean.getStyleType() == 4) {
            intent = new Intent(this, LifeAct.class);
        } else if (orderBean.getStyleType() == 2) {
            intent = new Intent(this, InsuranceAct.class);
        } else if (orderBean.getStyleType() == 3) {
            intent = new Intent(activityContext, MyInvoiceActivity.class);
        }

        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Lists the card strings from a life card result, one row each, and reuses row views through a
     * ViewHolder stored as the view's tag. The holder field is reassigned on every getView call,
     * so it only refers to the row currently being bound.
     */
    class CardInfoAdapter extends BaseAdapter {

        private ViewHolder holder = null;
        private ArrayList<String> cardInfos;

        CardInfoAdapter(ArrayList<String> cardInfos) {
            this.cardInfos = cardInfos;
        }

        @Override
        public int getCount() {
            return cardInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return cardInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because the rows are plain strings with no id of
            // their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflates the row with the application context and no parent, so the row is not
                // attached here; the ListView adds the returned view itself.
                convertView = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout.item_card_pay_succ_info, null, false);
                holder.infoText = (TextView) convertView.findViewById(R.id.card_pay_succ_info_tv);
                holder.dividerView = convertView.findViewById(R.id.line_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hides the divider only under the last row. For example, with 3 strings, positions 0
            // and 1 show a divider and position 2 does not. The else branch is needed because a
            // recycled view may come from a former last row.
            if (position == cardInfos.size() - 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            holder.infoText.setText(cardInfos.get(position));

            return convertView;
        }


        class ViewHolder {
            TextView infoText;
            View dividerView;
        }
    }

}

/*
 * Shows the result screen after an order is placed, with every branch keyed on
 * orderBean.getStyleType(): 1 and 4 lead to LifeAct, 2 to InsuranceAct and 3 to the invoice
 * screens. onCreate and onNewIntent read the order from the extras and set needsReload. The next
 * onResume, unless it first diverts to a gesture check, fills the texts in updateResultView and
 * sends a server request chosen in requestOrderResult. Answers arrive in onDataRequestSucceed,
 * which for insurance chains a second request for the policy number and for type 4 fills the card
 * list. Back, the header right area and the order-list button open the order detail and finish;
 * the main button opens the section's list screen and finishes.
 */
package com.lordavik.salary.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.InsuranceOrderResultBean;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeCardSuccDataBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.insurance.InsuranceAct;
import com.lordavik.salary.module.insurance.MyInsuranceOrderDetailAct;
import com.lordavik.salary.module.life.LifeAct;
import com.lordavik.salary.module.life.MyLifeCardOrderDetailAct;
import com.lordavik.salary.module.life.MyLifeOrderDetailAct;
import com.lordavik.salary.module.user.invoice.MyInvoiceOrderDetailActivity;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderNo;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderResult;
import com.lordavik.salary.parser.invoice.ParserInvoiceOrderResult;
import com.lordavik.salary.parser.life.ParserLifeCardOrderResult;
import com.lordavik.salary.parser.life.ParserLifeOrderPayResult;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;

public class OrderStateAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.head_right_lay)
    LinearLayout mRightLay;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    @BindView(R.id.head_over_btn)
    TextView mHeadOver;

    @BindView(R.id.pay_result_tv)
    TextView mPayResultTv;
    @BindView(R.id.pay_des_tv)
    TextView mPayDesTv;
    @BindView(R.id.result_state_img)
    ImageView mResultStateImg;
    @BindView(R.id.order_success_lay)
    LinearLayout mOderSuccessLay;
    @BindView(R.id.card_succ_info_lay)
    LinearLayout mCardSuccInfoLay;     //保单卡领取信息成功布局
    @BindView(R.id.card_succ_info_listview)
    ListView mCardSuccListView;

    @BindView(R.id.return_main_btn)
    Button mReturnMainBtn;
    @BindView(R.id.watch_order_list_btn)
    Button mWatchOrderListBtn;
    private Bundle extras;
    /**
     * Same object as this; navigateToOrderList uses it to build the invoice Intent.
     */
    private Context context;
    /**
     * Replaced by each new request; onDataRequestError shows the error through whichever helper
     * was created last.
     */
    private RequestHelper requestTask;
    /**
     * Read from the "orderBean" extra; its style type (1 to 4) and order number drive every branch
     * in this class.
     */
    private WeixinPayBaseBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_weixin_pay_result);
        ButterKnife.bind(this);
        extras = getIntent().getExtras();
        // Without extras, orderBean keeps its previous value, which on first creation is null.
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
        }
        // This only sets up the header and click listeners.
        initOrderViews();
        needsReload = true; //onCreate时要加载!
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.logError("lordavik", "onNewIntent");
        //处理intent
        extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
        }
        // Makes the next onResume redraw and request again with the new order.
        needsReload = true;
    }

    /**
     * True while a gesture check started by onResume is pending, so the following resume skips the
     * check once; onResume logs it under the label isException.
     */
    private boolean gestureCheckRequested = false;
    /**
     * Boxed so it can be null before the first onPause, which keeps the first resume after
     * creation from ever asking for a gesture check.
     */
    private Boolean isPaused;
    /**
     * Set by onCreate and onNewIntent and cleared once updateResultView runs, so the result
     * request fires once per Intent, not on every resume.
     */
    private boolean needsReload;
    private String extData;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("on isPause= " + isPaused + " isException= " + gestureCheckRequested);
        //1.之前被退出了
        //2.不是首次
        //3.需要手势check
        if (isPaused != null && isPaused && !gestureCheckRequested && isNeedGesture()) {
            gestureCheckRequested = true;
            requestGestureCheck();
            // Returning here skips the redraw until the check is over; needsReload stays true so
            // the pending reload runs on that later resume.
            return;
        }
        gestureCheckRequested = false;
        isPaused = false;
        LogUtil.logError("lordavik", " OrderState onResume mOrderBean is " + orderBean);
        if (needsReload) {
            updateResultView();
            needsReload = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Clicks are dropped whenever the inherited isClickAllowed() returns false.
        if (!isClickAllowed()) {
            return;
        }

        switch (view.getId()) {
            case R.id.return_main_btn:
                // For a style type outside 1 to 4 no screen is started, yet finish below still
                // closes this one.
                navigateToOrderList(); //返回列表, 而不是返回详情;
                SalaryApplication.getInstance().setNeedSetJpush(true);
                finish();
                break;

            case R.id.head_right_lay:
            // Both lead to onBackAction, which opens the order detail rather than the list.
            case R.id.watch_order_list_btn:
                onBackAction();
                break;

        }

    }

    //初始化控件, 监听器等
    private void initOrderViews() {
        mHeadOver.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the left icon's space in the header, while GONE removes the right icon
        // entirely.
        ifv_left.setVisibility(View.INVISIBLE);
        ifv_right.setVisibility(View.GONE);
        mHeadContentTv.setText(getResources().getString(R.string.order_result_succ));
        mReturnMainBtn.setOnClickListener(this);
        mWatchOrderListBtn.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
    }

    //更新UI;
    private void updateResultView() {

        // Default text, replaced by the branches for types 1 to 4; any other type keeps it and
        // gets no result image.
        mPayResultTv.setText(getResources().getString(R.string.order_result_succ));

        //生活
        if (orderBean.getStyleType() == 1 || orderBean.getStyleType() == 4) {
            mResultStateImg.setBackgroundResource(R.mipmap.es_pay_success);
            // The pay amount is shown bold and orange after the prefix text by rendering it as
            // HTML.
            mPayResultTv.setText(Html.fromHtml(getString(R.string.order_pay_time_before) + "<font color=\"#FB7100\"><b>" + orderBean.getPayAmount() + "</font></b>"));
            mPayDesTv.setText(getResources().getString(R.string.tx_life_order_ths));
            mReturnMainBtn.setText(getResources().getString(R.string.tx_to_life)); //返回生活主页面;

        } else if (orderBean.getStyleType() == 2) {

            mResultStateImg.setBackgroundResource(R.mipmap.es_pay_success);
            mPayResultTv.setText(getResources().getString(R.string.order_insurance_succ));
            mReturnMainBtn.setText(getResources().getString(R.string.tx_to_insurance)); //返回保险页面
        } else if (orderBean.getStyleType() == 3) {

            mResultStateImg.setBackgroundResource(R.mipmap.es_pay_success);
            mPayResultTv.setText(Html.fromHtml(getString(R.string.order_pay_time_before) + "<font color=\"#FB7100\"><b>" + orderBean.getPayAmount() + "</font></b>"));
            mPayDesTv.setText(getResources().getString(R.string.tx_life_order_ths));
            mReturnMainBtn.setText(getResources().getString(R.string.tx_to_invoice)); //返回发票页面
        }

        // Hidden until a type 4 response reaches showCardSuccInfo.
        mCardSuccInfoLay.setVisibility(View.GONE);

        requestOrderResult();
    }


    //请求订单结果
    private void requestOrderResult() {
        // No order means no request and nothing further changes on screen.
        if (orderBean == null) {
            return;
        }
        LogUtil.logError("lordavik", "mOrderBean.getStyleType()" + orderBean.getStyleType());
        InterfaceParser parser = null;
        if (orderBean.getStyleType() == 1) {
            parser = new ParserLifeOrderPayResult("1", orderBean.getOrderNo());

        } else if (orderBean.getStyleType() == 4) {
            parser = new ParserLifeCardOrderResult(orderBean.getOrderNo());

        } else if (orderBean.getStyleType() == 2) {
            parser = new ParserInsuranceOrderResult(orderBean.getOrderNo());
        } else if (orderBean.getStyleType() == 3) {
            parser = new ParserInvoiceOrderResult(orderBean.getOrderNo(), 1);
        } else {
            // Unknown style types send no request.
            return;
        }
        // This activity is both context and listener, so the answer comes back in
        // onDataRequestSucceed or onDataRequestError.
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }

    private void navigateToOrderDetail() {
        SalaryApplication.getInstance().setNeedSetJpush(true);
        Intent intent = null;
        // Maps style type to its detail screen; each of them receives the order number under
        // "order_no".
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

            //发票生活保险还有保单卡都是传的order_no;
            intent.putExtra("order_no", orderBean.getOrderNo());

            // If the detail screen is already in the task, the screens above it are cleared and it
            // is brought forward instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs even when no type matched, so leaving this way always closes the result screen.
        finish();
    }

    //实体返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default finish, so back always means the order detail.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction();
            return true; //消耗事件
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onBackAction() {
        navigateToOrderDetail();
    }

    private boolean isLoading = false;

    @Override
    public void onDataRequestSucceed(InterfaceParser caller) {
        isLoading = false;
        DialogHelper.dismissLoadingDialog();
        // Insurance answers come in two steps: this result only triggers the policy-number
        // request, whose answer then sets the texts; answers for types 1 and 3 just close the
        // loading dialog.
        if (caller instanceof ParserInsuranceOrderResult) {
            //保单详情
            requestInsuranceOrderNo();
        } else if (caller instanceof ParserInsuranceOrderNo){
            InsuranceOrderResultBean insuranceOrderResultBean = ((ParserInsuranceOrderNo) caller).orderResultBean;

            mPayResultTv.setText(insuranceOrderResultBean.insuranceTip);
           // An empty policy number leaves the description text as it was.
           if(!StringUtils.isEmpty(insuranceOrderResultBean.insuranceNo)){
               mPayDesTv.setText(insuranceOrderResultBean.insuranceNo);
           }

        } else if (caller instanceof ParserLifeCardOrderResult) {
            //保单卡信息
            LifeCardSuccDataBean succDataBean = ((ParserLifeCardOrderResult) caller).succDataBean;
            LogUtil.logError("lordavik", "LifeCardSuccDataBean " + succDataBean);
            showCardSuccInfo(succDataBean);
        }


    }


    @Override
    public void onDataRequestError(RequestError error) {
        isLoading = false;
        DialogHelper.dismissLoadingDialog();
        LogUtil.prepareLogFile("error:" + error.errorState + "|" + error.toString());
        // Error display goes through the most recent helper, which belongs to the request that
        // just failed.
        requestTask.showError(error);
    }

    //获取保单号
    private void requestInsuranceOrderNo() {
        LogUtil.prepareLogFile("获取保单单号orderNo " + orderBean.getOrderNo());
        ParserInsuranceOrderNo parser = new ParserInsuranceOrderNo(orderBean.getOrderNo());
        requestTask = new RequestHelper(OrderStateAct.this, parser, OrderStateAct.this);
        requestTask.request();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog left open when the screen stops being visible.
        DialogHelper.dismissLoadingDialog();
    }


    private void showCardSuccInfo(LifeCardSuccDataBean succDataBean) {
        // A null or empty list hides the card section instead of showing an empty list.
        if (succDataBean.getStringList() != null && succDataBean.getStringList().size() > 0) {
            mCardSuccInfoLay.setVisibility(View.VISIBLE);
            mCardSuccListView.setAdapter(new CardInfoAdapter(succDataBean.getStringList()));
        } else {
            mCardSuccInfoLay.setVisibility(View.GONE);
        }
    }

    private void navigateToOrderList() {
        Intent intent = null;
        // Types 1 and 4 both lead to LifeAct; other unknown types start nothing.
        if (orderBean.getStyleType() == 1 || orderBean.getStyleType() == 4) {
            intent = new Intent(OrderStateAct.this, LifeAct.class);
        } else if (orderBean.getStyleType() == 2) {
            intent = new Intent(OrderStateAct.this, InsuranceAct.class);
        } else if (orderBean.getStyleType() == 3) {
            intent = new Intent(context, com.lordavik.salary.module.user.invoice.MyInvoiceActivity.class);
        }

        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * One row per string, with the last row's divider hidden.
     */
    class CardInfoAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call, so it is only valid inside that call.
         */
        private ViewHolder holder = null;
        private ArrayList<String> stringList;

        CardInfoAdapter(ArrayList<String> stringList) {
            this.stringList = stringList;
        }

        @Override
        public int getCount() {
            return stringList.size();
        }

        @Override
        public Object getItem(int position) {
            return stringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with the application context and no parent, so the row root's layout
                // parameters from XML are not applied.
                convertView = LayoutInflater.from(SalaryApplication.getInstance()).inflate(
                        R.layout.item_card_pay_succ_info, null, false);
                holder.infoText = (TextView) convertView.findViewById(R.id.card_pay_succ_info_tv);
                holder.divider = convertView.findViewById(R.id.line_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Example with 3 strings: rows 0 and 1 show the divider, row 2 hides it; both branches
            // are needed because recycled rows keep their old visibility.
            if (position == stringList.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.infoText.setText(stringList.get(position));
            return convertView;
        }

        /**
         * Stored as the row's tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView infoText;
            View divider;
        }
    }


}

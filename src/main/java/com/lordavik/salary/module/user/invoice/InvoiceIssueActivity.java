/*
 * Lets the user request an invoice for a set of orders: it reads the company id, amount and order
 * numbers from the launching Intent, then on every onResume picks up the address and invoice title
 * chosen on other screens through flags kept on SalaryApplication and re-requests preview data.
 * The preview response (ParserInvoicePrepare) fills the company, content, amount, fee and tips and
 * picks the button label. Submit validates the form, then sends the issue request
 * (ParserInvoiceIssue). Its response either hands a WeChat payment bean to the order detail screen
 * or, when already paid, opens that screen directly. Both requests report back through the
 * DataRequestListener callbacks on this activity.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.bean.invoice.InvoiceIssueParam;
import com.lordavik.salary.bean.invoice.InvoiceIssueResponse;
import com.lordavik.salary.bean.invoice.InvoicePrepareBean;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.user.address.AddressAct;
import com.lordavik.salary.module.user.address.AddressEditAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceIssue;
import com.lordavik.salary.parser.invoice.ParserInvoicePrepare;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.view.IconFontView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceIssueActivity extends BaseFragmentAct implements DataRequestListener {
    private TextView emptyTextView;
    private ImageView emptyImageView;

    /**
     * Shows a toast for any message whose obj is a String; validateInput posts some of its errors
     * through here and shows others with a direct toast, but the user sees the same kind of
     * message either way.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showShortToastSafe(context, (String) msg.obj);
        }
    };
    /**
     * Holds the most recent request, prepare or issue; showErrorState calls showError on it, so it
     * must be set before any error callback arrives.
     */
    private RequestHelper requestTask;
    private Context context;
    private LinearLayout emptyLayout;
    private LinearLayout headLeftLayout;//返回
    private IconFontView rightIcon;
    private TextView headTitle;
    private IconFontView typeIcon;
    private TextView companyView;
    private TextView contentView;
    private TextView amountView;
    private TextView feeView;
    private TextView tipsView;
    private TextView bottomButton;
    private RelativeLayout infoLayout; //发票信息
    private TextView infoView;
    private LinearLayout addAddressLayout;
    private LinearLayout defaultAddressLayout;
    /**
     * The address that will be submitted: set from the shared address in onResume or from the
     * preview response's default address, and required non-null by validateInput.
     */
    private AddressInfo address;
    private TextView addressNameView, addressContentView, addressTelView;//联系人信息
    /**
     * Read from the "companyid" extra and passed as the vendor id to every prepare request; the
     * issue request sends prepareBean's id instead.
     */
    private long companyId;
    private double amount;
    /**
     * Always a non-null list after initData, holding a copy of the "orderNos" extra, or empty when
     * that extra is missing.
     */
    private List<String> orderNos;
    /**
     * The last preview response; its content list, fee and hasInvoice drive the content picker,
     * the button label and which invoice-info screen opens.
     */
    private InvoicePrepareBean prepareBean;
    private InvoiceIssueResponse issueResponse;
    /**
     * Set only in onResume from the shared invoice info when its changed flag is set;
     * validateInput refuses to submit while it is null.
     */
    private InvoiceInfo invoiceInfo;
    private Dialog dialog;
    private IWXAPI wxApi;
    /**
     * The content string sent with the issue request; defaults to the first preview option and is
     * replaced by the result from the content selection screen.
     */
    private String selectedContent;
    private boolean unusedFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_invoice_issue);
        initViews();
        // initData runs after initViews because the missing-orders toast and the later lookups
        // need context and the views in place.
        initData();
        initWxApi();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headLeftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        headLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared address on back keeps a later visit to this screen from
                // starting with this visit's address choice.
                SalaryApplication.getInstance().setAddressInfo(null);
                finish();
            }
        });
        rightIcon = (IconFontView) findViewById(R.id.ifv_c_right);
        headTitle = (TextView) findViewById(R.id.head_content_tv);
        headTitle.setText(getResources().getString(R.string.tx_invoice_issue));

        addAddressLayout = (LinearLayout) findViewById(R.id.linear_address_add);
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressEdit();
            }
        });

        defaultAddressLayout = (LinearLayout) findViewById(R.id.linear_address_default);
        defaultAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddressSelect();
            }
        });

        addressNameView = (TextView) findViewById(R.id.tv_address_name);
        addressContentView = (TextView) findViewById(R.id.tv_address_content);
        addressTelView = (TextView) findViewById(R.id.tv_address_tel);

        typeIcon = (IconFontView) findViewById(R.id.ifv_type);
        companyView = (TextView) findViewById(R.id.tv_invoice_company);
        contentView = (TextView) findViewById(R.id.tv_invoice_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector opens only when there are at least two options; with one or none
                // the content row does nothing, and showPrepareData hides the arrow icon in that
                // case.
                if(prepareBean!=null&&prepareBean.getContent()!=null&&prepareBean.getContent().size()>1){
                    Intent intent = new Intent(context,InvoiceContentSelectedActivity.class);
                    intent.putStringArrayListExtra("invoiceContent", prepareBean.getContent());
                    if(!TextUtils.isEmpty(contentView.getText().toString())){
                        intent.putExtra("curType", contentView.getText().toString());
                    }
                    // Request code 122 is returned to onActivityResult, which reads the
                    // "selectedContent" extra without checking the code.
                    startActivityForResult(intent, 122);
                }

            }
        });
        amountView = (TextView) findViewById(R.id.tv_invoice_amount);
        feeView = (TextView) findViewById(R.id.tv_invoice_fee);
        tipsView = (TextView) findViewById(R.id.tv_invoice_tips);

        infoLayout = (RelativeLayout) findViewById(R.id.relative_info);
        infoView = (TextView) findViewById(R.id.tv_invoice_info);
        float density = DensityUtil.getDensity(context);
        // Density 3.0 and 2.0 to 3.0 both give 216 dp, e.g. 2.0 gives 432 px; below 2.0 the cap is
        // 186 dp, e.g. 1.5 gives 279 px. The float-to-string-to-double parse only widens the
        // value.
        if (Double.parseDouble(density+"")>=3.0){
            infoView.setMaxWidth((int) (density*216));
        } else  if (Double.parseDouble(density+"")>=2.0&&Double.parseDouble(density+"")<3.0){
            infoView.setMaxWidth((int) (density*216));
        }else {
            infoView.setMaxWidth((int) (density*186));
        }
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepareBean!=null){
                    // With at least one saved invoice the list screen opens in mode 1, otherwise
                    // the edit screen opens in add mode; either way the choice comes back through
                    // SalaryApplication's invoice info and changed flag, read in onResume.
                    if(prepareBean.getHasInvoice()>=1){
                        Intent intent = new Intent(context, InvoiceActivity.class);
                        intent.putExtra("vendorId",prepareBean.getId());
                        intent.putExtra("invoiceType",prepareBean.getInvoiceType());
                        intent.putExtra("mode",1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, InvoiceEditActivity.class);
                        intent.putExtra("vendorId",prepareBean.getId());
                        intent.putExtra("invoiceType",prepareBean.getInvoiceType());
                        intent.putExtra("mode_edit",InvoiceEditActivity.MODE_ADD);
                        startActivity(intent);
                    }
                }

            }
        });
        bottomButton = (TextView) findViewById(R.id.tv_life_order_bottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


        emptyLayout = (LinearLayout) findViewById(R.id.linear_empty);
        emptyLayout.setVisibility(View.GONE);
        emptyTextView = (TextView) findViewById(R.id.tv_empty);
        emptyImageView = (ImageView) findViewById(R.id.iv_empty);
    }

    private void initData() {
        companyId = getIntent().getLongExtra("companyid", 0);
        amount = getIntent().getDoubleExtra("amount",0.0);

        orderNos = new ArrayList<>();
        ArrayList<String> orderNosTemp = getIntent().getStringArrayListExtra("orderNos");
        // Without order numbers the screen stays open and only toasts; the issue request then
        // leaves param.orderNos unset.
        if (orderNosTemp != null && orderNosTemp.size() > 0) {
            orderNos.clear();
            orderNos.addAll(orderNosTemp);
        } else {
            ToastUtil.showShortToastSafe(context, "order null");
        }

        // Clears any invoice title left over from an earlier visit, so onResume shows a title only
        // after one is picked on this visit.
        SalaryApplication.getInstance().setInvoiceInfo(null);//清除发票信息
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The changed flag is cleared before reading, so each selection is applied once; later
        // resumes leave the displayed title alone until a new selection sets the flag again.
        if (SalaryApplication.getInstance().isInvoiceInfoChanged()) {
            SalaryApplication.getInstance().setInvoiceInfoChanged(false);
            invoiceInfo = SalaryApplication.getInstance().getInvoiceInfo();
            if (invoiceInfo != null) {
                //刷新发票信息显示
                if(!TextUtils.isEmpty(invoiceInfo.getTitle())){
                    infoView.setText(invoiceInfo.getTitle());
                    infoView.setTextColor(getResources().getColor(R.color.tx_4a));
                    typeIcon.setVisibility(View.VISIBLE);
                    // Type 2 shows the special-invoice icon and type 1 the plain one; any other
                    // type leaves the icon with its previous text.
                    if(invoiceInfo.getType()==2){
                        typeIcon.setText(R.string.iconfont_zhuanpiao);
                    }else if(invoiceInfo.getType()==1){
                        typeIcon.setText(R.string.iconfont_pupiao);
                    }
                }else{
                    infoView.setText("");
                    infoView.setTextColor(getResources().getColor(R.color.tx_d5));
                    typeIcon.setVisibility(View.INVISIBLE);
                }

            }
        }

        // Same one-shot pattern for the address: when the flag is set and the shared address is
        // null, the add-address row is shown and the address field is cleared.
        if (SalaryApplication.getInstance().isAddressChanged()) {
            SalaryApplication.getInstance().setAddressChanged(false);
            if (SalaryApplication.getInstance().getAddressInfo() != null) {
                address = SalaryApplication.getInstance().getAddressInfo();
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameView.setText(address.getName());
                addressTelView.setText(address.getMobile());
                addressContentView.setText(address.getProvince() + " " + address.getCity()
                        + " " + address.getDistrict() + " " + address.getAddress());
            } else {
                address = null;
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
        }
        // The preview is requested on every resume, including the first, so returning from the
        // address or invoice screens refreshes fee, tips and defaults; showPrepareData's emptiness
        // checks keep user choices from being overwritten.
        requestPrepare(companyId,amount);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Both parser types share this callback, so the loading dialog and empty state are reset
        // before dispatching by parser class.
        DialogHelper.dismissLoadingDialog();
        emptyLayout.setVisibility(View.GONE);
        if (parser instanceof ParserInvoicePrepare){
            prepareBean = ((ParserInvoicePrepare) parser).invoicePrepareBean;
            showPrepareData();
        }  else if (parser instanceof ParserInvoiceIssue){
            issueResponse = ((ParserInvoiceIssue) parser).invoiceIssueResponse;
            // A null issue response is ignored with no message; the loading dialog is already
            // gone.
            if(issueResponse!=null){
                handleIssueResult();
            }
        }

    }

    @Override
    public void onDataRequestError(RequestError error) {
        // The string argument is null, so a null error would show the no-data state with no text.
        showErrorState(error,null);
    }


    /**
     * 发票申请预览信息获取
     */
    private void requestPrepare(long venderId, double amount) {
        DialogHelper.showLoadingDialog(context);
        ParserInvoicePrepare parser = new ParserInvoicePrepare(venderId,amount);
        requestTask = new RequestHelper(context, parser, this);
        requestTask.request();
    }

    /**
     * Adds fee to unit price, multiplies by num and truncates to two places: unit price "10.005",
     * fee "1", num 2 give 11.005 × 2 = 22.010, returned as "22.01". Both strings must parse as
     * BigDecimal, otherwise a NumberFormatException escapes.
     */
    private String calculateTotal(int num, String unitPrice, String fee) {
        if (num < 1) {
            ToastUtil.showShortToastSafe(context, "不能再少了亲");
        }
        BigDecimal unitPriceDecimal = new BigDecimal(unitPrice);
        BigDecimal feeDecimal = new BigDecimal(fee);
        BigDecimal total = unitPriceDecimal.add(feeDecimal);
        return total.multiply(new BigDecimal(num)).setScale(2,BigDecimal.ROUND_DOWN).toPlainString();
    }

    private void initWxApi() {
        // Recreated by startWeixinPay after the app id from the issue response is stored, so the
        // installed check uses that id.
        wxApi = WXAPIFactory.createWXAPI(context, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }


    /**
     * Returns true only for an EditText when the event's x,y lie outside its window rectangle;
     * points exactly on an edge count as outside because the comparisons are strict. Any
     * non-EditText view returns false.
     */
    private boolean isOutsideEditText(View view, MotionEvent ev) {
        if ((view != null) && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            if ((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom)) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                // 点击在EditText之外
                return true;
            }
        }
        // 如果不是EditText则忽略
        return false;
    }

    private void setBoldPrefix(TextView textView, String text) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (text.contains(".")) {
                // Bolds everything before the last dot, e.g. "123.45" bolds "123"; text without a
                // dot gets no span.
                int prefixLength = text.lastIndexOf(".");
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                builder.setSpan(boldSpan, 0, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(builder);
        } catch (Exception e) {
            textView.setText(text);
            textView.setText(text);
        }
    }

    /**
     * 信息处理
     */
    private void showPrepareData() {
        if (prepareBean != null) {
            // The preview's default address is applied only while one of the three address fields
            // is still empty, so an address already shown from the shared selection in onResume
            // wins.
            if (prepareBean.getAddressInfo() != null){
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                String name = addressNameView.getText().toString();
                String tel = addressTelView.getText().toString();
                String content = addressContentView.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(content)){
                    address = prepareBean.getAddressInfo();
                    addressNameView.setText(prepareBean.getAddressInfo().getName());
                    addressTelView.setText(prepareBean.getAddressInfo().getMobile());
                    addressContentView.setText(prepareBean.getAddressInfo().getProvince()+" " +prepareBean.getAddressInfo().getCity()
                            +" " +prepareBean.getAddressInfo().getDistrict()+" " +prepareBean.getAddressInfo().getAddress());
                }
            }else if (address == null){
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
            // The placeholder goes in only when the field is empty; onResume writes the chosen
            // title first, so a selection is not replaced by a later preview response.
            if(TextUtils.isEmpty(infoView.getText().toString())){
                if(prepareBean.getHasInvoice()>=1){
                    infoView.setText("选择发票信息");
                }else{
                    infoView.setText("新增发票信息");
                }
            }

            companyView.setText(prepareBean.getCompanyName());

            if (prepareBean.getContent()!=null &&prepareBean.getContent().size()>0){
                // A single option hides the right-hand arrow, matching the click rule that opens
                // the selector only for two or more options.
                if (prepareBean.getContent().size()<2){
                    rightIcon.setVisibility(View.GONE);
                }else{
                    rightIcon.setVisibility(View.VISIBLE);
                }
                if(TextUtils.isEmpty(contentView.getText().toString())){
                    selectedContent = prepareBean.getContent().get(0);
                    contentView.setText(selectedContent);

                }
            }

            try {
                DecimalFormat df=new DecimalFormat("0.00");
                // Amount is formatted to two decimals, e.g. 12.5 shows "¥12.50"; the fee string is
                // shown as received except that "0" becomes "0.00", so "5" shows "¥5". Any
                // exception here leaves both fields unchanged.
                amountView.setText("¥"+df.format(prepareBean.getAmount()).toString());
                String fee = "0".equals(prepareBean.getFee())?"0.00":prepareBean.getFee();
                feeView.setText("¥"+fee);
            } catch (Exception e) {

            }

            tipsView.setText(prepareBean.getTips());

            // hasFee decides the label: a fee above zero shows the order-and-pay text, anything
            // else, including an unparsable fee, shows the plain submit text.
            if(hasFee()){
                bottomButton.setText(getString(R.string.tx_invoice_order_pay));
            }else{
                bottomButton.setText(getString(R.string.button_commit));
            }

        }
    }

    private void handleIssueResult(){
        // An unsuccessful response does nothing here. An unpaid order copies every WeChat payment
        // field into a pay bean; a paid one goes straight to the order detail screen and this
        // screen closes.
        if(issueResponse.isSuccess()){
            if(!issueResponse.isPaid()){
                WeixinPayBaseBean payBaseBean = new WeixinPayBaseBean();
                payBaseBean.setOrderNo(issueResponse.getOrderNo());
                payBaseBean.setPartnerid(issueResponse.getPartnerid());
                payBaseBean.setPrepayid(issueResponse.getPrepayid());
                payBaseBean.setPackageSign(issueResponse.getPackageSign());
                payBaseBean.setNoncestr(issueResponse.getNoncestr());
                payBaseBean.setTimestamp(issueResponse.getTimestamp());
                payBaseBean.setSign(issueResponse.getSign());
                payBaseBean.setCancelTime(issueResponse.getCancelTime());
                payBaseBean.setOrderAmount(issueResponse.getOrderAmount());
                payBaseBean.setPayAmount(issueResponse.getPayAmount());
                payBaseBean.setAppid(issueResponse.getAppid());
                startWeixinPay(payBaseBean,"");
            }else {
                ToastUtil.showShortToastSafe(context, "提交发票订单成功");
                Intent intent = new Intent(context,MyInvoiceOrderDetailActivity.class);
                intent.putExtra("order_no", issueResponse.getOrderNo());
                startActivity(intent);
                finish();
            }
        }
    }

    private boolean hasFee(){
        try {
            // A null or non-numeric fee makes Double.valueOf throw, which is caught and treated as
            // no fee; "0.01" gives true, "0" and "0.00" give false.
            return isGreater(Double.valueOf(prepareBean.getFee()),Double.valueOf(0));
        }catch (Exception e){
            return false;
        }
    }
    public  boolean isGreater(Number first, Number second) {
        // The values go through their decimal string forms into BigDecimal, but the comparison is
        // still made on the resulting double values.
        BigDecimal firstD = new BigDecimal(Double.toString(first.doubleValue()));
        BigDecimal secondD = new BigDecimal(Double.toString(second.doubleValue()));
        if (firstD.doubleValue() > secondD.doubleValue()) {
            return true;
        }
        return false;
    }
    /*--------------------------交互------------------------------------*/
    private void submit() {
      if(validateInput()){
          requestIssue();
      }
    }

    private boolean validateInput(){
        // Checks run in a fixed order and stop at the first failure: address, chosen invoice info,
        // a real title in the info field instead of a placeholder, then non-empty content.
        String strInfo = infoView.getText().toString();
        String strContent = contentView.getText().toString();
        if (address == null) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = getString(R.string.order_need_address_info);
            messageHandler.sendMessage(msg);
            return false;
        }
        if (invoiceInfo==null) {
            ToastUtil.showShortToastSafe(context, "请选择发票信息");
            return false;
        }
        // Both placeholder texts set by showPrepareData count as no selection, so a title must
        // come from an invoice selection.
        if (TextUtils.isEmpty(strInfo)||"新增发票信息".equals(strInfo)||"选择发票信息".equals(strInfo)) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = "请选择发票信息";
            messageHandler.sendMessage(msg);
            return false;
        }
        if (TextUtils.isEmpty(strContent)) {
            ToastUtil.showShortToastSafe(context, "请选择发票内容");
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*--------------------------接口处理------------------------------------*/

    private void requestIssue() {
        DialogHelper.showLoadingDialog(context);

        InvoiceIssueParam param = new InvoiceIssueParam();
        // orderNos is built in initData, so only an empty list skips this and leaves
        // param.orderNos unset.
        if(orderNos!=null&&orderNos.size()>0){
            param.orderNos = orderNos;
        }
        // validateInput has already checked that address and invoiceInfo are non-null before
        // submit reaches this; prepareBean is the last preview response and supplies the company
        // id and amount.
        param.setAddressId(address.getId());
        param.setCompanyId(prepareBean.getId());//供应商ID
        param.setPaymentId(1);//支付类型：微信支付
        param.setTitleId(invoiceInfo.getId());//发票抬头ID
        param.setContent(selectedContent);//发票内容
        param.setAmount(prepareBean.getAmount());
        ParserInvoiceIssue parserInvoiceIssue = new ParserInvoiceIssue(param);
        requestTask = new RequestHelper(context, parserInvoiceIssue, this);
        requestTask.request();
    }


    /***********
     * 跳转页面
     */
    private void openAddressSelect() {
        // 地址选择
        Intent intent = new Intent(context, AddressAct.class);
        intent.putExtra("address_style", AddressAct.STYLE_SELECT);
        // Passes the current shared address as preselected; the screen's choice comes back through
        // SalaryApplication and the address changed flag read in onResume.
        AddressInfo addressInfo = SalaryApplication.getInstance().getAddressInfo();
        if (addressInfo != null) {
            intent.putExtra("address_select", addressInfo);
        }
        startActivity(intent);
    }

    private void openAddressEdit() {
        // 地址新增
        Intent intent = new Intent(context, AddressEditAct.class);
        // No result is read here; a newly added address arrives the same way, through the shared
        // address and its changed flag.
        intent.putExtra("address_mode", AddressEditAct.MODE_ADD_ALT);
        startActivity(intent);
    }

    /*--------------------------支付相关-----------------------------------*/
    /**
     * 唤起微信支付
     */
    private void startWeixinPay(WeixinPayBaseBean weixinPayBase, String wayStr) { // 支付
        // Requires a non-null bean with a cancel time of zero or more; otherwise nothing happens
        // and the user stays on this screen.
        if (weixinPayBase != null && weixinPayBase.getCancelTime() >= 0) {
            if (dialog != null) {
                dialog.cancel();
            }
            String appid;
            appid = weixinPayBase.getAppid();
            if (TextUtils.isEmpty(appid)) {//如果微信的APPID返回空,做个默认处理
                appid = "YOUR_WECHAT_APP_ID";
            }
            // Stores the response's app id globally before initWxApi, which reads it back to
            // create and register the API object.
            SalaryApplication.getInstance().setWxAppId(appid);//存储下APPID
            initWxApi();
            // Without WeChat installed a hint dialog is shown and the screen stays open, so the
            // user can submit again later.
            if (!WxPayHelper.isWxInstalled(wxApi, appid)) {
                dialog = DialogHelper.showHintDialog(InvoiceIssueActivity.this, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
                return;
            }
            // This screen does not start the payment itself: the bean, style type 3 and the
            // startpay flag are handed to the order detail screen, and this screen finishes.
            weixinPayBase.setStyleType(3);
            Intent intent = new Intent(this, MyInvoiceOrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderBean", weixinPayBase);
            bundle.putBoolean("startpay",true);
            intent.putExtras(bundle);
            intent.putExtra("order_no", weixinPayBase.getOrderNo());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null){
            // Only an OK result with a non-empty "selectedContent" changes the content; a
            // cancelled or empty result keeps the current choice.
            if (resultCode == RESULT_OK) {
                String content = data.getStringExtra("selectedContent");
                if(!TextUtils.isEmpty(content)){
                    selectedContent = content;
                    contentView.setText(content);
                }
            }

        }
    }

    public void showErrorState(RequestError error, String str) {
        DialogHelper.dismissLoadingDialog();
        if (error != null){
            // Error states 0 and 7 only show the request's own error message; every other state
            // also shows the no-network empty view over the form.
            requestTask.showError(error);
            int errorType = error.errorState;
            if (errorType != 0 && errorType != 7) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImageView.setBackgroundResource(R.mipmap.no_net);
                emptyTextView.setText(R.string.tx_no_net_refresh);
            }
        }else {
            // With no error object the no-data empty view is shown with the given text.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImageView.setBackgroundResource(R.mipmap.no_data);
            emptyTextView.setText(str);
        }
    }

}

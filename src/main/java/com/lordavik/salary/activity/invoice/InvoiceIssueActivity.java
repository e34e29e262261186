/*
 * Collects a delivery address, an invoice title and an invoice content line for a set of orders,
 * shows the amount and fee reported by the server, and submits an invoice request that either
 * completes at once or hands off to WeChat payment. Each onResume first takes any invoice or
 * address that SalaryApplication flags as ready, then re-requests the prepare data using the
 * company id and amount from the launching intent. DataRequest callbacks are routed by parser
 * type: prepare data fills the form, while an issue response opens the order detail screen either
 * directly or through goToPay. The form only fills fields that are still empty, so choices made by
 * the user survive the repeated refreshes. Submitting requires validateInput to pass and uses the
 * prepareBean, address, invoiceInfo and invoiceContent gathered beforehand.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.address.AddressAct;
import com.lordavik.salary.activity.address.AddressEditAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.bean.invoice.InvoiceIssueParam;
import com.lordavik.salary.bean.invoice.InvoiceIssueResponse;
import com.lordavik.salary.bean.invoice.InvoicePrepareBean;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceIssue;
import com.lordavik.salary.parser.invoice.ParserInvoicePrepare;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.IconFontView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceIssueActivity extends BaseFragmentAct implements DataRequestListener {
    private boolean isSubmitting;
    /**
     * Holds the most recently started request. showRequestError calls handleError on it, which
     * works because a request is always started before any error callback can arrive.
     */
    private DataRequest requestTask;
    private IconFontView rightIcon;
    private ImageView emptyImage;
    private LinearLayout headLeftLayout;
    private LinearLayout emptyLayout;
    private TextView headContentText;
    private TextView emptyText;
    private TextView bottomButton;
    private TextView addressTelText;
    private TextView addressNameText;
    private TextView addressContentText;
    private TextView companyText;
    private TextView contentText;
    private TextView amountText;
    private TextView feeText;
    private TextView tipsText;
    private TextView invoiceInfoText;
    /**
     * Invoice title chosen on another screen, read from SalaryApplication in onResume.
     * validateInput refuses to submit while it is null.
     */
    private InvoiceInfo invoiceInfo;
    private Context context;
    /**
     * Address used for submission. It is set either from SalaryApplication in onResume or from the
     * prepare response in fillInvoicePrepare.
     */
    private AddressInfo address;
    private LinearLayout addAddressLayout;
    private LinearLayout defaultAddressLayout;
    private double amount;
    private Dialog noWeixinDialog;
    private RelativeLayout infoLayout;
    private long companyId;
    private IWXAPI wxApi;
    /**
     * Order numbers from the launching intent. An empty list leaves param.orderNos unset in
     * requestIssue.
     */
    private List<String> orderNos;
    /**
     * Latest prepare response. It is replaced on every onResume round trip and read by the click
     * handlers, hasFee and requestIssue.
     */
    private InvoicePrepareBean prepareBean;
    private InvoiceIssueResponse issueResponse;
    /**
     * Content line sent with the issue request. It starts as the first server option and is
     * replaced by the selection screen's result.
     */
    private String invoiceContent;
    private IconFontView typeIcon;

    /**
     * Created on the activity's thread, so posted messages are handled on the UI thread. Each one
     * shows msg.obj, which must be a String, as a toast.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.show(context, (String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is stored before initViews, because the listeners and helpers below all use
        // this field.
        context = this;
        setContentView(R.layout.activity_invoice_issue);
        initViews();
        initData();
        initWxApi();
    }

    private void initViews() {
        headLeftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        headLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the app-wide address before leaving, so a later screen does not inherit
                // the address chosen here.
                SalaryApplication.getInstance().setAddress(null);
                finish();
            }
        });
        rightIcon = (IconFontView) findViewById(R.id.ifv_c_right);
        headContentText = (TextView) findViewById(R.id.head_content_tv);
        headContentText.setText(getResources().getString(R.string.tx_invoice_issue));
        addAddressLayout = (LinearLayout) findViewById(R.id.linear_address_add);
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address editor in mode 1. Any new address comes back through
                // SalaryApplication's address state, which onResume reads.
                openAddressEdit();
            }
        });
        defaultAddressLayout = (LinearLayout) findViewById(R.id.linear_address_default);
        defaultAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list in selection style and preselects the current app-wide
                // address, if there is one.
                openAddressList();
            }
        });
        addressNameText = (TextView) findViewById(R.id.tv_address_name);
        addressContentText = (TextView) findViewById(R.id.tv_address_content);
        addressTelText = (TextView) findViewById(R.id.tv_address_tel);
        typeIcon = (IconFontView) findViewById(R.id.ifv_type);
        companyText = (TextView) findViewById(R.id.tv_invoice_company);
        contentText = (TextView) findViewById(R.id.tv_invoice_content);
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection screen only opens when the server offers two or more content
                // options. This matches fillInvoicePrepare, which hides rightIcon when there are
                // fewer than two.
                if (prepareBean != null && prepareBean.getContent() != null && prepareBean.getContent().size() > 1) {
                    Intent intent = new Intent(context, InvoiceContentSelectedActivity.class);
                    intent.putStringArrayListExtra("invoiceContent", prepareBean.getContent());
                    if (!TextUtils.isEmpty(contentText.getText().toString())) {
                        // Passes the current value so the selection screen can mark it. The result
                        // arrives in onActivityResult under request code 122.
                        intent.putExtra("curType", contentText.getText().toString());
                    }
                    startActivityForResult(intent, 122);
                }
            }
        });
        amountText = (TextView) findViewById(R.id.tv_invoice_amount);
        feeText = (TextView) findViewById(R.id.tv_invoice_fee);
        tipsText = (TextView) findViewById(R.id.tv_invoice_tips);
        infoLayout = (RelativeLayout) findViewById(R.id.relative_info);
        invoiceInfoText = (TextView) findViewById(R.id.tv_invoice_info);
        // The maximum width scales with screen density. At density 2.0 or higher it is 216 *
        // density, so 2.0 gives 432 px and 3.0 gives 648 px. Below 2.0 it is 186 * density, so 1.5
        // gives 279 px.
        float l = DensityUtil.getDensity(context);
        if (l >= 3.0) {
            invoiceInfoText.setMaxWidth((int) (216 * l));
        } else if (l >= 2.0 && l < 3.0) {
            invoiceInfoText.setMaxWidth((int) (216 * l));
        } else {
            invoiceInfoText.setMaxWidth((int) (186 * l));
        }

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepareBean != null) {
                    // A hasInvoice of 1 or more means titles already exist, so the list screen
                    // opens in mode 1. Otherwise the editor opens directly with mode_edit 0.
                    if (prepareBean.getHasInvoice() >= 1) {
                        Intent intent = new Intent(context, InvoiceActivity.class);
                        intent.putExtra("vendorId", prepareBean.getId());
                        intent.putExtra("invoiceType", prepareBean.getInvoiceType());
                        intent.putExtra("mode", 1);
                        // No result is requested here. When this screen returns, onResume checks
                        // SalaryApplication's pending-invoice flag instead.
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, InvoiceEditActivity.class);
                        intent.putExtra("vendorId", prepareBean.getId());
                        intent.putExtra("invoiceType", prepareBean.getInvoiceType());
                        intent.putExtra("mode_edit", 0);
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
        // Stays hidden until a request error calls showNetError or showEmpty. A successful prepare
        // response hides it again.
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
    }

    private void initData() {
        // Missing extras default to a company id of 0 and an amount of 0. Both are passed as they
        // are to the prepare request.
        companyId = getIntent().getLongExtra("companyid", 0);
        amount = getIntent().getDoubleExtra("amount", 0);
        orderNos = new ArrayList<>();
        List<String> temp = getIntent().getStringArrayListExtra("orderNos");
        // When the intent carries no order numbers, only a toast is shown and setup goes on with
        // an empty list.
        if (temp != null && temp.size() > 0) {
            orderNos.clear();
            orderNos.addAll(temp);
        } else {
            ToastUtil.show(context, "order null");
        }
        // Clears any invoice left in SalaryApplication from an earlier visit, so onResume only
        // picks up a title chosen during this one.
        SalaryApplication.getInstance().setInvoice(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending flag is cleared before the invoice is read, so each selection is applied
        // once. Later resumes keep the current invoiceInfo until a new one is flagged.
        if (SalaryApplication.getInstance().hasPendingInvoice()) {
            SalaryApplication.getInstance().setPendingInvoice(false);
            invoiceInfo = SalaryApplication.getInstance().getInvoice();
            if (invoiceInfo != null) {
                if (!TextUtils.isEmpty(invoiceInfo.getTitle())) {
                    invoiceInfoText.setText(invoiceInfo.getTitle());
                    invoiceInfoText.setTextColor(getResources().getColor(R.color.tx_4a));
                    typeIcon.setVisibility(View.VISIBLE);
                    // Type 2 and type 1 each get their own icon glyph. Any other type leaves the
                    // icon's previous text in place.
                    if (invoiceInfo.getType() == 2) {
                        typeIcon.setText(R.string.iconfont_zhuanpiao);
                    } else if (invoiceInfo.getType() == 1) {
                        typeIcon.setText(R.string.iconfont_pupiao);
                    }
                } else {
                    // A title with no text clears the label, and the grey empty colour then lets
                    // fillInvoicePrepare put its placeholder text back.
                    invoiceInfoText.setText("");
                    invoiceInfoText.setTextColor(getResources().getColor(R.color.tx_d5));
                    typeIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The address ready flag is cleared when read. A null app-wide address sends the screen
        // back to the add-address state.
        if (SalaryApplication.getInstance().isLocationReady()) {
            SalaryApplication.getInstance().setLocationReady(false);
            if (SalaryApplication.getInstance().getAddress() != null) {
                address = SalaryApplication.getInstance().getAddress();
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameText.setText(address.getName());
                addressTelText.setText(address.getMobile());
                addressContentText.setText(address.getProvince() + " " + address.getCity()
                        + " " + address.getDistrict() + " " + address.getAddress());
            } else {
                address = null;
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
        }
        // Runs on every resume, including the first one after onCreate, so the prepare data is
        // refreshed each time a child screen returns.
        requestInvoicePrepare(companyId, amount);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.dismissLoading();
        // The parser type tells which request finished, because both requests report to this same
        // listener.
        if (parser instanceof ParserInvoicePrepare) {
            prepareBean = ((ParserInvoicePrepare) parser).invoicePrepareBean;
            emptyLayout.setVisibility(View.GONE);
            fillInvoicePrepare();
        } else if (parser instanceof ParserInvoiceIssue) {
            issueResponse = ((ParserInvoiceIssue) parser).invoiceIssueResponse;
            // A null issue response is ignored, leaving the screen as it was after the loading
            // dialog closes.
            if (issueResponse != null) {
                handleIssueResponse();
            }
        }
    }


    @Override
    public void onDataRequestError(RequestError error) {
        showRequestError(error, null);
    }

    private void requestInvoicePrepare(long companyId, double amount) {
        DialogUtil.showLoading(context);
        ParserInvoicePrepare parser = new ParserInvoicePrepare(companyId, amount);
        requestTask = new DataRequest(context, parser, this);
        requestTask.start();
    }


    private String sumAmount(int qty, String price, String priceSub) {
        if (qty < 1) {
            ToastUtil.show(context, "不能再少了亲");
        }
        BigDecimal bg1 = new BigDecimal(price);
        BigDecimal bg2 = new BigDecimal(priceSub);
        BigDecimal bgSum = bg1.add(bg2);
        BigDecimal bgResult;
        bgResult = bgSum.multiply(new BigDecimal(qty));
        return bgResult.setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(context, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }


    private boolean isTouchOutsideEdit(View v, MotionEvent e) {
        boolean res = false;
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (e.getX() <= left || e.getX() >= right || e.getY() <= top
                    || e.getY() >= bottom) {
                res = true;
            }
        }
        return res;
    }

    private void setBoldPrefix(TextView text, String value) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(value);
            if (value.contains(".")) {
                int index = value.lastIndexOf(".");
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(ssb);
        } catch (Exception e) {
            text.setText(value);
            text.setText(value);
        }
    }

    private void fillInvoicePrepare() {
        if (prepareBean != null) {
            // Local variable that shadows the field. The field is only overwritten inside the
            // empty-text branch below.
            AddressInfo address = prepareBean.getAddressInfo();
            if (address != null) {
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                String name = addressNameText.getText().toString();
                String tel = addressTelText.getText().toString();
                String showTxt = addressContentText.getText().toString();
                // The server address is applied only while one of the three address texts is
                // empty. This keeps an address the user picked in onResume, which runs before the
                // response arrives, from being replaced on refresh.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(showTxt)) {
                    this.address = address;
                    addressNameText.setText(address.getName());
                    addressTelText.setText(address.getMobile());
                    addressContentText.setText(address.getProvince() + " " + address.getCity()
                            + " " + address.getDistrict() + " " + address.getAddress());
                }
            } else if (this.address == null) {
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
            // Placeholder text is only set while the label is empty. It is one of two fixed
            // strings depending on hasInvoice, and validateInput treats both strings as no
            // selection.
            if (TextUtils.isEmpty(invoiceInfoText.getText().toString())) {
                if (prepareBean.getHasInvoice() >= 1) {
                    invoiceInfoText.setText("选择发票信息");
                } else {
                    invoiceInfoText.setText("新增发票信息");
                }
            }
            companyText.setText(prepareBean.getCompanyName());
            if (prepareBean.getContent() != null && prepareBean.getContent().size() > 0) {
                if (prepareBean.getContent().size() < 2) {
                    rightIcon.setVisibility(View.GONE);
                } else {
                    rightIcon.setVisibility(View.VISIBLE);
                }
                // Defaults the content to the first option only while nothing is shown. This keeps
                // a choice made in the selection screen when the data refreshes.
                if (TextUtils.isEmpty(contentText.getText().toString())) {
                    invoiceContent = prepareBean.getContent().get(0);
                    contentText.setText(invoiceContent);
                }
            }
            try {
                DecimalFormat d = new DecimalFormat("0.00");
                // The amount is formatted to two decimals, so 12.5 shows as ¥12.50. A fee of
                // exactly "0" is shown as 0.00, and any other fee string is shown unchanged.
                amountText.setText("¥" + d.format(prepareBean.getAmount()).toString());
                String fee;
                if ("0".equals(prepareBean.getFee())) {
                    fee = "0.00";
                } else {
                    fee = prepareBean.getFee();
                }
                feeText.setText("¥" + fee);
            } catch (Exception e) {

            }

            tipsText.setText(prepareBean.getTips());
            // The button label shows whether submitting leads to payment. See hasFee for how the
            // fee is parsed.
            if (hasFee()) {
                bottomButton.setText(getString(R.string.tx_invoice_order_pay));
            } else {
                bottomButton.setText(getString(R.string.button_commit));
            }
        }
    }

    private void handleIssueResponse() {
        // Nothing happens when isSuccess is false, apart from the loading dialog that was already
        // dismissed.
        if (issueResponse.isSuccess()) {
            // An unpaid order copies the WeChat payment parameters from the response into a
            // payment bean. goToPay then hands it to the order detail screen.
            if (!issueResponse.isPaid()) {
                WeixinPayBaseBean orderBean = new WeixinPayBaseBean();
                orderBean.setOrderNo(issueResponse.getOrderNo());
                orderBean.setPartnerid(issueResponse.getPartnerid());//商户号
                orderBean.setPrepayid(issueResponse.getPrepayid());//预付单号
                orderBean.setPackageSign(issueResponse.getPackageSign());
                orderBean.setNoncestr(issueResponse.getNoncestr());
                orderBean.setTimestamp(issueResponse.getTimestamp());
                orderBean.setSign(issueResponse.getSign());
                orderBean.setCancelTime(issueResponse.getCancelTime());
                orderBean.setOrderAmount(issueResponse.getOrderAmount());
                orderBean.setPayAmount(issueResponse.getPayAmount());
                orderBean.setAppid(issueResponse.getAppid());
                goToPay(orderBean, "");
            } else {
                // The order is already paid, so this screen opens the order detail directly and
                // closes.
                ToastUtil.show(context, "提交发票订单成功");
                Intent intent = new Intent(context, MyInvoiceOrderDetailActivity.class);
                intent.putExtra("order_no", issueResponse.getOrderNo());
                startActivity(intent);
                finish();
            }
        }
    }

    private boolean hasFee() {
        boolean result = false;
        try {
            // The fee string is parsed as a double and compared with 0. A null or non-numeric fee
            // throws, and the result stays false. For example, "0.50" gives true, while "0" or
            // null give false.
            result = isGreater(Double.valueOf(Double.valueOf(prepareBean.getFee())), 0.0d);
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * 判断是否大于
     *
     * @param v1
     *            小数
     * @param v2
     *            小数
     * @return 比较值
     */
    public boolean isGreater(Number v1, Number v2) {
        // Each number goes through Double.toString into a BigDecimal, and the comparison is then
        // made on doubleValue again. For example, 0.5 against 0.0 gives true.
        BigDecimal b1 = new BigDecimal(Double.toString(v1.doubleValue()));
        BigDecimal b2 = new BigDecimal(Double.toString(v2.doubleValue()));
        return b1.doubleValue() > b2.doubleValue();
    }

    private void submit() {
        if (validateInput()) {
            requestIssue();
        }
    }

    private boolean validateInput() {
        boolean result = false;
        // Reads the label text, not invoiceInfo, so the placeholder strings set in
        // fillInvoicePrepare count as missing information.
        String info = invoiceInfoText.getText().toString();
        String content = contentText.getText().toString();
        // The checks run in a fixed order: address, invoice object, invoice label, then content.
        // Only the first failure is reported. Some messages go through messageHandler and are
        // shown on a later loop pass, while others are shown at once.
        if (address == null) {
            Message m = messageHandler.obtainMessage();
            m.obj = getString(R.string.order_need_address_info);
            messageHandler.sendMessage(m);
        } else if (invoiceInfo == null) {
            ToastUtil.show(context, "请选择发票信息");
        } else if (TextUtils.isEmpty(info) || "新增发票信息".equals(info) || "选择发票信息".equals(info)) {
            Message m = messageHandler.obtainMessage();
            m.obj = "请选择发票信息";
            messageHandler.sendMessage(m);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show(context, "请选择发票内容");
        } else {
            result = true;
        }
        return result;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Must only be called after validateInput passes, since it dereferences address and
     * invoiceInfo. It also relies on prepareBean from an earlier prepare response.
     */
    private void requestIssue() {
        DialogUtil.showLoading(context);
        InvoiceIssueParam param = new InvoiceIssueParam();
        if (orderNos != null && orderNos.size() > 0) {
            param.orderNos = orderNos;
        }
        param.setAddressId(address.getId());
        // The company id and amount come from the server's prepare data, not from the intent
        // values used for the prepare request. The payment id is fixed at 1.
        param.setCompanyId(prepareBean.getId());
        param.setPaymentId(1);
        param.setTitleId(invoiceInfo.getId());
        param.setContent(invoiceContent);
        param.setAmount(prepareBean.getAmount());
        ParserInvoiceIssue parser = new ParserInvoiceIssue(param);
        requestTask = new DataRequest(context, parser, this);
        requestTask.start();
    }

    private void openAddressList() {
        Intent intent = new Intent(context, AddressAct.class);
        intent.putExtra("address_style", 1);
        AddressInfo address = SalaryApplication.getInstance().getAddress();
        if (address != null) {
            intent.putExtra("address_select", address);
        }
        startActivity(intent);
    }

    private void openAddressEdit() {
        Intent intent = new Intent(context, AddressEditAct.class);
        intent.putExtra("address_mode", 1);
        startActivity(intent);
    }

    /**
     * A negative cancel time ends the call with no visible feedback.
     */
    private void goToPay(WeixinPayBaseBean orderBean, String orderNo) {
        if (orderBean != null) {
            if (orderBean.getCancelTime() < 0) {
                return;
            }
            if (noWeixinDialog != null) {
                noWeixinDialog.cancel();
            }
            // Uses the app id sent with the order, or a fixed id string when that is empty. The id
            // is stored app-wide and the API is created again, so registration and the
            // availability check both use the same id.
            String wxAppId = orderBean.getAppid();
            if(TextUtils.isEmpty(wxAppId)){
                wxAppId="YOUR_WECHAT_APP_ID";
            }
            SalaryApplication.getInstance().setWxAppId(wxAppId);
            initWxApi();
            // When WeChat is unavailable, a dialog is shown and the screen stays open. The
            // dialog's button only closes the dialog.
            if (!WeixinUtil.isWeixinAvailable(wxApi, wxAppId)) {
                noWeixinDialog = DialogUtil.showDialog(this, getString(R.string.app_name),
                        getString(R.string.no_weixin), null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (noWeixinDialog != null) {
                                    noWeixinDialog.cancel();
                                }
                            }
                        });
            } else {
                // Style type 3 and the startpay flag are passed with the serialized bean to the
                // detail screen, which starts the payment. This screen then finishes.
                orderBean.setStyleType(3);
                Intent intent = new Intent(this, MyInvoiceOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderBean", orderBean);
                bundle.putBoolean("startpay", true);
                intent.putExtras(bundle);
                intent.putExtra("order_no", orderBean.getOrderNo());
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. Only request 122 is started from here, and an empty
        // selectedContent is ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("selectedContent");
            if (!TextUtils.isEmpty(result)) {
                invoiceContent = result;
                contentText.setText(result);
            }
        }
    }

    public void showRequestError(RequestError requestError, String msg) {
        DialogUtil.dismissLoading();
        // A non-null error goes to the request's own handler, then to the code-based display. A
        // null error shows the empty layout with msg.
        if (requestError != null) {
            requestTask.handleError(requestError);
            handleRequestError(requestError.errorCode);
        } else {
            showEmpty(msg);
        }
    }

    private void handleRequestError(int errorCode) {
        switch (errorCode) {
            // Error codes 0 and 7 leave the screen unchanged. Every other code shows the
            // no-network layout.
            case 0:
            case 7:
                break;
            default:
                showNetError();
                break;
        }
    }

    private void showNetError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(R.mipmap.no_net);
        emptyText.setText(R.string.tx_no_net_refresh);
    }

    private void showEmpty(String msg) {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(R.mipmap.no_data);
        emptyText.setText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

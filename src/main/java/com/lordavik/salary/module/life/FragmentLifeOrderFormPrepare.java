/*
 * Order-confirmation screen for a life product: it loads prepare data for the chosen product and
 * range, lets the user set a quantity, address and remark, then creates the order and opens an
 * order detail screen with startpay set. The product detail, range id and range bean come from the
 * fragment arguments. onResume requests the prepare data once, and on later resumes rebinds the
 * cached prepareBean with the quantity saved in onPause or before the address screens open. The
 * plus and minus buttons and the quantity field all price the order through calculateTotal and
 * refresh the total views. Address choice is shared with the address screens through the address
 * and changed flag stored on SalaryApplication, and request results come back through
 * onDataRequestSucceed, which dispatches on the parser type.
 */
package com.lordavik.salary.module.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeOrderPrepareBean;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeProductRangeBean;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.user.address.AddressAct;
import com.lordavik.salary.module.user.address.AddressEditAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserLifeAnalytics;
import com.lordavik.salary.parser.life.ParserLifeOrderPrepare;
import com.lordavik.salary.parser.life.ParserlifeOrderCreate;
import com.lordavik.salary.parser.param.AnalyticsLifeParam;
import com.lordavik.salary.parser.param.LifeOrderParam;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentLifeOrderFormPrepare extends BaseTitleAppFragment {
    private RelativeLayout orderPrepareLayout;
    private View emptyView;
    private RelativeLayout bottomBar;
    private TextView payButton;
    private LinearLayout addAddressButtonLayout;
    private LinearLayout addAddressLayout;
    private LinearLayout defaultAddressLayout;
    private TextView addressNameText;
    private TextView addressTelText;
    private TextView addressContentText;
    private TextView productNameText;
    private TextView headerText;
    private TextView supportAmountLabel;
    private IconFontView minusButton;
    private IconFontView addButton;
    private EditText quantityInput;
    private TextView supportedTitleText;
    private TextView totalTitleText;
    private TextView supportNumberText;
    private TextView supportAmountText;
    private TextView totalAmountText;
    private TextView orderTipText;
    private ImageView productImage;
    private TextView emptyText;
    private IconFontView reloadButton;
    private ImageView emptyImage;
    private boolean loading;
    private long savedTime;
    private FragmentContainerAct.TouchListener touchListener;
    private BundleCallback hostCallback;
    private ArrayList<LifeProductBean> productList = new ArrayList<>();
    private boolean firstResume;
    private TextView shippingTitleText;
    private TextView shippingTipText;
    private LinearLayout remarkLayout;
    private IWXAPI wxApi;
    private Dialog weixinDialog;
    /**
     * Product passed in the arguments; its id is sent with both the prepare and the create-order
     * requests.
     */
    private LifeProductDetailBean productDetail;
    /**
     * Range id from the arguments; it is sent as the range of the prepare request and as the item
     * id of the order.
     */
    private long selectedRangeId;
    private LifeProductRangeBean rangeBean;
    private EditText remarkInput;
    /**
     * Response of the prepare request; while it is null the empty view is shown and onResume keeps
     * requesting it.
     */
    private LifeOrderPrepareBean prepareBean;
    /**
     * Quantity kept across leaving and returning to the page; bindPrepareData(false) puts it back
     * into the field.
     */
    private int savedQuantity;
    /**
     * Address sent with the order; type 1 items cannot be submitted while it is null.
     */
    private AddressInfo addressInfo;
    private int quantity;

    @Override
    protected void initView(View rootView) {
        // The argument keys must match the ones the caller puts in the bundle; a missing product
        // detail leaves productDetail null, which makes requestPrepare return without a request.
        this.productDetail = (LifeProductDetailBean) getArguments().getSerializable("mLifeProductDetailBean");
        this.selectedRangeId = getArguments().getLong("selectedRange");
        this.rangeBean = (LifeProductRangeBean) getArguments().getSerializable("mRangeBean");
        // Makes the page analytics event fire only on the first onResume of this instance.
        firstResume = true;
        initViews(rootView);
        // prepareBean is still null here, so this always shows the empty view with the loading
        // text until the response arrives.
        refreshLoadingState();
        registerWxApi();
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.order_confirm)).
                setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the address stored on the application before leaving, so a later
                        // openAddressList does not pass it to AddressAct as the preselected
                        // address.
                        SalaryApplication.getInstance().setAddressInfo(null);
                        goBack();
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement BundleCallback; any other host throws
        // ClassCastException here.
        hostCallback = (BundleCallback) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume fetches the data; after returning from the address screens the cached
        // response is rebound with clearResult false, so the saved quantity and any changed
        // address are shown instead of the response's defaults.
        if (prepareBean == null) {
            requestPrepare(true, true);
        } else {
            bindPrepareData(false);
        }
        if (firstResume) {
            firstResume = false;
            sendPageAnalytics();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the typed quantity so bindPrepareData(false) can restore it on the next resume; an
        // empty field saves 1, and unparsable text leaves the previous value.
        String text = quantityInput.getText().toString();
        if (StringUtils.isEmpty(text)) {
            savedQuantity = 1;
        } else {
            try {
                savedQuantity = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // The last saved quantity is kept.
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the touch listener added in onContentReady; the host is assumed to be a
        // FragmentContainerAct.
        super.onDestroy();
        ((FragmentContainerAct) getActivity()).removeTouchListener(touchListener);
    }

    @Override
    protected void onContentReady(View rootView) {
        bottomBar.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        defaultAddressLayout.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        remarkInput.addTextChangedListener(new InputPatternWatcher(new ValidatingTextWatcher(remarkInput,
                "^\\d+[.]?\\d{0,2}$|^$")));
        // Re-prices the order on every edit of the quantity field. Calls to setText inside this
        // watcher fire it again, so the corrected value passes through the normal branch once
        // more.
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty field is left alone while the user types; submitOrder rejects it
                    // later.
                    if (StringUtils.isEmpty(quantityInput.getText().toString())) {
                        return;
                    }
                    int nowNumber = Integer.parseInt(quantityInput.getText().toString());
                    // Values below 1, such as 0, are reset to 1 and priced as one unit.
                    if (nowNumber < 1) {
                        //不能小于1
                        quantityInput.setText("1");
                        supportNumberText.setText("1");
                        String total = calculateTotal(1, prepareBean.getPrepareItem().getSupportAmount(),
                                prepareBean.getPrepareItem().getShippingFee());
                        setAmountText(supportAmountText, total);
                        setPriceText(supportAmountText, total);
                        setPriceText(totalAmountText, total);
                        ToastUtil.showShortToastSafe(activity, "不能再少了亲！");
                        return;
                    }
                    if (prepareBean != null) {
                        // A limit of 0 or less means the quantity is not capped.
                        if (prepareBean.getPrepareItem().getQuantityLimit() > 0) {
                            // With a limit of 5, typing 8 resets the field to 5 and prices five
                            // units.
                            if (nowNumber > prepareBean.getPrepareItem().getQuantityLimit()) {
                                //超过限购数量的计算
                                ToastUtil.showShortToastSafe(activity, getString(R.string.order_more_than));
                                quantityInput.setText("" + prepareBean.getPrepareItem().getQuantityLimit());
                                supportNumberText.setText("" + prepareBean.getPrepareItem().getQuantityLimit());
                                setAmountText(supportAmountText, calculateTotal(prepareBean.getPrepareItem().getQuantityLimit(), prepareBean.getPrepareItem().getSupportAmount(),
                                        prepareBean.getPrepareItem().getShippingFee()));
                                String total = calculateTotal(prepareBean.getPrepareItem().getQuantityLimit(), prepareBean.getPrepareItem().getSupportAmount(),
                                        prepareBean.getPrepareItem().getShippingFee());
                                setPriceText(supportAmountText, total);
                                setPriceText(totalAmountText, total);
                                return;
                            }
                            String total = calculateTotal(nowNumber, prepareBean.getPrepareItem().getSupportAmount(),
                                    prepareBean.getPrepareItem().getShippingFee());
                            supportNumberText.setText("" + nowNumber);
                            setAmountText(supportAmountText, total);
                            setPriceText(supportAmountText, total);
                            setPriceText(totalAmountText, total);
                        } else {
                            String total = calculateTotal(nowNumber, prepareBean.getPrepareItem().getSupportAmount(),
                                    prepareBean.getPrepareItem().getShippingFee());
                            supportNumberText.setText("" + nowNumber);
                            setAmountText(supportAmountText, total);
                            setPriceText(supportAmountText, total);
                            setPriceText(totalAmountText, total);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as digits beyond the int range that make parseInt fail,
                    // ends in the over-limit toast and leaves the field as typed.
                    ToastUtil.showShortToastSafe(activity, getString(R.string.order_more_than));
                }
            }
        });
        // On each press, hides the soft keyboard when the press lands outside the EditText that
        // currently has focus.
        this.touchListener = new FragmentContainerAct.TouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View v = getActivity().getCurrentFocus();
                    if (FragmentLifeOrderFormPrepare.this.isTouchOutsideEditText(v, ev)) {
                        FragmentLifeOrderFormPrepare.this.hideKeyboard();
                    }
                }
                return true;
            }
        };
        ((FragmentContainerAct) getActivity()).addTouchListener(touchListener);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            // The bottom bar and the pay button both submit the order.
            case R.id.relative_life_order_bottom:
            case R.id.tv_pay:
                submitOrder();
                break;
            case R.id.add_address_lay:
                openAddressEdit();
                break;
            case R.id.default_address_lay:
                openAddressList();
                break;
            case R.id.ifv_add_number:
                increaseQuantity();
                break;
            case R.id.ifv_mins_number:
                decreaseQuantity();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_life_order_prepare;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // A prepare response is bound with clearResult true, so the quantity from the response
        // replaces what is in the field.
        if (parser instanceof ParserLifeOrderPrepare) {
            prepareBean = ((ParserLifeOrderPrepare) parser).bean;
            bindPrepareData(true);
        } else if (parser instanceof ParserlifeOrderCreate) {
            WeixinPayBaseBean bean = ((ParserlifeOrderCreate) parser).bean;
            // The pending order number stored on the application is cleared before the payment
            // handoff.
            SalaryApplication.getInstance().setPendingOrderNo("");
            handlePayResult(bean);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // errorHandler is the RequestHelper of the latest request, since each request replaces it.
        errorHandler.showError(error);
    }

    private void requestPrepare(boolean clearResult, boolean showDialog) {
        if (showDialog) {
            // The dialog is shown before the product check, and onDataRequestSucceed and
            // onDataRequestError each dismiss it.
            DialogHelper.showLoadingDialog(activity);
        }
        loading = true;
        if (productDetail == null) {
            return;
        }
        ParserLifeOrderPrepare parser = new ParserLifeOrderPrepare(selectedRangeId,productDetail.getId());
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void submitOrder() {
        // Checks run in order: data present, an address for type 1 items, a non-empty quantity,
        // and a non-blank remark when the remark type is 2; each failure shows a toast.
        if (productDetail == null || prepareBean == null) {
            ToastUtil.showShortToastSafe(activity, "数据异常");
            return;
        }
        if (prepareBean.getPrepareItem().getType() == 1 && addressInfo == null) {
            ToastUtil.showShortToastSafe(activity,getString(R.string.order_need_address_info));
            return;
        }
        if (StringUtils.isEmpty(quantityInput.getText().toString())) {
            ToastUtil.showShortToastSafe(activity,"至少购买一件");
            return;
        }
        if (prepareBean.getPrepareItem().getQuantityLimit() > 0) {
            quantity = Integer.parseInt(quantityInput.getText().toString());
            if (quantity > prepareBean.getPrepareItem().getQuantityLimit()) {
                ToastUtil.showShortToastSafe(activity, getString(R.string.order_more_than));
            }
        }
        //remark类型为2时，不能为空
        if (2 == prepareBean.getPrepareItem().getRemarkType() &&
                StringUtils.isEmpty(remarkInput.getText().toString().trim())) {
            ToastUtil.showShortToastSafe(activity,getString(R.string.order_need_commit_info));
            return;
        }
        LifeOrderParam param = new LifeOrderParam();
        param.setProductId(productDetail.getId());
        if (addressInfo != null) {
            param.setAddressId(addressInfo.getId());
        }
        param.setItemId(selectedRangeId);
        // The quantity sent is the trimmed field text parsed as an int.
        param.setQuantity(Integer.parseInt(quantityInput.getText().toString().trim()));
        // Payment id 1 is sent with every order this screen creates.
        param.setPaymentId(1);
        // A blank remark is sent as null; otherwise the untrimmed text is sent.
        if (StringUtils.isEmpty(remarkInput.getText().toString().trim())) {
            param.setComment(null);
        } else {
            param.setComment(remarkInput.getText().toString());
        }
        DialogHelper.showLoadingDialog(activity);
        buildAnalyticsParams();
        // The create-order result comes back through onDataRequestSucceed as a
        // ParserlifeOrderCreate and goes on to handlePayResult.
        ParserlifeOrderCreate parser = new ParserlifeOrderCreate(param);
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * 提交订单的埋点数据
     */
    private void buildAnalyticsParams() {
        HashMap<String, Object> data = new HashMap<>();
        if (productDetail != null) {
            data.put("商品名称", productDetail.getName());
        }
        if (rangeBean != null) {
            data.put("回报名称", rangeBean.getName());
            data.put("回报类型", rangeBean.getTypeTip());
        }
    }

    private void sendPageAnalytics() {
        AnalyticsLifeParam param = new AnalyticsLifeParam();
        param.setPageName("order");
        // The title is the product name followed by a fixed suffix when a name exists, or the
        // fixed title alone; the product id is set whenever productDetail exists.
        if (productDetail != null && productDetail.getName() != null) {
            param.setTitle(productDetail.getName() + "下单页面");
            param.setProductId(productDetail.getId() + "");
        } else {
            param.setTitle("下单页面");
            if (productDetail != null) {
                param.setProductId(productDetail.getId() + "");
            }
        }
        ParserLifeAnalytics parser = new ParserLifeAnalytics(param);
        // The analytics request is made with a null listener and replaces errorHandler like the
        // other requests.
        errorHandler = new RequestHelper(activity, parser, null);
        errorHandler.request();
    }

    private void initViews(View rootView) {
        orderPrepareLayout = (RelativeLayout) rootView.findViewById(R.id.order_prepare_lay);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.relative_life_order_bottom);
        payButton = (TextView) rootView.findViewById(R.id.tv_pay);
        // addAddressButtonLayout and addAddressLayout are looked up by the same id, so both fields
        // point at one view, and the type-2 hiding in bindPrepareData and the toggles in
        // refreshAddress act on the same layout.
        addAddressButtonLayout = (LinearLayout) rootView.findViewById(R.id.add_address_lay);
        addAddressLayout = (LinearLayout) rootView.findViewById(R.id.add_address_lay);
        defaultAddressLayout = (LinearLayout) rootView.findViewById(R.id.default_address_lay);
        addressNameText = (TextView) rootView.findViewById(R.id.address_name);
        addressTelText = (TextView) rootView.findViewById(R.id.address_tel);
        addressContentText = (TextView) rootView.findViewById(R.id.address_content);
        remarkInput = (EditText) rootView.findViewById(R.id.et_remark);
        productNameText = (TextView) rootView.findViewById(R.id.life_product_name_tv);
        supportAmountLabel = (TextView) rootView.findViewById(R.id.support_amount_tv);
        shippingTitleText = (TextView) rootView.findViewById(R.id.shipping_title);
        shippingTipText = (TextView) rootView.findViewById(R.id.shipping_tip);
        supportedTitleText = (TextView) rootView.findViewById(R.id.tv_supportedTitle);
        supportAmountText = (TextView) rootView.findViewById(R.id.tv_supportAmount);
        supportNumberText = (TextView) rootView.findViewById(R.id.tv_support_number);
        orderTipText = (TextView) rootView.findViewById(R.id.order_tip_tv);
        minusButton = (IconFontView) rootView.findViewById(R.id.ifv_mins_number);
        addButton = (IconFontView) rootView.findViewById(R.id.ifv_add_number);
        quantityInput = (EditText) rootView.findViewById(R.id.order_number_btn);
        productImage = (ImageView) rootView.findViewById(R.id.support_product_img);
        emptyView = rootView.findViewById(R.id.list_empty);
        payButton = (TextView) rootView.findViewById(R.id.tv_pay);
        totalTitleText = (TextView) rootView.findViewById(R.id.tv_total_title);
        totalAmountText = (TextView) rootView.findViewById(R.id.tv_total_amount);
        emptyText = (TextView) rootView.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
        reloadButton = (IconFontView) rootView.findViewById(R.id.ifv_reload);
        emptyView.setVisibility(View.VISIBLE);
        remarkLayout = (LinearLayout) rootView.findViewById(R.id.linear_remark);
    }

    private void refreshLoadingState() {
        // Before the prepare response arrives, the form is hidden and the empty view shows the
        // loading text.
        if (prepareBean == null) {
            emptyView.setVisibility(View.VISIBLE);
            orderPrepareLayout.setVisibility(View.GONE);
            showEmptyState(true, false, getString(R.string.tx_data_load));
        } else {
            emptyView.setVisibility(View.GONE);
            orderPrepareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With clearResult true, the quantity comes from the response and is saved to savedQuantity.
     * With false, the quantity saved when the page was last left is restored.
     */
    private void bindPrepareData(boolean clearResult) {
        // A null response after a request shows the no-data text in place of the form.
        if (prepareBean == null) {
            emptyView.setVisibility(View.VISIBLE);
            orderPrepareLayout.setVisibility(View.GONE);
            showEmptyState(true, false, getString(R.string.tx_no_data));
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            orderPrepareLayout.setVisibility(View.VISIBLE);
        }
        LifeOrderPrepareBean.PrepareItem item = prepareBean.getPrepareItem();
        // Type 2 items hide the address section; every other type shows it and refreshes the
        // address, from the response on first bind or from the shared state on rebind.
        if (item.getType() == 2) {
            addAddressButtonLayout.setVisibility(View.GONE);
        } else {
            addAddressButtonLayout.setVisibility(View.VISIBLE);
            refreshAddress(clearResult);
        }
        // The image is loaded only when the response has one, with default_img as the placeholder
        // while it loads.
        if (item.getImg() != null) {
            Glide.with(activity)
                    .load(item.getImg())
                    .placeholder(R.mipmap.default_img)
                    .into(productImage);
        }
        totalTitleText.setText(item.getTotalTitle());
        productNameText.setText(item.getName());
        shippingTipText.setText(item.getShippingTip());
        shippingTitleText.setText(item.getShippingTitle());
        supportedTitleText.setText(item.getAmountTitle());
        // The unit price is cut to two decimals without rounding up, so "9.999" shows as "9.99".
        String unitAmount = new BigDecimal(item.getSupportAmount()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        setPriceText(supportAmountLabel, unitAmount);
        setPriceText(supportAmountText, item.getSupportAmount());
        setPriceText(totalAmountText, item.getSupportAmount());
        if (clearResult) {
            quantityInput.setText("" + item.getQuantity());
            supportNumberText.setText(item.getQuantity() + "");
            setAmountText(supportAmountText, calculateTotal(item.getQuantity(), item.getSupportAmount(),
                    item.getShippingFee()));
            String total = calculateTotal(item.getQuantity(), item.getSupportAmount(),
                    item.getShippingFee());
            setPriceText(supportAmountText, total);
            setPriceText(totalAmountText, total);
            // The response quantity becomes the saved quantity, so a later rebind restores it
            // unless the user changes it.
            savedQuantity = item.getQuantity();
        } else {
            quantityInput.setText("" + savedQuantity);
            supportNumberText.setText(savedQuantity + "");
            setAmountText(supportAmountText, calculateTotal(savedQuantity, item.getSupportAmount(),
                    item.getShippingFee()));
            String total = calculateTotal(savedQuantity, item.getSupportAmount(),
                    item.getShippingFee());
            setPriceText(supportAmountText, total);
            setPriceText(totalAmountText, total);
        }
        // Remark type 0 hides the remark field; other types show it, and type 2 also makes it
        // required in submitOrder.
        if (item.getRemarkType() == 0) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
        }
        orderTipText.setText(prepareBean.getOrderTip());
    }

    private void showEmptyState(boolean isShow, boolean canReload, String hintText) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            orderPrepareLayout.setVisibility(View.GONE);
            // canReload shows the reload button and the no-network image; with false both keep
            // their current state.
            if (canReload) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            // An empty hint falls back to the load-failed string.
            if (StringUtils.isEmpty(hintText)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(hintText);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            orderPrepareLayout.setVisibility(View.VISIBLE);
        }
    }

    class InputPatternWatcher implements TextWatcher {
        private int startIndex;
        private int endIndex;
        private int lastLength = 0;

        public InputPatternWatcher(ValidatingTextWatcher validatingTextWatcher) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returns (unit price + shipping fee) × quantity cut to two decimals without rounding up. For
     * example, "12.345" and "3" with quantity 3 give 15.345 × 3 = 46.035, shown as "46.03".
     * Quantities below 1 show a toast but are still priced, and a price string BigDecimal cannot
     * parse throws NumberFormatException.
     */
    private String calculateTotal(int quantity, String supportAmount, String shippingFee) {
        if (quantity < 1) {
            ToastUtil.showShortToastSafe(activity,"不能再少了亲");
        }
        return new BigDecimal(supportAmount).add(new BigDecimal(shippingFee)).
                multiply(new BigDecimal(quantity)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
    }

    private void decreaseQuantity() {
        // An empty field is treated as one unit: it is set to 1, the minus button gets the tx_f2
        // color, and the total is priced for 1.
        if (StringUtils.isEmpty(quantityInput.getText().toString())) {
            quantityInput.setText("1");
            minusButton.setTextColor(getResources().getColor(R.color.tx_f2));
            setAmountText(supportAmountText, calculateTotal(1, prepareBean.getPrepareItem().getSupportAmount(),
                    prepareBean.getPrepareItem().getShippingFee()));
            String total = calculateTotal(1, prepareBean.getPrepareItem().getSupportAmount(),
                    prepareBean.getPrepareItem().getShippingFee());
            setPriceText(supportAmountText, total);
            setPriceText(totalAmountText, total);
            return;
        }
        int nowNumber = Integer.parseInt(quantityInput.getText().toString());
        // The count never goes below 1; at 1 a toast is shown and nothing changes.
        if (nowNumber <= 1) {
            ToastUtil.showShortToastSafe(activity, "不能再少了亲！");
            return;
        }
        nowNumber--;
        quantityInput.setText("" + nowNumber);
        supportNumberText.setText("" + nowNumber);
        // The minus button gets tx_f2 when the count reaches 1 and tx_4a above it.
        if (nowNumber == 1) {
            minusButton.setTextColor(getResources().getColor(R.color.tx_f2));
        } else {
            minusButton.setTextColor(getResources().getColor(R.color.tx_4a));
        }
        setAmountText(supportAmountText, calculateTotal(nowNumber, prepareBean.getPrepareItem().getSupportAmount(),
                prepareBean.getPrepareItem().getShippingFee()));
        String total = calculateTotal(nowNumber, prepareBean.getPrepareItem().getSupportAmount(),
                prepareBean.getPrepareItem().getShippingFee());
        setPriceText(supportAmountText, total);
        setPriceText(totalAmountText, total);
    }

    private void increaseQuantity() {
        // An empty field is set to 1 rather than incremented.
        if (StringUtils.isEmpty(quantityInput.getText().toString())) {
            quantityInput.setText("1");
            setAmountText(supportAmountText, calculateTotal(1, prepareBean.getPrepareItem().getSupportAmount(),
                    prepareBean.getPrepareItem().getShippingFee()));
            String total = calculateTotal(1, prepareBean.getPrepareItem().getSupportAmount(),
                    prepareBean.getPrepareItem().getShippingFee());
            setPriceText(supportAmountText, total);
            setPriceText(totalAmountText, total);
            return;
        }
        int nowNumber = Integer.parseInt(quantityInput.getText().toString());
        nowNumber++;
        // The count is 1 after the increment only when the field held 0.
        if (nowNumber == 1) {
            minusButton.setTextColor(getResources().getColor(R.color.tx_f2));
        } else {
            minusButton.setTextColor(getResources().getColor(R.color.tx_4a));
        }
        if (prepareBean == null) {
            return;
        }
        // The increment is refused at the cap: with a limit of 5 and 5 in the field, 6 is over the
        // limit, so a toast is shown and the field stays at 5.
        if (prepareBean.getPrepareItem().getQuantityLimit() > 0
                && nowNumber > prepareBean.getPrepareItem().getQuantityLimit()) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.order_more_than));
            return;
        }
        quantityInput.setText("" + nowNumber);
        supportNumberText.setText("" + nowNumber);
        setAmountText(supportAmountText, calculateTotal(nowNumber, prepareBean.getPrepareItem().getSupportAmount(),
                prepareBean.getPrepareItem().getShippingFee()));
        String total = calculateTotal(nowNumber, prepareBean.getPrepareItem().getSupportAmount(),
                prepareBean.getPrepareItem().getShippingFee());
        setPriceText(supportAmountText, total);
        setPriceText(totalAmountText, total);
    }

    /**
     * 打开地址列表页面
     */
    private void openAddressList() {
        // Saves the quantity before leaving, because the next onResume rebinds with clearResult
        // false and restores savedQuantity.
        if (StringUtils.isEmpty(quantityInput.getText().toString())) {
            savedQuantity = 1;
        } else {
            savedQuantity = Integer.parseInt(quantityInput.getText().toString());
        }
        Intent intent = new Intent(activity, AddressAct.class);
        // The style flag 1 and the address currently stored on the application go to the address
        // list, which receives that address as the preselection.
        intent.putExtra("address_style", 1);
        AddressInfo addressInfo = SalaryApplication.getInstance().getAddressInfo();
        if (addressInfo != null) {
            intent.putExtra("address_select", addressInfo);
        }
        // Before the address screen starts, the host is told through a bundle with isException set
        // to true.
        if (hostCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isException", true);
            hostCallback.handleBundle(bundle);
        }
        startActivity(intent);
    }

    /**
     * 打开编辑地址页面
     */
    private void openAddressEdit() {
        // Saves the quantity for the rebind on return, as openAddressList does.
        if (StringUtils.isEmpty(quantityInput.getText().toString())) {
            savedQuantity = 1;
        } else {
            savedQuantity = Integer.parseInt(quantityInput.getText().toString());
        }
        Intent intent = new Intent(activity, AddressEditAct.class);
        intent.putExtra("address_mode", 1);
        if (hostCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isException", true);
            hostCallback.handleBundle(bundle);
        }
        startActivity(intent);
    }

    private void handlePayResult(WeixinPayBaseBean bean) {
        // Nothing happens for a missing response or a negative cancel time.
        if (bean == null || bean.getCancelTime() < 0) {
            return;
        }
        if (weixinDialog != null) {
            weixinDialog.cancel();
        }
        String appId = bean.getAppid();
        // An empty app id from the response is replaced by a constant id before it is stored on
        // the application.
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_WECHAT_APP_ID";
        }
        SalaryApplication.getInstance().setWxAppId(appId);
        // Registers again so wxApi uses the app id just stored on the application.
        registerWxApi();
        // When WeChat is not installed, a hint dialog is shown whose button cancels it, and the
        // order detail screen is not opened.
        if (!WxPayHelper.isWxInstalled(wxApi, appId)) {
            weixinDialog = DialogHelper.showHintDialog(activity, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weixinDialog != null) {
                        weixinDialog.cancel();
                    }
                }
            });
            return;
        }
        Intent intent = null;
        if (bean.getStyleType() == 1) {
            intent = new Intent(activity, MyLifeOrderDetailAct.class);
        } else if (bean.getStyleType() == 4) {
            intent = new Intent(activity, MyLifeCardOrderDetailAct.class);
        }

        // The item type from the prepare response decides the target screen and overwrites the
        // bean's styleType: type 2 gives the card order detail with style 4, and any other type
        // gives the order detail with style 1.
        if (prepareBean.getPrepareItem().getType() == 2) {
            //卡券
            bean.setStyleType(4);
            intent = new Intent(activity, MyLifeCardOrderDetailAct.class);
        } else {
            //实物
            bean.setStyleType(1);
            intent = new Intent(activity, MyLifeOrderDetailAct.class);
        }
        Bundle b = new Bundle();
        b.putSerializable("orderBean", bean);
        // startpay true and the order number go to the detail screen along with the serialized
        // bean.
        b.putBoolean("startpay", true);
        intent.putExtras(b);
        intent.putExtra("order_no", bean.getOrderNo());
        startActivity(intent);
        // The host activity is finished so the confirmation form does not stay behind the detail
        // screen.
        getActivity().finish();
    }

    private void registerWxApi() {
        // Uses the app id stored on the application; initView calls this first, and
        // handlePayResult calls it again after storing the id from the response.
        wxApi = WXAPIFactory.createWXAPI(activity, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    private void refreshAddress(boolean inInit) {
        // On first bind the address comes from the prepare response; an address with a null name
        // counts as none and shows the add-address prompt.
        if (inInit) {
            addressInfo = prepareBean.getAddressInfo();
            if (addressInfo == null || addressInfo.getName() == null) {
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            } else {
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameText.setText(addressInfo.getName());
                addressTelText.setText(addressInfo.getMobile());
                addressContentText.setText(addressInfo.getProvince() + addressInfo.getCity()
                        + addressInfo.getDistrict() + addressInfo.getAddress());
            }
            return;
        }
        // On rebind, a set changed flag is consumed here, so a later rebind keeps the address
        // chosen now.
        if (SalaryApplication.getInstance().isAddressChanged()) {
            SalaryApplication.getInstance().setAddressChanged(false);
            // A changed flag with no stored address means the selection was cleared, so the
            // add-address prompt is shown and the form holds no address.
            if (SalaryApplication.getInstance().getAddressInfo() != null) {
                addressInfo = SalaryApplication.getInstance().getAddressInfo();
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameText.setText(addressInfo.getName());
                addressTelText.setText(addressInfo.getMobile());
                addressContentText.setText(addressInfo.getProvince() + addressInfo.getCity()
                        + addressInfo.getDistrict() + addressInfo.getAddress());
            } else {
                addressInfo = null;
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
            return;
        }
        // With no change flagged, the address already held by the form is shown again, or the
        // add-address prompt if there is none.
        if (addressInfo != null && addressInfo.getName() != null) {
            addAddressLayout.setVisibility(View.GONE);
            defaultAddressLayout.setVisibility(View.VISIBLE);
            addressNameText.setText(addressInfo.getName());
            addressTelText.setText(addressInfo.getMobile());
            addressContentText.setText(addressInfo.getProvince() + addressInfo.getCity()
                    + addressInfo.getDistrict() + addressInfo.getAddress());
        } else {
            addAddressLayout.setVisibility(View.VISIBLE);
            defaultAddressLayout.setVisibility(View.GONE);
        }
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Only a focused EditText counts; a null focus or any other view returns false, so the
        // keyboard is left as it is.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are taken in window coordinates and compared strictly, so a touch exactly
            // on an edge counts as outside; with left 100 and width 200, x 150 is inside and x 300
            // is outside.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Bolds the integer part of a formatted amount. For example, "46.50" makes "46" bold. An
     * amount without a dot is shown unstyled.
     */
    private void setAmountText(TextView tv, String amount) {
        // If building the span fails, the plain amount text is shown.
        try {
            SpannableStringBuilder sb = new SpannableStringBuilder(amount);
            if (amount.contains(".")) {
                int i = amount.lastIndexOf(".");
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                sb.setSpan(boldSpan, 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(sb);
            return;
        } catch (Exception e) {
            tv.setText(amount);
            tv.setText(amount);
        }
    }

    private void setPriceText(TextView tv, String price) {
        // Adds the currency sign and a space, so "46.03" shows as "¥ 46.03".
        tv.setText("¥ " + price);
    }
}

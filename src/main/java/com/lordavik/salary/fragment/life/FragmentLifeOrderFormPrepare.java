/*
 * Shows the order confirmation page for a life product and turns it into a create-order request
 * followed by a WeChat payment hand-off. Product detail, selected range id and range bean come
 * from the fragment arguments; an order-prepare request fills lifeOrderPrepareBean, which drives
 * the address block, prices, shipping and the quantity stepper. Every quantity change, from the
 * minus/plus buttons or typing, recomputes the total as (unit amount + shipping fee) × quantity,
 * truncated to two decimals. Before opening an address page, the typed count is saved into
 * OrderNumber so that the onResume redraw restores it. Network results return through
 * onDataRequestSucceed, which dispatches on the parser type.
 */
package com.lordavik.salary.fragment.life;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.l;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.FragmentContainerAct;
import com.lordavik.salary.activity.address.AddressAct;
import com.lordavik.salary.activity.address.AddressEditAct;
import com.lordavik.salary.activity.life.MyLifeCardOrderDetailAct;
import com.lordavik.salary.activity.life.MyLifeOrderDetailAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeOrderPrepareBean;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeProductRangeBean;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.fragment.BaseFragment;
import com.lordavik.salary.fragment.FragmentHost;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserLifeAnalytics;
import com.lordavik.salary.parser.life.ParserLifeOrderPrepare;
import com.lordavik.salary.parser.life.ParserlifeOrderCreate;
import com.lordavik.salary.parser.param.AnalyticsLifeParam;
import com.lordavik.salary.parser.param.LifeOrderParam;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.errors.RequestError;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.RegexInputFilter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:订单确认
 */
public class FragmentLifeOrderFormPrepare extends BaseFragment {

    /**
     * 标题布局
     */
    private LinearLayout mLeftButtonLay;//左侧图标和文字
    private IconFontView mLeftIconfView;
    private TextView mHeadContentTv; //标题

    /**
     * Inflated in onCreateView; every findViewById in bindViews searches this view, so it must be
     * set before bindViews runs.
     */
    private View mRootView;//根布局
    /**
     * Toggled as a pair with mEmptyView: one is visible while the other is gone, depending on
     * whether prepare data exists.
     */
    private RelativeLayout lifeOrderPrepareLay; //订单准备数据布局

    private TextView addressNameTv;//地址栏人名
    private TextView addressTelTv;//地址栏电话号码
    private TextView addressContentTv;//地址栏地址
    private ImageView mSupportProductImg; //产品图片

    private TextView mProductName;//产品名称
    private TextView mShippingTip;//邮费提示
    private TextView mShippingTitle;//邮费信息
    private TextView mSupportAmount;//产品价格
    private TextView tv_supportedTitle;//商品支持标题
    private TextView tv_supportAmount;//支持金额
    private TextView tv_support_number;//支持分数
    private TextView order_tip_tv;//其他信息
    private IconFontView mIfv_mins_number;//减少按钮
    private IconFontView mIfv_add_number;//添加按钮
    /**
     * Its text is the only source of the quantity at submit time; the watcher added in initView
     * clamps it to the range 1..limit.
     */
    private EditText mOrder_number_btn;//支持个数编辑

    /**
     * 空白信息布局
     */
    private View mEmptyView; //空白信息布局
    private TextView emptyText; //空白信息提示
    private ImageView emptyImage; //空白信息图片
    /**
     * Shown only when showEmptyState is called with isNet true.
     */
    private IconFontView reloadIcon; //加载图标

    /**
     * 下单布局
     */
    private RelativeLayout relative_life_order_bottom; //底部布局
    private TextView tv_pay; //支付按钮
    private TextView tv_total_title; //订单总价标题
    private TextView tv_total_amount; //订单总价

    /**
     * 意见和建议内容
     */
    private EditText et_remark; //意见和建议内容
    /**
     * 控制意见和建议的布局是否隐藏
     */
    private LinearLayout linear_remark;

    /**
     * 页面数据
     */
    private ArrayList<LifeProductBean> mLifeProductBeans = new ArrayList<LifeProductBean>();
    /**
     * Recreated by register2wx each time, using the WeChat app id currently stored in
     * SalaryApplication.
     */
    private IWXAPI msgApi; //微信消息
    /**
     * Assigned in onAttach by casting the host activity, so the host must implement FragmentHost
     * or the cast throws.
     */
    private FragmentHost mHolder;    // 主activity回调，用于进入子页面处理

    /**
     * Read from the arguments. Its id goes into both the prepare request and the create request;
     * while it is null, no prepare request is sent.
     */
    private LifeProductDetailBean mProDetailBean;
    /**
     * Range id from the arguments; it is passed to the prepare parser and sent as the item id when
     * the order is created.
     */
    private long mSelectRange;
    private LifeProductRangeBean mRangeBean;
    /**
     * Set to true in onCreateView, so the page-view report fires on the first onResume after each
     * view creation.
     */
    private boolean isFirstResume;
    /**
     * Null until a prepare response arrives; onResume re-requests while it is null and only
     * redraws once it is set.
     */
    private LifeOrderPrepareBean lifeOrderPrepareBean;
    /**
     * The address sent with the order. updateAddress fills it from the server default or from the
     * application-level address chosen on an address page.
     */
    private AddressInfo selectAddressInfo;
    /**
     * Registered on the host activity in initView and removed in onDestroy, so the host stops
     * calling it once the fragment is gone.
     */
    private FragmentContainerAct.TouchEventListener touchListener;//点击隐藏键盘

    /**
     * 标识是否已经进行数据请求
     */
    private boolean isDataLoaded;
    //保存该订单的个数
    private int OrderNumber;
    //发送订单的个数
    private int sendNumber;
    private long currentTime;

    /**
     * Cancelled before each new payment check and by its own button, so at most one of these
     * dialogs stays open through this field.
     */
    private Dialog openDialog;//检查微信是否安装的对话框

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_life_order_prepare, container, false);
        // getArguments() must be non-null here; the three keys hold the product detail, the
        // selected range id and the range bean.
        mProDetailBean = (LifeProductDetailBean) getArguments().getSerializable("mLifeProductDetailBean");
        mSelectRange = getArguments().getLong("selectedRange");
        mRangeBean = (LifeProductRangeBean) getArguments().getSerializable("mRangeBean");
        isFirstResume = true;
        // bindViews must run before updateLoadingState and initView, because both use the view
        // fields it assigns.
        bindViews();
        // While no prepare data exists, this shows the empty view with the loading text until the
        // response arrives.
        updateLoadingState();// 界面初始化之后，初始化页面状态
        // Uses whatever app id SalaryApplication holds at this point; weixinPayResult registers
        // again once the server supplies one.
        register2wx();
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement FragmentHost makes this cast throw ClassCastException.
        mHolder = (FragmentHost) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first display and any earlier failed request. Later resumes, such as
        // returning from an address page, redraw with isConfirm false, which picks up the chosen
        // address and restores OrderNumber.
        if (lifeOrderPrepareBean == null) {
            requestOrderPrepareData(true, true);
        } else {
            showLifeOrderPrepareData(false);
        }
        if (isFirstResume) {
            isFirstResume = false;
            // Runs after the prepare request has started, so on the first resume
            // requestErrorHandler ends up holding the analytics request.
            reportPageView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the typed count so the redraw in onResume restores it. An empty field, or text
        // that is not an int, keeps the previous count.
        if (mOrder_number_btn != null && !StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
            try {
                OrderNumber = Integer.parseInt(mOrder_number_btn.getText().toString());
            } catch (NumberFormatException e) {
                // keep the previous count
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((FragmentContainerAct) getActivity()).removeTouchListener(touchListener);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView(View view) {
        mLeftIconfView.setOnClickListener(this);
        // Both the header layout and its icon go to the same back case in onViewClick.
        mLeftButtonLay.setOnClickListener(this);
        relative_life_order_bottom.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        // addAddressLayout shares the add_address_lay id with addressLayout (see bindViews), so
        // both fields act on one view.
        addAddressLayout.setOnClickListener(this);
        defaultAddressLayout.setOnClickListener(this);
        mIfv_mins_number.setOnClickListener(this);
        mIfv_add_number.setOnClickListener(this);

        // 设置输入的正则表达式
        et_remark.addTextChangedListener(new RegexInputWatcher(new RegexInputFilter(et_remark, "^\\d+[.]?\\d{0,2}$|^$")));
        // Every edit is reparsed. Values below 1 become 1 and values above a positive limit become
        // the limit, then all totals are redrawn. A setText inside this watcher re-enters
        // afterTextChanged with the clamped value, which then takes the normal branch. Example:
        // with limit 5, typing 8 shows a toast, sets the text to "5", and the re-entry computes
        // the amount for 5.
        mOrder_number_btn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text is left alone so the user can clear the field while typing;
                    // submit rejects it.
                    if (!StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
                        int newNumber = Integer.parseInt(mOrder_number_btn.getText().toString());
                        // Typing "0" lands here. This branch reads lifeOrderPrepareBean without
                        // the null check used by the branch below; any exception falls through to
                        // the catch.
                        if (newNumber < 1) {
                            //当输入不合法时，金额显示为一个
                            mOrder_number_btn.setText("1");
                            tv_support_number.setText("1");
                            String total = calculatedAmount(1, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
                            // setYuanText on the same view then replaces this bold text, so the
                            // view ends up showing the plain "¥ "-prefixed amount.
                            setAmountText(tv_supportAmount, total);
                            setYuanText(tv_supportAmount, total);
                            setYuanText(tv_total_amount, total);
                            ToastUtil.show(activity, "不能再少了亲！");
                        } else if (lifeOrderPrepareBean != null) {
                            // A limit of 0 or less means the quantity is uncapped.
                            if (lifeOrderPrepareBean.getPrepareItem().getQuantityLimit() > 0) {
                                if (newNumber > lifeOrderPrepareBean.getPrepareItem().getQuantityLimit()) {
                                    ToastUtil.show(activity, getString(R.string.order_more_than));
                                    mOrder_number_btn.setText(lifeOrderPrepareBean.getPrepareItem().getQuantityLimit() + "");
                                    tv_support_number.setText(lifeOrderPrepareBean.getPrepareItem().getQuantityLimit() + "");
                                    setAmountText(tv_supportAmount, calculatedAmount(lifeOrderPrepareBean.getPrepareItem().getQuantityLimit(), lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee()));
                                    String amountTotal = calculatedAmount(lifeOrderPrepareBean.getPrepareItem().getQuantityLimit(), lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
                                    setYuanText(tv_supportAmount, amountTotal);
                                    setYuanText(tv_total_amount, amountTotal);
                                } else {
                                    String amount = calculatedAmount(newNumber, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
                                    tv_support_number.setText(newNumber + "");
                                    setAmountText(tv_supportAmount, amount);
                                    setYuanText(tv_supportAmount, amount);
                                    setYuanText(tv_total_amount, amount);
                                }
                            } else {
                                String amount = calculatedAmount(newNumber, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
                                tv_support_number.setText(newNumber + "");
                                setAmountText(tv_supportAmount, amount);
                                setYuanText(tv_supportAmount, amount);
                                setYuanText(tv_total_amount, amount);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached, for example, when the digits exceed the int range, such as
                    // "99999999999", which makes parseInt throw; the over-limit message is reused.
                    ToastUtil.show(activity, getString(R.string.order_more_than));
                }
            }
        });
        touchListener = new FragmentContainerAct.TouchEventListener() {
            @Override
            public boolean handleTouch(MotionEvent event) {
                // Only the initial press is checked, so a drag that starts inside the field does
                // not hide the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View v = getActivity().getCurrentFocus();
                    if (isTouchOutsideEditText(v, event)) {
                        hideKeyboard();
                    }
                }
                // Returns true for every event, whether or not the keyboard was hidden.
                return true;
            }
        };
        ((FragmentContainerAct) getActivity()).addTouchListener(touchListener);
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay://返回
            case R.id.ifv_left://返回
                // Clears the application-wide address before leaving, so the next order page does
                // not start with this page's selection.
                SalaryApplication.getInstance().setAddress(null);
                popFragment();
                break;
            case R.id.tv_pay:
            case R.id.relative_life_order_bottom: //提交订单
                // Validates and, if everything passes, submits the create-order request.
                isClickAllowed();
                break;

            case R.id.add_address_lay://添加地址界面
                openAddressManager();
                break;
            case R.id.default_address_lay://地址选择界面
                openOddressChange();

                break;
            case R.id.ifv_mins_number://减少购买数量
                 /*--修改减少数量--*/
                mixNumber();
                break;
            case R.id.ifv_add_number://增加购买数量
                addNumber();
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Runs for both request types, since the prepare request and the create request each show
        // the loading dialog.
        DialogUtil.dismissLoading();
        if (parser instanceof ParserLifeOrderPrepare) {
            // Rendering with isConfirm true lets the server quantity and default address seed the
            // page.
            lifeOrderPrepareBean = ((ParserLifeOrderPrepare) parser).bean;
            showLifeOrderPrepareData(true);
        } else if (parser instanceof ParserlifeOrderCreate) { //订单创建
            WeixinPayBaseBean bean = ((ParserlifeOrderCreate) parser).bean;
            // The application-level token is set to an empty string before the payment result is
            // handled.
            SalaryApplication.getInstance().setToken("");
            weixinPayResult(bean);
        }
    }

    /**
     * 处理请求错误
     */
    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        // requestErrorHandler holds the most recently started DataRequest, whichever of prepare,
        // create or analytics that was.
        requestErrorHandler.handleError(error);
    }

    /**
     * 访问网络获取订单准备对象
     *
     * @param needRequest 是否显示加载框
     */
    private void requestOrderPrepareData(boolean showErrorLayout, boolean needRequest) {
        // needRequest only decides whether the loading dialog is shown; the request below is sent
        // either way when product detail exists.
        if (needRequest) {
            DialogUtil.showLoading(activity);
        }
        this.isDataLoaded = true;
        // Without product detail, no request is made and the page keeps its empty-state view.
        if (mProDetailBean != null) {
            ParserLifeOrderPrepare parserOrderPrepare = new ParserLifeOrderPrepare(mSelectRange, mProDetailBean.getId());
            requestErrorHandler = new DataRequest(activity, parserOrderPrepare, this);
            requestErrorHandler.execute();
        }
    }


    private void isClickAllowed() {
        // Both beans are needed: the product id comes from mProDetailBean and every rule below
        // reads the prepare item.
        if (mProDetailBean == null || lifeOrderPrepareBean == null) {
            ToastUtil.show(activity, "数据异常");
            return;
        }

        /***判断当前是否需要填写地址信息***/
        if (lifeOrderPrepareBean.getPrepareItem().getType() == 1) {//1为有实体商品
            if (selectAddressInfo == null) {//需要填写地址信息
                ToastUtil.show(activity, getString(R.string.order_need_address_info));
                return;
            }
        }
        /***判断是否需要输入支持分数***/
        if (StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
            ToastUtil.show(activity, "至少购买一件");
            return;
        }

        int quantity;
        try {
            // The quantity is trimmed here but not in the watcher. Digits beyond the int range end
            // here with the over-limit toast.
            quantity = Integer.parseInt(mOrder_number_btn.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.show(activity, getString(R.string.order_more_than));
            return;
        }
        if (lifeOrderPrepareBean.getPrepareItem().getQuantityLimit() > 0) {//是否限制支持分数
            // sendNumber is assigned only when the item has a positive quantity limit.
            sendNumber = quantity;
            if (sendNumber > lifeOrderPrepareBean.getPrepareItem().getQuantityLimit()) {
                ToastUtil.show(activity, getString(R.string.order_more_than));
            }
        }
        // remarkType 2 makes the remark required; 0 hides the remark box entirely (see
        // showLifeOrderPrepareData).
        if (2 == lifeOrderPrepareBean.getPrepareItem().getRemarkType()) {//是否需要输入信息
            if (StringUtil.isEmpty(et_remark.getText().toString().trim())) {
                ToastUtil.show(activity, getString(R.string.order_need_commit_info));
                return;
            }
        }
        LifeOrderParam orderParam = new LifeOrderParam();
        orderParam.setProductId(mProDetailBean.getId());
        // The address id is attached only when one is selected, which for type 2 items may never
        // happen.
        if (selectAddressInfo != null) {
            orderParam.setAddressId(selectAddressInfo.getId());
        }
        orderParam.setItemId(mSelectRange);
        // The quantity was parsed above; text that is not an int has already returned.
        orderParam.setQuantity(quantity);
        // The payment id is fixed at 1 for every order created here.
        orderParam.setPaymentId(1);
        // A blank or whitespace-only remark is sent as null; a non-blank remark is sent untrimmed.
        if (StringUtil.isEmpty(et_remark.getText().toString().trim())) {//是否输入了意见和建议
            orderParam.setComment(null);
        } else {
            orderParam.setComment(et_remark.getText().toString());
        }
        // The loading dialog is dismissed in onDataRequestSucceed or onDataRequestError, whichever
        // fires.
        DialogUtil.showLoading(activity);
        buildReportParams();
        ParserlifeOrderCreate parserOrderCreate = new ParserlifeOrderCreate(orderParam);
        // Replaces the previous handler so that an error from this create request reaches
        // onDataRequestError through it.
        requestErrorHandler = new DataRequest(activity, parserOrderCreate, this);
        requestErrorHandler.execute();
    }

    private void bindViews() {
        // Lookups only assign fields; click listeners and text watchers are attached later in
        // initView.
        mLeftButtonLay = (LinearLayout) mRootView.findViewById(R.id.head_left_lay);
        mLeftIconfView = (IconFontView) mRootView.findViewById(R.id.ifv_left);
        mHeadContentTv = (TextView) mRootView.findViewById(R.id.head_content_tv);
        //订单准备数据布局
        lifeOrderPrepareLay = (RelativeLayout) mRootView.findViewById(R.id.order_prepare_lay);

        //底部布局
        relative_life_order_bottom = (RelativeLayout) mRootView.findViewById(R.id.relative_life_order_bottom);
        tv_pay = (TextView) mRootView.findViewById(R.id.tv_pay);
        // Bound to the same id as addAddressLayout just below, so hiding addressLayout for type 2
        // items hides that same add-address row.
        addressLayout = (LinearLayout) mRootView.findViewById(R.id.add_address_lay);
        //添加地址布局
        addAddressLayout = (LinearLayout) mRootView.findViewById(R.id.add_address_lay);
        //默认收货地址布局
        defaultAddressLayout = (LinearLayout) mRootView.findViewById(R.id.default_address_lay);

        addressNameTv = (TextView) mRootView.findViewById(R.id.address_name);
        addressTelTv = (TextView) mRootView.findViewById(R.id.address_tel);
        addressContentTv = (TextView) mRootView.findViewById(R.id.address_content);
        et_remark = (EditText) mRootView.findViewById(R.id.et_remark);

        mProductName = (TextView) mRootView.findViewById(R.id.life_product_name_tv);

        /*--邮费信息--*/
        mSupportAmount = (TextView) mRootView.findViewById(R.id.support_amount_tv);
        mShippingTitle = (TextView) mRootView.findViewById(R.id.shipping_title);
        mShippingTip = (TextView) mRootView.findViewById(R.id.shipping_tip);

        /*---商品信息界面*/
        tv_supportedTitle = (TextView) mRootView.findViewById(R.id.tv_supportedTitle);
        tv_supportAmount = (TextView) mRootView.findViewById(R.id.tv_supportAmount);
        tv_support_number = (TextView) mRootView.findViewById(R.id.tv_support_number);

        /*--订单的其他信息--*/
        order_tip_tv = (TextView) mRootView.findViewById(R.id.order_tip_tv);

        /*--购买数量--*/
        mIfv_mins_number = (IconFontView) mRootView.findViewById(R.id.ifv_mins_number);
        mIfv_add_number = (IconFontView) mRootView.findViewById(R.id.ifv_add_number);
        mOrder_number_btn = (EditText) mRootView.findViewById(R.id.order_number_btn);

        mSupportProductImg = (ImageView) mRootView.findViewById(R.id.support_product_img);
        //空白信息布局
        mEmptyView = mRootView.findViewById(R.id.list_empty);
        //底部布局
        tv_pay = (TextView) mRootView.findViewById(R.id.tv_pay);
        tv_total_title = (TextView) mRootView.findViewById(R.id.tv_total_title);
        tv_total_amount = (TextView) mRootView.findViewById(R.id.tv_total_amount);

        //空白信息布局
        emptyText = (TextView) mRootView.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) mRootView.findViewById(R.id.empty_img);
        reloadIcon = (IconFontView) mRootView.findViewById(R.id.ifv_reload);

        // The empty view stays visible by default until showLifeOrderPrepareData swaps it for the
        // order layout.
        mEmptyView.setVisibility(View.VISIBLE);

        mHeadContentTv.setText(getResources().getString(R.string.order_confirm));
        linear_remark = (LinearLayout) mRootView.findViewById(R.id.linear_remark);
    }

    /**
     * 根据当前状态显示信息
     */
    private void updateLoadingState() {
        // Only the state at creation time is set here; later changes go through
        // showLifeOrderPrepareData and showEmptyState.
        if (lifeOrderPrepareBean == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            lifeOrderPrepareLay.setVisibility(View.GONE);
            showEmptyState(true, false, getString(R.string.tx_data_load));
        } else {
            mEmptyView.setVisibility(View.GONE);
            lifeOrderPrepareLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示订单准备数据
     *
     * @param isConfirm 是否使用服务器返回的数据
     */
    private void showLifeOrderPrepareData(boolean isConfirm) {
        // A response that parsed to a null bean shows the "no data" text instead of the loading
        // text.
        if (lifeOrderPrepareBean == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            lifeOrderPrepareLay.setVisibility(View.GONE);
            showEmptyState(true, false, getString(R.string.tx_no_data));
            return;
        } else {
            mEmptyView.setVisibility(View.GONE);
            lifeOrderPrepareLay.setVisibility(View.VISIBLE);
        }
        /**
         * 1、地址栏布局
         */
        LifeOrderPrepareBean.PrepareItem prepareItem = lifeOrderPrepareBean.getPrepareItem();
//        update prepare data
        if (prepareItem.getType() == 2) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            updateAddress(isConfirm);
        }
//        update support image
        if (prepareItem.getImg() != null)
            l.a(activity).a(prepareItem.getImg()).a(mSupportProductImg);
//        update total title
        tv_total_title.setText(prepareItem.getTotalTitle());
//        update product name
        mProductName.setText(prepareItem.getName());
        //更新邮费信息
        mShippingTip.setText(prepareItem.getShippingTip());
        mShippingTitle.setText(prepareItem.getShippingTitle());
//        update supportAmount title
        tv_supportedTitle.setText(prepareItem.getAmountTitle());
//        update total mount
        String bigDecimal2 = new BigDecimal(prepareItem.getSupportAmount()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        setYuanText(mSupportAmount, bigDecimal2);//产品金额价格
        // This raw one-item amount is overwritten below by the computed total for the current
        // quantity.
        setYuanText(tv_supportAmount, prepareItem.getSupportAmount());
        setYuanText(tv_total_amount, prepareItem.getSupportAmount());//默认是1件金额
        // True only right after a prepare response, when the server quantity seeds the field and
        // OrderNumber. On a plain resume the count saved when the page was left is restored
        // instead.
        if (isConfirm) {
            mOrder_number_btn.setText("" + prepareItem.getQuantity());
            tv_support_number.setText("" + prepareItem.getQuantity());
            /*--修改支持的总金额--*/
            setAmountText(tv_supportAmount, calculatedAmount(prepareItem.getQuantity(), prepareItem.getSupportAmount(), prepareItem.getShippingFee()));
            String total = calculatedAmount(prepareItem.getQuantity(), prepareItem.getSupportAmount(), prepareItem.getShippingFee());
            setYuanText(tv_supportAmount, total);
            setYuanText(tv_total_amount, total);
            // Keeps OrderNumber in step with the server quantity, so a plain resume before any
            // edit shows the same count.
            OrderNumber = prepareItem.getQuantity();
        } else {
            // Setting the field text also runs the quantity watcher, which clamps the restored
            // count and recomputes the totals.
            mOrder_number_btn.setText("" + OrderNumber);
            tv_support_number.setText("" + OrderNumber);
            /*--修改支持的总金额--*/
            setAmountText(tv_supportAmount, calculatedAmount(OrderNumber, prepareItem.getSupportAmount(), prepareItem.getShippingFee()));
            String total = calculatedAmount(OrderNumber, prepareItem.getSupportAmount(), prepareItem.getShippingFee());
            setYuanText(tv_supportAmount, total);
            setYuanText(tv_total_amount, total);
        }

        // Only 0 hides the remark box; 1, 2 or any other value shows it, and submit additionally
        // requires the text when the value is 2.
        if (prepareItem.getRemarkType() == 0) {//0为不需要意见反馈
            linear_remark.setVisibility(View.GONE);
        } else {
            linear_remark.setVisibility(View.VISIBLE);
        }
//        update header info
        order_tip_tv.setText(lifeOrderPrepareBean.getOrderTip());
    }

    /**
     * 显示或隐藏空白信息布局
     */
    private void showEmptyState(boolean isEmpty, boolean isNet, String msg) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            lifeOrderPrepareLay.setVisibility(View.GONE);
            if (isNet) {
                // The reload icon is only ever made visible here; nothing in this class hides it
                // again.
                reloadIcon.setVisibility(View.VISIBLE);
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            // Passing an empty message falls back to the generic load-failure string.
            if (StringUtil.isEmpty(msg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(msg);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
            lifeOrderPrepareLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算出最终金额
     *
     * @param quantity      不能小于1
     */
    private String calculatedAmount(int quantity, String supportAmount, String shipping_fee) {
        // Only warns; the computation still runs with the given quantity.
        if (quantity < 1) ToastUtil.show(activity, "不能再少了亲");

        // new BigDecimal(String) throws for non-numeric text and a null string also throws, so
        // both amounts must come from the server as numeric strings.
        BigDecimal bigDecimal1 = new BigDecimal(supportAmount);
        /*--计算出邮费--*/
        BigDecimal bigDecimal2 = new BigDecimal(shipping_fee);
        // Shipping is added per item before multiplying, so the fee scales with quantity: "9.9" +
        // "1.5" = 11.4, times 3 gives 34.2, and setScale returns "34.20".
        BigDecimal bigDecimal3 = bigDecimal1.add(bigDecimal2);
        BigDecimal bigDecimal4 = new BigDecimal(quantity);
        BigDecimal bigDecimal5 = bigDecimal3.multiply(bigDecimal4);
        // ROUND_DOWN truncates instead of rounding: an amount of "3.333" with zero shipping and
        // quantity 1 gives "3.33", not "3.34".
        BigDecimal bigDecimal6 = bigDecimal5.setScale(2, BigDecimal.ROUND_DOWN);
        return bigDecimal6.toPlainString();
    }

    private void mixNumber() {
        // An empty field resets to one item and greys the minus button, since nothing can go lower
        // than 1.
        if (StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
            mOrder_number_btn.setText("1");
            mIfv_mins_number.setTextColor(getResources().getColor(R.color.tx_f2));
            setAmountText(tv_supportAmount, calculatedAmount(1, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee()));
            String total = calculatedAmount(1, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
            setYuanText(tv_supportAmount, total);
            setYuanText(tv_total_amount, total);
        } else {
            int number;
            try {
                number = Integer.parseInt(mOrder_number_btn.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.show(activity, getString(R.string.order_more_than));
                return;
            }
            // At 1 or below the value stays unchanged and only a toast is shown.
            if (number <= 1) {
                ToastUtil.show(activity, "不能再少了亲！");
            } else {
                number--;
                // setText also runs the quantity watcher, which recomputes the same totals; the
                // explicit updates below give the same result.
                mOrder_number_btn.setText("" + number);
                tv_support_number.setText("" + number);
                // The minus button uses one colour at the minimum of 1 and another above it, so it
                // tracks whether a further decrease is possible.
                if (number == 1) {
                    mIfv_mins_number.setTextColor(getResources().getColor(R.color.tx_f2));
                } else {
                    mIfv_mins_number.setTextColor(getResources().getColor(R.color.tx_4a));
                }
                setAmountText(tv_supportAmount, calculatedAmount(number, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee()));
                String total = calculatedAmount(number, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
                setYuanText(tv_supportAmount, total);
                setYuanText(tv_total_amount, total);
            }
        }
    }

    private void addNumber() {
        // An empty field restarts at one item instead of incrementing from nothing.
        if (StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
            mOrder_number_btn.setText("1");
            setAmountText(tv_supportAmount, calculatedAmount(1, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee()));
            String total = calculatedAmount(1, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
            setYuanText(tv_supportAmount, total);
            setYuanText(tv_total_amount, total);
        } else {
            int number;
            try {
                number = Integer.parseInt(mOrder_number_btn.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.show(activity, getString(R.string.order_more_than));
                return;
            }
            // The new value equals 1 only when the field held "0", which the watcher normally
            // replaces with "1".
            number += 1;
            if (number == 1) {
                mIfv_mins_number.setTextColor(getResources().getColor(R.color.tx_f2));
            } else {
                mIfv_mins_number.setTextColor(getResources().getColor(R.color.tx_4a));
            }
            // Without prepare data nothing changes, because the limit and the price are both
            // unknown.
            if (lifeOrderPrepareBean != null) {
                //是否限制支持分数，不大于0时不限制
                if (lifeOrderPrepareBean.getPrepareItem().getQuantityLimit() > 0
                        && number > lifeOrderPrepareBean.getPrepareItem().getQuantityLimit()) {
                    // Above a positive limit the field keeps its current value and only the toast
                    // is shown.
                    ToastUtil.show(activity, getString(R.string.order_more_than));
                } else {
                    mOrder_number_btn.setText("" + number);
                    tv_support_number.setText("" + number);
                    setAmountText(tv_supportAmount, calculatedAmount(number, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee()));
                    String total = calculatedAmount(number, lifeOrderPrepareBean.getPrepareItem().getSupportAmount(), lifeOrderPrepareBean.getPrepareItem().getShippingFee());
                    setYuanText(tv_supportAmount, total);
                    setYuanText(tv_total_amount, total);
                }
            }
        }
    }

    /**
     * 打开收货地址界面
     */
    private void openOddressChange() {
        // Saves the count before leaving; onResume then redraws with isConfirm false and restores
        // it from OrderNumber.
        if (StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
            OrderNumber = 1;
        } else {
            try {
                OrderNumber = Integer.parseInt(mOrder_number_btn.getText().toString());
            } catch (NumberFormatException e) {
                // keep the previous count
            }
        }
        Intent intent = new Intent(activity, AddressAct.class);
        // The current application-level address is passed along, when one exists, so the address
        // page can start from it.
        intent.putExtra("address_style", 1);
        AddressInfo mAddressInfo = SalaryApplication.getInstance().getAddress();
        if (mAddressInfo != null)
            intent.putExtra("address_select", mAddressInfo);
        if (mHolder != null) {
            // The host is notified before the activity starts, so its bundle is in place when this
            // fragment pauses.
            Bundle bundle = new Bundle();//设置不杀死fragment的值必传
            bundle.putBoolean("isException", true);
            mHolder.onEnterSubPage(bundle);
        }
        startActivity(intent);
    }

    /**
     * 打开添加收货地址界面
     */
    private void openAddressManager() {
        if (StringUtil.isEmpty(mOrder_number_btn.getText().toString())) {
            OrderNumber = 1;
        } else {
            try {
                OrderNumber = Integer.parseInt(mOrder_number_btn.getText().toString());
            } catch (NumberFormatException e) {
                // keep the previous count
            }
        }
        // Opens the address editor in mode 1; the new address comes back through SalaryApplication
        // and is read by updateAddress on resume.
        Intent intent = new Intent(activity, AddressEditAct.class);
        intent.putExtra("address_mode", 1);
        if (mHolder != null) {
            Bundle bundle = new Bundle();//设置不杀死fragment的值必传
            bundle.putBoolean("isException", true);
            mHolder.onEnterSubPage(bundle);
        }
        startActivity(intent);
    }

    /**
     * 创建订单后的回调
     */
    private void weixinPayResult(WeixinPayBaseBean bean) {
        // Nothing happens for a null bean or a negative cancel time; the loading dialog has
        // already been dismissed.
        if (bean != null && bean.getCancelTime() >= 0) {
            if (openDialog != null) {
                openDialog.cancel();
            }
            String wxAppId = bean.getAppid();
            // A fixed id is used when the response carries no appid.
            if (TextUtils.isEmpty(wxAppId)) {
                wxAppId = "YOUR_WX_APP_ID";//微信的appid
            }
            // The id is stored app-wide first, so register2wx, which reads it from
            // SalaryApplication, rebuilds msgApi with this id.
            SalaryApplication.getInstance().setWxAppId(wxAppId);
            register2wx();
            // Without WeChat installed, a dialog is shown and the page stays open, so the user can
            // still go back.
            if (!WeixinUtil.isWeixinInstalled(msgApi, wxAppId)) {
                openDialog = DialogUtil.showDialog(activity, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openDialog != null) {
                            openDialog.cancel();
                        }
                    }
                });
            } else {
                Intent mIntent = null;
                if (bean.getStyleType() == 1) {
                    Intent intent1 = new Intent(activity, MyLifeOrderDetailAct.class);
                } else if (bean.getStyleType() == 4) {
                    Intent intent1 = new Intent(activity, MyLifeCardOrderDetailAct.class);
                }
                // The detail activity follows the prepare item type, not the bean's own styleType;
                // styleType is overwritten with 4 or 1 before the bean is serialised.
                if (lifeOrderPrepareBean.getPrepareItem().getType() == 2) {//1实体商品 2虚拟商品
                    bean.setStyleType(4);//虚拟商品的类型为4
                    mIntent = new Intent(activity, MyLifeCardOrderDetailAct.class);
                } else {
                    bean.setStyleType(1);
                    mIntent = new Intent(activity, MyLifeOrderDetailAct.class);
                }
                if (mIntent != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderBean", bean);
                    bundle.putBoolean("startpay", true);
                    mIntent.putExtras(bundle);
                    // The order number is sent both inside the serialised bean and as a separate
                    // extra.
                    mIntent.putExtra("order_no", bean.getOrderNo());
                    startActivity(mIntent);
                    // Finishing the host activity removes this confirmation page from the back
                    // stack once the detail page opens.
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 注册到微信
     */
    private void register2wx() {
        // Both calls read the app id from SalaryApplication, so they follow any update made by
        // weixinPayResult.
        msgApi = WXAPIFactory.createWXAPI(activity, SalaryApplication.getInstance().getWxAppId());
        msgApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    //地址信息
    private LinearLayout addressLayout;
    //去选择默认地址
    private LinearLayout addAddressLayout;
    //默认收货地址布局
    private LinearLayout defaultAddressLayout;


    /**
     * @param isConfirm 是否为订单确认操作
     */
    private void updateAddress(boolean isConfirm) {
        // There are three address sources: the server default right after a prepare response, the
        // application address when the location-ready flag is set, and otherwise the current
        // selection.
        if (isConfirm) {
            /*--设置地址为默认地址（无下单地址）--*/
            selectAddressInfo = lifeOrderPrepareBean.getAddressInfo();
            // An address with a null name counts as no address, and the add-address row is shown
            // instead.
            if (selectAddressInfo != null && selectAddressInfo.getName() != null) {
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameTv.setText(selectAddressInfo.getName());
                addressTelTv.setText(selectAddressInfo.getMobile());
                // The parts are joined with no separators, for example province, city, district
                // and street in one run of text.
                addressContentTv.setText(selectAddressInfo.getProvince() + selectAddressInfo.getCity()
                        + selectAddressInfo.getDistrict() + selectAddressInfo.getAddress());
            } else {
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
        } else if (SalaryApplication.getInstance().isLocationReady()) {
            // The flag is reset as soon as it is read, so only the first redraw after an address
            // page takes the application address.
            SalaryApplication.getInstance().setLocationReady(false);
            if (SalaryApplication.getInstance().getAddress() != null) {
                selectAddressInfo = SalaryApplication.getInstance().getAddress();
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameTv.setText(selectAddressInfo.getName());
                addressTelTv.setText(selectAddressInfo.getMobile());
                addressContentTv.setText(selectAddressInfo.getProvince() + selectAddressInfo.getCity()
                        + selectAddressInfo.getDistrict() + selectAddressInfo.getAddress());
            } else {
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
        } else {//表示已经选择了地址
            // Plain resumes with no new selection redraw whatever selectAddressInfo already holds.
            if (selectAddressInfo != null && selectAddressInfo.getName() != null) {
                addAddressLayout.setVisibility(View.GONE);
                defaultAddressLayout.setVisibility(View.VISIBLE);
                addressNameTv.setText(selectAddressInfo.getName());
                addressTelTv.setText(selectAddressInfo.getMobile());
                addressContentTv.setText(selectAddressInfo.getProvince() + selectAddressInfo.getCity()
                        + selectAddressInfo.getDistrict() + selectAddressInfo.getAddress());
            } else {//说明还未选择默认地址
                addAddressLayout.setVisibility(View.VISIBLE);
                defaultAddressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断点击位置是否在当前输入框之外
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // If the focused view is missing or is not an EditText, this returns false and the
        // keyboard stays as it is.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // Compares window coordinates with the event's X and Y. The bounds are strict, so a
            // touch exactly on an edge counts as outside.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置金额 格式为：0.00  小数点前的部分加粗
     */
    private void setAmountText(TextView mMoney, String money) {
        try {
            SpannableStringBuilder span = new SpannableStringBuilder(money);
            // Bolds everything before the last dot: "34.20" gets "34" in bold. Text without a dot
            // is set with no span.
            if (money.contains(".")) {
                int i = money.lastIndexOf(".");
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, i,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mMoney.setText(span);
        } catch (Exception e) {
            mMoney.setText(money);
            mMoney.setText(money);
        }
    }

    /**
     * 金额前加上一个  ￥
     */
    private void setYuanText(TextView textMoney, String money) {
        // Replaces any spans set earlier: "34.20" becomes "¥ 34.20".
        textMoney.setText("¥ " + money);
    }

    /**
     * 处理EditText输入
     */
    class RegexInputWatcher implements TextWatcher {
        private int editStart;
        private int beofreLength;
        private int position = 0;

        public RegexInputWatcher(RegexInputFilter mRegexInputFilter) {
        }

        /**
         * All three callbacks have empty bodies, so attaching this watcher to et_remark leaves the
         * remark text exactly as typed.
         */
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }


    /*--创建数据分析的参数--*/
    private void buildReportParams() {
        // Holds the product name and the range name and type tip, each added only when its bean is
        // non-null.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        if (mProDetailBean != null) {
            paramMap.put("商品名称", mProDetailBean.getName());
        }
        if (mRangeBean != null) {
            paramMap.put("回报名称", mRangeBean.getName());

            paramMap.put("回报类型", mRangeBean.getTypeTip());
        }
    }

    private void reportPageView() {
        AnalyticsLifeParam mLifeParam = new AnalyticsLifeParam();
        // The page name is fixed as "order"; the title includes the product name when one is
        // known.
        mLifeParam.setPageName("order");
        // With a null mProDetailBean no product id is sent.
        if (mProDetailBean != null && mProDetailBean.getName() != null) {
            mLifeParam.setTitle(mProDetailBean.getName() + "下单页面");
            mLifeParam.setProductId(mProDetailBean.getId() + "");
        } else {
            mLifeParam.setTitle("下单页面");
            if (mProDetailBean != null) {
                mLifeParam.setProductId(mProDetailBean.getId() + "");
            }
        }
        ParserLifeAnalytics parser = new ParserLifeAnalytics(mLifeParam);
        // A null callback means the analytics result never reaches this fragment, but this
        // assignment still makes the request the handle that onDataRequestError uses until the
        // next request starts.
        requestErrorHandler = new DataRequest(activity, parser, null);
        requestErrorHandler.execute();
    }
}

/*
 * Shows one physical-card order from the life section and lets the user pay for it, cancel it,
 * follow its shipping, open its product, or open and share the individual cards it produced.
 * onCreate and onNewIntent read the order number and an optional WeChat pay bean from the intent,
 * and every onResume requests the order detail. onDataRequestSucceed then branches on the parser
 * type to render the detail, handle a cancel result or start a card share. The requesting and
 * sharing flags gate overlapping requests and card taps, and the request field holds whichever
 * DataRequest was started last. Payment results arrive over EventBus in onPayResult, and a
 * countdown timer reloads the detail when the payment window runs out.
 */
package com.lordavik.salary.activity.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.g.b.j;
import com.bumptech.glide.l;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.FragmentContainerAct;
import com.lordavik.salary.activity.OrderStateAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.ExpressInfo;
import com.lordavik.salary.bean.life.LifeCardInfoBean;
import com.lordavik.salary.bean.life.LifeCardShareBean;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.event.PayResultEvent;
import com.lordavik.salary.fragment.life.FragmentLifeProductDetail;
import com.lordavik.salary.share.ShareContent;
import com.lordavik.salary.share.ShareHelper;
import com.lordavik.salary.share.ShareListener;
import com.lordavik.salary.share.SharePlatform;
import com.lordavik.salary.share.ShareType;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.errors.ServerError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.life.ParserLifeCardOrderShare;
import com.lordavik.salary.parser.life.ParserLifeMyOrderCancel;
import com.lordavik.salary.parser.life.ParserLifeMyOrderDetail;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ListViewForScrollView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.RefreshHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 生活圈订单详情-实物卡订单详情
 */
public class MyLifeCardOrderDetailAct extends BaseFragmentAct implements View.OnClickListener,
        DataRequestListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Tick period of the payment countdown, so payTv is rewritten about once per second.
     */
    private static final long COUNTDOWN_INTERVAL_MS = 1000;

    /**
     * Server error code that onDataRequestError answers with an alert whose confirm button reloads
     * the detail, instead of the default error handling.
     */
    private static final int ERROR_ORDER_CLOSED = 59007;

    /**
     * Second server error code handled the same way as ERROR_ORDER_CLOSED.
     */
    private static final int ERROR_ORDER_INVALID = 59005;

    /**
     * Set to this activity at the start of onCreate and used as the Context by the adapter, toasts
     * and dialogs.
     */
    private Activity activity;

    private TextView emptyText;

    private IconFontView reloadIcon;

    private ImageView emptyImg;

    private TextView cardOrderTitleTv;

    private TextView totalDesTv;

    private TextView totalValueTv;

    private TextView feeDesTv;

    private TextView feeValueTv;

    private TextView payDesTv;

    private TextView payValueTv;

    private TextView unoverTotalDesTv;

    private TextView unoverTotalValueTv;

    private TextView unoverFeeDesTv;

    private TextView unoverFeeValueTv;

    private TextView unoverPayDesTv;

    private TextView unoverPayValueTv;

    private TextView orderHeaderTv;

    private TextView createTimeTv;

    private TextView payTimeTv;

    /**
     * Replaced by every request this class starts, including the card share and pay-unifier
     * requests. onDataRequestError calls handleError on it, so the call goes to the most recently
     * started request.
     */
    private DataRequest request;

    /**
     * Stays null until the first successful detail response. While it is null, request errors show
     * the empty layout and payOrder only shows a toast.
     */
    private LifeMyOrderDetail orderDetail;

    /**
     * Makes requestOrderDetail and requestCancelOrder do nothing while it is true.
     * resetLoadingState clears it on every success or error callback sent to this activity.
     */
    private boolean requesting;

    private BGARefreshLayout cardRefreshLay;

    private ListViewForScrollView cardListView;

    /**
     * Order number sent by the detail and cancel requests. It comes from the "order_no" extra or
     * from a pay bean's order number, whichever was assigned last.
     */
    private String orderNo;

    private RelativeLayout defaultLay;

    private boolean autoLoad = true;

    /**
     * True while a card tap is being handled, so openCardState ignores further taps until the
     * share is issued or the request fails.
     */
    private boolean sharing = false;

    /**
     * Card list of the last rendered detail whose status is 5. It is the same list object the
     * adapter displays.
     */
    private ArrayList<LifeCardInfoBean> cardInfoList;

    /**
     * Last confirm or alert dialog opened here. launchWeixinPay cancels it before starting a
     * payment, and the dialog's own buttons cancel it through this field.
     */
    private Dialog dialog;

    private String extData;

    private LinearLayout headLeftLay;

    private TextView statusTv, statusTipTv, supportedTitleTv, supportAmountTv, briefTv;// 支持信息

    private TextView projectNameTv;// 项目名称

    private ImageView projectImg;// 项目图片

    private TextView aAmountTv;// 金额

    private TextView quantityTitleTv;// 购买数量

    private TextView deliverTipTv;// 回报发放提示

    private TextView totalTitleTv;// 总计

    private TextView totalAmountTv;// 总金额

    private TextView orderTitleTv;// 订单编号

    private TextView createTimeTitleTv;

    private TextView payTimeTitleTv;// 支付时间

    private TextView remarkPromptTv;// 提示

    private FrameLayout contentFrame;

    private RelativeLayout payContentLay;// 待付款状态

    private LinearLayout expressContentLay;// 物流信息

    private LinearLayout bottomPayLay;// 底部支付栏

    private TextView expressLastTv, expressTimeTv;// 物流状态

    private TextView payCancelTv, payTv, orderPayTv;// 倒计时，取消、支付
    private LinearLayout projectDetailLay;// 详情

    private LinearLayout emptyLay;

    /**
     * Mirrors the "startpay" extra. When it is true, payment is launched straight from the
     * intent's pay bean.
     */
    private boolean startPay;

    private Bundle extras;

    /**
     * WeChat pay parameters, from the intent's "orderBean" extra or from the pay-unifier response.
     * onPayResult needs it to be non-null to open the result page.
     */
    private WeixinPayBaseBean payBean;

    /**
     * Recreated by every registerWeixin call, so it always uses the app id stored in
     * SalaryApplication at that moment.
     */
    private IWXAPI wxApi;

    /**
     * Time in milliseconds of the last card tap that isClickAllowed2 accepted.
     */
    private long lastClickTime = 0;

    /**
     * Set in onCreate when payment starts at once, and on every onPause. Each onResume clears it
     * after using it to decide whether to schedule the gesture check.
     */
    private boolean resumePayPending = false;

    /**
     * Timer that drives the payment countdown. It is cancelled before any replacement, in
     * showOrderDetail, after a successful cancel and in onDestroy.
     */
    private CountDownTimer countDownTimer; // 倒计时器

    // 每个卡都有订单信息的listview
    class OrderCardAdapter extends BaseAdapter {

        /**
         * A single holder shared by all rows. Every getView call reassigns it before any use, so
         * it only ever refers to the row being bound.
         */
        private ViewHolder holder = null;

        // 继承BaseAdapter，封装自己的数据
        private ArrayList<LifeCardInfoBean> cards;

        /**
         * Stores the list it is given as is, so the adapter shows that same list object.
         */
        OrderCardAdapter(ArrayList<LifeCardInfoBean> cardInfoList) {
            cards = cardInfoList;
        }

        @Override
        public int getCount() {
            // The adapter is only built from a non-empty card list, so cards is never null here.
            return cards.size();
        }

        @Override
        public Object getItem(int i) {
            return cards.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, because the cards have no id of their own to
            // expose here.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and caches child views only for a new row. A recycled row reuses the holder
            // saved in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_life_order_card_info, null);

                holder = new ViewHolder();
                holder.statusTv = convertView.findViewById(R.id.order_state_tv);// 订单状态
                // 名称
                holder.nameTv = convertView.findViewById(R.id.order_name_tv);
                // 有效期
                holder.detailTv = convertView.findViewById(R.id.order_detail_tv);
                // 操作按钮
                holder.operationBtn = convertView.findViewById(R.id.order_operation_btn);
                holder.stateLay = convertView.findViewById(R.id.state_lay);
                holder.contentLay = convertView.findViewById(R.id.order_content_lay);
                // Saving the holder in the tag is what lets the else branch skip findViewById for
                // recycled rows.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final LifeCardInfoBean info = cards.get(position);
            holder.nameTv.setText(info.getNameTitle());
            holder.detailTv.setText(info.getExchangeDue());
            // A card with status 2 hides the operation area. Every other status shows it, with the
            // server-supplied button text.
            if (info.getStatus() == 2) {
                holder.stateLay.setVisibility(View.GONE);

            } else {
                holder.stateLay.setVisibility(View.VISIBLE);
                holder.operationBtn.setText(info.getButtonTip());
            }

            // Each status sets every color it shows, because a recycled row may still carry
            // another status's colors. Status 2 greys all text. Status 1 gives an outlined white
            // button with grey text. Any other status hides the status text and uses the filled
            // button with white text.
            if (info.getStatus() == 2) {
                holder.statusTv.setVisibility(View.VISIBLE);
                holder.statusTv.setText(info.getStatusTip());
                holder.statusTv.setTextColor(getResources().getColor(R.color.tx_d5));
                holder.nameTv.setTextColor(getResources().getColor(R.color.tx_d5));
                holder.detailTv.setTextColor(getResources().getColor(R.color.tx_d5));
            } else if (info.getStatus() == 1) {
                holder.statusTv.setVisibility(View.VISIBLE);
                holder.statusTv.setText(info.getStatusTip());
                holder.statusTv.setTextColor(getResources().getColor(R.color.tx_ffa6));

                holder.nameTv.setTextColor(getResources().getColor(R.color.tx_4a));
                holder.detailTv.setTextColor(getResources().getColor(R.color.tx_9b));
                holder.operationBtn.setTextColor(getResources().getColor(R.color.tx_9b));
                holder.operationBtn.setBackground(getResources().getDrawable(R.drawable.shape_rounded_rectangle_white_4dp));
                holder.operationBtn.setTextColor(getResources().getColor(R.color.tx_9b));
            } else {
                holder.statusTv.setVisibility(View.GONE);
                holder.nameTv.setTextColor(getResources().getColor(R.color.tx_4a));
                holder.detailTv.setTextColor(getResources().getColor(R.color.tx_9b));
                holder.operationBtn.setBackground(getResources()
                        .getDrawable(R.drawable.btn_gzb_select));
                holder.operationBtn.setTextColor(getResources().getColor(R.color.white));
            }

            // The row and its button both lead to openCardState, so a tap on either does the same
            // thing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCardState(info);
                }
            });

            holder.operationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCardState(info);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches one row's child views so that recycled rows skip the view lookups.
     */
    final class ViewHolder {

        TextView statusTv;// 状态

        TextView nameTv;// 名称

        TextView detailTv;// 有效期

        Button operationBtn;// 操作按钮

        LinearLayout stateLay;// 操作所在位置

        LinearLayout contentLay;
    }

    /**
     * 点击自身卡 查看详情
     * @param info
     */
    private void openCardState(final LifeCardInfoBean info) {
        // Taps are dropped within one second of the last accepted tap, and also while a previous
        // tap is still being handled.
        if (!isClickAllowed2() || sharing) {
            return;
        }
        sharing = true;

        // Status 1 opens the card state page and releases the sharing flag at once. Status 3
        // requests share data, and the flag stays set until doShare or the error callback clears
        // it. Other statuses do nothing and release the flag.
        if (info.getStatus() == 1) {
            sharing = false;
            Intent intent = new Intent(activity, LifeCardStateDetailAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mLifeCardInfo", info);// 订单信息
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (info.getStatus() == 3) {
            // WeChat is checked before the share request is sent. Without it, the flag is released
            // and the user only sees a toast.
            if (ShareHelper.isInstalled(activity, SharePlatform.WEIXIN)) {
                requestCardShare(info.getCardNo());// 请求分享信息
            } else {
                sharing = false;
                ToastUtil.show((Context) activity, getString(R.string.tx_no_wx));
            }
        } else {
            sharing = false;
        }
    }

    /**
     * Returns false when the tap comes within 1000 ms of the last accepted one, and a rejected tap
     * leaves lastClickTime unchanged. Example: after a tap accepted at 5000, a tap at 5800 (gap
     * 800) is rejected and a tap at 6001 (gap 1001) is accepted.
     */
    private boolean isClickAllowed2() {
        long thisClickTime1 = System.currentTimeMillis();
        if (thisClickTime1 - lastClickTime <= 1000) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * The reply arrives in onDataRequestSucceed under ParserLifeCardOrderShare, which hands it to
     * shareCard. A failure reaches onDataRequestError, which clears sharing.
     */
    private void requestCardShare(String cardNo) {
        sharing = true;
        DialogUtil.showLoading(this);
        ParserLifeCardOrderShare parser = new ParserLifeCardOrderShare(cardNo);
        request = new DataRequest(this, parser, this);
        request.start();
    }

    /**
     * Sharing waits for the thumbnail, so all work goes through loadShareImage, which calls
     * doShare once a thumbnail is ready.
     */
    private void shareCard(final LifeCardShareBean shareBean) {
        loadShareImage(shareBean);
    }

    /**
     * Requests the image at the share bean's imgUrl as bytes. On success the bytes go to doShare.
     * On failure the bundled salary_logo.png asset is read as the thumbnail, and if reading it
     * throws, the share goes ahead with a null thumbnail.
     */
    private void loadShareImage(final LifeCardShareBean shareBean) {
        // 缩略图加载失败时使用本地logo
        l.a(activity)
                .a(shareBean.getImgUrl())
                .j()
                .p()
                .b(new j<byte[]>(85, 85) {

                    @Override
                    public void onResourceReady(byte[] resource, com.bumptech.glide.g.a.c<? super byte[]> animation) {
                        doShare(shareBean, resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        byte[] thumbBytes = null;
                        try {
                            InputStream inputStream = getResources().getAssets().open("salary_logo.png");
                            // The buffer is sized from the stream's available() count, and the
                            // asset is then read into it.
                            thumbBytes = new byte[inputStream.available()];
                            inputStream.read(thumbBytes);
                            inputStream.close();
                        } catch (IOException ioexception) {
                            thumbBytes = null;
                        }
                        doShare(shareBean, thumbBytes);
                    }
                });
    }

    /**
     * Work is posted to the UI thread, so the view and toast calls run on the main thread
     * whichever thread called in. sharing is cleared first, so later card taps work even when
     * WeChat is missing at this point.
     */
    private void doShare(final LifeCardShareBean shareBean, final byte[] data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharing = false;
                // WeChat is checked again at share time. If it is gone, the user gets the same
                // toast as in openCardState.
                if (ShareHelper.isInstalled(activity, SharePlatform.WEIXIN)) {
                    ShareContent shareContent = new ShareContent.Builder()
                            .setDescription(shareBean.getDescription())
                            .setThumbData(data)
                            .setTitle(shareBean.getTitle())
                            .setUrl(shareBean.getLink())
                            .build();

                    // Shares the bean's title, description, link and thumbnail as a web page to
                    // WeChat. Every listener callback is empty, so no share outcome reaches the
                    // screen.
                    ShareHelper.Builder builder =
                            new ShareHelper.Builder(activity)
                                    .setContent(shareContent)
                                    .setPlatform(SharePlatform.WEIXIN)
                                    .setType(ShareType.WEB)
                                    .setListener(new ShareListener() {
                                        @Override
                                        public void onShareStart() {

                                        }

                                        @Override
                                        public void onShareError(String message) {

                                        }

                                        @Override
                                        public void onShareSucceed(String message) {

                                        }

                                        @Override
                                        public void onShareCancel(String message) {

                                        }
                                    });
                    builder.build().share(activity);
                } else {
                    ToastUtil.show((Context) activity, getString(R.string.tx_no_wx));
                }
            }
        });
    }

    /**
     * Counts down cancelTime milliseconds with one-second ticks, writing the remaining time to
     * payTv on each tick. When it reaches zero it reloads the detail. Example: a cancelTime of
     * 90000 gives about 90 updates before the reload.
     */
    private CountDownTimer getTimer(long cancelTime) {
        CountDownTimer timer = new CountDownTimer(cancelTime, COUNTDOWN_INTERVAL_MS) {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long cancelTime) {
                payTv.setText(TimeFormat.formatCountdown(cancelTime));
            }

            @Override
            public void onFinish() {
                // The reload only happens while a timer is assigned to countDownTimer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    requestOrderDetail();
                }
            }
        };
        return timer;
    }

    /**
     * Cancelling the previous timer first keeps exactly one timer writing payTv and requesting a
     * reload at zero.
     */
    private void startCountdown(long cancelTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = getTimer(cancelTime);
        countDownTimer.start();
    }

    /**
     * Does nothing while another request holds the requesting flag. Otherwise it shows the loading
     * dialog and asks for the detail of orderNo.
     */
    private void requestOrderDetail() {
        if (!requesting) {
            DialogUtil.showLoading(activity);
            requesting = true;

            // 请求详情
            ParserLifeMyOrderDetail parser = new ParserLifeMyOrderDetail(orderNo);
            request = new DataRequest(this, parser, this);
            request.start();
        }
    }

    /**
     * Goes through the same requesting gate but shows no loading dialog. The result comes back in
     * onDataRequestSucceed under ParserLifeMyOrderCancel.
     */
    private void requestCancelOrder(String orderNo) {
        if (!requesting) {
            requesting = true;

            // 取消订单
            ParserLifeMyOrderCancel parser = new ParserLifeMyOrderCancel(orderNo);
            request = new DataRequest(this, parser, this);
            request.start();
        }
    }

    /**
     * tag 释放数据
     */
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks and the reload at zero from running after the page is
        // gone. The EventBus unregister matches the register done in onCreate.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DialogUtil.dismissAlertDialog();
        DialogUtil.dismissLoading();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 实物卡立即提交 或者直接修改订单状态开启微信支付
     * 微信支付成功 关闭本页面
     * 支付失败则继续停留在本页面
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pay bean is handled before initViews, and loadOrderNoFromIntent runs last. So the
        // "order_no" extra replaces the order number taken from the bean, and orderNo is null when
        // that extra is absent.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_my_shb_card_detail);

        EventBus.getDefault().register(this);

        // The WeChat API is registered before any payment can start, using the app id currently
        // held by SalaryApplication.
        registerWeixin();

        // 获取从其他页面传过来的参数
        startPay = false;
        extras = getIntent().getExtras();
        if (extras != null) {
            payBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            if (startPay) {
                DialogUtil.showLoading(activity);
                // Setting the flag here makes the first onResume treat this start as a return from
                // payment when deciding on the gesture check.
                resumePayPending = true;
                orderNo = payBean.getOrderNo();
                launchWeixinPay(payBean);
            }
        }
        initViews();
        loadOrderNoFromIntent();
    }

    /**
     * 再次进入本页面时
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because loadOrderNoFromIntent and the extras lookup below both read
        // getIntent.
        setIntent(intent);
        LogUtil.log("onNewIntent");
        registerWeixin();
        // The "order_no" extra is read first, so a payment start below takes the order number
        // from payBean.
        loadOrderNoFromIntent();

        extras = getIntent().getExtras();
        if (extras != null) {
            payBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            if (startPay) {
                DialogUtil.showLoading(activity);
                // This path does not set resumePayPending, so the next onResume checks for a
                // gesture only if an onPause has happened in between.
                launchWeixinPay(payBean);

                orderNo = payBean.getOrderNo();
            }
        }
    }

    @Override
    protected void onResume() {
        // The detail is reloaded on every resume, including the first one after onCreate and any
        // return from WeChat.
        super.onResume();

        // The gesture check is scheduled only when a payment start or a pause came before this
        // resume and isNeedGesture2 returns true.
        if (resumePayPending && isNeedGesture2()) {
            scheduleGestureCheck();
        }
        // Cleared on every resume, so only a later onPause or payment start can set it again.
        resumePayPending = false;

        DialogUtil.dismissAlertDialog();
        // 开始拉取数据
        requestOrderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks that the user left the screen, so the next onResume is treated as a return.
        resumePayPending = true;
    }

    @Override
    public void onBackPressed() {
        // Runs the same marking as the back button in the header before finishing.
        super.onBackPressed();

        closePage();
    }

    @Override
    public void onClick(View view) {
        // Every click routed here passes the base-class isClickAllowed check first.
        if (!isClickAllowed()) {
            return;
        }

        switch (view.getId()) {
            case R.id.head_left_lay:
                closePage();
                break;
            // A tap on the empty or error layout retries loading the detail.
            case R.id.emp_lay:
                requestOrderDetail();
                break;
            case R.id.tv_pay_cancel:
                // Opens a confirm dialog for the current orderNo; the cancel request is only sent
                // from its confirm button.
                showCancelDialog(orderNo);
                break;
            case R.id.tv_order_pay:
                payOrder(); // 支付
                break;
            // Opens the logistics record page with the order's express number.
            case R.id.linear_content_express:
                Intent intent = new Intent(activity, ExpressRecordAct.class);
                intent.putExtra("express_recordno", orderDetail.getExpressNo());
                startActivity(intent);
                break;
            case R.id.linear_project_detail:
                openProductDetail();
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        resetLoadingState();
        DialogUtil.dismissLoading();

        if (parser instanceof ParserLifeMyOrderDetail) {// 获取数据详情接口
            requesting = false;
            // Always re-renders from the new response, replacing the previous detail.
            orderDetail = ((ParserLifeMyOrderDetail) parser).shbMyOrderDetail;
            showOrderDetail();
        } else if (parser instanceof ParserLifeMyOrderCancel) {// 取消订单
            requesting = false;
            // The cancel parser's response flag decides the outcome. On success the timer stops,
            // the update flag is set as in closePage, and the page finishes.
            if (((ParserLifeMyOrderCancel) parser).response) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                SalaryApplication.getInstance().setUpdateChecked(true);
                ToastUtil.show((Context) activity, "取消订单成功");
                finish();

            } else {
                ToastUtil.show((Context) activity, "取消订单失败");
            }
        } else if (parser instanceof ParserLifeCardOrderShare) {
            // 获取卡状态并分享
            LifeCardShareBean cardShareBean = ((ParserLifeCardOrderShare) parser).cardShareBean;
            shareCard(cardShareBean);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        resetLoadingState();
        sharing = false;

        // Errors of type 7 carry a server code. The two order codes get an alert that reloads on
        // confirm, and other codes go to the request's handleError. The early return skips the
        // empty-state logic below.
        if (error.type == 7) {
            ServerError se = error.getServerError();
            if (se.getCode() == ERROR_ORDER_CLOSED || se.getCode() == ERROR_ORDER_INVALID) {
                // 错误提示
                DialogUtil.showAlertDialog(activity,
                        activity.getString(R.string.app_name),
                        se.getMessage(),
                        null,
                        confirmClickListener);
            } else {
                request.handleError(error);
            }
            return;
        }

        request.handleError(error);
        // For type 3 the user gets a no_network toast. For any type, the empty layout with the
        // reload icon appears only if no detail has been loaded yet, with the no_network text for
        // type 3 and the default load-failure text otherwise.
        if (error.type == 3) {
            ToastUtil.show((Context) activity, getString(R.string.no_network));
            if (orderDetail == null) {
                showEmptyState(true, getString(R.string.no_network));
            }
        } else {
            if (orderDetail == null) {
                showEmptyState(true, null);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestOrderDetail();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more; the detail is a single page.
        return false;
    }

    /**
     * Confirm action of the server-error alert: it closes the alert and reloads the detail to show
     * the order's current state.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogUtil.dismissAlertDialog();
            requestOrderDetail();
        }
    };

    /**
     * Creates and registers the WeChat API with the app id stored in SalaryApplication.
     * launchWeixinPay calls it again after changing that id, so wxApi matches the bean being paid.
     */
    private void registerWeixin() {
        wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    private void launchWeixinPay(WeixinPayBaseBean payBean) {
        // A null bean or a negative cancel time starts nothing.
        if (payBean == null || payBean.getCancelTime() < 0) { // 支付时间
            return;
        }

        if (dialog != null) {
            dialog.cancel();
        }

        String wxAppId = payBean.getAppid();//微信appid
        // An empty appid in the bean is replaced by a fixed value before it is stored and
        // registered.
        if (TextUtils.isEmpty(wxAppId)) {
            wxAppId = "YOUR_WX_APP_ID";
        }

        SalaryApplication.getInstance().setWxAppId(wxAppId);

        registerWeixin();
        // Without WeChat an alert is shown whose button only closes it. Otherwise the bean is
        // stored in the application and the payment is sent to WeChat.
        if (!WeixinUtil.isWeixinInstalled(wxApi, wxAppId)) {// 微信未安装
            dialog = DialogUtil.showAlertDialog(this, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
        } else {
            // 存入cache
            ((SalaryApplication) getApplication()).setWeixinPayInfo(payBean);

            WeixinUtil.getInstance().pay(wxApi, payBean, "");
        }
    }

    // 支付结果页面
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResult(PayResultEvent payResultEvent) {
        LogUtil.e("lordavik", "MyLifeCardOrderDetailAct  **************微信支付结果页面***************");
        LogUtil.e("lordavik", "支付结果" + payResultEvent.getCode());

        Intent intent = null;
        // 微信支付返回码
        switch (payResultEvent.getCode()) {
            case 0:
                if (payBean != null) {
                    intent = new Intent(this, OrderStateAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderBean", payBean);
                    intent.putExtras(bundle);
                } else {
                    return;
                }
                break;

            case -2:
                requestOrderDetail();
                break;

            case -1:
                requestOrderDetail();
                break;
        }

        if (intent != null) {
            startActivity(intent);
            // Fades between this page and the result page before this one finishes.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    // 支付填写
    private void payOrder() {
        // Asks the pay-unifier service for payment parameters, converting project id and project
        // type to strings by concatenation. The result goes to this listener, not to the
        // activity's callbacks, so requesting is not touched and errors are ignored.
        if (orderDetail == null) {
            ToastUtil.show((Context) activity, "重新获取订单详情");
        } else {
            ParserPayUnifier parser = new ParserPayUnifier(orderDetail.getProjectId() + "", orderDetail.getOrderNo(), orderDetail.getProjectType() + "");
            request = new DataRequest(this, parser, new DataRequestListener() {
                @Override
                public void onDataRequestSucceed(InterfaceParser parser) {
                    // orderNo is read from payBean only when a bean is present; a null bean
                    // goes to the reload branch.
                    payBean = ((ParserPayUnifier) parser).weixinPayBaseBean;
                    if (payBean != null) {
                        orderNo = payBean.getOrderNo();
                    }
                    // A missing bean or a negative cancel time reloads the detail to show the
                    // current state; otherwise WeChat payment starts.
                    if (payBean == null || payBean.getCancelTime() < 0) {
                        requestOrderDetail();
                    } else {
                        launchWeixinPay(payBean);
                    }
                }

                @Override
                public void onDataRequestError(RequestError error) {

                }
            });
            request.bindView(payTv);
            request.start();
        }
    }

    private void initViews() {
        // Looks up and caches every view and wires the refresh delegate and click handlers. It
        // must run before any request callback, because resetLoadingState calls cardRefreshLay.
        defaultLay = findViewById(R.id.default_lay);

        cardRefreshLay = findViewById(R.id.shb_card_lay);
        cardRefreshLay.setRefreshViewHolder(new RefreshHolder(this, true));
        cardRefreshLay.setDelegate(this);

        cardListView = findViewById(R.id.life_order_card_list);

        orderHeaderTv = findViewById(R.id.order_title_tv);
        createTimeTv = findViewById(R.id.order_create_time_tv);
        payTimeTv = findViewById(R.id.order_pay_time_Tv);

        totalDesTv = findViewById(R.id.order_total_des_tv);
        totalValueTv = findViewById(R.id.order_total_value_tv);
        feeDesTv = findViewById(R.id.order_fee_des_tv);
        feeValueTv = findViewById(R.id.order_fee_value_tv);
        payDesTv = findViewById(R.id.order_pay_des_tv);
        payValueTv = findViewById(R.id.order_pay_value_tv);

        unoverTotalDesTv = findViewById(R.id.unover_order_total_des_tv);
        unoverTotalValueTv = findViewById(R.id.unover_order_total_value_tv);
        unoverFeeDesTv = findViewById(R.id.unover_order_fee_des_tv);
        unoverFeeValueTv = findViewById(R.id.unover_order_fee_value_tv);
        unoverPayDesTv = findViewById(R.id.unover_order_pay_des_tv);
        unoverPayValueTv = findViewById(R.id.unover_order_pay_value_tv);

        cardOrderTitleTv = findViewById(R.id.card_order_title_tv);

        // 头部信息控件获取id
        contentFrame = findViewById(R.id.frame_content);
        payContentLay = findViewById(R.id.relative_content_pay);// 支付信息
        expressContentLay = findViewById(R.id.linear_content_express);// 物流信息
        bottomPayLay = findViewById(R.id.relative_bottom_pay);

        emptyLay = findViewById(R.id.emp_lay);
        // The empty layout starts hidden; only an unsupported order type or a failed first load
        // shows it.
        emptyLay.setVisibility(View.GONE);
        emptyText = emptyLay.findViewById(R.id.emp_text);
        emptyImg = emptyLay.findViewById(R.id.emp_img);
        reloadIcon = emptyLay.findViewById(R.id.ifv_reload);
        headLeftLay = findViewById(R.id.head_left_lay);// 头部信息
        statusTv = findViewById(R.id.tv_status);// 订单状态
        statusTipTv = findViewById(R.id.tv_statusTip);// 支付和发货的提示颜色

        // 支持信息
        supportedTitleTv = findViewById(R.id.tv_supportedTitle);
        supportAmountTv = findViewById(R.id.tv_supportAmount);
        briefTv = findViewById(R.id.order_brief_tv);

        projectNameTv = findViewById(R.id.tv_projectName);// 项目名称

        projectImg = findViewById(R.id.iv_project_img);// 项目图片

        aAmountTv = findViewById(R.id.tv_aAmount);// 项目金额

        quantityTitleTv = findViewById(R.id.tv_quantityTitle);// 购买数量

        deliverTipTv = findViewById(R.id.tv_deliverTip);// 发货状态

        totalTitleTv = findViewById(R.id.tv_totalTitle);// 总计

        totalAmountTv = findViewById(R.id.tv_totalAmount);// 总金额

        orderTitleTv = findViewById(R.id.tv_orderTitle);// 订单编号

        createTimeTitleTv = findViewById(R.id.tv_createTimeTitle);// 创建时间

        payTimeTitleTv = findViewById(R.id.tv_payTimeTitle);// 支付时间

        remarkPromptTv = findViewById(R.id.tv_remarkPromptTitle);// 提示

        expressLastTv = findViewById(R.id.tv_express_last);// 物流信息
        expressTimeTv = findViewById(R.id.tv_express_time);// 物流时间

        // 支付信息
        payCancelTv = findViewById(R.id.tv_pay_cancel);// 取消订单
        payTv = findViewById(R.id.tv_pay);// 剩余支付时间
        orderPayTv = findViewById(R.id.tv_order_pay);// 立即支付
        projectDetailLay = findViewById(R.id.linear_project_detail);// 详情

        headLeftLay.setOnClickListener(this);
        expressContentLay.setOnClickListener(this);// 查看物流
        payCancelTv.setOnClickListener(this);
        orderPayTv.setOnClickListener(this);
        projectDetailLay.setOnClickListener(this);
        emptyLay.setOnClickListener(this);
    }

    /**
     * Renders only type-2 orders; any other type just shows the empty layout. A status-5 order
     * with cards shows the card list layout, and every other case shows the default layout. The
     * countdown is cancelled up front and is only restarted for an unpaid order whose cancel time
     * is not negative.
     */
    private void showOrderDetail() {
        if (orderDetail != null) {
            // 先区别订单类型
            if (orderDetail.getType() != 2) {
                emptyLay.setVisibility(View.VISIBLE);

            } else {
                emptyLay.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (orderDetail.getStatus() == 5 && orderDetail.getCardDetailList() != null && orderDetail.getCardDetailList().size() > 0) {
                    // 状态等于5
                    // 隐藏不需要的UI
                    defaultLay.setVisibility(View.GONE);
                    cardRefreshLay.setVisibility(View.VISIBLE);

                    // 卡的信息
                    cardInfoList = orderDetail.getCardDetailList();
                    if (cardInfoList != null && cardInfoList.size() > 0) {
                        // 展示
                        cardListView.setVisibility(View.VISIBLE);
                        OrderCardAdapter adapter = new OrderCardAdapter(cardInfoList);
                        cardListView.setAdapter(adapter);
                    } else { // 此区域已经经过筛选，应该一直执行不到else中
                        cardListView.setVisibility(View.GONE);
                        cardInfoList = new ArrayList<LifeCardInfoBean>();
                    }

                    // The first occurrence of the key returned by StringUtil.findHighlight is
                    // colored orange. Example: for info "Total 3 cards" with key "3", the span
                    // covers index 6 to 7.
                    String highlightStr = orderDetail.getInfo();
                    String hilightKey = StringUtil.findHighlight(highlightStr);
                    if (StringUtil.isEmpty(hilightKey)) {
                        cardOrderTitleTv.setText(highlightStr);
                    } else {
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(highlightStr);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FB7100"));
                        int start = highlightStr.indexOf(hilightKey);
                        int end = start + hilightKey.length();
                        stringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        cardOrderTitleTv.setText(stringBuilder);
                    }

                    // Each line is the server's title text followed directly by its value.
                    orderHeaderTv.setText(orderDetail.getOrderTitle() + orderDetail.getOrderNo());
                    createTimeTv.setText(orderDetail.getCreateTimeTitle() + orderDetail.getCreateTime());
                    payTimeTv.setText(orderDetail.getPayTimeTitle() + orderDetail.getPayTime());
                    totalDesTv.setText(orderDetail.getPayableAmountTitle());
                    totalValueTv.setText(orderDetail.getPayableAmount());
                    feeDesTv.setText(orderDetail.getDeliverTipTitle());
                    feeValueTv.setText(orderDetail.getDeliverTip());
                    payDesTv.setText(orderDetail.getTotalTitle());
                    payValueTv.setText(orderDetail.getTotalAmount());

                } else {

                    // 其他状态
                    defaultLay.setVisibility(View.VISIBLE);
                    cardRefreshLay.setVisibility(View.GONE);
                    briefTv.setVisibility(View.GONE);

                    unoverTotalDesTv.setText(orderDetail.getPayableAmountTitle());
                    unoverTotalValueTv.setText(orderDetail.getPayableAmount());
                    unoverFeeDesTv.setText(orderDetail.getDeliverTipTitle());
                    unoverFeeValueTv.setText(orderDetail.getDeliverTip());
                    unoverPayDesTv.setText(orderDetail.getTotalTitle());
                    unoverPayValueTv.setText(orderDetail.getTotalAmount());
                    // 查看物流
                    if (orderDetail.getExpressInfos() != null && orderDetail.getExpressInfos().size() > 0) {// 已发货
                        contentFrame.setVisibility(View.VISIBLE);
                        payContentLay.setVisibility(View.GONE);// 支付信息
                        bottomPayLay.setVisibility(View.GONE);// 底部支付
                        expressContentLay.setVisibility(View.VISIBLE);// 查看物流

                        // Only the first express record is shown here; the full list is on
                        // ExpressRecordAct.
                        expressLastTv.setText(((ExpressInfo) orderDetail.getExpressInfos().get(0)).getInfo());
                        expressTimeTv.setText(((ExpressInfo) orderDetail.getExpressInfos().get(0)).getDate());

                        statusTipTv.setTextColor(getResources().getColor(R.color.main_color));
                    } else {

                        // Status 1 shows the pay panel and the bottom pay bar, the optional
                        // tooltip, and either a countdown or a closed toast when the cancel time
                        // is negative.
                        if (orderDetail.getStatus() == 1) {// 待支付
                            contentFrame.setVisibility(View.GONE);
                            payContentLay.setVisibility(View.VISIBLE);
                            expressContentLay.setVisibility(View.GONE);
                            bottomPayLay.setVisibility(View.VISIBLE);

                            // 金额
                            supportedTitleTv.setText(orderDetail.getSupportedTitle());
                            supportAmountTv.setText(orderDetail.getTotalAmount());

                            statusTipTv.setTextColor(getResources().getColor(R.color.main_color));
                            if (StringUtil.isEmpty(orderDetail.getTooltip())) {
                                briefTv.setVisibility(View.GONE);
                            } else {
                                briefTv.setVisibility(View.VISIBLE);
                                briefTv.setText(orderDetail.getTooltip());
                            }

                            if (orderDetail.getCancelTime() < 0) { // 过了支付时间
                                ToastUtil.show((Context) activity, "订单已过支付时间，已关闭");
                            } else {
                                startCountdown(orderDetail.getCancelTime());
                            }

                        } else {
                            contentFrame.setVisibility(View.GONE);
                            bottomPayLay.setVisibility(View.GONE);
                            statusTipTv.setTextColor(getResources().getColor(R.color.main_color));
                        }

                    }

                    // 项目信息=============================================
                    l.a(this).a(orderDetail.getImage())
                            .d(R.mipmap.default_img)
                            .a(projectImg);

                    // The remaining rows are filled for every non-card order, whatever panel was
                    // chosen above.
                    statusTv.setText("订单状态");
                    statusTipTv.setText(orderDetail.getStatusTip());
                    projectNameTv.setText(orderDetail.getItemName());
                    aAmountTv.setText(orderDetail.getSupportAmount());
                    quantityTitleTv.setText(orderDetail.getQuantityTitle());
                    deliverTipTv.setText(orderDetail.getDeliverTip());
                    totalTitleTv.setText(orderDetail.getTotalTitle());
                    setTotalAmount(orderDetail.getTotalAmount());

                    orderTitleTv.setText(orderDetail.getOrderTitle() + orderDetail.getOrderNo());
                    createTimeTitleTv.setText(orderDetail.getCreateTimeTitle() + orderDetail.getCreateTime());

                    // When a pay-time line follows, the create-time line gets a 4 dp bottom
                    // margin. Example: at density 3.0 that is 12 px.
                    if (TextUtils.isEmpty(orderDetail.getPayTime())) { // 不显示
                        payTimeTitleTv.setVisibility(View.GONE);
                    } else {
                        payTimeTitleTv.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (createTimeTitleTv.getLayoutParams());
                        layoutParams.setMargins(0, 0, 0, (int) (4 * getDensity()));
                        createTimeTitleTv.setLayoutParams(layoutParams);

                        payTimeTitleTv.setText(orderDetail.getPayTimeTitle() + orderDetail.getPayTime());
                    }

                    if (TextUtils.isEmpty(orderDetail.getRemarkPrompt())) { // 不显示
                        remarkPromptTv.setVisibility(View.GONE);
                    } else {
                        remarkPromptTv.setVisibility(View.VISIBLE);

                        // Same 4 dp margin on the create-time line, applied when a remark prompt
                        // line follows.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (createTimeTitleTv.getLayoutParams());
                        layoutParams.setMargins(0, 0, 0, (int) (4 * getDensity()));
                        createTimeTitleTv.setLayoutParams(layoutParams);
                        if (orderDetail.getRemarkPrompt() != null) {
                            // Line breaks are stripped so the prompt shows as one line after its
                            // title.
                            String prompt = orderDetail.getRemarkPrompt().replaceAll("\r|\n", "");
                            remarkPromptTv.setText(orderDetail.getRemarkPromptTitle() + prompt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shrinks the first character to 70% and bolds the characters between it and the first dot.
     * Example: "$128.50" gives a small "$", a bold "128" and ".50" unchanged. If a span cannot be
     * applied, for example on an empty string, the catch shows the plain text.
     */
    private void setTotalAmount(String totalAmount) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalAmount);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (totalAmount.contains(".")) {
                int start = totalAmount.indexOf(".");
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            totalAmountTv.setText(spannableStringBuilder);
        } catch (Exception e) {
            totalAmountTv.setText(totalAmount);
        }
    }

    /**
     * Sets the application's update flag, as a successful cancel does, then finishes the page.
     */
    private void closePage() {
        SalaryApplication.getInstance().setUpdateChecked(true);
        finish();
    }

    /**
     * Pixels per dp for this screen, used to turn the 4 dp margins into pixels.
     */
    public float getDensity() {
        return getResources().getDisplayMetrics().density;

    }

    // 查看项目详情
    private void openProductDetail() {
        // Does nothing until a detail has loaded. Otherwise it opens FragmentContainerAct, which
        // is given the product-detail fragment's class name and the order's project id.
        if (orderDetail != null) {
            Intent intent = new Intent(this, FragmentContainerAct.class);
            Bundle bundle = new Bundle();
            bundle.putLong("productId", orderDetail.getProjectId());
            intent.putExtras(bundle);
            intent.putExtra("class", FragmentLifeProductDetail.class.getName());
            startActivity(intent);
        }
    }

    private void loadOrderNoFromIntent() {
        Intent intent = getIntent();
        // Gives null when the intent has no "order_no" extra.
        orderNo = intent.getStringExtra("order_no");
    }

    /**
     * Runs on every success and error callback of this activity. It releases the request gate and
     * ends both the loading dialog and the pull-to-refresh spinner.
     */
    private void resetLoadingState() {
        requesting = false;
        DialogUtil.dismissLoading();
        cardRefreshLay.endRefreshing();
    }

    /**
     * With networkError true it shows the reload icon and the no-network image, with desc or the
     * load-failure text. With false it shows the no-data image and keeps the current text when
     * desc is empty. This class only calls it with true.
     */
    public void showEmptyState(boolean networkError, String desc) {
        emptyLay.setVisibility(View.VISIBLE);
        if (networkError) {
            reloadIcon.setVisibility(View.VISIBLE);
            emptyImg.setBackgroundResource(R.mipmap.no_net);
            if (StringUtil.isEmpty(desc)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(desc);
            }
        } else {
            reloadIcon.setVisibility(View.GONE);
            emptyImg.setBackgroundResource(R.mipmap.no_data);
            if (!StringUtil.isEmpty(desc)) {
                emptyText.setText(desc);
            }
        }
    }

    /**
     * 显示取消订单的对话框
     * @param orderNo
     */
    private void showCancelDialog(final String orderNo) {
        // Both buttons close the dialog. Only the confirm button sends the cancel request, for the
        // order number passed when the dialog was opened, and its result arrives in the cancel
        // branch of onDataRequestSucceed.
        dialog = DialogUtil.showConfirmDialog(activity, getString(R.string.tx_cancel_order), getString(R.string.tx_cancel_life_card_alert), getString(R.string.tx_return), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        }, getString(R.string.tx_cancel_order), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

                // 取消订单
                requestCancelOrder(orderNo);
            }
        });
    }

}

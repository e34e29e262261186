/*
 * Shows one order fetched by its order number and lets the user pay it, cancel it, open its
 * delivery record or product page, and share cards from it. Every server call builds a new
 * RequestHelper in requestExecutor, and the activity's two callbacks tell the replies apart by
 * parser class. isRequesting keeps detail and cancel calls from overlapping. bindOrderDetail fills
 * the screen only for type 2 orders: a card list for status 5 with cards, otherwise a default
 * layout with delivery info, a payment countdown or just the status. Payment goes out through the
 * WeChat SDK or a hidden WebView, and its result comes back as an EventBus IntHolder event;
 * onResume refetches the detail each time the screen returns.
 */
package com.lordavik.salary.module.life;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeCardInfoBean;
import com.lordavik.salary.bean.life.LifeCardShareBean;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.share.ShareChannel;
import com.lordavik.salary.share.ShareClient;
import com.lordavik.salary.share.ShareData;
import com.lordavik.salary.share.ShareListener;
import com.lordavik.salary.share.ShareType;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.life.ParserLifeCardOrderShare;
import com.lordavik.salary.parser.life.ParserLifeMyOrderCancel;
import com.lordavik.salary.parser.life.ParserLifeMyOrderDetail;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ListViewForScrollView;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.RefreshHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener, request listener and pull-to-refresh delegate, so one set of
 * callbacks handles all these sources.
 */
public class MyLifeCardOrderDetailAct extends BaseTitleAppAct  implements View.OnClickListener,DataRequestListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * The two server error codes that get a hint dialog with a retry button instead of the generic
	 * error display; see onDataRequestError.
	 */
	private static final int ERROR_CODE_ORDER_INVALID = 59007;
	private static final int ERROR_CODE_ORDER_CLOSED = 59005;
	private boolean shouldRefresh = true;
	private String orderNo;
	private WebView h5PayWebView;
	/**
	 * True from onPause until the next onResume, which then asks for a gesture check when
	 * isNeedGesture allows it.
	 */
	private boolean wasPaused;
	/**
	 * Guards requestOrderDetail and requestCancelOrder; endLoading clears it after any reply,
	 * success or error.
	 */
	private boolean isRequesting;
	/**
	 * Read from the "startpay" extra; when true, payment is launched as soon as the screen is set
	 * up or a new intent arrives.
	 */
	private boolean startPayPending;
	/**
	 * Blocks a second share tap while a share link or thumbnail is still loading; shareToWeixin
	 * and onDataRequestError clear it.
	 */
	private boolean isSharing = false;
	private IWXAPI wxApi;
	private Bundle extras;
	private Dialog dialog;
	private String extData;
	private static final long CLICK_INTERVAL_MS = 1000;
	/**
	 * Time of the last accepted card tap, compared with CLICK_INTERVAL_MS in allowClick.
	 */
	private long lastClickTime = 0;

	private LifeMyOrderDetail orderDetail;
	private TextView orderTitleValueView;
	private TextView orderCreateTimeView;
	private TextView orderPayTimeView;
	private TextView orderTotalDesView;
	private TextView orderTotalValueView;
	private TextView orderFeeDesView;
	private TextView orderFeeValueView;
	private TextView orderPayDesView;
	private TextView orderPayValueView;

	private TextView unoverTotalDesView;
	private TextView unoverTotalValueView;
	private TextView unoverFeeDesView;
	private TextView unoverFeeValueView;
	private TextView unoverPayDesView;
	private TextView unoverPayValueView;
	private RelativeLayout defaultLayout;
	private TextView cardOrderTitleView;
	private FrameLayout contentFrame;
	private RelativeLayout payContentLayout;
	private ArrayList<LifeCardInfoBean> cardDetailList;
	private LinearLayout expressContentLayout;
	private LinearLayout bottomPayLayout;
	/**
	 * At most one timer is kept; it is cancelled before it is replaced, on rebinding, on a
	 * successful cancel and in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Comes from the "orderBean" extra or from the pay unifier reply; the WebView client reads its
	 * Referer and the pay result handler forwards it.
	 */
	private WeixinPayBaseBean payBean;
	private BGARefreshLayout refreshLayout;
	private ListViewForScrollView cardListView;
	private LinearLayout emptyLayout;
	private TextView emptyTextView;
	private IconFontView reloadIconView;
	private ImageView emptyImageView;

	private TextView statusView;
	private TextView statusTipView;
	private TextView supportedTitleView;
	private TextView supportAmountView;
	private TextView briefView;
	private TextView projectNameView;
	private ImageView projectImageView;
	private TextView aAmountView;
	private TextView quantityTitleView;
	private TextView deliverTipView;
	private TextView totalTitleView;
	private TextView totalAmountView;
	private TextView orderTitleView;
	private TextView createTimeTitleView;
	private TextView payTimeTitleView;
	private TextView remarkPromptTitleView;
	private TextView expressLastView;
	private TextView expressTimeView;
	private TextView payCancelView;
	private TextView payView;
	private TextView orderPayView;
	private LinearLayout projectDetailLayout;
	/**
	 * Replaced by every new request, so showError always goes through the helper of the latest
	 * call.
	 */
	private RequestHelper requestExecutor;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which both initData and the extras read
		// below depend on.
		setIntent(intent);
		LogUtil.prepareLogFile("onNewIntent");
		initWxApi();
		// initData runs first and takes orderNo from "order_no". A payment start below then takes
		// the order number from payBean.
		initData();
		extras = getIntent().getExtras();
		if (extras != null) {
			payBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
			extData = extras.getString("extData");
			startPayPending = extras.getBoolean("startpay", false);
			if (startPayPending) {
				DialogHelper.showLoadingDialog(activity);
				launchPay(payBean);
				// Replaces orderNo so the detail request made by the onResume that follows targets
				// the order being paid.
				orderNo = payBean.getOrderNo();
			}
		}
	}

	@Override
	protected void onResume() {
		
        super.onResume();
        if(wasPaused && isNeedGesture()){
            requestGestureCheck();
        }
        wasPaused =false;
        // Removes any alert left over from before the pause, such as the missing-WeChat hint,
        // before the fresh detail request.
        DialogHelper.dismissAlertDialog();
		// The detail is reloaded on every resume, so coming back from WeChat or another screen
		// shows the current order state.
		requestOrderDetail();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick no longer writes to views and onFinish no longer fires a
		// request after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		DialogHelper.dismissAlertDialog();
    	DialogHelper.dismissLoadingDialog();
    	// Pairs with the register call in initViews.
    	EventBus.getDefault().unregister(this);
	}
	@Override
	public void onBackPressed(){
    	super.onBackPressed();
    	// exitPage also sets the application's setNeedSetJpush flag on the way out.
    	exitPage();
    }
	@Override
	public void onClick(View view) {
		// Taps are gated by the inherited isClickAllowed check before any branch runs.
		if(isClickAllowed()){
			switch (view.getId()) {
				case R.id.linear_content_express:
					Intent intent = new Intent(activity,ExpressRecordAct.class);
					// The express layout is shown only after bindOrderDetail found express info,
					// so orderDetail is set whenever this row is visible.
					intent.putExtra("express_recordno", orderDetail.getExpressNo());
					startActivity(intent);
					break;
				case R.id.tv_pay_cancel:
					// orderNo is the intent's order number, or the payment order number once a
					// payment has been started.
					showCancelDialog(orderNo);
					break;
				case R.id.tv_order_pay:
					requestPayUnifier();
					break;
				case R.id.linear_project_detail:
					openProductDetail();
					break;
				// Tapping the empty or error layout retries the detail request.
				case R.id.emp_lay:
					requestOrderDetail();
				default:
					break;
			}
		}


	}
	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		endLoading();
		DialogHelper.dismissLoadingDialog();
		// Replies are dispatched by parser type, because detail, cancel and share requests all
		// report to this one listener.
		if (parser instanceof ParserLifeMyOrderDetail) {
			isRequesting = false;
			orderDetail = ((ParserLifeMyOrderDetail) parser).shbMyOrderDetail;
			bindOrderDetail();
		}else if (parser instanceof ParserLifeMyOrderCancel) {
			isRequesting = false;
			// A true response means the cancel went through: the countdown is stopped so it cannot
			// refetch, the push flag is set and the page closes.
			if (((ParserLifeMyOrderCancel) parser).response) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}

				SalaryApplication.getInstance().setNeedSetJpush(true);
				CustomToast.showIconToastDefault(activity,R.mipmap.toast_icon_right,"取消订单成功");
				finish();
			} else {
				ToastUtil.showShortToastSafe(activity, "取消订单失败");
			}
		}else if (parser instanceof ParserLifeCardOrderShare) {
			// isSharing stays set here; it is cleared only when shareToWeixin runs after the
			// thumbnail loads or fails.
			shareCard(((ParserLifeCardOrderShare) parser).cardShareBean);
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		endLoading();
		// Any failed request, a share request included, frees the share lock so the user can tap
		// again.
		isSharing = false;
		// 服务端返回的业务错误
		if (error.errorState == 7) {
			ServerError serverError = error.getAppException();
			// For an invalid or closed order, the dialog's retry listener dismisses it and
			// requests the detail again.
			if (serverError.getCode() == ERROR_CODE_ORDER_INVALID || serverError.getCode() == ERROR_CODE_ORDER_CLOSED) {
				DialogHelper.showHintDialog(activity, activity.getString(R.string.app_name), serverError.getMessage(),
						null, retryClickListener);
			} else {
				this.requestExecutor.showError(error);

			}
		} else {
			this.requestExecutor.showError(error);

			// 无网络
			if (error.errorState == 3) {
				// The empty view appears only when nothing has loaded yet, so a failed refresh
				// leaves the old content in place.
				if (orderDetail == null) {
					showEmptyView(true, getString(R.string.no_network));
				}
			} else {
				if (orderDetail == null) {
					// With a null text, showEmptyView falls back to the error_load_fail string.
					showEmptyView(true, null);
				}
			}
		}
	}

	/**
	 * Keeps the row's child views, stored as the row's tag, so recycled rows skip the findViewById
	 * calls.
	 */
	final class CardViewHolder {
		TextView stateView;
		TextView nameView;
		TextView detailView;
		LinearLayout stateLayout;
		Button operationButton;
		LinearLayout contentLayout;
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// Pull-to-refresh reuses the normal detail request; endLoading stops the refresh animation
		// when the reply arrives.
		requestOrderDetail();
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// Returning false tells the refresh layout there is nothing more to load.
		return false;
	}
	/**
	 * 生命卡列表适配器
	 */
	class LifeCardAdapter extends BaseAdapter {
		/**
		 * One holder field is shared by all getView calls and is reassigned at the start of each
		 * call before use.
		 */
		private CardViewHolder holder = null;
		private ArrayList<LifeCardInfoBean> cardList;
		LifeCardAdapter(ArrayList<LifeCardInfoBean> details){
			this.cardList = details;
		}
		@Override
		public int getCount() {
			return cardList.size();
		}

		@Override
		public Object getItem(int position) {
			return cardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed in; otherwise the holder
			// is taken back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_life_order_card_info, null);
				holder = new CardViewHolder();
				holder.stateView = (TextView) convertView.findViewById(R.id.order_state_tv);
				holder.nameView = (TextView) convertView.findViewById(R.id.order_name_tv);
				holder.detailView = (TextView) convertView.findViewById(R.id.order_detail_tv);
				holder.operationButton = (Button) convertView.findViewById(R.id.order_operation_btn);
				holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.state_lay);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.order_content_lay);
				convertView.setTag(holder);
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}
			final LifeCardInfoBean bean = cardList.get(position);
			holder.nameView.setText(bean.getNameTitle());
			holder.detailView.setText(bean.getExchangeDue());
			// Status 2 hides the state layout and its button, but tapping the row still reaches
			// onLifeCardClick.
			if (bean.getStatus() == 2) {
				holder.stateLayout.setVisibility(View.GONE);

			}else {
				holder.stateLayout.setVisibility(View.VISIBLE);
				holder.operationButton.setText(bean.getButtonTip());
			}
			if (bean.getStatus() == 2 ) {//已兑换
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setText(bean.getStatusTip());
				holder.stateView.setTextColor(getResources().getColor(R.color.tx_d5));
				holder.nameView.setTextColor(getResources().getColor(R.color.tx_d5));
				holder.detailView.setTextColor(getResources().getColor(R.color.tx_d5));
			} else if (bean.getStatus() == 1){
				holder.stateView.setVisibility(View.VISIBLE);
				holder.stateView.setText(bean.getStatusTip());
				holder.stateView.setTextColor(getResources().getColor(R.color.tx_ffa6));
				holder.nameView.setTextColor(getResources().getColor(R.color.tx_4a));
				holder.detailView.setTextColor(getResources().getColor(R.color.tx_9b));
				holder.operationButton.setTextColor(getResources().getColor(R.color.tx_9b));
				holder.operationButton.setBackground(getResources().getDrawable(R.drawable.shape_rounded_rectangle_white_4dp));
				holder.operationButton.setTextColor(getResources().getColor(R.color.tx_9b));
			} else {
				holder.stateView.setVisibility(View.GONE);
				holder.nameView.setTextColor(getResources().getColor(R.color.tx_4a));
				holder.detailView.setTextColor(getResources().getColor(R.color.tx_9b));
				holder.operationButton.setBackground(getResources().getDrawable(R.drawable.btn_gzb_select));
				holder.operationButton.setTextColor(getResources().getColor(R.color.white));
			}
			// The row and its button both route to onLifeCardClick, which throttles taps and
			// branches on the card status.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLifeCardClick(bean);
				}
			});
			holder.operationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLifeCardClick(bean);
				}
			});
			return convertView;
		}
	}

	/**
	 * Receives the WeChat pay result posted through EventBus, delivered on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onWeixinPayResult(IntHolder event) {
		LogUtil.logError("lordavik", "MyLifeCardOrderDetailAct  "+"**************微信支付结果页面***************");
		LogUtil.logError("lordavik", "支付结果"+event.getValue());
		Intent intent=null;
		switch (event.getValue()) {
			case BaseResp.ErrCode.ERR_OK:
				// Without a pay bean nothing is opened and the page stays as it is.
				if( payBean == null ){
					return;
				}
				// On success the order state page receives the same pay bean, and this page closes
				// with a fade.
				intent = new Intent(this, OrderStateAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderBean", payBean);
				intent.putExtras(bundle);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// A user cancel or a general failure reloads the detail so the page shows the
				// order's current state.
				requestOrderDetail();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				requestOrderDetail();
				break;
			default:
				break;
		}
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}
	}

	private void requestOrderDetail() {
		// Returns at once while a detail or cancel request is running; endLoading clears the flag
		// when either reply arrives.
		if (isRequesting)
			return;
		DialogHelper.showLoadingDialog(activity);
		isRequesting = true;
		final ParserLifeMyOrderDetail parser = new ParserLifeMyOrderDetail(orderNo);
		// The activity is the listener, so the reply lands in onDataRequestSucceed or
		// onDataRequestError.
		requestExecutor = new RequestHelper(this, parser, this);
		requestExecutor.request();
	}
	private void requestCancelOrder(String orderNo) {
		// Shares the isRequesting lock with the detail request; unlike the detail request, it
		// shows no loading dialog.
		if (isRequesting)
			return;
		isRequesting = true;
		ParserLifeMyOrderCancel parser = new ParserLifeMyOrderCancel(orderNo);
		requestExecutor = new RequestHelper(this, parser, this);
		requestExecutor.request();
	}
	@Override
	protected void initViews() {
		// Registering here, before any payment is launched, makes sure the pay result event can
		// reach onWeixinPayResult.
		EventBus.getDefault().register(this);
		initWxApi();
		defaultLayout = (RelativeLayout) findViewById(R.id.default_lay);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.shb_card_lay);
		refreshLayout.setRefreshViewHolder(new RefreshHolder(this, true));
		refreshLayout.setDelegate(this);
		cardListView = (ListViewForScrollView) findViewById(R.id.life_order_card_list);
		orderTitleValueView = (TextView) findViewById(R.id.order_title_tv);
		orderCreateTimeView = (TextView) findViewById(R.id.order_create_time_tv);
		orderPayTimeView = (TextView) findViewById(R.id.order_pay_time_Tv);
		orderTotalDesView = (TextView) findViewById(R.id.order_total_des_tv);
		orderTotalValueView = (TextView) findViewById(R.id.order_total_value_tv);
		orderFeeDesView = (TextView) findViewById(R.id.order_fee_des_tv);
		orderFeeValueView = (TextView) findViewById(R.id.order_fee_value_tv);
		orderPayDesView = (TextView) findViewById(R.id.order_pay_des_tv);
		orderPayValueView = (TextView) findViewById(R.id.order_pay_value_tv);

		unoverTotalDesView = (TextView) findViewById(R.id.unover_order_total_des_tv);
		unoverTotalValueView = (TextView) findViewById(R.id.unover_order_total_value_tv);
		unoverFeeDesView = (TextView) findViewById(R.id.unover_order_fee_des_tv);
		unoverFeeValueView = (TextView) findViewById(R.id.unover_order_fee_value_tv);
		unoverPayDesView = (TextView) findViewById(R.id.unover_order_pay_des_tv);
		unoverPayValueView = (TextView) findViewById(R.id.unover_order_pay_value_tv);
		cardOrderTitleView = (TextView) findViewById(R.id.card_order_title_tv);
		contentFrame = (FrameLayout) findViewById(R.id.frame_content);
		payContentLayout = (RelativeLayout) findViewById(R.id.relative_content_pay);
		expressContentLayout = (LinearLayout) findViewById(R.id.linear_content_express);
		bottomPayLayout = (LinearLayout) findViewById(R.id.relative_bottom_pay);
		emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
		// Hidden until an error with nothing loaded, or an order whose type is not 2, shows it.
		emptyLayout.setVisibility(View.GONE);
		emptyTextView = (TextView) emptyLayout.findViewById(R.id.emp_text);
		emptyImageView = (ImageView) emptyLayout.findViewById(R.id.emp_img);
		reloadIconView = (IconFontView) emptyLayout.findViewById(R.id.ifv_reload);

		statusView = (TextView) findViewById(R.id.tv_status);
		statusTipView = (TextView) findViewById(R.id.tv_statusTip);
		supportedTitleView = (TextView) findViewById(R.id.tv_supportedTitle);
		supportAmountView = (TextView) findViewById(R.id.tv_supportAmount);
		briefView = (TextView) findViewById(R.id.order_brief_tv);
		projectNameView = (TextView) findViewById(R.id.tv_projectName);
		projectImageView = (ImageView) findViewById(R.id.iv_project_img);
		aAmountView = (TextView) findViewById(R.id.tv_aAmount);
		quantityTitleView = (TextView) findViewById(R.id.tv_quantityTitle);
		deliverTipView = (TextView) findViewById(R.id.tv_deliverTip);
		totalTitleView = (TextView) findViewById(R.id.tv_totalTitle);
		totalAmountView = (TextView) findViewById(R.id.tv_totalAmount);
		orderTitleView = (TextView) findViewById(R.id.tv_orderTitle);
		createTimeTitleView = (TextView) findViewById(R.id.tv_createTimeTitle);
		payTimeTitleView = (TextView) findViewById(R.id.tv_payTimeTitle);
		remarkPromptTitleView = (TextView) findViewById(R.id.tv_remarkPromptTitle);
		expressLastView = (TextView) findViewById(R.id.tv_express_last);
		expressTimeView = (TextView) findViewById(R.id.tv_express_time);
		payCancelView = (TextView) findViewById(R.id.tv_pay_cancel);
		payView = (TextView) findViewById(R.id.tv_pay);
		orderPayView = (TextView) findViewById(R.id.tv_order_pay);
		projectDetailLayout = (LinearLayout) findViewById(R.id.linear_project_detail);
		expressContentLayout.setOnClickListener(this);
		payCancelView.setOnClickListener(this);
		orderPayView.setOnClickListener(this);
		projectDetailLayout.setOnClickListener(this);
		emptyLayout.setOnClickListener(this);

		// The WebView has to be set up before launchPay, because H5 payment loads its page into
		// it.
		initWebView();
		startPayPending = false;
		extras = getIntent().getExtras();
		if (extras != null) {
			this.payBean = (WeixinPayBaseBean) this.extras.getSerializable("orderBean");
			this.extData = this.extras.getString("extData");
			this.startPayPending = this.extras.getBoolean("startpay", false);
			// 再次调起支付
			if (this.startPayPending) {
				DialogHelper.showLoadingDialog(this.activity);
				this.wasPaused = true; //设置暂停为true，不在此时检查手势密码
				// orderNo is set before launchPay here, while onNewIntent sets it after the call.
				this.orderNo = this.payBean.getOrderNo();
				launchPay(this.payBean);
			}
		}
	}

	private void bindOrderDetail() {
		// A null detail leaves every view as it was.
		if (orderDetail != null) {
			if (orderDetail.getType() == 2) {
				emptyLayout.setVisibility(View.GONE);
				// Any running countdown is stopped before rebinding; only the unpaid branch below
				// starts a new one.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Status 5 with a non-empty card list uses the card layout; every other type 2
				// order uses the default layout.
				if (orderDetail.getStatus() == 5 && orderDetail.getCardDetailList() != null && orderDetail.getCardDetailList().size() > 0) {
					defaultLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					cardDetailList = orderDetail.getCardDetailList();
					if (cardDetailList != null && cardDetailList.size() > 0) {
						cardListView.setVisibility(View.VISIBLE);
						LifeCardAdapter cardAdapter = new LifeCardAdapter(cardDetailList);
						cardListView.setAdapter(cardAdapter);
					}else {
						cardListView.setVisibility(View.GONE);
						cardDetailList = new ArrayList<>();
					}
					String titleStr = orderDetail.getInfo();
					// Only the first occurrence of the highlight text is coloured; for example,
					// title "共3张" with highlight "3" colours indices 1 to 2.
					String highLightStr = StringUtils.getHighlightText(titleStr);
					if (StringUtils.isEmpty(highLightStr)) {
						cardOrderTitleView.setText(titleStr);
					} else {
						SpannableStringBuilder spannableString = new SpannableStringBuilder(titleStr);
						ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FB7100"));
						int start = titleStr.indexOf(highLightStr);
						int end = start + highLightStr.length();
						spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						cardOrderTitleView.setText(spannableString);
					}
					// Each label title is joined directly to its value, for example the order
					// title followed by the order number.
					orderTitleValueView.setText(orderDetail.getOrderTitle()+ orderDetail.getOrderNo());
					orderCreateTimeView.setText(orderDetail.getCreateTimeTitle()+orderDetail.getCreateTime());
					orderPayTimeView.setText(orderDetail.getPayTimeTitle()+orderDetail.getPayTime());
					orderTotalDesView.setText(orderDetail.getPayableAmountTitle());
					orderTotalValueView.setText(orderDetail.getPayableAmount());
					orderFeeDesView.setText(orderDetail.getDeliverTipTitle());
					orderFeeValueView.setText(orderDetail.getDeliverTip());
					orderPayDesView.setText(orderDetail.getTotalTitle());
					orderPayValueView.setText(orderDetail.getTotalAmount());
				}else {
					defaultLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
					// The brief line is hidden here and shown again only in the unpaid branch when
					// a tooltip exists.
					briefView.setVisibility(View.GONE);
					unoverTotalDesView.setText(orderDetail.getPayableAmountTitle());
					unoverTotalValueView.setText(orderDetail.getPayableAmount());
					unoverFeeDesView.setText(orderDetail.getDeliverTipTitle());
					unoverFeeValueView.setText(orderDetail.getDeliverTip());
					unoverPayDesView.setText(orderDetail.getTotalTitle());
					unoverPayValueView.setText(orderDetail.getTotalAmount());
					// When express records exist, the first record's info and date are shown and
					// the payment panel and bottom bar are hidden.
					if (orderDetail.getExpressInfos() != null && orderDetail.getExpressInfos().size() > 0) {
						contentFrame.setVisibility(View.VISIBLE);
						payContentLayout.setVisibility(View.GONE);
						bottomPayLayout.setVisibility(View.GONE);
						expressContentLayout.setVisibility(View.VISIBLE);
						expressLastView.setText(orderDetail.getExpressInfos().get(0).getInfo());
						expressTimeView.setText(orderDetail.getExpressInfos().get(0).getDate());
						statusTipView.setTextColor(getResources().getColor(R.color.main_color));
					}else {
						if (orderDetail.getStatus() == 1) {//待支付
							contentFrame.setVisibility(View.GONE);
							payContentLayout.setVisibility(View.VISIBLE);
							expressContentLayout.setVisibility(View.GONE);
							bottomPayLayout.setVisibility(View.VISIBLE);
							supportedTitleView.setText(orderDetail.getSupportedTitle());
							supportAmountView.setText(orderDetail.getTotalAmount());
							statusTipView.setTextColor(getResources().getColor(R.color.main_color));
							if (StringUtils.isEmpty(orderDetail.getTooltip())) {
								briefView.setVisibility(View.GONE);
							}else {
								briefView.setVisibility(View.VISIBLE);
								briefView.setText(orderDetail.getTooltip());
							}
							// A negative cancel time only shows a toast, with no timer. Otherwise,
							// for example, 90000 ms ticks every second and then refetches the
							// detail.
							if( orderDetail.getCancelTime() < 0 ){
								ToastUtil.showShortToastSafe(activity, "订单已过支付时间，已关闭");
							}else {
								startCountDown(orderDetail.getCancelTime());
							}

						}else {
							// Other statuses hide the content frame and the bottom pay bar.
							contentFrame.setVisibility(View.GONE);
							bottomPayLayout.setVisibility(View.GONE);
							statusTipView.setTextColor(getResources().getColor(R.color.main_color));
						}
					}
					// Shows the default image until the product image loads.
					Glide.with(this).load(orderDetail.getImage()).placeholder(R.mipmap.default_img).into(projectImageView);
					statusView.setText("订单状态");
					statusTipView.setText(orderDetail.getStatusTip());
					projectNameView.setText(orderDetail.getItemName());
					aAmountView.setText(orderDetail.getSupportAmount());
					quantityTitleView.setText(orderDetail.getQuantityTitle());

					deliverTipView.setText(orderDetail.getDeliverTip());
					totalTitleView.setText(orderDetail.getTotalTitle());
					showTotalAmount(orderDetail.getTotalAmount());
					orderTitleView.setText(orderDetail.getOrderTitle()+orderDetail.getOrderNo());
					createTimeTitleView.setText(orderDetail.getCreateTimeTitle()+orderDetail.getCreateTime());
					// When a pay time exists, the create time line gets a 4 dp bottom margin; at
					// density 3.0 that is (int)(4.0 × 3.0) = 12 px.
					if (TextUtils.isEmpty(orderDetail.getPayTime())) {
						payTimeTitleView.setVisibility(View.GONE);
					}else {
						payTimeTitleView.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams createLayoutParams = (LinearLayout.LayoutParams) createTimeTitleView.getLayoutParams();
						createLayoutParams.setMargins(0, 0, 0, (int) (4.0f * getDensity()));
						createTimeTitleView.setLayoutParams(createLayoutParams);
						payTimeTitleView.setText(orderDetail.getPayTimeTitle()+orderDetail.getPayTime());
					}
					if (TextUtils.isEmpty(orderDetail.getRemarkPrompt())) {
						remarkPromptTitleView.setVisibility(View.GONE);
					}else {
						remarkPromptTitleView.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams createLayoutParams = (LinearLayout.LayoutParams) createTimeTitleView.getLayoutParams();
						createLayoutParams.setMargins(0, 0, 0, (int) (4.0f * getDensity()));
						createTimeTitleView.setLayoutParams(createLayoutParams);
						if(orderDetail.getRemarkPrompt()!=null){
							// Each CR and LF is removed on its own, so "a\r\nb" becomes "ab"
							// before the prompt title is put in front.
							String remarkPromd=orderDetail.getRemarkPrompt().replaceAll("\r|\n", "");
							remarkPromptTitleView.setText(orderDetail.getRemarkPromptTitle()+remarkPromd);
						}
					}
				}
			}else {
				// Orders whose type is not 2 show the empty layout and leave its text as it was.
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the first character to 70 % size and bolds from index 1 up to the decimal point. For
	 * example, "¥12.50" shrinks "¥", bolds "12" and leaves ".50" plain.
	 */
	private void showTotalAmount(String totalAmount) {
		try{
			SpannableStringBuilder spannableString = new SpannableStringBuilder(totalAmount);
			spannableString.setSpan(new RelativeSizeSpan(0.7f),
					0,
					1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (totalAmount.contains(".")) {
				int index = totalAmount.indexOf(".");
				spannableString.setSpan(new StyleSpan(Typeface.BOLD),
						1,
						index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			totalAmountView.setText(spannableString);
		}catch(Exception e){
			totalAmountView.setText(totalAmount);
		}
	}

	private void exitPage() {
		SalaryApplication.getInstance().setNeedSetJpush(true);
		finish();
	}
	public float getDensity(){
        return getResources().getDisplayMetrics().density;
    }
	private void openProductDetail() {
		// Does nothing until the detail has loaded, since the product id comes from it.
		if (orderDetail != null) {
			Intent intent = new Intent(this,LifeDetailAct.class);
			intent.putExtra("productId",orderDetail.getProjectId());
			startActivity(intent);
		}

	}
	
	@Override
	protected void initData() {
		// orderNo comes from the "order_no" extra and is null when that extra is missing.
		orderNo = getIntent().getStringExtra("order_no");
	}
	/**
	 * Used by the hint dialog for invalid or closed orders; it closes the dialog and reloads the
	 * detail.
	 */
	View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogHelper.dismissAlertDialog();
			requestOrderDetail();
		}
	};

	/**
	 * Called first by both activity callbacks, so any reply, share and cancel included, frees
	 * isRequesting and stops the refresh animation.
	 */
	private void endLoading() {
		isRequesting = false;
		DialogHelper.dismissLoadingDialog();
		this.refreshLayout.endRefreshing();
	}
	/**
	 * goReload true shows the reload icon and the no_net image, with text or the default
	 * error_load_fail. false shows no_data and changes the text only when one is given.
	 */
	public void showEmptyView(boolean goReload, String text){
		emptyLayout.setVisibility(View.VISIBLE);
		if(goReload){
			reloadIconView.setVisibility(View.VISIBLE);
			emptyImageView.setBackgroundResource(R.mipmap.no_net);
			if(StringUtils.isEmpty(text)){
				emptyTextView.setText(R.string.error_load_fail);
			}
			else{
				emptyTextView.setText(text);
			}
		}
		else{
			reloadIconView.setVisibility(View.GONE);
			emptyImageView.setBackgroundResource(R.mipmap.no_data);
			if(!StringUtils.isEmpty(text)){
				emptyTextView.setText(text);
			}
		}
	}
	 //显示取消订单确认对话框
	private void showCancelDialog(final String orderNo) {
		// The dialog is kept in a field so its button listeners, and launchPay, can cancel it.
		this.dialog = DialogHelper.showConfirmDialog(activity, getString(R.string.tx_cancel_order), getString(R.string.tx_cancel_life_card_alert), getString(R.string.tx_return),
				new View.OnClickListener() {
					public void onClick(View v) {
						MyLifeCardOrderDetailAct.this.dialog.cancel();
					}
				}, getString(R.string.tx_cancel_order),
				new View.OnClickListener() {
					public void onClick(View v) {
						MyLifeCardOrderDetailAct.this.dialog.cancel();
						// The confirm button closes the dialog before the cancel request, which is
						// skipped if another request is running.
						requestCancelOrder(orderNo);
					}
				});
	}

	private void startCountDown(long leftCancelTime) {
		// Cancels any earlier timer so only one countdown writes to payView.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Ticks once per second, with leftCancelTime in milliseconds as the total length.
		countDownTimer = new CountDownTimer(leftCancelTime, 1000) {
			@Override
			protected Object clone() throws CloneNotSupportedException {
				return super.clone();
			}

			@Override
			public void onTick(long leftTime) {
				payView.setText(FormatUtil.formatClock(leftTime));
			}

			@Override
			public void onFinish() {
				// When time runs out the detail is reloaded, so the page switches to the order's
				// new state.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					requestOrderDetail();
				}
			}
		};
		countDownTimer.start();
	}

	//微信api初始化
	private void initWxApi() {
		// Uses the app id currently stored in the application; launchPay stores the bean's id
		// first and then calls this again.
		this.wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
		this.wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
	}


	private void launchPay(WeixinPayBaseBean payBean) {
		// A missing bean or a negative cancel time launches nothing.
		if (payBean == null || payBean.getCancelTime() < 0) {
			return;
		}
		if (dialog != null) {
			dialog.cancel();
		}
		String appId = payBean.getAppid();
		// An empty app id from the bean is replaced by the fixed string below before it is stored
		// in the application.
		if (TextUtils.isEmpty(appId)) {
			appId = "YOUR_WX_APP_ID";
		}
		SalaryApplication.getInstance().setWxAppId(appId);
		initWxApi();
		// Without WeChat installed, a hint dialog is shown and no payment is sent.
		boolean isWxInstalled = WxPayHelper.isWxInstalled(this.wxApi, appId);
		if (!isWxInstalled) {
			this.dialog = DialogHelper.showHintDialog(this, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null)
						dialog.cancel();
				}
			});
			return;
		}
		((SalaryApplication)getApplication()).setPayBean(payBean);
		// Pay type 1 sends an SDK pay request, pay type 2 loads the H5 pay URL with a Referer
		// header, and any other type does nothing.
		switch (payBean.getPayType()) {
			case 1://app支付
				WxPayHelper.getInstance().sendPayRequest(this.wxApi,payBean,"");
				break;
			case 2: //H5支付
				Map<String, String> map = new HashMap<String, String>();
				map.put("Referer", payBean.getReferer());
				this.h5PayWebView.loadUrl(payBean.getmWebUrl(), map);
				break;
			default:
				break;
		}
	}

	private void requestPayUnifier() {
		// Without a loaded detail there are no ids to send, so only a toast is shown.
		if (orderDetail == null) {
			ToastUtil.showShortToastSafe(activity, "重新获取订单详情");
			return;
		}
		ParserPayUnifier parser = new ParserPayUnifier(orderDetail.getProjectId()+"", orderDetail.getOrderNo(), orderDetail.getProjectType()+"");
		// Has its own listener, so errors here neither show the empty view nor clear isRequesting;
		// they only go through showError.
		requestExecutor = new RequestHelper(this, parser, new DataRequestListener() {
			@Override
			public void onDataRequestSucceed(InterfaceParser parser) {
				payBean = ((ParserPayUnifier) parser).weixinPayBaseBean;
				if (payBean != null) {
					orderNo = payBean.getOrderNo();
				}
				// When there is no bean or the order has already expired, the detail is reloaded
				// instead of paying.
				if( payBean == null || payBean.getCancelTime() < 0 ){
					requestOrderDetail();
				}else{
					launchPay(payBean);
				}
			}

			@Override
			public void onDataRequestError(RequestError error) {
				requestExecutor.showError(error);
			}
		});
		requestExecutor.setTriggerView(payView);
		requestExecutor.request();
	}
	/**
	 * The first call always passes, because lastClickTime starts at 0. After that, taps less than
	 * or equal to 1000 ms apart are rejected.
	 */
	private boolean allowClick() {

		if ((System.currentTimeMillis() - lastClickTime) <= CLICK_INTERVAL_MS) {
			return false;
		}
		lastClickTime = System.currentTimeMillis();
		return true;
	}
	/**
	 * Status 1 opens the card state page. Status 3 fetches a share link, but only when WeChat is
	 * installed. isSharing blocks a new share until the current one is done or has failed. For
	 * other statuses the flag is cleared again after the tap.
	 */
	private void onLifeCardClick(final LifeCardInfoBean bean) {
		if (allowClick()) {
			if (isSharing) {
				return;
			}
			this.isSharing = true;
			if (bean.getStatus() == 1) {
				isSharing = false;
				Intent intent = new Intent(activity, LifeCardStateDetailAct.class);
				Bundle b = new Bundle();
				b.putSerializable("mLifeCardInfo", bean);
				intent.putExtras(b);
				startActivity(intent);
			} else if (bean.getStatus() == 3) {//分享生命卡
				// WeChat is checked before the share link request, so no link is fetched when it
				// cannot be used.
				if (ShareClient.isChannelInstalled(activity, ShareChannel.WEIXIN)) {
					requestCardShare(bean.getCardNo());
				} else {
					this.isSharing = false;
					ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_wx));
				}
			} else {
				this.isSharing = false;
			}
		}
	}
	//获取生命卡分享链接
	private void requestCardShare(String cardNo) {
		// The reply arrives in onDataRequestSucceed as a ParserLifeCardOrderShare and goes on to
		// shareCard.
		this.isSharing = true;
		DialogHelper.showLoadingDialog(this);
		ParserLifeCardOrderShare parser = new ParserLifeCardOrderShare(cardNo);
        this.requestExecutor = new RequestHelper(this, parser, this);
        this.requestExecutor.request();
	}

	private void shareCard(LifeCardShareBean cardShareBean) {
		// The thumbnail is loaded first; the share itself starts in shareToWeixin once the image
		// is loaded or has failed.
		loadShareImage(cardShareBean);
	}
	//微信分享
	private void shareToWeixin(final LifeCardShareBean cardShareBean, final byte[] bitmap) {
		// Runs on the UI thread. It clears isSharing before anything else, so the next tap can
		// share whatever the outcome.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isSharing = false;
				// Checks the install again, since WeChat may have been removed while the link and
				// image were loading.
				if (ShareClient.isChannelInstalled(activity, ShareChannel.WEIXIN)) {
					//构建分享的内容
					ShareData shareData = new ShareData.ShareDataBuilder()
							.setSummary(cardShareBean.getDescription()) //设置分享的内容摘要
							.setThumbData(bitmap)
							.setTitle(cardShareBean.getTitle())
							.setTargetUrl(cardShareBean.getLink())
							.build();
					//构建分享的客户端实例
					ShareClient shareClient = new ShareClient.ShareClientBuilder(activity)
							.setData(shareData)//设置分享的内容
							.setChannel(ShareChannel.WEIXIN) //设置分享的渠道
							.setType(ShareType.WEB) //设置分享的类型
							.setListener(new ShareListener() {

								@Override
								public void onShareStart() {

								}

								@Override
								public void onShareSucceed(String channel) {
								}

								@Override
								public void onShareError(String msg) {
								}

								@Override
								public void onShareCancel(String channel) {
								}
							})
							.build();
					//根据渠道和分享类型执行分享操作
					shareClient.share(activity);
				} else {
					ToastUtil.showShortToastSafe(activity, getString(R.string.tx_no_wx));
				}
			}
		});
	}

	private void loadShareImage(final LifeCardShareBean cardShareBean) {
		// Loads the image as encoded bytes for an 85×85 target and uses them as the share
		// thumbnail.
		Glide.with(activity)
				.load(cardShareBean.getImgUrl())
				.asBitmap()
				.toBytes()
				.into(new SimpleTarget<byte[]>(85, 85) {
					@Override
					public void onResourceReady(byte[] bitmap, GlideAnimation<? super byte[]> anim) {
						shareToWeixin(cardShareBean, bitmap);
					}
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// On failure the bundled salary_logo.png asset is read in full instead; if
						// that read throws, the share goes ahead with a null thumbnail.
						super.onLoadFailed(e, errorDrawable);
						byte[] bitmap = null;
						try {
							InputStream logoStream = getResources()
									.getAssets().open("salary_logo.png");
							bitmap = new byte[logoStream.available()];
							logoStream.read(bitmap);
							logoStream.close();
						} catch (IOException e1) {
							bitmap = null;
						}
						shareToWeixin(cardShareBean, bitmap);
					}
				});
	}


	private WebViewClient payWebViewClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri.parse(url);
			if (url.startsWith("weixin://wap/pay?")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;
			}
			Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("Referer", payBean.getReferer());
			view.loadUrl(url, extraHeaders);
			return true;
		}
	};
	private void initWebView() {
		h5PayWebView = (WebView) findViewById(R.id.wv_h5pay);

		h5PayWebView.setWebViewClient(payWebViewClient);
		// JavaScript is switched on for the H5 pay page loaded into this WebView.
		h5PayWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected boolean isShowTitle() {
		return true;
	}
	@Override
	protected int getLayoutId() {
		// The layout holding every view id looked up in initViews.
		return R.layout.activity_my_shb_card_detail;
	}


	
}

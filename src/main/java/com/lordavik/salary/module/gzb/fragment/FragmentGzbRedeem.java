/*
 * Lets the user redeem part or all of a balance: it loads the limits and options, takes a redeem
 * way and an amount, checks the amount, asks for the trading password and sends the redeem. On the
 * first onResume a prepare request fills prepareBean, and showPrepareData then either opens a
 * guide web page and closes the activity, or shows the form, the one or two way rows and the tip.
 * The chosen way is kept in redeemWayType and realTimeSelected. The text watcher, validateAmount
 * and the tip all check the amount against the real-time amount or the usable amount, depending on
 * realTimeSelected. A correct password sends the redeem for the card at selectedCardIndex, then
 * opens the result screen and leaves.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.AssetCache;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.bean.CofferRedeemPrepareBean;
import com.lordavik.salary.bean.CofferRedeemWaysBean;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserCofferRedeem;
import com.lordavik.salary.parser.ParserCofferRedeemPrepare;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The base class supplies activity, errorHandler, progressDialog, getHandler and the click path
 * into onClickAccepted, none of which are declared here.
 */
public class FragmentGzbRedeem extends BaseTitleAppFragment {

	/**
	 * redeemWayType takes one of these values and records which row holds the real-time way.
	 * WAY_ONE means the first row is real-time and the second is ordinary. WAY_TWO, set when the
	 * first way's index is 2, means the reverse.
	 */
	private static final int WAY_ONE = 1;
	private static final int WAY_TWO = 2;

	// key view
	@BindView(R.id.gzb_redeem_lay)
	View mRedeemLay;
	@BindView(R.id.income_url_tv)
	TextView mIncomeUrlTv;
	@BindView(R.id.show_tv)
	TextView mShowTv;

	/**
	 * Amount field, driven by the custom numeric keyboard through keyboardHelper;
	 * AmountTextWatcher trims what is typed into it.
	 */
	@BindView(R.id.transfer_out_money)
	CustomerCleanableEditText transferOutMoney;
	@BindView(R.id.transfer_tip)
	TextView transferTip;
	@BindView(R.id.transfer_out_submit)
	Button btnSubmit;

	@BindView(R.id.redeem_first_lay)
	LinearLayout redeem_first_lay;
	@BindView(R.id.redeem_second_lay)
	LinearLayout redeem_second_lay;
	@BindView(R.id.ifv_to_asset)
	IconFontView ifv_to_asset;
	@BindView(R.id.lay_to_asset)
	LinearLayout lay_to_asset;
	@BindView(R.id.redeem_first_title_tv)
	TextView redeem_first_title_tv;
	@BindView(R.id.redeem_first_content_tv)
	TextView redeem_first_content_tv;

	@BindView(R.id.redeem_second_title_tv)
	TextView redeem_second_title_tv;
	@BindView(R.id.redeem_second_content_tv)
	TextView redeem_second_content_tv;

	@BindView(R.id.redeem_second_img)
	ImageView redeem_second_img;
	@BindView(R.id.redeem_first_img)
	ImageView redeem_first_img;

	/**
	 * Custom number keyboard. It is hidden on pause, before the password dialog opens and whenever
	 * the system keyboard appears.
	 */
	@BindView(R.id.keyboard_view)
	NumberKeyBordView keyboard_view;

	/**
	 * Empty-state views are found by id in initView rather than bound; showEmptyState toggles
	 * them, and tapping emptyLay retries the prepare request.
	 */
	private View emptyLay;
	private TextView emptyText, titleView;
	private ImageView emptyImage;
	private IconFontView iconView;

	/**
	 * Null until the first prepare request succeeds. Every limit comes from it: usable amount,
	 * minimum, real-time amount, placeholder, ways and bank cards. A later error does not clear
	 * it.
	 */
	private CofferRedeemPrepareBean prepareBean;
	private KeyboardHelper keyboardHelper;

	// 交易密码
	private EditText inputEdit;
	/**
	 * Created once in initPwdDialog and reused; a fresh listener is set each time it is shown.
	 */
	private TraderPwdFragmentDialog pwdDialog;

	/**
	 * 赎回方式类型：WAY_ONE 或 WAY_TWO
	 */
	private int redeemWayType = 0;

	/**
	 * When true, updateRedeemWays keeps the current realTimeSelected choice instead of defaulting
	 * to real-time. It is cleared after a successful redeem.
	 */
	private boolean userChoseWay = false;

	/**
	 * True while the real-time way is selected. It picks the cap used by the watcher,
	 * validateAmount and the tip, is sent with the redeem request and is passed to the assets
	 * result screen.
	 */
	private boolean realTimeSelected;
	private String selectedWayTitle;

	private Dialog dialog;

	/**
	 * Helper for the final redeem request, with its own listener, so its results never reach this
	 * fragment's onDataRequestSucceed or onDataRequestError.
	 */
	private RequestHelper submitTask;

	private View placeholderView;
	/**
	 * Set by onResume and onPause so that the 300 ms delayed keyboard message does nothing if the
	 * fragment paused in between.
	 */
	private boolean paused;

	/**
	 * Filled by the first accounts-assets response, so later taps on the tip or the assets row
	 * open the result without another request.
	 */
	private AccountsAssetsBean assetsBean;

	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;

	/**
	 * Index into prepareBean's bank cards used by submitRedeemRequest. It stays 0 here, and
	 * submitRedeem refuses to go on with an empty card list, so the index exists.
	 */
	private int selectedCardIndex = 0;

	@Override
	protected boolean isShowTitle() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gzb_redeem;
	}

	/**
	 * Sets up the amount watcher, hides both the form and the empty layout until the prepare
	 * request answers, and creates the keyboard helper.
	 */
	@Override
	protected void initView(View view) {
		emptyLay = (LinearLayout) view.findViewById(R.id.emp_lay);
		emptyText = (TextView) view.findViewById(R.id.emp_text);
		emptyImage = (ImageView) view.findViewById(R.id.emp_img);

		// The pattern passed here matches digits with an optional point and at most two decimals,
		// or an empty string: "12.34" matches, "12.345" and ".5" do not.
		AmountTextWatcher amountTextWatcher = new AmountTextWatcher(new ValidatingTextWatcher(transferOutMoney, "^\\d+[.]?\\d{0,2}$|^$"));
		transferOutMoney.addTextChangedListener(amountTextWatcher);

		mRedeemLay.setVisibility(View.GONE);
		emptyLay.setVisibility(View.GONE);
		transferOutMoney.clearFocus();
		transferOutMoney.setInputType(InputType.TYPE_CLASS_TEXT);
		keyboardHelper = new KeyboardHelper(activity, keyboard_view);
	}

	@Override
	protected void onContentReady(View view) {

		// Registers this fragment as click listener on each tappable view; the ids are handled in
		// onClickAccepted.
		lay_to_asset.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		transferTip.setOnClickListener(this);
		ifv_to_asset.setOnClickListener(this);
		emptyLay.setOnClickListener(this);
		mIncomeUrlTv.setOnClickListener(this);

		redeem_first_lay.setOnClickListener(this);
		redeem_second_lay.setOnClickListener(this);
		redeem_first_img.setOnClickListener(this);
		redeem_second_img.setOnClickListener(this);
		transferOutMoney.setOnClickListener(this);
	}

	/**
	 * Each way row and its radio image lead to the same select method. The tip text and the assets
	 * row both open the assets result: the first tap requests it, and later taps reuse assetsBean.
	 */
	@Override
	protected void onClickAccepted(View v) {
		switch (v.getId()) {
			case R.id.head_left_lay:
				goBack();
				break;
			case R.id.emp_lay:
				requestRedeemPrepare();
				break;
			case R.id.income_url_tv:
				openArriveTimeRule();
				break;
			case R.id.transfer_out_submit:
				submitRedeem(v);
				break;
			case R.id.transfer_tip:
			case R.id.lay_to_asset:
				if (assetsBean == null) {
					requestAccountsAssets();
				} else {
					openAssetsResult(assetsBean);
				}
				break;
			case R.id.ifv_left:
				goBack();
				break;
			case R.id.redeem_first_lay:
			case R.id.redeem_first_img:
				selectFirstWay();
				break;
			case R.id.redeem_second_lay:
			case R.id.redeem_second_img:
				selectSecondWay();
				break;
			case R.id.transfer_out_money:
				keyboardHelper.showKeyboard(transferOutMoney);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		if (firstLoad) {
			firstLoad = false;
			requestRedeemPrepare();
		} else {
			getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		hideKeyboard();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SHOW_KEYBOARD:
				if (!paused) {
					keyboardHelper.showKeyboard(transferOutMoney);
				}
				break;
			default:
				break;
		}
		super.handleMessage(msg);
		return false;
	}

	/**
	 * Consumed by the first onResume so that the prepare request runs only once per fragment
	 * instance.
	 */
	private boolean firstLoad = true;


	/**
	 * 刷新天赢宝数据
	 */
	private void showPrepareData() {
		// The steps run in order: no data shows the empty state; a guide URL opens a web page and
		// finishes the activity, so the form is never shown; otherwise the form, the way rows and
		// the tip are filled, and the amount field is set by comparing the balance with the
		// minimum.
		if (prepareBean == null) {
			showEmptyState(true, false, getString(R.string.tx_no_data));
			return;
		}

		// 天赢宝  guide
		if (!StringUtils.isEmpty(prepareBean.getGuide())) {
			Bundle bundle = new Bundle();
			bundle.putString("url", prepareBean.getGuide());
			bundle.putBoolean("tomylcb", false);
			Intent intent = new Intent(activity, WebViewAct.class);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().finish();
			return;
		}

		// 正常请求到账户数据
		mRedeemLay.setVisibility(View.VISIBLE);
		emptyLay.setVisibility(View.GONE);
		transferOutMoney.setHint(prepareBean.getPlaceholder());
		mShowTv.setText("");

		// Sets realTimeSelected and usually the tip as well. The tip refresh after it covers the
		// case where no ways arrive and the old realTimeSelected value is used.
		updateRedeemWays();
		//reset tip
		refreshRedeemTip();

		//若可赎回金额为0,弹窗提示
		if (prepareBean.getUsableAmount().compareTo(BigDecimal.ZERO) <= 0) {
			// Balance zero or below: the field is locked with a 0.00 hint, and a dialog kept in
			// progressDialog offers only a way out, which dismisses it and leaves the screen.
			transferOutMoney.setEnabled(false);
			transferOutMoney.setHint("0.00");
			progressDialog = DialogHelper.showIconDialog(activity,
					R.mipmap.dialog_icon_hint,
					getString(R.string.no_redemption_dialog),
					getString(R.string.button_ok), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissAllDialogs();
							// 回退
							goBack();
						}
					});
			return;
		} else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) <= 0) {
			// Balance above zero but not above the minimum: the whole balance is prefilled and
			// locked, so only a full redeem is possible. For example usable 80.5 and minimum 100
			// put "80.5" in the disabled field.
			transferOutMoney.setText(prepareBean.getUsableAmount().toPlainString());
			transferOutMoney.setEnabled(false);
			transferOutMoney.setClearDrawableVisible(false);
			mShowTv.setText("");
			return;
		} else {
			// Balance above the minimum: the field stays editable and the watcher checks each
			// edit.
			transferOutMoney.setEnabled(true);
			transferOutMoney.setHint(prepareBean.getPlaceholder());
		}
	}

	/**
	 * 请求天赢宝数据
	 */
	private void requestRedeemPrepare() {
		// The helper is stored in the inherited errorHandler, which the redeem error path later
		// uses to show errors and check login codes. The reply comes back to this fragment's
		// request callbacks.
		if (isActivityUnavailable()) {
			return;
		}
		// 发出请求
		ParserCofferRedeemPrepare parser = new ParserCofferRedeemPrepare();
		errorHandler = new RequestHelper(activity, parser, this);
		errorHandler.request();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		if (isActivityUnavailable()) {
			return;
		}
		DialogHelper.dismissLoadingDialog();
		if (parser instanceof ParserCofferRedeemPrepare) {
			prepareBean = ((ParserCofferRedeemPrepare) parser).cofferRedeemPrepareBean;
			showPrepareData();
			getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 300);
		} else if (parser instanceof ParserAccountsAssets) {
			assetsBean = ((ParserAccountsAssets) parser).accountsAssetsBean;
			openAssetsResult(assetsBean);
		}
	}

	/**
	 * 天赢宝数据加载异常
	 */
	@Override
	public void onDataRequestError(RequestError error) {
		// The empty state is shown only if no prepare data has loaded yet, so a failed assets
		// request leaves the form visible. Error state 3 picks the no-network text and image. A
		// server error with code 1024 only toasts its message; every other error goes to the base
		// handler.
		if (isActivityUnavailable()) {
			return;
		}
		DialogHelper.dismissLoadingDialog();
		if (prepareBean == null) {
			if (error.errorState == 3) {
				showEmptyState(true, true, getString(R.string.no_network));
			} else {
				showEmptyState(true, false, null);
			}
		}

		ServerError serverError = error.getAppException();
		if (serverError != null) {
			if (serverError.getCode() == 1024) {
				showToast(serverError.getMessage());
			} else {
				super.onDataRequestError(error);
			}
		} else {

			super.onDataRequestError(error);
		}

	}

	/**
	 * 提交赎回：校验银行卡信息及赎回金额后弹出支付密码窗口
	 */
	private void submitRedeem(View view) {
		// The analytics event is logged before any check. A missing bean or an empty card list
		// stops here, because submitRedeemRequest reads a card by index.
		if (isActivityUnavailable()) {
			return;
		}
		MobclickAgent.onEvent(getActivity(), "pay_redemption_confirm", DeviceInfo.getBaseParams());

		if (prepareBean == null || prepareBean.getBankCards() == null || prepareBean.getBankCards().size()==0) {
			showToast("无银行卡信息，无法提现");
			return;
		}

		// 校验赎回申请的金额
		if (validateAmount(transferOutMoney.getText().toString())) {
			//请求支付密码
			showPwdDialog();
		}
	}

	/**
	 * 校验赎回申请的金额
	 */
	private boolean validateAmount(String amountStr) {
		// Checks run in order: zero balance, empty text, money format, the cap of the chosen way,
		// then the minimum. For example, with usable 500, minimum 100 and real-time 200, real-time
		// selected: "250" fails on the real-time cap and "50" fails on the minimum. With usable 80
		// and minimum 100, "80" passes because it equals the whole balance.
		boolean isOK = false;
		if (prepareBean.getUsableAmount().compareTo(BigDecimal.ZERO) <= 0) {
			showToast("可赎回金额为0");
			isOK = false;
			return isOK;
		} else if (StringUtils.isEmpty(amountStr)) {
			showToast("请输入赎回金额");
			isOK = false;
		} else if (!FormatUtil.isValidMoney(amountStr)) {
			showToast(getString(R.string.money_format_unlegitimate));
			return false;
		} else {
			// 输入的赎回金额
			BigDecimal amount = new BigDecimal(amountStr);
			//获取金额
			if (realTimeSelected) {
				if (amount.compareTo(prepareBean.getInRealTimeAmount()) > 0) {
					resetSubmitState();
					showToast(getString(R.string.tx_gzb_more_than_real));
					return false;
				}
			} else {
				if (amount.compareTo(prepareBean.getUsableAmount()) > 0) {
					resetSubmitState();
					showToast(getString(R.string.more_than_amount));
					return false;
				}
			}

			// An amount below the minimum is refused unless it equals the usable amount exactly,
			// and zero or a negative amount is always refused; the placeholder text is shown as
			// the reason.
			if (prepareBean.getMinAmount().compareTo(amount) > 0 && amount.compareTo(prepareBean.getUsableAmount()) != 0 || amount.compareTo(BigDecimal.ZERO) <= 0) {
				showToast(prepareBean.getPlaceholder());
				return false;
			} else {
				if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) >= 0 && amount.compareTo(prepareBean.getMinAmount()) < 0) {
					resetSubmitState();
					showToast(prepareBean.getPlaceholder());
					return false;
				} else {
					isOK = true;
				}
			}
		}
		return isOK;
	}

	/**
	 * 重置赎回状态
	 */
	private void resetSubmitState() {
		// Re-enables submit and clears the selected way title. Rejected amounts and trimming edits
		// both call it.
		btnSubmit.setEnabled(true);
		selectedWayTitle = null;
	}

	/**
	 * isNetwokErr only swaps in the no-network image. A null or empty emptyDef falls back to the
	 * generic load-failure text.
	 */
	private void showEmptyState(boolean isEmpty, boolean isNetwokErr, String emptyDef) {
		if (isEmpty) {
			emptyLay.setVisibility(View.VISIBLE);
			mRedeemLay.setVisibility(View.GONE);
			if (isNetwokErr) {
				emptyImage.setBackgroundResource(R.mipmap.no_net);
			}
			if (StringUtils.isEmpty(emptyDef)) {
				emptyText.setText(R.string.error_load_fail);
			} else {
				emptyText.setText(emptyDef);
			}
		} else {
			emptyLay.setVisibility(View.GONE);
			mRedeemLay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setToolbar(ToolbarHelper toolbar) {
		super.setToolbar(toolbar);

		toolbar.setTitle(getResources().getString(R.string.transaction_redeem))
				.setBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
					}
				});
	}

	/**
	 * 打开到账时间规则网页
	 */
	private void openArriveTimeRule() {
		// Opens the arrival-time rule page: the built base path with type=redeem appended, in the
		// shared web view screen.
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.arrive_time_rule));
		bundle.putString("url", ApiUrls.buildFullUrl("/api2/coffer/rule/trade?") + "type=redeem");
		bundle.putBoolean("tomylcb", false);
		Intent intent = new Intent(activity, WebViewAct.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	/**
	 * 更新tips及赎回方式信息
	 */
	private void updateRedeemWays() {
		// 设置赎回方式相关信息
		if (prepareBean.getWays() == null) {
			// No ways: both rows are hidden and realTimeSelected and the tip keep their old
			// values.
			redeem_first_lay.setVisibility(View.GONE);
			redeem_second_lay.setVisibility(View.GONE);
			return;
		} else {
			// With two ways the rows follow list order, and the first way's index picks WAY_TWO or
			// WAY_ONE. Real-time is chosen by default, or kept if userChoseWay is set. It is
			// forced to ordinary when usable is not above the minimum or the real-time amount is
			// zero or below. For example, index 2 first, usable 500, minimum 100, real-time 200
			// gives WAY_TWO, the second row selected and a tip of 200.
			if (prepareBean.getWays().size() == 2) {
				redeem_second_lay.setVisibility(View.VISIBLE);
				redeem_second_title_tv.setText(prepareBean.getWays().get(1).getTitle());
				redeem_second_content_tv.setText(buildBodyText(prepareBean.getWays().get(1).getBodyAttr()));

				redeem_first_lay.setVisibility(View.VISIBLE);
				redeem_first_title_tv.setText(prepareBean.getWays().get(0).getTitle());
				redeem_first_content_tv.setText(buildBodyText(prepareBean.getWays().get(0).getBodyAttr()));

				if (prepareBean.getWays().get(0).getIndex() == 2) {
					redeemWayType = WAY_TWO;
					if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) <= 0 ||
							prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {
						redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
						redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
						realTimeSelected = false;
						setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
						selectedWayTitle = prepareBean.getWays().get(0).getTitle();
					} else {
						if (userChoseWay) {
							//如果是实时赎回
							if (realTimeSelected) {
								redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
								redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
								realTimeSelected = true;
								selectedWayTitle = prepareBean.getWays().get(1).getTitle();
								setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
							} else {
								redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
								redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
								realTimeSelected = false;
								setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
								selectedWayTitle = prepareBean.getWays().get(0).getTitle();
							}
						} else {
							redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
							redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
							realTimeSelected = true;
							selectedWayTitle = prepareBean.getWays().get(1).getTitle();
							setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
						}
					}
				} else {
					redeemWayType = WAY_ONE;
					if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) <= 0 ||
							prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {
						redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
						redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
						realTimeSelected = false;
						selectedWayTitle = prepareBean.getWays().get(1).getTitle();
						setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
					} else {
						if (userChoseWay) {
							//如果是实时赎回
							if (realTimeSelected) {
								redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
								redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
								realTimeSelected = true;
								selectedWayTitle = prepareBean.getWays().get(0).getTitle();
								setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
							} else {
								redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
								redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
								realTimeSelected = false;
								selectedWayTitle = prepareBean.getWays().get(1).getTitle();
								setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
							}
						} else {
							redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
							redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
							realTimeSelected = true;
							selectedWayTitle = prepareBean.getWays().get(0).getTitle();
							setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
						}
					}
				}
			} else if (prepareBean.getWays().size() == 1) {
				redeemWayType = prepareBean.getWays().get(0).getIndex() == 2 ? WAY_TWO : WAY_ONE;
				redeem_second_lay.setVisibility(View.GONE);
				redeem_first_lay.setVisibility(View.VISIBLE);
				redeem_first_title_tv.setText(prepareBean.getWays().get(0).getTitle());
				redeem_first_content_tv.setText(buildBodyText(prepareBean.getWays().get(0).getBodyAttr()));

				redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
				selectedWayTitle = prepareBean.getWays().get(0).getTitle();

				if (prepareBean.getWays().get(0).getIndex() == 2) {
					//显示可赎回金额
					realTimeSelected = false;
					setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
				} else {
					realTimeSelected = true;
					setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
				}
			}
		}
	}

	/**
	 * 去查询聚合账户
	 */
	private void requestAccountsAssets() {
		// The loading dialog shown here is dismissed in either request callback.
		DialogHelper.showLoadingDialog(activity);
		ParserAccountsAssets parser = new ParserAccountsAssets(false, 0, 0);
		errorHandler = new RequestHelper(activity, parser, this);
		errorHandler.request();
	}

	/**
	 * Null does nothing. A bean with no unusable URL opens the result screen with the bean and
	 * realTimeSelected; otherwise the unusable-reason page opens, titled with the bean's tips.
	 */
	private void openAssetsResult(AccountsAssetsBean assetsBean) {
		if (assetsBean != null) {
			cacheAssets(assetsBean);

			Bundle bundle = new Bundle();
			if (StringUtils.isEmpty(assetsBean.getUnusableUrl())) {
				// 跳转资产结果页
				Intent intent = new Intent(activity, GzbResultAct.class);
				intent.putExtra("class", FragmentUserAsset.class.getName());
				bundle.putSerializable("AccountsAssetsBean", assetsBean);
				bundle.putBoolean("isRealRedeem", realTimeSelected);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// 打开不可用说明网页
				Intent intent = new Intent(activity, WebViewAct.class);
				bundle.putString("title", assetsBean.getUnusableTips());
				bundle.putString("url", assetsBean.getUnusableUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * 缓存资产数据
	 */
	private void cacheAssets(AccountsAssetsBean assetsBean) {
		// Writes the assets into the home cache only when one already exists; no cache is created
		// here.
		AssetCache assetCache = AccountManager.getInstance().getHomeCache();
		if (assetCache != null) {
			assetCache.accountsAssets = assetsBean;
			AccountManager.getInstance().saveHomeCache(assetCache);
		}
	}

	/**
	 * Joins the segment texts, then colours each segment at the first place its text occurs. For
	 * example "Arrives " and "today" give "Arrives today" with "today" coloured from index 8 to
	 * 13. Repeated text colours only its first occurrence, and Color.parseColor throws on an
	 * unparseable colour.
	 */
	private CharSequence buildBodyText(List<CofferRedeemWaysBean.BodyAttr> list) {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (int j = 0; j < list.size(); j++) {
			text.append(list.get(j).getText());
		}

		SpannableStringBuilder styledText = new SpannableStringBuilder(text.toString());
		for (int i = 0; i < list.size(); i++) {
			CofferRedeemWaysBean.BodyAttr content = list.get(i);
			//设置不同的字体颜色
			if (text.toString().contains(content.getText())) {
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(content.getColor()));
				int start = text.indexOf(content.getText());
				styledText.setSpan(span, start, start + content.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return styledText;
	}


	/**
	 * Inner class, so it reads the fragment's prepareBean and realTimeSelected and can enable the
	 * submit button. It returns at once until prepareBean has loaded.
	 */
	class AmountTextWatcher implements TextWatcher {

		private Handler handler = new Handler();
		private Set<Runnable> pendingCallbacks = new HashSet<Runnable>();

		public AmountTextWatcher(ValidatingTextWatcher validatingTextWatcher) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String text = editable.toString();

			if (prepareBean == null) {
				return;
			}
			if (StringUtils.isEmpty(text)) {
				transferOutMoney.setHint(prepareBean.getPlaceholder());
				mShowTv.setText("");
				return;
			} else if (FormatUtil.isValidMoney(text)) {
				// Amounts of 100000000 or more lose their last character: "100000000" becomes
				// "10000000".
				if (new BigDecimal(text).compareTo(new BigDecimal(100000000)) >= 0) {
					String substring = text.substring(0, text.length() - 1);
					transferOutMoney.setText(substring);
					//移动光标
					transferOutMoney.setSelection(substring.length());
					return;
				}
			} else {
				// When the format check fails, the position of the first point decides the repair.
				// A trailing point such as "12." is left alone while typing, and a leading point
				// clears the field.
				int index = text.indexOf('.');
				if (index == text.length() - 1) {
					return;
				} else if (index == 0) {
					transferOutMoney.setText("");
					return;
				} else if ((index > 0)
						&& (index < text.length() - 3)
						&& ((index == text.lastIndexOf(".")))) {
					// More than two decimals are cut back: "12.345" has its point at 2, which is
					// below 6 minus 3, so it becomes "12.34". The check on the last point means
					// text with two points is not handled by this branch.
					String substring = text.substring(0, index + 3);
					transferOutMoney.setText(substring);
					transferOutMoney.setSelection(substring.length());
					return;
				} else if (index >= 0 && text.length() > 10) {
					// Text with a point that is longer than 10 characters is cut to its first 10.
					String substring = text.substring(0, 10);
					transferOutMoney.setText(substring);
					transferOutMoney.setSelection(substring.length());
				}
				resetSubmitState();
			}

			// For a well-formed amount the message line is cleared, then set if the amount is
			// under the minimum or over the cap of the chosen way. Otherwise submit is enabled.
			// With minimum 100 and real-time 200 while real-time is selected, "150" enables submit
			// and "250" shows the over-real-time message.
			if (FormatUtil.isValidMoney(text)) {
				mShowTv.setText("");
				if (prepareBean.getMinAmount().compareTo(new BigDecimal(text)) > 0) {
					mShowTv.setText(prepareBean.getPlaceholder());
					return;
				} else {
					if (realTimeSelected) {
						if (prepareBean.getInRealTimeAmount().compareTo(new BigDecimal(text)) < 0) {
							mShowTv.setText(getString(R.string.more_than_real_amount));
							return;
						}
					} else {
						if (prepareBean.getUsableAmount().compareTo(new BigDecimal(text)) < 0) {
							mShowTv.setText(getString(R.string.more_than_amount));
							return;
						}
					}
					btnSubmit.setEnabled(true);
				}
			}
		}

		/**
		 * Removes each stored runnable from the handler, skipping nulls, then empties the set.
		 */
		private void cancelPendingCallbacks() {
			for (Iterator<Runnable> i = pendingCallbacks.iterator(); i.hasNext(); ) {
				Runnable callback = i.next();
				if (callback != null) {
					handler.removeCallbacks(callback);
				}
			}
			pendingCallbacks.clear();
		}

	}

	/**
	 * 选择第一种赎回方式
	 */
	private void selectFirstWay() {
		// Under WAY_ONE the first row is real-time. It is selected only from the ordinary state,
		// with a real-time amount above zero (otherwise a toast) and a balance above the minimum
		// (otherwise silently ignored). Under WAY_TWO the first row is ordinary and is taken only
		// from the real-time state. Tapping the row that is already selected changes nothing.
		if (redeemWayType == WAY_ONE) {
			if (!realTimeSelected) {
				if (redeem_first_img.isEnabled()) {
					if (prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {
						showToast(getString(R.string.tx_gzb_redeem_real_false));
						return;
					} else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) <= 0) {
						return;
					} else {
						mShowTv.setText("");
						redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
						redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
						realTimeSelected = true;
						selectedWayTitle = prepareBean.getWays().get(0).getTitle();
						setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
					}
				}
			}
		} else if (redeemWayType == WAY_TWO) {
			if (realTimeSelected) {
				if (redeem_first_img.isEnabled()) {
					mShowTv.setText("");
					redeem_second_img.setImageResource(R.mipmap.radiobtn_normal);
					redeem_first_img.setImageResource(R.mipmap.radiobtn_selected);
					realTimeSelected = false;
					selectedWayTitle = prepareBean.getWays().get(0).getTitle();
					setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
				}
			}
		}
	}

	/**
	 * 选择第二种赎回方式
	 */
	private void selectSecondWay() {
		// Mirror of selectFirstWay: under WAY_ONE the second row is ordinary, and under WAY_TWO it
		// is real-time, with the same real-time amount and minimum guards.
		if (redeemWayType == WAY_ONE) {
			if (realTimeSelected) {
				if (redeem_second_img.isEnabled()) {
					mShowTv.setText("");
					redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
					redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
					realTimeSelected = false;
					selectedWayTitle = prepareBean.getWays().get(1).getTitle();
					setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
				}
			}
		} else if (redeemWayType == WAY_TWO) {
			if (!realTimeSelected) {
				if (redeem_second_img.isEnabled()) {
					if (prepareBean.getInRealTimeAmount().compareTo(BigDecimal.ZERO) <= 0) {
						showToast(getString(R.string.tx_gzb_redeem_real_false));
						return;
					} else if (prepareBean.getUsableAmount().compareTo(prepareBean.getMinAmount()) <= 0) {
						return;
					} else {
						mShowTv.setText("");
						redeem_second_img.setImageResource(R.mipmap.radiobtn_selected);
						redeem_first_img.setImageResource(R.mipmap.radiobtn_normal);
						realTimeSelected = true;
						selectedWayTitle = prepareBean.getWays().get(1).getTitle();
						setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
					}
				}
			}
		}
	}

	// ==================================================输入框

	/**
	 * @param view:根布局
	 * @param anchorView：输入框控件
	 */
	public void adjustScrollForKeyboard(final View view, final View anchorView) {
		// Watches every layout pass of the root view. A gap of more than 100 px between the root's
		// height and the visible frame bottom is treated as the system keyboard: the number
		// keyboard is hidden and the view scrolls so the anchor clears the keyboard by 40 px. For
		// example, an anchor bottom at 1500 and a visible bottom at 1200 scroll to 340.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int leght = 40;
				Rect r = new Rect();
				// r will be populated with the coordinates of your view that area still visible.
				view.getWindowVisibleDisplayFrame(r);

				int heightDiff = view.getRootView().getHeight() - r.bottom;
				if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
					//系统键盘弹出时，隐藏数字键盘
					hideNumberKeyboard();
					int[] location = new int[2];
					anchorView.getLocationInWindow(location);
					int i = location[1] + anchorView.getHeight() - r.bottom;
					if (i > 0) {
						view.scrollTo(0, i + leght);
					}
				} else {
					//系统键盘收起时，恢复滚动位置
					view.scrollTo(0, 0);
				}
			}
		});
	}

	/**
	 * 设置赎回tips文案
	 */
	private void setRedeemTip(String tipStr, String numStr, String unitStr) {
		// Builds a small HTML string with a grey label, an orange number and a grey unit, and
		// renders it into the tip through Html.fromHtml. The numbers come straight from BigDecimal
		// string conversion.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color=\"#4A4A4A\">").append(tipStr).append("</font>")
				.append(" ").append("<font color=\"#FB7100\">").append(numStr).append("</font>")
				.append("<font color=\"#4A4A4A\">").append(unitStr).append("</font> ");
		transferTip.setText(Html.fromHtml(buffer.toString()));
	}

	/**
	 * 隐藏数字键盘
	 */
	private void hideNumberKeyboard() {
		// Only hides the view; keyboardHelper shows it again on the next field tap or delayed
		// keyboard message.
		if (keyboard_view != null) {
			//隐藏数字键盘
			keyboard_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新赎回tips
	 */
	private void refreshRedeemTip() {
		// Picks the real-time amount or the usable amount for the tip, matching the cap the
		// watcher and validateAmount use.
		if (realTimeSelected) {
			setRedeemTip("可实时赎回金额 ", "" + prepareBean.getInRealTimeAmount(), "元");
		} else {
			setRedeemTip("可赎回金额 ", "" + prepareBean.getUsableAmount(), "元");
		}
	}

	// ======================================================Dialog
	/**
	 * 初始化支付密码窗口
	 */
	private void initPwdDialog() {
		// A correct password sends the redeem request. Forget-password closes the dialog and opens
		// the forgot-password flow. Cancel dismisses the dialog, and reInput shows it again. Each
		// of these first checks whether the activity can still be used, except cancel and reInput.
		if (pwdDialog == null) {
			pwdDialog = new TraderPwdFragmentDialog("gzb:redeem");
		}
		pwdDialog.setListener(new PasswordDialogListener() {

			@Override
			public void onPasswordCorrectly(TraderPwdTokenBean token) {
				if (isActivityUnavailable()) {
					return;
				}
				submitRedeemRequest();
			}

			@Override
			public void onForgetPassword() {
				if (isActivityUnavailable()) {
					return;
				}
				pwdDialog.dismiss();
				Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
				intent.putExtra("class", FragmentTraderPwdForget.class.getName());
				startActivity(intent);
			}

			@Override
			public void onInputCompleted(CharSequence password) {
			}

			@Override
			public void onCancel() {
				pwdDialog.dismiss();
			}

			@Override
			public void reInput() {
				showPwdDialog();
			}
		});
	}

	/**
	 * Hides the number keyboard so it cannot cover the password dialog. The isAdded check keeps
	 * the same dialog fragment from being added twice when submit is tapped again.
	 */
	private void showPwdDialog() {
		// 隐藏数字键盘
		hideNumberKeyboard();
		initPwdDialog();

		if (!pwdDialog.isAdded()) {
			pwdDialog.show(activity.getSupportFragmentManager(), "TraderPwdFragmentDialog");
		}
	}

	// ======================================================提交赎回支付密码

	/**
	 * 支付密码校验通过后提交赎回请求
	 */
	private void submitRedeemRequest() {

		// Sends the raw field text, the card id at selectedCardIndex, an empty third argument and
		// realTimeSelected. A correct password is the only caller, after submitRedeem confirmed a
		// card exists.
		if (inputEdit != null) {
			hideSoftInput(inputEdit);
		}

		BankCardBean selectedCard = prepareBean.getBankCards().get(selectedCardIndex);
		String id = selectedCard.id;


		ParserCofferRedeem parser = new ParserCofferRedeem(
				transferOutMoney.getText().toString(), id, "", realTimeSelected
		);
		submitTask = new RequestHelper(activity, parser, new DataRequestListener() {

			@Override
			public void onDataRequestSucceed(InterfaceParser xmlParser) {
				handleRedeemSuccess((ParserCofferRedeem) xmlParser);
			}

			@Override
			public void onDataRequestError(final RequestError error) {
				// The dialog shows the failure state at once, and the rest runs 3 s later. A
				// non-server error goes to the inherited errorHandler, which holds the last
				// prepare or assets helper. Login-error codes stop here. Otherwise all dialogs
				// close, and sub-code 1 shows a toast while any other sub-code shows an icon
				// dialog with the server message.
				LogUtil.prepareLogFile("error: " + error);
				if (isActivityUnavailable()) {
					return;
				}

				if (pwdDialog != null) {
					// 显示失败状态
					pwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
				}
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ServerError serverError = error.getAppException();
						if (serverError == null) {
							errorHandler.showError(error);
						} else {
							if (errorHandler.isLoginErrorCode(serverError.getCode())) {
								// 登录过期
								return;
							}
							dismissAllDialogs();
							if (serverError.getSubCode() == 1) {
								CustomToast.showShortCustomToast(activity, serverError.getMessage());
							} else {
								progressDialog = DialogHelper.showIconDialog(
										activity, getString(R.string.tx_trader_fail), error.getAppException().getMessage(),
										R.mipmap.dialog_icon_hint, getString(R.string.tx_know), new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dismissAllDialogs();
											}
										}, null, null, false
								);
							}
						}
					}
				}, 3000);

			}

			/**
			 * 请求成功
			 */
			public void handleRedeemSuccess(final ParserCofferRedeem parser) {
				// Removes the stored transaction token, shows success in the dialog, resets
				// userChoseWay and disables submit. After 2 s it closes the dialog, logs the
				// success event, opens the result screen with the result bean and isTransferOut
				// set, and leaves this screen.
				if (isActivityUnavailable()) {
					return;
				}

				new PrefsStore(activity).remove("transaction-token");
				pwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
				userChoseWay = false;
				btnSubmit.setEnabled(false);
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pwdDialog.dismiss();

						MobclickAgent.onEvent(activity, "pay_redemption_succ", DeviceInfo.getBaseParams());

						Bundle bundle = new Bundle();
						bundle.putString("result", getString(R.string.redeem_success));
						GzbResultBean resultBean = parser.gzbResultBean;
						bundle.putBoolean("isTransferOut", true);
						bundle.putSerializable("resultdata", resultBean);
						Intent intent = new Intent(activity, GzbResultAct.class);
						intent.putExtra("class", FragmentPaymentResult.class.getName());
						intent.putExtras(bundle);
						startActivity(intent);
						DialogHelper.dismissLoadingDialog();
						goBack();
					}
				}, 2000);


			}
		});
		// 绑定提交按钮
		submitTask.setTriggerView(btnSubmit);
		submitTask.request();
	}

}

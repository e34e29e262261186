/*
 * Runs a redemption screen for one product, whose id comes from the fragment arguments. On resume
 * it requests prepare data, showing the empty view until that data arrives. It then fills two info
 * rows and the rule link, and sets up the amount field from the maximum and minimum volumes. Each
 * edit of the amount trims the input and shows range tips; an in-range amount triggers a fee
 * quote, shown as colored lines. Submit validates the amount and opens a password dialog whose OK
 * sends the redeem request. Success opens a result page, while errors show hints, log out or
 * refetch prepare data. The callbacks share prepareBean, feeBean and feeRequested.
 */
package com.lordavik.salary.module.financing.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.CofferRedeemWaysBean;
import com.lordavik.salary.bean.Financing.LcbRedeemFeeBean;
import com.lordavik.salary.bean.Financing.LcbRedeemPrepareBean;
import com.lordavik.salary.bean.Financing.LcbRedeemResultBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.parser.Financing.ParserLcbReddemFee;
import com.lordavik.salary.parser.Financing.ParserLcbReddemPrepare;
import com.lordavik.salary.parser.Financing.ParserLcbRedeem;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.param.LcbRedeemParam;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ColorUtils;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Passing this to setOnClickListener requires BaseFragment to be a View.OnClickListener; the ids
 * this screen handles are dispatched in onClickAccepted.
 */
public class FragmentLcbRedeemInfo extends BaseFragment implements AdapterView.OnItemClickListener {

	private final static int STATE_IDLE = 0;
	private final static int STATE_ACTIVE = 1;

	/**
	 * Read from the "productId" argument with a default of 0, and sent with every prepare, fee and
	 * redeem request.
	 */
	private Long productId;

	/**
	 * Replaced each time showRedeemDialog inflates a new dialog; the OK handler reads the password
	 * from whichever field is current.
	 */
	private EditText passwordEdit;

	private CofferRedeemWaysBean redeemWays;

	/**
	 * 确认弹窗中的操作区域
	 */
	private View operationLay;

	private boolean pendingFlag;

	/**
	 * True between onPause and onResume; handleMessage checks it before toggling the keyboard.
	 */
	private boolean paused;

	@BindView(R.id.transfer_out_money)
	CleanableEditText transferOutMoney;

	@BindView(R.id.transfer_out_submit)
	Button btnSubmit;

	@BindView(R.id.transfer_tip)
	TextView mTransferTipTv;

	@BindView(R.id.gzb_redeem_lay)
	View mRedeemLay;

	@BindView(R.id.head_left_lay)
	LinearLayout mHeadLeftLay;

	@BindView(R.id.ifv_left)
	IconFontView ifv_left;

	@BindView(R.id.ifv_right)
	IconFontView ifv_right;

	@BindView(R.id.head_content_tv)
	TextView mHeadContentTv;

	@BindView(R.id.redeem_fee_tv)
	TextView mRedeemfeeTv;

	@BindView(R.id.redeem_all_tv)
	TextView mRedeemAllTv;

	@BindView(R.id.redeem_content_lay)
	LinearLayout mRedeemContentLay;

	@BindView(R.id.info_title_tv)
	TextView mInfoTitleTv;

	@BindView(R.id.info_value_tv)
	TextView mInfoValueTv;

	@BindView(R.id.info_second_title_tv)
	TextView mInfoTitleSecondTv;

	@BindView(R.id.info_second_value_tv)
	TextView mInfoValueSecondTv;

	@BindView(R.id.head_over_btn)
	TextView mHeadOver;

	@BindView(R.id.list_empty)
	View mEmptyView;

	/**
	 * Found with findViewById, not bound by ButterKnife; used by showLoadState to show errors and
	 * retry.
	 */
	private TextView mEmptyTextView;
	private ImageView mEmptyImg;
	private IconFontView mReloadIcon;

	/**
	 * Stays null until the first prepare success. onResume requests data only while it is null,
	 * and most handlers dereference it.
	 */
	private LcbRedeemPrepareBean prepareBean;
	/**
	 * Latest fee quote; showFee renders it only while feeRequested is set.
	 */
	private LcbRedeemFeeBean feeBean;

	/**
	 * Hint dialog for password and code 1003 errors; any showing instance is cancelled before a
	 * new one is assigned, so one shows at a time.
	 */
	private Dialog tipDialog;
	private Dialog redeemDialog;

	/**
	 * Helper for the redeem request; its error branch reports through showError on this same
	 * helper.
	 */
	private RequestHelper dataRequest;

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lcb_redeem_info, container, false);
		unbinder = ButterKnife.bind(this, view);
		productId = getArguments().getLong("productId", 0);

		// The pattern string describes digits with an optional point and at most two decimals, or
		// an empty string.
		transferOutMoney.addTextChangedListener(new AmountTextWatcher(new ValidatingTextWatcher(transferOutMoney,
				"^\\d+[.]?\\d{0,2}$|^$")));
		// IME_FLAG_NO_EXTRACT_UI keeps the full-screen extract editor from covering the screen in
		// landscape.
		transferOutMoney.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Returning false from onCreateActionMode stops the selection action mode, so no
		// copy/paste menu appears on the amount field.
		transferOutMoney.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}
		});

		ifv_right.setVisibility(View.INVISIBLE);
		mHeadContentTv.setText(getResources().getString(R.string.transaction_redeem));

		mEmptyTextView = (TextView) view.findViewById(R.id.list_empty_text);

		mEmptyImg = (ImageView) view.findViewById(R.id.empty_img);

		mReloadIcon = (IconFontView) view.findViewById(R.id.ifv_reload);

		// The form stays hidden until showContent has prepare data to display.
		mRedeemLay.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);

		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unbind the bound views are cleared, which is why AmountTextWatcher checks
		// transferOutMoney for null.
		unbinder.unbind();
	}

	@Override
	protected void onContentReady(View view) {

		ifv_left.setOnClickListener(this);

		mHeadLeftLay.setOnClickListener(this);

		btnSubmit.setOnClickListener(this);

		mReloadIcon.setOnClickListener(this);

		mRedeemAllTv.setOnClickListener(this);

	}

	@Override
	protected void onClickAccepted(View v) {

		// The head_over_btn listener is set only in showContent, when the rule title is non-empty.
		switch (v.getId()) {
		case R.id.ifv_left:
			goBack();
			break;

		case R.id.head_left_lay:
			goBack();
			break;

		case R.id.head_over_btn:

			openRuleUrl();

			break;

		case R.id.ifv_reload:

			requestPrepare();
			break;

		case R.id.transfer_out_submit:
			// prepareBean is read here, and the submit button sits in mRedeemLay, which only
			// becomes visible once prepare data is shown.
			String amount = transferOutMoney.getText().toString();
			if (validateAmount(amount)) {
				showRedeemDialog();
			}
			break;

		case R.id.redeem_all_tv:
			fillMaxAmount();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// A missing bean triggers a fetch and clears feeRequested. A cached bean is redrawn
		// instead, for example after returning from the rule web page.
		if (prepareBean == null) {
			requestPrepare();
			feeRequested = false;

		} else {
			showContent();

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
	public void onDataRequestSucceed(InterfaceParser action) {
		// Late callbacks after the activity is gone are dropped before any view is touched.
		if (isActivityUnavailable()) {
			return;
		}
		// requestPrepare and requestFee both pass this fragment as the listener, so each result is
		// told apart by its parser type.
		if (action instanceof ParserLcbReddemPrepare) {
			ParserLcbReddemPrepare p = (ParserLcbReddemPrepare) action;
			prepareBean = p.bean;
			showContent();

		} else if (action instanceof ParserLcbReddemFee) {
			ParserLcbReddemFee r = (ParserLcbReddemFee) action;
			feeBean = r.bean;
			// showFee discards the quote if an edit has cleared feeRequested since the request, so
			// a stale fee never appears beside a newer amount.
			showFee();
		}

	}

	@Override
	public void onDataRequestError(RequestError error) {
		if (isActivityUnavailable()) {
			return;
		}
		// Errors replace the screen only before any prepare data exist. errorState 3 shows the
		// no_network text with the reload icon; other states show the load-fail text without
		// revealing the icon.
		if (prepareBean == null) {
			if (error.errorState == 3) {
				showLoadState(true, true, getString(R.string.no_network));
			} else {
				showLoadState(true, false, null);
			}
		}
		// Server code 1024 is shown as a plain toast; everything else goes to the base handler.
		ServerError e = error.getAppException();
		if (e != null) {
			if (e.getCode() == 1024) {
				showToast(e.getMessage());
			} else {
				super.onDataRequestError(error);
			}

		} else {
			super.onDataRequestError(error);
		}

	}

	private void fillMaxAmount() {

		// Setting the text fires AmountTextWatcher, which hides the "all" link and requests a fee
		// when the value is in range.
		transferOutMoney.setText(prepareBean.getMaxVol() + "");

	}

	private void showContent() {

		if (prepareBean == null) {
			showLoadState(true, false, getString(R.string.tx_no_data));
			return;
		}

		mRedeemLay.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);

		// The info rows and rule link are drawn only while the fragment is visible, but the volume
		// rules below always apply.
		if (isVisible()) {
			ArrayList<LcbRedeemPrepareBean.RedeemContentInfo> infoList = prepareBean.getInfo();
			// At least two entries are needed; only the first two are shown, and any extra entries
			// are ignored.
			if (infoList == null || infoList.size() < 2) {
				mRedeemContentLay.setVisibility(View.GONE);
			} else {
				String titleColor;
				String valueColor;
				mInfoTitleTv.setText(infoList.get(0).getTitle());
				titleColor = infoList.get(0).getTitleColor();
				mInfoTitleTv.setTextColor(FormatUtil.parseColor(titleColor));
				mInfoValueTv.setText(infoList.get(0).getValue());
				valueColor = infoList.get(0).getValueColor();
				mInfoValueTv.setTextColor(FormatUtil.parseColor(valueColor));

				mInfoTitleSecondTv.setText(infoList.get(1).getTitle());
				titleColor = infoList.get(1).getTitleColor();
				mInfoTitleSecondTv.setTextColor(FormatUtil.parseColor(titleColor));
				mInfoValueSecondTv.setText(infoList.get(1).getValue());
				valueColor = infoList.get(1).getValueColor();
				mInfoValueSecondTv.setTextColor(FormatUtil.parseColor(valueColor));

				mRedeemContentLay.setVisibility(View.VISIBLE);
			}

			// getRule() is dereferenced without a null check, so the prepare data must always
			// carry a rule.
			if (StringUtils.isEmpty(prepareBean.getRule().getTitle())) {
				mHeadOver.setVisibility(View.GONE);
			} else {
				mHeadOver.setVisibility(View.VISIBLE);
				mHeadOver.setText(prepareBean.getRule().getTitle());
				mHeadOver.setOnClickListener(this);
			}

		}

		// Nothing to redeem: the field is disabled, the hint says so and the "all" link is hidden.
		if (prepareBean.getMaxVol().compareTo(BigDecimal.ZERO) <= 0) {
			transferOutMoney.setEnabled(false);
			transferOutMoney.setHint(getString(R.string.no_redemption));
			mRedeemAllTv.setVisibility(View.GONE);
			return;
		}

		// A fixed amount: the field is filled with max and locked. With min 100 and max 50 it
		// shows "50"; the watcher then sees min > 50 and max == 50 and requests the fee.
		if (prepareBean.getMaxVol().compareTo(prepareBean.getMinVol()) <= 0) {
			transferOutMoney.setText(prepareBean.getMaxVol().toPlainString());
			transferOutMoney.setEnabled(false);
			transferOutMoney.updateFocusState(false, false);
			mRedeemAllTv.setVisibility(View.GONE);
			return;
		}

		// Normal case, min <= max with max > 0: free entry with the server's placeholder.
		transferOutMoney.setEnabled(true);

		transferOutMoney.setHint(prepareBean.getPlaceHolder());

		mRedeemAllTv.setVisibility(View.VISIBLE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		selectItem(position);
	}

	private int selectedIndex = 0;

	private void selectItem(int index) {

	}

	// 确认信息界面
	private void showRedeemDialog() {
		if (isActivityUnavailable()) {
			return;
		}
		LayoutInflater inflater = activity.getLayoutInflater();
		// A fresh view each time, so operationLay and passwordEdit always point at the current
		// dialog.
		View view = inflater.inflate(R.layout.dialog_lcb_redeem, null);
		operationLay = view.findViewById(R.id.operation_lay);
		passwordEdit = (EditText) view.findViewById(R.id.check_password_edit);
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		title.setText(getString(R.string.tx_redeem));

		Button btnOK = (Button) view.findViewById(R.id.check_password_ok);
		btnOK.setText(R.string.gzb_redeem_confirm_button);

		Button btnCancel = (Button) view.findViewById(R.id.check_password_cancel);

		TextView redeemFeeTv = (TextView) view.findViewById(R.id.tip_money_redeem);

		redeemDialog = new Dialog(activity, R.style.ContentOverlay);
		redeemDialog.setContentView(view);
		WindowManager.LayoutParams lp = redeemDialog.getWindow().getAttributes();
		int w = ScreenUtil.getScreenWidth(activity);
		// 100 px narrower than the screen, for example 1080 gives 980.
		lp.width = w - 100;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		redeemDialog.getWindow().setAttributes(lp);
		redeemDialog.show();

		// Back dismisses the dialog, but a touch outside it does not.
		redeemDialog.setCancelable(true);
		redeemDialog.setCanceledOnTouchOutside(false);

		// The summary shows the amount as typed, formatted by FormatUtil, in units rather than a
		// fee.
		String redeemFee = transferOutMoney.getText().toString();
		redeemFee = FormatUtil.formatAmount(redeemFee);
		redeemFeeTv.setText("赎回" + " " + redeemFee + "份");

		operationLay.setVisibility(View.VISIBLE);
		passwordEdit.requestFocus();
		redeemDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		if (passwordEdit != null) {
			showKeyboard(passwordEdit);
		}
		btnSubmit.setEnabled(true);

		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The password must be non-empty and at least 6 characters before any request is
				// made.
				String password = passwordEdit.getText().toString();
				if (StringUtils.isEmpty(password)) {
					showToast(getString(R.string.activity_login_password));
					return;
				}

				if (password.length() < 6) {
					showToast(getString(R.string.regist_password_alert));
					return;
				}
				if (passwordEdit != null) {
					hideSoftInput(passwordEdit);
				}

				String amount = transferOutMoney.getText().toString();
				// Sends the raw typed amount; validateAmount has already checked it against the
				// limits.
				ParserLcbRedeem r = new ParserLcbRedeem(new LcbRedeemParam(productId, amount, password));
				DialogHelper.showLoadingDialog(activity, null, false);
				dataRequest = new RequestHelper(activity, r, new DataRequestListener() {
					@Override
					public void onDataRequestSucceed(InterfaceParser parser) {
						if (isActivityUnavailable()) {
							return;
						}

						// Submit stays disabled unless the result lacks a detail, so a finished
						// redemption cannot be sent again.
						btnSubmit.setEnabled(false);

						MobclickAgent.onEvent(activity, "pay_redemption_succ", DeviceInfo.getBaseParams());

						LcbRedeemResultBean beanResult = ((ParserLcbRedeem) parser).bean;
						// The app moves to the result page and closes this screen only when the
						// result has a detail. Otherwise the loading dialog closes and submit is enabled again.
						if (beanResult != null && beanResult.getDetail() != null) {
							Bundle bundle = new Bundle();
							bundle.putString("result", beanResult.getTitle());
							bundle.putSerializable("resultdata", beanResult);
							Intent intent = new Intent(activity, GzbResultAct.class);
							intent.putExtra("class", FragmentLcbRedeemResult.class.getName());
							intent.putExtras(bundle);
							startActivity(intent);
							DialogHelper.dismissLoadingDialog();
							getActivity().finish();

						} else {
							DialogHelper.dismissLoadingDialog();
							btnSubmit.setEnabled(true);
						}

					}

					@Override
					public void onDataRequestError(RequestError error) {
						if (isActivityUnavailable()) {
							return;
						}

						// Each failure is logged as an analytics event before it is handled.
						MobclickAgent.onEvent(activity, "lcb_redemption_fail", DeviceInfo.getBaseParams());
						DialogHelper.dismissLoadingDialog();
						if (error != null && error.getAppException() != null) {
							ServerError serverError = error.getAppException();
							// Wrong password: the hint's OK reopens showRedeemDialog with a new,
							// empty password field.
							if (serverError.isPwdWrong()) {
								if (tipDialog != null && tipDialog.isShowing()) {
									tipDialog.cancel();
								}
								tipDialog = DialogHelper.showHintDialog(activity, getString(R.string.app_name), serverError.getMessage(),
										getString(R.string.button_ok), new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (tipDialog != null && tipDialog.isShowing()) {
													tipDialog.cancel();
												}
												showRedeemDialog();
											}
										}, false, false);
							} else if (serverError.getCode() == 1003) {
								// Code 1003: the hint's OK logs the user out through
								// logoutToGuide.
								if (tipDialog != null && tipDialog.isShowing()) {
									tipDialog.cancel();
								}
								tipDialog = DialogHelper.showHintDialog(activity, getString(R.string.app_name), serverError.getMessage(),
										getString(R.string.button_ok), new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (tipDialog != null && tipDialog.isShowing()) {
													tipDialog.cancel();
												}
												logoutToGuide();
											}
										}, false, false);

							} else if (serverError.getCode() == 3001) {

								// Code 3001 refetches prepare data, so showContent redraws the
								// limits before the user retries.
								showToast(serverError.getMessage());
								requestPrepare();

								btnSubmit.setEnabled(true);

							} else {
								// Other errors fall back to the helper's standard display and
								// unlock submit.
								dataRequest.showError(error);

								btnSubmit.setEnabled(true);
							}

						} else {
							dataRequest.showError(error);

							btnSubmit.setEnabled(true);
						}

					}

				});

				// The dialog closes before sending; only the wrong-password path reopens it.
				redeemDialog.dismiss();
				dataRequest.request();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (passwordEdit != null) {
					hideSoftInput(passwordEdit);
				}
				// Both the password field's input and the fragment's keyboard are hidden so
				// neither stays up after cancel.
				hideKeyboard();
				redeemDialog.dismiss();

				btnSubmit.setEnabled(true);
			}
		});

	}

	@Override
	public boolean handleMessage(Message message) {
		// Message MSG_SHOW_KEYBOARD toggles the soft keyboard only while the fragment is resumed.
		if (message.what == MSG_SHOW_KEYBOARD && !paused) {
			toggleSoftInput();
		}
		super.handleMessage(message);
		// Always returns false, whether or not the keyboard was toggled.
		return false;
	}

	private void requestPrepare() {

		// Each call builds a new helper stored in errorHandler; success lands in
		// onDataRequestSucceed, which calls showContent.
		ParserLcbReddemPrepare p = new ParserLcbReddemPrepare(productId);
		errorHandler = new RequestHelper(activity, p, this);
		errorHandler.request();

	}

	private void requestFee(String amount) {

		ParserLcbReddemFee p = new ParserLcbReddemFee(productId, amount);
		errorHandler = new RequestHelper(activity, p, this);
		errorHandler.request();

	}

	private void enableSubmit() {
		btnSubmit.setEnabled(true);
	}

	/**
	 * Checks run in order: nothing to redeem, empty, bad format, then range. With min 100 and max
	 * 500, 50 fails the minimum, 600 fails the maximum and 300 passes.
	 */
	private boolean validateAmount(String amount) {
		if (prepareBean.getMaxVol().compareTo(BigDecimal.ZERO) <= 0) {
			showToast("可赎回金额为0");
			return false;
		}

		if (StringUtils.isEmpty(amount)) {
			showToast("请输入赎回金额");
			return false;
		}
		if (!FormatUtil.isValidMoney(amount)) {
			showToast(getString(R.string.money_format_unlegitimate));
			return false;
		}

		// isValidMoney has already accepted the string, so it is parsed here.
		BigDecimal curAmount = new BigDecimal(amount);

		if (prepareBean.getMaxVol().compareTo(prepareBean.getMinVol()) >= 0) {
			if (curAmount.compareTo(prepareBean.getMinVol()) < 0) {
				enableSubmit();
				showToast("最小赎回份额为" + prepareBean.getMinVol());
				return false;
			}

			if (curAmount.compareTo(prepareBean.getMaxVol()) > 0) {
				enableSubmit();
				showToast("持有份额为" + prepareBean.getMaxVol());
				return false;
			}

		} else {
			// When max < min, only the exact max passes; compareTo ignores scale, so "50.00"
			// equals 50.
			if (curAmount.compareTo(prepareBean.getMaxVol()) != 0) {
				showToast("持有份额为" + prepareBean.getMaxVol());
				return false;
			}
		}

		return true;
	}

	/**
	 * show=true swaps to the empty view; isTryInit adds the reload icon and no-net image, and an
	 * empty message falls back to the load-fail text. show=false swaps back to the form.
	 */
	private void showLoadState(boolean show, boolean isTryInit, String remindString) {
		if (show) {
			mEmptyView.setVisibility(View.VISIBLE);
			mRedeemLay.setVisibility(View.GONE);
			if (isTryInit) {
				mReloadIcon.setVisibility(View.VISIBLE);
				mEmptyImg.setBackgroundResource(R.mipmap.no_net);
			}
			if (StringUtils.isEmpty(remindString)) {
				mEmptyTextView.setText(R.string.error_load_fail);
			} else {
				mEmptyTextView.setText(remindString);
			}
		} else {
			mEmptyView.setVisibility(View.GONE);
			mRedeemLay.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Listens to the amount field, clamps its text, updates the tip and requests fees as the user
	 * types.
	 */
	class AmountTextWatcher implements TextWatcher {

		private Handler handler = new Handler();
		private Set<Runnable> pendingTasks = new HashSet<Runnable>();

		public AmountTextWatcher(ValidatingTextWatcher validatingTextWatcher) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable e) {
			String amount = e.toString();
			// Every edit clears the flag and hides the current fee before anything else, so an old
			// quote never outlives the text it was for.
			feeRequested = false;
			showFee();

			if (transferOutMoney == null || prepareBean == null) {
				return;
			}

			// An empty field restores the placeholder and the "all" link; any text hides the link.
			if (StringUtils.isEmpty(amount)) {
				transferOutMoney.setHint(prepareBean.getPlaceHolder());
				mRedeemAllTv.setVisibility(View.VISIBLE);
				return;
			} else {
				mRedeemAllTv.setVisibility(View.GONE);
			}

			if (FormatUtil.isValidMoney(amount)) {
				BigDecimal money = new BigDecimal(amount);
				// Values of 100000000 or more lose their last character. setText re-enters this
				// watcher with the shorter text, so "100000000" becomes "10000000".
				if (money.compareTo(new BigDecimal(100000000)) >= 0) {
					amount = amount.substring(0, amount.length() - 1);
					transferOutMoney.setText(amount);
					transferOutMoney.setSelection(amount.length());
				} else {

					// Normal range, bounds inclusive: an in-range amount sets the flag and
					// requests a fee; otherwise the tip names the bound that was crossed.
					if (prepareBean.getMinVol().compareTo(prepareBean.getMaxVol()) <= 0) {
						if (prepareBean.getMinVol().compareTo(new BigDecimal(amount)) <= 0
								&& prepareBean.getMaxVol().compareTo(new BigDecimal(amount)) >= 0) {

							feeRequested = true;

							mTransferTipTv.setText("");

							requestFee(amount);

						} else {

							if (prepareBean.getMinVol().compareTo(new BigDecimal(amount)) > 0) {
								mTransferTipTv.setText("最小赎回份额为" + prepareBean.getMinVol());
							}

							if (prepareBean.getMaxVol().compareTo(new BigDecimal(amount)) < 0) {
								mTransferTipTv.setText("持有份额为" + prepareBean.getMaxVol());
							}

						}

					} else {
						// Fixed-amount case (min > max): only an amount equal to max requests a
						// fee.
						if (prepareBean.getMinVol().compareTo(new BigDecimal(amount)) > 0
								&& prepareBean.getMaxVol().compareTo(new BigDecimal(amount)) == 0) {

							feeRequested = true;

							mTransferTipTv.setText("");

							requestFee(amount);
						} else {
							mTransferTipTv.setText("持有份额为" + prepareBean.getMaxVol());

						}
					}
				}
			} else {
				// Repairs text that isValidMoney rejects. A trailing point is left alone and a
				// leading point clears the field. "12.345" has its point at 2, below 6-3, so it
				// becomes "12.34". Text with a point that is longer than 10 characters is cut to
				// 10.
				int separatorPosition = amount.indexOf('.');
				if (separatorPosition == amount.length() - 1) {
					return;
				} else if (separatorPosition == 0) {
					transferOutMoney.setText("");
					return;
				} else if (separatorPosition > 0 && separatorPosition < amount.length() - 3 && separatorPosition == amount.lastIndexOf(".")) {
					amount = amount.substring(0, separatorPosition + 3);
					transferOutMoney.setText(amount);
					transferOutMoney.setSelection(amount.length());
					return;
				} else if (separatorPosition >= 0 && amount.length() > 10) {
					amount = amount.substring(0, 10);
					transferOutMoney.setText(amount);
					transferOutMoney.setSelection(amount.length());
				}
				enableSubmit();
			}

		}

		/**
		 * Removes each queued runnable from the handler, then empties the set.
		 */
		private void cancelPending() {
			for (Runnable task : pendingTasks) {
				if (task != null) {
					handler.removeCallbacks(task);
				}
			}
			pendingTasks.clear();
		}
	}

	/**
	 * Set only when an in-range amount triggers requestFee, and cleared by the next edit or by
	 * onResume's new fetch.
	 */
	private boolean feeRequested = false;

	/**
	 * Each info entry becomes its title and value in their own font colors, followed by a line
	 * break, rendered with Html.fromHtml.
	 */
	private void showFee() {
		if (feeBean == null) {
			mRedeemfeeTv.setVisibility(View.GONE);
			return;
		}
		if (feeRequested) {
			ArrayList<LcbRedeemFeeBean.RedeemContentInfo> InfoList = feeBean.getInfo();

			if (InfoList != null) {
				mRedeemfeeTv.setVisibility(View.VISIBLE);

				StringBuffer htmlBuffer = new StringBuffer();

				for (int num = 0; num < InfoList.size(); num++) {
					htmlBuffer.append("<font color=\"" + InfoList.get(num).getTitleColor() + "\">" + InfoList.get(num).getTitle() + "</font>");
					htmlBuffer.append("<font color=\"" + InfoList.get(num).getValueColor() + "\">" + InfoList.get(num).getValue() + "</font>"
							+ "<br>");
				}

				mRedeemfeeTv.setText(Html.fromHtml(htmlBuffer.toString()));

			} else {
				mRedeemfeeTv.setVisibility(View.GONE);
			}

		} else {
			mRedeemfeeTv.setVisibility(View.GONE);
		}
	}

	private void openRuleUrl() {

		// An empty rule url does nothing; otherwise the url opens in WebViewAct under the "url"
		// extra.
		if (StringUtils.isEmpty(prepareBean.getRule().getUrl())) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("url", prepareBean.getRule().getUrl());
		Intent intent = new Intent(activity, WebViewAct.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}

}

/*
 * Lets a user redeem shares of one product, identified by the productId argument. On resume it
 * requests prepare data (minimum and maximum volume, info rows, rule and placeholder) and shows
 * either that content or an empty or error state. As the amount text changes, AmountWatcher checks
 * it against the limits and, for an amount in range, requests fee info, which refreshFeeInfo
 * renders as colored HTML. Submitting checks the amount again, asks for a password in a dialog and
 * sends the redeem request. On success that opens GzbResultAct and finishes the activity; on
 * failure it shows alerts, sends the user to login or reloads prepare data, depending on the
 * server code. prepareBean, feeBean and feeRequested are the state shared by the request
 * callbacks, the watcher and the refresh methods.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.GzbResultAct;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.bean.CofferRedeemWaysBean;
import com.lordavik.salary.bean.Financing.LcbRedeemFeeBean;
import com.lordavik.salary.bean.Financing.LcbRedeemPrepareBean;
import com.lordavik.salary.bean.Financing.LcbRedeemResultBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.errors.ServerError;
import com.lordavik.salary.parser.Financing.ParserLcbReddemFee;
import com.lordavik.salary.parser.Financing.ParserLcbReddemPrepare;
import com.lordavik.salary.parser.Financing.ParserLcbRedeem;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.param.LcbRedeemParam;
import com.lordavik.salary.util.ColorUtils;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.RegexInputFilter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FragmentLcbRedeemInfo extends BaseFragment implements
		AdapterView.OnItemClickListener {

	@Bind(R.id.head_left_lay)
	LinearLayout mHeadLeftLay;

	@Bind(R.id.ifv_left)
	IconFontView ifv_left;

	@Bind(R.id.ifv_right)
	IconFontView ifv_right;

	@Bind(R.id.head_content_tv)
	TextView mHeadContentTv;

	// 转出金额输入框
	@Bind(R.id.transfer_out_money)
	CleanableEditText transferOutMoney;

	@Bind(R.id.head_over_btn)
	TextView mHeadOver;

	@Bind(R.id.info_title_tv)
	TextView mInfoTitleTv;

	@Bind(R.id.info_value_tv)
	TextView mInfoValueTv;

	@Bind(R.id.info_second_title_tv)
	TextView mInfoTitleSecondTv;

	@Bind(R.id.info_second_value_tv)
	TextView mInfoValueSecondTv;

	@Bind(R.id.redeem_all_tv)
	TextView mRedeemAllTv;

	@Bind(R.id.transfer_tip)
	TextView mTransferTipTv;

	// 转出按钮
	@Bind(R.id.transfer_out_submit)
	Button btnSubmit;

	@Bind(R.id.redeem_fee_tv)
	TextView mRedeemfeeTv;

	@Bind(R.id.list_empty)
	View mEmptyView; // 空缺数据界面

	@Bind(R.id.gzb_redeem_lay)
	View mRedeemLay; // 内容界面

	@Bind(R.id.redeem_content_lay)
	LinearLayout mRedeemContentLay; // 持有详情

	/**
	 * Kept so the redeem error callback can hand unmatched errors to this request's handleError.
	 * It is replaced on every confirm.
	 */
	private DataRequest submitTask; // 转出请求

	private CofferRedeemWaysBean waysBean;
	private LcbRedeemPrepareBean prepareBean;

	/**
	 * True only while the current text has passed the range check and a fee request was sent for
	 * it. refreshFeeInfo hides the fee text whenever this is false.
	 */
	private boolean feeRequested = false; // 手续费
	private boolean isLoading;

	private IconFontView reloadButton;
	private ImageView emptyImage;
	private TextView emptyTextView;

	private Dialog redeemDialog;
	private EditText passwordEdit;
	private View operationLay;
	/**
	 * Read from the arguments in onCreateView and sent with the prepare, fee and redeem requests.
	 */
	private Long productId;
	/**
	 * Set in onPause and cleared in onResume. handleMessage skips the keyboard toggle while it is
	 * true.
	 */
	private boolean isPaused;
	/**
	 * Holds the latest alert from a failed redeem, so an alert that is still showing is cancelled
	 * before a new one replaces it.
	 */
	private Dialog tipDialog;

	private int selectedPosition = 0; // 选中的列表位置

	/**
	 * Last fee response. It is kept across edits but shown only while feeRequested is true.
	 */
	private LcbRedeemFeeBean feeBean;

	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = STATE_IDLE + 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_lcb_redeem_info,
				container, false);
		// Fields must be bound here, before the lines below touch transferOutMoney and the header
		// views.
		ButterKnife.bind(this, rootView);
		Bundle mBundle = getArguments();
		// Expects the fragment to be created with an arguments bundle. getLong yields 0 when the
		// key is absent.
		productId = mBundle.getLong("productId", 0);
		// Every change to the amount runs AmountWatcher.afterTextChanged, including the setText
		// calls this class makes itself.
		transferOutMoney.addTextChangedListener(new AmountWatcher(
				new RegexInputFilter(transferOutMoney,
						"^\\d+[.]?\\d{0,2}$|^$")));
		transferOutMoney.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// Returning false from onCreateActionMode stops the selection action mode from starting,
		// so no cut, copy or paste menu appears for the amount field.
		transferOutMoney.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onPrepareActionMode(android.view.ActionMode mode,
					Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(android.view.ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(android.view.ActionMode mode,
					Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(android.view.ActionMode mode,
					MenuItem item) {
				return false;
			}
		});

		ifv_right.setVisibility(View.INVISIBLE);

		mHeadContentTv.setText(getResources().getString(
				R.string.transaction_redeem));
		emptyTextView = (TextView) rootView.findViewById(R.id.list_empty_text);
		emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
		reloadButton = (IconFontView) rootView.findViewById(R.id.ifv_reload);
		// Content starts hidden behind the empty view until prepare data arrives and
		// refreshRedeemInfo swaps the two.
		mRedeemLay.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	protected void initView(View view) {
		// Registers this fragment for the back, submit, reload and redeem-all clicks, which
		// onViewClick tells apart by view ID. mHeadOver gets its listener in refreshRedeemInfo
		// only when a rule title exists.
		ifv_left.setOnClickListener(this);
		mHeadLeftLay.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		mRedeemAllTv.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_lay:
		case R.id.ifv_left:
			popFragment();
			break;
		case R.id.head_over_btn:
			openRuleUrl();
			break;
		case R.id.ifv_reload:
			requestPrepareData();
			break;
		case R.id.transfer_out_submit:
			String amount = transferOutMoney.getText().toString();
			// The password dialog opens only when validateAmount accepts the current text. On
			// rejection, validateAmount has already shown its own toast.
			if (validateAmount(amount)) {
				showRedeemDialog();
			}
			break;

		case R.id.redeem_all_tv:
			// Fills the field with the maximum volume. This runs AmountWatcher like typed input
			// and, for an in-range value, starts a fee request.
			isClickAllowed();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		// Without prepare data, it fetches that data and resets feeRequested, so no fee text shows
		// until an amount is entered again. With cached data, it only redraws from that data.
		if (prepareBean == null) {
			requestPrepareData();
			feeRequested = false;
		} else if (prepareBean != null) {
			refreshRedeemInfo();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
		hideKeyboard();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		// Responses that arrive after the activity is gone are dropped.
		if (isActivityUnavailable()) {
			return;
		}
		// requestPrepareData and requestFeeData both pass this fragment as the listener, so the
		// parser type tells which response arrived.
		if (parser instanceof ParserLcbReddemPrepare) {
			prepareBean = ((ParserLcbReddemPrepare) parser).bean;
			refreshRedeemInfo();
		} else if (parser instanceof ParserLcbReddemFee) {
			feeBean = ((ParserLcbReddemFee) parser).bean;
			refreshFeeInfo();
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		if (isActivityUnavailable()) {
			return;
		}

		// The empty state is shown only before any prepare data has loaded, so a failed fee
		// request or reload leaves visible content in place. Error type 3 selects the no-network
		// text and the reload button; other errors get the default load-failed text.
		if (prepareBean == null) {
			if (error.errorType == 3) {
				showEmptyState(true, true, getString(R.string.no_network));
			} else {
				showEmptyState(true, false, null);
			}
		}

		ServerError serverError = error.getServerError();
		if (serverError != null) {
			// A server error with code 1024 is shown only as a toast. Every other error goes to
			// the base class handling.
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
	 * 赎回全部
	 */
	private void isClickAllowed() {
		// Requires prepareBean. The concatenation uses BigDecimal.toString, and the resulting
		// setText runs AmountWatcher like typed input.
		transferOutMoney.setText(prepareBean.getMaxVol() + "");
	}

	// 刷新持有界面
	private void refreshRedeemInfo() {
		// Runs after prepare data arrives and again on each resume that finds cached data.
		if (prepareBean == null) {
			showEmptyState(true, false, getString(R.string.tx_no_data));
		} else {
			mRedeemLay.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);

			// 设置界面数据
			if (isVisible()) {
				// The info rows and the rule button are filled only while the fragment is visible.
				// The field's enabled state below is set either way. Only the first two info
				// entries are shown, each title and value in its server color; fewer than two
				// entries hides the whole block.
				ArrayList<LcbRedeemPrepareBean.RedeemContentInfo> infoList = prepareBean.getInfo();
				if (infoList != null && infoList.size() >= 2) {
					mInfoTitleTv.setText(infoList.get(0).getTitle());
					mInfoTitleTv.setTextColor(ColorUtils.parseColor(infoList.get(0)
							.getTitleColor()));
					mInfoValueTv.setText(infoList.get(0).getValue());
					mInfoValueTv.setTextColor(ColorUtils.parseColor(infoList.get(0)
							.getValueColor()));
					mInfoTitleSecondTv.setText(infoList.get(1).getTitle());
					mInfoTitleSecondTv.setTextColor(ColorUtils.parseColor(infoList
							.get(1).getTitleColor()));
					mInfoValueSecondTv.setText(infoList.get(1).getValue());
					mInfoValueSecondTv.setTextColor(ColorUtils.parseColor(infoList
							.get(1).getValueColor()));
					mRedeemContentLay.setVisibility(View.VISIBLE);
				} else {
					mRedeemContentLay.setVisibility(View.GONE);
				}
				// 规则
				if (StringUtil.isEmpty(prepareBean.getRule().getTitle())) {
					// getRule() must be non-null here. An empty rule title hides the header
					// button; otherwise the button shows the title and its click opens the rule
					// URL.
					mHeadOver.setVisibility(View.GONE);
				} else {
					mHeadOver.setVisibility(View.VISIBLE);
					mHeadOver.setText(prepareBean.getRule().getTitle());
					mHeadOver.setOnClickListener(this);
				}
			}

			// 判断最大赎回份额是否为0
			if (prepareBean.getMaxVol().compareTo(BigDecimal.ZERO) <= 0) {
				// There are three cases. A maximum of zero or less disables input. A maximum not
				// above the minimum forces a full redemption by filling in the maximum and locking
				// the field. Otherwise the field is editable with the server placeholder. Example:
				// min 100 and max 30 take the second case and fill in 30.
				transferOutMoney.setEnabled(false);
				transferOutMoney.setHint(getString(R.string.no_redemption));
				mRedeemAllTv.setVisibility(View.GONE);
			} else {
				if (prepareBean.getMaxVol().compareTo(prepareBean.getMinVol()) <= 0) {
					transferOutMoney.setText(prepareBean.getMaxVol()
							.toPlainString());
					transferOutMoney.setEnabled(false);
					transferOutMoney.setClearDrawableVisible(false);
					mRedeemAllTv.setVisibility(View.GONE);
				} else {
					transferOutMoney.setEnabled(true);
					transferOutMoney.setHint(prepareBean.getPlaceHolder());
					mRedeemAllTv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 刷新手续费界面
	private void refreshFeeInfo() {
		// Fee lines show only when a fee response exists and feeRequested is still true for the
		// current text.
		if (feeBean == null) {
			mRedeemfeeTv.setVisibility(View.GONE);
			return;
		}
		if (feeRequested) {

			ArrayList<LcbRedeemFeeBean.RedeemContentInfo> feeInfoList = feeBean.getInfo();

			if (feeInfoList != null) {
				mRedeemfeeTv.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				// Each entry becomes a title span and a value span, each in its own font color,
				// followed by a line break. For example, title Fee in #333 and value 1.00 in #f00
				// give <font color="#333">Fee</font><font color="#f00">1.00</font><br>.
				for (int i = 0; i < feeInfoList.size(); i++) {
					sb.append(
							"<font color=\""
									+ feeInfoList.get(i).getTitleColor() + "\">"
									+ feeInfoList.get(i).getTitle() + "</font>")
							.append("<font color=\""
									+ feeInfoList.get(i).getValueColor() + "\">"
									+ feeInfoList.get(i).getValue()
									+ "</font><br>");
				}
				mRedeemfeeTv.setText(Html.fromHtml(sb.toString()));
			} else {
				mRedeemfeeTv.setVisibility(View.GONE);
			}
		} else {
			mRedeemfeeTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		selectedPosition = position;
		onPositionSelected(position);
	}

	private void onPositionSelected(int position) {

	}

	private void showRedeemDialog() {
		// Builds a new dialog on each call, which lets the retry alert call this again.
		// operationLay, passwordEdit and redeemDialog then point to the newest dialog.
		if (!isActivityUnavailable()) {
			View dialogView = activity.getLayoutInflater().inflate(
					R.layout.dialog_lcb_redeem, null);
			operationLay = dialogView.findViewById(R.id.operation_lay);
			passwordEdit = (EditText) dialogView
					.findViewById(R.id.check_password_edit);
			// 设置标题
			TextView titleTv = (TextView) dialogView
					.findViewById(R.id.title_tv);
			titleTv.setText(getString(R.string.tx_redeem));
			Button btnOk = (Button) dialogView
					.findViewById(R.id.check_password_ok);
			btnOk.setText(R.string.gzb_redeem_confirm_button);
			Button btnCancel = (Button) dialogView
					.findViewById(R.id.check_password_cancel);
			TextView moneySaveTitle = (TextView) dialogView
					.findViewById(R.id.tip_money_redeem);
			redeemDialog = new Dialog(activity, R.style.ContentOverlay);
			redeemDialog.setContentView(dialogView);

			Window window = redeemDialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The dialog width is the screen width less 100 pixels, and its height wraps its
			// content.
			layoutParams.width = ScreenUtil.getScreenWidth((Context) activity) - 100;
			window.setAttributes(layoutParams);

			redeemDialog.show();
			redeemDialog.setCancelable(true);
			redeemDialog.setCanceledOnTouchOutside(false);
			// The confirmation line shows the formatted amount as it stands in the field when the
			// dialog opens.
			String saveMonay = TimeFormat.formatMoney(transferOutMoney.getText()
					.toString());
			moneySaveTitle.setText("赎回 " + saveMonay + "份");
			operationLay.setVisibility(View.VISIBLE);
			passwordEdit.requestFocus();
			redeemDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			if (passwordEdit != null) {
				showKeyboard(passwordEdit);
			}
			// Submit stays enabled while the dialog is open. Cancel and most failures also leave
			// it enabled.
			btnSubmit.setEnabled(true);
			// 确认
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String password = passwordEdit.getText().toString();
					// An empty password, or one shorter than 6 characters, is rejected with a
					// toast, and the dialog stays open.
					if (StringUtil.isEmpty(password)) {
						showToast(getString(R.string.activity_login_password));
						return;
					} else if (password.length() < 6) {
						showToast(getString(R.string.regist_password_alert));
						return;
					}

					if (passwordEdit != null) {
						hideKeyboardFor(passwordEdit);
					}
					// The amount is read again at confirm time. It was last validated when submit
					// was tapped.
					String amount = transferOutMoney.getText().toString();

					ParserLcbRedeem redeemParser = new ParserLcbRedeem(
							new LcbRedeemParam(productId, amount, password));

					// The progress dialog cannot be cancelled by the user. The success and error
					// callbacks below dismiss it, except when they return early because the
					// activity is gone.
					DialogUtil.showProgress(activity, null, false);
					submitTask = new DataRequest(activity, redeemParser,
							new DataRequestListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onDataRequestSucceed(
										InterfaceParser parser) {

									if (isActivityUnavailable()) {
										return;
									}

									// Submit is disabled while the result is handled. It is
									// enabled again if the response carries no detail.
									btnSubmit.setEnabled(false);

									// The success event is logged before the result is checked, so
									// it is also logged for a response without a detail.
									MobclickAgent.onEvent(activity,
											"pay_redemption_succ",
											DeviceUtil.getEventParams());

									LcbRedeemResultBean resultBean = ((ParserLcbRedeem) parser).bean;
									if (resultBean == null
											|| resultBean.getDetail() == null) {
										DialogUtil.dismissProgress();
										btnSubmit.setEnabled(true);
										return;
									}
									if (resultBean != null) {
										// Navigation to the result screen happens only when a
										// detail is present; a missing one is handled above.
										if (resultBean.getDetail() != null) {

											// Passes the result title and the whole result bean to
											// GzbResultAct, along with the FragmentLcbRedeemResult
											// class name under the class extra. The current
											// activity then finishes.
											Bundle bundle = new Bundle();
											bundle.putString("result",
													resultBean.getTitle());
											bundle.putSerializable(
													"resultdata", resultBean);
											Intent intent = new Intent(
													activity,
													GzbResultAct.class);
											intent.putExtra(
													"class",
													FragmentLcbRedeemResult.class
															.getName());
											intent.putExtras(bundle);
											startActivity(intent);
											DialogUtil.dismissProgress();

											getActivity().finish();

										}
									}

								}

								@Override
								public void onDataRequestError(
										RequestError error) {
									if (isActivityUnavailable()) {
										return;
									}
									MobclickAgent.onEvent(activity,
											"lcb_redemption_fail",
											DeviceUtil.getEventParams());
									DialogUtil.dismissProgress();
									// Failures without a server error, and server errors not
									// matched below, go to the request's own handleError, with
									// submit enabled again.
									if (error != null && error.getServerError() != null) {
										ServerError serverError = error
												.getServerError();
										// A retryable error shows an alert whose OK button reopens
										// the password dialog. Any alert still showing is
										// cancelled first, so only one exists at a time.
										if (serverError.isRetryable()) {
											// 弹窗
											if (tipDialog != null
													&& tipDialog
															.isShowing()) {
												tipDialog.cancel();
											}
											tipDialog = DialogUtil
													.showAlert(activity,
															getString(R.string.app_name),
															serverError
																	.getMessage(),
															getString(R.string.button_ok),
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	if (tipDialog != null
																			&& tipDialog
																					.isShowing()) {
																		tipDialog
																				.cancel();
																	}
																	showRedeemDialog();
																}
															}, false, false);
										} else if (serverError.getCode() == 1003) { // 用户信息已过失效
											// For code 1003, OK clears the session, opens LoginAct
											// with isShowUser set to false, and finishes this
											// activity and every other activity.
											if (tipDialog != null
													&& tipDialog
															.isShowing()) {
												tipDialog.cancel();
											}
											tipDialog = DialogUtil
													.showAlert(activity,
															getString(R.string.app_name),
															serverError
																	.getMessage(),
															getString(R.string.button_ok),
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	if (tipDialog != null
																			&& tipDialog
																					.isShowing()) {
																		tipDialog
																				.cancel();
																	}
																	SessionUtil
																			.clearSession(getActivity());
																	Intent intent = new Intent();
																	intent.putExtra(
																			"isShowUser",
																			false);
																	intent.setClass(
																			getActivity(),
																			LoginAct.class);
																	startActivity(intent);
																	getActivity()
																			.finish();
																	SalaryApplication
																			.getInstance()
																			.finishAllActivities();
																}
															}, false, false);
										} else if (serverError.getCode() == 3001) {
											// 重新拉取prepare数据
											showToast(serverError
													.getMessage());
											// For code 3001, the message is toasted and prepare
											// data is reloaded, which redraws the limits through
											// onDataRequestSucceed.
											requestPrepareData();
											btnSubmit.setEnabled(true);

										} else {
											submitTask.handleError(error);
											btnSubmit.setEnabled(true);
										}
									} else {
										submitTask.handleError(error);
										btnSubmit.setEnabled(true);
									}

								}
							});
					// The password dialog closes before the request runs, whatever the outcome.
					redeemDialog.dismiss();
					submitTask.execute();
				}

			});
			// 取消
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the keyboard for the password field and then the fragment's own
					// keyboard, closes the dialog and enables submit again.
					if (passwordEdit != null) {
						hideKeyboardFor(passwordEdit);
					}
					hideKeyboard();
					redeemDialog.dismiss();
					btnSubmit.setEnabled(true);
				}
			});
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 40964 toggles the keyboard only while the fragment is not paused. The base class
		// still handles every message, and false is always returned.
		switch (msg.what) {
		case 40964:
			if (!isPaused) {
				toggleKeyboard();
			}
			break;
		}

		super.handleMessage(msg);
		return false;
	}

	/*
	 * 请求数据
	 */
	private void requestPrepareData() {
		// The result arrives in onDataRequestSucceed or onDataRequestError. The request is stored
		// in the inherited requestErrorHandler field, replacing any earlier one.
		ParserLcbReddemPrepare pp = new ParserLcbReddemPrepare(productId);
		requestErrorHandler = new DataRequest(activity, pp, this);
		requestErrorHandler.execute();
	}

	// 获取手续费界面数据
	private void requestFeeData(String amount) {
		// Follows the same path as requestPrepareData, adding the amount text. The response sets
		// feeBean and calls refreshFeeInfo.
		ParserLcbReddemFee feeParser = new ParserLcbReddemFee(productId, amount);
		requestErrorHandler = new DataRequest(activity, feeParser, this);
		requestErrorHandler.execute();
	}

	private void enableSubmit() {
		btnSubmit.setEnabled(true);
	}

	/*
	 * 检验转出金额
	 */
	private boolean validateAmount(String amount) {
		// Requires prepareBean. It rejects, in this order: a maximum of zero or less, empty text,
		// and text that TimeFormat.isMoneyFormat refuses. Each rejection shows a toast and returns
		// false.
		if (prepareBean.getMaxVol().compareTo(BigDecimal.ZERO) <= 0) {
			showToast("可赎回金额为0");
			return false;
		} else {
			if (StringUtil.isEmpty(amount)) {
				showToast("请输入赎回金额");
				return false;
			} else if (TimeFormat.isMoneyFormat(amount)) {
				// When the maximum is at least the minimum, any amount from min to max passes. For
				// example, with min 10 and max 50, the amounts 5 and 60 fail and 10 to 50 pass.
				// When the maximum is below the minimum, only the exact maximum passes; with min
				// 100 and max 30, only 30 is accepted.
				BigDecimal amountBigDecimal = new BigDecimal(amount);
				// 如果不能全部赎回，做判断
				if (prepareBean.getMaxVol().compareTo(prepareBean.getMinVol()) >= 0) {
					if (amountBigDecimal.compareTo(prepareBean.getMinVol()) < 0) {
						enableSubmit();
						showToast("最小赎回份额为" + prepareBean.getMinVol());
						return false;
					} else if (amountBigDecimal
							.compareTo(prepareBean.getMaxVol()) > 0) {
						enableSubmit();
						showToast("持有份额为" + prepareBean.getMaxVol());
						return false;
					} else {
						return true;
					}
				} else {
					if (amountBigDecimal
							.compareTo(prepareBean.getMaxVol()) == 0) {
						return true;
					} else {
						showToast("持有份额为" + prepareBean.getMaxVol());
						return false;
					}
				}
			} else {
				showToast(getString(R.string.money_format_unlegitimate));
				return false;
			}
		}
	}

	private void showToast(String content) {
		ToastUtil.show((Context) activity, content);
	}

	/**
	 * When isEmpty is true, it shows the empty view and hides the content. The reload button and
	 * the no-network image are only ever switched on here, so a false showReloadButton keeps
	 * whatever an earlier call set. An empty message falls back to the load-failed string.
	 */
	private void showEmptyState(boolean isEmpty, boolean showReloadButton,
			String emptyString) {
		if (isEmpty) {
			mEmptyView.setVisibility(View.VISIBLE);
			mRedeemLay.setVisibility(View.GONE);
			if (showReloadButton) {
				reloadButton.setVisibility(View.VISIBLE);
				emptyImage.setBackgroundResource(R.mipmap.no_net);
			}
			if (StringUtil.isEmpty(emptyString)) {
				emptyTextView.setText(R.string.error_load_fail);
			} else {
				emptyTextView.setText(emptyString);
			}
		} else {
			mEmptyView.setVisibility(View.GONE);
			mRedeemLay.setVisibility(View.VISIBLE);
		}
	}

	private void openRuleUrl() {
		// Requires prepareBean with a rule. Nothing happens when the rule URL is empty.
		if (!StringUtil.isEmpty(prepareBean.getRule().getUrl())) {
			Bundle argument = new Bundle();
			argument.putString("url", prepareBean.getRule().getUrl());
			Intent intent = new Intent(activity, WebViewAct.class);
			intent.putExtras(argument);
			startActivity(intent);
		}
	}

	/**
	 * Reacts to each finished change of the amount field. It drops stale fee text, trims over-long
	 * input, sets the range tip and requests fees for an accepted amount.
	 */
	class AmountWatcher implements TextWatcher {
		private Handler handler;
		private Set<Runnable> pendingTasks;

		public AmountWatcher(RegexInputFilter ss) {
			handler = new Handler();
			pendingTasks = new HashSet<Runnable>();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int mark = 0;
			// 获取输入的字符串
			String txt = s.toString();
			// Any change first hides the shown fee. The fee shows again only after a fee request
			// for the new text succeeds.
			feeRequested = false;
			refreshFeeInfo();
			// Until prepare data arrives, nothing past the fee reset is checked.
			if (transferOutMoney != null && prepareBean != null) {
				// Empty text restores the placeholder and the redeem-all link; any non-empty text
				// hides the link.
				if (StringUtil.isEmpty(txt)) {
					// 显示原来的输入提示
					transferOutMoney
							.setHint(prepareBean.getPlaceHolder());
					mRedeemAllTv.setVisibility(View.VISIBLE);
				} else {
					mRedeemAllTv.setVisibility(View.GONE);
					if (TimeFormat.isMoneyFormat(txt)) {
						// 判断如果输入金额大于1亿
						BigDecimal amount = new BigDecimal(txt);
						BigDecimal yi = new BigDecimal(
								100000000);
						// Values of 100000000 or more lose their last character, and the setText
						// runs this watcher again on the shorter text. For example, 123456789
						// becomes 12345678.
						if (amount.compareTo(yi) >= 0) {
							txt = txt
									.substring(
											0,
											txt.length() - 1);
							transferOutMoney.setText(txt);
							transferOutMoney.setSelection(txt.length());
						} else {
							// When the minimum is not above the maximum, an amount from min to max
							// clears the tip and requests fees. An amount below min or above max
							// sets the matching tip text instead. For example, with min 10 and max
							// 50, 20 requests fees and 5 shows the minimum tip.
							if (prepareBean.getMinVol().compareTo(
									prepareBean.getMaxVol()) <= 0) {

								if (prepareBean.getMinVol().compareTo(
										new BigDecimal(txt)) <= 0
										&& prepareBean.getMaxVol().compareTo(
												new BigDecimal(txt)) >= 0) {
									// 请求手续费
									feeRequested = true;
									mTransferTipTv.setText("");
									requestFeeData(txt);
								} else {
									if (prepareBean.getMinVol().compareTo(
											new BigDecimal(txt)) > 0) {
										mTransferTipTv.setText("最小赎回份额为"
												+ prepareBean.getMinVol());
									}

									if (prepareBean.getMaxVol().compareTo(
											new BigDecimal(txt)) < 0) {
										mTransferTipTv.setText("持有份额为"
												+ prepareBean.getMaxVol());
									}
								}

							} else {
								// When the minimum exceeds the maximum, fees are requested only
								// for an amount equal to max and below min; anything else shows
								// the holding tip. For example, with min 100 and max 30, 30
								// requests fees and 40 shows the tip.
								if (prepareBean.getMinVol().compareTo(
										new BigDecimal(txt)) > 0
										&& prepareBean
												.getMaxVol()
												.compareTo(new BigDecimal(txt)) == 0) {
									feeRequested = true;
									mTransferTipTv.setText("");
									requestFeeData(txt);
								} else {
									mTransferTipTv.setText("持有份额为"
											+ prepareBean.getMaxVol());
								}
							}
						}

					} else {
						// 获取小数点出现的位置
						mark = txt.indexOf('.');
						if (mark != txt.length() - 1) {
							if (mark == 0) {// 输入框不能小数点开头
								transferOutMoney.setText("");
							} else {

								// With a single dot followed by more than two digits, the text is
								// cut to two decimals, so 12.345 becomes 12.34. The setText runs
								// the watcher again on the result.
								if (mark > 0 && mark < txt.length() - 3
										&& mark == txt.lastIndexOf(".")) {
									txt = txt.substring(0, mark + 3);
									transferOutMoney.setText(txt);
									transferOutMoney.setSelection(txt.length());
								} else {
									// In other cases, text longer than 10 characters that contains
									// a dot is cut to its first 10 characters.
									if (mark >= 0 && txt.length() > 10) {
										txt = txt.substring(0, 10);
										transferOutMoney.setText(txt);
										transferOutMoney.setSelection(txt
												.length());
									}
									enableSubmit();
								}

							}
						}
					}
				}
			}
		}

		private void cancelPendingTasks() {
			for (Runnable task : pendingTasks) {
				if (task != null) {
					handler.removeCallbacks(task);
				}
			}
			pendingTasks.clear();
		}
	}
}

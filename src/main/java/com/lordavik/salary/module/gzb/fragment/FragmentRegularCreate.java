/*
 * Runs the screen where a user creates, edits or deletes a recurring monthly purchase plan paid
 * from a bank card. On resume it fetches preparation data (bank cards, minimum amount, placeholder
 * text) once. Until that data arrives, or after the fetch fails, an empty view with a retry tap
 * stands in for the form; if the data's ready flag is false, a guide web page opens and the
 * activity finishes. Saving or deleting first validates the input and then opens a
 * trading-password dialog. Only a correct password leads dispatchAfterPwd to send the add, update
 * or delete request, whose outcome requestCallback shows in a result dialog. fragmentType and
 * deleteMode together choose both the request and the password dialog title.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.bean.CofferBuyPrepareBean;
import com.lordavik.salary.bean.RegularPlanBean;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularAdd;
import com.lordavik.salary.parser.ParserRegularCreatePrepare;
import com.lordavik.salary.parser.ParserRegularDelete;
import com.lordavik.salary.parser.ParserRegularUpdate;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;
import com.lordavik.salary.view.WheelView.ItemDrawListener;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordDialogListener;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;

import java.math.BigDecimal;
import java.util.Arrays;

public class FragmentRegularCreate extends BaseFragment {
	@BindView(R.id.list_empty)
	View emptyView;
	private TextView emptyText;
	private ImageView emptyImage;
	LinearLayout createLay;

	//////////////////////// header ////////////////////////
	@BindView(R.id.head_lay)
	LinearLayout lay_head;
	@BindView(R.id.head_left_lay)
	LinearLayout lay_headLeft;
	@BindView(R.id.ifv_left)
	IconFontView ifv_left;
	@BindView(R.id.head_unread_tv)
	TextView tv_headUnread;
	@BindView(R.id.head_content_tv)
	TextView tv_headContent;
	@BindView(R.id.head_right_lay)
	LinearLayout lay_headRight;
	@BindView(R.id.ifv_right)
	IconFontView ifv_right;
	@BindView(R.id.head_over_btn)
	TextView btn_headOver;

	@BindView(R.id.money_edit)
	CustomerCleanableEditText mContentEdt;
	@BindView(R.id.show_tv)
	TextView mShowTv;
	@BindView(R.id.select_time_lay)
	LinearLayout mSelectTimeLay;
	@BindView(R.id.select_time_tv)
	TextView mSelectTimeTv;

	@BindView(R.id.keyboard_view)
	NumberKeyBordView keyboard_view;
	/**
	 * Created in initViews around keyboard_view. It is shown when the amount field is tapped, and
	 * hidden by hideNumberKeyboard whenever the user does anything else.
	 */
	private KeyboardHelper keyboardController;
	@BindView(R.id.lay_delete)
	LinearLayout mDeleteLay;

	@BindView(R.id.bank_item_name)
	TextView bankName;
	@BindView(R.id.bank_item_info)
	TextView bankInfo;
	@BindView(R.id.bank_item_icon)
	ImageView bankImg;

	private int fragmentType; //1、3=开通 2=修改
	/**
	 * Never read or written by the code shown here.
	 */
	private int extraFlag;
	private Bundle bundleArgs;
	/**
	 * Set in onPause and cleared in onResume, so a queued MSG_SHOW_KEYBOARD message does not
	 * toggle the soft input while the fragment is paused.
	 */
	private boolean paused;
	private View rootView;
	private Unbinder unbinder;
	/**
	 * Holds the date-picker dialog. It is cancelled before a new picker opens and before any
	 * result dialog is shown.
	 */
	private Dialog dialog;
	/**
	 * Reused while it is still attached to the fragment manager; otherwise initPwdDialog replaces
	 * it with a new dialog carrying the current title.
	 */
	private TraderPwdFragmentDialog pwdDialog;
	/**
	 * Set to true only by the delete row, and reset by back, save and date selection.
	 * dispatchAfterPwd and reInput read it later, so it must be set before the password dialog
	 * opens.
	 */
	private boolean deleteMode = false;

	/**
	 * Zero-based index into dayOptions. Requests send selectedDay + 1; for example, the third
	 * entry gives index 2, which is sent as day 3.
	 */
	private long selectedDay = 0;
	/**
	 * Loaded from the same string array that the wheel picker displays, so a wheel item's text can
	 * be mapped back to its index.
	 */
	private String[] dayOptions = null;
	/**
	 * Passed in the arguments under "bean". Only edit mode (type 2) reads it: it fills the form
	 * and supplies the id for update and delete.
	 */
	private RegularPlanBean regularPlan = null;
	/**
	 * Stays null until the prepare request succeeds. onResume and a tap on the empty view reload
	 * it while it is null, and the amount checks skip the minimum test while it is null.
	 */
	private CofferBuyPrepareBean prepareBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_regular_create, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		bundleArgs = getArguments();
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;

		// The prepare data is fetched only once; later resumes, for example after returning from
		// the terms page, keep the loaded data.
		if (prepareBean == null) {
			loadPrepareData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Hooks clicks from the header, the date row, the terms link, the empty view and the delete
	 * row into onClickAccepted. The amount field gets its listener at the end of initViews.
	 */
	@Override
	protected void onContentReady(View contentView) {
		ifv_left.setOnClickListener(this);
		lay_headLeft.setOnClickListener(this);
		lay_headRight.setOnClickListener(this);
		mSelectTimeLay.setOnClickListener(this);
		mSelectTimeTv.setOnClickListener(this);
		contentView.findViewById(R.id.money_purchase_contact_tv).setOnClickListener(this);
		emptyView.setOnClickListener(this);
		mDeleteLay.setOnClickListener(this);
	}

	@Override
	protected void onClickAccepted(View v) {
		switch (v.getId()) {
			case R.id.head_left_lay:
			case R.id.ifv_left:
				deleteMode = false;
				hideNumberKeyboard();
				// Sets the app-wide refresh flag before leaving, so the screen being returned to
				// can know that plan data may have changed.
				SalaryApplication.getInstance().setNeedRefresh(true);
				goBack();
				break;

			// Saving requires validateInput to pass. The password dialog's title then follows the
			// mode: edit mode asks for a change, while types 1 and 3 ask for an add.
			case R.id.head_right_lay: {
				deleteMode = false;
				if (validateInput()) {
					if (fragmentType == 2) {
						showPwdDialog("gzb:changeaip");
					} else {
						showPwdDialog("gzb:addaip");
					}
				}
			}
			break;

			case R.id.lay_delete: {
				// Validation is skipped here, because deleting needs only the existing plan id.
				deleteMode = true;
				showPwdDialog("gzb:deleteaip");
			}
			break;

			// Acts as a retry when the prepare fetch failed. If the data is already loaded, it
			// just brings the form back and refills the first bank card.
			case R.id.list_empty: {
				if (prepareBean == null) {
					loadPrepareData();
				} else {
					emptyView.setVisibility(View.GONE);
					createLay.setVisibility(View.VISIBLE);
					refreshBankCard(0);
				}
			}
			break;

			case R.id.money_edit: {
				keyboardController.showKeyboard(mContentEdt);
			}
			break;

			case R.id.money_purchase_contact_tv: {
				hideNumberKeyboard();
				openTermsPage();
			}
			break;

			case R.id.select_time_lay:
			case R.id.select_time_tv: {
				deleteMode = false;
				hideNumberKeyboard();
				showDatePicker();
			}
			break;

			default:
				break;
		}
	}

	/**
	 * Handles the inherited keyboard message and then passes every message to the superclass.
	 * Returning false leaves the message open to other handlers.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// MSG_SHOW_KEYBOARD：弹出软键盘的消息
		if (msg.what == MSG_SHOW_KEYBOARD && !paused) {
			toggleSoftInput();
		}
		super.handleMessage(msg);
		return false;
	}

	/**
	 * Receives only the prepare request, which loadPrepareData registers with this fragment as its
	 * listener; transaction requests go to requestCallback. Any success hides the empty view, the
	 * number keyboard and the password dialog before the parser type is checked.
	 */
	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		emptyView.setVisibility(View.GONE);
		createLay.setVisibility(View.VISIBLE);
		hideNumberKeyboard();
		dismissPwdDialog();

		if (parser instanceof ParserRegularCreatePrepare) {
			prepareBean = ((ParserRegularCreatePrepare) parser).cofferBuyPrepareBean;
			if (prepareBean.getCyberBankReady()) {
				refreshBankCard(0);
			} else {
				// The plan cannot be set up yet, so the guide URL from the server opens in a web
				// page and this activity is finished, leaving no unusable form behind.
				Bundle bundle = new Bundle();
				bundle.putString("url", prepareBean.getGuide());
				Intent intent = new Intent(activity, WebViewAct.class);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		super.onDataRequestError(error);
		// Only a failure before any prepare data exists replaces the form with the no-network
		// empty view; a later failure keeps the form that is already filled in.
		if (prepareBean == null) {
			showEmptyState(true, getString(R.string.no_network));
		}
	}

	/**
	 * Reads the mode and plan from the arguments and sets up the header, the amount field and the
	 * keyboard. In edit mode (type 2) it prefills the amount and the day, and it shows the delete
	 * row only in that mode.
	 */
	private void initViews() {
		deleteMode = false;
		dayOptions = getResources().getStringArray(R.array.WheelArrayDefault);
		fragmentType = bundleArgs.getInt("fragmentType");
		regularPlan = (RegularPlanBean) bundleArgs.getSerializable("bean");

		emptyView = rootView.findViewById(R.id.list_empty);
		createLay = (LinearLayout) rootView.findViewById(R.id.create_lay);
		emptyText = (TextView) emptyView.findViewById(R.id.list_empty_text);
		emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);

		lay_headRight.setVisibility(View.VISIBLE);
		btn_headOver.setVisibility(View.VISIBLE);
		btn_headOver.setText(getString(R.string.button_save));
		ifv_right.setVisibility(View.GONE);

		emptyView.setVisibility(View.GONE);
		createLay.setVisibility(View.VISIBLE);

		mContentEdt.addTextChangedListener(new AmountWatcher(new ValidatingTextWatcher(mContentEdt, "^\\d+[.]?\\d{0,2}$|^$")));
		mContentEdt.clearFocus();
		mContentEdt.setInputType(InputType.TYPE_CLASS_TEXT);
		keyboardController = new KeyboardHelper(activity, keyboard_view);

		tv_headContent.setText(getString(R.string.regular_plan_title));
		mContentEdt.requestFocus();

		// Types 1 and 3 use a close icon and hide delete; type 2 uses a back arrow and shows
		// delete.
		if (fragmentType == 1 || fragmentType == 3) {
			ifv_left.setText(R.string.iconfont_close);
			mDeleteLay.setVisibility(View.GONE);
		} else if (fragmentType == 2) {
			mDeleteLay.setVisibility(View.VISIBLE);
			ifv_left.setText(R.string.iconfont_arrow_left);

			if (regularPlan != null) {
				mContentEdt.setText(regularPlan.getAmount().toPlainString());
				mContentEdt.setSelection(regularPlan.getAmount().toPlainString().length());
				mContentEdt.setClearDrawableVisible(false);

				// Days outside 1..28 leave the day label unset. For example, day 5 gives
				// selectedDay 4, and the label shows dayOptions[4].
				if (regularPlan.day >= 1 && regularPlan.day <= 28) {
					selectedDay = regularPlan.day - 1;
					mSelectTimeTv.setText(dayOptions[(int)selectedDay]);
				}
			}
		}
		mContentEdt.setOnClickListener(this);
	}

	/**
	 * Handles the add, update and delete requests sent after a correct password. Their results go
	 * through the handler with a delay, so the password dialog's success or failure state stays
	 * visible before the next dialog appears.
	 */
	DataRequestListener requestCallback = new DataRequestListener() {
		@Override
		public void onDataRequestSucceed(final InterfaceParser parser) {
			// Returns early when the host activity is gone, so no dialogs are touched after the
			// page has closed.
			if (isActivityUnavailable()) {
				return;
			}

			// 成功之后，立即失效 token
			new PrefsStore(activity).remove("transaction-token");
			pwdDialog.setState(TraderPwdFragmentDialog.STATE_SUCCESS);
			// After two seconds the password dialog closes and a result dialog replaces it. An add
			// leads to goToNextPage, while an update or a successful delete flags a refresh and
			// goes back.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (pwdDialog != null) {
						pwdDialog.dismiss();
					}

					if (parser instanceof ParserRegularAdd) {
						ParserRegularAdd result = (ParserRegularAdd) parser;
						if	(dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
						dismissAllDialogs();

						progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, result.tips, getString(R.string.button_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissAllDialogs();
								goToNextPage();
							}
						});

					} else if (parser instanceof ParserRegularDelete) {
						// Shows nothing when the server reports result false.
						ParserRegularDelete result = (ParserRegularDelete)parser;
						if (result.result) {
							if	(dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							dismissAllDialogs();

							progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, getString(R.string.regular_delete_succ_content), getString(R.string.button_ok), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dismissAllDialogs();
									SalaryApplication.getInstance().setNeedRefresh(true);
									goBack();
								}
							});
						}

					} else if (parser instanceof ParserRegularUpdate) {
						ParserRegularUpdate result = (ParserRegularUpdate)parser;
						if	(dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
						dismissAllDialogs();

						progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, result.tips, getString(R.string.button_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissAllDialogs();
								SalaryApplication.getInstance().setNeedRefresh(true);
								goBack();
							}
						});
					}
				}
			}, 2000);
		}

		@Override
		public void onDataRequestError(final RequestError error) {
			if (isActivityUnavailable()) {
				return;
			}
			if (pwdDialog != null) {
				pwdDialog.setState(TraderPwdFragmentDialog.STATE_FAILURE);
			}

			// After three seconds the error is routed as follows. A missing ServerError goes to
			// the generic handler. A login error code returns at once. A subCode of 1 shows a
			// toast. An error carrying extend JSON goes back to the generic handler. Any other
			// error shows a failure dialog with the server's message.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ServerError se = error.getAppException();
					if (se == null) {
						errorHandler.showError(error);
						return;
					}

					if (errorHandler.isLoginErrorCode(se.getCode())){
						return;
					}

					dismissAllDialogs();
					if (se.getSubCode() == 1) {
						CustomToast.showShortCustomToast(activity, se.getMessage());
					} else {
						if (error.getAppException().getExtendJson() != null) {
							errorHandler.showError(error);
						} else {
							progressDialog = DialogHelper.showIconDialog(activity, getString(R.string.tx_trader_fail), error.getAppException().getMessage(), R.mipmap.dialog_icon_hint, FragmentRegularCreate.this.getString(R.string.tx_know),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dismissAllDialogs();
										}
									}, null, null, false);
						}
					}
				}
			}, 3000);
		}
	};

	/**
	 * Repeats the day and amount checks with its own toasts, then posts the add request.
	 * errorHandler is replaced by the new RequestHelper, which requestCallback's error path later
	 * uses.
	 */
	private void submitCreate() {
		if ((selectedDay < 0 || selectedDay > 28) || StringUtils.isEmpty(mSelectTimeTv.getText().toString())) {
			showToast("请输入日期");
			return;

		} else if (StringUtils.isEmpty(mContentEdt.getText().toString())) {
			showToast("请输入金额");
			return;
		}
		ParserRegularAdd addRequest = new ParserRegularAdd("", selectedDay + 1, mContentEdt.getText().toString());
		errorHandler = new RequestHelper(activity, addRequest, requestCallback);
		errorHandler.request();
	}

	/**
	 * Needs regularPlan to be non-null; deleteMode is set only from the delete row.
	 */
	private void submitDelete() {
		ParserRegularDelete deleteRequest = new ParserRegularDelete(regularPlan.id);
		errorHandler = new RequestHelper(activity, deleteRequest, requestCallback);
		errorHandler.request();
	}

	/**
	 * Sends the plan's id together with the current day (selectedDay + 1) and the amount text. It
	 * does nothing when no plan was passed in.
	 */
	private void submitUpdate() {
		if (regularPlan == null) {
			return;
		}
		ParserRegularUpdate requestBody = new ParserRegularUpdate(regularPlan.id, "", selectedDay + 1, mContentEdt.getText().toString());
		errorHandler = new RequestHelper(activity, requestBody, requestCallback);
		errorHandler.request();
	}

	/**
	 * Builds a full-width dialog anchored to the bottom of the screen, with a day wheel and cancel
	 * and confirm buttons. Scrolling the wheel updates selectedDay straight away, but the label
	 * changes only on confirm, through showSelectedDay.
	 */
	private void showDatePicker() {
		if	(dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		dialog = new Dialog(activity, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(R.layout.view_plan_date_select_dialog, null);
		final TextView cancelView = (TextView) view.findViewById(R.id.cancel_tv);
		final TextView confirmView = (TextView) view.findViewById(R.id.confirm_tv);
		final WheelPicker picker = (WheelPicker) view.findViewById(R.id.date_wheel_view);

		picker.setTextSize(DensityUtil.dp2px(activity, 20.0F));
		picker.setData(Arrays.asList(getResources().getStringArray(R.array.WheelArrayDefault)));

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showSelectedDay();
			}
		});

		picker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelSelected(int position, String data) {
				// Maps the selected text back to its index by a linear search of dayOptions, which
				// holds the same strings as the wheel.
				for (int i=0; i<dayOptions.length; ++i) {
					if (dayOptions[i].equals(data)) {
						selectedDay = i;
						break;
					}
				}
			}

			@Override
			public void onWheelScrollStateChanged(int position) {

			}
		});

		dialog.setContentView(view);
		// Sizes the window after setContentView and before show(), so the dialog spans the screen
		// width and wraps its content in height.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = DeviceInfo.getScreenWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.UrlDialogStyle);
		dialog.show();

		// 加上选中时的上下分割线
		picker.setSelectedItemDrawer(true, new ItemDrawListener() {
			@Override
			public void onDrawSelected(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(FragmentRegularCreate.this.getResources().getColor(R.color.tx_bd));
				paint.setStyle(Paint.Style.STROKE);
				// Stretches the highlight rectangle to the screen width, so the divider lines
				// cover the whole row rather than only the item's bounds.
				rect.set(rect.left, rect.top, DeviceInfo.getScreenWidth(), rect.bottom);
				canvas.drawRect(rect, paint);
				picker.invalidate();
			}
		});
	}

	private void showSelectedDay() {
		mSelectTimeTv.setText(dayOptions[(int)selectedDay]);
	}

	/**
	 * Registers this fragment as the listener, so success and failure arrive in
	 * onDataRequestSucceed and onDataRequestError. errorHandler is replaced by the new helper.
	 */
	private void loadPrepareData() {
		ParserRegularCreatePrepare requestBody = new ParserRegularCreatePrepare();
		errorHandler = new RequestHelper(activity, requestBody, this);
		errorHandler.request();
	}

	/**
	 * Shows the card at the given index (every caller passes 0, the first card) as its name, icon
	 * and the last four digits after spaces are removed. An empty card list leaves the card views
	 * as they are. It then applies the same amount hint and minimum-amount check as AmountWatcher,
	 * for example showing the placeholder when the minimum is 100 and the input is 50.
	 */
	private void refreshBankCard(int currentBankCardSelect) {
		if (prepareBean.getPrepare().getBankCards().size() > 0) {
			BankCardBean mBankCardBean = prepareBean.getPrepare().getBankCards().get(currentBankCardSelect);
			bankName.setText(mBankCardBean.bankName);
			String number = mBankCardBean.number.replace(" ", "");
			int length = number.length();

			String tailInfo = "\u5c3e\u53f7 " + number.substring(length - 4, length);
			bankInfo.setText(tailInfo);
			Glide.with(activity).load(mBankCardBean.colorfulIcon).into(bankImg);
		}

		String money = mContentEdt.getText().toString();
		if (StringUtils.isEmpty(money)) {
			mContentEdt.setHint(prepareBean.getPrepare().getPlaceholder());
			mShowTv.setText("");

		} else if (FormatUtil.isValidMoney(money)) {
			BigDecimal decimal = new BigDecimal(money);
			if (prepareBean.getPrepare().getMinAmount().compareTo(decimal) > 0) {
				mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
			} else {
				mShowTv.setText("");
			}

		} else {
			mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
		}
	}

	/**
	 * Keeps the hint and the warning line in step with the amount text, and trims extra decimals.
	 * The constructor argument is not stored.
	 */
	class AmountWatcher implements TextWatcher {

		public AmountWatcher(ValidatingTextWatcher validatingTextWatcher) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			// For an empty field, the server placeholder becomes the hint when it is available,
			// and the warning line is cleared.
			if (input == null || input.length() == 0) {
				if (prepareBean != null && prepareBean.getPrepare().getPlaceholder() != null) {
					mContentEdt.setHint(prepareBean.getPrepare().getPlaceholder());
				} else {
					mContentEdt.setHint("请输入购买金额");
				}
				mShowTv.setText("");
				return;
			}

			// When FormatUtil accepts the text, the placeholder is shown as a warning only if the
			// amount is below the server minimum.
			if (FormatUtil.isValidMoney(input)) {
				if (prepareBean != null && prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(input)) > 0) {
					mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
				} else {
					mShowTv.setText("");
				}
				return;
			}

			int idx = input.indexOf('.');
			// A trailing dot, as in "12.", is left alone, so the user can keep typing decimals.
			if (idx == input.length() - 1) {
				return;
			}
			// With exactly one dot, not first, and more than two digits after it, the text is cut
			// to two decimals. For example, "12.345" gives idx 2 and length 6, so substring(0, 5)
			// yields "12.34", and the cursor moves to the end.
			if (idx > 0 && idx < input.length() - 3 && idx == input.lastIndexOf(".")) {
				// 从小数点开始，只保留2位
				input = input.substring(0, idx + 3);
				// 格式化
				mContentEdt.setText(input);
				mContentEdt.setSelection(input.length());
			}
		}
	}

	/**
	 * Checks run in order and each failure shows a toast and returns false: empty amount, bad
	 * format, below the minimum, missing day, above 2,000,000, and finally, in edit mode, no
	 * change.
	 */
	private boolean validateInput() {
		String inputMoney = mContentEdt.getText().toString();

		if (StringUtils.isEmpty(inputMoney)) {
			if (prepareBean != null && prepareBean.getPrepare().getPlaceholder() != null) {
				ToastUtil.showShortToastSafe(activity, prepareBean.getPrepare().getPlaceholder());
			} else {
				ToastUtil.showShortToastSafe(activity, "请输入购买金额");
			}
			return false;

		} else if (!FormatUtil.isValidMoney(inputMoney)) {
			ToastUtil.showShortToastSafe(activity, getString(R.string.money_format_unlegitimate));
			return false;

		} else if (prepareBean != null && prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(inputMoney)) > 0) {
			// When the amount is below the minimum and a placeholder text exists, that text is
			// shown and validation fails; otherwise the checks go on.
			if (prepareBean != null && prepareBean.getPrepare().getPlaceholder() != null) {
				ToastUtil.showShortToastSafe(activity, prepareBean.getPrepare().getPlaceholder());
				return false;
			}
		}
		if ((selectedDay < 0 || selectedDay > 28) || StringUtils.isEmpty(mSelectTimeTv.getText().toString())) {
			ToastUtil.showShortToastSafe(activity, "请选择购买日期");
			return false;
		}
		
		// 200万
		BigDecimal maxAmount = new BigDecimal(2000000);
		// Compares the values as BigDecimal, so for example "2000000.01" is rejected while
		// "2000000" passes.
		if (maxAmount.compareTo(new BigDecimal(inputMoney)) < 0) {
			ToastUtil.showShortToastSafe(activity, "请输入<=200万的金额");
			return false;
		} else if (fragmentType == 2) {
			// Edit mode rejects a save when the amount equals the stored amount numerically and
			// the day label still matches the stored day; for example, "100.0" against a stored
			// 100 counts as unchanged.
			if (regularPlan != null && new BigDecimal(inputMoney).compareTo(regularPlan.amount) == 0
				&& regularPlan.day >= 1 && regularPlan.day <= 28 && mSelectTimeTv.getText().toString().equals(dayOptions[regularPlan.day - 1])) {
				ToastUtil.showShortToastSafe(activity, getString(R.string.regular_no_update_info));
				return false;
			}
		}
		return true;
	}

	/**
	 * Type 1 replaces this fragment in the container with the plan list, opened as type 4 with a
	 * null list. Any other type flags a refresh and goes back.
	 */
	private void goToNextPage() {
		if (fragmentType == 1) {
			bundleArgs = new Bundle();
			bundleArgs.putSerializable("regularPlanBeanList", null);
			bundleArgs.putInt("fragmentType", 4);

			FragmentRegularList fragment = new FragmentRegularList();
			fragment.setArguments(bundleArgs);
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.real_fragment_lay, fragment);
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			fragmentTransaction.commit();

		} else {
			SalaryApplication.getInstance().setNeedRefresh(true);
			goBack();
		}
	}

	/**
	 * Opens the plan's terms page in the in-app web view; it is not a payment step, so the
	 * password dialog is not involved.
	 */
	private void openTermsPage() {
		Bundle bundle = new Bundle();
		bundle.putString("url", ApiUrls.buildFullUrl("/api2/terms?type=aip"));
		bundle.putBoolean("tomylcb", false);
		Intent intent = new Intent(activity, WebViewAct.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * isNetError chooses the image and the default text, and a non-empty message replaces the
	 * default text. The form is hidden while the empty view is shown.
	 */
	public void showEmptyState(boolean isNetError, String message) {
		emptyView.setVisibility(View.VISIBLE);
		createLay.setVisibility(View.GONE);

		if (isNetError) {
			emptyImage.setBackgroundResource(R.mipmap.no_net);
			if (StringUtils.isEmpty(message)) {
				emptyText.setText(R.string.error_load_fail);
			} else {
				emptyText.setText(message);
			}
		} else {
			emptyImage.setBackgroundResource(R.mipmap.no_data);
			if (StringUtils.isEmpty(message)) {
				emptyText.setText(R.string.lcb_holding_empty);
			} else {
				emptyText.setText(message);
			}
		}
	}

	/***
	 * 隐藏数字键盘
	 */
	private void hideNumberKeyboard() {
		if (keyboard_view != null) {
			keyboard_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭交易密码对话框
	 */
	private void dismissPwdDialog() {
		if (pwdDialog != null) {
			pwdDialog.dismiss();
		}
	}

	/**
	 * A new dialog is created with the given title whenever none is currently shown, so each
	 * action requests its token with its own title.
	 */
	private void initPwdDialog(String transactionTitle) {
		if (pwdDialog == null || !pwdDialog.isAdded()) {
			pwdDialog = new TraderPwdFragmentDialog(transactionTitle);
		}

		// The listener is set again on every call, including on a reused dialog. Its callbacks
		// read deleteMode and fragmentType when they run, not when the dialog was created.
		pwdDialog.setListener(new PasswordDialogListener() {

			@Override
			public void onInputCompleted(CharSequence sequence) {

			}

			@Override
			public void onForgetPassword() {
				if (FragmentRegularCreate.this.isActivityUnavailable()) {
					return;
				}

				pwdDialog.dismiss();

				Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
				intent.putExtra("class", FragmentTraderPwdForget.class.getName());
				startActivity(intent);
			}

			@Override
			public void onPasswordCorrectly(TraderPwdTokenBean passwordToken) {
				if (FragmentRegularCreate.this.isActivityUnavailable()) {
					return;
				}

				dispatchAfterPwd();
			}

			@Override
			public void onCancel() {
				if (FragmentRegularCreate.this.isActivityUnavailable()) {
					return;
				}

				pwdDialog.dismiss();
			}

			@Override
			public void reInput() {
				// Reopens the dialog with the same title that the click handlers would choose for
				// the current mode.
				if (deleteMode) {
					showPwdDialog("gzb:deleteaip");
				} else if (fragmentType == 2) {
					showPwdDialog("gzb:changeaip");
				} else {
					showPwdDialog("gzb:addaip");
				}
			}
		});
	}

	/**
	 * Hides the number keyboard first, so it is not left over the dialog.
	 */
	private void showPwdDialog(String transactionTitle) {
		hideNumberKeyboard();
		initPwdDialog(transactionTitle);
		// Skips show() when the dialog is already attached, so repeated taps do not add it twice.
		if (!pwdDialog.isAdded()) {
			// 开始发起一笔交易
			pwdDialog.show(activity.getSupportFragmentManager(),
					"TraderPwdFragmentDialog");
		}
	}

	/**
	 * 分发开通，修改，删除interface请求
	 */
	private void dispatchAfterPwd() {
		// deleteMode is checked first, so a delete from edit mode (type 2) never falls through to
		// the update branch.
		if (deleteMode) {
			submitDelete();

		} else if (fragmentType == 1 || fragmentType == 3) {
			submitCreate();

		} else if (fragmentType == 2) {
			submitUpdate();

		}
	}
}

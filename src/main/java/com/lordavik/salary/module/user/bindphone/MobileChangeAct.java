/*
 * Runs a three-step phone-number change screen. Step one takes an ID number, typed on a custom
 * numeric keyboard, and an SMS code sent to the current number. Step two takes a new number, its
 * own SMS code and a password. Step three shows success and offers re-login. The `step` field
 * picks the visible layout and drives back navigation. `signonParam` collects each input once it
 * passes validation. One countdown timer is shared by both code labels, and `onDataRequestSucceed`
 * routes each server reply by its parser type. `initViews` must run before `initData`, because
 * `showStepOne` writes to the views it looks up.
 */
package com.lordavik.salary.module.user.bindphone;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.parser.mobilechange.ParserMobileChangeVerification;
import com.lordavik.salary.parser.mobilechange.ParserMobileChangeVerifyVerification;
import com.lordavik.salary.parser.mobilechange.ParserMobileVerification;
import com.lordavik.salary.parser.mobilechange.ParserMobileVerifyVerification;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdReset;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

/**
 * 手机号变更
 * 
 */
public class MobileChangeAct extends BaseTitleAppAct implements DataRequestListener {

	/**
	 * Values of `step`; `updateStepView` and `goBackStep` switch on them, so any other value would
	 * show or do nothing.
	 */
	private static final int STEP_ONE = 1;

	private static final int STEP_TWO = 2;

	private static final int STEP_THREE = 3;

	/**
	 * Exactly one of these three containers is visible at a time, chosen by `updateStepView`.
	 */
	private RelativeLayout stepOneLayout;
	private RelativeLayout stepTwoLayout;
	private LinearLayout stepThreeLayout;

	private NumberKeyBordView keyboardView;
	private KeyboardHelper keyboardHelper;

	private EditText cardIdInput;
	private EditText captchaInput;

	private EditText newMobileInput;
	private EditText newCaptchaInput;
	private CleanableEditText passwordInput;

	private TextView mobileTipsView;
	private TextView stepOneCaptchaView;
	private TextView stepTwoCaptchaView;

	private Button stepOneNextButton;
	private Button stepTwoNextButton;
	private Button reloginButton;

	/**
	 * Holds the most recent request, so `onDataRequestError` reports the error through whichever
	 * call was made last.
	 */
	private RequestHelper requestTask;

	/**
	 * Stores the ID, code, new mobile and password only after each passes its `Validator` check;
	 * `goBackStep` reads it to refill earlier steps.
	 */
	private SignonParam signonParam;

	/** 表示当前步骤 */
	private int step;
	/**
	 * One timer serves both code labels, and `countingView` remembers which label it is writing
	 * to, so `stopCountDown` can reset that label.
	 */
	private CountDownTimer countDownTimer;
	private TextView countingView;
	private boolean isCounting;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mobile_change;
	}

	@Override
	protected boolean isShowTitle() {
		return true;
	}

	@Override
	protected void initViews() {
		stepOneLayout = (RelativeLayout) findViewById(R.id.relative_step_one);
		stepTwoLayout = (RelativeLayout) findViewById(R.id.relative_step_two);
		stepThreeLayout = (LinearLayout) findViewById(R.id.linear_step_three);
		stepTwoLayout.setVisibility(View.GONE);
		stepThreeLayout.setVisibility(View.GONE);

		keyboardView = (NumberKeyBordView) findViewById(R.id.keyboard_view);

		// 第一步id
		cardIdInput = (EditText) findViewById(R.id.cet_1_cardid);
		// 去掉启动键盘拷贝菜单
		cardIdInput.setLongClickable(false);
		cardIdInput.setFocusable(true);
		cardIdInput.setFocusableInTouchMode(true);
		cardIdInput.requestFocus();
		// The custom keyboard is bound to the ID field only; the touch listener below shows it on
		// finger-up and returns false, so the EditText still handles the touch itself, such as
		// placing the cursor.
		keyboardHelper = new KeyboardHelper(activity, keyboardView, R.xml.keyboardid);
		cardIdInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					cardIdInput.requestFocus();
					keyboardHelper.showKeyboard(cardIdInput);
				}
				return false;
			}
		});

		captchaInput = (EditText) findViewById(R.id.et_1_captcha);

		PrefsStore ps = new PrefsStore(activity);

		mobileTipsView = (TextView) findViewById(R.id.tv_1_mobile_tips);
		// Shows the stored mobile value so the user knows where step one's code will go.
		mobileTipsView.setText("验证码将发送至您的手机号码" + ps.getEncryptedString("mobile"));

		stepOneCaptchaView = (TextView) findViewById(R.id.tv_1_captcha);
		// The ID must validate before a code is requested, because `checkCardId` is what stores
		// the ID in `signonParam`.
		stepOneCaptchaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkCardId()) {
					hideKeyboard();
					requestCaptcha();
				}
			}
		});

		stepOneNextButton = (Button) findViewById(R.id.btn_1_next);
		// The checks are chained, so a bad ID stops before the code is validated or stored; a good
		// pair sends only the code for server verification.
		stepOneNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				if (checkCardId()) {
					if (checkCaptcha(captchaInput)) {
						verifyCaptcha();
					}
				}
			}
		});

		// 第二步

		newMobileInput = (EditText) findViewById(R.id.et_2_mobile);
		newCaptchaInput = (EditText) findViewById(R.id.et_2_captcha);
		passwordInput = (CleanableEditText) findViewById(R.id.cet_2_password);

		stepTwoCaptchaView = (TextView) findViewById(R.id.tv_2_captcha);
		// Requests a code for the new number only once it validates, and clears any previously
		// typed code so a stale one isn't submitted.
		stepTwoCaptchaView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkNewMobile()) {
					requestChangeCaptcha();
					newCaptchaInput.setText("");
				}
			}
		});

		stepTwoNextButton = (Button) findViewById(R.id.btn_2_next);
		// Validates the mobile, code and password in order, stopping at the first failure; each
		// passing check stores its value, and the change is submitted only when all three pass.
		stepTwoNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkNewMobile()) {
					if (checkCaptcha(newCaptchaInput)) {
						if (checkNewPassword()) {
							submitMobileChange();
						}
					}
				}
			}
		});

		// 第三步
		reloginButton = (Button) findViewById(R.id.btn_3_relogin);
		// The `null` listener means the logout reply never reaches this activity, and navigation
		// to login happens at once without waiting for it.
		reloginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	@Override
	protected void initData() {
		// `isCounting` starts false, so the `stopCountDown` call inside `showStepOne` only cancels
		// and does not reset any label.
		signonParam = new SignonParam();
		isCounting = false;
		showStepOne("");
	}

	/** 更新步骤对应的布局显示 */
	private void updateStepView() {
		// Steps two and three also hide the custom keyboard, since only step one's ID field uses
		// it.
		switch (step) {
			case STEP_ONE:
				stepOneLayout.setVisibility(View.VISIBLE);
				stepTwoLayout.setVisibility(View.GONE);
				stepThreeLayout.setVisibility(View.GONE);
				break;
			case STEP_TWO:
				hideKeyboard();
				stepOneLayout.setVisibility(View.GONE);
				stepTwoLayout.setVisibility(View.VISIBLE);
				stepThreeLayout.setVisibility(View.GONE);
				break;
			case STEP_THREE:
				hideKeyboard();
				stepOneLayout.setVisibility(View.GONE);
				stepTwoLayout.setVisibility(View.GONE);
				stepThreeLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	/** 检查第一步中所有输入项是否全部输入 */
	private boolean isStepOneFilled() {
		String cardId = cardIdInput.getText().toString().trim();
		String captcha = captchaInput.getText().toString().trim();

		if (TextUtils.isEmpty(cardId)) {
			return false;
		}
		if (TextUtils.isEmpty(captcha)) {
			return false;
		}
		return true;
	}

	private void goToMain() {
		Intent intent = new Intent(this, MainAct.class);
		startActivity(intent);
		finish();
	}

	/** 第一步输入身份证号和验证码 */
	private void showStepOne(String id) {
		// `step` is set before `updateStepView`, which reads it to choose the visible layout.
		step = STEP_ONE;
		updateStepView();
		if (TextUtils.isEmpty(id)) {
			cardIdInput.setText("");
		} else {
			cardIdInput.setText(id);
		}
		cardIdInput.setHint(getString(R.string.hint_input_cardid));
		captchaInput.setText("");
		captchaInput.setHint(getString(R.string.hint_input_captcha));
		// Entering a step cancels any running countdown and gives its label back the "get again"
		// text.
		stopCountDown(stepOneCaptchaView);
	}

	/** 第二步输入新手机号和验证码，密码 */
	private void showStepTwo(String id) {
		step = STEP_TWO;
		updateStepView();
		// The phone input type and an 11-character limit are reapplied on every entry to this
		// step; the password is capped at 20 characters and the code field accepts digits only.
		newMobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
		InputFilter[] filters = { new InputFilter.LengthFilter(11) };
		newMobileInput.setFilters(filters);
		if (TextUtils.isEmpty(id)) {
			cardIdInput.setText("");
		} else {
			cardIdInput.setText(id);
		}
		newCaptchaInput.setText("");
		newCaptchaInput.setHint(getString(R.string.hint_input_captcha));
		newCaptchaInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setText("");
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter[] passwordFilters = { new InputFilter.LengthFilter(20) };
		passwordInput.setFilters(passwordFilters);
		stopCountDown(stepTwoCaptchaView);
	}

	/** 第三步显示手机号变更成功 */
	private void showStepThree() {
		step = STEP_THREE;
		updateStepView();
	}

	/** 点击返回键 */
	@Override
	public void onBackPressed() {
		goBackStep();
	}

	/** 返回上一步 */
	private void goBackStep() {
		// Step one wipes the stored ID and mobile and then finishes. Step two drops the password
		// and returns to step one with the saved ID prefilled. Step three passes the saved mobile
		// to `showStepTwo`.
		switch (step) {
			case STEP_ONE:
				signonParam.setIdentification("");
				signonParam.setMobile("");
				finish();
				break;
			case STEP_TWO:
				signonParam.setPassword("");
				showStepOne(signonParam.getIdentification());
				break;
			case STEP_THREE:
				showStepTwo(signonParam.getMobile());
				break;
		}
	}

	/** 开始倒计时 textView为倒计时的view */
	private void startCountDown(final TextView textView, long time) {
		// Any running timer is cancelled first, so a second code request restarts the countdown
		// rather than running two timers on the labels.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		textView.setTextColor(getResources().getColor(R.color.tx_d5));
		countingView = textView;
		isCounting = true;
		// `time` is in milliseconds with 1000 ms ticks; for a cooldown of 60 the caller passes
		// 60000, and the label counts down in `DateUtils.formatDuration` form followed by " S".
		this.countDownTimer = new CountDownTimer(time, 1000) {

			@Override
			protected Object clone() throws CloneNotSupportedException {
				return super.clone();
			}

			@Override
			public void onTick(long time) {
				isCounting = true;
				textView.setText(DateUtils.formatDuration(time) + " S");
			}

			@Override
			public void onFinish() {
				// On finish the label gets its "get again" text and orange color back, and
				// `isCounting` is cleared so a later `stopCountDown` leaves that text alone.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				isCounting = false;
				textView.setText(getString(R.string.tx_get_captcha_again));
				textView.setTextColor(getResources().getColor(R.color.tx_orange));
			}
		};
		countDownTimer.start();
	}

	/** 停止倒计时 */
	private void stopCountDown(TextView textView) {
		// Resets `countingView`, the label the last started timer writes to, rather than the
		// argument; it only does so while a countdown is live.
		if (isCounting && countingView != null) {
			countingView.setText(getString(R.string.tx_get_captcha_again));
			countingView.setTextColor(getResources().getColor(R.color.tx_orange));
		}
		isCounting = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 监听页面布局变化,使 contentView 自动滚动,避免因软件盘弹出时输入框被遮挡
	 * 
	 * @param contentView
	 *            根目录view
	 * @param et
	 *            被聚焦的输入框
	 */
	public void keepViewAboveKeyboard(final View contentView, final View et) {
		// Treats a visible-frame bottom more than 100 px above the root height as a soft keyboard
		// being open. For example, with root height 1920, frame bottom 1100 and the field's bottom
		// at 1250, the hidden amount is 150 and the view scrolls by 190. Once the keyboard closes,
		// the scroll goes back to 0.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				contentView.getWindowVisibleDisplayFrame(r);
				int height = contentView.getRootView().getHeight();
				int heightDiff = height - r.bottom;
				if (heightDiff > 100) {
					// Hides the custom numeric keyboard so it doesn't overlap the system keyboard.
					hideKeyboard();
					int[] location = new int[2];
					et.getLocationInWindow(location);
					int location_et = location[1] + et.getHeight();
					int hide_h = location_et - r.bottom;
					if (hide_h > 0) {
						contentView.scrollTo(0, hide_h + 40);
					}
				} else {
					contentView.scrollTo(0, 0);
				}
			}
		});
	}

	private void showToast(String msg) {
		CustomToast.showShortCustomToast(activity, msg);
	}

	/** 请求验证码 */
	private void requestCaptcha() {
		DialogHelper.showLoadingDialog(activity);
		String identification = "";
		// On step one the ID comes straight from the field, which `checkCardId` has just
		// validated; on any other step it comes from the value stored in `signonParam`.
		if (step == STEP_ONE) {
			identification = cardIdInput.getText().toString();
		} else {
			identification = signonParam.getIdentification();
		}
		ParserMobileVerification parser = new ParserMobileVerification(identification);
		requestTask = new RequestHelper(this, parser, this);
		requestTask.request();
	}

	/** 验证验证码 */
	private void verifyCaptcha() {
		DialogHelper.showLoadingDialog(activity);
		String captcha = captchaInput.getText().toString().trim();
		// Only the trimmed code is sent; the ID stored by `checkCardId` is not part of this
		// request.
		ParserMobileVerifyVerification parser = new ParserMobileVerifyVerification(captcha);
		requestTask = new RequestHelper(this, parser, this);
		requestTask.request();
	}

	/** 请求变更手机号码的验证码 */
	private void requestChangeCaptcha() {

		DialogHelper.showLoadingDialog(activity);
		String mobile = newMobileInput.getText().toString();
		// The ID comes from `signonParam`, which holds a value only after step one passed
		// `checkCardId`.
		ParserMobileChangeVerification parser = new ParserMobileChangeVerification(mobile, signonParam.getIdentification());
		requestTask = new RequestHelper(this, parser, this);
		requestTask.request();
	}

	/** 提交变更手机号码 */
	private void submitMobileChange() {
		DialogHelper.showLoadingDialog(activity);
		String mobile = newMobileInput.getText().toString();
		String captcha = newCaptchaInput.getText().toString();
		String password = passwordInput.getText().toString();
		ParserMobileChangeVerifyVerification parser = new ParserMobileChangeVerifyVerification(mobile, captcha, password);
		requestTask = new RequestHelper(this, parser, this);
		requestTask.request();
	}

	private boolean checkCardId() {
		String cardid = cardIdInput.getText().toString();
		// `Validator` receives the activity, so any message shown on failure is its concern; this
		// method only stores the value on success.
		if (!Validator.validateIdCard(activity, cardid)) {
			return false;
		}
		signonParam.setIdentification(cardid);
		return true;
	}

	private boolean checkCaptcha(EditText ettext) {
		String captcha = ettext.getText().toString();
		if (!Validator.validateSmsCode(activity, captcha)) {
			return false;
		}
		signonParam.setVerification(captcha);
		return true;
	}

	private boolean checkNewMobile() {
		String mobile = newMobileInput.getText().toString();
		if (!Validator.validateMobile(activity, mobile)) {
			return false;
		}
		signonParam.setMobile(mobile);
		return true;
	}

	private boolean checkNewPassword() {
		String password = passwordInput.getText().toString();
		if (!Validator.validatePassword(activity, password)) {
			return false;
		}
		signonParam.setPassword(password);
		return true;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogHelper.dismissLoadingDialog();
		// Each request type has its own branch. A cooldown in seconds from the code request is
		// multiplied by 1000 for `startCountDown`, and a true `result` from a verify call moves
		// forward one step.
		if (parser instanceof ParserMobileVerification) {
			ParserMobileVerification parserMobileVerification = (ParserMobileVerification) parser;
			startCountDown(stepOneCaptchaView, parserMobileVerification.bean.getCoolDown() * 1000);
		}
		else if (parser instanceof ParserMobileVerifyVerification) {
			ParserMobileVerifyVerification verifyParser = (ParserMobileVerifyVerification) parser;
			if (verifyParser.result) {
				// 显示第二步
				showStepTwo("");
			}
			else {
				showToast("验证码错误");
			}
		}
		else if (parser instanceof ParserMobileChangeVerification) {
			ParserMobileChangeVerification parserMobileChangeVerification = (ParserMobileChangeVerification) parser;
			// A missing `bean` is treated as a failed code request, so no countdown starts and a
			// toast is shown.
			if (parserMobileChangeVerification != null && parserMobileChangeVerification.bean != null) {
				startCountDown(stepTwoCaptchaView, parserMobileChangeVerification.bean.getCoolDown() * 1000);
			}
			else {
				showToast("验证码错误");
			}
		}
		else if (parser instanceof ParserMobileChangeVerifyVerification) {
			/*提交变更手机号码*/
			ParserMobileChangeVerifyVerification changeParser = (ParserMobileChangeVerifyVerification) parser;
			if (changeParser.result) {
				showStepThree();
			}
			else {
				showToast("验证码错误");
			}
		}
		else if (parser instanceof ParserRetrievePwdReset) {
			ParserRetrievePwdReset resetParser = (ParserRetrievePwdReset) parser;
			if (resetParser.result) {
				this.finish();
			}
			else {
				showToast("修改密码失败");
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		// The loading dialog opened before each request is closed on failure as well as on
		// success.
		DialogHelper.dismissLoadingDialog();
		// Uses the latest `requestTask`, which belongs to the request that just failed, since each
		// request replaces the field.
		requestTask.showError(error);
	}

	private void logout() {
		ParserLogout parser = new ParserLogout();
		requestTask = new RequestHelper(activity, parser, null);
		requestTask.request();
		logoutToLogin();
	}

	private void hideKeyboard() {
		if (keyboardView != null) {
			keyboardView.setVisibility(View.GONE);
		}
	}

	private boolean isRetryAllowed() {
		return true;
	}

	private boolean isLeaveAllowed() {
		return true;
	}

}

/*
 * Runs a three-step mobile number change as one screen whose step layouts are shown or hidden
 * according to the step field. Step one validates the ID card entered on a custom number keypad,
 * requests a code to the stored number and verifies it; step two collects a new number, its code
 * and the password; step three offers re-login. Each check method copies accepted input into the
 * shared signonParam, and every request goes through DataRequest with this activity as listener,
 * so onDataRequestSucceed advances the steps by parser type. One CountDownTimer, tracked by
 * countingDown and countDownView, paces code requests, and back navigation walks the steps in
 * reverse.
 */
package com.lordavik.salary.activity.mobilechange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.activity.MainAct;
import com.lordavik.salary.activity.base.BaseActivity;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.parser.mobilechange.ParserMobileChangeVerification;
import com.lordavik.salary.parser.mobilechange.ParserMobileChangeVerifyVerification;
import com.lordavik.salary.parser.mobilechange.ParserMobileVerification;
import com.lordavik.salary.parser.mobilechange.ParserMobileVerifyVerification;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdReset;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.InputCheckUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.TimeUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

public class MobileChangeAct extends BaseActivity implements
		DataRequestListener {

	/**
	 * Values of the step field; updateStepView and handleBack switch on them, and any other value
	 * shows or changes nothing.
	 */
	private static final int STEP_ONE = 1;
	private static final int STEP_TWO = 2;
	private static final int STEP_THREE = 3;

	private Context activityContext;

	/**
	 * Replaced on each new request; onDataRequestError hands the error to whichever request was
	 * started last.
	 */
	private DataRequest requestTask;

	private IconFontView backIcon;
	private TextView titleText;

	private RelativeLayout stepOneLayout;
	private RelativeLayout stepTwoLayout;
	private LinearLayout stepThreeLayout;
	/**
	 * A single timer serves both steps' code labels; countDownView records which label it is
	 * driving, so stopCountDown can restore that one.
	 */
	private CountDownTimer countDownTimer;
	private TextView countDownView;
	private boolean countingDown;
	private NumberKeyBordView keyboardView;
	private KeyboardHelper keyboardHelper;

	/**
	 * Accumulates identification, verification code, mobile and password as each check passes;
	 * handleBack reads and clears parts of it when stepping back.
	 */
	private SignonParam signonParam;

	private int step;

	private TextView mobileTipsText;

	private EditText cardIdEdit;
	private EditText captchaEdit;
	private TextView captchaText;
	private Button nextButton1;

	private EditText mobileEdit;
	private EditText captchaEdit2;
	private TextView captchaText2;
	private CleanableEditText passwordEdit;
	private Button nextButton2;

	private Button reloginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;

		setContentView(R.layout.activity_mobile_change);

		// 初始化页面
		initViews();
		// 初始化数据
		initData();

		// Registered after initViews because the step layouts and next buttons must already be
		// found.
		addKeyboardScrollListener(stepOneLayout, nextButton1);
		addKeyboardScrollListener(stepTwoLayout, nextButton2);
	}

	/**
	 * 控制页面布局
	 */
	private void initViews() {
		// 标题栏
		backIcon = (IconFontView) findViewById(R.id.ifv_left);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.tx_change_mobile));

		stepOneLayout = (RelativeLayout) findViewById(R.id.relative_step_one);
		stepTwoLayout = (RelativeLayout) findViewById(R.id.relative_step_two);
		stepThreeLayout = (LinearLayout) findViewById(R.id.linear_step_three);

		stepTwoLayout.setVisibility(View.GONE);
		stepThreeLayout.setVisibility(View.GONE);

		keyboardView = (NumberKeyBordView) findViewById(R.id.keyboard_view);
		cardIdEdit = (EditText) this.findViewById(R.id.cet_1_cardid);
		// Long-press is disabled, and a touch-up shows the custom keypad; the touch listener
		// returns false, so the EditText still handles the touch itself, for example placing the
		// cursor.
		cardIdEdit.setLongClickable(false);
		// 设置输入框可获得焦点
		cardIdEdit.setFocusable(true);
		cardIdEdit.setFocusableInTouchMode(true);
		cardIdEdit.requestFocus();
		// 键盘初始化
		keyboardHelper = new KeyboardHelper((Activity) activityContext, keyboardView,
				R.xml.keyboardid);
		// 手指抬起时显示自定义键盘
		cardIdEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					cardIdEdit.requestFocus();
					// 显示键盘
					keyboardHelper.showKeyboard(cardIdEdit);
					break;

				default:
					break;
				}
				return false;
			}
		});

		captchaEdit = (EditText) findViewById(R.id.et_1_captcha);

		PrefsUtil prefsUtil = new PrefsUtil(activityContext);
		mobileTipsText = (TextView) findViewById(R.id.tv_1_mobile_tips);
		// Appends the mobile saved in preferences when the screen is created; this text is not
		// refreshed later.
		mobileTipsText.setText("验证码将发送至您的手机号码" + prefsUtil.getString("mobile"));

		captchaText = (TextView) findViewById(R.id.tv_1_captcha);
		captchaText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkCardId also stores the ID in signonParam, and the keypad is hidden before
				// the loading dialog appears.
				if (checkCardId()) {
					hideKeyboard();
					requestCardIdCaptcha();
				}
			}
		});

		nextButton1 = (Button) findViewById(R.id.btn_1_next);
		nextButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Short-circuit order means the captcha is validated, and the request sent, only
				// once the ID passes.
				if (checkCardId() && checkCaptcha(captchaEdit)) {
					requestMobileCaptchaVerify();
				}
			}
		});

		mobileEdit = (EditText) findViewById(R.id.et_2_mobile);
		captchaEdit2 = (EditText) findViewById(R.id.et_2_captcha);
		passwordEdit = (CleanableEditText) findViewById(R.id.cet_2_password);

		captchaText2 = (TextView) findViewById(R.id.tv_2_captcha);
		captchaText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the code field as soon as the request starts, without waiting for its
				// result.
				if (checkMobile()) {
					requestMobileChangeCaptcha();
					captchaEdit2.setText("");
				}
			}
		});

		nextButton2 = (Button) findViewById(R.id.btn_2_next);
		nextButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three checks must pass in this order; each stores its value in signonParam,
				// and a failure stops the later checks from running.
				if (checkMobile() && checkCaptcha(captchaEdit2)
						&& checkPassword()) {
					requestMobileChangeVerify();
				}
			}
		});

		reloginButton = (Button) findViewById(R.id.btn_3_relogin);
		reloginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Resetting with an empty ID opens the screen on step one with blank inputs and no running
		// countdown.
		signonParam = new SignonParam();
		countingDown = false;
		// 重置第一步
		resetToStepOne("");
	}

	private void updateStepView() {
		switch (step) {
		case STEP_ONE:
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.GONE);
			break;
		case STEP_TWO:
			// Steps two and three hide the custom keypad because only step one's ID field uses it.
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
		default:
			break;
		}
	}

	private boolean isCardIdAndCaptchaFilled() {
		String cardId = cardIdEdit.getText().toString().trim();
		String captcha = captchaEdit.getText().toString().trim();

		return !TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(captcha);
	}

	private boolean isReadyForStepTwo() {
		return true;
	}

	private boolean isReadyForStepThree() {
		return true;
	}

	private void goToMain() {
		Intent mainIntent = new Intent(this, MainAct.class);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * Used at start and when backing out of step two; passing the remembered identification puts
	 * it back into the ID field.
	 */
	private void resetToStepOne(String cardId) {
		step = STEP_ONE;

		updateStepView();

		if (TextUtils.isEmpty(cardId)) {
			cardIdEdit.setText("");
		} else {
			cardIdEdit.setText(cardId);
		}
		cardIdEdit.setHint(getString(R.string.hint_input_cardid));

		captchaEdit.setText("");
		captchaEdit.setHint(getString(R.string.hint_input_captcha));

		stopCountDown(captchaText);
	}

	private void showStepTwo(String mobile) {

		step = STEP_TWO;

		updateStepView();

		// Sets phone-type input limited to 11 characters for the new mobile and a 20-character
		// limit for the password, reapplied each time step two is shown.
		mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		InputFilter mobileFilters[] = { new InputFilter.LengthFilter(11) };
		mobileEdit.setFilters(mobileFilters);

		if (TextUtils.isEmpty(mobile)) {
			cardIdEdit.setText("");
		} else {
			cardIdEdit.setText(mobile);
		}

		captchaEdit2.setText("");
		captchaEdit2.setHint(getString(R.string.hint_input_captcha));
		captchaEdit2.setInputType(InputType.TYPE_CLASS_NUMBER);

		passwordEdit.setText("");
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter passwordFilter[] = { new InputFilter.LengthFilter(20) };
		passwordEdit.setFilters(passwordFilter);

		// Any countdown left from step one is stopped, so step two's code label starts idle.
		stopCountDown(captchaText2);
	}

	private void showStepThree() {

		step = STEP_THREE;

		updateStepView();

	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Back from step one clears identification and mobile and closes; from step two it drops the
	 * password and returns to step one with the ID refilled; from step three it shows step two
	 * again.
	 */
	private void handleBack() {
		switch (step) {
		case STEP_ONE:
			signonParam.setIdentification("");
			signonParam.setMobile("");
			finish();
			break;
		case STEP_TWO:
			signonParam.setPassword("");
			resetToStepOne(signonParam.getIdentification());
			break;
		case STEP_THREE:
			showStepTwo(signonParam.getMobile());
			break;
		default:
			break;
		}
	}

	/**
	 * Any earlier timer is cancelled first, so only one countdown runs. With a 60-second cooldown,
	 * millisInFuture is 60000 and onTick fires about every 1000 ms, relabelling the view until
	 * onFinish restores the get-again text and colour.
	 */
	private void startCountDown(final TextView view, long millisInFuture) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// Switches the label to the counting colour before the first tick arrives.
		view.setTextColor(getResources().getColor(R.color.tx_d5));

		countDownView = view;
		countingDown = true;

		countDownTimer = new CountDownTimer(millisInFuture, 1000) {

			@Override
			protected Object clone() throws CloneNotSupportedException {
				return super.clone();
			}

			@Override
			public void onTick(long leftMillis) {
				countingDown = true;

				view.setText(TimeUtil.formatSeconds(leftMillis) + " S");
			}

			@Override
			public void onFinish() {

				if (countDownTimer != null) {
					countDownTimer.cancel();
				}

				countingDown = false;

				view.setText(getString(R.string.tx_get_captcha_again));
				view.setTextColor(getResources().getColor(R.color.tx_orange));
			}
		};

		countDownTimer.start();
	}

	/**
	 * Cancels the timer and, if it was still counting, restores its label so a new code can be
	 * requested. The view argument is not used here.
	 */
	private void stopCountDown(TextView view) {

		if (countingDown && countDownView != null) {
			countDownView.setText(getString(R.string.tx_get_captcha_again));
			countDownView.setTextColor(getResources().getColor(R.color.tx_orange));
		}

		countingDown = false;

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Scrolls the given layout so the given bottom view stays above the system keyboard. On each
	 * layout pass, a gap over 100 pixels between the root height and the visible frame's bottom
	 * counts as an open keyboard. Example: root 1920 and visible bottom 1200 give 720, so the
	 * keyboard is open; a button at y 1100 with height 150 gives scrollHeight 50, and the layout
	 * scrolls to 90. Otherwise the layout scrolls back to 0.
	 */
	public void addKeyboardScrollListener(final View scrollView,
			final View highestView) {

		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();

						scrollView.getWindowVisibleDisplayFrame(r);

						int screenHeight = scrollView.getRootView().getHeight();
						int keyHeight = screenHeight - r.bottom;

						boolean isShowKeyboard = false;

						if (keyHeight > 100) {
							isShowKeyboard = true;
						} else {
							isShowKeyboard = false;
						}
						if (isShowKeyboard) {
							// The custom keypad is hidden whenever the system keyboard is
							// detected, so the two are not shown together.
							hideKeyboard();

							int[] location = new int[2];

							highestView.getLocationInWindow(location);

							int scrollHeight = location[1]
									+ highestView.getHeight() - r.bottom;

							if (scrollHeight > 0) {
								scrollView.scrollTo(0, scrollHeight + 40);
							}

						} else {
							scrollView.scrollTo(0, 0);
						}

					}
				});
	}

	private void showToast(String msg) {
		ToastUtil.show((Context) this, msg);
	}

	/**
	 * Outside step one, the identification saved by checkCardId is used instead of the field's
	 * text.
	 */
	private void requestCardIdCaptcha() {

		DialogUtil.showLoading(activityContext);
		String accountId = "";
		if (step == STEP_ONE) {
			accountId = cardIdEdit.getText().toString();
		} else {
			accountId = signonParam.getIdentification();
		}

		ParserMobileVerification parserTask = new ParserMobileVerification(
				accountId);
		requestTask = new DataRequest(this, parserTask, this);
		requestTask.execute();
	}

	private void requestMobileCaptchaVerify() {
		DialogUtil.showLoading(activityContext);
		String captcha = captchaEdit.getText().toString().trim();

		ParserMobileVerifyVerification parserTask = new ParserMobileVerifyVerification(
				captcha);
		requestTask = new DataRequest(this, parserTask, this);
		requestTask.execute();
	}

	private void requestMobileChangeCaptcha() {

		DialogUtil.showLoading(activityContext);
		String mobile = mobileEdit.getText().toString();

		// Sends the new mobile together with the identification accepted in step one.
		ParserMobileChangeVerification parserTask = new ParserMobileChangeVerification(
				mobile, signonParam.getIdentification());
		requestTask = new DataRequest(this, parserTask, this);
		requestTask.execute();
	}

	private void requestMobileChangeVerify() {

		DialogUtil.showLoading(activityContext);

		String mobile = mobileEdit.getText().toString();
		String captcha = captchaEdit2.getText().toString();
		String password = passwordEdit.getText().toString();

		ParserMobileChangeVerifyVerification parserTask = new ParserMobileChangeVerifyVerification(
				mobile, captcha, password);
		requestTask = new DataRequest(this, parserTask, this);
		requestTask.execute();
	}

	/**
	 * Stores the value in signonParam only after InputCheckUtil accepts it; the captcha, mobile
	 * and password checks below follow the same pattern.
	 */
	private boolean checkCardId() {
		String cardId = cardIdEdit.getText().toString();

		if (!InputCheckUtil.checkIdentification(activityContext, cardId)) {
			return false;
		}

		signonParam.setIdentification(cardId);

		return true;
	}

	private boolean checkCaptcha(EditText captchaEdit) {
		String captcha = captchaEdit.getText().toString();

		if (!InputCheckUtil.checkCaptcha(activityContext, captcha)) {
			return false;
		}

		signonParam.setVerification(captcha);

		return true;
	}

	private boolean checkMobile() {
		String mobile = mobileEdit.getText().toString();

		if (!InputCheckUtil.checkMobile(activityContext, mobile)) {
			return false;
		}

		signonParam.setMobile(mobile);

		return true;
	}

	private boolean checkPassword() {
		String password = passwordEdit.getText().toString();

		if (!InputCheckUtil.checkPassword(activityContext, password)) {
			return false;
		}

		signonParam.setPassword(password);

		return true;
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		// Loading is dismissed first for every result; the parser's runtime type then tells which
		// request finished and decides the next step or which countdown to start.
		DialogUtil.dismissLoading();

		if (parser instanceof ParserMobileVerification) {
			ParserMobileVerification verificationParser = (ParserMobileVerification) parser;
			// The cooldown is multiplied by 1000 to get milliseconds; for example, 60 becomes
			// 60000.
			startCountDown(captchaText, verificationParser.bean.getCoolDown() * 1000);
		} else if (parser instanceof ParserMobileVerifyVerification) {
			ParserMobileVerifyVerification verificationParser = (ParserMobileVerifyVerification) parser;
			if (verificationParser.result) {
				showToast("验证码通过");
				
				showStepTwo("");
			} else {
				showToast("验证码错误");
			}
		} else if (parser instanceof ParserMobileChangeVerification) {
			ParserMobileChangeVerification verificationParser = (ParserMobileChangeVerification) parser;
			// A missing bean is reported as a code error instead of starting the countdown.
			if (verificationParser != null && verificationParser.bean != null) {
				startCountDown(captchaText2, verificationParser.bean.getCoolDown() * 1000);
			} else {
				showToast("验证码错误");
			}
		} else if (parser instanceof ParserMobileChangeVerifyVerification) {
			ParserMobileChangeVerifyVerification verificationParser = (ParserMobileChangeVerifyVerification) parser;
			if (verificationParser.result) {
				showToast("验证码通过");
				
				showStepThree();
			} else {
				showToast("验证码错误");
			}
		} else if (parser instanceof ParserRetrievePwdReset) {
			ParserRetrievePwdReset resetParser = (ParserRetrievePwdReset) parser;
			if (resetParser.result) {
				showToast("修改密码成功");

				finish();
			} else {
				showToast("修改密码失败");
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		// Error handling is delegated to requestTask, the request started most recently.
		requestTask.handleError(error);
	}
	
	private void logout() {
		
		// 请求注销
		ParserLogout parser = new ParserLogout();
		// The logout request is started with no listener, and the session is cleared at once
		// without waiting for the reply; LoginAct is then opened with isShowUser set, and the
		// application's tracked activities are finished.
		requestTask = new DataRequest(activityContext, parser, null);
		requestTask.execute();
		
		SessionUtil.clearSession(activityContext);
		
        Intent intent = new Intent();
        intent.putExtra("isShowUser", true);
        intent.setClass(activityContext, LoginAct.class);
        startActivity(intent);
        finish();
		
		SalaryApplication.getInstance().finishActivities();
	}

	/**
	 * Hides only the custom number keypad; the system soft keyboard is left as it is.
	 */
	private void hideKeyboard() {
		if (keyboardView != null) {
			keyboardView.setVisibility(View.GONE);
		}
	}

}

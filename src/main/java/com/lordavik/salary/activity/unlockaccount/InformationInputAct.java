/*
 * Collects the user's name, ID card, bank card and mobile number for an account unlock, and
 * requests a verification code for that mobile number. Tapping the code label calls
 * checkInputs(false) and then requestCaptcha; tapping next calls checkInputs(true) and then
 * submitVerification. Both results come back through onDataRequestSucceed, which tells them apart
 * by parser type. A returned cooldown starts a countdown on the code label, and a non-zero unlock
 * id opens UploadCredentialsAct. A close broadcast, registered in onCreate and unregistered in
 * onDestroy, finishes this screen when the upload flow completes.
 */
package com.lordavik.salary.activity.unlockaccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.unlockaccount.ParserUnlockAccountVerification;
import com.lordavik.salary.parser.unlockaccount.ParserUnlockAccountVerifyVerification;
import com.lordavik.salary.parser.unlockaccount.ParserUnlockTips;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.InputCheckUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

public class InformationInputAct extends BaseFragmentAct implements DataRequestListener {

	private Activity activity;
	/**
	 * Holds the most recent request; onDataRequestError calls handleError on it, and every request
	 * method assigns it before execute.
	 */
	private DataRequest requestTask;
	private IconFontView backIcon;
	private LinearLayout rightHeadLayout;
	private TextView headTitleTv;

	private EditText nameEdit;
	private EditText idCardEdit;
	private EditText bankCardEdit;
	private EditText mobileEdit;
	private EditText captchaEdit;
	private TextView captchaTv;
	private TextView nextTv;

	/**
	 * Non-null only while a cooldown is running; onFinish resets it to null, and
	 * onDataRequestError uses that null to decide whether the code label may be enabled again.
	 */
	private CountDownTimer countDownTimer;
	private static final long TICK_INTERVAL_MS = 1000;

	// Closes this screen once the unlock flow has been completed
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// UploadCredentialsAct sends the matching broadcast when its finish label is used, so
			// both screens close together.
			activity.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_information_input);
		setCrashHandler();

		// The action string must match the one sent in UploadCredentialsAct.handleBottomAction
		// exactly, or this screen is left open behind it.
		IntentFilter filter = new IntentFilter(
				"com.unlock.infoact.close");
		registerReceiver(closeReceiver, filter);
	}

	private void setCrashHandler() {
		// Binds the header, inputs and buttons; it must run after setContentView or every
		// findViewById here returns null.
		headTitleTv = (TextView) findViewById(R.id.head_content_tv);
		headTitleTv.setText("信息录入");

		captchaTv = (TextView) findViewById(R.id.tv_captcha);
		captchaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInputs(false)) {
					// The label is disabled so repeated taps cannot start more requests; the
					// countdown's onFinish or a request error enables it again.
					captchaTv.setEnabled(false);
					requestCaptcha();
				}
			}
		});

		backIcon = (IconFontView) findViewById(R.id.ifv_left);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightHeadLayout = (LinearLayout) findViewById(R.id.head_right_lay);
		rightHeadLayout.setVisibility(View.INVISIBLE);

		nameEdit = (EditText) findViewById(R.id.et_name);
		idCardEdit = (EditText) findViewById(R.id.et_idcard);
		bankCardEdit = (EditText) findViewById(R.id.et_bankcard);
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);

		idCardEdit.addTextChangedListener(new TextWatcher() {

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
				// Uppercases any x, e.g. "...123x" becomes "...123X"; setText fires
				// afterTextChanged again, but the new text has no lowercase x, so the recursion
				// stops after one pass.
				if (s.toString().contains("x")) {
					String cardId = s.toString().replace("x", "X");
					idCardEdit.setText(cardId);
				}
			}
		});
		nextTv = (TextView) findViewById(R.id.tv_next);
		nextTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInputs(true)) {
					submitVerification();
				}
			}
		});
	}

	private boolean checkInputs(boolean isNext) {
		// Checks short-circuit in order (name, ID card, bank card, mobile), so only the first
		// invalid field is reported; the code is checked only when isNext is true, because it is
		// not needed before one is requested.
		return InputCheckUtil.checkName(activity, nameEdit.getText().toString())
				&& InputCheckUtil.checkIdCard(activity, idCardEdit.getText().toString())
				&& InputCheckUtil.checkBankCard(activity, bankCardEdit.getText().toString())
				&& InputCheckUtil.checkMobile(activity, mobileEdit.getText().toString())
				&& (!isNext || InputCheckUtil.checkCaptcha(activity, captchaEdit
						.getText().toString()));
	}

	private void requestCaptcha() {
		// The loading dialog is dismissed in both onDataRequestSucceed and onDataRequestError.
		DialogUtil.showLoading(activity);
		String mobile = mobileEdit.getText().toString();
		ParserUnlockAccountVerification parser = new ParserUnlockAccountVerification(
				mobile);
		requestTask = new DataRequest(this, parser, this);
		requestTask.execute();
	}

	private void submitVerification() {
		DialogUtil.showLoading(activity);
		String name = nameEdit.getText().toString();
		String idCard = idCardEdit.getText().toString();
		String mobile = mobileEdit.getText().toString();
		String bankCard = bankCardEdit.getText().toString();
		String captcha = captchaEdit.getText().toString();
		ParserUnlockAccountVerifyVerification parser = new ParserUnlockAccountVerifyVerification(
				name, idCard, mobile, bankCard,captcha);
		requestTask = new DataRequest(this, parser, this);
		requestTask.execute();
	}

	private void requestTips() {
		ParserUnlockTips parser = new ParserUnlockTips();
		requestTask = new DataRequest(this, parser, this);
		requestTask.execute();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogUtil.dismissLoading();

		// One listener serves every request, so the parser type decides which result arrived.
		if (parser instanceof ParserUnlockAccountVerification) {
			long coolDown = ((ParserUnlockAccountVerification) parser).bean
					.getCoolDown();
			// The cooldown arrives in seconds; e.g. 60 becomes 60000 ms, which gives 60 one-second
			// ticks.
			startCountDown(coolDown * 1000);
		} else if (parser instanceof ParserUnlockAccountVerifyVerification) {
			ParserUnlockAccountVerifyVerification res = (ParserUnlockAccountVerifyVerification) parser;
			// An id of 0 means verification failed; any other id is passed on with the entered
			// name, which UploadCredentialsAct reads and masks.
			if (res.id != 0) {
				Intent intent = new Intent(activity,
						UploadCredentialsAct.class);
				intent.putExtra("unlock_id", res.id);
				intent.putExtra("unlock_name",
						nameEdit.getText().toString());
				startActivity(intent);
			} else {
				ToastUtil.show(activity,"验证码错误");
			}
		} else if (parser instanceof ParserUnlockTips) {
			ParserUnlockTips res = (ParserUnlockTips) parser;
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		// While a countdown is running, a failed submit leaves the code label disabled until
		// onFinish.
		if (countDownTimer == null) {
			captchaTv.setEnabled(true);
		}
		requestTask.handleError(error);
	}

	private void startCountDown(long millisInFuture) {
		// Cancelling the old timer stops two timers from writing to the label at the same time.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(millisInFuture, TICK_INTERVAL_MS) {
			@Override
			public void onTick(long millisUntilFinished) {
				captchaTv.setText(TimeFormat.formatSeconds(millisUntilFinished) + " S");
				captchaTv.setTextColor(getResources().getColor(R.color.tx_9b));
			}

			@Override
			public void onFinish() {
				// Clearing the reference lets onDataRequestError know that no cooldown is active.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				captchaTv.setTextColor(getResources()
						.getColor(R.color.tx_orange));
				captchaTv.setText("重新获取");
				captchaTv.setEnabled(true);
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Enabled whenever the screen stops, even if a countdown is still running.
		captchaTv.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(closeReceiver);
		}catch (Exception e) {
		}
	}
}

/*
 * Drives the phone-and-password login screen. Input watchers clean the two fields and recolour the
 * login button, and `validateInput` gates `doLogin`, which sends a `ParserLogin` request with this
 * activity as listener. `handleLoginInfo` then stores the session and phone number. Next it either
 * requests a new-device code and opens `CheckCodeActivity`, or routes to gesture setup, the main
 * screen or the WeChat prompt. The `request` field is shared by the login, device-verification and
 * alias-clearing calls, and the `dialog` field is read back by each dialog's button listeners.
 */
package com.lordavik.salary.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.CacheCleaner;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseActivity;
import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.module.common.CheckCodeActivity;
import com.lordavik.salary.module.common.FragmentNoGestureAct;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.login.loginpwd.FindPwdStepOneFragment;
import com.lordavik.salary.module.login.unlockaccount.InformationInputAct;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserClearAlias;
import com.lordavik.salary.parser.ParserLogin;
import com.lordavik.salary.parser.ParserNewDeviceVerification;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.SpacedTextFormatter;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CleanableEditText;

import java.util.HashSet;
import java.util.Set;

public class LoginAct extends BaseActivity implements DataRequestListener {
	
	/**
	 * Reassigned by `doLogin`, `sendNewDeviceCode` and `clearAlias`, so `onDataRequestError` calls
	 * `showError` on whichever helper was created last.
	 */
	private RequestHelper request;
	/**
	 * Holds the most recently shown dialog so that its own button listeners can dismiss or cancel
	 * it.
	 */
	private Dialog dialog;
	private Activity activity;
	
	LinearLayout loginMainLayout;
	LinearLayout leftBackLayout;          //返回layout
	private ImageView toolbarBackIcon;          //返回icon

	private CleanableEditText phoneEdit;
	private CleanableEditText pwdEdit;
	private View pwdLine;

	private LinearLayout showPwdLayout;
	private ImageView showPwdIcon;

	private Button loginButton;
	
	private TextView retrieveText;
	
	/**
	 * These two flags only choose the button colour in `updateLoginButton`; the real checks are
	 * repeated in `validateInput` when the button is tapped.
	 */
	private boolean phoneFilled;
	private boolean pwdFilled;
	
	/**
	 * Sent as the "type" extra when `openCheckCode` starts `CheckCodeActivity`.
	 */
	private static final int ACTIVITY_FLAG = 1;
	
	private String mobile;
	
	/**
	 * Set in `onCreate` and never cleared in this class, so it keeps pointing at the last created
	 * instance.
	 */
	public static LoginAct instance;
	
	/**
	 * Stops a second new-device code request while one is in flight; both callbacks in
	 * `sendNewDeviceCode` reset it.
	 */
	private boolean requesting = false;
	
	/**
	 * Stays -1 until a verification response arrives, and is forwarded as the "coolDown" extra.
	 */
	private int coolDown = -1;
	
	private boolean navigating = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		instance = this;
		setContentView(R.layout.activity_login);
		// `initViews` must run before `resetState`, because `fillSavedPhone` writes into
		// `phoneEdit` and `pwdEdit`, and the password watcher touches `showPwdIcon`, which
		// `initViews` assigns.
		initAppServices();
		initViews();
		resetState();

		// 输入密码时，防止键盘遮挡按钮
		keepViewAboveKeyboard(loginMainLayout, loginButton);
	}

	private void initAppServices() {
		//清除alias
		JPushInterface.setAliasAndTags(SalaryApplication.getInstance(),"1", new HashSet<String>(), new TagAliasCallback() {
			@Override
			public void gotResult(int i, String s, Set<String> set) {
				LogUtil.prepareLogFile("\u53d6\u6d88alias\u7684\u7ed3\u679c: "+i+", alias: "+s+", tags: "+set);
			}
		});
		SalaryApplication.getInstance().startPushService();

		SalaryApplication.getInstance().startPageStatistics();
		SalaryApplication.getInstance().setCatchException(true);
	}
	
	private void initViews() {
		loginMainLayout = (LinearLayout) this.findViewById(R.id.login_main_lay);
		leftBackLayout = (LinearLayout) this.findViewById(R.id.relative_left);
		toolbarBackIcon = (ImageView)this.findViewById(R.id.iv_toolbar_back);

		phoneEdit = (CleanableEditText) findViewById(R.id.cet_login_name);

		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				int length = text.length();
				// 不以1开头则清空
				if (length > 0 && text.indexOf("1") != 0) {
					phoneEdit.setText("");
					return;
				}
				// The formatter inserts display spaces, which is why every reader of `phoneEdit`
				// strips spaces with `replaceAll(" ", "")`.
				SpacedTextFormatter.formatOnTextChanged(phoneEdit, s, start, before);
				if (length >= 1) {
					phoneFilled = true;
				} else {
					phoneFilled = false;
				}
				updateLoginButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		phoneEdit.setCursorVisible(true);
		phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.requestFocus();

		// 交由基类Handler延时处理
		getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);

		pwdLine = findViewById(R.id.pwd_line);
		pwdEdit = (CleanableEditText) findViewById(R.id.cet_login_pwd);
		pwdEdit.setTypeface(Typeface.SANS_SERIF);
		
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// For "ab c", the text is reset to "abc" and the cursor moved to the end, because
				// `setText` would otherwise leave it at the start. The re-entered watcher then
				// runs the illegal-character check on the already cleaned text.
				if (text.contains(" ")) {
					String newText = text.replaceAll(" ", "");
					pwdEdit.setText(newText);
					if (!TextUtils.isEmpty(newText)) {
						pwdEdit.setSelection(newText.length());
					}
					return;
				}
				if (StringUtils.containsIllegalChars(text)) {
					String newText = StringUtils.filterIllegalChars(text);
					pwdEdit.setText(newText);
					if (!TextUtils.isEmpty(newText)) {
						pwdEdit.setSelection(newText.length());
					}
					return;
				}
				// Only reached once the text has no spaces or illegal characters, so the filled
				// flag reflects the final text.
				if(s.toString().length()>=1){
					pwdFilled = true;
				}else{
					pwdFilled = false;
					showPwdIcon.setVisibility(View.VISIBLE);
				}
				updateLoginButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		pwdEdit.setStateChangeListener(new CleanableEditText.OnStateChangeListener() {
			
			@Override
			public void onFocusChanged(boolean hasFoucs) {
				// The toggle icon is visible only while the password field has focus.
				if (hasFoucs) {
					showPwdIcon.setVisibility(View.VISIBLE);
				} else {
					showPwdIcon.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onColorChanged(int color, boolean textFormatError) {
				pwdLine.setBackgroundColor(color);
			}
		});

		showPwdIcon = (ImageView) findViewById(R.id.ifv_show_pwd);
		showPwdLayout = (LinearLayout) findViewById(R.id.linear_show_pwd);
		showPwdLayout.setOnClickListener(new OnClickListener() { // 切换是否显示密码
					
					@Override
					public void onClick(View v) {
						togglePasswordVisibility();
					}
		});
		
		loginButton = (Button) findViewById(R.id.login_btn_login); // 点击登录
		loginButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Nothing is sent unless every field check passes.
						if (validateInput()) {
							doLogin(loginButton);
						}
					}
		});
		
		retrieveText = (TextView) findViewById(R.id.tv_retrieve); // 取回密码
		retrieveText.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					openFindPwd();
				}
		});
	}
	
	private void resetState() {
		phoneFilled = false;
		pwdFilled = false;
		fillSavedPhone();
	}
	
	private void fillSavedPhone() {
		PrefsStore store = new PrefsStore(LoginAct.this);
		if (StringUtils.isEmpty(store.getEncryptedString("mobile_number"))) { // 无保存的手机号, 置空
			phoneEdit.setText("");
		} else { // 有保存的手机号, 格式化后填入
			String savedPhoneNum = store.getEncryptedString("mobile_number");
			SpacedTextFormatter.formatPhoneText(phoneEdit, savedPhoneNum);
		}
		pwdEdit.setText("");
	}
	
	@Override
	protected void onResume() {
		//页面重新打开,恢复点击功能
		super.onResume();
		leftBackLayout.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		navigating = false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	private boolean validateInput() {
		// Example: "138 1234 5678" becomes "13812345678", which matches `^1\d{10}$` (a 1 followed
		// by ten digits). The password is not trimmed and must be at least 6 characters.
		String phoneNum = phoneEdit.getText().toString().replaceAll(" ", "");
		String pwd = pwdEdit.getText().toString();
		if (StringUtils.isEmpty(phoneNum)) {
			phoneEdit.setErrorStyle();
			hideSoftInput();
			showToast(getString(R.string.tx_login_tel_null));
			return false;
		} else if (!StringUtils.matches(phoneNum, "^1\\d{10}$")) {
			phoneEdit.setErrorStyle();
			hideSoftInput();
			showToast(getString(R.string.alert_phone));
			return false;
		} else if (StringUtils.isEmpty(pwd)) {
			pwdEdit.setErrorStyle();
			hideSoftInput();
			// The password underline is recoloured by hand here, in addition to `setErrorStyle`.
			pwdLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
			showToast(getString(R.string.tx_login_pwd_null));
			return false;
		}  else if (pwd.length() < 6) {
			pwdEdit.setErrorStyle();
			hideSoftInput();
			pwdLine.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
			showToast(getString(R.string.tx_login_pwd_number_error));
			return false;
		}
		return true;
	}
	
	private void updateLoginButton() {
		if(phoneFilled && pwdFilled){
			loginButton.setBackgroundColor(getResources().getColor(R.color.tx_166ce9));
		}else{
			loginButton.setBackgroundColor(getResources().getColor(R.color.tx_cc));
		}
	}
	
	private void showToast(String message) {
		CustomToast.showShortCustomToast(activity, message);
	}
	
	/**
	 * 登录
	 * @param btnLogin
	 */
	private void doLogin(View btnLogin) {
		String phoneNum = phoneEdit.getText().toString().replaceAll(" ", "");
		String pwd = pwdEdit.getText().toString();
		// The phone field stays disabled while the request runs; both `onDataRequestSucceed` and
		// `onDataRequestError` enable it again.
		phoneEdit.setEnabled(false);
		DialogHelper.showLoadingDialog(activity);
		ParserLogin parser = new ParserLogin(phoneNum, pwd, DeviceInfo.getDeviceName(
				activity));
		request = new RequestHelper(this, parser, this);
		// The button is handed to `RequestHelper` as the view that triggered the request.
		request.setTriggerView(btnLogin);
		request.request();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		phoneEdit.setEnabled(true);
		DialogHelper.dismissLoadingDialog();
		// Only the login parser reaches this branch: `sendNewDeviceCode` uses its own listener and
		// `clearAlias` passes none.
		if (parser instanceof ParserLogin) {
			loginButton.setEnabled(true);
			ParserLogin loginParser = (ParserLogin) parser;
			if (loginParser != null) {
				LoginInfoBean loginInfoBean = loginParser.loginInfoBean;
				handleLoginInfo(loginInfoBean);
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		phoneEdit.setEnabled(true);
		DialogHelper.dismissLoadingDialog();
		// Checked in order: retry limit, wrong password, then locked account. Any other server
		// error, or a failure with no server error at all, goes to the helper's default error
		// display.
		ServerError errorInfo = error.getAppException();
		if (errorInfo != null) {
			if (errorInfo.isPwdRetryLimit()) {
				// The first button only closes the dialog; the second opens password recovery.
				dialog = DialogHelper.showIconDialog(activity, "",
						errorInfo.getMessage(), R.mipmap.dialog_icon_hint,
						getString(R.string.tx_pwd_input_more),
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						},
						getString(R.string.activity_login_forget),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();
								openFindPwd();
							}
						});
			} else if (errorInfo.isPwdWrong()) {
				dialog = DialogHelper.showIconDialog(this, "",
						errorInfo.getMessage(), R.mipmap.dialog_icon_hint,
						getString(R.string.activity_login_search),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();
								openFindPwd();
							}
						},
						getString(R.string.button_cancel),
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.cancel();
							}
						});
			} else if (errorInfo.isAccountLocked()){
				showUnlockDialog(errorInfo.getMessage());
			}else {
				request.showError(error);
			}
		} else {
			request.showError(error);
		}
	}
	
private void showUnlockDialog(String msg) {
	
	// Here the message is passed where the other dialogs pass an empty first text; unlocking
	// starts `InformationInputAct`.
	dialog = DialogHelper.showIconDialog(this, msg,
			"",
			R.mipmap.dialog_icon_hint,
			getString(R.string.tx_unlock),
			new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
					Intent i = new Intent(activity, InformationInputAct.class);
					activity.startActivity(i);
				}
			},
			getString(R.string.button_cancel),
			new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
				}
			});
}
	
	/**
	 * 切换是否显示密码
	 */
	private void togglePasswordVisibility() {
		// Compares the whole input type against the bare visible-password variation. Because that
		// value is set without `TYPE_CLASS_TEXT`, the next toggle recognises it and switches back
		// to a masked text password.
		if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == pwdEdit
						.getInputType()) {
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPwdIcon.setBackground(getResources().getDrawable(R.mipmap.password_icon_hide));
			// `setInputType` moves the cursor, so it is put back at the end of the text.
			pwdEdit.setSelection(pwdEdit.getText().toString().length());
		} else {
			pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPwdIcon
					.setBackground(getResources().getDrawable(R.mipmap.password_icon_display));
			pwdEdit.setSelection(pwdEdit.getText().toString().length());
		}
		// Changing to a password input type changes the typeface, so the sans-serif face set in
		// `initViews` is applied again.
		pwdEdit.setTypeface(Typeface.SANS_SERIF);
	}
	
	private void handleLoginInfo(LoginInfoBean bean) {
		// These stored lists are removed even when the bean is null.
		PrefsStore.removeStringList(activity, "cancelId");
		PrefsStore.removeStringList(activity, "noticeAD");// 公告信息
		if (bean != null) {
			CacheCleaner.updateLoginInfo(this, bean);
			PrefsStore invitationStore = new PrefsStore(this);
			invitationStore.remove("showinvitation");
			PrefsStore store = new PrefsStore(this);
			store.saveBoolean("mainshwoTradepwdDialog", true);// 设置初始值。 让交易密码显示dialog
			if (!TextUtils.isEmpty(phoneEdit.getText().toString()
					.replaceAll(" ", ""))) {
				// The phone number is saved before the needVerify check, because
				// `sendNewDeviceCode` reads it back from the store rather than from the field.
				store.saveEncryptedString("mobile_number", phoneEdit.getText()
						.toString().replaceAll(" ", "")); // 保存手机号
			}
			AccountManager.getInstance().setUserKey(phoneEdit.getText().toString().trim()
					.replaceAll(" ", ""));
			// A value of 1 drops the saved token and starts device verification instead of
			// finishing the login; any other value completes the login here.
			int isVerifyLogin = bean.getProfile().getNeedVerify();
			if (isVerifyLogin == 1) {
				// 清除token
				PrefsStore tokenStore = new PrefsStore(activity);
				tokenStore.remove("token");
				sendNewDeviceCode();
			} else {
				clearAlias();
				CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right,
						getString(R.string.tx_login_succ));
				Intent intent = new Intent();
				// If no gesture password is stored, the user goes to gesture setup. Otherwise the
				// saved "hasBinding" flag chooses the main screen or the WeChat prompt.
				if (StringUtils.isEmpty(store
						.getEncryptedString(AppConstants.GESTURE_PWD_KEY))) {
					intent.setClass(this, GesturePwdSetAct.class);
				} else {
					if (hasBoundAccount()){
						intent.setClass(this, MainAct.class);
					}else{
						intent.setClass(this, WechatPromptAct.class);
					}
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
				// This activity is finished so the back key does not return to the login form.
				finish();
			}
		}
	}

	/**
	 * 查询是否已绑定
	 */
	private boolean hasBoundAccount() {
		PrefsStore prefsStore = new PrefsStore(this);
		return prefsStore.getBoolean("hasBinding");
	}

	/**
	 * 导入掉失密码页面
	 */
	public void openFindPwd() {
		if (navigating) {
			return;
		}
		if (navigating) {
			navigating = false;
		}

		// `FragmentNoGestureAct` is given the class name of the first recovery step to show.
		Intent intent = new Intent(activity, FragmentNoGestureAct.class);
		intent.putExtra("class", FindPwdStepOneFragment.class.getName());
		startActivity(intent);
	}
	
	private void sendNewDeviceCode() {
		LogUtil.logError("lordavik", "CheckNewDevice sendMobileCode");
		if(requesting){
			return;
		}
		requesting = true;
		PrefsStore store = new PrefsStore(activity);
		mobile = store.getEncryptedString("mobile_number");
		ParserNewDeviceVerification parser = new ParserNewDeviceVerification(
				mobile);
		request = new RequestHelper(this, parser, new DataRequestListener() {

			@Override
			public void onDataRequestSucceed(InterfaceParser parser) {
				requesting = false;
				ParserNewDeviceVerification verificationParser = (ParserNewDeviceVerification) parser;
				// The response's cooldown is kept and then passed on by `openCheckCode`.
				coolDown = verificationParser.bean.getCoolDown();
				openCheckCode();
			}

			@Override
			public void onDataRequestError(RequestError error) {
				requesting = false;
				request.showError(error);
			}
		});
		request.request();
	}
	
	private void openCheckCode() {
		// The back area is disabled while the check-code screen opens; `onResume` enables it
		// again.
		leftBackLayout.setEnabled(false);
		Intent checkCodeIntent = new Intent(LoginAct.this,
				CheckCodeActivity.class);
		checkCodeIntent.putExtra("type", ACTIVITY_FLAG);
		checkCodeIntent.putExtra("coolDown", coolDown);
		startActivity(checkCodeIntent);
	}
	
/**
 * On every layout pass this compares the root view's height with the bottom of the visible window
 * frame. Example: root height 1920 and `r.bottom` 1100 give a difference of 820. If the button's
 * bottom is at 1200, `otherHeight` is 100 and the layout scrolls by 140. When the difference falls
 * back to 100 or less, the scroll is reset to 0.
 */
private void keepViewAboveKeyboard(final View loginLayout,final View targetView) {
		
		
		loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that area still visible.  
				// 测量整个矩形区域
				loginLayout.getWindowVisibleDisplayFrame(r);
				
				int screenHeight = loginLayout.getRootView().getHeight();
				int heightDiffrence = screenHeight - r.bottom;
				if (heightDiffrence > 100) { //if more than 100 pixels, its probably a keyboard...  
					int[] loctionArray = new int[2];
					//获取目标控件左上角在窗口中的坐标  
					targetView.getLocationInWindow(loctionArray);
					int otherHeight = loctionArray[1]+targetView.getHeight()-r.bottom;
					if (otherHeight > 0) {
						loginLayout.scrollTo(0, otherHeight + 40);
					}
				} else {
					loginLayout.scrollTo(0, 0);
				}

			}
		});
	}
	
	private void clearAlias(){
		ParserClearAlias parser = new ParserClearAlias();
		// Sent with no listener, so neither success nor failure of this call is handled here.
		request = new RequestHelper(this,parser,null);
		request.request();
	}
	
	
	/**
	 * 捕捉返回按键，回到引导页
	 */
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then `GuideActivity` is started with
		// `FLAG_ACTIVITY_CLEAR_TOP`, so an existing instance of it is brought to the front with
		// the activities above it cleared.
		super.onBackPressed();
		Intent intent = new Intent(activity,GuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}

/*
 * Shows the mobile number stored in preferences and, when the change button is tapped, opens a
 * full-width dialog at the bottom of the screen offering two paths. onCreate finds the views
 * before showMobile fills them. The shared bindingDialog field is reused: any showing instance is
 * cancelled before a new one is built, and again before a choice is acted on. The first option
 * starts MobileChangeAct, and the second opens WebViewAct on a server page built by UrlBuilder.
 */
package com.lordavik.salary.activity.mobilechange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.view.IconFontView;

public class MobileBindingAct extends BaseFragmentAct {
	
	private Context context;
	
	private IconFontView backIcon;
	private TextView titleText;
	
	private ImageView certificationImage;
	private TextView mobileText;
	private TextView tipsText;
	private Button changeButton;
	
	/**
	 * Holds the most recently built option dialog; the cancel button and protocolClickListener
	 * both act on this field, so each new dialog replaces the previous reference.
	 */
	private Dialog bindingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.activity_mobilebinding);
		
		initViews();
		// Must follow initViews, since showMobile writes into mobileText and tipsText found there.
		showMobile();
	}
	
	private void initViews() {
		backIcon = (IconFontView) findViewById(R.id.ifv_left);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.tx_binding_mobile));
		
		certificationImage = (ImageView) findViewById(R.id.iv_certification);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		changeButton = (Button) findViewById(R.id.btn_change_mobile);
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProtocolDialog();
			}
		});
	}
	
	/**
	 * When the stored mobile is empty or missing, the layout's default texts stay unchanged;
	 * otherwise the number is shown after a fixed prefix along with the binding tips string.
	 */
	private void showMobile() {
		PrefsUtil prefsUtil = new PrefsUtil(context);
		String mobile = prefsUtil.getString("mobile");
		if (!TextUtils.isEmpty(mobile)) {
			mobileText.setText("您的手机号：" + mobile);
			tipsText.setText(getString(R.string.tx_binding_mobile_tips));
		}
	}
	
	private void showProtocolDialog() {
		// Cancelling a still-visible dialog first keeps repeated taps from stacking two dialogs on
		// screen.
		if (bindingDialog != null && bindingDialog.isShowing())
			bindingDialog.cancel();

		bindingDialog = new Dialog(context, R.style.DialogStyle);
		bindingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The shared protocol layout is reused: its first row becomes the usable-number choice,
		// its middle row and divider are hidden, and its last row becomes the unusable-number
		// choice; both choices share one listener that branches on view id.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_about_protocol_url, null);
		TextView userProtView = null;
		TextView serverProtView = null;
		TextView privacyProtView = null;
		Button cancelButton = null;
		View lineView = null;

		cancelButton = (Button) view.findViewById(R.id.cancel_button);

		userProtView = (TextView) view.findViewById(R.id.user_protocol_tv);
		userProtView.setText("原手机号码可用");
		userProtView.setOnClickListener(protocolClickListener);

		serverProtView = (TextView) view.findViewById(R.id.server_protocol_tv);
		serverProtView.setVisibility(View.GONE);

		privacyProtView = (TextView) view.findViewById(R.id.privacy_protocol_tv);
		privacyProtView.setText("原手机号码不可用");

		lineView = view.findViewById(R.id.v_line);
		lineView.setVisibility(View.GONE);
		
		privacyProtView.setOnClickListener(protocolClickListener);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindingDialog.dismiss();
			}
		});

		bindingDialog.setContentView(view);
		// Full screen width with wrapped height, then bottom gravity, pins the dialog to the lower
		// edge.
		WindowManager.LayoutParams layoutParam = bindingDialog.getWindow().getAttributes();
		layoutParam.width = ScreenUtil.getScreenWidth(context);
		layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
		bindingDialog.getWindow().setAttributes(layoutParam);
		Window window = bindingDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.alphaDialogStyle);
		bindingDialog.show();
	}
	
	/**
	 * Initialised as a field, so it already exists when showProtocolDialog attaches it; it closes
	 * the dialog before starting the next screen, and ids other than the two choices do nothing.
	 */
	private View.OnClickListener protocolClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (bindingDialog != null && bindingDialog.isShowing())
				bindingDialog.cancel();

			switch (v.getId()) {
			case R.id.user_protocol_tv:
				Intent intent = new Intent(context, MobileChangeAct.class);
				startActivity(intent);

				break;
			case R.id.privacy_protocol_tv:
				openWebView("", UrlBuilder.buildUrl("/accounts/phone/unuseable?"));
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Passes title, url and a false tomylcb flag to WebViewAct in one Bundle; the unusable-number
	 * path sends an empty title.
	 */
	private void openWebView(String title, String url) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("tomylcb", false);
		Intent intent = new Intent(context, WebViewAct.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}

/*
 * Shows the mobile number bound to the account and starts changing it. A bottom dialog asks
 * whether the old number is still usable. If yes, MobileChangeAct opens; if no, WebViewAct opens a
 * server page. The number comes from PrefsStore's encrypted value in initData, and when it is
 * empty the layout's own texts stay. The dialog reuses the dialog_about_protocol_url layout: two
 * rows are relabelled, a third row and a divider are hidden, and one shared listener dispatches on
 * the tapped view's id.
 */
package com.lordavik.salary.module.user.bindphone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ScreenUtil;

public class MobileBindingAct extends BaseTitleAppAct {
    private TextView tipsText;
    private TextView mobileText;
    private ImageView certificationIcon;
    private Button changeMobileButton;
    /**
     * Kept so a new dialog can cancel any one still showing, and so the choice listener can close
     * it before navigating.
     */
    private Dialog oldMobileChoiceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobilebinding;
    }

    @Override
    protected void initViews() {
        certificationIcon = (ImageView)findViewById(R.id.iv_certification);
        mobileText = (TextView)findViewById(R.id.tv_mobile);
        tipsText = (TextView)findViewById(R.id.tv_tips);
        changeMobileButton = (Button)findViewById(R.id.btn_change_mobile);
        changeMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOldMobileChoiceDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // The texts change only when a non-empty number is stored.
        PrefsStore prefsStore = new PrefsStore(activity);
        String mobile = prefsStore.getEncryptedString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mobileText.setText("您的手机号：" + mobile);
            tipsText.setText(getString(R.string.tx_binding_mobile_tips));
        }
    }

    /**
     * 弹出原手机号码是否可用的选择对话框
     */
    private void showOldMobileChoiceDialog() {
            // Cancels an open dialog before building a new one so two can't stack.
            if (oldMobileChoiceDialog != null && oldMobileChoiceDialog.isShowing()) {
                oldMobileChoiceDialog.cancel();
            }
            oldMobileChoiceDialog = new Dialog(activity, R.style.DialogStyle);
            oldMobileChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View mainView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_about_protocol_url, null);
            Button cancelButton = (Button) mainView.findViewById(R.id.cancel_button);

            TextView userTv = (TextView) mainView.findViewById(R.id.user_protocol_tv);
            userTv.setText("原手机号码可用");
            userTv.setOnClickListener(oldMobileChoiceListener);
            // This row and the divider below it are hidden because this screen offers only two
            // choices.
            TextView topHengxianTv = (TextView) mainView.findViewById(R.id.server_protocol_tv);
            topHengxianTv.setVisibility(View.GONE);
            TextView privacyTv = (TextView) mainView.findViewById(R.id.privacy_protocol_tv);
            privacyTv.setText("原手机号码不可用");
            View bottomHengxianView = mainView.findViewById(R.id.v_line);
            bottomHengxianView.setVisibility(View.GONE);
            privacyTv.setOnClickListener(oldMobileChoiceListener);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldMobileChoiceDialog.dismiss();
                }
            });
            oldMobileChoiceDialog.setContentView(mainView);
            // Full screen width, content height and bottom gravity make the dialog sit as a sheet
            // along the bottom edge.
            android.view.WindowManager.LayoutParams params = oldMobileChoiceDialog
                    .getWindow().getAttributes();
            params.width = ScreenUtil.getScreenWidth(activity);
            params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            oldMobileChoiceDialog.getWindow().setAttributes(params);
            Window window = oldMobileChoiceDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.alphaDialogStyle);
            oldMobileChoiceDialog.show();
    }

    private View.OnClickListener oldMobileChoiceListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is closed first, so it isn't left open behind the next screen.
            if (oldMobileChoiceDialog != null && oldMobileChoiceDialog.isShowing()) {
                oldMobileChoiceDialog.cancel();
            }

            // Both labelled rows share this listener. Taps on any other view fall through to
            // default and only close the dialog.
            switch (v.getId()) {
                //原手机号码可用
                case R.id.user_protocol_tv: {
                    Intent intent = new Intent(activity, MobileChangeAct.class);
                    startActivity(intent);
                }
                break;
                //原手机号码不可用
                case R.id.privacy_protocol_tv: {
                    // The title is empty. The URL is built by ApiUrls from a relative path that
                    // ends in "?".
                    openWebView("",  ApiUrls.buildFullUrl("/api2/accounts/phone/unuseable?"));
                }
                break;
                default: break;
            }
        }
    };

    /**
     * 打开网页页面
     */
    private void openWebView(String title, String url) {
        // Title, url and the tomylcb flag travel to WebViewAct as bundle extras.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected boolean isShowTitle(){
        // Returns true to the base class's isShowTitle hook for this screen.
        return true;
    }

}

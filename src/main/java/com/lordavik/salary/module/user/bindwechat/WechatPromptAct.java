/*
 * Prompts the user to bind WeChat and handles the result, and every way out of the screen leads to
 * the main screen. The bind button starts WeChat authorization; the result arrives as a
 * WechatBindingParam on EventBus, registered in initViews and unregistered in onDestroy, and
 * triggers a ParserWechatInfo request. A reply marked bound sets the application's WeChat-bound
 * flag, opens MainAct and closes this screen; any other reply only shows a failure toast. Cancel
 * and the back key also open MainAct and close this screen.
 */
package com.lordavik.salary.module.user.bindwechat;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WechatInfoBean;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserWechatInfo;
import com.lordavik.salary.parser.param.WechatBindingParam;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.wxapi.WxApiHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 微信绑定提示&微信绑定结果页
 */

public class WechatPromptAct extends BaseAppAct implements View.OnClickListener, DataRequestListener {

    @BindView(R.id.cancel_binding_tv)
    TextView tvCancelBind;
    @BindView(R.id.wechat_binding_btn)
    Button btnBindChat;


    /**
     * Holds the latest request so that onDataRequestError can show its error.
     */
    private RequestHelper requester;


    /**
     * Lets onResume run the gesture check only after a pause.
     */
    private boolean isPaused;

    /**
     * Kept so that a repeat tap can cancel the earlier hint first.
     */
    private Dialog noWeixinDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_prompt;
    }

    @Override
    protected void initViews() {
        // Registered here so onWechatAuthResult gets authorization results while this screen
        // exists.
        EventBus.getDefault().register(this);

        btnBindChat.setOnClickListener(this);
        tvCancelBind.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("onResume isPause= " + isPaused);
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        isPaused = false;
        LogUtil.prepareLogFile(this + " onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews, so the bus stops delivering here.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed by returning true, so the default back handling never runs and the
            // main screen opens instead.
            case KeyEvent.KEYCODE_BACK:
                //跳转首页
                goToMain();
                finish();
                return true;
            default:
                // Every other key keeps its normal handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.wechat_binding_btn:
                    onBindWechatClick();

                    break;
                case R.id.cancel_binding_tv:
                    // Cancel opens the main screen the same way goToMain does.
                    startActivity(new Intent(this, MainAct.class));
                    finish();

                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWechatAuthResult(WechatBindingParam bindingParam) {
        LogUtil.logError("lordavik", "WechatPromptAct " + "**************微信绑定结果页面***************");
        LogUtil.logError("lordavik", "微信绑定结果");

        // Shows the loading dialog that both request callbacks dismiss.
        DialogHelper.showLoadingDialog(this);
        requestWechatInfo(bindingParam);

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserWechatInfo) {
            WechatInfoBean wechatInfoBean = ((ParserWechatInfo) parser).wechatInfoBean;
            // This guards only the log line; a null bean is still passed to saveWechatInfo below.
            if (wechatInfoBean != null) {
                LogUtil.logError("lordavik", "微信绑定结果" + wechatInfoBean.avatar + " nick name " + wechatInfoBean.getNickname());
            }

            //更新数据 存储  微信信息
            WxApiHelper.getInstance().saveWechatInfo(this, wechatInfoBean);

            //微信绑定结果
            if (wechatInfoBean != null && wechatInfoBean.isHasBinding()) {
                //跳转首页 finish

                SalaryApplication.getInstance().setWechatBound(true);
                // Reached only when the reply is marked bound and after the app-wide flag is set;
                // it opens the main screen and then this screen closes.
                goToMain();
                finish();
            } else {
                // On failure the screen stays, so the user can try the bind button again.
                showToast(getString(R.string.tx_weixin_binding_fail));
            }
        }

    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // Closes the loading dialog and shows the error through the last request's helper.
        requester.showError(error);

    }

    private void goToMain() {
        startActivity(new Intent(this,MainAct.class));

    }

    private void onBindWechatClick() {
        if (noWeixinDialog != null) {
            noWeixinDialog.cancel();
        }
        if (!WxApiHelper.isWechatInstalled()) {
            //判断  手机是否有微信
            noWeixinDialog = DialogHelper.showHintDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.no_weixin), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (noWeixinDialog != null) {
                                noWeixinDialog.cancel();
                            }
                        }
                    });
            return;
        }

        // Starts authorization only when a network is available; this screen stays open so its
        // subscriber can take the result.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            //请求微信授权
            WxApiHelper.getInstance().sendAuthRequest();
        } else {
            showToast(getString(R.string.no_network));
        }


    }

    private void requestWechatInfo(WechatBindingParam bindingParam) {
        // Builds the info request from the authorization result; the reply arrives in
        // onDataRequestSucceed.
        ParserWechatInfo parser = new ParserWechatInfo(true, bindingParam);
        requester = new RequestHelper(this, parser, this);
        requester.request();
    }


    public void showToast(String msg) {
        CustomToast.showShortCustomToast(activity, msg);
    }
}

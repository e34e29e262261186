/*
 * Asks the user to bind WeChat, and moves on to MainAct on cancel, on the back key, or once a
 * binding succeeds. The bind button checks for the WeChat app and a network, then asks WechatApi
 * for authorization. The result returns as a WechatBindingParam EventBus event, which starts a
 * DataRequest with a ParserWechatInfo. On success the returned info is saved through WechatApi. A
 * bound result marks the splash as shown and opens MainAct; otherwise a failure toast keeps the
 * user on this screen.
 */
package com.lordavik.salary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.WechatInfoBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserWechatInfo;
import com.lordavik.salary.parser.param.WechatBindingParam;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.wxapi.WechatApi;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WechatPromptAct  extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    @Bind(R.id.wechat_binding_btn)
    Button btnBindChat;//微信绑定按钮
    @Bind(R.id.cancel_binding_tv)
    TextView tvCancelBind;//取消绑定按钮

    private Dialog bindingDialog;//绑定弹框
    private DataRequest presenter;
    /**
     * Lets onResume tell a return from a pause, which reschedules the gesture check, apart from
     * the first resume.
     */
    private boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_prompt);
        // Views are bound after setContentView and before the listeners below are attached, since
        // attaching them uses the bound fields.
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        //设置点击监听
        btnBindChat.setOnClickListener(this);
        tvCancelBind.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("onResume isPause= " + this.isPaused);
        if (this.isPaused && this.isNeedGesture2()) {
            this.scheduleGestureCheck();
        }
        this.isPaused = false;
        LogUtil.debug(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        LogUtil.debug(this + " onPause");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退键返回 MainAct
        switch (keyCode) {
            // Back opens MainAct and closes this screen, and returning true stops the default back
            // handling; other keys go to the superclass.
            case KeyEvent.KEYCODE_BACK:
                setCrashHandler();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击监听事件
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Clicks that the base activity's isClickAllowed refuses are ignored.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.wechat_binding_btn://微信绑定
                bindWechat();
                break;
            case R.id.cancel_binding_tv://取消绑定
                //跳转至MainAct
                Intent intent = new Intent(this, MainAct.class);
                // Cancelling opens MainAct without saving anything, then closes the prompt.
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus 接收事件
     *
     * @param param WechatBindingParam
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWechatBindEvent(WechatBindingParam param) {
        LogUtil.e("salaryapp", "WechatPromptAct **************微信绑定结果页面***************");
        LogUtil.e("salaryapp", "微信绑定结果" + param.getCode());
        //显示进度条
        DialogUtil.showProgress(this);
        startBinding(param);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The spinner is closed on every success, whatever the parser type.
        DialogUtil.dismissProgress();//关闭菊花进度条
        if (parser instanceof ParserWechatInfo) {
            WechatInfoBean info = ((ParserWechatInfo) parser).wechatInfoBean;
            if (info != null) {
                LogUtil.e("salaryapp", "微信绑定结果" + info.avatar + " nick name " + info.getNickname());
            }
            //保存绑定信息
            WechatApi.getInstance().saveWechatInfo(this, info);

            // The info is saved even when it is null or unbound; only a non-null info with
            // isHasBinding true leaves this screen.
            if (info != null && info.isHasBinding()) {
                // Marks the splash as shown on the application object before moving on to MainAct.
                SalaryApplication.getInstance().setSplashShown(true);
                //跳转至MainAct
                setCrashHandler();
                finish();
            } else {
                ToastUtil.show((Context) this, getString(R.string.tx_weixin_binding_fail));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissProgress();//关闭菊花进度条
        // DataRequest.handleError shows the error, and the user stays on this screen to try again.
        presenter.handleError(error);
    }

    /**
     * Only starts MainAct; callers finish this activity themselves afterwards.
     */
    private void setCrashHandler(){
        //跳转至MainAct
        Intent intent = new Intent(this, MainAct.class);
        startActivity(intent);
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        // Any earlier dialog is cancelled first, so repeated taps do not leave several dialogs
        // open.
        if (bindingDialog != null) {
            bindingDialog.cancel();
        }
        if (!WechatApi.isWechatInstalled()) {
            bindingDialog = DialogUtil.showDialog(this, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindingDialog != null) {
                        bindingDialog.cancel();
                    }
                }
            });
        } else {
            //是否能连接互联网
            if (NetworkUtil.getInstance().isNetworkAvailable()) {
                // The authorization result arrives later as the event handled by
                // onWechatBindEvent.
                WechatApi.getInstance().sendAuthRequest();//请求微信授权
            } else {
                ToastUtil.show((Context) this, getString(R.string.no_network));
            }
        }
    }

    //开始绑定微信请求
    private void startBinding(WechatBindingParam param) {
        //接收到 EventBus 消息后返回根据 code 绑定微信事件
        ParserWechatInfo parser = new ParserWechatInfo(true, param);
        // This activity is both context and listener, so the outcome returns to
        // onDataRequestSucceed or onDataRequestError; the field keeps the request for error
        // handling.
        presenter = new DataRequest(this, parser, this);
        presenter.start();
    }

}

/*
 * Receives WeChat payment callbacks through an API instance created with the application's WeChat
 * app id. It posts only the payment error code, wrapped in an IntHolder, on the default EventBus,
 * then finishes.
 */
package com.lordavik.salary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.holder.IntHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调：支付结果（BaseResp.errCode，0 为成功）发给订单页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, which therefore depends on onCreate having
     * run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与 WxPayHelper 发起支付时用的 appId 相同
        api = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Storing the new intent first keeps getIntent in step with the callback being handled.
        api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored and, unlike responses, do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only pay responses are posted, for example 0 on success. Other response types just
            // finish.
            EventBus.getDefault().post(new IntHolder(resp.errCode));
        }
        finish();
    }
}

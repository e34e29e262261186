/*
 * Receives WeChat SDK callbacks through the shared API from WxApiHelper. It turns a successful
 * login authorization into a WechatBindingParam event and a share result into a Holders.Item
 * event, both posted on the default EventBus. The activity finishes after every request and every
 * response.
 */
package com.lordavik.salary.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordavik.salary.holder.Holders;
import com.lordavik.salary.parser.param.WechatBindingParam;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信回调：授权（登录/绑定）结果发给绑定页，分享结果发给 ShareClient
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the SDK's intent and calls onReq or onResp on this activity.
        WxApiHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new callback instead
        // of the one that first created the activity.
        setIntent(intent);
        WxApiHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Response types other than auth and share post nothing but still finish.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // 只有用户同意授权才去换取微信信息
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type check above guarantees a SendAuth response. The
                // code and state are forwarded as they arrive.
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                WechatBindingParam param = new WechatBindingParam();
                param.setCode(authResp.code);
                param.setState(authResp.state);
                EventBus.getDefault().post(param);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // The share result is posted whatever the error code, with errCode in number and
            // errStr in text, so the receiver decides success.
            Holders.Item item = new Holders.Item();
            item.number = resp.errCode;
            item.text = resp.errStr;
            EventBus.getDefault().post(item);
        }
        finish();
    }
}

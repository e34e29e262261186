/*
 * Sends WeChat payment requests and checks whether the WeChat client is installed, through the
 * WeChat open SDK. A single lazily created instance sends each payment. It fills a PayReq from the
 * given payment data and the application's own WeChat app id, then hands it to the caller's api.
 */
package com.lordavik.salary.util;

import android.text.TextUtils;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类名：WxPayHelper
 * 描述：微信支付相关
 */

public class WxPayHelper {

    // 单例相关
    private WxPayHelper() {
    }

    public static WxPayHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization creates the instance once and lazily.
     */
    private static class SingletonHolder {
        private static final WxPayHelper INSTANCE = new WxPayHelper();
    }

    // 发起支付
    public void sendPayRequest(IWXAPI api,
                               WeixinPayBaseBean wxData,
                               String orderNum) {
        LogUtil.logObject("pay param:" + wxData.toString());
        PayReq request = new PayReq();
        // 使用应用配置的微信appId
        request.appId = SalaryApplication.getInstance().getWxAppId();
        // 商家ID
        request.partnerId = wxData.getPartnerid();
        // 预支付交易会话ID
        request.prepayId = wxData.getPrepayid();
        // 扩展字段
        request.packageValue = wxData.getPackageSign();
        // 随机字符串
        request.nonceStr = wxData.getNoncestr();
        // 时间戳
        request.timeStamp = wxData.getTimestamp();
        // 签名
        request.sign = wxData.getSign();
        // Attaches the order number only when it is non-empty; otherwise extData is left unset.
        if (!StringUtils.isEmpty(orderNum)) {
            // 附加数据
            request.extData = orderNum;
        }
        api.sendReq(request);
    }

    /**
     * 检测是有安装微信
     *
     * @return
     */
    public static boolean isWxInstalled(IWXAPI iwxapi,String wxTID) {
        // When no api is supplied, creates one from the application context and registers the id
        // before asking about the client.
        if (iwxapi == null) {
            if (TextUtils.isEmpty(wxTID)) {
                wxTID = "YOUR_WECHAT_APP_ID";
            }
            iwxapi = WXAPIFactory.createWXAPI(SalaryApplication.getInstance().getApplicationContext(), wxTID);
            // 将应用的appId注册到微信
            iwxapi.registerApp(wxTID);
        }
        // 判断手机是否安装了微信客户端
        return iwxapi.isWXAppInstalled();
    }

}

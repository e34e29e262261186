package com.lordavik.salary.share;

/**
 * 第三方分享通道类型
 */

public enum ShareChannel {

    /**
     * 微信好友
     */
    WEIXIN /*微信好友*/,

    /**
     * 微信朋友圈
     */
    WEIXIN_CIRCLE /*微信朋友圈*/,

    /**
     * QQ好友
     */
    QQ /*QQ好友*/;
}

/*
 * WeChat nickname, avatar and binding flag; avatar is a public field with no getter, so callers
 * read it directly.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 微信绑定信息 (ParserWechatInfo 的 data)
 */
public class WechatInfoBean implements Serializable {
    private String nickname;
    public String avatar;
    private boolean hasBinding;

    public String getNickname() {
        return nickname;
    }

    public boolean isHasBinding() {
        return hasBinding;
    }
}

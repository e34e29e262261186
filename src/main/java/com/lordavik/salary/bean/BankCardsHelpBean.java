/*
 * Read-only help entry with a title, body content and a link whose label is urlTitle; being
 * Serializable, a list of them can go into a Bundle.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 银行卡页的说明条目（限额、换卡），点击打开 url
 */
public class BankCardsHelpBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String urlTitle;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlTitle() {
        return urlTitle;
    }
}

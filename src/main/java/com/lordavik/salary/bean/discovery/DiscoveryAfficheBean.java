/*
 * A notice with a title, brief, full content, link, two forms of release time, a cursor and a read
 * flag; only read has a setter, so a screen can mark the notice read in place.
 */
package com.lordavik.salary.bean.discovery;

import java.io.Serializable;

/**
 * 公告 (ParserDiscoveryAffiche 的 data 列表元素)，以 "afficheInfo" 传给详情页
 */
public class DiscoveryAfficheBean implements Serializable {
    private String title;
    private String brief;
    private String content;
    private String url;
    /**
     * releaseTime and releaseAt both hold the release time as strings; neither is converted here,
     * so callers parse releaseAt themselves.
     */
    private String releaseTime;
    /**
     * 毫秒时间戳文本
     */
    private String releaseAt;
    private long cursor;
    private boolean read;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getReleaseAt() {
        return releaseAt;
    }

    public long getCursor() {
        return cursor;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

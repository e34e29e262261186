/*
 * A notice row with a title, brief, type and link, a date, a cursor and a read flag. Only read can
 * be changed, so a list can mark an item read locally without a new response.
 */
package com.lordavik.salary.bean;

/**
 * 消息通知 (ParserNews 的 data 列表元素)
 */
public class NewsItemBean {
    private String title;
    private String brief;
    private String type;
    private String url;
    private long date;
    private long cursor;
    private boolean read;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getDate() {
        return date;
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

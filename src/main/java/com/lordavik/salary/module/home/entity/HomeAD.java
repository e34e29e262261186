/*
 * Mutable holder for one ad: id, image, action with its value, text, tag, a begin and end window
 * and a cancelable flag, each with a plain getter and setter. Being Serializable, it can be put
 * into a Bundle or intent.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

/**
 * 首页广告（焦点图、通知、文字和图片广告），显示在 begin 到 end 之间
 */
public class HomeAD implements Serializable {

    private long id;
    private String image;
    /**
     * action and value are separate strings; nothing here checks that they fit together.
     */
    private String action;
    private String value;
    private String text;
    private String tag;
    /**
     * begin and end are plain longs with no unit or order checked here, and both start at 0.
     */
    private long begin;
    private long end;
    /**
     * Starts false until the setter or deserialization sets it.
     */
    private boolean cancelable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}

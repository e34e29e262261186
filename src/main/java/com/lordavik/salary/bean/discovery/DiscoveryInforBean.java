/*
 * An article card: id, title, link, supplier name and icon, thumbnail, release text, read count
 * and cursor, plus like, share and comment attributes. Only like has a setter, so a screen can
 * swap in a new IconAttr for like while the other parts stay as received. The nested classes use
 * public fields and are Serializable, so they can be passed on their own.
 */
package com.lordavik.salary.bean.discovery;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页资讯
 */
public class DiscoveryInforBean implements Serializable {

    private String id;
    private String title;
    private String url;
    private String supplier;
    private String supplierIcon;
    private String thumbnail;
    private String releaseAt;
    private int readingQuantity;
    private long cursor;
    private IconAttr like;
    private IconAttr share;
    private Comment comment;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSupplierIcon() {
        return supplierIcon;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getReleaseAt() {
        return releaseAt;
    }

    public int getReadingQuantity() {
        return readingQuantity;
    }

    public long getCursor() {
        return cursor;
    }

    public IconAttr getLike() {
        return like;
    }

    public void setLike(IconAttr like) {
        this.like = like;
    }

    public IconAttr getShare() {
        return share;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * 点赞、分享的属性；分享时作为 "sharebean" 传给 ShareActivity
     */
    public static class IconAttr implements Serializable {
        public String title;
        public String brief;
        public String url;
        public String icon;
        /**
         * IconAttr is shared by like and share, and each instance carries all seven fields
         * whichever role it plays.
         */
        public boolean enabled;
        public boolean liked;
        public int quantity;
    }

    /**
     * 评论：detail 为评论页链接
     */
    public static class Comment implements Serializable {
        public String detail;
        public boolean enabled;
        /**
         * Counts are ints; an absent value reads as 0.
         */
        public int quantity;
    }
}

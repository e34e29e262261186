/*
 * Holds the content of one WeChat or QQ share, filled through the nested ShareDataBuilder and read
 * by ShareClient. After build, only thumbData can change, through its setter; any field may be
 * null.
 */
package com.lordavik.salary.share;

import java.io.Serializable;

/**
 * 微信和qq分享内容对象
 */

public class ShareData implements Serializable {
    /**
     * Used as the page link for web shares and as a local image path for image shares, on both
     * WeChat and QQ.
     */
    private String targetUrl;
    private String title;
    private String summary;
    /**
     * Read only by the WeChat web share, which skips it when null.
     */
    private byte[] thumbData;
    /**
     * imageUrl and appName are read only by the QQ web share.
     */
    private String imageUrl;
    private String appName;

    public static class ShareDataBuilder {
        private String targetUrl;
        private String title;
        private String summary;
        private byte[] thumbData;
        private String imageUrl;
        private String appName;

        public ShareDataBuilder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public ShareDataBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareDataBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareDataBuilder setThumbData(byte[] thumbData) {
            this.thumbData = thumbData;
            return this;
        }

        public ShareDataBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareDataBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public ShareDataBuilder() {

        }

        /**
         * Each build copies the builder's current values into a new ShareData; the thumbnail array
         * is shared by reference, not copied.
         */
        public ShareData build() {
            return new ShareData(this);
        }
    }

    private ShareData(ShareDataBuilder builder) {
        summary = builder.summary;
        thumbData = builder.thumbData;
        title = builder.title;
        targetUrl = builder.targetUrl;
        imageUrl = builder.imageUrl;
        thumbData = builder.thumbData;
        appName = builder.appName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppName() {
        return appName;
    }
}

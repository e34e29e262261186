/*
 * Update info held in public fields; only content and version also have getters, and the rest are
 * read directly.
 */
package com.lordavik.salary.bean;

/**
 * 最新版本信息 (ParserCheckVersion 的 data)
 */
public class VersionBean {
    public String title;
    public String content;
    public String downloadUrl;
    public String md5Signature;
    public String version;
    public int versionCode;
    public boolean forceUpdate;

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}

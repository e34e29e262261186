package com.lordavik.salary.share;

/**
 * 分享类型
 */

public enum ShareType {
    /**
     * 图片
     */
    MEDIA /*图片*/,
    /**
     * 网页
     */
    WEB;    /*网页*/
}

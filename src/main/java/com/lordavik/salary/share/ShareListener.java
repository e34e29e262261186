/*
 * Receives share outcomes from ShareClient, and each callback carries a short user-facing message.
 */
package com.lordavik.salary.share;

/**
 * 微信和qq分享结果回调
 */

public interface ShareListener {

    /**
     * ShareClient never calls this.
     */
    public void onShareStart();

    public void onShareSucceed(String message);

    public void onShareCancel(String message);

    public void onShareError(String message);

}

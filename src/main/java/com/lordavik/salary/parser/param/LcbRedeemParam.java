/*
 * Holds a product id, a vol value as text and a password. It has a full constructor, a no-argument
 * one, and getters and setters.
 */
package com.lordavik.salary.parser.param;

public class LcbRedeemParam {
    /**
     * A primitive long, so an instance made by the no-argument constructor reports 0 until
     * setProductId is called.
     */
    private long productId;
    private String vol;
    private String password;

    public LcbRedeemParam() {
    }

    public LcbRedeemParam(long productId, String vol, String password) {
        this.productId = productId;
        this.vol = vol;
        this.password = password;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

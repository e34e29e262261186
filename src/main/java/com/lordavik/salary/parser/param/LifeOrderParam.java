package com.lordavik.salary.parser.param;

/**
 * Body of a life order: product, range (item), address, payment way, quantity and remark. The
 * address stays null (left out of the body) for items that need none.
 */
public class LifeOrderParam {
    /**
     * Product and item ids are long, so values beyond the int range fit.
     */
    private long productId;
    private long itemId;
    /**
     * Integer rather than int so null can stand for "no address".
     */
    private Integer addressId;
    private int paymentId;
    /**
     * Nothing here checks the quantity; 0 or a negative count passes through unchanged.
     */
    private int quantity;
    private String comment;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

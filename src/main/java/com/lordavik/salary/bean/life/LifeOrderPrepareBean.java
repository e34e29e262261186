/*
 * Order form data of a range, in three parts: the order tip, the default AddressInfo and a
 * PrepareItem. PrepareItem supplies the display texts for the amount, shipping fee, shipping tip
 * and title, support amount and total. Its integer quantity, quantity limit, remark mode and type
 * decide which parts of the form apply.
 */
package com.lordavik.salary.bean.life;

import com.lordavik.salary.bean.region.AddressInfo;

/**
 * Order form data of one range: the item with its amounts and limits, the default address and
 * the order tip.
 */
public class LifeOrderPrepareBean {
    private String orderTip;
    private AddressInfo addressInfo;
    private PrepareItem prepareItem;

    public String getOrderTip() {
        return orderTip;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public PrepareItem getPrepareItem() {
        return prepareItem;
    }

    /**
     * Type 2 needs no address; remarkType 0 hides the remark, 2 makes it required; a
     * quantityLimit of 0 means no limit.
     */
    public static class PrepareItem {
        private String name;
        private String img;
        private String amountTitle;
        /**
         * The shipping fee, support amount and other amounts are strings, so they must be parsed,
         * for example into BigDecimal, before any arithmetic on totals.
         */
        private String shippingFee;
        private String shippingTip;
        private String shippingTitle;
        private String supportAmount;
        private String totalTitle;
        private int quantity;
        /**
         * Check a chosen count against this limit only when the limit is above 0. A limit of 3
         * allows counts up to 3, while a limit of 0 allows any count.
         */
        private int quantityLimit;
        private int remarkType;
        private int type;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getAmountTitle() {
            return amountTitle;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public String getShippingTip() {
            return shippingTip;
        }

        public String getShippingTitle() {
            return shippingTitle;
        }

        public String getSupportAmount() {
            return supportAmount;
        }

        public String getTotalTitle() {
            return totalTitle;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getQuantityLimit() {
            return quantityLimit;
        }

        public int getRemarkType() {
            return remarkType;
        }

        public int getType() {
            return type;
        }
    }
}

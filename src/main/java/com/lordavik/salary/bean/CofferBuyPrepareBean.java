/*
 * Carries what a coffer purchase needs before buying: a guide text, a flag for direct online-bank
 * payment, and a nested Prepare. Prepare holds the selectable bank cards, tips, input placeholder
 * and minimum amount.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CofferBuyPrepareBean implements Serializable {
    private String guide;
    /*产品是否支持网银直接支付*/
    private Boolean cyberBankReady = false;

    public static class Prepare implements Serializable {

        /**
         * bankCards is public and also has accessors, so callers reach the same list either way.
         */
        public List<BankCardBean> bankCards;
        private String buyingTips;//提示
        private String placeholder;//输入框占位提示
        private BigDecimal minAmount;

        /**
         * Package-private constructor, so code outside com.lordavik.salary.bean cannot create a
         * Prepare with new.
         */
        Prepare() {
        }

        public List<BankCardBean> getBankCards() {
            return bankCards;
        }

        public void setBankCards(List<BankCardBean> bankCards) {
            this.bankCards = bankCards;
        }

        public String getBuyingTips() {
            return buyingTips;
        }

        public void setBuyingTips(String buyingTips) {
            this.buyingTips = buyingTips;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public BigDecimal getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(BigDecimal minAmount) {
            this.minAmount = minAmount;
        }
    }

    public Prepare prepare;

    public Prepare getPrepare() {
        return prepare;
    }

    public void setPrepare(Prepare prepare) {
        this.prepare = prepare;
    }

    /**
     * Boxed Boolean that starts false. After setCyberBankReady(null) this returns null, and
     * unboxing that in a condition throws NullPointerException.
     */
    public Boolean getCyberBankReady() {
        return cyberBankReady;
    }

    public void setCyberBankReady(Boolean cyberBankReady) {
        this.cyberBankReady = cyberBankReady;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }
}

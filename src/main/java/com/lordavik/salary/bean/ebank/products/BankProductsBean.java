/*
 * Serializable model for a bank product listing: a banner given as an image, a tip text and a URL
 * string, followed by a list of Items. Each Item describes one product with an int id, a name, a
 * tag and tag color, expected annual rate text with its title, a range string, and a minimum
 * purchase both as a BigDecimal and as text. It also has a repayment title, an int state with a
 * description and icon, a progress percent, a detail URL string and an int specialDisplay. Getters
 * and setters only store and return references, so nothing is copied, defaulted or validated.
 */
package com.lordavik.salary.bean.ebank.products;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class BankProductsBean implements Serializable {
    /**
     * Fixes the serialized identity; keep this value when fields change compatibly, because older
     * streams are matched against it.
     */
    private static final long serialVersionUID = 1777022798003482549L;
    private String bannerImg;
    private String bannerTips;
    private String bannerUrl;
    /**
     * Null until set; getProducts hands back this same list rather than a copy.
     */
    private List<Items> products;

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBannerTips() {
        return bannerTips;
    }

    public void setBannerTips(String bannerTips) {
        this.bannerTips = bannerTips;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<Items> getProducts() {
        return products;
    }

    public void setProducts(List<Items> products) {
        this.products = products;
    }


    public static class Items implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * An int here, while the my-products Items uses a String id, so ids from the two beans
         * need conversion before they can be compared.
         */
        private int id;
        private String name;
        private String tag;
        private String tagColor;
        /**预期年化利率*/
        private String appointAnnualProfitRate;
        /**预期年化利率标题*/
        private String appointAnnualProfitRateTitle;
        private String range;
        /**
         * Numeric minimum kept as BigDecimal for exact comparison or arithmetic;
         * miniAmountDescribe holds a separate text form, and this class does not keep the two in
         * step.
         */
        private BigDecimal miniAmount;
        /**起购金额*/
        private String miniAmountDescribe;
        private String repaymentTitle;
        /**
         * Unset ints in this class (state, percent, specialDisplay) read as 0, so a real 0 cannot
         * be told apart from a missing value; no range is enforced on any of them.
         */
        private int state;
        private String stateDescribe;
        private String stateIcon;
        /**进度*/
        private int percent;
        private String detailUrl;
        private int specialDisplay;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTagColor() {
            return tagColor;
        }

        public void setTagColor(String tagColor) {
            this.tagColor = tagColor;
        }

        public String getAppointAnnualProfitRate() {
            return appointAnnualProfitRate;
        }

        public void setAppointAnnualProfitRate(String appointAnnualProfitRate) {
            this.appointAnnualProfitRate = appointAnnualProfitRate;
        }

        public String getAppointAnnualProfitRateTitle() {
            return appointAnnualProfitRateTitle;
        }

        public void setAppointAnnualProfitRateTitle(String appointAnnualProfitRateTitle) {
            this.appointAnnualProfitRateTitle = appointAnnualProfitRateTitle;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public BigDecimal getMiniAmount() {
            return miniAmount;
        }

        public void setMiniAmount(BigDecimal miniAmount) {
            this.miniAmount = miniAmount;
        }

        public String getMiniAmountDescribe() {
            return miniAmountDescribe;
        }

        public void setMiniAmountDescribe(String miniAmountDescribe) {
            this.miniAmountDescribe = miniAmountDescribe;
        }

        public String getRepaymentTitle() {
            return repaymentTitle;
        }

        public void setRepaymentTitle(String repaymentTitle) {
            this.repaymentTitle = repaymentTitle;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStateDescribe() {
            return stateDescribe;
        }

        public void setStateDescribe(String stateDescribe) {
            this.stateDescribe = stateDescribe;
        }

        public String getStateIcon() {
            return stateIcon;
        }

        public void setStateIcon(String stateIcon) {
            this.stateIcon = stateIcon;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public int getSpecialDisplay() {
            return specialDisplay;
        }

        public void setSpecialDisplay(int specialDisplay) {
            this.specialDisplay = specialDisplay;
        }
    }
}

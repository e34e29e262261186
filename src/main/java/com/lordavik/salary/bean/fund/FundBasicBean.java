/*
 * Serializable fund overview model: a FundMainDetailBean, amounts and profits, rate figures, two
 * seven-day series of FundDailyBean points, feature and trading-rule content blocks, and HomeAD
 * notices. The BigDecimal getters return truncated copies, to two decimals for amounts and profits
 * and to four for rates, while the setters keep full precision. Because the stored value never
 * changes, repeated get calls lose no more digits than a single truncation. The three lists start
 * empty, so readers get an empty list rather than null until a setter replaces them.
 */
package com.lordavik.salary.bean.fund;

import com.lordavik.salary.module.home.entity.HomeAD;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FundBasicBean implements Serializable {

    private FundMainDetailBean fundDetail;
    /**产品总金额*/
    private BigDecimal totalAmount;
    /**最新一日收益*/
    private BigDecimal lastDayProfit;
    /**累计收益*/
    private BigDecimal totalProfit;
    /**七日年化利润*/
    private BigDecimal sevenDaysAnnualProfitRate;
    /**昨日每千份基金单位累计净收益*/
    private BigDecimal lastDayThousandsProfit;
    private List<FundDailyBean> latelySevenDaysThousandsProfits;//每千份收益走势
    private List<FundDailyBean> latelySevenDaysAnnualProfitRates;//七日年化走势

    private FundContentBean feature;//基金介绍
    private FundContentBean tradingRules;//交易规则
    private List<HomeAD> noticeAds = new ArrayList<>();

    /**
     * Only construction through this constructor makes the two series non-null; passing null to a
     * setter undoes that.
     */
    public FundBasicBean() {
        latelySevenDaysThousandsProfits = new ArrayList<>();
        latelySevenDaysAnnualProfitRates = new ArrayList<>();
    }

    public BigDecimal getTotalAmount() {
        // ROUND_DOWN truncates toward zero: 1234.569 reads as 1234.56 and -0.019 as -0.01, while 5
        // reads as 5.00 because setScale also pads; null stays null.
        if(totalAmount!=null)return totalAmount.setScale(2, BigDecimal.ROUND_DOWN);
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getLastDayProfit() {
        // Same two-place truncation as getTotalAmount; the stored field keeps its original scale.
        if(lastDayProfit!=null)return lastDayProfit.setScale(2, BigDecimal.ROUND_DOWN);
        return lastDayProfit;
    }

    public void setLastDayProfit(BigDecimal lastDayProfit) {
        this.lastDayProfit = lastDayProfit;
    }

    public BigDecimal getTotalProfit() {
        if(totalProfit!=null)return totalProfit.setScale(2, BigDecimal.ROUND_DOWN);
        return totalProfit;
    }

    public void setTotalProfit(BigDecimal totalProfit) {
        this.totalProfit = totalProfit;
    }

    public BigDecimal getSevenDaysAnnualProfitRate() {
        // Rates keep four places: 2.71589 reads as 2.7158, and 3.1 is padded to 3.1000.
        if(sevenDaysAnnualProfitRate!=null)return sevenDaysAnnualProfitRate.setScale(4, BigDecimal.ROUND_DOWN);
        return sevenDaysAnnualProfitRate;
    }

    public void setSevenDaysAnnualProfitRate(BigDecimal sevenDaysAnnualProfitRate) {
        this.sevenDaysAnnualProfitRate = sevenDaysAnnualProfitRate;
    }

    public BigDecimal getLastDayThousandsProfit() {
        // Four-place truncation like the seven-day rate, so 0.87654 reads as 0.8765.
        if(lastDayThousandsProfit!=null)return lastDayThousandsProfit.setScale(4, BigDecimal.ROUND_DOWN);
        return lastDayThousandsProfit;
    }

    public void setLastDayThousandsProfit(BigDecimal lastDayThousandsProfit) {
        this.lastDayThousandsProfit = lastDayThousandsProfit;
    }

    public List<FundDailyBean> getLatelySevenDaysThousandsProfits() {
        return latelySevenDaysThousandsProfits;
    }

    public void setLatelySevenDaysThousandsProfits(List<FundDailyBean> latelySevenDaysThousandsProfits) {
        this.latelySevenDaysThousandsProfits = latelySevenDaysThousandsProfits;
    }

    public List<FundDailyBean> getLatelySevenDaysAnnualProfitRates() {
        return latelySevenDaysAnnualProfitRates;
    }

    public void setLatelySevenDaysAnnualProfitRates(List<FundDailyBean> latelySevenDaysAnnualProfitRates) {
        this.latelySevenDaysAnnualProfitRates = latelySevenDaysAnnualProfitRates;
    }


    public FundContentBean getFeature() {
        return feature;
    }

    public void setFeature(FundContentBean feature) {
        this.feature = feature;
    }

    public FundContentBean getTradingRules() {
        return tradingRules;
    }

    public void setTradingRules(FundContentBean tradingRules) {
        this.tradingRules = tradingRules;
    }

    public List<HomeAD> getNoticeAds() {
        return noticeAds;
    }

    public void setNoticeAds(List<HomeAD> noticeAds) {
        this.noticeAds = noticeAds;
    }

    public FundMainDetailBean getFundDetail() {
        return fundDetail;
    }

    public void setFundDetail(FundMainDetailBean fundDetail) {
        this.fundDetail = fundDetail;
    }
}

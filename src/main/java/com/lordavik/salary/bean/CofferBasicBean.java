/*
 * Holds the coffer's basic figures. Tips, monthly averages and rates are strings, money amounts
 * are BigDecimal, and two lists hold daily fund entries for the last seven days. Each BigDecimal
 * getter truncates its stored value to two decimals on read, while the setters store values
 * unrounded. The two lists start as empty ArrayLists, so they read as empty rather than null until
 * a setter replaces them.
 */
package com.lordavik.salary.bean;

import com.lordavik.salary.bean.fund.FundDailyBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CofferBasicBean implements Serializable {

    /**
     * These rate and profit figures are Strings, passed through as given with no parsing or
     * rounding, unlike the BigDecimal amounts below.
     */
    private String thousandsProfitTips;//小钱基本信息万元收益tips
    private String sevenDaysAnnualProfitRateTips;//小钱基本信息7日年化收益率tips
    private String monthAvgSevenDaysProfitRate; //七日年化率每月平均
    private String monthAvgThousandsProfit;//万元每月平均日收益

    /**
     * Stored at full precision. Only the matching getters apply the two-decimal truncation, so
     * anything that reads these fields directly sees more digits than a caller using the getters.
     */
    private BigDecimal totalAmount; //总资产
    private BigDecimal totalProfit; //总收益
    private BigDecimal lastDayProfit; //昨日收益
    private BigDecimal lastWeekProfit; //最近7天收益
    private BigDecimal lastMonthProfit; //最近一个月收益

    private String sevenDaysAnnualProfitRate;  //7日年化收益率
    private String lastDayThousandsProfit;//昨天的万元日收益
    /**
     * Both lists start empty, but passing null to a setter makes the getter return null. The
     * getters return the stored list itself, not a copy.
     */
    private List<FundDailyBean> latelySevenDaysThousandsProfits = new ArrayList<FundDailyBean>(); //最近7天万元收益
    private List<FundDailyBean> latelySevenDaysAnnualProfitRates = new ArrayList<FundDailyBean>(); //最近7天7日年化利率

    private String cofferGuide;

    public String getMonthAvgSevenDaysProfitRate() {
        return monthAvgSevenDaysProfitRate;
    }

    public void setMonthAvgSevenDaysProfitRate(String monthAvgSevenDaysProfitRate) {
        this.monthAvgSevenDaysProfitRate = monthAvgSevenDaysProfitRate;
    }

    public String getMonthAvgThousandsProfit() {
        return monthAvgThousandsProfit;
    }

    public void setMonthAvgThousandsProfit(String monthAvgThousandsProfit) {
        this.monthAvgThousandsProfit = monthAvgThousandsProfit;
    }

    public String getCofferGuide() {
        return cofferGuide;
    }

    public void setCofferGuide(String cofferGuide) {
        this.cofferGuide = cofferGuide;
    }

    public String getThousandsProfitTips() {
        return thousandsProfitTips;
    }

    public void setThousandsProfitTips(String thousandsProfitTips) {
        this.thousandsProfitTips = thousandsProfitTips;
    }

    public String getSevenDaysAnnualProfitRateTips() {
        return sevenDaysAnnualProfitRateTips;
    }

    public void setSevenDaysAnnualProfitRateTips(String sevenDaysAnnualProfitRateTips) {
        this.sevenDaysAnnualProfitRateTips = sevenDaysAnnualProfitRateTips;
    }

    /**
     * Truncates toward zero at two decimals: 1234.5678 reads as 1234.56, and -0.005 reads as 0.00
     * because ROUND_DOWN drops digits without rounding away from zero. A null total reads as null.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount==null? null: totalAmount.setScale(2, BigDecimal.ROUND_DOWN);
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit==null? null: totalProfit.setScale(2, BigDecimal.ROUND_DOWN);
    }

    public void setTotalProfit(BigDecimal totalProfit) {
        this.totalProfit = totalProfit;
    }

    /**
     * Same null check and truncation as getTotalAmount, applied to the previous day's profit; the
     * stored value stays unchanged.
     */
    public BigDecimal getLastDayProfit() {
        return lastDayProfit==null? null: lastDayProfit.setScale(2, BigDecimal.ROUND_DOWN);
    }

    public void setLastDayProfit(BigDecimal lastDayProfit) {
        this.lastDayProfit = lastDayProfit;
    }

    public BigDecimal getLastWeekProfit() {
        return lastWeekProfit==null? null: lastWeekProfit.setScale(2, BigDecimal.ROUND_DOWN);
    }

    public void setLastWeekProfit(BigDecimal lastWeekProfit) {
        this.lastWeekProfit = lastWeekProfit;
    }

    public BigDecimal getLastMonthProfit() {
        return lastMonthProfit==null? null: lastMonthProfit.setScale(2, BigDecimal.ROUND_DOWN);
    }

    public void setLastMonthProfit(BigDecimal lastMonthProfit) {
        this.lastMonthProfit = lastMonthProfit;
    }

    /**
     * Returned as the stored string; no scale is applied to rates, unlike the amount getters.
     */
    public String getSevenDaysAnnualProfitRate() {
        return sevenDaysAnnualProfitRate;
    }

    public void setSevenDaysAnnualProfitRate(String sevenDaysAnnualProfitRate) {
        this.sevenDaysAnnualProfitRate = sevenDaysAnnualProfitRate;
    }

    public String getLastDayThousandsProfit() {
        return lastDayThousandsProfit;
    }

    public void setLastDayThousandsProfit(String lastDayThousandsProfit) {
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

}

/*
 * Holds a purchase amount as text and a bank card id, which one constructor accepts as text and
 * another as a Long.
 */
package com.lordavik.salary.parser.param;

public class GzbBuyParam {
    private String money;
    private Long bankcardId;

    public GzbBuyParam() {
    }

    public GzbBuyParam(String money, String bankcardId) {
        this.money = money;
        // Long.valueOf throws NumberFormatException for null or non-numeric text. For example,
        // "1024" becomes 1024L, but "abc" fails.
        this.bankcardId = Long.valueOf(bankcardId);
    }

    public GzbBuyParam(String money, Long bankcardId) {
        this.money = money;
        this.bankcardId = bankcardId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Long getBankcardId() {
        return bankcardId;
    }

    public void setBankcardId(Long bankcardId) {
        this.bankcardId = bankcardId;
    }
}

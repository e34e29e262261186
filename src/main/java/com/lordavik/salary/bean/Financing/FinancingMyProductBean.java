/*
 * Holds one financing product entry as a plain Serializable value. It carries an id, name, link,
 * integer type and state codes, plus display strings that go with the raw state, money, profit and
 * quantity values. Callers fill it through the setters and read it back through the getters.
 * getMoney is the only getter that changes what it returns: it truncates to two decimals on the
 * way out. The state block is a title plus an ordered list of StateText pieces, each with its own
 * colour and text.
 */
package com.lordavik.salary.bean.Financing;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 理财产品
 */
public class FinancingMyProductBean implements Serializable {
    /**
     * Fixed serialization version. Java checks it on deserialize, so changing it makes instances
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private long id;
    private String name;
    private int type;
    private int state;
    private String stateDescribe;
    private BigDecimal money;
    private String moneyDescribe;
    private String profitStr;
    private String profitDescribe;
    private int quantity;
    private String quantityDescribe;
    private String stateContentTitle;
    private List<StateText> stateContent;

    /**
     * One run of text in the state block. Its fields are public and have no accessors, so callers
     * read and write them directly.
     */
    public static class StateText implements Serializable {
        public String color;
        public String text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Returns a rounded copy and leaves the stored value as it was. ROUND_DOWN truncates toward
     * zero, so 12.349 gives 12.34, -3.456 gives -3.45 and 5 gives 5.00. A null amount comes back
     * as null instead of throwing.
     */
    public BigDecimal getMoney() {
        return money == null ? money : money.setScale(2, BigDecimal.ROUND_DOWN);
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getMoneyDescribe() {
        return moneyDescribe;
    }

    public void setMoneyDescribe(String moneyDescribe) {
        this.moneyDescribe = moneyDescribe;
    }

    public String getProfitStr() {
        return profitStr;
    }

    public void setProfitStr(String profitStr) {
        this.profitStr = profitStr;
    }

    public String getProfitDescribe() {
        return profitDescribe;
    }

    public void setProfitDescribe(String profitDescribe) {
        this.profitDescribe = profitDescribe;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getQuantityDescribe() {
        return quantityDescribe;
    }

    public void setQuantityDescribe(String quantityDescribe) {
        this.quantityDescribe = quantityDescribe;
    }

    public String getStateContentTitle() {
        return stateContentTitle;
    }

    public void setStateContentTitle(String stateContentTitle) {
        this.stateContentTitle = stateContentTitle;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object. It is null
     * until setStateContent is called.
     */
    public List<StateText> getStateContent() {
        return stateContent;
    }

    public void setStateContent(List<StateText> stateContent) {
        this.stateContent = stateContent;
    }
}

/*
 * Serializable holder for a user's own bank products: title and tip texts for the total and the
 * profit, plus a list of Items. Each Item carries an id, a name, an int state with its text,
 * profit and money values with descriptions, and a list of StateText lines under a title. All
 * access goes through plain getters and setters that store and return references unchanged, so
 * callers share the same List objects and nothing is copied or checked. Items and StateText are
 * static nested classes, so they can be built without an enclosing bean.
 */
package com.lordavik.salary.bean.ebank.products;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class BankMyProductBean implements Serializable {
    /**
     * An explicit value keeps the stream identity stable; Java serialization then tolerates added
     * or removed fields, but not changed field types.
     */
    private static final long serialVersionUID = 1L;

    private String totalTitle;
    private String totalTip;
    private String profitTitle;
    private String profitTip;
    /**
     * Null until setProducts is called; getProducts returns this same list, so edits made through
     * it change the bean.
     */
    private List<Items> products;

    public String getTotalTitle() {
        return totalTitle;
    }

    public void setTotalTitle(String totalTitle) {
        this.totalTitle = totalTitle;
    }

    public String getTotalTip() {
        return totalTip;
    }

    public void setTotalTip(String totalTip) {
        this.totalTip = totalTip;
    }

    public String getProfitTitle() {
        return profitTitle;
    }

    public void setProfitTitle(String profitTitle) {
        this.profitTitle = profitTitle;
    }

    public String getProfitTip() {
        return profitTip;
    }

    public void setProfitTip(String profitTip) {
        this.profitTip = profitTip;
    }

    public List<Items> getProducts() {
        return products;
    }

    public void setProducts(List<Items> products) {
        this.products = products;
    }


    public static class Items implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private int state;
        private String stateDescribe;
        private String profitStr;
        private String profitDescribe;
        /**
         * Returned exactly as stored, with no scale adjustment, unlike the truncating getters of
         * the fund beans.
         */
        private BigDecimal money;
        private String moneyDescribe;

        /**
         * Paired with stateContentTitle; each StateText carries its own text and color string.
         */
        private List<StateText> stateContent;
        private String stateContentTitle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public BigDecimal getMoney() {
            return money;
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

        public String getStateContentTitle() {
            return stateContentTitle;
        }

        public void setStateContentTitle(String stateContentTitle) {
            this.stateContentTitle = stateContentTitle;
        }

        public List<StateText> getStateContent() {
            return stateContent;
        }

        public void setStateContent(List<StateText> stateContent) {
            this.stateContent = stateContent;
        }
    }

    /**
     * Declares no serialVersionUID, so Java serialization derives one from this class's shape, and
     * any field change alters it; its fields are public and have no accessors.
     */
    public static class StateText implements Serializable {
        public String text; // 描述
        public String color; // #颜色
    }
}

/*
 * Result page content in two layers: a summary title and description, plus a Detail that wraps a
 * list of title and body rows.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工资宝买入 / 赎回结果，经 Bundle "resultdata" 传给结果页
 */
public class GzbResultBean implements Serializable {
    private String summaryTitle;
    private String summaryDesc;
    private Detail detail;

    /**
     * Detail and its rows are Serializable too, because serializing the outer bean walks into them
     * and would fail on any member that is not.
     */
    public static class Detail implements Serializable {
        private List<ItemClass> items;

        public static class ItemClass implements Serializable {
            private String title;
            private String body;

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }
        }

        public List<ItemClass> getItems() {
            return items;
        }
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public String getSummaryDesc() {
        return summaryDesc;
    }

    public Detail getDetail() {
        return detail;
    }
}

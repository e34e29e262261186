/*
 * Result page content: a title and an ordered list of title and body rows, all Serializable so the
 * whole object can be put into a Bundle.
 */
package com.lordavik.salary.bean.Financing;

import java.io.Serializable;
import java.util.List;

/**
 * 理财赎回结果，经 Bundle "resultdata" 传给结果页
 */
public class LcbRedeemResultBean implements Serializable {
    private String title;
    private List<ItemClass> detail;

    /**
     * The nested rows must also be Serializable, or writing the outer object would fail.
     */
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

    public String getTitle() {
        return title;
    }

    public List<ItemClass> getDetail() {
        return detail;
    }
}

package com.lordavik.salary.parser.param;

/**
 * Page view of a life screen for the analytics request: page name, title and product id.
 */
public class AnalyticsLifeParam {
    private String pageName;
    private String title;
    /**
     * A String here, while LifeOrderParam holds product ids as long.
     */
    private String productId;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

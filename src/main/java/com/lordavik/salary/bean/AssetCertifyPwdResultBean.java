package com.lordavik.salary.bean;

/**
 * 资产证明密码校验结果：passed 为 true 时 url 为证明文件地址
 */
public class AssetCertifyPwdResultBean {
    private boolean passed;
    /**
     * Read this only after isPassed() returns true.
     */
    private String url;

    public boolean isPassed() {
        return passed;
    }

    public String getUrl() {
        return url;
    }
}

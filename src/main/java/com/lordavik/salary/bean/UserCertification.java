/*
 * Name and certificate number, plus two Certification entries of the same shape, each holding a
 * status code and a button label.
 */
package com.lordavik.salary.bean;

/**
 * 实名认证状态 (ParserUserCertification 的 data)
 */
public class UserCertification {
    private String name;
    private String certNo;
    private Certification certification;
    private Certification identifyCertification;

    public String getName() {
        return name;
    }

    public String getCertNo() {
        return certNo;
    }

    public Certification getCertification() {
        return certification;
    }

    public Certification getIdentifyCertification() {
        return identifyCertification;
    }

    public static class Certification {
        /**
         * Public fields read directly; an absent status reads as 0.
         */
        public int status;
        public String buttonDesc;
    }
}

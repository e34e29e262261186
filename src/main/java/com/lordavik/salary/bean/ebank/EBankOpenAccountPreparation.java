/*
 * Read-only data for opening an account: bank id and name, card number, identification, holder
 * name, phone and the protocols to show. No setter or constructor sets these fields, so they stay
 * at their defaults unless filled from outside the class.
 */
package com.lordavik.salary.bean.ebank;

import java.util.List;

/**
 * E宝开户准备信息
 */
public class EBankOpenAccountPreparation {
    private int bankId;
    private String bankName;
    private String bankcard;
    private String identification;
    private String name;
    private String phone;
    private List<Protocol> protocols;

    /**
     * This nested title/value pair is a separate type from the package-level Protocol class, even
     * though both have the same two public fields. Lists of one type cannot be passed where the
     * other is expected.
     */
    public static class Protocol {
        public String title;
        public String value;
    }

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getIdentification() {
        return identification;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }
}

/*
 * Plain card record whose public fields are read and written directly; being Serializable, it can
 * be put in a Bundle.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardBean implements Serializable {
    public String id;
    public String bankName;
    public String number;
    public String colorfulIcon;
}

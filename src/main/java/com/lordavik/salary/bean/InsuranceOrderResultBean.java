/*
 * Two public strings read directly; being Serializable, the object can go into an Intent or
 * Bundle.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 保险订单的保单号和提示
 */
public class InsuranceOrderResultBean implements Serializable {
    public String insuranceNo;
    public String insuranceTip;
}

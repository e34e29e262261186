/*
 * Element type of the protocol lists in the control bean and the web transfer-in bean.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;

/**
 * 协议：标题和链接
 */
public class Protocol implements Serializable {
    public String title;
    public String value;
}

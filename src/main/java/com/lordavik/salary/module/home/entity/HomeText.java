/*
 * Empty Serializable class whose fixed serialVersionUID keeps its serialized identity stable.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

public class HomeText implements Serializable {

    private static final long serialVersionUID = 1L;
}

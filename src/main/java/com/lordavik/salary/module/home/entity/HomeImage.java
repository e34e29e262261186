/*
 * Empty Serializable class with no fields or methods.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

public class HomeImage implements Serializable {
}

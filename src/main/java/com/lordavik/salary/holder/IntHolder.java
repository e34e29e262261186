/*
 * Wraps a changeable int so several callers can share and update one value through the same
 * object.
 */
package com.lordavik.salary.holder;

public class IntHolder {
    int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

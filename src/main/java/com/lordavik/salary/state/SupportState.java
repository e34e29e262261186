/*
 * Six support states; ordinal() and values() follow the declared order.
 */
package com.lordavik.salary.state;

public enum SupportState {
    BEFORE_START,
    DO_SUPPORT,
    MONEY_OVER,
    PROJECT_OVER,
    NUMBER_FULL,
    STILL_HAVE_CHANCE
}

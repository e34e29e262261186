/*
 * Single-method callback interface with no arguments and no result, which implementers fill in
 * through onRefresh.
 */
package com.lordavik.salary.module.home;

public interface HomeRefreshListener {
    void onRefresh();
}

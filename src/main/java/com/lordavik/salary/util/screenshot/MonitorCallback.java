/*
 * Receives HomeKeyMonitor's show, hide and dismiss decisions for the foreground activity.
 */
package com.lordavik.salary.util.screenshot;

interface MonitorCallback {
    void show();

    void hide();

    void dismiss();
}

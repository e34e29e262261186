/*
 * Notified once by HomeKeyMonitor when its resume countdown reaches zero.
 */
package com.lordavik.salary.util.screenshot;

interface ReadyCallback {
    void onReady();
}

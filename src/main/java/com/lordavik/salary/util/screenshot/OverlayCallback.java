/*
 * Receives the overlay permission result from FloatActivity.requestOverlay: granted or denied.
 */
package com.lordavik.salary.util.screenshot;

interface OverlayCallback {
    void onGranted();
    void onDenied();
}

// Stand-in for MPAndroidChart 2.x as locally forked (not served here): members the app calls, drawn simply.
package com.github.mikephil.charting.utils;

/**
 * Empty, unlike the library's.
 */
public class ViewPortHandler {
}

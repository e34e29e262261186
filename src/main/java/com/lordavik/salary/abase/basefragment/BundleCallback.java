/*
 * Callback that receives a Bundle of values through handleBundle.
 */
package com.lordavik.salary.abase.basefragment;

import android.os.Bundle;

/**
 * 可传值的回调
 */
public interface BundleCallback {
    void handleBundle(Bundle bundle);
}

/*
 * Wraps the support-library FingerprintManagerCompat for hardware and enrollment checks and for
 * running a fingerprint authentication, and reads the ids of enrolled fingerprints through
 * reflection on the platform FingerprintManager. authenticate keeps the compat manager and a
 * shared CancellationSignal in static fields and forwards each system result to the caller's
 * FingerprintCallback. cancelAuthentication cancels that signal and clears it, so the next
 * authenticate creates a fresh one.
 */
package com.lordavik.salary.util.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 自定义指纹管理类
 */
public class FingerprintManager {

    /**
     * Only authenticate assigns and uses it.
     */
    private static android.support.v4.hardware.fingerprint.FingerprintManagerCompat manager;

    /**
     * Shared by authenticate and cancelAuthentication; a non-null signal is reused by the next
     * authenticate, and it is nulled only after being cancelled.
     */
    private static CancellationSignal                                        cancelSignal;

    /**
     * 设备是否支持指纹
     */
    public static boolean isHardwareDetected(Context con) {

        FingerprintManagerCompat manager = FingerprintManagerCompat.from(con.getApplicationContext());

        return manager.isHardwareDetected();
    }

    /**
     * 是否已经注册
     */
    public static boolean hasEnrolledFingerprints(Context con) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(con.getApplicationContext());

        return manager.hasEnrolledFingerprints() ? true : false;
    }

    /**
     * 反射获取指纹ID
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getEnrolledFingerIds(Context context) {
        List<String> ids = new ArrayList<>();
        try {
            android.hardware.fingerprint.FingerprintManager fingerprintManager =
                    (android.hardware.fingerprint.FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // getEnrolledFingerprints and Fingerprint.getFingerId are reached by reflection; the
            // four reflection failures caught below are printed, and the ids collected so far are
            // returned, an empty list if lookup failed early.
            Method enrollFingerMethod = android.hardware.fingerprint.FingerprintManager.class
                    .getDeclaredMethod("getEnrolledFingerprints");
            Object enrollFingerList = enrollFingerMethod.invoke(fingerprintManager);
            if (enrollFingerList != null) {
                Class<?> fingerClass = Class.forName("android.hardware.fingerprint.Fingerprint");
                Method method = fingerClass.getDeclaredMethod("getFingerId");
                for (int i = 0; i < ((List) enrollFingerList).size(); i++) {
                    Object fingerprint = ((List) enrollFingerList).get(i);
                    if (fingerprint == null) continue;
                    // Each id is the getFingerId result turned into a String, e.g. an id 12
                    // becomes "12"; null entries are skipped.
                    ids.add(method.invoke(fingerprint).toString());
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * 调用指纹认证
     */
    public static void authenticate(Context con, final FingerprintCallback callback, Handler handler) {
        // Without fingerprint hardware or a callback, the call returns silently and the caller
        // gets no onStart or any other notification.
        if (!isHardwareDetected(con)) {
            return;
        }
        if (callback == null) {
            return;
        }
        manager = FingerprintManagerCompat.from(con.getApplicationContext());

        try {
            // If building the CryptoObject throws, nothing is reported; if authenticate itself
            // throws, onStart has already run but no further callback follows.
            FingerprintManagerCompat.CryptoObject cryptoObject = new CryptoObjectHelper().buildCryptoObject();

            if (cancelSignal == null) {
                cancelSignal = new CancellationSignal();
            }
            if (callback != null) {
                callback.onStart();
            }
            // The flags argument is 0; each system result is forwarded to the matching
            // FingerprintCallback method, delivered through the given handler.
            manager.authenticate(cryptoObject, 0, cancelSignal,
                    new FingerprintManagerCompat.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    if (callback != null) {
                        callback.onError(errMsgId, errString);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                    if (callback != null) {
                        callback.onHelp(helpMsgId, helpString);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    if (callback != null) {
                        callback.onSucceeded(result);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    if (callback != null) {
                        callback.onFailed();
                    }

                }
            }, handler);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels an authentication running on the current signal and drops it; with no signal it does
     * nothing.
     */
    public static void cancelAuthentication() {
        if (cancelSignal != null) {
            cancelSignal.cancel();
            cancelSignal = null;
        }
    }

    /**
     * Receives the stages of one authenticate call: onStart before the request, then help,
     * failure, error or success events as the system reports them.
     */
    public static interface FingerprintCallback {

        void onStart();

        void onError(int errMsgId, CharSequence errString);

        void onSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onFailed();

        void onHelp(int helpMsgId, CharSequence helpString);
    }
}

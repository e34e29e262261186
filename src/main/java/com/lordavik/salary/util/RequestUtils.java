/*
 * Builds the header maps sent with requests and opens the dialer for a phone number. The headers
 * hold a content type (JSON or a given type), the user agent, the stored token, the device id and
 * the network type. Tokens are read from PrefsStore on each call, so a newly saved token reaches
 * the next request.
 */
package com.lordavik.salary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

    public static Map<String, String> getCommonHeaders() {
        Map params = new HashMap();
        params.put("Content-Type", "application/json");
        params.put("User-Agent", DeviceInfo.getUserAgent());
        String token = new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token");
        params.put("XToken", token);
        params.put("XDevice", DeviceInfo.androidId);
        params.put("XNetwork", NetworkUtils.getInstance().getNetworkType());
        // transaction-token is added only when a non-empty value is stored.
        if (!TextUtils.isEmpty(new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("transaction-token"))) {
            params.put("transaction-token", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("transaction-token"));
        }
        return params;
    }

    public static Map<String, String> getHeaders(long theLength, String type) {
        Map params = new HashMap();
        params.put("Content-Type", type);
        LogUtil.logError("Content-Type", type);
        params.put("User-Agent", DeviceInfo.getUserAgent());
        // A length of 0 leaves Content-Length out of the map.
        if (theLength != 0) {
            params.put("Content-Length", theLength + "");
        }
        // Unlike getCommonHeaders, this map never carries transaction-token.
        params.put("XToken", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"));
        params.put("XDevice", DeviceInfo.androidId);
        params.put("XNetwork", NetworkUtils.getInstance().getNetworkType());

        return params;
    }

    // 拨打电话
    public static void callPhone(Context context, String msisdn) {
        // Only the first hyphen is removed, so "010-1234-5678" becomes "0101234-5678". trim is
        // applied only on this path, and msisdn must not be null.
        if (msisdn.contains("-")) {
            String MSISDN = msisdn.trim();
            int indexNum = MSISDN.indexOf("-");
            String prefix = MSISDN.substring(0, indexNum);
            String suffix = MSISDN.substring(indexNum + 1);
            MSISDN = prefix + suffix;
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MSISDN)));
        } else {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msisdn)));
        }
    }
}

/*
 * Reads and writes app settings through Android SharedPreferences in two separate files. Instance
 * methods use the file named by prefsName with the Context given to the constructor, while the
 * static helpers and getObject/putObject use LIST_PREFS_NAME with a Context passed on each call.
 * Strings written by saveEncryptedString go through AesCrypto as hex and must be read back with
 * getEncryptedString. Lists are flattened into a count entry, key plus "size", and one entry per
 * index; objects are stored as Gson JSON strings. Each write opens its own editor and commits it.
 */
package com.lordavik.salary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrefsStore {

    /**
     * Public, non-final key names. clearSession removes six of them, so the token, userId, device
     * session, login name and the rest survive it.
     */
    public static String deviceSessionKey = "devicesession";
    public static String userSessionKey = "usersession";
    public static String usernameKey = "username";
    public static String companyKey = "company";
    public static String positionKey = "postion";
    public static String loginNameKey = "login_name";
    public static String loginPasswordKey = "login_password";
    public static String headImageUrlKey = "HeadImageUrl";
    public static String contactsDateKey = "contacts_date";
    public static String newsMaxIdKey = "news_max_id";
    public static String tokenKey = "token";
    public static String userIdKey = "userId";
    public static String activateKey = "activate";
    public static String nameKey = "name";
    public static String timeoutDefaultKey = "timeout_default";
    public static String timeoutLongerKey = "timeout_longer";
    public static String httpsSwitchKey = "https_switch";

    /**
     * File that holds the lists and Gson objects; clearPrefs empties this file only.
     */
    public static final String LIST_PREFS_NAME = "SharedPrefsStrList";
    private static String sharedPrefix = "SharedPre";

    private Context context;
    /**
     * File used by every instance read and write, kept apart from LIST_PREFS_NAME.
     */
    private String prefsName = "hnczb";

    public PrefsStore(Context context) {
        this.context = context;
    }

    /**
     * Stores hex text from AesCrypto under the key; getEncryptedString must use the identical
     * passphrase for the value to read back.
     */
    public void saveEncryptedString(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        try {
            value = AesCrypto.encryptToHex(value, "nao_xiao_xian");
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString(key, value);
        // commit() blocks until the write is persisted and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveInt(String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveLong(String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as -1, so a stored -1 cannot be told apart from absence; use contains or
     * getIntWithDefault when that matters.
     */
    public Integer getInt(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }

    public Integer getIntWithDefault(String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * A missing key reads as 0.
     */
    public Long getLong(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0L);
    }

    public void remove(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public boolean contains(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * Holds raw stored values, so strings saved by saveEncryptedString appear as encrypted hex.
     */
    public Map<String, Object> getAll() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return (Map<String, Object>) sharedPreferences.getAll();
    }

    /**
     * Returns "" both for a missing key and when decryption throws, so callers cannot tell these
     * cases from a stored empty string.
     */
    public String getEncryptedString(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, null);
        if (value == null) {
            return "";
        } else {
            String result = "";
            try {
                result = AesCrypto.decryptFromHex(value, "nao_xiao_xian");
            } catch (Exception e) {
            }
            return result;
        }
    }

    public Boolean getBoolean(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Removes only the session and profile keys listed here from the instance file.
     */
    public void clearSession() {
        remove(PrefsStore.userSessionKey);
        remove(PrefsStore.usernameKey);
        remove(PrefsStore.companyKey);
        remove(PrefsStore.loginPasswordKey);
        remove(PrefsStore.headImageUrlKey);
        remove(PrefsStore.nameKey);
    }

    private static void savePrefInt(Context ctx, String key, int value) {
        SharedPreferences preferences = ctx.getSharedPreferences(LIST_PREFS_NAME, ctx.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static void savePrefString(Context ctx, String key, String value) {
        SharedPreferences preferences = ctx.getSharedPreferences(LIST_PREFS_NAME, ctx.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Old entries are removed first, using the previously stored count, so a shorter list leaves
     * no stale index to read. For example, key "tags" with ["a","b"] writes "tagssize"=2,
     * "tags0"="a" and "tags1"="b". A null list changes nothing.
     */
    public static void saveStringList(Context ctx, String key, List<String> value) {
        if (value == null) return;
        removeStringList(ctx, key);
        int size = value.size();
        savePrefInt(ctx, key + "size", size);
        for (int i = 0; i < size; i++) {
            savePrefString(ctx, key + i, value.get(i));
        }
    }

    private static int getPrefInt(Context ctx, String key, int defaultValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(LIST_PREFS_NAME, ctx.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    private static String getPrefString(Context ctx, String key, String defaultValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(LIST_PREFS_NAME, ctx.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * A missing count gives an empty list; a missing index entry is added as null, which keeps
     * positions aligned with the count.
     */
    public static List<String> loadStringList(Context ctx, String key) {
        List<String> actual = new ArrayList<String>();
        int size = getPrefInt(ctx, key + "size", 0);
        for (int i = 0; i < size; i++) {
            String s = getPrefString(ctx, key + i, null);
            actual.add(s);
        }
        return actual;
    }

    /**
     * Finds entries through the stored count, so without a count entry nothing is removed.
     */
    public static void removeStringList(Context ctx, String key) {
        int size = getPrefInt(ctx, key + "size", 0);
        if (size == 0) return;
        removePref(ctx, key + "size");
        for (int i = 0; i < size; i++) {
            removePref(ctx, key + i);
        }
    }


    /**
     * Rewrites the list without any element equal to keyValue, e.g. ["a","b","a"] minus "a"
     * becomes ["b"].
     */
    public static void removeFromStringList(Context context, String keyName, String keyValue) {
        int size = getPrefInt(context, keyName + "size", 0);
        if (size == 0) return;
        List<String> stringList = loadStringList(context, keyName);
        List<String> del = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            if (keyValue.equals(stringList.get(i))) {
                if (i >= 0 && i < size) {
                    del.add(stringList.get(i));
                    removePref(context, keyName + i);
                    savePrefInt(context, keyName + "size", (size - 1));
                }
            }
        }
        stringList.removeAll(del);
        // saveStringList clears the stored entries and writes the filtered list back at indexes
        // from 0.
        saveStringList(context, keyName, stringList);
    }

    public static void removePref(Context ctx, String key) {
        SharedPreferences preferences = ctx.getSharedPreferences(LIST_PREFS_NAME, ctx.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Drops every list and every putObject value; the instance file is untouched.
     */
    public static void clearPrefs(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(LIST_PREFS_NAME, ctx.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Uses the ctx argument and the list file, not the constructor's context; missing, empty or
     * unparsable JSON returns null.
     */
    public <T> T getObject(Context ctx, Class<T> clazz, String key) {
        String json = getPrefString(ctx, key, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Shares the list file, so an object key such as "tags0" would overwrite an entry of list
     * "tags".
     */
    public void putObject(Context ctx, Object value, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        savePrefString(ctx, key, json);
    }
}

/*
 * Process-wide holder of a per-user home-data cache and a shared launch-image cache, both written
 * as files under the app's private files dir. The user key is the MD5 of the value passed to
 * setUserKey or, when none is set, of the stored encrypted mobile number. That key names the home
 * cache file, and the loaded cache is kept in a static field. The launch image uses a fixed file
 * name, and clear leaves it in place.
 */
package com.lordavik.salary.a;

import android.text.TextUtils;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.LaunchImageBean;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.Md5Utils;
import com.lordavik.salary.util.PrefsStore;

import java.io.File;

public class AccountManager {

    private static AccountManager instance;

    private static AssetCache homeCache;

    private static LaunchImageBean launchImage;

    public final String launchKey = "launch_image";

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private static String userKey;

    private AccountManager() {
    }

    /**
     * Drops the in-memory cache so that the next getHomeCache reads the new user's file.
     */
    public void setUserKey(String key) {
        homeCache = null;
        userKey = Md5Utils.md5Of(key);
    }

    /**
     * userKey is nulled before deleteDiskCache runs, so the file removed is the one keyed by the
     * stored mobile number. Nothing is deleted when no number is stored.
     */
    public void clear() {
        instance = null;
        homeCache = null;
        userKey = null;
        deleteDiskCache();
    }

    private void deleteDiskCache() {
        if (!TextUtils.isEmpty(getCacheKey())) {
            FileUtils.deleteFileInDir(getCacheDir().getAbsolutePath(), getCacheKey());
        }
    }

    /**
     * Falls back from memory to disk to a new empty AssetCache, which is written straight away so
     * that later loads find a file.
     */
    public AssetCache getHomeCache() {
        if (homeCache == null) {
            homeCache = loadHomeCache();
            if (homeCache == null) {
                homeCache = new AssetCache();
                saveHomeCache(homeCache);
            }
        }
        return homeCache;
    }

    /**
     * Recomputed on every call; without userKey, it reads preferences each time.
     */
    private String getCacheKey() {
        if (userKey != null) {
            return userKey;
        } else {
            PrefsStore prefsStore = new PrefsStore(SalaryApplication.getInstance().getApplicationContext());
            String mobile = prefsStore.getEncryptedString("mobile_number");
            if (!TextUtils.isEmpty(mobile)) {
                return Md5Utils.md5Of(mobile);
            } else {
                return "";
            }
        }
    }

    private File getCacheDir() {
        return getPrivateStorageDir("data_cache");
    }

    /**
     * Resolves to lordavik/<name> under the app files dir; a failed mkdirs is not reported.
     */
    private File getPrivateStorageDir(String name) {
        File dir = new File(SalaryApplication.getInstance().getApplicationContext().getFilesDir(),
                "lordavik" + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void saveHomeCache(AssetCache assetCache) {
        homeCache = assetCache;
        FileUtils.writeObjectToFile(assetCache, getCacheDir(), getCacheKey());
    }

    /**
     * Returns null when the file is absent or holds some other type, which getHomeCache treats as
     * no cache.
     */
    public AssetCache loadHomeCache() {
        Object obj = FileUtils.readObjectFromFile(getCacheDir(), getCacheKey());
        if (obj != null && obj instanceof AssetCache) {
            return (AssetCache) obj;
        }
        return null;
    }


    private File getLaunchCacheDir() {
        return getPrivateStorageDir("launch_cache");
    }

    public void saveLaunchImage(LaunchImageBean bean) {
        FileUtils.writeObjectToFile(bean, getLaunchCacheDir(), launchKey);
    }

    public LaunchImageBean loadLaunchImage() {
        Object obj = FileUtils.readObjectFromFile(getLaunchCacheDir(), launchKey);
        if (obj != null && obj instanceof LaunchImageBean) {
            return (LaunchImageBean) obj;
        }
        return null;
    }

}

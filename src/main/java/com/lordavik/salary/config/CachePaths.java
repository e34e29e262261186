/*
 * Names of cache folders and files as relative paths built with the platform separator. Each
 * folder constant ends with a separator, so a file name can be appended directly.
 */
package com.lordavik.salary.config;

import java.io.File;

public class CachePaths {
    /**
     * 广告缓存文件夹
     */
    public static final String adCacheDir = "com.lordavik.salary" + File.separator + "ad_cache" + File.separator;
    /**
     * 广告文件名
     */
    public static final String adFileName = "ad.dat";

    /**
     * The avatar and tabbar folders sit under 'lordavik', while the ad folder above uses the
     * longer package-style name.
     */
    public static final String avatarCacheDir = "lordavik" + File.separator + "avatar_cache" + File.separator;
    public static final String tempCameraAvatarFile = "temp_camera_avatar.jpg";
    public static final String avatarFile = "avatar.jpg";

    public static final String tabbarCacheDir = "lordavik" + File.separator + "tabbar_cache" + File.separator;
    public static final String homeTabbarFile = "home_tabbar.dat";

    public static final String certification1File = "certification1.jpg";
    public static final String certification2File = "certification2.jpg";
}

/*
 * Starts FileDownloader library downloads into the directory returned by DeviceInfo.getFileDir and
 * reports results to a listener the caller supplies. One shared instance is created lazily. The
 * APK file is named after the version's MD5 signature, so UpdateHelper can build the same path to
 * find and check an earlier download. PDF requests also carry the stored token and device headers.
 */
package com.lordavik.salary.download;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.PrefsStore;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class ApkDownloader {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ApkDownloader instance;

    public static ApkDownloader getInstance(){
        if(instance==null){
            instance = new ApkDownloader();
        }

        return instance;
    }

    public void downloadApk(VersionBean versionBean, FileDownloadListener listener){
        // Naming the file after its expected checksum, for example "abc123.apk", lets a later
        // check find an earlier download of the same build and verify it.
        String apkName = versionBean.md5Signature + ".apk";
        String path = DeviceInfo.getFileDir() + apkName;
        FileDownloader.getImpl().create(versionBean.downloadUrl)
                .setPath(path)
                .setAutoRetryTimes(2)
                .setListener(listener)
                .start();
    }

    public void downloadPdf(String url, String key, FileDownloadListener listener){
        // The caller's key names the file, so repeating a key reuses the same PDF path.
        String path = DeviceInfo.getFileDir() + key + ".pdf";

        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setAutoRetryTimes(2)
                .setListener(listener)
                .addHeader("User-Agent", DeviceInfo.getUserAgent())
                .addHeader("XToken", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"))
                .addHeader("SESSION", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"))
                .addHeader("Cookie", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"))
                .addHeader("XDevice", DeviceInfo.androidId)
                .addHeader("XNetwork", NetworkUtils.getInstance().getNetworkType())
                .start();

    }
}

package com.lordavik.salary.download;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.PrefsStore;
import com.liulishuo.filedownloader.l;
import com.liulishuo.filedownloader.v;

public class ApkDownloader {

    private static ApkDownloader instance;

    public static ApkDownloader getInstance(){
        if(instance==null){
            instance = new ApkDownloader();
        }

        return instance;
    }

    public void downloadApk(VersionBean versionBean, l listener){
        String apkName = versionBean.md5Signature + ".apk";
        String path = DeviceInfo.getFileDir() + apkName;
        v.a().a(versionBean.downloadUrl)
                .a(path)
                .d(2)
                .a(listener)
                .h();
    }

    public void downloadPdf(String url, String key, l listener){
        String path = DeviceInfo.getFileDir() + key + ".pdf";

        v.a().a(url)
                .a(path)
                .d(2)
                .a(listener)
                .a("User-Agent", DeviceInfo.getUserAgent())
                .a("XToken", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"))
                .a("SESSION", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"))
                .a("Cookie", new PrefsStore(SalaryApplication.getInstance()).getEncryptedString("token"))
                .a("XDevice", DeviceInfo.androidId)
                .a("XNetwork", NetworkUtils.getInstance().getNetworkType())
                .h();

    }
}

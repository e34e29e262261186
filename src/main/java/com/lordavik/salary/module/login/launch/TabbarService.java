/*
 * Fetches the bottom-bar icon table and stores each tab's normal and focus image files locally.
 * start(Context) makes onHandleIntent send a ParserTabbarImage request whose success feeds
 * saveTabbarImages, while start(Context, TabbarImageBean) skips the request and saves the given
 * table directly. Saving runs on a new thread that downloads both images for every tab, blocking
 * on each, and then writes a TabbarFileSavedBean. The static listener, shared by all instances, is
 * told when a save completes.
 */
package com.lordavik.salary.module.login.launch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lordavik.salary.bean.TabbarFileSavedBean;
import com.lordavik.salary.bean.TabbarImageBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.home.ParserTabbarImage;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.bean.TabberImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面bottom bar获取
 */

public class TabbarService extends IntentService implements DataRequestListener {

    /**
     * Kept so onDataRequestError can report the failure through the same request.
     */
    protected RequestHelper tabbarRequest;//请求获取tab表

    private Handler mHandler = new Handler();

    public TabbarService(String name) {
        super(name);
    }

    public TabbarService() {
        super("TabbarService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TabbarService.class);
        context.startService(intent);
    }

    /**
     * Static, so one registered listener serves every service instance and stays until replaced;
     * setListener(null) clears it.
     */
    private static OnSavedListener listener;

    /**
     * 下载给定的tab图标
     */
    public static void start(Context context, TabbarImageBean images) {
        Intent intent = new Intent(context, TabbarService.class);
        intent.putExtra("tabbar", images);
        context.startService(intent);
    }

    public static void setListener(OnSavedListener savedListener) {
        listener = savedListener;
    }

    public interface OnSavedListener {
        void onSaved();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent carrying a tabbar extra saves that table directly; a null intent or one
        // without the extra triggers a network fetch instead.
        if (intent != null && intent.getSerializableExtra("tabbar") != null) {
            saveTabbarImages((TabbarImageBean) intent.getSerializableExtra("tabbar"));
        } else {
            requestTabbarImages();
        }
    }


    private void requestTabbarImages() {
        ParserTabbarImage parser = new ParserTabbarImage();
        tabbarRequest = new RequestHelper(TabbarService.this, parser, this);
        tabbarRequest.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (parser instanceof ParserTabbarImage) {
            saveTabbarImages(((ParserTabbarImage) parser).images);
        }
    }

    private void saveTabbarImages(final TabbarImageBean images) {
            // Null or empty tables are ignored, so nothing is written and the listener is not
            // called.
            if (images != null && images.getImages() != null && images.getImages().size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists stay index-aligned with the image list, one file each per
                        // tab.
                        final List<File> normal = new ArrayList<File>();
                        final List<File> focus = new ArrayList<File>();
                        for (int i = 0; i < images.getImages().size(); i++) {
                            TabberImage image = images.getImages().get(i);
                            try {
                                // 下载原始尺寸的图片文件
                                File normalFile = Glide.with(TabbarService.this)
                                        .load(image.normal)
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                        .get();
                                // Second download for the same tab; get blocks this worker thread
                                // until the file is ready or throws.
                                File focusFile = Glide.with(TabbarService.this)
                                        .load(image.focus)
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                        .get();
                                normal.add(normalFile);
                                focus.add(focusFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The worker stops at the first failing tab, so files already
                                // fetched for earlier tabs are not recorded and the listener is
                                // not told.
                                return;
                            }
                        }
                        TabbarFileSavedBean bean = new TabbarFileSavedBean();
                        bean.tab = images;
                        bean.normal = normal;
                        bean.focus = focus;
                        // The whole result is written to tabbar.dat, where MainAct reads it,
                        // replacing what was there. This happens only if every download succeeded.
                        FileUtils.writeObjectToFile(bean, FileUtils.getTabbarCacheDir(), "tabbar.dat");
                        // The listener is called on this worker thread, not the main thread.
                        if (listener != null) {
                            listener.onSaved();
                        }
                    }
                }).start();

            }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {

        // Errors go to the request's showError and no save takes place.
        tabbarRequest.showError(requestError);

    }
}

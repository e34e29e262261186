/*
 * Fetches the launch-image table in the background and caches it for the launch screen. start
 * passes a lastTime string extra; onHandleIntent ignores intents without it and otherwise sends a
 * ParserLaunchImage request. On success the table is saved through CacheManager, where LaunchAct's
 * splash code reads it on a later launch, and each image URL is handed on in a posted Runnable.
 */
package com.lordavik.salary.activity.launch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.l;
import com.lordavik.salary.bean.LaunchImageBean;
import com.lordavik.salary.cache.CacheManager;
import com.lordavik.salary.network.DataRequest;
import com.lordavik.salary.network.DataRequestListener;
import com.lordavik.salary.network.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.home.ParserLaunchImage;

/**
 * 加载启动页表的服务
 */

public class LaunchService extends IntentService implements DataRequestListener {

    protected DataRequest imageRequest;//请求启动页图片

    private Handler handler = new Handler();

    public LaunchService(String name) {
        super(name);
    }

    public LaunchService() {
        super("LaunchService");
    }

    /**
     * LaunchAct calls this with "0"; the value reaches ParserLaunchImage unchanged.
     */
    public static void start(Context context, String time) {
        Intent intent = new Intent(context, LaunchService.class);
        intent.putExtra("lastTime", time);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            String lastTime = intent.getStringExtra("lastTime");
            if (lastTime != null) {
                requestLaunchImages(lastTime);
            }
        }
    }

    private void requestLaunchImages(String lastTime) {
        ParserLaunchImage parser = new ParserLaunchImage("" + lastTime);
        imageRequest = new DataRequest(this, parser, this);
        imageRequest.execute();
    }


    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        // A non-null table is cached even when its image list is empty; the per-URL work runs only
        // when at least one image exists.
        if (interfaceParser instanceof ParserLaunchImage) {
            final LaunchImageBean launchImageBean = ((ParserLaunchImage) interfaceParser).launchImage;
            if (launchImageBean != null) {
                CacheManager.getInstance().saveLaunchImageBean(launchImageBean);
                if (launchImageBean.getImages() != null && launchImageBean.getImages().size() > 0) {
                    // The Handler was created with the service on the main thread, so these calls
                    // run there rather than on the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < launchImageBean.getImages().size(); i++) {
                                LaunchImageBean.LaunchImage image = launchImageBean.getImages().get(i);
                                l.c(LaunchService.this).a(image.getUrl());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Failures are ignored; nothing is saved, so LaunchAct keeps reading whatever the cache held
     * before.
     */
    @Override
    public void onDataRequestError(RequestError requestError) {

    }
}

/*
 * Fetches the splash-image list in the background and caches it for LaunchAct. startLaunchService
 * passes the previous fetch time as a string extra, and onHandleIntent ignores intents without it.
 * On success the bean is saved through AccountManager, where LaunchAct's splash reads it. Every
 * image URL is then preloaded with Glide, so later launches can show images from cache.
 */
package com.lordavik.salary.module.login.launch;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.bean.LaunchImageBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.home.ParserLaunchImage;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;

public class LaunchService extends IntentService implements DataRequestListener {

    protected RequestHelper requester;
    /**
     * Android constructs services on the main thread, so runnables posted here run there rather
     * than on onHandleIntent's worker thread.
     */
    private Handler handler = new Handler();

    public LaunchService(String name) {
        super(name);
    }

    public LaunchService() {
        super("LaunchService");
    }

    /**
     * 启动开屏页图片拉取
     */
    public static void startLaunchService(Context context,String lastTime){
        Intent intent = new Intent(context,LaunchService.class);
        intent.putExtra("lastTime",lastTime);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(intent != null){
            String lastStartTime = intent.getStringExtra("lastTime");
            if(lastStartTime != null){
                requestLaunchImage(lastStartTime);
            }
        }
    }

    private void requestLaunchImage(String lastTime){
        InterfaceParser parser = new ParserLaunchImage(""+lastTime);
        requester = new RequestHelper(this,parser,this);
        requester.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if(parser instanceof ParserLaunchImage){
             final LaunchImageBean launchImageBean = ((ParserLaunchImage)parser).launchImage;
             if(launchImageBean != null){
                 // The bean is saved even when its image list is empty. An empty result then
                 // replaces the old table, and LaunchAct falls back to the bundled splash.
                 AccountManager.getInstance().saveLaunchImage(launchImageBean);
                 if(launchImageBean.getImages() != null && launchImageBean.getImages().size() > 0){
                     // The preload loop is posted to the main-thread handler and runs once for
                     // each entry in the list.
                     handler.post(new Runnable() {
                         @Override
                         public void run() {
                             for(int i = 0;i < launchImageBean.getImages().size();i++){
                                 LaunchImageBean.LaunchImage image = launchImageBean.getImages().get(i);
                                 Glide.with(LaunchService.this).load(image.getUrl()).preload();
                             }
                         }
                     });
                 }
             }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {

    }
}

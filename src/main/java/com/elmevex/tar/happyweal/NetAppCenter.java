/*
 * Application subclass that sets up shared services once per process and exposes them through
 * static getters. onCreate reads an optional backend setting first, then builds the Volley request
 * queue and replaces Glide's url loader so that both send every url through backendUrl. It then
 * records the application context and, in the main process only, starts the music service.
 * getQueue, getContext and getMusicLibrary return null until onCreate has run, and getMusicLibrary
 * stays null in other processes.
 */
package com.elmevex.tar.happyweal;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.lzx.musiclibrary.manager.MusicLibrary;
import com.lzx.musiclibrary.notification.NotificationCreater;
import com.lzx.musiclibrary.utils.BaseUtil;

import java.io.InputStream;

public class NetAppCenter extends Application {
    private Handler handler = null;
    public static RequestQueue queue;
    private static Context mContext;

    public static final String BASE_URL = "https://api-host.example/index.php/api";
    public static final String BASE_URLs = "https://www.api-host.example/";
    public static final String BASE_URL2 = "https://api-host.example/index.php/api/app";
    private static MusicLibrary musicLibrary;
    /** The backend setting: when the system property happyweal.backend is set, every request goes to that base address instead. */
    private static String backend;
    @Override
    public void onCreate() {

        super.onCreate();
        // Must be read before the queue and the Glide loader are built, since both call
        // backendUrl, which reads this field for every url.
        backend = System.getProperty("happyweal.backend");
        // HurlStack calls its url rewriter once per request, so each request url passes through
        // backendUrl when it is sent.
        queue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(NetAppCenter::backendUrl));
        // Glide's pictures take the same rewrite: its url loader's model cache hands it the rewritten url to load.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new HttpGlideUrlLoader(new ModelCache<GlideUrl, GlideUrl>() {
                    @Override
                    public GlideUrl get(GlideUrl url, int width, int height) {
                        return new GlideUrl(backendUrl(url.toStringUrl()));
                    }
                });
            }
        });

        // Set only after the queue and the loader exist, so getContext returns null before this
        // line runs.
        mContext = this;

        Log.i("appdebug","NiceMusicApplication onCreate");

        // Only start the music service in the main process
        if (BaseUtil.getCurProcessName(this).equals("com.elmevex.tar.happyweal")) {
            Log.i("appdebug","NiceMusicApplication");
            NotificationCreater notificationCreater = new NotificationCreater.Builder()
                    .setTargetClass("com.elmevex.tar.happyweal.Class.bookpag.MusicPlayActivity")
                    .setPendingIntentMode(0)
                    .build();

            musicLibrary = new MusicLibrary.Builder(this)
                    .setNotificationCreater(notificationCreater)
                    .build();
            musicLibrary.startMusicService();
        }

    }


    public static RequestQueue getQueue(){

        return queue;
    }

    /** The url with its scheme and host (and the slashes after it) replaced by the backend setting, path, query and form kept; unset, the url itself. */
    public static String backendUrl(String url) {
        return backend == null ? url : url.replaceFirst("^https?://[^/]+/*", backend.replaceFirst("/?$", "/"));
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources only for its side effect of resetting the configuration; the returned
        // Resources is not used.
        if(newConfig.fontScale!=1){//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res.getConfiguration().fontScale!=1){//非默认值
            Configuration newConfig = new Configuration();
            // setToDefaults resets every configuration field, not only fontScale, and the whole
            // default configuration is then applied.
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig,res.getDisplayMetrics());
        }
        return res;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    /**
     * A plain field with no synchronisation, and null until setHandler runs.
     */
    public Handler getHandler(){return this.handler;}

    public static MusicLibrary getMusicLibrary() {return musicLibrary;}

}

package com.elmevex.tar.happyweal.Class.uis;

import com.elmevex.tar.happyweal.NetAppCenter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp downloads (APK update, book audio). It keeps the last call so cancle() can stop it.
 */
public class Model {
    private static Model instance;
    private final OkHttpClient client = new OkHttpClient();
    private Call call;

    private Model() {
    }

    public static Model getInstance() {
        if (instance == null) {
            instance = new Model();
        }
        return instance;
    }

    /**
     * Starts an asynchronous GET of url; callback runs on an OkHttp thread.
     */
    public void get(String url, Callback callback) {
        Request request = new Request.Builder().url(NetAppCenter.backendUrl(url)).build();
        call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Cancels the last call started by get.
     */
    public void cancle() {
        if (call != null) {
            call.cancel();
        }
    }
}

/*
 * Builds Volley StringRequests and adds them to the shared queue from NetAppCenter. GET and POST
 * variants use either a fixed API base or a base supplied by the caller. Before enqueueing, each
 * method cancels queued requests that carry the same tag, but POSTs tagged "add_weal" skip this
 * step. Most variants set a 30-second timeout with no retries. RequestPosts also signs each
 * request in an Authorization header and builds the request while holding a shared lock.
 */
package com.elmevex.tar.happyweal.Net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.elmevex.tar.happyweal.Class.uis.ShaHeader;
import com.elmevex.tar.happyweal.NetAppCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Static helpers that build Volley StringRequests and add them to the queue from NetAppCenter.
 */
public class VolleyRequestUtil {
    public static Context context;
    /**
     * The timeout is in milliseconds, so 30 × 1000 = 30000 ms for each attempt.
     */
    public static int sTimeOut = 30 * 1000;
    /**
     * Held only by RequestPosts, from the moment it starts building a request until the request is
     * in the queue.
     */
    public  static Lock lock = new ReentrantLock();
    /**
     * 发送一个get网络请求，向服务器请求一个String类型的返回
     *
     * @param context                上下文
     * @param url                    接口地址
     * @param tag                    用于设置请求的tag、以在请求队列中找到并且取消该请求
     */
    public static void RequestGet(Context context, String url, String tag,
                                  VolleyListenerInterface vli, boolean is) {

        // Cancelling by tag means an earlier pending request with this tag delivers no response,
        // so only the newest listener for the tag gets a result.
        NetAppCenter.getQueue().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.example/index.php/api"+url, vli.responseListener(),

                vli.errorListener());
        stringRequest.setTag(tag);
        // Arguments are a 30000 ms initial timeout, 0 retries and a 1.0 backoff multiplier, so
        // each request makes exactly one attempt.
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(sTimeOut, 0, 1.0f));

        NetAppCenter.getQueue().add(stringRequest);

    }
    /**
     * Works like RequestGet, but the caller supplies the base URL in place of the fixed one.
     */
    public static void RequestGets(Context context, String baseurl,String url, String tag,
                                  VolleyListenerInterface vli, boolean is) {

        NetAppCenter.getQueue().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                baseurl+url, vli.responseListener(),

                vli.errorListener());
        stringRequest.setTag(tag);
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(sTimeOut, 0, 1.0f));

        NetAppCenter.getQueue().add(stringRequest);

    }

    /**
     * 发送一个post网络请求，向服务器请求一个String类型的返回
     *
     * @param context                上下文
     * @param tag                    用于设置请求的tag、以在请求队列中找到并且取消该请求
     * @param params                 请求参数
     */

    public static void RequestPost(Context context, String url, String tag,
                                   final Map<String, String> params, VolleyListenerInterface vli) {

        // Requests tagged "add_weal" are never cancelled here, so repeated submissions all stay in
        // the queue.
        if(!tag.equals("add_weal")) NetAppCenter.getQueue().cancelAll(tag);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
               "https://api.example/index.php/api"+url, vli.responseListener(), vli.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes the map returned here into the POST body.
                return params;
            }


        };
        stringRequest.setTag(tag);
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(sTimeOut, 0, 1.0f));
        NetAppCenter.getQueue().add(stringRequest);

    }

    /**
     * Posts to a complete URL given by the caller. No retry policy is set, so Volley's default
     * timeout and retries apply.
     */
    public static void RequestPostupData(Context context, String url, String tag,
                                   final Map<String, String> params, VolleyListenerInterface vli) {

        if(!tag.equals("add_weal")) NetAppCenter.getQueue().cancelAll(tag);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,  vli.responseListener(), vli.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                return params;
            }


        };
        stringRequest.setTag(tag);

        NetAppCenter.getQueue().add(stringRequest);

    }
    public static void RequestPosts(Context context, String baseurl,String url, String tag,
                                   final Map<String, String> params, VolleyListenerInterface vli) {
        // The tag cancellation happens before the lock is taken, so it is not serialized with
        // other RequestPosts calls.
        if(!tag.equals("add_weal")) NetAppCenter.getQueue().cancelAll(tag);
        lock.lock();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                baseurl+url,  vli.responseListener(), vli.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                return params;
            }
            // 请求头携带由参数和接口地址计算出的签名
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The signature uses only the relative url, not baseurl+url. It is computed when
                // Volley asks for headers during sending, not at enqueue time.
                String sha = ShaHeader.getShaStr(params,url);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", sha);
                return headers;
            }


        };
        stringRequest.setTag(tag);
        stringRequest
                .setRetryPolicy(new DefaultRetryPolicy(sTimeOut, 0, 1.0f));
        NetAppCenter.getQueue().add(stringRequest);
        // The lock is released once the request is queued, so concurrent callers take turns only
        // while building and adding requests.
        lock.unlock();


    }




}

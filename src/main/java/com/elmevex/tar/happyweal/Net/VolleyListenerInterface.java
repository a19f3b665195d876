package com.elmevex.tar.happyweal.Net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callback for the requests VolleyRequestUtil builds. Callers subclass it anonymously and pass the
 * static mListener/mErrorListener as the 2nd and 3rd constructor arguments; responseListener and
 * errorListener hand Volley listeners that forward to onMySuccess and onMyError.
 */
public abstract class VolleyListenerInterface {
    private Context mContext;
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {
        this.mContext = context;
        mListener = listener;
        mErrorListener = errorListener;
    }

    // 请求成功时回调
    public abstract void onMySuccess(String result);

    // 请求失败时回调
    public abstract void onMyError(VolleyError error);

    /**
     * A listener that passes the reply text to onMySuccess.
     */
    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onMySuccess(s);
            }
        };
    }

    /**
     * A listener that passes the Volley error to onMyError.
     */
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onMyError(volleyError);
            }
        };
    }
}

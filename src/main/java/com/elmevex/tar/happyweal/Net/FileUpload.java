package com.elmevex.tar.happyweal.Net;

import android.content.Context;

import com.elmevex.tar.happyweal.Class.uis.ShaHeader;
import com.elmevex.tar.happyweal.NetAppCenter;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Multipart uploads through OkHttp, for forms that carry image files (goods, shop settings).
 */
public class FileUpload {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs map as multipart/form-data to url: each File value becomes a file part under its key,
     * every other value a text part. The request is signed like VolleyRequestUtil.RequestPosts:
     * the Authorization header is ShaHeader.getShaStr(params, path), params being the text fields
     * only and path the url's part after the base. The callback runs on an OkHttp thread.
     */
    public static void uploadImgAndParameter(Context context, Map<String, Object> map, Map<String, String> params,
                                             String url, String path, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody body = RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file);
                builder.addFormDataPart(entry.getKey(), file.getName(), body);
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        Request request = new Request.Builder()
                .url(NetAppCenter.backendUrl(url))
                .header("Authorization", ShaHeader.getShaStr(params, path))
                .post(builder.build())
                .build();
        client.newCall(request).enqueue(callback);
    }
}

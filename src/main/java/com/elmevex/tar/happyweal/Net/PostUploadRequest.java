/*
 * Builds the whole multipart body in memory on each getBody call: the text fields first, then one
 * file part, then the closing boundary, with every line ended by CRLF. getBodyContentType must
 * carry the same BOUNDARY so the server can split the parts. The reply is decoded with the charset
 * from its headers and handed to the listener as JSON, or to the error listener when it is not
 * JSON.
 */
package com.elmevex.tar.happyweal.Net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elmevex.tar.happyweal.Util.TitleView.FormImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A POST whose body is multipart/form-data: one text part per entry of getParams() (which callers
 * override), then the FormImage as a file part. The reply is parsed as a JSONObject. Like the
 * requests of VolleyRequestUtil it waits 30 s and is not retried.
 */
public class PostUploadRequest extends Request<JSONObject> {
    /**
     * Marks where each part starts and ends, so no field value and no file byte sequence may
     * contain it.
     */
    private static final String BOUNDARY = "----HappywealFormBoundary7MA4YWxkTrZu0gW";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private static final String LINE_END = "\r\n";

    private final FormImage mFormImage;
    private final Response.Listener<JSONObject> mListener;

    public PostUploadRequest(String url, FormImage formImage, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mFormImage = formImage;
        this.mListener = listener;
        // Zero retries with a backoff multiplier of 1.0, so a single failed or timed-out attempt
        // goes straight to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(VolleyRequestUtil.sTimeOut, 0, 1.0f));
    }

    @Override
    public String getBodyContentType() {
        return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // 普通参数
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder part = new StringBuilder();
                    // For a param shop_id = 5 this writes --BOUNDARY, then Content-Disposition:
                    // form-data; name="shop_id", then a blank line, then 5, each line ended by
                    // CRLF.
                    part.append("--").append(BOUNDARY).append(LINE_END);
                    part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    part.append(LINE_END);
                    part.append(entry.getValue()).append(LINE_END);
                    bos.write(part.toString().getBytes("utf-8"));
                }
            }
            // 图片
            StringBuilder head = new StringBuilder();
            head.append("--").append(BOUNDARY).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"").append(mFormImage.getName())
                    .append("\"; filename=\"").append(mFormImage.getFileName()).append("\"").append(LINE_END);
            // The file part adds a filename and a Content-Type so the server treats it as an
            // upload; getValue supplies the raw bytes that follow the blank line.
            head.append("Content-Type: ").append(mFormImage.getMime()).append(LINE_END);
            head.append(LINE_END);
            bos.write(head.toString().getBytes("utf-8"));
            bos.write(mFormImage.getValue());
            bos.write(LINE_END.getBytes("utf-8"));
            // 结尾
            bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("utf-8"));
        } catch (IOException e) {
            // An IOException is only printed; the bytes written up to that point are still
            // returned as the body.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Without a charset in the headers the text is read as UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // A reply that is not a JSON object becomes a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}

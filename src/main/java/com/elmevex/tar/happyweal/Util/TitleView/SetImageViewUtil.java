/*
 * Downloads an image over HTTP and shows it in an ImageView. setImageToImageView wraps the
 * download in a Runnable, which runs either on a new thread or on the caller's own thread.
 * getBitmap fetches and decodes the bytes. The bitmap reaches the view only through
 * activity.runOnUiThread, so the view is touched on the UI thread whichever thread did the
 * download.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.NetAppCenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片并显示到 ImageView 上。图片总是在 UI 线程里设置。
 */
public class SetImageViewUtil {

    /**
     * @param newThread true 时另开线程下载（在 UI 线程里调用时用）；false 时在调用者的线程里下载
     *                  （调用者自己已在子线程里）
     */
    public static void setImageToImageView(final Activity activity, boolean newThread, final ImageView imageView, final String url) {
        Runnable download = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                // A failed download leaves the image as it was.
                if (bitmap == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        };
        if (newThread) {
            new Thread(download).start();
        } else {
            // With false, the network call blocks the calling thread.
            download.run();
        }
    }

    private static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            // The url passes through NetAppCenter.backendUrl before the connection opens. Both
            // 10-second timeouts make a stalled server end in an IOException and null instead of a
            // hang.
            conn = (HttpURLConnection) new URL(NetAppCenter.backendUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            // Any status other than 200 gives null, and the finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream is = conn.getInputStream();
            // decodeStream gives null for bytes that are not an image, which the caller treats
            // like a failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}

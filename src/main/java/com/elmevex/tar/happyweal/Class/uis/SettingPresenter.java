/*
 * Downloads a file from a URL and saves it to external storage, reporting progress and the outcome
 * back to the tab-bar activity it was built with. downFile hands the request to the Model
 * singleton with an OkHttp Callback. The callback's onResponse streams the body into the file in 1
 * KB chunks and calls downLoading with a percentage after each chunk. It ends with downSuccess, or
 * with downFial when the request fails or a step throws.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingPresenter {
    private Context context;
    private CustomerTabbarActivity view;
    /**
     * Assigned only inside downFile, so it stays null until the first download starts.
     */
    private Model model;

    public SettingPresenter(Context context, CustomerTabbarActivity view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 下载文件
     *
     * @param baseUrl
     */
    public void downFile(String baseUrl) {
        model = Model.getInstance();
        model.get(baseUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures, such as no connection or a timeout, arrive here, not in
                // onResponse.
                view.downFial();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    // A non-2xx status is treated as a failed download; the response is closed
                    // here because this path returns before the finally block could release it.
                    if (!response.isSuccessful()) {
                        response.close();
                        view.downFial();
                        return;
                    }
                    is = response.body().byteStream();
                    // OkHttp reports -1 when the server sends no length, so the progress check
                    // below is skipped in that case.
                    long total = response.body().contentLength();
                    if (is != null) {
                        Log.d("SettingPresenter", "onResponse: nonull");
                        //以文件的形式保存到本地
                        File file = new File(Environment.getExternalStorageDirectory(), "planet.apk");
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[1024];

                        long sum = 0;
                        int len = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Floating-point division avoids integer truncation: with total
                                // 2048, the first 1024-byte chunk gives 1024 / 2048 * 100 = 50.
                                int progress = (int) (sum * 1.0f / total * 100);//计算并更新进度
                                view.downLoading(progress);
                            }
                        }
                    }
                    fos.flush();

                    if (fos != null)
                        fos.close();
                    view.downSuccess();
                } catch (Exception e) {
                    view.downFial();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 取URL最后一个"/"之后的部分作为文件名
     *
     * @param url
     * @return
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}

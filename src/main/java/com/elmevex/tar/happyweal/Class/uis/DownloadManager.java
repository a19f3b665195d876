/*
 * Downloads one audio chapter into the app cache directory and shows its progress on a list item.
 * downFile issues a GET through Model and streams the body to a file named after the last URL
 * segment. On each buffer it sets the holder's progress bar and posts size and speed text through
 * the handler. On success it stores the file path on the first entry of catalogLists and calls
 * downloadSuccess. On failure it deletes the partial file and calls downloadError, unless cancle
 * set hasCancled first. The holder, the speed text and the timing fields live on the shared
 * instance and are used by every call.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.adapters.DownloadBookAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadManager {

    /**
     * Must be set through setDownloadInterface before downFile runs, since both callbacks call it
     * without a null check.
     */
    public DownloadFileInterface downloadInterface;

    Context context;
    /**
     * Filled by callers; downFile reads only index 0, and only when a download succeeds.
     */
    public List<BookCatalogBean> catalogLists = new ArrayList<>();
    private static DownloadManager instance;
    /**
     * Built together with the manager, so udpUIRunnable runs on the looper of the thread that
     * created it.
     */
    private Handler handler = new Handler();
    private Runnable udpUIRunnable;
    private String fileSize;
    private String speed;
    /**
     * Set by cancle and cleared in the catch block, so a cancelled download is not reported as an
     * error.
     */
    private Boolean hasCancled = false;
    private int Size = 1024;
    /**
     * lastProgress and lastTime record the byte count and the timestamp of the last speed update;
     * reset sets both back to zero.
     */
    private long lastProgress;

    private long lastTime;
    private DownloadBookAdapter.PaidBookViewHolder holder;


    private Model model;

    public DownloadManager(Context context) {
        this.context = context;
        Log.i("liyb", "DownloadManager = ");
    }

    public void setDownloadInterface(DownloadFileInterface downloadInterface) {
        this.downloadInterface = downloadInterface;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
            // init only runs here, so a manager built with the public constructor has no
            // udpUIRunnable.
            instance.init();
        }
        return instance;
    }

    /**
     * 初始化
     */
    private void init() {
        udpUIRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the holder field when it runs, so the text lands on whichever holder
                // updateHolder or downFile set last.
                holder.file_size_tv.setText(fileSize);
                holder.speed_tv.setText(speed);
            }
        };
    }

    /**
     * 格式化文件大小
     */
    private String getFileSize(long fileLength) {
        String size;
        float sizeInMsm = (float) fileLength;
        // For example, 1,572,864 bytes gives 1.50MB, 2,048 gives 2.00KB and 512 gives 512.00bite;
        // "#.00" drops a zero integer part, so 0 gives ".00bite".
        if (fileLength >= (Size * Size)) {
            sizeInMsm = sizeInMsm / (Size * Size);
            size = new DecimalFormat("#.00").format(sizeInMsm) + "MB";
        } else if (fileLength >= Size) {
            sizeInMsm = sizeInMsm / Size;
            size = new DecimalFormat("#.00").format(sizeInMsm) + "KB";
        } else {
            size = new DecimalFormat("#.00").format(sizeInMsm) + "bite";
        }
        return size;
    }

    public void updateHolder(DownloadBookAdapter.PaidBookViewHolder holder) {
        this.holder = holder;
    }

    /**
     * 下载文件
     */
    public void downFile(final String url, final DownloadBookAdapter.PaidBookViewHolder holder) {
        this.holder = holder;
        Log.d("SettingPresenter", "downFile: ");
        Log.i("liyb", "url = " + url);
        model = Model.getInstance();
        model.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("liyb", "error = " + e.getLocalizedMessage());
                downloadInterface.downloadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0;            // 文件总大小
                long sum = 0;            // 总共下载大小
                long progress = 0;        // 文件下载进度
                try {
                    // An error status goes the failure way, so its page is not kept as the chapter.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    total = response.body().contentLength();
                    long time = System.currentTimeMillis();
                    lastTime = time;
                    if (is != null) {
                        Log.i("liyb SettingPresenter", "onResponse: nonull");
                        File file = getDiskCacheDir(context, getNameFromUrl(url));
                        Log.i("liyb", "file = " + file.getAbsolutePath());
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // For example, 524,288 of 2,097,152 bytes gives 25. Without a length
                            // (-1) the bar stays as it is.
                            if (total > 0) {
                                progress = (int) ((sum * 1.0f / total) * 100);
                                DownloadManager.this.holder.bar.setProgress((int) progress);
                            }
                            long tempStamp = System.currentTimeMillis();
                            // 每隔1s更新速度
                            if (tempStamp - lastTime > 1000) {
                                // The bytes received since the last update are divided by 1024 but
                                // not by the elapsed time, so 307,200 new bytes over 1.2 s shows
                                // "300KB/s".
                                speed = (sum - lastProgress) / Size + "KB/s";
                                lastTime = tempStamp;
                                lastProgress = sum;
                            }

                            // total is the same on every pass, so the size text stays fixed; a
                            // body of unknown length (-1) shows "-1.00bite".
                            fileSize = getFileSize(total);
                            // Only the two text views go through the handler; the bar above is set
                            // directly on the callback's thread.
                            handler.post(udpUIRunnable);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    if (fos != null) {
                        fos.close();
                    }
                    // Clears speed, size and timing so that the next download starts a fresh speed
                    // window.
                    reset();
                    // The head of the queue is the chapter just saved; its file lets it play offline and be deleted.
                    catalogLists.get(0).setLocalAudioUrl(getDiskCacheDir(context, getNameFromUrl(url)).getPath());
                    downloadInterface.downloadSuccess();
                } catch (Exception e) {
                    Log.i("liyb SettingPresenter", e.toString());
                    reset();
                    // An exception that follows cancle goes unreported, and the flag is then
                    // cleared for the next download.
                    if (!hasCancled) {
                        downloadInterface.downloadError();
                    }
                    hasCancled = false;
                    // Builds the same name-based path that was written to, so the partial file is
                    // removed.
                    File file = getDiskCacheDir(context, getNameFromUrl(url));
                    try {
                        file.delete();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
    }

    public void reset() {
        speed = null;
        fileSize = null;
        lastTime = 0;
        lastProgress = 0;
    }

    public void cancle() {
        // onFailure does not check this flag. So if a cancelled call ends there, downloadError is
        // still called, and the flag stays set until a later catch block clears it.
        hasCancled = true;
        model.cancle();
    }

    /**
     * 从url中获取要保存文件的名称
     */
    private String getNameFromUrl(String url) {
        // For example, "a/b/ch1.mp3" gives "ch1.mp3"; a string with no slash is returned whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 要保存的文件目录是否存在，不存在则创建
     *
     * @return 文件目录
     */
    private String isExistDir(String fileName) throws IOException {
        File parentFile = new File(Environment.getExternalStorageDirectory(), fileName);
        // mkdirs returns false when the directory already exists or cannot be made; in either case
        // createNewFile is then tried at that path.
        if (!parentFile.mkdirs()) {
            parentFile.createNewFile();
        }
        return parentFile.getAbsolutePath();
    }

    /**
     * 获取缓存文件：外部存储已挂载或不可移除时使用外部缓存目录，否则使用内部缓存目录。
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // The same uniqueName always maps to the same file, which lets downFile write, delete and
        // record a single path.
        return new File(cachePath + File.separator + uniqueName); //这里的是缓存名字
    }

    public interface DownloadFileInterface {
        void downloadSuccess();

        void downloadError();
    }
}

package com.elmevex.tar.happyweal.Util.TitleView;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One image part of a multipart upload (PostUploadRequest): the form field name, the file name and
 * mime type sent with it, and the bitmap's bytes as PNG.
 */
public class FormImage {
    // 上传头像时服务端读取的字段名
    private String mName = "icon";
    private String mFileName = "icon.png";
    private String mMime = "image/png";
    private Bitmap mBitmap;

    public FormImage(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public String getName() {
        return mName;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMime() {
        return mMime;
    }

    /**
     * The bitmap compressed to PNG at full quality.
     */
    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }
}

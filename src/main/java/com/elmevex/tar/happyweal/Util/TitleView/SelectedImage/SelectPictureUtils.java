/*
 * Starts the camera, the album picker or the system crop screen for result through the activity,
 * and keeps the target view and output URIs in static fields between the start and the result.
 * Camera and crop write into new MediaStore entries made by newImageUri. onActivityResult is
 * called once for the first result. When crop is on, it starts the crop and is called again for
 * CODE_CROP. decode then loads the image scaled to fit the given size, and saveBitmap writes a
 * JPEG to the cache for upload.
 */
package com.elmevex.tar.happyweal.Util.TitleView.SelectedImage;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、从相册选图和裁剪。
 * The intents are started from the activity, so their results arrive in its onActivityResult
 * with the request codes below, which it hands back to {@link #onActivityResult}.
 */
public class SelectPictureUtils {

    /** 拍照 */
    private static final int CODE_CAMERA = 17;
    /** 相册 */
    private static final int CODE_ALBUM = 18;
    /** 裁剪 */
    private static final int CODE_CROP = 19;

    /**
     * 触发选图的 View，调用者用它的 id 判断图片放到哪里
     */
    public static View dealView;

    /** 相机把照片写到这里 */
    private static Uri cameraUri;
    /** 裁剪结果写到这里 */
    private static Uri cropUri;

    /**
     * The static fields hold only one request at a time, so a newer call replaces the view and URI
     * of an earlier one.
     */
    public static void getByCamera(Activity activity, View view) {
        dealView = view;
        cameraUri = newImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The camera runs as another app, so it needs write access to cameraUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CODE_CAMERA);
    }

    public static void getByAlbum(Activity activity, View view) {
        dealView = view;
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picked image's URI comes back in the result intent's data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    /**
     * 处理拍照、相册、裁剪的返回。
     *
     * @param outputX  图片宽度（像素）
     * @param outputY  图片高度（像素）
     * @param aspectX  裁剪框宽的比例
     * @param aspectY  裁剪框高的比例
     * @param crop     true：拍照/选图后再按比例裁剪，裁剪完成时返回图片；
     *                 false：不裁剪，直接返回缩小到 outputX x outputY 以内的图片
     * @return 最终的图片；取消、还在进行中（已打开裁剪）或不是这里的请求码时返回 null
     */
    public static Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                          int outputX, int outputY, int aspectX, int aspectY, boolean crop) {
        // A cancelled camera, album or crop returns null without further work.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri uri;
        switch (requestCode) {
            case CODE_CAMERA:
                // The camera returns no image in the intent. The photo is in the URI made before
                // it started.
                uri = cameraUri;
                break;
            case CODE_ALBUM:
                if (data == null) return null;
                uri = data.getData();
                break;
            case CODE_CROP:
                // The crop result is read from cropUri whatever the crop flag is, since reaching
                // here means a crop was started.
                return decode(activity, cropUri, outputX, outputY);
            default:
                return null;
        }
        if (uri == null) {
            return null;
        }
        if (crop) {
            // The crop result arrives later as CODE_CROP, so this call returns null and the caller
            // must pass the next result in again.
            startCrop(activity, uri, outputX, outputY, aspectX, aspectY);
            return null;
        }
        return decode(activity, uri, outputX, outputY);
    }

    private static void startCrop(Activity activity, Uri uri, int outputX, int outputY, int aspectX, int aspectY) {
        cropUri = newImageUri(activity);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the crop screen writes to cropUri instead of putting the bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CODE_CROP);
    }

    /**
     * A new empty entry in the shared image store, which the camera and the crop screen, being
     * other apps, can write to.
     */
    private static Uri newImageUri(Context context) {
        ContentValues values = new ContentValues();
        // Millisecond time stamps give each entry its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert can return null. The camera and crop cases then reach decode with a null URI and
        // return null.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Decodes the image scaled down by a power of two until it fits in maxWidth x maxHeight.
     */
    private static Bitmap decode(Context context, Uri uri, int maxWidth, int maxHeight) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // The size is halved while both halves still reach the target. For 4000x3000 with a
            // target of 1000x1000, 2000x1500 passes but 1000x750 does not, so the size is 2. An
            // undecodable image leaves outWidth at -1, so the loop does not run.
            while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) return null;
            // Power-of-two sampling can leave the image too big. In the example, 2000x1500 gets a
            // scale of 0.5 and becomes 1000x750, keeping its shape.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            // Images already within the limits are kept as they are, never enlarged.
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片压缩成 jpg 存到应用缓存目录，文件名为 name.jpg，用于上传
     */
    public static File saveBitmap(Bitmap bitmap, String name, Context context) {
        // The same name reuses and overwrites the same file.
        File file = new File(context.getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // When compress reports failure, the partly written file is removed and null is
            // returned.
            if (!written) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }
}

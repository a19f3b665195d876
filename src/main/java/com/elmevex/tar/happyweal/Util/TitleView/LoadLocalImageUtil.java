/*
 * Loads a whole image from the app's assets as an RGB_565 bitmap. It first opens the asset to read
 * only its width and height. It then reopens the asset, because the bounds pass consumed the
 * stream, and decodes the full rectangle through a region decoder.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class LoadLocalImageUtil {
    public static Bitmap setImageBitImage(Context mContext, String imagePath) {

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;// 屏幕的密度
        int screenWidth = dm.widthPixels;// 获得屏幕宽度
        int screenHeight = dm.heightPixels;// 获得屏幕高度

        InputStream in = null;
        try {
            // 从 assets 中打开图片的输入流
            in = mContext.getAssets().open(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //创建Options，只是读取宽高就OK
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //开始读取宽高
        BitmapFactory.decodeStream(in, null, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        //创建BitmapRegionDecoder,这里isShareable参数要注意不要和decodeRegion混淆
        BitmapRegionDecoder brd = null;
        try {
            if (in != null) {
                in.close();
            }
            in = mContext.getAssets().open(imagePath);
            // With isShareable false, the decoder keeps its own copy of the input.
            brd = BitmapRegionDecoder.newInstance(in, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //最后通过decodeRegion，开始加载图片
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and no alpha, so a 1000×2000 image needs about 4 MB.
        options1.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bit = null;
        try {
            bit = brd.decodeRegion(new Rect(0, 0, imageWidth, imageHeight), options1);
        } finally {
            // The decoder and the stream are released even if decoding throws.
            brd.recycle();
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bit;
    }
}

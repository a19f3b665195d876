package com.elmevex.tar.happyweal.Util.TitleView.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.SelectPictureUtils;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫。
 * The camera is a device this build does not have: preview_view stands where its preview would
 * be, and the frames come from an image picked from the album (title bar "相册"). Each frame goes
 * through {@link #decode(Bitmap)}; a decoded text goes back to the caller with result code 1 and
 * the extra "result" (AddAddressListActivity and OutputActivity match on the result code).
 */
public class CaptureActivity extends BaseActivity {

    /** 调用者按这个结果码读取 "result" */
    private static final int RESULT_SCAN = 1;

    private TitleView mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);
        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("扫一扫");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightText("相册");
        mTitleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPictureUtils.getByAlbum(CaptureActivity.this, v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image, scaled down to fit 800x800, is decoded like a camera frame.
        Bitmap bitmap = SelectPictureUtils.onActivityResult(this, requestCode, resultCode, data, 800, 800, 1, 1, false);
        if (bitmap != null) {
            decode(bitmap);
        }
    }

    /**
     * 识别一帧图片中的二维码（或其他条码）。识别成功时把文字以结果码 1 和 "result" 返回并关闭页面，
     * 否则提示"未识别到二维码"并留在本页。
     */
    public void decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_SCAN, intent);
        finish();
    }
}

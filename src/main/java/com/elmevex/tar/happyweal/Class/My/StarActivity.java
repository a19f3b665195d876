/*
 * Shows a title bar and an image loaded by asset name, and toggles between two images on each tap
 * of the switch button. Each toggle also sets that button's height to 380 dp or 250 dp, converted
 * to pixels, so the button grows and shrinks with the image.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.LoadLocalImageUtil;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class StarActivity extends BaseActivity {

    private TitleView mTitleBar;
    /**
     * True after an odd number of taps, when the larger image and 380 dp height are shown.
     */
    private boolean flag = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_star);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText("星球基地");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final ImageView imageView = findViewById(R.id.imageView);

        imageView.setImageBitmap(LoadLocalImageUtil.setImageBitImage(this, "icon_app_info.png"));
        findViewById(R.id.swit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ImageView imageView = findViewById(R.id.imageView);

                // The cast assumes the button sits in a FrameLayout; the edited params are set
                // back below so the new height takes effect.
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) findViewById(R.id.swit_btn).getLayoutParams();

                flag = !flag;

                if (flag) {
                    imageView.setImageBitmap(LoadLocalImageUtil.setImageBitImage(StarActivity.this, "icon_app_info_more.png"));
                    linearParams.height = calculateDpToPx(380);
                } else {
                    imageView.setImageBitmap(LoadLocalImageUtil.setImageBitImage(StarActivity.this, "icon_app_info.png"));
                    linearParams.height = calculateDpToPx(250);
                }

                findViewById(R.id.swit_btn).setLayoutParams(linearParams);
            }
        });
    }

    /**
     * Scales dp by the screen density and adds 0.5 so the cast rounds to the nearest pixel, e.g.
     * 250 dp at density 2.75 gives 687.5 + 0.5 = 688 px.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }
}

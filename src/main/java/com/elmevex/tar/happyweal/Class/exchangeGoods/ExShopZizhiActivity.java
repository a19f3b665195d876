/*
 * Displays up to two business-qualification images whose relative paths arrive as a serializable
 * string list in the "zizhi" intent extra. onCreate reads that list before calling initView, which
 * uses it to decide which images to load.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.List;

public class ExShopZizhiActivity extends BaseActivity {

    ImageView iv_zizhi_1, iv_zizhi_2;

    List<String> zizhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_zizhi);

        zizhi = (List<String>) getIntent().getSerializableExtra("zizhi");

        initView();
    }

    private void initView() {
        final TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("营业资质");

        iv_zizhi_1 = findViewById(R.id.iv_zizhi_1);
        iv_zizhi_2 = findViewById(R.id.iv_zizhi_2);
        // A slot is filled only when the list is long enough. An empty list leaves both images
        // blank, a one-item list fills only the first, and entries after the second are ignored.
        // Each path is appended to a fixed site prefix before Glide loads it.
        if (zizhi.size() > 0) {
            Glide.with(ExShopZizhiActivity.this).load("https://www.shop.example/" + zizhi.get(0)).into(iv_zizhi_1);
        }
        if (zizhi.size() > 1) {
            Glide.with(ExShopZizhiActivity.this).load("https://www.shop.example/" + zizhi.get(1)).into(iv_zizhi_2);
        }

    }
}

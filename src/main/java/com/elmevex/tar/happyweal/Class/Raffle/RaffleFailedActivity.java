/*
 * Shows the failed-claim screen. onCreate removes the window title before setting the layout, then
 * initView wires the title bar: the left button closes the activity and the right text opens a
 * WeChat share dialog through WechatShareManager.
 */
package com.elmevex.tar.happyweal.Class.Raffle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class RaffleFailedActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_raffle_failed);
        initView();
    }

    private void initView() {
        TitleView title = (TitleView)findViewById(R.id.ex_title);
        // The back listener is set on the left_btn view looked up in the activity layout, not
        // through a TitleView setter.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setTitleText("领取失败");
        title.setdrawableImage(R.drawable.icon_thing_right_share);
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }
    private void share(){
        // Passes a fixed share link, description and title, so the dialog carries nothing about
        // the current claim.
        WechatShareManager.getInstance(this).dialog(this, "http://www.shop.example/home/index/goodsShare?type=1", "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！", "我正在幸福星球免费领取商品！");
    }
}

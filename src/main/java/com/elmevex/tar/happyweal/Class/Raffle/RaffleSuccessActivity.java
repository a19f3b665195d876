/*
 * Shows the confirmation screen after a goods item has been claimed, using the EXGoodsDetail
 * passed as the "goods" serializable extra. The claimed amount is shown in the body. The bottom
 * image opens RaffleInviteActivity for the same item, and the title bar's share icon sends a fixed
 * link with no invite token.
 */
package com.elmevex.tar.happyweal.Class.Raffle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class RaffleSuccessActivity extends BaseActivity {

    /**
     * Set from the intent before initView runs; every later read assumes it is not null.
     */
    EXGoodsDetail goods;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the caller passes no "goods" extra, this is null and initView fails with a
        // NullPointerException when reading the price.
        goods = (EXGoodsDetail)getIntent().getSerializableExtra("goods");
        setContentView(R.layout.activity_raffle_success);
        initView();
    }
    private void initView(){
        TitleView titleView = (TitleView)findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitleText("领取成功");
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        TextView tv_money = findViewById(R.id.tv_money);
        // The claimed amount is the item's count price, inserted into a formatted string resource.
        tv_money.setText(getString(R.string.lottery_money, goods.getCount_price()));
        findViewById(R.id.iv_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Passes the id under "goods_id", the key RaffleInviteActivity reads to load the
                // same item's invite page.
                intent.putExtra("goods_id", goods.getId());
                intent.setClass(RaffleSuccessActivity.this, RaffleInviteActivity.class);
                startActivity(intent);
            }
        });
    }

    private void share(){
        // Unlike the invite screen's link, this one carries no user token.
        WechatShareManager.getInstance(this).dialog(this, "http://www.shop.example/home/index/goodsShare?type=1","幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！","我正在幸福星球免费领取商品！");
    }
}

/*
 * Shows the confirmation after a goods item is claimed, built only from the goods, selected size
 * and count passed in the intent. It offers a share dialog. Nothing is fetched; the deduction
 * shown is computed locally from the count and the size's count price.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class ExZuanBuySuccessActivity extends BaseActivity implements View.OnClickListener {
    GoodsSizeBean selectedSize;
    ImageView iv_good_image;
    TextView tv_goods_name,tv_size,tv_price_zuan,tv_price,tv_count,tv_price_note;
    /**
     * Replaced in onCreate by the "count" extra, which defaults to 1 when absent.
     */
    int count = 0;
    EXGoodsDetail goods;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_zuanbuy_success);
        // Both serializable extras are required, since initView dereferences them without checks.
        selectedSize = (GoodsSizeBean) getIntent().getSerializableExtra("size");
        goods = (EXGoodsDetail)getIntent().getSerializableExtra("goods");
        count = getIntent().getIntExtra("count",1);
        initView();
    }

    private void initView() {
        TitleView title = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setTitleText("领取成功");
        title.setdrawableImage(R.drawable.icon_thing_right_share);
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        findViewById(R.id.iv_bottom_left).setOnClickListener(this);
        findViewById(R.id.iv_bottom_right).setOnClickListener(this);
        tv_price_note = findViewById(R.id.tv_price_note);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_size = findViewById(R.id.tv_size);
        tv_price_zuan =  findViewById(R.id.tv_price_zuan);
        tv_price = findViewById(R.id.tv_price);
        tv_count = findViewById(R.id.tv_count);
        iv_good_image = findViewById(R.id.iv_good_image);
        Glide.with(this).load("https://www.shop.example/" + goods.getIndex_img()).into(iv_good_image);
        tv_goods_name.setText(goods.getTitle());
        tv_size.setText("已选："+selectedSize.getSpe_name());
        tv_price_zuan.setText(selectedSize.getCount_price());
        tv_price.setText("¥"+selectedSize.getPrice());
        // Strikes through the regular price; setFlags replaces every paint flag, hence
        // anti-aliasing is passed again.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_count.setText("" + count);
        // The deduction is count times the count price parsed as a float, so it always prints a
        // decimal: count 2 with price "10" gives 20.0, and count 3 with "2.5" gives 7.5. A
        // non-numeric price throws NumberFormatException here.
        tv_price_note.setText("本次领取系统扣除您"+(count * Float.parseFloat(selectedSize.getCount_price())) +"幸福钻");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_bottom_left:
                finish();
                break;
            // This bottom button and the title's right button open the same share dialog.
            case R.id.iv_bottom_right:
                share();
                break;
        }
    }
    /**
     * The share link embeds the goods id, and the title text names the goods; WechatShareManager
     * builds and shows the dialog.
     */
    private void share(){
        //分享
        WechatShareManager.getInstance(this).dialog(this,"http://www.shop.example/home/index/goodsDetailShare?type=1&goods_id="+goods.getId(),"我正在幸福商圈免费领取商品，现在注册你也可以领取！","我在幸福星球免费领取了一份"+goods.getTitle());
    }
}

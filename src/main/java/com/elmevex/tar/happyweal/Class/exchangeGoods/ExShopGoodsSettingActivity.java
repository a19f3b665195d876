/*
 * Hub screen for one item of goods, which arrives as a serialized EXGoodsDetail under the "goods"
 * extra. Three rows each open a separate setting screen; the goods object and type 0 are passed
 * on, and a result is requested. onActivityResult acts only on request codes 23 and 24, which
 * toEdit would produce by using its type as the request code. It copies the returned "text" extra
 * into a field and into textView2.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class ExShopGoodsSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text returned by the edit screen for request codes 23 (limit_count) and 24 (share_count).
     */
    String share_count,limit_count;
    TextView textView,textView2;
    EXGoodsDetail detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_goods_setting);

        // If the extra is absent, detail stays null and is forwarded as null to the setting
        // screens.
        detail = (EXGoodsDetail) getIntent().getSerializableExtra("goods");

        initView();
    }

    private void initView() {

        final TitleView title_view = (TitleView) findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_view.setTitleText("设置商品");

        findViewById(R.id.ll_leader_info).setOnClickListener(this);
        findViewById(R.id.ll_look_goods).setOnClickListener(this);
        findViewById(R.id.ll_choujiang).setOnClickListener(this);

        textView = (TextView) findViewById(R.id.tv_look_goods);
        textView2 = (TextView) findViewById(R.id.tv_look_goods2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only when its code is exactly 1. Activity.RESULT_OK is -1 and is
        // therefore not accepted. Request codes other than 23 and 24, including 3 and 4 used
        // below, are not handled here.
        switch (requestCode) {
            case 23:
                if (resultCode != 1) return;
                limit_count = data.getStringExtra("text");
                textView2.setText(limit_count);
                break;
            case 24:
                if (resultCode != 1) return;
                share_count = data.getStringExtra("text");
                textView2.setText(share_count);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_leader_info:
                toGroupBuyActivity();
                break;
            case R.id.ll_look_goods:
                toZuanSettingActivity();
                break;
            case R.id.ll_choujiang:
                toChoujiangActivity();
                break;
        }
    }

    /**
     * type serves as both the "type" extra and the request code, so type 23 or 24 sends the reply
     * to the matching case in onActivityResult.
     */
    private void toEdit(int type) {
        Intent intent = new Intent();
        intent.setClass(ExShopGoodsSettingActivity.this, EXEditGoodsActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    private void toZuanSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(ExShopGoodsSettingActivity.this, ExZuanBuySettingActivity.class);
        intent.putExtra("goods", detail);
        intent.putExtra("type", 0);
        // Request code 3; this activity does not handle that code on return.
        startActivityForResult(intent, 3);
    }

    private void toGroupBuyActivity() {
        Intent intent = new Intent();
        intent.setClass(ExShopGoodsSettingActivity.this, ExGroupBuySettingActivity.class);
        intent.putExtra("goods", detail);
        intent.putExtra("type", 0);
        startActivityForResult(intent, 4);
    }

    private void toChoujiangActivity() {

        Intent intent = new Intent();
        intent.setClass(ExShopGoodsSettingActivity.this, ExChoujiangSettingActivity.class);
        intent.putExtra("goods", detail);
        intent.putExtra("type", 0);
        // This uses request code 4, the same as toGroupBuyActivity, so the request code alone does
        // not say which of the two screens replied.
        startActivityForResult(intent, 4);
    }
}

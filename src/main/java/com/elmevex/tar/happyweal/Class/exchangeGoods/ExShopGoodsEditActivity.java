/*
 * Lets the user pick an edit action for one goods item, received as the "goods" extra together
 * with a "type" (default 1). The type decides the labels and which settings screen the look-goods
 * entry opens: 1 opens group buy, 2 opens the Zuan setting, and 3 opens the Choujiang setting,
 * each given the item and started for a result. The leader-info entry opens a price screen with
 * the type and the goods id. Results return through onActivityResult, where only result code 1
 * with request code 23 or 24 updates the second label.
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

public class ExShopGoodsEditActivity extends BaseActivity implements View.OnClickListener{

    TextView textView;
    TextView textView2;
    int type;
    EXGoodsDetail detail;
    /**
     * share_count and limit_count hold the text returned under request codes 24 and 23. Both are
     * shown in the same label.
     */
    String share_count,limit_count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_edit_goods);
        type = getIntent().getIntExtra("type",1);
        // The item is passed on as-is to the settings screens, and its id goes to the price
        // screen.
        detail = (EXGoodsDetail) getIntent().getSerializableExtra("goods");
        initView();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitleText("编辑领取");
        findViewById(R.id.ll_leader_info).setOnClickListener(this);
        findViewById(R.id.ll_look_goods).setOnClickListener(this);
        findViewById(R.id.ll_my_users).setOnClickListener(this);
        findViewById(R.id.ll_settlement).setOnClickListener(this);
        textView = (TextView) findViewById(R.id.tv_look_goods);
        textView2 = (TextView) findViewById(R.id.tv_look_goods2);
        // Type 2, or any type other than 1 and 3, keeps the layout's label and the generic title
        // set above.
        if (type ==1){
            textView.setText("编辑拼团");
            titleView.setTitleText("编辑拼团");
        }else if (type == 3){
            textView.setText("编辑抽奖");
            titleView.setTitleText("编辑抽奖");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than 1 are ignored, including cancellations. For 23 and 24,
        // data is read directly, so those callers must return an Intent carrying "text".
        if(resultCode!=1)return;
        switch (requestCode){
            case 23:
                limit_count = data.getStringExtra("text");
                textView2.setText(limit_count);
                break;
            case 24:
                share_count = data.getStringExtra("text");
                textView2.setText(share_count);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // A fresh Intent is built for every click but is used only by the leader-info branch. The
        // look-goods branch builds its own in each helper.
        switch (view.getId()){
            case R.id.ll_leader_info:
                intent.setClass(this,ExChangeGoodsPriceActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("goods_id",detail.getId());
                startActivityForResult(intent,2);
                break;
            case R.id.ll_look_goods:
                // Types outside 1–3 make this entry do nothing.
                if (type == 1){
                    toGroupBuyActivity();
                }else if (type == 2){
                    toZuanSettingActivity();
                }else if (type == 3){
                    toChoujiangActivity();
                }

                break;
        }
    }
    /**
     * Uses the same number as both the "type" extra and the request code, so the editor's result
     * returns under that code. onActivityResult handles only 23 and 24.
     */
    private void toEdit(int requstCode){
        Intent intent = new Intent();
        intent.setClass(this,EXEditGoodsActivity.class);
        intent.putExtra("type",requstCode);
        startActivityForResult(intent,requstCode);
    }


    private void toZuanSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(this,ExZuanBuySettingActivity.class);
        intent.putExtra("goods",detail);
        // The settings screens are always given "type" 1, no matter which type this screen was
        // opened with.
        intent.putExtra("type",1);
        startActivityForResult(intent,3);
    }
    private void toGroupBuyActivity(){
        Intent intent = new Intent();
        intent.setClass(this,ExGroupBuySettingActivity.class);
        intent.putExtra("goods",detail);
        intent.putExtra("type",1);
        startActivityForResult(intent,4);
    }
    private void toChoujiangActivity(){
        Intent intent = new Intent();
        intent.setClass(this,ExChoujiangSettingActivity.class);
        intent.putExtra("goods",detail);
        intent.putExtra("type",1);
        startActivityForResult(intent,4);
    }
}

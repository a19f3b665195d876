/*
 * Shows one text field for editing a single value of a goods, shop or event form and returns the
 * typed text to the caller. The int extra "type" picks the label used as both title and hint, and
 * for numeric fields it switches the field to a phone-style keypad. The string extra "text"
 * pre-fills the field. Saving from the title bar returns result code 1 with the current text under
 * "text". The back button finishes without setting a result.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;

public class EXEditGoodsActivity extends BaseActivity implements View.OnClickListener {
    int type;
    EditText et;
    String text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_edit);
        // A missing extra gives 0, which matches no case in initView. The title is then empty and
        // the hint is only the "请输入" prefix.
        type = getIntent().getIntExtra("type",0);
        text = getIntent().getStringExtra("text");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the soft keyboard is asked to show each time the editor
        // comes to the foreground, not only on first launch.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initView() {
        et = (EditText) findViewById(R.id.et_text);
        String str = "";
        // Each case sets the label shared by the hint and the title. Cases that take numbers
        // (fees, counts, phone numbers, one account number) set TYPE_CLASS_PHONE, which brings up
        // a dial-pad style keyboard. Types 36 and 41 share one label.
        switch (type) {
            case 1:
                str = "商品标题";
                break;
            case 2:
                str = "商品简介";
                break;
            case 6:
                str = "商品运费";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 7:
                str = "分润金额";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 31:
                str = "姓名";
                break;
            case 32:
                str = "电话";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 33:
                str = "配送地址";
                break;
            case 34:
                str = "收款账户";
                break;
            case 35:
                str = "收款账号";
                break;
            case 36:
            case 41:
                str = "开奖人数";
                break;
            case 42:
                str = "奖品数量";
                break;
            case 43:
                str = "邀请多少人有资格中奖";
                break;
            case 44:
                str = "满足开奖人数后，几小时开奖";
                break;
            case 11:
                str = "店铺名称";
                break;
            case 12:
                str = "店铺地址";
                break;
            case 13:
                str = "店铺电话";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 14:
                str = "营业时间";
                break;
            case 15:
                str = "收款账户";
                break;
            case 16:
                str = "收款账号";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 17:
                str = "开户行";
                break;

            case 21:
                str = "几人成团";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 22:
                str = "用户限领数量";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 23:
                str = "每ID限购几个";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 24:
                str = "邀请人数达到多少人后可领取";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        // The hint is "请输入" followed by the chosen label, so the hint and the title always name
        // the same field.
        et.setHint("请输入"+str);
        // Only non-empty text is pre-filled, so a null or empty extra leaves the hint showing.
        if(!TextUtils.isEmpty(text)){
            et.setText(text);
        }
        TitleView addGoodsTitle = (TitleView) findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addGoodsTitle.setTitleText(str);
        addGoodsTitle.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        addGoodsTitle.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EXEditGoodsActivity.this, ExAddGoodsActivity.class);
                intent.putExtra("text",(Serializable) et.getText().toString());
                // The result code is 1 rather than RESULT_OK. The intent only carries the extra,
                // since no activity is started from it. The text is sent even when it is empty.
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}

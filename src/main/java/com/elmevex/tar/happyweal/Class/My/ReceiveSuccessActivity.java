package com.elmevex.tar.happyweal.Class.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

/**
 * Shown after a lottery claim succeeds. "lotnumber" is the claimed row's id
 * (LoteryChoseNumberActivity) or the comma-separated numbers (LotterychoseRestActivity); it is only
 * passed on to the lottery screen, whose mine tab reads it from its intent.
 */
public class ReceiveSuccessActivity extends BaseActivity {
    private TitleView receive_title;
    private String lotnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_success);
        lotnumber = getIntent().getStringExtra("lotnumber");
        initView();
    }

    private void initView() {
        receive_title = (TitleView) findViewById(R.id.receive_title);
        receive_title.setBackGround(R.color.titlecolor, R.color.color_white);
        receive_title.setImageR(R.mipmap.backx);
        receive_title.setTitleText("领取成功");
        receive_title.setHide(0, 1);
        receive_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiveSuccessActivity.this.finish();
            }
        });
        findViewById(R.id.btn_mine_lottery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the SportsLotteryActivity below: CLEAR_TOP closes the claim screens
                // above it, SINGLE_TOP hands it this intent through onNewIntent, which reads ones=1
                // and selects the mine tab.
                Intent intent = new Intent(ReceiveSuccessActivity.this, SportsLotteryActivity.class);
                intent.putExtra("ones", 1);
                intent.putExtra("lotnumber", lotnumber);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}

package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.view.View;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

/**
 * Static rules of the free 体彩大乐透 activity, opened from the lottery home tab's "规则". The text
 * lives in the layout; only the title bar is set up here.
 */
public class RuleActivity extends BaseActivity {
    private TitleView rule_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        initView();
    }

    private void initView() {
        rule_title = (TitleView) findViewById(R.id.rule_title);
        rule_title.setBackGround(R.color.titlecolor, R.color.color_white);
        rule_title.setImageR(R.mipmap.backx);
        rule_title.setTitleText("活动规则");
        rule_title.setHide(0, 1);
        rule_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleActivity.this.finish();
            }
        });
    }
}

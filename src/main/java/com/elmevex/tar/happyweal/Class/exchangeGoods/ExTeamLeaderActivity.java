/*
 * Team-leader menu screen in which four rows each open a different screen: leader settings, profit
 * goods list, leader users or leader settlement. All four rows use the activity as their click
 * listener, and onClick picks the target screen by view id.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class ExTeamLeaderActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_team_leader);

        initView();
    }

    /**
     * Row containers found in initView. A new row needs both a listener registration there and a
     * matching case in onClick.
     */
    LinearLayout ll_leader_info,ll_look_goods,ll_my_users,ll_settlement;

    private void initView() {
        final TitleView titleView = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("幸福团长");

        ll_leader_info = findViewById(R.id.ll_leader_info);
        ll_look_goods = findViewById(R.id.ll_look_goods);
        ll_my_users = findViewById(R.id.ll_my_users);
        ll_settlement = findViewById(R.id.ll_settlement);

        ll_leader_info.setOnClickListener(this);
        ll_look_goods.setOnClickListener(this);
        ll_my_users.setOnClickListener(this);
        ll_settlement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built before the switch and gets its target class only in the matching
        // case. A click from any other view id starts nothing, and no extras are passed to the
        // opened screens.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_leader_info:
                intent.setClass(ExTeamLeaderActivity.this, ExTeamLeaderSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_look_goods:
                intent.setClass(ExTeamLeaderActivity.this, ExProfiteGoodsListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_users:
                intent.setClass(ExTeamLeaderActivity.this, ExLeaderUsersActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_settlement:
                intent.setClass(ExTeamLeaderActivity.this, ExLeaderSettlementActivity.class);
                startActivity(intent);
                break;
        }
    }
}

/*
 * Hosts three tabs of a shop manager screen, each a fragment in one container, switched by three
 * radio buttons. select hides whichever fragments exist, then adds the chosen one on first use or
 * shows it after that. Each fragment is therefore created at most once per instance and stays
 * alive while hidden. A back press must be repeated within two seconds to finish the activity.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.Toast;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;

import java.util.Timer;
import java.util.TimerTask;

public class EXShopManagerActivity extends BaseActivity implements View.OnClickListener {


    private RadioButton rabtn_home, rabtn_order, rabtn_other;
    private int SHOW = 0;

    private ExShopManagerFragment onefgt;
    private ExShopOrderFragment twofgt;
    private ExShopMoreFragment threefgt;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ex_shop_manager);
        // After the activity is recreated, fragments that are re-attached are found by the tags
        // used in select. They are reused instead of being added again on top of the old ones.
        onefgt = (ExShopManagerFragment) getSupportFragmentManager().findFragmentByTag("onefgt");
        twofgt = (ExShopOrderFragment) getSupportFragmentManager().findFragmentByTag("twofgt");
        threefgt = (ExShopMoreFragment) getSupportFragmentManager().findFragmentByTag("threefgt");
        // onClick keeps SHOW in step with the tab that is showing.
        SHOW = getIntent().getIntExtra("SHOW", 0);
        initView();
    }

    private void initView() {
        rabtn_home = (RadioButton) findViewById(R.id.rabtn_exchange_home);
        rabtn_home.setOnClickListener(this);
        rabtn_order = (RadioButton) findViewById(R.id.rabtn_order);
        rabtn_order.setOnClickListener(this);
        rabtn_other = (RadioButton) findViewById(R.id.rabtn_other);
        rabtn_other.setOnClickListener(this);

        select(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rabtn_exchange_home:
                select(0);
                SHOW = 0;
                break;
            case R.id.rabtn_order:
                select(1);
                SHOW = 1;
                break;
            case R.id.rabtn_other:
                select(2);
                SHOW = 2;
                break;

            default:
                break;
        }
    }

    /*
     * 显示对应的fragment
     *
     * @param position
     */
    private void select(int position) {

        // hidtFragment runs first in the same transaction, so only the chosen fragment is visible
        // once it commits.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hidtFragment(transaction);
        switch (position) {
            case 0:
                if (onefgt == null) {
                    onefgt = new ExShopManagerFragment();
                    // onCreate looks up this tag after recreation.
                    transaction.add(R.id.exchange_framelayout, onefgt, "onefgt");
                } else {
                    transaction.show(onefgt);
                }
                // Checking the button keeps the radio buttons in step when select is called from
                // code, as it is in initView.
                rabtn_home.setChecked(true);

                break;
            case 1:
                if (twofgt == null) {
                    twofgt = new ExShopOrderFragment();
                    transaction.add(R.id.exchange_framelayout, twofgt, "twofgt");
                } else {
                    transaction.show(twofgt);
                }
                rabtn_order.setChecked(true);

                break;
            case 2:
                if (threefgt == null) {
                    threefgt = new ExShopMoreFragment();
                    transaction.add(R.id.exchange_framelayout, threefgt, "threefgt");
                } else {
                    transaction.show(threefgt);
                }
                rabtn_other.setChecked(true);

                break;


        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved. That change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();

    }

    /*
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hidtFragment(FragmentTransaction transaction) {
        if (onefgt != null) {
            transaction.hide(onefgt);
        }
        if (twofgt != null) {
            transaction.hide(twofgt);
        }
        if (threefgt != null) {
            transaction.hide(threefgt);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }

        return false;
    }


    /**
     * 两秒内再按一次返回键才退出
     */
    public volatile boolean isexit = false;
    /**
     * The first press sets isexit and shows a toast; a second press while isexit is still true
     * finishes. For example, presses at 0 ms and 1500 ms finish the activity. Presses at 0 ms and
     * 2500 ms only show the toast again, because the task reset the flag at 2000 ms.
     */
    private void exit() {
        if (!isexit) {
            isexit = true;
            Toast.makeText(EXShopManagerActivity.this, "再按一次返回幸福钻活动", Toast.LENGTH_SHORT).show();
            //两秒后执行task
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isexit = false;
                    // Cancelling the Timer after its single task lets its background thread end.
                    timer.cancel();
                }
            };
            timer.schedule(task, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");
        // After this, later getIntent() calls return the new intent rather than the one that first
        // started the activity.
        setIntent(intent);
        this.getIntent().putExtras(intent);

    }
}

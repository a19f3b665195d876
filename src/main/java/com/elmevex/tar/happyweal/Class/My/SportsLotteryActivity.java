/*
 * Shows two lottery tabs in one frame layout and switches between them with hide/show fragment
 * transactions, driven by two radio buttons. The title bar text, the right-hand rule button and
 * the share strip change with the selected tab. The tab comes from the "ones" int extra on launch,
 * on restart and on a new intent, and ONE remembers the last tab so a restart without the extra
 * returns to it. After recreation the fragments are found again by their "home" and "mine" tags.
 * The back key finishes the screen only on a second press within two seconds.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.fragments.LotteryHomeFragment;
import com.elmevex.tar.happyweal.Class.fragments.LotteryMineFragment;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.Timer;
import java.util.TimerTask;

public class SportsLotteryActivity extends BaseActivity implements View.OnClickListener {
    private LotteryHomeFragment fghome;
    private LotteryMineFragment fgmine;
    private TitleView mTitleBar;
    private LinearLayout share_sport;
    private ImageButton image_sharebtn;
    private RadioButton rabtn_lotteryhome;
    private RadioButton rabtn_lotterymine;
    /**
     * Also gates the rule button: the right title text opens RuleActivity only while this is 0.
     */
    private int isHome=0;//0是home页  1是mine页
    /**
     * Last tab selected, 0 or 1; any other value makes initView and onRestart select nothing, so
     * no fragment is shown.
     */
    private int ONE=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_lottery);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ONE=getIntent().getIntExtra("ones",0);
        // Removing the extra after reading it lets onRestart's default of 3 mean "no new request",
        // so a later restart falls back to ONE instead of re-reading the launch value.
        getIntent().removeExtra("ones");
        // After recreation the fragment manager already holds the fragments, so binding them by
        // tag stops select from adding a second copy under the same tag.
        if (savedInstanceState != null) {
            fghome = (LotteryHomeFragment) getSupportFragmentManager().findFragmentByTag("home");
            fgmine = (LotteryMineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        }
        initView();
    }
    private void initView() {
        mTitleBar = findViewById(R.id.title_lottery);
        share_sport = findViewById(R.id.share_sport);
        share_sport.setOnClickListener(this);
        image_sharebtn = findViewById(R.id.image_sharebtn);
        image_sharebtn.setOnClickListener(this);
        // Runs with isHome still 0; select below sets the titles again for the tab actually
        // chosen.
        setTitles(isHome);
        //标题控件设置
        mTitleBar.setBackGround(R.color.titlecolor, R.color.color_white);
        mTitleBar.setImageR(R.mipmap.backx);
        mTitleBar.setBtn("返回星球");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (isHome == 0) {
                    intent.setClass(SportsLotteryActivity.this, RuleActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });

        rabtn_lotteryhome = findViewById(R.id.rabtn_lotteryhome);
        rabtn_lotteryhome.setOnClickListener(this);
        rabtn_lotterymine = findViewById(R.id.rabtn_lotterymine);
        rabtn_lotterymine.setOnClickListener(this);
        Log.i("ONE",""+ONE);
        if (ONE==1){
            select(1);}
        else if (ONE==0){
            select(0);}
    }

    /**
     * n = 0 sets the home title, hides the share strip and shows the rule text with its icon; n =
     * 1 shows the share strip; any other n changes nothing.
     */
    private void setTitles(int n) {
        if (n == 0) {
            mTitleBar.setTitleText("体彩大乐透");
            share_sport.setVisibility(View.GONE);
            mTitleBar.setHide(0, 0);
            mTitleBar.setRightText("规则");
            mTitleBar.setdrawableImage(R.mipmap.guizeimg);
        } else if (n == 1) {
            mTitleBar.setTitleText("我的彩票");
            mTitleBar.setHide(0, 1);
            share_sport.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rabtn_lotteryhome://首页
                // Storing the tab in ONE as well makes a later onRestart without the extra reopen
                // this tab.
                isHome = 0;
                setTitles(isHome);
                select(0);
                ONE=0;
                break;
            case R.id.rabtn_lotterymine://我的
                isHome = 1;
                setTitles(isHome);
                select(1);
                ONE=1;
                break;
            case R.id.image_sharebtn:
                share();
                break;
            case R.id.share_sport:
                share();
                break;
        }
    }

    /**
     * Passes the link and two message texts to WechatShareManager's dialog; both share controls
     * end up here.
     */
    private void share() {
        final WechatShareManager shareManager = WechatShareManager.getInstance(this);
        String url = "http://www.shareapp.example/index.php/home/index/countlogin?type=1";
        String wcontent = "我在幸福星球免费领取了一张体彩大乐透，你也赶快来领取吧…";
        String qcontent = "我免费领取了一张体彩大乐透...";
        shareManager.dialog(this, url, wcontent, qcontent);
    }


    //Fragment显示
    private void select(int i) {
        // Hides every existing fragment first, so only the chosen one stays visible; each fragment
        // is created on its first selection only and tagged for lookup after recreation.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        hidtFragment(ft);
        switch (i) {
            case 0:
                isHome = 0;
                setTitles(isHome);
                if (fghome == null) {
                    fghome = new LotteryHomeFragment();
                    ft.add(R.id.lottery_framelayout, fghome, "home");
                } else {
                    ft.show(fghome);
                }
                // Checking the radio button keeps the tab bar in step when the selection comes
                // from an intent rather than a tap.
                rabtn_lotteryhome.setChecked(true);
                break;
            case 1:
                isHome = 1;
                setTitles(isHome);
                if (fgmine == null) {
                    fgmine = new LotteryMineFragment();
                    ft.add(R.id.lottery_framelayout, fgmine, "mine");
                } else {
                    ft.show(fgmine);
                }
                rabtn_lotterymine.setChecked(true);

                break;
        }
        // select also runs from onRestart and onNewIntent, and a plain commit after the state is
        // saved throws, so state loss is allowed instead.
        ft.commitAllowingStateLoss();
    }

    //隐藏全部的Fragment
    private void hidtFragment(FragmentTransaction ft) {
        if (fghome != null) ft.hide(fghome);
        if (fgmine != null) ft.hide(fgmine);
    }
    //重写按键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses are routed to exit(), which alone finishes the screen.
            exit();
        }
        return false;
    }
    //退出方法
    private void exit() {
        // First press sets isexit and shows a toast; a timer thread clears it after 2000 ms, so
        // only a second press inside that window finishes.
        if (!isexit) {
            this.isexit = true;
            Toast.makeText(SportsLotteryActivity.this, "再按一次返回星球", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isexit = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Volatile because the timer thread writes it while the UI thread reads it.
     */
    public volatile boolean isexit = false;
    @Override
    protected void onRestart(){
        super.onRestart();
       // The default of 3 tells "no extra" apart from a real tab 0 or 1.
       int  ones=getIntent().getIntExtra("ones",3);
       if (ones==3){
           Log.i("ONE",""+ONE);
           if (ONE==1){
               select(1);}
           else if (ONE==0){
               select(0);}
       }else {
            // An extra on the current intent wins and becomes the remembered tab.
            ONE=ones;
           Log.i("ONE",""+ONE);
           if (ONE==1){
               select(1);}
           else if (ONE==0){
               select(0);}
       }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag","onNewINtent执行了");
        // The new intent replaces the stored one. Since Android 9 a stopped activity gets the intent
        // after onRestart, so the tab is selected here; the extra is then removed so later restarts
        // keep the last tab in ONE.
        setIntent(intent);
        getIntent().putExtras(intent);
        // A new intent without the extra keeps ONE, so select just shows the current tab again.
        ONE = intent.getIntExtra("ones", ONE);
        getIntent().removeExtra("ones");
        select(ONE);
    }

}

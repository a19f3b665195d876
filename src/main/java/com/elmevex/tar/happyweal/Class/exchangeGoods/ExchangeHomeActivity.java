/*
 * Hosts a tabbed screen in which three radio buttons switch between lazily created fragments
 * inside one frame layout, and a fourth button opens a notice dialog instead of a tab. The SHOW
 * field holds the current tab index. It is set from the launching intent, updated on tab clicks,
 * reapplied in onRestart and used to restore the checked button after the dialog closes.
 * onNewIntent stores a new intent that onRestart later reads, so a relaunch can change the tab.
 * The back key needs two presses within two seconds to finish the activity.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.util.Timer;
import java.util.TimerTask;

public class ExchangeHomeActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rabtn_home;
    private RadioButton rabtn_team,rabtn_order,rabtn_other;
    private ExchangeHomeFragment onefgt;
    private ExchangeTeamFragment twofgt;
    private ExchangeOrderFragment threefgt;
    /**
     * 第四个fragment
     */
    private ExchangeOtherFragment forthfgt;
    /**
     * Index of the selected tab: 0 for home, 1 for team, 2 for order. The fourth button never
     * changes it, so it still names the tab to restore when the dialog closes.
     */
    private int SHOW=0;
    /**
     * Set by the first back press and cleared two seconds later by a timer thread, so only a
     * second press within that window finishes the activity.
     */
    public boolean isexit=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exchange);
        Intent intent=getIntent();
        // A missing extra defaults to 0, the home tab.
        SHOW=intent.getIntExtra("SHOW",0);
        // Removing the extra leaves it absent for onRestart, whose default of 3 means no new tab
        // was requested.
        intent.removeExtra("SHOW");
        initView();
    }

    private void initView() {
        rabtn_home= (RadioButton) findViewById(R.id.rabtn_exchange_home);
        rabtn_home.setOnClickListener(this);
        rabtn_team= (RadioButton) findViewById(R.id.rabtn_team);
        rabtn_team.setOnClickListener(this);
        rabtn_order= (RadioButton) findViewById(R.id.rabtn_order);
        rabtn_order.setOnClickListener(this);
        rabtn_other= (RadioButton) findViewById(R.id.rabtn_other);
        rabtn_other.setOnClickListener(this);
        // This always creates and adds the home fragment first. A later select for another tab
        // then hides it.
        select(0);

        if (SHOW==0){
            // When SHOW is 0 this second call finds the fragment already created and only shows it
            // again.
            select(0);


        }else if (SHOW==1){
            select(1);
        }else if (SHOW==2){
            select(2);
        }else if(SHOW==3){
            select(3);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rabtn_exchange_home:
                select(0);
                SHOW=0;
                break;
            case R.id.rabtn_team:
                select(1);
                SHOW=1;
                break;
            case R.id.rabtn_order:
                select(2);
                SHOW=2;
                break;
            case R.id.rabtn_other:
                // No tab switch and no change to SHOW. The dialog's handlers call setTabSelected
                // to check the previous button again.
                dialog();
                break;
        }
    }

    /**
     * Each fragment is created and added once, then reused through hide and show, so its state
     * survives tab changes. Every existing fragment is hidden before the chosen one is shown, so
     * at most one is visible. An index with no matching case only hides fragments.
     */
    private void select(int i) {
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        hidtFragment(transaction);
        switch (i){
            case 0:
                if (onefgt==null){
                    onefgt=new ExchangeHomeFragment();
                    transaction.add(R.id.exchange_framelayout,onefgt);
                }else {
                    transaction.show(onefgt);
                }
                // Checking the button in code keeps the highlight in step when select is called
                // from onCreate or onRestart rather than from a click.
                rabtn_home.setChecked(true);
                break;
            case 1:
                if (twofgt==null){
                    twofgt=new ExchangeTeamFragment();
                    transaction.add(R.id.exchange_framelayout,twofgt);
                }else {
                    transaction.show(twofgt);
                }
                rabtn_team.setChecked(true);
                break;
            case 2:
                if (threefgt==null){
                    threefgt=new ExchangeOrderFragment();
                    transaction.add(R.id.exchange_framelayout,threefgt);
                }else {
                    transaction.show(threefgt);
                }
                rabtn_order.setChecked(true);
                break;
        }
        // Unlike commit, this does not throw if the activity state has already been saved. The
        // cost is that this transaction may be missing from the saved state.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 点击了其他按钮后，恢复之前选中的状态
     */
    private void setTabSelected(){
        // Only checks the button; fragment visibility is unchanged, because the dialog never hid
        // the current fragment.
        switch (SHOW){
            case 0:
                rabtn_home.setChecked(true);
                break;
            case 1:
                rabtn_team.setChecked(true);
                break;
            case 2:
                rabtn_order.setChecked(true);
                break;
        }
    }

    /**
     * Only fragments already created are hidden, since hiding a null fragment is not possible.
     */
    private void hidtFragment(FragmentTransaction transaction) {
        if (onefgt!=null){
            transaction.hide(onefgt);
        }
        if (twofgt!=null){
            transaction.hide(twofgt);
        }
        if (threefgt!=null){
            transaction.hide(threefgt);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // Super is not called, so all back handling is left to exit.
            exit();//退出，回到主页，
        }


        return false;
    }

    /**
     * Example: a press at 0 s sets the flag and shows a toast. A press at 1.5 s finishes the
     * activity. A first press at 3 s would find the flag cleared and show the toast again.
     */
    private void exit() {
        if(!isexit){
            isexit=true;
            Toast.makeText(this,"再按一次返回幸福星球",Toast.LENGTH_SHORT).show();
            Timer timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isexit=false;
                }
            },2000);
        }else {
            finish();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Intent intent=getIntent();
        // 3 acts as a marker that no SHOW extra is present, because onCreate and the else branch
        // below both remove it.
        int  SHOW1=intent.getIntExtra("SHOW",3);
        // With no new request, the fragment of the stored tab is shown again.
        if (SHOW1==3){
            Log.i("SHOW",""+SHOW);
            if (SHOW==0){
                select(0);
            }else if (SHOW==1){

                select(1);
            }else if (SHOW==2){

                select(2);
            }

        }else {
            // An extra delivered through onNewIntent replaces the current tab. It is then removed
            // from the intent, so later restarts keep the tab the user selected.
            SHOW=SHOW1;
            intent.removeExtra("SHOW");
            Log.i("ONE",""+SHOW);

                if (SHOW==0){

                    select(0);
                }else if (SHOW==1){

                    select(1);
                }else if (SHOW==2){

                    select(2);
                }

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");
        // Replaces the stored intent so that onRestart reads the SHOW extra from this relaunch
        // rather than from the first launch.
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    private void dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ExchangeHomeActivity.this, R.style.dialog);
        final View view = LayoutInflater.from(ExchangeHomeActivity.this).inflate(R.layout.dialog_ex_other_notice, null);
        RelativeLayout rl_notice= (RelativeLayout) view.findViewById(R.id.rl_ex_other_notice);
        TextView tv_shop_manager= (TextView) view.findViewById(R.id.tv_shop_manager);
        TextView tv_address_manager= (TextView) view.findViewById(R.id.tv_address_manager);
        TextView tv_team_leader= (TextView) view.findViewById(R.id.tv_team_leader);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Fires on a back press or an outside touch, which setCanceledOnTouchOutside allows. These
        // paths skip the button handlers, so the tab highlight is restored here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                setTabSelected();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        Display d=window.getWindowManager().getDefaultDisplay();
        // Example: on a display 1920 pixels tall the notice area is at least 480 pixels high.
        rl_notice.setMinimumHeight((int) (d.getHeight()*0.25));
        // The window fills the whole display. rl_notice covers it, so a tap around the notice
        // reaches the rl_notice handler and closes the dialog.
        params.height=d.getHeight()*1;
        params.width=d.getWidth()*1;
        dialog.getWindow().setAttributes(params);
        // The custom view is set on the window after show, so it replaces the builder's empty
        // content.
        dialog.getWindow().setContentView(view);
        //--------------队长管理-------------------
        tv_team_leader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setTabSelected();

                // A user without a head id is sent to a web page; otherwise the team leader screen
                // opens.
                if (Utils.isEmpty(DataManager.getUserBean(getBaseContext()).getHead_id())){
                    toWeb("http://www.shop.example/home/index/tuanzhang");
                }else {
                    Intent intent=new Intent();
                    intent.setClass(ExchangeHomeActivity.this,ExTeamLeaderActivity.class);
                    startActivity(intent);
                }
            }
        });
//        ----------店长管理----------
        tv_shop_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The same test as above, using the shop id. setTabSelected is called only in the
                // branch that opens the shop manager screen.
                if (Utils.isEmpty(DataManager.getUserBean(getBaseContext()).getShop_id())){
                    toWeb("http://www.shop.example/home/index/dianpu");
                }else {
                    Intent intent=new Intent();
                    intent.setClass(ExchangeHomeActivity.this,EXShopManagerActivity.class);
                    startActivity(intent);
                    setTabSelected();
                }

            }
        });
//        ---------地址管理--------
        tv_address_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setTabSelected();
                Intent intent=new Intent();
                intent.setClass(ExchangeHomeActivity.this,ExAddressActivity.class);
                startActivity(intent);
            }
        });

//---------------------点击弹窗周围，让其消失--------------------------
        rl_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setTabSelected();
            }
        });

    }
    /**
     * Opens the given page in BookWebActivity through the url extra, using request code 0. An
     * empty or null url falls back to a default page.
     */
    private void toWeb(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "http://www.shop.example/home/index/daili";
        }
        Intent intent = new Intent();
        intent.setClass(this, BookWebActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 0);
    }
}

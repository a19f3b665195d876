/*
 * Lists the tasks that earn points, each as a GetPowerItemView set up in onCreate with a title,
 * content, icon and state label, and most rows open another activity when tapped. Reward figures
 * come from the system parameters cached by DataManager and are parsed as integers. getData
 * fetches the user's task info, stores it in taskBean and resets the states of the good-things,
 * invite and follow rows. taskBean and isChecked are shared with the click handlers: an invite tap
 * does nothing until that reply arrives, and the follow row opens its page only while isChecked is
 * 2.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.TaskBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.AdviceActivity;
import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Home.BuildingActivity;
import com.elmevex.tar.happyweal.Class.Home.InviteActivity;
import com.elmevex.tar.happyweal.Class.Home.NowActivity;
import com.elmevex.tar.happyweal.Class.Home.ThingsActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.GetPowerItemView;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PowerTaskActivity extends BaseActivity {

    private TitleView mTitleBar;

    private GetPowerItemView inviteView;
    private GetPowerItemView attView;
    private GetPowerItemView loginView;
    private GetPowerItemView thingView;
    private GetPowerItemView bookView;
    private GetPowerItemView shopView;
    private GetPowerItemView meditation;
    /**
     * Stays null until getData succeeds; the invite row's click handler checks for this.
     */
    private TaskBean taskBean;
    /**
     * 2 means the follow page can still be opened. getData sets it to 1 when is_att is "1", and
     * nothing in this class sets it back.
     */
    private int isChecked = 2;
    private GetPowerItemView adviceView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_power_task);

        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("幸福力任务");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inviteView = (GetPowerItemView) findViewById(R.id.invite);
        attView = (GetPowerItemView) findViewById(R.id.att);
        loginView = (GetPowerItemView) findViewById(R.id.login);
        thingView = (GetPowerItemView) findViewById(R.id.thing);
        bookView = (GetPowerItemView) findViewById(R.id.book);
        meditation = (GetPowerItemView) findViewById(R.id.meditation);
        shopView = (GetPowerItemView) findViewById(R.id.shop);
        adviceView = (GetPowerItemView) findViewById(R.id.advice);

        inviteView.setTitle("邀请10名好友");
        // parseInt requires an integer string; "5" gives content "+5" and the state label "+50",
        // and a non-integer value throws in onCreate.
        String invitePower = DataManager.getSystemBean(PowerTaskActivity.this).getSystem_para().getInvite_get_power();
        inviteView.setContent("邀请1名好友+" + invitePower + "幸福力");
        inviteView.setImage(R.drawable.icon_get_power_heart);
        // This label only holds until getData succeeds, which replaces it with one that has a
        // different suffix.
        inviteView.setState(0,"+" + Integer.toString(Integer.parseInt(invitePower)*10)+"算力");
        inviteView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before the task info has loaded are ignored.
                if (taskBean == null) {
                    return;
                }
                Intent intent = new Intent(PowerTaskActivity.this, InviteActivity.class);
                intent.putExtra("count", Integer.toString(taskBean.getInvite_count()));
                startActivityForResult(intent, 0);
            }
        });

        attView.setTitle("关注微信公众号");
        attView.setContent("关注获取幸福力");
        attView.setImage(R.drawable.icon_get_power_weixin);
        attView.setState(2, "");
        // View.findViewById returns the view itself when its id matches, so this listener sits on
        // attView itself and not on an inner layout as in the other rows.
        attView.findViewById(R.id.att).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked == 2) {
                    Intent intent = new Intent(PowerTaskActivity.this, AttentionWecActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showS(PowerTaskActivity.this,"已完成");
                }
            }
        });
        loginView.setTitle("每日登录");
        loginView.setContent("登录获取幸福力");
        loginView.setImage(R.drawable.icon_get_power_sign_in);
        // The login row is set once, with state 1, and getData never changes it.
        loginView.setState(1, "");
        thingView.setTitle("三件好事");
        thingView.setContent("参与获得幸福力");
        thingView.setImage(R.drawable.icon_get_power_like);
        String thingPower = DataManager.getSystemBean(PowerTaskActivity.this).getSystem_para().getGood_thing_power();
        // With thingPower "2" the label reads "每日2~6幸福力"; the upper figure is three times the
        // parameter.
        thingView.setState(0, "每日" + thingPower + "~" + Integer.toString(Integer.parseInt(thingPower) * 3) + "幸福力");
        thingView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PowerTaskActivity.this, ThingsActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        bookView.setTitle("幸福书课");
        bookView.setContent("参与获得幸福力");
        bookView.setImage(R.drawable.icon_get_power_book);
        bookView.setState(2, "");
        // Hides the state text for the book row, whatever setState wrote.
        bookView.stateTv.setVisibility(View.INVISIBLE);
        bookView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PowerTaskActivity.this, BookActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        shopView.setTitle("魔购商城");
        shopView.setContent("参与获得幸福力");
        shopView.setImage(R.drawable.icon_get_power_mgou);
        shopView.setState(2, "");
        shopView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PowerTaskActivity.this, BuildingActivity.class);
                intent1.putExtra("title", "魔购商城");
                startActivityForResult(intent1, 1);
            }
        });
        adviceView.setTitle("资讯");
        adviceView.setContent("参与获得幸福力");
        adviceView.setImage(R.drawable.advicen);
        // A fixed label, not taken from the system parameters.
        adviceView.setState(0, "每日1~3幸福力");
        adviceView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PowerTaskActivity.this, AdviceActivity.class);
                intent1.putExtra("title", "资讯");
                startActivityForResult(intent1, 1);
            }
        });
        meditation.setTitle("NOW正念冥想");
        meditation.setContent("参与获得幸福");
        meditation.setImage(R.mipmap.n);
        meditation.setState(0, "每日正念冥想");
        meditation.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(PowerTaskActivity.this, NowActivity.class);
                intent1.putExtra("title", "NOW");
                startActivityForResult(intent1, 1);
            }
        });
        // The rows keep the default states set above until the reply arrives.
        getData();
    }

    /**
     * Posts the uid to /app/get_invite_info. On state "1" the data object goes through JSON into a
     * TaskBean, and three row states are worked out from it; any other state shows the server
     * message.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        UserBean userBean = DataManager.getUserBean(PowerTaskActivity.this);
        map.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(PowerTaskActivity.this, "/app/get_invite_info", "get_invite_info", map, new VolleyListenerInterface(PowerTaskActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("result--->", result);
                Gson gson = new Gson();
                Type mdata = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, mdata);
                if (commonBean.getState().equals("1")) {
                    String u = gson.toJson((LinkedTreeMap) commonBean.getData());
                    Type user = new TypeToken<TaskBean>() {
                    }.getType();
                    taskBean = gson.fromJson(u, user);

                    // These defaults match the states onCreate gave the good-things, invite and
                    // follow rows, so flags the server does not set leave those rows unchanged.
                    int isToDaySign = 0;
                    int inviteCountDone = 0;
                    int isWeiCDone = 2;
                    // is_has_good_thing "1" sets the good-things row to state 1.
                    if (taskBean.getIs_has_good_thing().equals("1")) {
                        isToDaySign = 1;
                    }
                    taskBean.getIs_today_login().equals("1");
                    // Done when the count reaches 10 or more.
                    if (taskBean.getInvite_count() >= 10) {
                        inviteCountDone = 1;
                    }
                    Log.i("isWeiCDone", taskBean.getIs_att());
                    // is_att "1" sets the follow row to state 1 and also sets isChecked, so later
                    // taps on that row show the toast instead of opening the page.
                    if (taskBean.getIs_att().equals("1")) {
                        isWeiCDone = 1;
                        isChecked = 1;
                    }
                    String thingPower = DataManager.getSystemBean(PowerTaskActivity.this).getSystem_para().getGood_thing_power();
                    // The label is rebuilt from the cached parameter on each reply.
                    thingView.setState(isToDaySign, "每日" + thingPower + "~" + Integer.toString(Integer.parseInt(thingPower) * 3) + "幸福力");
                    String invitePower = DataManager.getSystemBean(PowerTaskActivity.this).getSystem_para().getInvite_get_power();
                    // The invite row is set to state 1 once the count reaches 10; with invitePower
                    // "5" the label reads "+50幸福力".
                    inviteView.setState(inviteCountDone, "+" + Integer.toString(Integer.parseInt(invitePower)*10) + "幸福力");
                    attView.setState(isWeiCDone, "");
                } else {
                    Toast.makeText(PowerTaskActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(PowerTaskActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

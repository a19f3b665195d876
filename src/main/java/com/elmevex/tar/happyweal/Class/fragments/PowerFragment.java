/*
 * Builds a screen of eight task rows that earn "happiness power" points and fills each row with
 * its title, text, icon and reward. Most rows open an activity when tapped. Reward amounts come
 * from the cached system parameters in DataManager. After the rows are set up, getData fetches the
 * user's task status and updates three rows: the good-things row, the invite row and the WeChat
 * follow row. It also stores taskBean and isChecked, which the invite and follow click handlers
 * read.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.TaskBean;
import com.elmevex.tar.happyweal.Class.Home.AdviceActivity;
import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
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

public class PowerFragment extends Fragment {
    private TitleView mTitleBar;
    /**
     * Each field is one task row from fragment_power, set up in initView.
     */
    private GetPowerItemView inviteView,attView,loginView,bookView,thingView,shopView,adviceView,meditation;
    /**
     * Stays null until the status request succeeds; the invite row's click handler checks for
     * this.
     */
    private TaskBean taskBean;
    /**
     * Is 2 while the WeChat follow task is not done and becomes 1 once the server reports is_att
     * as "1"; the follow row's click handler reads it.
     */
    private int isChecked = 2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power,container,false);
        initView(view);
        return view;
    }
    private void initView(View view){
        mTitleBar=(TitleView) view.findViewById(R.id.title_bar);
        mTitleBar.setTitleText("幸福力任务");
        mTitleBar.imageView27.setVisibility(View.GONE);

        inviteView = (GetPowerItemView)view.findViewById(R.id.invite);
        attView = (GetPowerItemView)view.findViewById(R.id.att);
        loginView = (GetPowerItemView)view.findViewById(R.id.login);
        thingView = (GetPowerItemView)view.findViewById(R.id.thing);
        bookView = (GetPowerItemView)view.findViewById(R.id.book);
        meditation = (GetPowerItemView)view.findViewById(R.id.meditation);
        shopView = (GetPowerItemView)view.findViewById(R.id.shop);
        adviceView = (GetPowerItemView)view.findViewById(R.id.advice);

        inviteView.setTitle("邀请10名好友");
        // invite_get_power must be a decimal integer string, because Integer.parseInt below throws
        // NumberFormatException on any other text.
        String invite_get_power = DataManager.getSystemBean(getContext()).getSystem_para().getInvite_get_power();
        inviteView.setContent("邀请1名好友+"+invite_get_power+"幸福力");
        inviteView.setImage(R.drawable.icon_get_power_heart);
        // The badge shows ten times the reward for one invite. For example, invite_get_power "5"
        // gives the text "+50算力".
        inviteView.setState(0,"+"+Integer.toString(Integer.parseInt(invite_get_power)*10)+"算力");
        inviteView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // taskBean is set only when the task request has succeeded.
                if (taskBean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), InviteActivity.class);
                intent.putExtra("count",Integer.toString(taskBean.getInvite_count()));
                startActivityForResult(intent,0);
            }
        });

        attView.setTitle("关注微信公众号");
        attView.setContent("关注获取幸福力");
        attView.setImage(R.drawable.icon_get_power_weixin);
        attView.setState(2,"");
        // attView has the id att itself, so findViewById returns attView and the whole row gets
        // this listener, not an inner layout as with the other rows.
        attView.findViewById(R.id.att).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the status reply sets isChecked to 1, a tap opens the follow screen; after
                // that, it only shows a "done" toast.
                if(isChecked==2){
                    Intent intent = new Intent(getContext(), AttentionWecActivity.class);
                    startActivityForResult(intent,0);
                }else{
                    ToastUtil.showS(getContext(),"已完成");
                }

            }
        });

        loginView.setTitle("每日登录");
        loginView.setContent("登录获取幸福力");
        loginView.setImage(R.drawable.icon_get_power_sign_in);
        // The daily login row gets no click listener and getData never updates it, so it always
        // shows state 1.
        loginView.setState(1,"");

        thingView.setTitle("三件好事");
        thingView.setContent("参与获得幸福力");
        thingView.setImage(R.drawable.icon_get_power_like);
        String good_thing_power = DataManager.getSystemBean(getContext()).getSystem_para().getGood_thing_power();
        // Shows a daily range from one to three times the base reward. For example,
        // good_thing_power "2" gives "每日2~6幸福力".
        thingView.setState(0,"每日"+good_thing_power+"~"+Integer.toString(Integer.parseInt(good_thing_power)*3)+"幸福力");
        thingView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ThingsActivity.class);
                startActivityForResult(intent,0);
            }
        });

        bookView.setTitle("幸福书课");
        bookView.setContent("参与获得幸福力");
        bookView.setImage(R.drawable.icon_get_power_book);
        bookView.setState(2,"");
        // The book row keeps its state value but hides the state text.
        bookView.stateTv.setVisibility(View.INVISIBLE);
        bookView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BookActivity.class);
                startActivityForResult(intent,0);
            }
        });

        shopView.setTitle("魔购商城");
        shopView.setContent("参与获得幸福力");
        shopView.setImage(R.drawable.icon_get_power_mgou);
        shopView.setState(2,"");
        shopView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BuildingActivity.class);
                intent.putExtra("title","魔购商城");
                startActivityForResult(intent,0);
            }
        });

        adviceView.setTitle("资讯");
        adviceView.setContent("参与获得幸福力");
        adviceView.setImage(R.drawable.advicen);
        adviceView.setState(0,"每日1~3幸福力");
        adviceView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AdviceActivity.class);
                intent.putExtra("title","资讯");
                // The advice and meditation rows start their activities with request code 1; the
                // other rows use 0.
                startActivityForResult(intent,1);
            }
        });
        meditation.setTitle("NOW正念冥想");
        meditation.setContent("参与获得幸福");
        meditation.setImage(R.mipmap.n);
        meditation.setState(0,"每日正念冥想");
        meditation.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), NowActivity.class);
                intent.putExtra("title","NOW");
                startActivityForResult(intent,1);
            }
        });

        // Runs only after every row view is bound, because the success callback writes to
        // thingView, inviteView and attView.
        getData();
    }

    private void getData(){
        HashMap<String, String> sMap = new HashMap<>();
        sMap.put("uid", DataManager.getUserBean(getContext()).getUid());
        // Sends the stored user's uid; a reply with state "1" carries the task flags that update
        // the rows.
        VolleyRequestUtil.RequestPost(getContext(), "/app/get_invite_info", "get_invite_info", sMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            //成功
            @Override
            public void onMySuccess(String result) {
                // Returns if the fragment has been detached by the time the reply arrives, since
                // the code below needs getContext().
                if (getActivity() == null) return;
                Log.i("result--->",result);
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result,type);
                // These are the values used when a flag is not set: 0 for the good-things and
                // invite rows and 2 for the follow row, which matches their initial setState
                // calls.
                int isHasThingDone = 0;
                int isInviteDone = 0;
                int isWeiCDone = 2;
                if(bean.getState().equals("1")){
                    // The data field comes back from Gson as a generic map, so it is turned back
                    // into JSON and parsed as TaskBean; this relies on data being a JSON object.
                    String json = gson.toJson((LinkedTreeMap)bean.getData());
                    Type type2 = new TypeToken<TaskBean>() {
                    }.getType();
                    taskBean = gson.fromJson(json,type2);
                    if(taskBean.getIs_has_good_thing().equals("1")){
                        isHasThingDone = 1;
                    }
                    taskBean.getIs_today_login().equals("1");
                    // Done when the count reaches 10 or more.
                    if(taskBean.getInvite_count()>=10){
                        isInviteDone = 1;
                    }
                    Log.i("isWeiCDone",taskBean.getIs_att());
                    // The same reply sets both the follow row's state and isChecked, so the row's
                    // look and its tap behaviour stay in step.
                    if(taskBean.getIs_att().equals("1")){
                        isWeiCDone = 1;
                        isChecked = 1;
                    }
                    String good_thing_power = DataManager.getSystemBean(getContext()).getSystem_para().getGood_thing_power();
                    // Rebuilds the same reward text as initView, with the reported done state.
                    thingView.setState(isHasThingDone,"每日"+good_thing_power+"~"+Integer.toString(Integer.parseInt(good_thing_power)*3)+"幸福力");
                    String invite_get_power = DataManager.getSystemBean(getContext()).getSystem_para().getInvite_get_power();
                    // This text says 幸福力, where the initView text for the same row says 算力.
                    inviteView.setState(isInviteDone,"+"+Integer.toString(Integer.parseInt(invite_get_power)*10)+"幸福力");
                    attView.setState(isWeiCDone,"");
                }else{
                    // On any state other than "1", taskBean stays as it was (null if no earlier
                    // request succeeded), so the invite row stays unclickable.
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            //error
            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

}

/*
 * Lists the users the current user has invited. onCreate reads the uid from the stored user and
 * builds a title bar with a back button over a vertical RecyclerView. getData posts that uid to
 * Book/inviteLog and, on state "1", fills the list with ExLeaderUserslAdapter. The back key and
 * the title's left button both just finish the screen.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExLeaderUserslAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.List;

/**
 * Description   ：邀请明细
 */
public class InviteHostActivity extends BaseActivity implements View.OnClickListener {
    private TitleView invitehosto_title;
    private RecyclerView invitehost_recycler;
    /**
     * Read once in onCreate from the stored user; getData sends it as the request's only
     * parameter.
     */
    private String uid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_host);
        uid = DataManager.getUserBean(this).getUid();
        initView();
    }

    private void initView() {
        invitehosto_title = (TitleView) findViewById(R.id.invitehosto_title);
        invitehost_recycler = (RecyclerView) findViewById(R.id.invitehost_recycler);
        invitehost_recycler.setLayoutManager(new LinearLayoutManager(this));
        invitehosto_title.setHide(0,1);
        invitehosto_title.setTitleText("邀请记录");
        invitehosto_title.setImageR(R.mipmap.backb);
        invitehosto_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getData();
    }

    /**
     * Requests the invite log using the uid as its only parameter and lists the invited users it
     * answers, as the team leader's user list does. A network error shows the generic toast.
     */
    private void getData(){
        String path = "Book/inviteLog";
        HashMap<String ,String > map = new HashMap<>();
        map.put("uid",uid);
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.inviteHostNet,path, map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("inviteHostlist=",result);
                if(result!=null){
                    Gson gson = new Gson();
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    if ("1".equals(bean.getState())) {
                        // The already-parsed data is written back to JSON and read again with a
                        // TypeToken, which keeps the List<UserBean> element type that erasure
                        // would otherwise lose.
                        List<UserBean> users = gson.fromJson(gson.toJson(bean.getData()), new TypeToken<List<UserBean>>(){}.getType());
                        // A new adapter is set on each successful reply; a state other than "1"
                        // leaves the list empty and shows no message.
                        invitehost_recycler.setAdapter(new ExLeaderUserslAdapter(InviteHostActivity.this, users));
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(InviteHostActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        // The back key finishes the screen; every key, back included, returns false.
        return false;
    }

}

/*
 * Shows the current user's redeem-code history. onCreate reads the user's uid from DataManager,
 * initView sets up a vertical list and the title bar, and then getData posts the uid to the
 * Book/codeLog endpoint. On success the JSON is parsed with Gson into ExchangeCodeResult. A new
 * ExchangeCodeAdapter is built and attached only when the state is "1" and the data list is
 * non-empty; otherwise the list keeps its previous adapter. Network errors only show a toast.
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
import com.elmevex.tar.happyweal.Class.Bean.ExchangeCodeHistoryInfo;
import com.elmevex.tar.happyweal.Class.Bean.ExchangeCodeResult;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExchangeCodeAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.List;

public class RedeemHostActivity extends BaseActivity {

    private RecyclerView redem_recycler;
    ExchangeCodeAdapter  adapter;
    private String uid="";
    private List<ExchangeCodeHistoryInfo> exchangHistorylist;
    private TitleView  redemhost_mtitle;
    ExchangeCodeResult exchangeCodeResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_host);
        // uid must be set before initView, because initView ends by calling getData, which sends
        // it.
        uid=DataManager.getUserBean(RedeemHostActivity.this).getUid();
        initView();
    }

    private void initView() {
        redem_recycler=(RecyclerView)findViewById(R.id.redem_recycler);
        // With nested scrolling off, the RecyclerView dispatches no nested scroll events to a
        // scrolling parent.
        redem_recycler.setNestedScrollingEnabled(false);
        LinearLayoutManager LinearLayoutManager=new LinearLayoutManager(RedeemHostActivity.this);
        LinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        redem_recycler.setLayoutManager(LinearLayoutManager);

        redemhost_mtitle=(TitleView)findViewById(R.id.redemhost_mtitle);
        redemhost_mtitle.setHide(0,1);
        redemhost_mtitle.setTitleText("兑换记录");
        redemhost_mtitle.setImageR(R.mipmap.backb);
        redemhost_mtitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The history loads once per creation of the activity; nothing reloads it later.
        getData();
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back just finishes the activity; the method returns false for every key, so it never
        // reports a key as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            finish();

        }
        return false;
    }

    private void getData(){

        HashMap<String,String> params=new HashMap<>();
        params.put("uid",uid);
        //请求网络
        VolleyRequestUtil.RequestPosts(RedeemHostActivity.this, "https://books.example/index.php/api", NetName.redemhostNet, "Book/codeLog", params, new VolleyListenerInterface(RedeemHostActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Log.i("redhostlist=", result);

                if(result!=null){
                    Gson gson=new Gson();
                    exchangeCodeResult = gson.fromJson(result, ExchangeCodeResult.class);
                    // Only state "1" counts as success; any other state leaves the screen
                    // unchanged and shows no message.
                    if("1".equals(exchangeCodeResult.getState())){

                        // Clearing empties the list that the current adapter was built with,
                        // before the field is pointed at the freshly parsed data.
                        if(exchangHistorylist!=null){

                            exchangHistorylist.clear();

                        }

                        exchangHistorylist= exchangeCodeResult.getData();

                        // Null or empty data attaches no adapter, so an empty history shows no
                        // rows and no message.
                        if(exchangHistorylist!=null&&exchangHistorylist.size()>0){

                            putAdapter(exchangHistorylist );
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(RedeemHostActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Each successful load builds a new adapter over the given list instead of updating the old
     * one.
     */
    private void putAdapter(List<ExchangeCodeHistoryInfo> exchangHistorylist) {

        adapter=new ExchangeCodeAdapter(RedeemHostActivity.this,exchangHistorylist);
        redem_recycler.setAdapter(adapter);

    }

}

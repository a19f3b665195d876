/*
 * Lists the users attached to the current user, fetched by that user's uid, and shows how many
 * there are in tv_count. onCreate runs initView before getUserList, because the success callback
 * needs the adapter and tv_count to exist. ouserList is the list held by the adapter, so each
 * successful response clears and refills it in place. The response's data field is expected to be
 * a JSON array; it is re-serialised and parsed again as a list of UserBean. Pull-to-refresh
 * repeats the request, and load-more only reports that there is no more data.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExLeaderUserslAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ExLeaderUsersActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListeners {

    private PullToRefreshRecyclerViews order_recycler;
    private ExLeaderUserslAdapter adapter;
    /**
     * Passed to the adapter in initView, so it is refilled in place rather than reassigned.
     */
    private List<UserBean>ouserList=new ArrayList<>();
    TextView tv_count;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_leader_users);
        initView();
        getUserList();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("我的用户");
        order_recycler = this.findViewById(R.id.order_recycler);
        adapter = new ExLeaderUserslAdapter(this, ouserList);
        order_recycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        order_recycler.setLayoutManager(layoutManager);
        order_recycler.setPullToRefreshListener(this);
        order_recycler.displayLastRefreshTime(true);
        View emptyView=View.inflate(this,R.layout.layout_empty_view,null);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        order_recycler.setEmptyView(emptyView);
        // tv_count belongs to the activity layout, unlike a list footer, so it is found on the
        // activity itself.
        tv_count=findViewById(R.id.tv_count);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    @Override
    public void onRefresh() {
        // The refresh indicator is closed after 1000 ms and before the request is sent, so the new
        // list appears only when the response arrives.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();
                getUserList();
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        // No paging is done; after 1000 ms the load-more state ends with a "no more data" toast.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(ExLeaderUsersActivity.this,"没有更多数据了！");
            }
        },1000);
    }

    private void getUserList() {
        HashMap<String,String>params=new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://shop-api.example/index.php/api", NetName.headRecUser, NetName.headRecUser, params, new VolleyListenerInterface(ExLeaderUsersActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson g=new Gson();
                Type type=new TypeToken<CommonBean>(){}.getType();
                CommonBean commonBean=g.fromJson(result,type);
                // State "1" is treated as success; any other state shows the server's msg and
                // keeps the current list.
                if(commonBean.getState().equals("1")){
                    // Gson turns an untyped JSON array into an ArrayList, so it is cast to that,
                    // written back to JSON and parsed again as List<UserBean>.
                    String transition=g.toJson((ArrayList) commonBean.getData());
                    Type type1=new TypeToken<List<UserBean>>(){}.getType();
                    ouserList.clear();
                    // The raw Collection cast lets the generic fromJson result be passed to
                    // addAll.
                    ouserList.addAll((Collection) g.fromJson(transition,type1));
                    adapter.notifyDataSetChanged();
                    // The count is the size of the refilled list, so it counts only the rows in
                    // this response; for 12 users it shows 12 in large text in colour #FF5A19
                    // after the label.
                    tv_count.setText(Html.fromHtml("合计人数：<font color='#FF5A19'><big>"+ouserList.size()+"</big> </font>"));
                }else {
                    Toast.makeText(ExLeaderUsersActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                // On a network error a generic toast is shown, and both the list and the count
                // stay as they were.
                Toast.makeText(ExLeaderUsersActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

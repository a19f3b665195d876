/*
 * Shows the line items of one settlement record, chosen by the "order_num" Intent extra, with a
 * footer holding the total amount and the profit share. onCreate reads the extra, then initView
 * builds the list, empty view and footer, and only then does getOrderList fetch from the server,
 * because its success callback writes into adapter, tv_total_price and tv_profite_price. orderList
 * is the one list the adapter holds: each successful response clears and refills it in place and
 * then notifies the adapter. Pull-to-refresh sends the same request again, while load-more fetches
 * nothing and only reports that there is no more data.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExSettlementBean;
import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExShopSettlementDetailAdapter;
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
import java.util.HashMap;
import java.util.List;

public class ExLeaderSettlementDetailActivity extends BaseActivity implements View.OnClickListener, ExShopSettlementDetailAdapter.OnItemClickListener, PullToRefreshListeners{

    private PullToRefreshRecyclerViews order_recycler;
    private ExShopSettlementDetailAdapter adapter;
    /**
     * Passed to the adapter in initView, so it must be refilled in place and never reassigned, or
     * the adapter would keep showing the old instance.
     */
    private List<ExShopOrderDetail> orderList=new ArrayList<>();
    /**
     * Null if the launching Intent has no "order_num" extra; it is put into the request as
     * head_order_num unchanged.
     */
    String order_num;
    /**
     * Holds the last successfully parsed response and is replaced on each successful fetch.
     */
    ExSettlementBean settlementBean;
    TextView tv_total_price,tv_profite_price;
    View fotterView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_leader_settlement_detail);
        Intent intent=getIntent();
        order_num=intent.getStringExtra("order_num");
        initView();
        getOrderList();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("结算详情");
        order_recycler = this.findViewById(R.id.order_recycler);
        adapter = new ExShopSettlementDetailAdapter(this, orderList);
        adapter.setmOnItemClickListener(this);
        order_recycler.setAdapter(adapter);
        // The anonymous subclass makes canScrollVertically return true in every case.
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
        WindowManager windowManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Density is the number of pixels per dp, used below to size the footer in pixels.
        float scale = dm.density;
        fotterView=View.inflate(this,R.layout.fotter_ex_shop_settlement,null);
        // Footer height is 55dp converted to pixels, for example 110 px at density 2.0 or 165 px
        // at 3.0, with the int cast dropping any fraction.
        ViewGroup.LayoutParams params2=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(55*scale));
        fotterView.setLayoutParams(params2);
        order_recycler.addFooterView(fotterView);
        // The price fields live inside the inflated footer, so they are looked up on fotterView
        // rather than on the activity layout.
        tv_total_price=fotterView.findViewById(R.id.tv_total_price);
        tv_profite_price=fotterView.findViewById(R.id.tv_profite_price);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onButtonClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay the refresh indicator is closed before the new request starts, so
        // it stops without waiting for the response, and the list changes later when the callback
        // arrives.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();
                getOrderList();
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        // No paging exists here; after 1000 ms the load-more state is ended and a "no more data"
        // toast is shown.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(ExLeaderSettlementDetailActivity.this,"没有更多数据了！");
            }
        },1000);
    }

    private void getOrderList() {
        HashMap<String,String>params=new HashMap<>();
        // The uid comes from the user stored by DataManager and is sent with the settlement
        // number.
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("head_order_num",order_num);
        VolleyRequestUtil.RequestPosts(this, "https://shop-api.example/index.php/api", NetName.headSetOrderDetail, NetName.headSetOrderDetail, params, new VolleyListenerInterface(ExLeaderSettlementDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson g=new Gson();
                Type type=new TypeToken<CommonBean>(){}.getType();
                // State "1" is taken as success; any other state shows the server's msg and leaves
                // the list and footer unchanged.
                CommonBean commonBean=g.fromJson(result,type);
                if(commonBean.getState().equals("1")){
                    // Gson parses the generic data field of CommonBean into a LinkedTreeMap, so it
                    // is written back to JSON and parsed again as ExSettlementBean to get typed
                    // fields.
                    String transition=g.toJson((LinkedTreeMap) commonBean.getData());
                    Type type1=new TypeToken<ExSettlementBean>(){}.getType();
                    settlementBean=g.fromJson(transition,type1);
                    orderList.clear();
                    orderList.addAll(settlementBean.getList());
                    adapter.notifyDataSetChanged();
                    // The yen sign is prefixed to the server value exactly as received, with no
                    // number formatting.
                    tv_total_price.setText("¥"+settlementBean.getTotal_money());
                    tv_profite_price.setText("¥"+settlementBean.getFenrun());
                }else {
                    Toast.makeText(ExLeaderSettlementDetailActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                // On a network error a generic toast is shown and the previously shown rows stay
                // as they were.
                Toast.makeText(ExLeaderSettlementDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

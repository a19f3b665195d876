/*
 * Lists goods for the signed-in user under one of three sort filters and lets each item be opened
 * or shared. The filter is held in three string flags: each filter button sets exactly one of them
 * to "1" and the others to "0", then getGoodsList posts all three with the user id. The response
 * replaces the adapter's list. Pull-to-refresh reloads with the current filter after a one-second
 * delay. Item taps open the group-buy detail screen, and the item button opens a share dialog;
 * both look the goods up by position in the same list the adapter draws from.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExProfitGoods;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExProfiteGoodsAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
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

//  商品分润页
public class ExProfiteGoodsListActivity extends BaseActivity implements View.OnClickListener, ExProfiteGoodsAdapter.OnItemClickListener ,
        PullToRefreshListeners {
    private PullToRefreshRecyclerViews order_recycler;
    private ExProfiteGoodsAdapter adapter;
    /**
     * Shared with the adapter by reference; getGoodsList changes it in place so the adapter shows
     * the new rows after notifyDataSetChanged.
     */
    private List<ExProfitGoods> orderList = new ArrayList<>();
    int offset = 0;
    Boolean hasData = true;
    /**
     * Sort flags sent with every request; all start at "0", so the first load runs with none of
     * the three turned on.
     */
    String fenrun = "0",count = "0",up_time = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_profite_goods_list);
        initView();
        getGoodsList();
    }

    private void initView(){
        TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("商品分润");

        order_recycler = findViewById(R.id.order_recycler);
        adapter = new ExProfiteGoodsAdapter(this,orderList);
        adapter.setmOnItemClickListener(this);
        order_recycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        order_recycler.setLayoutManager(linearLayoutManager);
        order_recycler.setPullToRefreshListener(this);
        order_recycler.displayLastRefreshTime(true);
        // Shown by the list when the adapter has no rows, filling the whole list area.
        View view = View.inflate(this, R.layout.layout_empty_view,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        order_recycler.setEmptyView(view);
        findViewById(R.id.radio_1).setOnClickListener(this);
        findViewById(R.id.radio_2).setOnClickListener(this);
        findViewById(R.id.radio_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.radio_1:
                offset = 0;
                fenrun = "1";
                count = "0";
                up_time = "0";
                getGoodsList();
                break;
            // Example: tapping radio_2 sends count=1, fenrun=0 and up_time=0, then reloads.
            case R.id.radio_2:
                offset = 0;
                fenrun = "0";
                count = "1";
                up_time = "0";
                getGoodsList();
                break;
            case R.id.radio_3:
                offset = 0;
                fenrun = "0";
                count = "0";
                up_time = "1";
                getGoodsList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ends the refresh indicator after one second, then reloads with the current filter; the
        // reload replaces the rows rather than appending.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();
                getGoodsList();
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more indicator after one second and shows a no-more-data toast; no request
        // is made, so the list keeps only what the last getGoodsList returned.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(ExProfiteGoodsListActivity.this, "没有更多数据了！");
            }
        },1000);
    }

    @Override
    public void onButtonClick(View view, int position) {
        // position indexes orderList directly, so it relies on the adapter drawing rows in the
        // same order as this list.
        share(orderList.get(position));
    }

    private void toGoodsDetail(ExProfitGoods goods){
        Intent intent = new Intent();
        intent.setClass(this, ExGroupBuyDetailActivity.class);
        intent.putExtra("goods_id",goods.getId());
        startActivity(intent);
    }

    private void share(ExProfitGoods goods){
        // The share link carries the goods id, and the goods title is appended to the share text.
        WechatShareManager.getInstance(this).dialog(this,"http://www.shop.example/home/index/goodsGroupShare?type=1&goods_id=" + goods.getId(),
                "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！", "我正在幸福星球免费领取商品！" + goods.getTitle());
    }

    @Override
    public void onItemClick(View view, int postion) {
        toGoodsDetail(orderList.get(postion));
    }


    /**
     * Posts the stored user's uid and the current three flags; it is called on start, on each
     * filter tap and on each refresh.
     */
    private void getGoodsList() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", DataManager.getUserBean(this).getUid());
        hashMap.put("count", count);
        hashMap.put("fenrun",fenrun);
        hashMap.put("up_time", up_time);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.headGoodsList, NetName.headGoodsList, hashMap, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean msgBean = gson.fromJson(result, type);
                if (msgBean.getState().equals("1")) {
                    // The data part is held as a generic list, so it is turned back into JSON and
                    // parsed again as typed goods.
                    String arrayJson = gson.toJson((ArrayList) msgBean.getData());
                    Type type1 = new TypeToken<List<ExProfitGoods>>(){}.getType();
                    List<ExProfitGoods> tempAttdanceLists = gson.fromJson(arrayJson, type1);
                    // Clearing before adding makes every successful load replace the rows, so
                    // refreshes and filter changes never duplicate items; on failure the old rows
                    // stay on screen.
                    orderList.clear();
                    orderList.addAll(tempAttdanceLists);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ExProfiteGoodsListActivity.this, msgBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExProfiteGoodsListActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

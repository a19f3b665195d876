/*
 * Shows the settlement detail for one shop order. The order number comes from the launching intent
 * and is posted together with the signed-in user's shop id, and the reply fills a pull-to-refresh
 * list and a footer with two money totals. onCreate must run initView before getOrderList, because
 * the success callback writes to the adapter and to footer text views that initView creates.
 * Pull-down refresh repeats the same request after a one-second delay, while pull-up only reports
 * that there is no more data, since the request sends no paging parameters.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Context;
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

public class ExShopSettlementDetailActivity extends BaseActivity implements View.OnClickListener, ExShopSettlementDetailAdapter.OnItemClickListener, PullToRefreshListeners {


    private PullToRefreshRecyclerViews order_recycler;
    private ExShopSettlementDetailAdapter adapter;
    /**
     * Rows shown by the adapter. This list object is handed to the adapter in initView, and later
     * it is cleared and refilled in place rather than replaced.
     */
    private List<ExShopOrderDetail> orderList = new ArrayList<>();

    /**
     * Read from the "order_num" intent extra and sent as shop_order_num with every request, so it
     * is null when the extra is absent.
     */
    String order_num;

    TextView  tv_total_price, tv_profite_price;

    View fotterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_settlement_detail);
        order_num = getIntent().getStringExtra("order_num");

        initView();
        getOrderList();

    }

    private void initView() {
        final TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("结算详情");

        order_recycler = findViewById(R.id.order_recycler);
        adapter = new ExShopSettlementDetailAdapter(this, orderList);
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
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        order_recycler.setEmptyView(emptyView);


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;

        fotterView = View.inflate(this, R.layout.fotter_ex_shop_settlement, null);
        // The footer height is 55 dp converted to pixels with the density read above: density 3.0
        // gives 165 px, and density 1.5 gives 82.5, which the cast truncates to 82.
        fotterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (55 * density)));
        order_recycler.addFooterView(fotterView);

        // The total and profit views sit inside the footer layout, so they are looked up on
        // fotterView and not on the activity's own content view.
        tv_total_price = fotterView.findViewById(R.id.tv_total_price);
        tv_profite_price = fotterView.findViewById(R.id.tv_profite_price);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onRefresh() {
        // After one second the refresh indicator is closed and the data is then reloaded. The rows
        // change later, when the network reply arrives.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();
                getOrderList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Load-more makes no request: after one second it closes the indicator and shows a "no
        // more data" toast, because one reply carries the whole settlement list.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(ExShopSettlementDetailActivity.this, "没有更多数据了！");
            }
        }, 1000);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onButtonClick(View view, int position) {

    }

    //获取订单列表
    private void getOrderList() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shop_id", DataManager.getUserBean(this).getShop_id());
        params.put("shop_order_num", order_num);

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopSetOrderDetail, NetName.shopSetOrderDetail, params, new VolleyListenerInterface(ExShopSettlementDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String s) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(s, type);
                // State "1" means success. Any other value shows the server's msg text and leaves
                // the current rows and totals as they were.
                if (commonBean.getState().equals("1")) {

                    // The generic CommonBean parse yields data as a LinkedTreeMap, so it is
                    // written back to JSON and parsed again as ExSettlementBean to get typed
                    // fields.
                    String s2 = gson.toJson((LinkedTreeMap) commonBean.getData());

                    Type type2 = new TypeToken<ExSettlementBean>() {
                    }.getType();
                    settlementBean = gson.fromJson(s2, type2);

                    // Clearing before addAll replaces the rows instead of appending them, so
                    // repeated refreshes do not duplicate entries. notifyDataSetChanged follows
                    // the change so the list redraws.
                    orderList.clear();
                    orderList.addAll(settlementBean.getList());
                    adapter.notifyDataSetChanged();

                    tv_total_price.setText("¥" + settlementBean.getTotal_money());
                    tv_profite_price.setText("¥" + settlementBean.getFenrun());

                } else {
                    Toast.makeText(ExShopSettlementDetailActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // On a network failure the error's network response is printed and a generic toast
                // is shown, and the previous rows stay on screen.
                Toast.makeText(ExShopSettlementDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Holds the last settlement parsed from a successful reply, and is null until the first one
     * arrives.
     */
    ExSettlementBean settlementBean;


}

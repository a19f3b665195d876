/*
 * Shows the shop's goods in a vertical list and lets the user send a new sort number for one of
 * them. getShopGoods posts the shop_id of the stored user to the shopEditList endpoint and refills
 * the list that the adapter was built on. Each adapter button press arrives in onButtonClick with
 * the typed text, which is posted with that row's goods id to shopListOrder. Both requests report
 * outcomes only by toast, and the list is not reloaded after a sort number is sent.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ShopGoodsOrderAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExShopGoodsOrderActivity extends BaseActivity implements View.OnClickListener, ShopGoodsOrderAdapter.OnItemClickListener {

    private RecyclerView recycler;
    /**
     * The adapter is built on this same instance in initView, so it must be changed in place
     * (clear/addAll) rather than reassigned, or the adapter would stop seeing updates.
     */
    private List<EXGoodsDetail> list = new ArrayList<>();
    private ShopGoodsOrderAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_goods_order);

        // initView has to run first: the success callback of getShopGoods calls
        // adapter.notifyDataSetChanged, and adapter is only assigned in initView.
        initView();
        getShopGoods();
    }

    private void initView() {

        final TitleView title_view = (TitleView) findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_view.setTitleText("商品排序");

        recycler = (RecyclerView) findViewById(R.id.recycler);
        adapter = new ShopGoodsOrderAdapter(this, list);

        recycler.setAdapter(adapter);
        // The anonymous subclass only overrides canScrollVertically to return true.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        adapter.setmOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(View view, int i, String text) {

    }

    /**
     * Here text is the sort number entered on the row. Empty or null text stops with a toast and
     * sends nothing. position indexes list, so it must refer to a row of the list as last loaded.
     */
    @Override
    public void onButtonClick(View view, int position, String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(ExShopGoodsOrderActivity.this, "请输入排序号", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("shoplog", "position = " + position);
        // For example, entering "5" on row 2 posts goods_id = list.get(2).getId() and hot = "5".
        order(list.get(position).getId(), text);
    }


    private void getShopGoods() {
        HashMap<String, String> map = new HashMap();
        map.put("shop_id", DataManager.getUserBean(ExShopGoodsOrderActivity.this).getShop_id());
        VolleyRequestUtil.RequestPosts(ExShopGoodsOrderActivity.this, "https://api.service.example/index.php/api", NetName.shopEditList, NetName.shopEditList, map, new VolleyListenerInterface(ExShopGoodsOrderActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                // Only a state of "1" counts as success; any other value shows the server's msg
                // and leaves the list as it was.
                if (bean.getState().equals("1")) {
                    // The data is serialized back to JSON and parsed again with a TypeToken for
                    // List<EXGoodsDetail>, turning the untyped parsed data into typed goods
                    // objects.
                    String arr = gson.toJson((ArrayList) bean.getData());
                    Type type = new TypeToken<List<EXGoodsDetail>>() {
                    }.getType();

                    // Clearing before addAll replaces the previous load instead of appending to
                    // it.
                    list.clear();
                    list.addAll(gson.<List<EXGoodsDetail>>fromJson(arr, type));

                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ExShopGoodsOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopGoodsOrderActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void order(String id, String hot) {
        HashMap<String, String> map = new HashMap();
        map.put("goods_id", id);
        map.put("hot", hot);

        VolleyRequestUtil.RequestPosts(ExShopGoodsOrderActivity.this, "https://api.service.example/index.php/api", NetName.shopListOrder, NetName.shopListOrder, map, new VolleyListenerInterface(ExShopGoodsOrderActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                // Both branches only show the server's msg, so the on-screen order stays unchanged
                // until the list is loaded again.
                if (bean.getState().equals("1")) {
                    Toast.makeText(ExShopGoodsOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ExShopGoodsOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopGoodsOrderActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

}

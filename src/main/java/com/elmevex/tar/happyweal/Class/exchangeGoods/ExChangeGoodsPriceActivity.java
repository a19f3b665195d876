/*
 * Loads the spec rows of one goods item from the shop API, shows them in a list through
 * GoodsChangeSizeAdapter, and on the save button posts each row's stock, spec id and price back as
 * comma-joined strings. The intent extra type picks the price field: 1, the default, uses
 * group_price, and any other value uses count_price. The sizes list is shared by the adapter, by
 * getSizeList, which fills it, and by editSpe, which reads it. Saving before the load has filled
 * it posts empty strings for all three fields.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsChangeSizeAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the activity click listener and the adapter's add-size callback; initView
 * registers each of them.
 */
public class ExChangeGoodsPriceActivity extends BaseActivity implements View.OnClickListener,GoodsChangeSizeAdapter.OnAddSizeClickListener {

    /**
     * The adapter holds this same list. Rows are appended to it rather than replacing it, so
     * notifyDataSetChanged can refresh the existing ListView.
     */
    List<GoodsSizeBean> sizes = new ArrayList<>();
    GoodsChangeSizeAdapter adapter;
    ListView listView;
    List<GoodsSizeBean> selectedSizes = new ArrayList<>();
    /**
     * This is 1 when the screen is opened without a type extra. ExChoujiangSettingActivity opens
     * this screen with type 2.
     */
    int type;
    /**
     * The goods id is sent with both requests. It may be null if the caller left out the extra,
     * and editSpe uses its emptiness to decide whether to set a result.
     */
    String goods_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_change_goods_price);
        type = getIntent().getIntExtra("type",1);
        goods_id = getIntent().getStringExtra("goods_id");
        initView();
        getSizeList();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.et_groupbuy_price);
        // Type 2 replaces the header label text; type 1 keeps the text from the layout.
        if(type==2){
            textView.setText("领钻");
        }
        TitleView titleView = (TitleView) findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("");
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSpe();
            }
        });

        listView = (ListView) findViewById(R.id.size_listview);
        // The third argument tells the adapter whether this screen edits group prices (type 1) or
        // the other price kind.
        adapter = new GoodsChangeSizeAdapter(this,sizes, type == 1);
        adapter.setOnAddSizeClickListener(this);
        listView.setAdapter(adapter);
        findViewById(R.id.tv_add_size).setOnClickListener(this);
    }




    /**
     * Fetches the spec rows for goods_id once, at startup, and appends them to sizes.
     */
    private void getSizeList() {
        HashMap<String,String> params = new HashMap<>();
        params.put("goods_id",goods_id);
        VolleyRequestUtil.RequestPosts( this, "https://shop-api.example/index.php/api",NetName.speList, NetName.speList,
                params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        // The response is first read into the generic CommonBean, whose data field
                        // is still an untyped structure at this point.
                        CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());

                        // State "1" means success. Any other state shows the server's message and
                        // leaves the list empty.
                        if(bean.getState().equals("1")){
                            ArrayList dataList = (ArrayList) bean.getData();
                            // Round-trips the untyped data list through JSON so that it becomes
                            // typed GoodsSizeBean objects.
                            List<GoodsSizeBean> sizes1 = gson.fromJson(gson.toJson(dataList), new TypeToken<List<GoodsSizeBean>>(){}.getType());

                            sizes.addAll(sizes1);
                            adapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(ExChangeGoodsPriceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExChangeGoodsPriceActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void addSize(int position, GoodsSizeBean bean) {
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds three parallel comma-separated strings from sizes, one entry per row in list order,
     * and posts them with the price key chosen by type. Example with type 1 and two rows, (stock
     * 5, spe_id a, group_price 10) and (stock 3, spe_id b, group_price 12): stock becomes "5,3",
     * spe_id becomes "a,b" and group_price becomes "10,12".
     */
    private void editSpe(){
        HashMap<String,String> params = new HashMap<>();
        params.put("goods_id",goods_id);

        String stock = "";
        String spe_id = "";
        String price = "";
        for(GoodsSizeBean bean : sizes){
            // The first row starts each string, and every later row is appended after a comma.
            if(bean == sizes.get(0)){
                stock = bean.getStock();
            }else{
                stock += ("," + bean.getStock());
            }

            if(spe_id.equals("")){
                spe_id = bean.getSpe_id();
            }else{
                spe_id += ("," + bean.getSpe_id());
            }

            if(type == 1){
                // If Utils.isEmpty rejects a row's price, the whole save stops with a toast.
                // Nothing is posted, even for the rows already joined.
                if(Utils.isEmpty(bean.getGroup_price())){
                    Toast.makeText(ExChangeGoodsPriceActivity.this,"拼团价不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(price.equals("")){
                    price = bean.getGroup_price();
                }else{
                    price += ("," + bean.getGroup_price());
                }

            }else{
                if(Utils.isEmpty(bean.getCount_price())){
                    Toast.makeText(ExChangeGoodsPriceActivity.this,"领取价不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(price.equals("")){
                    price = bean.getCount_price();
                }else{
                    price += ("," +bean.getCount_price());
                }
            }


        }

        // Only one of group_price or count_price is sent, matching the price kind read in the
        // loop.
        if(type == 1){
            params.put("group_price", price);
        }else {
            params.put("count_price", price);
        }
        params.put("stock", stock);
        params.put("spe_id", spe_id);

        VolleyRequestUtil.RequestPosts( ExChangeGoodsPriceActivity.this, "https://shop-api.example/index.php/api",NetName.shopEditSpe,
                NetName.shopEditSpe, params, new VolleyListenerInterface(ExChangeGoodsPriceActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        final Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result,
                                new TypeToken<CommonBean>(){}.getType());

                        if(bean.getState().equals("1")){
                            Toast.makeText(ExChangeGoodsPriceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Result code 1 goes back to the caller only when goods_id is
                            // non-empty. The intent carries no extras and serves only as result
                            // data.
                            if(!TextUtils.isEmpty(goods_id)){
                                Intent intent = new Intent(ExChangeGoodsPriceActivity.this, EXShopManagerActivity.class);
                                setResult(1, intent);
                            }

                            // The screen closes after any successful save, whether or not a result
                            // was set.
                            finish();

                        }else{
                            Toast.makeText(ExChangeGoodsPriceActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExChangeGoodsPriceActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}

/*
 * Shows one shop's page: it resolves a shop id, then sends two independent POST requests, one for
 * the shop's details and one for its goods. The details response fills the title and the shop-info
 * panel through setInfo. The goods response refills the two lists that the horizontal top adapter
 * and the vertical bottom adapter were built on in initView, so those list instances must be kept
 * and only cleared and refilled. Two radio buttons switch between the goods panel and the info
 * panel, and taps in either list go through toDetail to one of two goods-detail screens chosen by
 * the item's status.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.EXShopGoodsBean;
import com.elmevex.tar.happyweal.Class.Bean.ShopDetailBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ShopGoodsAdapter;
import com.elmevex.tar.happyweal.Class.adapters.ShopGoodsAdapter2;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExShopDetailActivity extends BaseActivity implements View.OnClickListener, ShopGoodsAdapter2.OnItemClickListener, ShopGoodsAdapter.OnItemClickListener {

    /**
     * Backing list of the top (horizontal) adapter, filled from the goods response's top list;
     * adapter callbacks report its items as type 1.
     */
    List<EXGoodsDetail> list = new ArrayList<>();
    TitleView titleView;
    TextView tv_report_phone;
    ImageView iv_shop_call;
    EXShopGoodsBean goodsBean;
    private RecyclerView recyclerView;
    private ShopGoodsAdapter adapter;
    private ShopGoodsAdapter2 goodAdapter;

    private PullToRefreshRecyclerViews shop_goods_recycler;
    /**
     * Backing list of the bottom (vertical) adapter, filled from the goods response's main list;
     * any type other than 1 reads from here.
     */
    private List<EXGoodsDetail> goodsList = new ArrayList<>();
    String shop_id;
    /**
     * Stays null until the details request succeeds, which is why onClick checks it before calling
     * or opening the ll_zizhi screen.
     */
    private ShopDetailBean shopDetail;
    private RadioButton rabtn_shop;
    private RadioButton rabtn_goods;
    RelativeLayout rl_goods_list;
    LinearLayout ll_shop_info;
    ImageView iv_shop_image;
    TextView tv_shop_phone;
    TextView tv_shop_address;
    ImageView iv_shop_image_1;
    ImageView iv_shop_image_2;
    ImageView iv_shop_image_3;
    ImageView iv_shop_image_4;
    ImageView iv_shop_image_5;
    TextView tv_shop_phone2;
    TextView tv_shop_address2;
    TextView tv_shop_open_time;
    TextView tv_shop_service_detail;
    LinearLayout ll_zizhi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_detail);
        // With no "shop_id" extra, the page falls back to the signed-in user's own shop id from
        // DataManager.
        shop_id =  getIntent().getStringExtra("shop_id");
        if(Utils.isEmpty(shop_id)){
            shop_id = DataManager.getUserBean(this).getShop_id();
        }
        // initView has to run before the two requests, because their callbacks write into views
        // and adapters created there.
        initView();
        getShopDetail();
        getShopGoods();
    }
    private void getShopDetail() {
        // If no id could be resolved from the intent or the user, no request is sent and the info
        // panel keeps its layout defaults.
        if(Utils.isEmpty(shop_id))return;
        HashMap<String,String> params =  new HashMap<>();
        params.put("shop_id",shop_id);

        VolleyRequestUtil.RequestPosts(this,"https://shop-api.example/index.php/api",NetName.shopDetail,NetName.shopDetail,params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                // The reply is first read as a CommonBean, and a state of "1" marks success. Its
                // data comes back as a generic map, so it is turned back into JSON and parsed a
                // second time into the typed ShopDetailBean.
                CommonBean bean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                if (bean.getState().equals("1")){
                    String json = gson.toJson((LinkedTreeMap)bean.getData());
                    Type type = new TypeToken<ShopDetailBean>(){}.getType();
                    shopDetail = gson.fromJson(json,type);
                    setInfo();
                }else {
                    // On a non-success state the server's own message is shown to the user.
                    Toast.makeText(ExShopDetailActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopDetailActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getShopGoods() {
        HashMap<String,String> params =  new HashMap<>();
        params.put("shop_id",shop_id);

        VolleyRequestUtil.RequestPosts(this,"https://shop-api.example/index.php/api",NetName.shopGoodsList,NetName.shopGoodsList,params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    String json = gson.toJson((LinkedTreeMap) bean.getData());
                    Type type = new TypeToken<EXShopGoodsBean>() {
                    }.getType();
                    goodsBean = gson.fromJson(json, type);
                    // The lists are cleared and refilled in place rather than replaced, because
                    // each adapter holds a reference to its list. notifyDataSetChanged then
                    // redraws both strips.
                    list.clear();
                    list.addAll(goodsBean.getTopList());
                    adapter.notifyDataSetChanged();
                    goodsList.clear();
                    goodsList.addAll(goodsBean.getList());
                    goodAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ExShopDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopDetailActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fills both the header and the info panel from shopDetail. The logo and each shop image are
     * loaded by appending the returned path to the image host. Up to five images are shown: with
     * three paths, slots 1–3 load and slots 4 and 5 keep whatever they already held. getShop_img()
     * must return a list here, since its size is read with no null check.
     */
    private void setInfo(){
        titleView.setTitleText(shopDetail.getName());
        tv_shop_address.setText("地址："+shopDetail.getAddress());
        tv_shop_phone.setText("电话："+shopDetail.getPhone());
        Glide.with(this).load("https://www.shop-api.example/"+shopDetail.getLogo()).into(iv_shop_image);
        if(shopDetail.getShop_img().size()>0){
            Glide.with(this).load("https://www.shop-api.example/"+shopDetail.getShop_img().get(0)).into(iv_shop_image_1);
        }
        if(shopDetail.getShop_img().size()>1){
            Glide.with(this).load("https://www.shop-api.example/"+shopDetail.getShop_img().get(1)).into(iv_shop_image_2);
        }
        if(shopDetail.getShop_img().size()>2){
            Glide.with(this).load("https://www.shop-api.example/"+shopDetail.getShop_img().get(2)).into(iv_shop_image_3);
        }
        if(shopDetail.getShop_img().size()>3){
            Glide.with(this).load("https://www.shop-api.example/"+shopDetail.getShop_img().get(3)).into(iv_shop_image_4);
        }
        if(shopDetail.getShop_img().size()>4){
            Glide.with(this).load("https://www.shop-api.example/"+shopDetail.getShop_img().get(4)).into(iv_shop_image_5);
        }
        tv_shop_address2.setText(shopDetail.getAddress());
        tv_shop_phone2.setText(shopDetail.getPhone());
        tv_shop_open_time.setText(shopDetail.getOpen_time());
        tv_shop_service_detail.setText(shopDetail.getDetail());
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("店铺详情");
        // Puts the share icon on the title's right side; tapping it opens the share dialog.
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // Both lists are wired up here, before the radio buttons and panel views are looked up.
        setTopListView();

        setBottomListView();
        rabtn_goods = (RadioButton) findViewById(R.id.rabtn_goods);
        rabtn_goods.setOnClickListener(this);
        rabtn_shop = (RadioButton) findViewById(R.id.rabtn_shop);
        rabtn_shop.setOnClickListener(this);

        rl_goods_list = (RelativeLayout) findViewById(R.id.rl_goods_list);
        ll_shop_info = (LinearLayout) findViewById(R.id.ll_shop_info);
        ll_zizhi = (LinearLayout)findViewById(R.id.ll_zizhi);
        ll_zizhi.setOnClickListener(this);
        iv_shop_image = (ImageView)findViewById(R.id.iv_shop_image);
        iv_shop_call = (ImageView)findViewById(R.id.iv_shop_call);
        tv_shop_phone = (TextView)findViewById(R.id.tv_shop_phone);
        tv_shop_address = (TextView)findViewById(R.id.tv_shop_address);
        iv_shop_image_1 = (ImageView)findViewById(R.id.iv_shop_image_1);
        iv_shop_image_2 = (ImageView)findViewById(R.id.iv_shop_image_2);
        iv_shop_image_3 = (ImageView)findViewById(R.id.iv_shop_image_3);
        iv_shop_image_4 = (ImageView)findViewById(R.id.iv_shop_image_4);
        iv_shop_image_5 = (ImageView)findViewById(R.id.iv_shop_image_5);
        tv_shop_phone2 = (TextView)findViewById(R.id.tv_shop_phone2);
        tv_shop_address2 = (TextView)findViewById(R.id.tv_shop_address2);
        tv_shop_open_time = (TextView)findViewById(R.id.tv_shop_open_time);
        tv_shop_service_detail = (TextView)findViewById(R.id.tv_shop_service_detail);
        iv_shop_call.setOnClickListener(this);
        findViewById(R.id.tv_report_phone).setOnClickListener(this);
    }

    private void share() {
        WechatShareManager manager = WechatShareManager.getInstance(this);
        // Hands the share manager a fixed share page plus a fixed description and a fixed title.
        manager.dialog(this,"http://www.shop-api.example/home/index/goodsShare?type=1" ,
                "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！",
                "我正在幸福星球免费领取商品！");
    }

    private void setTopListView() {
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);

        adapter = new ShopGoodsAdapter(this, list);
        adapter.setmOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The manager is created vertical and then switched to horizontal two lines down. Its
        // overrides allow only sideways scrolling, so the top goods show as a single swipeable
        // row.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }
    private void setBottomListView() {
        shop_goods_recycler= findViewById(R.id.shop_goods_recycler);
        goodAdapter = new ShopGoodsAdapter2(this,goodsList);
        goodAdapter.setmOnItemClickListener(this);
        shop_goods_recycler.setAdapter(goodAdapter);
        // Vertical scrolling is turned off inside this RecyclerView itself, so it does not scroll
        // its own items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        shop_goods_recycler.setLayoutManager(layoutManager);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_shop_call:
                // A tap on the call icon before the details have loaded does nothing.
                if(shopDetail != null) Utils.call(shopDetail.getPhone(),this);
                break;
            case R.id.tv_report_phone:
                // The report line calls a fixed number and does not depend on any loaded data.
                Utils.call("4000-000-000",this);
                break;
            case R.id.rabtn_goods:
                switchMenu(1);
                break;
            case R.id.rabtn_shop:
                switchMenu(2);
                break;
            case R.id.ll_zizhi:
                // The extra is put as Serializable, so the qualification data from ShopDetailBean
                // has to be serializable for the Intent to carry it.
                if(shopDetail == null) break;
                Intent intent = new Intent();
                intent.setClass(this,ExShopZizhiActivity.class);
                intent.putExtra("zizhi",(Serializable)shopDetail.getZizhi());
                startActivity(intent);
            default:
                break;
        }
    }
    /**
     * A flag of 1 shows the goods panel and hides the info panel. Any other value does the
     * reverse.
     */
    private void switchMenu(int flag){
        Log.i("liyb","flag = "+flag);
        if(flag==1){
            rl_goods_list.setVisibility(View.VISIBLE);
            ll_shop_info.setVisibility(View.GONE);
        }else {
            rl_goods_list.setVisibility(View.GONE);
            ll_shop_info.setVisibility(View.VISIBLE);
        }
    }
    /**
     * type comes from the adapter that raised the click: 1 means the top list, anything else the
     * bottom list. position must be a valid index in the list it selects.
     */
    private EXGoodsDetail getGoodsDetail(int position,int type) {
        if (type == 1)
            return list.get(position);
        else
            return goodsList.get(position);
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        toDetail(position,type);
    }

    @Override
    public void onButtonClick(View view, int position, int type) {
        toDetail(position,type);
    }
    /**
     * Goods with status 1 open the group-buy detail with the full item. Any other status opens the
     * other detail screen with only the goods id.
     */
    private void toDetail(int position, int type){
        EXGoodsDetail goodsDetail = getGoodsDetail(position, type);
        if (goodsDetail.getStatus() == 1){
            toGroupDetail(goodsDetail,type);
        }else {
            toZuanBuyDetail(goodsDetail.getId());
        }
    }
    private void toGroupDetail(EXGoodsDetail goodsDetail, int type) {
        Intent intent = new Intent();
        intent.setClass(this, ExGroupBuyDetailActivity.class);
        intent.putExtra("goods_id",goodsDetail.getId());
        // A group id is sent only for items tapped in the top list, so group-buy details opened
        // from the bottom list get just the goods id.
        if(type == 1)
            intent.putExtra("group_id", goodsDetail.getGroup_id());
        startActivity(intent);
    }
    private void toZuanBuyDetail(String id) {
        Intent intent = new Intent();
        intent.setClass(this, ExZuanBuyDetailActivity.class);
        intent.putExtra("goods_id",id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the top adapter's timers before the Activity is torn down. The bottom adapter has
        // no such call here.
        adapter.cancelAllTimers();
        super.onDestroy();
    }
}

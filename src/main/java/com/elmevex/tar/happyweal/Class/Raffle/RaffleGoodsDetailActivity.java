/*
 * Loads three things for one raffle item from the shop API: the goods detail, its lottery rule and
 * its list of specs. It then shows them, and when the user joins it turns them into a one-entry
 * order. onCreate sends the detail and spec requests side by side, and the rule request only
 * follows a successful detail reply, so the detail and spec replies can arrive in either order.
 * The four fields goodsDetail, rule, sizes and selectedSize are filled by these replies and by
 * spec taps, and createOrder needs all of them set. Every response is a CommonBean whose state "1"
 * means success; any other state shows its msg in a toast.
 */
package com.elmevex.tar.happyweal.Class.Raffle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.elmevex.tar.happyweal.Class.Bean.ExOrderBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsLotteryRuleBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyDetailAdapter2;
import com.elmevex.tar.happyweal.Class.adapters.SelectSizeGridViews;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExOrderPayActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Raffle goods detail. Started with the String extra "goods_id" by RaffleHomeActivity,
 * RaffleInviteActivity and ExchangeHomeFragment. Joining creates an order with buy_way 4 and
 * hands it to ExOrderPayActivity, which leads to RaffleSuccessActivity.
 */
public class RaffleGoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsGroupbuyDetailAdapter2.OnItemClickListener {
    /**
     * Read once from the launching intent; it is null if the extra was absent. It is sent as
     * "goods_id" in all four requests.
     */
    private String goods_id;
    /**
     * Null until the detail reply is parsed. createOrder overwrites its take, tz, ps and
     * count_price before passing it on as an extra.
     */
    EXGoodsDetail goodsDetail;
    /**
     * Null until getLotteryRule succeeds. setInfo2 and createOrder both return early while it is
     * null.
     */
    GoodsLotteryRuleBean rule;
    /**
     * Always one of the beans in sizes, or null when no spec has been picked and the spec list is
     * still missing or empty.
     */
    GoodsSizeBean selectedSize;
    /**
     * 规格列表
     */
    List<GoodsSizeBean> sizes = new ArrayList<>();
    /**
     * Has to be notified after sizes is refilled or after the selection flags change, or the grid
     * keeps drawing the old state.
     */
    SelectSizeGridViews sizeAdapter;

    ImageView iv_goods;
    TextView tv_goods_title, tv_goods_title2, tv_price_zuan, tv_price, tv_num, tv_time, tv_rule;
    ProgressBar progress_bar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The extra is read before any request starts, because every request puts it into its
        // parameter map.
        goods_id = getIntent().getStringExtra("goods_id");
        setContentView(R.layout.activity_raffle_goods_detail);
        initView();
        // Sent at the same time as the spec list request below, so their replies can come back in
        // either order.
        getGoodsDetail();
        getSizeList();     //获得规格列表
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("幸福抽奖");
        // The right-hand part of the title bar is an icon, and a tap on it opens the share dialog.
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        iv_goods = findViewById(R.id.iv_goods);
        tv_goods_title = findViewById(R.id.tv_goods_title);
        tv_goods_title2 = findViewById(R.id.tv_goods_title2);
        tv_price_zuan = findViewById(R.id.tv_price_zuan);
        tv_price = findViewById(R.id.tv_price);
        // setFlags replaces every paint flag, so anti-aliasing is set again next to the
        // strike-through.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_num = findViewById(R.id.tv_num);
        tv_time = findViewById(R.id.tv_time);
        tv_rule = findViewById(R.id.tv_rule);
        progress_bar = findViewById(R.id.progress_bar);

        GridView size_gridview = findViewById(R.id.size_gridview);
        size_gridview.setFocusable(false);
        sizeAdapter = new SelectSizeGridViews(this, sizes);
        // With this activity as listener, a tap on a spec button arrives in onButtonClick.
        sizeAdapter.setOnItemClickListener(this);
        size_gridview.setAdapter(sizeAdapter);

        findViewById(R.id.btn_raffle_rule).setOnClickListener(this);
        findViewById(R.id.tv_join).setOnClickListener(this);
    }

    private void share() {
        // The share page and both texts are fixed, so every goods shares the same content;
        // goods_id is not used.
        WechatShareManager.getInstance(this).dialog(this, "http://www.shop.example/home/index/goodsShare?type=1", "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！", "我正在幸福星球免费领取商品！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_raffle_rule:
                // The dialog shows the promote_rule text from the stored system parameters, which
                // is the same for every goods, not the per-goods rule loaded from the server.
                dialog(this, DataManager.getSystemBean(this).getSystem_para().getPromote_rule());
                break;
            case R.id.tv_join:
                createOrder();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
    }

    @Override
    public void onButtonClick(View view, int postion) {
        // Only sizeAdapter calls this. Exactly the spec at postion stays selected, and its price
        // is shown.
        switch (view.getId()) {
            case R.id.btn_size:
                // For example, a tap on the third of four specs (postion 2) selects bean 2 and
                // clears bean 0, 1 and 3. indexOf returns the first equal element, so the loop
                // relies on each bean finding its own position.
                for (GoodsSizeBean bean : sizes) {
                    if (sizes.indexOf(bean) == postion) {
                        selectedSize = bean;
                        selectedSize.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                // The price is shown first, and then the grid is redrawn so the selected state
                // appears on the buttons.
                setSizeInfo();
                sizeAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void setSizeInfo() {
        // With no spec picked, the prices from the goods detail stay on screen.
        if (selectedSize == null) return;
        tv_price_zuan.setText(selectedSize.getCount_price());
        tv_price.setText("¥" + selectedSize.getPrice());
    }

    /**
     * Shows the goods part once the detail response is in.
     */
    private void setInfo() {
        if (goodsDetail == null) return;
        // index_img is a path on the shop host. An empty or null path loads nothing, so the
        // placeholder view stays as it is.
        if (!TextUtils.isEmpty(goodsDetail.getIndex_img()))
            Glide.with(this).load("https://www.shop.example/" + goodsDetail.getIndex_img()).into(iv_goods);
        tv_goods_title.setText(goodsDetail.getTitle());
        tv_goods_title2.setText(goodsDetail.getDetail());
        // The spec prices replace these once getSizeList has answered.
        if (selectedSize == null) {
            tv_price_zuan.setText(goodsDetail.getCount_price());
            tv_price.setText("¥" + goodsDetail.getPrice());
        }
    }

    /**
     * Shows the raffle part: entries so far against the entries needed, the draw time once
     * enough have joined, and the rule. Both counts arrive as strings, e.g. now_num 37 of
     * lottery_num 120 shows "37/120", "还差83人开奖" and a progress of 30.
     */
    private void setInfo2() {
        if (rule == null) return;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric count string.
        int all = Integer.parseInt(rule.getLottery_num());
        int now = Integer.parseInt(rule.getNow_num());
        tv_num.setText("已参与：" + now + "/" + all);
        // Once entries reach the target, for example 120 of 120, the draw time is shown. Below it,
        // the lottery_num string is filled with the number still missing.
        if (all <= now) {
            tv_time.setText(getString(R.string.lottery_time, rule.getLottery_time()));
        } else {
            tv_time.setText(getString(R.string.lottery_num, all - now));
        }
        // A lottery_num of 0 would divide by zero, so the divisor becomes 1. Then 5 entries give
        // 500, which the ProgressBar clamps to its max.
        int divide = all == 0 ? 1 : all;
        // Integer division rounds down, so 1 entry of 3 gives 100 / 3 = 33.
        progress_bar.setProgress(now * 100 / divide);
        tv_rule.setText("规则：满" + rule.getLottery_num() + "人开奖，奖品" + rule.getLottery_count()
                + "份，成功邀请" + rule.getPromote_count() + "位好友助力 , 获取抽奖资格");
    }

    private void getGoodsDetail() {
        String url = NetName.goodsDetail;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                // Gson reads the data member of CommonBean as a generic value, a LinkedTreeMap for
                // a JSON object. That value is written back to JSON and parsed a second time into
                // the typed bean.
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // The cast only works when data is a JSON object; the spec list below casts to
                    // ArrayList because its data is a JSON array.
                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    Type type = new TypeToken<EXGoodsDetail>() {
                    }.getType();
                    goodsDetail = gson.fromJson(data, type);
                    // The goods part is drawn before the rule request is sent, so the title and
                    // image appear without waiting for the rule.
                    setInfo();
                    // The raffle rule is chained here, so rule is only set once goodsDetail
                    // exists.
                    getLotteryRule();
                } else {
                    Toast.makeText(RaffleGoodsDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Only the network response is printed; for a timeout or connection failure it can
                // be null.
                System.out.println(error.networkResponse);
                Toast.makeText(RaffleGoodsDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getLotteryRule() {
        String url = NetName.shopaLotteryRule;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    Type type = new TypeToken<GoodsLotteryRuleBean>() {
                    }.getType();
                    // Both counts and the other rule fields are still strings here; setInfo2
                    // parses the counts.
                    rule = gson.fromJson(data, type);
                    setInfo2();
                } else {
                    Toast.makeText(RaffleGoodsDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(RaffleGoodsDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getSizeList() {
        // Unlike the other replies, this data is a JSON array of specs.
        String url = NetName.speList;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    String data = gson.toJson((ArrayList) bean.getData());
                    Type type = new TypeToken<List<GoodsSizeBean>>() {
                    }.getType();
                    List<GoodsSizeBean> beans = gson.fromJson(data, type);
                    // The list is emptied and refilled in place, so it stays the same object that
                    // was given to sizeAdapter in initView.
                    sizes.clear();
                    sizes.addAll(beans);
                    // The first spec is preselected, as on the claim screen.
                    if (!beans.isEmpty()) {
                        // The first spec is preselected without clearing the flags of the rest,
                        // because every bean in the list is freshly parsed.
                        selectedSize = beans.get(0);
                        selectedSize.setSelected(true);
                    }
                    // The prices of the first spec replace those of the goods detail, whichever
                    // reply came first.
                    setSizeInfo();
                    sizeAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(RaffleGoodsDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(RaffleGoodsDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins the raffle with one entry of the selected spec. It needs goodsDetail and rule to have
     * loaded: take, tz and ps are copied from the rule onto goodsDetail before it travels to the
     * pay screen, and the spec's count_price goes with it for RaffleSuccessActivity.
     */
    private void createOrder() {
        // A missing spec gets a toast, but a join while the detail or rule is still loading is
        // ignored silently.
        if (selectedSize == null) {
            Toast.makeText(this, "请选择规格!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (goodsDetail == null || rule == null) {
            return;
        }
        // These setters change the shared goodsDetail itself, so the copied values also remain on
        // this screen's object.
        goodsDetail.setTake(rule.getTake());
        goodsDetail.setTz(rule.getTz());
        goodsDetail.setPs(rule.getPs());
        // The spec's diamond price replaces the goods price on the object sent to the pay screen.
        goodsDetail.setCount_price(selectedSize.getCount_price());

        String url = NetName.createOrder;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("shop_id", goodsDetail.getShop_id());
        map.put("spe_id", selectedSize.getSpe_id());
        // Each join is one entry; count 1 here matches the "count" extra sent to the pay screen.
        map.put("count", "1");
        // The uid comes from the stored user, so this call expects a logged-in user.
        map.put("uid", DataManager.getUserBean(this).getUid());
        map.put("buy_way", "4");

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    Type type = new TypeToken<ExOrderBean>() {
                    }.getType();
                    ExOrderBean entity = gson.fromJson(data, type);
                    Intent intent = new Intent();
                    intent.putExtra("count", 1);
                    // goodsDetail and selectedSize are put into the intent as extras, so both
                    // classes must be Serializable or Parcelable.
                    intent.putExtra("goods", goodsDetail);
                    // buy_way 4 makes ExOrderPayActivity open RaffleSuccessActivity afterwards.
                    intent.putExtra("buy_way", 4);
                    intent.putExtra("size", selectedSize);
                    // order_num is the only field of the order reply that is used; it identifies
                    // the new order to the pay screen.
                    intent.putExtra("orderNum", entity.getOrder_num());
                    intent.setClass(RaffleGoodsDetailActivity.this, ExOrderPayActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(RaffleGoodsDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(RaffleGoodsDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the rule text in a dialog at 90% of screen width and at least 60% of screen height.
     */
    private void dialog(Context context, String rule) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        // The view is inflated with no parent, so its root layout parameters are dropped and the
        // width comes from the window settings below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_raffle_rule, null);
        TextView textView = view.findViewById(R.id.textinvite);
        RelativeLayout r = view.findViewById(R.id.relativ_raffle_rule);
        r.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        final android.app.Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is changed, because show builds the AlertDialog's
        // default content; a setContentView made earlier would be replaced by it.
        dialog.show();
        Window windows = dialog.getWindow();
        WindowManager.LayoutParams lp = windows.getAttributes();
        Display display = windows.getWindowManager().getDefaultDisplay();
        // On a screen 1080 by 1920, the panel is at least 1152 tall and the dialog window is 972
        // wide.
        r.setMinimumHeight((int) (display.getHeight() * 0.6));
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        // textView belongs to the inflated view, so it can still be filled after that view has
        // been placed in the window.
        textView.setText(rule);
    }
}

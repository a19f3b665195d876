/*
 * Shows one exchange item with its group-buy offer and lets the user buy it alone or as part of a
 * group. onCreate reads goods_id and group_id from the launching intent, builds the views, then
 * fires five independent POST requests: detail, group rule, open groups, comments and sizes. Each
 * request callback fills shared fields (goodsDetail, rule, groupbuyList, commentList, sizes,
 * selectedSize) and refreshes its part of the screen, in whatever order the replies arrive. Buying
 * goes through a bottom-sheet dialog rebuilt by buy(), where the user picks a size and count;
 * creatOrder then posts the order and opens the pay screen. When a group_id was passed, the
 * group-buy dialog opens by itself once both the detail and the sizes have loaded.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elmevex.tar.happyweal.Class.Bean.ExCommentBean;
import com.elmevex.tar.happyweal.Class.Bean.ExGoodsGroupRule;
import com.elmevex.tar.happyweal.Class.Bean.ExGroupBuyBean;
import com.elmevex.tar.happyweal.Class.Bean.ExOrderBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyCommentAdapter;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyCommentAdapter2;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyDetailAdapter;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyDetailAdapter2;
import com.elmevex.tar.happyweal.Class.adapters.SelectSizeGridViews;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.YBListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail activity for one item. It handles clicks on its own fixed views and also serves as the
 * item listener for two adapters. The group list adapter calls onItemClick for row taps, and the
 * size grid adapter, which registers this same listener in buy(), calls onButtonClick.
 */
public class ExGroupBuyDetailActivity extends BaseActivity implements View.OnClickListener, GoodsGroupbuyDetailAdapter2.OnItemClickListener {

    /**
     * The buy sheet, rebuilt on every buy() call and null until the first one. getSizeList checks
     * whether it is showing so it does not open a second sheet, and creatOrder dismisses it after
     * a successful order.
     */
    private Dialog dialog;
    PullToRefreshRecyclerViews groupbuyListView;
    YBListView groupbuyListView2;
    PullToRefreshRecyclerViews commentListView;
    YBListView commentListView2;
    GoodsGroupbuyDetailAdapter groupbuyAdapter;
    GoodsGroupbuyDetailAdapter2 groupbuyAdapter2;
    GoodsGroupbuyCommentAdapter commentAdapter;
    GoodsGroupbuyCommentAdapter2 commentAdapter2;
    /**
     * The same list object that groupbuyAdapter2 holds. It is cleared and refilled in place so the
     * adapter keeps a live reference. toGroupDetail indexes it by the tapped row position.
     */
    List<ExGroupBuyBean> groupbuyList = new ArrayList<>();
    /**
     * Shared with commentAdapter2. initView seeds it with two blank beans, and getCommentList
     * replaces them with at most two real comments.
     */
    List<ExCommentBean> commentList = new ArrayList<>();
    /**
     * Local asset page shown in the WebView. After it finishes loading, its script function onLoad
     * receives strUrl.
     */
    private String url = "file:///android_asset/listview.html";
    /**
     * Detail image URLs joined by '@'. setInfo sets it before it loads the page, so that
     * onPageFinished can pass the finished string to the script.
     */
    private String strUrl;
    // UI控件(共用)
    ImageView iv_shop_image;
    ImageView img_goods;
    TextView tv_shop_name;
    TextView tv_group_count;
    TextView tv_goods_title;
    TextView tv_goods_title2;
    TextView tv_goods_title3;
    TextView tv_price_zuan;
    TextView tv_price;
    TextView tv_goods_count;
    TextView tv_group_price; //拼团价
    TextView tv_goods_sale_count;
    TextView tv_goods_price;
    TextView tv_boom_group_price;
    TextView tv_boom_price;
    TextView tv_groupbuy_people;
    TextView tv_comment_title;
    TextView tv_all_comment;
    LinearLayout ll_comment;
    LinearLayout ll_groupbuy_root;
    TextView tv_group_maxcount;
    WebView webView;
    LinearLayout ll_webview;
    /**
     * Null until getGoodsDetail succeeds. The shop click, buy() and share() all return early while
     * it is null.
     */
    EXGoodsDetail goodsDetail;
    /**
     * Group pricing. It is null until getGrouprule succeeds, and creatOrder copies three of its
     * fields into goodsDetail only when it is present.
     */
    ExGoodsGroupRule rule;
    /**
     * Taken from the intent and sent as the only parameter of every load request.
     */
    String goods_id;
    //dialog
    EditText et_count;
    TextView tv_price_zuan_dialog;
    TextView tv_stoken;
    TextView tv_size;
    /**
     * Shared with sizeAdapter and refilled in place by getSizeList, so a sheet that is already
     * built picks up the new entries after notifyDataSetChanged.
     */
    List<GoodsSizeBean> sizes = new ArrayList<>();
    /**
     * Defaults to the first size returned by getSizeList and changes when the user taps a size in
     * the grid. creatOrder refuses to proceed while it is null.
     */
    GoodsSizeBean selectedSize;
    SelectSizeGridViews sizeAdapter;
    /**
     * Set by buy() before the sheet is shown. setSizeInfo reads it to choose between the normal
     * price and the group price, and creatOrder sends it as buy_way.
     */
    int buyType = 1; //1-拼购，3-单独购
    /**
     * Overwritten in onCreate by the intent extra, which is null when the caller did not pass one.
     * A non-empty value triggers the automatic group sheet and is added to group orders.
     */
    String group_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_groupbuy_detail);
        // The caller supplies the item and, optionally, the group. toGroupDetail in this same
        // class passes both.
        goods_id = getIntent().getStringExtra("goods_id");
        group_id = getIntent().getStringExtra("group_id");
        Log.i("dbg", "group_id = " + group_id);
        // Must run before the requests, because every callback writes into views and adapters that
        // initView creates.
        initView();
        // The five requests run concurrently and nothing assumes an order among their replies.
        // That is why getGoodsDetail and getSizeList each check whether the other's data is
        // already present.
        getGoodsDetail();
        getGrouprule();
        getGoodsGroupList();
        getCommentList();
        getSizeList();
    }

    /**
     * Wires the title bar back and share actions, the two lists, the buy and shop click targets,
     * and the header views. It also makes the main image square and configures the WebView for the
     * detail images.
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("商品详情");
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Registering this activity routes group row taps to onItemClick.
        groupbuyAdapter2 = new GoodsGroupbuyDetailAdapter2(this, groupbuyList);
        groupbuyListView2 = (YBListView) findViewById(R.id.list_groupbuy);
        groupbuyListView2.setFocusable(false);
        groupbuyAdapter2.setOnItemClickListener(this);
        groupbuyListView2.setAdapter(groupbuyAdapter2);

        // Two blank placeholder rows are shown until getCommentList clears the list and adds real
        // comments.
        ExCommentBean commentBean = new ExCommentBean();
        commentList.add(commentBean);
        ExCommentBean commentBean2 = new ExCommentBean();
        commentList.add(commentBean2);
        commentAdapter2 = new GoodsGroupbuyCommentAdapter2(this, commentList);
        commentListView2 = (YBListView) findViewById(R.id.list_comment);
        commentListView2.setFocusable(false);
        commentListView2.setAdapter(commentAdapter2);

        //查看店铺
        findViewById(R.id.ll_shop_info).setOnClickListener(this);
        findViewById(R.id.tv_group_home).setOnClickListener(this);
        //购买
        findViewById(R.id.ll_single_buy).setOnClickListener(this);
        findViewById(R.id.ll_group_buy).setOnClickListener(this);
        //上半部分--商品信息
        img_goods = (ImageView) findViewById(R.id.iv_goods);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_goods_title2 = (TextView) findViewById(R.id.tv_goods_title2);
        tv_goods_title3 = (TextView) findViewById(R.id.tv_goods_title3);
        tv_price_zuan = (TextView) findViewById(R.id.tv_price_zuan);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // Both sides are set to the screen width in pixels, so a 1080-pixel-wide screen gives a
        // 1080 by 1080 image.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_goods.getLayoutParams();
        params.height = getImageWidth();
        params.width = getImageWidth();
        img_goods.setLayoutParams(params);
        //2.店铺信息
        iv_shop_image = (ImageView) findViewById(R.id.iv_shop_image);
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        //3.购买部分
        tv_group_price = (TextView) findViewById(R.id.tv_group_price);
        tv_goods_sale_count = (TextView) findViewById(R.id.tv_goods_sale_count);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        // setFlags replaces every existing paint flag, so anti-aliasing is added back alongside
        // the strike-through used for the original price.
        tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_group_maxcount = (TextView) findViewById(R.id.tv_group_maxcount);
        tv_boom_group_price = (TextView) findViewById(R.id.tv_boom_group_price);
        tv_boom_price = (TextView) findViewById(R.id.tv_boom_price);
        //4.评价信息
        tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
        tv_all_comment = (TextView) findViewById(R.id.tv_all_comment);
        tv_all_comment.setOnClickListener(this);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        // 5.拼团信息
        ll_groupbuy_root = (LinearLayout) findViewById(R.id.ll_groupbuy_root);
        tv_groupbuy_people = (TextView) findViewById(R.id.tv_groupbuy_people);
        //6.图文详情
        webView = (WebView) findViewById(R.id.webview);
        webView.setFocusable(false);
        // JavaScript is required because onPageFinished calls the page's onLoad function through a
        // javascript: URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");// 网页编码
        webView.getSettings().setUseWideViewPort(true);// 申请自动地布置网页内容
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 调整网页内容
        webView.getSettings().setLoadWithOverviewMode(true);// 设定网页作为概观模式
        webView.setInitialScale(5);
        webView.getSettings().setSupportZoom(false);//禁止缩放
        webView.getSettings().setBuiltInZoomControls(false); // 不显示缩放工具
        // Once the asset page has loaded, this hands it the joined image URL string. If the page
        // loaded before strUrl was set, onLoad would receive the text null.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // 页面加载完成后把图片地址传给页面脚本
                webView.loadUrl("javascript:onLoad('" + strUrl + "')");
            }
        });
        ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
    }

    /**
     * Returns the default display's width in pixels. It sizes the square header image and both
     * dimensions of the detail WebView.
     */
    public int getImageWidth()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//获取屏幕分辨率宽度
        float x = dm.density;
        return width;
    }

    @Override
    public void onClick(View v) {
        // The shop entry does nothing until the detail has loaded. Single buy opens the sheet with
        // type 3 and group buy opens it with type 1.
        switch (v.getId()) {
            case R.id.ll_shop_info:
                if (goodsDetail == null)
                    break;
                Intent it = new Intent();
                it.setClass(this, ExShopDetailActivity.class);
                it.putExtra("shop_id", goodsDetail.getShop_detail().getShop_id());
                startActivity(it);
                break;
            case R.id.tv_group_home:
                // 拼团首页
                toGroupBuyHome();
                break;
            case R.id.ll_single_buy:
                buy(3);
                break;
            case R.id.ll_group_buy:
                buy(1);
                break;
            case R.id.tv_all_comment:
                // 全部评价
                toCommentListHome();
                break;
        }
    }

    // 进入拼团详情
    private void toGroupDetail(int position)
    {
        ExGroupBuyBean bean = groupbuyList.get(position);
        Intent it = new Intent();
        it.setClass(this, ExGroupBuyDetailActivity.class);
        it.putExtra("goods_id", bean.getGoods_id());
        it.putExtra("group_id", bean.getGroup_id());
        startActivity(it);
    }

    /**
     * Opens the exchange home screen with SHOW set to 1.
     */
    private void toGroupBuyHome()
    {
        Intent it = new Intent();
        it.setClass(this, ExchangeHomeActivity.class);
        it.putExtra("SHOW", 1);
        startActivity(it);
    }

    /**
     * Opens the full comment list for the same goods_id.
     */
    private void toCommentListHome()
    {
        Intent it = new Intent();
        it.setClass(this, ExCommentListActivity.class);
        it.putExtra("goods_id", goods_id);
        startActivity(it);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        toGroupDetail(position);
    }

    @Override
    public void onButtonClick(View view, int position)
    {
        switch (view.getId())
        {
            case R.id.btn_size:
                for (GoodsSizeBean bean : sizes)
                {
                    if (sizes.indexOf(bean) == position)
                    {
                        bean.setSelected(true);
                        selectedSize = bean;
                        setSizeInfo();
                    }
                    else
                    {
                        bean.setSelected(false);
                    }
                }
                sizeAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns quietly before a size exists or before the sheet has been built. getSizeList calls
     * it on every reply, which may arrive while no sheet is open.
     */
    private void setSizeInfo()
    {
        if (selectedSize == null || tv_price_zuan_dialog == null)
            return;
        // Type 3, the single purchase, shows the normal price. Any other type shows the group
        // price.
        if (buyType == 3)
        {
            tv_price_zuan_dialog.setText("¥" + selectedSize.getPrice());
        }
        else
        {
            tv_price_zuan_dialog.setText("¥" + selectedSize.getGroup_price());
        }
        tv_stoken.setText("库存:" + selectedSize.getStock());
        tv_size.setText("已选" + selectedSize.getSpe_name());
    }

    /**
     * Fills the header, the shop block and the detail-image WebView from goodsDetail. Image paths
     * in the reply are relative and get the shop host prepended.
     */
    private void setInfo()
    {
        if (goodsDetail != null)
        {
            if (!TextUtils.isEmpty(goodsDetail.getIndex_img()))
                Glide.with(this).load("https://www.shop-host.example/" + goodsDetail
                        .getIndex_img()).into(img_goods);
            tv_goods_title.setText(goodsDetail.getTitle());
            tv_goods_title2.setText(goodsDetail.getDetail());
            tv_goods_title3.setText(goodsDetail.getSubtitle());

            if (!TextUtils.isEmpty(goodsDetail.getShop_detail().getLogo()))
                Glide.with(this).load("https://www.shop-host.example/" + goodsDetail
                        .getShop_detail().getLogo()).into(iv_shop_image);
            tv_shop_name.setText(goodsDetail.getShop_detail().getName());
            tv_group_count.setText(goodsDetail.getShop_detail().getGroup_count() + "");
            tv_goods_count.setText(goodsDetail.getShop_detail().getGoods_count() + "");
            // The detail image block is hidden when the item has no detail images.
            if (goodsDetail == null || goodsDetail.getDetail_img().size() <= 0)
            {
                ll_webview.setVisibility(View.GONE);
            }
            else
            {
                ll_webview.setVisibility(View.VISIBLE);
                // 图片地址以 @ 连接
                StringBuilder sb = new StringBuilder();
                // Each path loses its first character before the host is prepended. For example,
                // the paths /a.jpg and /b.jpg give the host followed by a.jpg, an @, and the host
                // followed by b.jpg. The trailing @ is then trimmed.
                for (int i = 0; i < goodsDetail.getDetail_img().size(); i++)
                {
                    String imageUrl = goodsDetail.getDetail_img().get(i);
                    sb
                            .append("https://www.shop-host.example/" + imageUrl.substring(1, imageUrl.length()) + "@");
                }
                strUrl = sb.toString();
                if (strUrl.endsWith("@"))
                    strUrl = strUrl.substring(0, strUrl.length() - 1);
                // strUrl must already be set at this point, because the page's onPageFinished
                // callback passes it to the script.
                webView.loadUrl(url);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                // The height gives one screen-width band per image. On a 1080-pixel screen, three
                // images make the view 3240 pixels tall and 1080 pixels wide.
                params.height = getImageWidth() * goodsDetail.getDetail_img().size();
                params.width = getImageWidth();
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Fills the price labels from rule. The group price appears twice without a currency sign, and
     * the original price appears once with ¥ and once without.
     */
    private void setInfo2()
    {
        if (rule != null)
        {
            tv_group_price.setText(rule.getGroup_price());
            tv_goods_price.setText("¥" + rule.getPrice());
            tv_goods_sale_count.setText("已拼" + rule.getTotal() + "件");
            tv_group_maxcount.setText(rule.getPeople_max() + "人成团");
            tv_boom_group_price.setText(rule.getGroup_price());
            tv_boom_price.setText(rule.getPrice());
        }
    }

    // 区分拼购和直接购买

    /** The count typed in the buy sheet; an empty field counts as 0. */
    private int parseCount()
    {
        return TextUtils.isEmpty(et_count.getText()) ? 0 : Integer.parseInt(et_count.getText().toString());
    }

    /**
     * Builds and shows the bottom purchase sheet for the given type. buyType is stored first so
     * that the closing setSizeInfo call shows the matching price. The sheet is not built until
     * goodsDetail has loaded.
     */
    private void buy(int buy_way)
    {
        if (goodsDetail == null)
            return;
        buyType = buy_way;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        LayoutInflater factory = LayoutInflater.from(this);
        View viewDialog = factory.inflate(R.layout.dialog_ex_goods_buy, null);
        LinearLayout ll_buy = (LinearLayout) viewDialog.findViewById(R.id.ll_buy);
        // 尺寸
        GridView sizeGridView = (GridView) viewDialog.findViewById(R.id.size_gridview);
        // A new adapter is built over the shared sizes list each time. Registering this activity
        // sends size taps to onButtonClick.
        sizeAdapter = new SelectSizeGridViews(this, sizes);
        sizeAdapter.setOnItemClickListener(this);
        sizeGridView.setAdapter(sizeAdapter);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The window's width and content view are changed after show(). The inflated layout
        // replaces the alert's own content and spans the full screen width.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();//  获取屏幕宽、高度
        // For example, a 1920-pixel-tall screen gives a minimum sheet height of 480 pixels.
        ll_buy.setMinimumHeight((int) (d.getHeight() * 0.25));
        lp.width = (int) (d.getWidth() * 1); //宽度为屏幕宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(viewDialog);//设置弹出框加载的布局

        window.setGravity(Gravity.BOTTOM); //dialog显示在底部
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);  //添加动画
        // Clearing this flag lets the count field in the dialog bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_buy = (TextView) viewDialog.findViewById(R.id.tv_buy);
        tv_buy.setText("确定购买");
        ImageView iv_close = (ImageView) viewDialog.findViewById(R.id.iv_close);
        ImageView iv_sub = (ImageView) viewDialog.findViewById(R.id.iv_sub);
        ImageView iv_add = (ImageView) viewDialog.findViewById(R.id.iv_add);
        et_count = (EditText) viewDialog.findViewById(R.id.et_count);
        tv_price_zuan_dialog = (TextView) viewDialog.findViewById(R.id.tv_price_zuan);
        tv_price_zuan_dialog.setCompoundDrawables(null, null, null, null);
        tv_stoken = (TextView) viewDialog.findViewById(R.id.tv_stoken);
        tv_size = (TextView) viewDialog.findViewById(R.id.tv_size);
        ImageView iv_goods_image = (ImageView) viewDialog.findViewById(R.id.iv_goods_image);
        if (!TextUtils.isEmpty(goodsDetail.getIndex_img()))
            Glide.with(this).load("https://www.shop-host.example/" + goodsDetail
                    .getIndex_img()).into(iv_goods_image);
        tv_price_zuan_dialog = (TextView) viewDialog.findViewById(R.id.tv_price_zuan);
        tv_stoken = (TextView) viewDialog.findViewById(R.id.tv_stoken);
        tv_size = (TextView) viewDialog.findViewById(R.id.tv_size);
        // Adds one to the typed count. An empty field becomes 1.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int count = parseCount() + 1;
                et_count.setText("" + count);
            }
        });
        // Subtracts one but never goes below 1. A count of 1 stays at 1, and an empty field, which
        // parses as -1 after subtracting, is left unchanged.
        iv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                int count = parseCount() - 1;
                if (count >= 1)
                    et_count.setText("" + count);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                creatOrder();
            }
        });
        // If the sizes have not arrived yet, they are requested again. The reply then fills the
        // shared list and notifies the sizeAdapter that now exists.
        if (sizes == null || sizes.size() == 0)
        {
            getSizeList();
        }
        setSizeInfo();
    }

    // ----http
    private void getGoodsDetail()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", this.goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.goodsDetail,
                NetName.goodsDetail, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean response = gson.fromJson(result, new TypeToken<CommonBean>()
                        {}.getType());
                        if (response.getState().equals("1"))
                        {
                            String json = gson.toJson((LinkedTreeMap) response.getData());
                            Type type = new TypeToken<EXGoodsDetail>()
                            {}.getType();
                            goodsDetail = gson.fromJson(json, type);
                            setInfo();
                            // Opens the group sheet automatically if this screen was launched for
                            // a group and the sizes are already in. Otherwise the sizes reply does
                            // it once the detail exists.
                            if (!Utils.isEmpty(group_id) && !sizes.isEmpty())
                                buy(1);
                        }
                        else
                        {
                            Toast.makeText(ExGroupBuyDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExGroupBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the group pricing with the same map-to-JSON round trip, stores it in rule and fills
     * the price labels.
     */
    private void getGrouprule()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", this.goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.grouprule,
                NetName.grouprule, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean response = gson.fromJson(result, new TypeToken<CommonBean>()
                        {}.getType());
                        if (response.getState().equals("1"))
                        {
                            String json = gson.toJson((LinkedTreeMap) response.getData());
                            Type type = new TypeToken<ExGoodsGroupRule>()
                            {}.getType();
                            rule = gson.fromJson(json, type);
                            setInfo2();
                        }
                        else
                        {
                            Toast.makeText(ExGroupBuyDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExGroupBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 该商品下的拼团列表
    private void getGoodsGroupList()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", this.goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.goodsGroupList,
                NetName.goodsGroupList, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean response = gson.fromJson(result, new TypeToken<CommonBean>()
                        {}.getType());
                        if (response.getState().equals("1"))
                        {
                            String json = gson.toJson((ArrayList) response.getData());
                            Type type = new TypeToken<List<ExGroupBuyBean>>()
                            {}.getType();
                            List<ExGroupBuyBean> list = gson.fromJson(json, type);
                            groupbuyList.clear();
                            groupbuyList.addAll(list);
                            groupbuyAdapter2.notifyDataSetChanged();
                            if (list.size() == 0)
                            {
                                ll_groupbuy_root.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            ll_groupbuy_root.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExGroupBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 分享
    private void share()
    {
        if (goodsDetail == null)
            return;
        WechatShareManager wechatShareManager = WechatShareManager.getInstance(this);
        wechatShareManager.dialog(this, "http://www.shop-host.example/home/index/goodsGroupShare?type=1&goods_id=" + goodsDetail
                .getId(), "我正在示例商城拼团，很实惠，还能免费领商品了，快快来参加吧！", "我正在示例平台拼" + goodsDetail.getTitle());
    }

    /**
     * 商品尺寸列表
     */
    private void getSizeList()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", this.goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.speList,
                NetName.speList, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean response = gson.fromJson(result, new TypeToken<CommonBean>()
                        {}.getType());
                        if (response.getState().equals("1"))
                        {
                            String json = gson.toJson((ArrayList) response.getData());
                            Type type = new TypeToken<List<GoodsSizeBean>>()
                            {}.getType();
                            List<GoodsSizeBean> list = gson.fromJson(json, type);
                            sizes.clear();
                            if (list.size() > 0)
                            {
                                selectedSize = list.get(0);
                                selectedSize.setSelected(true);
                            }
                            setSizeInfo();
                            sizes.addAll(list);
                            if (sizeAdapter != null)
                                sizeAdapter.notifyDataSetChanged();

                            // A non-empty group_id means this screen was opened for one specific
                            // group, so the group-buy dialog opens by itself once the sizes and
                            // goodsDetail are both in, whichever reply comes last (getGoodsDetail
                            // does the same). toGroupDetail relaunches this activity with a
                            // group_id for exactly this path.
                            if (!Utils.isEmpty(group_id) && goodsDetail != null && (dialog == null || !dialog.isShowing()))
                            {
                                buy(1);
                            }
                        }
                        else
                        {
                            Toast.makeText(ExGroupBuyDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExGroupBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refuses to proceed without a selected size or with a count of zero or less. It then copies
     * take, tz and ps from rule into goodsDetail, because goodsDetail itself is passed on to the
     * pay screen.
     */
    private void creatOrder()
    {
        if (selectedSize == null)
        {
            Toast.makeText(this, "请选择规格!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (parseCount() <= 0)
        {
            Toast.makeText(ExGroupBuyDetailActivity.this, "商品数量异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // 组装参数
        if (rule != null)
        {
            goodsDetail.setTake(rule.getTake());
            goodsDetail.setTz(rule.getTz());
            goodsDetail.setPs(rule.getPs());
        }
        HashMap params = new HashMap();
        params.put("goods_id", goods_id);
        params.put("shop_id", goodsDetail.getShop_detail().getShop_id());
        params.put("spe_id", selectedSize.getSpe_id());
        params.put("count", et_count.getText().toString());
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("buy_way", "" + buyType);
        // group_id is sent only for group purchases on a screen that was opened with a group_id. A
        // single purchase never carries it.
        if (buyType == 1 && !Utils.isEmpty(group_id))
            params.put("group_id", group_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.createOrder, NetName.createOrder,
                params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean response = gson.fromJson(result, new TypeToken<CommonBean>()
                        {}.getType());
                        if (response.getState().equals("1"))
                        {
                            String json = gson.toJson((LinkedTreeMap) response.getData());
                            Type type = new TypeToken<ExOrderBean>()
                            {}.getType();
                            ExOrderBean bean = gson.fromJson(json, type);
                            // 跳转到支付界面
                            Intent it = new Intent();
                            // The count is read again from the field, since the user may have
                            // edited it. The sheet is dismissed after the pay screen has been
                            // started.
                            it.putExtra("count", Integer.parseInt(et_count.getText().toString()));
                            it.putExtra("goods", goodsDetail);
                            it.putExtra("size", selectedSize);
                            it.putExtra("orderNum", bean.getOrder_num());
                            it.setClass(ExGroupBuyDetailActivity.this, ExOrderPayActivity.class);
                            startActivity(it);
                            dialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(ExGroupBuyDetailActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExGroupBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 商品评价列表，只显示前两条
    private void getCommentList()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", this.goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.goodsTalkList,
                NetName.goodsTalkList, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean response = gson.fromJson(result, new TypeToken<CommonBean>()
                        {}.getType());
                        if (response.getState().equals("1"))
                        {
                            String json = gson.toJson((LinkedTreeMap) response.getData());
                            Type type = new TypeToken<ExCommentBean>()
                            {}.getType();
                            ExCommentBean bean = gson.fromJson(json, type);
                            List list = bean.getList();
                            commentList.clear();
                            if (list == null)
                                return;
                            tv_comment_title.setText("商品评价（" + list.size() + "条）");
                            if (list.size() > 0)
                                ((List) commentList).add(list.get(0));
                            if (list.size() > 1)
                                ((List) commentList).add(list.get(1));
                            commentAdapter2.notifyDataSetChanged();
                        }
                        else
                        {
                            // A state other than 1 hides the whole comment block.
                            ll_comment.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExGroupBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (webView != null)
        {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        groupbuyAdapter2.cancelAllTimers();
        super.onDestroy();
    }
}

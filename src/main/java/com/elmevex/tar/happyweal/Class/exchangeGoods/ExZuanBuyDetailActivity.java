/*
 * Shows one goods item and lets the signed-in user buy it through a spec-and-count sheet. onCreate
 * reads the goods id from the launching intent and starts three independent requests: goods
 * detail, spec list and comments. The rule request is chained after the detail succeeds. The
 * callbacks fill shared fields (goodsDetail, rule, sizes, selectedSize, minPrice/maxPrice) that
 * later taps read, so each consumer checks for null or empty before using them. A buy tap queries
 * the user's invite info and then either shows a not-started notice or opens the bottom sheet,
 * whose buy button creates an order and opens the payment screen with goods, spec, count and order
 * number. Detail images are drawn by a bundled HTML page that receives their URLs through a
 * JavaScript call once it has loaded.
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
import android.widget.Button;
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
import com.elmevex.tar.happyweal.Class.Bean.ExGoodsZuanRule;
import com.elmevex.tar.happyweal.Class.Bean.ExOrderBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Bean.TaskBean;
import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyCommentAdapter2;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyDetailAdapter2;
import com.elmevex.tar.happyweal.Class.adapters.SelectSizeGridViews;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.YBListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the spec grid's listener in zuanbuy, so spec taps arrive in onButtonClick
 * (matched by R.id.btn_size) and it also handles the page's own click targets.
 */
public class ExZuanBuyDetailActivity extends BaseActivity implements View.OnClickListener, GoodsGroupbuyDetailAdapter2.OnItemClickListener{
    /**
     * Set to the first spec when the spec list loads and replaced by onButtonClick; creatOrder
     * refuses to build an order while this is null.
     */
    GoodsSizeBean selectedSize;

    ImageView img_goods;
    /**
     * tv_price_zuan_dialog, tv_stoken and tv_size live inside the buy sheet and stay null until
     * zuanbuy inflates it, which is why setSizeInfo checks tv_price_zuan_dialog first.
     */
    TextView tv_goods_title,tv_goods_title2,tv_price_zuan,tv_price_zuan_dialog,tv_price, tv_rule, tv_comment_title, tv_all_comment,tv_size,tv_stoken;
    LinearLayout ll_comment,ll_webview;

    YBListView commentListView2;

    GoodsGroupbuyCommentAdapter2 commentAdapter2;
    /**
     * The comment adapter holds this same list instance, so the code clears and adds to it in
     * place and never reassigns it; a new list would leave the adapter showing stale rows.
     */
    List<ExCommentBean> commentList = new ArrayList<>();

    /**
     * Lowest and highest count_price among the specs, kept as the server's strings; both are null
     * until getSizeList succeeds with a non-empty list.
     */
    String minPrice, maxPrice;
    /**
     * price is the first spec's plain price, shown with a strike-through next to the count price.
     */
    String goods_id, price;
    /**
     * 规格列表
     */
    List<GoodsSizeBean> sizes = new ArrayList<>();
    /**
     * Null until getActivityrule succeeds, and that request only starts after goods detail
     * succeeds, so a non-null rule implies goodsDetail was already set.
     */
    ExGoodsZuanRule rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_zuanbuy_detail);
        // The id is sent unchanged in every request below, so a missing extra means every request
        // carries a null goods_id.
        goods_id = getIntent().getStringExtra("goods_id");
        // Views must be looked up before any request starts, because each response callback writes
        // straight into these fields.
        initView();
        // The three requests are not ordered among themselves; their callbacks may arrive in any
        // order, and each writer guards against the state it may not have yet.
        getGoodsDetail();
        getSizeList();     //获得规格列表
        getCommentList(); //获得评论列表

    }

    /**
     * Written by the goods-detail callback; share and toShopHome return early while it is null.
     */
    EXGoodsDetail goodsDetail;

    private void initView() {
        TitleView titleView = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitleText("商品详情");
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // Two empty beans give the comment list two placeholder rows before the real comments
        // load; getCommentList clears them.
        ExCommentBean bean = new ExCommentBean();
        commentList.add(bean);
        ExCommentBean bean2 = new ExCommentBean();
        commentList.add(bean2);




        commentAdapter2 = new GoodsGroupbuyCommentAdapter2(this, commentList);

        commentListView2 = findViewById(R.id.list_comment);
        commentListView2.setAdapter(commentAdapter2);
        // The comment list and the web view are made non-focusable so neither takes focus when the
        // page lays out.
        commentListView2.setFocusable(false);
        findViewById(R.id.tv_shop_home).setOnClickListener(this);
        findViewById(R.id.iv_zuan_buy).setOnClickListener(this);
        findViewById(R.id.tv_zuan_buy).setOnClickListener(this);

        img_goods = findViewById(R.id.iv_goods);
        tv_goods_title = findViewById(R.id.tv_goods_title);
        tv_goods_title2 = findViewById(R.id.tv_goods_title2);
        tv_price_zuan = findViewById(R.id.tv_price_zuan);
        tv_price = findViewById(R.id.tv_price);
        // setFlags replaces the whole flag set, so anti-aliasing is passed again together with the
        // strike-through flag.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Makes the goods image a square as wide as the screen; the cast requires the image's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_goods.getLayoutParams();
        params.height = getImageWidth();
        params.width = getImageWidth();
        img_goods.setLayoutParams(params);

        tv_rule = findViewById(R.id.tv_rule);
        tv_comment_title = findViewById(R.id.tv_comment_title);
        tv_all_comment = findViewById(R.id.tv_all_comment);
        tv_all_comment.setOnClickListener(this);

        ll_comment = findViewById(R.id.ll_comment);

        webView = (WebView) findViewById(R.id.webview);
        webView.setFocusable(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true); // web页面宽度超出界面宽度时，是否自动缩放
        webView.setInitialScale(5);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false); //是否显示缩放按钮，默认false
        // After the bundled page finishes loading, its JavaScript onLoad function gets the image
        // list built in setInfo.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，安卓调用js中的函数
                ExZuanBuyDetailActivity.this.webView.loadUrl("javascript:onLoad('" + strUrl + "')");

            }
        });
        ll_webview = findViewById(R.id.ll_webview);
    }

    /**
     * The share link carries the goods id and the share text carries the goods title, so nothing
     * happens until the detail has loaded.
     */
    private void share() {
        if (goodsDetail == null) return;
        WechatShareManager manager = WechatShareManager.getInstance(this);
        manager.dialog(this, "http://www.shop-portal.example/home/index/goodsDetailShare?type=1&goods_id="+goodsDetail.getId(), "我正在幸福商圈免费领取商品，现在注册你也可以领取！", "我在幸福星球免费领取了一份"+goodsDetail.getTitle());
    }

    /**
     * Returns the display width in pixels, used both as the side of the square goods image and as
     * the height of each detail image slot in the web view.
     */
    public int getImageWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 手机屏幕的宽度
        float density = dm.density;
        return screenWidth;
    }

    @Override
    public void onClick(View view) {
        // tv_zuan_buy and iv_zuan_buy share one case, so the text and the icon both start the same
        // buy flow through getStateData.
        switch (view.getId()) {
            case R.id.tv_all_comment:
                toCommentListHome();
                break;
            case R.id.tv_shop_home:
                toShopHome();
                break;
            case R.id.tv_zuan_buy:
            case R.id.iv_zuan_buy:
                getStateData();
        }

    }

    private void toShopHome() {
        if (goodsDetail == null || goodsDetail.getShop_detail() == null) return;
        Intent intent = new Intent();
        intent.setClass(this, ExShopDetailActivity.class);
        intent.putExtra("shop_id", goodsDetail.getShop_detail().getShop_id());
        startActivity(intent);
    }

    private void toCommentListHome() {
        Intent intent = new Intent();
        intent.setClass(this, ExCommentListActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }


    /**
     * Walks the whole spec list, marking only the spec at the tapped position as selected and
     * clearing the rest. With three specs and position 2, spec 2 becomes selectedSize and specs 0
     * and 1 are set unselected. The dialog labels are then updated and the grid redrawn. The spec
     * grid exists only inside the buy sheet, so the dialog text views are already set when this
     * runs.
     */
    @Override
    public void onButtonClick(View view, int postion) {
        switch (view.getId()) {
            case R.id.btn_size:
                for (GoodsSizeBean bean : sizes) {
                    if (sizes.indexOf(bean) == postion) {
                        selectedSize = bean;
                        selectedSize.setSelected(true);
                        tv_price_zuan_dialog.setText(selectedSize.getCount_price());
                        tv_stoken.setText("库存:"+selectedSize.getStock());
                        tv_size.setText("已选"+selectedSize.getSpe_name());
                    }else {
                        bean.setSelected(false);
                    }
                }
                sizeAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Copies the selected spec's count price, stock and name into the buy sheet. It is called both
     * when specs load and when the sheet opens, so whichever of the two happens second fills the
     * labels; the early return covers the other order.
     */
    private void setSizeInfo() {
        if (selectedSize == null ||tv_price_zuan_dialog == null) return;
        tv_price_zuan_dialog.setText(selectedSize.getCount_price());
        tv_stoken.setText("库存:"+selectedSize.getStock());
        tv_size.setText("已选"+selectedSize.getSpe_name());
    }

    /**
     * Kept as a field, unlike the other dialogs, so the order-creation callback can dismiss the
     * buy sheet after starting the payment screen.
     */
    private Dialog dialog;
    SelectSizeGridViews sizeAdapter;
    /**
     * Does nothing until the rule has loaded. It posts the user's uid for invite info, and on
     * success picks between the not-started notice and the buy sheet based on the rule's start
     * time.
     */
    private void getStateData() {
        if (rule == null) return;
        String url = NetName.LookWeiChatNet;
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", DataManager.getUserBean(ExZuanBuyDetailActivity.this).uid);
        VolleyRequestUtil.RequestPosts(this,"https://shop-portal.example/index.php/api/app",url,"get_invite_info",map,new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("result--->",result);

                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                CommonBean bean = gson.fromJson(result,type);
                // State "1" is the success marker in every response handled here; any other state
                // shows the server's message as a toast.
                if (bean.getState().equals("1")){

                    // Gson parses CommonBean's untyped data as a LinkedTreeMap, so the map is
                    // written back to JSON and parsed again into the target type; the cast
                    // requires the data to be a JSON object.
                    String data = gson.toJson((LinkedTreeMap) bean.getData()) ;
                    TypeToken<TaskBean> bean1 = new TypeToken<TaskBean>() {};
                    TaskBean typ = gson.fromJson(data,bean1.getType());

                    // A positive value from Utils.timeInternerFromTime for the rule's start time
                    // opens the not-started notice; zero or negative opens the buy sheet.
                    if (Utils.timeInternerFromTime(rule.getStarttime()) > 0){
                        dialog();
                    }else {
                            zuanbuy();
                    }

                }else {
                    Toast.makeText(ExZuanBuyDetailActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            // Network failures are printed and reported with a generic toast; no retry is made
            // here or in the other error callbacks.
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExZuanBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Not-started notice sized to 80% of the display width with a minimum height of 23% of the
     * display height; the button or a tap outside closes it.
     */
    private void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_ex_not_begin_notice,null);
        RelativeLayout rootLayout = (RelativeLayout) v.findViewById(R.id.rl_root);
        rootLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        Button btn = (Button)v.findViewById(R.id.right_btn);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Size and content are applied to the dialog's window after show(), and setContentView on
        // the window replaces whatever the builder would have shown.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();
        rootLayout.setMinimumHeight((int) (d.getHeight() * 0.23));
        params.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(v);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private ImageView build_dialog_lookwec;
    private ImageView build_dialog_share;
    private TextView text_dialog_content;

    /**
     * Invite-progress dialog where type is the number of friends already invited. The text states
     * the rule's required count and the shortfall: with invite_count 5 and type 2 it asks for 3
     * more. It needs rule to be non-null.
     */
    private void dialog(Context context, int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.build_dialog,null);
        LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.linear_build_dialog);
        linearLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        build_dialog_lookwec = (ImageView)v.findViewById(R.id.build_dialog_lookwec);
        build_dialog_share = (ImageView)v.findViewById(R.id.build_dialog_share);
        text_dialog_content = (TextView)v.findViewById(R.id.text_dialog_content);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();
        linearLayout.setMinimumHeight((int) (d.getHeight() * 0.3));
        params.width = (int) (d.getWidth() * 0.9);

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(v);

        text_dialog_content.setText("居民您好！您已经完成邀请"+type+"位好友来星球学习幸福，根据本商品需要邀请"+rule.getInvite_count()+"位好友的规则,您需要再邀请"
                +(rule.getInvite_count() - type) + "位好友便可参加本次领取，幸福星球感谢您把幸福传递给更多好友！\n");

        // Only the share button is shown; the follow button is hidden, although its listener below
        // would open AttentionWecActivity for a result with jumpState 1.
        build_dialog_share.setVisibility(View.VISIBLE);
        build_dialog_lookwec.setVisibility(View.GONE);

        build_dialog_lookwec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(ExZuanBuyDetailActivity.this,AttentionWecActivity.class);
                intent.putExtra("jumpState",1);
                startActivityForResult(intent,0);
            }
        });
        build_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                share();
            }
        });
    }



    /**
     * Builds the bottom buy sheet at full display width with a minimum height of 25% of the
     * display height, plus the slide animation style. It reads goodsDetail without a check; that
     * holds because getStateData needs rule, and rule is only requested after the detail loaded.
     */
    private void zuanbuy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_ex_goods_buy,null);
        LinearLayout linearLayout = (LinearLayout)v.findViewById(R.id.ll_buy);

        GridView size_gridview = v.findViewById(R.id.size_gridview);
        // A new adapter is created each time the sheet opens but shares the sizes list, so later
        // updates to sizes followed by notifyDataSetChanged reach it.
        sizeAdapter = new SelectSizeGridViews(this,sizes);
        sizeAdapter.setOnItemClickListener(this);
        size_gridview.setAdapter(sizeAdapter);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();
        linearLayout.setMinimumHeight((int) (d.getHeight() * 0.25));
        params.width = d.getWidth() * 1;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(v);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // 允许弹窗内的输入框弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView btn_buy = v.findViewById(R.id.tv_buy);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        ImageView iv_sub = v.findViewById(R.id.iv_sub);
        ImageView iv_add = v.findViewById(R.id.iv_add);
        // Stored as a field because parseCount and creatOrder read the count after this method
        // returns; it stays null until the sheet has been opened once.
        et_count = v.findViewById(R.id.et_count);
        ImageView iv_goods_image = v.findViewById(R.id.iv_goods_image);
        if (!TextUtils.isEmpty(goodsDetail.getIndex_img()))
            Glide.with(this).load("https://www.shop-portal.example/"+goodsDetail.getIndex_img()).into(iv_goods_image);
        tv_price_zuan_dialog = v.findViewById(R.id.tv_price_zuan);
        // Shows a single price when all specs cost the same, otherwise a range, for example
        // 9.9~19.9; the text stays empty if specs have not loaded.
        if (minPrice != null) {
            if (minPrice.equals(maxPrice))
                tv_price_zuan_dialog.setText(minPrice);
            else
                tv_price_zuan_dialog.setText(minPrice + "" + "~" + maxPrice);
        }

        tv_stoken = v.findViewById(R.id.tv_stoken);
        tv_size = v.findViewById(R.id.tv_size);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or non-numeric count parses as 0, so plus turns it into 1.
                int count = parseCount() + 1;
                et_count.setText("" + (count));
            }
        });
        iv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus never goes below 1: from 1 it would give 0 and is ignored, and from a
                // non-numeric count it would give -1 and is also ignored.
                int count = parseCount() - 1;
                if (count >= 1)
                    et_count.setText("" + (count));
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatOrder();
            }
        });


        // If the spec list is still empty when the sheet opens, it is requested again; its
        // callback fills the grid and labels once it answers.
        if (sizes == null || sizes.size() == 0)
            getSizeList();     //获得规格列表
        // When a spec is already selected, this replaces the range text set above with that spec's
        // own price, stock and name.
        setSizeInfo();

    }


    /**
     * Fills the image and titles from goodsDetail, then prepares the detail images for the web
     * view. Each path loses its first character and gets the host prefix, and the results are
     * joined with '@'. Two paths such as /a.jpg and /b.jpg become <host>a.jpg@<host>b.jpg. With no
     * detail images the web section is hidden.
     */
    private void setInfo() {
        if (goodsDetail != null) {
            if (!TextUtils.isEmpty(goodsDetail.getIndex_img()))
                Glide.with(this).load("https://www.shop-portal.example/" + goodsDetail.getIndex_img()).into(img_goods);

            tv_goods_title.setText(goodsDetail.getTitle());
            tv_goods_title2.setText(goodsDetail.getDetail());
            if (goodsDetail != null && goodsDetail.getDetail_img().size() > 0) {
                ll_webview.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < goodsDetail.getDetail_img().size(); i++) {
                    String str = goodsDetail.getDetail_img().get(i);


                    // Each path must have at least one character, since its first character is
                    // dropped before it is appended after the host.
                    sb.append("https://www.shop-portal.example/" + str.substring(1, str.length()) + "@");
                }
                strUrl = sb.toString();
                // Appending '@' after every entry leaves one trailing separator, and this removes
                // it.
                if (strUrl.endsWith("@")) {
                    strUrl = strUrl.substring(0, strUrl.length() - 1);
                }
                Log.i("liyb", "strUrl = " + strUrl);
                // Loads the bundled HTML page and not the images themselves; the image list
                // reaches the page later in onPageFinished.
                webView.loadUrl(url);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                // Gives the web view one screen-width-high slot per image, for example three
                // images on a 1080-pixel-wide screen make it 3240 pixels tall.
                params.height = getImageWidth() * goodsDetail.getDetail_img().size();
                params.width = getImageWidth();
                webView.setLayoutParams(params);

            } else {
                ll_webview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the rule line once both rule and detail exist. Isline "2" shows shipping (wfare "1"
     * means free) plus the per-person limit, "1" shows only the limit, and any other value leaves
     * just the label.
     */
    private void setInfo2() {
        if (rule != null && goodsDetail != null) {
            String txt = "规则：";
            if (goodsDetail.getIsline().equals("2")) {
                txt = "规则：" + (rule.getWfare().contentEquals("1")?"包邮":"不包邮") + "、每人限购" + rule.getLimit() + "份";
            } else if (goodsDetail.getIsline().equals("1")) {
                txt = "规则：每人限购" + rule.getLimit() + "份";
            }
            tv_rule.setText(txt);

        }
    }

    /**
     * On success stores the detail, renders it and only then requests the rule, which keeps
     * goodsDetail set whenever rule is set.
     */
    private void getGoodsDetail() {
        String url = NetName.goodsDetail;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);

        VolleyRequestUtil.RequestPosts(this, "https://shop-portal.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result, type);
                if (bean.getState().equals("1")) {

                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    TypeToken<EXGoodsDetail> bean1 = new TypeToken<EXGoodsDetail>() {
                    };
                    goodsDetail = gson.fromJson(data, bean1.getType());
                    setInfo();
                    getActivityrule();

                } else {
                    Toast.makeText(ExZuanBuyDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExZuanBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fetches the purchase rule for this goods id; the rule enables the buy flow and is used by
     * setInfo2 and creatOrder.
     */
    private void getActivityrule() {
        String url = NetName.activityrule;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);

        VolleyRequestUtil.RequestPosts(this, "https://shop-portal.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result, type);
                if (bean.getState().equals("1")) {

                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    TypeToken<ExGoodsZuanRule> bean1 = new TypeToken<ExGoodsZuanRule>() {
                    };
                    rule = gson.fromJson(data, bean1.getType());
                    setInfo2();

                } else {
                    Toast.makeText(ExZuanBuyDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExZuanBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the specs and refills sizes. An empty list only refreshes the grid and leaves
     * selection and prices unchanged. Otherwise the first spec is selected, the price labels are
     * refreshed, and the count-price range is computed.
     */
    private void getSizeList() {
        String url = NetName.speList;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);

        VolleyRequestUtil.RequestPosts(this, "https://shop-portal.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result, type);
                if (bean.getState().equals("1")) {

                    String data = gson.toJson((ArrayList) bean.getData());
                    TypeToken<List<GoodsSizeBean>> bean1 = new TypeToken<List<GoodsSizeBean>>() {
                    };
                    List<GoodsSizeBean> beans = gson.fromJson(data, bean1.getType());
                    // Cleared and refilled instead of replaced, because the spec grid adapter
                    // holds a reference to this same list.
                    sizes.clear();
                    sizes.addAll(beans);
                    if (beans.isEmpty()) {
                        if (sizeAdapter != null)
                            sizeAdapter.notifyDataSetChanged();
                        return;
                    }
                    // The first spec is preselected by default. An empty list returns above
                    // without a selection.
                    selectedSize = beans.get(0);
                    ExZuanBuyDetailActivity.this.selectedSize.setSelected(true);
                    setSizeInfo();
                    if (sizeAdapter != null)
                        sizeAdapter.notifyDataSetChanged();
                    // Min and max are compared as floats but stored as the original strings, so
                    // the label keeps the server's formatting. Prices 10, 8.5 and 12 give min 8.5
                    // and max 12, shown as 8.5~12. Every count_price must parse as a number.
                    minPrice = sizes.get(0).getCount_price();
                    maxPrice = sizes.get(0).getCount_price();
                    price = sizes.get(0).getPrice();
                    for (GoodsSizeBean sizeBean : sizes) {
                        if (Float.parseFloat(sizeBean.getCount_price()) > Float.parseFloat(maxPrice))
                            maxPrice = sizeBean.getCount_price();
                        if (Float.parseFloat(sizeBean.getCount_price()) < Float.parseFloat(minPrice))
                            minPrice = sizeBean.getCount_price();
                    }
                    if (minPrice.equals(maxPrice))
                        tv_price_zuan.setText(minPrice);
                    else
                        tv_price_zuan.setText(minPrice + "" + "~" + maxPrice);
                    tv_price.setText("¥"+price);

                } else {
                    Toast.makeText(ExZuanBuyDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExZuanBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * A spec must be chosen and the count must parse to at least 1. A non-numeric count counts
     * as 0.
     */
    private void creatOrder() {
        if (selectedSize == null) {
            Toast.makeText(this, "请选择规格!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (parseCount() <= 0) {
            Toast.makeText(this, "商品数量异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies the rule's take, tz and ps onto goodsDetail, because the whole detail object is
        // handed to the payment screen below.
        goodsDetail.setTake(rule.getTake());
        goodsDetail.setTz(rule.getTz());
        goodsDetail.setPs(rule.getPs());

        String url = NetName.createOrder;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("shop_id", goodsDetail.getShop_id());
        map.put("spe_id",selectedSize.getSpe_id());
        // The raw text is sent as the count; the check above has already made sure it parses to at
        // least 1.
        map.put("count", et_count.getText().toString());
        map.put("uid", DataManager.getUserBean(this).getUid());
        map.put("buy_way", "2");

        VolleyRequestUtil.RequestPosts(this,"https://shop-portal.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result, type);
                if (bean.getState().equals("1")) {

                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    TypeToken<ExOrderBean> bean1 = new TypeToken<ExOrderBean>() {
                    };
                    ExOrderBean entity = gson.fromJson(data, bean1.getType());
                    Intent intent1 = new Intent();
                    // On success the payment screen receives the count, the goods, buy_way 3, the
                    // chosen spec and the server's order number; the buy sheet is then dismissed.
                    intent1.putExtra("count", Integer.parseInt(et_count.getText().toString()));
                    intent1.putExtra("goods", goodsDetail);
                    intent1.putExtra("buy_way", 3);
                    intent1.putExtra("size", selectedSize);
                    intent1.putExtra("orderNum", entity.getOrder_num());
                    intent1.setClass(ExZuanBuyDetailActivity.this, ExOrderPayActivity.class);
                    ExZuanBuyDetailActivity.this.startActivity(intent1);

                    dialog.dismiss();

                } else {
                    Toast.makeText(ExZuanBuyDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExZuanBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * The buy sheet's count field; parseCount and creatOrder read it, so both require the sheet to
     * have been opened.
     */
    EditText et_count;;

    /**
     * Returns the count field as an int, or 0 when the text is empty or not a number, for example
     * "" gives 0 and "3" gives 3; callers treat 0 as invalid.
     */
    private int parseCount() {
        try {
            return Integer.parseInt(et_count.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads comments, replaces the placeholders and keeps at most the first two, while the title
     * shows the total. With five comments the title reads 5 and two rows appear. A non-success
     * state hides the comment section.
     */
    private void getCommentList() {
        String url = NetName.goodsTalkList;
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);

        VolleyRequestUtil.RequestPosts(this, "https://shop-portal.example/index.php/api", url, url, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result, type);
                if (bean.getState().equals("1")) {

                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    TypeToken<ExCommentBean> bean1 = new TypeToken<ExCommentBean>() {
                    };
                    ExCommentBean entity = gson.fromJson(data, bean1.getType());

                    List beans = entity.getList();
                    commentList.clear();
                    // A missing list leaves the section with no rows and the title unchanged.
                    if (beans == null) {
                        commentAdapter2.notifyDataSetChanged();
                        return;
                    }
                    tv_comment_title.setText("商品评价（" + beans.size() + "条）");
                    if (beans.size() > 0)
                        ((List) commentList).add(beans.get(0));
                    if (beans.size() > 1)
                        ((List) commentList).add(beans.get(1));
                    commentAdapter2.notifyDataSetChanged();
                } else {
                    ll_comment.setVisibility(View.GONE);
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExZuanBuyDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Written by setInfo just before the page load starts and read by onPageFinished, so it is set
     * by the time the page calls back.
     */
    private String strUrl;

    /**
     * Bundled HTML page that lays out the detail images it receives through its onLoad function.
     */
    private String url = "file:///android_asset/listview.html";
    WebView webView;

    /**
     * Detaches and destroys the web view before the activity is torn down and clears the field so
     * nothing touches it afterwards.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Item taps from the adapter do nothing here; spec selection goes through onButtonClick.
     */
    @Override
    public void onItemClick(View view, int postion) {
    }


}

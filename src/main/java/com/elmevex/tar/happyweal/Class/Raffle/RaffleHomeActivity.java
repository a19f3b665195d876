/*
 * Shows a raffle screen with an auto-scrolling banner pager, a grid of raffle goods, the user's
 * own lottery entries and a scrolling marquee of lucky user names. Each section is filled by its
 * own POST request to the same API endpoint. Each success callback parses a CommonBean envelope,
 * checks its state string, re-parses the data into a typed list and refreshes the matching adapter
 * or view. The banner pager advances one page every 3000 ms through a Handler message that the
 * page listener keeps re-posting, and it maps large pager positions back to banners by modulo.
 * Clicks open goods detail, the invite screen, a web page, the rule dialog or the share dialog.
 */
package com.elmevex.tar.happyweal.Class.Raffle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.BookBannerBean;
import com.elmevex.tar.happyweal.Class.Bean.BookHomeBean;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.MyGoodsLotteryBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.HomeViewPagerAdapter;
import com.elmevex.tar.happyweal.Class.adapters.RaffleGoodsAdapter;
import com.elmevex.tar.happyweal.Class.adapters.RaffleMeAdapter;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.UPMarqueeView;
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
 * Acts as the click listener for its own buttons and banner images, and for item clicks from both
 * the goods grid adapter and the my-lottery list adapter.
 */
public class RaffleHomeActivity extends BaseActivity implements View.OnClickListener, RaffleGoodsAdapter.OnItemClickListener, RaffleMeAdapter.OnItemClickListener {
    /**
     * Set once the banner response parses; viewpageNet returns early while it is non-null, so the
     * banners are requested at most once per instance.
     */
    private BookHomeBean bookHomeBean;
    private ViewPager books_viewpage;
    private ImageView btn_raffle_rule;
    private HomeViewPagerAdapter viewadapter;
    /**
     * Banner image views, in the same order as bannerList; the pager adapter and the dot
     * indicators are both sized from this list.
     */
    private List<ImageView> mImageList = new ArrayList<ImageView>();
    private LinearLayout lineLayout_dot;
    /**
     * Dot indicator views, in the same order as mImageList, so onPageSelected can resize the dot
     * at the same index as the selected banner.
     */
    private List<View> mDots;
    /**
     * Message code for the auto-advance tick; it equals the literal 0 passed to
     * sendEmptyMessageDelayed, removeMessages and hasMessages below.
     */
    private final int HOME_AD_RESULT=0;//广告
    /**
     * Kept so a banner click can look up its link by the index stored in the image's tag.
     */
    private List<BookBannerBean> bannerList;

    /**
     * Each HOME_AD_RESULT message moves the pager forward by one item; the page listener then
     * schedules the next tick, so the loop runs only while the listener is installed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HOME_AD_RESULT) {
                books_viewpage.setCurrentItem(books_viewpage.getCurrentItem() +1);
            }
        }
    };

    private RaffleGoodsAdapter adapter;
    private GridView goods_gridview;
    private RaffleMeAdapter meAdapter;
    private ListView listView;

    /**
     * Backs the goods grid adapter; callbacks clear and refill this same instance so the adapter
     * keeps its reference.
     */
    private List<EXGoodsDetail> goodsList = new ArrayList<>();
    /**
     * Backs the my-lottery list adapter and is refilled in place, in the same way as goodsList.
     */
    private List<MyGoodsLotteryBean> myLotteryList = new ArrayList<>();

    private ScrollView scrollView;
    private LinearLayout ll_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_raffle_home);
        // The four requests start before initView, yet their callbacks use adapter, meAdapter,
        // books_viewpage, lineLayout_dot and upview1, which initView assigns. This order works
        // only while responses arrive after onCreate returns.
        viewpageNet();
        getShopGoods();
        initView();
        loadMyLottery();
        loadUserNet();

    }

    @Override
    protected void onDestroy() {
        // Drops pending auto-advance ticks so the Handler does not scroll the pager after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
        // The title's right-hand icon acts as the share button.
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        books_viewpage = (ViewPager) findViewById(R.id.books_viewpage);
        lineLayout_dot = (LinearLayout)findViewById(R.id.lineLayout_dot);

        goods_gridview = findViewById(R.id.goods_gridview);
        // Keeps the grid from taking focus, which stops the enclosing ScrollView from jumping to
        // it when the grid loads.
        goods_gridview.setFocusable(false);
        adapter = new RaffleGoodsAdapter(this, goodsList);
        adapter.setmOnItemClickListener(this);
        goods_gridview.setAdapter(adapter);



        listView = findViewById(R.id.order_recycler);
        meAdapter = new RaffleMeAdapter(this, myLotteryList);
        meAdapter.setmOnItemClickListener(this);
        listView.setAdapter(meAdapter);


        // radio_1 and radio_2 switch between the goods view and the my-lottery view.
        findViewById(R.id.radio_1).setOnClickListener(this);
        findViewById(R.id.radio_2).setOnClickListener(this);
        ll_list = findViewById(R.id.ll_list);
        scrollView = findViewById(R.id.scrollView);


        findViewById(R.id.btn_raffle_rule).setOnClickListener(this);

        // upview1 is filled later by initdata, once the lucky-user request succeeds.
        upview1 = (UPMarqueeView) findViewById(R.id.upview1);

    }

    /**
     * Hands a fixed share URL, a message text and a title to WechatShareManager, which shows its
     * own share dialog.
     */
    private void share() {
        WechatShareManager shareManager = WechatShareManager.getInstance(this);
        String url =  "http://www.planet-app.example/home/index/goodsShare?type=1";
        shareManager.dialog(this, url, "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！", "我正在幸福星球免费领取商品！");
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.btn_raffle_rule:
                // The rule text comes from the cached system parameters in DataManager, not from a
                // request made here.
                dialog(this, DataManager.getSystemBean(this).getSystem_para().getPromote_rule());
                break;

            case R.id.radio_1:
                // scrollView holds the goods section and ll_list the user's lottery list; each
                // radio shows one and hides the other.
                scrollView.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                break;

            case R.id.radio_2:
                scrollView.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
                break;
            default:
                // Only the banner ImageViews reach this branch, since they are the only other
                // views registered with this listener. Their indexTag holds banner index + 1000;
                // for example, tag 1002 selects bannerList.get(2).
                int location=Integer.parseInt(String.valueOf(v.getTag(R.id.indexTag)));
                if (location>=1000){
                    BookBannerBean bean=bannerList.get(location-1000);
                    // Banners with an empty link do nothing when clicked.
                    if(!TextUtils.isEmpty(bean.getLinkurl())){
                        intent.setClass(this, BookWebActivity.class);
                        intent.putExtra("url",bean.getLinkurl());
                        startActivityForResult(intent,0);
                    }
                }
                break;

        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes goodsList directly, because the grid adapter was built on this same
        // list.
        EXGoodsDetail goodsDetail = goodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(this,RaffleGoodsDetailActivity.class);
        intent.putExtra("goods_id",goodsDetail.getId());
        startActivity(intent);
    }

    @Override
    public void onMyLotteryItemClick(View view, int postion) {
        MyGoodsLotteryBean bean = myLotteryList.get(postion);
        // Only entries whose status equals 2 open the invite screen; taps on any other entry are
        // ignored.
        if(bean.getStatus() != 2){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this,RaffleInviteActivity.class);
        intent.putExtra("goods_id",bean.getGoods_id());
        startActivity(intent);
    }

    //更新商品列表
    private void getShopGoods() {
        HashMap<String, String> requestParams = new HashMap<>();
        VolleyRequestUtil.RequestPosts(this, "https://planet-app.example/index.php/api",
                NetName.shopaLotteryList, NetName.shopaLotteryList, requestParams,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        // The envelope is parsed first so its state and message can be checked
                        // before the payload is touched.
                        CommonBean dataBean = gson.fromJson(result,
                                new TypeToken<CommonBean>() {
                                }.getType());
                        // Goods load only when state is "1"; any other state shows the server
                        // message and leaves the current list unchanged.
                        if (!dataBean.getState().equals("1")) {
                            Toast.makeText(RaffleHomeActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getData comes back as a generic parsed ArrayList. Serializing it back to
                        // JSON and parsing with an explicit TypeToken turns it into typed
                        // EXGoodsDetail objects.
                        String value = gson.toJson((ArrayList<?>) dataBean.getData());
                        Type type = new TypeToken<List<EXGoodsDetail>>() {
                        }.getType();
                        goodsList.clear();
                        goodsList.addAll(gson.<List<EXGoodsDetail>>fromJson(value, type));
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleHomeActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private List<String> userList = new ArrayList<>();
    //获取幸运用户
    private void loadUserNet() {
        HashMap<String, String> requestParams = new HashMap<>();
        VolleyRequestUtil.RequestPosts(this, "https://planet-app.example/index.php/api",
                NetName.shopLuckyUserList, NetName.shopLuckyUserList, requestParams,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("liyb result =",result);
                        Gson gson = new Gson();
                        CommonBean dataBean = gson.fromJson(result,
                                new TypeToken<CommonBean>() {
                                }.getType());
                        // This request treats state "0" as success, unlike the other requests
                        // here, which require "1".
                        if (!dataBean.getState().equals("0")) {
                            Toast.makeText(RaffleHomeActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String value = gson.toJson((ArrayList<?>) dataBean.getData());
                        Type type1 = new TypeToken<List<String>>() {
                        }.getType();
                        Log.i("liyb type1 = ",type1.toString());
                        // Names are appended without clearing first, so each successful response
                        // adds to the list built so far.
                        userList.addAll(gson.<List<String>>fromJson(value, type1));
                        Log.i("liyb userList = ",userList.toString());
                        // The marquee is set up only when at least one name arrived.
                        if (userList != null && userList.size() > 0) {
                            initdata(userList);
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleHomeActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }




    //获取我的抽奖列表
    private void loadMyLottery() {
        HashMap<String, String> requestParams = new HashMap<>();
        // Sends the logged-in user's uid from DataManager, so the server returns only that user's
        // lottery entries.
        requestParams.put("uid", DataManager.getUserBean(getBaseContext()).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://planet-app.example/index.php/api",
                NetName.shopaMyLottery, NetName.shopaMyLottery, requestParams,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean dataBean = gson.fromJson(result,
                                new TypeToken<CommonBean>() {
                                }.getType());
                        // Only state "1" replaces the list; on any other state the server message
                        // is shown and the old entries stay.
                        if (!dataBean.getState().equals("1")) {
                            Toast.makeText(RaffleHomeActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String value = gson.toJson((ArrayList<?>) dataBean.getData());
                        Type type = new TypeToken<List<MyGoodsLotteryBean>>() {
                        }.getType();
                        myLotteryList.clear();
                        // Uses the same serialize-and-reparse step as getShopGoods to get typed
                        // MyGoodsLotteryBean objects.
                        myLotteryList.addAll(gson.<List<MyGoodsLotteryBean>>fromJson(value, type));
                        meAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleHomeActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //弹框 幸福星球
    private void dialog(Context context, String info) {
        // Builds a dialog that shows the raffle rule text in a custom layout.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_view = inflater.inflate(R.layout.dialog_raffle_rule, null);
        TextView tv_raffle_rule_desc =  dialog_view.findViewById(R.id.textinvite);
        RelativeLayout rl = dialog_view.findViewById(R.id.relativ_raffle_rule);


        rl.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        // The dialog is shown before its window is resized and given content; the window
        // attributes are changed only after show().
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        Display d = win.getWindowManager().getDefaultDisplay();
        // The dialog is sized from the display. For a 1080×1920 display, the content is at least
        // 1152 px tall (60%) and the window is 972 px wide (90%).
        rl.setMinimumHeight((int) (d.getHeight() * 0.6));
        params.width = (int) (d.getWidth() * 0.9);

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(dialog_view);
        // The text is set on the inflated view after it becomes the window content, so it appears
        // in the shown dialog.
        tv_raffle_rule_desc.setText(info);

    }

    //广告栏
    private void viewpageNet() {
        Log.i("bookbanner=","viewpageNet");
        if (bookHomeBean!=null){
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        // Requests the banner list for poster type 13.
        requestParams.put("typeid",String.valueOf(13));
        VolleyRequestUtil.RequestPosts(this, "https://planet-app.example/index.php/api",
                NetName.bannerPosterNet, "poster/posterList", requestParams,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean base = gson.fromJson(result, CommonBean.class);
                        Log.i("bookbanner=",result);
                        // The response is parsed twice: first as CommonBean to check state, then
                        // as BookHomeBean to get the typed banner list.
                        if (null != result && base.getState().equals("1")) {
                            bookHomeBean = gson.fromJson(result, BookHomeBean.class);
                            if ("1".equals(bookHomeBean.getState())) {
                                bannerList=bookHomeBean.getData();
                                // With no banners, neither the pager nor the dots are set up, and
                                // auto-advance never starts.
                                if (bannerList!=null&&bannerList.size()>0){
                                    viewpages(bannerList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleHomeActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    private void viewpages(List<BookBannerBean> bannerList) {
        // Builds one full-size ImageView per banner, loading its image from the site root plus the
        // banner's relative image path.
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(this);
            Glide.with(this).load("https://www.planet-app.example/"+bannerList.get(i).getImageurl()).into(imageView);
            // Offsets the index by 1000 so onClick can tell a banner tap apart and recover the
            // index by subtracting 1000.
            imageView.setTag(R.id.indexTag,i+1000);
            mImageList.add(imageView);
        }
        // Removes old dots before adding new ones, so the indicator count matches mImageList.
        lineLayout_dot.removeAllViews();
        if (mDots!=null&&mDots.size()>0){
            mDots.clear();
        }
        mDots = addDots(lineLayout_dot, fromResToDrawable(this, R.xml.shapeliae), mImageList.size());
        Log.i("mImageList",""+mImageList.size());
        initadapter();

    }
    /**
     * Binds the images to the pager. Auto-advance and dot updates are set up only when there are
     * two or more banners; a single banner stays still.
     */
    private void initadapter(){
        Log.i("mImageListinitadapter",""+mImageList.size());
        viewadapter=new HomeViewPagerAdapter(mImageList,books_viewpage);
        books_viewpage.setAdapter(viewadapter);
        if (mImageList.size()>1){
            books_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Any scroll movement, including the one caused by a tick, cancels the pending
                    // tick and posts a fresh one 3000 ms away, so the pager waits a full interval
                    // after each move.
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                    }
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mImageList.size(); i++) {
                        // The pager position can be far beyond the image count. Taking it modulo
                        // the size finds the real banner; for example, with 3 banners, position
                        // 30001 → index 1, so dot 1 grows to 15 px and the others shrink to 10 px.
                        if (i == position % mImageList.size()) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDots.get(i).getLayoutParams();
                            params.width =15;
                            params.height = 15;
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDots.get(i).getLayoutParams();
                            params.width = 10;
                            params.height = 10;

                        }
                    }
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // While the user drags, the pending tick is cancelled so the pager does not
                    // jump under the finger; the next scroll callback posts a new one.
                    if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                        if (handler.hasMessages(0)) {
                            handler.removeMessages(0);
                        }

                    }
                }


            });
            // Starts the first tick once the listener is in place.
            handler.sendEmptyMessageDelayed(0, 3000);
        }

        setFirstLocation();
    }

    /**
     * Starts at image count × 10000 so the user can swipe backwards for a long way. The start is
     * an exact multiple of the count, so it maps to the first banner; for example, 3 banners start
     * at 30000, and 30000 % 3 = 0.
     */
    private void setFirstLocation() {
        int currentPosition = mImageList.size() * 10000;
        books_viewpage.setCurrentItem(currentPosition);
    }

    public Drawable fromResToDrawable(Context context, int resId) {
       return context.getResources().getDrawable(resId);
    }
    /**
     * Adds one 10×10 px dot with 4 px side margins to the layout and returns a generated id so the
     * caller can look the view up again.
     */
    public int addDot(LinearLayout lineLayout, Drawable background) {
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width=10;
        params.height=10;
        params.setMargins(4, 0, 4, 0);
        view.setLayoutParams(params);
        view.setBackground(background);
        int id = View.generateViewId();
        view.setId(id);
        lineLayout.addView(view);
        return id;
    }

    public List<View> addDots(LinearLayout lineLayout, Drawable background, int size) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int id = addDot(lineLayout, background);
            // The lookup by generated id finds the dot just added, because lineLayout is part of
            // this activity's view tree.
            views.add(findViewById(id));
        }
        return views;
    }


    private UPMarqueeView upview1;
    private List<View> views = new ArrayList<>();
    /**
     * Fills the marquee with one row per lucky user name; tapping a row shows a toast with its
     * position.
     */
    private void initdata(List<String> userList) {

        // views is not cleared, so rows from every call keep accumulating in the marquee.
        setView(userList);
        upview1.setViews(views);
        //设置点击事件
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Toast.makeText(RaffleHomeActivity.this, "你点击了第几个items" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Inflates one item_luckuser_view per name and sets the name in its tv1 text view.
     */
    private void setView(List<String> userList) {
        for (int i = 0; i < userList.size(); i++) {
            //设置item布局
            @SuppressLint("InflateParams") LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_luckuser_view, null);
            TextView tv1 = (TextView) linearLayout.findViewById(R.id.tv1);
            View rl = linearLayout.findViewById(R.id.rl);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tv1.setText(userList.get(i));
            views.add(linearLayout);

        }
    }



}

/*
 * Shows the signed-in user's coupons as a paged, pull-to-refresh list of ten per page and opens
 * the books a coupon applies to. Nothing is requested in onCreate. onResume runs onRefresh, which
 * calls getCouponNet for page 1 after 1000 ms, so the list reloads each time the screen comes to
 * the front, including after returning from PreferentialBooksActivity. getCouponNet both reads and
 * moves offset: it records the requested page, and a full reply advances offset so the next
 * onLoadMore asks for the following page. allcouLists accumulates the pages and is the list that
 * the adapter and btnuse index into.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.CouponBean;
import com.elmevex.tar.happyweal.Class.Bean.MineCoupon;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.MineCouponAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineCouPonActivity extends BaseActivity implements PullToRefreshListeners, MineCouponAdapter.OnItemsClickListener {

    private TitleView coupon_title;
    private PullToRefreshRecyclerViews recyclerViews;
    private MineCouponAdapter coupadapter;
    private MineCoupon mineCoupon;
    /**
     * Entries of the last accepted page only.
     */
    private List<CouponBean> couLists;
    /**
     * Every accepted page in order; the adapter is built over this one list object, which is
     * cleared and refilled but never reassigned.
     */
    private List<CouponBean> allcouLists;
    private String uid = "";
    private int offset = 1;//请求页数
    /**
     * Set to 1 when a page comes back with fewer than 10 entries, after which onLoadMore returns
     * at once; these values are the reverse of the flag in MineCommentActivity.
     */
    private int offsetss = 0;//用来判断是否请求下页数据的标识 0表示有下一页，1表示没有下一页
    /**
     * Id of the coupon last chosen in btnuse, which is also sent to PreferentialBooksActivity.
     */
    private String couponid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cou_pon);
        uid = DataManager.getUserBean(this).getUid();
        initView();
    }

    private void initView() {
        coupon_title = (TitleView) findViewById(R.id.coupon_title);
        recyclerViews = (PullToRefreshRecyclerViews) findViewById(R.id.coupon_recycler);
        /*无数据空View*/
        View emptyView = View.inflate(this, R.layout.layout_empty_view,null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerViews.setEmptyView(emptyView);
        LinearLayoutManager manager  = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViews.setLayoutManager(manager);
        // The pull listener is set here, before any data arrives, while the adapter waits for the
        // first non-empty page.
        recyclerViews.setPullToRefreshListener(this);
        coupon_title.setHide(0, 1);
        coupon_title.setTitleText("我的优惠券");
        coupon_title.setImageR(R.mipmap.backb);
        coupon_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineCouPonActivity.this.finish();
            }
        });
        // Created here so the first reply can clear it and add to it.
        allcouLists = new ArrayList<>();
    }

    /**
     * Requests the given page and stores it in offset; the captured requestedPage lets the reply
     * check whether offset has moved since. For example, two load-more pulls both ask for page 2;
     * the first full reply raises offset to 3, so the second reply finds 2 ≠ 3 and is dropped
     * rather than appended twice. A refresh that sets offset back to 1 likewise drops a page-2
     * reply still in flight.
     */
    private void getCouponNet(int offset) {
        this.offset = offset;
        final int requestedPage = offset;
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("num", String.valueOf(10));
        map.put("offset", String.valueOf(this.offset));
        VolleyRequestUtil.RequestPosts(this,
                "https://books.example/index.php/api",
                NetName.myCouponNet,
                "Book/couponMy",
                map,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("minecoupon=", result);
                        // A reply for a page other than the one last requested is dropped.
                        if (requestedPage != MineCouPonActivity.this.offset) {
                            return;
                        }
                        if (result != null) {
                            Gson gson = new Gson();
                            mineCoupon = gson.fromJson(result,
                                    MineCoupon.class);
                            if ("1".equals(mineCoupon.getState())) {
                                if (couLists != null){
                                    couLists.clear();
                                }
                                // A page-1 reply replaces the accumulated list instead of adding
                                // to it, and the adapter is told at once.
                                if (MineCouPonActivity.this.offset == 1){
                                    allcouLists.clear();
                                    if (coupadapter != null) {
                                        coupadapter.notifyDataSetChanged();
                                    }
                                }
                                couLists = mineCoupon.getData();
                                if (couLists != null && couLists.size() > 0){
                                    // Worked case: page 1 returns 10, so offsetss becomes 0 and
                                    // offset becomes 2. Page 2 returns 3, so offsetss becomes 1,
                                    // offset stays 2, and further load-more pulls stop in
                                    // onLoadMore.
                                    if (couLists.size() < 10){
                                        offsetss = 1;
                                    }else {
                                        offsetss = 0;
                                        MineCouPonActivity.this.offset++;
                                    }
                                    allcouLists.addAll(couLists);
                                    // The adapter over the whole accumulated list is built once
                                    // and refreshed for later pages, appended pages included.
                                    showcard(allcouLists);
                                }
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        // offset needs no rollback here, because it only advances inside an
                        // accepted full reply; the next pull asks for the same page.
                        Toast.makeText(MineCouPonActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The first call attaches the adapter, the click listener and the last-refresh time display.
     * Since allcouLists is never reassigned, later calls only need to notify.
     */
    private void showcard(List<CouponBean> allcouLists) {
        if (coupadapter != null) {
            coupadapter.notifyDataSetChanged();
            return;
        }
        coupadapter = new MineCouponAdapter(this,allcouLists);
        coupadapter.setOnItemsClickListener(this);
        recyclerViews.setAdapter(coupadapter);
        recyclerViews.displayLastRefreshTime(true);
    }

    /**
     * Back finishes with RESULT_CANCELED and SHOW=2, while the title button finishes without a
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(MineCouPonActivity.this, BookActivity.class);
            home.putExtra("SHOW", 2);
            setResult(RESULT_CANCELED, home);
            finish();
        }
        return false;
    }

    /**
     * Resets paging at once, so replies for later pages still in flight fail the requestedPage
     * check. After 1000 ms it closes the header and asks for page 1.
     */
    @Override
    public void onRefresh() {
        offset = 1;
        offsetss = 0;
        recyclerViews.postDelayed(new Runnable() {

            @Override
            public void run() {
                recyclerViews.setRefreshComplete();//加载完成之后，回到原来的头部
                getCouponNet(MineCouPonActivity.this.offset);
            }
        }, 1000);
    }

    /**
     * Once the last page is known, this returns without a request; otherwise it asks for offset,
     * which the last full page has already advanced.
     */
    @Override
    public void onLoadMore() {
        if (offsetss == 1){
            return;
        }
        recyclerViews.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerViews.setLoadMoreComplete();
                getCouponNet(MineCouPonActivity.this.offset);
            }
        }, 10);
    }

    /**
     * position indexes allcouLists. The coupon's books value and id are passed as "bookids" and
     * "couponid", and the screen is started for a result with request code 0.
     */
    @Override
    public void btnuse(int position) {
        //跳转到书籍优惠页面，去使用优惠券
        String bookids = allcouLists.get(position).getBooks();
        couponid = allcouLists.get(position).getId();
        Intent intPre = new Intent(this,PreferentialBooksActivity.class);
        intPre.putExtra("bookids",bookids);
        intPre.putExtra("couponid",couponid);
        startActivityForResult(intPre,0);
    }

    /**
     * Runs the full refresh, so coming back to this screen reloads from page 1 after the 1000 ms
     * delay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }
}

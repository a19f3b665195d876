/*
 * Drives the lottery home screen: a banner pager fed by a poster request, a tab for the draw in
 * progress shown in a ListView, and a tab for the user's past entries in a pull-to-refresh list
 * with paging. Work is routed through one Handler keyed by message codes. The banner response
 * posts FRIST to fetch the current draw, that response posts SHIPEI to bind its adapter, and
 * HOME_AD_RESULT advances the banner every 3 seconds. The two radio buttons swap the visible
 * container and reload the matching data, while offset and isloadmore carry the paging state
 * shared by the first-page request, the load-more request and the refresh callbacks.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.GoingLottery;
import com.elmevex.tar.happyweal.Class.Bean.LoteryBanners;
import com.elmevex.tar.happyweal.Class.Bean.LotteryBanner;
import com.elmevex.tar.happyweal.Class.Bean.LotteryGoing;
import com.elmevex.tar.happyweal.Class.Bean.LotteryGoingdata;
import com.elmevex.tar.happyweal.Class.Bean.MineLotery;
import com.elmevex.tar.happyweal.Class.My.LoteryChoseNumberActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoingLotteryAdapter;
import com.elmevex.tar.happyweal.Class.adapters.HomeViewPagerAdapter;
import com.elmevex.tar.happyweal.Class.adapters.LotteryHomeAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 彩票首页
 */

public class LotteryHomeFragment extends Fragment implements View.OnClickListener, PullToRefreshListeners, GoingLotteryAdapter.OnItemBtnClickListener {
    /**
     * Root view inflated in onCreateView; initView and addDots both look views up in it, so it
     * must be set before either runs.
     */
    private View view;


    /**
     * Created while the fragment builds its view, so the codes below are handled on that thread's
     * looper and may touch views; each code is one step of the loading chain or of the banner
     * cycle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_AD_RESULT:
                    // Moves one page to the right; the page callbacks this triggers schedule the
                    // next tick 3 seconds later, which keeps the banner cycling while it has two
                    // or more images.
                    lottery_viewpage.setCurrentItem(lottery_viewpage.getCurrentItem() + 1);
                    break;
                case FRIST:
                    // Sent once banner data arrives, so the current draw is fetched again in
                    // addition to the fetch started from onResume.
                    lotteryGoinggetData();
                    break;
                case SHIPEI:
                    // Reads the first entry, so listgoing must still hold a row when this runs;
                    // lotteryGoinggetData adds its single entry just before sending this code.
                    Log.i("HANDER", listgoing.get(0).toString());
                    putGoingadapter();
                    break;
            }

        }
    };
    /**
     * Tab codes; isButton starts at GOING and nothing in this class assigns it again.
     */
    private static final int GOING = 1001;//正在开奖中
    private static final int PAST = 2002;//往期记录
    /**
     * 0 for the current-draw tab and 1 for past entries, set by onClick and passed straight to
     * hide.
     */
    private int isWhat = 0;
    private List<String> strimages = new ArrayList<>();
    private List<ImageView> mImageList = new ArrayList<>();
    private TextView text_ceshi;
    private ViewPager lottery_viewpage;
    private RadioButton rabtn_lotterying;
    private RadioButton rabtn_lotteryago;
    private PullToRefreshRecyclerViews recyclr_lottery;
    private GoingLotteryAdapter goingadapter;
    private LotteryHomeAdapter adapter;
    /**
     * Message code for the banner tick; it is removed and re-sent by the page listener in
     * initadapter.
     */
    private final int HOME_AD_RESULT = 0;
    private int[] imgIds = {R.drawable.bnimg, R.drawable.bnimg, R.drawable.bnimg};
    private HomeViewPagerAdapter viewadapter;
    private LinearLayout linear_two;
    private RelativeLayout linear_one;
    private String lotterynumber = "{\"success\":true,\"message\":\"请求成功\",\"itemLists\":[{\"dateNumber\":\"第18001期\",\"isWin\":1,\"myloNumber\":\"01,02,03,04,05,01,11\",\"winNumber\":\"01,02,03,04,08,01,11\",\"winTime\":\"2018-08-23开奖\"},{\"dateNumber\":\"第18001期\",\"isWin\":2,\"myloNumber\":\"01,02,03,04,35,01,12\",\"winNumber\":\"04,05,06,07,35,01,12\",\"winTime\":\"2018-08-23开奖\"},{\"dateNumber\":\"第18001期\",\"isWin\":2,\"myloNumber\":\"01,02,03,04,05,01,11\",\"winNumber\":\"03,06,07,09,33,09,11\",\"winTime\":\"2018-08-23开奖\"},{\"dateNumber\":\"第18001期\",\"isWin\":3,\"myloNumber\":\"01,02,03,04,05,01,11\",\"winNumber\":\"06,07,08,09,33,09,12\",\"winTime\":\"2018-08-23开奖\"},{\"dateNumber\":\"第18001期\",\"isWin\":3,\"myloNumber\":\"01,02,03,04,05,01,11\",\"winNumber\":\"06,07,08,09,33,09,12\",\"winTime\":\"2018-08-23开奖\"}]}";
    private LotteryBanner lotteryBanner;
    /**
     * Prefixed to each banner's getImageurl value to form the address Glide loads.
     */
    private String beimg = "https://www.happyweal.example/";
    private String[] strbanner;
    private List<LoteryBanners> databanner;
    private LinearLayout lineLayout_dot;
    /**
     * One dot per banner image, index-aligned with mImageList so onPageSelected can map a page to
     * its dot.
     */
    private List<View> mDots;
    private ListView listviewr_lottery;
    private LotteryGoing lotteryGoing;
    /**
     * Holds at most one entry, the current draw, because each successful fetch clears it before
     * adding a single item.
     */
    private List<LotteryGoingdata> listgoing;
    private LotteryGoingdata lotteryGoingdata;
    private int isButton = GOING;
    private boolean isGet = false;
    /**
     * Handler codes for the loading chain: FRIST starts the current-draw fetch, SHIPEI binds its
     * adapter.
     */
    private final int FRIST = 111;
    private final int SHIPEI = 112;
    private MineLotery mineLotery;
    /**
     * list holds the latest page returned by the server; listlog accumulates every page shown in
     * recyclr_lottery and is the list the adapter is built on.
     */
    private List<GoingLottery> list, listlog;

    /**
     * Set true by a non-empty page and false by an empty page or a failed state; onLoadMore
     * requests the next page only while it is true.
     */
    private boolean isloadmore = false;//recyclerview是否可以加载更多
    /**
     * Page number sent with the entry-list request, starting at 1; onLoadMore increments it before
     * loading and a failed load-more steps it back.
     */
    private int offset = 1;
    /**
     * User id read in onCreateView and sent with the current-draw and entry-list requests.
     */
    private String uid = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lottery_home, container, false);
        // Read before onResume runs, since the current-draw fetch started there sends it.
        uid = DataManager.getUserBean(getContext()).getUid();
        // Views must be bound before the banner request, whose callback fills lottery_viewpage and
        // lineLayout_dot.
        initView();
        getNannerData();
        View emptyView = View.inflate(getContext(), R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclr_lottery.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclr_lottery.setLayoutManager(manager);
        return view;
    }

    /**
     * Besides binding views, creates the three lists fresh so the clear calls elsewhere find
     * non-null lists.
     */
    private void initView() {
        lottery_viewpage = view.findViewById(R.id.lottery_viewpage);
        rabtn_lotterying = view.findViewById(R.id.rabtn_lotterying);
        rabtn_lotterying.setOnClickListener(this);
        rabtn_lotteryago = view.findViewById(R.id.rabtn_lotteryago);
        rabtn_lotteryago.setOnClickListener(this);
        linear_one = view.findViewById(R.id.linear_one);
        linear_two = view.findViewById(R.id.linear_two);
        lineLayout_dot = view.findViewById(R.id.lineLayout_dot);
        recyclr_lottery = view.findViewById(R.id.recyclr_lottery);
        text_ceshi = view.findViewById(R.id.text_ceshi);
        text_ceshi.setOnClickListener(this);
        listviewr_lottery = view.findViewById(R.id.listviewr_lottery);
        list = new ArrayList<>();
        listgoing = new ArrayList<>();
        listlog = new ArrayList<>();


    }


    /**
     * Rebuilds the banner from the server list: one FIT_XY ImageView per entry loaded through
     * Glide, then one dot per image, then a new pager adapter.
     */
    private void viewpages(List<LoteryBanners> list) {
        if (list != null && list.size() > 0) {
            Log.i("strings", "" + list.size());
            // Cleared only when new images arrive; for a null or empty list the previous images
            // stay and the dots and adapter are rebuilt around them.
            mImageList.clear();

            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getContext()).load(beimg + list.get(i).getImageurl()).into(imageView);

                mImageList.add(imageView);
            }

        }
        // Old dots are removed first so repeated banner loads do not stack dots; the count comes
        // from mImageList, so dot j always pairs with image j.
        lineLayout_dot.removeAllViews();
        if (mDots != null && mDots.size() > 0) {
            mDots.clear();

        }
        mDots = addDots(lineLayout_dot, fromResToDrawable(getActivity(), R.drawable.viewpage_line), mImageList.size());
        Log.i("mImageList", "" + mImageList.size());

        initadapter();
    }

    /**
     * Auto-advance and dot tracking are wired only for two or more images, so a single banner
     * stays still; the start position is set in every case.
     */
    private void initadapter() {
        Log.i("mImageListinitadapter", "" + mImageList.size());
        viewadapter = new HomeViewPagerAdapter(mImageList, lottery_viewpage);
        lottery_viewpage.setAdapter(viewadapter);
        if (mImageList.size() > 1) {
            lottery_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Any scroll, including the one a tick itself causes, pushes the next tick 3
                    // seconds out, so a manual swipe is not followed by an immediate jump.
                    if (handler.hasMessages(HOME_AD_RESULT)) { // 查看是否有HOME_AD_RESULT这个消息
                        handler.removeMessages(HOME_AD_RESULT); // 如果有移除这条消息
                    }
                    handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000); // 发送一个HOME_AD_RESULT这条消息

                }

                @Override
                public void onPageSelected(int i) {
                    for (int j = 0; j < mImageList.size(); j++) {
                        // Pages are virtual positions, so i % size gives the real image; with 3
                        // images, page 30001 maps to dot 1, which grows to 20x10 while dots 0 and
                        // 2 return to 16x7.
                        if (j == (i % mImageList.size())) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDots.get(j).getLayoutParams();
                            params.width = 20;
                            params.height = 10;

                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDots.get(j).getLayoutParams();
                            params.width = 16;
                            params.height = 7;

                        }
                    }
                    // Queues the next advance counted from the newly selected page.
                    handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // A drag cancels the pending advance; onPageScrolled re-arms it as the page
                    // moves.
                    if (ViewPager.SCROLL_STATE_DRAGGING == i) {
                        if (handler.hasMessages(HOME_AD_RESULT)) { // 查看是否有HOME_AD_RESULT这个消息
                            handler.removeMessages(HOME_AD_RESULT); // 如果有移除这条消息
                        }
                    }
                }
            });
            // First tick; every later one is queued by the page listener.
            handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
        }
        setFirstLocation();


    }

    private void setFirstLocation() {
        // 从图片数的整数倍处开始，可向两边循环滚动
        int startPosition = mImageList.size() * 10000;
        // With 3 images this starts at 30000, and 30000 % 3 = 0, so the first image and its dot
        // are current; with no images it stays at 0.
        lottery_viewpage.setCurrentItem(startPosition);
    }

    @Override
    public void onClick(View view) {

        // Clicks from text_ceshi, which is also registered, match no case and do nothing.
        switch (view.getId()) {
            case R.id.rabtn_lotterying:
                isWhat = 0;
                hide(isWhat);


                break;
            case R.id.rabtn_lotteryago:
                isWhat = 1;
                hide(isWhat);


                break;

        }
    }

    /**
     * Loads the first page of the user's entries and replaces listlog with it; isloadmore stays
     * false until a non-empty page arrives, so a load-more during the request shows the no-more
     * message.
     */
    private void recyclergetData() {

        isloadmore = false;
        offset = 1;

        String mMethodName = NetName.MyLotteryNet;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("send", String.valueOf(1));
        hashMap.put("offset", String.valueOf(offset));
        // Sends uid, send=1 and offset=1; the callbacks below run only once the server answers.
        VolleyRequestUtil.RequestPosts(getContext(), "https://happyweal.example/index.php/api", mMethodName, "Lottery/lotteryList", hashMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Dropped once the fragment has no host activity, since getContext and getString
                // would then fail.
                if (getActivity() == null) return;

                Log.i("lotteryLog", result);
                Gson gson = new Gson();
                mineLotery = gson.fromJson(result, MineLotery.class);
                if ("1".equals(mineLotery.getState())) {
                    if (listlog != null) {
                        // Cleared on each successful response so the first page replaces what was
                        // shown instead of extending it.
                        listlog.clear();
                    }
                    list = mineLotery.getData();
                    if (list != null && list.size() > 0) {
                        // Enables load-more only when the first page actually had rows.
                        isloadmore = true;
                        listlog.addAll(list);
                        putAdapter(listlog);

                    }


                } else {
                    ToastUtil.showS(getContext(), mineLotery.getMsg());

                }


            }

            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests banner posters with typeid=1; only a successful state with at least one poster
     * starts the current-draw fetch and builds the pager.
     */
    private void getNannerData() {
        String mMethodName = NetName.LotteryBannerNet;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("typeid", String.valueOf(1));
        VolleyRequestUtil.RequestPosts(getContext(), "https://happyweal.example/index.php/api", mMethodName, "poster/posterList", hashMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;

                Log.i("lotteryBanner", result);
                Gson gson = new Gson();
                lotteryBanner = gson.fromJson(result, LotteryBanner.class);
                if ("1".equals(lotteryBanner.getState())) {
                    databanner = lotteryBanner.getData();
                    if (databanner != null && databanner.size() > 0) {
                        // Queued rather than called, so the current-draw request starts after
                        // viewpages finishes in this callback.
                        Message message = new Message();
                        message.what = FRIST;
                        handler.sendMessage(message);
                        viewpages(databanner);
                    } else {
                        ToastUtil.showS(getContext(), "暂无图片");
                    }


                } else {
                    ToastUtil.showS(getContext(), lotteryBanner.getMsg());
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                isGet = false;
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the draw in progress for uid and stores it as the only entry of listgoing. It runs
     * from onResume, FRIST and hide(0), so it can fire several times, and each success rebuilds
     * the adapter through SHIPEI.
     */
    private void lotteryGoinggetData() {
        String mMethodName = NetName.LotteryGoingNet;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        VolleyRequestUtil.RequestPosts(getContext(), "https://happyweal.example/index.php/api", mMethodName, "lottery/lotterying", hashMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;

                Log.i("lotterygoingdata", result);
                Gson gson = new Gson();
                lotteryGoing = gson.fromJson(result, LotteryGoing.class);
                // State is compared as the string "1"; any other value is treated as a failure and
                // its message is shown.
                if ("1".equals(lotteryGoing.getState())) {
                    lotteryGoingdata = lotteryGoing.getData();
                    if (lotteryGoingdata != null) {
                        if (listgoing != null) {
                            listgoing.clear();
                        }

                        listgoing.add(lotteryGoingdata);
                        Log.i("listgoing", listgoing.get(0).toString());
                        if (listgoing.size() > 0) {
                            Message message = new Message();
                            message.what = SHIPEI;
                            handler.sendMessage(message);
                        } else {
                            ToastUtil.showS(getContext(), "暂无数据");
                        }

                    } else {
                        ToastUtil.showS(getContext(), "暂无数据");
                    }


                } else {
                    ToastUtil.showS(getContext(), lotteryGoing.getMsg());
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;

                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh adapter over listgoing on every call and routes row button taps back to
     * onItemClick.
     */
    private void putGoingadapter() {
        goingadapter = new GoingLotteryAdapter(getContext(), listgoing);
        goingadapter.setOnItemBtnClickListener(this);
        listviewr_lottery.setAdapter(goingadapter);

    }

    /**
     * Rebuilt over the full listlog after each non-empty page. The refresh listener is attached
     * only here, so pull-to-refresh and load-more callbacks start only after the first non-empty
     * page.
     */
    private void putAdapter(List<GoingLottery> list) {
        adapter = new LotteryHomeAdapter(getContext(), list);
        recyclr_lottery.setAdapter(adapter);
        recyclr_lottery.displayLastRefreshTime(true);
        recyclr_lottery.setPullToRefreshListener(this);

    }

    /**
     * 0 shows linear_one and reloads the current draw; 1 shows linear_two and reloads page 1 of
     * past entries; any other value changes nothing.
     */
    private void hide(int isW) {
        if (isW == 0) {
            linear_one.setVisibility(View.VISIBLE);
            linear_two.setVisibility(View.GONE);
            if (listgoing != null && listgoing.size() > 0) {

                listgoing.clear();
            }
            lotteryGoinggetData();

        } else if (isW == 1) {
            // Set here, but recyclergetData resets it to false until its page arrives.
            isloadmore = true;
            offset = 1;
            linear_one.setVisibility(View.GONE);
            linear_two.setVisibility(View.VISIBLE);
            if (list != null) {
                list.clear();
            }
            recyclergetData();

        }


    }

    /**
     * Resolves a drawable resource through the given context's resources.
     */
    public Drawable fromResToDrawable(Context context, int resid) {
        Drawable drawable = context.getResources().getDrawable(resid);
        return drawable;
    }

    /**
     * Adds one 16x7 pixel dot with 4-pixel side margins and a generated id, returned so addDots
     * can look the view up again.
     */
    public int addDot(LinearLayout ll, Drawable drawable) {
        View dot = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = 16;
        params.height = 7;
        params.setMargins(4, 0, 4, 0); // 点之间间隔
        dot.setLayoutParams(params);
        dot.setBackground(drawable);
        dot.setId(View.generateViewId());
        ll.addView(dot);
        return dot.getId();
    }

    /**
     * 添加小黑点到ll里，并返回这些点的View
     *
     * @param count    小黑点的个数
     */
    public List<View> addDots(LinearLayout ll, Drawable drawable, int count) {
        // Each dot is found by id in the fragment's root view, so ll must sit inside view; count 3
        // yields three dots in the order they were added.
        List<View> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int id = addDot(ll, drawable);
            ids.add(view.findViewById(id));
        }
        return ids;
    }

    @Override
    public void onRefresh() {
        // Resets paging, then after a 1-second delay closes the refresh indicator and reloads page
        // 1; the indicator closes before the request answers.
        offset = 1;
        isloadmore = true;
        recyclr_lottery.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclr_lottery.setRefreshComplete();
                recyclergetData();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // After a 1-second delay, asks for the next page only while isloadmore is true, so offset
        // 1 becomes 2 and page 2 is requested; otherwise it shows the no-more message and resets
        // paging to page 1.
        recyclr_lottery.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclr_lottery.setLoadMoreComplete();
                Log.i("moreoffset", "" + offset);
                if (isloadmore) {
                    offset++;

                    loalMoreData();


                } else if (!isloadmore) {
                    ToastUtil.showS(getContext(), "没有更多数据了");
                    isloadmore = false;
                    offset = 1;
                }
            }
        }, 1000);

    }

    /**
     * Requests page offset and appends it to listlog, so rows accumulate across pages; an empty
     * page or a failed state ends paging by clearing isloadmore and resetting offset to 1.
     */
    private void loalMoreData() {
        String mMethodName = NetName.MyLotteryNet;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("send", String.valueOf(1));
        hashMap.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(getContext(), "https://happyweal.example/index.php/api", mMethodName, "lottery/lotteryList", hashMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;

                Log.i("lotteryLog", result);
                Gson gson = new Gson();
                mineLotery = gson.fromJson(result, MineLotery.class);
                if ("1".equals(mineLotery.getState())) {
                    // list holds only the previous page; listlog has its own references to those
                    // rows, so clearing list does not remove rows already shown.
                    if (list != null) {
                        list.clear();
                    }
                    list = mineLotery.getData();
                    if (list != null && list.size() > 0) {
                        isloadmore = true;

                        listlog.addAll(list);
                        putAdapter(listlog);

                    } else {
                        ToastUtil.showS(getContext(), "没有更多数据了");
                        isloadmore = false;
                        offset = 1;
                    }

                } else {
                    isloadmore = false;
                    offset = 1;
                    ToastUtil.showS(getContext(), mineLotery.getMsg());

                }


            }

            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                System.out.println(error.networkResponse);
                // Steps back so the next load-more asks for the same page again: a failed page 3
                // leaves offset at 2, and the next load-more requests page 3.
                offset--;
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 按钮跳转到选号界面
     */
    @Override
    public void onItemClick(int position) {
        // position is not read, so every row's button opens LoteryChoseNumberActivity with request
        // code 0.
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoteryChoseNumberActivity.class);
        startActivityForResult(intent, 0);

    }

    @Override
    public void onResume() {
        // Clears and refetches the current draw each time the fragment resumes, including on
        // return from LoteryChoseNumberActivity.
        super.onResume();
        Log.i("onResume", "执行了onResume");
        if (listgoing != null && listgoing.size() > 0) {
            listgoing.clear();
        }
        lotteryGoinggetData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner advance posts itself again on each page change, so it ends with the pager,
        // as do a load or a binding still queued for the gone views.
        handler.removeCallbacksAndMessages(null);
    }
}

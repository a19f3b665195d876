/*
 * Shows the signed-in user's lottery entries in a pull-to-refresh list that is paged by an offset.
 * getData always reloads page 1 and rebuilds the displayed list, and loadMoreData appends the next
 * page to that same list. onRefresh and onLoadMore hand work to these two methods after a
 * one-second delay. The fields offset, isloadmore, list and morelist carry paging state between
 * requests. Page 1 is fetched when the view is built and again on every onResume; two icons open
 * the rules and contact screens.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.GoingLottery;
import com.elmevex.tar.happyweal.Class.Bean.MineLotery;
import com.elmevex.tar.happyweal.Class.My.CallWeActivity;
import com.elmevex.tar.happyweal.Class.My.WinRulerActivity;
import com.elmevex.tar.happyweal.Class.adapters.LoteryMineFragAdapter;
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
 * 我的彩票
 */
public class LotteryMineFragment extends Fragment implements PullToRefreshListeners, View.OnClickListener {
    /**
     * Holds the inflated fragment layout; onCreateView returns it through this.view because a
     * local variable of the same name hides it there.
     */
    private View view;
    //彩票号码
    private String lotnumber = "";
    //彩票数据
    private String loterydata = "";
    private PullToRefreshRecyclerViews recycler_lotteryago;
    private LoteryMineFragAdapter adapter;
    /**
     * Holds only the items of the most recent response; it is replaced on every successful
     * request.
     */
    private List<GoingLottery> list;
    private MineLotery mineLotery;
    /**
     * Accumulates every page loaded so far and is the list handed to the adapter, so appending to
     * it and notifying the adapter grows the list on screen.
     */
    private List<GoingLottery> morelist;//加载更多的数据
    private String uid = "";
    private TextView null_data_texts;
    private ImageView img_winrul, img_callwe;
    //滑动加载更多
    private boolean isloadmore = true;
    /**
     * The page number sent to the server, starting at 1; onLoadMore raises it before each
     * loadMoreData call.
     */
    private int offset = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lottery_mine, container, false);
        lotnumber = getActivity().getIntent().getStringExtra("lotnumber");
        recycler_lotteryago = (PullToRefreshRecyclerViews) view.findViewById(R.id.recycler_lotteryago);
        // This local view is the placeholder the list shows when it has no rows, not the fragment
        // layout.
        View view = View.inflate(getContext(), R.layout.layout_empty_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recycler_lotteryago.setEmptyView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_lotteryago.setLayoutManager(layoutManager);
        initView();
        return this.view;
    }

    private void initView() {
        null_data_texts = (TextView) view.findViewById(R.id.null_data_texts);
        img_winrul = (ImageView) view.findViewById(R.id.img_winrul);
        img_winrul.setOnClickListener(this);
        img_callwe = (ImageView) view.findViewById(R.id.img_callwe);
        img_callwe.setOnClickListener(this);
        list = new ArrayList<>();
        morelist = new ArrayList<>();
        uid = DataManager.getUserBean(getContext()).getUid();
        Log.i("uid", uid);
        getData();//获取我的彩票
    }


    /**
     * 获取我的彩票数据
     */
    private void getData() {
        // A full reload resets paging, so after a refresh onLoadMore starts again from page 2 and
        // is allowed to fetch.
        isloadmore = true;
        offset = 1;
        String url = NetName.MyLotteryNet;
        HashMap<String, String> sMap = new HashMap<>();
        sMap.put("uid", uid);
        sMap.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(getContext(), "https://lottery.example/index.php/api", url, "Lottery/lotteryList", sMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            //成功
            @Override
            public void onMySuccess(String result) {
                // Returns once the fragment is detached, because the code below uses getContext()
                // and getString(), which need an attached fragment.
                if (getActivity() == null) return;
                Log.i("mylotteryNum", result);
                Gson gson = new Gson();
                mineLotery = gson.fromJson(result, MineLotery.class);
                // Only state "1" is treated as success; any other state shows the server's msg and
                // leaves the current rows unchanged.
                if ("1".equals(mineLotery.getState())) {
                    if (list != null) {
                        list.clear();
                    }
                    list = mineLotery.getData();
                    if (morelist != null) {//为了分页
                        morelist.clear();
                    }
                    // morelist is cleared first, so after a reload it holds page 1 only and no
                    // earlier pages.
                    morelist.addAll(list);
                    // The adapter and the pull-to-refresh listener are only set up once page 1 has
                    // items. With an empty first page, adapter stays null and no listener is
                    // registered; an adapter from an earlier load is told its rows are gone.
                    if (morelist != null && morelist.size() > 0) {
                        putAdapter(morelist);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil.showS(getContext(), mineLotery.getMsg());
                }
            }

            //error
            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //adapter
    private void putAdapter(List<GoingLottery> list) {
        // A new adapter is built over morelist on every successful reload that has items, and
        // loadMoreData later appends to that same list object.
        adapter = new LoteryMineFragAdapter(getContext(), list);
        recycler_lotteryago.setAdapter(adapter);
        recycler_lotteryago.displayLastRefreshTime(true);
        // Registering here means onRefresh and onLoadMore can only fire after a page 1 with items
        // has been shown.
        recycler_lotteryago.setPullToRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // These resets repeat the ones in getData, which runs after the delay.
        offset = 1;
        isloadmore = true;
        // Waits one second, ends the refresh animation, then starts the reload; the animation ends
        // before the network reply arrives.
        recycler_lotteryago.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_lotteryago.setRefreshComplete();
                getData();
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        String url = NetName.MyLotteryNet;
        HashMap<String, String> sMap = new HashMap<>();
        sMap.put("uid", uid);
        sMap.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(getContext(), "https://lottery.example/index.php/api", url, "Lottery/lotteryList", sMap, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            //成功
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;
                Log.i("mylotteryNum", result);
                Gson gson = new Gson();
                mineLotery = gson.fromJson(result, MineLotery.class);
                if ("1".equals(mineLotery.getState())) {
                    if (list != null) {
                        list.clear();
                    }
                    list = mineLotery.getData();
                    // A page with items keeps paging enabled and is appended; an empty or null
                    // page marks the end of the data.
                    if (list != null && list.size() > 0) {
                        isloadmore = true;
                        morelist.addAll(list);
                        if (morelist != null && morelist.size() > 0 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With isloadmore false, the next onLoadMore fetches nothing, shows the
                        // same message and resets offset to 1.
                        isloadmore = false;
                        ToastUtil.showS(getContext(), "没有更多数据了");
                    }

                } else {
                    ToastUtil.showS(getContext(), mineLotery.getMsg());
                }
            }

            //error
            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                System.out.println(error.networkResponse);
                // Rolls back the page that failed. For example, offset goes from 1 to 2 in
                // onLoadMore, the request fails and offset returns to 1, so the next pull asks for
                // page 2 again.
                offset--;
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // After one second the load-more animation is closed, and then either the next page is
        // requested or the end message is shown.
        recycler_lotteryago.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_lotteryago.setLoadMoreComplete();
                Log.i("moreoffset", offset + "");
                if (isloadmore) {
                    // Raising offset before the request means loadMoreData sends the new page
                    // number; page 1 was loaded by getData.
                    offset += 1;
                    loadMoreData();
                } else if (!isloadmore) {
                    ToastUtil.showS(getContext(), "没有更多数据了");
                    isloadmore = false;
                    offset = 1;
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // Both icons open an activity with request code 0; clicks on other views do nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_winrul:
                intent.setClass(getContext(), WinRulerActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_callwe:
                intent.setClass(getContext(), CallWeActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, such as on return from the rules or
        // contact screen, which clears any extra pages that were loaded.
        getData();
    }
}

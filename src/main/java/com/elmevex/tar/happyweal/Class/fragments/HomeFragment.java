/*
 * Runs the home screen: a header showing the user's count and power, up to ten tappable weal
 * bubbles placed at fixed points in the header's FrameLayout, and a ranking list of users. Every
 * request is a Volley POST whose JSON Gson reads into CommonBean; only state "1" payloads are
 * turned into concrete beans. A Handler polls unclaimed weals every 5 s into wealList, and addPop
 * turns the leading entries into PopViews tracked in showList. Tapping a bubble, or the one-second
 * auto-claim runnable, goes through addWeal, which posts the claim, updates the stored count,
 * drops the bubble from both lists and calls addPop again. onCreateView must build pointArray
 * before the lifecycle callbacks place bubbles, and an "exit" broadcast clears every bubble.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.HomeWealBean;
import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Bean.WealBean;
import com.elmevex.tar.happyweal.Class.Home.AdviceActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.My.PowerTaskActivity;
import com.elmevex.tar.happyweal.Class.My.SpeedActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.Loading_view;
import com.elmevex.tar.happyweal.Util.TitleView.MarqueeTextView;
import com.elmevex.tar.happyweal.Util.TitleView.PopView;
import com.elmevex.tar.happyweal.Util.TitleView.SetImageViewUtil;
import com.elmevex.tar.happyweal.Util.TitleView.SoundUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Holds all home-screen state in fields shared by lifecycle callbacks, network callbacks, the two
 * Handler runnables and the broadcast receiver, all of which run on the main thread.
 */
public class HomeFragment extends Fragment {
    /**
     * Every network callback that can follow a pull-to-refresh calls finishRefresh on this, on
     * success and on error.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Rebuilt on every onStart and onResume around the current ranking list; getTopData later
     * swaps in a new list through setList.
     */
    private HomeListAdapter adapter = null;
    /**
     * Inflated once and kept across start/resume cycles, so the ListView gets the header only
     * once. Its header_layout FrameLayout is the parent of every bubble view.
     */
    private View headerView = null;
    /**
     * Ranking sort key: 0 sorts by count and 1 by power. The topType label toggles it and then
     * reloads the ranking.
     */
    private int topFlag = 0;

    /**
     * Replaced wholesale by each successful getTopData. It is not edited in place, which is why
     * the adapter is given the new reference.
     */
    private List<UserBean> list = new ArrayList<>();
    /**
     * Unclaimed weals from the server, kept unique by opid when merging. Index i here decides
     * bubble position pointArray.get(i). removePop shrinks it and an "exit" broadcast empties it.
     */
    private List<WealBean> wealList = new ArrayList<>();

    /**
     * Bubbles currently placed for weals. addPop stops adding once this holds 10, which matches
     * the ten entries of pointArray.
     */
    private List<PopView> showList = new ArrayList<>();

    private IntentFilter intentFilter;
    private MyReceiver myReceiver;

    /**
     * Placeholder bubble shown at pointArray index 0 while wealList is empty. It is null whenever
     * no placeholder is attached.
     */
    private PopView detailPopView;
    /**
     * Ten header positions, filled once in onCreateView. Index 0 is shared by the placeholder and
     * the first weal.
     */
    private List<Point> pointArray = new ArrayList<>();
    /**
     * Gate for refilling bubbles. addWeal sets it on every claim, a full showList sets it, and an
     * empty wealList clears it. While set, addPop adds bubbles only once showList is back to size
     * 0.
     */
    private boolean isFull = false;
    private Loading_view loading;
    private MarqueeTextView marqueeTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false; the fragment manager attaches the returned
        // view to the container.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pullToRefreshLayout = view.findViewById(R.id.pullToRefreshLayout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The multiply runs before the division, keeping the 375 x 483 ratio. A width of 1080
        // gives 1080 * 483 / 375 = 1391.
        int headerHeight = width * 483 / 375;

        // Built here with a custom dialog style.
        loading = new Loading_view(getActivity(), R.style.CustomDialog);
        // Positions of the ten weal bubbles inside the header
        Point detailPoint = new Point(width / 2 - calculateDpToPx(35), calculateDpToPx(20) + headerHeight / 2);
        Point point2 = new Point(width / 2 - calculateDpToPx(35) - calculateDpToPx(75), calculateDpToPx(36) + headerHeight / 2 - calculateDpToPx(44));
        Point point3 = new Point(width / 2 - calculateDpToPx(35) + calculateDpToPx(75), calculateDpToPx(36) + headerHeight / 2 - calculateDpToPx(35));
        Point point4 = new Point(width / 2 - calculateDpToPx(35) - calculateDpToPx(70), calculateDpToPx(36) + headerHeight / 2  +  calculateDpToPx(50));
        Point point5 = new Point(width / 2 - calculateDpToPx(35) + calculateDpToPx(60), calculateDpToPx(36) + headerHeight / 2 +  calculateDpToPx(60));
        Point point6 = new Point(width / 2 - calculateDpToPx(35) + calculateDpToPx(15), calculateDpToPx(36) + headerHeight / 2 -  calculateDpToPx(95));
        Point point7 = new Point(width / 2 - calculateDpToPx(35) + calculateDpToPx(140), calculateDpToPx(36) + headerHeight / 2 -  calculateDpToPx(80));
        Point point8 = new Point(width / 2 - calculateDpToPx(35) - calculateDpToPx(145), calculateDpToPx(36) + headerHeight / 2 +  calculateDpToPx(15));
        Point point9 = new Point(width / 2 - calculateDpToPx(35) - calculateDpToPx(135), calculateDpToPx(36) + headerHeight / 2 -  calculateDpToPx(96));
        Point point10 = new Point(width / 2 - calculateDpToPx(35) + calculateDpToPx(145), calculateDpToPx(36) + headerHeight / 2 +  calculateDpToPx(30));

        // Insertion order defines the index that addPop uses, so reordering these lines moves
        // where each weal appears. Point 0 (detailPoint) also hosts the placeholder.
        pointArray.add(detailPoint);
        pointArray.add(point2);
        pointArray.add(point3);
        pointArray.add(point4);
        pointArray.add(point5);
        pointArray.add(point6);
        pointArray.add(point7);
        pointArray.add(point8);
        pointArray.add(point9);
        pointArray.add(point10);
        // Registered on the host activity rather than the fragment. onDestroy unregisters the same
        // receiver instance.
        intentFilter = new IntentFilter();
        intentFilter.addAction("exit");
        myReceiver = new MyReceiver();
        getActivity().registerReceiver(myReceiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView; both use the activity as the
        // context.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("start");
        // Both requests are sent again from onResume, which follows onStart. Each return to the
        // foreground therefore issues them twice.
        getTopData();
        getPersonInfo();
        // The runnable reposts itself every 5 s. Any pending post is removed before posting, so
        // only one chain runs, and onStop removes it.
        mHandler.removeCallbacks(wealRunnable);
        mHandler.postDelayed(wealRunnable, 0);
        // Only for a stored user whose uid is exactly "4" does the one-second auto-claim loop
        // start. It calls addWeal for every weal in wealList on each tick.
        if(DataManager.getUserBean(getContext()) != null && DataManager.getUserBean(getContext()).uid.equals("4"))
        mHandler2.postDelayed(showRunnable, 0);
        adapter = new HomeListAdapter(getActivity(), list);
        // The ListView is looked up in the activity's view tree, not in this fragment's returned
        // view.
        final ListView listView = (ListView) getActivity().findViewById(R.id.list);
        // The header is inflated lazily here. wealRunnable was posted just above with delay 0, but
        // it runs only after onStart returns on the main looper, so headerView exists before
        // addPop uses it.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
            listView.addHeaderView(headerView);
        }
        UserBean userBean = DataManager.getUserBean(getActivity());
        // Both header copies (my_count/my_power and the _2 pair) show the same values, or "--"
        // when no user is stored.
        if (userBean != null) {
            ((TextView) getActivity().findViewById(R.id.my_count)).setText(userBean.getCount());
            ((TextView) getActivity().findViewById(R.id.my_power)).setText(Integer.toString(userBean.getPower()));
            ((TextView) getActivity().findViewById(R.id.my_count_2)).setText(userBean.getCount());
            ((TextView) getActivity().findViewById(R.id.my_power_2)).setText(Integer.toString(userBean.getPower()));
        } else {
            ((TextView) getActivity().findViewById(R.id.my_count)).setText("--");
            ((TextView) getActivity().findViewById(R.id.my_power)).setText("--");
            ((TextView) getActivity().findViewById(R.id.my_count_2)).setText("--");
            ((TextView) getActivity().findViewById(R.id.my_power_2)).setText("--");
        }
        // Every navigation here uses startActivityForResult with request code 0. These listeners
        // are set again in onResume, and the onResume versions replace them.
        headerView.findViewById(R.id.miji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SpeedActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // Actions that need an account send a visitor without a stored user to LoginActivity
        // instead.
        headerView.findViewById(R.id.getPower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), PowerTaskActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        headerView.findViewById(R.id.getPower2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), PowerTaskActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        headerView.findViewById(R.id.jingpai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), ExchangeHomeActivity.class);
                    intent.putExtra("title","幸福钻活动");
                    startActivityForResult(intent, 0);
                }
            }
        });
        headerView.findViewById(R.id.news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), AdviceActivity.class);
                    intent.putExtra("title","星球资讯");
                    startActivityForResult(intent, 0);
                }
            }
        });
        // Only onStart binds this listener; onResume leaves it in place.
        headerView.findViewById(R.id.activity_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
        // The label is updated before getTopData re-sorts, so the ranking catches up only after
        // the request returns.
        final TextView topTypeTv = headerView.findViewById(R.id.topType);
        topTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topFlag == 0) {
                    topFlag = 1;
                    topTypeTv.setText("按幸福钻排行");
                } else {
                    topFlag = 0;
                    topTypeTv.setText("按幸福力排行");
                }
                getTopData();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both polling chains so no request or bubble update runs while the fragment is
        // stopped. onStart and onResume restart the weal poll.
        mHandler.removeCallbacks(wealRunnable);
        mHandler2.removeCallbacks(showRunnable);
    }

    /**
     * Shows the event dialog with its text taken from the stored SystemBean (system_para.doing).
     * This requires getSystemPara to have stored a SystemBean first; onResume triggers that
     * request.
     */
    private void dialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.dialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.build_dialog, null);
        LinearLayout linear = dialogView.findViewById(R.id.linear_build_dialog);
        linear.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        final ImageView look = dialogView.findViewById(R.id.build_dialog_lookwec);
        look.setImageDrawable(getResources().getDrawable(R.mipmap.ic_ex_know));
        TextView text = dialogView.findViewById(R.id.text_dialog_content);
        final Dialog cu = alertDialog.create();
        cu.setCanceledOnTouchOutside(true);
        // Attributes and content are changed through the dialog's window after show(). The width
        // and content view below are therefore applied to the window that is already shown.
        cu.show();
        Window dialogWindow = cu.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        Display d0 = dialogWindow.getWindowManager().getDefaultDisplay();
        // Sizes come from the display: on a 1080 x 1920 display the width is 1080 * 0.8 = 864 px
        // and the minimum height is 1920 * 0.3 = 576 px.
        linear.setMinimumHeight((int) (d0.getHeight() * 0.3));
        params.width = (int) (d0.getWidth() * 0.8);
        cu.getWindow().setAttributes(params);
        cu.getWindow().setContentView(dialogView);
        SystemBean systemBean = DataManager.getSystemBean(getContext());
        text.setText(systemBean.system_para.doing);
        // The image in the layout acts as the close button; tapping outside also cancels, as set
        // above.
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cu.dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load-more is turned off; loadMore only ends the indicator in case it is ever triggered.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh reloads only the ranking. Person info and weals refresh through
                // the lifecycle and the 5 s poll.
                getTopData();
            }

            @Override
            public void loadMore() {
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Created when the fragment object is constructed, so it posts to the looper of the
     * constructing thread.
     */
    Handler mHandler = new Handler();
    /**
     * getWealData returns early when no user is stored, but the runnable still reposts itself.
     * Polling therefore continues and picks up a later login.
     */
    Runnable wealRunnable = new Runnable() {
        @Override
        public void run() {
            getWealData();
            // Reposting from inside run makes a repeating 5000 ms chain. onStop and the
            // removeCallbacks calls before each post are what end or dedupe it.
            mHandler.postDelayed(this, 5000);
        }
    };
    /**
     * A separate Handler for the auto-claim chain, so onStop can cancel it on its own.
     */
    Handler mHandler2 = new Handler();
    /**
     * Every second, each weal currently in wealList gets a claim request with no view attached.
     * Success removes nothing from the lists, because removePop runs only when a view is passed.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < wealList.size(); i++) {
                WealBean wealBean = wealList.get(i);
                addWeal(wealBean, null);
            }
            mHandler2.postDelayed(this, 1000);
        }
    };

    /**
     * Builds the placeholder bubble at point 0, sized 70 x 90 dp. The top-left margins place it
     * inside the FrameLayout, and the coordinates are also stored on the view's x/y fields.
     */
    private void addDetailPop() {
        detailPopView = new PopView(getActivity(), null);
        detailPopView.setName("幸福");
        detailPopView.setCount("幸福积累中...");
        detailPopView.animate();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = calculateDpToPx(70);
        layoutParams.height = calculateDpToPx(90);
        int x = pointArray.get(0).x;
        int y = pointArray.get(0).y;
        layoutParams.setMargins(x, y, 0, 0);
        detailPopView.setLayoutParams(layoutParams);
        detailPopView.x = x;
        detailPopView.y = y;
        FrameLayout headerLayout = headerView.findViewById(R.id.header_layout);
        headerLayout.addView(detailPopView);

        detailPopView.addShowAn(getActivity());
    }


    /**
     * Called on every addPop while wealList has entries, whether or not a placeholder is attached.
     */
    private void removeDetailPop() {
        FrameLayout headerLayout = headerView.findViewById(R.id.header_layout);
        headerLayout.removeView(detailPopView);
        detailPopView = null;
    }

    /**
     * Converts dp to px, rounding to the nearest pixel: 70 dp at density 1.5 gives 105 + 0.5 =
     * 105.5, truncated to 105; 35 dp at density 2.75 gives 96.25 + 0.5 = 96.75, truncated to 96.
     */
    private int calculateDpToPx(int dp) {
        int pxSize;
        float density = getResources().getDisplayMetrics().density;
        pxSize = (int) (dp * density + 0.5f);
        return pxSize;
    }

    /**
     * Syncs the header with wealList. An empty list shows the placeholder and clears isFull.
     * Otherwise the placeholder goes and up to ten unshown weals become bubbles.
     */
    private void addPop() {
        if (wealList.size() == 0) {
            if (detailPopView == null) {
                addDetailPop();
            }
            isFull = false;
        } else {
            removeDetailPop();
        }

        // A full header marks isFull so that later calls wait for the whole set to be cleared
        // before refilling.
        if (showList.size() >= 10) {
            isFull = true;
            return;
        }

        // showList.size() is below 10 here, so % 10 != 0 means "not empty". With isFull set, new
        // bubbles are added only once every bubble is gone: 3 left returns, 0 left continues.
        if (isFull) {
            if (showList.size() % 10 != 0) {
                return;
            }
        }
        // Used without a null check. The loop below runs only when wealList has entries, and
        // getWealData adds entries only while a user is stored.
        UserBean userBean = DataManager.getUserBean(getActivity());
        for (int i = 0; i < wealList.size(); i++) {
            // Only the first ten weals can get bubbles, one per entry in pointArray.
            if (i >= 10) break;
            WealBean wealBean = wealList.get(i);
            // Stops at the first weal whose uid differs from the current user's. Only a leading
            // run of the user's own weals is shown.
            if (!wealBean.getUid().equals(userBean.getUid())) {
                break;
            }
            // isShow is set once and never cleared here. A weal that already had a bubble is not
            // placed again while it stays in wealList.
            if (wealBean.isShow) {
                continue;
            }
            wealBean.isShow = true;
            final PopView popView = new PopView(getActivity(), null);
            FrameLayout headerLayout = headerView.findViewById(R.id.header_layout);
            headerLayout.addView(popView);
            popView.setWealBean(wealBean);
            popView.setName(wealBean.getName());
            popView.setCount(wealBean.getCount());
            // Position follows the weal's index in wealList, so the weal at index 3 goes to
            // pointArray.get(3) whatever else is shown.
            setPosition(popView, pointArray.get(i));
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view is passed so addWeal can hide it while the claim is pending
                    // and remove it from the lists on success.
                    addWeal(((PopView) view).getWealBean(), ((PopView) view));
                }
            });
            showList.add(popView);
            popView.addShowAn(getActivity());
        }
    }

    /**
     * Same 70 x 90 dp size and margin placement as the placeholder, with the point copied onto the
     * view's x/y fields.
     */
    private void setPosition(PopView popView, Point point) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = calculateDpToPx(70);
        layoutParams.height = calculateDpToPx(90);
        int x = point.x;
        int y = point.y;
        layoutParams.setMargins(x, y, 0, 0);
        popView.setLayoutParams(layoutParams);
        popView.x = x;
        popView.y = y;
    }

    /**
     * Refreshes the stored user from the server and updates both count/power rows. It does nothing
     * without a stored user, and the refresh indicator is ended on success and error.
     */
    private void getPersonInfo() {
        final UserBean userBean = DataManager.getUserBean(getActivity());
        if (userBean == null) return;
        Log.i("uid--->", userBean.getUid());
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_person_info", "get_person_info", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                pullToRefreshLayout.finishRefresh();
                Gson gson = new Gson();
                Type t = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, t);
                if (commonBean.getState().equals("1")) {
                    Type type = new TypeToken<UserBean>() {
                    }.getType();
                    // commonBean.getData() comes back from Gson as a LinkedTreeMap. Serializing it
                    // back to JSON and parsing with the UserBean type token yields the typed bean.
                    UserBean userBean = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()), type);
                    DataManager.setUserBean(getActivity(), userBean);
                    ((TextView) getActivity().findViewById(R.id.my_count)).setText(userBean.getCount());
                    ((TextView) getActivity().findViewById(R.id.my_power)).setText(Integer.toString(userBean.getPower()));
                    ((TextView) getActivity().findViewById(R.id.my_count_2)).setText(userBean.getCount());
                    ((TextView) getActivity().findViewById(R.id.my_power_2)).setText(Integer.toString(userBean.getPower()));
                } else {
                    // When the state is not "1", the server's msg is shown and the stored user is
                    // left unchanged.
                    Toast.makeText(getActivity(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Fetches the weals not yet collected for the stored user, merges them into wealList and then
     * refreshes the bubbles.
     */
    private void getWealData() {
        HashMap<String, String> map = new HashMap<>();
        final UserBean userBean = DataManager.getUserBean(getActivity());
        if (userBean == null)
            return;
        map.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(getActivity(), "/app/select_not_get_weal", "select_not_get_weal", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type t = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, t);
                if (commonBean.getState().equals("1")) {
                    Type type = new TypeToken<HomeWealBean>() {
                    }.getType();
                    HomeWealBean data = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()), type);
                    // First load copies every weal in server order. Each gets a name from
                    // data.getNames() by cycling: with 3 names, weal index 4 gets names[4 % 3] =
                    // names[1]. An empty names list makes the modulo throw ArithmeticException.
                    if (wealList.size() == 0) {
                        for (int i = 0; i < data.getList().size(); i++) {
                            WealBean wb = data.getList().get(i);
                            wb.setName(data.getNames().get(i % data.getNames().size()).getName());
                            wealList.add(wb);
                        }
                    } else {
                        // Later polls append only weals whose opid is not already present, so
                        // existing entries keep their index and bubble position.
                        for (int i = 0; i < data.getList().size(); i++) {
                            WealBean wb = data.getList().get(i);
                            boolean flag = false;
                            for (int j = 0; j < wealList.size(); j++) {
                                if (wealList.get(j).opid.equals(wb.getOpid())) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                wealList.add(wb);
                                // The name index uses i from this response, not the weal's new
                                // position in wealList.
                                wb.setName(data.getNames().get(i % data.getNames().size()).getName());
                            }
                        }
                    }
                }
                // Runs on every successful response, including state other than "1", so the
                // placeholder and bubble state are re-checked each poll.
                addPop();
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Shows the user's 1-based rank by power in power_top. It first sorts list in place by power,
     * descending, with n full bubble passes. Example: powers [5, 9, 7] become [9, 7, 5], and a
     * user with power 7 shows "2". If the user's uid is not in the list, the text is left as it
     * was.
     */
    private void setTopNum() {
        UserBean userBean = DataManager.getUserBean(getActivity());
        TextView pTop = getActivity().findViewById(R.id.power_top);
        if (userBean == null) {
            pTop.setText("--");
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - 1; j++) {
                UserBean user1 = list.get(j);
                UserBean user2 = list.get(j + 1);
                if (user1.getPower() < user2.getPower()) {
                    list.set(j, user2);
                    list.set(j + 1, user1);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid().equals(userBean.getUid())) {
                pTop.setText(String.format("%d", i + 1));
            }
        }
    }

    /**
     * Loads the ranking without parameters. The rank text is computed by power before this method
     * re-sorts by the chosen key, so power_top always reflects power order.
     */
    private void getTopData() {
        HashMap<String, String> map = new HashMap<>();
        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_top", "get_top", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                pullToRefreshLayout.finishRefresh();
                Gson gson = new Gson();
                Type t = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, t);
                if (commonBean.getState().equals("1")) {
                    Type type = new TypeToken<List<UserBean>>() {
                    }.getType();
                    // The cast is unchecked. Serializing getData() back to JSON and parsing with a
                    // List<UserBean> token produces real UserBean items.
                    String js = gson.toJson((ArrayList<UserBean>) commonBean.getData());
                    list = gson.fromJson(js, type);
                    setTopNum();
                    // n passes of adjacent swaps give a full descending sort.
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.size() - 1; j++) {
                            UserBean user1 = list.get(j);
                            UserBean user2 = list.get(j + 1);
                            // topFlag 0 sorts by count, parsed as a double, and 1 sorts by power,
                            // both descending. Swaps happen only on strict less-than, so ties keep
                            // the server order.
                            if (topFlag == 0) {
                                double count1 = Double.parseDouble(user1.getCount());
                                double count2 = Double.parseDouble(user2.getCount());
                                if (count1 < count2) {
                                    list.set(j, user2);
                                    list.set(j + 1, user1);
                                }
                            } else {
                                if (user1.getPower() < user2.getPower()) {
                                    list.set(j, user2);
                                    list.set(j + 1, user1);
                                }
                            }
                        }
                    }
                    // The adapter keeps its own list reference. Passing the new list before
                    // notifyDataSetChanged is what makes the rows change.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Drops the first entry with the bubble's opid from wealList and from showList. Only list
     * entries go; the view stays in header_layout, and addWeal has already made it invisible.
     */
    private void removePop(PopView popView) {
        for (int i = 0; i < wealList.size(); i++) {
            WealBean wealBean = wealList.get(i);
            if (popView.getWealBean().getOpid().equals(wealBean.getOpid())) {
                wealList.remove(i);
                break;
            }
        }
        for (int i = 0; i < showList.size(); i++) {
            PopView pv = showList.get(i);
            WealBean wealBean = pv.getWealBean();
            if (popView.getWealBean().getOpid().equals(wealBean.getOpid())) {
                showList.remove(i);
                break;
            }
        }
    }

    private void PlaySound() {
        SoundUtils.playSound(getActivity(), R.raw.po);
    }

    /**
     * Claims one weal. isFull is set first, so the addPop that follows adds no new bubbles until
     * showList is empty. The bubble is hidden while the request is pending and made visible again
     * on a refused claim or a network error.
     */
    private void addWeal(WealBean wealBean, PopView pview) {
        isFull = true;
        HashMap<String, String> map = new HashMap<>();
        UserBean userBean = DataManager.getUserBean(getActivity());
        if (userBean != null) {
            map.put("uid", userBean.getUid());
            map.put("opid", wealBean.getOpid());
            if (pview != null) {
                pview.setVisibility(View.INVISIBLE);
            }
            VolleyRequestUtil.RequestPost(getActivity(), "/app/add_weal", "add_weal", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Gson gson = new Gson();
                    Type t = new TypeToken<CommonBean>() {
                    }.getType();
                    CommonBean commonBean = gson.fromJson(result, t);
                    if (commonBean.getState().equals("1")) {
                        // Counts are strings parsed as doubles (as UserBean.getCount reads them)
                        // and written back with Double.toString. For example, "3" plus "2" gives
                        // "5.0", and "1.5" plus "2" gives "3.5". A non-numeric count throws
                        // NumberFormatException.
                        double c1 = Double.parseDouble(userBean.getCount());
                        double c2 = Double.parseDouble(wealBean.getCount());
                        // The new total is stored first, and both labels are then read back from
                        // DataManager.
                        String s = Double.toString(c1 + c2);
                        userBean.setCount(s);
                        DataManager.setUserBean(getActivity(), userBean);
                        TextView myCount = ((TextView) getActivity().findViewById(R.id.my_count));
                        TextView myCount2 = ((TextView) getActivity().findViewById(R.id.my_count_2));
                        myCount.setText(DataManager.getUserBean(getActivity()).getCount());
                        myCount2.setText(DataManager.getUserBean(getActivity()).getCount());
                        PlaySound();
                        // Views come only from bubble taps. Claims from the auto-claim loop pass
                        // null, so they leave wealList and showList untouched.
                        if (pview != null)
                            removePop(pview);
                        addPop();
                    } else {
                        Toast.makeText(getActivity(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (pview != null) {
                            pview.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onMyError(VolleyError error) {
                    if (pview != null) {
                        pview.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Without a stored user nothing is sent. The bubble animates, leaves both lists and
            // the sound plays. This path reads pview directly, so it expects a non-null view.
            pview.startAn(getActivity());
            removePop(pview);
            PlaySound();
        }
    }

    /**
     * Loads global settings and totals, stores the SystemBean for dialog() and toWeb, and fills
     * the totals, the banner image and the scrolling announcement. The uid is sent only when a
     * user is stored.
     */
    private void getSystemPara() {
        HashMap<String, String> map = new HashMap<>();
        UserBean userBean = DataManager.getUserBean(getActivity());
        if (userBean != null) {
            map.put("uid", userBean.getUid());
        }
        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_system_para", "get_system_para", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type t = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, t);
                if (commonBean.getState().equals("1")) {
                    Type type = new TypeToken<SystemBean>() {
                    }.getType();
                    SystemBean systemBean = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()), type);
                    DataManager.setSystemBean(getActivity(), systemBean);
                    ((TextView) getActivity().findViewById(R.id.all_count)).setText(systemBean.weal_info.getAll_count());
                    TextView allPower = getActivity().findViewById(R.id.all_power);
                    String power = systemBean.weal_info.getPower_count();
                    // Drops the last two characters of power_count: "12345" becomes "123". A value
                    // shorter than two characters makes substring throw.
                    power = power.substring(0, power.length() - 2);
                    allPower.setText(power);
                    ((TextView) getActivity().findViewById(R.id.yestoday_count)).setText(systemBean.weal_info.getYestoday_count());
                    ImageView banner = headerView.findViewById(R.id.getPower2);
                    // The banner image is loaded into getPower2 from the server path in
                    // system_para.home_banner.
                    SetImageViewUtil.setImageToImageView(getActivity(),true,banner,"https://weal-app.example/" + systemBean.getSystem_para().home_banner);
                    marqueeTextView = (MarqueeTextView) headerView.findViewById(R.id.tv_marquee_2);
                    marqueeTextView.setText(systemBean.getSystem_para().getAnnouncement());

                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * nextInt(max) gives 0..max-1, and the modulo folds it into max-min+1 slots offset by min.
     * With min 2 and max 5, a draw of 4 gives 4 % 4 + 2 = 2.
     */
    private int getRandow(int min, int max) {
        Random random = new Random();
        int num = random.nextInt(max) % (max - min + 1) + min;
        return num;
    }

    /**
     * Repeats the onStart setup and also loads system parameters. Because onResume follows
     * onStart, the listeners bound here are the ones in effect. getPower2 here opens toWeb rather
     * than PowerTaskActivity, and activity_ll keeps its onStart listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSystemPara();
        getTopData();
        getPersonInfo();
        // Removing first keeps a single 5 s chain, even though onStart has just posted one.
        mHandler.removeCallbacks(wealRunnable);
        mHandler.postDelayed(wealRunnable, 0);
        adapter = new HomeListAdapter(getActivity(), list);
        final ListView listView = (ListView) getActivity().findViewById(R.id.list);
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, null);
            listView.addHeaderView(headerView);
        }
        UserBean userBean = DataManager.getUserBean(getActivity());
        if (userBean != null) {
            ((TextView) getActivity().findViewById(R.id.my_count)).setText(userBean.getCount());
            ((TextView) getActivity().findViewById(R.id.my_power)).setText(Integer.toString(userBean.getPower()));
            ((TextView) getActivity().findViewById(R.id.my_count_2)).setText(userBean.getCount());
            ((TextView) getActivity().findViewById(R.id.my_power_2)).setText(Integer.toString(userBean.getPower()));
        } else {
            ((TextView) getActivity().findViewById(R.id.my_count)).setText("--");
            ((TextView) getActivity().findViewById(R.id.my_power)).setText("--");
            ((TextView) getActivity().findViewById(R.id.my_count_2)).setText("--");
            ((TextView) getActivity().findViewById(R.id.my_power_2)).setText("--");
        }
        headerView.findViewById(R.id.miji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SpeedActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        headerView.findViewById(R.id.getPower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), PowerTaskActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        headerView.findViewById(R.id.getPower2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    // With a user stored, the banner opens toWeb, which picks between the web page
                    // and the power task screen.
                    toWeb();
                }
            }
        });
        headerView.findViewById(R.id.jingpai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), ExchangeHomeActivity.class);
                    intent.putExtra("title","幸福钻活动");
                    startActivityForResult(intent, 0);
                }
            }
        });
        headerView.findViewById(R.id.news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataManager.getUserBean(getActivity()) == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), AdviceActivity.class);
                    intent.putExtra("title","星球资讯");
                    startActivityForResult(intent, 0);
                }
            }
        });
        final TextView topTypeTv = headerView.findViewById(R.id.topType);
        topTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topFlag == 0) {
                    topFlag = 1;
                    topTypeTv.setText("按幸福钻排行");
                } else {
                    topFlag = 0;
                    topTypeTv.setText("按幸福力排行");
                }
                getTopData();
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Opens the configured home page in BookWebActivity, or PowerTaskActivity when home_url is
     * null or empty. It reads the stored SystemBean, so getSystemPara must have succeeded earlier.
     */
    private void toWeb() {
        SystemBean systemBean = DataManager.getSystemBean(getContext());
        String url = systemBean.getSystem_para().home_url;
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getActivity(), PowerTaskActivity.class);
            startActivityForResult(intent, 0);
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(getContext(), BookWebActivity.class);
            mIntent.putExtra("url", url);
            startActivityForResult(mIntent, 0);
        }
    }

    /**
     * Keeps its own public list and overrides getCount and getItem, so setList can swap the rows
     * without going through ArrayAdapter's storage. Resource id 0 is never used because getView
     * inflates its own row.
     */
    private static class HomeListAdapter extends ArrayAdapter<UserBean> {
        public List<UserBean> list;

        public HomeListAdapter(Context context, List<UserBean> list) {
            super(context, 0, list);
            this.list = list;
        }

        public void setList(List<UserBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public UserBean getItem(int i) {
            return list.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            UserBean item = getItem(i);
            // A fresh row is inflated for every call and the recycled view argument is ignored.
            View view0 = LayoutInflater.from(getContext()).inflate(R.layout.item_home, null);
            TextView num = (TextView) view0.findViewById(R.id.num);
            TextView name = (TextView) view0.findViewById(R.id.name);
            TextView count = (TextView) view0.findViewById(R.id.count);
            TextView power = (TextView) view0.findViewById(R.id.power);
            ImageView top = (ImageView) view0.findViewById(R.id.top_iv);
            // Rows 0 to 2 show the top1/top2/top3 images in place of the number; every later row
            // hides the image and shows its number.
            switch (i) {
                case 0:
                    num.setVisibility(View.INVISIBLE);
                    top.setImageResource(R.drawable.icon_top1);
                    break;
                case 1:
                    num.setVisibility(View.INVISIBLE);
                    top.setImageResource(R.drawable.icon_top2);
                    break;
                case 2:
                    num.setVisibility(View.INVISIBLE);
                    top.setImageResource(R.drawable.icon_top3);
                    break;
                default:
                    top.setVisibility(View.INVISIBLE);
                    num.setVisibility(View.VISIBLE);
                    break;

            }
            num.setText(Integer.toString(i + 1));
            if (item.getNickname() == null || item.getNickname().length() == 0) {
                // Without a nickname the mobile is masked to its first 3 characters, "****" and
                // characters 7 to 10; "abcdefghijk" shows as "abc****hijk". A mobile shorter than
                // 11 characters makes substring throw.
                name.setText(item.getMobile().substring(0, 3) + "****" + item.getMobile().substring(7, 11));
            } else {
                name.setText(item.getNickname());
            }
            count.setText(item.getCount());
            power.setText(Integer.toString(item.getPower()));
            return view0;
        }
    }

    /**
     * Handles the "exit" action. It empties wealList, removes every PopView held in showList from
     * the header and clears showList. The following addPop then sees no weals and shows the
     * placeholder.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("exit")) {
                wealList.clear();
                FrameLayout headerLayout = headerView.findViewById(R.id.header_layout);
                for (int i = 0; i < showList.size(); i++) {
                    View view = showList.get(i);
                    // Compares the exact class, so only views whose runtime class is PopView
                    // itself are removed; subclasses would stay attached.
                    if (view.getClass() == PopView.class) {
                        headerLayout.removeView(view);
                    }
                }
                showList.clear();
                addPop();
            }
        }
    }
}

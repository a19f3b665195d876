/*
 * Lists the user's money records in a pull-to-refresh list, and picks one of two server queries
 * from the "type" extra of the launching intent. onCreate builds the title bar, adapter, layout
 * manager and empty view, then sends one request. That request's success callback decodes the
 * CommonBean envelope, refills the shared list field in place and notifies the adapter. The
 * refresh and load-more callbacks send no requests; they only end their indicators after a delay.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.FansMoneyBean;
import com.elmevex.tar.happyweal.Class.Bean.WithdrawHistoryBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.WithDrawAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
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

public class WithDrawHistoryActivity extends BaseActivity implements PullToRefreshListeners {
    /**
     * Passed to WithDrawAdapter in onCreate, and refilled in place by both request callbacks
     * before notifyDataSetChanged, so the field is never reassigned.
     */
    private List<WithdrawHistoryBean> list = new ArrayList<>();
    private PullToRefreshRecyclerViews recycler_lsit;
    private WithDrawAdapter adapter;
    private TitleView mTitleBar;
    /**
     * Read from the intent extra "type": 0 or a missing extra selects getMoneyHistory; any other
     * value, such as 1 or -1, selects getFansMoneyHistory.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("收支记录");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycler_lsit = (PullToRefreshRecyclerViews) findViewById(R.id.list);
        adapter = new WithDrawAdapter(this, list);
        recycler_lsit.setAdapter(adapter);
        recycler_lsit.setPullToRefreshListener(this);
        recycler_lsit.displayLastRefreshTime(true);
        // The anonymous manager lays rows out vertically, not reversed, and forces
        // canScrollVertically to return true.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recycler_lsit.setLayoutManager(layoutManager);

        // Inflated with no parent, so its layout params are set by hand to fill the list's area.
        View empty = View.inflate(this, R.layout.layout_empty_view2, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recycler_lsit.setEmptyView(empty);

        // The query is chosen only once, here; neither refresh nor load-more repeats it.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            getMoneyHistory();
        } else {
            getFansMoneyHistory();
        }
    }

    /**
     * Posts the uid to the fansMoneyhistory endpoint. On state "1" the data field must be a JSON
     * object, and its pay_list supplies the rows.
     */
    private void getFansMoneyHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        // The uid is read from DataManager's stored user bean, which is dereferenced directly, so
        // a stored user is needed before either request.
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.fansMoneyhistory, NetName.fansMoneyhistory, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // Gson decodes the untyped data field as a LinkedTreeMap. Writing it back to
                    // JSON and parsing it again with a TypeToken turns it into a FansMoneyBean.
                    // The cast needs the server to send an object here.
                    String json = gson.toJson((LinkedTreeMap) bean.getData());
                    FansMoneyBean fansMoneyBean = gson.fromJson(json, new TypeToken<FansMoneyBean>() {
                    }.getType());
                    // Clearing and then adding keeps the adapter's list reference. A state other
                    // than "1" leaves the earlier rows as they were and shows no message.
                    list.clear();
                    list.addAll(fansMoneyBean.getPay_list());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // Only the raw network response is printed and a generic network-error toast
                // shown; the list keeps its earlier contents, which are empty on first load.
                System.out.println(error.networkResponse);
                Toast.makeText(WithDrawHistoryActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getFansMoneyHistory but on the moneyhistory endpoint, and here the data field
     * is itself the array of rows.
     */
    private void getMoneyHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.moneyhistory, NetName.moneyhistory, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // Here data decodes as an ArrayList, so the server must send a JSON array; the
                    // round trip through JSON yields typed WithdrawHistoryBean items.
                    String json = gson.toJson((ArrayList) bean.getData());
                    List<WithdrawHistoryBean> historyBeens = gson.fromJson(json, new TypeToken<List<WithdrawHistoryBean>>() {
                    }.getType());
                    list.clear();
                    list.addAll(historyBeens);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(WithDrawHistoryActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pull-down refresh sends no new query. After 1000 ms it only clears the refresh indicator, so
     * the rows stay as loaded in onCreate.
     */
    @Override
    public void onRefresh() {
        recycler_lsit.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_lsit.setRefreshComplete();
            }
        }, 1000);
    }

    /**
     * There is no paging: each load-more waits 1000 ms, ends the indicator and tells the user
     * there is no more data.
     */
    @Override
    public void onLoadMore() {
        recycler_lsit.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_lsit.setLoadMoreComplete();
                ToastUtil.showS(WithDrawHistoryActivity.this, "没有更多数据了！");
            }
        }, 1000);

    }


}

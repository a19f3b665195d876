/*
 * Shows the user's balance and the history of balance changes, with header buttons to exchange,
 * transfer in and transfer out. Two requests feed the screen: getPersonInfo refreshes the cached
 * user and the balance text in the header, and getData loads /app/weal_history into the list
 * adapter. onCreate starts getData, onStart runs getPersonInfo, and a pull-down refresh runs both.
 * Each callback calls finishRefresh, so the spinner is stopped by whichever request answers first.
 * Load-more is disabled, and its callback ends the load at once.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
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
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Home.BuildingActivity;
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
 * 钱包
 */

public class CoinBagActivity extends BaseActivity {

    private TitleView mTitleBar;
    /**
     * Header added to the list; the balance and frozen-balance text views and the three action
     * buttons live inside it, not in the activity layout.
     */
    private View headerView;
    private PullToRefreshLayout pullToRefreshLayout;
    private CoinListAdapter adapter = null;
    /**
     * Rows are maps keyed by "type", "sign", "count" and "get_in_time", replaced as a whole on
     * each successful fetch.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coin_bag);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText("幸福钻记录");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The request is issued before adapter and pullToRefreshLayout are assigned below, and its
        // callbacks use both. This works only if the response arrives after onCreate has finished.
        getData();
        adapter=new CoinListAdapter(this,list);
        ListView  listView=findViewById(R.id.list);
        headerView=LayoutInflater.from(this).inflate(R.layout.header_coin_bag,null);
        // addHeaderView runs before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headerView);
        headerView.findViewById(R.id.duihuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CoinBagActivity.this,BuildingActivity.class);
                intent.putExtra("title","兑换");
                // The three header buttons share request code 1. On return, onStart re-runs
                // getPersonInfo to refresh the balance, while the history list is reloaded only by
                // a pull-down refresh.
                startActivityForResult(intent,1);
            }
        });
        headerView.findViewById(R.id.input_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CoinBagActivity.this,InputActivity.class);
                startActivityForResult(intent,1);
            }
        });
        headerView.findViewById(R.id.output_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CoinBagActivity.this,OutputActivity.class);
                startActivityForResult(intent,1);
            }
        });

        //是否可转出
        if (DataManager.getSystemBean(this).getSystem_para().getIscanoutput().equals("0")){
            // When the system parameter Iscanoutput is "0", the transfer-out button gets the
            // disabled background and stops reacting to clicks; any other value leaves it active.
            headerView.findViewById(R.id.output_tv).setBackgroundResource(R.drawable.bg_cor_color_roll_out_enable);
            headerView.findViewById(R.id.output_tv).setEnabled(false);
        }

        // The header starts from the cached user, so a balance is visible before getPersonInfo
        // returns fresh values.
        UserBean userBean=DataManager.getUserBean(this);
        ((TextView)headerView.findViewById(R.id.count)).setText(userBean.getCount());
        ((TextView)headerView.findViewById(R.id.disable_count)).setText("冻结幸福钻:"+userBean.getDisable_count());

        listView.setAdapter(adapter);
        //下拉刷新
        pullToRefreshLayout=findViewById(R.id.pullToRefreshLayout);
        // Load-more is switched off; the history endpoint is fetched in one request with only a
        // uid parameter and no paging.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
              // Both requests run side by side, and each stops the refresh indicator in its own
              // callback, on success and on error alike.
              getData();
              getPersonInfo();
            }

            @Override
            public void loadMore() {
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPersonInfo();
    }

    private  void getPersonInfo(){
        final UserBean userBean=DataManager.getUserBean(this);
        HashMap<String,String> params=new HashMap<>();
        params.put("uid",userBean.getUid());
        VolleyRequestUtil.RequestPost(this, "/app/get_person_info", "get_person_info", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Stopped before parsing, so the indicator is cleared even when the state is not
                // "1".
                pullToRefreshLayout.finishRefresh();
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // data is a Gson LinkedTreeMap here; round-tripping it through JSON yields a
                    // typed UserBean, which is stored back through DataManager before the header
                    // text is updated.
                    String s = gson.toJson((LinkedTreeMap) bean.getData());
                    Type type = new TypeToken<UserBean>() {
                    }.getType();
                    UserBean user = gson.fromJson(s, type);
                    DataManager.setUserBean(CoinBagActivity.this,user);
                    TextView disable_count_tv=  headerView.findViewById(R.id.disable_count);
                    ((TextView)headerView.findViewById(R.id.count)).setText(user.getCount());
                    disable_count_tv.setText("冻结幸福钻:"+user.getDisable_count());
                } else {
                    Toast.makeText(CoinBagActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.finishRefresh();
                Toast.makeText(CoinBagActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getData() {
        UserBean userBean = DataManager.getUserBean(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(this, "/app/weal_history", "weal_history", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                pullToRefreshLayout.finishRefresh();
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // data arrives as a generic list; serialising it again and parsing with an
                    // explicit List of HashMap type gives the rows the adapter reads.
                    String s = gson.toJson((ArrayList<HashMap<String, String>>) bean.getData());
                    Type type = new TypeToken<List<HashMap<String, String>>>() {
                    }.getType();
                    list = gson.fromJson(s, type);
                    // setList swaps the adapter's own field, which its getCount and getItem
                    // overrides read, then notifyDataSetChanged redraws.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CoinBagActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.finishRefresh();
                Toast.makeText(CoinBagActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter building one item_coin_bag row per history entry, showing the type, the signed
     * amount and the time.
     */
    private static class CoinListAdapter extends ArrayAdapter<HashMap<String, String>> {

        public List<HashMap<String, String>> list;

        public CoinListAdapter(Context context, List<HashMap<String, String>> list) {
            super(context, 0, list);
            this.list = list;
        }

        public void setList(List<HashMap<String, String>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public HashMap<String, String> getItem(int i) {
            return list.get(i);
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HashMap<String, String> map = getItem(i);
            // Each call inflates a new row; the view offered for reuse is not read.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_coin_bag, null);
            TextView title = v.findViewById(R.id.title);
            TextView count = v.findViewById(R.id.count);
            TextView time = v.findViewById(R.id.time);
            title.setText(map.get("type"));
            // count must parse as a double and is shown with four decimals after the sign; for
            // example, sign "+" and count "12.5" give "+12.5000". A missing or non-numeric count
            // makes parseDouble throw.
            count.setText(map.get("sign")+String.format("%.4f",Double.parseDouble(map.get("count"))));
            time.setText(map.get("get_in_time"));
            return v;
        }
    }
}

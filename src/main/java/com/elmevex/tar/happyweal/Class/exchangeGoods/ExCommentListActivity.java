/*
 * Shows the comments for one goods item, named by the goods_id extra, in a pull-to-refresh list.
 * onCreate builds the list and fetches once, and each pull-to-refresh repeats the same POST after
 * a one-second delay. The response callback replaces the contents of the shared commentList in
 * place and notifies the adapter, which was given that same list instance, so the field must never
 * be reassigned. Loading more never asks the server for anything; it only ends the footer spinner
 * and shows a no-more-data toast.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExCommentBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGroupbuyCommentAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExCommentListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListeners, GoodsGroupbuyCommentAdapter.OnItemClickListener {

    /**
     * Backing list handed to the adapter in initView; getCommentList changes it with clear and
     * addAll rather than replacing it, so the adapter keeps seeing every update.
     */
    private List<ExCommentBean> commentList = new ArrayList<>();
    private PullToRefreshRecyclerViews recycler;
    private GoodsGroupbuyCommentAdapter adapter;
    String goods_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_comment_list);

        // Nothing here checks for a missing extra; whatever comes back, null included, goes
        // straight into the request map.
        goods_id = getIntent().getStringExtra("goods_id");

        initView();
        // initView must run first so that adapter exists before the response callback calls
        // notifyDataSetChanged on it.
        getCommentList();

    }


    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitleText("评论列表");

        recycler = (PullToRefreshRecyclerViews) findViewById(R.id.recycler);
        adapter = new GoodsGroupbuyCommentAdapter(this, commentList);
        recycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.displayLastRefreshTime(true);
        recycler.setPullToRefreshListener(this);
        adapter.setmOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {
        // The refresh header is cleared after one second, before the request is sent, so the
        // spinner does not wait for the response to arrive.
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler.setRefreshComplete();
                getCommentList();
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No page is requested; every load-more attempt just closes the footer and reports
                // that there is nothing more.
                recycler.setLoadMoreComplete();
                ToastUtil.showS(ExCommentListActivity.this,"没有更多数据了！");
            }
        },1000);
    }


    private void getCommentList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.goodsTalkList, NetName.goodsTalkList, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                // The reply is first read as the CommonBean envelope; state "1" means success, and
                // any other state shows the server's msg as a toast.
                CommonBean bean = gson.fromJson(result,type);
                if (bean.getState().equals("1")) {
                    Type type1 = new TypeToken<ExCommentBean>(){}.getType();
                    // Gson reads the untyped data field as a LinkedTreeMap, so it is written back
                    // to JSON and parsed again to get a typed ExCommentBean.
                    String json = gson.toJson((LinkedTreeMap)bean.getData());
                    ExCommentBean cb = gson.fromJson(json,type1);
                    List<ExCommentBean> list = cb.getList();
                    // A missing list leaves the comments already shown untouched, while an empty
                    // list clears them.
                    if (list == null) return;
                    commentList.clear();
                    commentList.addAll(list);
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(ExCommentListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // Volley leaves networkResponse null when no response arrived, for example on a
                // timeout, so this print may show null; the user only sees the generic network
                // toast.
                System.out.println(error.networkResponse);
                Toast.makeText(ExCommentListActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onButtonClick(View view, int postion) {

    }

}

/*
 * Shows news items grouped by category. It first fetches the categories and builds one tab per
 * category, then loads page 1 of the selected category into a pull-to-refresh list. More pages are
 * appended through the load-more text or a pull-up, using the shared offset, isloadmore and
 * listGen fields. listGen lets a new first-page load discard late load-more replies. Choosing a
 * tab or pulling down restarts at page 1, and tapping an item posts a read check for the user and
 * opens its link in AdviceWebActivity.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.Advice;
import com.elmevex.tar.happyweal.Class.Bean.AdviceTitle;
import com.elmevex.tar.happyweal.Class.adapters.AdviceAdapter;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the load-more text, its own pull-to-refresh listener and the
 * adapter's item listener, so all three routes share the fields below.
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListener, AdviceAdapter.OnItemClickListener {
    private TitleView mTitleBar;
    private TabLayout advice_tabLayout;
    private PullToRefreshRecyclerView recycler_advicecont;
    private TextView advicecont_txt;
    private String title="";
    private String id="";
    private String name="";
    private Advice advice;//主标题数据
    private List<AdviceTitle> datatitle;//主标题

    private Advice advices;//内容数据
    /**
     * Holds only the most recent page; refreshdata is a separate list filled by addAll, so
     * clearing datacont never empties what the adapter shows.
     */
    private List<AdviceTitle> datacont;//内容
    private AdviceAdapter adapter;
    /**
     * All pages loaded so far for the current category, in order; each adapter is built on this
     * list and onItemClick indexes into it by position.
     */
    private List<AdviceTitle> refreshdata;//每次刷新返回当前的数据
    private TextView text_refush;//定义刷新数据时“为你推荐”的提示文字
    private int counts = 0;//当前页资讯的数量
    private boolean isloadmore = true;//是否还有更多的数据
    /**
     * 1-based page number last requested: getAdviceData resets it to 1, each load-more raises it
     * before sending, and a failed load-more lowers it again.
     */
    private int offset = 1;//当前的pageNum
    /**
     * Raised by every getAdviceData call; getMoreAdviceData captures it at send time so a reply
     * arriving after a tab change or refresh is ignored.
     */
    private int listGen = 0;//当前列表请求的序号
    private final int REFUSH=1010;//发送数据刷新成功的消息
    private final int IMAGE = 100;//重新加载资讯数据的消息
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        title =  getIntent().getStringExtra("title");
        // Read once here and sent later with each item tap.
        uid = DataManager.getUserBean(this).getUid();

        initView();
        // Only categories are requested here; the first item page is requested from putAdviceTitle
        // once the categories arrive.
        getAdviceTitleData();//请求主标题数据
    }

    private void initView() {
        mTitleBar = (TitleView) findViewById(R.id.title_advicebar);//通用标题栏
        advicecont_txt = (TextView) findViewById(R.id.advicecont_txt);//点击加载更多

        advicecont_txt.setOnClickListener(this);
        text_refush = (TextView) findViewById(R.id.text_refush);//定义当刷新数据的时候，出现文字提示

        advice_tabLayout = (TabLayout) findViewById(R.id.advice_tabLayout);//资讯标题
        advice_tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        recycler_advicecont = (PullToRefreshRecyclerView) findViewById(R.id.recycler_advicecont);//资讯内容
        View emptyview = View.inflate(this, R.layout.layout_empty_view, null);//资讯内容没有数据时显示的布局
        emptyview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));//		空视图
        recycler_advicecont.setEmptyView(emptyview);

        //RecyclerView布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_advicecont.setLayoutManager(layoutManager);

        // Created once and afterwards only cleared and refilled, so every AdviceAdapter is handed
        // this same list object.
        refreshdata = new ArrayList<>();

        mTitleBar.setTitleText(title);//设置标题
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviceActivity.this.finish();
            }
        });
    }

    //获取主标题数据
    private void getAdviceTitleData() {

        Map<String,String> mapdata=new HashMap<String, String>();
        // Posts an empty parameter map; the reply is parsed into Advice and used only when its
        // state is 0, otherwise it is dropped without any message.
        VolleyRequestUtil.RequestPosts(this, "https://app.example/index.php/api", "/news/catgoryList", "news/catgoryList", mapdata,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("advicetitle",result);
                        Gson gson = new Gson();
                        advice = gson.fromJson(result,Advice.class);

                        if (advice.getState()==0) {
                            if (datatitle != null && datatitle.size() > 0) {
                                datatitle.clear();
                            }
                            datatitle=advice.getData();

                            // An empty category list leaves id empty and builds no tabs, so no
                            // item page is requested.
                            if (datatitle!=null&&datatitle.size()>0) {//传值显示调用第一行显示的数据
                                id = datatitle.get(0).getCid();
                                name = datatitle.get(0).getName();

                                putAdviceTitle(datatitle);//显示数据
                            }

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(AdviceActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //显示标题数据
    private void putAdviceTitle(final List<AdviceTitle> datatitle) {
        // Loads the first category's items directly, because the tabs below are added before the
        // listener is attached and adding them does not reach onTabSelected.
        getAdviceData(id);//调用资讯数据

        advice_tabLayout.removeAllTabs();//显示则需要清空这个控件的所有标签

        //循环动态添加所有的数据
        for (int i=0;i<datatitle.size();i++){
            advice_tabLayout.addTab(advice_tabLayout.newTab().setText(datatitle.get(i).getName()));
        }

        //根据标签数量设置显示模式
        if (datatitle.size()>=6){

            advice_tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            /**
             * 配置标签布局TabLayout的标签Indicator
             * TabLayout.GRAVITY_FILL适用于css中layout_width="match-parent"或者"wrap-content"
             * .GRAVITY_CENTER适用于css中layout_width="wrap-content"。
             */
            advice_tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }else if (datatitle.size()>0&&datatitle.size()<6){

            advice_tabLayout.setTabMode(TabLayout.MODE_FIXED);

            //配置标签布局TabLayout的标签Indicator
            advice_tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // The listener reads the datatitle list passed in, so a tab's position maps to the entry
        // at the same index.
        advice_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//选中被选中的标签

                // isSelected only changes tabs that have a custom view; the text tabs created
                // above have none.
                isSelected(advice_tabLayout.getTabAt(0), false);
                isSelected(tab, true);

                int position = tab.getPosition();//获取标签索引值
                id = datatitle.get(position).getCid();

                if (datacont != null && datacont.size() > 0) {
                    datacont.clear();
                }
                // getAdviceData raises listGen, so load-more replies still pending for the
                // previous tab are discarded.
                getAdviceData(id);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//取消选中的标签
                tab.getPosition();
                isSelected(tab, false);
            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {//再次选中的标签
                isSelected(tab, true);
            }
        });
    }

    /** 标签被选中时，触发界面更改*/
    private void isSelected(TabLayout.Tab tab, boolean b) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setSelected(b);
        }
    }

    //获取资讯的数据
    private void getAdviceData(String idname) {
        isloadmore = true;//假如存在下一页，将boolean变量置为true（默认是不存在下一页了）
        offset = 1;
        // Invalidates any load-more reply still in flight; see the gen check in getMoreAdviceData.
        listGen++;
        advicecont_txt.setText("点击加载更多");//默认进入页面时候显示的文字
        advicecont_txt.setClickable(true);

        Map<String,String> mapdata=new HashMap<String, String>();
        Log.i("offset",String.valueOf(offset));
        mapdata.put("cid",idname);//传标签
        // Always page 1, since offset was reset just above.
        mapdata.put("offset",String.valueOf(offset));//offset=当前页（默认为第1页）

        VolleyRequestUtil.RequestPosts(this, "https://app.example/index.php/api", "/news/newslist", "news/newslist", mapdata,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("advicecont",result);
                        Gson gson = new Gson();
                        advices = gson.fromJson(result,Advice.class);

                        // Unlike load-more replies, page-1 replies are not checked against listGen
                        // and always replace the list.
                        if(advices.getState()==0){

                            datacont=advices.getData();//赋值
                            counts = datacont.size();

                            // refreshdata is emptied and refilled with this page rather than
                            // replaced, so it stays the list object the adapter was given.
                            if (refreshdata != null && refreshdata.size() > 0) {
                                refreshdata.clear();
                            }
                            refreshdata.addAll(datacont);//赋值

                            if (refreshdata!=null&&refreshdata.size()>0){
                                advicecont_txt.setVisibility(View.VISIBLE);
                                // Builds a fresh adapter each time a non-empty first page arrives,
                                // which also attaches the pull-to-refresh listener.
                                putAdviceCont();
                            }else {

                                // Empty first page: refreshdata is now empty, any current adapter
                                // is notified, and the load-more text is hidden.
                                if (adapter !=null){
                                    adapter.notifyDataSetChanged();
                                }
                                advicecont_txt.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(AdviceActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //显示资讯内容
    private void putAdviceCont() {
        adapter = new AdviceAdapter(this,refreshdata);

        adapter.setmOnItemClickListener(this);
        // Pull-to-refresh callbacks are attached only here after the adapter exists, so adapter is
        // set whenever onRefresh runs.
        recycler_advicecont.setAdapter(adapter);

        //设置显示刷新时间
        recycler_advicecont.displayLastRefreshTime(true);

        //刷新事件
        recycler_advicecont.setPullToRefreshListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.advicecont_txt://点击加载更多
                // isloadmore turns false only after a load-more reply returns no items; until then
                // each tap asks for the next page, e.g. offset 2 becomes 3 and page "3" is
                // requested.
                if (isloadmore){
                    offset++;
                    getMoreAdviceData(id,String.valueOf(offset));
                }else {
                    // Marks the end and makes the text unclickable until getAdviceData or
                    // onRefresh resets it; offset goes back to 1 for the next load.
                    advicecont_txt.setText("没有更多了");
                    advicecont_txt.setClickable(false);
                    isloadmore = false;
                    offset =1;
                    ToastUtil.showS(this,"没有更多数据了！");
                }
                break;

            default:
                break;
        }
    }

    //刷新数据的时候
    @Override
    public void onRefresh() {
        //到了最后一页再滑动会导致文字显示异常，所以初始化最开始显示的文字和一些标记
        isloadmore = true;
        offset = 1;
        advicecont_txt.setText("点击加载更多");//默认进入页面时候显示的文字
        advicecont_txt.setClickable(true);
        // 延迟一秒后刷新
        recycler_advicecont.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新完成，如果不设置这个，刷新动画会一直显示
                recycler_advicecont.setRefreshComplete();

                // Reloads page 1 after ending the refresh animation; getAdviceData is
                // asynchronous, so the notify right after only redraws the current list, and the
                // new page arrives later through its own callback.
                getAdviceData(id);
                adapter.notifyDataSetChanged();
                //显示刷新的数据情况
                Message message = new Message();
                message.what = REFUSH;
                // REFUSH is handled in dispatchMessage below, hiding the hint text one second
                // after the reload starts.
                handler.sendMessageDelayed(message,1000);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // 延迟一秒后加载更多
        recycler_advicecont.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_advicecont.setLoadMoreComplete();


                // Same paging step as the load-more text: offset is raised before the request and
                // lowered again if it fails.
                if (isloadmore){
                    offset++;
                    getMoreAdviceData(id,String.valueOf(offset));
                }else {
                    isloadmore = false;
                    offset =1;
                    ToastUtil.showS(AdviceActivity.this,"没有更多数据了！");
                }
            }
        }, 1000);
    }

    private void getMoreAdviceData(String cid,String offsetC) {//根据是否还有更多数据，来判断是否请求接口
        //如果存在更多数据进行相关赋值操作
        Log.i("offset",offsetC);
        Map<String,String> mapdata=new HashMap<String, String>();
        mapdata.put("cid",cid);//传标签
        mapdata.put("offset",offsetC);//offset=当前页（默认为第1页）
        // Captures the list generation at send time; a reply carrying an older value than listGen
        // is ignored.
        final int gen = listGen;

        VolleyRequestUtil.RequestPosts(this, "https://app.example/index.php/api", "/news/newslist", "news/newslist", mapdata,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("advicecont",result);
                        if (gen != listGen) {
                            return;
                        }
                        Gson gson = new Gson();
                        advices = gson.fromJson(result,Advice.class);

                        if(advices.getState()==0){
                            // Clearing the previous page here does not touch refreshdata, which
                            // got its own copy of the items through addAll.
                            if (datacont != null && datacont.size() > 0) {
                                datacont.clear();
                            }
                            datacont = advices.getData();//赋值

                            if (datacont != null && datacont.size() > 0) {
                                //如果存在更多数据进行相关赋值操作
                                isloadmore = true;
                                // Appends below the items already shown, so page 2 follows page 1
                                // in refreshdata and in the adapter.
                                refreshdata.addAll(datacont);//赋值

                                if (adapter !=null){
                                    adapter.notifyDataSetChanged();
                                }

                            }else {//没有更多数据的时候
                                // An empty page marks the end; later taps or pull-ups then reset
                                // offset to 1 without sending a request.
                                isloadmore = false;
                                advicecont_txt.setText("没有更多了");
                                advicecont_txt.setClickable(false);
                                ToastUtil.showS(AdviceActivity.this,"没有更多了");
                            }

                        } else if (String.valueOf(offset).equals(offsetC)) {
                            offset--;
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        // Same rollback as above, also skipped when the list was reloaded after
                        // sending, because getAdviceData has already set offset to 1.
                        if (gen == listGen && String.valueOf(offset).equals(offsetC)) {
                            offset--;
                        }
                        Toast.makeText(AdviceActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //处理重新加载和刷新提示的消息
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==IMAGE){
                //清空原有的数据
                if (datacont!=null&&datacont.size()>0){
                    datacont.clear();
                }
                getAdviceData(id);
            }
        }

        //不调用super，handleMessage不会被执行
        @Override
        public void dispatchMessage(Message msg) {
            // Built with the no-argument constructor, this handler uses the looper of the thread
            // creating the activity, the main thread, so it may change views; messages other than
            // REFUSH are ignored.
            if (msg.what==REFUSH){//刷新数据后显示的内容
                //为你推荐的提示文字
                text_refush.setVisibility(View.GONE);
            }
        }
    };

    //点击资讯的监听
    @Override
    public void onItemClick(View view, final int position) {
        // Only the user id is sent and the reply is only logged; the detail screen opens without
        // waiting for it.
        Map<String,String> mapdata=new HashMap<String, String>();
        mapdata.put("uid",uid);//传用户id

        VolleyRequestUtil.RequestPosts(this, "https://app.example/index.php/api", "/news/checkRead", "newscheckRead", mapdata,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("checkRead",result);
                        }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                    }
                });


        // position indexes refreshdata, the list the adapter was built on, so it matches the
        // tapped row.
        String weblink = refreshdata.get(position).getUrl();
        String advicetitle = refreshdata.get(position).getTitle();
        String id = refreshdata.get(position).getId();
        Log.i("activityweblink",weblink);
        Intent intent = new Intent();
        intent.setClass(AdviceActivity.this,AdviceWebActivity.class);
        intent.putExtra("weblink",weblink);
        // isLoad 1 lets AdviceWebActivity follow URL loads until its first page finishes.
        intent.putExtra("isLoad",1);
        intent.putExtra("title",advicetitle);
        intent.putExtra("id",id);

        startActivityForResult(intent,0);
    }

}

/*
 * Shows a paged list of comments on one book, whose name and id come in as intent extras, and lets
 * the user open a comment or write a new one. bookcommentListNet fetches the first page of 10 and
 * installs a fresh adapter over allcomlsits. loadMore fetches the next page and appends it to that
 * same list. offset is the page number sent to the server, and offsetss records whether the last
 * page was full, so onLoadMore only asks for more after a full page. onResume reloads page 1, so
 * coming back from the detail or compose screen refreshes the list.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.BookCommentBean;
import com.elmevex.tar.happyweal.Class.Bean.BookCommentList;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.BokComAdapter;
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

/**
 * Description   ：幸福交流
 */
public class HappyExchangeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListeners,BokComAdapter.OnItemsClickListener {

    private ImageView submit_comts;
    private TitleView comment_title;
    private PullToRefreshRecyclerViews recycler_comet;
    private BokComAdapter adapter;
    /**
     * comlsits holds only the latest page parsed from the server; allcomlsits collects every page
     * since the last first-page load, is the list the adapter displays, and is what goComDetail
     * indexes by position.
     */
    private List<BookCommentBean> comlsits,allcomlsits;
    private BookCommentList commentList;

    private String bookname = "";
    private String bookid = "";
    private String comId = "";
    /**
     * Page number sent as "offset": 1 means the first page, loadMore raises it by one per page,
     * and its error path lowers it again.
     */
    private int offset = 1;
    /**
     * 1 when the last page came back with 10 items, so another page may exist; 0 when it came back
     * short, which stops onLoadMore from requesting.
     */
    private int offsetss =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_exchange);
        bookname = getIntent().getStringExtra("bokName");
        bookid = getIntent().getStringExtra("bookid");
        initView();
    }

    private void initView() {
        recycler_comet = (PullToRefreshRecyclerViews) findViewById(R.id.recycler_comet);
        View view = View.inflate(this,R.layout.layout_empty_view,null);
        // -1 is MATCH_PARENT for both width and height, so the empty view fills the whole list
        // area when there are no comments.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        recycler_comet.setEmptyView(view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_comet.setLayoutManager(manager);
        allcomlsits = new ArrayList<>();

        submit_comts = (ImageView) findViewById(R.id.submit_comts);
        submit_comts.setOnClickListener(this);
        comment_title = (TitleView) findViewById(R.id.comment_title);
        comment_title.setHide(0,1);
        comment_title.setTitleText("《"+bookname+"》"+"的交流");
        comment_title.setImageR(R.mipmap.backb);
        comment_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bookcommentListNet();
    }

    private void bookcommentListNet(){
        HashMap<String ,String > map = new HashMap<>();
        map.put("bookid",bookid);
        // Page size 10; the size < 10 checks in both response handlers rely on this same number to
        // decide whether more pages exist.
        map.put("num",String.valueOf(10));
        map.put("offset",String.valueOf(offset));
        map.put("uid",DataManager.getUserBean(getBaseContext()).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.commentListNet,"Book/commentList", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("bookcommentlist=",result);
                if(result!=null){
                    Gson gson = new Gson();
                    commentList = gson.fromJson(result,BookCommentList.class);
                    // State "1" is success; any other state shows the "no comments for this book"
                    // toast and leaves the list as it was.
                    if("1".equals(commentList.getState())){
                        if(comlsits!=null){
                            // Clearing the previous page does not touch allcomlsits, because
                            // addAll copied its elements rather than keeping the list.
                            comlsits.clear();
                        }
                        comlsits = commentList.getData();
                        if(comlsits!=null&&comlsits.size()>0){
                            // E.g. 7 comments gives offsetss 0, so pulling up only shows "no more
                            // comments"; exactly 10 gives 1, so one more page is asked for even if
                            // it turns out empty.
                            if(comlsits.size()<10){
                                offsetss = 0;
                            }else{
                                offsetss = 1;
                            }
                            // Clearing first makes a first-page load replace what is shown instead
                            // of appending; with empty data neither the list nor the adapter
                            // changes.
                            if(allcomlsits!=null){
                                allcomlsits.clear();
                            }
                            allcomlsits.addAll(comlsits);
                            // A new adapter is built on every first-page load, and the refresh
                            // listener is attached here, so pulling only works after one page has
                            // loaded successfully.
                            putComdata(allcomlsits);
                        }
                    }else{
                        ToastUtil.showS(HappyExchangeActivity.this,"本书暂无评论");
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(HappyExchangeActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void putComdata(List<BookCommentBean> lsits){
        adapter = new BokComAdapter(this,lsits);
        adapter.setOnItemsClickListener(this);
        recycler_comet.setAdapter(adapter);
        recycler_comet.displayLastRefreshTime(true);
        recycler_comet.setPullToRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_comts:
                Intent intent = new Intent(this,SendBokComtsActivity.class);
                intent.putExtra("isbok",0);
                intent.putExtra("bookname",bookname);
                intent.putExtra("bookid",bookid);
                // The compose screen opens only when a non-empty book id arrived in the intent;
                // otherwise the click does nothing.
                if(bookid!=null&&!"".equals(bookid)){
                    startActivityForResult(intent,0);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        // Returns false for every key, the back key included, after finishing on back.
        return false;
    }

    @Override
    public void onRefresh() {
        // Both counters go back to their start values; after 1000 ms the refresh indicator is
        // stopped and page 1 is fetched again.
        offset = 1;
        offsetss = 1;
        recycler_comet.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_comet.setRefreshComplete();
                bookcommentListNet();
            }
        },1000);
    }

    @Override
    public void onLoadMore() {
        recycler_comet.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_comet.setLoadMoreComplete();
                // Only after a full page: offset 1 becomes 2 and that page is requested; after a
                // short page the toast is shown and offset stays put.
                if(offsetss==1){
                    offset++;
                    loadMore();
                }else{
                    ToastUtil.showS(HappyExchangeActivity.this,"没有更多评论了");
                }

            }
        },10);
    }

    /**
     * Same request as bookcommentListNet but for the current offset. It appends to allcomlsits and
     * notifies the existing adapter, which exists because this path is reachable only through the
     * listener putComdata installed.
     */
    private void loadMore(){
        HashMap<String ,String > map = new HashMap<>();
        map.put("bookid",bookid);
        map.put("num",String.valueOf(10));
        map.put("offset",String.valueOf(offset));
        map.put("uid",DataManager.getUserBean(getBaseContext()).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.commentListNet,"Book/commentList", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("bookcommentlist=",result);
                if(result!=null){
                    Gson gson = new Gson();
                    commentList = gson.fromJson(result,BookCommentList.class);
                    if("1".equals(commentList.getState())){
                        if(comlsits!=null){
                            comlsits.clear();
                        }
                        comlsits = commentList.getData();
                        if(comlsits!=null&&comlsits.size()>0){
                            if(comlsits.size()<10){
                                offsetss = 0;
                            }else{
                                offsetss = 1;
                            }
                            // Appending to the list the adapter already holds, then notifying it,
                            // keeps earlier pages on screen.
                            allcomlsits.addAll(comlsits);
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.showS(HappyExchangeActivity.this,"没有更多评论了");
                        }
                    }else{
                        ToastUtil.showS(HappyExchangeActivity.this,"本书暂无评论");
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // Rolls back the increment done in onLoadMore so the next pull retries the same
                // page rather than skipping it.
                offset--;
                System.out.println(error.networkResponse);
                Toast.makeText(HappyExchangeActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void goComDetail(View view, int position) {
        // position is valid for allcomlsits because the adapter was built over that same list.
        comId = allcomlsits.get(position).getId();
        Log.i("comId=",comId);
        Intent intent = new Intent(this,BokComDetailActivity.class);
        intent.putExtra("bookname",bookname);
        intent.putExtra("comid",comId);
        intent.putExtra("bookid",bookid);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // offset goes back to 1 but offsetss is left alone; bookcommentListNet sets it again only
        // when the reply has comments.
        offset = 1;
        bookcommentListNet();
    }
}

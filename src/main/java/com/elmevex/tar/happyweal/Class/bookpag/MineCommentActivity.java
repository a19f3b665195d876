/*
 * Shows the signed-in user's own book comments as a paged, pull-to-refresh list of ten per page.
 * bookcommentListNet fetches page offset and replaces everything shown, while loadMore fetches a
 * page and appends it. Both parse the reply the same way and set offsetss from the page size.
 * onRefresh and onLoadMore, called by the pull view, drive offset: refresh resets it to 1, load
 * more raises it by one before calling loadMore, and a failed loadMore lowers it again. This
 * activity is only registered as the pull listener once the first non-empty page has been shown.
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

public class MineCommentActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshListeners {

    private TitleView mecomment_title;
    private PullToRefreshRecyclerViews recycler_mecomet;
    /**
     * Last parsed reply; both loaders write it.
     */
    private BookCommentList commentList;
    /**
     * Entries of the most recent page only; allcomlsits holds every page shown.
     */
    private List<BookCommentBean> comlsits;
    /**
     * Backing list handed to the adapter; created in initView and never reassigned, only cleared
     * and refilled.
     */
    private List<BookCommentBean> allcomlsits;
    private BokComAdapter adapter;
    private int offset = 1;//请求页数
    /**
     * Set to 0 whenever a page returns fewer than 10 entries, for example a page of 4; a full page
     * of 10 sets it back to 1.
     */
    private int offsetss = 1;//用来判断是否请求下页数据的标识 1表示有下一页，0表示没有下一页
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_comment);
        uid = DataManager.getUserBean(this).getUid();
        initView();
    }

    private void initView() {
        recycler_mecomet = (PullToRefreshRecyclerViews) findViewById(R.id.recycler_mecomet);
        /*无数据空View*/
        View emptyView = View.inflate(this, R.layout.layout_empty_view,null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Full-size placeholder handed to the pull view for use when the list is empty.
        recycler_mecomet.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_mecomet.setLayoutManager(manager);
        // Created before the first request so the success handlers can add to it.
        allcomlsits = new ArrayList<>();
        mecomment_title = (TitleView) findViewById(R.id.mecomment_title);
        mecomment_title.setHide(0, 1);
        mecomment_title.setTitleText("我的评论");
        mecomment_title.setImageR(R.mipmap.backb);
        // The title button only finishes, without the result that the Back key sets in onKeyDown.
        mecomment_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineCommentActivity.this.finish();
            }
        });
        /*评论列表*/
        bookcommentListNet();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Loads page offset, which is 1 unless load more has raised it. It replaces all shown comments
     * with that page and builds a new adapter each time.
     */
    private void bookcommentListNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("num", String.valueOf(10));
        map.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(this,
                "https://books.example/index.php/api",
                NetName.commentListNet,
                "Book/commentList",
                map,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("bookcommentlist=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            commentList = gson.fromJson(result,
                                    BookCommentList.class);
                            if ("1".equals(commentList.getState())) {
                                // Clearing the previous page list does not touch allcomlsits,
                                // because addAll already copied its entries into that ArrayList.
                                if (comlsits != null) {
                                    comlsits.clear();
                                }
                                comlsits = commentList.getData();
                                if (comlsits != null && comlsits.size() > 0) {
                                    // Fewer than 10 entries marks the last page. For example, 7
                                    // entries set offsetss to 0, and later load-more pulls only
                                    // show a toast.
                                    if (comlsits.size() < 10){
                                        offsetss = 0;
                                    }else {
                                        offsetss = 1;
                                    }

                                    // A reload discards pages added by load more and starts again
                                    // from this page.
                                    if (allcomlsits != null) {
                                        allcomlsits.clear();
                                    }
                                    allcomlsits.addAll(comlsits);
                                    // A new adapter is built on every reload, and the pull
                                    // listener is attached there.
                                    putComdata(allcomlsits);
                                }
                            } else {
                                // Any state other than "1" shows the no-comments toast and leaves
                                // the list already shown; state "1" with no entries changes
                                // nothing and shows no toast.
                                ToastUtil.showS(MineCommentActivity.this,"本书暂无评论");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(MineCommentActivity.this, getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Attaches a new adapter over the accumulated list, passing 1 as its third argument. It turns
     * on the last-refresh time display and registers this activity as the pull listener.
     */
    private void putComdata(List<BookCommentBean> allcomlsits) {
        adapter = new BokComAdapter(this, allcomlsits,1);
        recycler_mecomet.setAdapter(adapter);
        recycler_mecomet.displayLastRefreshTime(true);
        recycler_mecomet.setPullToRefreshListener(this);
    }

    /**
     * Resets paging so that the delayed reload asks for page 1 and load more is allowed again. The
     * request starts 1000 ms after the pull, just after the header is put back.
     */
    @Override
    public void onRefresh() {
        offset = 1;
        offsetss = 1;
        recycler_mecomet.postDelayed(new Runnable() {

            @Override
            public void run() {
                recycler_mecomet.setRefreshComplete();//加载完成之后，回到原来的头部
                bookcommentListNet();
            }
        }, 1000);
    }

    /**
     * After a 10 ms delay the footer is closed. offset is raised before the request, so after a
     * full page 1 the request asks for page 2.
     */
    @Override
    public void onLoadMore() {
        recycler_mecomet.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_mecomet.setLoadMoreComplete();
                if (offsetss == 1) {//还有下一页数据
                    offset++;
                    loadMore();
                } else {
                    ToastUtil.showS(MineCommentActivity.this,"没有更多评论了");
                }
            }
        }, 10);
    }

    /**
     * Sends the same request as bookcommentListNet but appends the page to allcomlsits and
     * refreshes the existing adapter, which putComdata must have created first.
     */
    private void loadMore() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("num", String.valueOf(10));
        map.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(this,
                "https://books.example/index.php/api",
                NetName.commentListNet,
                "Book/commentList",
                map,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("bookcommentlist=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            commentList = gson.fromJson(result,
                                    BookCommentList.class);
                            if ("1".equals(commentList.getState())) {
                                if (comlsits != null) {
                                    comlsits.clear();
                                }
                                comlsits = commentList.getData();
                                if (comlsits != null && comlsits.size() > 0) {
                                    if (comlsits.size() < 10){
                                        offsetss = 0;
                                    }else {
                                        offsetss = 1;
                                    }
                                    // Appended after the earlier pages, so a page 2 of 4 entries
                                    // after a full page 1 gives 14 rows.
                                    allcomlsits.addAll(comlsits);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    ToastUtil.showS(MineCommentActivity.this,"没有更多评论了");
                                }
                            } else {
                                ToastUtil.showS(MineCommentActivity.this,"本书暂无评论");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        // Undoes the increment made in onLoadMore so that the next load more asks
                        // for the same page again.
                        offset--;
                        Toast.makeText(MineCommentActivity.this, getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Back finishes with RESULT_CANCELED and SHOW=2 for the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(MineCommentActivity.this, BookActivity.class);
            home.putExtra("SHOW", 2);
            setResult(RESULT_CANCELED, home);
            finish();
        }
        return false;
    }
}

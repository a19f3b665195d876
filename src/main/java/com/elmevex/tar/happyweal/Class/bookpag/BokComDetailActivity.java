/*
 * Shows one book comment with its replies and lets the user zan it, reply on a separate screen, or
 * reply from a popup list. On create it reads the comment, book id and book name from the intent
 * and the user's id and nickname from DataManager, then fetches Book/commentInfo; onResume fetches
 * it again, so counts and the zan state are reloaded each time the screen returns. Tapping the
 * comment bar opens a popup that pages replies from Book/commentList into the shared allComtscData
 * list, using offset as the page number and offsets as the flag for whether more pages may exist.
 * The popup's send button posts to Book/commentAdd and then reloads the detail.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.AddLotery;
import com.elmevex.tar.happyweal.Class.Bean.BookComtDetail;
import com.elmevex.tar.happyweal.Class.Bean.BookComtDetailBean;
import com.elmevex.tar.happyweal.Class.Bean.ComtsComt;
import com.elmevex.tar.happyweal.Class.Bean.ZanBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.CommentsComtAdapter;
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
 * 评论详情页
 */
public class BokComDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListeners {
    private TitleView bokcomdetail_title;
    private LinearLayout linear_zan;
    private LinearLayout linear_comt;
    private RadioButton btn_zan;
    private ImageView imgv_readcomt;
    private TextView text_zancount, text_comcount, text_bokcomdetail;
    /**
     * Each starts as an empty string, but comtId, bookid and bookname are replaced by
     * getStringExtra, which can give null, so the reply path checks comtId for both null and
     * empty.
     */
    private String comtId = "", uid = "", uname = "",bookid = "", bookname = "";
    private BookComtDetail bookComtDetail;
    private BookComtDetailBean detailBean;
    private ZanBean zanBean;
    private AddLotery addLotery;
    /**
     * comtscData is the page the last list request returned. allComtscData gathers pages and is
     * the list the adapter is built on.
     */
    private List<BookComtDetailBean> comtscData, allComtscData;
    private ComtsComt comtsComt;
    private CommentsComtAdapter adapter;
    /**
     * Set from the server's ifzan value and set to 1 after a successful zan request. onClick reads
     * it to refuse a second request.
     */
    private int iscom = 0;//是否已点赞

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bok_com_detail);
        comtId = getIntent().getStringExtra("comid");
        bookid = getIntent().getStringExtra("bookid");
        // uid and uname are sent with the detail, zan and reply requests.
        uid = DataManager.getUserBean(this).getUid();
        uname = DataManager.getUserBean(this).getNickname();
        bookname = getIntent().getStringExtra("bookname");
        initView();
    }

    private void initView() {
        bokcomdetail_title = findViewById(R.id.bokcomdetail_title);
        bokcomdetail_title.setHide(0, 1);
        bokcomdetail_title.setImageR(R.mipmap.backb);
        bokcomdetail_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linear_zan = findViewById(R.id.linear_zan);
        linear_zan.setOnClickListener(this);
        linear_comt = findViewById(R.id.linear_comt);
        linear_comt.setOnClickListener(this);
        btn_zan = findViewById(R.id.btn_zan);
        btn_zan.setOnClickListener(this);
        imgv_readcomt = findViewById(R.id.imgv_readcomt);
        imgv_readcomt.setOnClickListener(this);
        text_zancount = findViewById(R.id.text_zancount);
        text_comcount = findViewById(R.id.text_comcount);
        text_bokcomdetail = findViewById(R.id.text_bokcomdetail);
        // Created before any request, so the addAll calls in the list callbacks always have a list
        // to fill.
        allComtscData = new ArrayList<>();
        ucomdetail();
    }

    //评论详情接口
    private void ucomdetail() {
        // Sends uid along with the comment id so the server can report ifzan for this user. Only
        // state "1" with non-null data updates the screen; any other reply changes nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", comtId);
        params.put("uid", uid);
        VolleyRequestUtil.RequestPosts(this, "https://bookapi.example/index.php/api", NetName.comDetailNet, "Book/commentInfo", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("bookcommentDetail=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    bookComtDetail = gson.fromJson(result, BookComtDetail.class);
                    if ("1".equals(bookComtDetail.getState())) {
                        detailBean = bookComtDetail.getData();
                        if (detailBean != null) {
                            putdata(detailBean);
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(BokComDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void putdata(BookComtDetailBean detailBean) {
        // The title becomes the commenter's name followed by the fixed suffix, for example a uname
        // of "Li" gives "Li的评论".
        bokcomdetail_title.setTitleText(detailBean.getUname() + "的评论");
        text_bokcomdetail.setText(detailBean.getContent());
        text_zancount.setText(detailBean.getZan());
        text_comcount.setText(detailBean.getRe_count());
        // Only 1 and 0 change the button. Any other ifzan value leaves its checked and enabled
        // state as it was.
        iscom = detailBean.getIfzan();
        if (iscom == 1) {
            btn_zan.setChecked(true);
            btn_zan.setEnabled(false);
        } else if (iscom == 0) {
            btn_zan.setEnabled(true);
            btn_zan.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zan:
                // When iscom is already 1 the user only gets a toast and no request is sent.
                if (iscom == 1) {
                    ToastUtil.showS(this, "你已点过赞喽");
                } else {
                    zanNet();
                }
                break;
            case R.id.imgv_readcomt:
                Intent intent = new Intent(this, SendBokComtsActivity.class);//回复本评论
                // The reply screen gets this comment as parentid and isbok=1. It is started only
                // when comtId is non-empty, with request code 0. The detail refreshes through
                // onResume when that screen closes.
                intent.putExtra("parentid", comtId);
                intent.putExtra("isbok",1);//是书评论或回复
                intent.putExtra("bookname",bookname);
                if (comtId == null || "".equals(comtId)) {
                } else {
                    startActivityForResult(intent, 0);//回复书评论列表
                }

                break;
            case R.id.linear_comt:
                // Reset to page 1 so the popup always opens on the first page, whatever paging was
                // done in an earlier popup.
                offset = 1;
                comPopuwindow();
                break;
        }
    }

    private void zanNet() {
        // Posts uid and commentid. On state "1" the button is checked and disabled and iscom is
        // set. The zan count text changes only when ucomdetail runs again.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("uid", uid);
        datas.put("commentid", comtId);
        VolleyRequestUtil.RequestPosts(this, "https://bookapi.example/index.php/api", NetName.comZanNet, "Book/zan", datas, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("zan=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    zanBean = gson.fromJson(result, ZanBean.class);
                    if ("1".equals(zanBean.getState())) {//点赞成功
                        iscom = 1;
                        btn_zan.setChecked(true);
                        btn_zan.setEnabled(false);
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(BokComDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //评论的评论列表
    private void getthiscomscom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("parentid", comtId);
        // Requests 10 replies per page, and offset is the page number. This method loads the page
        // that offset currently holds, which is 1 when it is reached from the popup or from
        // onRefresh.
        params.put("num", String.valueOf(10));
        params.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(this, "https://bookapi.example/index.php/api", NetName.commentListNet, "Book/commentList", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("comtscomtDetail=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    comtsComt = gson.fromJson(result, ComtsComt.class);
                    if ("1".equals(comtsComt.getState())) {
                        if (comtscData != null) {
                            // Clearing the old page list does not touch allComtscData, which holds
                            // its own copies of the element references from the earlier addAll.
                            comtscData.clear();
                        }
                        comtscData = comtsComt.getData();
                        if (comtscData != null && comtscData.size() > 0) {
                            if (allComtscData != null) {
                                // A successful non-empty page replaces everything gathered so far,
                                // so after onRefresh the list restarts from page 1. An empty or
                                // null page skips this block and leaves the list and adapter as
                                // they were.
                                allComtscData.clear();
                            }
                            allComtscData.addAll(comtscData);
                            if (allComtscData != null && allComtscData.size() > 0) {
                                // Builds a new adapter on each successful first-page load.
                                putComtscomData(allComtscData);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(BokComDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //PopWindow填充评论的评论
    private PopupWindow popupWindow;
    private PullToRefreshRecyclerViews popu_recycler;
    private RelativeLayout relative;
    private EditText ans_edit;
    private TextView text_com_sendcom;
    /**
     * offset is the page number sent to the server, starting at 1. offsets is 1 while more pages
     * may exist and becomes 0 after a page with fewer than 10 items.
     */
    private int offset = 1, offsets = 1;
    private void comPopuwindow() {
        // A second tap while the popup is open returns here, so no second window or request is
        // made.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.relativ_popuwindow, null);
        int height = windowManager.getDefaultDisplay().getHeight();
        // The popup spans the full width and three quarters of the display height; for example, a
        // 1920 px display gives a 1440 px tall popup.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, height * 3 / 4);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The input mode lets the soft keyboard open for ans_edit and pan the window rather than
        // resize it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        linear_comt.getLocationOnScreen(location);
        // Anchored to the bottom and centred horizontally, with linear_comt's screen x as the x
        // offset and no y offset.
        popupWindow.showAtLocation(linear_comt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, location[0], 0);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popu_recycler = layout.findViewById(R.id.popu_recycler);
        relative = layout.findViewById(R.id.relative);
        ans_edit = layout.findViewById(R.id.ans_edit);
        text_com_sendcom = layout.findViewById(R.id.text_com_sendcom);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popu_recycler.setEmptyView(emptyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popu_recycler.setLayoutManager(linearLayoutManager);
        text_com_sendcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comtContent = ans_edit.getText().toString();
                // Empty input only shows a toast and keeps the popup open. Otherwise the reply is
                // posted and the popup closes at once, without waiting for the server.
                if (comtContent == null || "".equals(comtContent)) {
                    ToastUtil.showS(BokComDetailActivity.this, "请输入评论内容");
                } else {
                    putConmNet(comtContent);
                    popupWindow.dismiss();
                }
            }
        });
        ans_edit.addTextChangedListener(new EditChangedListener());
        ans_edit.setOnClickListener(this);
        // Fetches the first page into the new popup. The adapter and the refresh listener are
        // attached only when that page arrives with data.
        getthiscomscom();
    }

    //填充评论的评论
    private void putComtscomData(List<BookComtDetailBean> allComtscData) {
        // The adapter wraps allComtscData itself, so pages appended later by loadMorecomscom show
        // after notifyDataSetChanged. This activity becomes the pull-to-refresh listener only
        // here, so refresh and load-more are available only after a non-empty first page.
        adapter = new CommentsComtAdapter(this, allComtscData);
        popu_recycler.setAdapter(adapter);
        popu_recycler.displayLastRefreshTime(true);
        popu_recycler.setPullToRefreshListener(this);
    }

    /**
     * 提交评论用
     */
    private void putConmNet(String content) {
        // Posts the reply with parentid set to this comment. On state "1" the detail is reloaded
        // to update the reply count. The adapter notification redraws allComtscData as it stands;
        // the list is refetched only by a later refresh or load-more.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("uid", uid);
        datas.put("content", content);
        datas.put("uname", uname);
        datas.put("parentid", comtId);
        VolleyRequestUtil.RequestPosts(this, "https://bookapi.example/index.php/api", NetName.bookcommentNet, "Book/commentAdd", datas, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("summitcomt=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    addLotery = gson.fromJson(result, AddLotery.class);
                    if ("1".equals(addLotery.getState())) {
                        ucomdetail();
                        ToastUtil.showS(BokComDetailActivity.this, "评论成功");
                    } else {
                        ToastUtil.showS(BokComDetailActivity.this, "请求失败");
                    }
                    //没有回复时列表适配器尚未创建
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(BokComDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes ans_edit visible whenever its text turns non-empty; the other two callbacks do
     * nothing.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!"".equals(s.toString())) {

                ans_edit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen; the method returns false whatever the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Resets paging and, after a one-second delay, stops the refresh indicator and reloads
        // page 1, which replaces the gathered list.
        offset = 1;//重新计算页码
        offsets = 1;//重新初始化是否已加载完
        popu_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popu_recycler.setRefreshComplete();
                popu_recycler.displayLastRefreshTime(true);
                getthiscomscom();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // After 100 ms, when offsets is 1 the page number is advanced and the next page requested;
        // when it is 0 the user sees "没有更多了". For example, pages of 10, 10 and 4 items set offsets
        // to 0 after page 3, so the next pull only shows the toast.
        popu_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popu_recycler.setLoadMoreComplete();
                if (offsets == 1) {//判断是否可以继续加载
                    offset++;//页码增加
                    loadMorecomscom();
                } else if (offsets == 0) {
                    ToastUtil.showS(BokComDetailActivity.this, "没有更多了");
                }
            }
        }, 100);
    }

    /**
     * Uses the same parameters as getthiscomscom but appends the page instead of replacing the
     * list.
     */
    private void loadMorecomscom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("parentid", comtId);
        params.put("num", String.valueOf(10));
        params.put("offset", String.valueOf(offset));
        VolleyRequestUtil.RequestPosts(this, "https://bookapi.example/index.php/api", NetName.commentListNet, "Book/commentList", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("comtscomtDetail=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    comtsComt = gson.fromJson(result, ComtsComt.class);
                    if ("1".equals(comtsComt.getState())) {
                        if (comtscData != null) {
                            comtscData.clear();
                        }
                        comtscData = comtsComt.getData();
                        if (comtscData != null && comtscData.size() > 0) {
                            // A page of fewer than 10 items marks the end. An empty or null page
                            // skips this whole block, so offsets keeps its value and offset stays
                            // advanced.
                            if (comtscData.size() < 10) {
                                offsets = 0;
                            } else {
                                offsets = 1;
                            }
                            allComtscData.addAll(comtscData);
                            // The existing adapter already holds the accumulated list, so it is
                            // only notified of the new page.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                putComtscomData(allComtscData);
                            }

                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // Steps the page number back so the next load-more asks for the same page again;
                // for example, a failed request for page 3 sets offset back to 2 and the next pull
                // asks for 3.
                offset--;//请求失败时恢复页码
                Toast.makeText(BokComDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the detail so the reply count and zan state reflect anything done on the reply
        // screen.
        ucomdetail();
    }
}

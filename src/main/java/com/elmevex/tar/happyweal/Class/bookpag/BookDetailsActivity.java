/*
 * Shows one book's detail screen. It reads the book id and pay state from the launching intent,
 * then requests the book details, the chapter catalog (only after details arrive) and, in
 * parallel, the first three comments, and fills the header, the catalog list and three fixed
 * comment rows. A catalog item click goes through tryListen, which asks the server for permission
 * before voice or video starts audio through MusicManager or opens a video screen. The fields
 * booksDetail, catalogLists and comlsits are shared by most click handlers and stay null until
 * their requests succeed. A handler loop saves the current song's progress to SongHistoryManager
 * every second until onDestroy stops it.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.db.SongHistoryManager;
import com.lzx.musiclibrary.manager.MusicManager;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalog;
import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.Bean.BookCommentBean;
import com.elmevex.tar.happyweal.Class.Bean.BookCommentList;
import com.elmevex.tar.happyweal.Class.Bean.BookDetaBean;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.CatalogRecyclerAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description  书籍详情页面
 */
public class BookDetailsActivity extends BaseActivity implements View.OnClickListener,
        CatalogRecyclerAdapter.OnCatalogClickListener {
    private ImageView img_book_detail, plase_friend_btn;
    private TextView bookdta_name, bookdta_auto, detailbook_priceortext, text_bookinfo, paied_text;
    private LinearLayout paystate_linear, price_linear, bookdetail_isshow;
    private TitleView book_detailtitle;
    private RecyclerView catalog_recycler;
    private RelativeLayout relative_prod, catalog_relative, relat_happy_acti;
    private Button btn_addmember;
    private LinearLayout decri_linear;
    private ImageView imgtbn_download, submit_comts;
    private RadioButton rabtn_cata, rabtn_decri;
    private TextView text_dianzan, text_dianzan2, text_dianzan3, text_content, text_content2,
            text_content3, text_comcount, text_comcount2, text_comcount3,
            text_commentname, text_commentname2, text_commentname3;
    private LinearLayout comment_ll_1, comment_ll_2, comment_ll_3;
    /**
     * Filled from the "payState" intent extra in onCreate; -1 when the extra is absent.
     */
    private int PAYSTATE = -1;
    /**
     * Tab selector passed to hide(): 0 shows the catalog tab, 1 the description tab with the
     * comment button.
     */
    private int isShow = 0;
    /**
     * Whole parsed bookInfo response; only its data part is kept in booksDetail for later use.
     */
    private BookDetaBean bookdetaBean;
    /**
     * Null until bookDetailNet succeeds with state "1". updateView, bookcataPut, catalogToSong,
     * voice, the submit click, toCommentDetail and the onActivityResult dialogs all dereference
     * it.
     */
    private BooksDetail booksDetail;
    /**
     * Book id from the "id" intent extra; sent as "id" to the bookInfo request and as "bookid" to
     * the catalog and comment requests.
     */
    private String id = "";
    private String uid = "";
    /**
     * Prefix joined to the server's relative paths for the cover, chapter images, audio and video,
     * e.g. an img value "a.jpg" becomes this prefix followed by "a.jpg".
     */
    private final String beimg = "https://www.app-server.example/";
    private BookCatalog bookCatalog;
    private List<String> lists;
    /**
     * Chapters from the sectionList response; positions passed back by the adapter callbacks index
     * into this list.
     */
    private List<BookCatalogBean> catalogLists;
    private BookCommentList commentList;
    /**
     * Up to three comments; index 0, 1 and 2 map to comment rows 1, 2 and 3 and to the three like
     * labels.
     */
    private List<BookCommentBean> comlsits;
    /**
     * book_info is handed to SummaryActivity; bokName becomes the artist of every SongInfo and is
     * passed to HappyExchangeActivity.
     */
    private String book_info = "", bokName = "";
    /**
     * Mini player bar, shown in onResumeFragments only while MusicManager reports STATE_PLAYING.
     */
    private LinearLayout play_note_ll;
    private TextView play_view_title_tv;
    private ImageView play_view_close_iv, play_view_play_iv, play_note_book_iv;
    private CatalogRecyclerAdapter cataAdapter;
    /**
     * Drives the repeating progress save started in initView and removed in onDestroy.
     */
    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        // The uid is read here once for bookDetailNet; other requests read it again from
        // DataManager.
        PAYSTATE = getIntent().getIntExtra("payState", -1);
        id = getIntent().getStringExtra("id");
        uid = DataManager.getUserBean(this).getUid();
        // Runs after setContentView because every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        img_book_detail = (ImageView) findViewById(R.id.img_book_detail);//封面图
        bookdta_name = (TextView) findViewById(R.id.bookdta_name);//书名
        bookdta_auto = (TextView) findViewById(R.id.bookdta_auto);//作者
        detailbook_priceortext = (TextView) findViewById(R.id.detailbook_priceortext);
        text_bookinfo = (TextView) findViewById(R.id.text_bookinfo);//内容概述

        plase_friend_btn = (ImageView) findViewById(R.id.plase_friend_btn);//邀请好友
        plase_friend_btn.setOnClickListener(this);
        price_linear = (LinearLayout) findViewById(R.id.price_linear);
        paystate_linear = (LinearLayout) findViewById(R.id.paystate_linear);
        book_detailtitle = (TitleView) findViewById(R.id.book_detailtitle);
        btn_addmember = (Button) findViewById(R.id.btn_addmember);//开通会员
        relative_prod = (RelativeLayout) findViewById(R.id.relative_prod);//书籍简介
        relative_prod.setOnClickListener(this);
        bookdetail_isshow = (LinearLayout) findViewById(R.id.bookdetail_isshow);//订和已订
        detailbook_priceortext = (TextView) findViewById(R.id.detailbook_priceortext);
        paied_text = (TextView) findViewById(R.id.paied_text);//已订
        rabtn_cata = (RadioButton) findViewById(R.id.rabtn_cata);
        rabtn_cata.setOnClickListener(this);
        rabtn_decri = (RadioButton) findViewById(R.id.rabtn_decri);
        rabtn_decri.setOnClickListener(this);
        decri_linear = (LinearLayout) findViewById(R.id.decri_linear);//书籍详情
        catalog_relative = (RelativeLayout) findViewById(R.id.catalog_relative);
        relative_prod.setOnClickListener(this);
        btn_addmember.setOnClickListener(this);
        catalog_recycler = (RecyclerView) findViewById(R.id.catalog_recycler);//书籍章节或者视频列表
        catalog_recycler.setNestedScrollingEnabled(false);//禁止嵌套滚动
        imgtbn_download = (ImageView) findViewById(R.id.imgtbn_download);
        imgtbn_download.setOnClickListener(this);
        text_commentname = (TextView) findViewById(R.id.text_commentname);
        text_content = (TextView) findViewById(R.id.text_content);//评论 相关控件
        text_dianzan = (TextView) findViewById(R.id.text_dianzan);
        text_dianzan.setOnClickListener(this);
        text_commentname2 = (TextView) findViewById(R.id.text_commentname2);
        text_content2 = (TextView) findViewById(R.id.text_content2);//评论2 相关控件
        text_dianzan2 = (TextView) findViewById(R.id.text_dianzan2);
        text_dianzan2.setOnClickListener(this);
        text_commentname3 = (TextView) findViewById(R.id.text_commentname3);//评论3 相关控件
        text_content3 = (TextView) findViewById(R.id.text_content3);
        text_dianzan3 = (TextView) findViewById(R.id.text_dianzan3);
        text_dianzan3.setOnClickListener(this);
        comment_ll_1 = (LinearLayout) findViewById(R.id.comment_ll_1);
        comment_ll_2 = (LinearLayout) findViewById(R.id.comment_ll_2);
        comment_ll_3 = (LinearLayout) findViewById(R.id.comment_ll_3);
        comment_ll_1.setOnClickListener(this);
        comment_ll_2.setOnClickListener(this);
        comment_ll_3.setOnClickListener(this);
        text_comcount = (TextView) findViewById(R.id.text_comcount);
        text_comcount2 = (TextView) findViewById(R.id.text_comcount2);//评论回复数量
        text_comcount3 = (TextView) findViewById(R.id.text_comcount3);
        submit_comts = (ImageView) findViewById(R.id.submit_comts);//发表评论
        submit_comts.setOnClickListener(this);
        relat_happy_acti = (RelativeLayout) findViewById(R.id.relat_happy_acti);//立即参加活动
        relat_happy_acti.setOnClickListener(this);
        // Configures the custom title bar: left button closes the screen, right image starts a
        // share.
        book_detailtitle.setHide(0, 0);
        book_detailtitle.setdrawableImage(R.drawable.icon_thing_right_share);
        book_detailtitle.setImageR(R.mipmap.backb);
        book_detailtitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        book_detailtitle.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                shareBook();
            }
        });

        play_note_ll = (LinearLayout) findViewById(R.id.play_note_ll);
        play_view_title_tv = (TextView) findViewById(R.id.play_note_tv);
        play_view_close_iv = (ImageView) findViewById(R.id.play_note_close_iv);
        play_view_play_iv = (ImageView) findViewById(R.id.play_note_play_iv);
        play_note_book_iv = (ImageView) findViewById(R.id.play_note_book_iv);
        play_view_close_iv.setOnClickListener(this);
        play_view_play_iv.setOnClickListener(this);
        play_view_title_tv.setOnClickListener(this);

        // Both requests start at once; the catalog request is not started here but chained from
        // the detail success callback.
        bookDetailNet();
        bookcommentListNet();

        handler = new Handler();
        // The runnable reposts itself, so after the first run one second later it keeps saving
        // progress every 1000 ms until onDestroy removes it.
        runnable = new Runnable() {
            @Override
            public void run() {
                savePlayPositon();
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Only the playing state shows the bar; a paused or stopped player hides it and clears the
        // play icon's selected state.
        boolean isPlaying = MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING;
        if (isPlaying) {
            play_note_ll.setVisibility(View.VISIBLE);
            play_view_play_iv.setSelected(true);
            SongInfo info = MusicManager.get().getCurrPlayingMusic();
            // getCurrPlayingMusic is used without a null check, relying on a song being present
            // whenever the state is playing.
            play_view_title_tv.setText(info.getSongName());
            Glide.with(this).load(info.getSongCover()).into(play_note_book_iv);
        } else {
            play_note_ll.setVisibility(View.GONE);
            play_view_play_iv.setSelected(false);
        }
        // Re-setting the adapter on each resume makes the list rebind its rows; before the catalog
        // arrives cataAdapter is still null.
        catalog_recycler.setAdapter(cataAdapter);
    }

    //根据订阅情况更新页面显示
    private void updateView() {
        //已订阅
        boolean isOrdered = booksDetail.getIfOrder().equals("1");

        // INVISIBLE keeps the download button's space in the layout, while GONE on the two blocks
        // removes theirs.
        imgtbn_download.setVisibility(isOrdered ? View.VISIBLE : View.INVISIBLE);
        paystate_linear.setVisibility(isOrdered ? View.VISIBLE : View.GONE);
        price_linear.setVisibility(isOrdered ? View.GONE : View.VISIBLE);
        plase_friend_btn.setVisibility(isOrdered ? View.INVISIBLE : View.VISIBLE);
    }

    //图书详情
    private void bookDetailNet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("uid", uid);
        // Posts the id and uid to the bookInfo endpoint; NetName.bookDetailNet tags this request
        // for VolleyRequestUtil.
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.bookDetailNet, "Book/bookInfo", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("bookdetail=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            bookdetaBean = gson.fromJson(result, BookDetaBean.class);
                            // Any state other than "1" is ignored silently, leaving booksDetail
                            // null and the catalog never requested.
                            if ("1".equals(bookdetaBean.getState())) {
                                booksDetail = bookdetaBean.getData();
                                if (booksDetail != null) {
                                    bokName = booksDetail.getName();
                                    putBookData(booksDetail);
                                    // Chained here because bookcataPut copies booksDetail's image,
                                    // author and name into each chapter.
                                    bookCatalogNet(); //catalog
                                }
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(BookDetailsActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 书籍章节列表
     */
    private void bookCatalogNet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bookid", id);
        // Posts only the book id to sectionList; the response replaces catalogLists.
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.bookCatalogNet, "Book/sectionList", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("bookcatalog=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            bookCatalog = gson.fromJson(result, BookCatalog.class);
                            if ("1".equals(bookCatalog.getState())) {
                                // The old list is emptied before the field is pointed at the newly
                                // parsed one.
                                if (catalogLists != null) {
                                    catalogLists.clear();
                                }
                                catalogLists = bookCatalog.getData();
                                Log.i("catalogLists=", (catalogLists != null ? catalogLists.size() : 0) + "");
                                // A null or empty catalog creates no adapter, so the list keeps
                                // whatever it showed before.
                                if (catalogLists != null && catalogLists.size() > 0) {
                                    Log.i("texftssss=", "text");
                                    bookcataPut(catalogLists);
                                }
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(BookDetailsActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 书籍评论列表
     */
    private void bookcommentListNet() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bookid", id);
        // Asks for three comments with offset 1 and order "1"; putComdata has exactly three rows
        // to fill.
        params.put("num", String.valueOf(3));
        params.put("offset", String.valueOf(1));
        params.put("order", "1");
        params.put("uid", DataManager.getUserBean(this).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.commentListNet, "Book/commentList", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("bookcommentlist=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            commentList = gson.fromJson(result, BookCommentList.class);
                            // Any state other than "1" leaves comlsits as it was and clears the
                            // rows through an empty list.
                            if ("1".equals(commentList.getState())) {
                                if (comlsits != null) {
                                    comlsits.clear();
                                }
                                comlsits = commentList.getData();
                                putComdata(comlsits);
                            } else {
                                // No comments: the rows are hidden as for an empty list.
                                putComdata(new ArrayList<BookCommentBean>());
                                ToastUtil.showS(BookDetailsActivity.this, "本书暂无评论");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(BookDetailsActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void putComdata(List<BookCommentBean> list) {
        Log.i("liyb", "size =  " + list.size());
        // Nested size checks decide the rows: size 1 fills row 1 and hides rows 2 and 3, size 2
        // fills rows 1 and 2 and hides row 3, size 3 or more fills all three and ignores extras,
        // size 0 hides all.
        if (list.size() > 0) {
            //1
            text_commentname.setText(list.get(0).getUname());
            text_dianzan.setText(list.get(0).getZan());
            text_content.setText(list.get(0).getContent());
            // The like label is drawn selected when the current user has already liked this
            // comment (ifzan 1).
            text_dianzan.setSelected(list.get(0).getIfzan() == 1);
            text_comcount.setText(list.get(0).getRe_count());
            if (list.size() > 1) {
                //2
                text_commentname2.setText(list.get(1).getUname());
                text_dianzan2.setText(list.get(1).getZan());
                text_content2.setText(list.get(1).getContent());
                text_dianzan2.setSelected(list.get(1).getIfzan() == 1);
                text_comcount2.setText(list.get(1).getRe_count());
                if (list.size() > 2) {
                    //3
                    text_commentname3.setText(list.get(2).getUname());
                    text_dianzan3.setText(list.get(2).getZan());
                    text_content3.setText(list.get(2).getContent());
                    text_dianzan3.setSelected(list.get(2).getIfzan() == 1);
                    text_comcount3.setText(list.get(2).getRe_count());
                } else {
                    comment_ll_3.setVisibility(View.GONE);
                }

            } else {
                comment_ll_2.setVisibility(View.GONE);
                comment_ll_3.setVisibility(View.GONE);
            }
        } else {
            // Rows are only ever hidden here, never set back to VISIBLE, so a row hidden once
            // stays hidden for this screen.
            comment_ll_1.setVisibility(View.GONE);
            comment_ll_2.setVisibility(View.GONE);
            comment_ll_3.setVisibility(View.GONE);
        }
    }

    private void putBookData(BooksDetail book) {
        book_detailtitle.setTitleText(book.getName());
        // Cover URL is beimg plus the relative image path from the response.
        Glide.with(this).load(beimg + book.getImg()).into(img_book_detail);
        bookdta_name.setText(book.getName());
        bookdta_auto.setText(book.getAuth());
        // The price-or-text label shows the book's trys value, the same number quoted in the
        // trial-ended dialogs.
        detailbook_priceortext.setText(book.getTrys());
        text_bookinfo.setText(book.getInfo());
        // Full content is kept for SummaryActivity, while text_bookinfo shows the shorter info
        // field.
        book_info = book.getContent();

        //根据订阅情况更新页面显示
        updateView();
    }

    private void bookcataPut(List<BookCatalogBean> lists) {
        Log.i("texft=", "text");
        // Each chapter bean is changed in place to carry the book's image, author and name, which
        // the adapter and catalogToSong then read.
        for (BookCatalogBean bean : lists) {
            //设置图片，作者
            bean.setImg(booksDetail.getImg());
            bean.setAuthor(booksDetail.getAuth());
            bean.setBookname(booksDetail.getName());
        }
        // A new layout manager and adapter are made on every call, replacing any previous ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        catalog_recycler.setLayoutManager(linearLayoutManager);
        cataAdapter = new CatalogRecyclerAdapter(this, lists);
        cataAdapter.setOnCatalogClickListener(this);
        catalog_recycler.setAdapter(cataAdapter);
    }

    /**
     * Values other than 0 and 1 change nothing; the comment button exists only on the description
     * tab.
     */
    private void hide(int isShow) {
        if (isShow == 0) {
            catalog_relative.setVisibility(View.VISIBLE);
            decri_linear.setVisibility(View.GONE);
            submit_comts.setVisibility(View.GONE);
        } else if (isShow == 1) {
            catalog_relative.setVisibility(View.GONE);
            decri_linear.setVisibility(View.VISIBLE);
            submit_comts.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Shared by several cases; some cases replace it with a new Intent before use.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rabtn_cata:
                isShow = 0;
                hide(isShow);
                break;
            case R.id.rabtn_decri:
                isShow = 1;
                hide(isShow);
                break;
            case R.id.imgtbn_download:
                // Download needs at least one chapter; otherwise a toast is shown and nothing is
                // launched.
                if (catalogLists == null || catalogLists.size() <= 0) {
                    ToastUtil.showS(this, "暂无章节");
                    return;
                }
                Intent downlIntent = new Intent(this, CataDownloadActivity.class);
                Bundle bundle = new Bundle();
                // The cast relies on the runtime list instance being Serializable so it can travel
                // in the Bundle.
                bundle.putSerializable("catalogLists", (Serializable) catalogLists);
                downlIntent.putExtras(bundle);
                startActivityForResult(downlIntent, 0);
                break;
            case R.id.relative_prod:
                intent.setClass(BookDetailsActivity.this, SummaryActivity.class);
                intent.putExtra("bookinfo", book_info);
                startActivityForResult(intent, 0);
                break;
            case R.id.plase_friend_btn:
                intent = new Intent();
                intent.setClass(BookDetailsActivity.this, InviteFriendActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_addmember:
                intent.setClass(BookDetailsActivity.this, MemberActivity.class);
                intent.putExtra("where", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.relat_happy_acti:
                //立即参加活动
                if (comlsits == null || comlsits.size() <= 0) {
                    ToastUtil.showS(this, "暂无书评");
                    return;
                }
                intent = new Intent(BookDetailsActivity.this, HappyExchangeActivity.class);
                intent.putExtra("bookid", id);
                intent.putExtra("bokName", bokName);
                startActivityForResult(intent, 0);
                break;
            case R.id.comment_ll_1:
                toCommentDetail(0);
                break;
            case R.id.comment_ll_2:
                toCommentDetail(1);
                break;
            case R.id.comment_ll_3:
                toCommentDetail(2);
                break;

            case R.id.text_dianzan:
                // Like labels index comlsits by their row number, so label 2 reads element 1 and
                // label 3 element 2.
                if (comlsits != null) {
                    zanNet(comlsits.get(0), text_dianzan);
                }
                break;
            case R.id.text_dianzan2:
                if (comlsits != null) {
                    zanNet(comlsits.get(1), text_dianzan2);
                }
                break;
            case R.id.text_dianzan3:
                if (comlsits != null) {
                    zanNet(comlsits.get(2), text_dianzan3);
                }
                break;
            case R.id.submit_comts:
                intent = new Intent(BookDetailsActivity.this, SendBokComtsActivity.class);
                intent.putExtra("isbok", 0);
                // Reads booksDetail without a check; the button appears only on the description
                // tab.
                intent.putExtra("bookname", booksDetail.getName());
                intent.putExtra("bookid", booksDetail.getId());
                startActivityForResult(intent, 0);
                break;
            case R.id.play_note_close_iv:
                // 保存播放进度
                savePlayPositon();
                MusicManager.get().stopMusic();
                play_note_ll.setVisibility(View.GONE);
                break;

            case R.id.play_note_play_iv:
                // The play icon's selected state mirrors playback: selected means playing, so a
                // click pauses and saves, otherwise resumes.
                if (play_view_play_iv.isSelected()) {
                    // 保存播放进度
                    savePlayPositon();
                    MusicManager.get().pauseMusic();
                    play_view_play_iv.setSelected(false);
                } else {
                    MusicManager.get().resumeMusic();
                    play_view_play_iv.setSelected(true);
                }
                break;

            case R.id.play_note_tv:
                // Opens the full player for whatever MusicManager currently holds.
                voice2();
                break;
        }
    }

    private void toCommentDetail(int position) {
        // Does nothing before comments load; position must be below the list size, which the
        // hidden rows ensure.
        if (comlsits == null) {
            return;
        }
        BookCommentBean bean = comlsits.get(position);
        Intent intent = new Intent(this, BokComDetailActivity.class);
        // The detail screen receives the book name and id plus the comment id.
        intent.putExtra("bookname", booksDetail.getName());
        intent.putExtra("comid", bean.getId());
        intent.putExtra("bookid", booksDetail.getId());
        startActivityForResult(intent, 0);
    }

    //返回键：回传结果后关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result code 0 with SHOW set to 0 and finishes; the method returns false for
        // every key and never calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(BookDetailsActivity.this, BookActivity.class);
            intent.putExtra("SHOW", 0);
            setResult(0, intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //该书已购买或者当前用户是vip
        if ((booksDetail != null && booksDetail.getIfOrder().equals("1"))
                || DataManager.getUserBean(this).getBookVip()) {
            return;
        }
        // Result 1 ends an audio trial and result 2 a video trial; both dialogs pass 0, so their
        // right button shares the book.
        if (resultCode == 1) {
            //提示试听结束，开通vip
            dialog("试听已结束，开通VIP会员可继续收听\n本次试听幸福星球已为您抵消" + booksDetail.getTrys() + "幸福钻",
                    "开通VIP继续听", "分享幸福给好友", 0);
        } else if (resultCode == 2) {
            //提示试看结束，开通vip
            dialog("试看已结束，开通VIP会员可继续收看\n本次试看幸福星球已为您抵消" + booksDetail.getTrys() + "幸福钻",
                    "开通VIP继续看", "分享幸福给好友", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void clickItem(int pos, int type) {
        // Type 3 shares; every other type goes through tryListen, where 1 plays audio and 2 opens
        // video.
        if (type == 3) {
            // 分享按钮点击
            shareBook();
        } else {
            // 听章节和看章节
            tryListen(pos, type);
        }
    }

    @Override
    public void getBook(int pos) {
    }

    /**
     * 打开音频播放页面，并续播当前音频
     */
    private void voice2() {
        // Starts the player with request code 1 and no extras, so the player works from
        // MusicManager's current state.
        final Intent intent = new Intent();
        intent.setClass(BookDetailsActivity.this, MusicPlayActivity.class);
        startActivityForResult(intent, 1);

        // 判断是否正在打开此歌曲
        List<SongInfo> musicLists = MusicManager.get().getPlayList();
        // While playing, the position read now is sought to again 100 ms later; while paused,
        // playback resumes first and then seeks to the saved position.
        if (MusicManager.isPlaying()) {
            Log.i("liyb", "isCurrMusicIsPlaying");
            final int progress = (int) MusicManager.get().getProgress();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    MusicManager.get().seekTo(progress);
                }
            }, 100);
        } else if (MusicManager.isPaused()) {
            Log.i("liyb", "isCurrMusicIsPaused");
            final int progress = (int) MusicManager.get().getProgress();
            MusicManager.get().resumeMusic();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    MusicManager.get().seekTo(progress);
                }
            }, 100);
        }
    }

    /**
     * 音频播放弹窗
     *
     * @param index
     */
    @Override
    public void voice(int index) {
        // The index comes from the catalog adapter and addresses catalogLists directly.
        String newAudio = catalogLists.get(index).getAudio();
        String newAuthor = catalogLists.get(index).getName();
        // A null or empty audio path opens nothing and changes no playback.
        if (null != newAudio && !"".equals(newAudio)) {
            newAudio = beimg + newAudio;
            Intent intent = new Intent();
            intent.putExtra("urls", newAudio);
            intent.putExtra("booksDetail", booksDetail);
            intent.putExtra("list", (Serializable) catalogLists);
            intent.setClass(BookDetailsActivity.this, MusicPlayActivity.class);
            // The player screen gets the full audio URL, the book and the whole chapter list, with
            // request code 1 so a trial end can return result 1.
            startActivityForResult(intent, 1);

            // 判断是否正在打开此歌曲
            List<SongInfo> musicLists = catalogToSong(index);
            // 单章节播放时列表里只有当前章节
            int songIndex = musicLists.size() == 1 ? 0 : index;

            // Reselecting the chapter that is already playing keeps playing it and seeks 500 ms
            // past the current position after a 100 ms delay.
            if (MusicManager.isCurrMusicIsPlaying(musicLists.get(songIndex))) {
                Log.i("liyb", "isCurrMusicIsPlaying");
                final int progress = (int) MusicManager.get().getProgress();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MusicManager.get().seekTo(progress + 500);
                    }
                }, 100);
            } else if (MusicManager.isCurrMusicIsPaused(musicLists.get(songIndex))) {
                Log.i("liyb", "isCurrMusicIsPaused");
                final int progress = (int) MusicManager.get().getProgress();
                MusicManager.get().resumeMusic();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MusicManager.get().seekTo(progress);
                    }
                }, 100);
            } else {
                //换歌
                Log.i("liyb", "new music");
                // An owner or a VIP plays the full list from catalogToSong in order; others only
                // the chosen song.
                if (booksDetail.getIfOrder().equals("1") || DataManager.getUserBean(this).getBookVip()) {
                    MusicManager.get().playMusic(musicLists, songIndex);
                } else {
                    MusicManager.get().playMusicByInfo(musicLists.get(songIndex));
                }

                //恢复进度
                final int progress = SongHistoryManager.getImpl(this).findSongProgressById(musicLists.get(songIndex).getSongId());
                Log.i("liyb", "new music progress = " + progress);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MusicManager.get().seekTo(progress);
                    }
                }, 100);
            }

        }
    }

    /**
     * 视频播放弹窗
     *
     * @param index
     */
    @Override
    public void video(int index) {
        //停止正在播放的音乐
        MusicManager.get().stopMusic();
        String newVideo = catalogLists.get(index).getVideo();
        String newVideoauthor = catalogLists.get(index).getName();
        // The video path is prefixed with beimg; unlike voice, no empty-path check is made.
        newVideo = beimg + newVideo;
        Intent intent = new Intent();
        intent.putExtra("urls", newVideo);
        intent.putExtra("names", newVideoauthor);
        intent.putExtra("position", index);
        intent.putExtra("booksDetail", booksDetail);
        intent.setClass(BookDetailsActivity.this, VideoPlayActivity.class);
        // Request code 2 pairs with the result code 2 the video trial may return to
        // onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * Builds the play queue with one SongInfo per chapter, keyed by chapter id so saved progress
     * matches SongHistoryManager entries.
     */
    private List<SongInfo> catalogToSong(int index) {
        List<SongInfo> musicLists = new ArrayList<>();

        //已订阅 || vip用户，则全部章节顺序播放
        List<BookCatalogBean> catalogTemps = catalogLists;

        //若未订阅且不是vip，则只单章节播放
        if (booksDetail.getIfOrder().equals("0") && !DataManager.getUserBean(this).getBookVip()) {
            catalogTemps = new ArrayList<>();
            catalogTemps.add(catalogLists.get(index));
        }

        for (BookCatalogBean catalog : catalogTemps) {
            SongInfo song = new SongInfo();
            song.setSongId(catalog.getId());
            song.setSongName(catalog.getName());
            // Audio URL and cover URL are both beimg plus the chapter's relative paths; the cover
            // is the book image copied in bookcataPut.
            song.setSongUrl(beimg + catalog.getAudio());
            song.setSongCover(beimg + catalog.getImg());
            song.setArtist(bokName);
            musicLists.add(song);
        }
        return musicLists;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removing the callback, the runnable would keep reposting itself and saving after
        // the screen is gone.
        handler.removeCallbacks(runnable);
    }

    // 保存播放位置
    private void savePlayPositon() {
        // 没有在播放
        if (!isServiceExisted(this, "MusicService")) {
            return;
        }
        SongInfo playMusic = MusicManager.get().getCurrPlayingMusic();
        if (playMusic == null) {
            return;
        }
        // Stores the current position, cast to int, under the playing song's id; voice reads it
        // back by the same id.
        SongHistoryManager.getImpl(this).saveSongHistory(playMusic.getSongId(), (int) MusicManager.get().getProgress());
    }

    /**
     * Scans running services; a name matches exactly or by suffix, so "com.x.MusicService" matches
     * "MusicService" but "com.x.MyMusicService" does not.
     */
    public static boolean isServiceExisted(Context context, String className) {
        boolean isExisted = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the platform will report.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList.size() <= 0) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            String serviceName = serviceList.get(i).service.getClassName();
            if (serviceName.equals(className) || serviceName.endsWith("." + className)) {
                //判断服务是否开启
                isExisted = true;
                break;
            }
        }
        return isExisted;
    }

    /**
     * 试听、试读
     *
     * @param position
     * @param type
     */
    private void tryListen(final int position, final int type) {
        //请求试听服务
        final BookCatalogBean catalog = catalogLists.get(position);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("bookid", booksDetail.getId());
        params.put("zhangid", catalog.getId());
        // Asks the orderAdd endpoint whether this user may play this chapter of this book.
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.orderAddnNet, "Book/orderAdd", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        if (result != null) {
                            Gson gson = new Gson();
                            CommonBean bean = gson.fromJson(result, CommonBean.class);
                            // States "1" and "2" both allow playback; type 1 plays audio, 2 opens
                            // video, and any other type starts nothing but still logs the play.
                            if ("1".equals(bean.getState()) || "2".equals(bean.getState())) {
                                //请求成功，可以播放
                                if (type == 1) {
                                    voice(position);
                                } else if (type == 2) {
                                    video(position);
                                }
                                //上传上报ID
                                uploadPlayLog(catalog.getId());
                            } else if ("3".equals(bean.getState())) {
                                String title = "《" + booksDetail.getName() + "》";
                                dialog(title + "1节试听课已学完\n请开通VIP会员可继续学习",
                                        "去开通", "返回", 1);
                            } else {
                                // Any other state shows the server's message as a toast.
                                ToastUtil.showS(BookDetailsActivity.this, bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(getBaseContext(),
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The left button always opens MemberActivity with where=1; the right button shares the book
     * unless isAuthority is 1.
     */
    private void dialog(String content, String left, String right, final int isAuthority) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(BookDetailsActivity.this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());

        final View view = inflater.inflate(R.layout.try_listen_book_dialog, null);
        RelativeLayout bng = (RelativeLayout) view.findViewById(R.id.relativ_patbookdialog);
        final Button left_btn = (Button) view.findViewById(R.id.left_btn);
        final Button right_btn = (Button) view.findViewById(R.id.right_btn);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        // The dialog background comes from a drawable defined under the xml resource folder.
        bng.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        content_tv.setText(content);
        left_btn.setText(left);
        right_btn.setText(right);
        final Dialog dialog = builder.create();
        // Touching outside the dialog cancels it without running either button handler.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().getAttributes();
        // The custom view is set on the window after show(), replacing the builder's default
        // content.
        dialog.getWindow().setContentView(view);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(BookDetailsActivity.this, MemberActivity.class);
                intent.putExtra("where", 1);
                startActivityForResult(intent, 0);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isAuthority == 1) {
                    return;
                }
                shareBook();
            }
        });
    }

    /**
     * 分享书籍
     */
    private void shareBook() {
        // Sharing is a no-op until the book details have loaded.
        if (booksDetail == null) {
            return;
        }
        // The share title is the book_share_title string resource formatted with the book name.
        String shareTitle = String.format(getResources().getString(R.string.book_share_title), booksDetail.getName());
        // The share link carries the book id; the book's info text is the share description.
        WechatShareManager.getInstance(BookDetailsActivity.this).dialog(BookDetailsActivity.this,
                "http://www.app-server.example/home/index/bookshare?type=4&id=" + booksDetail.getId(),
                booksDetail.getInfo(), shareTitle);
    }


    private void zanNet(BookCommentBean bean, final TextView text_bokcom_zancount) {
        // An already-liked comment sends no request.
        if (bean.getIfzan() == 1) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(getBaseContext()).getUid());
        params.put("commentid", bean.getId());
        VolleyRequestUtil.RequestPosts(getBaseContext(), "https://app-server.example/index.php/api", NetName.comZanNet, "Book/zan", params,
                new VolleyListenerInterface(getBaseContext(),
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("zan=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            CommonBean bean = gson.fromJson(result, CommonBean.class);
                            if ("1".equals(bean.getState())) {
                                text_bokcom_zancount.setSelected(true);
                                // The count is raised from the label's own text, e.g. "12" becomes
                                // "13"; the label must hold a plain integer for parseInt.
                                text_bokcom_zancount.setText(Integer.parseInt(text_bokcom_zancount.getText().toString()) + 1 + "");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(getBaseContext(), R.string.toast_networkError, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 上传章节播放上报ID
     */
    private void uploadPlayLog(String zhangId) {
        // Reports a started chapter play; called from tryListen after playback or video begins.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("zhangid", zhangId);
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api", NetName.sectionLogAdd, "Book/sectionLogAdd", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("zan=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            CommonBean bean = gson.fromJson(result, CommonBean.class);
                            if ("1".equals(bean.getState())) {
                                // The response data is cast to String and stored through
                                // DataManager as the current playing id.
                                String playId = (String) bean.getData();
                                Log.i("liyb", "playId = " + playId);
                                DataManager.setPlayingId(getBaseContext(), playId);
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(BookDetailsActivity.this,
                                getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}

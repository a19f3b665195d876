/*
 * Builds a book home screen whose data comes from five POST requests sent through
 * VolleyRequestUtil when the view is created: banner posters, announcement posters, a VIP setting,
 * recommended books (3 per page) and new books (10 per page). Each success callback parses the
 * JSON with Gson, acts only when the state is the string "1", and fills one widget. The banner
 * ViewPager moves forward every 3 seconds through a Handler message (HOME_AD_RESULT), and its page
 * listener keeps rescheduling that message. The new-book list cannot scroll on its own, so the
 * enclosing GradationScrollView reports scrolling, and reaching its bottom pages in more books
 * through offsetRe, isloadmore and isLoadingMore. A mini player bar mirrors MusicManager's state,
 * and tapping a recommended book either opens its detail screen or first asks to order it.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.db.SongHistoryManager;
import com.lzx.musiclibrary.manager.MusicManager;
import com.elmevex.tar.happyweal.Class.Bean.BookBannerBean;
import com.elmevex.tar.happyweal.Class.Bean.BookBean;
import com.elmevex.tar.happyweal.Class.Bean.BookHomeBean;
import com.elmevex.tar.happyweal.Class.Bean.BookVipBean;
import com.elmevex.tar.happyweal.Class.Bean.BookVipDataBean;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.adapters.BookGridViews;
import com.elmevex.tar.happyweal.Class.adapters.HomeViewPagerAdapter;
import com.elmevex.tar.happyweal.Class.adapters.NewBookRecyclerAdapter;
import com.elmevex.tar.happyweal.Class.uis.GradationScrollView;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Class.uis.UPMarqueeView;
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
 * Serves as the click handler for its own views (dispatching by view id), the scroll listener of
 * the outer scroll view, the refresh and load-more listener of the new-book list, and the click
 * target of both book adapters.
 */
public class BooksFragment extends Fragment implements View.OnClickListener, GradationScrollView.ScrollViewListener, PullToRefreshListeners, NewBookRecyclerAdapter.OnItemClickListener, BookGridViews.OnGetBookClickListener {
    private View view;
    private List<String> data = new ArrayList<>();
    private RelativeLayout relati_search;
    private EditText search_et_input;
    private UPMarqueeView upview1;
    private ViewPager books_viewpage;
    private HomeViewPagerAdapter viewadapter;
    private LinearLayout lineLayout_dot;
    private GridView hot_gridview;
    private PullToRefreshRecyclerViews newbook_recycler;
    private NewBookRecyclerAdapter newBookadapter;

    private BookGridViews hotBookadapter;
    /**
     * Set once, at the first global layout, to the scroll view's measured height.
     */
    private int imageHeight;
    private GradationScrollView scrollViewss;
    /**
     * Marquee item views built by setView and handed to upview1; setView appends to this list on
     * each call.
     */
    private List<View> views = new ArrayList<>();
    private Button left_btn, right_btn;
    private TextView boks_refresh;
    private LinearLayout play_note_ll;
    private ImageView play_view_close_iv;
    private ImageView play_view_play_iv;
    private ImageView play_note_book_iv;
    private TextView play_view_title_tv;

    private BookHomeBean bookHomeBean;
    private BookBean bookBean;
    private BookBean newbookBean;
    /**
     * Carousel entries; onClick finds the tapped banner by taking the image tag minus 1000 as an
     * index into this list.
     */
    private List<BookBannerBean> bannerList;
    /**
     * Announcement entries shown in the marquee.
     */
    private List<BookBannerBean> bannerLists;
    /**
     * Current page of recommended books; getBook indexes it with the grid adapter's position.
     */
    private List<BooksDetail> listbooks;
    /**
     * Latest page of new books as returned by the server.
     */
    private List<BooksDetail> listnewbooks;
    /**
     * Every new-book page shown so far, in order; the recycler adapter is built over it, so item
     * click positions index it.
     */
    private List<BooksDetail> newlists;
    /**
     * One ImageView per banner, in the same order as bannerList.
     */
    private List<ImageView> mImageList = new ArrayList<>();
    /**
     * Indicator dots, one for each entry in mImageList at the same index.
     */
    private List<View> mDots;
    /**
     * Message code that makes the handler move the carousel forward one page.
     */
    private final int HOME_AD_RESULT = 0;//首页轮播广告的handler what

    private int[] bookimgs = {R.drawable.item_bookimgs, R.drawable.item_bookimgs, R.drawable.item_bookimgs};

    private ImageView img_huiyuan;
    /**
     * VIP settings from the last successful getVipSetting call.
     */
    private BookVipBean vipBean;
    /**
     * Page number for recommended books, reset to 1 in onResume and advanced by the refresh
     * button.
     */
    private int offset = 1;
    /**
     * Page number for new books, reset to 1 on pull-to-refresh and advanced by onLoadMore.
     */
    private int offsetRe = 1;
    /**
     * 1 while more new-book pages are expected; 2 once a page came back with fewer than 10 books
     * or none.
     */
    private int isloadmore = 1;
    /**
     * Same flag for recommended books, where a full page has 3 books.
     */
    private int isLoad = 1;
    /**
     * True while a moreBookNet request is in flight, so repeated bottom hits send only one
     * request.
     */
    private boolean isLoadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_books, container, false);
        // Binds the views first, so the widgets the network callbacks fill (dots, image, grid,
        // list) already exist.
        initView();
        //处理数据
        viewpageNet();
        gonggaoNet();
        getVipSetting();
        // onResume, which runs after this, requests page 1 of recommended books again.
        tuijianNet(1);
        // offsetRe is still 1 at this point, so this loads the first page of new books.
        newBookNet(offsetRe);
        // The scroll listener is attached only after the first layout pass (see initListeners).
        initListeners();
        return view;
    }

    private void initView() {
        scrollViewss = (GradationScrollView) view.findViewById(R.id.scrollViewssss);
        relati_search = (RelativeLayout) view.findViewById(R.id.relati_search);

        search_et_input = (EditText) view.findViewById(R.id.search_et_input);
        newbook_recycler = (PullToRefreshRecyclerViews) view.findViewById(R.id.newbook_recycler);
        // Handed to the list as its empty view, sized to fill its parent.
        View emptyView = View.inflate(getContext(), R.layout.layout_empty_view, null);
        //自定义空布局的高度
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newbook_recycler.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling of the list is turned off so the enclosing
                // GradationScrollView does all the scrolling, and its scroll listener sees every
                // move (and loads more new books at the page's end).
                return false;   //禁止RecyclerView上下滑动
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newbook_recycler.setLayoutManager(layoutManager);
        upview1 = (UPMarqueeView) view.findViewById(R.id.upview1);
        books_viewpage = (ViewPager) view.findViewById(R.id.books_viewpage);
        lineLayout_dot = (LinearLayout) view.findViewById(R.id.lineLayout_dot);
        hot_gridview = (GridView) view.findViewById(R.id.hot_gridview);
        boks_refresh = (TextView) view.findViewById(R.id.boks_refresh);
        boks_refresh.setOnClickListener(this);
        img_huiyuan = view.findViewById(R.id.img_huiyuan);
        img_huiyuan.setOnClickListener(this);
        // Created here, before newBookNet can call addAll on it from its callback.
        newlists = new ArrayList<>();

        search_et_input.setOnClickListener(this);
        // The back image closes the whole host activity, not just this fragment.
        view.findViewById(R.id.imageView27).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Views of the mini player bar; their clicks go to onClick, which drives MusicManager.
        play_note_ll = view.findViewById(R.id.play_note_ll);
        play_view_title_tv = view.findViewById(R.id.play_note_tv);
        play_view_close_iv = view.findViewById(R.id.play_note_close_iv);
        play_view_play_iv = view.findViewById(R.id.play_note_play_iv);
        play_note_book_iv = view.findViewById(R.id.play_note_book_iv);
        play_view_close_iv.setOnClickListener(this);
        play_view_play_iv.setOnClickListener(this);
        play_view_title_tv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //处理数据
        offset = 1;
        tuijianNet(1);

        // The bar is shown only while MusicManager reports STATE_PLAYING; the play button's
        // selected state stands for "playing", and onClick reads it to choose between pause and
        // resume.
        if (MusicManager.get().getStatus() == PlaybackStateCompat.STATE_PLAYING) {
            play_note_ll.setVisibility(View.VISIBLE);
            play_view_play_iv.setSelected(true);
            SongInfo currPlayingMusic = MusicManager.get().getCurrPlayingMusic();
            play_view_title_tv.setText(currPlayingMusic.getSongName());
            Glide.with(getContext()).load(currPlayingMusic.getSongCover()).into(play_note_book_iv);
        } else {
            // INVISIBLE keeps the bar's space; onScrollChanged compares against this same value
            // before hiding or showing it.
            play_note_ll.setVisibility(View.INVISIBLE);
            play_view_play_iv.setSelected(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops any queued auto-advance tick, so the handler stops moving the ViewPager once the
        // view is torn down.
        handler.removeMessages(HOME_AD_RESULT);
        super.onDestroyView();
    }

    /**
     * Requests posters with typeid 2; a state of "1" with a non-empty list builds the carousel,
     * and a failure shows the network-error toast.
     */
    private void viewpageNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("typeid", String.valueOf(2));
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.bannerPosterNet, "poster/posterList", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("bookbanner=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    bookHomeBean = gson.fromJson(result, BookHomeBean.class);
                    if ("1".equals(bookHomeBean.getState())) {
                        bannerList = bookHomeBean.getData();
                        if (bannerList != null && bannerList.size() > 0) {
                            viewpages(bannerList);
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request with typeid 3 for the marquee; it also writes bookHomeBean, but it keeps its
     * own list in bannerLists.
     */
    private void gonggaoNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("typeid", String.valueOf(3));
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.bannerPosterNet, "poster/posterList2", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("bookbgonggao=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    bookHomeBean = gson.fromJson(result, BookHomeBean.class);
                    if ("1".equals(bookHomeBean.getState())) {
                        bannerLists = bookHomeBean.getData();
                        if (bannerLists != null && bannerLists.size() > 0) {
                            initdata(bannerLists);
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends no parameters; on state "1" it loads the VIP image, whose path is appended to the site
     * root, into img_huiyuan; otherwise it shows the server's msg.
     */
    private void getVipSetting() {
        HashMap<String, String> map = new HashMap<>();
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.vipSettingNet, "Book/vipinfo", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    BookVipDataBean vipDataBean = gson.fromJson(result, BookVipDataBean.class);
                    if ("1".equals(vipDataBean.getState())) {
                        vipBean = vipDataBean.getData();
                        // Glide.with(this fragment) ties the image load to the fragment's
                        // lifecycle.
                        Glide.with(BooksFragment.this).load("https://www.app.example/" + vipBean.getVipimg()).into(img_huiyuan);
                    } else {
                        ToastUtil.showS(getContext(), vipDataBean.getMsg());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests page isMore of recommended books, 3 per page (parm 1), for the current user's uid.
     */
    private void tuijianNet(int isMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("parm", String.valueOf(1));
        map.put("num", String.valueOf(3));
        map.put("offset", String.valueOf(isMore));
        map.put("uid", DataManager.getUserBean(getContext()).getUid());
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.homeBookListNet, "Book/bookList", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("booktuijian=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    bookBean = gson.fromJson(result, BookBean.class);
                    if ("1".equals(bookBean.getState())) {
                        // Empties the previous page's list before the reference is replaced.
                        if (listbooks != null) {
                            listbooks.clear();
                        }
                        listbooks = bookBean.getData();
                        if (listbooks != null && listbooks.size() > 0) {
                            // Example: a page with 2 books sets isLoad to 2, so the next refresh
                            // click resets offset to 1 and shows the "no more" toast.
                            if (listbooks.size() < 3) {
                                isLoad = 2;//没有更多数据了
                            } else {
                                isLoad = 1;
                            }
                            // Builds a new grid adapter around this page each time.
                            putGridview(listbooks);
                        } else {
                            isLoad = 2;//没有更多数据了
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of 10 new books (parm 2) and replaces everything shown; it is used for the
     * first load and for pull-to-refresh.
     */
    private void newBookNet(int isMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("parm", String.valueOf(2));
        map.put("num", String.valueOf(10));
        map.put("offset", String.valueOf(isMore));
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.homeBookListNet, "Book/bookList2", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("bookrefresh=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    newbookBean = gson.fromJson(result, BookBean.class);
                    if ("1".equals(newbookBean.getState())) {
                        if (listnewbooks != null) {
                            listnewbooks.clear();
                        }
                        listnewbooks = newbookBean.getData();
                        // Resets the accumulated list, so after this call it holds only the
                        // returned page.
                        if (newlists != null && newlists.size() > 0) {
                            newlists.clear();
                        }
                        if (listnewbooks != null && listnewbooks.size() > 0) {
                            // Example: 10 books sets isloadmore to 1 and bottom hits keep paging;
                            // 7 books sets it to 2. When the page is empty, newlists stays
                            // cleared, the adapter is not rebuilt and isloadmore keeps its old
                            // value.
                            if (listnewbooks.size() < 10) {
                                isloadmore = 2;//没有更多数据了
                            } else {
                                isloadmore = 1;//可以加载更多
                            }
                            newlists.addAll(listnewbooks);
                            putBookRecycler(newlists);
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes one FIT_XY ImageView per banner, tagged 1000 + index under R.id.indexTag, then
     * rebuilds the dots and the adapter. Example: the third banner gets tag 1002, and onClick maps
     * it to bannerList.get(2).
     */
    private void viewpages(List<BookBannerBean> lsit) {
        mImageList.clear();
        for (int i = 0; i < lsit.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load("https://www.app.example/" + lsit.get(i).getImageurl()).into(imageView);
            imageView.setOnClickListener(this);
            imageView.setTag(R.id.indexTag, 1000 + i);
            mImageList.add(imageView);
        }
        // Removes old dots before adding new ones, so the dot count matches the new image count.
        lineLayout_dot.removeAllViews();
        if (mDots != null && mDots.size() > 0) {
            mDots.clear();
        }
        mDots = addDots(lineLayout_dot, fromResToDrawable(getActivity(), R.xml.shapeliae), mImageList.size());
        Log.i("mImageList", mImageList.size() + "");
        initadapter();
    }

    /**
     * Replaces the pager adapter; auto-advance and dot updates are wired only when there is more
     * than one image.
     */
    private void initadapter() {
        Log.i("mImageListinitadapter", mImageList.size() + "");
        viewadapter = new HomeViewPagerAdapter(mImageList, books_viewpage);
        books_viewpage.setAdapter(viewadapter);
        if (mImageList.size() > 1) {
            books_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fires on every scroll callback and pushes the next tick to 3000 ms after the
                    // latest movement, so auto-advance waits until the pager has been still.
                    if (handler.hasMessages(HOME_AD_RESULT)) {
                        handler.removeMessages(HOME_AD_RESULT);
                    }
                    handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (i == position % mImageList.size()) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDots.get(i).getLayoutParams();
                            layoutParams.width = 15;
                            layoutParams.height = 15;

                        } else {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDots.get(i).getLayoutParams();
                            layoutParams.width = 10;
                            layoutParams.height = 10;
                        }
                    }

                    // Queues the next tick, which keeps the automatic loop going after each page
                    // change.
                    handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //remove掉所有的消息
                    if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                        if (handler.hasMessages(HOME_AD_RESULT)) {
                            handler.removeMessages(HOME_AD_RESULT);
                        }
                    }
                }
            });
            // First tick that starts the loop.
            handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
        }
        setFirstLocation();
    }

    /**
     * The global layout listener removes itself on its first call, records the scroll view's
     * height and only then registers this fragment as scroll listener, so onScrollChanged never
     * runs before layout.
     */
    private void initListeners() {
        //监听从而获得滚动视图的实际高度
        ViewTreeObserver observer = scrollViewss.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // 不再接收更多view树布局改变的消息
                scrollViewss.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 获得滚动视图高度
                imageHeight = scrollViewss.getHeight();

                // 设置为滑动监听
                scrollViewss.setScrollViewListener(BooksFragment.this);
            }
        });


    }

    private void setFirstLocation() {
        // 刚开始的位置，保证能循环滑动
        int currentItem = mImageList.size() * 10000;
        books_viewpage.setCurrentItem(currentItem);
    }

    /**
     * Inflates item_view once per entry with the entry's title in tv1, and appends it to the
     * shared views list.
     */
    private void setView(List<BookBannerBean> lsit) {
        for (int i = 0; i < lsit.size(); i++) {
            LinearLayout movieView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_view, null);
            final TextView title = (TextView) movieView.findViewById(R.id.tv1);
            movieView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            title.setText(lsit.get(i).getTitle());
            views.add(movieView);
        }
    }

    /**
     * Builds a new grid adapter over the given page and registers this fragment for its getBook
     * callback.
     */
    private void putGridview(List<BooksDetail> lists) {
        hotBookadapter = new BookGridViews(getContext(), lists);
        hotBookadapter.setGetBookClickListener(this);
        hot_gridview.setAdapter(hotBookadapter);
        hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * Confirmation dialog for ordering a book: the left button dismisses it and calls buyBook with
     * the id and price, and the right button only dismisses it.
     */
    @SuppressLint("ResourceType")
    private void dialog(Context context, final String id, final String price, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.buy_book_notice, null);
        RelativeLayout relativ_patbookdialog = v.findViewById(R.id.relativ_patbookdialog);
        relativ_patbookdialog.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        left_btn = (Button) v.findViewById(R.id.left_btn);
        right_btn = (Button) v.findViewById(R.id.right_btn);
        // The message names the book and the price that will be charged.
        String content = "您即将要领取《" + name + "》,\n阅读乐园需要抵消您" + price + "幸福钻!   ";
        Log.i("liyb", content);
        TextView content_tv = v.findViewById(R.id.content_tv);
        content_tv.setText(content);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first and sized afterwards through its window attributes.
        // setContentView then swaps in the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用  
        // Minimum height is a quarter of the screen height and width is 90% of the screen width.
        // Example: a 1080 px wide screen gives a 972 px wide dialog.
        relativ_patbookdialog.setMinimumHeight((int) (d.getHeight() * 0.25));
        lp.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9  
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(v);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                buyBook(id, price);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Orders the book for the current uid with tastes "1"; a state of "1" or "2" opens the detail
     * screen, and any other state shows the server's msg.
     */
    private void buyBook(final String id, String price) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", DataManager.getUserBean(getContext()).getUid());
        map.put("bookid", id);
        map.put("tastes", "1");
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.orderAddnNet, "Book/orderAdd", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if ("1".equals(commonBean.getState()) || "2".equals(commonBean.getState())) {
                        toBookDetail(id, 0);
                    } else {
                        ToastUtil.showS(getContext(), commonBean.getMsg());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the adapter over the whole given list and re-registers this fragment for item
     * clicks and refresh/load-more events.
     */
    private void putBookRecycler(List<BooksDetail> list) {
        newBookadapter = new NewBookRecyclerAdapter(getContext(), list);
        newBookadapter.setmOnItemClickListener(this);
        newbook_recycler.setAdapter(newBookadapter);
        newbook_recycler.displayLastRefreshTime(true);
        newbook_recycler.setPullToRefreshListener(this);
    }


    /**
     * Fills the marquee from the announcement entries through setView and attaches a click
     * listener that toasts the item position.
     */
    private void initdata(final List<BookBannerBean> lsit) {
        //添加view
        setView(lsit);
        //设置循环滚动的View组合
        upview1.setViews(views);
        //设置监听
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Toast.makeText(getContext(), "你点击了第几个items" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each HOME_AD_RESULT moves the carousel one page forward; onPageSelected then queues the next
     * tick, which forms the 3-second loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOME_AD_RESULT:
                    books_viewpage.setCurrentItem(books_viewpage.getCurrentItem() + 1);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the resource as a Drawable through the context's Resources.
     */
    public Drawable fromResToDrawable(Context context, int res) {
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(res);
        return drawable;
    }

    /**
     * Adds one 10×10 px dot with 4 px margins on each side, gives it a generated id and returns
     * that id.
     */
    public int addDot(LinearLayout linearLayout, Drawable drawable) {

        View lineView = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = 10;
        params.height = 10;
        params.setMargins(4, 0, 4, 0);
        lineView.setLayoutParams(params);
        lineView.setBackground(drawable);
        lineView.setId(View.generateViewId());
        linearLayout.addView(lineView);
        return lineView.getId();
    }

    /**
     * Adds count dots and looks each one up by id under the fragment's root view, which works only
     * because linearLayout sits inside this.view.
     */
    public List<View> addDots(LinearLayout linearLayout, Drawable drawable, int count) {

        List<View> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            int id = addDot(linearLayout, drawable);
            View view = this.view.findViewById(id);
            views.add(view);
        }
        return views;
    }

    /**
     * Dispatches by view id; the carousel images, which have generated ids, fall through to the
     * default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.boks_refresh:
                // Example: with offset 1 and isLoad 1, page 2 is requested; with isLoad 2, page 1
                // is requested again and the "no more" toast shows.
                if(isLoad==1){
                    offset++;
                }else {
                    offset=1;
                    ToastUtil.showS(getContext(),"没有更多数据了！");
                }
                tuijianNet(offset);
                break;
            case R.id.img_huiyuan:
                // The member screen and the search screen are both started with isWhview set to 0.
                Intent intent = new Intent();
                intent.setClass(getContext(), MemberActivity.class);
                intent.putExtra("isWhview", 0);
                startActivityForResult(intent, 0);
                break;
            case R.id.search_et_input:
                Intent intent1 = new Intent();
                intent1.setClass(getContext(), SearchBookActivity.class);
                intent1.putExtra("isWhview", 0);
                startActivityForResult(intent1, 0);
                break;
            case R.id.play_note_close_iv:
                // The position is saved before stopping, so the song history keeps the progress
                // reached.
                savePlayPositon();
                MusicManager.get().stopMusic();
                play_note_ll.setVisibility(View.INVISIBLE);
                break;
            case R.id.play_note_play_iv:
                // Selected means playing: pause saves the position first, and resume restores the
                // selected state.
                if (play_view_play_iv.isSelected()) {
                    savePlayPositon();
                    MusicManager.get().pauseMusic();
                    play_view_play_iv.setSelected(false);
                } else {
                    MusicManager.get().resumeMusic();
                    play_view_play_iv.setSelected(true);
                }
                break;
            case R.id.play_note_tv:
                voice();
                break;
            default:
                    // Reads the index tag set in viewpages; only banner images carry tags of 1000
                    // or more.
                    int tag = Integer.parseInt(String.valueOf(v.getTag(R.id.indexTag)));
                    if (tag >= 1000) {
                        BookBannerBean bookBannerBean = bannerList.get(tag - 1000);
                        // A banner without a link opens its book's detail screen; one with a link
                        // opens it in BookWebActivity.
                        if (TextUtils.isEmpty(bookBannerBean.getLinkurl())) {
                            toBookDetail(bookBannerBean.getBookid(), 0);
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setClass(getContext(), BookWebActivity.class);
                            intent2.putExtra("url", bookBannerBean.getLinkurl());
                            startActivityForResult(intent2, 0);
                        }
                    }
                break;
        }
    }

    /**
     * Records the current song's id and its progress, cast to int, in SongHistoryManager.
     */
    private void savePlayPositon() {
        //保存数据到SongHistory

        SongInfo song = MusicManager.get().getCurrPlayingMusic();
        //记录"历史"的歌曲id和播放进度
        SongHistoryManager.getImpl(getContext()).saveSongHistory(song.getSongId(), (int) MusicManager.get().getProgress());
    }

    /**
     * Opens the player screen and then restores playback: a playing song is moved to its progress
     * plus 500 after 100 ms; a paused song is resumed and moved back to its saved progress after
     * 100 ms.
     */
    private void voice() {

        Intent intent = new Intent();
        intent.setClass(getContext(), MusicPlayActivity.class);
        startActivityForResult(intent, 1);

        MusicManager.get().getPlayList();

        if (MusicManager.isPlaying()) {
            Log.i("liyb", "isCurrMusicIsPlaying");
            // Example: a progress of 12000 seeks to 12500 100 ms later.
            final int progress = (int) MusicManager.get().getProgress();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicManager.get().seekTo(progress + 500);

                }
            }, 100);
        } else if (MusicManager.isPaused()) {
            Log.i("liyb", "isCurrMusicIsPaused");
            //当前暂停
            final int progress = (int) MusicManager.get().getProgress();
            MusicManager.get().resumeMusic();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicManager.get().seekTo(progress);

                }
            }, 100);
        }

    }

    /**
     * Opens BookDetailsActivity with the book id and payState set to 1; the result arrives under
     * request code 0.
     */
    private void toBookDetail(String id, int ifOrder) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BookDetailsActivity.class);
        intent.putExtra("payState", 1);
        intent.putExtra("id", id);
        startActivityForResult(intent, 0);
    }


    /**
     * Reaching the bottom (canScrollVertically(1) false) triggers onLoadMore. While music plays,
     * scrolling down by more than 3 px hides the player bar with an exit animation and scrolling
     * up by more than 3 px shows it again; the early returns keep the animation from replaying
     * when the bar is already in that state.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The list does not scroll itself, so the page's end is where the next new books load.
        if (!scrollView.canScrollVertically(1)) {
            onLoadMore();
        }
        if (MusicManager.isPlaying()) {
            if (y - oldy > 3) {
                if (play_note_ll.getVisibility() == View.INVISIBLE) {
                    return;
                }
                play_note_ll.setVisibility(View.INVISIBLE);
                Animation mHiddenAction = AnimationUtils.loadAnimation(getContext(), R.anim.anim_exit_from_bottom);
                play_note_ll.startAnimation(mHiddenAction);
            } else if (oldy - y > 3) {
                if (play_note_ll.getVisibility() == View.VISIBLE) {
                    return;
                }
                //向下
                play_note_ll.setVisibility(View.VISIBLE);
                Animation mShowAction = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_from_bottom);
                play_note_ll.startAnimation(mShowAction);
            }
        }
    }

    /**
     * Resets paging and the more-pages flag, then after 100 ms ends the refresh indicator and
     * reloads page 1, which replaces newlists.
     */
    @Override
    public void onRefresh() {
        //处理数据
        offsetRe = 1;
        isloadmore = 1;
        newbook_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newbook_recycler.setRefreshComplete();
                newBookNet(offsetRe);
            }
        }, 100);
    }

    /**
     * Each bottom hit posts this after 100 ms. With isloadmore at 1 and no request in flight, it
     * advances offsetRe (e.g. 1 to 2) and fetches that page; with isloadmore at 2 it shows the "no
     * more" toast on every hit.
     */
    @Override
    public void onLoadMore() {
        newbook_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newbook_recycler.setLoadMoreComplete();
                if(isloadmore==1){
                    //加载更多
                    if (isLoadingMore) {
                        return;
                    }
                    isLoadingMore = true;
                    offsetRe++;
                    moreBookNet(offsetRe);
                }else if (isloadmore==2){
                    ToastUtil.showS(getContext(),"没有更多数据了！");
                }
            }
        }, 100);
    }


    /**
     * Fetches page isMore of 10 new books and appends it to newlists; the flag is cleared on
     * success and on error, and an error rolls offsetRe back so the next bottom hit asks for the
     * same page again.
     */
    private void moreBookNet(int isMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("parm", String.valueOf(2));
        map.put("num", String.valueOf(10));
        map.put("offset", String.valueOf(isMore));
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", NetName.homeBookListNet, "Book/bookList", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("booktmoreBook=", result);
                isLoadingMore = false;
                if (result != null) {
                    Gson gson = new Gson();
                    newbookBean = gson.fromJson(result, BookBean.class);
                    if ("1".equals(newbookBean.getState())) {
                        if (listnewbooks != null) {
                            listnewbooks.clear();
                        }
                        listnewbooks = newbookBean.getData();
                        if (listnewbooks != null && listnewbooks.size() > 0) {
                            // A short page ends paging; a full page leaves isloadmore at 1.
                            if (listnewbooks.size() < 10) {
                                isloadmore = 2;//没有更多数据了
                            }
                            // Rebuilds the adapter over the whole accumulated list, now including
                            // the new page.
                            newlists.addAll(listnewbooks);
                            putBookRecycler(newlists);
                        } else {
                            isloadmore = 2;//没有更多数据了
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                isLoadingMore = false;
                offsetRe--;//请求失败时恢复页码
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both callbacks index newlists, which is the list the recycler adapter was built over.
     */
    @Override
    public void onItemClick(View view, int position) {
        Log.i("itemposition", position + "");
        toBookDetail(newlists.get(position).getId(), 1);
    }

    @Override
    public void onButtonClick(View view, int position) {
        Log.i("newbtnposition", position + "");
        toBookDetail(newlists.get(position).getId(), 1);
    }

    /**
     * A book VIP user, or a book whose ifOrder is "1", goes straight to the detail screen; anyone
     * else sees the order dialog with the book's tastes value as the price.
     */
    @Override
    public void getBook(int position) {
        String id = listbooks.get(position).getId();
        String ifOrder = listbooks.get(position).getIfOrder();
        if (DataManager.getUserBean(getContext()).getBookVip() || (!TextUtils.isEmpty(ifOrder) && ifOrder.equals("1"))) {
            //跳过dialog
            toBookDetail(id, 0);
        } else {
            //弹窗
            String tastes = listbooks.get(position).getTastes();
            String name = listbooks.get(position).getName();
            dialog(getContext(), id, tastes, name);
        }

    }
}

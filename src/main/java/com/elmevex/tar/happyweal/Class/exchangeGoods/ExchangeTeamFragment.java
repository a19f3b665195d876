/*
 * Shows a special-price screen: a looping, auto-advancing banner pager above a list of group-buy
 * goods that the user can filter by one of four keywords. onCreateView builds the views, then
 * fires the banner request and the goods request. The banner reply builds one ImageView and one
 * dot per banner, and a Handler moves the pager one page every three seconds. Tapping a banner
 * opens its link in BookWebActivity, and tapping a goods row or its button opens
 * ExGroupBuyDetailActivity with that item's goods_id. key_word is shared state: each filter tap
 * overwrites it and reloads the list with it.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.BookBannerBean;
import com.elmevex.tar.happyweal.Class.Bean.BookHomeBean;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.adapters.GoodsTeamAdapter;
import com.elmevex.tar.happyweal.Class.adapters.HomeViewPagerAdapter;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the four filter tabs and the banner images, and as the item
 * listener for the goods adapter.
 */
public class ExchangeTeamFragment extends Fragment implements View.OnClickListener, GoodsTeamAdapter.OnItemClickListener {

    private View  view;
    /**
     * bannerList holds the latest banner reply and is indexed by a tapped banner image's tag.
     */
    private List<BookBannerBean> bannerList,bannerLists;

    private HomeViewPagerAdapter viewadapter;
    private PullToRefreshRecyclerViews team_goods_recycler;
    private ViewPager books_viewpage;
    private LinearLayout lineLayout_dot;

    /**
     * This is the same list object handed to GoodsTeamAdapter, so it is changed in place with
     * clear and addAll and never reassigned; replacing it would leave the adapter showing the old
     * list.
     */
    private List<EXGoodsDetail> goodsList = new ArrayList<>();
    private GoodsTeamAdapter adapter;
    /**
     * Sent as key_word with each goods request; it stays empty until a filter tab is tapped, so
     * the first load sends an empty keyword.
     */
    private String key_word = "";

    /**
     * Holds one ImageView per banner, in banner order; its size sets the dot count, the pager's
     * start position and the modulo in onPageSelected.
     */
    private List<ImageView> mImageList = new ArrayList<>();
    private List<View> mDots;

    private BookHomeBean bookHomeBean;
    /**
     * Request code used when opening a banner link.
     */
    private final int HOME_AD_RESULT = 0;
    public ExchangeTeamFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ex_team, container, false);
        // initView must run before getShopGoods because it creates the adapter that getShopGoods
        // notifies at once; viewpageNet only touches the pager and dot views in its callback,
        // after initView has found them.
        initView();
        viewpageNet();
        initListeners();
        getShopGoods();
        return view;
    }

    private void initView() {
        TitleView titleView = view.findViewById(R.id.ex_title);//顶部标题。
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleView.setTitleText("特价");
        books_viewpage = view.findViewById(R.id.books_viewpage);
        lineLayout_dot = view.findViewById(R.id.lineLayout_dot);
        team_goods_recycler = view.findViewById(R.id.team_goods_recycler);
        // Keeps the goods list from taking focus.
        team_goods_recycler.setFocusable(false);
        adapter = new GoodsTeamAdapter(getContext(), goodsList);
        team_goods_recycler.setAdapter(adapter);
        // Vertical scrolling is switched off for the goods list itself, so it does not scroll on
        // its own inside the layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        team_goods_recycler.setLayoutManager(layoutManager);
        // Row clicks and button clicks both come back to this fragment through onItemClick and
        // onButtonClick.
        adapter.setmOnItemClickListener(this);

        view.findViewById(R.id.tv_item_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_3).setOnClickListener(this);
        view.findViewById(R.id.tv_item_2).setOnClickListener(this);
        view.findViewById(R.id.tv_item_4).setOnClickListener(this);
    }



    private void initListeners() {
    }

    public void onClick(View v) {
        // The filter tabs set key_word and reload; any other view reaching this listener is
        // expected to be a banner image carrying an indexTag.
        switch (v.getId()) {
            case R.id.tv_item_1:
                key_word = "price";
                getShopGoods();
                break;
            case R.id.tv_item_2:
                key_word = "hot";
                getShopGoods();
                break;
            case R.id.tv_item_3:
                key_word = "new";
                getShopGoods();
                break;
            case R.id.tv_item_4:
                key_word = "food";
                getShopGoods();
                break;
            default:
                    // Banner images are tagged 1000 + position, so a tag of 1002 maps back to
                    // bannerList.get(2).
                    int index = Integer.parseInt(String.valueOf(v.getTag(R.id.indexTag)))  ;
                    if (index >= 1000){
                        BookBannerBean bean = bannerList.get(index-1000)    ;
                        // A banner with an empty link does nothing when tapped.
                        if (!TextUtils.isEmpty(bean.getLinkurl())){
                            Intent intent = new Intent();
                            intent.setClass(getContext(), BookWebActivity.class);
                            intent.putExtra("url",bean.getLinkurl());
                            startActivityForResult(intent, HOME_AD_RESULT);
                        }
                    }

                break;
        }
    }


    private void viewpageNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeid", String.valueOf(14));//轮播图
        VolleyRequestUtil.RequestPosts(getContext(), "https://mallsite.example/index.php/api", NetName.bannerPosterNet, "poster/posterList", params,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // The reply can arrive after the fragment is detached; with no activity
                        // there is nothing to update, so it returns early.
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        CommonBean bean;
                        // The reply is parsed twice: first as CommonBean to read the state, then
                        // as BookHomeBean to get the typed banner list.
                        bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        Log.i("bookbanner=", result);//返回的结果解析
                        if (result != null && bean.getState().equals("1")) {
                            bookHomeBean  = gson.fromJson(result, BookHomeBean.class);
                            if ("1".equals(bookHomeBean.getState())) {
                                bannerList = bookHomeBean.getData();
                                // A missing or empty list builds no pager, so no images, dots or
                                // auto-advance are set up.
                                if (bannerList != null && bannerList.size() > 0) {
                                    viewpages(bannerList);
                                }
                            }

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        if (getActivity() == null) return;
                        System.out.println(error.networkResponse);
                        Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void viewpages(List<BookBannerBean> bannerLists) {
        // Images are appended to mImageList rather than replacing its contents.
        for (int i = 0; i < bannerLists.size(); i++) {
            ImageView mImageView = new ImageView(getActivity());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setOnClickListener(this);
            Glide.with(getContext()).load("https://www.mallsite.example/" + bannerLists.get(i).getImageurl()).into(mImageView);
            // The 1000 offset lets onClick tell a banner tap apart from the filter tabs and
            // recover the banner index.
            mImageView.setTag(R.id.indexTag,1000+i);
            mImageList.add(mImageView);
        }
        // Old dots are removed from the layout and from the list before new ones are built, one
        // per entry in mImageList.
        lineLayout_dot.removeAllViews();
        if (mDots != null && mDots.size() > 0) {
            mDots.clear();
        }
        //添加指示器
        mDots = addDots(lineLayout_dot, fromResToDrawable(getActivity(), R.xml.shapeliae), mImageList.size());
        Log.i("mImageList", mImageList.size() + "");
        initadapter();
    }

    private void initadapter() {
        Log.i("mImageListinitadapter", mImageList.size() + "");
        viewadapter = new HomeViewPagerAdapter(mImageList, books_viewpage);
        books_viewpage.setAdapter(viewadapter);
        // Auto-advance and the dot listener are set up only with two or more images; a single
        // banner stays still.
        if (mImageList.size() > 1) {
            books_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll movement cancels the pending advance and posts it again 3000 ms
                    // later, so the timer restarts after each movement.
                    if (handler.hasMessages(0)) {

                        handler.removeMessages(0);
                    }
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onPageSelected(int position) {
                    // The selected dot is 15 by 15 and all others 10 by 10; with 3 images and
                    // position 30001, 30001 % 3 = 1, so the second dot grows.
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (i == (position % mImageList.size())) {
                            LinearLayout.LayoutParams mLayloutParams = (LinearLayout.LayoutParams) mDots.get(i).getLayoutParams();
                            mLayloutParams.width = 15;
                            mLayloutParams.height = 15;
                        } else {
                            LinearLayout.LayoutParams mLayloutParams = (LinearLayout.LayoutParams) mDots.get(i).getLayoutParams();
                            mLayloutParams.width = 10;
                            mLayloutParams.height = 10;
                        }


                    }
                    // Posting a new advance on each selection keeps the loop going: the handler
                    // moves one page, and that selection posts the next advance.
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING; while the user drags, the
                    // pending advance is dropped, and the scroll callbacks post it again.
                    if (1 == state) {
                        if (handler.hasMessages(0)) {
                            handler.removeMessages(0);
                        }
                    }
                }
            });
            handler.sendEmptyMessageDelayed(0, 3000);
        }
        setFirstLocation();
    }

    //设置开始时位置
    private void setFirstLocation() {
        // The pager starts far into its position range so the user can also swipe backwards;
        // because the start is a multiple of the image count, position % size is 0 and the first
        // banner and first dot line up, e.g. 3 images start at 30000.
        int index = mImageList.size() * 10000;
        books_viewpage.setCurrentItem(index);
    }

    /**
     * Message 0 moves the pager one page forward; it is posted from initadapter and the page
     * listener and removed in onDestroyView.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                books_viewpage.setCurrentItem(books_viewpage.getCurrentItem() + 1);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The advance posts itself again on each page change, so it ends with the pager.
        handler.removeMessages(0);
    }

    /**
     * Loads the dot background drawable from a resource id.
     */
    public Drawable fromResToDrawable(Context context, int res) {
        return context.getResources().getDrawable(res);
    }

    /**
     * Adds one 10 by 10 dot with 4 px side margins to the given layout and returns a newly
     * generated view id, so the caller can look it up again.
     */
    public int addDot(LinearLayout mLinearLayout, Drawable drawable) {
        View mLineView = new View(getContext());
        //设置margin
        LinearLayout.LayoutParams mLayloutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayloutParams.width = 10;
        mLayloutParams.height = 10;
        mLayloutParams.setMargins(4, 0, 4, 0);
        mLineView.setLayoutParams(mLayloutParams);
//        设置背景
        mLineView.setBackground(drawable);
//        产生id
        mLineView.setId(View.generateViewId());
        mLinearLayout.addView(mLineView);
        return mLineView.getId();
    }

    /**
     * Builds count dots in order and returns them, so mDots.get(i) belongs to image i; the lookup
     * through the fragment root works because lineLayout_dot lies inside that root.
     */
    public List<View> addDots(LinearLayout mLinearLayout, Drawable drawable, int count) {
        List<View> mViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int id = addDot(mLinearLayout, drawable);
            mViews.add(view.findViewById(id));
        }
        return mViews;
    }

    @Override
    public void onButtonClick(View view, int position) {
        toGroupBuyDetail(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        toGroupBuyDetail(position);

    }

    /**
     * position indexes goodsList, which backs the adapter, so it matches the row that was clicked.
     */
    private void toGroupBuyDetail(int position) {
        EXGoodsDetail goods = goodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), ExGroupBuyDetailActivity.class);
        intent.putExtra("goods_id", goods.getGoods_id());
        startActivity(intent);
    }
    //获取拼团商品
    private void getShopGoods(){
        // The list is emptied before the request so the previous filter's rows disappear while the
        // new ones load.
        goodsList.clear();
        adapter.notifyDataSetChanged();

        HashMap<String, String> params = new HashMap<>();
        params.put("key_word", key_word);

        VolleyRequestUtil.RequestPosts(getContext(), "https://mallsite.example/index.php/api", NetName.shopGroupList, NetName.shopGroupList, params,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        CommonBean returnData = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        // getData comes back untyped from CommonBean, so it is turned back into
                        // JSON and parsed again with a List<EXGoodsDetail> TypeToken to get typed
                        // goods.
                        if (returnData.getState().equals("1")) {
                            String json = gson.toJson((ArrayList) returnData.getData());
                            Type listType = new TypeToken<List<EXGoodsDetail>>() {
                            }.getType();
                            List<EXGoodsDetail> goods = gson.fromJson(json, listType);
                            // Clearing again here stops the replies from two quick filter taps
                            // from stacking their rows; the last reply to arrive wins.
                            goodsList.clear();
                            goodsList.addAll(goods);
                            adapter.notifyDataSetChanged();
                        } else {
                            // When the state is not "1", the list stays empty and the server
                            // message is shown.
                            Toast.makeText(getContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        if (getActivity() == null) return;
                        System.out.println(error.networkResponse);
                        Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}

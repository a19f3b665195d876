/*
 * Shows a rewards home screen: a title bar with a share action, a banner carousel loaded from the
 * server that advances on its own, shortcut entries that open other screens, and a goods grid that
 * switches between two server lists. Both grid adapters wrap the same goodsList, and flag records
 * which list is showing. Each response callback checks flag and drops results meant for the other
 * list. Banner data goes from viewpageNet to viewpages, which builds image views and indicator
 * dots, and then to initadapter, which sets up the pager and starts a handler that advances it
 * every three seconds. Taps on banner images reach onClick's default branch and are mapped back to
 * banner data through a tag offset by 1000.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.BookBannerBean;
import com.elmevex.tar.happyweal.Class.Bean.BookHomeBean;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.TaskBean;
import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
import com.elmevex.tar.happyweal.Class.Home.NowActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleGoodsDetailActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleHomeActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsGridViews;
import com.elmevex.tar.happyweal.Class.adapters.HomeViewPagerAdapter;
import com.elmevex.tar.happyweal.Class.adapters.RaffleGoodsAdapter;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for its own views and as the item listener for both grid adapters;
 * every grid tap arrives in onItemClick.
 */
public class ExchangeHomeFragment extends Fragment implements View.OnClickListener, GoodsGridViews.OnItemClickListener, RaffleGoodsAdapter.OnItemClickListener {
    /**
     * Root of the inflated layout; addDots finds dot views through it, so the dot container must
     * sit inside this layout.
     */
    private View view;
    /**
     * Banner data from the last successful response; image tag minus 1000 gives the index into
     * this list.
     */
    private List<BookBannerBean> bannerList;
    /**
     * Non-null after a successful banner response, and viewpageNet then returns without sending a
     * request.
     */
    private BookHomeBean bookHomeBean;
    private ViewPager books_viewpage;
    private HomeViewPagerAdapter viewadapter;
    private LinearLayout lineLayout_dot;
    /**
     * Indicator dots in the same order as mImageList; onPageSelected indexes it by page modulo
     * image count, so both lists must have the same size.
     */
    private List<View> mDots;
    private List<BookBannerBean> bannerLists;
    private GridView goods_gridview;
    private GoodsGridViews adapter;
    private RaffleGoodsAdapter adapter2;
    /**
     * One list shared by both adapters; switching tabs clears it and refills it from the other
     * endpoint.
     */
    private List<EXGoodsDetail> goodsList = new ArrayList<>();
    /**
     * Also read by response callbacks to discard a list that is no longer selected, and by
     * onItemClick to choose the detail screen.
     */
    private int flag = 1;//1 表示商品列表 2 表示抽奖商品列表
    private ScrollView scrollView;
    private RadioButton rabtn_1;
    private RadioButton rabtn_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //实例化view
        view = inflater.inflate(R.layout.fragment_ex_home, container, false);
        // initView must run first: getShopGoods calls adapter.notifyDataSetChanged at once, and
        // the banner callback needs lineLayout_dot and books_viewpage.
        initView();
        viewpageNet();//置顶的图片广告数据
        getShopGoods();
        return view;
    }

    private void initView() {

        TitleView title = (TitleView) view.findViewById(R.id.ex_title);
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        title.setTitleText("福利");
        title.setdrawableImage(R.drawable.icon_thing_right_share);
        // The right-hand element of the title bar opens the share dialog.
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        books_viewpage = (ViewPager) view.findViewById(R.id.books_viewpage);//广告页切换view
        lineLayout_dot = (LinearLayout) view.findViewById(R.id.lineLayout_dot);
        goods_gridview = (GridView) view.findViewById(R.id.goods_gridview);
        // Keeps the grid from taking focus inside the enclosing scroll view.
        goods_gridview.setFocusable(false);
        // Both adapters are built on the same goodsList instance; only the first is attached here,
        // which matches the starting flag of 1.
        adapter = new GoodsGridViews(getContext(), goodsList);
        adapter.setmOnItemClickListener(this);
        goods_gridview.setAdapter(adapter);
        adapter2 = new RaffleGoodsAdapter(getContext(), goodsList);
        adapter2.setmOnItemClickListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        view.findViewById(R.id.tv_item_3).setOnClickListener(this);
        // When this system parameter is 1 the lottery shortcut is hidden; its click listener is
        // still registered but cannot fire while the view is gone.
        if (DataManager.getSystemBean(getContext()).getSystem_para().getHuaweiing() == 1) {//华为环境
            view.findViewById(R.id.tv_item_3).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_item_2).setOnClickListener(this);
        view.findViewById(R.id.tv_item_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_4).setOnClickListener(this);
        view.findViewById(R.id.tv_item_5).setOnClickListener(this);
        // tv_item_1 checks this button in code, and setChecked does not fire the click listener,
        // so onClick also calls switchMenu itself.
        rabtn_1 = (RadioButton) view.findViewById(R.id.rabtn_1);
        rabtn_1.setOnClickListener(this);
        rabtn_2 = (RadioButton) view.findViewById(R.id.rabtn_2);
        rabtn_2.setOnClickListener(this);
    }

    /**
     * Passes a fixed link, text and title to the share manager's dialog.
     */
    private void share() {
        String url = "http://www.app.example/home/index/goodsShare?type=1";
        String content = "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！";
        String title = "我正在幸福星球免费领取商品！";
        WechatShareManager.getInstance(getContext()).dialog(getContext(),url,content,title);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner advance posts itself again on each page change, so it ends with the pager.
        handler.removeMessages(HOME_AD_RESULT);
    }


    @Override
    public void onClick(View v) {
        // Built once and used only by the branches that start an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_item_1:
                rabtn_1.setChecked(true);
                switchMenu(1);
                break;
            case R.id.tv_item_2://抽奖
                intent.setClass(getContext(), RaffleHomeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_item_3://体彩
                intent.setClass(getContext(),SportsLotteryActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_item_4://书城
                intent.setClass(getContext(), BookActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_item_5:
                intent.setClass(getContext(), NowActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rabtn_1:
                switchMenu(1);
                break;
            case R.id.rabtn_2:
                switchMenu(2);
                break;
            default:
                // Only banner images reach this branch, since every other view given this listener
                // has its own case. The tag is 1000 plus the banner index, so tag 1002 reads
                // bannerList.get(2).
                int tag = Integer.parseInt(String.valueOf(v.getTag(R.id.indexTag)));
                if (tag >= 1000) {
                    BookBannerBean bean = bannerList.get(tag - 1000);
                    // A banner with an empty link does nothing when tapped.
                    if (!TextUtils.isEmpty(bean.getLinkurl())) {
                        intent.setClass(getContext(), BookWebActivity.class);
                        intent.putExtra("url", bean.getLinkurl());
                        startActivityForResult(intent, 0);
                    }
                }
                break;
        }

    }

    /**
     * Sets flag before requesting, so a late response for the other list is dropped by its
     * callback. Tapping the current tab again clears and reloads the same list.
     */
    private void switchMenu(int flag) {
        Log.i("liyb", "flag = " + flag);
        this.flag = flag;
        if (flag == 1) {
            // Clearing before swapping adapters means the newly attached adapter starts empty
            // until its response arrives.
            goodsList.clear();
            goods_gridview.setAdapter(adapter);
            getShopGoods();
        } else {
            goodsList.clear();
            goods_gridview.setAdapter(adapter2);
            getRaffleGoods();
        }

    }

    /**
     * Loads the lottery goods with an empty parameter map and replaces the shared list when the
     * response is for tab 2.
     */
    private void getRaffleGoods() {
        String url = NetName.shopaLotteryList;
        HashMap<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", url, url, params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Ignores the response if the fragment is detached or the user has switched back
                // to tab 1 meanwhile.
                if (getActivity() == null || flag != 2) return;
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (commonBean.getState().equals("1")) {
                    // Gson first parses data into generic maps and lists; it is serialized again
                    // and parsed with a typed token to get EXGoodsDetail objects.
                    String data = gson.toJson((ArrayList) commonBean.getData());
                    Type type = new TypeToken<List<EXGoodsDetail>>() {
                    }.getType();
                    // Clearing here as well keeps two overlapping responses for this tab from
                    // adding the same goods twice.
                    goodsList.clear();
                    goodsList.addAll((Collection<? extends EXGoodsDetail>) gson.fromJson(data, type));
                    adapter2.notifyDataSetChanged();

                } else {
                    // A state other than "1" shows the server's message and leaves the list as it
                    // was.
                    Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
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


    /**
     * 置顶的图片广告
     */
    private final int HOME_AD_RESULT = 0;
    /**
     * Banner image views, appended by viewpages and shared with the pager adapter; their count
     * also sets the number of dots.
     */
    private List<ImageView> mImageList = new ArrayList<ImageView>();

    /**
     * Posts the banner request with typeid 13 unless a banner response was already stored.
     */
    private void viewpageNet() {
        Log.i("bookbanner=", "viewpageNet");
        if (bookHomeBean != null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("typeid", String.valueOf(13));
        String poster = NetName.bannerPosterNet;
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", poster, "poster/posterList", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;
                Gson gson = new Gson();
                // Parsed once as CommonBean only to check state, then again as BookHomeBean to get
                // the typed banner list.
                CommonBean bean = gson.fromJson(result, CommonBean.class);
                Log.i("bookbanner=", result);
                if (result == null || !bean.getState().equals("1")) {
                    return;
                }
                bookHomeBean = gson.fromJson(result, BookHomeBean.class);
                if ("1".equals(bookHomeBean.getState())) {
                    bannerList = bookHomeBean.getData();
                    // A null or empty banner list leaves the pager without an adapter and with no
                    // dots.
                    if (bannerList != null && bannerList.size() > 0) {
                        viewpages(bannerList);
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

    /**
     * Makes one full-size, clickable ImageView per banner, then rebuilds the dots. For example,
     * three banners give images tagged 1000, 1001 and 1002 and three dots.
     */
    private void viewpages(List<BookBannerBean> bookBeanList) {
        for (int i = 0; i < bookBeanList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(this);
            // The image path from the server is appended to the site root.
            Glide.with(getContext()).load("https://www.app.example/" + bookBeanList.get(i).getImageurl()).into(imageView);
            imageView.setTag(R.id.indexTag, 1000 + i);
            mImageList.add(imageView);
        }

        // Old dots are removed from the container and the list before new ones are added, so the
        // two stay one to one.
        lineLayout_dot.removeAllViews();
        if (mDots != null && mDots.size() > 0) {
            mDots.clear();
        }
        mDots = addDots(lineLayout_dot, fromResToDrawable(getActivity(), R.xml.shapeliae), mImageList.size());

        Log.i("mImageList", "" + mImageList.size());
        initadapter();
    }

    /**
     * Created on the thread that builds the fragment, so messages run there. Each message moves
     * the pager forward one page but does not post another; the page-change listener does that.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HOME_AD_RESULT) {
                books_viewpage.setCurrentItem(books_viewpage.getCurrentItem() + 1);
            }
        }
    };

    /**
     * Attaches the pager adapter; auto-advance and the page listener are set up only when there is
     * more than one image, so a single banner stays still.
     */
    private void initadapter() {
        Log.i("mImageListinitadapter", "" + mImageList.size());
        viewadapter = new HomeViewPagerAdapter(mImageList, books_viewpage);
        books_viewpage.setAdapter(viewadapter);
        if (mImageList.size() > 1) {
            books_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled fires many times during a scroll; each call replaces the
                    // pending message, so the next advance comes three seconds after motion stops.
                    if (handler.hasMessages(HOME_AD_RESULT)) {
                        handler.removeMessages(HOME_AD_RESULT);
                    }
                    handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3 * 1000);
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the virtual page to a real image with position mod size. With three
                    // images, position 30001 gives 1, so dot 1 grows to 15 by 15 and the others
                    // return to 10 by 10.
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (i == position % mImageList.size()) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDots
                                    .get(i).getLayoutParams();
                            lp.width = 15;
                            lp.height = 15;
                        } else {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDots
                                    .get(i).getLayoutParams();
                            lp.width = 10;
                            lp.height = 10;
                        }
                    }

                    // 每间隔3秒钟发一个空消息，切换页面
                    handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3 * 1000);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 当手动滑动时，停止滚动
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        if (handler.hasMessages(HOME_AD_RESULT)) {
                            handler.removeMessages(HOME_AD_RESULT);
                        }
                    }

                }
            });

            // First automatic advance, three seconds after setup.
            handler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3 * 1000);
        }
        setFirstLocation();
    }

    /**
     * 将中转点移到"N圈"，防止往前滚动
     */
    private void setFirstLocation() {
        // With three images this gives page 30000, and 30000 mod 3 is 0, so the first banner and
        // the first dot match.
        int m = mImageList.size() * 10000;

        books_viewpage.setCurrentItem(m);
    }

    /**
     * 对于每个动态广告点，添加一存放点
     *
     * @param dots_linelayout
     * @param drawable
     * @param dotCount
     * @return
     */
    public List<View> addDots(LinearLayout dots_linelayout, Drawable drawable, int dotCount) {
        List<View> mDots = new ArrayList<View>();
        for (int i = 0; i < dotCount; i++) {
            int id = addDot(dots_linelayout, drawable);
            View dot = view.findViewById(id);

            mDots.add(dot);
        }
        return mDots;
    }

    /**
     * Loads a resource as a Drawable through the context's Resources.
     */
    public Drawable fromResToDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);

        return drawable;
    }

    /**
     * 在LinearLayout里添加一个View，作为dots
     *
     * @param group      dots所在的容器
     * @param background dots的背景
     * @return id
     */
    public int addDot(LinearLayout group, Drawable background) {
        View view = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = 10;
        lp.height = 10;
        lp.setMargins(4, 0, 4, 0);
        view.setLayoutParams(lp);
        view.setBackground(background);
        int i = View.generateViewId();
        view.setId(i);
        group.addView(view);
        return view.getId();
    }

    /**
     * pos indexes the shared goodsList. Tab 1 opens the shop detail with shop_id, and tab 2 opens
     * the lottery goods detail with the goods id.
     */
    @Override
    public void onItemClick(View v, int pos) {
        EXGoodsDetail exGoodsDetail = goodsList.get(pos);
        Intent intent = new Intent();
        if (flag == 1) {
            intent.setClass(getContext(), ExShopDetailActivity.class);
            intent.putExtra("shop_id", exGoodsDetail.getShop_id());
        } else {
            intent.setClass(getContext(), RaffleGoodsDetailActivity.class);
            intent.putExtra("goods_id", exGoodsDetail.getId());
        }
        startActivity(intent);
    }


    /**
     * 请求服务器数据关注微信
     * 免费领取福利
     */
    private ImageView build_dialog_lookwec;
    private ImageView build_dialog_share;
    private TextView text_dialog_content;

    /**
     * Asks the server for the user's invite info. With an invite count of 2 or more it opens the
     * lottery screen; otherwise it shows the type 1 dialog with that count.
     */
    private void getStateData() {
        String nweData = NetName.LookWeiChatNet;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(getContext()).uid);

        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api/app", nweData, "get_invite_info", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;
                Log.i("result--->", result);
                Gson gson = new Gson();
                com.elmevex.tar.happyweal.Class.Bean.CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // Here data is a single object, so it is round-tripped as a map rather than a
                    // list.
                    String data = gson.toJson((LinkedTreeMap) bean.getData());
                    Type type = new TypeToken<TaskBean>() {
                    }.getType();
                    TaskBean taskBean = gson.fromJson(data, type);

                    if (taskBean.getInvite_count() >= 2) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), SportsLotteryActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        dialog(getContext(), 1, taskBean.getInvite_count());
                    }
                } else {
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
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

    /**
     * Builds a custom dialog sized to the screen. Type 0 shows only the follow button, and type 1
     * shows only the share button with the invite count in its text.
     */
    private void dialog(Context context, int type, int invite_count) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);// 创建对话框
        final View view = LayoutInflater.from(context).inflate(R.layout.build_dialog, null);

        LinearLayout linear_build_dialog = (LinearLayout) view.findViewById(R.id.linear_build_dialog);
        linear_build_dialog.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        build_dialog_lookwec = (ImageView) view.findViewById(R.id.build_dialog_lookwec);
        build_dialog_share = (ImageView) view.findViewById(R.id.build_dialog_share);
        text_dialog_content = (TextView) view.findViewById(R.id.text_dialog_content);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is sized and given content, so the width and
        // content are applied to the window already on screen.
        dialog.show();
        //调节对话框的大小使其能自适应屏幕的分辨率
        Window dialogWindow = dialog.getWindow();
        @SuppressWarnings("deprecation")
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高

        // The minimum height is 30 percent of the screen height and the width is 90 percent of the
        // screen width; on a 1080 pixel wide screen that is 972 pixels.
        linear_build_dialog.setMinimumHeight((int) (d.getHeight() * 0.3));

        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.getWindow().setContentView(view);

        if (type == 0) {
            text_dialog_content.setText(R.string.build_lookwec);
            build_dialog_share.setVisibility(View.GONE);
            build_dialog_lookwec.setVisibility(View.VISIBLE);

        } else if (type == 1) {
            text_dialog_content.setText("居民您好！您已经完成邀请" + invite_count + "位好友来星球学习幸福，根据每领9张彩票需要邀请1位好友的规则,您需要再邀请10位好友便可参加本次领取，幸福星球感谢您把幸福传递给更多好友！\n");

            build_dialog_share.setVisibility(View.VISIBLE);
            build_dialog_lookwec.setVisibility(View.GONE);

        }
        // Dismisses the dialog, then opens the follow screen with jumpState 1.
        build_dialog_lookwec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getContext(), AttentionWecActivity.class);
                intent.putExtra("jumpState", 1);
                startActivityForResult(intent, 0);
            }
        });
        build_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sharing stops if the user has no rec_code, either null or empty.
                String rec_code = DataManager.getUserBean(getContext()).getRec_code();
                if (rec_code == null || "".equals(rec_code)) {
                    return;
                }
                String url = "http://www.app.example/index.php/home/index/countlogin?type=1";
                String content = "我在幸福星球免费领取了一张体彩大乐透，你也赶快来领取吧…";
                String title = "我免费领取了一张体彩大乐透...";
                WechatShareManager.getInstance(getContext()).dialog(getContext(),url,content,title);

            }
        });
    }

    /**
     * 免费领取商品
     */
    private void getShopGoods() {//获取免费专区的商品信息
        goodsList.clear();
        adapter.notifyDataSetChanged();
        String url = NetName.shopaAtivityList;
        HashMap<String, String> params = new HashMap();
        VolleyRequestUtil.RequestPosts(getContext(), "https://app.example/index.php/api", url, url, params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null || flag != 1) return;
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (commonBean.getState().equals("1")) {
                    String data = gson.toJson((ArrayList) commonBean.getData());
                    Type type = new TypeToken<List<EXGoodsDetail>>() {
                    }.getType();
                    goodsList.addAll((Collection<? extends EXGoodsDetail>) gson.fromJson(data, type));
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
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

/*
 * Shows the raffle invitation screen for one goods item, named by the "goods_id" intent extra.
 * onCreate starts four server requests: the item detail, the other lottery goods, the invite token
 * and the lucky-user list. Each response fills a shared field. goods drives setInfo and both share
 * dialogs, goodsList backs both grids, token goes into the share link, and userList feeds the
 * scrolling marquee. The rule, leave-confirmation, share-progress and bottom-sheet dialogs are all
 * built the same way: create, show, then resize the window and set its content view.
 */
package com.elmevex.tar.happyweal.Class.Raffle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.GoodsToken;
import com.elmevex.tar.happyweal.Class.Bean.ShopLotteryInviteGoodsInfo;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.RaffleGoodsAdapter;
import com.elmevex.tar.happyweal.Class.adapters.RaffleInviteAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.UPMarqueeView;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaffleInviteActivity extends BaseActivity  implements View.OnClickListener, RaffleGoodsAdapter.OnItemClickListener {
    /**
     * Both grids are fed from the same goodsList, so one list update refreshes both once each
     * adapter is notified.
     */
    private GridView invite_gridview, goods_gridview;

    private RaffleInviteAdapter adapter2;
    private RaffleGoodsAdapter adapter;
    /**
     * Backing list handed to both adapters by reference; responses must refill this same instance
     * rather than assign a new list, or the adapters keep showing the old one.
     */
    private List<EXGoodsDetail> goodsList = new ArrayList<>();
    /**
     * Read once from the intent in onCreate; sent as the detail, token and exclusion key in three
     * of the requests.
     */
    private String goods_id;
    /**
     * Stays null until the detail response is parsed; setInfo and both share dialogs check for
     * null before reading it.
     */
    ShopLotteryInviteGoodsInfo goods;
    TextView tv_count_price, tv_time, tv_name, tv_price, tv_share_count, tv_tag_price;
    ImageView iv_goods;
    /**
     * Filled by the token response and appended to the share link; until then it holds null.
     */
    String token;
    private UPMarqueeView upview1;
    /**
     * Marquee item views built by setView; items are only appended, never removed.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Names from the lucky-user response; the response handler appends to it without clearing.
     */
    private List<String> userList = new ArrayList<String>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this line
        // must stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.goods_id = getIntent().getStringExtra("goods_id");
        setContentView(R.layout.activity_raffle_invite);
        // These calls only queue asynchronous requests. Their handlers use the adapters and text
        // views that initView assigns below, so initView has to have run before any response is
        // handled.
        getShopGoods();
        getGoodsToken();
        loadUserNet();
        initView();
    }
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.ex_title);
        // The back button does not close the screen directly; it opens the confirmation dialog,
        // and only its confirm button finishes the activity.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert(RaffleInviteActivity.this);
            }
        });
        titleView.setTitleText("幸福抽奖");
        titleView.setdrawableImage(R.drawable.icon_thing_right_share);
        // The title bar's right icon opens the bottom-sheet share dialog, while the iv_share2 view
        // opens the progress-style share dialog through onClick.
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog2(RaffleInviteActivity.this);
            }
        });
        invite_gridview = (GridView) findViewById(R.id.invite_gridview);
        invite_gridview.setFocusable(false);
        // The invite grid and the goods grid get the same goodsList, but only the goods grid gets
        // an item click listener.
        adapter2 = new RaffleInviteAdapter(this, goodsList);
        invite_gridview.setAdapter(adapter2);

        goods_gridview = (GridView) findViewById(R.id.goods_gridview);
        goods_gridview.setFocusable(false);
        adapter = new RaffleGoodsAdapter(this, goodsList);
        adapter.setmOnItemClickListener(this);
        goods_gridview.setAdapter(adapter);
        tv_share_count = (TextView) findViewById(R.id.tv_share_count);
        tv_name = findViewById(R.id.tv_goods_name);
        tv_time = findViewById(R.id.tv_time);
        tv_count_price = findViewById(R.id.tv_count_price);
        iv_goods = findViewById(R.id.iv_goods);
        tv_tag_price = findViewById(R.id.tv_tag_price);
        // setFlags replaces every existing paint flag, so anti-aliasing is set again here together
        // with the strike-through on the list price.
        tv_tag_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.btn_raffle_rule).setOnClickListener(this);
        findViewById(R.id.iv_share2).setOnClickListener(this);
        upview1 = (UPMarqueeView) findViewById(R.id.upview1);
    }

    void setInfo() {
        // Called only from the detail response, which is the point where goods gets assigned.
        if (goods == null) return;
        tv_name.setText(goods.getTitle());
        // Both counts arrive as strings; Integer.parseInt throws NumberFormatException if either
        // is not a plain integer.
        int all = Integer.parseInt(goods.getLottery_num());
        int now = Integer.parseInt(goods.getNow_num());
        // Once the participant count has reached the target, the draw time is shown; otherwise the
        // number still missing is shown. Example: lottery_num "100" and now_num "60" give 40
        // remaining; "100" and "100" switch to the lottery time.
        if (all <= now) {
            tv_time.setText(getString(R.string.lottery_time, goods.getLottery_time()));
        } else {
            tv_time.setText(getString(R.string.lottery_num, all - now));
        }

        tv_count_price.setText(goods.getCount_price());
        tv_tag_price.setText("¥" + goods.getPrice());
        tv_share_count.setText("成功邀请" + goods.getPromote_count() + "位好友助力 , 获取抽奖资格");

        // Image is cropped with a 20-pixel corner radius and decoded at 300x300 pixels.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20)).override(300, 300);
        Glide.with(this).load("https://www.shop.example/" + goods.getIndex_img()).apply(requestOptions).into(iv_goods);
    }

    private void share() {
        // Share link carries the invite token as a query value; if the token response has not
        // arrived yet, string concatenation writes the text "null" in its place.
        WechatShareManager.getInstance(this).dialog(this, "http://www.shop.example/home/index/promoteIndex?type=1&token=" + token, "我正在幸福商圈抽奖，很实惠，还能免费领商品了，快快来参加吧！", "我正在幸福星球抽奖");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_raffle_rule:
                // Rule text comes from the stored system parameters, not from this screen's
                // requests.
                dialog(this, DataManager.getSystemBean(this).getSystem_para().getPromote_rule());
                break;
            case R.id.iv_share2:
                shareDialog(this, "");
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes goodsList directly, which is valid because the goods adapter is built
        // on this same list.
        EXGoodsDetail goodsDetail = goodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(RaffleInviteActivity.this, RaffleGoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsDetail.getId());
        startActivity(intent);
    }

    private void getShopGoods() {
        // Detail request is queued first, so two independent requests run; neither waits for the
        // other.
        getGoodsDetail();
        Map<String, String> map = new HashMap<>();
        // Excludes the current item so the "other goods" list does not repeat it.
        map.put("except", goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopaLotteryList,
                NetName.shopaLotteryList, map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        // A state of "1" means success for this endpoint; any other state shows
                        // the server message as a toast.
                        CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        if (bean.getState().equals("1")) {
                            // data arrives as untyped Gson maps, so it is written back to JSON and
                            // parsed again with the concrete element type; the cast throws
                            // ClassCastException if data is not a list.
                            String nowGoodsList = gson.toJson((ArrayList<LinkedTreeMap>) bean.getData());
                            Type type = new TypeToken<List<EXGoodsDetail>>() {
                            }.getType();

                            // Clear then addAll keeps the list instance the adapters hold; both
                            // adapters are then notified because both read it.
                            goodsList.clear();
                            goodsList.addAll(gson.fromJson(nowGoodsList, type));
                            adapter.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                        } else {
                            Toast.makeText(RaffleInviteActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleInviteActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getGoodsDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // Sends the current user's id with the item so the reply can include that user's invite
        // count and rank.
        map.put("uid", DataManager.getUserBean(this).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopPromoteIndex,
                NetName.shopPromoteIndex, map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        if (bean.getState().equals("1")) {
                            // Same JSON round trip as the list request, but data must be a single
                            // map here.
                            String nowGoodsList = gson.toJson((LinkedTreeMap) bean.getData());
                            Type type = new TypeToken<ShopLotteryInviteGoodsInfo>() {
                            }.getType();
                            goods = gson.fromJson(nowGoodsList, type);
                            // setInfo runs only after goods is assigned, so the header reflects
                            // this response.
                            setInfo();
                        } else {
                            Toast.makeText(RaffleInviteActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleInviteActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getGoodsToken() {
        Map<String, String> map = new HashMap<>();
        // Reads uid as a field, while the detail request uses getUid() for the same value.
        map.put("uid", DataManager.getUserBean(this).uid);
        map.put("goods_id", goods_id);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopGetPromoteCode,
                NetName.shopGetPromoteCode, map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        if (bean.getState().equals("1")) {
                            String nowGoodsList = gson.toJson((LinkedTreeMap) bean.getData());
                            Type type = new TypeToken<GoodsToken>() {
                            }.getType();
                            GoodsToken goodsToken = gson.fromJson(nowGoodsList, type);
                            // Token is stored only; nothing is redrawn, since it is read when
                            // share() builds the link.
                            token = goodsToken.getToken();
                        } else {
                            Toast.makeText(RaffleInviteActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleInviteActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void loadUserNet(){
        Map<String, String> map = new HashMap<>();
        // Request is sent with no parameters.
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopLuckyUserList,
                NetName.shopLuckyUserList, map, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("dev result =",result);
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        // Unlike the other three responses, this handler treats state "0" as
                        // success and parses data as a list of strings.
                        if (bean.getState().equals("0")) {
                            String nowUserList = gson.toJson((ArrayList<LinkedTreeMap>) bean.getData());
                            Type type = new TypeToken<List<String>>() {
                            }.getType();
                            Log.i("dev type1 = ",type.toString());
                            // Appends to the existing list; onCreate calls this once, so no
                            // duplicates build up on first load.
                            userList.addAll(gson.fromJson(nowUserList, type));
                            Log.i("dev userList = ",userList.toString());
                            // The marquee is only set up when at least one name came back; an
                            // empty result leaves it untouched.
                            if (userList != null && userList.size() > 0) {
                                initdata(userList);
                            }

                        } else {
                            Toast.makeText(RaffleInviteActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(RaffleInviteActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void dialog(Context context, String rule) {
        // Custom dialog style; the layout is inflated separately and placed on the window after
        // show().
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_raffle_rule, null);
        TextView textView = view.findViewById(R.id.textinvite);
        RelativeLayout r = view.findViewById(R.id.relativ_raffle_rule);
        r.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        final android.app.Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is resized, and its content view is then set on
        // the window directly.
        dialog.show();
        Window windows = dialog.getWindow();
        WindowManager.LayoutParams lp = windows.getAttributes();
        Display display = windows.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // The panel is given at least 60% of the display height and the window 90% of its width.
        // Example: on a 1080x1920 display, the panel is at least 1152 px tall and the window 972
        // px wide.
        r.setMinimumHeight((int) (height * 0.6));
        lp.width = (int) (width * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        // The text view belongs to the inflated layout, so it can be filled after the content view
        // is set.
        textView.setText(rule);
    }

    private void alert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_raffle_invite_alert, null);
        RelativeLayout r = view.findViewById(R.id.relativ_raffle_alert);
        final android.app.Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window windows = dialog.getWindow();
        WindowManager.LayoutParams lp = windows.getAttributes();
        Display display = windows.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // Fixed minimum height of 237 dp is used here instead of a share of the screen height.
        r.setMinimumHeight(DisplayUtil.dp2Px(this, 237));
        lp.width = (int) (width * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm both dismisses the dialog and closes the activity; cancel, below, only
                // dismisses.
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The rank line is filled only once goods has been loaded by the detail response.
     */
    private void shareDialog(Context context, String rule) {
        // The rule parameter is not read; this dialog shows the user's rank and a progress marker.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_raffle_share, null);
        RelativeLayout r = view.findViewById(R.id.relativ_raffle_share);
        r.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        final android.app.Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window windows = dialog.getWindow();
        WindowManager.LayoutParams lp = windows.getAttributes();
        Display display = windows.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // Same layout setup as dialog(), but with a minimum panel height of half the display
        // height.
        r.setMinimumHeight((int) (height * 0.5));
        lp.width = (int) (width * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        TextView tv_status = view.findViewById(R.id.tv_status);
        if (goods != null) {
            tv_status.setText(getString(R.string.lottery_rank, goods.getRank()));
        }
        ImageView iv_run = view.findViewById(R.id.iv_run);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        // Progress is fixed at 30 rather than computed from the goods data.
        progressBar.setProgress(30);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) iv_run.getLayoutParams();
        // The runner icon's offset scales progress over the dialog width minus 80 dp, which relies
        // on lp.width being set above. Example: a width of 972 px at density 3 leaves 972-240=732,
        // and 30% of that truncates to 219 px.
        int location = (int) ((progressBar.getProgress() / 100.0) * (lp.width - DisplayUtil.dp2Px(this, 80)));
        // Adds a 30 dp start margin to the offset (90+219=309 px at density 3) and pulls the icon
        // 10 dp below the bar with a negative bottom margin.
        lp1.setMargins(DisplayUtil.dp2Px(this, 30) + location, 0, 0, -DisplayUtil.dp2Px(this, 10));
        iv_run.setLayoutParams(lp1);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same share() link as the bottom-sheet dialog.
                share();
            }
        });
    }
    private void shareDialog2(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_raffle_share2, null);
        RelativeLayout r = view.findViewById(R.id.relativ_raffle_rule);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        // Bottom sheet panel is at least a quarter of the display height.
        r.setMinimumHeight((int) (height * 0.25));
        // Full display width, because the sheet is anchored to the bottom edge below.
        lp.width = width * 1;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        // Gravity and animation are set on the window after show(), so they apply to this already
        // visible dialog.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation); //添加动画
        // Clearing this flag removes any inversion of the window's input-method behaviour, so it
        // follows the window's focusable state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_count2 = view.findViewById(R.id.tv_count2);
        // Like shareDialog, this reads goods only once the detail response has arrived.
        if (goods != null) {
            // Rank text is set as it comes from the server, without the formatted string that
            // shareDialog uses.
            tv_count2.setText(goods.getRank());
        }
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }
    private void initdata(List<String> data) {
        // views must be filled before setViews hands them to the marquee.
        setView(data);
        upview1.setViews(views);
        upview1.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Toast.makeText(RaffleInviteActivity.this, "你点击了第几个items" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView(List<String> data) {
        // One inflated row per name; the row click handler is empty, so taps are consumed without
        // action.
        for (int i = 0; i < data.size(); i++) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_luckuser_view, null);
            TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
            View rl = moreView.findViewById(R.id.rl);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tv1.setText(data.get(i));
            // Rows are appended to the shared views list, which setViews then receives as a whole.
            views.add(moreView);
        }
    }
}

/*
 * Shows the signed-in user's exchange orders in a pull-to-refresh list and handles every action a
 * row offers. getOrderList posts the user id and an optional status filter to the server, then
 * refills orderList in place and notifies the adapter. The status tabs, the refresh gesture,
 * reappearing after being hidden, and successful confirm, delete or comment requests all end in
 * that same reload. Row buttons reach onButtonClick, which first records the row's order number in
 * orderNum; the payment dialog, payforMoney, weiPay and zhifubaoPayOkhtp read that field later.
 * Alipay results come back from a worker thread through mHandler.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExOrderBean;
import com.elmevex.tar.happyweal.Class.adapters.ExUserOrderAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.PayResult;
import com.elmevex.tar.happyweal.Class.uis.PayResultData;
import com.elmevex.tar.happyweal.Class.uis.PayResultDatas;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.Class.uis.ZhiFuBaoResult;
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
import java.util.Map;

public class ExchangeOrderFragment extends Fragment implements View.OnClickListener, ExUserOrderAdapter.OnItemClickListener, PullToRefreshListener {
    private View view;
    private PullToRefreshRecyclerView recycler;
    /**
     * Backing list shared with the adapter built in initView; getOrderList clears and refills this
     * same instance so the adapter keeps showing it.
     */
    private List<ExOrderBean> orderList = new ArrayList<>();
    private ExUserOrderAdapter adapter;
    /**
     * Status filter sent by getOrderList; it starts null, and null or empty both mean the request
     * carries no status key, so the first load is unfiltered.
     */
    String status;
    /**
     * Set each time the comment dialog opens; comment() reads it, so comment() can only run after
     * dialog() has built the view.
     */
    EditText et_comment;
    /**
     * Current comment dialog, dismissed by comment() only when the server reports success.
     */
    private Dialog dialog;
    /**
     * Current payment-method dialog, dismissed by payforMoney once a method is chosen.
     */
    private Dialog dialog2;
    /**
     * WEICHAT and ZHIFUBAO are the two values PAYSTYLE takes after a choice; 0 means nothing is
     * chosen yet.
     */
    private static final int WEICHAT = 1;
    private static final int ZHIFUBAO = 2;
    /**
     * Chosen payment method for the open payment dialog, reset to 0 each time gopayDialog runs.
     */
    private int PAYSTYLE=0;
    private int reclen = 0;
    private Button btnpay_sure;
    private RelativeLayout wechat_relay;
    private RelativeLayout alipay_relay;
    private RadioButton pay_style_one;
    private RadioButton pay_style_two;
    /**
     * Sign object taken from payResultDatas; it is a field so the UI-thread runnable in weiPay can
     * read it.
     */
    private PayResultData payResultData;
    private PayResultDatas payResultDatas;
    /**
     * WeChat API handle created and registered in initView; weiPay sends the pay request through
     * it, so initView has to run first.
     */
    private IWXAPI msgApi;
    private int AASS = 0;
    private MessageReceiver2 mr = new MessageReceiver2();
    /**
     * Order number of the row whose button was pressed last; both payment requests send it, so it
     * identifies the order being paid.
     */
    String orderNum;

    /**
     * Message codes read by mHandler; an SDK_AUTH_FLAG message does nothing.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field is assigned before initView, which looks up every widget through it;
        // getOrderList comes after so the adapter it notifies already exists.
        view = inflater.inflate(R.layout.fragment_ex_order, container, false);
        initView();
        getOrderList();
        return view;
    }

    /**
     * Wires the title bar, the WeChat API, the list with its adapter, layout manager, refresh
     * listener and empty view, and the six status tabs.
     */
    private void initView() {
        TitleView ex_title = (TitleView) view.findViewById(R.id.ex_title);
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ex_title.setTitleText("我的订单");
        msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        recycler = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler);
        // The adapter receives orderList itself, which is why later reloads change that list
        // rather than assigning a new one.
        adapter = new ExUserOrderAdapter(getContext(), orderList);
        recycler.setAdapter(adapter);
        // The anonymous subclass reports vertical scrolling as always allowed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.displayLastRefreshTime(true); //显示最后的刷新时间
        recycler.setPullToRefreshListener(this);
        adapter.setmOnItemClickListener(this);
        // Full-size empty view that the list shows when orderList has no rows.
        View emptyView = View.inflate(getContext(), R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recycler.setEmptyView(emptyView);

        // All six tabs share this fragment's onClick.
        view.findViewById(R.id.radio_1).setOnClickListener(this);
        view.findViewById(R.id.radio_2).setOnClickListener(this);
        view.findViewById(R.id.radio_3).setOnClickListener(this);
        view.findViewById(R.id.radio_4).setOnClickListener(this);
        view.findViewById(R.id.radio_5).setOnClickListener(this);
        view.findViewById(R.id.radio_6).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_1:
                status = "";
                getOrderList();
                break;
            case R.id.radio_2:
                status = "0";
                getOrderList();
                break;
            case R.id.radio_3:
                status = "1";
                getOrderList();
                break;
            case R.id.radio_4:
                status = "2";
                getOrderList();
                break;
            case R.id.radio_5:
                status = "3";
                getOrderList();
                break;
            case R.id.radio_6:
                status = "4";
                getOrderList();
                break;
        }
    }

    /**
     * Receiver for the "refresh" broadcast; its extra "weichatdatas" is passed on to
     * weichatCallback.
     */
    public class MessageReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored.
            if (intent.getAction().equals("refresh")) {
                String weichatdata = intent.getStringExtra("weichatdatas");
                Log.i("weichatdata=", weichatdata);
                weichatCallback(String.valueOf(weichatdata));
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            getOrderList();
        }
    }

    private void weichatCallback(String weichatdata) {

    }

    private void zhifubaoselect(String s) {

    }

    @Override
    public void onButtonClick(int type, int position) {
        ExOrderBean exOrderBean = orderList.get(position);
        orderNum = exOrderBean.getOrder_num();
        switch (type) {
            // Codes 0 to 7 are the row's action buttons, as named in each log line; 10001 to 10003
            // are taps on the delivery number, the shop and the goods.
            case 0:
                Log.i("devlog", "晒一晒");
                share(exOrderBean);
                break;
            case 1:
                Log.i("devlog", "确认收货");
                dealOrder(1, exOrderBean);
                break;
            case 2:
                Log.i("devlog", "申请退款");
                Intent intent = new Intent();
                intent.setClass(getContext(), ExRequestRefundActivity.class);
                intent.putExtra("order_id", exOrderBean.getId());
                startActivity(intent);
                break;
            case 3:
                Log.i("devlog", "评论");
                dialog(exOrderBean);
                break;
            case 4:
                Log.i("devlog", "再次购买");
                toGoodsDetail(exOrderBean);
                break;
            case 5:
                dealOrder(5, exOrderBean);
                Log.i("devlog", "取消订单");
                break;
            case 6:
                Log.i("devlog", "立即购买");
                gopayDialog();
                break;
            case 7:
                Log.i("devlog", "邀请朋友");
                share(exOrderBean);
                break;
            case 10001:
                // Copies the delivery number through Utils.copy.
                Utils.copy(exOrderBean.getDelivery_num(), getContext());
                break;
            case 10002:
                Intent intent2 = new Intent();
                intent2.setClass(getContext(), ExShopDetailActivity.class);
                intent2.putExtra("shop_id", exOrderBean.getShop_id());
                startActivity(intent2);
                break;
            case 10003:
                toGoodsDetail(exOrderBean);
                break;
        }
    }

    /**
     * Picks the share page and the texts by buy type: type 2 gets the goods-detail share page and
     * its texts, any other type the group-buy share page; the goods id is appended to the link.
     */
    private void share(ExOrderBean orderBean) {
        String url;
        String content;
        String title;
        if (orderBean.getBuyType() == 2) {
            url = "http://www.shop.example/home/index/goodsDetailShare?type=1&goods_id=" + orderBean.getGoods_id();
            content = "我正在幸福商圈免费领取商品，现在注册你也可以领取！";
            title = "我在幸福星球免费领取了一份" + orderBean.getTitle();
        } else  {
            url = "http://www.shop.example/home/index/goodsGroupShare?type=1&goods_id=" + orderBean.getGoods_id();
            content = "我正在幸福商圈拼团，很实惠，还能免费领商品了，快快来参加吧！";
            title = "我正在幸福星球拼" + orderBean.getTitle();
        }
        // WechatShareManager shows the share dialog with the chosen link, text and title.
        WechatShareManager.getInstance(getContext()).dialog(getContext(),url,content,title);
    }

    @Override
    public void onItemClick(View view, int position) {
        ExOrderBean exOrderBean = orderList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), ExOrderDetailActivity.class);
        intent.putExtra("order_num", exOrderBean.getOrder_num());
        intent.putExtra("status", "3");
        startActivity(intent);
    }

    /**
     * Buy type 2 opens ExZuanBuyDetailActivity and any other value opens ExGroupBuyDetailActivity;
     * both receive the goods id.
     */
    private void toGoodsDetail(ExOrderBean exOrderBean) {
        Intent intent = new Intent();
        if (exOrderBean.getBuyType() == 2) {
            intent.setClass(getContext(), ExZuanBuyDetailActivity.class);
        } else {
            intent.setClass(getContext(), ExGroupBuyDetailActivity.class);
        }
        intent.putExtra("goods_id", exOrderBean.getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the refresh indicator is closed first, then getOrderList runs, so
        // the spinner stops before the new data arrives.
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler.setRefreshComplete();
                getOrderList();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The list has no paging: every load-more gesture ends after 500 ms with a "no more data"
        // toast.
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler.setLoadMoreComplete();
                ToastUtil.showS(getContext(), "没有更多数据了！");
            }
        }, 500);
    }

    /**
     * Fetches the order list for the current user and status filter and rebuilds orderList from
     * the reply.
     */
    private void getOrderList() {
        HashMap<String, String> requestMap = new HashMap<>();
        // The uid comes from the user stored by DataManager.
        requestMap.put("uid", DataManager.getUserBean(getContext()).getUid());
        if (!TextUtils.isEmpty(status))
            requestMap.put("status", status);
        // NetName.orderUserList is passed as both the request name and its tag.
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop.example/index.php/api", NetName.orderUserList, NetName.orderUserList, requestMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        // State "1" means success.
                        if (commonBean.getState().equals("1")) {
                            // The data list is written back to JSON and parsed again with a
                            // List<ExOrderBean> TypeToken, which turns the untyped entries into
                            // ExOrderBean objects.
                            String jsonDatas = gson.toJson((ArrayList) commonBean.getData()).toString();
                            Type listType = new TypeToken<List<ExOrderBean>>() {
                            }.getType();
                            // Clear and addAll work on the same list the adapter holds, then
                            // notifyDataSetChanged redraws it.
                            orderList.clear();
                            orderList.addAll((Collection<? extends ExOrderBean>) gson.fromJson(jsonDatas, listType));
                            adapter.notifyDataSetChanged();
                        } else {
                            // On failure the rows are cleared only when the data is null or parses
                            // to an empty list; otherwise the old rows stay on screen.
                            if (commonBean.getData() == null) {
                                orderList.clear();
                                adapter.notifyDataSetChanged();
                            } else if (((List) (gson.fromJson(gson.toJson((ArrayList) commonBean.getData()).toString(),
                                    new TypeToken<List<ExOrderBean>>() {
                                    }.getType()))).size() == 0) {
                                orderList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The server message is shown for every failed state.
                            Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors print the raw response and show a generic network-error
                        // toast; the list is left unchanged.
                        System.out.println(error.networkResponse);
                        Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the confirm-receipt request for type 1 or the delete request for type 5; onButtonClick
     * calls it only with those two values, and any other value would leave netName empty.
     */
    private void dealOrder(final int type, ExOrderBean exOrderBean) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("uid", DataManager.getUserBean(getContext()).getUid());
        requestMap.put("order_num", exOrderBean.getOrder_num());
        String netName = "";
        if (type==1){
            netName = NetName.orderConfirm;
        }else if (type==5){
            netName = NetName.orderDel;
        }
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop.example/index.php/api", netName, netName, requestMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        // The server message is shown whatever the state; only state "1" triggers
                        // a reload so the row shows its new status.
                        Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (commonBean.getState().equals("1")) {
                            getOrderList();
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
     * Builds the comment dialog for one order and keeps the dialog and its text box in fields for
     * comment() to use.
     */
    private void dialog(final ExOrderBean orderBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ex_order_comment, null);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        rl_root.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button btn_cancle = (Button) view.findViewById(R.id.left_btn);
        Button btn_confirm = (Button) view.findViewById(R.id.right_btn);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The window is sized and given its content after show(), so the inflated layout replaces
        // the dialog's own content.
        dialog.show();
        Window window = dialog.getWindow();
        //设置dialog的尺寸
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // Minimum height is 23% of the screen height and width is 80% of the width; on a 1080x1920
        // screen that gives 864 px wide and at least 441 px high (1920 × 0.23 = 441.6, truncated
        // by the cast).
        rl_root.setMinimumHeight((int) (d.getHeight() * 0.23));
        lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕80%
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the comment box open the soft keyboard, since the
        // dialog content was set directly on the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //提交评论
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting leaves the dialog open; comment() closes it only after the server
                // accepts the comment.
                comment(orderBean);
            }
        });
    }

    /**
     * Posts a comment on the order's goods for the current user; on success the dialog closes and
     * the list reloads, and on failure the dialog stays open with its text.
     */
    private void comment(ExOrderBean orderBean) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("uid", DataManager.getUserBean(getContext()).getUid());
        requestMap.put("goods_id", orderBean.getGoods_id());
        // Empty text stops here with a prompt and no request; the map built above is then
        // discarded.
        if (TextUtils.isEmpty(et_comment.getText().toString())){
            Toast.makeText(getContext(),"请输入评论内容",Toast.LENGTH_SHORT).show();
            return;
        }
        requestMap.put("content", et_comment.getText().toString());
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop.example/index.php/api", NetName.userTalkAdd, NetName.userTalkAdd, requestMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (commonBean.getState().equals("1")) {
                            dialog.dismiss();
                            getOrderList();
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
     * Builds the payment-method dialog for the order in orderNum; its widgets are kept in fields
     * so the click listeners and payforMoney can reach them.
     */
    private void gopayDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        View view= LayoutInflater.from(getContext()).inflate(R.layout.paystyle_popuwindow, null);
        btnpay_sure = (Button) view.findViewById(R.id.btnpay_sure);
        wechat_relay = (RelativeLayout) view.findViewById(R.id.wechat_relay);
        alipay_relay = (RelativeLayout) view.findViewById(R.id.alipay_relay);
        pay_style_one = (RadioButton) view.findViewById(R.id.pay_style_one);
        pay_style_two = (RadioButton) view.findViewById(R.id.pay_style_two);

        // PAYSTYLE is reset when a new dialog opens, so it matches this dialog's freshly
        // inflated radios, none of which is selected yet.
        PAYSTYLE = 0;
        dialog2=builder.create();
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.show();
        // Setting the content after show() puts the inflated layout in place of the default dialog
        // content.
        dialog2.getWindow().setContentView(view);

        // The row and its radio button both set the same state, and each handler checks one radio
        // and unchecks the other, so only one method is ever shown as selected.
        wechat_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE = WEICHAT;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
            }
        });
        alipay_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE =ZHIFUBAO;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
            }
        });
        pay_style_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE = WEICHAT;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
            }
        });
        pay_style_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE =ZHIFUBAO;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
            }
        });
        btnpay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payforMoney();
            }
        });

    }

    /**
     * With no method chosen it shows a prompt and keeps the dialog open; otherwise it closes the
     * dialog and starts the matching payment.
     */
    private void payforMoney() {
        if (PAYSTYLE==0){
            Toast.makeText(getContext(),"请选择支付方式",Toast.LENGTH_SHORT).show();
            return;
        }
        dialog2.dismiss();
        if (PAYSTYLE == WEICHAT){
            weiPay();
        }else if (PAYSTYLE ==ZHIFUBAO){
            zhifubaoPayOkhtp();
        }else {
            ToastUtil.showS(getContext(), "请选择支付方式！");
        }
    }

    /**
     * Asks the server to sign a WeChat payment for orderNum, then builds a PayReq from the
     * returned sign object and sends it through msgApi.
     */
    private void weiPay() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("type", "wechat");
        requestMap.put("order_num", orderNum);
        String netName = NetName.paysign;
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop.example/index.php/api", netName, netName, requestMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("weichatpayResult=",result);
                        if (result != null) {
                            Gson gson = new Gson();
                            payResultDatas = gson.fromJson(result, PayResultDatas.class);
                            // Only state "1" leads to a pay request; any other state shows the
                            // server message.
                            if (payResultDatas.getState().equals("1")) {
                                payResultData = payResultDatas.getData().getSign();
                                Log.i("payResultData 111 =", payResultData.toString());
                                Log.i("payResultData=", payResultData.toString());
                                // PayReq is built and sent on the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayReq req = new PayReq();
                                        req.appId = payResultData.getAppid();
                                        req.partnerId = payResultData.getPartnerid();
                                        req.prepayId = payResultData.getPrepayid();
                                        req.packageValue = payResultData.getPackageValue();
                                        req.nonceStr = payResultData.getNoncestr();
                                        // The timestamp is converted with String.valueOf because
                                        // the request stores it as text.
                                        req.timeStamp = String.valueOf(payResultData.getTimestamp());
                                        req.sign = payResultData.getSign();
                                        msgApi.sendReq(req);
                                        Log.i("msgApi",msgApi.toString());
                                    }
                                });
                            }
                            else {
                                Toast.makeText(getContext(), payResultDatas.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Asks the server for an Alipay order string for orderNum, then runs the Alipay SDK and
     * forwards its result to mHandler.
     */
    private void zhifubaoPayOkhtp() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("order_num", orderNum);
        requestMap.put("type", "alipay");
        String netName = NetName.paysign;
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop.example/index.php/api", netName, netName, requestMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("alipayResult=",result);
                        Gson gson=new Gson();
                        final ZhiFuBaoResult zhiFuBaoResult=gson.fromJson(result,ZhiFuBaoResult.class);
                        if(zhiFuBaoResult.getState().equals("1")){
                            // payV2 blocks until the payment flow ends, so it runs on a new thread
                            // and its result map is posted to mHandler as an SDK_PAY_FLAG message.
                            Runnable payRunnable=new Runnable() {
                                @Override
                                public void run() {
                                    PayTask task=new PayTask(getActivity());
                                    // The second argument true asks the SDK to show its loading
                                    // view.
                                    Map<String,String> reslut=task.payV2(zhiFuBaoResult.getData().getSign(),true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = reslut;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            //在子线程中调用支付
                            Thread payThread=new Thread(payRunnable);
                            payThread.start();
                        }else{
                            Toast.makeText(getContext(), zhiFuBaoResult.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Created with the fragment and bound to the looper of the thread that creates it, so
     * handleMessage, and the toasts it shows, run on that thread rather than on the payment
     * thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:
                    // The result map from payV2 is wrapped in PayResult to read its status code.
                    PayResult reslut=new PayResult((Map<String, String>) msg.obj);
                    reslut.getResult();
                    String resultStatus=reslut.getResultStatus();
                    Log.i("resultStatus",resultStatus);
                    // Status "9000" calls zhifubaoselect("1") and shows the success toast; "8000",
                    // "6001", "6002" and "5000" each get their own toast and any other status the
                    // failure toast, and every non-9000 status calls zhifubaoselect("0"); for
                    // example, "6001" shows the cancelled toast and then calls
                    // zhifubaoselect("0").
                    if(TextUtils.equals(resultStatus,"9000")){
                        zhifubaoselect("1");
                        ToastUtil.showS(getContext(),"支付成功！");
                    }else{
                        if(TextUtils.equals(resultStatus,"8000")){
                            ToastUtil.showS(getContext(),"支付结果确认中");
                        }else if(TextUtils.equals(resultStatus,"6001")){
                            ToastUtil.showS(getContext(),"支付取消");
                        }else if(TextUtils.equals(resultStatus,"6002")){
                            ToastUtil.showS(getContext(),"网络异常");
                        }else if(TextUtils.equals(resultStatus,"5000")){
                            ToastUtil.showS(getContext(),"重复请求");
                        }else{
                            ToastUtil.showS(getContext(),"支付失败");
                        }
                        zhifubaoselect("0");
                    }
                    break;
                case SDK_AUTH_FLAG:
                    break;
            }


        }
    };
}

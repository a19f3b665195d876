/*
 * Shows a settlement screen with two order lists: unsettled orders (status "0") loaded by
 * getOrderList, and settled orders (status "1") loaded by getOrderList2. The status field is set
 * by radio_5 and radio_6. It decides which list a refresh or preset range reloads, whether the
 * title's time button opens the range dialog, and whether tapping a row opens
 * ExLeaderSettlementDetailActivity. start_time and end_time are shared filters: the preset radios
 * fill them from offsetDay, and the dialog fills them from its two fields. Both loaders clear and
 * refill orderList in place, then notify the adapter built from it. settlement posts the ids of
 * every listed order.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExSettlementBean;
import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExShopSettlementAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.utils.DateUtils;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog.DatePickerDialog;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the radio buttons, the time view and the settlement view, and
 * also receives the adapter's row and button callbacks and the list's refresh and load-more
 * callbacks.
 */
public class ExLeaderSettlementActivity extends BaseActivity implements View.OnClickListener,ExShopSettlementAdapter.OnItemClickListener, PullToRefreshListeners {
    private PullToRefreshRecyclerViews order_recycler;
    private ExShopSettlementAdapter adapter;
    /**
     * Never reassigned: each loader clears and refills it, and every change is followed by
     * adapter.notifyDataSetChanged.
     */
    private List<ExShopOrderDetail> orderList = new ArrayList<>();
    /**
     * Current mode: "0" lists unsettled orders and "1" lists settled ones. onRefresh,
     * getOrderListForDays, onItemClick and the title's time button branch on it.
     */
    String status = "0";
    /**
     * Preset range chosen by radio_1 to radio_4 (0, 1, 7 or 30). Confirming a custom range in the
     * dialog sets it to -1. Only getOrderListForDays reads it.
     */
    int offsetDay = 0;
    /**
     * Sent as starttime and endtime, and omitted from the request while empty. radio_5 resets both
     * to empty; radio_6 keeps them.
     */
    String start_time = "";
    String end_time = "";
    /**
     * radio_5 and radio_6 each show one of these column headers and hide the other. initView hides
     * the second.
     */
    LinearLayout ll_list_header;
    LinearLayout ll_list_header2;
    /**
     * Footer row with the unsettled total and share. Settled mode makes it INVISIBLE rather than
     * GONE, so it keeps its height.
     */
    View fotterView;
    TextView tv_total_price;
    TextView tv_profite_price;
    TextView tv_settlement_price;
    TextView tv_settlement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_leader_settlement);
        initView();
        // Starts in unsettled mode with no time range, so the first request carries only uid and
        // status.
        getOrderList();
    }

    private void initView(){
        TitleView tv = (TitleView)findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv.setTitleText("财务结算");
        tv.setdrawableImage(R.mipmap.ic_shop_order_select_time);
        tv.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In unsettled mode the title's time button does nothing. In settled mode it opens
                // the same range dialog as tv_select_time.
                if(status.equals("0")){
                    return;
                }
                dialog2(ExLeaderSettlementActivity.this);
            }
        });
        order_recycler= (PullToRefreshRecyclerViews) findViewById(R.id.order_recycler);
        // The activity receives both the row taps and the in-row button taps (see onItemClick and
        // onButtonClick).
        adapter=new ExShopSettlementAdapter(this,orderList);
        adapter.setmOnItemClickListener(this);
        order_recycler.setAdapter(adapter);
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return true;//重写LinearLayoutManager默认方法为true
            }
        };
        order_recycler.setLayoutManager(manager);
        order_recycler.setPullToRefreshListener(this);
        order_recycler.displayLastRefreshTime(true);
        ll_list_header = (LinearLayout) findViewById(R.id.ll_list_header);
        ll_list_header2 = (LinearLayout) findViewById(R.id.ll_list_header2);
        // Unsettled mode is the starting mode, so the settled header begins hidden.
        ll_list_header2.setVisibility(View.GONE);

        findViewById(R.id.radio_1).setOnClickListener(this);
        findViewById(R.id.radio_2).setOnClickListener(this);
        findViewById(R.id.radio_3).setOnClickListener(this);
        findViewById(R.id.radio_4).setOnClickListener(this);
        findViewById(R.id.radio_5).setOnClickListener(this);
        findViewById(R.id.radio_6).setOnClickListener(this);
        findViewById(R.id.tv_select_time).setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom settlement bar stays hidden until getOrderList succeeds, so its amount and
        // button appear only after they are filled.
        ll_bottom.setVisibility(View.GONE);

        View view= View.inflate(this, R.layout.layout_empty_view,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        order_recycler.setEmptyView(view);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Converts the footer's 55 dp height to pixels by hand. At density 2.0 the footer is 110
        // px tall; at 3.0 it is 165 px.
        float density = metrics.density;
        fotterView= View.inflate(this, R.layout.fotter_ex_shop_settlement,null);
        fotterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(density*55)));
        order_recycler.addFooterView(fotterView);
        // The two price fields are inside the footer, so they are looked up on fotterView. The
        // settlement amount and button below are in the activity layout.
        tv_total_price = (TextView) fotterView.findViewById(R.id.tv_total_price);
        tv_profite_price = (TextView) fotterView.findViewById(R.id.tv_profite_price);
        tv_settlement_price = (TextView) findViewById(R.id.tv_settlement_price);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_settlement.setOnClickListener(this);
    }

    /**
     * Assigned only by dialog2, each time the range dialog opens. The et_start_time and
     * et_end_time click cases can fire only after that, because those views get this listener
     * there.
     */
    EditText et_start_time;
    EditText et_end_time;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_1:
                // Each preset only updates offsetDay and reloads through getOrderListForDays,
                // which keeps the current mode.
                offsetDay = 0;
                getOrderListForDays();
                break;
            case R.id.radio_2:
                offsetDay = 1;
                getOrderListForDays();
                break;
            case R.id.radio_3:
                offsetDay = 7;
                getOrderListForDays();
                break;
            case R.id.radio_4:
                offsetDay = 30;
                getOrderListForDays();
                break;
            // Tapping either date field in the range dialog opens the picker, which writes the
            // chosen date into that same field.
            case R.id.et_start_time:
                showDatePickerDialogSpecial(et_start_time);
                break;
            case R.id.et_end_time:
                showDatePickerDialogSpecial(et_end_time);
                break;
            case R.id.tv_settlement:
                settlement();
                break;
            // Switches to unsettled mode. It swaps the headers, clears adapter.hasSettlement,
            // shows the footer, drops any range and reloads the whole unsettled list.
            case R.id.radio_5:
                ll_list_header2.setVisibility(View.GONE);
                ll_list_header.setVisibility(View.VISIBLE);
                adapter.hasSettlement = false;
                status = "0";
                fotterView.setVisibility(View.VISIBLE);
                end_time = ""; start_time = "";
                getOrderList();
                break;
            // Switches to settled mode. The footer and bottom bar are hidden because getOrderList2
            // fills neither, and the current start_time and end_time carry over into the settled
            // query.
            case R.id.radio_6:
                adapter.hasSettlement = true;
                ll_list_header.setVisibility(View.GONE);
                ll_list_header2.setVisibility(View.VISIBLE);
                fotterView.setVisibility(View.INVISIBLE);
                ll_bottom.setVisibility(View.GONE);
                status = "1";
                getOrderList2();
                break;
            case R.id.tv_select_time:
                dialog2(this);
                break;
            default:
                break;
        }
    }

    /**
     * Today's date with its dashes replaced by dots. It is computed once, when the activity object
     * is created, and preselected in the picker.
     */
    private String dateCurr = DateUtils.getCurrentDate().replace("-", ".");
    /**
     * 功    能：可选年月日
     * 参    数：接收选中日期的输入框
     */
    private void showDatePickerDialogSpecial(final EditText et) {
        // Next year, together with today's month and day, is passed to the picker as its maximums.
        int currentYear = Integer.valueOf(DateUtils.getCurrentYear());
        int currentMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        int currentDay = Integer.valueOf(DateUtils.getCurrentDay());
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this,
                new DatePickerDialog.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                        Log.e("ExSettle", "选中的日期为 --> " + dateDesc);
                        // Zero-pads month and day, so month 3, day 7 ends in "-03-07", with dashes
                        // rather than dateCurr's dots. The confirm button later sends this text as
                        // starttime or endtime.
                        String desc = String.format("%d-%02d-%02d", year, month, day);
                        et.setText(desc);
                    }
                    @Override
                    public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {}
                });
        builder.textTitle("选择起始日期")
                .maxYear(currentYear + 1)
                .maxMonth(currentMonth)
                .maxDay(currentDay)
                .setMode(DatePickerDialog.DatePickerMode.DAY)
                .dateChose(dateCurr).build().showDialog(this);
    }


    @Override
    public void onRefresh() {
        // After one second it stops the refresh indicator, then refetches whichever list status
        // selects, using the current time range.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();//停止刷新
                if(status.equals("1")){
                    getOrderList2();
                }else {
                    getOrderList();
                }
            }
        }, 1000);//1秒后停止刷新

    }

    @Override
    public void onLoadMore() {
        // No paging exists: after a second the load-more indicator stops and a no-more-data toast
        // appears every time, with no request.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();//停止加载更多
                ToastUtil.showS(ExLeaderSettlementActivity.this, "没有更多数据了！");
            }
        }, 1000);//1秒后停止加载更多
    }

    @Override
    public void onButtonClick(View view, int position) {
        // Only the ll_order_action button is handled. position is only logged; settlement sends
        // the ids of all listed orders, not just this row's.
        Log.i("ExSettle","onButtonClick = " + position);
        switch (view.getId()){
            case R.id.ll_order_action:
                settlement();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only settled rows open the detail screen, keyed by the shop order number; taps in
        // unsettled mode do nothing. position has to be a valid index into orderList.
        ExShopOrderDetail shopOrderDetail = orderList.get(position);
        if(status.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(this, ExLeaderSettlementDetailActivity.class);
            intent.putExtra("order_num", shopOrderDetail.getShop_order_num());
            startActivity(intent);
        }
    }
    /**
     * Bottom bar with the share amount and the settlement button. getOrderList shows it on
     * success. A failed unsettled load, a successful settlement or radio_6 hides it.
     */
    LinearLayout ll_bottom;
    /**
     * Last parsed unsettled summary, replaced only on getOrderList's success path.
     */
    ExSettlementBean settlementBean;
    /**
     * The preset ranges: offsetDay 0 is today, 1 yesterday, 7 and 30 that many days back up to
     * today. The list shown loads again within them.
     */
    private void getOrderListForDays() {
        start_time = DateUtils.getDateDaysAgo(offsetDay);
        // For offsetDay 1, start and end are the same day. For 0, 7 and 30 the end is today, so 7
        // yields getDateDaysAgo(7) through today.
        end_time = offsetDay == 1 ? start_time : DateUtils.getCurrentDate();
        if (status.equals("1")) {
            getOrderList2();
        } else {
            getOrderList();
        }
    }

    /**
     * Loads the unsettled orders. It always sends status "0", whatever the status field holds, and
     * the time range when one is set.
     */
    private void getOrderList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(ExLeaderSettlementActivity.this).getUid());
        params.put("status","0");
        // Each bound is added only when set, so a one-sided range sends just that bound.
        if(!TextUtils.isEmpty(start_time)) {
            params.put("starttime", start_time);
        }
        if(!TextUtils.isEmpty(end_time)) {
            params.put("endtime", end_time);
        }
        VolleyRequestUtil.RequestPosts(ExLeaderSettlementActivity.this, "https://shop.example/index.php/api", NetName.headOrderList, NetName.headOrderList, params,new VolleyListenerInterface(ExLeaderSettlementActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result)  {
                Gson gson = new Gson();
                // The reply is read first as CommonBean, and only state "1" counts as success.
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                if(commonBean.getState().equals("1")){
                    // data arrives as Gson's generic map, so it is written back to JSON and parsed
                    // again as ExSettlementBean to get typed fields.
                    String dataJson = gson.toJson((LinkedTreeMap)commonBean.getData());
                    Type shopBeanType = new TypeToken<ExSettlementBean>(){}.getType();
                    settlementBean = gson.fromJson(dataJson, shopBeanType);
                    orderList.clear();
                    // Replaces the rows with the summary's list. The footer shows the total and
                    // share with a ¥ prefix, and the bottom bar shows the share without one.
                    orderList.addAll(settlementBean.getList());
                    adapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_total_price.setText("¥" + settlementBean.getTotal_money());
                    tv_profite_price.setText("¥" + settlementBean.getFenrun());
                    tv_settlement_price.setText(settlementBean.getFenrun()+"");
                }else{
                    // On any other state the list is emptied and the bottom bar hidden, so rows
                    // from an earlier load cannot be settled. The server's msg is shown.
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.GONE);
                    Toast.makeText(ExLeaderSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // A network failure leaves the list and bottom bar as they were and only shows a
                // generic toast.
                System.out.println(error.networkResponse);
                Toast.makeText(ExLeaderSettlementActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads settled orders for the current range. Unlike getOrderList it sends no status parameter
     * and leaves the footer, the bottom bar and settlementBean untouched.
     */
    private void getOrderList2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(ExLeaderSettlementActivity.this).getUid());
        if(!TextUtils.isEmpty(start_time)) {
            params.put("starttime", start_time);
        }
        if(!TextUtils.isEmpty(end_time)) {
            params.put("endtime", end_time);
        }
        VolleyRequestUtil.RequestPosts(ExLeaderSettlementActivity.this, "https://shop.example/index.php/api", NetName.headSetOrderList, NetName.headSetOrderList, params,new VolleyListenerInterface(ExLeaderSettlementActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result)  {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                if(commonBean.getState().equals("1")){
                    // Here data is a JSON array, so it is round-tripped through JSON as
                    // List<ExShopOrderDetail> before it replaces the rows.
                    String dataJson = gson.toJson((ArrayList)commonBean.getData());
                    Type shopBeanType = new TypeToken<List<ExShopOrderDetail>>(){}.getType();
                    orderList.clear();
                    orderList.addAll((List<ExShopOrderDetail>) gson.fromJson(dataJson, shopBeanType));
                    adapter.notifyDataSetChanged();
                }else{
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ExLeaderSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExLeaderSettlementActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void settlement(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(ExLeaderSettlementActivity.this).getUid());
        // Joins every listed id with commas: ids 11, 12 and 13 give "11,12,13". With no rows,
        // order_id carries no ids.
        String orderIds = "";
        for (ExShopOrderDetail detail:orderList
        ) {
          if(orderIds.equals("")){
              orderIds = detail.getId();
          }else{
              orderIds = orderIds + ","+detail.getId();
          }
        }
        params.put("order_id", orderIds);
        VolleyRequestUtil.RequestPosts(ExLeaderSettlementActivity.this, "https://shop.example/index.php/api", NetName.createHeadOrder, NetName.createHeadOrder, params,new VolleyListenerInterface(ExLeaderSettlementActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result)  {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                // On success the rows are dropped and the bottom bar hidden without reloading, so
                // the next refresh or range change fetches again.
                if(commonBean.getState().equals("1")){
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.GONE);
                    Toast.makeText(ExLeaderSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ExLeaderSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExLeaderSettlementActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the custom range dialog. Each call reassigns et_start_time and et_end_time to the new
     * dialog's fields, so picker results land in the dialog that is open.
     */
    private void dialog2(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null);
        LinearLayout ll_root= (LinearLayout) view.findViewById(R.id.ll_root);
        ll_root.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button left_btn = (Button) view.findViewById(R.id.left_btn);
        Button right_btn = (Button) view.findViewById(R.id.right_btn);
        et_start_time = (EditText) view.findViewById(R.id.et_start_time);
        et_end_time = (EditText) view.findViewById(R.id.et_end_time);
        et_start_time.setOnClickListener(this);
        et_end_time.setOnClickListener(this);
        // Sizing and setContentView happen after show(), replacing the alert's own layout with
        // dialog_select_time.
        final AlertDialog dialog =  builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // On a 1080x1920 display this gives a minimum height of 480 px and a width of 972 px.
        ll_root.setMinimumHeight((int) (d.getHeight() * 0.25)); // 高度设置为屏幕的0.25
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        // Clears FLAG_ALT_FOCUSABLE_IM so the soft keyboard can appear for the two date fields in
        // this custom content.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming sets offsetDay to -1 and copies both fields as they stand; an empty
                // field means no bound. It then loads the settled list in either mode.
                offsetDay = -1;
                start_time = et_start_time.getText().toString();
                end_time = et_end_time.getText().toString();
                getOrderList2();
                dialog.dismiss();
            }
        });
    }
}

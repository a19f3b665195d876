/*
 * Drives a shop's settlement screen, which switches between an unsettled order list with money
 * totals and a settled order list, each optionally filtered by a date range. The status field
 * picks the mode: "0" loads through getOrderList, which also fills the footer totals and shows the
 * bottom bar, and "1" loads through getOrderList2. Refresh, the preset range buttons and row taps
 * all branch on status. start_time and end_time are shared by every load and are sent only when
 * non-empty. settlement posts the ids of every loaded row in one request, and the range dialog
 * must be shown before its date fields can open the picker.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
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

/**
 * Registered as the click listener for the mode and range buttons, the settle button and the
 * dialog's date fields, as the adapter's row listener, and as the list's pull listener.
 */
public class ExShopSettlementActivity extends BaseActivity implements View.OnClickListener, ExShopSettlementAdapter.OnItemClickListener
        , PullToRefreshListeners {

    /**
     * Passed to the adapter at creation. Each load clears and refills this same instance before
     * notifyDataSetChanged, and onItemClick and settlement read it.
     */
    private List<ExShopOrderDetail> orderList = new ArrayList<>();
    private ExShopSettlementAdapter adapter;
    private PullToRefreshRecyclerViews order_recycler;
    LinearLayout ll_list_header,ll_list_header2;
    LinearLayout ll_bottom;
    /**
     * tv_total_price and tv_profite_price are found in the footer view; tv_settlement_price and
     * tv_settlement are found in the activity layout.
     */
    TextView tv_total_price, tv_profite_price, tv_settlement, tv_settlement_price;
    /**
     * Visible in unsettled mode and set INVISIBLE, not GONE, in settled mode, so it keeps its
     * space in the list.
     */
    View fotterView;
    /**
     * "0" is the unsettled mode and "1" the settled mode. It starts at "0", matching the first
     * load in onCreate.
     */
    String status = "0";
    /**
     * Days back for the preset range buttons: 0, 1, 7 or 30. A confirmed custom range sets -1.
     */
    int offsetDay = 0;
    /**
     * An empty value means the matching starttime or endtime parameter is left out of the request.
     */
    String start_time = "", end_time = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_settlement);
        initView();
        // initView must run first, because the load callbacks write to the adapter, ll_bottom and
        // the footer text views created there.
        getOrderList();
    }

    private void initView() {
        final TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setTitleText("财务结算");
        titleView.setdrawableImage(R.mipmap.ic_shop_order_select_time);

        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title icon opens the range dialog only in settled mode. In unsettled mode
                // only tv_select_time opens it.
                if (status.equals("0"))
                    return;

                dialog2(ExShopSettlementActivity.this);
            }
        });

        order_recycler = findViewById(R.id.order_recycler);
        adapter = new ExShopSettlementAdapter(this, orderList);
        adapter.setmOnItemClickListener(this);
        order_recycler.setAdapter(adapter);
        // canScrollVertically is overridden so the manager always reports the list as vertically
        // scrollable.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        order_recycler.setLayoutManager(linearLayoutManager);
        order_recycler.setPullToRefreshListener(this);
        order_recycler.displayLastRefreshTime(true);

        ll_list_header = findViewById(R.id.ll_list_header);
        ll_list_header2 = findViewById(R.id.ll_list_header2);
        // The initial state matches status "0": the first header is shown, the settled header is
        // hidden, and the bottom bar stays hidden until an unsettled load succeeds.
        ll_list_header2.setVisibility(View.GONE);
        findViewById(R.id.radio_1).setOnClickListener(this);
        findViewById(R.id.radio_2).setOnClickListener(this);
        findViewById(R.id.radio_3).setOnClickListener(this);
        findViewById(R.id.radio_4).setOnClickListener(this);
        findViewById(R.id.radio_5).setOnClickListener(this);
        findViewById(R.id.radio_6).setOnClickListener(this);
        findViewById(R.id.tv_select_time).setOnClickListener(this);

        ll_bottom=findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        //添加empty布局
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        order_recycler.setEmptyView(emptyView);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        fotterView = View.inflate(this, R.layout.fotter_ex_shop_settlement, null);
        // 55 dp is converted to pixels by hand, e.g. density 3.0 gives a footer 165 px high.
        fotterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (55 * density)));
        order_recycler.addFooterView(fotterView);

        tv_total_price = fotterView.findViewById(R.id.tv_total_price);
        tv_profite_price = fotterView.findViewById(R.id.tv_profite_price);
        tv_settlement_price=findViewById(R.id.tv_settlement_price);

        tv_settlement = findViewById(R.id.tv_settlement);
        tv_settlement.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Ids not listed here are ignored.
        switch (view.getId())
        {
            case R.id.radio_1:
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

            case R.id.tv_settlement:
                settlement();
                break;

            // These ids arrive only after dialog2 has bound et_start_time and et_end_time and
            // registered this listener on them. Each dialog rebinds the fields to its own views.
            case R.id.et_start_time:
                showDatePickerDialogSpecial(et_start_time);
                break;

            case R.id.et_end_time:
                showDatePickerDialogSpecial(et_end_time);
                break;

            case R.id.radio_5:
                // Switching to unsettled mode clears both times, so the whole unsettled list loads
                // without a range.
                ll_list_header2.setVisibility(View.GONE);
                ll_list_header.setVisibility(View.VISIBLE);
                adapter.hasSettlement=false;
                status = "0";
                fotterView.setVisibility(View.VISIBLE);
                end_time="";
                start_time="";
                getOrderList();
                break;

            case R.id.radio_6:
                // Switching to settled mode keeps the current start_time and end_time for
                // getOrderList2. The bottom bar is hidden, and the totals footer is made
                // invisible.
                adapter.hasSettlement=true;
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

        }

    }

    @Override
    public void onRefresh() {
        // After a one second delay the refresh indicator is ended, then the current mode's list
        // reloads with the current range.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();
                if (status.equals("1"))
                    getOrderList2();
                else
                    getOrderList();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // There is no paging: load-more always ends after one second and shows a no-more-data
        // toast.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(ExShopSettlementActivity.this, "没有更多数据了！");
            }
        }, 1000);
    }

    @Override
    public void onButtonClick(View view, int position) {
        Log.i("devlog", "onButtonClick = " + position);
        switch (view.getId()) {
            case R.id.ll_order_action:
                settlement();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        ExShopOrderDetail orderDetail = orderList.get(position);

        // Settled rows open the settlement detail by shop_order_num. Unsettled rows open the order
        // detail by order_num with a fixed status of "3".
        if(status.equals("1")){
            Intent intent=new Intent();
            intent.setClass(this,ExShopSettlementDetailActivity.class);
            intent.putExtra("order_num",orderDetail.getShop_order_num());

            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, ExOrderDetailActivity.class);
            intent.putExtra("order_num", orderDetail.getOrder_num());
            intent.putExtra("status", "3");
            startActivity(intent);
        }

    }

    /**
     * The preset ranges: offsetDay 0 is today, 1 yesterday, 7 and 30 that many days back up to
     * today. The list shown loads again within them.
     */
    private void getOrderListForDays() {
        start_time = DateUtils.getDateDaysAgo(offsetDay);
        end_time = offsetDay == 1 ? start_time : DateUtils.getCurrentDate();
        if (status.equals("1")) {
            getOrderList2();
        } else {
            getOrderList();
        }
    }

    /**
     * Holds the last parsed unsettled response. Each successful getOrderList overwrites it.
     */
    private ExSettlementBean settlementBean;
    /**
     * Loads the unsettled list. It always sends status "0", whatever the status field holds, plus
     * the range bounds that are set.
     */
    private void getOrderList() {

        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", DataManager.getUserBean(this).getShop_id());
        params.put("status", "0");
        if (!TextUtils.isEmpty(start_time))
            params.put("starttime", start_time);
        if (!TextUtils.isEmpty(end_time))
            params.put("endtime", end_time);

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopOrderList, NetName.shopOrderList, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }
                        .getType());
                if (commonBean.getState().equals("1")) {
                    // Gson leaves the untyped data as a LinkedTreeMap when it is a JSON object.
                    // Writing it back to JSON and parsing it again yields the typed
                    // ExSettlementBean, so data must be an object here.
                    String json = gson.toJson((LinkedTreeMap<String, Object>) commonBean.getData());

                    Type type = new TypeToken<ExSettlementBean>() {
                    }.getType();
                    settlementBean = gson.fromJson(json, type);

                    orderList.clear();
                    orderList.addAll(settlementBean.getList());
                    adapter.notifyDataSetChanged();

                    // The bar is shown on any successful load, even when the list comes back
                    // empty.
                    ll_bottom.setVisibility(View.VISIBLE);

                    tv_total_price.setText("¥"+settlementBean.getTotal_money());
                    tv_profite_price.setText("¥"+settlementBean.getFenrun());
                    // The net amount is total_money minus fenrun, shown without the ¥ prefix, e.g.
                    // 100 and 15 show 85.
                    tv_settlement_price.setText(""+(settlementBean.getTotal_money()-settlementBean.getFenrun()));

                } else {
                    // When the server state is not "1", the rows are cleared and the bar is
                    // hidden, but the footer totals keep their previous text.
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    ll_bottom.setVisibility(View.GONE);
                    Toast.makeText(ExShopSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the list, totals and bar stay as they were, and only a toast
                // is shown.
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopSettlementActivity.this, ExShopSettlementActivity.this.getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the settled list. It sends no status parameter, expects data to be a JSON array, and
     * leaves the totals and the bottom bar untouched.
     */
    private void getOrderList2() {

        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", DataManager.getUserBean(this).getShop_id());

        if (!TextUtils.isEmpty(start_time))
            params.put("starttime", start_time);
        if (!TextUtils.isEmpty(end_time))
            params.put("endtime", end_time);

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopSetOrderList, NetName.shopSetOrderList, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }
                        .getType());
                if (commonBean.getState().equals("1")) {
                    String json = gson.toJson((ArrayList<LinkedTreeMap<String, Object>>) commonBean.getData());

                    Type type = new TypeToken<List<ExShopOrderDetail>>() {
                    }.getType();
                    List<ExShopOrderDetail> orderList2 = gson.fromJson(json, type);

                    orderList.clear();
                    orderList.addAll(orderList2);
                    adapter.notifyDataSetChanged();
                } else {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ExShopSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopSettlementActivity.this, ExShopSettlementActivity.this.getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Null until dialog2 first runs. Each dialog2 call rebinds them to the new dialog's fields.
     */
    private EditText et_start_time, et_end_time;

    /**
     * Builds and shows the custom range dialog. Its two date fields route taps back to onClick,
     * which opens the date picker for the tapped field.
     */
    private void dialog2(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null);

        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        ll_root.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button left_btn = view.findViewById(R.id.left_btn);
        Button right_btn = view.findViewById(R.id.right_btn);

        et_start_time = view.findViewById(R.id.et_start_time);
        et_end_time = view.findViewById(R.id.et_end_time);
        et_start_time.setOnClickListener(this);
        et_end_time.setOnClickListener(this);

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        final Display d = window.getWindowManager().getDefaultDisplay();

        // The minimum height is a quarter of the display height and the width is 90% of the
        // display width, e.g. a 1080 px wide display gives a 972 px wide dialog.
        ll_root.setMinimumHeight((int) (d.getHeight() * 0.25));
        params.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(params);
        // The custom view is put on the window after show(), replacing the content the AlertDialog
        // set up when it was shown.
        dialog.getWindow().setContentView(view);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text editors. Clearing
        // the flag lets the soft keyboard serve the EditTexts in this custom view.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm takes both field texts as they are, so an empty field means that bound
                // is not sent. It always calls getOrderList2, whatever status holds, and changes
                // neither status, the headers nor the footer.
                offsetDay = -1;
                start_time = et_start_time.getText().toString();
                end_time = et_end_time.getText().toString();
                getOrderList2();
                dialog.dismiss();
            }
        });


    }

    /**
     * Settles every currently loaded row in one createShopOrder request, identified by the shop id
     * and the comma-joined row ids.
     */
    private void settlement() {

        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", DataManager.getUserBean(this).getShop_id());
        String orderId = "";
        // Ids are joined in list order, e.g. rows 4, 9 and 12 give "4,9,12". An empty list sends
        // an empty order_id.
        for (ExShopOrderDetail orderDetail : orderList) {
            if (orderId.equals(""))
                orderId = orderDetail.getId();
            else
                orderId = orderId + "," + orderDetail.getId();
        }
        params.put("order_id", orderId);

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.createShopOrder
                , NetName.createShopOrder, params
                , new VolleyListenerInterface(this, VolleyListenerInterface.mListener
                , VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {

                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());

                        // When the state is not "1", only the server message is shown, and the
                        // list and totals stay as they were.
                        if (commonBean.getState().equals("1")) {

                            // On success the rows, totals and settle bar are cleared locally and the
                            // list is not refetched. The settled rows stay hidden until the next load.
                            orderList.clear();
                            adapter.notifyDataSetChanged();
                            ll_bottom.setVisibility(View.GONE);
                            tv_total_price.setText("");
                            tv_profite_price.setText("");
                            tv_settlement_price.setText("");
                            Toast.makeText(ExShopSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(ExShopSettlementActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("" + error.networkResponse);
                        Toast.makeText(ExShopSettlementActivity.this
                                , ExShopSettlementActivity.this.getString(R.string.toast_networkError)
                                , Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Computed once, when the activity is constructed: the current date with dashes turned into
     * dots, used as the picker's default selection.
     */
    private String dateCurr = DateUtils.getCurrentDate().replace("-", ".");

    /**
     * Opens a day-mode date picker for one range field and writes the picked date into that field.
     * The field's text is read only when the dialog's confirm button is pressed.
     */
    private void showDatePickerDialogSpecial(final EditText editText) {

        // The picker's maximum is next year, with this month and this day. How these bounds
        // combine is decided by DatePickerDialog.
        int maxYear = Integer.valueOf(DateUtils.getCurrentYear());
        int maxMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        int maxDay = Integer.valueOf(DateUtils.getCurrentDay());
        DatePickerDialog dialog = new DatePickerDialog.Builder(this, new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                Log.e("devlog", "选中的日期为 --> " + dateDesc);
                // Month and day are zero-padded to two digits, e.g. month 3 and day 5 give
                // "-03-05" after the year. This text becomes start_time or end_time on confirm.
                String s = String.format("%d-%02d-%02d", year, month, day);
                editText.setText(s);

            }

            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {

            }
        }).textTitle("选择起始日期")
                .maxYear(maxYear + 1)//年份的最大值
                .maxMonth(maxMonth)
                .maxDay(maxDay)
                .setMode(DatePickerDialog.DatePickerMode.DAY)
                .dateChose(dateCurr) //日期默认值
                .build();
        dialog.showDialog(this);

    }

}

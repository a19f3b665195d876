/*
 * Shows a shop's after-sale orders in a pull-to-refresh list, lets the user filter them by status
 * and date range, and can send a refund for a row. Every filter change writes the shared fields
 * status, offsetDay, start_time and end_time, then calls getOrderList. getOrderList turns those
 * fields into POST parameters and replaces the contents of orderList with the server's reply. The
 * preset day buttons set offsetDay to 0, 1, 7 or 30. The custom range dialog sets it to -1 and
 * fills both time strings from its edit fields, and a successful refund reloads the list with
 * whatever filters are current.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ExShopOrderRefundAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Class.uis.Utils;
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

public class ExShopOrderRefundActivity extends BaseActivity implements View.OnClickListener, ExShopOrderRefundAdapter.OnItemClickListener, PullToRefreshListeners {

    private PullToRefreshRecyclerViews order_recycler;
    private ExShopOrderRefundAdapter adapter;
    private List<ExShopOrderDetail> orderList = new ArrayList<>();
    LinearLayout ll_list_header;
    /**
     * Created only inside dialog2, so they stay null until the range dialog has been opened; the
     * click cases that use them can only fire from that dialog.
     */
    EditText et_start_time, et_end_time;
    String start_time, end_time;
    /**
     * Sent unchanged as the status parameter; "5" is the default and matches the radio_5 state
     * (header hidden), while radio_6 sets "6".
     */
    String status = "5";
    /**
     * Days back from now used to compute start_time; -1 marks a custom range, for which
     * getOrderList sends start_time and end_time as the dialog left them.
     */
    int offsetDay = 0;
    /**
     * Today's date with dashes replaced by dots, read once when the activity is built and used as
     * the date picker's initial selection.
     */
    private String dateCurr = DateUtils.getCurrentDate().replace("-", ".");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_order_refund);

        initView();

        // The first load uses the defaults: status 5 and a start time computed with offsetDay 0,
        // with no end time.
        getOrderList();
    }

    private void initView() {
        TitleView title = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setTitleText("售后订单");
        order_recycler = findViewById(R.id.order_recycler);
        adapter = new ExShopOrderRefundAdapter(this, orderList);
        adapter.setmOnItemClickListener(this);
        order_recycler.setAdapter(adapter);
        // canScrollVertically is forced to true, so vertical scrolling does not depend on the base
        // manager's own check.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        order_recycler.setLayoutManager(llm);
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        order_recycler.setEmptyView(emptyView);
        order_recycler.displayLastRefreshTime(true);
        order_recycler.setPullToRefreshListener(this);


        ll_list_header = findViewById(R.id.ll_list_header);
        // Hidden to match the default status 5; only the radio_6 case shows it again.
        ll_list_header.setVisibility(View.GONE);
        findViewById(R.id.radio_1).setOnClickListener(this);
        findViewById(R.id.radio_2).setOnClickListener(this);
        findViewById(R.id.radio_3).setOnClickListener(this);
        findViewById(R.id.radio_4).setOnClickListener(this);
        findViewById(R.id.radio_5).setOnClickListener(this);
        findViewById(R.id.radio_6).setOnClickListener(this);
        findViewById(R.id.tv_select_time).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The four date presets change only offsetDay, so they combine with whichever status
            // tab is active.
            case R.id.radio_1:
                offsetDay = 0;
                getOrderList();
                break;
            case R.id.radio_2:
                offsetDay = 1;
                getOrderList();
                break;
            case R.id.radio_3:
                offsetDay = 7;
                getOrderList();
                break;
            case R.id.radio_4:
                offsetDay = 30;
                getOrderList();
                break;
            // The status tabs leave offsetDay alone, so a custom range (offsetDay -1) stays in
            // force until a date preset is tapped.
            case R.id.radio_5:
                ll_list_header.setVisibility(View.GONE);
                adapter.hasRefunded = false;
                status = "5";
                getOrderList();
                break;
            case R.id.radio_6:
                adapter.hasRefunded = true;
                ll_list_header.setVisibility(View.VISIBLE);
                status = "6";
                getOrderList();
                break;
            case R.id.tv_select_time:
                dialog2(ExShopOrderRefundActivity.this);
                break;
            // These cases come from the edit fields built in dialog2, which register this activity
            // as their click listener.
            case R.id.et_start_time:
                showDatePickerDialogSpecial(et_start_time);
                break;
            case R.id.et_end_time:
                showDatePickerDialogSpecial(et_end_time);
                break;
        }

    }

    @Override
    public void onRefresh() {
        // After a fixed one-second delay the spinner is stopped and the list is reloaded; it does
        // not wait for the network reply.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setRefreshComplete();
                getOrderList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // There is no paging, because each reply replaces the whole list, so load-more just ends
        // its spinner after a second and says there is nothing more.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(ExShopOrderRefundActivity.this, "没有更多数据了！");
            }
        }, 1000);

    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onButtonClick(View v, int position) {
        Log.i("orderlog", "onButtonClick = " + position);
        // position indexes orderList directly, so it must match the adapter's row order for this
        // same list.
        ExShopOrderDetail detail = orderList.get(position);
        switch (v.getId()) {
            case R.id.iv_refund:
                confirmRefund(detail.getId());
                break;
            case R.id.tv_fuzhi:
                Utils.copy(detail.getDelivery_num(), this);
                break;
        }
    }

    private void getOrderList() {
        HashMap<String, String> pData = new HashMap<>();
        pData.put("shop_id", DataManager.getUserBean(this).getShop_id());
        pData.put("status", status);
        // Presets compute start_time from offsetDay. The custom case keeps the dialog's start_time
        // and also sends its end_time. For example, offsetDay 7 gives a start seven days before
        // now and no endtime, so the range has no upper bound.
        if (offsetDay >= 0) {
            start_time = Utils.DateToString(Utils.getDateBeforeNow(offsetDay));
        } else {
            pData.put("endtime", end_time);
        }
        pData.put("starttime", start_time);
        // For offsetDay 1, end_time is set to the start value, so both bounds fall on the same
        // day; offsetDay 0, 7 and 30 send no endtime.
        if (offsetDay == 1) {
            end_time = start_time;
            pData.put("endtime", end_time);
        }
        VolleyRequestUtil.RequestPosts(this, "https://shop-api.example/index.php/api", NetName.shopBackOrderList, NetName.shopBackOrderList, pData, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean parseObject = gson.fromJson(result, new TypeToken<CommonBean>() {}.getType());
                // Only state "1" counts as success; any other state empties the list and shows the
                // server's msg.
                if (parseObject.getState().equals("1")) {
                    // getData is cast to ArrayList, written back to JSON and parsed again with a
                    // typed TypeToken, so that each element comes out as ExShopOrderDetail.
                    String data = gson.toJson((ArrayList) parseObject.getData());
                    Type type = new TypeToken<List<ExShopOrderDetail>>(){}.getType();
                    // The list is cleared and refilled in place, so orderList stays the instance
                    // handed to the adapter in initView, and then the adapter is notified.
                    orderList.clear();
                    orderList.addAll((List<ExShopOrderDetail>) gson.fromJson(data, type));
                    adapter.notifyDataSetChanged();
                } else {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ExShopOrderRefundActivity.this, parseObject.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            public void onMyError(VolleyError error) {
                // On a network error the current list is left as it is and only a toast is shown.
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopOrderRefundActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the order id with the shop id to the refund endpoint. On state "1" it reloads the list
     * with the current filters; otherwise it shows the server's message.
     */
    private void confirmRefund(String order_id) {
        HashMap<String, String> pData = new HashMap<>();
        pData.put("order_id", order_id);
        pData.put("shop_id", DataManager.getUserBean(this).getShop_id());
        VolleyRequestUtil.RequestPosts(this, "https://shop-api.example/index.php/api", NetName.shopBackMoney, NetName.shopBackMoney, pData, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean parseObject = gson.fromJson(result, new TypeToken<CommonBean>() {}.getType());
                if (parseObject.getState().equals("1")) {
                    getOrderList();
                } else {
                    Toast.makeText(ExShopOrderRefundActivity.this, parseObject.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExShopOrderRefundActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the custom date-range dialog. Its layout becomes the window content after show(), the
     * window width is 90% of the screen width, and the root's minimum height is 25% of the screen
     * height.
     */
    private void dialog2(Context mContext) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View v = layoutInflater.inflate(R.layout.dialog_select_time, null);
        LinearLayout ll_root = v.findViewById(R.id.ll_root);
        ll_root.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button btn_confirm = v.findViewById(R.id.left_btn);
        Button btn_cancel = v.findViewById(R.id.right_btn);
        // Stored in the activity fields, so the activity's onClick and the applying button both
        // read this dialog's fields.
        et_start_time = v.findViewById(R.id.et_start_time);
        et_end_time = v.findViewById(R.id.et_end_time);
        et_start_time.setOnClickListener(this);
        et_end_time.setOnClickListener(this);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        ll_root.setMinimumHeight((int)(display.getHeight() * 0.25f));
        lp.width = (int) (display.getWidth() * 0.9);  //宽度为屏幕90%
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(v);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM when the builder was given no
        // editable view; clearing it lets the input method serve the edit fields that are set as
        // content afterwards.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The left button only closes the dialog and leaves every filter unchanged.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button applies the range. offsetDay -1 tells getOrderList to send the
                // typed start and end strings exactly as they are, even when they are empty.
                offsetDay = -1;
                start_time = et_start_time.getText().toString();
                end_time = et_end_time.getText().toString();
                getOrderList();
                dialog.dismiss();
            }
        });
    }
    /**
     * Opens a day-mode picker preset to dateCurr and writes the chosen date into the given field
     * as year-month-day, with month and day padded to two digits; for example, month 3 and day 5
     * give "-03-05" after the year.
     */
    private void showDatePickerDialogSpecial(final EditText editText) {
        // The upper bounds come from today's year, month and day, but the builder gets a year
        // bound one above the current year.
        int maxYear = Integer.valueOf(DateUtils.getCurrentYear());
        int maxMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        int maxDay = Integer.valueOf(DateUtils.getCurrentDay());

        new DatePickerDialog.Builder(this, new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {}
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                Log.e("orderlog", "选中的日期为 --> " + dateDesc);
                // %02d pads single-digit months and days with a leading zero, so every date string
                // has the same field widths.
                String time = String.format("%d-%02d-%02d", year, month, day);
                editText.setText(time);
            }
        })
                .textTitle("选择起始日期")
                .maxYear(maxYear + 1)//年份区间，最大年份比当前年+1
                .maxMonth(maxMonth)//最大月份为当前月
                .maxDay(maxDay)//最大天为当前日
                .setMode(DatePickerDialog.DatePickerMode.DAY)
                .dateChose(dateCurr)
                .build().showDialog(this);
    }
}

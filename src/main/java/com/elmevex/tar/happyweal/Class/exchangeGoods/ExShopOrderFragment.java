/*
 * A shop order management screen that lists orders from a remote API and lets the user filter
 * them, search them, mark them as shipped and open their details. getOrderList and searchOrder
 * post the filter fields to the server, parse the reply into ordersList and refresh the adapter.
 * The click handlers and two dialogs only change the shared fields (status, offsetDay, start_time,
 * end_time, deliver_status, order_id) and then call getOrderList or deliver. The list loads when
 * the view is created and again on every resume. Results always replace the list and never append
 * to it.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderBean;
import com.elmevex.tar.happyweal.Class.adapters.ExShopOrderAdapter;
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

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the filter buttons, the time button and the controls inside both dialogs. The
 * adapter callbacks handle row and button taps, and the pull-to-refresh callbacks reload the list.
 */
public class ExShopOrderFragment extends Fragment implements View.OnClickListener, ExShopOrderAdapter.OnItemClickListener, PullToRefreshListeners {
    View view;
    private PullToRefreshRecyclerViews order_recycler;
    private ExShopOrderAdapter adapter;
    /**
     * The adapter holds this same list instance, so replies clear and refill it in place and never
     * assign a new list.
     */
    private List<ExShopOrderBean> ordersList = new ArrayList<>();
    SearchView searchView;
    /**
     * Sent as the status parameter in both the list and search requests. It switches between "2"
     * and "3" through radio_5 and radio_6 and is also passed to the detail screen.
     */
    String status = "2";
    /**
     * Selects the date window in getOrderList. 0, 1, 7 and 30 come from the preset buttons, and -1
     * means the custom range typed in the time dialog.
     */
    int offsetDay = 0;
    /**
     * Holds the delivery dialog so that deliver can dismiss it after a successful reply. dialog2
     * uses its own local variable and does not overwrite this field.
     */
    Dialog dialog;
    /**
     * These fields are null until the matching dialog is built, so the onClick cases that use them
     * only work once that dialog has been shown.
     */
    EditText et_deliver_company, et_deliver_num, et_start_time, et_end_time;
    TextView tv_deliver_notice;
    /**
     * Set by onButtonClick just before the delivery dialog opens, and read by deliver.
     */
    String order_id = "";
    String deliver_status = "1";//type	:是否发货，1发货，0无需
    /**
     * getOrderList rewrites start_time on every preset filter, while end_time changes only for the
     * one-day filter or when the time dialog is confirmed.
     */
    String end_time, start_time;
    /**
     * Passed to the date picker as its initially selected date; the hyphens are swapped for dots
     * before the picker receives it.
     */
    private String dateCurr = DateUtils.getCurrentDate().replace("-", ".");//默认当前日期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ex_shop_order, container, false);
        initView();
        // Starts the first load as soon as the views and adapter exist, because the success
        // callback needs the adapter.
        getOrderList();
        return view;
    }


    private void initView() {
        TitleView title = (TitleView) view.findViewById(R.id.ex_title);
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title.setTitleText("订单管理");
        title.setdrawableImage(R.mipmap.ic_shop_order_after_sale);
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ExShopOrderRefundActivity.class);
                startActivity(intent);
            }
        });
        order_recycler = (PullToRefreshRecyclerViews) view.findViewById(R.id.order_recycler);
        adapter = new ExShopOrderAdapter(getContext(), ordersList);
        adapter.setmOnItemClickListener(this);
        order_recycler.setAdapter(adapter);

        // The empty view fills the list area and is shown whenever the list has no orders, such as
        // after a failed reply clears it.
        View emptyView = View.inflate(getContext(), R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        order_recycler.setEmptyView(emptyView);//为RecyclerView设置空View

        // The override keeps vertical scrolling enabled without exceptions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //这里是处理垂直滑动的情况，如果要处理水平滑动则判断canScrollHorizontally()这个方法
                return true;         //可以垂直滑动
            }
        };
        order_recycler.setLayoutManager(layoutManager);
        // Shows the last refresh time and sends pull and load-more gestures to onRefresh and
        // onLoadMore.
        order_recycler.displayLastRefreshTime(true);
        order_recycler.setPullToRefreshListener(this);
        // radio_1 to radio_4 pick the date window and radio_5 and radio_6 pick the status. radio_7
        // and radio_8 get their listeners only inside the delivery dialog.
        view.findViewById(R.id.radio_1).setOnClickListener(this);
        view.findViewById(R.id.radio_2).setOnClickListener(this);
        view.findViewById(R.id.radio_3).setOnClickListener(this);
        view.findViewById(R.id.radio_4).setOnClickListener(this);
        view.findViewById(R.id.radio_5).setOnClickListener(this);
        view.findViewById(R.id.radio_6).setOnClickListener(this);
        view.findViewById(R.id.tv_select_time).setOnClickListener(this);
        dealSearchView();//处理搜索框
    }

    private void dealSearchView() {
        searchView = (SearchView) view.findViewById(R.id.search_sv);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchOrder(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box drops the search and reloads the filtered list. Typing text
                // sends no request until the query is submitted.
                if (TextUtils.isEmpty(newText)) {
                    getOrderList();
                    return false;
                }
                return false;
            }
        });
        // Looks up the platform ID of the SearchView's inner text field so that its size and
        // colours can be set.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        //获取到TextView的控件
        TextView textView = (TextView) searchView.findViewById(searchSrcTextId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        textView.setHintTextColor(getResources().getColor(R.color.color_999999));

        //去掉下划线
        if (null != searchView) {
            // Reads the private mSearchPlate field by reflection to clear the underline. Any
            // failure is caught and printed, so the search box keeps its default look.
            try {
                Class<?> argClass = searchView.getClass();
                // mSearchPlate是SearchView父布局的名字
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Searches by order number within the current shop and status. The date window is not sent
     * with the search.
     */
    private void searchOrder(String order_num) {
        Map<String, String> params = new HashMap();
        params.put("order_num", order_num);
        // The shop ID comes from the stored user bean and is sent with every request.
        params.put("shop_id", DataManager.getUserBean(getContext()).getShop_id());
        params.put("status", status);
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop-api.example/index.php/api", NetName.shopOrderSearch,NetName.shopOrderSearch, params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (commonBean.getState().equals("1")) {
                    // Gson parses the generic data field into plain maps, so it is written back to
                    // JSON and parsed again as a typed list of ExShopOrderBean.
                    String dataStr = gson.toJson((ArrayList<Object>)commonBean.getData());
                    Type type = new TypeToken<List<ExShopOrderBean>>() {
                    }.getType();
                    ordersList.clear();
                    ordersList.addAll((List<ExShopOrderBean>) gson.fromJson(dataStr, type));
                    adapter.notifyDataSetChanged();
                    // The keyboard is hidden and focus cleared only when a search succeeds, so
                    // after a failed search the user can keep editing.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    searchView.clearFocus();
                } else {
                    // Any state other than "1" empties the list, which brings up the empty view,
                    // and shows the server's message.
                    ordersList.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the current list is left unchanged and a generic network
                // error toast is shown.
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The preset filters change one field and reload at once. The time button only opens the
        // range dialog, and that dialog's confirm button does the reload.
        switch (v.getId()) {
            case R.id.radio_1:
                // Example: radio_3 sets offsetDay to 7, so getOrderList sends starttime as the
                // date seven days before today and sends no endtime.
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
            case R.id.radio_5:
                status = "2";
                getOrderList();
                break;
            case R.id.radio_6:
                status = "3";
                getOrderList();
                break;
            case R.id.tv_select_time:
                dialog2(getContext());
                break;
            // radio_7 and radio_8 come from the delivery dialog. They set the type value used by
            // deliver and enable or disable the courier fields to match.
            case R.id.radio_7:
                deliver_status = "1";
                et_deliver_company.setEnabled(true);
                et_deliver_num.setEnabled(true);
                tv_deliver_notice.setText("请填写快递公司与快递单号");
                break;
            case R.id.radio_8:
                deliver_status = "0";
                et_deliver_company.setEnabled(false);
                et_deliver_num.setEnabled(false);
                tv_deliver_notice.setText("无需填写快递公司与快递单号");
                break;
            // Both time fields open the same picker, which writes the chosen date back into
            // whichever field was passed in.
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
        // After a 1000 ms delay it stops the refresh indicator and then reloads with the current
        // filters.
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
        // There is no paging. After the delay the load-more indicator stops and a "no more data"
        // toast is always shown.
        order_recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                order_recycler.setLoadMoreComplete();
                ToastUtil.showS(getContext(), "没有更多数据了！");
            }
        }, 1000);
    }

    @Override
    public void onButtonClick(View view, int position) {
        Log.i("orderlog", "onButtonClick = " + position);
        switch (view.getId()) {
            case R.id.ll_order_action:
                ExShopOrderBean o = ordersList.get(position);
                if (!o.getStatus().equals("2")) {
                    onItemClick(view, position);
                    break;
                } else {
                    order_id = o.getId();
                    dialog(getContext());
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The extra named status is the fragment's current filter, not the status of the tapped
        // order.
        ExShopOrderBean o = ordersList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), ExOrderDetailActivity.class);
        intent.putExtra("order_num", o.getOrder_num());
        intent.putExtra("status", status);
        startActivity(intent);
    }

    private void dialog(Context context) {
        // Builds the shipping dialog and stores its input views in fields so that onClick and
        // deliver can reach them.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_order_deliver, null);
        LinearLayout linearLayout = v.findViewById(R.id.ll_root);
        linearLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button bt_cancel = v.findViewById(R.id.left_btn);
        Button bt_sure = v.findViewById(R.id.right_btn);
        v.findViewById(R.id.radio_7).setOnClickListener(this);
        v.findViewById(R.id.radio_8).setOnClickListener(this);
        et_deliver_company = v.findViewById(R.id.et_deliver_company);
        et_deliver_num = v.findViewById(R.id.et_deliver_num);
        tv_deliver_notice = v.findViewById(R.id.tv_deliver_notice);
        // Every new dialog starts in "ship" mode, whatever was chosen the last time the dialog was
        // open.
        deliver_status = "1";
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // Sizing is based on the display: at least a quarter of its height and nine tenths of its
        // width. For example, a 1080 px wide display gives a 972 px wide dialog.
        linearLayout.setMinimumHeight((int) (d.getHeight() * 0.25));
        lp.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(lp);
        // The content view is set after show, which creates the dialog window that is then sized
        // and filled.
        dialog.getWindow().setContentView(v);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许输入框弹出软键盘
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //点击发货
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog itself. deliver closes it only when the server
                // accepts the shipment.
                deliver();//发货
            }
        });
    }


    private void dialog2(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_time, null);
        LinearLayout linearLayout = v.findViewById(R.id.ll_root);
        linearLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button bt_cancel = v.findViewById(R.id.left_btn);
        Button bt_sure = v.findViewById(R.id.right_btn);
        et_start_time = v.findViewById(R.id.et_start_time);
        et_end_time = v.findViewById(R.id.et_end_time);
        et_start_time.setOnClickListener(this);
        et_end_time.setOnClickListener(this);
        // This local variable hides the dialog field, so the delivery dialog reference is left
        // alone. finalDialog gives the listeners below an effectively final reference.
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        linearLayout.setMinimumHeight((int) (d.getHeight() * 0.25));
        lp.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(v);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许输入框弹出软键盘
        Dialog finalDialog = dialog;
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        //确定按时间段筛选
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting offsetDay to -1 makes getOrderList send both typed dates unchanged.
                // Fields left blank are sent as empty strings.
                offsetDay = -1;
                start_time = et_start_time.getText().toString();
                end_time = et_end_time.getText().toString();
                getOrderList();
                finalDialog.dismiss();
            }
        });
    }


    //开始，结束时间选择器
    private void showDatePickerDialogSpecial(EditText et) {
        // The picker's upper limit is this month and day one year from now. The lower limit is
        // left to the picker's defaults.
        int maxYear = Integer.valueOf(DateUtils.getCurrentYear()); //当前年份
        int maxMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        int maxDay = Integer.valueOf(DateUtils.getCurrentDay());
        DatePickerDialog dialog = new DatePickerDialog.Builder(getContext()
                , new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                Log.e("orderlog", "选中的日期为 --> " + dateDesc);
                // Writes the picked date zero-padded as year-month-day, so month 3 and day 7
                // become 03 and 07.
                String result = String.format("%d-%02d-%02d", year, month, day);
                et.setText(result);
            }

            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {
            }
        }).textTitle("选择起始日期") // 选择框的标题文字
                .maxYear(maxYear + 1)    //  选中日期往后推的最大值(年份)
                .maxMonth(maxMonth)      //  选中日期往后推的最大值（月份）
                .maxDay(maxDay)         //  选中日期往后推的最大值(天)
                .setMode(DatePickerDialog.DatePickerMode.DAY)
                .dateChose(dateCurr)    //  初始化选中的时间
                .build();
        dialog.showDialog(getActivity());
    }

    /**
     * Builds the request from the shared filter fields. A preset window (offsetDay >= 0) computes
     * starttime from today, and the custom window (-1) keeps the typed start and end dates.
     */
    private void getOrderList() {
        Map<String, String> params = new HashMap();
        params.put("shop_id", DataManager.getUserBean(getContext()).getShop_id());
        params.put("status", status);
        // Only the one-day preset and the custom range send an endtime. The 0, 7 and 30 presets
        // send only starttime.
        if (offsetDay >= 0) {
            start_time = Utils.DateToString(Utils.getDateBeforeNow(offsetDay));
        } else {
            params.put("endtime", end_time);
        }
        params.put("starttime", start_time);
        // Example: with offsetDay 1, start_time becomes yesterday's date and end_time is set to
        // the same value, so the request covers that single day.
        if (offsetDay == 1) {
            end_time = start_time;
            params.put("endtime", end_time);
        }
        Log.i("orderlog", "params = " + params);
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop-api.example/index.php/api", NetName.shopDoOrder,NetName.shopDoOrder, params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                // Same reply handling as searchOrder: state "1" replaces the list contents, and
                // any other state empties the list and shows the message.
                if (commonBean.getState().equals("1")) {
                    String dataStr = gson.toJson((ArrayList<Object>) commonBean.getData());
                    Type type = new TypeToken<List<ExShopOrderBean>>() {
                    }.getType();
                    ordersList.clear();
                    ordersList.addAll((List<ExShopOrderBean>) gson.fromJson(dataStr, type));
                    adapter.notifyDataSetChanged();
                } else {
                    ordersList.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen repeats a search that is still typed in the box. Otherwise it
        // reloads the filtered list, so a shipment or change made on another screen shows up.
        if (!TextUtils.isEmpty(searchView.getQuery().toString())) {
            searchOrder(searchView.getQuery().toString());
        } else {
            getOrderList();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 发货
     */
    private void deliver() {
        // Checks the courier company and tracking number only in ship mode, returning early with a
        // toast before any request is sent. In no-ship mode only order_id and type are sent.
        Map<String, String> params = new HashMap();
        params.put("order_id", order_id);
        params.put("type", deliver_status);
        if (deliver_status.equals("1")) {
            if (TextUtils.isEmpty(et_deliver_company.getText().toString())) {
                Toast.makeText(getContext(), "请填写快递公司", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_deliver_num.getText().toString())) {
                Toast.makeText(getContext(), "请填写快递单号", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("delivery_name", et_deliver_company.getText().toString());
            params.put("delivery_num", et_deliver_num.getText().toString());
        }
        VolleyRequestUtil.RequestPosts(getContext(), "https://shop-api.example/index.php/api", NetName.deliveryAdd, NetName.deliveryAdd,params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                // On success the delivery dialog is closed and the list is reloaded. On a rejected
                // request the dialog stays open with the server's message, so the user can correct
                // the input.
                if (commonBean.getState().equals("1")){
                    dialog.dismiss();
                    getOrderList();
                }else{
                    Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

}

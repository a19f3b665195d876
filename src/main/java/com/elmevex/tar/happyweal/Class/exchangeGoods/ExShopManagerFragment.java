/*
 * Management screen for the shop's goods. It loads the list from shopEditList when the view is
 * created, on every resume and whenever the fragment is un-hidden, refilling the list shared with
 * the adapter. Adapter button presses are routed by clicked view id and the goods' status: status
 * 0 opens the settings screen, while other statuses open stock editing, change the shelf flag sj
 * (with a confirm dialog when taking goods off) or open a detail screen. A date-time picker sends
 * a new start time for an item. Child screens started for a result cause a reload when they return
 * code 1.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.adapters.ExShopManagerGoodsAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.utils.DateUtils;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog.DatePickerDialog;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog.DateTimePickerDialog;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExShopManagerFragment extends Fragment implements View.OnClickListener, ExShopManagerGoodsAdapter.OnItemClickListener {

    View view;
    private static final String TAG = "date_picker";
    RecyclerView recyclerView;
    ExShopManagerGoodsAdapter adapter;
    /**
     * The adapter holds this same list, so every reload clears and refills it in place.
     */
    private List<EXGoodsDetail> goodsList = new ArrayList<>();
    private String dateCurr = DateUtils.getCurrentDate().replace("-",".");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_ex_shop_manager, container, false);
        // initView must come before getShopGoods, because the request's callback calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        getShopGoods();
        return view;
    }

    /**
     * On the first display both onCreateView and onResume run, so two list requests are sent one
     * after the other.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShopGoods();
    }

    /**
     * Showing a hidden fragment with a FragmentTransaction does not call onResume, so the list is
     * refreshed here when the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getShopGoods();
        }
    }

    private void initView() {
        //标题
        final TitleView title_view = view.findViewById(R.id.ex_title);
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title_view.setTitleText("商品管理");

        // The right-hand title icon opens the add screen with type 1 and position -1, so no goods
        // extra is attached.
        title_view.setdrawableImage(R.mipmap.ic_ex_shop_add_goods);
        title_view.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddGoodsActivity(1,-1);
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new ExShopManagerGoodsAdapter(getContext(), goodsList);

        adapter.setmOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * position indexes goodsList, and view is the child that was pressed. The same position means
     * different actions depending on the view id and on the item's status.
     */
    @Override
    public void onButtonClick(View view, int position) {
        EXGoodsDetail exGoodsDetail = goodsList.get(position);
        Log.i("shoplog", "position = " + position + "  id = " + exGoodsDetail.getId());
        switch (view.getId()) {
            case R.id.iv_edit:
                toAddGoodsActivity(2, position);
                break;
            case R.id.iv_bottom_left:
                // Status 0 goes to the settings screen. Any other status opens stock editing, and
                // the status itself is passed as the type extra.
                if (exGoodsDetail.getStatus() == 0) {
                    toZuanSettingActivity(position);
                } else {
                    toEditStock(exGoodsDetail.getStatus(),position);
                }
                break;

            case R.id.iv_bottom_right:
                // Status 0 also opens the settings screen, but with request code 4. Otherwise, sj
                // "1" (on shelf) first asks for confirmation and then sends "0". Any other sj
                // value sends "1" at once, with no dialog.
                if (exGoodsDetail.getStatus() == 0) {
                    toGroupBuyActivity(position);
                } else {
                    if (exGoodsDetail.getSj().equals("1")) {
                        dialog(position, "0");
                    } else {
                        onoffGoods(position, "1");
                    }
                }
                break;
            case R.id.iv_goods:
                // Only statuses 1 and 2 have a detail screen; for any other status, a press on the
                // image does nothing.
                if (exGoodsDetail.getStatus() == 1) {
                    toGroupDetail(exGoodsDetail.getId());
                } else if (exGoodsDetail.getStatus() == 2) {
                    toZuanBuyDetail(exGoodsDetail.getId());
                }
                break;
                case R.id.tv_open_time:
                    // The pressed view is cast to TextView, so tv_open_time must be a TextView;
                    // the picker writes the chosen time back into it.
                    showDatePickerDialogNormal((TextView) view, exGoodsDetail.getId());
                    break;
        }
    }

    private void toEditStock(int type, int position) {
        EXGoodsDetail goods = goodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), ExShopGoodsEditActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("goods",goods);
        // Request code 2 brings a reload when the edit screen returns code 1.
        startActivityForResult(intent, 2);
    }

    private void toZuanSettingActivity(int position) {
        EXGoodsDetail detail = goodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), ExShopGoodsSettingActivity.class);
        intent.putExtra("goods", detail);
        startActivityForResult(intent, 3);
    }

    private void toGroupBuyActivity(int position) {
        EXGoodsDetail detail = goodsList.get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(), ExShopGoodsSettingActivity.class);
        intent.putExtra("goods", detail);
        startActivityForResult(intent, 4);
    }

    private void toGroupDetail(String exGoodsDetailId) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ExGroupBuyDetailActivity.class);
        intent.putExtra("goods_id", exGoodsDetailId);
        startActivity(intent);
    }

    private void toZuanBuyDetail(String exGoodsDetailId) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ExZuanBuyDetailActivity.class);
        intent.putExtra("goods_id", exGoodsDetailId);
        startActivity(intent);
    }

    /**
     * type 1 adds and 2 edits. A negative position attaches no "goods" extra, so the add path from
     * the title bar carries none.
     */
    private void toAddGoodsActivity(int type,int position) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ExAddGoodsActivity.class);
        intent.putExtra("type", type);
        if (position>=0) {
            EXGoodsDetail goods = goodsList.get(position);
            intent.putExtra("goods", goods);

        }

        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("shoplog", "onActivityResult = " + "requestCode = " + requestCode + " resultCode = " + resultCode);

        // Each case does something only when resultCode is 1. Codes 2, 3 and 4 simply reload the
        // list from the server.
        switch (requestCode) {
            case 1:
                //添加商品
                if (resultCode == 1) {
                    // List.remove compares with equals, so the returned goods leave goodsList only
                    // if an element equal to that deserialized object is found.
                    EXGoodsDetail exGoodsDetail = (EXGoodsDetail) data.getSerializableExtra("goods");
                    goodsList.remove(exGoodsDetail);
                    adapter.notifyDataSetChanged();
                } else if (requestCode == 2) {
                    //编辑商品成功
                    getShopGoods();
                }
                break;
            case 2:
                if (resultCode != 1) return;
                    getShopGoods();
                break;
            case 3:
                if (resultCode != 1) return;
                getShopGoods();
                break;

            case 4:
                if (resultCode != 1) return;

                getShopGoods();
                break;
        }
    }


    /**
     * Builds a confirmation dialog around a custom layout. Only the right button goes on to send
     * shelfState for the item at position; the left button just closes the dialog.
     */
    private void dialog(final int position, final String shelfState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ex_shop_goodsoff, null);
        RelativeLayout rl_root = view1.findViewById(R.id.rl_root);
        // The layout's root gets the background drawable loaded here.
        rl_root.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button left = view1.findViewById(R.id.left_btn);
        Button right = view1.findViewById(R.id.right_btn);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The window exists only once show() has run, so its size is set and its content replaced
        // with view1 after that call. For example, a 1080×1920 display gives a width of 864 and a
        // minimum height of (int)441.6 = 441.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        rl_root.setMinimumHeight((int) (d.getHeight() * 0.23)); // 高度设置为屏幕的0.23
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view1);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request goes out, and the list is updated only
                // when the request succeeds.
                dialog.dismiss();
                onoffGoods(position, shelfState);
            }
        });
    }


    /**
     * Today's year, month and day come from DateUtils and are passed as the picker's minimums and
     * initial choice. date1 is not zero-padded, so month 3 and day 7 end in ".3.7".
     */
    private void showDatePickerDialogNormal(final TextView v, final String id) {
        int year = Integer.valueOf(DateUtils.getCurrentYear());
        int month = Integer.valueOf(DateUtils.getCurrentMonth());
        int day = Integer.valueOf(DateUtils.getCurrentDay());
        String date1 = year+"."+month+"."+day;
        ((DateTimePickerDialog) new DatePickerDialog.Builder(getContext(), new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
            }

            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int h, int m) {
                // The label is updated before the server replies and stays changed even if the
                // request fails.
                v.setText(year+"年"+month+"月"+day+"天"+h+"时"+m+"分");
                // The sent time is zero-padded: month 3, day 7, hour 9 and minute 5 become "-03-07
                // 09:05" after the four-digit year. The displayed label uses the unpadded numbers.
                String time = String.format("%d-%02d-%02d %02d:%02d",year,month,day,h,m);
                changeTime(time,id);
            }
        }).textTitle("选择起始日期").minYear(year).maxYear(2050)// max year in loop
                .minDay(day).minMonth(month)
                .setMode(DatePickerDialog.DatePickerMode.DAY)
                .dateChose(date1) // date chose when init popwindow
                .Timebuild()).showDialog(getActivity());
    }



    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //网络操作

    private void getShopGoods() {
        // The shop id is read from the stored user each time, so every reload reflects the user as
        // currently saved.
        HashMap<String, String> map = new HashMap();
        map.put("shop_id", DataManager.getUserBean(getContext()).getShop_id());
        VolleyRequestUtil.RequestPosts(getContext(), "https://api.service.example/index.php/api", NetName.shopEditList, NetName.shopEditList, map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The reply can arrive after the fragment has been detached; getActivity() is then
                // null, and touching the UI or resources would fail, so the reply is dropped.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // Same as in the sort screen: the untyped data is serialized to JSON again and
                    // parsed as List<EXGoodsDetail>.
                    String arr = gson.toJson((ArrayList) bean.getData());
                    Type type = new TypeToken<List<EXGoodsDetail>>() {
                    }.getType();

                    goodsList.clear();
                    // The generic type is given explicitly because fromJson with a Type returns a
                    // type that Java cannot infer for addAll.
                    goodsList.addAll(gson.<List<EXGoodsDetail>>fromJson(arr, type));

                    adapter.notifyDataSetChanged();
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


    private void onoffGoods(final int position, final String shelfState) {

        // good is captured when the request is sent, and the success callback updates that object
        // instead of looking it up again by position.
        final EXGoodsDetail good = goodsList.get(position);
        HashMap<String, String> map = new HashMap();
        map.put("goods_id", good.getId());
        map.put("sj", shelfState);

        VolleyRequestUtil.RequestPosts(getContext(), "https://api.service.example/index.php/api", NetName.shopGoodsSj, NetName.shopGoodsSj, map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) return;
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // On success, only sj is changed locally and the rows are redrawn, avoiding a
                    // full reload; any other state leaves sj unchanged and shows the server's msg.
                    good.setSj(shelfState);
                    adapter.notifyDataSetChanged();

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
     * Posts goods_id and the formatted starttime to editAcitvity. Whatever the reply, it only
     * shows the server's msg, and the list is not reloaded here.
     */
    private void changeTime(String time, String id) {
        HashMap<String, String> map = new HashMap();
        map.put("goods_id", id);
        map.put("starttime", time);

        VolleyRequestUtil.RequestPosts(getContext(), "https://api.service.example/index.php/api", NetName.editAcitvity
                , NetName.editAcitvity
                , map,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Same detached-fragment guard as the other requests, because getContext()
                        // is null once the fragment is detached.
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                        if (bean.getState().equals("1")) {
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(getContext(),EXShopManagerActivity.class);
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
}

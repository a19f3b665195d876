/*
 * Shows a total and a remaining balance above a pull-to-refresh list of payout records, in one of
 * two modes chosen by the "type" extra. Every request posts the user's uid to one API base through
 * VolleyRequestUtil, naming an endpoint from NetName, and reads a CommonBean envelope whose state
 * "1" marks success. Mode 0 takes its balances from intent extras and its list from the history
 * call, while mode 1 gets balances and list together from one call. onResume reloads the list each
 * time the screen shows. A withdrawal needs an amount view picked through onMoneyClick, is
 * confirmed in a dialog, and reloads the balances once the server accepts it.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.FansMoneyBean;
import com.elmevex.tar.happyweal.Class.Bean.MyProfitBean;
import com.elmevex.tar.happyweal.Class.Bean.WithdrawHistoryBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.WithDrawAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletActivity extends BaseActivity implements PullToRefreshListeners {

    /**
     * Shared base for every request; each call passes its endpoint name separately.
     */
    private static final String REQUEST_ADDRESS = "https://shareapp.example/index.php/api";

    private TextView tv_withdraw, tv_withdraw_history, tv_wallet_empty;
    private TextView tv_total_income, tv_remain_money;
    private ImageView iv_back;
    private View tempView;
    private PullToRefreshRecyclerViews recycler_lsit;
    /**
     * The adapter holds this same list, so responses refill it in place with clear and addAll
     * instead of assigning a new list.
     */
    private List<WithdrawHistoryBean> list = new ArrayList<>();
    private WithDrawAdapter adapter;
    private String total_money, last_money;
    /**
     * Picks the endpoints used by onResume and withdraw.
     */
    private int type = 0;//0-钱包 1-分红

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_wallet_empty = findViewById(R.id.tv_wallet_empty);
        tv_withdraw_history = findViewById(R.id.tv_withdraw_history);
        tv_total_income = findViewById(R.id.tv_total_income);
        tv_remain_money = findViewById(R.id.tv_remain_money);

        recycler_lsit = findViewById(R.id.list);
        adapter = new WithDrawAdapter(this, list);
        recycler_lsit.setAdapter(adapter);
        recycler_lsit.setPullToRefreshListener(this);
        recycler_lsit.displayLastRefreshTime(true);

        // Vertical scrolling is forced on regardless of content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            public boolean canScrollVertically() {
                return true;
            }
        };
        recycler_lsit.setLayoutManager(layoutManager);

        View view = View.inflate(this, R.layout.layout_empty_view2, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recycler_lsit.setEmptyView(view);
        adapter.notifyDataSetChanged();


        total_money = getIntent().getStringExtra("total_money");
        last_money = getIntent().getStringExtra("last_money");
        type = getIntent().getIntExtra("type",0);
        // Mode 1 leaves both labels as laid out until getFansMoneyHistory answers.
        if(type==0){
            tv_total_income.setText(total_money);
            tv_remain_money.setText(last_money);

        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });

        tv_withdraw_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(WalletActivity.this,WithDrawHistoryActivity.class);
                // Hands the mode on so the history screen can choose its own endpoint.
                it.putExtra("type",type);
                startActivityForResult(it,0);
            }
        });

    }

    //提現記錄
    private void getMoneyHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        // Only the mode 0 history request sends this detail flag.
        params.put("detail","1");

        VolleyRequestUtil.RequestPosts(this, REQUEST_ADDRESS, NetName.moneyhistory, NetName.moneyhistory,
                params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean commonBean = gson.fromJson(result, type);
                        if (commonBean.getState().equals("1")) {
                            // The ArrayList cast shows the data field arrives as an untyped list,
                            // so it is written back to JSON and parsed again with a typed token to
                            // get WithdrawHistoryBean objects.
                            List<WithdrawHistoryBean> userBean = gson.fromJson(gson.toJson(((ArrayList) commonBean.getData())), new TypeToken<List<WithdrawHistoryBean>>() {
                            }.getType());

                            list.clear();
                            list.addAll(userBean);
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On failure the list keeps its previous rows and only a toast is shown.
                        System.out.println(error.networkResponse);
                        Toast.makeText(WalletActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //分红提現記錄
    private void getFansMoneyHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());

        VolleyRequestUtil.RequestPosts(this, REQUEST_ADDRESS, NetName.fansMoneyhistory, NetName.fansMoneyhistory,
                params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean commonBean = gson.fromJson(result, type);
                        if (commonBean.getState().equals("1")) {
                         // In mode 1 one response carries both balances and pay_list, so labels
                         // and list are refreshed together from the same map.
                         FansMoneyBean hehe = gson.fromJson(gson.toJson(((LinkedTreeMap) commonBean.getData())), new TypeToken<FansMoneyBean>() {
                            }.getType());
                           tv_total_income.setText(hehe.getTotal_money());
                            tv_remain_money.setText(hehe.getLast_money());
                            list.clear();
                            list.addAll(hehe.getPay_list());
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(WalletActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refreshes only the two balance labels for mode 0; the record list is reloaded by onResume.
     */
    private void getMoney() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());

        VolleyRequestUtil.RequestPosts(this, REQUEST_ADDRESS, NetName.getMoneyDetail, NetName.getMoneyDetail,
                params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean commonBean = gson.fromJson(result, type);
                        if (commonBean.getState().equals("1")) {
                            MyProfitBean hehe = gson.fromJson(gson.toJson(((LinkedTreeMap) commonBean.getData())), new TypeToken<MyProfitBean>() {
                            }.getType());
                            tv_total_income.setText(hehe.getTotal_money());
                            tv_remain_money.setText(hehe.getLast_money());

                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(WalletActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void dialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this, R.style.dialog);
        // Clears any earlier pick so a new dialog starts with no amount selected.
        tempView = null;
        View view = LayoutInflater.from(this).inflate(R.layout.select_money_dialog, null);
        LinearLayout linearLayout = view.findViewById(R.id.linear_build_dialog);
        linearLayout.setBackground(getResources().getDrawable(R.xml.shape1));//设置shape背景

        TextView btn_confirm = view.findViewById(R.id.btn_confirm);
        final Dialog dialog = normalDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();

        // Sizes the dialog from the display, e.g. on a 1080 × 1920 screen the window is 864 px
        // wide and the panel at least 576 px tall.
        linearLayout.setMinimumHeight((int) (d.getHeight() * 0.3));
        lp.width = (int) (d.getWidth() * 0.8); //宽度为屏幕80%
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // withdraw returns at once when nothing is picked, so the dialog then closes
                // without a request.
                withdraw();
                dialog.dismiss();
            }
        });

    }

    private void withdraw() {
        // nothing to withdraw until an amount has been picked
        if (tempView == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        // The picked view's tag is the amount sent to the server.
        params.put("money", tempView.getTag().toString());

        String requestUrl = NetName.payMoney;
        // Mode 1 pays out from the dividend endpoint; every other type value uses the wallet one.
        if(type==1)
            requestUrl = NetName.payFansMoney;

        VolleyRequestUtil.RequestPosts(this, REQUEST_ADDRESS, requestUrl, requestUrl,
                params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean commonBean = gson.fromJson(result, type);
                        if (commonBean.getState().equals("1")) {
                            // After a success mode 0 reloads just the balances, while mode 1
                            // reloads balances and list through one call.
                            if(WalletActivity.this.type==0)
                            getMoney();
                            else
                                getFansMoneyHistory();
                        }
                        // All three branches show the server's message, so a success shows one as
                        // well.
                        if (commonBean.getState().equals("0")) {
                            Toast.makeText(WalletActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (commonBean.getState().equals("2")) {
                            Toast.makeText(WalletActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WalletActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(WalletActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts "way" = "add"; state "2" shows nothing and any other state shows the server message.
     */
    private void add() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("way", "add");

        VolleyRequestUtil.RequestPosts(this, REQUEST_ADDRESS, NetName.addMoney, NetName.addMoney,
                params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean commonBean = gson.fromJson(result, type);
                        if (commonBean.getState().equals("2")) {
                        } else {
                            Toast.makeText(WalletActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(WalletActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from the history screen, so the list is fetched
        // fresh each time.
        if(type==0)
        getMoneyHistory();
        else
            getFansMoneyHistory();
    }

    /**
     * Swaps the highlight from the previous pick to this view and records it as the amount for
     * withdraw.
     */
    public void onMoneyClick(View view) {
        if (tempView != null)
            tempView.setBackgroundResource(R.drawable.textview_border2);
        view.setBackgroundResource(R.drawable.textview_border3);
        tempView = view;
    }


    /**
     * Only ends the refresh animation after one second; no data is requested.
     */
    public void onRefresh() {
        recycler_lsit.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_lsit.setRefreshComplete();
            }
        }, 1000);

    }


    /**
     * Ends loading after one second and always reports that there is no more data, since the
     * history arrives in a single response.
     */
    public void onLoadMore() {
        recycler_lsit.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler_lsit.setLoadMoreComplete();
                ToastUtil.showS(WalletActivity.this, "没有更多数据了！");
            }
        }, 1000);
    }
}

/*
 * Shows a transfer-out form as a list header above the user's transfer history. Each request sends
 * the uid from the UserBean cached by DataManager, and the form checks amounts against that bean's
 * count. The scanner and the address list both return to onActivityResult, which fills the address
 * field. Submitting runs roll_out; on success it lowers the cached count, refreshes the label and
 * calls getData to reload the history. Pull-to-refresh calls getPersonInfo, which replaces the
 * cached bean from the server, and also calls getData.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutputActivity extends BaseActivity {

    /**
     * Built in onCreate over the initial empty list; getData later gives it each new list through
     * its public list field.
     */
    private OutputListAdapter adapter = null;
    /**
     * Starts empty and is replaced as a whole by every successful getData, never changed in place.
     */
    private List<HashMap<String,String>> list  = new ArrayList<>();
    private PullToRefreshLayout pullToRefreshLayout;
    private TitleView mTitleBar;
    private EditText address_et;
    private EditText num_et;
    private TextView tip_tv;
    private ListView listView;
    private View headerView;
    private int REQUEST_CODE=1;
    private int RESULT_OK=161;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_output);
        listView= (ListView) findViewById(R.id.list);
        // The header is inflated with no parent and added to the list, so the form scrolls with
        // the history; its inputs must be looked up in headerView, not in the activity layout.
        headerView= LayoutInflater.from(OutputActivity.this).inflate(R.layout.header_roll_out,null);
        // This runs before setAdapter further down, which older ListView versions require when
        // adding headers.
        listView.addHeaderView(headerView);
        address_et=(EditText) headerView.findViewById(R.id.address_et);
        num_et= (EditText) headerView.findViewById(R.id.label_et);
        tip_tv= (TextView) headerView.findViewById(R.id.tip_tv);
        UserBean userBean=DataManager.getUserBean(OutputActivity.this);
        // count is a decimal string that Double.parseDouble must accept, so a null or non-numeric
        // value throws here. For example, "12.5" is shown as "12.5000".
        tip_tv.setText("可转额度  "+String.format("%.4f",Double.parseDouble(userBean.getCount())));
        mTitleBar=(TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("转出");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.findViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(OutputActivity.this, CaptureActivity.class);
                // The scanner's reply is handled in onActivityResult, which fills the address only
                // when the result code is 1.
                startActivityForResult(i,REQUEST_CODE);
            }
        });
        headerView.findViewById(R.id.all_roll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the cached count unformatted, so "12.5" appears as "12.5", not as the
                // label's "12.5000".
                num_et.setText(DataManager.getUserBean(OutputActivity.this).getCount());
            }
        });
        Drawable img=getResources().getDrawable(R.drawable.linkman);
        // setCompoundDrawables draws a drawable only with bounds set, so this fixes it at 120 by
        // 90 pixels.
        img.setBounds(0, 0, 120, 90);
        mTitleBar.mRightTv.setCompoundDrawables(img,null,null, null); //设置左图标
        mTitleBar.mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(OutputActivity.this, AddressListActivity.class);
                // onActivityResult fills the address from this screen's reply only when the result
                // code is 2.
                startActivityForResult(i,2);
            }
        });
        headerView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure shows a toast and returns, so
                // parseFloat never sees empty text; text that parseFloat rejects throws.
                if(address_et.getText().toString().length()==0){
                    Toast.makeText(OutputActivity.this,"请输入地址",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(num_et.getText().toString().length()==0){
                    Toast.makeText(OutputActivity.this,"请输入数量",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(Float.parseFloat(num_et.getText().toString())<=0){
                    Toast.makeText(OutputActivity.this,"请输入正确数量",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both sides are parsed as float, so a cached count of "12.5" rejects "12.6" but
                // accepts "12.5".
                if(Float.parseFloat(num_et.getText().toString())>Float.parseFloat(DataManager.getUserBean(OutputActivity.this).getCount())){
                    Toast.makeText(OutputActivity.this,"余额不足",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fields are cleared as soon as the request is sent, before any reply;
                // roll_out keeps its own copies of the strings.
                roll_out(address_et.getText().toString(),num_et.getText().toString());
                num_et.setText("");
                address_et.setText("");
            }
        });
        adapter=new OutputListAdapter(OutputActivity.this,list);
        listView.setAdapter(adapter);
        pullToRefreshLayout=(PullToRefreshLayout) findViewById(R.id.PullToRefreshLayout);
        // Only pull-down refresh is used, so loadMore stays empty.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The two requests are independent and may answer in either order; only
                // getPersonInfo's callbacks call finishRefresh, so the spinner stops on that
                // reply.
                getPersonInfo();
                getData();
            }

            @Override
            public void loadMore() {

            }
        });
        // The first load fetches only the history; the label already shows the cached count.
        getData();
    }

    /**
     * Posts the uid to /app/get_person_info. On state "1" it turns the response data into a
     * UserBean, caches it with DataManager and redraws the label; any other state shows the server
     * message. Both the success path and the error path end the refresh.
     */
    private void getPersonInfo() {
        UserBean userBean=DataManager.getUserBean(OutputActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(OutputActivity.this, "/app/get_person_info", "get_person_info", map, new VolleyListenerInterface(OutputActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                pullToRefreshLayout.finishRefresh();
                Gson gson = new Gson();
                Type mdata = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, mdata);
                if (commonBean.getState().equals("1")) {
                    // The cast expects data to be a JSON object; the map is written back to JSON
                    // and read again as a UserBean.
                    String u = gson.toJson((LinkedTreeMap) commonBean.getData());
                    Type user = new TypeToken<UserBean>() {
                    }.getType();
                    UserBean userBean = gson.fromJson(u, user);
                    DataManager.setUserBean(OutputActivity.this,userBean);
                    tip_tv.setText("可转额度  "+String.format("%.4f", Double.parseDouble(userBean.getCount())));
                } else {
                    Toast.makeText(OutputActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.finishRefresh();
                Toast.makeText(OutputActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==1){
            String result=data.getStringExtra("result");
            address_et.setText(result);
        }
        if (resultCode==2){
            String address=data.getStringExtra("address");
            address_et.setText(address);
            System.out.println("1111111");
        }
    }

    /**
     * Posts uid, num and address to /app/roll_out. On state "1" the cached count is lowered by num
     * locally, with no refetch; for example "12.5" minus "2.25" gives "10.25", shown as "10.2500".
     * Any other state shows only the server message.
     */
    private void roll_out(String address,String num) {
        UserBean userBean=DataManager.getUserBean(OutputActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userBean.getUid());
        map.put("num", num);
        map.put("address", address);
        VolleyRequestUtil.RequestPost(OutputActivity.this, "/app/roll_out", "roll_out", map, new VolleyListenerInterface(OutputActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type mdata = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, mdata);
                if (commonBean.getState().equals("1")) {
                    Toast.makeText(OutputActivity.this,commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                    UserBean userBean=DataManager.getUserBean(OutputActivity.this);
                    // This is exact decimal arithmetic, stored in plain notation. The label
                    // shows it with %.4f.
                    userBean.count = new BigDecimal(userBean.getCount().trim()).subtract(new BigDecimal(num.trim())).toPlainString();
                    DataManager.setUserBean(OutputActivity.this,userBean);
                    tip_tv.setText("可转额度  "+String.format("%.4f", Double.parseDouble(userBean.getCount())));
                    // Reloads the history so that the new transfer appears.
                    getData();
                } else {
                    Toast.makeText(OutputActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(OutputActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the uid to /app/roll_list and expects data to be a JSON array. The array goes through
     * JSON into a list of string maps, one per record, which replaces both the activity's list and
     * the adapter's.
     */
    private void getData() {
        UserBean userBean=DataManager.getUserBean(OutputActivity.this);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(OutputActivity.this, "/app/roll_list", "roll_list", map, new VolleyListenerInterface(OutputActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type mdata = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean commonBean = gson.fromJson(result, mdata);
                if (commonBean.getState().equals("1")) {
                    String u = gson.toJson((ArrayList) commonBean.getData());
                    Type user = new TypeToken<List<HashMap<String, String>>>() {
                    }.getType();
                    list = gson.fromJson(u, user);
                    // The adapter reads its own field, so it must be reassigned as well;
                    // notifyDataSetChanged then redraws the rows.
                    adapter.list=list;
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(OutputActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(OutputActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getCount and getItem read the public list field, not ArrayAdapter's internal storage, so
     * swapping the field and notifying is enough. The resource id 0 passed to super is never used,
     * because getView inflates its own row.
     */
    private static class OutputListAdapter extends ArrayAdapter<HashMap<String, String>> {

        public  List<HashMap<String, String>> list;

        public OutputListAdapter(@NonNull Context context, List<HashMap<String, String>> data) {
            super(context, 0, data);
            this.list = data;
        }

        /**
         * Has the same effect as assigning list directly; the caller must still call
         * notifyDataSetChanged.
         */
        public void setList(List<HashMap<String, String>> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable when the list is replaced.
            return position;
        }


        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            HashMap<String, String> item = getItem(position);
            // Inflates a new row on every call and ignores convertView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_coin_bag, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView count = (TextView) view.findViewById(R.id.count);
            TextView time = (TextView) view.findViewById(R.id.time);
            // A type of "0" gives a minus sign and any other value a plus sign; within each, a way
            // of "0" picks the first title and anything else the second. For example, a count of
            // "3" with type "0" shows "-3.0000". A record that lacks type, way or count throws a
            // NullPointerException.
            if (item.get("type").equals("0")){
                if (item.get("way").equals("0")){
                    title.setText("站内转出");
                }else{
                    title.setText("站外转出");
                }
                count.setText("-" + String.format("%.4f",Double.parseDouble(item.get("count"))));
                time.setText(item.get("createtime"));            }else {
                if (item.get("way").equals("0")){
                    title.setText("站内转入");
                }else{
                    title.setText("站外转入");
                }
                count.setText("+" + String.format("%.4f", Double.parseDouble(item.get("count"))));
                time.setText(item.get("createtime"));
            }
            return view;
        }
    }
}

/*
 * Shows the signed-in user's saved addresses and returns the one tapped to the calling screen.
 * Every onStart posts the uid to /app/select_my_address_list, so the list is fetched on first
 * display and again after returning from AddAddressListActivity. The decoded rows replace both the
 * activity's list and the adapter's list. This keeps the positions the click handler reads in step
 * with the rows on screen. Tapping a row puts its "address" value into result code 2 and finishes.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址列表
 */

public class AddressListActivity extends BaseActivity {

    private TitleView mTitleBar;
    private ListView listView;
    private AddressListAdapter adapter = null;
    /**
     * Each row is a map with "address" and "label" keys; this reference is reassigned on every
     * successful fetch, and the click handler reads whatever it currently holds.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText("地址管理");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.mRightTv.setText("添加");
        mTitleBar.mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressListActivity.this, AddAddressListActivity.class);
                // Nothing is read back from this request; the new address appears because onStart
                // fetches the list again when this screen comes back.
                startActivityForResult(intent, 0);
            }
        });
        listView = findViewById(R.id.list);

        adapter = new AddressListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was last given, since getData hands
                // one list object to both.
                HashMap<String, String> address = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", address.get("address"));
                // A caller receives result code 2 with the "address" extra; leaving with the back
                // key instead returns no result.
                setResult(2, intent);
                System.out.println(address.get("address"));
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    private void getData() {
        UserBean userBean = DataManager.getUserBean(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(this, "/app/select_my_address_list", "select_my_address_list", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (bean.getState().equals("1")) {
                    // data arrives from Gson as a generic list of maps; writing it back to JSON
                    // and parsing it with an explicit type gives a typed List of HashMap rows.
                    String s = gson.toJson((ArrayList<HashMap<String, String>>) bean.getData());
                    Type type = new TypeToken<List<HashMap<String, String>>>() {
                    }.getType();
                    list = gson.fromJson(s, type);
                    // The adapter's getCount and getItem overrides read its own list field, so
                    // swapping that field and calling notifyDataSetChanged is enough to redraw.
                    // These overrides no longer consult the list ArrayAdapter was built with.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(AddressListActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(AddressListActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter drawing one item_address row per map, with its text taken from the "address" and
     * "label" keys.
     */
    private static class AddressListAdapter extends ArrayAdapter<HashMap<String, String>> {

        public List<HashMap<String, String>> list;

        public AddressListAdapter(Context context, List<HashMap<String, String>> list) {
            super(context, 0, list);
            this.list = list;
        }

        public void setList(List<HashMap<String, String>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so an id identifies a row only until the list is replaced.
            return i;
        }

        @Override
        public HashMap<String, String> getItem(int i) {
            return list.get(i);
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HashMap<String, String> address = getItem(i);
            // A new row is inflated for each call; the view passed in for reuse is not read.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_address, null);
            TextView address_tv = v.findViewById(R.id.address);
            TextView label_tv = v.findViewById(R.id.label);
            address_tv.setText(address.get("address"));
            label_tv.setText(address.get("label"));
            return v;
        }
    }

}

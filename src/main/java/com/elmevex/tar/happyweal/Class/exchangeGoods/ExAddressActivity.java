/*
 * Lists the user's saved ExAddressBean addresses and fetches them again from the server on every
 * onResume, so changes made on other screens appear on return. The "type" extra picks the mode.
 * With type 1, tapping a row returns that address to the caller with result code 1 and closes the
 * screen. Otherwise, tapping a row opens ExAddressAddActivity with type 2 and that address. In
 * either mode, the title's right button opens ExAddressAddActivity with type 0 and no address.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExAddressBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.EXAddressAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.YBListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ExAddressActivity extends BaseActivity implements EXAddressAdapter.OnItemClickListener {
    private YBListView recycler;
    private EXAddressAdapter adapter;
    private List<ExAddressBean> list = new ArrayList<>();
    /**
     * Screen mode read from the launching intent, 0 when the extra is absent; only 1 changes
     * behavior.
     */
    int type;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_address);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleView.setTitleText("收货地址");
        titleView.setdrawableImage(R.mipmap.ic_ex_address_add);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddActivity(0, -1);
            }
        });
        recycler = (YBListView) findViewById(R.id.recycler);



        adapter = new EXAddressAdapter(this, list);
        adapter.setmOnItemClickListener(this);
        recycler.setAdapter(adapter);

        adapter.setmOnItemClickListener(this);


    }

    @Override
    public void onItemClick(View view, int position) {
        // A row tap and the row's button both take the same path, edit mode 2 for that position.
        toAddActivity(2, position);
    }

    @Override
    public void onButtonClick(View view, int position) {
        toAddActivity(2, position);
    }

    /**
     * The type parameter shadows the field, so this.type is the screen mode and type is the mode
     * passed on. Example: in mode 1, position 3 returns list.get(3) to the caller; position -1
     * from the title button skips that branch and opens the add screen with type 0.
     */
    private void toAddActivity(int type, int position) {


        if (this.type == 1) {
            if (position >= 0) {
                Intent intent = new Intent();
                intent.setClass(this, ExOrderPayActivity.class);
                intent.putExtra("type", type);
                if (position >= 0)
                    intent.putExtra("address", list.get(position));

                // Uses result code 1 rather than RESULT_OK (-1), so the caller must test for 1.
                setResult(1, intent);

                finish();
                return;
            }


        }


        Intent intent = new Intent();
        intent.setClass(this, ExAddressAddActivity.class);
        intent.putExtra("type", type);
        if (position >= 0)
            intent.putExtra("address", list.get(position));

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also covers the first display, because onResume
        // always follows onCreate.
        getAddressList();
    }

    private void getAddressList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The uid of the stored user is the only request parameter.
        params.put("uid", DataManager.getUserBean(ExAddressActivity.this).getUid());

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.addressFind, NetName.addressFind, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                CommonBean common = gson.fromJson(result, new TypeToken<CommonBean>() {

                }.getType());

                if (common.getState().equals("1")) {
                    String json = gson.toJson((ArrayList) common.getData());
                    Type type1 = new TypeToken<List<ExAddressBean>>() {

                    }.getType();
                    // Cleared before the add so each reload replaces the rows instead of
                    // appending; the adapter holds this same list object.
                    list.clear();
                    list.addAll((Collection<ExAddressBean>) gson.fromJson(json, type1));

                    adapter.notifyDataSetChanged();
                } else {

                    // A non-success state also empties the list, so no stale rows stay visible,
                    // and then shows the server's msg.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ExAddressActivity.this, common.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExAddressActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();

            }
        });
    }
}

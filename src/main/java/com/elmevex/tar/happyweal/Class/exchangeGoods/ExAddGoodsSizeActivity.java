/*
 * Edits a list of GoodsSizeBean entries that the caller passes in under the "sizes" extra. sizes
 * backs the list adapter and holds what the user sees. selectedSizes starts as a copy, gathers
 * entries through addSize, and is rebuilt when the user saves. The add button appends a blank bean
 * to sizes, and the adapter reports row changes through addSize and deleteSize. save returns each
 * entry whose spe_name is non-empty under "sizes" with result code 1.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsSizeAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExAddGoodsSizeActivity extends BaseActivity implements
        View.OnClickListener ,GoodsSizeAdapter.OnAddSizeClickListener{
    ListView listView;
    GoodsSizeAdapter adapter;
    List<GoodsSizeBean> sizes = new ArrayList<>();
    List<GoodsSizeBean> selectedSizes = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_add_goods_size);

        // The caller has to supply the "sizes" extra. The same bean objects go into both lists, so
        // at first sizes and selectedSizes hold shared references.
        List<GoodsSizeBean> h = (List<GoodsSizeBean>) getIntent().getSerializableExtra("sizes");
        sizes.addAll(h);
        selectedSizes.addAll(h);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_size){
            Log.i("liyb", "size = " + sizes.size());
            for (GoodsSizeBean g :sizes){
                Log.i("liyb", "size 1111 = " + g.getSpe_name());
            }
            // A row added here is dropped by save unless its spe_name becomes non-empty.
            sizes.add(new GoodsSizeBean());
            adapter.notifyDataSetChanged();
        }
    }
    private void initView(){
        TitleView titleView = findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("选择规格");
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });


        listView = findViewById(R.id.size_listview);
        adapter = new GoodsSizeAdapter(this,sizes);
        adapter.setOnAddSizeClickListener(this);
        listView.setAdapter(adapter);


        findViewById(R.id.tv_add_size).setOnClickListener(this);
    }
    private void save(){
        // keep only sizes that have a name
        selectedSizes.clear();
        // selectedSizes is rebuilt from sizes in display order, so entries gathered earlier by
        // addSize are replaced, and rows deleted from sizes are left out of the result.
        for (GoodsSizeBean g :sizes){
            if (!TextUtils.isEmpty(g.getSpe_name()))
                selectedSizes.add(g);
        }

        Intent intent = new Intent(this,ExAddGoodsActivity.class);
        // The caller reads this with getSerializableExtra; the cast works because selectedSizes is
        // an ArrayList.
        intent.putExtra("sizes", (Serializable) selectedSizes);
        setResult(1,intent);
        finish();
    }

    @Override
    public void addSize(int position,GoodsSizeBean size) {




        // Linear scan comparing spe_name with equals against each bean already in selectedSizes; a
        // match makes the call return without changing anything.
        Boolean isEc = false;
        for (GoodsSizeBean goodsSizeBean: selectedSizes){
            if (goodsSizeBean.getSpe_name().equals(size.getSpe_name())) {
                isEc = true;
                break;
            }

        }
        if (isEc) return;


        // After a new name is accepted, sizes is rebuilt from selectedSizes, so rows never passed
        // through addSize drop out of the list. Example: sizes [S, M, blank] and selectedSizes [S,
        // M]; naming the blank row L and calling addSize leaves both lists as [S, M, L].
        selectedSizes.add(size);
        sizes.clear();
        sizes.addAll(selectedSizes);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void deleteSize(int position,GoodsSizeBean size) {
        for (GoodsSizeBean g :sizes){
            Log.i("liyb", "size 4444  =" + g.getSpe_name());
        }

        // Removes by index from sizes only. selectedSizes keeps the bean, so its name still blocks
        // addSize for an equal name until save rebuilds selectedSizes.
        sizes.remove(position);

        for (GoodsSizeBean g :sizes){
            Log.i("liyb", "size 222 = " + g.getSpe_name());
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Posts a fixed goods_id under NetName.speList. On state "1" the parsed beans are appended to
     * both lists; any other state shows the server's msg in a toast.
     */
    private void getSizeList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_id", "3");
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.speList, NetName.speList, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                CommonBean common = gson.fromJson(result, new TypeToken<CommonBean>() {

                }.getType());

                if (common.getState().equals("1")) {
                    // data is cast to a raw ArrayList, written back to JSON, then parsed again
                    // with a TypeToken so the elements come out as GoodsSizeBean objects.
                    String json = gson.toJson((ArrayList) common.getData());
                    Type type1 = new TypeToken<List<GoodsSizeBean>>() {

                    }.getType();

                    List<GoodsSizeBean> h = gson.fromJson(json, type1);
                    sizes.addAll(h);
                    selectedSizes.addAll(h);

                    adapter.notifyDataSetChanged();

                } else {


                    Toast.makeText(ExAddGoodsSizeActivity.this, common.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExAddGoodsSizeActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();

            }
        });
    }

}

/*
 * Lets the user pick a goods category from nested columns and returns the chosen category's id and
 * name. One request loads the top-level categories, each carrying its children. A click in one
 * column fills the next column from that row's children, and the adapters report clicks back
 * through onClickCatagory with a column tag. With type 1 there are three columns and the pick is
 * made in the third; with any other type the pick is made in the second, and type 2 also hides the
 * third column. catagoryId and catagoryName hold the current pick, and saving does nothing until
 * an id is set.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsCatagoryBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.GoodsCatagoryAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EXGoodsCatagoryActivity extends BaseActivity implements View.OnClickListener, GoodsCatagoryAdapter.OnClickCatagoryClickListener {

    /**
     * This is the mode from the "type" extra. 1 means three levels; any other value stops at the
     * second level.
     */
    int type;
    /**
     * These are the backing lists of the three columns. list2 and list3 are refilled in place with
     * clear/addAll, so their adapters keep the same objects. list is replaced by the network
     * callback.
     */
    List<GoodsCatagoryBean> list = new ArrayList<>();
    List<GoodsCatagoryBean> list2 = new ArrayList<>();
    List<GoodsCatagoryBean> list3 = new ArrayList<>();
    GoodsCatagoryAdapter adapter;
    GoodsCatagoryAdapter adapter2;
    GoodsCatagoryAdapter adapter3;
    ListView listView;
    ListView listView2;
    ListView listView3;
    /**
     * These hold the id and name of the current pick. They stay null until a final-level row is
     * clicked, and a change at a higher level resets them.
     */
    String catagoryId;
    String catagoryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_catagory);
        type = getIntent().getIntExtra("type", 0);
        initView();
        // Type 2 asks for isline "1" and every other type asks for "2". Both use pid "1" and
        // refresh column 1.
        if (type == 2) {
            getCategoryList("1", "1",1);
        } else {
            getCategoryList("2", "1",1);
        }

    }

    private void initView() {
        TitleView addGoodsTitle = (TitleView) findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addGoodsTitle.setTitleText("商品分类");
        addGoodsTitle.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        addGoodsTitle.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(catagoryId)){
                    return;
                }
                Intent intent = new Intent(EXGoodsCatagoryActivity.this, ExAddGoodsActivity.class);
                intent.putExtra("text", catagoryId);
                intent.putExtra("name", catagoryName);
                setResult(1, intent);
                finish();
            }
        });
        adapter = new GoodsCatagoryAdapter(this, list, 1);
        // The third argument is the column tag echoed back in onClickCatagory. The second column
        // is tagged 2 in three-level mode and 4 otherwise. Both tags map to list2, and only
        // this.type decides whether a second-column click expands to a third level.
        adapter2 = new GoodsCatagoryAdapter(this, list2, type == 1 ? 2 : 4);
        adapter3 = new GoodsCatagoryAdapter(this, list3, 3);
        adapter.setOnClickCatagoryClickListenerr(this);
        adapter2.setOnClickCatagoryClickListenerr(this);
        adapter3.setOnClickCatagoryClickListenerr(this);
        listView = (ListView) findViewById(R.id.list_1);
        listView2 = (ListView) findViewById(R.id.list_2);
        listView3 = (ListView) findViewById(R.id.list_3);
        listView.setAdapter(adapter);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);
        // In the two-column layout the first column gets weight 2 and the second 1.5. With the
        // third column gone, the first takes 2/3.5, about 57% of the width, and the second about
        // 43%. The weight 1 passed to each constructor is overwritten.
        if (type == 2) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_listview);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams2.weight = 1.5f;
            listView2.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.weight = 2f;
            listView.setLayoutParams(layoutParams);
            listView3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps an adapter's column tag to the list it shows; the parameter shadows the type field. For
     * an unknown tag it returns null, but onClickCatagory's switch then matches no case, so the
     * null is never dereferenced.
     */
    private List<GoodsCatagoryBean> getCurrentList(int type) {
        switch (type) {
            case 1:
                return list;
            case 2:
            case 4:
                return list2;
            case 3:
                return list3;
            default:
                return null;
        }
    }

    @Override
    public void onClickCatagory(int position, int type) {
        List<GoodsCatagoryBean> currentList = getCurrentList(type);
        switch (type) {
            case 1: {
                GoodsCatagoryBean bean = currentList.get(position);
                for (GoodsCatagoryBean bean1 : currentList) {
                    // The row whose index equals the clicked position is marked selected and every
                    // other row in the column is cleared. The adapter redraws these flags.
                    if (currentList.indexOf(bean1) != position) {
                        bean1.setSelected(false);
                    } else {
                        bean1.setSelected(true);
                    }
                }
                adapter.notifyDataSetChanged();

                list2.clear();
                // The children of the clicked top-level row become the second column. In
                // three-level mode those children carry their own children, which a second-column
                // click moves into list3.
                list2.addAll(bean.getChild());
                // Rows picked under this first level before show unselected again, as nothing is
                // picked now.
                for (GoodsCatagoryBean bean1 : list2) {
                    bean1.setSelected(false);
                }
                adapter2.notifyDataSetChanged();

                // Picking a new first level clears the third column only in three-column mode. A
                // catagoryId saved by an earlier pick is cleared.
                catagoryId = null;
                catagoryName = null;
                if (this.type == 1) {
                    list3.clear();
                }
                // This is notified in both modes, although list3 is left unchanged in two-column
                // mode.
                adapter3.notifyDataSetChanged();
                break;
            }
            case 2:
            case 4: {
                GoodsCatagoryBean bean = currentList.get(position);
                for (GoodsCatagoryBean bean1 : currentList) {
                    if (currentList.indexOf(bean1) != position) {
                        bean1.setSelected(false);
                    } else {
                        bean1.setSelected(true);
                    }
                }
                adapter2.notifyDataSetChanged();

                if (this.type == 1) {
                    list3.clear();
                    list3.addAll(bean.getChild());
                    for (GoodsCatagoryBean bean1 : list3) {
                        bean1.setSelected(false);
                    }
                    adapter3.notifyDataSetChanged();
                    // A third-level pick made under another second level no longer applies.
                    catagoryId = null;
                    catagoryName = null;
                }else{
                    // In two-level mode a second-column row is the final pick, so its id and name
                    // are stored at once.
                    catagoryId = currentList.get(position).getId();
                    catagoryName = currentList.get(position).getName();
                }
                break;

            }
            case 3:
                for (GoodsCatagoryBean bean : currentList) {
                    if (currentList.indexOf(bean) != position) {
                        bean.setSelected(false);
                    } else {
                        bean.setSelected(true);
                        // In the third column the clicked row's id and name become the pick.
                        catagoryId = bean.getId();
                        catagoryName = bean.getName();
                    }
                }
                adapter3.notifyDataSetChanged();
                break;
        }
    }


    /**
     * 获取商品分类列表
     */
    private void getCategoryList(String isline, String pid, int type) {
        Log.i("devtag", "addGoods");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("isline", isline);
        params.put("pid", pid);
        VolleyRequestUtil.RequestPosts(this, "https://shop-api.example/index.php/api", NetName.categoryList, NetName.categoryList, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type beanType = new TypeToken<CommonBean>() {
                }.getType();
                CommonBean bean = gson.fromJson(result, beanType);
                if (bean.getState().equals("1")) {
                    // The data is cast to ArrayList, written back to JSON and parsed again with
                    // the typed TypeToken, so that its elements become GoodsCatagoryBean objects.
                    String rounds = gson.toJson((ArrayList) bean.getData());
                    Type sUserType = new TypeToken<List<GoodsCatagoryBean>>() {
                    }.getType();
                    // This replaces the list field itself. Case 1 then points the first adapter at
                    // the new object, so getCurrentList(1) and the adapter share it for later
                    // clicks.
                    list = gson.fromJson(rounds, sUserType);

                    switch (type) {
                        case 1:
                            adapter.list = list;
                            adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            adapter2.list = list2;
                            adapter2.notifyDataSetChanged();
                            break;
                        case 3:
                            adapter3.list = list3;
                            adapter3.notifyDataSetChanged();
                            break;

                    }

                    // The server's message is shown after a success as well as after a failure.
                    Toast.makeText(EXGoodsCatagoryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EXGoodsCatagoryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // A network failure only logs the response and shows a toast; the columns stay as
                // they were.
                Toast.makeText(EXGoodsCatagoryActivity.this, EXGoodsCatagoryActivity.this.getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

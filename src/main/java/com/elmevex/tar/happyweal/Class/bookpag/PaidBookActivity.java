/*
 * Shows the signed-in user's purchased books in a vertical list and opens a book's detail screen
 * when one is played. onCreate reads the uid, and initView sets up the title bar and list, then
 * calls getData. getData posts the uid to the server, parses the reply with Gson and, on state
 * "1", hands the list to putAdapter. onResume calls getData again, so a fresh start fetches twice:
 * once from onCreate and once from onResume. Both the title back button and the hardware back key
 * return result code 0 with a SHOW extra of 2 before finishing.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.PaidBook;
import com.elmevex.tar.happyweal.Class.Bean.PaidBookBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.PaidBookAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.List;

public class PaidBookActivity extends BaseActivity implements PaidBookAdapter.ModifyInterface {
    private TitleView mtitlename;
    private RecyclerView recyclers;
    private PaidBookAdapter adapter;
    private String uid = "";
    private PaidBook paidBook;
    private List<PaidBookBean> listPaidbook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_book);
        // The uid is read once per creation, and every later fetch posts this same value.
        uid = DataManager.getUserBean(this).getUid();
        initView();
    }

    private void initView() {
        mtitlename = (TitleView) findViewById(R.id.paid_title);
        recyclers = (RecyclerView) findViewById(R.id.paid_recycler);
        recyclers.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclers.setLayoutManager(linearLayoutManager);
        mtitlename.setHide(0, 1);
        mtitlename.setTitleText("已购书籍");
        mtitlename.setImageR(R.mipmap.backb);
        mtitlename.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button returns the same result as onKeyDown, so the caller sees
                // both exits alike.
                Intent intentbook=new Intent(PaidBookActivity.this,BookActivity.class);
                intentbook.putExtra("SHOW",2);
                setResult(0,intentbook);
                finish();

            }
        });
        // onResume runs right after onCreate and calls getData again, so the first display sends
        // two requests.
        getData();


    }

    //获取已购的书列表
    private void getData() {
        HashMap<String, String> mapparmar = new HashMap<>();
        mapparmar.put("uid", uid);
        // POSTs the uid to Book/orderMy; the success and error callbacks below run on the listener
        // passed here.
        VolleyRequestUtil.RequestPosts(this, "https://bookshop.example/index.php/api", NetName.paidBookNet, "Book/orderMy", mapparmar, new VolleyListenerInterface(PaidBookActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("paidbooklist=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    paidBook = gson.fromJson(result, PaidBook.class);
                    // Only state "1" counts as success; any other state leaves the current list
                    // and adapter untouched.
                    if ("1".equals(paidBook.getState())) {
                        // The adapter holds this same list object (see putAdapter), so clearing it
                        // and notifying empties the shown rows. If the new data is null or empty,
                        // putAdapter is skipped and the screen stays empty instead of showing
                        // stale books.
                        if(listPaidbook!=null){
                            listPaidbook.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The field now points at the new list; the next refresh clears this one
                        // through the same path.
                        listPaidbook = paidBook.getData();
                        if (listPaidbook != null && listPaidbook.size() > 0) {
                            putAdapter(listPaidbook);
                        }

                    }
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // On a network error the previous list stays on screen and only a toast is shown.
                Toast.makeText(PaidBookActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
            }
        });

    }
    //给已购书籍添加适配器
    private void putAdapter(List<PaidBookBean> item) {
        // A new adapter is built on each refresh that has data, bound to the very list object
        // stored in listPaidbook.
        adapter = new PaidBookAdapter(PaidBookActivity.this, item);
        // Registers this activity to receive the adapter's itemdelete and play callbacks.
        adapter.setItemInterface(PaidBookActivity.this);
        recyclers.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title back button: result code 0, SHOW = 2, then
        // finish.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intentbook=new Intent(this,BookActivity.class);
            intentbook.putExtra("SHOW",2);
            setResult(0,intentbook);
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Delete callbacks from the adapter are ignored; the list changes only through getData.
     */
    @Override
    public void itemdelete(int position) {

    }

    @Override
    public void play(int position) {
        // The position indexes listPaidbook, the same list the adapter was built on, so rows and
        // entries line up.
        toBookDetail(listPaidbook.get(position).getBookid(),0);

    }
    /**
     * The state argument is not read: the detail screen always gets payState 1, plus the book id
     * under "id".
     */
    private void toBookDetail(String bid,int state){
        //跳转到书籍详情
        Intent intentDetail=new Intent();
        intentDetail.setClass(getBaseContext(),BookDetailsActivity.class);
        intentDetail.putExtra("payState",1);
        intentDetail.putExtra("id",bid);
        startActivityForResult(intentDetail,0);
    }


}

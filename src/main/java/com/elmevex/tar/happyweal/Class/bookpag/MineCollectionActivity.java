/*
 * Shows the signed-in user's favourite books in a vertical list and lets a row be removed or
 * opened. The stored user id is read once in onCreate. getData posts it to Book/favMy when the
 * screen is created and again on every onResume, so the list is fetched twice when the screen
 * first opens and again whenever it comes back to the front. PaidBookAdapter calls back through
 * itemdelete and play with a row position that indexes listPaidbook, a list shared by the load
 * reply, the removal reply and those callbacks. Both the title back button and the Back key finish
 * with RESULT_CANCELED and a SHOW extra of 2.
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
import com.elmevex.tar.happyweal.Class.Bean.ZanBean;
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

/**
 * ClassName :MineCollectionActivity
 * 作  用    :收藏页面
 */

public class MineCollectionActivity extends BaseActivity implements PaidBookAdapter.ModifyInterface {

    private TitleView coll_title;
    private RecyclerView collec_recycler;
    /**
     * Last parsed reply of Book/favMy; only its state and data list are read.
     */
    private PaidBook paidBook;
    /**
     * Rows the adapter was built over; the row positions passed to itemdelete and play index this
     * list, and the field moves to a new list on each successful load.
     */
    private List<PaidBookBean> listPaidbook;
    /**
     * Null until the first load that returns at least one entry, and rebuilt on every such load.
     */
    private PaidBookAdapter adapter;
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        uid = DataManager.getUserBean(this).getUid();
        initView();
    }

    private void initView() {
        coll_title = (TitleView) findViewById(R.id.coll_title);
        collec_recycler = (RecyclerView) findViewById(R.id.collec_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        collec_recycler.setLayoutManager(manager);
        coll_title.setHide(0, 1);
        coll_title.setTitleText("我的收藏");
        coll_title.setImageR(R.mipmap.backb);
        // The title back button and the Back key in onKeyDown end the screen the same way, so the
        // caller gets RESULT_CANCELED with SHOW=2 whichever is used.
        coll_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(MineCollectionActivity.this, BookActivity.class);
                home.putExtra("SHOW", 2);
                setResult(RESULT_CANCELED, home);
                finish();
            }
        });
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        VolleyRequestUtil.RequestPosts(this,
                "https://books.example/index.php/api",
                NetName.coleNet,
                "Book/favMy",
                map,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("colebooklist=",result);
                        if (result != null) {
                            Gson gson = new Gson();
                            paidBook = gson.fromJson(result,
                                    PaidBook.class);
                            // Only a state of "1" changes the list; with any other state the rows
                            // already on screen stay as they are.
                            if ("1".equals(paidBook.getState())) {
                                // The old list is emptied and any adapter is told before the field
                                // moves to the new reply's list. A new adapter is only built when
                                // that list holds at least one entry, so a reply with no entries
                                // leaves the existing adapter in place.
                                if (listPaidbook != null) {
                                    listPaidbook.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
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
                        // A failed request only logs the response and shows a toast; the list is
                        // left as it was.
                        Toast.makeText(MineCollectionActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a new adapter over the given list, passing 1 as its third argument, and registers
     * this activity for its row callbacks, replacing whatever adapter the view held.
     */
    private void putAdapter(List<PaidBookBean> listPaidbook) {
        adapter = new PaidBookAdapter(this,listPaidbook,1);
        adapter.setItemInterface(this);
        collec_recycler.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(MineCollectionActivity.this, BookActivity.class);
            home.putExtra("SHOW", 2);
            setResult(RESULT_CANCELED, home);
            finish();
        }
        return false;
    }

    /**
     * Reloading here refreshes the favourites each time the screen returns, for example after a
     * book opened through play is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Removal is only asked of the server here; the row disappears in collectionNet's reply once
     * the server answers with state "1".
     */
    @Override
    public void itemdelete(int position) {
        collectionNet(position);
    }

    /**
     * position indexes listPaidbook, the list the current adapter was built over.
     */
    @Override
    public void play(int position) {
        toBookDetail(listPaidbook.get(position).getBookid(),0);
    }

    /**
     * Starts the details screen for a result with request code 0, sending the book id as "id" and
     * the value 1 as "payState".
     */
    private void toBookDetail(String bookId, int payState) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), BookDetailsActivity.class);
        intent.putExtra("payState",1);
        intent.putExtra("id", bookId);
        startActivityForResult(intent, 0);
    }

    /**
     * Posts the user id, read again from DataManager rather than taken from the uid field,
     * together with the row's book id to Book/favAdd. The position is captured when the request is
     * made and used in the reply. On state "1" the row at that position is removed from
     * listPaidbook and the adapter is refreshed; on any other state, or on error, the row stays.
     */
    private void collectionNet(final int position) {
        final PaidBookBean pab = listPaidbook.get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", DataManager.getUserBean(this).getUid());
        map.put("bookid", pab.getBookid());
        VolleyRequestUtil.RequestPosts(this,
                "https://books.example/index.php/api",
                NetName.bookfavaddNet,
                "Book/favAdd",
                map,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        Log.i("zan=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            ZanBean zanBean = gson.fromJson(result,
                                    ZanBean.class);
                            if ("1".equals(zanBean.getState())){
                                listPaidbook.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(MineCollectionActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

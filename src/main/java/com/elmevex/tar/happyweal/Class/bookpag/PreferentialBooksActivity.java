/*
 * Lists the books a coupon can be applied to, and applies the coupon to the book the user picks.
 * The caller supplies "bookids" and "couponid" as intent extras. preBooksNet posts the ids to
 * Book/bookList, and showPrebooks builds the list from the reply. The adapter's usepreCard
 * callback then sends the uid, book id and coupon id to Book/orderAdd. State "1" closes the
 * screen; any other state shows the server's message and keeps the screen open so another book can
 * be tried.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.BookBean;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Bean.CouponUseResult;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.PreferBooksAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.List;

public class PreferentialBooksActivity extends BaseActivity implements View.OnClickListener, PreferBooksAdapter.OnPrecardClickListener {
    private TitleView preferebooks_title;
    private RecyclerView preferebooks_recycler;
    private String preBooks = "";
    private String couponid = "";
    private String uid = "";
    private BookBean bookBean;
    private List<BooksDetail> listbooks;
    private PreferBooksAdapter adapter;
    private CouponUseResult couponUseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential_books);
        // The book ids string is sent unchanged as the "books" parameter; its format is set by the
        // caller and the server.
        preBooks = getIntent().getStringExtra("bookids");
        couponid = getIntent().getStringExtra("couponid");
        uid = DataManager.getUserBean(this).getUid();

        initView();
    }

    private void initView() {
        preferebooks_title = (TitleView) findViewById(R.id.preferebooks_title);
        preferebooks_recycler = (RecyclerView) findViewById(R.id.preferebooks_recycler);
        preferebooks_title.setHide(0, 1);
        preferebooks_title.setTitleText("优惠书籍");
        preferebooks_title.setImageR(R.mipmap.backb);
        preferebooks_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is fetched only here, with no refresh on resume, so it stays as loaded at
        // creation.
        preBooksNet();
    }

    private void preBooksNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("books", preBooks);
        Log.i("prebooksid=", preBooks);
        VolleyRequestUtil.RequestPosts(this, "https://bookshop.example/index.php/api", NetName.homeBookListNet, "Book/bookList", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("prebooks=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    bookBean = gson.fromJson(result, BookBean.class);
                    // Only state "1" fills the list; any other state leaves the screen empty with
                    // no message.
                    if ("1".equals(bookBean.getState())) {
                        // preBooksNet is called only from initView, so on this path listbooks is
                        // still null when the first reply arrives.
                        if (listbooks != null) {
                            listbooks.clear();
                        }
                        listbooks = bookBean.getData();
                        // An empty or missing data list skips showPrebooks, so the recycler never
                        // gets a layout manager or adapter.
                        if (listbooks != null && listbooks.size() > 0) {
                            showPrebooks(listbooks);

                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(PreferentialBooksActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void showPrebooks(List<BooksDetail> data) {
        // The layout manager is attached only once data arrives; until then the recycler has none
        // and draws nothing.
        preferebooks_recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PreferBooksAdapter(this, data);
        adapter.setOnPrecardClickListener(this);
        preferebooks_recycler.setAdapter(adapter);
    }

    @Override
    public void usepreCard(int position) {
        // The position indexes listbooks, the list passed to the adapter, so the tapped row maps
        // to the same book.
        String bookid = listbooks.get(position).getId();
        usecoupCardNet(bookid);

    }

    private void usecoupCardNet(String bookid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("bookid", bookid);
        map.put("couponid", couponid);
        // POSTs uid, bookid and couponid to Book/orderAdd; the coupon id is the one received at
        // creation, whichever book is chosen.
        VolleyRequestUtil.RequestPosts(this, "https://bookshop.example/index.php/api", NetName.orderAddnNet, "Book/orderAdd", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("prebooks=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    couponUseResult = gson.fromJson(result, CouponUseResult.class);
                    // On success a toast is shown and the screen finishes without calling
                    // setResult, so a caller that used startActivityForResult gets
                    // RESULT_CANCELED.
                    if ("1".equals(couponUseResult.getState())) {
                        ToastUtil.showS(PreferentialBooksActivity.this, "使用优惠券成功");
                        finish();
                    } else if ("2".equals(couponUseResult.getState())) {
                        ToastUtil.showS(PreferentialBooksActivity.this, couponUseResult.getMsg());

                    } else {
                        ToastUtil.showS(PreferentialBooksActivity.this, couponUseResult.getMsg());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // On a network error only a toast is shown; the coupon state is unknown and the
                // user can tap again.
                Toast.makeText(PreferentialBooksActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without setting a result.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }

        return false;
    }

    /**
     * No view in initView registers this activity as its click listener, so this handler never
     * acts.
     */
    @Override
    public void onClick(View v) {

    }
}

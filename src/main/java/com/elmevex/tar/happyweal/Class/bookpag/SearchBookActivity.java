/*
 * Searches books by name and lists the matches. Submitting the SearchView's query calls getData,
 * which posts the text as "name" to Book/bookList and parses the reply into BookBean. On state "1"
 * it shows the results through a SearchBookRecyclerAdapter, or opens a small not-found dialog when
 * none came back. This activity listens to the adapter's clicks, and both a row tap and the row's
 * button open BookDetailsActivity for that row's id. listPaidbook is shared by the network
 * callback and the click handlers, so each click indexes into whatever the latest search returned.
 * Leaving by back or the left button sets a result intent carrying SHOW=2.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.BookBean;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.SearchBookRecyclerAdapter;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索列表
 */
public class SearchBookActivity extends BaseActivity implements SearchBookRecyclerAdapter.OnItemClickListener {

    private RecyclerView collec_recycler;
    private String uid="";
    private List<BooksDetail> listPaidbook;
    private SearchBookRecyclerAdapter adapter;

    private BookBean paidBook;
    private TitleView coll_title;
    private SearchView searchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        uid= DataManager.getUserBean(SearchBookActivity.this).getUid();
        initView();
    }

    private void initView() {

        coll_title=(TitleView)findViewById(R.id.coll_title) ;
        collec_recycler=(RecyclerView)findViewById(R.id.collec_recycler);
        LinearLayoutManager LinearLayoutManager=new LinearLayoutManager(SearchBookActivity.this);
        LinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collec_recycler.setLayoutManager(LinearLayoutManager);
        // Acts as back. It returns result code 0 with SHOW set to 2; setResult hands this intent
        // to whichever activity started this one, whatever class the intent names.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SearchBookActivity.this,BookActivity.class);
                intent.putExtra("SHOW",2);
                setResult(0,intent);
                finish();
            }
        });

        searchView=(SearchView)findViewById(R.id.search_sv);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; no request is sent until the query is submitted.
                return false;
            }
        });

        //获取到TextView的控件ID
        int textViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // The framework id looked up by name reaches the SearchView's inner query field, so that
        // its size and text and hint colors can be set.
        TextView textView = (TextView) searchView.findViewById(textViewId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        textView.setHintTextColor(getResources().getColor(R.color.color_999999));

        // Clears the background of the search plate behind the query field.
        deletedown();

    }
    /**
     * Reaches the SearchView's private mSearchPlate field by reflection and makes its background
     * transparent. Any exception, such as the field not existing on a platform version, is
     * printed, and the view keeps its default look.
     */
    private void deletedown() {
        if (searchView != null) {
            try {
                Class<?> argClass = searchView.getClass();
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each submit sends one request, and its reply replaces the list that is shown and used by
     * clicks.
     */
    private void getData(String name){

        HashMap<String,String> params=new HashMap<>();
        params.put("name",name);

        //请求网络
        VolleyRequestUtil.RequestPosts(SearchBookActivity.this, "https://books.example/index.php/api", NetName.homeBookListNet, "Book/bookList", params, new VolleyListenerInterface(SearchBookActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Log.i("colebooklist=", result);

                if(result!=null){
                    Gson gson=new Gson();
                    paidBook = gson.fromJson(result, BookBean.class);
                    // Only state "1" is acted on; any other state shows nothing.
                    if("1".equals(paidBook.getState())){

                        if(listPaidbook!=null){

                            listPaidbook.clear();
                            // The adapter shows this list: told of the clearing, it keeps no old row to tap.
                            if(adapter!=null) adapter.notifyDataSetChanged();
                        }

                        // From here on, the click handlers index into this new list.
                        listPaidbook= paidBook.getData();

                        // Non-empty results get a fresh adapter. Null or empty data opens the
                        // not-found dialog with a 返回 button, and any previous rows were already
                        // cleared above.
                        if(listPaidbook!=null&&listPaidbook.size()>0){

                            putAdapter(listPaidbook);
                        }else{

                            dialog("抱歉，您搜索的内容暂未发现哦","返回");
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(SearchBookActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void putAdapter(List<BooksDetail> listPaidbook) {
        // A new adapter is built for every search, with this activity registered for both its row
        // and button clicks.
        adapter=new SearchBookRecyclerAdapter(getBaseContext(),listPaidbook);
        adapter.setmOnItemClickListener(this);
        collec_recycler.setAdapter(adapter);
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the same result as the left button: code 0 with SHOW=2, then finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            Intent  intent=new Intent(SearchBookActivity.this,BookActivity.class);
            intent.putExtra("SHOW",2);
            setResult(0,intent);
            finish();

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.i("liyb", "positon = " + position + " list = " + listPaidbook);
        // position is taken as an index into the latest results, and the detail screen receives
        // that book's id.
        toBookDetail(listPaidbook.get(position).getId(),0);
    }

    @Override
    public void onButtonClick(View view, int position) {
        // The row's button behaves exactly like tapping the row itself.
        onItemClick(view,position);
    }

    private void toBookDetail(String bookid, int payStatus) {
        //跳转书详情
        Intent intent=new Intent();
        // Opens BookDetailsActivity with the book id and payState fixed at 1, and waits for a
        // result under request code 0.
        intent.setClass(getBaseContext(),BookDetailsActivity.class);
        intent.putExtra("payState",1);
        intent.putExtra("id",bookid);
        startActivityForResult(intent,0);
    }

    private void dialog(String text,String state){

        // Builds a one-button dialog from search_no_book_dialog: text fills content_tv, and state
        // labels the button, which only dismisses it. A tap outside also closes it.
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(SearchBookActivity.this,R.style.dialog);
        View view=LayoutInflater.from(getBaseContext()).inflate(R.layout.search_no_book_dialog,null);
        RelativeLayout relative_title=(RelativeLayout)view.findViewById(R.id.relativ_patbookdialog);
        relative_title.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        final Button button_sure=(Button)view.findViewById(R.id.left_btn);

        TextView textView_content=(TextView)view.findViewById(R.id.content_tv);
        textView_content.setText(text);
        button_sure.setText(state);
        final Dialog dialog=alertbBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes();
        // The custom view is set on the dialog's window after show(), so it replaces the content
        // the AlertDialog installed when shown.
        dialog.getWindow().setContentView(view);

        //点击按钮关闭对话框
        button_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}

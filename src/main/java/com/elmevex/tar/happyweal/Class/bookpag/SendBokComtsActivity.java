/*
 * Posts a comment, either on a book or as a reply to another comment. onCreate reads the user's
 * uid and nickname from DataManager, and the book id, book name, parent id and isbok mode from the
 * launching intent. A click on the send icon reads the text box and, if it is non-empty,
 * putConmNet posts it to Book/commentAdd. An isbok of 0 ties the comment to bookid, and 1 ties it
 * to parentid. A reply with state "1" shows a success toast and closes the screen; any other state
 * shows a failure toast and keeps the screen open.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.AddLotery;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

public class SendBokComtsActivity extends BaseActivity implements View.OnClickListener{

    private EditText edit_writecom;
    private ImageView imagv_sendcomt;
    private AddLotery addLotery;
    private String uid="";
    private String uname="";
    private String bookid="";
    private String bookname="";
    private String parentid="";
    private  int isbok=0;
    private String NetUrl="";
    private TitleView  bokc_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_bok_comts);
        uid= DataManager.getUserBean(SendBokComtsActivity.this).getUid();
        uname= DataManager.getUserBean(SendBokComtsActivity.this).getNickname();
        bookid=getIntent().getStringExtra("bookid");
        bookname=getIntent().getStringExtra("bookname");
        parentid=getIntent().getStringExtra("parentid");
        // isbok defaults to 0, so an intent without this extra comments on the book.
        isbok=getIntent().getIntExtra("isbok",0);
        initView();
    }


    private void initView() {
        edit_writecom=(EditText)findViewById(R.id.edit_writecom);
        imagv_sendcomt=(ImageView)findViewById(R.id.imagv_sendcomt);
        imagv_sendcomt.setOnClickListener(this);

        bokc_title=(TitleView) findViewById(R.id.bokc_title);
        // The book name is wrapped in 《》 brackets; a missing bookname extra is null, and string
        // concatenation shows it as "null".
        bokc_title.setTitleText("《"+bookname+"》"+"的交流");
        bokc_title.setHide(0,1);
        bokc_title.setImageR(R.mipmap.backb);
        bokc_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.imagv_sendcomt:
                String content=edit_writecom.getText().toString();

                // An empty box gives an empty string here. Text of only spaces still counts as
                // content and is sent.
                if(content!=null&&!"".equals(content)){
                    putConmNet(content);
                }else{
                    ToastUtil.showS(SendBokComtsActivity.this,"请输入评论内容");
                }

                break;
        }
    }

    private void putConmNet(String content) {

        HashMap<String,String> params=new HashMap<>();
        params.put("uid",uid);
        //提交回复评论
        params.put("content",content);
        //用户名
        params.put("uname",uname);

        // An isbok value other than 0 or 1 adds neither id, so the request carries only uid,
        // content and uname.
        if(isbok==0){
            // 书
            params.put("bookid",bookid);
        }else if(isbok==1){
            //评论
            params.put("parentid",parentid);
        }

        Log.i("summiBookComtparams=", bookid+"    "+uid+"    "+content+"    "+uname+"    "+parentid);
        //请求网络
        VolleyRequestUtil.RequestPosts(SendBokComtsActivity.this, "https://books.example/index.php/api", NetName.bookcommentNet, "Book/commentAdd", params, new VolleyListenerInterface(SendBokComtsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Log.i("summiBookComt=", result);

                if(result!=null){
                    Gson gson=new Gson();
                    addLotery = gson.fromJson(result, AddLotery.class);

                    // On success the activity finishes. On any other state it stays open with the
                    // typed text still in the box, ready to resend.
                    if("1".equals(addLotery.getState())){

                        ToastUtil.showS(SendBokComtsActivity.this,"评论成功");
                        finish();
                    }else {
                        ToastUtil.showS(SendBokComtsActivity.this,"请求失败");
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(SendBokComtsActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without posting, and the typed text is dropped.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            finish();

        }
        return false;
    }
}

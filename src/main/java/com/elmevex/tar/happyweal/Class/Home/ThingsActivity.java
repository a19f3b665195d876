/*
 * Collects up to three short entries from three text fields, posts them to the server, and opens a
 * success screen when the server accepts them. A collapsible header shows either two lines of
 * content_tv or its full text plus four extra text views. The shared isShowMore flag drives that
 * header, and clicking either the header layout or the arrow button flips it. The submit button
 * sends data only when at least one field has text. uploadThreeThing builds the form map, and its
 * success callback parses a CommonBean and forwards the returned id to ThingsSuccessActivity. The
 * share and history buttons open the share dialog or the history list.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 三件好事
 * */
public class ThingsActivity extends BaseActivity{
    private TitleView mTitleBar;
    private EditText thing_1_et;
    private EditText thing_2_et;
    private EditText thing_3_et;

    private TextView content_tv;
    private ImageButton statebtn;
    /**
     * Both header click listeners read and write this flag, so a click on either one toggles the
     * same state. False means collapsed, which matches the views set up in onCreate.
     */
    private boolean isShowMore = false;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_things);

        thing_1_et = (EditText) findViewById(R.id.thing_1_et);
        thing_2_et = (EditText) findViewById(R.id.thing_2_et);
        thing_3_et = (EditText) findViewById(R.id.thing_3_et);
        content_tv = (TextView) findViewById(R.id.textView7);
        statebtn = (ImageButton) findViewById(R.id.statebtn);
        tv1 = (TextView) findViewById(R.id.textView140);
        tv2 = (TextView) findViewById(R.id.textView141);
        tv3 = (TextView) findViewById(R.id.textView142);
        tv4 = (TextView) findViewById(R.id.textView143);
        // The header starts collapsed, with the down arrow and the four extra lines hidden, to
        // agree with isShowMore starting as false.
        statebtn.setImageResource(R.drawable.icon_down);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);
        findViewById(R.id.headerlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first and then rendered. From the initial false, the first
                // click sets it to true, lifts the line limit to 100 and shows the four lines; a
                // second click restores the two-line limit and hides them.
                isShowMore = !isShowMore;
                if(isShowMore){
                    content_tv.setMaxLines(100);
                    statebtn.setImageResource(R.drawable.icon_up);
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                }else{
                    content_tv.setMaxLines(2);
                    statebtn.setImageResource(R.drawable.icon_down);
                    tv1.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    tv4.setVisibility(View.GONE);
                }
            }
        });

        // This is the same toggle as the header listener. Because both write isShowMore, the arrow
        // and the header stay in step whichever one is clicked.
        statebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowMore = !isShowMore;
                if(isShowMore){
                    content_tv.setMaxLines(100);
                    statebtn.setImageResource(R.drawable.icon_up);
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                }else{
                    content_tv.setMaxLines(2);
                    statebtn.setImageResource(R.drawable.icon_down);
                    tv1.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    tv4.setVisibility(View.GONE);
                }
            }
        });

        ((Button)findViewById(R.id.submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one field must contain text. For example, filling only the second field
                // passes and uploads; leaving all three empty shows a prompt toast and sends
                // nothing.
                if(thing_1_et.getText().toString().length() > 0 || thing_2_et.getText().toString().length() > 0 || thing_3_et.getText().toString().length() > 0){
                    uploadThreeThing();
                }else{
                    Toast.makeText(ThingsActivity.this,"请输入好事内容",Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Opens the share dialog with a fixed link and a fixed line of text; the last argument is
        // passed empty.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String share_content_download = DataManager.getSystemBean(ThingsActivity.this).getSystem_para().share_content_download;
                WechatShareManager.getInstance(ThingsActivity.this).dialog(ThingsActivity.this,
                        "http://www.share-site.example/index.php/home/index/thinglogin",
                        "每天坚持写三件好事，可以吃的好、睡的好、活的更好",
                        "");
            }
        });

        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of earlier entries.
                Intent intent = new Intent(ThingsActivity.this,ThingsHistoryActivity.class);
                startActivityForResult(intent,0);
            }
        });

        //标题栏设置
        mTitleBar = (TitleView)findViewById(R.id.title_bar);
        mTitleBar.setTitleText("三件好事");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void uploadThreeThing(){
        final Map<String,String> paramsMap = new HashMap<String, String>();
        // The uid always goes out. Each entry is added under its own numbered key only when its
        // field has text, so filling fields 1 and 3 sends thing1 and thing3 with no thing2 key.
        paramsMap.put("uid", DataManager.getUserBean(this).getUid());
        if (thing_1_et.getText().length() > 0 )paramsMap.put("thing1",thing_1_et.getText().toString());
        if (thing_2_et.getText().length() > 0 )paramsMap.put("thing2",thing_2_et.getText().toString());
        if (thing_3_et.getText().length() > 0 )paramsMap.put("thing3",thing_3_et.getText().toString());


        VolleyRequestUtil.RequestPost(ThingsActivity.this
                , "/app/upload_good_thing"
                , "upload_good_thing"
                , paramsMap
                , new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        // The reply is parsed as a CommonBean. A state of "1" counts as accepted,
                        // and any other state only shows the server's message.
                        final CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {}.getType());
                        if (bean.getState().equals("1")) {
                            Toast.makeText(ThingsActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                            Intent intent  = new Intent(ThingsActivity.this,ThingsSuccessActivity.class);
                            // The reply data is cast to String and passed on as the "gtid" extra,
                            // which ThingsSuccessActivity reads in its onCreate.
                            intent.putExtra("gtid",(String)bean.getData());
                            startActivityForResult(intent,0);
                        }
                        else {
                            Toast.makeText(ThingsActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        // On a request failure, the network response (if any) is printed and a
                        // generic network-error toast is shown; the fields keep their text.
                        System.out.println(error.networkResponse);
                        Toast.makeText(ThingsActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }



}

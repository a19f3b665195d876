/*
 * Offers a path to buy a book and to share an invite link. A tap on the member row opens
 * MemberActivity for a result, with a where extra of 1. The share icon on the right of the title
 * opens a share dialog only when the user has a non-empty recommendation code. The title back
 * button just finishes. The hardware back key first sets result code 0.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class PayBookActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout open_member_linear;
    private TitleView paybook_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_book);
        initView();
    }

    private void initView() {
        open_member_linear = (LinearLayout) findViewById(R.id.open_member_linear);
        open_member_linear.setOnClickListener(this);
        paybook_title = (TitleView) findViewById(R.id.paybook_title);
        paybook_title.setHide(0, 0);
        paybook_title.setdrawableImage(R.drawable.icon_thing_right_share);
        paybook_title.setTitleText("购买书籍");
        paybook_title.setImageR(R.mipmap.backb);
        paybook_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paybook_title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String re_code = DataManager.getUserBean(PayBookActivity.this).getRec_code();
                // With a null or empty rec code the share tap does nothing. Otherwise the code is
                // appended as the invite query value of the shared link.
                if (re_code != null&&!"".equals(re_code)) {
                    String loteryString = getString(R.string.bookString);
                    Log.i("loteryString", re_code + "    " + loteryString);
                    WechatShareManager.getInstance(PayBookActivity.this).dialog(PayBookActivity.this, "http://bookshop.example/index.php/Home/Index/weblogin?invite=" + re_code, loteryString, "");
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // An intent is built for every click, but only the member row id uses it; any other id
        // falls through with no action.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.open_member_linear:
                intent.setClass(this, MemberActivity.class);
                intent.putExtra("where",1);
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title back button, the hardware back key sets result code 0 before finishing.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intentbook=new Intent(this,BookDetailsActivity.class);
            setResult(0,intentbook);
            finish();
        }
        return false;
    }
}

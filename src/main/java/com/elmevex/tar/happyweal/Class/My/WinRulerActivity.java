/*
 * Shows the winning-rules screen. onCreate inflates the layout, then initView sets up the shared
 * title bar: its left button closes this activity and its right text opens CallWeActivity.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class WinRulerActivity extends BaseActivity {
    private TitleView win_rulartitle;
    private ImageView rular_imageview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_ruler);
        initView();
    }

    private void initView() {
        // initView must run after setContentView in onCreate, because findViewById only searches
        // the layout inflated there; before that both fields would be null.
        win_rulartitle = (TitleView)findViewById(R.id.win_rulartitle);
        rular_imageview = (ImageView)findViewById(R.id.rular_imageview);
        win_rulartitle.setBackGround(R.color.titlecolor,R.color.color_white);
        win_rulartitle.setImageR(R.mipmap.backx);
        win_rulartitle.setTitleText("中奖规则");
        win_rulartitle.setHide(0,0);
        win_rulartitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinRulerActivity.this.finish();
            }
        });
        win_rulartitle.setRightText("联系我们");
        win_rulartitle.setdrawableImage(R.mipmap.callwe);
        win_rulartitle.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(WinRulerActivity.this,CallWeActivity.class);
                // Starts CallWeActivity on top of this one without finishing it, so leaving the
                // contact screen returns here.
                startActivityForResult(intent,0);
            }
        });

    }
}

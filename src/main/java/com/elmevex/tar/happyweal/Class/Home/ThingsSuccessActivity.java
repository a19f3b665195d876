/*
 * Confirmation screen shown after entries are submitted. onCreate reads the "gtid" extra, sets the
 * title, and loads the background from a local image named by file. shareEvent and historyEvent
 * take a single View argument, the form used for click handlers named in a layout. They open the
 * share dialog or the history list.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.LoadLocalImageUtil;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class ThingsSuccessActivity extends BaseActivity{
    private TitleView mTitleBar;
    private ImageView bg_iv;


    private String gtid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_things_success);

        // This is the id that ThingsActivity passed from the upload reply.
        gtid = getIntent().getStringExtra("gtid");

        mTitleBar = (TitleView)findViewById(R.id.title_bar);
        mTitleBar.setTitleText("提交成功");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bg_iv = (ImageView)findViewById(R.id.bg_iv);
        bg_iv.setImageBitmap(LoadLocalImageUtil.setImageBitImage(this,"icon_thing_success_bg.png"));

    }

    public void shareEvent(View view){
        //分享
        String share_content_thing_has = DataManager.getSystemBean(this).getSystem_para().share_content_thing_has;   //已添加好事分享
        // The dialog opens only when the configured share text is non-empty, and that text is the
        // content shared.
        if(share_content_thing_has!=null && !"".equals(share_content_thing_has)){
            WechatShareManager.getInstance(this).dialog(this,
                    "http://www.share-site.example/index.php/home/index/thinglogin",
                    share_content_thing_has,
                    "");
        }
    }

    public void historyEvent(View view){
        //历史三件好事
        Intent intent = new Intent(ThingsSuccessActivity.this,ThingsHistoryActivity.class);
        // Opens the history list on top of this screen.
        startActivityForResult(intent,0);
    }
}

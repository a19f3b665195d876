/*
 * Shows the user's invite code with a copy-to-clipboard action, the remaining invite count passed
 * in by the caller, and a QR code. The QR code encodes the download path from the stored system
 * parameters. The QR bitmap is built in onWindowFocusChanged, once the ImageView has been laid out
 * and has a real size. toShare opens the share dialog with the system's share text, but only when
 * the user has a non-empty rec_code.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.LoadLocalImageUtil;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.ZXingUtils;

public class InviteActivity extends BaseActivity{
    private  ImageView qrcode;
    private TextView copy_tv;
    private TextView code_tv;
    private TextView tip_tv;
    private ImageView bg_iv;

    private UserBean userBean;
    private TitleView mTitleBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_invite);
         qrcode = (ImageView) findViewById(R.id.qrcode);
         copy_tv = (TextView) findViewById(R.id.copy);
         code_tv = (TextView) findViewById(R.id.code);
         tip_tv = (TextView) findViewById(R.id.tip);
         bg_iv = (ImageView) findViewById(R.id.bg_iv);
         // The user is read once here. Both the code shown and the code copied come from this
         // snapshot.
         userBean = DataManager.getUserBean(this);//用户信息模型

        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("邀请码");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The background comes from a local image file named icon_invite_bg.png, loaded through
        // LoadLocalImageUtil.
        bg_iv.setImageBitmap(LoadLocalImageUtil.setImageBitImage(this,"icon_invite_bg.png"));

        Intent intent = getIntent();
        // count is a string extra shown over a fixed 10. For example, "7" displays as 7/10, and a
        // missing extra concatenates as the text "null".
        String count = intent.getStringExtra("count");
        tip_tv.setText("剩余邀请码次数" + count+"/10");

        code_tv.setText(userBean.getRec_code());

        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) InviteActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the rec_code from the snapshot taken in onCreate, not a freshly read one.
                cmb.setPrimaryClip(ClipData.newPlainText("Label",userBean.getRec_code()));
                Toast.makeText(InviteActivity.this,"复制成功",Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int w = qrcode.getWidth();
        int h = qrcode.getHeight();
        // The QR image is generated at exactly the view's pixel size, which sizes the bitmap to
        // the view.
        Bitmap bm = ZXingUtils.createQRImage(DataManager.getSystemBean(this).getSystem_para().getDownload_path(),w,h);
        qrcode.setImageBitmap(bm);
    }
    /**
     * With a null or empty rec_code, nothing happens. Otherwise the share dialog gets the
     * share_content_download text from system parameters and an empty final argument.
     */
    public void toShare(View view){

        SystemBean systemBean = DataManager.getSystemBean(this);

        //分享
        String code = DataManager.getUserBean(this).getRec_code();

        if (code != null && !"".equals(code)) {
            WechatShareManager.getInstance(this).dialog(this, "http://www.shareapp.example/index.php/Home/Index/weblogin", systemBean.getSystem_para().share_content_download, "");
        }
    }
}

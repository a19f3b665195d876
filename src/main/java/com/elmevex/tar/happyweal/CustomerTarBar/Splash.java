/*
 * Shows a full-screen splash image, makes sure the WeChat share singleton exists, and then opens
 * the next screen after a fixed delay. A background thread waits 3000 ms and then checks whether
 * DataManager holds a stored user, which decides between the login page and the customer tab
 * screen.
 */
package com.elmevex.tar.happyweal.CustomerTarBar;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.LoadLocalImageUtil;

public class Splash  extends BaseActivity {

    private ImageView bg_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        bg_iv = (ImageView) findViewById(R.id.bg_iv);
        // The background bitmap is loaded from a local asset named "lc.png" through
        // LoadLocalImageUtil, not from a layout resource.
        bg_iv.setImageBitmap(LoadLocalImageUtil.setImageBitImage(Splash.this,"lc.png"));
        // Creates the share singleton here so that its IWXAPI is built and registered with the
        // application context before any later screen shares.
        WechatShareManager.getInstance(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The 3000 ms delay runs on this worker thread, so the UI thread stays free
                    // while the splash is visible.
                    sleep(3000);

                    // 未登录时进入登录页，否则进入主页
                    if (DataManager.getUserBean(getApplicationContext()) == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // Finishing the splash removes it from the back stack, so Back from the
                        // next screen does not return here.
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CustomerTabbarActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

}

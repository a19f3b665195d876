/*
 * Shows a contact screen whose only changing content is the app version. onCreate locks portrait
 * orientation and calls initView, which configures the title bar and fills versionName_text from
 * NetName.getVersion.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class CallWeActivity extends BaseActivity {
    private TitleView mTitleBar;
    private TextView versionName_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_we);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    /**
     * 初始化相关操作
     */

    private void initView() {
        mTitleBar = (TitleView) findViewById(R.id.callwe_title);
        versionName_text = findViewById(R.id.versionName_text);
        mTitleBar.setTitleText("联系我们");
        mTitleBar.setHide(0,1);
        mTitleBar.setBackGround(R.color.titlecolor, R.color.color_white);
        mTitleBar.setImageR(R.mipmap.backx);
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label is "版本:" followed by whatever NetName.getVersion returns for this context.
        versionName_text.setText("版本:"+NetName.getVersion(this));

    }

    /**
     * Reads versionName from this package's PackageInfo and falls back to "1.0" when the lookup
     * throws; versionCode is read too, but only the name is returned.
     */
    public String getVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            int versionID=info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen, and false is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return false;
    }

}

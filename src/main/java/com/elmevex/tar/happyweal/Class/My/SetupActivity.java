/*
 * Settings screen: three rows open feedback, contact and the agreement web page, and the bottom
 * button logs out. Each row starts its screen with startActivityForResult and request code 0.
 * Logout runs in a fixed order: it clears the stored user, broadcasts "exit", sets result code 10,
 * and finally finishes.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Home.WebActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

/**
 * 设置：用户反馈、联系我们、用户协议和隐私政策、退出登录。
 */
public class SetupActivity extends BaseActivity {

    /**
     * Not called on logout: the tab screen lies stopped under this one with its state saved, and
     * its fragment switch would throw; result code 10 takes it back to its first tab instead.
     */
    public interface OnExitCallBackListener {
        void OnExitButton();
    }

    /**
     * Set by the screen that opens this one (CustomerTabbarActivity registers itself before
     * starting it).
     */
    private static OnExitCallBackListener onExitCallBackListener;

    /**
     * The field is static, so one listener is shared by every instance of this screen, and each
     * call replaces the one set before.
     */
    public static void setOnExitCallBackListener(OnExitCallBackListener listener) {
        onExitCallBackListener = listener;
    }

    private TitleView mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; once content has been added, the
        // framework throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setup);

        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("设置");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.feedback_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetupActivity.this, FeedbackActivity.class);
                // All three rows share request code 0, so a returned result cannot tell which of
                // them started the screen.
                startActivityForResult(intent, 0);
            }
        });
        findViewById(R.id.callwe_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetupActivity.this, CallWeActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        findViewById(R.id.agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same extras as LoginActivity's agreement link.
                Intent intent = new Intent(SetupActivity.this, WebActivity.class);
                intent.putExtra("weblink", "http://www.app-site.example/user.html");
                intent.putExtra("isLoad", 1);
                intent.putExtra("title", "用户协议和隐私政策");
                startActivityForResult(intent, 0);
            }
        });
        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    /**
     * 退出登录：清除保存的用户，通知首页清掉幸福钻气泡（HomeFragment 监听 "exit"），
     * 让标题栏页面回到首页（结果码 10），然后关闭。
     */
    private void exit() {
        // The stored user is cleared first, so whatever reacts to the "exit" broadcast or to
        // result code 10 already finds no user saved.
        DataManager.setUserBean(this, null);
        sendBroadcast(new Intent("exit"));
        // setResult has to come before finish, because the result is handed to the caller while
        // the activity finishes; a call made after finish would not arrive.
        setResult(10);
        finish();
    }
}

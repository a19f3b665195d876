/*
 * Shows one news page from the weblink extra in a JavaScript-enabled WebView, with a back button
 * and a share button. Navigation inside the WebView is gated by isLoad: shouldOverrideUrlLoading
 * lets a URL load only while isLoad is 1. Each finished page posts a message that raises isLoad,
 * and onResume restores it from the intent. With the isLoad of 1 that AdviceActivity sends, loads
 * before the first page finishes go through, and later link taps leave the current page in place.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class AdviceWebActivity extends BaseActivity{
    private TitleView advice_webtitle;
    private WebView h5_webview;

    private String webStr = "";
    /**
     * Message code for a finished page load, checked in handler.
     */
    private static int DELATED = 1001;
    private String title = "";
    private String id = "";
    /**
     * Starts at the isLoad extra, is incremented after each finished page load, and is set back to
     * that starting value in onResume.
     */
    private int isLoad = 1;
    private ImageButton share_adviceweb;
    /**
     * Item title from the intent, passed to the share dialog.
     */
    private String titles = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_web);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webStr = getIntent().getStringExtra("weblink");
        // Defaults to 1 when the extra is absent, which allows navigation until a page finishes.
        isLoad =  getIntent().getIntExtra("isLoad",1);
        titles =  getIntent().getStringExtra("title");
        id =  getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        advice_webtitle = (TitleView) findViewById(R.id.advice_webtitle);//通用标题栏

        share_adviceweb = (ImageButton) findViewById(R.id.share_adviceweb);//分享按钮
        h5_webview = (WebView) findViewById(R.id.h5_webview);

        advice_webtitle.setTitleText("");//设置标题
        advice_webtitle.mLeftBtn.setText("星球资讯");

        advice_webtitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviceWebActivity.this.finish();
            }
        });

        share_adviceweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cid is the part of webStr after its last '/', e.g. "a/b/42" gives "42"; with no
                // '/' lastIndexOf is -1, so the whole link is used. The invite code is read at tap
                // time, and a null webStr fails here.
                String shareUrl = String.format("http://www.app.example/Home/index/share?cid=%s&invite=%s&type=2", webStr.substring(webStr.lastIndexOf("/") + 1), DataManager.getUserBean(getBaseContext()).getRec_code());

                WechatShareManager.getInstance(AdviceWebActivity.this).dialog(AdviceWebActivity.this,shareUrl,"来自幸福星球APP的幸福资讯",titles);
            }
        });
        loadWebHtml(webStr);

    }

    private void loadWebHtml(String webStr) {
        Log.i("isLoadstart==",isLoad+"");
        WebSettings webSettings = h5_webview.getSettings();//webview中操作webview组件的各项設置
        //设置Webview支持Js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);//允许访问Content Provider
        webSettings.setAppCacheEnabled(false);//关闭缓存

        //使用内置的缩放机制
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//扩充视图到最大化
        webSettings.setLoadWithOverviewMode(false);//不按概览模式加载页面
        //要按照内容适合屏幕的大小'尺寸被修改了,这通常意味着重新布局的文本内容
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // loadUrl only starts the load; the clients set below are attached in the same call,
        // before control returns to the main loop.
        h5_webview.loadUrl(webStr);

        h5_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true cancels it and the
                // current page stays.
                if (isLoad==1){
                    Log.i("isLoads==",isLoad+"");
                    return false;
                }else {
                    Log.i("isLoad==",isLoad+"");
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Message message = new Message();
                message.what = DELATED;
                // Posting instead of incrementing directly means isLoad changes on a later
                // main-thread turn, after onPageFinished returns.
                handler.sendMessageDelayed(message,0);
            }
        });

        h5_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view,title);
                Log.i("titless==",title);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning false leaves the confirm dialog to the WebView's default handling.
                return false;
            }

            //输入框
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    //页面加载完成后累加isLoad
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // super runs the default handleMessage, which does nothing, before the count is
            // raised.
            super.dispatchMessage(msg);

            if (msg.what==DELATED){
                // E.g. starting at 1, isLoad becomes 2 once the first page finishes, and
                // shouldOverrideUrlLoading then blocks further navigation until onResume.
                isLoad +=1;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //重新回到页面时，isLoad重置为1
        Log.i("onResumeisLoad==",isLoad+"");
        // Coming back to this screen restores the starting value, so navigation is allowed again
        // only if the screen was started with isLoad 1, until the next page finishes loading.
        isLoad = getIntent().getIntExtra("isLoad",1);
    }
}

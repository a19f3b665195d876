/*
 * Shows the page passed in the "weblink" extra in a WebView, with JavaScript enabled and the
 * screen fixed to portrait. The title comes from the "title" extra. isLoad decides whether link
 * navigation inside the page is allowed: at 1 the WebView follows links, and at any other value
 * shouldOverrideUrlLoading blocks them. Each finished page load posts a DELATED message, and the
 * handler increments isLoad when it arrives. onResume resets isLoad from the intent, so navigation
 * depends on how many pages have finished since the screen last came to the foreground.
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

import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class WebActivity extends BaseActivity {

    /**
     * The message code that the page-finished callback posts and the handler checks for.
     */
    private static int DELATED = 1001;
    private TitleView advice_webtitle;
    private WebView h5_webview;
    private ImageButton share_adviceweb;
    private String webStr = "";
    private String str = "";
    private String[] strurl;
    /**
     * Defaults to 1, which matches the getIntExtra default and allows navigation.
     */
    private int isLoad = 1;
    private String titles = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //切换为竖屏
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webStr = getIntent().getStringExtra("weblink");   //获取传递过来的web地址
        // If the "isLoad" extra is missing, the value falls back to 1.
        isLoad = getIntent().getIntExtra("isLoad",1);
        titles = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        advice_webtitle = (TitleView) findViewById(R.id.advice_webtitle);
        h5_webview = (WebView) findViewById(R.id.h5_webview);
        advice_webtitle.setTitleText(titles);
        advice_webtitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadWebHtml(webStr);

    }

    /*
   加载h5页面
    */
    private void loadWebHtml(String urlStr) {
        Log.i("isLoadstart==", isLoad+"");
        //加载需要显示的网页
        WebSettings webSettings = h5_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        // Text-heavy pages are laid out in a single column and loaded with view-port width rather
        // than zoomed out to fit.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        h5_webview.loadUrl(urlStr);
        h5_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, and true cancels it. For
                // example, isLoad starts at 1, and once the first page finishes the handler raises
                // it to 2, so later link clicks are blocked until onResume resets it.
                if (isLoad==1){
                    Log.i("isLoads==", isLoad+"");
                    return false;
                }
                Log.i("isLoad==", isLoad+"");
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Message msg = new Message();
                msg.what = DELATED;
                // Even with a delay of 0, the message goes through the main message queue, so
                // isLoad is incremented after onPageFinished has returned.
                handler.sendMessageDelayed(msg,0);
            }
        });



        h5_webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.i("titless==", title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {//在页面执行onJsAlert的时候回调
                // Confirming here settles the page's alert call, so the page script does not wait
                // on it.
                result.confirm();
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning false leaves confirm dialogs to the WebView's default handling.
                return false;
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Only DELATED messages count, so each finished page load adds exactly one to isLoad.
            if (msg.what==DELATED){
                isLoad++;
            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // Logs the count reached before it is reset below.
        Log.i("onResumeisLoad==", isLoad+"");
        // Each return to the foreground restores the link navigation setting passed in.
        isLoad = getIntent().getIntExtra("isLoad",1);
    }
}

/*
 * Shows a web page passed in through the "url" extra inside a WebView that has JavaScript and DOM
 * storage turned on, appending the stored user's uid as a query parameter. The page can close the
 * screen by calling htmlCallBack on the script object named android, and the title bar's left
 * button also closes it. Once the page is loaded, links inside it are swallowed, so the view stays
 * on that first page. JavaScript alerts are answered at once.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class BookWebActivity extends BaseActivity {

    private TitleView advice_webtitle;
    private WebView h5_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_web);

        advice_webtitle = (TitleView)findViewById(R.id.advice_webtitle);
        h5_webview = (WebView)findViewById(R.id.h5_webview);

        advice_webtitle.setTitleText("");
        WebSettings setting = h5_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip it and keep their
        // default.
        if (Build.VERSION.SDK_INT >= 21){
            //设置为可混合Http和Https的资源
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Exposes AndroidJsInterface to page scripts as the global object android, so the page can
        // call android.htmlCallBack(); this needs the JavaScript setting enabled just above.
        h5_webview.addJavascriptInterface(new AndroidJsInterface(), "android");
        setting.setDomStorageEnabled(true);
        advice_webtitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        // Only a url that Utils.isEmpty accepts gets the uid query, so page.html becomes
        // page.html?uid=42; an empty or missing url is passed on unchanged.
        if (!Utils.isEmpty(url)){
            url = url + "?uid=" + DataManager.getUserBean(this).uid;
        }

        Log.i("dev url = ", String.valueOf(url));
        loadWebHtml(url);
    }

    /**
     * Applies the zoom and layout settings before loading, then installs the clients that decide
     * link handling and JavaScript dialogs.
     */
    private void loadWebHtml(String url) {
        WebSettings webSettings = h5_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        //自适应屏幕
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        h5_webview.loadUrl(url);
        h5_webview.setWebViewClient(new WebViewClient() {
            // Returns true for every request, so no link tapped in the page is loaded in this
            // view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截页面内跳转，不加载新地址
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        h5_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.i("titless==",title);
            }

            // Confirms the result straight away so the page's alert() call returns.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // Returns false without touching result, which leaves the confirm dialog to the
            // WebView's default handling.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
    }

    /**
     * JS调用android的方法
     */
    public class AndroidJsInterface {
        /**
         * The WebView calls this on its JavaScript bridge thread, not the UI thread, when the page
         * calls android.htmlCallBack(), and it finishes the screen.
         */
        @JavascriptInterface
        public void htmlCallBack() {
            finish();
        }
    }

}

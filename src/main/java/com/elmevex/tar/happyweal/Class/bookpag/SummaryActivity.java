/*
 * Shows a book's full introduction, which arrives as HTML in the bookinfo extra, in a WebView with
 * JavaScript enabled. Once the page finishes loading, the client runs a short script that caps
 * every img at the page width and keeps its aspect ratio. Links tapped in the intro load inside
 * the same WebView. The class also holds an ImageGetter that downloads each image URL into a
 * Drawable at its intrinsic size for Html.fromHtml, and a Runnable that runs that conversion.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.net.URL;

public class SummaryActivity extends BaseActivity {

    private static final int HAND = 10010;
    private WebView webView;
    private String book_info="";
    private final String beimg = "https://www.books.example/";
    private TitleView title_summary;
    private Handler handlers = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Html.fromHtml calls imgGetter for each image, and the getter opens network streams,
            // so this must run off the main thread.
            Html.fromHtml(book_info, imgGetter, null);
            handlers.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    //加载网络图片的ImageGetter
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Log.i("liyb","source---?>>>"+source);
            Drawable drawable;
            URL url;
            try {
                url = new URL(source);
                Log.i("liyb","url---?>>>"+url);
                // openStream blocks on the network. Any failure, including a malformed URL,
                // returns null, and Html then deals with that image itself.
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Bounds must be set, or the drawable has no size to draw at; here they equal the
            // image's own pixel size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());

            Log.i("liyb","url---?>>>"+url);
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        book_info=getIntent().getStringExtra("bookinfo");
        initView();
    }

    private void initView() {
        webView=(WebView)findViewById(R.id.text_summary);
        title_summary=(TitleView)findViewById(R.id.title_summary);
        title_summary.setHide(0,1);
        title_summary.setTitleText("全部简介");
        title_summary.setImageR(R.mipmap.backb);
        title_summary.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);   //支持js
        // With a null base URL the page is treated as about:blank, so only absolute image and link
        // URLs in the intro resolve.
        webView.loadDataWithBaseURL(null, book_info,"text/html", "utf-8", null);
    }

    private class MyWebViewClient extends WebViewClient  {

        /**
         * Loading the URL here and returning true keeps every navigation inside this WebView
         * rather than handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script must wait for the page to finish loading, when the img elements exist.
            imgReset();//重置webview中img标签的图片大小
        }

    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the intro directly and does not step back through the WebView's own history.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            finish();

        }
        return false;
    }

    /**
     * 定义图片自适应
     */
    private void imgReset() {
        // For example, a 1200px-wide image on a 400px-wide page is drawn 400px wide, and auto
        // height keeps its ratio, giving 300px for a 900px-high image.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img');" +
                " for(var i=0;i<objs.length;i++) " +
                " {"
                + "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                " }" +
                "})()");


    }
}

/*
 * Hosts a web page in a WebView, opening it with a form POST of the signed-in user's id, nickname,
 * avatar URL and platform, and lets the page's JavaScript call into the app through an object
 * named "android". When the page asks to pay, a dialog chooses WeChat or Alipay. Either choice
 * posts the order to the same paysign endpoint, which differs only in its type field, and hands
 * the returned signature to the matching SDK. Alipay outcomes come back through mHandler. Data
 * carried by a "refresh" broadcast is caught by MessageReceiver, and both are passed to the page's
 * paySuccess function. The page title, the last followed URL and the payment choice live in fields
 * that these callbacks share.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.PayResult;
import com.elmevex.tar.happyweal.Class.uis.PayResultData;
import com.elmevex.tar.happyweal.Class.uis.PayResultDatas;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Class.uis.ZhiFuBaoResult;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.NetAppCenter;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NowActivity extends BaseActivity {
    private WebView now_webview;
    private TitleView now_title;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private SharedPreferences presql;
    private SharedPreferences.Editor editorpre;
    /**
     * Starts as the intent's "title" extra and is replaced by every title the page reports in
     * onReceivedTitle.
     */
    private String titleStr = "";
    private String uid = "";
    private String nickname = "";
    private String icon_avatar = "";
    private String platform = "android";
    private String nowNet = "";
    private String url = "";
    /**
     * Sent as "description" with both payment requests. It is set to the page title on each title
     * change and to the image argument of htmlCallShare, so whichever happened last is what gets
     * sent.
     */
    private String decriprion = "";//描述
    private static final String TAG = "WebViewActivity";
    private Button btnpay_sure;//支付按钮
    private RelativeLayout wechat_relay, alipay_relay;//选择支付方式
    /**
     * Compared against WEICHAT (1) and ZHIFUBAO (2). It is a field, so the last choice made in the
     * dialog stays in effect for later payments in this activity.
     */
    private int PAYSTYLE = 1;//默认为微信
    private int reclen = 0;
    private int AASS = 0;

    private RadioButton pay_style_one, pay_style_two;

    private static final int WEICHAT = 1;
    private static final int ZHIFUBAO = 2;
    private String weichatData = "";
    private String currentUrl = "";

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach it only while this
     * activity exists.
     */
    private MessageReceiver mr = new MessageReceiver();
    private NetAppCenter mAPPs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now);
        // The WeChat handle must exist before any payment, because weiPay's response handler sends
        // its PayReq through msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
        // 将该app注册到微信
        msgApi.registerApp("WECHAT_APP_ID");
        uid = DataManager.getUserBean(this).getUid();
        nickname = DataManager.getUserBean(this).getNickname();
        // The stored icon value is appended to the site host to form the avatar URL that postH5
        // sends to the page.
        icon_avatar = "https://www.app-host.example/" + DataManager.getUserBean(this).getIcon();
        titleStr = getIntent().getStringExtra("title");
        // When non-empty, this replaces the default page address in initView.
        url = getIntent().getStringExtra("url");
        weichatData = getIntent().getStringExtra("data");

        IntentFilter intentFilter = new IntentFilter();
        // For ordered broadcasts, a higher priority makes this receiver run before receivers with
        // a lower one.
        intentFilter.setPriority(1000);
        intentFilter.addAction("refresh");
        registerReceiver(mr, intentFilter);

        // Runs last because it reads titleStr and url, which are filled in above.
        initView();
    }

    private void initView() {
        now_title = (TitleView) findViewById(R.id.now_title);
        now_title.setTitleText(titleStr);
        now_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        now_webview = (WebView) findViewById(R.id.now_webview);
        nowNet = NetName.NowNet;
        // Example: a null or "" url extra leaves NetName.NowNet as the page, and any other value
        // is loaded instead.
        if (url != null && !url.isEmpty()) {
            nowNet = url;
        }
        // The page's address until a link inside it is followed (the share reads its id).
        currentUrl = nowNet;
        postH5();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void postH5() {
        /*
         * url: 接收页面的url地址
         * postData: 要传递的数据, 字节数组类型
         * 数据格式: "key=value&key1=value1"
         */
        WebSettings settings = now_webview.getSettings();
        //WebView加载web资源
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so older devices skip the call.
        // Allowing mixed content lets an HTTPS page load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Needed for pages that use localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        // The page sees this object as window.android, and only its @JavascriptInterface methods
        // are callable from script.
        now_webview.addJavascriptInterface(new AndroidJsInterface(), "android");
        // MyWebViewClient handles page titles and alert() dialogs.
        now_webview.setWebChromeClient(new MyWebViewClient());
        now_webview.setDownloadListener(new MyWebViewDownLoadListener());
        now_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                // Records the followed link, so a later share reads its id from this page rather
                // than from the first one.
                currentUrl = url;
                // Returning true means the WebView does not load the URL itself, because the
                // loadUrl above already did.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //结束
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //开始
                super.onPageStarted(view, url, favicon);
            }

            @TargetApi(value = Build.VERSION_CODES.FROYO)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  // 证书无效时停止加载
            }
        });
        // Each value is form-encoded so that separators inside it cannot split fields. For
        // example, the nickname "a b&c" is sent as "a+b%26c".
        String sp = "username=" + formEncode(uid) + "&nickname=" + formEncode(nickname) + "&avatar=" + formEncode(icon_avatar) + "&platform=" + formEncode(platform);
        Log.i("postData==", sp);
        // postUrl sends the body as a POST, and after encoding every byte is ASCII, so the default
        // charset of getBytes does not alter it.
        now_webview.postUrl(nowNet, sp.getBytes());
    }

    private static String formEncode(String value) {
        try {
            // String.valueOf turns null into the text "null", so a missing value is posted as
            // "null". UTF-8 is supported on every Java platform, so the catch branch is not
            // reached in practice.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and closes the activity only when there is
        // no history left.
        if (now_webview != null && now_webview.canGoBack()) {
            now_webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != now_webview) {
                // The WebView is detached from its layout before destroy(), and the field is
                // cleared afterwards.
                ViewParent parent = now_webview.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(now_webview);
                }
                now_webview.getSettings().setJavaScriptEnabled(false);
                now_webview.removeAllViews();
                now_webview.destroy();
                now_webview = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with registerReceiver in onCreate. It sits outside the try, so it runs even if the
        // WebView cleanup throws.
        unregisterReceiver(mr);
    }

    //支付界面弹窗
    private void gopayDialog(final String id, final String title, final String price) {
        // Reached only from htmlCallPay on the UI thread. id, title and price pass through
        // unchanged to payforMoney.
        final AlertDialog.Builder builder = new AlertDialog.Builder(NowActivity.this);
        final View paystyleview = LayoutInflater.from(NowActivity.this).inflate(R.layout.paystyle_popuwindow, null);
        btnpay_sure = (Button) paystyleview.findViewById(R.id.btnpay_sure);

        wechat_relay = (RelativeLayout) paystyleview.findViewById(R.id.wechat_relay);
        alipay_relay = (RelativeLayout) paystyleview.findViewById(R.id.alipay_relay);

        pay_style_one = (RadioButton) paystyleview.findViewById(R.id.pay_style_one);
        pay_style_two = (RadioButton) paystyleview.findViewById(R.id.pay_style_two);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The custom layout is set on the window after show(), replacing the builder's empty alert
        // content.
        dialog.getWindow().setContentView(paystyleview);

        // Each row and its radio button set the same PAYSTYLE value and keep exactly one of the
        // two buttons checked. PAYSTYLE is not reset when the dialog opens, so confirming without
        // a tap reuses the previous choice.
        wechat_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE = 1;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
            }
        });
        alipay_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE = 2;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
            }
        });
        pay_style_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE = 1;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
            }
        });
        pay_style_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAYSTYLE = 2;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
            }
        });
        btnpay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request starts, so the chosen method is read from
                // PAYSTYLE at this moment.
                dialog.dismiss();
                payforMoney(id, title, price);
            }
        });
    }

    //购买商品
    private void payforMoney(final String id, final String title, final String price) {
        if (PAYSTYLE == WEICHAT) {
            ToastUtil.showS(NowActivity.this, "微信支付");
            weiPay(id, title, price);
        } else if (PAYSTYLE == ZHIFUBAO) {
            zhifubaoPayOkhtp(id, title, price);
            ToastUtil.showS(NowActivity.this, "支付宝支付");
        } else {
            // Reached only if PAYSTYLE is neither 1 nor 2, which the dialog's listeners never set.
            ToastUtil.showS(NowActivity.this, "请选择支付方式！");
        }
    }

    //微信支付
    private void weiPay(String id, String title, String price) {

        Log.i("urlwei", title + "--" + id + "   " + price);
        // Same fields as the Alipay request except for type. description takes whatever decriprion
        // holds at the moment of the call.
        final Map<String, String> params = new HashMap();
        params.put("subscription_id", id);
        params.put("title", title);
        params.put("price", price);
        params.put("uid", uid);
        params.put("description", decriprion);
        params.put("type", "wechat");
        final String url = "https://app-host.example/index.php/api";
        final String sub_url = "now/paysign";
        VolleyRequestUtil.RequestPosts(NowActivity.this, url, NetName.alipayNet, sub_url, params, new VolleyListenerInterface(NowActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("weichatpayResult=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    // The body is parsed into PayResultDatas, and its sign object supplies every
                    // PayReq field below.
                    payResultDatas = gson.fromJson(result, PayResultDatas.class);
                    payResultData = payResultDatas.getSign();
                    if (payResultData != null) {
                        // The PayReq is built and sent on the UI thread. Nothing in this method
                        // waits for the payment outcome.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PayReq req = new PayReq();
                                req.appId = payResultData.getAppid();
                                req.partnerId = payResultData.getPartnerid();
                                req.prepayId = payResultData.getPrepayid();
                                req.packageValue = payResultData.getPackageValue();
                                req.nonceStr = payResultData.getNoncestr();
                                // PayReq holds the timestamp as a string, so the parsed value is
                                // converted.
                                req.timeStamp = String.valueOf(payResultData.getTimestamp());
                                req.sign = payResultData.getSign();
                                msgApi.sendReq(req);
                                Log.i("msgApi", msgApi.toString());
                            }
                        });
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(NowActivity.this, NowActivity.this.getString(R.string.toast_networkError),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private PayResultData payResultData;
    private PayResultDatas payResultDatas;
    private IWXAPI msgApi;

    private void weichatCallback(final String weichatDatas) {
        // loadUrl with a javascript: URL runs paySuccess in the page. JSONObject.quote wraps the
        // data in double quotes and escapes quotes and backslashes, so ab"c becomes "ab\"c" and
        // cannot end the call early.
        now_webview.post(new Runnable() {
            @Override
            public void run() {
                Log.i("weichweichatDatastData=", "" + weichatDatas);
                now_webview.loadUrl("javascript:paySuccess(" + JSONObject.quote(weichatDatas) + ")");
            }
        });
    }

    /**
     * SDK_PAY_FLAG tags messages from the Alipay thread. Messages with SDK_AUTH_FLAG are received
     * but do nothing.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    //支付宝支付
    private void zhifubaoPayOkhtp(final String id, final String title, final String price) {
        final Map<String, String> params = new HashMap();
        params.put("subscription_id", id);
        params.put("title", title);
        params.put("price", price);
        params.put("uid", uid);
        params.put("description", decriprion);
        params.put("type", "alipay");
        final String url = "https://app-host.example/index.php/api";
        final String sub_url = "now/paysign";
        VolleyRequestUtil.RequestPosts(NowActivity.this, url, NetName.alipayNet, sub_url, params, new VolleyListenerInterface(NowActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("alipayResult=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    // The parsed sign field is the order string that payV2 receives.
                    final ZhiFuBaoResult zhiFuBaoResult = gson.fromJson(result, ZhiFuBaoResult.class);

                    /**
                     * 支付宝支付业务示例
                     */
                    //页面跳转处理
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(NowActivity.this);
                            Map<String, String> result = alipay.payV2(zhiFuBaoResult.getSign(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and
                    // its result map reaches the main thread through mHandler.
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(NowActivity.this, NowActivity.this.getString(R.string.toast_networkError),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Created without a Looper argument during activity construction on the main thread, so
     * handleMessage runs there and may show toasts and touch the WebView.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the SDK's result map, and its status string selects the
                    // branch below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.i("resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success reports "1" to the page before the toast.
                        zhifubaoselect("1");
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showS(NowActivity.this, "支付成功！");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showS(NowActivity.this, "支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showS(NowActivity.this, "支付取消");

                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.showS(NowActivity.this, "网络异常");

                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.showS(NowActivity.this, "重复请求");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.showS(NowActivity.this, "支付失败");
                        }
                        // Every non-success status, including the pending and cancel cases,
                        // reports "0" to the page after its toast.
                        zhifubaoselect("0");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void zhifubaoselect(final String data) {
        now_webview.post(new Runnable() {
            @Override
            public void run() {
                Log.i("data=", "" + data);
                // data is only "1" or "0" here, so plain single quotes need no escaping, unlike
                // the quoting in weichatCallback.
                now_webview.loadUrl("javascript:paySuccess('" + data + "')");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //内部类
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh")) {
                String weichatdata = intent.getStringExtra("weichatdatas");
                Log.i("weichatdata=", weichatdata);
                // A missing extra becomes the text "null" through String.valueOf, and the page
                // then receives the string "null".
                weichatCallback(String.valueOf(weichatdata));
            }
        }
    }

    //web实现js交互类
    public class AndroidJsInterface {
        //支付
        @JavascriptInterface
        public void htmlCallPay(final String id, final String title, final String price) {
            // The bridge is called on the WebView's JS thread; the dialog is built on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gopayDialog(id, title, price);
                }
            });

        }

        @JavascriptInterface
        public void htmlCallShare(String title, String description, String url, final String image) {
            // The image argument replaces the page title in decriprion, so the next payment
            // request sends it as its description.
            decriprion = image;
            final String url1 = "http://www.app-host.example/index.php/home/index/nowshare?type=3&nowid=" + currentUrl.split("[=]")[1];
            // Script calls arrive off the UI thread, so the share dialog is opened via
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WechatShareManager.getInstance(NowActivity.this).dialog(NowActivity.this, url1, image, "登陆幸福星球  开启幸福生活！");
                }
            });
        }
    }

    //内部类
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to whichever app handles ACTION_VIEW for the URL, and the
            // WebView does not save the file.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    //内部类
    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each reported title becomes both the header text and the payment description.
            titleStr = title;
            decriprion = titleStr;
            //主标题
            now_title.setTitleText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //0-100%
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Replaces the WebView's default alert with a dialog titled with the app name. Because
            // it cannot be cancelled, OK must be pressed, which calls confirm() so the page's
            // script continues. Returning true tells the WebView the alert was handled.
            android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(NowActivity.this);
            b.setTitle(getString(R.string.app_name));
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    }
}

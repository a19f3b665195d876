/*
 * Membership purchase screen that pays through either WeChat Pay or Alipay. onCreate stores the
 * caller's isWhview value, wires the title, the pay button and both payment choices, and registers
 * the WeChat API. It then fetches the membership settings, whose image is shown at the top.
 * Tapping a payment row or radio sets PAYSTYLE, and the pay button posts the uid to the paysign
 * endpoint with type "wechat" or "alipay". For WeChat, the returned signature fields are copied
 * into a PayReq and sent through msgApi. For Alipay, payV2 runs on a worker thread, and its result
 * map is posted to mHandler, which shows a toast for the status on the main thread.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elmevex.tar.happyweal.Class.Bean.BookVipBean;
import com.elmevex.tar.happyweal.Class.Bean.BookVipDataBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.PayResult;
import com.elmevex.tar.happyweal.Class.uis.PayResultData;
import com.elmevex.tar.happyweal.Class.uis.PayResultDatas;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Class.uis.ZhiFuBaoResult;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;
import java.util.Map;

public class MemberActivity extends BaseActivity implements View.OnClickListener {

    private TitleView member_title;
    private Button btnpay_sure;
    /**
     * Set from the isWhview extra, 0 when absent. onKeyDown uses it to choose the SHOW value
     * returned to the caller.
     */
    private int WHERE = 0;
    //判断哪一个支付方式，微信支付为1，支付宝支付为2
    private int PAYSTYLE = 1;
    private int reclen=0;
    private String uid ;
    /**
     * Created and registered in initView; weiPay sends its PayReq through it, so initView must run
     * before any payment.
     */
    private IWXAPI msgApi;

    private static final int WEICHAT=1,ZHIFUBAO =2;

    private RadioButton pay_style_one,pay_style_two;

    private RelativeLayout wechat_relay, alipay_relay;

    //微信返回结果
    private PayResultData payResultData;
    private PayResultDatas payResultDatas;
    /**
     * Filled only when vipinfo answers with state "1"; it stays null until then or after a failed
     * request.
     */
    BookVipBean vipBean;
    Button payBtn;//支付按钮
    ImageView vipImageIV;
    private int AASS = 0;

    /**
     * The what code shared by the Alipay worker thread and mHandler, which handles only this
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        WHERE = getIntent().getIntExtra("isWhview",0);

        initView();
        getVipSetting();
    }

    private void initView() {

        // The uid is read once here and then sent by both payment requests.
        uid=DataManager.getUserBean(getBaseContext()).getUid();

        member_title=(TitleView)findViewById(R.id.member_title);
        member_title.setHide(0,1);
        member_title.setTitleText("会员卡");
        member_title.setImageR(R.mipmap.backb);
        member_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vipImageIV = (ImageView) findViewById(R.id.img_members);
        payBtn = (Button) findViewById(R.id.btn_sure_pay);
        payBtn.setOnClickListener(this);

        wechat_relay = (RelativeLayout)findViewById(R.id.wechat_pay_ll);
        alipay_relay = (RelativeLayout)findViewById(R.id.alipay_pay_ll);
        wechat_relay.setOnClickListener(this);
        alipay_relay.setOnClickListener(this);

        pay_style_one = (RadioButton)findViewById(R.id.pay_style_weichat);
        pay_style_two = (RadioButton)findViewById(R.id.pay_style_ali);
        // The rows and the radios are wired to the same listener, so a tap on either one selects
        // that payment method.
        pay_style_one.setOnClickListener(this);
        pay_style_two.setOnClickListener(this);

        //微信支付
        //创建IWXAPI，第二个参数天健AppId
        msgApi= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        //将该appID注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    private void getVipSetting(){
        HashMap<String, String> map = new HashMap<String, String>();
        // The vipinfo request is posted with an empty parameter map; the reply does not depend on
        // the user.
        VolleyRequestUtil.RequestPosts(this,"https://app-server.example/index.php/api", NetName.vipSettingNet,"Book/vipinfo", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (result != null) {
                    BookVipDataBean bean =new Gson().fromJson(result, BookVipDataBean.class);
                    if("1".equals(bean.getState())){
                        vipBean = bean.getData();
                        // The membership image path from the server is joined to the site prefix
                        // before Glide loads it.
                        Glide.with(MemberActivity.this).load("https://www.app-server.example/"+vipBean.getVipimg()).into(vipImageIV);
                    }else{
                        ToastUtil.showS(MemberActivity.this, bean.getMsg());
                    }

                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(MemberActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch sets both radios explicitly, so exactly one stays checked and always matches
        // PAYSTYLE, whether the row or the radio was tapped.
        switch (v.getId()){
            case R.id.wechat_pay_ll://微信支付
                PAYSTYLE = 1;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
                break;
            case R.id.alipay_pay_ll://支付宝支付
                PAYSTYLE = 2;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
                break;
            case R.id.pay_style_weichat:
                PAYSTYLE = 1;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
                break;
            case R.id.pay_style_ali:
                PAYSTYLE = 2;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
                break;
            case R.id.btn_sure_pay:
                if(PAYSTYLE == 1){
                    ToastUtil.showS(this, "微信支付");
                    //微信支付方法
                    weiPay();
                }else if(PAYSTYLE == 2){
                    zhifubaoPayOkhtp();
                    ToastUtil.showS(this, "支付宝支付");
                }else{
                    ToastUtil.showS(this, "请选择支付方式！");
                }
                break;
            default:
                break;
        }
    }


    //监听返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Only WHERE 0 and WHERE 2 are handled. Each sends RESULT_CANCELED with SHOW set to
            // the same number, then finishes. Any other value leaves the activity open here.
            if (WHERE == 0) {
                Intent intent = new Intent(MemberActivity.this, BookActivity.class);
                intent.putExtra("SHOW", 0);
                setResult(RESULT_CANCELED, intent);
                finish();
            }else if (WHERE == 2){
                Intent intent = new Intent(MemberActivity.this, BookActivity.class);
                intent.putExtra("SHOW", 2);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }
        // Returning false reports the key event as not consumed, for every key including back.
        return false;
    }

    //微信支付
    private void weiPay() {
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", uid);
        // Both payment paths post to the same paysign API with the same uid; only the type value
        // selects the channel.
        map.put("type", "wechat");
        VolleyRequestUtil.RequestPosts(this,"https://app-server.example/index.php/api", NetName.alipayBookNet,"book/paysign", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(final String result) {
                Log.i("weichatpayResult=",result);
                if (result != null) {
                    Gson  gson = new Gson();
                    // The reply wraps the WeChat order fields in a sign object. If that object is
                    // missing, nothing is sent to WeChat and no message is shown.
                    payResultDatas = gson.fromJson(result, PayResultDatas.class);
                    payResultData = payResultDatas.getSign();
                    if (payResultData != null) {
                        // The PayReq is built and sent on the main thread through runOnUiThread,
                        // whichever thread delivered the Volley reply.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PayReq req = new PayReq();
                                req.appId = payResultData.getAppid();
                                req.partnerId = payResultData.getPartnerid();
                                req.prepayId = payResultData.getPrepayid();
                                req.packageValue = payResultData.getPackageValue();
                                req.nonceStr = payResultData.getNoncestr();
                                // PayReq.timeStamp is a String field, so the numeric timestamp
                                // from the reply is converted first.
                                req.timeStamp = String.valueOf(payResultData.getTimestamp());
                                req.sign = payResultData.getSign();
                                // sendReq only hands the request to WeChat; the payment outcome is
                                // not returned to this method.
                                msgApi.sendReq(req);
                                Log.i("msgApi",msgApi.toString());
                            }
                        });
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(MemberActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //支付宝支付
    private void zhifubaoPayOkhtp() {
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", "alipay");
        VolleyRequestUtil.RequestPosts(this,"https://app-server.example/index.php/api", NetName.alipayBookNet,"Book/paysign", map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(final String result) {
                Log.i("alipayResult=",result);
                if (result != null) {
                    Gson gson=new Gson();
                    // The sign field of this reply is the complete order string that payV2
                    // expects.
                    final ZhiFuBaoResult zhiFuBaoResult=gson.fromJson(result, ZhiFuBaoResult.class);
                    //支付宝支付需要异步运行
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MemberActivity.this);
                            // payV2 blocks until the Alipay flow ends, which is why it runs on the
                            // separate thread started below and not on the main thread.
                            Map<String, String> result = alipay.payV2(zhiFuBaoResult.getSign(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // The result map travels to mHandler as msg.obj, so toasts are shown
                            // on the thread that owns the handler rather than on the worker
                            // thread.
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(MemberActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created without a Looper argument during activity construction, so it is bound to the main
     * thread's looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // PayResult pulls the status code out of the map that payV2 returned.
                    String resultStatus = payResult.getResultStatus();
                    Log.i("resultStatus",resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        zhifubaoselect("1");
                        ToastUtil.showS(MemberActivity.this, "支付成功！");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showS(MemberActivity.this, "支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.showS(MemberActivity.this, "支付取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.showS(MemberActivity.this, "网络异常");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.showS(MemberActivity.this, "重复请求");
                        } else {
                            ToastUtil.showS(MemberActivity.this, "支付失败");
                        }
                        zhifubaoselect("0");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void zhifubaoselect(String select) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles broadcasts whose action is "refresh" and passes their weichatdatas extra on to
     * weichatCallback.
     */
    public class MessageReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("refresh")){
                String weichatData = null;
                weichatData = intent.getStringExtra("weichatdatas");
                Log.i("weichatdata=",weichatData);
                // String.valueOf turns a missing extra into the text "null" rather than passing a
                // null.
                weichatCallback(String.valueOf(weichatData));
            }
        }
    }

    //微信支付回调
    MessageReceiver2 mr =new MessageReceiver2();
    private void weichatCallback(String data) {

    }
}

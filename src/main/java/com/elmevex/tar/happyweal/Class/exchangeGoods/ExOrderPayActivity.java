/*
 * Runs the payment step for an exchange order that already exists. It shows the goods, size and
 * count passed in the launching Intent, loads the order's prices and the user's addresses from the
 * server, and lets the user pick a delivery mode and an address. Pressing pay submits the order
 * with writeOrder, and the server's state then either opens a payment-method dialog or goes
 * straight to a success screen chosen by buy_way. The dialog stores the chosen method in PAYSTYLE,
 * and payforMoney then requests a WeChat or Alipay payment sign. Any Alipay outcome, via mHandler,
 * and a WeChat success, via MessageReceiver2, end in toOrderDetail.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.ExAddressBean;
import com.elmevex.tar.happyweal.Class.Bean.ExOrderBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Raffle.RaffleSuccessActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.PayResult;
import com.elmevex.tar.happyweal.Class.uis.PayResultData;
import com.elmevex.tar.happyweal.Class.uis.PayResultDatas;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.Class.uis.ZhiFuBaoResult;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so that one onClick serves the address rows, the three delivery
 * radios and the pay button; the dialog controls use their own anonymous listeners.
 */
public class ExOrderPayActivity extends BaseActivity implements View.OnClickListener{
    TextView tv_goods_name,tv_size,tv_price,tv_count,tv_price_zuan;
    ImageView iv_good_image;
    GoodsSizeBean selectedSize;
    /**
     * Number of items ordered. onCreate reads it from the "count" extra with a default of 1, so
     * the 0 here only holds before onCreate runs.
     */
    int count = 0;
    EXGoodsDetail goods;
    /**
     * Order number from the launching Intent; the detail, submit and payment-sign requests and the
     * order-detail screen all key on it.
     */
    String orderNum = "";
    /**
     * Delivery mode code that writeOrder sends as get_way. Only the three delivery radios set it,
     * to "2", "3" or "1", and it stays null until one is tapped, which the pay button checks.
     */
    String get_way;

    RelativeLayout rl_no_address,rl_address_item;
    TextView tv_person_name,tv_person_phone,tv_address;
    RadioButton radio_1,radio_2,radio_3;
    TextView tv_goods_price,tv_post_price,tv_pay_price;
    /**
     * Selected delivery address, filled from the first entry of the address list or from the
     * picker result; the pay button requires it before writeOrder reads its id.
     */
    ExAddressBean address;
    Dialog dialog;
    /**
     * Order details parsed in getOrderDetail; null until that response arrives, so the delivery
     * radios skip their price updates while it is null.
     */
    ExOrderBean order;
    /**
     * Goods money plus fare, rounded to two decimals by getOrderDetail. It is shown as the amount
     * to pay only when the radio_3 mode is picked; the other modes show the goods money alone.
     */
    String payPrice = "0";
    private List<ExAddressBean> addressList=new ArrayList<>();

    private RadioButton pay_style_one = null;
    private RadioButton pay_style_two = null;
    private Button     btnpay_sure = null;
    private RelativeLayout wechat_relay = null;
    private RelativeLayout alipay_relay = null;
    /**
     * Payment method picked in the dialog: 0 means none, otherwise WEICHAT, ZHIFUBAO or ZUANBUY;
     * each dialog resets it to 0 when it opens.
     */
    private int PAYSTYLE = 0;
    private static final int WEICHAT  = 1;
    private static final int ZHIFUBAO = 2;
    private static final int ZUANBUY  = 3;
    private RelativeLayout zuan_relay = null;
    private RadioButton pay_style_three;
    private PayResultData payResultData;
    private IWXAPI msgApi;
    /**
     * Receiver for the "refresh" broadcast; registered in onCreate and unregistered in onDestroy,
     * so it only delivers while this activity exists.
     */
    private MessageReceiver2 mr = new MessageReceiver2();
    private PayResultDatas payResultDatas;
    int buy_way; // 0 兑换  4抽奖
    /**
     * SDK_PAY_FLAG tags the Alipay result messages posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there; the
     * Alipay worker thread posts its result here so that toasts and navigation happen on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in zhifubaoPayOkhtp; PayResult
                    // reads the status out of it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.i("resultStatus",resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        zhifubaoselect("1");
                        ToastUtil.showS(ExOrderPayActivity.this,"支付成功！");
                    } else {
                        // Other statuses only change the toast text. Every non-success outcome
                        // then calls zhifubaoselect("0"), which opens the order detail screen just
                        // as the success path does.
                        if(TextUtils.equals(resultStatus, "8000")){
                            ToastUtil.showS(ExOrderPayActivity.this,"支付结果确认中");
                        }else if(TextUtils.equals(resultStatus, "6001")){
                            ToastUtil.showS(ExOrderPayActivity.this,"支付取消");
                        }else if(TextUtils.equals(resultStatus, "6002")){
                            ToastUtil.showS(ExOrderPayActivity.this,"网络异常");
                        }else if(TextUtils.equals(resultStatus, "5000")){
                            ToastUtil.showS(ExOrderPayActivity.this,"重复请求");
                        }else {
                            ToastUtil.showS(ExOrderPayActivity.this,"支付失败");
                        }
                        zhifubaoselect("0");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_order_pay);
        // All launch extras are read before the views and requests that use them. initView uses
        // goods and selectedSize without null checks, so the caller must always pass both.
        selectedSize = (GoodsSizeBean) getIntent().getSerializableExtra("size");
        goods = (EXGoodsDetail) getIntent().getSerializableExtra("goods");
        count = getIntent().getIntExtra("count",1);
        orderNum = getIntent().getStringExtra("orderNum");
        buy_way = getIntent().getIntExtra("buy_way",0);
        // The detail request goes out before initView looks up the views, yet its callback writes
        // into those views, so it depends on the response arriving after onCreate has finished.
        getOrderDetail();
        initView();
        getAddressList();

        // msgApi is kept for weiPay's sendReq; registration uses the same app id string as
        // creation.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh");
        registerReceiver(mr, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws, so the two calls must stay balanced.
        unregisterReceiver(mr);
        super.onDestroy();
    }

    private void initView() {
        TitleView title = (TitleView) findViewById(R.id.goods_title);

        // The title bar's back button just finishes the screen without sending any request.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setTitleText("订单支付");

        findViewById(R.id.tv_pay).setOnClickListener(this);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_price_zuan = (TextView) findViewById(R.id.tv_price_zuan);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_count = (TextView) findViewById(R.id.tv_count);

        iv_good_image = (ImageView) findViewById(R.id.iv_good_image);

        // goods.getIndex_img() is appended to the host, so it must hold a path rather than a full
        // URL.
        Glide.with(this)
                .load("https://www.mall.example/" + goods.getIndex_img())
                .into(iv_good_image);
        tv_goods_name.setText(goods.getTitle());
        tv_size.setText("已选："+selectedSize.getSpe_name());
        tv_price.setText("¥"+selectedSize.getPrice());
        // Concatenating with "" turns the int into text; setText(int) would treat the number as a
        // string resource id.
        tv_count.setText("" + count);

        // Strikes through the size price, which stays as the crossed-out reference when
        // getOrderDetail puts a group or count price in tv_price_zuan; in the plain-price case
        // getOrderDetail hides tv_price.
        tv_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Both address rows open the picker; which of them is visible depends on whether an
        // address is known.
        findViewById(R.id.rl_no_address).setOnClickListener(this);
        findViewById(R.id.rl_address_item).setOnClickListener(this);

        rl_no_address = (RelativeLayout) findViewById(R.id.rl_no_address);
        rl_address_item = (RelativeLayout) findViewById(R.id.rl_address_item);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_post_price = (TextView) findViewById(R.id.tv_post_price);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);

        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_1.setOnClickListener(this);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_2.setOnClickListener(this);
        radio_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_3.setOnClickListener(this);

        // A delivery option whose flag on the goods is "0" gets the disabled drawable and cannot
        // be tapped; an empty or any other flag leaves it enabled.
        if (!TextUtils.isEmpty(goods.getTake()) && goods.getTake().equals("0")) { // 到店自取
            radio_1.setButtonDrawable(getResources().getDrawable(R.drawable.radio_checked_dis_selector));
            radio_1.setEnabled(false);
        }

        if (!TextUtils.isEmpty(goods.getTz()) && goods.getTz().equals("0")) {
            radio_2.setButtonDrawable(getResources().getDrawable(R.drawable.radio_checked_dis_selector));
            radio_2.setEnabled(false);
        }

        if (!TextUtils.isEmpty(goods.getPs()) && goods.getPs().equals("0")) {
            radio_3.setButtonDrawable(getResources().getDrawable(R.drawable.radio_checked_dis_selector));
            radio_3.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_address :
            case R.id.rl_address_item :
                toAddress();
                break;
            case R.id.radio_1 :
                // Each delivery radio sets its get_way code even before the order has loaded; only
                // the price labels wait for order.
                get_way = "2";
                if (order == null) break;
                // This mode shows zero postage and the goods money alone, so money "12.50" pays
                // 12.50 whatever the fare.
                tv_post_price.setText("¥0");
                tv_pay_price.setText(order.getMoney());
                break;
            case R.id.radio_2 :
                get_way = "3";
                if (order == null) break;
                tv_post_price.setText("¥0");
                tv_pay_price.setText(order.getMoney());
                break;
            case R.id.radio_3 :
                get_way = "1";
                if (order == null) break;
                // Delivery adds the fare: with money 12.5 and fare 3, the label shows payPrice
                // "15.50".
                tv_post_price.setText("¥"+order.getFare());
                tv_pay_price.setText(payPrice);
                break;
            case R.id.tv_pay:
                // The address is checked before the delivery mode, so when both are missing only
                // the address toast shows.
                if(address==null){
                    Toast.makeText(ExOrderPayActivity.this,"请添加收货地址",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(get_way)){
                    Toast.makeText(ExOrderPayActivity.this,"请选择配送方式",Toast.LENGTH_SHORT).show();
                }else {
                    writeOrder();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //选择地址
                // toAddress starts the picker with request code 1. A result code of 1 brings an
                // address in the "address" extra; any other result keeps the current address.
                if (resultCode == 1) {
                    //储存选择的收货地址 address
                    address = (ExAddressBean) data.getSerializableExtra("address");
                    setAddress();
                }
                break;

        }
    }

    private void setAddress() {
        // Does nothing when no address is set, leaving the empty-address row as it is.
        if (address == null) return;

        rl_address_item.setVisibility(View.VISIBLE);
        rl_no_address.setVisibility(View.GONE);
        tv_person_name.setText(address.getName());
        tv_person_phone.setText(address.getMobile());
        // Area and street are joined without a separator.
        tv_address.setText(address.getArea() + address.getAddress());
    }

    private void toAddress() {
        Intent intent = new Intent();
        intent.setClass(this, ExAddressActivity.class);
        // The "type" extra and request code 1 match the case handled in onActivityResult.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }


    ///加载收货地址，设置为默认

    private void getAddressList(){
        HashMap<String, String> map = new HashMap<>();
        // Requests the user's addresses by uid; the first address returned becomes the default
        // selection.
        map.put("uid", DataManager.getUserBean(this).getUid());

        VolleyListenerInterface listener = new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean baseBean = gson.fromJson(result, new TypeToken<CommonBean>() {}.getType());
                if (baseBean.getState().equals("1")) {
                    // getData arrives as a generic list; serialising it back to JSON and parsing
                    // it with a typed TypeToken turns each entry into an ExAddressBean.
                    String data = gson.toJson((ArrayList) baseBean.getData());
                    Type type1 = new TypeToken<List<ExAddressBean>>(){}.getType();
                    // Clearing first means a repeated load replaces the list instead of appending
                    // duplicates.
                    addressList.clear();
                    addressList.addAll((gson.<List<ExAddressBean>>fromJson(data, type1)));
                    if (addressList.size()>0){
                        rl_address_item.setVisibility(View.VISIBLE);
                        rl_no_address.setVisibility(View.GONE);
                        // The first entry becomes the default, and setAddress then fills the
                        // address row from it.
                        address = addressList.get(0);
                        setAddress();
                    } else {
                        rl_address_item.setVisibility(View.GONE);
                        rl_no_address.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any state other than "1" shows the empty-address row and the server message,
                    // so the user must pick an address before paying.
                    rl_address_item.setVisibility(View.GONE);
                    rl_no_address.setVisibility(View.VISIBLE);

                    Toast.makeText(ExOrderPayActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderPayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        };

        VolleyRequestUtil.RequestPosts(this,
                "https://mall.example/index.php/api", NetName.addressFind, NetName.addressFind,map,listener);


    }

    private void writeOrder(){
        HashMap<String, String> map = new HashMap<>();
        // Submits the chosen delivery mode and address for this order; tv_pay only calls this
        // after checking that both are set.
        map.put("order_num", orderNum);
        map.put("get_way", get_way);
        map.put("address_id", address.getId());

        VolleyListenerInterface listener = new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean baseBean = gson.fromJson(result, new TypeToken<CommonBean>() {}.getType());
                // State "1" opens the payment-method dialog. State "2" skips the dialog and opens
                // a success screen. Any other state shows the server message.
                if (baseBean.getState().equals("1")) {
                    gopayDialog2();
                } else if (baseBean.getState().equals("2")) {
                    // buy_way from the launch Intent picks the success screen: 4 opens the raffle
                    // result with only the goods; any other value opens the exchange success
                    // screen with count, goods and size.
                    Intent intent = new Intent();

                    if (buy_way == 4) { // 抽奖
                        intent.putExtra("goods", goods);
                        intent.setClass(ExOrderPayActivity.this, RaffleSuccessActivity.class);
                        startActivity(intent);
                    } else {
                        intent.putExtra("count", count);
                        intent.putExtra("goods", goods);
                        intent.putExtra("size", selectedSize);
                        intent.setClass(ExOrderPayActivity.this, ExZuanBuySuccessActivity.class);
                        startActivity(intent);
                    }
                } else {

                    Toast.makeText(ExOrderPayActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderPayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        };

        VolleyRequestUtil.RequestPosts(this,
                "https://mall.example/index.php/api", NetName.writeOrder, NetName.writeOrder,map,listener);


    }

    /**
     * Loads the order by number, stores it in order, fills the price labels and computes payPrice.
     */
    private void getOrderDetail(){
        HashMap<String, String> map = new HashMap<>();
        map.put("order_num", orderNum);

        VolleyListenerInterface listener = new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean baseBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                if (baseBean.getState().equals("1")) {
                    // getData arrives as a generic map; the JSON round trip converts it into an
                    // ExOrderBean.
                    String data = gson.toJson((LinkedTreeMap) baseBean.getData());
                    Type type = new TypeToken<ExOrderBean>(){}.getType();
                    order = gson.<ExOrderBean>fromJson(data, type);
                    double money = 0,fare=0;
                    // An empty money value shows "0" and counts as 0 in the total; an empty fare
                    // leaves the postage label untouched and also counts as 0.
                    if(TextUtils.isEmpty(order.getMoney())){
                        tv_goods_price.setText("0");
                    }else {
                        tv_goods_price.setText(order.getMoney());
                        // parseDouble throws NumberFormatException on text such as "¥12", so the
                        // server must send plain numbers in money and fare.
                        money = Double.parseDouble(order.getMoney());
                    }
                    if(TextUtils.isEmpty(order.getFare())){

                    }else {
                        tv_post_price.setText("¥"+order.getFare());
                        fare = Double.parseDouble(order.getFare());
                    }

                    // Display order: a group price wins, then a count price, which is shown
                    // without the currency sign and keeps its drawable, and otherwise the plain
                    // price alone with the struck-through tv_price hidden.
                    if(!Utils.isEmpty(order.getGroup_price())){
                        tv_price_zuan.setText("¥" + order.getGroup_price());
                        tv_price_zuan.setCompoundDrawables(null,null,null,null);
                        tv_price.setText("¥"+order.getPrice());
                    }else if(!Utils.isEmpty(order.getCount_price())){
                        tv_price_zuan.setText(order.getCount_price());
                        tv_price.setText("¥"+order.getPrice());
                    }else {
                        tv_price_zuan.setText("¥" + order.getPrice());
                        tv_price_zuan.setCompoundDrawables(null,null,null,null);
                        tv_price.setVisibility(View.GONE);
                    }
                    // BigDecimal.valueOf uses each double's shortest decimal text, so 12.5 plus
                    // 3.0 gives exactly 15.5, and setScale(2, HALF_UP) makes it "15.50";
                    // toPlainString avoids exponent notation.
                    payPrice = BigDecimal.valueOf(money).add(BigDecimal.valueOf(fare)).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    tv_pay_price.setText(payPrice);
                } else {

                    Toast.makeText(ExOrderPayActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderPayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        };

        VolleyRequestUtil.RequestPosts(this,
                "https://mall.example/index.php/api", NetName.orderDetail, NetName.orderDetail,map,listener);


    }





    /**
     * Checks characters only: an optional leading + or - followed by any run of digits and dots,
     * including none, so both "-3.5" and "" match.
     */
    public static boolean isDoubleOrFloat(String str){
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Shows the two-method payment dialog that writeOrder opens on state "1"; the chosen method
     * goes into PAYSTYLE and the confirm button calls payforMoney.
     */
    private void gopayDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.paystyle_popuwindow,null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_pay_root);
        ll.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        btnpay_sure = (Button) view.findViewById(R.id.btnpay_sure);

        wechat_relay = (RelativeLayout) view.findViewById(R.id.wechat_relay);
        alipay_relay = (RelativeLayout) view.findViewById(R.id.alipay_relay);

        pay_style_one = (RadioButton) view.findViewById(R.id.pay_style_one) ;

        pay_style_two = (RadioButton) view.findViewById(R.id.pay_style_two);

        // Reset so that a dialog reopened after a cancel starts with no choice; confirming without
        // tapping a method shows the prompt toast.
        PAYSTYLE = 0;
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The custom view is installed after show() because AlertDialog builds its own content
        // when first shown, and that content would replace a view set earlier.
        dialog.getWindow().setContentView(view);

        // Row taps and radio taps set the same state; the code checks one radio and unchecks the
        // other itself, so at most one stays checked.
        wechat_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = WEICHAT;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
            }
        });

        alipay_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = ZHIFUBAO;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
            }
        });

        pay_style_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = WEICHAT;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
            }
        });

        pay_style_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = ZHIFUBAO;

                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
            }
        });

        // The dialog field keeps the last shown dialog so that payforMoney can dismiss it.
        btnpay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payforMoney();
            }
        });



    }
    /**
     * Three-method variant of gopayDialog2 that adds a ZUANBUY option. It writes the same fields,
     * so whichever dialog opened last owns btnpay_sure, the radios and dialog.
     */
    private void gopayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.paystyle_popuwindow2,null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_pay_root);
        ll.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        btnpay_sure = (Button) view.findViewById(R.id.btnpay_sure);

        wechat_relay = (RelativeLayout) view.findViewById(R.id.wechat_relay);
        alipay_relay = (RelativeLayout) view.findViewById(R.id.alipay_relay);
        zuan_relay = (RelativeLayout) view.findViewById(R.id.zuan_relay);

        pay_style_one = (RadioButton) view.findViewById(R.id.pay_style_one) ;

        pay_style_two = (RadioButton) view.findViewById(R.id.pay_style_two);
        pay_style_three = (RadioButton) view.findViewById(R.id.pay_style_three);

        PAYSTYLE = 0;
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(view);

        wechat_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = WEICHAT;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
                pay_style_three.setChecked(false);
            }
        });

        alipay_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = ZHIFUBAO;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
                pay_style_three.setChecked(false);
            }
        });

        // The third row and the third radio select ZUANBUY and clear the other two.
        zuan_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = ZUANBUY;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(false);
                pay_style_three.setChecked(true);
            }
        });

        pay_style_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = WEICHAT;
                pay_style_one.setChecked(true);
                pay_style_two.setChecked(false);
                pay_style_three.setChecked(false);
            }
        });

        pay_style_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = ZHIFUBAO;

                pay_style_one.setChecked(false);
                pay_style_two.setChecked(true);
                pay_style_three.setChecked(false);
            }
        });



        pay_style_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYSTYLE = ZUANBUY;
                pay_style_one.setChecked(false);
                pay_style_two.setChecked(false);
                pay_style_three.setChecked(true);
            }
        });

        btnpay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payforMoney();
            }
        });



    }

    //去支付
    private void payforMoney() {
        // Zero means nothing was picked, so the dialog stays open; for any other value the dialog
        // is dismissed before anything else runs.
        if(PAYSTYLE==0){
            Toast.makeText(ExOrderPayActivity.this,"请选择支付方式",Toast.LENGTH_SHORT).show();
        }else {
            dialog.dismiss();
            // WEICHAT goes to weiPay and ZHIFUBAO to zhifubaoPayOkhtp; any other value only shows
            // a prompt toast.
            if(PAYSTYLE ==WEICHAT){
                weiPay();
            }else if(PAYSTYLE ==ZHIFUBAO){
                zhifubaoPayOkhtp();
            }else{
                ToastUtil.showS(this,"请选择支付方式！");
            }
        }
    }

    private void weiPay() {
        HashMap<String, String> map = new HashMap<>();
        // Asks the server for a WeChat payment sign for this order; it uses the same endpoint as
        // the Alipay path, told apart by "type".
        map.put("type","wechat");
        map.put("order_num", orderNum);
        VolleyListenerInterface listener = new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("weichatpayResult=",result);
                if(result!=null){
                    Gson gson = new Gson();
                    payResultDatas = gson.fromJson(result, PayResultDatas.class);
                    if(payResultDatas.getState().equals("1")){
                        // The nested data.sign object carries the fields copied into PayReq.
                        payResultData = payResultDatas.getData().getSign();
                        Log.i("payResultData 111 =",payResultData.toString());
                        Log.i("payResultData=",payResultData.toString());
                        // The request is built and sent through runOnUiThread; MessageReceiver2
                        // handles the outcome when a "refresh" broadcast arrives.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PayReq payReq = new PayReq();

                                payReq.appId = payResultData.getAppid();

                                payReq.partnerId = payResultData.getPartnerid();
                                payReq.prepayId = payResultData.getPrepayid();
                                payReq.packageValue = payResultData.getPackageValue();
                                payReq.nonceStr = payResultData.getNoncestr();
                                // PayReq takes the timestamp as text, so the numeric value is
                                // converted.
                                payReq.timeStamp =String.valueOf(payResultData.getTimestamp());
                                payReq.sign = payResultData.getSign();

                                msgApi.sendReq(payReq);
                                Log.i("msgApi",msgApi.toString());
                            }
                        });
                    }else {
                        Toast.makeText(ExOrderPayActivity.this,payResultDatas.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderPayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        };
        VolleyRequestUtil.RequestPosts(this,
                "https://mall.example/index.php/api", NetName.paysign, NetName.paysign,map,listener);
    }

    /**
     * result is never read; a WeChat success always moves to the order detail screen.
     */
    private void weichatCallback(String result) {
        toOrderDetail();
    }

    private void toOrderDetail(){

        // Opens order detail for this order with status "3" and finishes, so back navigation does
        // not return to this pay screen.
        Intent intent = new Intent();
        intent.setClass(this,ExOrderDetailActivity.class);
        intent.putExtra("order_num", orderNum);
        intent.putExtra("status", "3");
        startActivity(intent);
        ExOrderPayActivity.this.finish();

    }

    private void zhifubaoPayOkhtp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_num", orderNum);
        // Requests an Alipay order string, which a state "1" response carries in data.sign.
        map.put("type","alipay");
        VolleyListenerInterface listener = new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("alipayResult=",result);
                Gson gson = new Gson();
                ZhiFuBaoResult zhiFuBaoResult = gson.fromJson(result, ZhiFuBaoResult.class);
                if(zhiFuBaoResult.getState().equals("1")){
                    // payV2 returns only once the Alipay flow ends, so it runs on a new thread and
                    // hands its result map to mHandler as SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ExOrderPayActivity.this);
                            Map<String,String> result = alipay.payV2(zhiFuBaoResult.getData().getSign(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else{
                    Toast.makeText(ExOrderPayActivity.this,zhiFuBaoResult.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderPayActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        };
        VolleyRequestUtil.RequestPosts(this,
                "https://mall.example/index.php/api", NetName.paysign, NetName.paysign,map,listener);
    }

    /**
     * result is never read, so success and failure both open order detail.
     */
    private void zhifubaoselect(String result) {
        toOrderDetail();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the "refresh" broadcast; the "weichatdatas" extra must be an integer string, or
     * parseInt throws NumberFormatException.
     */
    public class MessageReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh")) {
                String weichat = intent.getStringExtra("weichatdatas");
                Log.i("weichatdata=",weichat);
                // Only code 1 navigates away, through weichatCallback; cancel, failure and unknown
                // codes just show a toast and leave this screen open.
                switch (Integer.parseInt(weichat)){
                    case 1: //支付成功
                        Toast.makeText(ExOrderPayActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        weichatCallback(String.valueOf(weichat));
                        break;
                    case -1: //支付取消
                        Toast.makeText(ExOrderPayActivity.this,"取消支付",Toast.LENGTH_SHORT).show();
                        break;
                    case -2: //支付失败
                        Toast.makeText(ExOrderPayActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(ExOrderPayActivity.this,"未知返回 = " + weichat,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



}

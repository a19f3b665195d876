/*
 * Signs a user in either with a mobile number and SMS code or through WeChat authorization, then
 * routes them according to the server's answer. Tapping get_code_tv with a valid number posts it
 * to send_login_msg and starts a countdown, and submitEvent posts the number and code to
 * /app/login. The WeChat button sends a SendAuth request through msgApi, and the authorization
 * code later arrives as a BusEvent that onEvent forwards to wechatLogin. On success the UserBean
 * is stored through DataManager and CustomerTabbarActivity opens. Users without a nickname, or
 * with WeChat state "0", go to follow-up screens, and a result code of 10 from any of them closes
 * this one.
 */
package com.elmevex.tar.happyweal.Class.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elmevex.tar.happyweal.Class.Bean.BusEvent;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Bean.WecahtBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Home.WebActivity;
import com.elmevex.tar.happyweal.Class.My.NicknameActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.HWBindPhoneActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.Net.RegexUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.CountDownTimerUtils;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.LoadLocalImageUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    private EditText mobile_et;
    private EditText code_et;
    private TextView get_code_tv;
    private ImageView bg_iv;
    private TextView agree_tv;
    private ImageView wechat_login;

    private CheckBox checkbox;
    private Button login_btn;
    /**
     * WeChat API handle; it stays null until regisWechat runs in onCreate, so wechatLoginClicked
     * depends on that call having happened first.
     */
    private IWXAPI msgApi;

    // 注册微信
    private void regisWechat() {
        // 通过WXAPIFactory工厂获取IWXApI的示例
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        // 将应用的appId注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        mobile_et = (EditText) findViewById(R.id.mobile_et);
        code_et = (EditText) findViewById(R.id.code_et);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        bg_iv = (ImageView) findViewById(R.id.bg_iv);
        wechat_login = (ImageView) findViewById(R.id.wechat_login);
        agree_tv = (TextView) findViewById(R.id.agree);
        checkbox = (CheckBox) findViewById(R.id.checkboxs);
        login_btn = (Button) findViewById(R.id.button8);

        // The number is checked with RegexUtil before any request is made, so a malformed number
        // only produces a toast and nothing is sent.
        get_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RegexUtil.isMobileNumber(mobile_et.getText().toString())){
                    getCode(mobile_et.getText().toString());
                }else
                    Toast.makeText(LoginActivity.this,"手机号格式错误",Toast.LENGTH_SHORT).show();
            }
        });
        bg_iv.setImageBitmap(LoadLocalImageUtil.setImageBitImage(this,"icon_login_bg.png"));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatLoginClicked();
            }
        });
        // The agreement page is also started for result with request code 0, so if it ever returns
        // result code 10 it closes this screen as well.
        agree_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, WebActivity.class);
                intent.putExtra("weblink","http://www.app-site.example/user.html");
                intent.putExtra("isLoad",1);
                intent.putExtra("title","用户协议和隐私政策");
                startActivityForResult(intent, 0);
            }
        });
        // msgApi is created before the WeChat button can act, and subscribing to the default bus
        // here is what lets onEvent receive the authorization code.
        regisWechat();
        EventBus.getDefault().register(this);

        // The agreement title is coloured inside the sentence, but the whole agree_tv view is
        // clickable and opens the page set up above.
        agree_tv.setText(Html.fromHtml("我已经阅读并同意 <font color='#00BFFF'>《用户协议和隐私政策》</font>", Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
    }
    /**
     * Asks WeChat for authorization with the userinfo scope and a fixed state string; nothing
     * comes back to this method, and login continues only when a BusEvent reaches onEvent.
     */
    private void wechatLoginClicked(){
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mallgo_appsite";
        msgApi.sendReq(req);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            finish();
        }
    }
    /**
     * On state "1" the data is cast to LinkedTreeMap, written back to JSON and parsed again as
     * UserBean. A non-empty nickname means the profile is complete, so the user is saved and the
     * tab screen opens. An empty nickname opens LoginInfoActivity with the uid, and the user is
     * not saved here. Any other state only shows the server message.
     */
    private void login(String mobile, String code){
        HashMap<String,String> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        VolleyRequestUtil.RequestPost(this, "/app/login", "login", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                if (commonBean.getState().equals("1")) { //  登陆成功
                    Toast.makeText(LoginActivity.this,commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                    UserBean userBean = gson.fromJson(gson.toJson((LinkedTreeMap)commonBean.getData()),new TypeToken<UserBean>(){}.getType());
                    if (userBean.getNickname().length() != 0) { // 已经填写完整信息
                        DataManager.setUserBean(LoginActivity.this,userBean);
                        Intent intent = new Intent(getApplicationContext(), CustomerTabbarActivity.class);
                        startActivity(intent);
                        finish();
                    }else { // 需要完善个人信息
                        Intent intent = new Intent(LoginActivity.this,LoginInfoActivity.class);
                        intent.putExtra("uid",userBean.getUid());
                        startActivityForResult(intent, 0);
                    }
                }else { // 登陆失败
                    Toast.makeText(LoginActivity.this,commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // A network failure prints the raw response and shows a generic toast; there is no
                // retry, and the user must tap again.
                System.out.println(error.networkResponse);
                Toast.makeText(LoginActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * On state "1", a CountDownTimerUtils of 60000 ms with a 1000 ms tick runs on get_code_tv,
     * which is 60 one-second ticks, and a new timer is created on each successful request. The
     * reply is parsed with NicknameActivity's nicknameReturnBean, and only its state and message
     * are read.
     */
    private void getCode(String mobile){
        HashMap<String,String> params = new HashMap<>();
        params.put("mobile",mobile);
        VolleyRequestUtil.RequestPost(this, "/app/send_login_msg", "send_login_msg", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                NicknameActivity.nicknameReturnBean returnBean = gson.fromJson(result,new TypeToken<NicknameActivity.nicknameReturnBean>(){}.getType());
                if (returnBean.getState().equals("1")) { //  代表获取到验证码
                    new CountDownTimerUtils(get_code_tv, 60000L, 1000L).start();
                    Toast.makeText(LoginActivity.this,returnBean.getMsg(),Toast.LENGTH_SHORT).show();
                }else { // 发送失败以及原因
                    Toast.makeText(LoginActivity.this,returnBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(LoginActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The agreement checkbox is checked first and blocks with a toast. After that, an invalid
     * number or an empty code does nothing, with no message.
     */
    public void submitEvent(View view) {
        if (!checkbox.isChecked()) {
            Toast.makeText(LoginActivity.this,"请选阅读并同意《用户协议和隐私政策》",Toast.LENGTH_SHORT).show();
            return;
        }
        if (RegexUtil.isMobileNumber(mobile_et.getText().toString()) && code_et.getText().toString().length()>0)
            login(mobile_et.getText().toString(),code_et.getText().toString());
    }

    public void closeEvent(View view) {
        finish();
    }

    /**
     * Any BusEvent posted to the default bus while this activity is registered is treated as a
     * WeChat code: its data is converted to a string and passed to wechatLogin.
     */
    @Subscribe
    public void onEvent(BusEvent event){
        String msg = event.getData().toString();
        wechatLogin(msg);
    }

    /**
     * Uses RequestPosts with an absolute base address instead of a relative path. State "1" saves
     * the UserBean and opens the tab screen without checking the nickname. State "0" parses the
     * data as WecahtBean and passes unionid, openid and nickname to HWBindPhoneActivity, which is
     * started for result so that a result of 10 closes this screen. Any other state shows the
     * message.
     */
    private void wechatLogin(String code){
        HashMap<String,String> params = new HashMap<>();
        params.put("code",code);
        VolleyRequestUtil.RequestPosts(this, "https://app-site.example/index.php/api", NetName.wecahtLogin, NetName.wecahtLogin, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                if (commonBean.getState().equals("1")) { //  登陆成功
                    UserBean userBean = gson.fromJson(gson.toJson((LinkedTreeMap)commonBean.getData()),new TypeToken<UserBean>(){}.getType());
                    DataManager.setUserBean(LoginActivity.this,userBean);
                    Intent intent = new Intent(getApplicationContext(), CustomerTabbarActivity.class);
                    startActivity(intent);
                    finish();
                }else if (commonBean.getState().equals("0")){
                    WecahtBean wecahtBean = gson.fromJson(gson.toJson((LinkedTreeMap)commonBean.getData()),new TypeToken<WecahtBean>(){}.getType());
                    Intent intent = new Intent(LoginActivity.this,HWBindPhoneActivity.class);
                    intent.putExtra("unionid", wecahtBean.getUnionid());
                    intent.putExtra("openid", wecahtBean.getOpenid());
                    intent.putExtra("nickname", wecahtBean.getNickname());
                    startActivityForResult(intent,0);
                }else { // 登陆失败
                    Toast.makeText(LoginActivity.this,commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(LoginActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

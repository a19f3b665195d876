/*
 * Collects a mobile number and a verification code and logs the user in with them; when the
 * activity was started with a unionid, it then links that id and the openid to the logged-in uid.
 * The flow runs get code, then submit, then login, then bind. Each step is a Volley POST whose
 * JSON reply is read for a state, where "1" means success and any other value shows the server
 * message. After a successful bind, the user goes to the main tab screen if the account already
 * has a nickname, or to LoginInfoActivity to finish the profile if not.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginInfoActivity;
import com.elmevex.tar.happyweal.Class.My.NicknameActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.Net.RegexUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.CountDownTimerUtils;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

/*
 * 绑定手机号
 * */
public class HWBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extras from the starting Intent: unionid decides whether login is followed by bind, and
     * nickname is passed on to LoginInfoActivity.
     */
    String unionid, openid, nickname;
    EditText et_phone, et_code;
    ImageView iv_bind;
    TextView get_code_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        unionid = getIntent().getStringExtra("unionid");
        openid = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("nickname");
        initView();
    }

    private void initView() {
        TitleView titleView = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("绑定手机号");
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        iv_bind = findViewById(R.id.iv_bind);
        iv_bind.setOnClickListener(this);
        get_code_tv = findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(this);
        // Prefills the number field from the stored user when there is one.
        UserBean userban = DataManager.getUserBean(this);
        if (userban != null) {
            et_phone.setText(userban.getMobile());
        }
    }


    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_bind:
                submitEvent();

                break;
            case R.id.get_code_tv:
                // A code is only requested for a number that passes RegexUtil.isMobileNumber; any
                // other input shows a format-error toast.
                if (RegexUtil.isMobileNumber(et_phone.getText().toString())) {
                    getCode(et_phone.getText().toString());
                } else Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    //验证登录，修改登录状态，
    private void login(final String phone, String auth_code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", auth_code);
        // Posts the mobile number and code to /app/login; both success and failure replies are
        // shown as toasts.
        VolleyRequestUtil.RequestPost(this, "/app/login", "login", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean returnData = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        if (returnData.getState().equals("1")) {
                            Toast.makeText(HWBindPhoneActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            // After the generic parse, data is a LinkedTreeMap, so it is turned
                            // back into JSON and parsed again as UserBean.
                            UserBean userBean = gson.fromJson(gson.toJson((LinkedTreeMap) returnData.getData()), new TypeToken<UserBean>() {
                            }.getType());
                            // Without a unionid no bind request is sent, and no screen change
                            // follows from this callback.
                            if (!TextUtils.isEmpty(unionid))
                                bind(userBean);
                            // The user is stored only when its rec_code is non-empty.
                            if (userBean.getRec_code().length() != 0) {
                                DataManager.setUserBean(HWBindPhoneActivity.this, userBean);
                            }
                        } else {
                            Toast.makeText(HWBindPhoneActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(HWBindPhoneActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void bind(final UserBean user) {

        HashMap<String, String> params = new HashMap<>();
        // The uid comes from the login reply; unionid is sent under "wechat" and openid under
        // "openid".
        params.put("uid", user.getUid());
        params.put("wechat", unionid);
        params.put("openid", openid);

        VolleyRequestUtil.RequestPost(this, "/app/bindMobile", "bindMobile", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {

                        Gson gson = new Gson();
                        CommonBean returnData = gson.fromJson(result, new TypeToken<CommonBean>() {
                        }.getType());
                        if (returnData.getState().equals("1")) {
                            // A non-empty nickname on the account opens the main tab screen and
                            // closes this one; an empty one opens LoginInfoActivity with the uid
                            // and with the nickname from this activity's Intent, using request
                            // code 0.
                            if (user.getNickname().length() != 0) {
                                Intent intent = new Intent(getApplicationContext(), CustomerTabbarActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(HWBindPhoneActivity.this, LoginInfoActivity.class);
                                intent.putExtra("uid", user.getUid());
                                intent.putExtra("nickname", nickname);
                                startActivityForResult(intent, 0);
                            }

                        } else {
                            Toast.makeText(HWBindPhoneActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(HWBindPhoneActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void getCode(String phoneNum) {

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);

        VolleyRequestUtil.RequestPost(this, "/app/send_login_msg", "send_login_msg", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        // The reply is read with NicknameActivity's return bean, which supplies
                        // the state and the msg used below.
                        NicknameActivity.nicknameReturnBean returnData = gson.fromJson(result, new TypeToken<NicknameActivity.nicknameReturnBean>() {
                        }.getType());
                        if (returnData.getState().equals("1")) {
                            // The 60000 ms countdown with 1000 ms ticks runs on get_code_tv, and
                            // only after the server accepts the request.
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(get_code_tv, 60000, 1000);
                            countDownTimerUtils.start();
                            Toast.makeText(HWBindPhoneActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HWBindPhoneActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(HWBindPhoneActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Calls login only for a valid mobile number and a non-empty code; otherwise it returns with
     * no message.
     */
    public void submitEvent() {
        if (RegexUtil.isMobileNumber(et_phone.getText().toString())) {
            if (et_code.getText().toString().length() > 0) {
                login(et_phone.getText().toString(), et_code.getText().toString());
            }
        }
    }


}

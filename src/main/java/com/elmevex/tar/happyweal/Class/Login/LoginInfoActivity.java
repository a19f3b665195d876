/*
 * Completes a new user's profile after SMS login: the user enters a nickname and an optional
 * invite code, which are posted with the uid to /app/set_rec_code_nickname. On success the
 * returned UserBean is stored through DataManager and result code 10 is set, so the LoginActivity
 * that started this screen finishes, and then the tab screen opens.
 */
package com.elmevex.tar.happyweal.Class.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.LoadLocalImageUtil;

import java.util.HashMap;

public class LoginInfoActivity extends BaseActivity {
    private EditText invite_code_et;
    private EditText nickname_et;
    private ImageView bg_iv;

    /**
     * uid comes from the starting intent and is sent with each save; nickName is used only to
     * prefill the field.
     */
    private String uid;
    private String nickName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_info);
        invite_code_et = (EditText) findViewById(R.id.invite_code_et);
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        bg_iv = (ImageView) findViewById(R.id.bg_iv);
        bg_iv.setImageBitmap(LoadLocalImageUtil.setImageBitImage(this,"icon_login_info_bg.png"));

        uid = getIntent().getStringExtra("uid");
        // LoginActivity passes only uid, so when this screen is started from there nickName is
        // null and the field starts empty; a non-empty extra prefills it.
        nickName = getIntent().getStringExtra("nickname");
        if (nickName != null && !nickName.isEmpty()) {
            nickname_et.setText(nickName);
        }
    }

    public void submitEvent(View view) {
        // A nickname is required before anything is sent, but the invite code may be left empty.
        if (nickname_et.length() > 0) {
            inputInfo(invite_code_et.getText().toString(),nickname_et.getText().toString());
        }else {
            Toast.makeText(LoginInfoActivity.this,"请输入昵称",Toast.LENGTH_SHORT).show();
        }
    }


    private void inputInfo(String inviteCode,String nickname){
        HashMap<String,String> params = new HashMap<>();
        params.put("nickname",nickname);
        params.put("uid",uid);
        // The invite code is optional: only codes of 4 or more characters are sent, so "abc" or an
        // empty field leaves the code parameter out entirely.
        if (inviteCode.length() >= 4) {
            params.put("code",inviteCode);
        }
        VolleyRequestUtil.RequestPost(this, "/app/set_rec_code_nickname", "set_rec_code_nickname", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                if (commonBean.getState().equals("1")) { //  设置成功
                    Toast.makeText(LoginInfoActivity.this,commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                    UserBean userBean = gson.fromJson(gson.toJson((LinkedTreeMap)commonBean.getData()),new TypeToken<UserBean>(){}.getType());
                    DataManager.setUserBean(LoginInfoActivity.this,userBean);
                    // setResult has to come before finish so that LoginActivity receives 10 in
                    // onActivityResult and closes itself.
                    LoginInfoActivity.this.setResult(10);
                    Intent intent = new Intent(getApplicationContext(), CustomerTabbarActivity.class);
                    startActivity(intent);
                    finish();
                }else { // 设置失败以及原因
                    Toast.makeText(LoginInfoActivity.this,commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(LoginInfoActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Leaving without setting a result means LoginActivity does not get 10, so it stays open and
     * the user can log in again.
     */
    public void closeEvent(View view) {
        finish();
    }
}

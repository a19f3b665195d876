/*
 * Lets the user change their nickname: the field starts with the stored nickname, and the title
 * bar's right text acts as Save. Save posts the new name with the uid. On a state "1" reply the
 * same UserBean is updated, written back through DataManager and the screen closes; other replies
 * show the server's message. Network errors only show a toast.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class NicknameActivity extends  BaseActivity{

    private EditText editText;

    private TitleView mTitleBar;

    /**
     * Loaded once in onCreate and reused by changeNickname, both for the uid sent to the server
     * and as the object that receives the new name.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nickname);
        editText=findViewById(R.id.editText);

        mTitleBar=(TitleView)findViewById(R.id.title_bar);
        mTitleBar.setTitleText("\u4fee\u6539\u6635\u79f0");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NicknameActivity.this.finish();
            }
        });

        mTitleBar.mRightTv.setText("\u4fdd\u5b58");
        mTitleBar.mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求修改昵称
                if (editText.getText().length()>0)
                    changeNickname(editText.getText().toString());
            }
        });

        userBean=DataManager.getUserBean(this);
        // Starting from the stored name means pressing Save without editing resends the same
        // nickname.
        editText.setText(userBean.getNickname());
    }

    private void changeNickname(String nickname){
        HashMap<String,String > hashMap=new HashMap<>();
        hashMap.put("nickname",nickname);
        hashMap.put("uid",userBean.getUid());
        VolleyRequestUtil.RequestPost(this,"/app/upload_nickname", "changeNick", hashMap,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson=new Gson();
                        // Only state and msg are read from the reply; data is parsed into a raw
                        // List and not used.
                        Type type1=new TypeToken<nicknameReturnBean>(){}.getType();
                        nicknameReturnBean list=gson.fromJson(result,type1);
                        // State "1" stores the new name for the profile and closes the screen. Any
                        // other state shows the server's msg.
                        if (list.getState().equals("1")) {
                            System.out.println("1");
                            // The stored UserBean is updated in place and saved, so
                            // MyFragment.showIcon reads the new nickname from DataManager the next
                            // time it starts.
                            userBean.setNickname(nickname);
                            DataManager.setUserBean(NicknameActivity.this, userBean);
                            finish();
                        }
                        else {
                            System.out.println("2");
                            Toast.makeText(NicknameActivity.this, list.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(NicknameActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Matches the reply's state, msg and data keys; Gson fills these public fields by their names.
     */
    public class nicknameReturnBean{
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List getData() {
            return data;
        }

        public void setData(List data) {
            this.data = data;
        }

        public String state;
        public String msg;
        public List data;

    }
}

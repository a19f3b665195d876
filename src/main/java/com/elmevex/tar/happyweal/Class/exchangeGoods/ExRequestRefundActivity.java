/*
 * Collects a refund reason for one order and submits it. The order id comes from the launching
 * Intent. Tapping the submit image checks that a reason was typed, posts the order id, user id and
 * reason, and then either closes the screen on success or shows the server's message.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

//  申请退款页面
public class ExRequestRefundActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Taken from the "order_id" extra and sent unchanged; this screen does no check of its own on
     * it.
     */
    String order_id;
    EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_request_refund);
        order_id = getIntent().getStringExtra("order_id");
        initView();
    }

    private void initView(){
        TitleView titleView = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("申请退款");

        editText = findViewById(R.id.et_text_1);
        findViewById(R.id.iv_request_refund).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_request_refund:
                requestRefund();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current field text each time, so a resubmit after a failure
     * sends whatever is typed then.
     */
    private void requestRefund(){
        // Only an empty reason is rejected; a reason made only of spaces passes and is sent as
        // typed.
        if(TextUtils.isEmpty(editText.getText().toString())){
            Toast.makeText(this,"请输入退款理由",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id",order_id);
        hashMap.put("uid", DataManager.getUserBean(this).getUid());
        hashMap.put("reason",editText.getText().toString());
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api",NetName.backMoney,NetName.backMoney,hashMap,new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                CommonBean msgBean = gson.fromJson(result,type);
                // State "1" closes the screen; any other state keeps the typed reason in place so
                // it can be submitted again.
                if(msgBean.getState().equals("1")){
                    finish();
                }else {
                    Toast.makeText(ExRequestRefundActivity.this, msgBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // Network errors are logged and shown as a generic toast, and the screen stays
                // open.
                System.out.println(error.networkResponse);
                Toast.makeText(ExRequestRefundActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

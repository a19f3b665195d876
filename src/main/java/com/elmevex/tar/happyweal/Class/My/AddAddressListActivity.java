/*
 * Collects a new address and label for the signed-in user and posts them to the server, optionally
 * filling the address from a scan. onCreate wires the scan button to CaptureActivity, whose
 * returned "result" extra lands in the address field through onActivityResult. The submit button
 * checks both fields and hands them to add_address. add_address sends uid, label and address
 * through VolleyRequestUtil and closes the screen once the server answers with state "1", so the
 * listing screen reloads on its next start.
 */
package com.elmevex.tar.happyweal.Class.My;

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
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.zxing.activity.CaptureActivity;

import java.util.HashMap;

/**
 * 添加地址
 */

public class AddAddressListActivity extends BaseActivity {
    private TitleView mTitleBar;
    private EditText label_et,address_et;
    private ImageView scan_iv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_address);
        // Request code 1 is passed here, but onActivityResult checks only the result code, not
        // this request code.
        findViewById(R.id.scan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AddAddressListActivity.this,CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // The listener reads address_et and label_et at click time, so assigning them further down
        // in onCreate is enough; a click cannot be dispatched before onCreate returns.
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Address is checked before label, so with both fields empty only the address
                // prompt is shown.
                if (address_et.getText().toString().length()==0){
                    Toast.makeText(AddAddressListActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (label_et.getText().toString().length()==0){
                    Toast.makeText(AddAddressListActivity.this, "请输入标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                add_address(address_et.getText().toString(),label_et.getText().toString());
            }
        });

        address_et=findViewById(R.id.address_et);
        label_et=findViewById(R.id.label_et);
        mTitleBar=findViewById(R.id.title_bar);
        mTitleBar.setTitleText("添加");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 is taken as a finished scan; the scanned text replaces whatever is
        // already in the address field.
        if (resultCode == 1) {
            String result = data.getStringExtra("result");
            address_et.setText(data.getStringExtra("result"));
        }
    }

    /**
     * 添加地址
     */

    private void add_address(final String address, String label) {
        // The uid comes from the user cached by DataManager, so a user must already be stored
        // there before this screen submits.
        final UserBean userBean = DataManager.getUserBean(this);
        HashMap<String, String> params=new HashMap<>();
        params.put("uid",userBean.getUid());
        params.put("label",label);
        params.put("address",address);
        VolleyRequestUtil.RequestPost(this, "/app/add_address", "add_address",params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson=new Gson();
                CommonBean bean=gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                // Only state "1" counts as success; any other state leaves the form filled in and
                // shows the server's msg, so the user can correct it and resubmit.
                if (bean.getState().equals("1")){
                    finish();
                }else {
                    Toast.makeText(AddAddressListActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(AddAddressListActivity.this,getString(R.string.toast_networkError),Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Redeems a code the user types in. Pressing the redeem button checks that the field is not empty,
 * then posts the uid and code to Book/useCode. The server's msg is toasted whatever state comes
 * back. The right-hand title text opens RedeemHostActivity for a result. dialog builds a custom
 * alert sized from the display. The hardware back key returns result code 0 with SHOW = 2, while
 * the title back button only finishes.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.CouponUseResult;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

public class RedeemCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_redeemcode;
    private Button btn_redeem;
    private String uid = "";
    private TitleView redeemcode_title;
    private CouponUseResult couponUseResult;
    private String codes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
        // The uid is read once at creation and sent with every redeem request.
        uid = DataManager.getUserBean(this).getUid();
        initView();
    }

    private void initView() {
        redeemcode_title = (TitleView) findViewById(R.id.redeemcode_title);
        edit_redeemcode = (EditText) findViewById(R.id.edit_redeemcode);
        btn_redeem = (Button) findViewById(R.id.btn_redeem);
        btn_redeem.setOnClickListener(this);
        redeemcode_title.setHide(0, 0);
        redeemcode_title.setTitleText("兑换码");
        redeemcode_title.setRightText("兑换记录");
        redeemcode_title.setImageR(R.mipmap.backb);
        redeemcode_title.setdrawableImage(R.mipmap.hostimg);
        redeemcode_title.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        redeemcode_title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RedeemCodeActivity.this, RedeemHostActivity.class);
                startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_redeem:
                // getText().toString() does not return null, so the empty check is what decides.
                // Text is not trimmed, so a single space passes and is sent as the code.
                codes = edit_redeemcode.getText().toString();
                if (codes!=null&&!"".equals(codes)){
                    usecodeNets(codes);
                }else {
                    // For an empty field no request is made; only a toast is shown.
                    ToastUtil.showS(this,"请输入正确的兑换码");
                }
                break;
        }
    }

    private void usecodeNets(String codes) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("code", codes);
        // POSTs the uid and code to Book/useCode; the reply is handled below on the main listener.
        VolleyRequestUtil.RequestPosts(this, "https://bookshop.example/index.php/api", NetName.usecodeNet, "Book/useCode", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("redeemcode=", result);
                if (result != null) {
                    Gson gson = new Gson();
                    couponUseResult = gson.fromJson(result, CouponUseResult.class);
                    // Both branches toast the server msg, so the state only chooses the branch;
                    // the field is not cleared and the screen stays open.
                    if ("1".equals(couponUseResult.getState())) {
                        ToastUtil.showS(RedeemCodeActivity.this,couponUseResult.getMsg());
                    } else {
                        ToastUtil.showS(RedeemCodeActivity.this,couponUseResult.getMsg());
                    }
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // On a network error only a toast is shown, and the typed code stays in the field
                // for a retry.
                Toast.makeText(RedeemCodeActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The ResourceType suppression lets a drawable be loaded from an R.xml id for the dialog
     * background.
     */
    @SuppressLint("ResourceType")
    private void dialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_redeem_success, null);
        RelativeLayout relativ_invite = (RelativeLayout) inflate.findViewById(R.id.relativ_invite);
        relativ_invite.setBackground(RedeemCodeActivity.this.getResources().getDrawable(R.xml.shape_linear1));
        // The custom layout is inflated without a parent and attached to the dialog window after
        // show.
        final AlertDialog dialog = builder.create();
        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The size is a share of the display. On a 1080 by 1920 display the width becomes
        // (int)(1080 × 0.9) = 972 and the minimum height (int)(1920 × 0.4) = 768.
        relativ_invite.setMinimumHeight((int) (d.getHeight() * 0.4));
        layoutParams.width = (int) (d.getWidth() * 0.9); //设置宽度
        dialog.getWindow().setAttributes(layoutParams);
        // setContentView runs after show(), so the inflated layout replaces the content that
        // AlertDialog puts in its window when shown.
        dialog.getWindow().setContentView(inflate);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as PaidBookActivity's exits: code 0 with
        // SHOW = 2.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intentbook=new Intent(this,BookActivity.class);
            intentbook.putExtra("SHOW",2);
            setResult(0,intentbook);
            finish();
        }
        return false;
    }

}

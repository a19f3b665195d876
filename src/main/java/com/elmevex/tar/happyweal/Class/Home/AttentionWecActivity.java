/*
 * Lets the user type a verification code and submits it, with the stored user's uid, to the
 * checkCode endpoint. The reply is parsed as a CommonBean, and its state picks a success or a
 * failure dialog. On success, tapping the dialog icon opens the next screen, chosen by the
 * jumpState extra read in onCreate: 0 opens the customer tab bar and 1 opens BuildingActivity. The
 * activity then closes. Failure only closes the dialog, so the user can edit the code and try
 * again.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AttentionWecActivity extends BaseActivity {
    private TitleView atten_title_bar;//标题bar
    private EditText atten_edityancode;//验证码
    private ImageView atten_sure_imgbtn;//确定

    private ImageView success_or_fail;//成功或者失败
    private boolean successorfail = true;

    /**
     * Holds the text sent in the latest confirm. It is overwritten on every tap, even when the
     * text is empty and nothing is sent.
     */
    private String WERcode = "";
    /**
     * Taken from the launching Intent, with 0 as the default. BuildingActivity passes 1. Any other
     * value starts no screen after success, but the activity still finishes.
     */
    private int jumpState = 0;//0：引导关注公众号 ：1.幸运钻狂欢获取幸运星

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView. Android throws if it is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_attention_wec);
        jumpState = getIntent().getIntExtra("jumpState", 0);
        initView();
        initEvent();

    }

    private void initView() {
        atten_title_bar = (TitleView)findViewById(R.id.atten_title_bar);
        atten_title_bar.setTitleText("关注微信公众号");

        atten_edityancode = (EditText)findViewById(R.id.atten_edityancode);//验证码
        atten_sure_imgbtn = (ImageView)findViewById(R.id.atten_sure_imgbtn);//确定

    }

    private void initEvent() {
        atten_title_bar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionWecActivity.this.finish();
            }
        });
        //确定
        atten_sure_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yanzhengWEICodePost();

            }
        });
    }


    private void yanzhengWEICodePost() {

        // The text is read at click time, so every confirm sends whatever is in the field at that
        // moment.
        WERcode = atten_edityancode.getText().toString();
        // Only an empty field is rejected here. Text of any other length, including whitespace,
        // goes to the server, which decides.
        if (!"".equals(WERcode)) {
            HashMap<String, String> map = new HashMap<String, String>();
            UserBean userBean = DataManager.getUserBean(AttentionWecActivity.this);
            map.put("uid", userBean.getUid());
            map.put("code", WERcode);
            Log.i("uid--code->", userBean.getUid());

            // The request is tagged "checkCode" and carries exactly two fields, uid and code. The
            // server reply arrives in onMySuccess, and transport failures arrive in onMyError.
            VolleyRequestUtil.RequestPost(AttentionWecActivity.this, "/app/checkCode", "checkCode", map, new VolleyListenerInterface(AttentionWecActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    Log.i("commit_result", result);

                    Type type = new TypeToken<CommonBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    CommonBean commonBean;
                    commonBean = gson.fromJson(result, type);

                    // State is compared as a string. Only "1" counts as success, and any other
                    // value, such as "0", shows the failure dialog.
                    if (commonBean.getState().equals("1")) {
                        dialogSure(true);
                    } else dialogSure(false);
                }

                @Override
                public void onMyError(VolleyError error) {
                    System.out.println(error.networkResponse);
                    // On a network error only a toast appears: no dialog opens, and the entered
                    // code stays in the field.
                    Toast.makeText(AttentionWecActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * b selects the icon and the click action of a dialog built fresh on each call. The field
     * success_or_fail is re-pointed to the new dialog's icon each time.
     */
    private void dialogSure(boolean b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AttentionWecActivity.this);
        final View view = LayoutInflater.from(AttentionWecActivity.this).inflate(R.layout.dialog_success_layout, null);

        view.setBackgroundColor(getResources().getColor(R.color.all));

        success_or_fail = (ImageView) view.findViewById(R.id.success_or_fail);//确定图标

        final Dialog dialog = builder.create();
        // A tap outside dismisses the dialog without running either icon action, so after a
        // success the user stays on this screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        // The background and the custom view are put on the window after show(), so the builder
        // itself never receives the layout.
        dialog.getWindow().setBackgroundDrawableResource(R.color.all);
        dialog.getWindow().setContentView(view);


        if (b) {//成功
            success_or_fail.setImageResource(R.drawable.sure_dialogsimage);
            success_or_fail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (jumpState == 0) {//0：引导关注公众号 ：1.幸运钻狂欢获取幸运星
                        Intent intent = new Intent(AttentionWecActivity.this, CustomerTabbarActivity.class);
                        startActivity(intent);
                    } else if (jumpState == 1) {
                        Intent intent = new Intent(AttentionWecActivity.this, BuildingActivity.class);
                        startActivity(intent);
                    }


                    // Runs after either branch, and also when jumpState matches neither, so the
                    // code screen is never left on the back stack after success.
                    AttentionWecActivity.this.finish();

                }
            });

        } else {
            success_or_fail.setImageResource(R.drawable.fal_dialogsimage);
            // The failure icon only dismisses the dialog and does not finish the activity.
            success_or_fail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }
}

/*
 * Hosts the "幸福钻狂欢" page, which has a lottery button, a button to the exchange centre, and a share
 * button. Tapping the lottery button posts the uid cached in onCreate to get_invite_info. The
 * reply is unwrapped from a CommonBean into a TaskBean, and the invite count decides between
 * opening SportsLotteryActivity and a dialog that asks the user to share. The dialog's other mode,
 * state 0, sends the user to AttentionWecActivity with jumpState 1; on success that screen starts
 * a new BuildingActivity. Sharing happens only when the stored user has a non-empty rec_code.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.TaskBean;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The activity itself handles clicks on the lottery image and on build_three_img. The title bar
 * and share buttons use their own listeners.
 */
public class BuildingActivity extends BaseActivity implements View.OnClickListener{
    private TitleView mTitleBar;
    private TextView text_dialog_content;
    private ImageView build_dialog_lookwec;
    private ImageView build_dialog_share;
    private ImageView go_lottery_img;//立即抽奖
    private RelativeLayout bg_iv;

    private ImageButton share_build;

    /**
     * Null until a get_invite_info call succeeds. It is then replaced on every successful reply.
     */
    private TaskBean taskBean;
    /**
     * Read once in onCreate, so a change to the stored user while this screen is open is not seen
     * by later requests.
     */
    private String uid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_building);
        uid = DataManager.getUserBean(this).getUid();

        initView();

    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_buildbar);

        go_lottery_img = findViewById(R.id.go_lottery_img);//立即抽奖
        go_lottery_img.setOnClickListener(this);

        findViewById(R.id.build_three_img).setOnClickListener(this);
        share_build = findViewById(R.id.share_build);

        mTitleBar.setTitleText("幸福钻狂欢");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With a null or empty rec_code, the tap does nothing and shows no message.
        share_build.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享弹框
                String code = DataManager.getUserBean(BuildingActivity.this).getRec_code();

                if (code != null && !"".equals(code)) {
                    WechatShareManager.getInstance(BuildingActivity.this).dialog(BuildingActivity.this, "http://www.shareapp.example/index.php/home/index/countlogin?type=1", "我在幸福星球免费领取了一张体彩大乐透，你也赶快来领取吧…", "我免费领取了一张体彩大乐透...");
                }
            }
        });
    }

    /**
     * A String argument is more specific than Activity's setTitle(CharSequence). Calls passing a
     * String therefore land here and change the TitleView text, not the window title.
     */
    public void setTitle(String title) {
        mTitleBar.setTitleText(title);
    }

    /**
     * Each call sends one request whose body holds only the uid, and the same request is repeated
     * on every lottery tap.
     */
    private void getStateData() {
        final String url = NetName.LookWeiChatNet;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        VolleyRequestUtil.RequestPosts(BuildingActivity.this, "https://shareapp.example/index.php/api/app", url, "get_invite_info", params, new VolleyListenerInterface(BuildingActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("result--->", result);
                Type type = new TypeToken<CommonBean>() {
                }.getType();
                Gson gson = new Gson();
                CommonBean commonBean = null;//返回最外层
                commonBean = gson.fromJson(result, type);

                if (commonBean.getState().equals("1")) {
                    // Gson leaves the untyped data field as a LinkedTreeMap. Writing it back to
                    // JSON and parsing that again yields a typed TaskBean.
                    LinkedTreeMap map = (LinkedTreeMap) commonBean.getData();
                    String sbean = gson.toJson(map);
                    Type type1 = new TypeToken<TaskBean>() {
                    }.getType();
                    taskBean = gson.fromJson(sbean, type1);
                    // The threshold is two invites. For example, invite_count 2 opens the lottery,
                    // while 1 opens dialog state 1 so the user can share for more invites.
                    if (taskBean.getInvite_count() >= 2) {
                        Intent intent = new Intent();
                        intent.setClass(BuildingActivity.this, SportsLotteryActivity.class);
                        BuildingActivity.this.startActivityForResult(intent, 0);
                    } else {
                        dialog(BuildingActivity.this, 1);
                    }


                } else {
                    // A state other than "1" shows the server's msg text and leaves taskBean
                    // unchanged.
                    Toast.makeText(BuildingActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                // Network failures only show a toast, and taskBean keeps its previous value.
                Toast.makeText(BuildingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_lottery_img://立即抽奖
                Log.i("go_lottery_img--->", "执行了");
                getStateData();
                break;
            case R.id.build_three_img://跳转到兑换中心
                Intent intent = new Intent();
                intent.setClass(BuildingActivity.this, ExchangeHomeActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @SuppressLint("ResourceType")
    private void dialog(Context context1, int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context1, R.style.dialog);
        View view = LayoutInflater.from(context1).inflate(R.layout.build_dialog, null);

        LinearLayout linear_build_dialog = view.findViewById(R.id.linear_build_dialog);
        // R.xml.shape_linear1 is loaded as a drawable. The ResourceType lint suppression on this
        // method allows that XML resource id to be used here.
        linear_build_dialog.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        build_dialog_lookwec = view.findViewById(R.id.build_dialog_lookwec);
        build_dialog_share
                = view.findViewById(R.id.build_dialog_share);
        text_dialog_content = view.findViewById(R.id.text_dialog_content);

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first so its window exists. Its size and content are then set on
        // that window.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();

        // The sizes are fractions of the display. For example, on a 1080×1920 display the width is
        // 1080×0.9 = 972 px and the minimum height is 1920×0.3 = 576 px.
        linear_build_dialog.setMinimumHeight((int) (d.getHeight() * 0.3));
        // 设置宽度
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);

        if(state == 0){//'关注公众号--0---分享--1-
            text_dialog_content.setText(R.string.build_lookwec);
            build_dialog_share.setVisibility(View.GONE);
            build_dialog_lookwec.setVisibility(View.VISIBLE);
        }else if(state == 1){
            text_dialog_content.setText(R.string.build_share);

            build_dialog_share.setVisibility(View.VISIBLE);
            build_dialog_lookwec.setVisibility(View.GONE);
        }


        build_dialog_lookwec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(BuildingActivity.this, AttentionWecActivity.class);
                // jumpState 1 tells AttentionWecActivity to open BuildingActivity again after a
                // successful code check.
                intent.putExtra("jumpState", 1);
                BuildingActivity.this.startActivityForResult(intent, 0);//立即绑定公众号，获取幸运星。
            }
        });
        build_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the check, so with no rec_code the tap just dismisses
                // it.
                dialog.dismiss();
                //分享弹框
                String code = DataManager.getUserBean(BuildingActivity.this).getRec_code();

                if (code != null && !"".equals(code)) {
                    WechatShareManager.getInstance(BuildingActivity.this).dialog(BuildingActivity.this, "http://www.shareapp.example/index.php/home/index/countlogin?type=1", "我在幸福星球免费领取了一张体彩大乐透，你也赶快来领取吧…", "我免费领取了一张体彩大乐透...");
                }
            }
        });
    }
}

/*
 * Lets the user send an invitation. It shows an editable blessing text loaded from the server,
 * with the user's nickname and the time taken at creation, in a font loaded from assets. The
 * invite button turns that text and the user id into a share link and passes it to
 * WechatShareManager's dialog. The title's right text opens InviteHostActivity, btn_inviteDetail
 * opens a rules dialog, and the back key returns a result carrying SHOW=2 before finishing.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.InviteWord;
import com.elmevex.tar.happyweal.Class.Bean.InviteWordBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

/**
 * Description   ：邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    private TitleView invitef_titleView;
    private EditText edit_art;
    private TextView te_uname,te_time;
    private Button btn_inviteDetail,btn_knowed;
    private Button inviteBtn;

    /**
     * Taken once in onCreate and shown unchanged, so it stays the time the screen was opened.
     */
    private String systime = "";
    private String uid = "";
    private String uname = "";
    private InviteWord word;
    private InviteWordBean wordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        systime = TimeDateUtils.getNowTimes();
        uid = DataManager.getUserBean(this).getUid();
        uname = DataManager.getUserBean(this).getNickname();
        initView();
    }

    private void initView() {
        invitef_titleView = (TitleView) findViewById(R.id.invitef_titleView);
        edit_art = (EditText) findViewById(R.id.edit_art);
        te_uname = (TextView) findViewById(R.id.te_uname);
        te_time = (TextView) findViewById(R.id.te_time);
        btn_inviteDetail = (Button) findViewById(R.id.btn_inviteDetail);
        btn_inviteDetail.setOnClickListener(this);
        invitef_titleView.setHide(0,0);
        invitef_titleView.setTitleText("送幸福给好友");
        invitef_titleView.setRightText("邀请明细");
        invitef_titleView.setdrawableImage(R.mipmap.comed);
        invitef_titleView.setImageR(R.mipmap.backb);

        invitef_titleView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        invitef_titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteFriendActivity.this,InviteHostActivity.class);
                startActivityForResult(intent,0);
            }
        });
        // The typeface is loaded from the asset font once and shared by the edit box and both
        // labels, so the signature lines match the text.
        Typeface xjltf = Typeface.createFromAsset(this.getAssets(),"fonts/xjlFont.fon");
        edit_art.setTypeface(xjltf);
        te_uname.setTypeface(xjltf);
        te_time.setTypeface(xjltf);
        te_uname.setText(uname);
        te_time.setText(systime);
        inviteBtn = (Button) findViewById(R.id.btn_invitefri);
        inviteBtn.setOnClickListener(this);
        getInviteWord();
    }

    private void getInviteWord(){
        // inviteSetting is posted with an empty parameter map, under the /api/app base rather than
        // the /api base the other screens use.
        String path = "inviteSetting";
        HashMap<String ,String > map = new HashMap<>();
        VolleyRequestUtil.RequestPosts(this, "https://app-server.example/index.php/api/app", NetName.inviteWordNet,path, map, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Log.i("inviteword=",result);
                if(result!=null){
                    Gson gson = new Gson();
                    word = gson.fromJson(result,InviteWord.class);
                    // Only state "1" with non-null data replaces the edit box's text; any other
                    // reply leaves the text as it was and shows nothing.
                    if("1".equals(word.getState())){
                        wordBean = word.getData();
                        if(wordBean!=null){
                            edit_art.setText("");
                            edit_art.setText(wordBean.getBlessing());
                        }
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(InviteFriendActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_inviteDetail:
                dialog(this,"","");
                break;
            case R.id.btn_invitefri:
                share();
                break;
        }
    }

    @SuppressLint("ResourceType")
    private void dialog(Context context, String title, String message){
        // Title and message are not placed in the dialog; everything shown comes from the
        // dialog_inviterule layout.
        AlertDialog.Builder builder  = new AlertDialog.Builder(context,R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_inviterule,null) ;
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.relativ_invite) ;
        relativeLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        btn_knowed = (Button) view.findViewById(R.id.btn_knowed) ;
        final Dialog dialog =builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is sized and filled, and the inflated view is set
        // as the window content afterwards, replacing what the builder supplied.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        // Min height is 40% and width 90% of the display; e.g. a 1080 × 1920 px display gives
        // width 972 and minimum height 768.
        relativeLayout.setMinimumHeight((int) (display.getHeight() * 0.4));
        lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(view);
        btn_knowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Result code 0 carries SHOW=2 back to whoever started this screen for a result; other
            // keys fall through and return false.
            Intent intent = new Intent(this,BookActivity.class);
            intent.putExtra("SHOW",2);
            setResult(0,intent);
            finish();
        }
        return false;
    }

    private void share(){
        String path0 = "http://www.app-server.example/index.php/home/index/booklogin?uid=%s&zf=%s&type=4";
        // An empty blessing text stops the share, so the dialog never opens with an empty zf
        // value.
        if(TextUtils.isEmpty(edit_art.getText().toString())){
            return;
        }
        // Fills the two %s with the uid and the percent-encoded text, so spaces and non-ASCII
        // characters stay inside zf; e.g. "a b" becomes "a%20b".
        String path = String.format(path0,DataManager.getUserBean(this).getUid(),Uri.encode(edit_art.getText().toString()));
        WechatShareManager.getInstance(this).dialog(this,path,"我正在幸福星球学习幸福的知识与方法，立即注册即可得听书优惠券一张！","登陆幸福星球  开启幸福生活！");
    }
}

/*
 * Edits the group-buy rules for one goods item passed in as the serialized "goods" extra: maximum
 * group size, per-user limit, group deadline, postage and three delivery options. When the "type"
 * extra is 1, the screen first loads the saved rules through getGrouprule, fillData copies them
 * into both the widgets and the fields that saving reads, and saving posts to the edit endpoint
 * instead of the create endpoint. The two limits come back through onActivityResult from
 * EXEditGoodsActivity. The deadline comes from a dialog whose radio buttons share this class's
 * onClick. setGroupActivity checks the fields, posts the flags as "1"/"0" strings and finishes
 * with result code 1 on success.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.ExGoodsGroupRule;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ExGroupBuySettingActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_postage;
    CheckBox checkBox_1,checkBox_2,checkBox_3;

    EXGoodsDetail detail;

    /**
     * 1 means editing existing rules; the default 0 from getIntExtra means creating new ones.
     */
    int type;
    TextView tv_goods_name,tv_price,tv_price_zuan;
    TextView tv_limit_count,tv_limit_count2,tv_set_price,tv_set_time;
    RoundImageView goodsIV;

    /**
     * These are the values setGroupActivity sends. They are kept apart from the TextViews, so
     * every change on screen must update both; the two limits start null and time starts empty.
     */
    String limit_count,limit_count2,time = "";
    String wfare = "0";
    /**
     * The delivery flags are tracked apart from the CheckBoxes, and onClick flips them on every
     * tap. They therefore match the boxes only when both start the same, which fillData ensures in
     * edit mode and the all-false defaults ensure for unchecked boxes.
     */
    Boolean isTake = false,tz = false,kd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuy_setting);

        initView();

        // detail is used right below and again for goods_id in every request, so the launching
        // Intent must supply it.
        detail = (EXGoodsDetail) getIntent().getSerializableExtra("goods");
        type = getIntent().getIntExtra("type",0);
        tv_goods_name = (TextView)findViewById(R.id.tv_goods_name);
        tv_price_zuan = (TextView)findViewById(R.id.tv_price_zuan);
        tv_price_zuan.setVisibility(View.GONE);
        tv_price = (TextView)findViewById(R.id.tv_price);
        goodsIV = (RoundImageView)findViewById(R.id.iv_good_image);
        Glide.with(this).load("https://www.shop-host.example/"+detail.getIndex_img()).into(goodsIV);
        tv_goods_name.setText(detail.getTitle());
        tv_price.setText("¥"+detail.getPrice());
        // The strike-through flag marks this as the original price; the anti-alias flag is OR-ed
        // in so the text keeps smooth edges.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        iv_postage = (ImageView)findViewById(R.id.iv_postage);
        iv_postage.setOnClickListener(this);
        checkBox_1 = (CheckBox)findViewById(R.id.checkBox_1);
        checkBox_1.setOnClickListener(this);
        checkBox_2 = (CheckBox)findViewById(R.id.checkBox_2);
        checkBox_2.setOnClickListener(this);
        checkBox_3 = (CheckBox)findViewById(R.id.checkBox_3);
        checkBox_3.setOnClickListener(this);

        // Only edit mode loads existing rules; in create mode every field keeps its default until
        // the user sets it.
        if (type == 1){
            getGrouprule();
        }

    }

    private void initView(){
        TitleView titleView = (TitleView) findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitleText("拼团设置");
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);

        // The title bar's right-hand control is the save action.
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGroupActivity();
            }
        });

        findViewById(R.id.ll_limit_count).setOnClickListener(this);
        findViewById(R.id.ll_limit_count2).setOnClickListener(this);
        tv_limit_count = (TextView) findViewById(R.id.tv_limit_count);
        tv_limit_count2 = (TextView) findViewById(R.id.tv_limit_count2);

        findViewById(R.id.ll_price).setOnClickListener(this);
        tv_set_price = (TextView) findViewById(R.id.tv_set_price);

        findViewById(R.id.ll_set_time).setOnClickListener(this);
        tv_set_time = (TextView) findViewById(R.id.tv_set_time);
    }

    /**
     * Set only by getGrouprule's success callback, so fillData must not run before that callback.
     */
    ExGoodsGroupRule rule;

    private void getGrouprule(){
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id",detail.getId());
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", NetName.grouprule, NetName.grouprule, map, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                CommonBean bean = gson.fromJson(result,type);
                // Any other state leaves the defaults in place without a message.
                if (bean.getState().equals("1")) {

                    // Same re-parse as elsewhere: the data map is written back to JSON so Gson can
                    // build a typed ExGoodsGroupRule.
                    String json = gson.toJson((LinkedTreeMap)bean.getData());
                    Type type1 = new TypeToken<ExGoodsGroupRule>(){}.getType();
                    rule = gson.fromJson(json,type1);
                    fillData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExGroupBuySettingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each value goes to both its widget and its backing field, because setGroupActivity reads the
     * fields. A flag is on only when the server string is exactly "1", and a null wfare, take, tz
     * or ps in the reply would throw on equals.
     */
    private void fillData(){
        tv_limit_count.setText(rule.getPeople_max());
        limit_count = rule.getPeople_max();

        tv_limit_count2.setText(rule.getUser_limit());
        limit_count2 = rule.getUser_limit();

        tv_set_price.setText(rule.getGroup_price());

        tv_set_time.setText(rule.getEnd_hour());
        time = rule.getEnd_hour();

        iv_postage.setSelected(rule.getWfare().equals("1"));
        wfare = rule.getWfare();

        checkBox_1.setChecked(rule.getTake().equals("1"));
        isTake = rule.getTake().equals("1");

        checkBox_2.setChecked(rule.getTz().equals("1"));
        tz = rule.getTz().equals("1");

        checkBox_3.setChecked(rule.getPs().equals("1"));
        kd = rule.getPs().equals("1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the number toEdit passed as type, so 21 is the group size and 23 the
        // per-user limit. The child reports success with result code 1; any other code, such as
        // pressing back, keeps the old value.
        switch (requestCode){
            case 21:
                if (resultCode!=1) return;
                // data is read only after the result check; a child that returns 1 without an
                // Intent would make this throw.
                limit_count = data.getStringExtra("text");
                tv_limit_count.setText(limit_count);
                break;
            case 23:
                if (resultCode!=1) return;
                limit_count2 = data.getStringExtra("text");
                tv_limit_count2.setText(limit_count2);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_postage:
                // The selected state of iv_postage is the postage toggle, and wfare mirrors it as
                // "1" or "0" for the request.
                iv_postage.setSelected(!iv_postage.isSelected());
                if (iv_postage.isSelected()){
                    wfare = "1";
                }else {
                    wfare = "0";
                }
                break;
            case R.id.checkBox_1:
                // The CheckBox has already toggled itself when onClick runs; flipping the boolean
                // keeps it in step with the box.
                isTake = !isTake;
                break;
            case R.id.checkBox_2:
                tz = !tz;
                break;
            case R.id.checkBox_3:
                kd = !kd;
                break;

            case R.id.ll_limit_count:
                toEdit(21);
                break;
            case R.id.ll_limit_count2:
                toEdit(23);
                break;

            case R.id.ll_price:
                Intent intent = new Intent();
                intent.setClass(this, ExChangeGoodsPriceActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("goods_id",detail.getId());
                // The price editor gets type 1 and the goods id, and is started with request code
                // 1.
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_set_time:
                dialog(this);
                break;
            // The dialog's radio buttons route here, so time changes as soon as one is tapped.
            // Cancelling the dialog puts back the time it opened with.
            case R.id.radio_1:
                time = "12";
                break;
            case R.id.radio_2:
                time = "24";
                break;
        }
    }

    /**
     * type doubles as the request code so onActivityResult can tell which limit came back.
     */
    private void toEdit(int type){
        Intent intent = new Intent();
        intent.setClass(this, EXEditGoodsActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    /**
     * Builds the deadline picker. Its radio buttons use this activity as their listener. The right
     * button only copies time into tv_set_time and closes the dialog, while the left button and
     * taps outside cancel it.
     */
    private void dialog(final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_ex_groupbuy_time, null);
        RelativeLayout rl_root = (RelativeLayout)view.findViewById(R.id.rl_root);
        rl_root.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        Button left_btn = (Button) view
                .findViewById(R.id.left_btn);
        Button right_btn = (Button) view
                .findViewById(R.id.right_btn);
        RadioButton radio_1 = (RadioButton) view.findViewById(R.id.radio_1);
        radio_1.setOnClickListener(this);
        RadioButton radio_2 = (RadioButton) view.findViewById(R.id.radio_2);
        radio_2.setOnClickListener(this);

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        final String shownTime = time;
        // dismiss() from the right button does not call this listener, so a confirmed choice is
        // kept.
        dialog.setOnCancelListener(d -> time = shownTime);
        dialog.show();
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();

        Display display = window.getWindowManager().getDefaultDisplay();
        // Example: on a 1080×1920 display the dialog is 972 px wide and its root is at least 480
        // px tall.
        rl_root.setMinimumHeight((int) (display.getHeight()*0.25));
        lp.width = (int) (display.getWidth()*0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, time "24" is shown as "24小时"; only this text changes here, since
                // time was already set by the radio tap.
                tv_set_time.setText(time+"小时");
                dialog.dismiss();
            }
        });
    }


    /**
     * Checks run in order: group size, then deadline, then at least one delivery option. The first
     * check that fails shows a toast, and nothing is sent.
     */
    private void setGroupActivity(){
        String path = NetName.shopGroupActivity;
        // Edit mode posts to the edit endpoint; otherwise the create endpoint set above is used.
        if (type == 1){
            path = NetName.editGroupActivity;
        }

        if (Utils.isEmpty(limit_count)){
            Toast.makeText(this,"拼团人数不能为0",Toast.LENGTH_SHORT).show();
            return;
        }
        if (Utils.isEmpty(time)){
            Toast.makeText(this,"请选择成团时间",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isTake&&!tz&&!kd){
            Toast.makeText(this,"请至少选择一种配送方式",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id",detail.getId());
        map.put("people_max",limit_count);
        map.put("user_limit",limit_count2);
        map.put("end_hour",time);
        map.put("wfare",wfare);
        // The booleans are sent as "1" or "0", the same encoding fillData reads back.
        map.put("take",isTake?"1":"0");
        map.put("tz",tz?"1":"0");
        map.put("ps",kd?"1":"0");
        VolleyRequestUtil.RequestPosts(this, "https://shop-host.example/index.php/api", path, path, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                CommonBean bean = gson.fromJson(result,type);
                if (bean.getState().equals("1")) {
                    Toast.makeText(ExGroupBuySettingActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(ExGroupBuySettingActivity.this,EXShopManagerActivity.class);
                    // Result code 1 tells the caller the save worked; the Intent only carries the
                    // result back and is not started.
                    setResult(1,intent);
                    finish();
                }else {
                    Toast.makeText(ExGroupBuySettingActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExGroupBuySettingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

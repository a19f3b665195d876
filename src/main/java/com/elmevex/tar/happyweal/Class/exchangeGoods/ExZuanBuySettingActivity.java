/*
 * Lets a shop owner set a goods item's activity rule (claim limit, invite count, start time and
 * three delivery flags) and posts it to the shop API. The goods object comes in the launching
 * intent. When the intent's type is 1, the current rule is fetched first and copied into both the
 * views and their backing fields, and saving goes to the edit endpoint instead of the create one.
 * Counts come back from an edit screen through onActivityResult, the time comes from a picker
 * dialog and the flags come from the checkboxes. setZuanActivity checks them in turn before one
 * POST.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.ExGoodsZuanRule;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.utils.DateUtils;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog.DatePickerDialog;
import com.elmevex.tar.happyweal.Util.TitleView.Datapickerloopview.view.dialog.DateTimePickerDialog;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ExZuanBuySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Goods being configured, read from the "goods" extra; initView and both requests dereference
     * it without a null check.
     */
    EXGoodsDetail detail;
    TextView tv_goods_name,tv_price_zuan, tv_price;
    TextView tv_limit_count, tv_share_count;
    TextView tv_set_price, tv_set_time;
    RoundImageView iv;
    LinearLayout ll_radiogroup_1,ll_radiogroup_2;
    CheckBox checkBox_1,checkBox_2,checkBox_3;
    /**
     * Boxed Booleans, but they start as false, so the negations in onClick never unbox null.
     */
    Boolean isTake = false, tz = false, kd = false;
    /**
     * These hold the values actually submitted, while the text views only display them;
     * share_count may stay null, and time can differ from what tv_set_time shows.
     */
    String time, limit_count, share_count;
    ExGoodsZuanRule rule;
    /**
     * From the "type" extra, 0 when absent; 1 switches on both the initial rule load and the edit
     * URL on save.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuan_setting);
        detail = (EXGoodsDetail)getIntent().getSerializableExtra("goods");
        type = getIntent().getIntExtra("type", 0);
        // Views are bound before the rule is requested, so fillData finds them ready when the
        // response arrives.
        initView();
        if(type == 1){
            getActivityrule();
        }
    }

    private void initView() {
        TitleView title  = findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setTitleText("领取设置");
        title.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        // The title's right button is the save action; nothing is sent until it is pressed.
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setZuanActivity();
            }
        });
        findViewById(R.id.ll_limit_count).setOnClickListener(this);
        findViewById(R.id.ll_share_count).setOnClickListener(this);
        tv_limit_count = findViewById(R.id.tv_limit_count);
        tv_share_count = findViewById(R.id.tv_share_count);
        findViewById(R.id.ll_price).setOnClickListener(this);
        tv_set_price = findViewById(R.id.tv_set_price);
        findViewById(R.id.ll_set_time).setOnClickListener(this);
        tv_set_time = findViewById(R.id.tv_set_time);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_price_zuan =  findViewById(R.id.tv_price_zuan);
        tv_price = findViewById(R.id.tv_price);
        // Strikes through the regular price; setFlags replaces all paint flags, so anti-aliasing
        // is set again alongside it.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        iv = findViewById(R.id.iv_good_image);
        Glide.with(this).load("https://www.shop.example/" + detail.getIndex_img()).into(iv);
        tv_goods_name.setText(detail.getTitle());
        tv_price.setText("¥"+detail.getPrice());
        checkBox_1 = findViewById(R.id.checkBox_1);
        checkBox_1.setOnClickListener(this);
        checkBox_2 = findViewById(R.id.checkBox_2);
        checkBox_2.setOnClickListener(this);
        checkBox_3 = findViewById(R.id.checkBox_3);
        checkBox_3.setOnClickListener(this);
    }

    private void getActivityrule(){
        HashMap<String, String> map = new HashMap<>();
        // The existing rule is looked up by goods id alone.
        map.put("goods_id",detail.getId());
        VolleyRequestUtil.RequestPosts(this,
                "https://shop.example/index.php/api",
                NetName.activityrule, NetName.activityrule, map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean cb = gson.fromJson(result, type);
                        // Any state other than "1" is ignored without a message, leaving the form
                        // empty as for a new rule.
                        if (cb.getState().equals("1")) {
                            // The data field arrives as a LinkedTreeMap, Gson's map for a JSON
                            // object; writing it back to JSON and parsing with the rule's type
                            // yields a typed ExGoodsZuanRule.
                            String data = gson.toJson((LinkedTreeMap) cb.getData());
                            Type types = new TypeToken<ExGoodsZuanRule>() {
                            }.getType();
                            rule = gson.fromJson(data, types);
                            fillData();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExZuanBuySettingActivity.this,
                                getString(R.string.toast_networkError),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void fillData() {
        // Label and backing field are filled together, so saving without touching a row resends
        // the loaded value.
        tv_limit_count.setText(rule.getLimit());
        limit_count = rule.getLimit();
        // Appending "" turns whatever getInvite_count returns into the text both the label and the
        // request need.
        tv_share_count.setText(rule.getInvite_count()+"");
        share_count = rule.getInvite_count()+"";
        // The loaded start time is shown exactly as the server sent it, unlike picked times, which
        // get a longer display form.
        tv_set_time.setText(rule.getStarttime());
        time = rule.getStarttime();
        // Each checkbox and its flag are set together because onClick flips the flag instead of
        // reading isChecked(). The flags are read again from the checkboxes before saving.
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
        switch (requestCode){
            case 22://限领数量
                // Only result code 1 counts as a confirmed value, and data is read only after that
                // check; any other result keeps the previous count.
                if (resultCode != 1) return;
                // The entered text arrives in the "text" extra and is stored unparsed, so it is
                // sent exactly as typed.
                limit_count = data.getStringExtra("text");
                tv_limit_count.setText(limit_count);
                break;
            case 24://邀请数量
                if (resultCode != 1) return;
                share_count = data.getStringExtra("text");
                tv_share_count.setText(share_count);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the price screen in mode 2 for this goods id.
            case R.id.ll_price:
                Intent intent = new Intent();
                intent.setClass(this, ExChangeGoodsPriceActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("goods_id",detail.getId());
                startActivityForResult(intent,2);
                break;
            // Both count rows share one editor and are told apart by request code, 22 for the
            // limit and 24 for invites.
            case R.id.ll_limit_count:
                toEdit(22);
                break;
            case R.id.ll_share_count:
                toEdit(24);
                break;
            case R.id.ll_set_time:
                showDatePickerDialogNormal(tv_set_time);
                break;
            // Each click flips the matching flag; fillData explains why each flag is kept in step
            // with its box.
            case R.id.checkBox_1:
                isTake = !isTake;
                break;
            case R.id.checkBox_2:
                tz = !tz;
                break;
            case R.id.checkBox_3:
                kd = !kd;
                break;
        }
    }

    /**
     * The request code doubles as the "type" extra, so the editor knows which count it edits and
     * its result returns under that same code.
     */
    private void toEdit(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, EXEditGoodsActivity.class);
        intent.putExtra("type", requestCode);
        startActivityForResult(intent, requestCode);
    }
    private void showDatePickerDialogNormal(final TextView tv) {
        // Today's date, parsed to numbers, is both the preselected value and the minimum year,
        // month and day passed to the picker.
        int year = Integer.valueOf(DateUtils.getCurrentYear());
        int month = Integer.valueOf(DateUtils.getCurrentMonth());
        int day = Integer.valueOf(DateUtils.getCurrentDay());
        String nowTime = year+"."+month+"."+day;
        // The builder's Timebuild result is cast to DateTimePickerDialog, whose date-and-time
        // callback below is the one that fills the field.
        final DateTimePickerDialog dialog = (DateTimePickerDialog) new DatePickerDialog.Builder(
                this, new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {

            }
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {
                // The label gets a long form with unit characters, then time is overwritten with
                // the API form; hour 9 and minute 5 show as 9 and 5 on screen but become "09:05"
                // in time.
                time = year + "年" + month + "月"
                        + day + "日" + hour + "时" + minute + "分";
                tv.setText(time);
                time = String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
                Log.i("zuan_setting","time = "+time);
            }
        }).textTitle("选择起始日期").minYear(year).maxYear(2050).minDay(day).minMonth(month)
                .setMode(DatePickerDialog.DatePickerMode.DAY).dateChose(nowTime).Timebuild();
        dialog.showDialog(this);
    }

    private void setZuanActivity(){
        String url = NetName.shopZuanActivity;
        // type 1 updates the existing rule; any other value creates a new one.
        if(type == 1){
            url = NetName.editAcitvity;
        }
        // Checks run in the order limit, time, delivery, so only the first missing item is
        // reported and nothing is sent.
        if(Utils.isEmpty(limit_count)){
            Toast.makeText(this,"限领数量不能为0",Toast.LENGTH_SHORT).show();
            return;
        }
        if(Utils.isEmpty(time)){
            Toast.makeText(this,"请选择开始时间",Toast.LENGTH_SHORT).show();
            return;
        }
        isTake = checkBox_1.isChecked();
        tz = checkBox_2.isChecked();
        kd = checkBox_3.isChecked();
        // At least one of the three delivery options must be on.
        if(!isTake && !tz && !kd){
            Toast.makeText(this,"请至少选择一种配送方式",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id",detail.getId());
        map.put("limit",limit_count);
        // A new rule whose invite row was never edited has a null count, which is sent as "0".
        map.put("invite_count",share_count == null ? "0" : share_count);
        // Either the yyyy-MM-dd HH:mm form from the picker or the raw start time loaded in
        // fillData.
        map.put("starttime",time);
        map.put("take",isTake ? "1" : "0");
        map.put("tz",tz ? "1" : "0");
        map.put("ps",kd ? "1" : "0");
        VolleyRequestUtil.RequestPosts(this,
                "https://shop.example/index.php/api",
                url, url, map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommonBean>() {
                        }.getType();
                        CommonBean cb = gson.fromJson(result, type);
                        // On success, result code 1 goes back to the caller and the screen closes;
                        // on any other state, the server's message is shown and the form stays
                        // open for another try.
                        if (cb.getState().equals("1")) {
                            Toast.makeText(ExZuanBuySettingActivity.this,cb.getMsg(),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ExZuanBuySettingActivity.this, EXShopManagerActivity.class);
                            setResult(1,intent);
                            finish();
                        }else {
                            Toast.makeText(ExZuanBuySettingActivity.this,cb.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExZuanBuySettingActivity.this,
                                getString(R.string.toast_networkError),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

/*
 * Edits the lottery settings of one goods item and posts them to the shop API. The settings are
 * three counts, a draw time, a postage flag and three delivery flags. The goods detail arrives as
 * a serializable intent extra, and type chooses between creating and editing. With type 1, the
 * stored rule is fetched first and copied into both the views and the fields, and the save goes to
 * the edit endpoint. Counts and time come back from EXEditGoodsActivity through onActivityResult
 * under request codes 41 to 44. Clicks on the postage image and on the checkboxes toggle fields
 * directly. setGroupActivity validates the fields and, on success, returns result code 1 and
 * closes.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.Bean.GoodsLotteryRuleBean;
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

public class ExChoujiangSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate reads the id, image path, title and price from this object at once, so the caller
     * must supply the goods extra.
     */
    EXGoodsDetail detail;
    /**
     * Set only by getGrouprule, which runs only when type is 1.
     */
    GoodsLotteryRuleBean rule;

    RoundImageView goodsIV;
    TextView tv_goods_name,tv_price_zuan,tv_price,tv_set_price,tv_limit_count,tv_limit_count2,tv_limit_count3,tv_set_time;
    CheckBox checkBox_1,checkBox_2,checkBox_3;
    ImageView iv_postage;
    /**
     * This is 0 unless the caller passes a type, and only 1 switches the screen to edit mode.
     */
    int type;

    /**
     * These are posted as they are. setGroupActivity checks limit_count, limit_count2 and time but
     * not limit_count3. wfare is "1" or "0" and mirrors the selected state of the postage image.
     */
    String time = "",limit_count,limit_count2,limit_count3,wfare = "0";
    /**
     * Each of these three delivery flags is toggled by its own checkbox and sent as "1" or "0"
     * under take, tz and ps; at least one must be true to save.
     */
    Boolean isTake = false;
    Boolean tz = false;
    Boolean kd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang_setting);

        detail = (EXGoodsDetail) getIntent().getSerializableExtra("goods");
        // type is read before initView because initView chooses the title text from it.
        type = getIntent().getIntExtra("type", 0);
        initView();

        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_price_zuan = (TextView) findViewById(R.id.tv_price_zuan);
        tv_price_zuan.setVisibility(View.GONE);
        tv_price = (TextView) findViewById(R.id.tv_price);
        goodsIV = (RoundImageView) findViewById(R.id.iv_good_image);
        // The image path from the detail is appended to a fixed base URL.
        Glide.with(this).load("https://www.shop-api.example/" + detail.getIndex_img()).into(goodsIV);
        tv_goods_name.setText(detail.getTitle());
        tv_price.setText("¥" + detail.getPrice());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is added back alongside
        // the strike-through.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        iv_postage = (ImageView) findViewById(R.id.iv_postage);
        iv_postage.setOnClickListener(this);
        checkBox_1 = (CheckBox) findViewById(R.id.checkBox_1);
        checkBox_1.setOnClickListener(this);
        checkBox_2 = (CheckBox) findViewById(R.id.checkBox_2);
        checkBox_2.setOnClickListener(this);
        checkBox_3 = (CheckBox) findViewById(R.id.checkBox_3);
        checkBox_3.setOnClickListener(this);
        // Only edit mode fetches the stored rule; create mode starts with empty fields.
        if(type==1){
            getGrouprule();
        }
    }

    /**
     * 初始化ui
     */
    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("抽奖设置");
        // Edit mode overrides the title set just above.
        if(type == 1){
            titleView.setTitleText("编辑抽奖");
        }
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupActivity();
            }
        });

        // Each of these rows opens EXEditGoodsActivity through toEdit, with its own request code.
        findViewById(R.id.ll_limit_count).setOnClickListener(this);
        findViewById(R.id.ll_limit_count2).setOnClickListener(this);
        findViewById(R.id.ll_limit_count3).setOnClickListener(this);
        tv_limit_count = (TextView) findViewById(R.id.tv_limit_count);
        tv_limit_count2 = (TextView) findViewById(R.id.tv_limit_count2);
        tv_limit_count3 = (TextView) findViewById(R.id.tv_limit_count3);
        findViewById(R.id.ll_price).setOnClickListener(this);
        tv_set_price = (TextView) findViewById(R.id.tv_set_price);
        findViewById(R.id.ll_set_time).setOnClickListener(this);
        tv_set_time = (TextView) findViewById(R.id.tv_set_time);
    }

    /**
     * 获取规则
     */
    private void getGrouprule(){
        // The rule is requested by goods id. On state "1", the untyped data is round-tripped
        // through JSON into GoodsLotteryRuleBean and then shown by fillData. Any other state is
        // ignored and shows no message.
        HashMap<String,String> params = new HashMap<>();
        params.put("goods_id",detail.getId());
        VolleyRequestUtil.RequestPosts( this, "https://shop-api.example/index.php/api",NetName.shopaLotteryRule2,
                NetName.shopaLotteryRule2, params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        final Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result,
                                new TypeToken<CommonBean>(){}.getType());

                        if(bean.getState().equals("1")) {
                            // The cast relies on data having been parsed from a JSON object, which
                            // Gson stores as a LinkedTreeMap when the target type is Object.
                            LinkedTreeMap treeMap = (LinkedTreeMap) bean.getData();
                            String json= gson.toJson(treeMap);
                            Type goodsLotteryRuleBeanType = new TypeToken<GoodsLotteryRuleBean>() {
                            }.getType();
                            rule = gson.fromJson(json, goodsLotteryRuleBeanType);
                            fillData();
                        }



                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExChoujiangSettingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_postage:
                // Toggles the selection and mirrors it into wfare, so the posted value matches
                // what the image shows.
                iv_postage.setSelected(!iv_postage.isSelected());
                if(iv_postage.isSelected()){
                    wfare = "1";
                }else {
                    wfare = "0";
                }
                break;
            case R.id.ll_limit_count:
                // Each of the codes 41 to 44 serves both as the edit type passed to
                // EXEditGoodsActivity and as the request code checked in onActivityResult.
                toEdit(41);
                break;
            case R.id.ll_limit_count2:
                toEdit(42);
                break;
            case R.id.ll_limit_count3:
                toEdit(43);
                break;
            case R.id.ll_set_time:
                toEdit(44);
                break;
            // Opens the spec price editor with type 2, so it edits count_price rather than
            // group_price for this goods id.
            case R.id.ll_price:{
                Intent intent = new Intent();
                intent.setClass(this, ExChangeGoodsPriceActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("goods_id", detail.getId());
                startActivityForResult(intent, 1);
                break;
            }
            // A CheckBox toggles its own checked state on click. These fields flip in step with
            // it, which stays true as long as the two start out equal, as fillData ensures in edit
            // mode.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case writes the returned "text" extra into both the field and its label. A result
        // code other than 1 leaves the old value in place.
        switch (requestCode) {
            case 41:
                if(resultCode!=1) return;
                limit_count = data.getStringExtra("text");
                tv_limit_count.setText(limit_count);
                break;
            case 42:
                if(resultCode!=1) return;
                limit_count2 = data.getStringExtra("text");
                tv_limit_count2.setText(limit_count2);
                break;
            case 43:
                if(resultCode!=1) return;
                limit_count3 = data.getStringExtra("text");
                tv_limit_count3.setText(limit_count3);
                break;
            case 44:
                if(resultCode!=1) return;
                time = data.getStringExtra("text");
                tv_set_time.setText(time);
                break;
        }
    }

    /**
     * 打开编辑页面，type 同时作为请求码
     */
    private void toEdit(int type){
        // The parameter type shadows the activity's type field inside this method.
        Intent intent = new Intent();
        intent.setClass(this,EXEditGoodsActivity.class);
        intent.putExtra("type",type);
        startActivityForResult(intent,type);
    }


    /**
     * 提交抽奖设置
     */
    private void setGroupActivity() {
        // Create mode posts to shopLotteryActivity, and type 1 posts the same parameters to
        // editLotteryActivity.
        String netname = NetName.shopLotteryActivity;
        if(type == 1){
            netname = NetName.editLotteryActivity;
        }
        // The checks run in order and stop at the first failure, each with its own toast:
        // limit_count, limit_count2, time, then at least one delivery flag.
        if(Utils.isEmpty(limit_count)){
            Toast.makeText(ExChoujiangSettingActivity.this,"开奖人数不能为0",Toast.LENGTH_SHORT).show();
            return;
        }
        if(Utils.isEmpty(limit_count2)){
            Toast.makeText(ExChoujiangSettingActivity.this,"奖品数量不能为0",Toast.LENGTH_SHORT).show();
            return;
        }
        if(Utils.isEmpty(time)){
            Toast.makeText(ExChoujiangSettingActivity.this,"请选择成团时间",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isTake && !tz && !kd) {
            Toast.makeText(ExChoujiangSettingActivity.this,"请至少选择一种配送方式",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("goods_id",detail.getId());

        params.put("lottery_num",limit_count);

        params.put("lottery_count",limit_count2);

        params.put("promote_count",limit_count3);

        params.put("lottery_time",time);

        params.put("wfare",wfare);

        // Booleans are sent as "1" or "0", and the kd flag goes out under the key ps.
        params.put("take",isTake?"1":"0");

        params.put("tz",tz?"1":"0");

        params.put("ps",kd?"1":"0");

        VolleyRequestUtil.RequestPosts( this, "https://shop-api.example/index.php/api",netname, netname,
                params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        final Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(result,
                                new TypeToken<CommonBean>(){}.getType());

                        if(bean.getState().equals("1")){
                            Toast.makeText(ExChoujiangSettingActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ExChoujiangSettingActivity.this, EXShopManagerActivity.class);
                            // Result code 1 tells the caller the settings were saved; the intent
                            // serves only as result data.
                            setResult(1, intent);
                            finish();

                        }else{
                            Toast.makeText(ExChoujiangSettingActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(ExChoujiangSettingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 时间日期选择
     */
    private void showDatePickerDialogNormal(final TextView tv) {
        int yearCurrent = Integer.valueOf(DateUtils.getCurrentYear());
        int monthCurrent= Integer.valueOf(DateUtils.getCurrentMonth());
        int dayCurrent = Integer.valueOf(DateUtils.getCurrentDay());

        String ss = yearCurrent +"."+monthCurrent+"."+dayCurrent;
        DateTimePickerDialog dateTimePickerDialog = (DateTimePickerDialog) new DatePickerDialog.Builder(this, new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int min) {
                time = year + "年" + month + "月" + day + "日" + hour + "时" + min + "分";
                tv.setText(time);
                time = String.format("%d-%02d-%02d %02d:%02d", year, month,day,hour,min);
                Log.i("picker","time = "+time);
            }

            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {

            }
        })
                .textTitle("选择起始日期")
                .minYear(yearCurrent)
                .maxYear(2050)
                .minDay(dayCurrent)
                .minMonth(monthCurrent)
                .setMode(DatePickerDialog.DatePickerMode.DAY)
                .dateChose(ss) // 日期初始化
                .Timebuild();

        // 显示时间选择对话框
        dateTimePickerDialog.showDialog(this);
    }

    /**
     * Copies each stored value into both its label and its field, so saving without any change
     * posts the stored rule again.
     */
    private void fillData() {
        tv_limit_count.setText(rule.getLottery_num());
        limit_count = rule.getLottery_num();
        tv_limit_count2.setText(rule.getLottery_count());
        limit_count2 = rule.getLottery_count();
        tv_limit_count3.setText(rule.getPromote_count());
        limit_count3 = rule.getPromote_count();
        tv_set_time.setText(rule.getLottery_time());
        time = rule.getLottery_time();
        // Calling equals on the returned take, tz and ps values requires the rule to contain all
        // three. wfare uses the reversed comparison, so a missing value becomes "0" and leaves the
        // postage image unselected.
        checkBox_1.setChecked(rule.getTake().equals("1") ? true : false);
        isTake = rule.getTake().equals("1") ? true : false;
        checkBox_2.setChecked(rule.getTz().equals("1") ? true : false);
        tz = rule.getTz().equals("1") ? true : false;
        checkBox_3.setChecked(rule.getPs().equals("1") ? true : false);
        kd = rule.getPs().equals("1") ? true : false;
        iv_postage.setSelected("1".equals(rule.getWfare()));
        wfare = "1".equals(rule.getWfare()) ? "1" : "0";
    }
}

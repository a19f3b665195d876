/*
 * Loads the team leader's profile, lets the user change each field, and posts the whole profile
 * back to the server. onCreate binds the views and then calls getInfo, whose success handler calls
 * setInfo to copy the server record into the String fields and the TextViews. Tapping a row opens
 * EXEditGoodsActivity with its own request code (31 to 36), and onActivityResult writes the
 * returned text into the matching field. The region is picked in a BottomDialog, and the title's
 * right button calls edit, which sends whatever values the fields hold at that moment.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;
import com.smarttop.library.utils.LogUtil;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExLeaderBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.util.HashMap;

//  团长信息编辑
public class ExTeamLeaderSettingActivity extends BaseActivity implements View.OnClickListener,OnAddressSelectedListener,AddressSelector.OnDialogCloseListener,AddressSelector.onSelectorAreaPositionListener{
    LinearLayout ll_leader_name,ll_leader_sex,ll_leader_phone,ll_leader_city,ll_leader_address,ll_shop_account_name,ll_shop_account_num,ll_shop_account_address;
    TextView tv_leader_name,tv_leader_phone,tv_leader_city,tv_leader_address,tv_shop_account_name,tv_shop_account_num,tv_shop_account_address;
    RadioButton radioBtn1,radioBtn2;
    /**
     * Current name and sex as edit will send them; sex is "1" for radio_1, "0" for radio_2, and
     * empty until the user taps a radio button or the profile loads.
     */
    String name,sex="";
    /**
     * Set only when getInfo gets a response with state "1"; setInfo reads it and needs it to be
     * non-null.
     */
    ExLeaderBean leaderInfo;
    /**
     * Region codes filled by onAddressSelected, with an empty string for any level that was not
     * chosen; they are only logged, not sent by edit.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
   private String streetCode;
    private AddressDictManager addressDictManager;
    /**
     * Remaining editable values; they start out null and get filled by setInfo or by editor
     * results, and edit posts them as they are.
     */
    String leader_city,phone,address,account_name,account_address,account_num;
    private BottomDialog dialog;
    /**
     * Selector positions reported through selectorAreaPosition; they are stored and logged.
     */
    private int provincePosition, cityPosition, countyPosition, streetPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_team_leader_setting);
        // initView must run before getInfo because the response handler calls setInfo, which
        // writes into the TextViews that initView looks up.
        initView();
getInfo();
    }
    private void initView(){
        TitleView titleView= (TitleView) findViewById(R.id.goods_title);
        // The back button closes the screen without saving, so any unsaved edits are lost.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitleText("团长信息");
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
      // The save button on the title bar posts the current field values through edit.
      titleView.setRightTextListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              edit();

          }
      });
        findViewById(R.id.ll_leader_name).setOnClickListener(this);  //姓名
        tv_leader_name=(TextView)findViewById(R.id.tv_leader_name);
        findViewById(R.id.ll_leader_sex).setOnClickListener(this);  //性别
        findViewById(R.id.ll_leader_phone).setOnClickListener(this);  //电话
        tv_leader_phone=(TextView)findViewById(R.id.tv_leader_phone);
        findViewById(R.id.ll_leader_city).setOnClickListener(this);  //地址(省市区县)
        tv_leader_city=(TextView)findViewById(R.id.tv_leader_city);
        findViewById(R.id.ll_leader_address).setOnClickListener(this);//详细地址
        tv_leader_address=(TextView)findViewById(R.id.tv_leader_address);
        findViewById(R.id.ll_shop_account_name).setOnClickListener(this);//店铺账户名称
        tv_shop_account_name=(TextView)findViewById(R.id.tv_shop_account_name);
        findViewById(R.id.ll_shop_account_num).setOnClickListener(this);//店铺账户
        tv_shop_account_num=(TextView)findViewById(R.id.tv_shop_account_num);
        findViewById(R.id.ll_shop_account_address).setOnClickListener(this);//开户银行
        tv_shop_account_address=(TextView)findViewById(R.id.tv_shop_account_address);
        // The radio buttons set sex directly in onClick, while the ll_leader_sex row itself has no
        // action.
        findViewById(R.id.radio_1).setOnClickListener(this);
        findViewById(R.id.radio_2).setOnClickListener(this);
        radioBtn1=(RadioButton)findViewById(R.id.radio_1);
        radioBtn2=(RadioButton)findViewById(R.id.radio_2);
        // Takes the address dictionary manager from a newly built AddressSelector.
        addressDictManager = new AddressSelector(this).getAddressDictManager();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_leader_name:  //姓名
                // Each text row opens the editor with an empty starting text, so the editor does
                // not get the value currently shown.
                toEdit(31,"");
                break;
            case R.id.ll_leader_sex:  //性别
                break;
            case R.id.radio_1:  //性别
                sex="1";
              break;
            case R.id.radio_2:  //性别
                sex="0";
                break;
            case R.id.ll_leader_phone:  //电话
                toEdit(32,"");
                break;
            case R.id.ll_leader_city:  // 地址(省市区县)
                showDialog();
                break;
            case R.id.ll_leader_address:   //详细地址
                toEdit(33,"");
                break;

            case R.id.ll_shop_account_name:  //店铺账户名称
                toEdit(34,"");
                break;
            case R.id.ll_shop_account_num:  //店铺账户
                toEdit(35,"");
                break;
            case R.id.ll_shop_account_address:  //开户银行
                toEdit(36,"");
                break;
            default:
                break;
        }
    }
    /**
     * The request code is sent both as the "type" extra and as the activity request code, so the
     * editor can choose its mode and onActivityResult can tell which field the result belongs to.
     */
    private void toEdit(int request,String text){
        Intent intent=new Intent();
        intent.setClass(this,EXEditGoodsActivity.class);
        intent.putExtra("type",request);
        intent.putExtra("text",text);
        startActivityForResult(intent,request);
    }
    /**
     * Copies every server value into the fields as well as the views, so edit re-sends unchanged
     * values for fields the user never touched.
     */
    private void setInfo(){
        name =leaderInfo.getHead_name();
        tv_leader_name.setText(name);
        sex=leaderInfo.getSex();
        // getSex() is dereferenced here, so it must return a non-null value; any value other than
        // "1" or "0" leaves both radio buttons unchecked.
        if(sex.equals("1")){
         radioBtn1.setChecked(true);
        }else if(sex.equals("0")){
         radioBtn2.setChecked(true);
        }
        phone=leaderInfo.getPhone();
        tv_leader_phone.setText(phone);
        leader_city=leaderInfo.getCity();
        tv_leader_city.setText(leader_city);
        address=leaderInfo.getArea();
        tv_leader_address.setText(address);
        account_name=leaderInfo.getAcount_name();
        tv_shop_account_name.setText(account_name);
        account_num=leaderInfo.getAccount_num();
        tv_shop_account_num.setText(account_num);
        account_address=leaderInfo.getAcount_address();
        tv_shop_account_address.setText(account_address);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 31: // 姓名
            if(resultCode!=1){
                return;
            }
                // data is used without a null check, so an editor that returns code 1 must also
                // supply an Intent.
                name=data.getStringExtra("text");
                tv_leader_name.setText(name);
                break;
            case 32: //电话
                if(resultCode!=1){
                    return;
                }
                phone=data.getStringExtra("text");
                tv_leader_phone.setText(phone);
                break;
            case 33: //详细地址
                if(resultCode!=1){
                    return;
                }
                address=data.getStringExtra("text");
                tv_leader_address.setText(address);
                break;
            case 34: //账户名称
                if(resultCode!=1){
                    return;
                }
                account_name=data.getStringExtra("text");
                tv_shop_account_name.setText(account_name);
                break;
            case 35: //账户
                if(resultCode!=1){
                    return;
                }
                account_num=data.getStringExtra("text");
                tv_shop_account_num.setText(account_num);
                break;
            case 36: //开户银行
                if(resultCode!=1){
                    return;
                }
                account_address= data.getStringExtra("text");
                tv_shop_account_address.setText(account_address);
                break;
            default:
                break;
        }
    }
    /**
     * The dialog is created and wired on the first tap only; later taps reuse the same instance
     * with the same listeners and colours.
     */
    private void showDialog() {
         if( dialog!=null){
        dialog.show();
        }else{
            dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(this);
            dialog.setDialogDismisListener(this);
            dialog.setTextSize(14);
            dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
            dialog.setTextSelectedColor(android.R.color.holo_orange_light);
            dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
            dialog.setSelectorAreaPositionListener(this);
            dialog.show();
        }

    }
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        provinceCode = province == null ? "" : province.code;
        cityCode = city == null ? "" : city.code;
        countyCode = county == null ? "" : county.code;
        streetCode = street == null ? "" : street.code;
        LogUtil.d("数据", "省份id=" + provinceCode);
        LogUtil.d("数据", "城市id=" + cityCode);
        LogUtil.d("数据", "乡镇id=" + countyCode);
        LogUtil.d("数据", "街道id=" + streetCode);
        String ads=(province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) + (street == null ? "" : street.name);
        tv_leader_city.setText(ads);
        leader_city=ads;
        // The dialog is closed here once a full selection is made; dialogclose covers the case
        // where the user closes it without choosing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition) {
       this.provincePosition = provincePosition;
        this.cityPosition = cityPosition;
       this.countyPosition = countyPosition;
       this.streetPosition = streetPosition;
        LogUtil.d("数据", "省份位置=" + provincePosition);
        LogUtil.d("数据", "城市位置=" + cityPosition);
        LogUtil.d("数据", "乡镇位置=" + countyPosition);
        LogUtil.d("数据", "街道位置=" + streetPosition);
    }
    /**
     * Posts the uid of the stored user plus all profile fields to the editHead endpoint. Fields
     * still null because loading failed are put into the map as null.
     */
    private void edit(){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("head_name", name);
        params.put("phone", phone);;
        params.put("city", leader_city);
        params.put("area",address);
        params.put("acount_name", account_name);
        params.put("acount_address", account_address);
        params.put("account_num", account_num);
        params.put("sex", sex);;

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api",NetName.editHead,NetName.editHead, params, new VolleyListenerInterface( this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                // The response is first parsed into the generic CommonBean wrapper to read its
                // state and message.
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (commonBean.getState().equals("1")) {


                }
                // The server's message is shown whatever state it returned.
                Toast.makeText(ExTeamLeaderSettingActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network failure the raw network response is printed and a generic error
                // toast is shown; the fields keep their values, so saving can be tried again.
                System.out.println(error.networkResponse);
                Toast.makeText(ExTeamLeaderSettingActivity.this, getString(R.string.toast_networkError) , Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Requests the profile for the stored user's uid from the getHeadInfo endpoint; on state "1"
     * it fills leaderInfo and the screen.
     */
    private void getInfo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", DataManager.getUserBean(this).getUid());
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api",NetName.getHeadInfo,NetName.getHeadInfo, params, new VolleyListenerInterface( this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());

                if (commonBean.getState().equals("1")) {
                    Type type;
                  // Gson parses the untyped data member into a LinkedTreeMap, so it is written
                  // back to JSON and parsed again into ExLeaderBean; the cast requires data to be
                  // a JSON object.
                  String json=gson.toJson((LinkedTreeMap)commonBean.getData());
                    type=new TypeToken<ExLeaderBean>(){}.getType();
                    leaderInfo=gson.fromJson(json,type);
                    setInfo();
                }
                // The message is shown after both success and failure states, so a failed load
                // shows only the server's text and leaves the fields empty.
                Toast.makeText(ExTeamLeaderSettingActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExTeamLeaderSettingActivity.this, getString(R.string.toast_networkError) , Toast.LENGTH_SHORT).show();
            }
        });
    }


}

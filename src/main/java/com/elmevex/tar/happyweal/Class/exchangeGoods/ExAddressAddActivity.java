/*
 * A form that saves or removes one address. The "type" extra sets the mode: type 0 hides the
 * delete icon. An optional "address" extra pre-fills the four fields and the default switch. The
 * area field is filled from a BottomDialog picker, which reports the chosen province, city, county
 * and street through onAddressSelected and their list positions through selectorAreaPosition. Both
 * saving and deleting go through addAddress: it chooses the endpoint from its type argument,
 * checks the fields for types 0 and 2, posts the request, and closes the screen when the server
 * answers with state "1".
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.elmevex.tar.happyweal.Class.Bean.ExAddressBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

public class ExAddressAddActivity extends BaseActivity implements
        View.OnClickListener ,OnAddressSelectedListener,
        AddressSelector.OnDialogCloseListener,
        AddressSelector.onSelectorAreaPositionListener{
    /**
     * Mode read from the intent, 0 when the extra is absent; the save button passes it straight to
     * addAddress.
     */
    int type = 0;
    EditText et_text_1,et_text_2,et_text_4;
    TextView et_text_3;
    ImageView iv_address_switch,iv_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_add_address);
         // Stays null unless the caller passes an address; addAddress reads its id for types 1 and
         // 2.
         address = (ExAddressBean) getIntent().getSerializableExtra("address");
        type = getIntent().getIntExtra("type",0);
        initView();
    }

    private void initView(){
        TitleView titleView = findViewById(R.id.ex_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("新增地址");
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress(type);
            }
        });

        iv_address_switch = findViewById(R.id.iv_address_switch);
        iv_address_switch.setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        // ExAddressActivity opens this screen with type 0 only from its title button, and passes
        // no address then, so there is no id to delete.
        if (type == 0)
            iv_delete.setVisibility(View.GONE);

        et_text_1 = (EditText) findViewById(R.id.et_text_1);
        et_text_2= (EditText) findViewById(R.id.et_text_2);
        et_text_3 = (TextView) findViewById(R.id.et_text_3);
        et_text_4 = (EditText) findViewById(R.id.et_text_4);

        et_text_1.setOnClickListener(this);
        et_text_2.setOnClickListener(this);
        et_text_4.setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);

        // The selector is built only to get its AddressDictManager; the picker the user sees is
        // the separate BottomDialog built in showDialog.
        AddressSelector selector = new AddressSelector(this);
        addressDictManager = selector.getAddressDictManager();

        if (address != null){
            et_text_1.setText(address.getName());
            et_text_2.setText(address.getMobile());
            et_text_3.setText(address.getArea());
            et_text_4.setText(address.getAddress());
            // Any deft value other than "1" leaves the switch unselected.
            if(address.getDeft().equals("1"))
                iv_address_switch.setSelected(true);
            else
                iv_address_switch.setSelected(false);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_address_switch:
                // The switch's selected flag is its only state; addAddress sends it as deft "1" or
                // "0".
                iv_address_switch.setSelected(!iv_address_switch.isSelected());
                break;
            case R.id.rl_area:

                showDialog();
                break;
            case R.id.iv_delete:
                // The delete icon always uses type 1 whatever the screen mode, so it sends only
                // uid and id and skips the field checks.
                addAddress(1);
                break;





        }
    }

    private void showDialog(){
        // The dialog is built and wired on first use, then the same instance is shown again on
        // later taps.
        if (dialog!=null){
            dialog.show();

        } else {
            dialog =  new BottomDialog(this);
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
    ExAddressBean address;
    /**
     * Endpoint choice: type 1 uses NetName.addressDel, type 2 uses NetName.addressSave, and any
     * other value, including 0, keeps NetName.editAddress. Example: editing a row opened from the
     * list (type 2) posts uid, id and the five form values to addressSave.
     */
    private void addAddress(final int type){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", DataManager.getUserBean(this).getUid());

        // address must be non-null for these types; it comes only from the "address" extra.
        if (type == 1 || type == 2){
            params.put("id", address.getId());
        }

        String netName = NetName.editAddress;
        if (type == 1)
            netName = NetName.addressDel;
        else if (type == 2)
            netName = NetName.addressSave;



        // Fields are checked in on-screen order. The first empty one stops the request and shows
        // its own toast, so nothing is sent.
        if (type == 0 || type == 2){

            if (TextUtils.isEmpty(et_text_1.getText().toString())){

                Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(et_text_2.getText().toString())){

                Toast.makeText(this, "请输入收货人电话", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_text_3.getText().toString())){

                Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_text_4.getText().toString())){

                Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                return;
            }

            params.put("name",et_text_1.getText().toString());
            params.put("area",et_text_3.getText().toString());
            params.put("address",et_text_4.getText().toString());
            params.put("mobile",et_text_2.getText().toString());
            // deft is "1" when the switch is selected and "0" otherwise.
            params.put("deft",iv_address_switch.isSelected()?"1" : "0");
        }

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", netName, netName, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                CommonBean common = gson.fromJson(result, new TypeToken<CommonBean>() {

                }.getType());

                if (common.getState().equals("1")) {

                    Toast.makeText(ExAddressAddActivity.this,common.getMsg(),Toast.LENGTH_SHORT).show();
                    // Closing on success returns to ExAddressActivity, whose onResume reloads the
                    // list and so shows the change.
                    finish();

                } else {


                    Toast.makeText(ExAddressAddActivity.this, common.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExAddressAddActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();

            }
        });
    }


    private AddressDictManager addressDictManager;
    private BottomDialog dialog;
    /**
     * Codes from the latest pick; a level the picker did not supply is stored as an empty string.
     */
    private String provinceCode, cityCode, countyCode, streetCode;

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
        // The area text joins the level names with no separator and skips missing levels;
        // addAddress sends this text as area.
        String s = (province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) + (street == null ? "" : street.name);
        et_text_3.setText(s);

                    // The picker is closed as soon as a choice arrives, so the filled area shows
                    // at once.
                    if (dialog != null) {
                        dialog.dismiss();
                    }




    }


    @Override
    public void dialogclose() {

        // The null check covers a close callback that arrives before showDialog has created the
        // dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        return;
    }

    @Override
    public void selectorAreaPosition(int position1, int position2, int position3, int position4) {
        // The picker's positions are only stored and logged here; the shown code does not read
        // them again.
        provincePosition = position1;
        cityPosition = position2;
        countyPosition = position3;
        streetPosition = position4;
        LogUtil.d("数据", "省份位置=" + position1);
        LogUtil.d("数据", "城市位置=" + position2);
        LogUtil.d("数据", "乡镇位置=" + position3);
        LogUtil.d("数据", "街道位置=" + position4);
    }
    private int provincePosition, cityPosition, countyPosition, streetPosition;
}

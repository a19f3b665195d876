/*
 * Shows and edits a shop's profile. On create, the screen is built and the shop details are
 * fetched by shop id. The success callback fills the views and the string fields through setInfo.
 * Text rows open an edit screen whose request code doubles as the field code, and returned values
 * update both the views and those fields. Image views go through a permission check and then
 * picture selection; the chosen bitmap is saved to a file kept in files under its upload field
 * name. The save button sends the string fields and those files in one multipart upload, and the
 * screen closes when the server reports state 1.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean2;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Bean.ShopDetailBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.Net.FileUpload;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.PermissionUtils;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.SelectPictureDialog;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.SelectPictureUtils;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ExShopSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the permission-result log lines.
     */
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_shop_setting);
        // initView must run before getShopDetail, because the fetch callback calls setInfo, which
        // writes into the views looked up here.
        initView();
        getShopDetail();
    }

    TextView tvShopname, tvShopAddress, tvShopphone, tvShoptime;
    ImageView ivShopLogo, iv_shop_zizhi_1, iv_shop_zizhi_2, iv_shop_detail_1, iv_shop_detail_2, iv_shop_detail_3, iv_shop_detail_4, iv_shop_detail_5;
    TextView tv_shop_account_name, tv_shop_account_num, tv_shop_account_address;
    EditText et_shop_service;
    /**
     * Maps an upload field name ("logo", "zizhi_1", "zizhi_2", "shop_img_1" to "shop_img_5") to
     * the compressed file saved for it. Picking again for the same view replaces the entry because
     * the key repeats. Only images picked on this screen are held here; images loaded from the
     * server are only displayed.
     */
    HashMap files = new HashMap();
    List<GoodsSizeBean> selectedSizes = new ArrayList<>();

    private void initView() {

        TitleView title = findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setTitleText("店铺设置");
        // The title's right-hand button is the save action: it sends everything through
        // uploadShopSetting.
        title.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        title.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadShopSetting();
            }
        });

        // Each row layout routes its click to onClick, and the TextView next to it shows that
        // row's current value.
        findViewById(R.id.ll_shop_name).setOnClickListener(this);
        tvShopname = findViewById(R.id.tv_shop_name);
        findViewById(R.id.ll_shop_address).setOnClickListener(this);
        tvShopAddress = findViewById(R.id.tv_shop_address);

        findViewById(R.id.ll_shop_phone).setOnClickListener(this);
        tvShopphone = findViewById(R.id.tv_shop_phone);

        findViewById(R.id.ll_shop_time).setOnClickListener(this);
        tvShoptime = findViewById(R.id.tv_shop_time);
        findViewById(R.id.ll_shop_account_name).setOnClickListener(this);
        tv_shop_account_name = findViewById(R.id.tv_shop_account_name);
        findViewById(R.id.ll_shop_account_num).setOnClickListener(this);
        tv_shop_account_num = findViewById(R.id.tv_shop_account_num);
        findViewById(R.id.ll_shop_account_address).setOnClickListener(this);
        tv_shop_account_address = findViewById(R.id.tv_shop_account_address);
        ivShopLogo = findViewById(R.id.iv_shop_logo);
        ivShopLogo.setOnClickListener(this);
        iv_shop_zizhi_1 = findViewById(R.id.iv_shop_zizhi_1);
        iv_shop_zizhi_1.setOnClickListener(this);
        iv_shop_zizhi_2 = findViewById(R.id.iv_shop_zizhi_2);
        iv_shop_zizhi_2.setOnClickListener(this);

        iv_shop_detail_1 = findViewById(R.id.iv_shop_detail_1);
        iv_shop_detail_1.setOnClickListener(this);
        iv_shop_detail_2 = findViewById(R.id.iv_shop_detail_2);
        iv_shop_detail_2.setOnClickListener(this);
        iv_shop_detail_3 = findViewById(R.id.iv_shop_detail_3);
        iv_shop_detail_3.setOnClickListener(this);
        iv_shop_detail_4 = findViewById(R.id.iv_shop_detail_4);
        iv_shop_detail_4.setOnClickListener(this);
        iv_shop_detail_5 = findViewById(R.id.iv_shop_detail_5);
        iv_shop_detail_5.setOnClickListener(this);

        et_shop_service = findViewById(R.id.et_shop_service);
    }

    /**
     * Null until getShopDetail's success callback parses the response; setInfo reads it only after
     * that assignment.
     */
    ShopDetailBean shopDetail;

    /**
     * Copies each non-empty detail into its view and, for name, address, phone and open time, into
     * the matching string field. A field the user never edits is therefore still submitted with
     * its loaded value. The service detail goes only into the EditText, and uploadShopSetting
     * reads it back from there.
     */
    private void setInfo() {
        if (!Utils.isEmpty(shopDetail.getName())) {
            tvShopname.setText(shopDetail.getName());
            shoname = shopDetail.getName();
        }

        if (!Utils.isEmpty(shopDetail.getAddress())) {
            tvShopAddress.setText(shopDetail.getAddress());
            shopaddress = shopDetail.getAddress();
        }

        if (!Utils.isEmpty(shopDetail.getPhone())) {
            tvShopphone.setText(shopDetail.getPhone());
            shopphone = shopDetail.getPhone();
        }

        if (!Utils.isEmpty(shopDetail.getOpen_time())) {
            tvShoptime.setText(shopDetail.getOpen_time());
            shoptime = shopDetail.getOpen_time();
        }

        if (!Utils.isEmpty(shopDetail.getDetail())) {
            et_shop_service.setText(shopDetail.getDetail());
        }

        if (!Utils.isEmpty(shopDetail.getLogo())) {
            // Logo and image paths from the server are relative, so each is appended to the site
            // base before Glide loads it.
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getLogo()).into(ivShopLogo);
        }

        // Shop images reveal slots one step ahead: loading image n also makes slot n+1 visible so
        // another picture can be added there. With two images, for example, slots 1 and 2 show
        // pictures and slot 3 is visible but empty; with five, all five slots are filled.
        if (shopDetail.getShop_img().size() > 0) {
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getShop_img().get(0)).into(iv_shop_detail_1);
            iv_shop_detail_1.setVisibility(View.VISIBLE);
            iv_shop_detail_2.setVisibility(View.VISIBLE);
        }
        if (shopDetail.getShop_img().size() > 1) {
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getShop_img().get(1)).into(iv_shop_detail_2);
            iv_shop_detail_2.setVisibility(View.VISIBLE);
            iv_shop_detail_3.setVisibility(View.VISIBLE);
        }
        if (shopDetail.getShop_img().size() > 2) {
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getShop_img().get(2)).into(iv_shop_detail_3);
            iv_shop_detail_3.setVisibility(View.VISIBLE);
            iv_shop_detail_4.setVisibility(View.VISIBLE);
        }
        if (shopDetail.getShop_img().size() > 3) {
            // In this block visibility is set before the load, but the order makes no difference
            // to the result.
            iv_shop_detail_4.setVisibility(View.VISIBLE);
            iv_shop_detail_5.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getShop_img().get(3)).into(iv_shop_detail_4);
        }
        if (shopDetail.getShop_img().size() > 4) {
            iv_shop_detail_5.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getShop_img().get(4)).into(iv_shop_detail_5);
        }

        //证件照片
        if (shopDetail.getZizhi().size() > 0) {
            // Credential images follow the same one-ahead pattern over two slots: one image fills
            // slot 1 and exposes slot 2.
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getZizhi().get(0)).into(iv_shop_zizhi_1);
            iv_shop_zizhi_1.setVisibility(View.VISIBLE);
            iv_shop_zizhi_2.setVisibility(View.VISIBLE);

        }
        if (shopDetail.getZizhi().size() > 1) {
            Glide.with(this).load("https://www.shop-portal.example/" + shopDetail.getZizhi().get(1)).into(iv_shop_zizhi_2);
            iv_shop_zizhi_2.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View v) {
        // Text rows open the edit screen with codes 11 to 17. Name, address, phone and open time
        // pass their current value; the three account rows always start from an empty string.
        // Every image view goes to checkPhotoPermission, which remembers the clicked view.
        switch (v.getId()) {
            case R.id.ll_shop_name:
                //店铺名
                toEdit(11, shoname);
                break;
            case R.id.ll_shop_address:
                //地址
                toEdit(12, shopaddress);
                break;
            case R.id.ll_shop_phone:
                //电话
                toEdit(13, shopphone);
                break;
            case R.id.ll_shop_time:
                //营业时间
                toEdit(14, shoptime);
                break;
            case R.id.ll_shop_account_name:
                //开户名
                toEdit(15, "");
                break;
            case R.id.ll_shop_account_num:
                //收款账号
                toEdit(16, "");
                break;
            case R.id.ll_shop_account_address:
                //开户行
                toEdit(17, "");
                break;
            case R.id.iv_shop_logo:
                //logo
                checkPhotoPermission(v);
                break;
            case R.id.iv_shop_zizhi_1:
            case R.id.iv_shop_zizhi_2:
                //证件照片
                checkPhotoPermission(v);
                break;
            case R.id.iv_shop_detail_1:
            case R.id.iv_shop_detail_2:
            case R.id.iv_shop_detail_3:
            case R.id.iv_shop_detail_4:
            case R.id.iv_shop_detail_5:
                //详情
                checkPhotoPermission(v);
                break;
        }
    }

    /**
     * The code is sent as the "type" extra and also used as the request code, so onActivityResult
     * can tell from requestCode alone which field a returned "text" belongs to.
     */
    private void toEdit(int code, String text) {
        Intent intent = new Intent();
        intent.setClass(this, EXEditGoodsActivity.class);
        intent.putExtra("type", code);
        intent.putExtra("text", text);
        startActivityForResult(intent, code);
    }

    /**
     * Current values that uploadShopSetting submits. They start empty, so any field neither loaded
     * nor edited is sent as "".
     */
    String shoname = "", shopaddress = "", shopphone = "", shoptime = "", shopservice = "", shop_account_name = "", shop_account_num = "", shop_account_address = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 17, 18 and 19 are handed to SelectPictureUtils to produce a bitmap, using
        // the 480 by 480 values in w and h. The target view is read from
        // SelectPictureUtils.dealView, not from this activity's own dealView field.
        if (requestCode == 17 || requestCode == 18 || requestCode == 19) {

            Bitmap bm = SelectPictureUtils.onActivityResult(this, requestCode, resultCode, intent, w, h, w, h, false);
            if (bm != null) {
                int id = SelectPictureUtils.dealView.getId();
                // Saved file names combine the field name with the shop id: a shop id of 42 gives
                // "logo_42" or "shop_img_3_42".
                String uid = DataManager.getUserBean(this).getShop_id();
                //保存压缩后的图片
                File file = null;
                // Each case saves the file, shows the bitmap and stores the file under the form
                // key the upload sends. It also reveals the next slot, matching the one-ahead rule
                // in setInfo.
                switch (id) {
                    case R.id.iv_shop_logo:
                        file = SelectPictureUtils.saveBitmap(bm, "logo" + "_" + uid, this);
                        ivShopLogo.setImageBitmap(bm);
                        files.put("logo", file);
                        break;
                    case R.id.iv_shop_zizhi_1:
                        file = SelectPictureUtils.saveBitmap(bm, "zizhi_1" + "_" + uid, this);
                        files.put("zizhi_1", file);
                        iv_shop_zizhi_1.setImageBitmap(bm);
                        iv_shop_zizhi_2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_shop_zizhi_2:
                        file = SelectPictureUtils.saveBitmap(bm, "zizhi_2" + "_" + uid, this);
                        files.put("zizhi_2", file);
                        iv_shop_zizhi_2.setImageBitmap(bm);
                        break;
                    case R.id.iv_shop_detail_1:
                        file = SelectPictureUtils.saveBitmap(bm, "shop_img_1" + "_" + uid, this);
                        files.put("shop_img_1", file);
                        iv_shop_detail_1.setImageBitmap(bm);
                        iv_shop_detail_2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_shop_detail_2:
                        file = SelectPictureUtils.saveBitmap(bm, "shop_img_2" + "_" + uid, this);
                        files.put("shop_img_2", file);
                        iv_shop_detail_2.setImageBitmap(bm);
                        iv_shop_detail_3.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_shop_detail_3:
                        file = SelectPictureUtils.saveBitmap(bm, "shop_img_3" + "_" + uid, this);
                        files.put("shop_img_3", file);
                        iv_shop_detail_3.setImageBitmap(bm);
                        iv_shop_detail_4.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_shop_detail_4:
                        file = SelectPictureUtils.saveBitmap(bm, "shop_img_4" + "_" + uid, this);
                        files.put("shop_img_4", file);
                        iv_shop_detail_4.setImageBitmap(bm);
                        iv_shop_detail_5.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_shop_detail_5:
                        file = SelectPictureUtils.saveBitmap(bm, "shop_img_5" + "_" + uid, this);
                        files.put("shop_img_5", file);
                        iv_shop_detail_5.setImageBitmap(bm);
                        break;
                }

            }
        }

        // The edit screen signals an accepted value with result code 1; any other result code
        // leaves the string fields and rows unchanged.
        if (resultCode != 1) {
            return;
        }

        // The returned "text" overwrites both the string field that the upload sends and the row
        // that displays it.
        switch (requestCode) {
            case 11:
                shoname = intent.getStringExtra("text");
                tvShopname.setText(shoname);
                break;
            case 12:
                shopaddress = intent.getStringExtra("text");
                tvShopAddress.setText(shopaddress);
                break;
            case 13:
                shopphone = intent.getStringExtra("text");
                tvShopphone.setText(shopphone);
                break;
            case 14:
                shoptime = intent.getStringExtra("text");
                tvShoptime.setText(shoptime);
                break;
            case 15:
                shop_account_name = intent.getStringExtra("text");
                tv_shop_account_name.setText(shop_account_name);
                break;
            case 16:
                shop_account_num = intent.getStringExtra("text");
                tv_shop_account_num.setText(shop_account_num);
                break;
            case 17:
                shop_account_address = intent.getStringExtra("text");
                tv_shop_account_address.setText(shop_account_address);

                break;
        }
    }

    /**
     * Created anew on each selectPicture call, so each pick builds a fresh dialog.
     */
    private SelectPictureDialog mSelectPictureDialog;//底部弹窗选择图片
    Boolean shouldCrop = true;
    /**
     * Width and height passed to SelectPictureUtils when a picked image is turned into a bitmap.
     */
    int w = 480, h = 480;

    /**
     * This is set before the permission check, so the view is still known when the
     * permission result arrives.
     */
    private View dealView;

    /**
     * Permission code 2 links this check to the matching branch in onRequestPermissionsResult. If
     * checkPermissionSecond reports the storage and camera permissions as already held, selection
     * opens at once; otherwise a toast asks the user to enable them by hand.
     */
    private void checkPhotoPermission(View v) {
        dealView = v;
        int permissionCode = 2;
        boolean openAlready = PermissionUtils.checkPermissionSecond(this, permissionCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        if (openAlready) {
            selectPicture(v);
        } else {
            Toast.makeText(ExShopSettingActivity.this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
        }
    }

    //选择图片
    public void selectPicture(View theView) {
        // In the dialog, item 1 starts the camera and item 2 the album; any other position does
        // nothing. theView is passed on so the picture result can be matched to the slot that was
        // tapped.
        mSelectPictureDialog = new SelectPictureDialog(ExShopSettingActivity.this, R.style.ActionSheetDialogStyle);
        mSelectPictureDialog.hiddenCamaera();
        mSelectPictureDialog.setOnItemClickListener(new SelectPictureDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 1) {
                    SelectPictureUtils.getByCamera(ExShopSettingActivity.this, theView);
                } else if (position == 2) {
                    SelectPictureUtils.getByAlbum(ExShopSettingActivity.this, theView);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry makes the whole request count as refused. With empty arrays the
        // loop does not run, so allpermission stays true.
        boolean allpermission = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                allpermission = false;
            }
        }
        if (allpermission) {
            Log.d(TAG, "onRequestPermissionsResult: 允许所有权限");
            // Only request code 2 reopens picture selection, using the view stored by
            // checkPhotoPermission before the request.
            if (requestCode == 2) {//打开摄像机权限
                selectPicture(dealView);
            }
        } else {
            Log.d(TAG, "onRequestPermissionsResult: 有权限不允许");
        }
    }

    //上传图片和参数
    private void uploadShopSetting() {
        // Text form fields. The uid and shop_id come from the stored user bean, and the rest from
        // the string fields and the service EditText.
        HashMap params = new HashMap();

        params.put("uid", DataManager.getUserBean(this).getUid());
        params.put("shop_id", DataManager.getUserBean(this).getShop_id());
        params.put("name", shoname);
        params.put("address", shopaddress);
        params.put("phone", shopphone);
        params.put("open_time", shoptime);
        params.put("detail", et_shop_service.getText().toString());
        params.put("name", shoname);
        params.put("account_name", shop_account_name);
        params.put("account_address", shop_account_address);
        params.put("account_num", shop_account_num);
        // map holds the text fields plus each picked image file under its own key, since the file
        // keys never clash with the text keys.
        Map map = new HashMap();
        map.putAll(params);
        for (int i = 0; i < files.size(); i++) {
            map.putAll(files);
        }

        // Both OkHttp callbacks run off the main thread, so each toast is posted with
        // runOnUiThread.
        FileUpload.uploadImgAndParameter(this, map, params, "https://shop-portal.example/index.php/api" + NetName.uploadShopSetting, NetName.uploadShopSetting, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("liyb", "上传失败-->" + e.getMessage());
                ExShopSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExShopSettingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //json为String类型的json数据
                final String data = response.body().string();
                Log.i("liyb", "data -->" + data);

                // The reply is parsed as CommonBean2, and its message is shown whatever the state.
                // Only state 1 closes the screen; on any other state the user stays to correct the
                // input and save again.
                final CommonBean2 bean = new Gson().fromJson(data, new TypeToken<CommonBean2>() {
                }.getType());
                ExShopSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExShopSettingActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });


                if (bean.getState() == 1) {
                    Log.i("liyb", "上传照片成功-->" + data);
                    finish();
                }
                call.cancel();
            }
        });

    }


    /**
     * 获取店铺信息
     */
    private void getShopDetail() {
        // Without a shop id no request is sent, so the views keep their layout defaults and the
        // string fields stay empty.
        String shop_id = DataManager.getUserBean(this).getShop_id();
        if (Utils.isEmpty(shop_id)) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("shop_id", shop_id);

        VolleyRequestUtil.RequestPosts(this, "https://shop-portal.example/index.php/api", NetName.shopDetail, NetName.shopDetail, map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                // Here the state is compared as the string "1". The data object is cast to
                // LinkedTreeMap, the map Gson builds for a JSON object when no concrete type is
                // known. It is turned back into JSON text and parsed again into ShopDetailBean
                // before setInfo uses it.
                if (commonBean.getState().equals("1")) {
                    String data = gson.toJson((LinkedTreeMap<String, String>) commonBean.getData());
                    Type type = new TypeToken<ShopDetailBean>() {
                    }.getType();
                    shopDetail = gson.fromJson(data, type);
                    setInfo();


                } else {
                    Toast.makeText(ExShopSettingActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // On a request error, the network response is printed to standard output and a
                // generic network-error toast is shown; the views keep their defaults.
                System.out.println(error.networkResponse);

                Toast.makeText(ExShopSettingActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }


}

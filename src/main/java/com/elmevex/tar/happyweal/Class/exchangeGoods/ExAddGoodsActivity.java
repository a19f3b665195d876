/*
 * Lets a shop owner create a goods entry or edit one, gathering each field from child screens and
 * sending it all, with picked pictures, as one multipart upload. onActivityResult copies each
 * answer into a String field and its label, and setSize flattens chosen sizes into comma-joined
 * columns. When the intent carries goods, getGoodsDetail fetches the server copy, setInfo fills
 * the form, and saving uses the edit endpoint. After a successful upload a Runnable posted to the
 * main thread either clears the form or returns a result and finishes. In edit mode the second
 * button deletes after a confirmation dialog.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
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
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

//新增商品
public class ExAddGoodsActivity extends BaseActivity implements View.OnClickListener {

    TextView tvColor; //颜色
    TextView tvSize; //尺码
    TextView tvTitle; //标题
    TextView tvTitle2; //标题2
    TextView tvCatagory; //分类
    TextView tvPostage; //邮费
    TextView tv_profite; //分润

    EditText et_shop_detail; //商品详情
    /*图片*/
    ImageView iv_goods_image, iv_goods_detail_1, iv_goods_detail_2,
            iv_goods_detail_3, iv_goods_detail_4, iv_goods_detail_5;
    /**
     * Read from the "type" extra with 1 as default; it sets the title and the second button's
     * label and action, while addGoods picks its endpoint by whether detail is null.
     */
    int type;//1为新增。2为修改
    /**
     * Null when creating; otherwise first the object from the "goods" extra, then replaced by the
     * server copy parsed in getGoodsDetail, and its id becomes goods_id on save or delete.
     */
    EXGoodsDetail detail;
    LinearLayout ll_goods_catagory_menu;

    /**
     * Kept so the size screen reopens with the current choice; setSize derives the spe_* strings
     * from the same list.
     */
    List<GoodsSizeBean> selectedSizes = new ArrayList<>();//选择的尺码
    /**
     * Comma-joined colors gathered from the color screen and shown in tvColor.
     */
    String selectedColor="";
    String goodTitle = "";
    String goodTitle2 = "";
    String postage = "";
    /**
     * Category id sent as category_id; it starts as "1" and the form reset puts it back to "1", so
     * a save without a chosen category still sends that id.
     */
    String catagory = "1";
    /**
     * The four spe_* strings are parallel comma-joined columns built by setSize, one entry per
     * size in list order, and addGoods sends them as they are.
     */
    String spe_stock = "";
    String spe_price = "";
    String spe_name = "";
    String spe_id = "";
    String catagoryName = "";
    /**
     * Sent as fenrun; edited through toEdit with flag 7 and shown in tv_profite.
     */
    String fenrun = "";

    /**
     * Maps upload field names (index_img, detail_img_1 to detail_img_5) to the saved picture File;
     * a second pick for the same slot overwrites the earlier entry.
     */
    HashMap files = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_add_goods);
        // A missing extra falls back to 1, the create mode.
        type = getIntent().getIntExtra("type", 1);
        detail = (EXGoodsDetail) getIntent().getSerializableExtra("goods");
        // The request starts before the views are looked up; setInfo, run from its success
        // callback, writes into the view fields that initView assigns.
        getGoodsDetail();
        initView();
    }

    private void initView() {
        String title = "新增商品";
        if (type == 2) title = "编辑商品";
        TitleView t = findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        t.setTitleText(title);
        t.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        // The title bar's right button takes the same save-and-return path as btn_save_back.
        t.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 1 makes a successful save finish the screen through runnable2.
                addGoods(1);
            }
        });

        findViewById(R.id.ll_add_color).setOnClickListener(this);
        tvColor = findViewById(R.id.tv_add_color);
        findViewById(R.id.ll_add_size).setOnClickListener(this);
        tvSize = findViewById(R.id.tv_add_size);
        findViewById(R.id.ll_add_title).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_add_title);
        findViewById(R.id.ll_add_title2).setOnClickListener(this);
        tvTitle2 = findViewById(R.id.tv_add_title2);
        findViewById(R.id.ll_add_catagory).setOnClickListener(this);
        tvCatagory = findViewById(R.id.tv_add_catagory);
        findViewById(R.id.ll_add_postage).setOnClickListener(this);
        tvPostage = findViewById(R.id.tv_add_postage);
        findViewById(R.id.ll_profite).setOnClickListener(this);
        tv_profite = findViewById(R.id.tv_profite);
        ll_goods_catagory_menu = findViewById(R.id.ll_goods_catagory_menu);
        // The menu itself is clickable, so a tap on its background matches no case in onClick and
        // just hides it.
        ll_goods_catagory_menu.setOnClickListener(this);
        findViewById(R.id.btn_catagory_menu_1).setOnClickListener(this);
        findViewById(R.id.btn_catagory_menu_2).setOnClickListener(this);

        findViewById(R.id.btn_save_back).setOnClickListener(this);

        Button btn_continue = findViewById(R.id.btn_save_continue);
        btn_continue.setOnClickListener(this);
        // In edit mode this button deletes instead of saving and continuing; onClick checks type
        // again to choose the action.
        if (type == 2) btn_continue.setText("删除商品");

        et_shop_detail = findViewById(R.id.et_shop_detail);

        iv_goods_image = findViewById(R.id.iv_goods_image);
        iv_goods_image.setOnClickListener(this);
        iv_goods_detail_1 = findViewById(R.id.iv_goods_detail_1);
        iv_goods_detail_1.setOnClickListener(this);
        iv_goods_detail_2 = findViewById(R.id.iv_goods_detail_2);
        iv_goods_detail_2.setOnClickListener(this);
        iv_goods_detail_3 = findViewById(R.id.iv_goods_detail_3);
        iv_goods_detail_3.setOnClickListener(this);
        iv_goods_detail_4 = findViewById(R.id.iv_goods_detail_4);
        iv_goods_detail_4.setOnClickListener(this);
        iv_goods_detail_5 = findViewById(R.id.iv_goods_detail_5);
        iv_goods_detail_5.setOnClickListener(this);
    }

    private void setInfo() {
        // A new entry has nothing to prefill.
        if(detail==null){
            return;
        }

        tvTitle.setText(detail.getTitle());
        goodTitle=detail.getTitle();

        tvTitle2.setText(detail.getSubtitle());
        goodTitle2=detail.getSubtitle();

        tvCatagory.setText(detail.getCategory_name());
        // The label shows getCategory_name while catagoryName takes getName; addGoods does not
        // send catagoryName.
        catagoryName=detail.getName();

        catagory=detail.getCategory_id();

        tvPostage.setText(detail.getFare());
        postage=detail.getFare();

        et_shop_detail.setText(detail.getDetail());
        tv_profite.setText(detail.getFenrun());
        fenrun=detail.getFenrun();

        // Rebuilding the spe_* columns from the stored sizes lets an unchanged save resend them,
        // and the list is kept for the size screen.
        setSize(detail.getSpe_list());
        selectedSizes=detail.getSpe_list();

        // Stored image paths are appended to a fixed host prefix before Glide loads them.
        Glide.with(this).load("https://www.shop.example/"+detail.getIndex_img()).into(iv_goods_image);

        // Each loaded detail image also reveals the next slot for another pick; e.g. two stored
        // images load slots 1 and 2 and make slots 1 to 3 visible, with slot 3 left empty.
        if (detail.getDetail_img().size() > 0) {
            Glide.with(this).load("https://www.shop.example/"+detail.getDetail_img().get(0)).into(iv_goods_detail_1);
            iv_goods_detail_1.setVisibility(View.VISIBLE);
            iv_goods_detail_2.setVisibility(View.VISIBLE);
        }
        if (detail.getDetail_img().size() > 1) {
            Glide.with(this).load("https://www.shop.example/"+detail.getDetail_img().get(1)).into(iv_goods_detail_2);
            iv_goods_detail_2.setVisibility(View.VISIBLE);
            iv_goods_detail_3.setVisibility(View.VISIBLE);
        }
        if (detail.getDetail_img().size() > 2) {
            Glide.with(this).load("https://www.shop.example/"+detail.getDetail_img().get(2)).into(iv_goods_detail_3);
            iv_goods_detail_3.setVisibility(View.VISIBLE);
            iv_goods_detail_4.setVisibility(View.VISIBLE);
        }
        if (detail.getDetail_img().size() > 3) {
            iv_goods_detail_4.setVisibility(View.VISIBLE);
            iv_goods_detail_5.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://www.shop.example/"+detail.getDetail_img().get(3)).into(iv_goods_detail_4);
        }
        if (detail.getDetail_img().size() > 4) {
            iv_goods_detail_5.setVisibility(View.VISIBLE);
            Glide.with(this).load("https://www.shop.example/"+detail.getDetail_img().get(4)).into(iv_goods_detail_5);
        }

    }

    @Override
    public void onClick(View v) {
        // Every case except the category toggle reaches the last line of the method, which hides
        // the category menu after any other tap.
        switch (v.getId()) {
            case R.id.ll_add_color:
                //调用最新添加颜色
                Intent i_color = new Intent();
                i_color.setClass(this, ExAddGoodsSelectColorActivity.class);
                // Request code 4 routes the chosen colors to the colors case of onActivityResult.
                startActivityForResult(i_color, 4);
                break;
            case R.id.ll_add_size:
                Intent i_size = new Intent();
                i_size.setClass(this, ExAddGoodsSizeActivity.class);
                // The current sizes are passed so the size screen starts from the existing choice;
                // the cast relies on the list being Serializable.
                i_size.putExtra("sizes",(Serializable) selectedSizes);
                startActivityForResult(i_size, 5);
                break;
            case R.id.ll_add_title:
                // toEdit uses the flag as both the editor's type and the request code, so flags 1,
                // 2, 6 and 7 come back to the matching cases in onActivityResult.
                toEdit(1, goodTitle);
                break;
            case R.id.ll_add_title2:
                toEdit(2, goodTitle2);
                break;
            case R.id.ll_add_catagory:
                //显示或隐藏分类菜单
                if (ll_goods_catagory_menu.getVisibility() == View.VISIBLE) {
                    ll_goods_catagory_menu.setVisibility(View.GONE);
                } else {
                    ll_goods_catagory_menu.setVisibility(View.VISIBLE);
                }
                // Returns instead of breaking so the hide at the end of onClick doesn't undo the
                // toggle.
                return;
            case R.id.btn_catagory_menu_1:
                // The category screen gets 1 or 2 as its type; both answers come back under
                // request code 3.
                toCatagory(1);
                break;
            case R.id.btn_catagory_menu_2:
                toCatagory(2);
                break;
            case R.id.ll_add_postage:
                toEdit(6, postage);
                break;
            case R.id.btn_save_back:
                addGoods(1);
                break;
            case R.id.btn_save_continue:
                // Edit mode asks for confirmation before deleting; create mode saves and, on
                // success, clears the form for the next entry via runnable.
                if(type==2){
                    dialog();
                }else {
                    addGoods(2);
                }
                break;
            case R.id.ll_profite:
                toEdit(7, fenrun);
                break;
            case R.id.iv_goods_image:
            case R.id.iv_goods_detail_1:
            case R.id.iv_goods_detail_2:
            case R.id.iv_goods_detail_3:
            case R.id.iv_goods_detail_4:
            case R.id.iv_goods_detail_5:
                // All six picture slots share one path; the tapped view is passed on so the result
                // can be written to the right slot.
                checkPhotoPermission(v);
                break;
        }
        ll_goods_catagory_menu.setVisibility(View.GONE);
    }


    /**
     * Opens the category picker; its answer arrives in onActivityResult case 3 with the id in
     * "text" and the label in "name".
     */
    private void toCatagory(int flag) {
        Intent i_color = new Intent();
        i_color.setClass(this, EXGoodsCatagoryActivity.class);
        i_color.putExtra("type", flag);
        startActivityForResult(i_color, 3);
    }


    /**
     * Opens the shared text editor seeded with the current value; the edited value returns in the
     * "text" extra, and only result code 1 is applied.
     */
    private void toEdit(int flag, String title) {
        Intent intent = new Intent();
        intent.setClass(this, EXEditGoodsActivity.class);
        intent.putExtra("type", flag);
        intent.putExtra("text", title);
        startActivityForResult(intent, flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 17 to 19 belong to SelectPictureUtils' picture flow, which turns the result into a
        // bitmap using the 480 by 480 and 1:1 arguments; a null bitmap leaves the form unchanged.
        if (requestCode == 17 || requestCode == 18 || requestCode == 19) {
            Boolean isSquare = false;
            Bitmap mBitmap = SelectPictureUtils.onActivityResult(this, requestCode, resultCode, data, 480, 480, 1, 1, isSquare);
            if (mBitmap != null) {

                File f;
                // The slot comes from SelectPictureUtils.dealView, not this class's own dealView
                // field; each case saves the bitmap under its upload field name, records the file
                // in files, shows it and reveals the next detail slot.
                switch (SelectPictureUtils.dealView.getId()) {
                    case R.id.iv_goods_image:
                        f = SelectPictureUtils.saveBitmap(mBitmap, "index_img", this);
                        files.put("index_img", f);
                        iv_goods_image.setImageBitmap(mBitmap);
                        break;
                    case R.id.iv_goods_detail_1:
                        f = SelectPictureUtils.saveBitmap(mBitmap, "detail_img_1", this);
                        files.put("detail_img_1", f);
                        iv_goods_detail_1.setImageBitmap(mBitmap);
                        iv_goods_detail_2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_goods_detail_2:
                        f = SelectPictureUtils.saveBitmap(mBitmap, "detail_img_2", this);
                        files.put("detail_img_2", f);
                        iv_goods_detail_2.setImageBitmap(mBitmap);
                        iv_goods_detail_3.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_goods_detail_3:
                        f = SelectPictureUtils.saveBitmap(mBitmap, "detail_img_3", this);
                        files.put("detail_img_3", f);
                        iv_goods_detail_3.setImageBitmap(mBitmap);
                        iv_goods_detail_4.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_goods_detail_4:
                        f = SelectPictureUtils.saveBitmap(mBitmap, "detail_img_4", this);
                        files.put("detail_img_4", f);
                        iv_goods_detail_4.setImageBitmap(mBitmap);
                        iv_goods_detail_5.setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_goods_detail_5:
                        f = SelectPictureUtils.saveBitmap(mBitmap, "detail_img_5", this);
                        files.put("detail_img_5", f);
                        iv_goods_detail_5.setImageBitmap(mBitmap);
                        break;
                }
            }
        }
        // Each case treats result code 1 as an accepted answer and returns early on anything else,
        // such as the 0 a back press gives, before touching data.
        switch (requestCode) {
            case 1:
                //标题
                if (resultCode != 1) return;
                goodTitle = data.getStringExtra("text");
                tvTitle.setText(goodTitle);
                break;
            case 2:
                //标题2
                if (resultCode != 1) return;
                goodTitle2 = data.getStringExtra("text");
                tvTitle2.setText(goodTitle2);
                break;
            case 3:
                //分类
                if (resultCode != 1) return;
                // The category id arrives in "text" and its display name in "name"; only the id is
                // stored for upload.
                catagory = data.getStringExtra("text");
                String str = data.getStringExtra("name");
                tvCatagory.setText(str);
                break;
            case 4:
                //颜色
                if (resultCode != 1) return;
                // Each returned color is appended with a comma; e.g. an existing "red" plus a
                // result of [blue, green] gives "red,blue,green". An empty list leaves the label
                // as it was.
                List<String> h = (List<String>) data.getSerializableExtra("colors");
                Log.i("liyb","h = "+h);
                if (h.size() > 0) {
                    for(String color:h){
                        if (TextUtils.isEmpty(selectedColor)){
                            selectedColor=color;
                        }else {
                            selectedColor=selectedColor+","+color;
                        }
                    }
                    tvColor.setText(selectedColor);
                }
                break;
            case 5:
                //尺码
                if (resultCode != 1) return;
                List<GoodsSizeBean> h2 = (List<GoodsSizeBean>) data.getSerializableExtra("sizes");
                // The list replaces selectedSizes even when empty, while the spe_* columns are
                // rebuilt only when it has entries.
                selectedSizes=h2;
                Log.i("liyb", "h = " + h2);
                if (h2.size() > 0) {
                    setSize(h2);
                }
                break;
            case 6:
                //邮费
                if (resultCode != 1) return;
                postage = data.getStringExtra("text");
                tvPostage.setText(postage);
                break;
            case 7:
                //分润
                if (resultCode != 1) return;
                fenrun = data.getStringExtra("text");
                tv_profite.setText(fenrun);
                break;
        }

    }

    /**
     * Flattens the sizes into four comma-joined columns in list order, resetting them first so
     * repeated calls don't append; e.g. sizes S (price 10, stock 5) and M (12, 3) give spe_name
     * "S,M", spe_price "10,12" and spe_stock "5,3".
     */
    private void setSize(List<GoodsSizeBean> h) {
        spe_name = "";
        spe_price = "";
        spe_stock = "";
        spe_id = "";
        for (GoodsSizeBean str : h) {
            // Name and id pick the separator by whether anything has been collected yet, so an
            // empty value at the front starts the column without a comma.
            if (TextUtils.isEmpty(spe_name)) {
                spe_name = str.getSpe_name();
            } else {
                spe_name = spe_name + "," + str.getSpe_name();
            }
            // Price and stock pick the separator by reference comparison with the first element,
            // so the first entry starts the column even when its value is empty.
            if (str == h.get(0)) {
                spe_price = str.getPrice();
            } else {
                spe_price = spe_price + "," + str.getPrice();
            }
            if (str == h.get(0)) {
                spe_stock = str.getStock();
            } else {
                spe_stock = spe_stock + "," + str.getStock();
            }
            if (TextUtils.isEmpty(spe_id)) {
                spe_id = str.getSpe_id();
            } else {
                spe_id = spe_id + "," + str.getSpe_id();
            }
        }
        tvSize.setText(spe_name);
    }

    /**
     * Holds the tapped picture slot across the permission request so onRequestPermissionsResult
     * can reopen the picker for it; being static, it is shared by every instance of this activity.
     */
    private static View dealView;
    private SelectPictureDialog mSelectPictureDialog;


    /**
     * Shows the delete confirmation with the window 80% of the display width and the root at least
     * 23% of its height; e.g. a 1080 by 1920 display gives 864 pixels wide and at least 441 tall.
     */
    private void dialog(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ex_shop_goods_delete,null);
        RelativeLayout r=dialogView.findViewById(R.id.rl_root);
        r.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button cancle=dialogView.findViewById(R.id.left_btn);
        Button sure=dialogView.findViewById(R.id.right_btn);
        Dialog alertDialog=builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 获取屏幕宽度
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        r.setMinimumHeight((int) (d.getHeight() * (0.23)));
        p.width = (int) (d.getWidth() * 0.8);    // 宽度设置为屏幕的0.8

        alertDialog.getWindow().setAttributes(p);
        // The layout is attached to the window only after show() has created it.
        alertDialog.getWindow().setContentView(dialogView);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request, so it is gone whatever the server
                // answers.
                alertDialog.dismiss();
                deleteGoods();
            }
        });

    }

    /**
     * Stores the slot, then has PermissionUtils check storage and camera permissions under request
     * code 2; if they are not all held, only a toast is shown here, and a later grant arriving in
     * onRequestPermissionsResult opens the picker.
     */
    private void checkPhotoPermission(View view) {
        dealView = view;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        boolean flag = PermissionUtils.checkPermissionSecond(this, 2, permissions);
        if (flag) {
            selectPicture(view);
        } else {
            Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the picture source sheet with the camera entry hidden; index 1 starts the camera and
     * index 2 the album, both through SelectPictureUtils with the tapped view.
     */
    public void selectPicture(final View view) {
        mSelectPictureDialog = new SelectPictureDialog(this, R.style.ActionSheetDialogStyle);
        mSelectPictureDialog.hiddenCamaera();
        mSelectPictureDialog.setOnItemClickListener(new SelectPictureDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 1) {
                    SelectPictureUtils.getByCamera(ExAddGoodsActivity.this, view);
                } else if (index == 2) {
                    SelectPictureUtils.getByAlbum(ExAddGoodsActivity.this, view);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denial marks the whole request as refused; only a full grant for request code 2
        // resumes the pick for the stored slot.
        boolean isAllGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
            }
        }
        if (isAllGranted) {
            Log.d("liyb", "onRequestPermissionsResult: 允许所有权限");
            // 2 是选择图片时申请权限的请求码
            if (requestCode == 2) {
                selectPicture(dealView);
            }
        } else {
            Log.d("liyb", "onRequestPermissionsResult: 有权限不允许");
        }

    }

    /**
     * Created during construction on the main thread, so posts from OkHttp worker threads run on
     * the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Sends every form field plus picked pictures as one multipart request; t chooses the
     * follow-up, 2 clearing the form for another entry and any other value finishing with result
     * 1.
     */
    private void addGoods(int t) {
        Log.i("liyb", "addGoods");
        HashMap map = new HashMap();
        // uid and shop_id come from the user bean kept by DataManager.
        map.put("uid", DataManager.getUserBean(this).getUid());
        map.put("shop_id", DataManager.getUserBean(this).getShop_id());
        map.put("title", goodTitle);
        map.put("subtitle", goodTitle2);
        map.put("category_id", catagory);
        map.put("fare", postage);
        map.put("detail", et_shop_detail.getText().toString());
        map.put("spe_name", spe_name);
        map.put("spe_price", spe_price);
        map.put("spe_stock", spe_stock);
        map.put("fenrun", fenrun);
        String url=NetName.addGoods;
        // A non-null detail switches to the edit endpoint and adds goods_id and the spe_id column
        // built by setSize.
        if(detail!=null){
            map.put("goods_id",detail.getId());
            map.put("spe_id",spe_id);
            url=NetName.editGoods;
        }

        // objectMap combines the text parameters with the picture files keyed by upload field
        // name, while map alone goes in as the text parameters.
        Map objectMap = new HashMap();
        objectMap.putAll(map);
        for(int i=0;i<files.size();i++){
            objectMap.putAll(files);
        }
        FileUpload.uploadImgAndParameter(this, objectMap, map, "https://shop.example/index.php/api" + url, url,

                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("liyb", "上传失败-->" + e.getMessage());
                        handler.post(() -> Toast.makeText(ExAddGoodsActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show());
                        call.cancel();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once as a string and parsed as CommonBean; state "1"
                        // counts as success.
                        String json = response.body().string();
                        CommonBean commonBean = new Gson().fromJson(json, new TypeToken<CommonBean>() {
                        }.getType());

                        if (commonBean.getState().equals("1")) {
                            Log.i("liyb", "上传照片成功-->" + json);
                            call.cancel();
                            // Both follow-ups touch views or finish the activity, so they are
                            // posted to the main thread.
                            if (t == 2) {
                                handler.post(runnable);//清空控件
                            } else {
                                handler.post(runnable2);//返回商品管理
                            }
                        } else {
                            // The refusal's toast goes to the main thread through the handler too,
                            // so this OkHttp worker returns and the next upload is sent.
                            handler.post(() -> Toast.makeText(ExAddGoodsActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show());
                        }
                    }

                });

    }

    /**
     * Called from the confirmation dialog; posts goods_id and shop_id to the delete endpoint and,
     * on state "1", returns result code 2 with the goods to the caller and finishes.
     */
    private void deleteGoods(){
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", detail.getId());
        params.put("shop_id", DataManager.getUserBean(this).getShop_id());

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.shopDelGoods, NetName.shopDelGoods, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (commonBean.getState().equals("1")) {
                    Intent intent=new Intent(ExAddGoodsActivity.this,EXShopManagerActivity.class);
                    intent.putExtra("goods",detail);
                    setResult(2,intent);
                    finish();
                } else {
                    Toast.makeText(ExAddGoodsActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExAddGoodsActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the full record for the goods from the intent; the data comes back as an untyped
     * LinkedTreeMap, so it is written back to JSON and parsed again as EXGoodsDetail before
     * setInfo fills the form.
     */
    private void getGoodsDetail() {
        if(detail==null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id",  detail.getId());

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api", NetName.editGoodsDetail, NetName.editGoodsDetail, params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>() {
                }.getType());
                if (commonBean.getState().equals("1")) {
                    LinkedTreeMap data = (LinkedTreeMap) commonBean.getData();
                    String json = gson.toJson(data);
                    Type t = new TypeToken<EXGoodsDetail>() { }.getType();
                    detail = gson.fromJson(json, t);
                    setInfo();
                } else {
                    Toast.makeText(ExAddGoodsActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println(error.networkResponse);
                Toast.makeText(ExAddGoodsActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Resets the form after a save-and-continue: clears titles, category, sizes, postage, detail
     * text, files and images, puts catagory back to "1" and hides detail slots 2 to 5 so only slot
     * 1 offers a new pick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tvTitle.setText("");
            goodTitle = "";
            tvTitle2.setText("");
            goodTitle2 = "";
            tvCatagory.setText("");
            catagoryName = "";
            catagory = "1";
            tvSize.setText("");
            spe_name = spe_price = spe_stock = spe_id = "";
            selectedSizes = new ArrayList<>();
            files.clear();
            tvPostage.setText("");
            postage = "";

            et_shop_detail.setText("");
            iv_goods_image.setImageDrawable(getResources().getDrawable(R.mipmap.ic_goods_image_add));
            iv_goods_detail_1.setImageDrawable(getResources().getDrawable(R.mipmap.ic_goods_image_add));
            iv_goods_detail_2.setImageDrawable(getResources().getDrawable(R.mipmap.ic_goods_image_add));
            iv_goods_detail_3.setImageDrawable(getResources().getDrawable(R.mipmap.ic_goods_image_add));
            iv_goods_detail_4.setImageDrawable(getResources().getDrawable(R.mipmap.ic_goods_image_add));
            iv_goods_detail_5.setImageDrawable(getResources().getDrawable(R.mipmap.ic_goods_image_add));
            iv_goods_detail_2.setVisibility(View.INVISIBLE);
            iv_goods_detail_3.setVisibility(View.INVISIBLE);
            iv_goods_detail_4.setVisibility(View.INVISIBLE);
            iv_goods_detail_5.setVisibility(View.INVISIBLE);

        }
    };
    /**
     * Returns result code 1 with detail, which is null in create mode, to the caller and closes
     * the screen.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            Intent intent=new Intent(ExAddGoodsActivity.this,EXShopManagerActivity.class);
            intent.putExtra("goods",detail);
            setResult(1,intent);
            finish();
        }
    };
}

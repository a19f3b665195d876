/*
 * Shows one exchange order fetched by its order number and lets the user record how it was
 * shipped. onCreate reads the order number and a "status" extra, starts the asynchronous detail
 * request, then binds the views. The response is parsed into the detail field, and setInfo fills
 * the screen from it. The bottom action opens a dialog whose two radio choices set the shared
 * status field and enable or disable the courier inputs. The dialog's confirm button calls
 * deliver, which posts that status with the order id and closes the screen on success.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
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

public class ExOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * status holds the shipping choice that deliver sends: "1" means courier company and tracking
     * number are required and sent, "0" means neither is sent. type holds the "status" extra from
     * the launching Intent and only decides whether the bottom action is shown.
     */
    String order_num,status = "1",type = "2";
    TextView tv_bootm_action,tv_pay_style,tv_order_num,tv_order_time,tv_pay_time,tv_goods_price,
    tv_postage,tv_real_price, tv_person_name,tv_person_phone,tv_address,tv_goods_name,tv_size,
    tv_deliver_name,tv_deliver_num,tv_price_zuan,tv_price,tv_count,tv_deliver_notice,
    tv_get_way;
    LinearLayout ll_deliver_name,ll_deliver_num;
    /**
     * Filled only by a successful detail response and null until then; setInfo and deliver both
     * return early while it is null.
     */
    ExShopOrderDetail detail;
    Dialog dialog;
    /**
     * Rebound each time the dialog is built; the radio cases in onClick write to these, which
     * works because those radios exist only inside the dialog, after dialog() has assigned them.
     */
    EditText et_deliver_company,et_deliver_num;
    RoundImageView iv_good_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        order_num = getIntent().getStringExtra("order_num");
        type = getIntent().getStringExtra("status");
        // Volley delivers the callback on the main thread after onCreate returns, so the views
        // bound by initView exist by the time setInfo runs.
        getOrderDetail();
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
        titleView.setTitleText("订单详情");

        tv_bootm_action = findViewById(R.id.tv_bootm_action);
        tv_bootm_action.setOnClickListener(this);
        tv_pay_style = findViewById(R.id.tv_pay_style);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_pay_style = findViewById(R.id.tv_pay_style);
        tv_postage = findViewById(R.id.tv_postage);
        tv_real_price = findViewById(R.id.tv_real_price);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_person_phone = findViewById(R.id.tv_person_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_size = findViewById(R.id.tv_size);
        tv_deliver_name = findViewById(R.id.tv_deliver_name);
        tv_deliver_num = findViewById(R.id.tv_deliver_num);
        ll_deliver_name = findViewById(R.id.ll_deliver_name);
        ll_deliver_num = findViewById(R.id.ll_deliver_num);
        tv_price_zuan = findViewById(R.id.tv_price_zuan);
        tv_price = findViewById(R.id.tv_price);
        tv_count = findViewById(R.id.tv_count);
        iv_good_image = findViewById(R.id.iv_good_image);
        // An order opened with status extra "3" gets no bottom action, so the shipping dialog
        // cannot be reached from it.
        if(type.equals("3"))tv_bootm_action.setVisibility(View.GONE);
        tv_get_way = findViewById(R.id.tv_get_way);
    }

    /**
     * Copies the parsed order into the views; it is called only from the detail success callback,
     * right after detail is assigned.
     */
    private void setInfo(){
        if (detail == null){return;}
        tv_person_name.setText(detail.getName());
        tv_person_phone.setText(detail.getMobile());
        // Area and street address are joined with no separator between them.
        tv_address.setText(detail.getArea() + detail.getAddress());
        tv_goods_name.setText(detail.getTitle());
        tv_size.setText(detail.getSpe_name());
        tv_count.setText(detail.getCount());
        tv_goods_price.setText("¥" + detail.getMoney());
        tv_real_price.setText("¥" + detail.getReal_money());
        // Postage is written only when the fare is non-empty; otherwise the label keeps whatever
        // the layout gives it.
        if(!Utils.isEmpty(detail.getFare()))tv_postage.setText("¥" + detail.getFare());
        tv_pay_style.setText(detail.getPay_way());
        tv_get_way.setText(detail.getGet_way_desc());
        tv_order_num.setText(detail.getOrder_num());
        tv_order_time.setText(detail.getCreatetime());
        tv_pay_time.setText(detail.getPaytime());
        // Courier rows are shown only for get_way "1" with a non-empty tracking number; in every
        // other case they keep the visibility set in the layout.
        if(detail.getGet_way().equals("1") && !Utils.isEmpty(detail.getDelivery_num())){
            ll_deliver_name.setVisibility(View.VISIBLE);
            ll_deliver_num.setVisibility(View.VISIBLE);
            tv_deliver_name.setText(detail.getDelivery_name());
            tv_deliver_num.setText(detail.getDelivery_num());
        }
        Glide.with(this)
                .load("https://www.shop.example/" + detail.getIndex_img())
                .into(iv_good_image);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again alongside
        // strike-through; tv_price shows the reference price crossed out.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // buy_way picks the price layout: "1" shows the group price with its icon removed above
        // the struck price. "2" shows count_price with no currency sign and keeps the icon. Any
        // other value shows the plain price with its icon removed and hides the struck price.
        if(detail.getBuy_way().equals("1")){
            tv_price_zuan.setText("¥" + detail.getGroup_price());
            tv_price_zuan.setCompoundDrawables(null,null,null,null);
            tv_price.setText("¥" + detail.getPrice());
        }else if(detail.getBuy_way().equals("2")){
            tv_price_zuan.setText(detail.getCount_price());
            tv_price.setText("¥" + detail.getPrice());
        }else {
            tv_price_zuan.setText("¥" + detail.getPrice());
            tv_price_zuan.setCompoundDrawables(null,null,null,null);
            tv_price.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Serves both the activity's bottom action and the two radio buttons inside the shipping
        // dialog, which register this activity as their listener.
        switch (v.getId()){
            case R.id.tv_bootm_action:
                dialog(this);
                break;
            // Courier choice: inputs are enabled, and deliver will require and send both fields.
            case R.id.radio_7:
                status = "1";
                et_deliver_company.setEnabled(true);
                et_deliver_num.setEnabled(true);
                tv_deliver_notice.setText("请填写快递公司与快递单号");
                break;
            // No-courier choice: inputs are disabled, and deliver sends only the order id and
            // type.
            case R.id.radio_8:
                status = "0";
                et_deliver_company.setEnabled(false);
                et_deliver_num.setEnabled(false);
                tv_deliver_notice.setText("无需填写快递公司与快递单号");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new shipping dialog on each call and rebinds the input fields, so no typed text
     * carries over from an earlier opening.
     */
    private void dialog(Context mContext){
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(mContext,R.style.dialog);

        //导入布局文件
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view11 = inflater.inflate(R.layout.dialog_order_deliver,null);
        //注意：以下是获取在布局文件中的id，而不是在Activity中的布局文件中获得，并且返回的是view，而不是Activity
        LinearLayout ll = view11.findViewById(R.id.ll_root);
        ll.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        Button left = view11.findViewById(R.id.left_btn);
        Button right = view11.findViewById(R.id.right_btn);

        view11.findViewById(R.id.radio_7).setOnClickListener(this);
        view11.findViewById(R.id.radio_8).setOnClickListener(this);
        et_deliver_company = view11.findViewById(R.id.et_deliver_company);
        et_deliver_num = view11.findViewById(R.id.et_deliver_num);
        tv_deliver_notice = view11.findViewById(R.id.tv_deliver_notice);
        // Reset so that every opening starts in courier mode, whatever was chosen last time.
        status = "1";
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);  //点击外面区域可关闭
        // The window is sized and given its content only after show(); the content view set below
        // replaces the layout the AlertDialog installs when it is first shown.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        WindowManager wm = dialogWindow.getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高
        // Example: on a display 1920 pixels high, the root is at least 480 pixels tall; on one
        // 1080 pixels wide, the dialog becomes 972 pixels wide.
        ll.setMinimumHeight((int) (d.getHeight() * 0.25));
        params.width = (int) (d.getWidth() * 0.9);          //设置dialog的宽为屏幕的0.9
        dialog.getWindow().setAttributes(params);       //设置生效
        dialog.getWindow().setContentView(view11);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);      //清除该标志，使输入框可以弹出输入法

        //点击事件
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm leaves the dialog open; deliver dismisses it only after the server reports
        // success, so a failed or rejected submit keeps the typed values.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
    }

    /**
     * Requests the order by its number; with an empty number it sends nothing and the screen keeps
     * its layout defaults.
     */
    private void getOrderDetail(){
        if(Utils.isEmpty(order_num))return;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_num",order_num);
        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api",NetName.shopOrderDetail,NetName.shopOrderDetail,hashMap,new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                CommonBean msgBean = gson.fromJson(result,type);
                // State "1" means success; any other state shows the server's message and leaves
                // detail null, which also makes deliver do nothing.
                if(msgBean.getState().equals("1")){
                    // The data part is held as a generic map, so it is serialized back to JSON and
                    // parsed a second time into the typed order bean.
                    String s1 = gson.toJson((LinkedTreeMap)msgBean.getData());
                    Type type1 = new TypeToken<ExShopOrderDetail>(){}.getType();
                    detail = gson.fromJson(s1,type1);
                    setInfo();
                }else {
                    Toast.makeText(ExOrderDetailActivity.this, msgBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // A network failure only logs the response and shows a generic toast; nothing is
                // retried.
                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the shipping record keyed by detail's id rather than the order number, so it does
     * nothing until the detail response has arrived.
     */
    private void deliver(){
        if (detail == null) return;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id",detail.getId());
        hashMap.put("type",status);
        // Only courier mode checks the two text fields; an empty field shows a prompt and returns
        // before any request is made.
        if(status.equals("1")) {
            if (TextUtils.isEmpty(et_deliver_company.getText().toString())) {
                Toast.makeText(ExOrderDetailActivity.this, "请填写快递公司", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(et_deliver_num.getText().toString())) {
                Toast.makeText(ExOrderDetailActivity.this, "请填写快递单号", Toast.LENGTH_SHORT).show();
                return;
            }
            hashMap.put("delivery_name", et_deliver_company.getText().toString());
            hashMap.put("delivery_num", et_deliver_num.getText().toString());
        }

        VolleyRequestUtil.RequestPosts(this, "https://shop.example/index.php/api",NetName.deliveryAdd,NetName.deliveryAdd,hashMap,new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommonBean>(){}.getType();
                CommonBean msgBean = gson.fromJson(result,type);
                // Success closes both the dialog and this detail screen; a rejected submit keeps
                // both open and shows the server's message.
                if(msgBean.getState().equals("1")){
                    dialog.dismiss();
                    finish();
                }else {
                    Toast.makeText(ExOrderDetailActivity.this, msgBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                System.out.println(error.networkResponse);
                Toast.makeText(ExOrderDetailActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

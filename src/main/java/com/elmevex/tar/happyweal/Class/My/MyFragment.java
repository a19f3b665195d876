/*
 * Shows the signed-in user's own page: the avatar and nickname from the stored user, the fan and
 * profit counts, and the income totals. The income and fan data come from two POST requests.
 * onCreateView binds the views and click handlers and starts the fans request. onStart redraws the
 * avatar and nickname, and onResume repaints from the cached beans and then refetches the money.
 * Each request callback stores its parsed bean in a field and calls fillData, so the screen fills
 * in whatever order the replies arrive, and fillData skips any bean that is still null.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.elmevex.tar.happyweal.Class.Bean.FansProfitBean;
import com.elmevex.tar.happyweal.Class.Bean.MyProfitBean;
import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.PermissionUtils;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.SelectPictureDialog;
import com.elmevex.tar.happyweal.Util.TitleView.SelectedImage.SelectPictureUtils;
import com.elmevex.tar.happyweal.Util.TitleView.SetImageViewUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class MyFragment extends Fragment {

    /**
     * getClass is resolved at run time, so the tag is the simple name of the actual class; it is
     * used only for the log lines in onRequestPermissionsResult.
     */
    private final String TAG = getClass().getSimpleName();
    private ImageView icon_iv;
    private TextView nickname_tv;

    private FrameLayout fl_profit;
    private FrameLayout fl_fans;
    private TextView tv_profit;

    private ProgressDialog mDialog;

    /**
     * This is replaced by a new dialog on each selectPicture call; only its item listener is set
     * in this class.
     */
    private SelectPictureDialog mSelectPictureDialog;

    private File mFile;
    private Bitmap head;
    private String imgName;

    private Uri mUri;

    private TextView tv_profit_0;
    private TextView tv_profit_1;
    private TextView tv_profit_2;
    private TextView tv_profit_3;
    private TextView tv_profit_4;
    private TextView tv_profit_5;

    private TextView tv_fans_1;
    private TextView tv_fans_2;
    private TextView tv_fans_3;
    private TextView tv_fans_4;
    private TextView tv_fans_5;

    private TextView tv_today_income;
    private TextView tv_total_income;
    private TextView tv_withdraw;
    private TextView tv_withdraw2;
    private TextView tv_remain_money;

    private LinearLayout ll_look_profit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my,container,false);

        icon_iv=view.findViewById(R.id.icon_iv);
        nickname_tv=view.findViewById(R.id.nickname_tv);

        // setCompoundDrawables draws each icon at the drawable's own bounds, not at its intrinsic
        // size, so the pixel sizes set here (70x70 for the coin bag, 75x80 for the power-up)
        // decide how large the icons appear.
        Button btn=(Button)view.findViewById(R.id.coin_bag_btn);
        Drawable dr=getResources().getDrawable(R.drawable.icon_zhuanshi_count);
        //必须设置图片大小，否则不显示
        dr.setBounds(0, 0, 70, 70);
        btn.setCompoundDrawables(dr, null, null, null);

        Button btn1=(Button)view.findViewById(R.id.up_power_btn);
        Drawable dr1=getResources().getDrawable(R.drawable.icon_power_up);
        dr1.setBounds(0, 0, 75, 80);
        btn1.setCompoundDrawables(dr1, null, null, null);

        ll_look_profit=view.findViewById(R.id.ll_look_profit);

        fl_profit=view.findViewById(R.id.fl_profit);
        fl_fans=view.findViewById(R.id.fl_fans);

        tv_fans_1=view.findViewById(R.id.tv_fans_1);
        tv_fans_2=view.findViewById(R.id.tv_fans_2);
        tv_fans_3=view.findViewById(R.id.tv_fans_3);
        tv_fans_4=view.findViewById(R.id.tv_fans_4);
        tv_fans_5=view.findViewById(R.id.tv_fans_5);

        tv_profit_0=view.findViewById(R.id.tv_profit_0);
        tv_profit_1=view.findViewById(R.id.tv_profit_1);
        tv_profit_2=view.findViewById(R.id.tv_profit_2);
        tv_profit_3=view.findViewById(R.id.tv_profit_3);
        tv_profit_4=view.findViewById(R.id.tv_profit_4);
        tv_profit_5=view.findViewById(R.id.tv_profit_5);

        tv_profit=view.findViewById(R.id.tv_profit);

        tv_withdraw=view.findViewById(R.id.tv_withdraw);
        tv_withdraw2=view.findViewById(R.id.tv_withdraw2);
        tv_today_income=view.findViewById(R.id.tv_today_income);
        tv_remain_money=view.findViewById(R.id.tv_remain_money);
        tv_total_income=view.findViewById(R.id.tv_total_income);



        // Both withdraw links open WalletActivity with the loaded total and remaining money and
        // differ only in the "type" extra: 0 here, 1 for tv_withdraw2. A tap before getMoney has
        // succeeded does nothing, because myProfitBean is still null.
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myProfitBean==null)
                    return;
                Intent intent=new Intent(getActivity(),WalletActivity.class);
                intent.putExtra("total_money",myProfitBean.getTotal_money());
                intent.putExtra("last_money",myProfitBean.getLast_money());
                intent.putExtra("type",0);
                // When WalletActivity closes, onResume runs again and calls getMoney, so the
                // totals are reloaded from the server rather than passed back through the result.
                startActivityForResult(intent,0);
            }
        });

        tv_withdraw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myProfitBean==null)
                    return;
                Intent intent=new Intent(getActivity(),WalletActivity.class);
                intent.putExtra("total_money",myProfitBean.getTotal_money());
                intent.putExtra("last_money",myProfitBean.getLast_money());
                intent.putExtra("type",1);
                startActivityForResult(intent,0);
            }
        });

        // Both rule links show text taken from the cached SystemBean's system parameters in the
        // shared dialog method: the fans money rule here and the share money rule below. If no
        // SystemBean is cached, the tap is ignored.
        view.findViewById(R.id.ll_look_profit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemBean systemBean=DataManager.getSystemBean(getContext());
                if (systemBean==null)
                    return;
                dialog(getContext(),systemBean.getSystem_para().getFans_money_rule());
            }
        });



        view.findViewById(R.id.tv_share_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemBean systemBean=DataManager.getSystemBean(getContext());
                if (systemBean==null)
                    return;
                dialog(getContext(),systemBean.getSystem_para().getShare_money_rule());
            }
        });

        //2点击点点点"星球平台规则"(星球简介)
        view.findViewById(R.id.tp_app_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), StarActivity.class);
                startActivity(intent);
            }
        });

        // The permission check is given request code 2, which must match the check in
        // onRequestPermissionsResult; that handler opens the picker once every requested
        // permission is granted. If the check returns false, only the toast appears.
        view.findViewById(R.id.icon_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要权限
                if (PermissionUtils.checkPermissionSecond(getActivity(),2,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})){
                    selectPicture();
                }else {
                    Toast.makeText(getActivity(), "\u8bf7\u624b\u52a8\u6253\u5f00\u8be5\u5e94\u7528\u9700\u8981\u7684\u6743\u9650",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        mDialog = new ProgressDialog(getActivity());
        mDialog.setCanceledOnTouchOutside(false);

        //是否开启
        SystemBean systemBean=DataManager.getSystemBean(getContext());
        // When the stored fans_money_status parameter equals "0", both the profit and fans panels
        // are hidden. If no SystemBean is cached, they stay visible.
        if (systemBean!=null&&systemBean.getSystem_para().getFans_money_status().equals("0")){
            fl_profit.setVisibility(View.GONE);
            fl_fans.setVisibility(View.GONE);
        }

        // Fan data is fetched once per view creation, while the money data is refetched on every
        // onResume.
        getFans();

        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The user is read from DataManager each time the fragment starts, so a nickname saved by
        // NicknameActivity through DataManager.setUserBean shows up when the user returns here.
        showIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fillData first repaints from any beans kept from earlier replies, so the view is not
        // blank while getMoney waits for fresh income data.
        fillData();
        getMoney();
    }

    public void showIcon(){
        UserBean userBean=DataManager.getUserBean(getActivity());
        if (userBean!=null){
            nickname_tv.setText(userBean.getNickname());
            // The avatar load runs on a new thread, which reads the user bean again. It only loads
            // an icon path longer than 5 characters, appended to the API host's base address;
            // otherwise icon_iv keeps its layout image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserBean userBean=DataManager.getUserBean(getActivity());
                    if (userBean.icon!=null&&userBean.icon.length()>5){
                        SetImageViewUtil.setImageToImageView(getActivity(),false,
                                icon_iv,"https://www.api-host.example/"+userBean.getIcon());
                    }
                }
            }).start();

        }
        System.out.println("start");
    }

    public void selectPicture(){
        mSelectPictureDialog=new SelectPictureDialog(getActivity(),R.style.ActionSheetDialogStyle);

        //设置点击监听的相关逻辑
        mSelectPictureDialog.setOnItemClickListener(new SelectPictureDialog.OnItemClickListener() {
            /**
             * 1  相机
             * 2  相册
             */
            @Override
            public void onItemClick(int position) {
                // Any position other than 1 or 2 is ignored; both branches pass icon_iv so the
                // helper knows which view shows the chosen picture.
                if (position==1){ //拍照
                    SelectPictureUtils.getByCamera(getActivity(),icon_iv);
                }
                else if (position==2){ //从相册中选择
                    //跳转到调用系统相册页面

                    SelectPictureUtils.getByAlbum(getActivity(),icon_iv);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result counts as granted only when no entry in grantResults is PERMISSION_DENIED, so
        // an empty permissions array also counts as granted. Only request code 2 then reopens the
        // picker; other codes are just logged.
        boolean isTrue=true; //是否所有权限都已授权
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                //有权限被拒绝
                isTrue=false;
            }
        }
        if (isTrue) {
            Log.d(TAG, "onRequestPermissionsResult: \u5141\u8bb8\u6240\u6709\u6743\u9650");
            if (requestCode==2){  //申请的相机和读写内存的权限
                selectPicture();
            }
        } else {
            //至少有一个权限没有通过
            Log.d(TAG, "onRequestPermissionsResult: \u6709\u6743\u9650\u4e0d\u5141\u8bb8");
        }
    }

    /**
     * 交给SelectPictureUtils处理拍照、相册和裁剪的返回结果，裁剪为480x480
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result reaches this call unfiltered, including request code 0 from the
        // WalletActivity launches above.
        SelectPictureUtils.onActivityResult(getActivity(),requestCode,resultCode,data,480,
                480,1,1,true);
    }


    /**
     * 获取粉丝分润数据
     */

    FansProfitBean profitBean;
    /**
     * Does nothing when no user is stored. Otherwise it posts the uid, and on a reply with state
     * "1" it stores a FansProfitBean and repaints. Any other state is dropped silently, and the
     * previous numbers stay on screen.
     */
    private void getFans(){
        if(DataManager.getUserBean(getContext())==null)
            return;
        HashMap<String ,String> hashMap=new HashMap<>();
        hashMap.put("uid", DataManager.getUserBean(getContext()).getUid());
        VolleyRequestUtil.RequestPosts(getContext(),"https://api-host.example/index.php/api", NetName.getFans, NetName.getFans, hashMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson=new Gson();
                        Type type1=new TypeToken<CommonBean>(){}.getType();
                        CommonBean commonBean=gson.fromJson(result,type1);
                        if (commonBean.getState().equals("1")) {

                            Type jsonType = new TypeToken<FansProfitBean>() {
                            }.getType();

                            // Gson parses CommonBean's data into a generic LinkedTreeMap, so it is
                            // serialized back to JSON and parsed again to get the typed bean. The
                            // cast requires the data to be a JSON object.
                            String json= gson.toJson((LinkedTreeMap) commonBean.getData());
                            profitBean= gson.fromJson(json, jsonType);
                            fillData();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network error the response is printed and a toast is shown;
                        // profitBean keeps its earlier value.
                        System.out.println(error.networkResponse);
                        Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Shared by getMoney, fillData and both withdraw listeners; null means no successful money
     * reply has arrived yet.
     */
    MyProfitBean myProfitBean;
    /**
     * Follows the same request, state check and re-parse steps as getFans, but for the money
     * detail. Because it is called from onResume, it runs on every return to this fragment.
     */
    private void getMoney(){
        if (DataManager.getUserBean(getContext())==null)
            return;
        HashMap<String ,String> hashMap=new HashMap<>();
        hashMap.put("uid", DataManager.getUserBean(getContext()).getUid());
        VolleyRequestUtil.RequestPosts(getContext(),"https://api-host.example/index.php/api", NetName.getMoneyDetail, NetName.getMoneyDetail, hashMap,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson=new Gson();
                        Type type1=new TypeToken<CommonBean>(){}.getType();
                        CommonBean commonBean=gson.fromJson(result,type1);
                        if (commonBean.getState().equals("1")) {

                            Type jsonType = new TypeToken<MyProfitBean>() {
                            }.getType();

                            // The same map-to-JSON-to-bean round trip as in getFans, here
                            // producing a MyProfitBean.
                            String json= gson.toJson((LinkedTreeMap) commonBean.getData());
                            myProfitBean= gson.fromJson(json, jsonType);
                            fillData();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the fans and profit counts from profitBean and the three income texts from
     * myProfitBean, each only when that bean is set. The +"" turns whatever the count getters
     * return into a String, so a null value appears as the text null.
     */
    private void fillData(){
        if (profitBean!=null) {
            tv_fans_1.setText(profitBean.getFirstFans()+"");
            tv_fans_2.setText(profitBean.getSecondFans()+"");
            tv_fans_3.setText(profitBean.getThirdFans()+"");
            tv_fans_4.setText(profitBean.getFourFans()+"");
            tv_fans_5.setText(profitBean.getFiveFans()+"");

            tv_profit_1.setText(profitBean.getFirstMoney()+"");
            tv_profit_2.setText(profitBean.getSecondMoney()+"");
            tv_profit_3.setText(profitBean.getThirdMoney()+"");
            tv_profit_4.setText(profitBean.getFourMoney()+"");
            tv_profit_5.setText(profitBean.getFiveMoney()+"");
        }

        if (myProfitBean!=null){
            tv_today_income.setText(myProfitBean.getToday_money());
            tv_total_income.setText(myProfitBean.getTotal_money());
            tv_remain_money.setText(myProfitBean.getLast_money());
        }
    }

    /**
     * 规则弹窗
     */
    private void dialog(Context context, String rule) {

        //获取构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        //指定布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_raffle_rule, null);
        //初始化控件

        TextView texte=view.findViewById(R.id.textinvite);
        // The panel is found in the inflated layout before the dialog exists, so the background
        // and minimum height are set on the same view that is later attached.
        RelativeLayout relativeLayout=view.findViewById(R.id.relativ_raffle_rule);

        relativeLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        //关联
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is created from a builder with no content, shown, and then has its window
        // content replaced with the inflated rule view.
        dialog.show();
        Window window = dialog.getWindow();
        //设置布局
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        // The panel's minimum height is 60% of the display height and the dialog's width is 90% of
        // the display width. For example, on a 1080x1920 display the dialog is 972 px wide and at
        // least 1152 px tall.
        relativeLayout.setMinimumHeight((int) (defaultDisplay.getHeight()*0.6));//最小高度
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.9);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setContentView(view);

        // texte belongs to the view that is already attached, so setting the text after show still
        // updates the visible dialog.
        texte.setText(rule);

    }
}

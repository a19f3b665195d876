/*
 * Drives the home screen: six tappable tiles, two counters and a scrolling announcement. On
 * creation it may show a privacy-consent dialog, then starts two POST requests. The person-info
 * reply refreshes the cached user and the counters, and the system-parameter reply caches settings
 * and fills the announcement. onResume redraws the counters from the user cached by DataManager,
 * so the screen shows the last known values until a reply arrives. Every tile tap is gated on that
 * cached user: with none, the login screen opens instead of the tile's target.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzx.musiclibrary.utils.SPUtils;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.AdviceActivity;
import com.elmevex.tar.happyweal.Class.Home.NowActivity;
import com.elmevex.tar.happyweal.Class.Home.ThingsActivity;
import com.elmevex.tar.happyweal.Class.Home.WebActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.MarqueeTextView;

import java.util.HashMap;

public class HomeNewFragment extends Fragment implements View.OnClickListener{
    /**
     * Preference key for the consent choice. The left dialog button stores "1", the right one
     * stores "2", and "0" is the default passed when reading it.
     */
    static String agreePrivacyPolicyKey = "agreePrivacyPolicyKey";
    ImageView home_ball_1;
    TextView my_count_tv, my_power_tv;
    MarqueeTextView marqueeTextView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        initView(view);

        // Checked on every view creation, before the network requests are started.
        if(SPUtils.get(getContext(), agreePrivacyPolicyKey, "0") == "0" ){
            dialog();
        }

        // Both requests are asynchronous, and their callbacks update views later. That is why each
        // callback checks getActivity() before touching anything.
        getPersonInfo();
        getSystemPara();

        return view;
    }

    /**
     * home_ball_1 is kept in a field because onResume changes its visibility. The other five tiles
     * only register this fragment as listener and are told apart by id in onClick.
     */
    private void initView(View view) {
        my_count_tv = view.findViewById(R.id.my_count_new);
        my_power_tv = view.findViewById(R.id.my_power_new);
        marqueeTextView = view.findViewById(R.id.tv_marquee_new);
        home_ball_1 = view.findViewById(R.id.home_ball_1);
        home_ball_1.setOnClickListener(this);
        view.findViewById(R.id.home_ball_2).setOnClickListener(this);
        view.findViewById(R.id.home_ball_3).setOnClickListener(this);
        view.findViewById(R.id.home_ball_4).setOnClickListener(this);
        view.findViewById(R.id.home_ball_5).setOnClickListener(this);
        view.findViewById(R.id.home_ball_6).setOnClickListener(this);

    }

    /**
     * Shows count and power from the cached user, or "--" for both when no user is cached, for
     * example before login. Power is an int and is converted to text, because passing an int to
     * setText would be read as a resource id.
     */
    private void fillData(){
        UserBean userBean = DataManager.getUserBean(getActivity());
        if(userBean != null){
            my_count_tv.setText(userBean.getCount());
            my_power_tv.setText(Integer.toString(userBean.getPower()));
        }else{
            my_count_tv.setText("--");
            my_power_tv.setText("--");
        }
    }

    /**
     * Runs on every return to this screen, including after the login or tile activities close.
     * This keeps the counters in step with any user cached in the meantime.
     */
    public void onResume() {
        super.onResume();
        fillData();
        UserBean userBean = DataManager.getUserBean(getActivity());
        // The first tile is made visible only for a cached user whose uid is not "4". Nothing here
        // hides it again, so its starting visibility comes from the layout.
        if(userBean != null && !userBean.uid.equals("4")){
            home_ball_1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // With no cached user, every tile opens LoginActivity with request code 0 and skips its
        // own action.
        if(DataManager.getUserBean(getActivity()) == null){
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
            return;
        }
        switch (v.getId()){
            case R.id.home_ball_1:
                Intent intent_home_1 = new Intent(getContext(), NowActivity.class);
                intent_home_1.putExtra("title", "NOW");
                startActivityForResult(intent_home_1, 1);
                break;
            case R.id.home_ball_2:
                Intent intent_home_2 = new Intent(getContext(), ThingsActivity.class);
                startActivityForResult(intent_home_2, 0);
                break;
            case R.id.home_ball_3:
                Intent intent_home_3 = new Intent(getContext(), BookActivity.class);
                startActivityForResult(intent_home_3, 0);
                break;
            case R.id.home_ball_4:
                ((CustomerTabbarActivity)getActivity()).setChioceItem(2);
                break;
            case R.id.home_ball_5:
                Intent intent_home_4 = new Intent(getActivity(), ExchangeHomeActivity.class);
                intent_home_4.putExtra("title", "幸福钻活动");
                startActivityForResult(intent_home_4, 0);
                break;
            case R.id.home_ball_6://资讯页面
                Intent intent_home_5 = new Intent(getContext(), AdviceActivity.class);
                intent_home_5.putExtra("title", "资讯");
                startActivityForResult(intent_home_5, 1);
                break;
        }
    }

    /**
     * Needs a cached user, since its uid is the only request parameter. With none, no request is
     * sent.
     */
    private void getPersonInfo(){
        UserBean userBean = DataManager.getUserBean(getActivity());  // 获取UID信息
        if(userBean == null) return;

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("uid",userBean.getUid());
        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_person_info" ,"get_person_info", hashMap,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean commonBean;

                        // The reply is parsed as a CommonBean first. Its data arrives as a generic
                        // map, so it is serialized back to JSON and parsed again as a UserBean.
                        commonBean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                        // The reply can arrive after the fragment is detached. Returning here
                        // avoids caching, updating views or showing a toast without an activity.
                        if(getActivity() == null) return;
                        if(commonBean.getState().equals("1")){
                            UserBean userBean = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()),new TypeToken<UserBean>(){}.getType());

                            // Caching the fresh user means later onResume, fillData and onClick
                            // calls see the updated values.
                            DataManager.setUserBean(getActivity(),userBean);

                            my_count_tv.setText(userBean.getCount());
                            my_power_tv.setText(java.lang.Integer.toString(userBean.getPower()));
                        }else{
                            // A state other than "1" shows the server's message and leaves the
                            // cache and counters unchanged.
                            Toast.makeText(getActivity(),commonBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /**
     * Unlike getPersonInfo, this request is sent even with no cached user, just without the uid
     * parameter.
     */
    private void getSystemPara(){
        HashMap<String,String> hashMap = new HashMap<>();
        UserBean userBean = DataManager.getUserBean(getActivity());
        if(userBean != null){
            hashMap.put("uid",userBean.getUid());
        }
        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_system_para" ,"get_system_para", hashMap,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        CommonBean commonBean;
                        commonBean = gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                        if(getActivity() == null) return;
                        if(commonBean.getState().equals("1")){
                            // Same map-to-JSON-to-bean round trip as for the user. A state other
                            // than "1" is ignored here without any message.
                            SystemBean systemBean = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()),new TypeToken<SystemBean>(){}.getType());
                            DataManager.setSystemBean(getActivity(), systemBean);
                            // The announcement text comes from the nested system_para object of
                            // the cached SystemBean.
                            marqueeTextView.setText(systemBean.getSystem_para().getAnnouncement());
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        Log.i("devlog","33333 error = " +error.getLocalizedMessage());
                    }
                });
    }

    /**
     * Builds the privacy-consent dialog from a custom layout. Touching outside does not close it;
     * each of its two buttons stores a choice under the key and dismisses it.
     */
    private void dialog(){

        AlertDialog.Builder bulider = new AlertDialog.Builder(getContext() ,R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.privacy_policy_dialog, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_build_dialog);
        linearLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));
        TextView txt1 =  (TextView)view.findViewById(R.id.left_btn);
        TextView txt2 = (TextView) view.findViewById(R.id.right_btn);
        TextView txt3 = (TextView) view.findViewById(R.id.text_dialog_content);

        final Dialog dialog = bulider.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window size is changed after show(), once the window exists. Width becomes 80% of
        // the display and the content's minimum height 30%; on a 1080x1920 display that gives an
        // 864px width and a 576px minimum height.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        WindowManager windowManager = dialogWindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        linearLayout.setMinimumHeight((int) (display.getHeight() * 0.3));
        //设置宽度为屏幕的 0.8
        p.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);     //设置生效
        // The custom view is set directly as the window content after sizing, rather than being
        // given to the builder.
        dialog.getWindow().setContentView(view);

        SpannableString spannableString = new SpannableString("请您务必审核阅读、充分理解《用户协议和隐私政策》,包括但不限于收集你的设备信息、操作日志等个人信息。你可以在设置中查看。你可以阅读《用户协议和隐私政策》了解详细信息。如您同意，请点击'同意'并开始接受我们的服务。");
        // The color span and the click span below cover the same character range, so the colored
        // text is exactly the tappable text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")),65,76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //为内容文字添加点击事件
        spannableString.setSpan(new MyClickableSpan("http://www.blog.example/users/sample"), 65,76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //开启文字点击事件
        txt3.setMovementMethod(LinkMovementMethod.getInstance());
        //设置高光色，即点击后的颜色
        txt3.setHighlightColor(Color.parseColor("#36969696"));
        // 为TextView加载对应的文字
        txt3.setText(spannableString);

        // The left button records "1" and the right button records "2". Both then only close the
        // dialog; nothing else in this class reacts to which was chosen.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(getContext(), agreePrivacyPolicyKey, "1");
                dialog.dismiss();
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.put(getContext(), agreePrivacyPolicyKey, "2");
                dialog.dismiss();
            }
        });

    }
    /**
     * Tappable span for the agreement text. A tap opens WebActivity with a fixed page address, a
     * load flag of 1 and a title.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the underline is turned off, and the superclass is not called. The span
            // therefore keeps the color set by the separate color span instead of the default link
            // color.
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            //跳转用户协议和隐私政策页面
            Intent intent_webActivity = new Intent(getContext(), WebActivity.class);
            intent_webActivity.putExtra("weblink","http://www.app-site.example/user.html");
            intent_webActivity.putExtra("isLoad",1);
            intent_webActivity.putExtra("title","用户协议和隐私政策");
            startActivity(intent_webActivity);
        }

    }

}

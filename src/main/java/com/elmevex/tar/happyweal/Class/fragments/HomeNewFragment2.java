/*
 * Builds a home screen with five shortcut entries, a lottery image, the user's count and power,
 * and four card sections whose content comes from a home-data request. onCreateView wires the
 * views and adapters, then sends three asynchronous POST requests. The home-data reply fills list,
 * and configItem hands each HomeBean to the first section whose adapter flag is still empty. The
 * person-info reply saves a fresh UserBean and updates the counters, and the system-parameter
 * reply saves the SystemBean that hiddenLottery reads. onResume refills the counters from the
 * stored user and rechecks the lottery; shortcut taps send users with no stored UserBean to login
 * first, and card taps open a screen chosen by the card's flag.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.elmevex.tar.happyweal.Class.Bean.HomeBean;
import com.elmevex.tar.happyweal.Class.Bean.HomeItemBean;
import com.elmevex.tar.happyweal.Class.Bean.SystemBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.AdviceActivity;
import com.elmevex.tar.happyweal.Class.Home.AdviceWebActivity;
import com.elmevex.tar.happyweal.Class.Home.NowActivity;
import com.elmevex.tar.happyweal.Class.Home.ThingsActivity;
import com.elmevex.tar.happyweal.Class.Home.WebActivity;
import com.elmevex.tar.happyweal.Class.Login.LoginActivity;
import com.elmevex.tar.happyweal.Class.My.SportsLotteryActivity;
import com.elmevex.tar.happyweal.Class.adapters.HomeAdapter;
import com.elmevex.tar.happyweal.Class.bookpag.BookActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExZuanBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeNewFragment2 extends Fragment implements HomeAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Title and subtitle pairs 1 to 4 belong to sections 1 to 4 and are filled only by configItem,
     * using the matching HomeBean's title and subtitle.
     */
    TextView tv_header_title_1;
    TextView tv_header_subtitle_1;

    TextView tv_header_title_2;
    TextView tv_header_subtitle_2;

    TextView tv_header_title_3;
    TextView tv_header_subtitle_3;

    TextView tv_header_title_4;
    TextView tv_header_subtitle_4;

    TextView my_count_tv;
    TextView my_power_tv;

    ImageView lotteryIV;

    public HomeNewFragment2() {
    }

    /**
     * The inflated root is kept because updateListviewLayoutManager later looks up each section's
     * parent layout inside it.
     */
    View view;
    private RecyclerView recycler_lsit_1;
    private RecyclerView recycler_lsit_2;
    private RecyclerView recycler_lsit_3;
    private RecyclerView recycler_lsit_4;
    private HomeAdapter adapter_1;
    private HomeAdapter adapter_2;
    private HomeAdapter adapter_3;
    private HomeAdapter adapter_4;


    /**
     * Raw sections from the latest home-data reply; each successful reply clears and refills it
     * before configItem distributes it.
     */
    private List<HomeBean> list = new ArrayList<>();

    /**
     * These lists are handed to the adapters in onCreateView and are later cleared and refilled in
     * place, so each adapter sees the new items once notifyDataSetChanged is called.
     */
    private List<HomeItemBean> list_1 = new ArrayList<>();
    private List<HomeItemBean> list_2 = new ArrayList<>();
    private List<HomeItemBean> list_3 = new ArrayList<>();
    private List<HomeItemBean> list_4 = new ArrayList<>();

    /**
     * Preference key for the privacy choice: onCreateView tests it against the "0" default, the
     * dialog's left button stores "1" and its right button stores "2".
     */
    static String agreePrivacyPolicyKey = "agreePrivacyPolicyKey";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_home2, container, false);
        view.findViewById(R.id.tv_item_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_2).setOnClickListener(this);
        view.findViewById(R.id.tv_item_3).setOnClickListener(this);
        view.findViewById(R.id.tv_item_4).setOnClickListener(this);
        view.findViewById(R.id.tv_item_5).setOnClickListener(this);
        lotteryIV = view.findViewById(R.id.iv_home_lottery);
        lotteryIV.setOnClickListener(this);

        my_count_tv = view.findViewById(R.id.my_count_new);
        my_power_tv = view.findViewById(R.id.my_power_new);

        tv_header_title_1 = view.findViewById(R.id.tv_header_title_1);
        tv_header_subtitle_1 = view.findViewById(R.id.tv_header_subtitle_1);
        tv_header_title_2 = view.findViewById(R.id.tv_header_title_2);
        tv_header_subtitle_2 = view.findViewById(R.id.tv_header_subtitle_2);
        tv_header_title_3 = view.findViewById(R.id.tv_header_title_3);
        tv_header_subtitle_3 = view.findViewById(R.id.tv_header_subtitle_3);
        tv_header_title_4 = view.findViewById(R.id.tv_header_title_4);
        tv_header_subtitle_4 = view.findViewById(R.id.tv_header_subtitle_4);


        // Each section starts as a horizontal list whose adapter flag is the empty string; that
        // empty flag is what configItem treats as a free slot.
        recycler_lsit_1 = view.findViewById(R.id.recylerView_1);
        recycler_lsit_1.setLayoutManager(createManager(true));
        adapter_1 = new HomeAdapter(getActivity(), "", list_1);
        adapter_1.setmOnItemClickListener(this);
        recycler_lsit_1.setAdapter(adapter_1);

        recycler_lsit_2 = view.findViewById(R.id.recylerView_2);
        recycler_lsit_2.setLayoutManager(createManager(true));
        adapter_2 = new HomeAdapter(getActivity(), "", list_2);
        adapter_2.setmOnItemClickListener(this);
        recycler_lsit_2.setAdapter(adapter_2);

        recycler_lsit_3 = view.findViewById(R.id.recylerView_3);
        recycler_lsit_3.setLayoutManager(createManager(true));
        adapter_3 = new HomeAdapter(getActivity(), "", list_3);
        adapter_3.setmOnItemClickListener(this);
        recycler_lsit_3.setAdapter(adapter_3);

        recycler_lsit_4 = view.findViewById(R.id.recylerView_4);
        recycler_lsit_4.setLayoutManager(createManager(true));
        adapter_4 = new HomeAdapter(getActivity(), "", list_4);
        adapter_4.setmOnItemClickListener(this);
        recycler_lsit_4.setAdapter(adapter_4);

        // Uses whatever SystemBean was saved earlier, since getSystemPara below has not answered
        // yet at this point.
        hiddenLottery();


        if(SPUtils.get(getContext(), agreePrivacyPolicyKey, "0") == "0"){
            dialog();
        }

        //获取首页数据
        fetchHomeData();

        //初始化用户信息
        getPersonInfo();

        // The three requests answer in any order; until getPersonInfo returns, the counters show
        // what fillData read from the stored user in onResume.
        getSystemPara();
        return view;
    }

    /**
     * Shows count and power from the stored UserBean, or "--" in both when no user is stored.
     * Power is an int, so it is turned into a string first; passing the int to setText would make
     * it look up a string resource id instead.
     */
    private void fillData(){
        UserBean userInfo_new = DataManager.getUserBean(getActivity());
        if(userInfo_new != null){
            my_count_tv.setText(userInfo_new.getCount());
            my_power_tv.setText(Integer.toString(userInfo_new.getPower()));
        }else{
            my_count_tv.setText("--");
            my_power_tv.setText("--");
        }
    }

    /**
     * Makes the lottery image invisible when no SystemBean is stored or its system_para huaweiing
     * value is 1. No branch here sets it visible again, so once hidden it stays hidden for this
     * view. INVISIBLE keeps its layout space.
     */
    private void hiddenLottery(){
        if(DataManager.getSystemBean(getContext()) == null){
            lotteryIV.setVisibility(View.INVISIBLE);
        }else if(DataManager.getSystemBean(getContext()).getSystem_para().getHuaweiing() == 1){
            lotteryIV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after onCreateView and again on every return to the fragment, for example after
     * LoginActivity, so saved user and system data are shown without a new request.
     */
    @Override
    public void onResume() {
        super.onResume();
        fillData();
        hiddenLottery();
    }

    /**
     * Returns a LinearLayoutManager that can never scroll vertically. With horizontal true it is
     * set to horizontal orientation and scrolls sideways. With false it stays vertical and cannot
     * scroll at all, so the list shows only what its parent height allows.
     */
    private LinearLayoutManager createManager(final boolean horizontal) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return horizontal;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The constructor above always sets vertical orientation; it is switched only for
        // horizontal sections.
        if (horizontal) {
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        return manager;
    }

    /**
     * Turns a section into a non-scrolling vertical list and sets its parent height to 315 pixels
     * per item; for example, 4 news items give 1260 and an empty list gives 0.
     */
    private void updateListviewLayoutManager(RecyclerView recyclerView, int listSize, int parentViewID) {
        recyclerView.setLayoutManager(createManager(false));

        LinearLayout layout = view.findViewById(parentViewID);
        // The cast requires that the section parent sits inside a LinearLayout, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) layout.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = 315 * listSize;// 高度按条目数设置

        layout.setLayoutParams(linearParams); //应用设置好的布局参数
    }


    /**
     * Walks the beans in reply order and gives each to the first section whose adapter flag is
     * still empty; writing the bean's flag claims that slot. For example, beans [book, news, shop,
     * now, other] fill sections 1 to 4 with book, news (turned vertical), shop and now, and the
     * fifth bean is dropped.
     */
    private void configItem() {
        for (HomeBean homeBean : list) {

            // The same flag later separates card types, and its values such as book, now and shop
            // are the ones onItemClick branches on.
            if(adapter_1.flag.equals("")){

                //news 类别改用纵向列表
                if(homeBean.getFlag().equals("news")){
                    // Section 1 switches layout before filling its list, while sections 2 to 4 do
                    // it after; both orders end in the same state because the adapter is refreshed
                    // either way.
                    updateListviewLayoutManager(recycler_lsit_1, homeBean.getList().size(), R.id.listparent_1);
                }

                tv_header_title_1.setText(homeBean.getTitle());
                tv_header_subtitle_1.setText(homeBean.getSubTitle());
                list_1.clear();
                list_1.addAll(homeBean.getList());
                adapter_1.flag = homeBean.getFlag();
                adapter_1.notifyDataSetChanged();

                // Skipping the remaining checks makes one bean fill only one section.
                continue;
            }

            // Reached only once section 1 holds a non-empty flag; a bean whose own flag is empty
            // leaves its slot free, so the next bean overwrites it.
            if(adapter_2.flag.equals("")){
                tv_header_title_2.setText(homeBean.getTitle());
                tv_header_subtitle_2.setText(homeBean.getSubTitle());
                list_2.clear();
                list_2.addAll(homeBean.getList());
                adapter_2.flag = homeBean.getFlag();
                adapter_2.notifyDataSetChanged();

                //news 类别改用纵向列表
                if(homeBean.getFlag().equals("news")){
                    updateListviewLayoutManager(recycler_lsit_2, homeBean.getList().size(), R.id.listparent_2);
                }

                continue;
            }

            if(adapter_3.flag.equals("")){
                tv_header_title_3.setText(homeBean.getTitle());
                tv_header_subtitle_3.setText(homeBean.getSubTitle());
                list_3.clear();
                list_3.addAll(homeBean.getList());
                adapter_3.flag = homeBean.getFlag();
                adapter_3.notifyDataSetChanged();

                //news 类别改用纵向列表
                if(homeBean.getFlag().equals("news")){
                    updateListviewLayoutManager(recycler_lsit_3, homeBean.getList().size(), R.id.listparent_3);
                }
                continue;
            }

            // The last slot has no continue because nothing follows it; once all four flags are
            // set, further beans fail every check and are ignored.
            if(adapter_4.flag.equals("")){
                adapter_4.flag = homeBean.getFlag();
                tv_header_title_4.setText(homeBean.getTitle());
                tv_header_subtitle_4.setText(homeBean.getSubTitle());
                list_4.clear();
                list_4.addAll(homeBean.getList());
                adapter_4.notifyDataSetChanged();

                //news 类别改用纵向列表
                if(homeBean.getFlag().equals("news")){
                    updateListviewLayoutManager(recycler_lsit_4, homeBean.getList().size(), R.id.listparent_4);
                }
            }
        }
    }

    //请求个人信息
    private void getPersonInfo() {
        // With no stored user no request is sent, so the counters keep the "--" that fillData set.
        final UserBean userInfo = DataManager.getUserBean(getActivity());
        if (userInfo ==null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userInfo.getUid());

        VolleyListenerInterface volleyListenerInterface = new VolleyListenerInterface(
                getActivity(), VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                // The reply is used only while the fragment is attached; getActivity returns null
                // after detach, and the views must not be touched then.
                if (getActivity() == null) return;
                if (commonBean.getState().equals("1")) {
                    // Gson parses the untyped data field as a LinkedTreeMap, so it is written back
                    // to JSON and parsed again to get a typed UserBean.
                    UserBean userInfo = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()), new TypeToken<UserBean>(){}.getType());
                    //个人信息
                    DataManager.setUserBean(getActivity(), userInfo);

                    //刷新信息
                    my_count_tv.setText(userInfo.getCount());
                    my_power_tv.setText(Integer.toString(userInfo.getPower()));
                } else {
                    // Any state other than "1" shows the server's message as a toast and leaves
                    // the stored user untouched.
                    Toast.makeText(getActivity(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        };

        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_person_info", "get_person_info", params,
                volleyListenerInterface);
    }

    //获取系统参数
    private void getSystemPara(){
        // The uid is sent only for a stored user, but the request goes out either way.
        HashMap<String, String> params_get_system_para = new HashMap<>();
        UserBean userInfo_get_system_para = DataManager.getUserBean(getActivity());
        if (userInfo_get_system_para != null){
            params_get_system_para.put("uid", userInfo_get_system_para.getUid());
        }

        VolleyListenerInterface volleyListenerInterface_get_system_para = new VolleyListenerInterface(
                getActivity(), VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                if (getActivity() == null) return;
                if (commonBean.getState().equals("1")) {
                    // Same map-to-JSON round trip as in getPersonInfo, here producing a typed
                    // SystemBean.
                    SystemBean systemBean = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()), new TypeToken<SystemBean>(){}.getType());
                    //保存APP信息
                    DataManager.setSystemBean(getActivity(), systemBean);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.i("liyb","33333 error = " + error.getLocalizedMessage());
            }
        };
        VolleyRequestUtil.RequestPost(getActivity(), "/app/get_system_para", "get_system_para", params_get_system_para,
                volleyListenerInterface_get_system_para);
    }


    //首页数据接口解析
    private void fetchHomeData() {

        // The uid is optional here as well, so home data loads for users who are not logged in.
        HashMap<String, String> params = new HashMap<>();

        UserBean userInfo = DataManager.getUserBean(getContext());
        if (userInfo != null) {
            params.put("uid", userInfo.getUid());
        }
        VolleyListenerInterface volleyListenerInterface = new VolleyListenerInterface(
                getActivity(), VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());

                if (commonBean.getState().equals("1")) {
                    // Here data is a JSON array that Gson first reads as an ArrayList of maps; the
                    // round trip turns it into a typed List of HomeBean.
                    List<HomeBean> data = gson.fromJson(gson.toJson((ArrayList) commonBean.getData()), new TypeToken<List<HomeBean>>(){}.getType());
                    // The old sections are replaced, not merged, before configItem runs.
                    list.clear();
                    list.addAll(data);
                    configItem();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // The error toast needs an attached activity for its context and string resource.
                if (getActivity() == null) return;
                System.out.println(error.networkResponse);
                Toast.makeText(getActivity(),getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        };

        VolleyRequestUtil.RequestPosts(getActivity(),"https://homeservice.example/index.php/api", NetName.appHomeData, NetName.appHomeData,params,volleyListenerInterface);
    }




    @Override
    public void onClick(View v) {

        // Every tap handled here needs a stored user first; without one, LoginActivity opens and
        // the tapped target is not remembered, so the user must tap again.
        if(DataManager.getUserBean(getActivity()) == null){
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginIntent, 0);
            return;
        }

        // The NOW and news shortcuts use request code 1 and the others use 0.
        switch (v.getId()) {

            // 第一个 NOW
            case R.id.tv_item_1:
                Intent nowIntent = new Intent(getContext(), NowActivity.class);
                nowIntent.putExtra("title", "NOW");
                startActivityForResult(nowIntent,1);
                break;

            // 第二个 书店
            case R.id.tv_item_2:
                Intent yuyueIntent = new Intent(getContext(), BookActivity.class);
                startActivityForResult(yuyueIntent, 0);
                break;

            // 第三个 兑换商城
            case R.id.tv_item_3:
                Intent exchangeIntent = new Intent(getActivity(), ExchangeHomeActivity.class);
                exchangeIntent.putExtra("title", "幸福钻活动");
                startActivityForResult(exchangeIntent, 0);
                break;

                // 第四个 资讯
            case R.id.tv_item_4:
                Intent adviceIntent = new Intent(getContext(), AdviceActivity.class);
                adviceIntent.putExtra("title", "资讯");
                startActivityForResult(adviceIntent,1);
                break;

                // 第五个
            case R.id.tv_item_5:
                Intent xyIntent = new Intent(getContext(), ThingsActivity.class);
                startActivityForResult(xyIntent, 0);
                break;

            // The lottery image shares this handler and the same login check as the shortcuts.
            case R.id.iv_home_lottery:{
                Intent lott = new Intent(getContext(), SportsLotteryActivity.class);
                startActivityForResult(lott , 0);
                break;
            }

        }
    }

    /**
     *
     * @param mItemBean 点击的cell对应的模型bean
     * @param mFlag 点击的cell不同的标识跳转
     */
    @Override
    public void onItemClick(HomeItemBean mItemBean, String mFlag) {

        // Card taps skip the login check. "book" opens book details with payState 0 and the item
        // id, "now" opens NowActivity with the item url, and "shop" passes goods_id. Any other
        // flag, news included, opens AdviceWebActivity with both url and id.
        if(mFlag.equals("book")){
                    Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                    intent.putExtra("payState", 0);
                    intent.putExtra("id", mItemBean.getId());
                    startActivity(intent);
                }else if(mFlag.equals("now")){
                    Intent nowIntent = new Intent(getContext(), NowActivity.class);
                    nowIntent.putExtra("title", "NOW");
                    nowIntent.putExtra("url", mItemBean.getUrl());
                    startActivity(nowIntent);
        }else if(mFlag.equals("shop")){
            Intent it = new Intent(getContext(), ExZuanBuyDetailActivity.class);
            it.putExtra("goods_id", mItemBean.getGoods_id());
            startActivity(it);
        }else{
            Intent advice_dt = new Intent(getContext(), AdviceWebActivity.class);
            advice_dt.putExtra("weblink", mItemBean.getUrl());
            advice_dt.putExtra("id", mItemBean.getId());
            startActivity(advice_dt);
        }
    }

    /**
     * Shows the privacy dialog with a custom layout and a clickable policy link. Touches outside
     * it do not close it, so only the two buttons can dismiss it.
     */
    private void dialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext(), R.style.dialog);
        // 获取布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.privacy_policy_dialog, null);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.linear_build_dialog);
        linearLayout.setBackground(getResources().getDrawable(R.xml.shape_linear1));

        //设置dialog的内容
        TextView cancle=(TextView)view.findViewById(R.id.left_btn);
        TextView determine=(TextView)view.findViewById(R.id.right_btn);
        TextView text_content=(TextView)view.findViewById(R.id.text_dialog_content);
        final Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Once shown, the dialog's window is resized and given the custom layout, replacing the
        // builder's default content.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        // Sizes come from the screen in pixels: on a 1080 by 1920 screen the dialog is 864 wide
        // with a minimum content height of 576.
        linearLayout.setMinimumHeight((int) (d.getHeight() * 0.3));
        lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的80%
        alertDialog.getWindow().setAttributes(lp);
        // 将自定义布局加入dialog
        alertDialog.getWindow().setContentView(view);

        String string = "请您务必审核阅读、充分理解《用户协议和隐私政策》,包括但不限于收集你的设备信息、操作日志等个人信息。你可以在设置中查看。你可以阅读《用户协议和隐私政策》了解详细信息。如您同意，请点击'同意'并开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(string);

        // The color span and the click span cover the same character range, so the colored text is
        // exactly the part that can be tapped.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 65, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new MyClickableSpan2("http://profile.example/users/sample"), 65, 76, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod a ClickableSpan gets no taps; the highlight color is the
        // background painted while the link is pressed.
        text_content.setMovementMethod(LinkMovementMethod.getInstance());
        text_content.setHighlightColor(Color.parseColor("#36969696"));
        text_content.setText(spannableString);



        // Both buttons store a value and close the dialog; the stored value records which of the
        // two was pressed.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(getContext(), agreePrivacyPolicyKey,"1");

                alertDialog.dismiss();
            }
        });

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(getContext(), agreePrivacyPolicyKey,"2");

                alertDialog.dismiss();
            }
        });

    }

    /**
     * Click span for the policy text. It draws without an underline, so only the color marks the
     * link.
     */
    class MyClickableSpan2 extends ClickableSpan{
        private String content;

        public MyClickableSpan2(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            // Opens WebActivity on a fixed policy page, with a title and isLoad set to 1.
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("weblink", "http://www.homeservice.example/user.html");
            intent.putExtra("isLoad", 1);
            intent.putExtra("title", "用户协议和隐私政策");
            startActivity(intent);
        }
    }

}

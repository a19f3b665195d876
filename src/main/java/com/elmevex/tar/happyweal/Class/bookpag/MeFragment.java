/*
 * Shows the signed-in user's profile page: avatar, nickname, membership expiry and a six-cell grid
 * of shortcuts. onCreateView inflates the layout, and initView builds the grid items from the
 * parallel img and str arrays. It then draws the header from the user cached in DataManager and
 * wires the click handlers. Each onResume posts the cached uid to get_person_info; when the
 * reply's state is "1", the returned user replaces the cached one and userShow redraws the header
 * from it. Grid cells, the invite row and the open-membership button each start another activity
 * with startActivityForResult and request code 0.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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
import com.elmevex.tar.happyweal.Class.Bean.MeGridviewData;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.adapters.BookMeGridViewAdapter;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.Net.CircleImageView;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeFragment extends Fragment implements View.OnClickListener{

    private List<MeGridviewData> list;
    /**
     * One icon per grid cell. Index i here pairs with str[i] and with the position branches in
     * putData, so reordering one of the three means reordering all of them.
     */
    private int[] img = {R.mipmap.yigou,R.mipmap.xiazai,R.mipmap.youhui,R.mipmap.duihuan,R.mipmap.pinglun,R.mipmap.shoucang};
    /**
     * Labels are set onto items already created from img, so str must not be longer than img. With
     * six entries in each array, items 0 to 5 get both an icon and a label.
     */
    private String[] str = {"已购","下载","优惠券","兑换码","我的评论","我的收藏"};
    private MeGridviewData data;
    private BookMeGridViewAdapter adapter;
    private View view;

    //我的UserId
    private String photoimg ="", uid = "", uname = "", huiyuan = "";
    private TextView text_uname, text_viptime;
    private CircleImageView img_touxiang;
    /**
     * Prefix joined to the user record's icon path to form the avatar URL loaded by Glide.
     */
    private final String beimg = "https://www.app-server.example/";
    private GridView me_gridview;
    private RelativeLayout relative_invitefriend;
    private LinearLayout linear_vip_isshow;
    private Button btn_openView;
    //系统时间
    private long systime, huiyaunTime;
    private boolean isVip = false;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public MeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_me, container, false);
        // A fresh list is made each time the view is created, so a recreated view does not append
        // a second set of six items to the old list.
        list = new ArrayList<>();
        initView();
        return view;
    }
    private void initView() {
        me_gridview = view.findViewById(R.id.me_gridview);
        img_touxiang = view.findViewById(R.id.img_touxiang);
        text_uname = view.findViewById(R.id.text_uname);
        text_viptime = view.findViewById(R.id.text_viptime);

        relative_invitefriend = view.findViewById(R.id.relative_invitefriend);
        relative_invitefriend.setOnClickListener(this);

        linear_vip_isshow = view.findViewById(R.id.linear_vip_isshow);
        btn_openView = view.findViewById(R.id.btn_openView);
        btn_openView.setOnClickListener(this);

        for (int i = 0; i < img.length; i++) {
            data = new MeGridviewData();
            data.setImg(img[i]);
            list.add(data);
        }
        for (int i = 0; i < str.length; i++) {
            list.get(i).setTextname(str[i]);
        }
        // userShow runs before the network refresh in onResume, so the header first shows the
        // cached user and is then redrawn when the server replies.
        userShow();
        putData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every resume, so returning from MemberActivity or any other screen
        // started here redraws the header with the server's current data.
        getPersonInfo();
    }

    private void getPersonInfo() {
        // Only the uid of the cached bean is sent, so a user must already be stored before this
        // fragment resumes.
        UserBean userBean = DataManager.getUserBean(getContext());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(getContext(), "/app/get_person_info", "get_person_info", map, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The reply can arrive after the fragment has detached; getContext() would then be
                // null, so the callback stops here.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                CommonBean commonBean = gson.fromJson(result, new TypeToken<CommonBean>(){}.getType());
                if (commonBean.getState().equals("1")) {
                    // Gson parses the untyped data field as a LinkedTreeMap. Writing that map back
                    // to JSON and parsing it again as UserBean turns it into a typed bean.
                    UserBean userBean1 = gson.fromJson(gson.toJson((LinkedTreeMap) commonBean.getData()), new TypeToken<UserBean>(){}.getType());
                    // The bean must be stored before userShow runs, because userShow reads every
                    // field back through DataManager rather than from userBean1.
                    DataManager.setUserBean(getContext(), userBean1);
                    //显示用户信息
                    userShow();
                } else {
                    // Any state other than "1" shows the server's msg text and leaves the cached
                    // user and header unchanged.
                    Toast.makeText(getContext(), commonBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 显示用户信息
     */
    private void userShow() {

        photoimg = DataManager.getUserBean(getContext()).getIcon();
        huiyuan = DataManager.getUserBean(getContext()).getViptime();
        uid = DataManager.getUserBean(getContext()).getUid();
        uname = DataManager.getUserBean(getContext()).getNickname();
        systime = TimeDateUtils.getNowTime();
        // The current time and the parsed expiry both come from TimeDateUtils and must be in the
        // same unit for the comparison below to hold.
        huiyaunTime =  TimeDateUtils.timeStrToSecond(huiyuan);

        // A null or empty icon path skips the load, so the view keeps the image set in the layout.
        if (photoimg != null && !"".equals(photoimg)){
            Glide.with(getContext()).load(beimg + photoimg).into(img_touxiang);
        }

        text_uname.setText(uname);
        // The test is strict, so an expiry equal to now counts as expired. For example, with
        // systime 100 and expiry 200 the user is a member: the open button is hidden and the VIP
        // panel is shown. With an expiry of 100 the reverse applies.
        if(systime < huiyaunTime){//还在会员期限
            isVip = true;
            btn_openView.setVisibility(View.GONE);
            linear_vip_isshow.setVisibility(View.VISIBLE);
        }else{
            isVip = false;
            btn_openView.setVisibility(View.VISIBLE);
            linear_vip_isshow.setVisibility(View.GONE);
        }
        // The raw expiry string is shown in both branches, whether or not the membership is still
        // current.
        text_viptime.setText(huiyuan);
    }

    private void putData() {
        // One Intent is shared by all grid clicks. Each branch calls setClass before starting the
        // activity, so the target of the previous click never carries over.
        Intent intent = new Intent();
        adapter = new BookMeGridViewAdapter(getContext(), list);
        me_gridview.setAdapter(adapter);
        me_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of img and str: 0 is purchased, 1 download, 2
                // coupons, 3 redeem codes, 4 my comments and 5 my favourites.
                if (position == 0){//已购
                    intent.setClass(getContext(), PaidBookActivity.class);
                    startActivityForResult(intent, 0);
                }else if (position == 1){//下载
                    intent.setClass(getContext(), DownLoadBookActivity.class);
                    startActivityForResult(intent, 0);
                }else if (position == 2){//优惠券
                    intent.setClass(getContext(), MineCouPonActivity.class);
                    startActivityForResult(intent, 0);
                }else if (position == 3){//兑换码
                    intent.setClass(getContext(), RedeemCodeActivity.class);
                    startActivityForResult(intent, 0);
                }else if (position == 4){//我的评论
                    intent.setClass(getContext(), MineCommentActivity.class);
                    startActivityForResult(intent, 0);
                }else if (position == 5){//我的收藏
                    intent.setClass(getContext(), MineCollectionActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_invitefriend: {
                //邀请好友
                Intent intent = new Intent();
                intent.setClass(getContext(), InviteFriendActivity.class);
                startActivityForResult(intent, 0);
            }
            break;
            case R.id.btn_openView: {
                //开通会员
                Intent intent1 = new Intent();
                intent1.setClass(getContext(), MemberActivity.class);
                // MemberActivity reads this extra into WHERE. On back it returns SHOW as 2, which
                // differs from the 0 it returns when the extra is absent.
                intent1.putExtra("isWhview", 2);
                startActivityForResult(intent1, 0);
            }
            break;
            default:
                break;
        }
    }
}

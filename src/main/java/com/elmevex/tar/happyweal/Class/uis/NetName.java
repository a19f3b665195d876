/*
 * Holds the server addresses the app uses as public static strings: two full base addresses and
 * many paths for the home, lottery, book and shop features. Two helpers sit alongside them:
 * getArray pulls two-digit groups out of a string, and getVersion reads the app's version name.
 * The class extends Application but declares no lifecycle code, and all of its members are static.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetName extends Application {
    /**
     * NowNet and TextNowNet hold the same full address; every other field is a path that starts
     * with "/" and carries no host.
     */
    public static String NowNet = "https://api.example/happy/Index/index";
    /**
     * These fields are not final, so any code can reassign them at run time, and every later
     * reader sees the new value.
     */
    public static String alipayNet = "/now/paysign";
    public static String wecahtLogin = "/app/wechatLogin";
    public static String TextNowNet = "https://api.example/happy/Index/index";
    public static String appHomeData = "/app/home";

    public static String getFans = "/app/getFans";
    /**
     * Same path as LotteryBannerNet.
     */
    public static String bannerPosterNet = "/poster/posterList";
    /**
     * These two paths have no group segment, unlike the "/app", "/lottery" and "/shop" paths
     * around them.
     */
    public static String inviteWordNet = "/inviteSetting";
    public static String LookWeiChatNet = "/get_invite_info";
    public static String LotteryGoingNet = "/lottery/lotterying";
    /**
     * The case differs between fields, "/Lottery/" here and "/lottery/" in LotteryGoingNet and
     * PastLotteryNet, so each string is kept exactly as written, case included.
     */
    public static String MyLotteryNet = "/Lottery/lotteryList";
    public static String LotteryBannerNet = "/poster/posterList";
    public static String NewAddLotteryNet = "/Lottery/add";

    /**
     * 过往奖项
     */
    public static String PastLotteryNet = "/lottery/lotteryLog";
    /**
     * 乐读首页有关的接口、红人效益的接口。
     */
    public static String paidBookNet = "/Book/orderMy";
    /**
     * The book paths all use a capitalised "/Book/" segment.
     */
    public static String homeBookListNet = "/Book/bookList";
    /**
     * 注册>添加兑换码
     */
    public static String usecodeNet = "/Book/useCode";
    public static String myCouponNet = "/Book/couponMy";

    public static String inviteHostNet = "/Book/inviteLog";
    public static String fansMoneyhistory = "/shop/payFansDetail";
    public static String redemhostNet = "/Book/codeLog";
    /**
     * 书籍详情
     */
    public static String bookDetailNet = "/Book/bookInfo";
    /**
     * 书籍目录
     */
    public static String bookCatalogNet = "/Book/sectionList";
    public static String bookfavaddNet = "/Book/favAdd";
    public static String bookcommentNet = "/Book/commentAdd";
    public static String coleNet = "/Book/favMy";
    public static String vipSettingNet = "/Book/vipinfo";
    public static String alipayBookNet = "/Book/paysign";
    public static String orderAddnNet = "/Book/orderAdd";
    public static String commentListNet = "/Book/commentList";
    public static String comZanNet = "/Book/zan";
    public static String comDetailNet = "/Book/commentInfo";
    public static String sectionLogUp = "/Book/sectionLogUp";
    public static String sectionLogAdd = "/Book/sectionLogAdd";
    //商机相关接口
    public static String shopGoodsList = "/shop/shopIndexGoods";
    /**
     * Several field names differ from their path, for example shopOrderSearch holds
     * "/shop/searchOrder", so search by value when matching a path to its field.
     */
    public static String shopGetPromoteCode = "/shop/getPromoteCode";
    public static String shopOrderList = "/shop/shopOrderList";
    public static String shopDetail = "/shop/shopDetail";
    public static String shopPromoteIndex = "/shop/promoteIndex";
    /**
     * 订单确认
     */
    public static String shopDoOrder = "/shop/shopDoOrder";
    public static String shopOrderSearch = "/shop/searchOrder";
    public static String shopSetOrderList = "/shop/shopSetOrderList";
    public static String categoryList = "/shop/categoryList";
    public static String createOrder = "/shop/createOrder";
    /**
     * 完成订单
     */
    public static String orderConfirm = "/shop/orderConfirm";
    public static String headSetOrderList = "/shop/headSetOrderList";
    public static String headSetOrderDetail = "/shop/headSetOrderDetail";
    public static String speList = "/shop/speList";
    public static String headGoodsList = "/shop/headGoodsList";
    public static String createHeadOrder = "/shop/createHeadOrder";
    public static String headRecUser = "/shop/headRecUser";
    public static String getHeadInfo = "/shop/getHeadInfo";
    public static String editHead = "/shop/editHead";
    public static String shopListOrder = "/shop/shopListOrder";
    public static String orderDetail = "/shop/orderDetail";
    public static String shopSetOrderDetail = "/shop/shopSetOrderDetail";
    /**
     * 店铺订单详情 (ExOrderDetailActivity, by order_num)
     */
    public static String shopOrderDetail = "/shop/shopOrderDetail";
    public static String shopBackOrderList = "/shop/shopBackOrderList";
    public static String shopBackMoney = "/shop/shopBackMoney";
    public static String orderDel = "/shop/orderDel";
    public static String moneyhistory = "/shop/moneyhistory";
    public static String payMoney = "/shop/payMoney";
    public static String userTalkAdd = "/shop/userTalkAdd";
    public static String goodsTalkList = "/shop/goodsTalkList";
    public static String addressSave = "/shop/addressSave";
    public static String goodsDetail = "/shop/goodsDetail";
    public static String writeOrder = "/shop/writeOrder";
    public static String headOrderList = "/shop/headOrderList";
    public static String shopGroupList = "/shop/groupList";
    public static String getMoneyDetail = "/shop/getMoneyDetail";
    public static String orderUserList = "/shop/orderUserList";
    public static String addressFind = "/shop/addressFind";
    public static String addressDel = "/shop/addressDel";
    public static String goodsGroupList = "/shop/goodsGroupList";
    public static String createShopOrder = "/shop/createShopOrder";
    /**
     * alipayBookNet ("/Book/paysign") and alipayNet ("/now/paysign") are separate paths that share
     * this last segment.
     */
    public static String paysign = "/shop/paysign";
    public static String activityrule = "/shop/activityrule";
    public static String grouprule = "/shop/grouprule";
    public static String deliveryAdd = "/shop/deliveryAdd";
    public static String payFansMoney = "/shop/payFansMoney";
    public static String shopEditSpe = "/shop/editSpe";
    public static String shopEditList = "/shop/shopEditList";
    public static String shopGoodsSj = "/shop/goodsSj";
    public static String shopDelGoods = "/shop/delGoods";
    public static String shopZuanActivity = "/shop/createActivty";
    public static String shopGroupActivity = "/shop/creategroup";
    public static String shopLotteryActivity = "/shop/addLotteryGoods";
    public static String uploadShopSetting = "/shop/editShop";
    public static String shopaAtivityList = "/shop/activityList";
    public static String shopaLotteryList = "/shop/lotteryList";
    public static String shopaMyLottery = "/shop/myLotteryList";
    public static String shopaLotteryRule = "/shop/lotteryDetail";
    public static String shopaLotteryRule2 = "/shop/lotteryGoods";
    public static String shopLuckyUserList = "/shop/luckyUserList";
    public static String editAddress = "/shop/addressAdd";
    public static String backMoney = "/shop/backMoney";
    public static String addGoods = "/shop/upGoods";
    public static String editGoods = "/shop/editGoods";
    public static String editGoodsDetail = "/shop/editGoodsDetail";
    public static String editAcitvity = "/shop/editAcitvity";
    public static String editGroupActivity = "/shop/editGroup";
    public static String editLotteryActivity = "/shop/editLotteryGoods";
    public static String addMoney = "/shop/testToshare";

    /**
     * 解析string 获取其中的两位数字
     */
    public static String[] getArray(String numStr) {
        List<String> strList = new ArrayList<String>();

        // 正则表达式，匹配两位数字
        Pattern p = Pattern.compile("(\\d\\d)");
        Matcher m = p.matcher(numStr);

        while (m.find()) {
            strList.add(m.group());
        }

        // With no match the result is an empty array, not null.
        String[] arr = strList.toArray(new String[strList.size()]);

        return arr;
    }

    public static String getVersion(Context mContext) {
        try {
            PackageManager pm = mContext.getPackageManager();
            // Flag 0 asks only for the basic package record of this app's own package.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            String versionName = pi.versionName;
            String versionCode = pi.versionCode + "";
            // versionName is whatever the manifest declares and can be null if none is set.
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in the lookup, such as a null mContext, falls back to "1.0".
        return "1.0";
    }
}

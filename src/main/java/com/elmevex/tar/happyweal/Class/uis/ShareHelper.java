/*
 * Holds fixed share links, titles and descriptions, grouped by feature: general invites, lottery,
 * good-things, book and shop sharing, plus news. Some links are complete. Others end in an empty
 * query parameter, so the caller appends an id or token. Some contain %s slots that the caller
 * fills in order.
 */
package com.elmevex.tar.happyweal.Class.uis;

/**
 * 分享助手
 *
 */
public class ShareHelper {

    /**
     * The pair NOWShareUrl and NOWShareUrl2 point to different pages ("nowshare" and "nowlogin")
     * with the same type=3.
     */
    public static final String NOWShareUrl = "http://www.app-host.example/index.php/home/index/nowshare?type=3";

    public static final String NOWShareUrl2 = "http://www.app-host.example/index.php/home/index/nowlogin?type=3";

    /**
     * The type query value differs by feature: 1 for lottery and shop links, 4 for book links, 2
     * for news, and 3 for the NOW links.
     */
    public static final String LotteryShareUrl = "http://www.app-host.example/index.php/home/index/countlogin?type=1";

    public static final String ThreeGoodthingShareUrl = "http://www.app-host.example/index.php/home/index/thinglogin";

    public static final String BallShareUrl = "http://www.app-host.example/home/index/weblogin";

    public static final String ShareTitle = "登陆幸福星球  开启幸福生活！";

    public static final String ThreeGoodthingShareDesc = "每天坚持写三件好事，可以吃的好、睡的好、活的更好";

    /**
     * Lottery title and description are used with LotteryShareUrl above.
     */
    public static final String LotteryShareTitle = "我免费领取了一张体彩大乐透...";

    public static final String LotteryShareDesc = "我在幸福星球免费领取了一张体彩大乐透，你也赶快来领取吧…";


//    {{{{{{{{{{{{{{{{{{  图书分享相关   }}}}}}}}}}}}}}}}}}

    /**
     * 图书分享链接
     */
    public static final String BookShareUrl = "http://www.app-host.example/home/index/bookshare?type=4&id=";

    /**
     * Contains the literal 《XXX》 inside the title marks, exactly as shown.
     */
    public static final String BookShareTitle = "我正在幸福星球学习《XXX》，邀请你与我共幸福！";

    public static final String BookInviteFriendShareDesc = "我正在幸福星球学习幸福的知识与方法，立即注册即可得听书优惠券一张！";

    public static final String BookCardExchangeShareUrl = "http://www.app-host.example/home/index/bookcode?type=4";

    /**
     * Takes two %s arguments, uid first and zf second, for example through String.format.
     */
    public static final String BookInviteFriendShareUrl = "http://www.app-host.example/index.php/home/index/booklogin?uid=%s&zf=%s&type=4";

//    {{{{{{{{{{{{{{{{{{  商圈分享相关   }}}}}}}}}}}}}}}}}}

    public static final String ExGoodsShareUrl = "http://www.app-host.example/home/index/goodsShare?type=1";

    /**
     * Ends with "goods_id=", so the goods id is appended directly to the string; ExGoodsShareUrl3
     * works the same way.
     */
    public static final String ExGoodsShareUrl2 = "http://www.app-host.example/home/index/goodsDetailShare?type=1&goods_id=";

    public static final String ExGoodsShareUrl3 = "http://www.app-host.example/home/index/goodsGroupShare?type=1&goods_id=";

    /**
     * Ends with "token=", so the caller appends the token text directly.
     */
    public static final String ExGoodsShareUrl4 = "http://www.app-host.example/home/index/promoteIndex?type=1&token=";

    public static final String ExGoodsShareTitle = "我正在幸福星球免费领取商品！";

    public static final String ExGoodsShareTitle2 = "我在幸福星球免费领取了一份";

    /**
     * Titles 2 to 4 end mid-phrase, so an item name can be appended.
     */
    public static final String ExGoodsShareTitle3 = "我正在幸福星球拼";

    public static final String ExGoodsShareTitle4 = "我正在幸福星球抽奖";

    public static final String ExGoodsShareDesc = "幸福商圈正在免费领取商品，现在注册，用幸福钻即可免费领取！";

    public static final String ExGoodsShareDesc2 = "我正在幸福商圈免费领取商品，现在注册你也可以领取！";

    public static final String ExGoodsShareDesc3 = "我正在幸福商圈拼团，很实惠，还能免费领商品了，快快来参加吧！";

    public static final String ExGoodsShareDesc4 = "我正在幸福商圈抽奖，很实惠，还能免费领商品了，快快来参加吧！";

    /**
     * Takes two %s arguments in order: the cid value, then the invite value.
     */
    public static final String NewsShareUrl = "http://www.app-host.example/Home/index/share?cid=%s&invite=%s&type=2";

}

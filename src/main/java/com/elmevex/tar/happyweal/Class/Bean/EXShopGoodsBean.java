/*
 * Serializable container for two lists of EXGoodsDetail items, list and topList, each starting out
 * null. Each setter keeps the list reference it receives, and each getter returns it as is; the
 * two lists are never merged or filtered against each other.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import java.io.Serializable;
import java.util.List;

public class EXShopGoodsBean implements Serializable {
    /**
     * list : [{"id":"1","name":"111111","brief":"","content":"","image":"/upload/2764/img/2019/02/22/1550806585672449.png","type_id":"1","shop_id":"5","viewid":"0","sale":"0","quota":"0","quota_show":"0","virtual_sale":"0","virtual_rate":"0","weight":"0.000","freight":"0.00","integrals":"0","integral_more":"0","rebate":"0.00","give_integral":"0","is_ind":"1","is_pt":"0","is_tui":"0","is_best":"0","is_hot":"0","is_new":"1","stock":"0","sold":"0","unit":"","score":"0","weixin":"","topic_id":"0","topic_intro":"","status":"1","addtime":"1550806589","deletetime":"0","virtual_score":"0","goods_sj_time":"1550806586","tz":"0","tz_profit":"0.00","ps":"0","ps_game":"0","fenrun":"0","sh_ps_game":"0","end_time":"0","sh_fenrun":"0"},{"id":"2","name":"4444","brief":"","content":"","image":"/upload/2764/img/2019/02/22/1550814305785114.png","type_id":"1","shop_id":"5","viewid":"0","sale":"0","quota":"0","quota_show":"0","virtual_sale":"0","virtual_rate":"0","weight":"0.000","freight":"0.00","integrals":"0","integral_more":"0","rebate":"0.00","give_integral":"0","is_ind":"1","is_pt":"0","is_tui":"0","is_best":"0","is_hot":"0","is_new":"1","stock":"0","sold":"0","unit":"","score":"0","weixin":"","topic_id":"0","topic_intro":"","status":"1","addtime":"1550814310","deletetime":"0","virtual_score":"0","goods_sj_time":"1550814305","tz":"0","tz_profit":"0.00","ps":"0","ps_game":"0","fenrun":"1","sh_ps_game":"0","end_time":"0","sh_fenrun":"0"}]
     * topList : [{"id":"10","name":"44444","brief":"","content":"","image":"/upload/2764/img/2019/02/22/1550816258276606.png","type_id":"1","shop_id":"5","viewid":"0","sale":"0","quota":"0","quota_show":"0","virtual_sale":"0","virtual_rate":"0","weight":"0.000","freight":"0.00","integrals":"0","integral_more":"0","rebate":"0.00","give_integral":"0","is_ind":"1","is_pt":"0","is_tui":"0","is_best":"0","is_hot":"0","is_new":"1","stock":"21","sold":"0","unit":"","score":"0","weixin":"","topic_id":"0","topic_intro":"","status":"1","addtime":"1551080790","top_status":"1","top_starttime":"1551080781","top_endtime":"1551167181","top_addtime":"1551080792","top_month":"1","deletetime":"0","virtual_score":"0","goods_sj_time":"1551080788","tz":"0","tz_profit":"0.00","ps":"0","ps_game":"0","fenrun":"0","sh_ps_game":"0","end_time":"0","sh_fenrun":"0"},{"id":"10","name":"44444","brief":"","content":"","image":"/upload/2764/img/2019/02/22/1550816258276606.png","type_id":"1","shop_id":"5","viewid":"0","sale":"0","quota":"0","quota_show":"0","virtual_sale":"0","virtual_rate":"0","weight":"0.000","freight":"0.00","integrals":"0","integral_more":"0","rebate":"0.00","give_integral":"0","is_ind":"1","is_pt":"0","is_tui":"0","is_best":"0","is_hot":"0","is_new":"1","stock":"21","sold":"0","unit":"","score":"0","weixin":"","topic_id":"0","topic_intro":"","status":"1","addtime":"1551080597","top_status":"1","top_starttime":"1551080577","top_endtime":"1551166977","top_addtime":"1551080599","top_month":"1","deletetime":"0","virtual_score":"0","goods_sj_time":"1551080794","tz":"0","tz_profit":"0.00","ps":"0","ps_game":"0","fenrun":"0","sh_ps_game":"0","end_time":"0","sh_fenrun":"0"}]
     */

    private List<EXGoodsDetail> list;
    /**
     * Elements are EXGoodsDetail, which declares fields for only some keys in the sample above,
     * among them id, name, shop_id, stock, tz, ps, fenrun and end_time. Keys such as image, sale
     * or the top_ ones have no matching field there, and stock is an int there while the sample
     * gives it as text.
     */
    private List<EXGoodsDetail> topList;

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this bean;
     * it is null until setList runs.
     */
    public List<EXGoodsDetail> getList() {
        return list;
    }

    public void setList(List<EXGoodsDetail> list) {
        this.list = list;
    }

    /**
     * Nothing here removes duplicates: the sample's topList holds two entries with id 10, and both
     * would be kept in their order.
     */
    public List<EXGoodsDetail> getTopList() {
        return topList;
    }

    public void setTopList(List<EXGoodsDetail> topList) {
        this.topList = topList;
    }

}

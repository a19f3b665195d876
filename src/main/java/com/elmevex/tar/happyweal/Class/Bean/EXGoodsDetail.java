/*
 * Serializable holder for one goods item, mostly strings read and written through getters and
 * setters, with a few getters that derive a value instead of returning a field as stored. getTotal
 * and getIsline turn an empty value into "0". getLast_people and getStatus compute integers from
 * the people, group price, start time and lottery fields, parsing those strings with
 * Integer.parseInt. getStarttime2, getStarttime3 and getLottery_time2 reformat a "yyyy-MM-dd
 * HH:mm:ss" time into shorter display text.
 */
package com.elmevex.tar.happyweal.Class.Bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EXGoodsDetail implements Serializable {


    /**
     * id : 7
     * title : 演示内容1
     * subtitle : 特色
     * shop_id : 22
     * starttime : 2018-12-07 9:57:49
     * goods_id : 20
     * people_max : 2
     * price : 200.00
     * count_price : 200.00
     * group_price : 100.00
     * people_count : 1
     * limit : 1
     * last_people : 1
     */
    private String shop_id;
    private String detail;
    private int stock;
    /**
     * Defaults to "0"; a setter can still store null or "", and getTotal turns either back into
     * "0" and keeps it.
     */
    private String total = "0";
    private String fare = "0";//运费
    private String category_id = "0";//分类id
    private String category_name = "0";
    private String subtitle;
    private List<String> detail_img;
    private ShopDetailBean shop_detail;
    private String hot = "0";
    public String group_id;
    private String id;
    private String goods_id;
    private String title;
    private String index_img;
    private String name;
    /**
     * Kept as text but read as an integer by getLast_people and getStatus, so it must hold a plain
     * integer such as "2"; a decimal like "2.0", an empty string or null makes Integer.parseInt
     * throw NumberFormatException.
     */
    private String people_max = "0";
    private String group_price;
    private String price;
    private String count_price;
    private String people_count = "0";
    private String starttime;
    private int limit;
    /**
     * Stored only by setLast_people; getLast_people does not read it and computes its result
     * instead.
     */
    private int last_people;

    private String sj = "";
    private String sh = "";

    /**
     * Caches for the two formatted start times, where an empty string means not yet computed. Once
     * filled, they are returned as they stand even if setStarttime later changes starttime.
     */
    private String starttime2 = "";
    private String starttime3 = "";

    /**
     * Overwritten by each getStatus call with the code that call derives; there is no setter.
     */
    private int status=0;

    private String lottery_time;
    /**
     * Holds the last result of getLottery_time2 and is returned unchanged while lottery_time is
     * empty, so before any lottery time is formatted the getter returns an empty string.
     */
    private String lottery_time2 = "";
    private String lottery_count;
    private String fenrun = "0";

    private String isline;//是否线下活动
    private String end_time = "";


    //当前价格
    private String now_num;
    //距离最高价
    private String lottery_num;

    private String ps;
    //取号数
    private String take;

    private String tz;

    List<GoodsSizeBean> spe_list;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getTotal() {
        // Repairs the field itself rather than only the return value, so after one call total
        // holds "0" instead of null or "".
        if (TextUtils.isEmpty(total)) {
            total = "0";
        }
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsline() {
        // Unlike getTotal, the empty case is answered with "0" without writing the field, so
        // isline itself can stay null.
        if(TextUtils.isEmpty(isline)){
            return "0";
        }
        return isline;
    }

    public void setIsline(String isline) {
        this.isline = isline;
    }

    public String getLottery_count() {
        return lottery_count;
    }

    public void setLottery_count(String lottery_count) {
        this.lottery_count = lottery_count;
    }

    public String getId() {
        return id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getCount_price() {
        return count_price;
    }

    public void setCount_price(String count_price) {
        this.count_price = count_price;
    }

    public String getPeople_max() {
        return people_max;
    }

    public void setPeople_max(String people_max) {
        this.people_max = people_max;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getPeople_count() {
        return people_count;
    }

    public void setPeople_count(String people_count) {
        this.people_count = people_count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLast_people() {

        // Computed on every call as people_max minus people_count. With the defaults "0" and "0"
        // it is 0; with people_max "2" and people_count "1" it is 1. A count above the maximum
        // gives a negative result, which is returned as is.
        return Integer.parseInt(people_max) - Integer.parseInt(people_count);
    }

    public void setLast_people(int last_people) {
        this.last_people = last_people;
    }

    public int getStatus() {
        // The checks run in a fixed order and the first match wins: any start time gives 2;
        // otherwise a group price with people_max above 0 gives 1; otherwise a lottery count above
        // 0 gives 3; otherwise 0. For example, an empty starttime, group_price "100.00" and
        // people_max "2" give 1 even when lottery_count is "5".
        if(!TextUtils.isEmpty(this.getStarttime())){
            status = 2;
        }else{
            // people_max is parsed only when group_price is non-empty, because && stops at the
            // first false test.
            if(!TextUtils.isEmpty(this.getGroup_price())&&Integer.parseInt(people_max)>0){
                status = 1;
            }else {

                if(!TextUtils.isEmpty(this.getLottery_count())&&Integer.parseInt(this.getLottery_count())>0){
                    status = 3;
                }else{
                    status = 0;
                }
            }
        }
        return status;
    }

    public String getStarttime2() {
        // Returns the cached form if present. Otherwise, when starttime is set, it parses
        // starttime through a ParsePosition (which reports failure by returning null rather than
        // throwing ParseException) and stores the result; when starttime is empty it returns the
        // still-empty cache.
        if(!TextUtils.isEmpty(starttime2)){
            return starttime2;
        }
        if(!TextUtils.isEmpty(starttime)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = sdf.parse(starttime, pos);

            // Both steps use the default locale and time zone. The output keeps month, day, hour
            // and minute and drops year and seconds. Because parsing ignores pattern width between
            // separated fields, a one-digit hour in the input is read and comes out padded to two
            // digits.
            starttime2 = new SimpleDateFormat("MM/dd HH:mm").format(strtodate);
        }
        return starttime2;
    }

    public String getStarttime3() {
        if(!TextUtils.isEmpty(starttime3)){
            return starttime3;
        }
        if(!TextUtils.isEmpty(starttime)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = sdf.parse(starttime, pos);

            // Same parse as getStarttime2, but the format puts literal characters after the month
            // and the day, giving month, day, hour and minute with no year.
            starttime3 = new SimpleDateFormat("MM月dd日 HH:mm").format(strtodate);
        }
        return starttime3;
    }

    public List<String> getDetail_img() {
        return detail_img;
    }

    public void setDetail_img(List<String> detail_img) {
        this.detail_img = detail_img;
    }

    public ShopDetailBean getShop_detail() {
        return shop_detail;
    }

    public void setShop_detail(ShopDetailBean shop_detail) {
        this.shop_detail = shop_detail;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public List<GoodsSizeBean> getSpe_list() {
        return spe_list;
    }

    public void setSpe_list(List<GoodsSizeBean> spe_list) {
        this.spe_list = spe_list;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFenrun() {
        return fenrun;
    }

    public void setFenrun(String fenrun) {
        this.fenrun = fenrun;
    }


    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getLottery_time2() {
        // There is no cache check here. Each call with a non-empty lottery_time parses and formats
        // again and overwrites lottery_time2, so a changed lottery_time shows up at once.
        if(!TextUtils.isEmpty(lottery_time)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = sdf.parse(lottery_time, pos);

            lottery_time2 = new SimpleDateFormat("MM/dd HH:mm").format(strtodate);
        }
        return lottery_time2;
    }

    public String getNow_num() {
        return now_num;
    }

    public void setNow_num(String now_num) {
        this.now_num = now_num;
    }

    public String getLottery_num() {
        return lottery_num;
    }

    public void setLottery_num(String lottery_num) {
        this.lottery_num = lottery_num;
    }

    public String getLottery_time() {
        return lottery_time;
    }

    public void setLottery_time(String lottery_time) {
        this.lottery_time = lottery_time;
    }
}

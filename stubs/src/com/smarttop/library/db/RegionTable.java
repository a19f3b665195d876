/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): the
 * region list the picker offers, shipped as class data so it loads the same way under Robolectric
 * and on a device. A handful of real places with their administrative division codes (GB/T 2260;
 * streets take the nine-digit town code). A row's level and parent follow from its code:
 * "xx0000" a province, "xxxx00" a city of province "xx0000", "xxxxxx" a county of city "xxxx00",
 * nine digits a street of the county named by its first six.
 */
package com.smarttop.library.db;

public final class RegionTable {
    private RegionTable() {
    }

    /** One region a row: "code name". */
    public static final String[] ROWS = {
            "110000 北京市",
            "110100 市辖区",
            "110101 东城区",
            "110101001 东华门街道",
            "110101002 景山街道",
            "110101003 交道口街道",
            "110101004 安定门街道",
            "110102 西城区",
            "110105 朝阳区",
            "110106 丰台区",
            "110108 海淀区",
            "310000 上海市",
            "310100 市辖区",
            "310101 黄浦区",
            "310104 徐汇区",
            "310105 长宁区",
            "310115 浦东新区",
            "330000 浙江省",
            "330100 杭州市",
            "330102 上城区",
            "330105 拱墅区",
            "330106 西湖区",
            "330200 宁波市",
            "330203 海曙区",
            "330205 江北区",
            "440000 广东省",
            "440100 广州市",
            "440103 荔湾区",
            "440104 越秀区",
            "440105 海珠区",
            "440106 天河区",
            "440300 深圳市",
            "440303 罗湖区",
            "440304 福田区",
            "440305 南山区",
            "510000 四川省",
            "510100 成都市",
            "510104 锦江区",
            "510105 青羊区",
            "510106 金牛区",
            "510107 武侯区",
    };
}

/*
 * Part of the backend stand-in (see Backend): the shop owner's and team leader's paths: goods, activities, shop orders, settlement (/shop).
 * It keeps the tables as ShopApi describes them: a goods row has its activity ("0" none, "1" group
 * buy, "2" diamond claim, "3" lottery) with only that activity's rule fields, and no prices (they
 * come from its specs; the lists show goods through ShopApi.view, as the mall does); orders carry
 * back_status ("5" refund asked, "6" refunded). Besides, its own:
 * categories, heads (team leaders), shop_settlements and head_settlements. Finished orders (status
 * 4, 5) are settled: the shop gets real_money less the fenrun, the team leader who referred the
 * buyer (users.rec_uid) gets the fenrun (the order's, else its goods' times the count).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class ShopManageApi {
    static void register(Backend b) {
        // ---- goods ----
        b.route("/shop/shopEditList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : sorted(b.filter("goods", "shop_id", call.get("shop_id", "")), "hot")) list.add(ShopApi.view(b, g));
            return Backend.ok("获取成功", list);
        });
        b.route("/shop/goodsSj", call -> {
            JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
            if (goods == null) return Backend.fail("商品不存在");
            String sj = call.get("sj", "0");
            goods.addProperty("sj", sj);
            return Backend.ok("1".equals(sj) ? "上架成功" : "下架成功", new JsonArray());
        });
        b.route("/shop/categoryList", call -> Backend.ok("获取成功", categories(b, call.get("pid", "1"), call.get("isline", ""))));
        b.route("/shop/upGoods", call -> saveGoods(b, call, null));
        b.route("/shop/editGoods", call -> {
            JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
            return goods == null ? Backend.fail("商品不存在") : saveGoods(b, call, goods);
        });
        b.route("/shop/editGoodsDetail", call -> {
            JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
            if (goods == null) return Backend.fail("商品不存在");
            JsonObject detail = ShopApi.view(b, goods);
            JsonArray specs = new JsonArray();
            for (JsonElement e : b.filter("specs", "goods_id", str(goods, "id"))) specs.add(spec(e.getAsJsonObject()));
            detail.add("spe_list", specs);
            return Backend.ok("获取成功", detail);
        });
        b.route("/shop/delGoods", call -> {
            JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
            if (goods == null || !str(goods, "shop_id").equals(call.get("shop_id", ""))) return Backend.fail("商品不存在");
            b.table("goods").remove(goods);
            for (JsonElement s : b.filter("specs", "goods_id", str(goods, "id"))) b.table("specs").remove(s);
            return Backend.ok("删除成功", new JsonArray());
        });
        b.route("/shop/shopListOrder", call -> {
            JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
            if (goods == null) return Backend.fail("商品不存在");
            goods.addProperty("hot", String.valueOf(call.getInt("hot", 0)));
            return Backend.ok("排序成功", new JsonArray());
        });
        b.route("/shop/editSpe", call -> {
            String goodsId = call.get("goods_id", "");
            String priceKey = call.get("group_price") != null ? "group_price" : "count_price";
            String[] ids = call.get("spe_id", "").split(","), prices = call.get(priceKey, "").split(","), stocks = call.get("stock", "").split(",");
            if (ids.length != prices.length || ids.length != stocks.length) return Backend.fail("规格数据有误");
            for (int i = 0; i < ids.length; i++) {
                JsonObject spec = b.find("specs", "id", ids[i]);
                if (spec == null || !str(spec, "goods_id").equals(goodsId)) return Backend.fail("规格不存在");
                if (!prices[i].matches("\\d+(\\.\\d+)?") || !stocks[i].matches("\\d+")) return Backend.fail("价格和库存须为数字");
            }
            for (int i = 0; i < ids.length; i++) {
                JsonObject spec = b.find("specs", "id", ids[i]);
                spec.addProperty(priceKey, prices[i]);
                spec.addProperty("stock", stocks[i]);
            }
            return Backend.ok("修改成功", new JsonArray());
        });

        // ---- activities: diamond claim, group buy, lottery ----
        b.route("/shop/createActivty", call -> setRule(b, call, "2", true, "limit", "invite_count", "starttime", "take", "tz", "ps"));
        b.route("/shop/editAcitvity", call -> setRule(b, call, "2", false, "limit", "invite_count", "starttime", "take", "tz", "ps"));
        b.route("/shop/creategroup", call -> setRule(b, call, "1", true, "people_max", "user_limit", "end_hour", "wfare", "take", "tz", "ps"));
        b.route("/shop/editGroup", call -> setRule(b, call, "1", false, "people_max", "user_limit", "end_hour", "wfare", "take", "tz", "ps"));
        b.route("/shop/addLotteryGoods", call -> setRule(b, call, "3", true, "lottery_num", "lottery_count", "promote_count", "lottery_time", "wfare", "take", "tz", "ps"));
        b.route("/shop/editLotteryGoods", call -> setRule(b, call, "3", false, "lottery_num", "lottery_count", "promote_count", "lottery_time", "wfare", "take", "tz", "ps"));
        b.route("/shop/lotteryGoods", call -> {
            JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
            if (goods == null || !"3".equals(str(goods, "activity"))) return Backend.fail("该商品没有抽奖活动");
            JsonObject rule = new JsonObject();
            for (String key : new String[]{"lottery_num", "lottery_count", "promote_count", "wfare", "take", "tz", "ps"}) rule.addProperty(key, str(goods, key));
            rule.addProperty("lottery_time", str(goods, "lottery_hour"));
            return Backend.ok("获取成功", rule);
        });

        // ---- shop orders ----
        b.route("/shop/shopDoOrder", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : sorted(b.filter("orders", "shop_id", call.get("shop_id", "")), "paytime")) {
                if (str(o, "status").equals(call.get("status", "")) && inRange(str(o, "paytime"), call)) list.add(o);
            }
            return Backend.ok("获取成功", list);
        });
        b.route("/shop/searchOrder", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("orders", "shop_id", call.get("shop_id", ""))) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "status").equals(call.get("status", "")) && str(o, "order_num").contains(call.get("order_num", ""))) list.add(o);
            }
            return list.size() == 0 ? Backend.fail("没有找到该订单") : Backend.ok("获取成功", list);
        });
        b.route("/shop/deliveryAdd", call -> {
            JsonObject order = b.find("orders", "id", call.get("order_id", ""));
            if (order == null || !"2".equals(str(order, "status"))) return Backend.fail("该订单不是待发货订单");
            boolean courier = "1".equals(call.get("type"));
            if (courier && (call.get("delivery_name", "").isEmpty() || call.get("delivery_num", "").isEmpty())) return Backend.fail("请填写快递信息");
            order.addProperty("delivery_name", courier ? call.get("delivery_name") : "");
            order.addProperty("delivery_num", courier ? call.get("delivery_num") : "");
            order.addProperty("status", "3");
            order.addProperty("deliverytime", now());
            return Backend.ok("发货成功", new JsonArray());
        });
        b.route("/shop/shopBackOrderList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : sorted(b.filter("orders", "shop_id", call.get("shop_id", "")), "createtime")) {
                if (str(o, "back_status").equals(call.get("status", "5")) && inRange(str(o, "createtime"), call)) list.add(o);
            }
            return Backend.ok("获取成功", list);
        });
        b.route("/shop/shopBackMoney", call -> {
            JsonObject order = b.find("orders", "id", call.get("order_id", ""));
            if (order == null || !str(order, "shop_id").equals(call.get("shop_id", ""))) return Backend.fail("订单不存在");
            if (!"5".equals(str(order, "back_status"))) return Backend.fail("该订单没有待处理的退款");
            order.addProperty("back_status", "6");
            order.addProperty("status", "6");
            order.addProperty("backtime", now());
            return Backend.ok("退款成功", new JsonArray());
        });

        // ---- settlement: the shop's, the team leader's ----
        b.route("/shop/shopOrderList", call -> Backend.ok("获取成功", summary(b, paidWithin(unsettled(b, call.get("shop_id", ""), null), call))));
        b.route("/shop/createShopOrder", call -> {
            String shopId = call.get("shop_id", "");
            JsonObject settlement = settle(b, unsettled(b, shopId, null), call.get("order_id", ""), "shop_order_num", "JS");
            if (settlement == null) return Backend.fail("没有可结算的订单");
            settlement.addProperty("shop_id", shopId);
            settlement.addProperty("shop_order_money", money(dec(settlement, "total_money").subtract(dec(settlement, "fenrun"))));
            b.table("shop_settlements").add(settlement);
            return Backend.ok("结算申请已提交", new JsonArray());
        });
        b.route("/shop/shopSetOrderList", call -> Backend.ok("获取成功", settlements(b, b.filter("shop_settlements", "shop_id", call.get("shop_id", "")), "shop_order_num", call)));
        b.route("/shop/shopSetOrderDetail", call -> {
            JsonObject settlement = b.find("shop_settlements", "shop_order_num", call.get("shop_order_num", ""));
            if (settlement == null || !str(settlement, "shop_id").equals(call.get("shop_id", ""))) return Backend.fail("结算单不存在");
            return Backend.ok("获取成功", summary(b, rows(b.filter("orders", "shop_order_num", str(settlement, "shop_order_num")))));
        });
        b.route("/shop/headOrderList", call -> {
            if (b.find("heads", "uid", call.get("uid", "")) == null) return Backend.fail("您还不是团长");
            return Backend.ok("获取成功", summary(b, paidWithin(unsettled(b, null, call.get("uid")), call)));
        });
        b.route("/shop/createHeadOrder", call -> {
            String uid = call.get("uid", "");
            if (b.find("heads", "uid", uid) == null) return Backend.fail("您还不是团长");
            JsonObject settlement = settle(b, unsettled(b, null, uid), call.get("order_id", ""), "head_order_num", "TZ");
            if (settlement == null) return Backend.fail("没有可结算的订单");
            settlement.addProperty("uid", uid);
            settlement.addProperty("shop_order_money", str(settlement, "fenrun"));
            b.table("head_settlements").add(settlement);
            return Backend.ok("结算申请已提交", new JsonArray());
        });
        b.route("/shop/headSetOrderList", call -> Backend.ok("获取成功", settlements(b, b.filter("head_settlements", "uid", call.get("uid", "")), "head_order_num", call)));
        b.route("/shop/headSetOrderDetail", call -> {
            JsonObject settlement = b.find("head_settlements", "head_order_num", call.get("head_order_num", ""));
            if (settlement == null || !str(settlement, "uid").equals(call.get("uid", ""))) return Backend.fail("结算单不存在");
            return Backend.ok("获取成功", summary(b, rows(b.filter("orders", "head_order_num", str(settlement, "head_order_num")))));
        });

        // ---- the shop's profile ----
        b.route("/shop/editShop", call -> {
            JsonObject shop = b.find("shops", "shop_id", call.get("shop_id", ""));
            if (shop == null || !str(shop, "uid").equals(call.get("uid", ""))) return Backend.fail("店铺不存在");
            if (call.get("name", "").isEmpty()) return Backend.fail("请填写店铺名称");
            for (String key : new String[]{"name", "address", "phone", "open_time", "detail", "account_name", "account_address", "account_num"}) {
                if (!call.get(key, "").isEmpty()) shop.addProperty(key, call.get(key));
            }
            String dir = "uploads/shop/" + str(shop, "shop_id") + "/";
            if (call.files.containsKey("logo")) shop.addProperty("logo", store(b, dir, "logo", call.files.get("logo")));
            putImages(b, call, shop, "zizhi", "zizhi_", 2, dir);
            putImages(b, call, shop, "shop_img", "shop_img_", 5, dir);
            return Backend.ok("保存成功", new JsonArray());
        });

        // ---- the team leader ----
        b.route("/shop/getHeadInfo", call -> {
            JsonObject head = b.find("heads", "uid", call.get("uid", ""));
            return head == null ? Backend.fail("您还不是团长") : Backend.ok("获取成功", head);
        });
        b.route("/shop/editHead", call -> {
            JsonObject head = b.find("heads", "uid", call.get("uid", ""));
            if (head == null) return Backend.fail("您还不是团长");
            if (call.get("head_name", "").isEmpty() || call.get("phone", "").isEmpty()) return Backend.fail("请填写姓名和电话");
            for (String key : new String[]{"head_name", "sex", "phone", "city", "area", "acount_name", "acount_address", "account_num"}) {
                head.addProperty(key, call.get(key, ""));
            }
            return Backend.ok("保存成功", new JsonArray());
        });
        b.route("/shop/headRecUser", call -> {
            String uid = call.get("uid", "");
            if (b.find("heads", "uid", uid) == null) return Backend.fail("您还不是团长");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.filter("users", "rec_uid", uid)) list.add(invited(e.getAsJsonObject()));
            return Backend.ok("获取成功", list);
        });
        b.route("/shop/headGoodsList", call -> {
            if (b.find("heads", "uid", call.get("uid", "")) == null) return Backend.fail("您还不是团长");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : b.table("goods")) {
                JsonObject g = e.getAsJsonObject();
                if ("1".equals(str(g, "sj")) && dec(g, "fenrun").signum() > 0) goods.add(profitGoods(b, g));
            }
            String key = "1".equals(call.get("fenrun")) ? "fenrun" : "1".equals(call.get("count")) ? "count" : "1".equals(call.get("up_time")) ? "up_time" : "id";
            JsonArray list = new JsonArray();
            for (JsonObject g : sorted(goods, key)) list.add(g);
            return Backend.ok("获取成功", list);
        });
    }

    /** Adds (goods null) or edits a goods item from the form: its texts, specs and images. */
    private static JsonObject saveGoods(Backend b, Backend.Call call, JsonObject goods) {
        JsonObject user = b.find("users", "uid", call.get("uid", ""));
        if (user == null || !str(user, "shop_id").equals(call.get("shop_id", ""))) return Backend.fail("您还没有开通店铺");
        if (call.get("title", "").isEmpty()) return Backend.fail("请填写商品标题");
        String[] names = call.get("spe_name", "").split(","), prices = call.get("spe_price", "").split(","), stocks = call.get("spe_stock", "").split(",");
        String[] ids = call.get("spe_id", "").split(",");
        if (names[0].isEmpty()) return Backend.fail("请添加商品规格");
        if (names.length != prices.length || names.length != stocks.length) return Backend.fail("规格的价格和库存不能为空");
        for (int i = 0; i < names.length; i++) {
            if (!prices[i].matches("\\d+(\\.\\d+)?") || !stocks[i].matches("\\d+")) return Backend.fail("规格的价格和库存不能为空");
        }
        if (goods == null && !call.files.containsKey("index_img")) return Backend.fail("请上传商品主图");
        JsonObject category = b.find("categories", "id", call.get("category_id", ""));
        if (goods == null) {
            goods = new JsonObject();
            goods.addProperty("shop_id", call.get("shop_id"));
            goods.addProperty("sj", "0");
            goods.addProperty("hot", "0");
            goods.addProperty("activity", "0");
            goods.addProperty("createtime", now());
            goods.add("detail_img", new JsonArray());
            b.insert("goods", goods);
        }
        for (String key : new String[]{"title", "subtitle", "detail", "fare", "fenrun"}) goods.addProperty(key, call.get(key, ""));
        if (category != null) {
            goods.addProperty("category_id", str(category, "id"));
            goods.addProperty("category_name", str(category, "name"));
            goods.addProperty("isline", str(category, "isline"));
        }
        String goodsId = str(goods, "id");
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            JsonObject spec = i < ids.length ? b.find("specs", "id", ids[i]) : null;
            if (spec == null || !str(spec, "goods_id").equals(goodsId)) {
                spec = new JsonObject();
                spec.addProperty("goods_id", goodsId);
                b.insert("specs", spec);
            }
            spec.addProperty("name", names[i]);
            spec.addProperty("price", prices[i]);
            spec.addProperty("stock", stocks[i]);
            kept.add(str(spec, "id"));
        }
        for (JsonElement s : b.filter("specs", "goods_id", goodsId)) {
            if (!kept.contains(str(s.getAsJsonObject(), "id"))) b.table("specs").remove(s);
        }
        String dir = "uploads/goods/" + goodsId + "/";
        if (call.files.containsKey("index_img")) goods.addProperty("index_img", store(b, dir, "index_img", call.files.get("index_img")));
        putImages(b, call, goods, "detail_img", "detail_img_", 5, "/" + dir);
        return Backend.ok("保存成功", new JsonArray());
    }

    /** The rule fields of each activity: claim, group buy, lottery. */
    private static final String[] RULES = {"starttime", "limit", "invite_count", "people_max", "user_limit", "end_hour",
            "lottery_num", "lottery_count", "promote_count", "lottery_hour", "lottery_time"};

    /**
     * Gives the goods the activity (create) or changes its rule (edit): the given fields, a start
     * time with its seconds, the lottery's hours to the draw. A new activity needs its price on every
     * spec (group_price, or count_price for a claim or lottery) and drops the rule of any other.
     */
    private static JsonObject setRule(Backend b, Backend.Call call, String activity, boolean create, String... keys) {
        JsonObject goods = b.find("goods", "id", call.get("goods_id", ""));
        if (goods == null) return Backend.fail("商品不存在");
        if (!create && !activity.equals(str(goods, "activity"))) return Backend.fail("该商品没有这个活动");
        if (create) {
            String price = "1".equals(activity) ? "group_price" : "count_price";
            JsonArray specs = b.filter("specs", "goods_id", str(goods, "id"));
            for (JsonElement spec : specs) {
                if (str(spec.getAsJsonObject(), price).isEmpty()) return Backend.fail("1".equals(activity) ? "请先设置拼团价" : "请先设置领取价");
            }
            if (specs.size() == 0) return Backend.fail("请先添加商品规格");
            for (String key : RULES) goods.remove(key);
            goods.addProperty("activity", activity);
        }
        for (String key : keys) {
            String value = call.get(key);
            if (value == null) continue;
            if (key.equals("starttime") && value.length() == 16) value += ":00";
            goods.addProperty(key.equals("lottery_time") ? "lottery_hour" : key, value);
        }
        if (create && "3".equals(activity)) goods.addProperty("lottery_time", "");
        return Backend.ok(create ? "设置成功" : "修改成功", new JsonArray());
    }

    /** Category rows under pid of one kind (isline), each with its children in "child". */
    private static JsonArray categories(Backend b, String pid, String isline) {
        JsonArray list = new JsonArray();
        for (JsonElement e : b.filter("categories", "pid", pid)) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "isline").equals(isline)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", str(c, "id"));
            row.addProperty("name", str(c, "name"));
            row.add("child", categories(b, str(c, "id"), isline));
            list.add(row);
        }
        return list;
    }

    /** Finished orders (4, 5) not yet settled: a shop's (shopId) or those of a leader's referred buyers (uid). */
    private static List<JsonObject> unsettled(Backend b, String shopId, String headUid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"4".equals(str(o, "status")) && !"5".equals(str(o, "status"))) continue;
            if (shopId != null && str(o, "shop_id").equals(shopId) && str(o, "shop_order_num").isEmpty()) list.add(o);
            if (headUid != null && str(o, "head_order_num").isEmpty()) {
                JsonObject buyer = b.find("users", "uid", str(o, "uid"));
                if (buyer != null && str(buyer, "rec_uid").equals(headUid)) list.add(o);
            }
        }
        return sorted(list, "paytime");
    }

    /** The orders named in orderIds (all of them among the open ones) put under a new settlement number. */
    private static JsonObject settle(Backend b, List<JsonObject> open, String orderIds, String key, String prefix) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : orderIds.split(",")) {
            JsonObject order = open.stream().filter(o -> str(o, "id").equals(id)).findFirst().orElse(null);
            if (order == null) return null;
            chosen.add(order);
        }
        String number = prefix + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + String.format("%04d", b.table(key.startsWith("shop") ? "shop_settlements" : "head_settlements").size() + 1);
        JsonObject sums = summary(b, chosen), settlement = new JsonObject();
        for (JsonObject o : chosen) o.addProperty(key, number);
        settlement.addProperty(key, number);
        settlement.addProperty("create_time", now());
        settlement.addProperty("total_money", money(dec(sums, "total_money")));
        settlement.addProperty("fenrun", money(dec(sums, "fenrun")));
        settlement.addProperty("status", "0");
        return settlement;
    }

    /** {list: the orders' settlement rows, total_money: their real_money summed, fenrun: their fenrun summed}. */
    private static JsonObject summary(Backend b, List<JsonObject> orders) {
        BigDecimal total = BigDecimal.ZERO, fenrun = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject row = new JsonObject();
            BigDecimal share = fenrun(b, o);
            for (String key : new String[]{"id", "order_num", "paytime", "real_money"}) row.addProperty(key, str(o, key));
            row.addProperty("fenrun", money(share));
            list.add(row);
            total = total.add(dec(o, "real_money"));
            fenrun = fenrun.add(share);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_money", total.setScale(2, RoundingMode.HALF_UP));
        data.addProperty("fenrun", fenrun.setScale(2, RoundingMode.HALF_UP));
        return data;
    }

    /** The leader's share of an order: its own fenrun, else its goods' fenrun times the count. */
    private static BigDecimal fenrun(Backend b, JsonObject order) {
        if (!str(order, "fenrun").isEmpty()) return dec(order, "fenrun");
        JsonObject goods = b.find("goods", "id", str(order, "goods_id"));
        return goods == null ? BigDecimal.ZERO : dec(goods, "fenrun").multiply(dec(order, "count"));
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return sorted(list, "paytime");
    }

    /** Settlement rows as the lists read them (shop_order_num, create_time, shop_order_money, status), within starttime..endtime. */
    private static JsonArray settlements(Backend b, JsonArray all, String key, Backend.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject s : sorted(rows(all), "create_time")) {
            if (!inRange(str(s, "create_time"), call)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("shop_order_num", str(s, key));
            for (String k : new String[]{"create_time", "shop_order_money", "status"}) row.addProperty(k, str(s, k));
            list.add(row);
        }
        return list;
    }

    /** ExProfitGoods: the goods as the lists show it, with its sold count and its listing time. */
    private static JsonObject profitGoods(Backend b, JsonObject g) {
        JsonObject view = ShopApi.view(b, g), row = new JsonObject();
        for (String key : new String[]{"id", "title", "name", "fenrun", "index_img"}) row.addProperty(key, str(view, key));
        row.addProperty("group_price", str(view, "group_price").isEmpty() ? str(view, "price") : str(view, "group_price"));
        row.addProperty("count", str(view, "total"));
        row.addProperty("up_time", str(g, "createtime"));
        return row;
    }

    /** A spec row as GoodsSizeBean reads it. */
    private static JsonObject spec(JsonObject s) {
        JsonObject row = new JsonObject();
        row.addProperty("spe_id", str(s, "id"));
        row.addProperty("spe_name", str(s, "name"));
        for (String key : new String[]{"price", "stock", "group_price", "count_price"}) {
            if (s.has(key)) row.addProperty(key, str(s, key));
        }
        return row;
    }

    /**
     * Uploaded images prefix1..prefixN go to the same places of the row's list (slot N replaces the
     * Nth image or is added), each under dir (goods detail images start with "/", as ShopApi keeps them).
     */
    private static void putImages(Backend b, Backend.Call call, JsonObject row, String field, String prefix, int slots, String dir) {
        JsonArray images = row.has(field) ? row.getAsJsonArray(field) : new JsonArray();
        for (int i = 1; i <= slots; i++) {
            byte[] file = call.files.get(prefix + i);
            if (file == null) continue;
            String path = store(b, dir, prefix + i, file);
            if (i <= images.size()) images.set(i - 1, new com.google.gson.JsonPrimitive(path));
            else images.add(path);
        }
        row.add(field, images);
    }

    private static String store(Backend b, String dir, String name, byte[] file) {
        String path = dir + name + "_" + System.nanoTime() + ".jpg";
        b.files.put(path.startsWith("/") ? path.substring(1) : path, file);
        return path;
    }

    /** The orders paid within the call's starttime..endtime days (either may be absent). */
    private static List<JsonObject> paidWithin(List<JsonObject> orders, Backend.Call call) {
        orders.removeIf(o -> !inRange(str(o, "paytime"), call));
        return orders;
    }

    /** Whether a "yyyy-MM-dd ..." time lies within the call's starttime..endtime days (either may be absent). */
    private static boolean inRange(String time, Backend.Call call) {
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        return day.compareTo(call.get("starttime", "")) >= 0 && (call.get("endtime", "").isEmpty() || day.compareTo(call.get("endtime")) <= 0);
    }

    /** Largest first by the field (numbers for hot, fenrun, count and id, else text such as times); ties by id, newest first. */
    private static List<JsonObject> sorted(Iterable<?> rows, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (Object r : rows) list.add(r instanceof JsonElement ? ((JsonElement) r).getAsJsonObject() : (JsonObject) r);
        boolean number = field.equals("hot") || field.equals("fenrun") || field.equals("count") || field.equals("id");
        Comparator<JsonObject> byField = number ? Comparator.comparing(x -> dec(x, field)) : Comparator.comparing(x -> str(x, field));
        list.sort(byField.thenComparing(x -> dec(x, "id")).reversed());
        return list;
    }

    /** An invited user as the user lists show it: uid, the nickname (else the mobile) and the day joined. */
    static JsonObject invited(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", str(user, "uid"));
        row.addProperty("nickname", str(user, "nickname").isEmpty() ? str(user, "mobile") : str(user, "nickname"));
        String since = str(user, "createtime");
        row.addProperty("createtime", since.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(since) * 1000)));
        return row;
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static BigDecimal dec(JsonObject row, String key) {
        String v = str(row, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

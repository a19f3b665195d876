/*
 * Part of the backend stand-in (see Backend): the exchange mall's buyer paths: goods, orders, paying, addresses, shop pages, raffles (/shop).
 *
 * The tables these paths keep (ShopManageApi reads and writes the same ones); all values are text
 * unless said otherwise:
 * - "shops": ShopDetailBean's fields {shop_id, uid (owner), name, logo, address, phone, open_time,
 *   detail, shop_img [paths], zizhi [paths]}.
 * - "goods": EXGoodsDetail's fields {id, shop_id, title, subtitle, detail, index_img, detail_img
 *   [paths starting with "/": the detail screens drop the first character], category_id,
 *   category_name, fare, fenrun, sj ("1" on sale), createtime "yyyy-MM-dd HH:mm:ss"} and
 *   activity: "0" none, "1" group buy, "2" diamond claim, "3" raffle (the numbers of
 *   EXGoodsDetail.getStatus), with only that activity's rule fields:
 *   claim {starttime "yyyy-MM-dd HH:mm:ss", limit, invite_count (number), isline, wfare, take, tz, ps};
 *   group {people_max, user_limit, end_hour, wfare, take, tz, ps};
 *   raffle {lottery_num (entries needed), lottery_count (prizes), promote_count (assists needed),
 *   lottery_hour (hours from full to the draw), lottery_time (the draw time, "" until full), wfare,
 *   take, tz, ps}. wfare "1": free postage; take/tz/ps "1": pick-up / leader pick-up / courier offered.
 *   Prices, stock and sales are not kept on the goods: they come from its specs and orders.
 * - "specs": {id, goods_id, name, price, group_price (group goods), count_price (diamonds; claim and
 *   raffle goods), stock}; speList answers them as GoodsSizeBean {spe_id, spe_name, ...}.
 * - "orders": {id, order_num, uid, shop_id, name (shop name), goods_id, spe_id, title, index_img,
 *   spe_name, count, price (unit), group_price (buy_way 1) or count_price (buy_way 2 and 4, diamonds
 *   per item), money (goods total in yuan), fare, real_money (money + fare, set by writeOrder),
 *   buy_way ("1" group, "2" claim, "3" alone, "4" raffle), group_id (buy_way 1), status ("0" to pay,
 *   "1" paid, waiting for the group or the draw, "2" to ship, "3" shipped, "4" to comment, "5" done,
 *   "6" refunded), createtime, paytime, pay_way, get_way ("1" courier, "2" pick-up, "3" leader
 *   pick-up), get_way_desc, address_id, consignee, mobile, area, address (the address taken),
 *   delivery_name, delivery_num, reason and back_status ("5" refund asked, "6" refunded; "" none)}.
 * - "group_buys": {group_id, goods_id, shop_id, uid (who opened it), people_max, end_time,
 *   createtime}; its members are the paid orders carrying its group_id.
 * - "goods_comments": {id, goods_id, uid, content, time}.
 * - "addresses": ExAddressBean's fields {id, name, mobile, area, address, deft} + uid.
 * - "raffle_entries": {id, goods_id, uid, order_num, token (the invite link's), assists (friends who
 *   helped), result ("" not drawn, "3" won, "4" not won, "7" ended), createtime}.
 * A diamond claim or raffle entry that needs no money completes in writeOrder, spending
 * count x count_price of the user's diamonds (users.count); everything else waits for a payment,
 * which never completes here (paysign only signs).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

class ShopApi {
    private static final Random random = new Random();

    static void register(Backend b) {
        // ---- the mall's lists ----
        b.route("/shop/activityList", call -> {
            List<JsonObject> rows = goods(b, g -> "2".equals(s(g, "activity")) && "1".equals(s(g, "sj")));
            rows.sort(Comparator.comparing((JsonObject g) -> s(g, "starttime")).reversed());
            return Backend.ok("获取成功", views(b, rows));
        });
        b.route("/shop/lotteryList", call -> {
            String except = call.get("except", "");
            List<JsonObject> rows = goods(b, g -> "3".equals(s(g, "activity")) && "1".equals(s(g, "sj")) && !s(g, "id").equals(except));
            JsonArray data = new JsonArray();
            for (JsonObject g : rows) {
                JsonObject view = view(b, g);
                view.addProperty("now_num", String.valueOf(b.filter("raffle_entries", "goods_id", s(g, "id")).size()));
                data.add(view);
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/groupList", call -> {
            String key = call.get("key_word", "");
            List<JsonObject> rows = goods(b, g -> "1".equals(s(g, "activity")) && "1".equals(s(g, "sj"))
                    && (!key.equals("food") || "食品".equals(s(g, "category_name"))));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject g : rows) {
                JsonObject view = view(b, g);
                view.addProperty("goods_id", s(g, "id"));
                views.add(view);
            }
            if (key.equals("price")) views.sort(Comparator.comparing(v -> new BigDecimal(s(v, "group_price"))));
            if (key.equals("hot")) views.sort(Comparator.comparing((JsonObject v) -> Integer.parseInt(s(v, "total"))).reversed());
            if (key.equals("new")) views.sort(Comparator.comparing((JsonObject v) -> s(v, "createtime")).reversed());
            JsonArray data = new JsonArray();
            views.forEach(data::add);
            return Backend.ok("获取成功", data);
        });

        // ---- one goods item ----
        b.route("/shop/goodsDetail", call -> {
            JsonObject g = b.find("goods", "id", call.get("goods_id", ""));
            if (g == null) return Backend.fail("商品不存在");
            JsonObject view = view(b, g);
            view.add("shop_detail", shop(b, s(g, "shop_id")));
            return Backend.ok("获取成功", view);
        });
        b.route("/shop/activityrule", call -> {
            JsonObject g = b.find("goods", "id", call.get("goods_id", ""));
            if (g == null || !"2".equals(s(g, "activity"))) return Backend.fail("该商品没有领取活动");
            return Backend.ok("获取成功", pick(g, "starttime", "invite_count", "limit", "wfare", "take", "tz", "ps"));
        });
        b.route("/shop/grouprule", call -> {
            JsonObject g = b.find("goods", "id", call.get("goods_id", ""));
            if (g == null || !"1".equals(s(g, "activity"))) return Backend.fail("该商品没有拼团活动");
            JsonObject rule = pick(g, "people_max", "user_limit", "end_hour", "wfare", "take", "tz", "ps");
            JsonObject view = view(b, g);
            rule.addProperty("group_price", s(view, "group_price"));
            rule.addProperty("price", s(view, "price"));
            rule.addProperty("total", Integer.parseInt(s(view, "total")));
            return Backend.ok("获取成功", rule);
        });
        b.route("/shop/speList", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : b.filter("specs", "goods_id", call.get("goods_id", ""))) {
                JsonObject spec = e.getAsJsonObject();
                JsonObject size = pick(spec, "price", "group_price", "count_price", "stock");
                size.addProperty("spe_id", s(spec, "id"));
                size.addProperty("spe_name", s(spec, "name"));
                data.add(size);
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/goodsGroupList", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : b.filter("group_buys", "goods_id", call.get("goods_id", ""))) {
                JsonObject group = e.getAsJsonObject();
                int members = members(b, s(group, "group_id")).size();
                int last = Integer.parseInt(s(group, "people_max")) - members;
                if (members == 0 || last <= 0 || s(group, "end_time").compareTo(now()) <= 0) continue;
                JsonObject leader = user(b, s(group, "uid"));
                JsonObject row = pick(group, "goods_id", "group_id", "end_time");
                row.addProperty("icon", leader == null ? "" : s(leader, "icon"));
                row.addProperty("nickname", leader == null ? "" : name(leader));
                row.addProperty("last", last);
                data.add(row);
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/goodsTalkList", call -> {
            List<JsonObject> rows = rows(b.filter("goods_comments", "goods_id", call.get("goods_id", "")));
            rows.sort(Comparator.comparing((JsonObject c) -> s(c, "time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : rows) {
                JsonObject author = user(b, s(c, "uid"));
                JsonObject row = pick(c, "content", "time");
                row.addProperty("nickname", author == null ? "" : name(author));
                row.addProperty("icon", author == null ? "" : s(author, "icon"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Backend.ok("获取成功", data);
        });

        // ---- ordering and paying ----
        b.route("/shop/createOrder", call -> {
            JsonObject user = user(b, call.get("uid", ""));
            JsonObject g = b.find("goods", "id", call.get("goods_id", ""));
            JsonObject spec = b.find("specs", "id", call.get("spe_id", ""));
            String buyWay = call.get("buy_way", "");
            int count = call.getInt("count", 0);
            if (user == null) return Backend.fail("用户不存在");
            if (g == null || !"1".equals(s(g, "sj"))) return Backend.fail("商品已下架");
            if (spec == null || !s(spec, "goods_id").equals(s(g, "id"))) return Backend.fail("请选择规格");
            if (count < 1) return Backend.fail("商品数量异常");
            String activity = s(g, "activity");
            boolean fits = buyWay.equals("2") ? activity.equals("2")
                    : buyWay.equals("1") || buyWay.equals("3") ? activity.equals("1")
                    : buyWay.equals("4") && activity.equals("3");
            if (!fits) return Backend.fail("该商品没有此活动");
            String uid = s(user, "uid");
            int bought = 0;
            for (JsonElement e : b.filter("orders", "goods_id", s(g, "id"))) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "uid").equals(uid) && !s(o, "status").equals("6")) bought += Integer.parseInt(s(o, "count"));
            }
            String groupId = "";
            if (activity.equals("2")) {
                if (s(g, "starttime").compareTo(now()) > 0) return Backend.fail("活动尚未开始");
                if (bought + count > Integer.parseInt(s(g, "limit"))) return Backend.fail("每人限领" + s(g, "limit") + "份");
            } else if (activity.equals("1")) {
                if (bought + count > Integer.parseInt(s(g, "user_limit"))) return Backend.fail("每人限购" + s(g, "user_limit") + "份");
                if (buyWay.equals("1")) {
                    groupId = call.get("group_id", "");
                    if (!groupId.isEmpty()) {
                        JsonObject group = b.find("group_buys", "group_id", groupId);
                        if (group == null || !s(group, "goods_id").equals(s(g, "id")) || s(group, "end_time").compareTo(now()) <= 0) return Backend.fail("该团已结束");
                        JsonArray members = members(b, groupId);
                        if (members.size() >= Integer.parseInt(s(group, "people_max"))) return Backend.fail("该团已满");
                        for (JsonElement m : members) if (s(m.getAsJsonObject(), "uid").equals(uid)) return Backend.fail("您已在该团中");
                    }
                }
            } else if (activity.equals("3")) {
                for (JsonElement e : b.filter("raffle_entries", "goods_id", s(g, "id"))) {
                    if (s(e.getAsJsonObject(), "uid").equals(uid)) return Backend.fail("您已参与过该抽奖");
                }
                if (b.filter("raffle_entries", "goods_id", s(g, "id")).size() >= Integer.parseInt(s(g, "lottery_num"))) return Backend.fail("参与人数已满，请等待开奖");
            }
            int stock = Integer.parseInt(s(spec, "stock"));
            if (count > stock) return Backend.fail("库存不足");
            // A raffle's spec stock is its prize, left for the draw; entries are counted against lottery_num above.
            if (!activity.equals("3")) spec.addProperty("stock", String.valueOf(stock - count));
            if (buyWay.equals("1") && groupId.isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("goods_id", s(g, "id"));
                group.addProperty("shop_id", s(g, "shop_id"));
                group.addProperty("uid", uid);
                group.addProperty("people_max", s(g, "people_max"));
                group.addProperty("end_time", time(System.currentTimeMillis() + Long.parseLong(s(g, "end_hour")) * 3600_000L));
                group.addProperty("createtime", now());
                groupId = b.insert("group_buys", "group_id", group).get("group_id").getAsString();
            }
            JsonObject shop = b.find("shops", "shop_id", s(g, "shop_id"));
            JsonObject order = new JsonObject();
            order.addProperty("uid", uid);
            order.addProperty("shop_id", s(g, "shop_id"));
            order.addProperty("name", shop == null ? "" : s(shop, "name"));
            order.addProperty("goods_id", s(g, "id"));
            order.addProperty("spe_id", s(spec, "id"));
            order.addProperty("title", s(g, "title"));
            order.addProperty("index_img", s(g, "index_img"));
            order.addProperty("spe_name", s(spec, "name"));
            order.addProperty("count", String.valueOf(count));
            order.addProperty("price", s(spec, "price"));
            BigDecimal unit = BigDecimal.ZERO;
            if (buyWay.equals("1")) {
                order.addProperty("group_price", s(spec, "group_price"));
                order.addProperty("group_id", groupId);
                unit = new BigDecimal(s(spec, "group_price"));
            } else if (buyWay.equals("3")) {
                unit = new BigDecimal(s(spec, "price"));
            } else {
                order.addProperty("count_price", s(spec, "count_price"));
            }
            order.addProperty("money", money(unit.multiply(BigDecimal.valueOf(count))));
            order.addProperty("fare", money("1".equals(s(g, "wfare")) ? BigDecimal.ZERO : new BigDecimal(s(g, "fare"))));
            order.addProperty("buy_way", buyWay);
            order.addProperty("status", "0");
            order.addProperty("createtime", now());
            for (String field : new String[]{"paytime", "pay_way", "get_way", "get_way_desc", "real_money", "address_id",
                    "consignee", "mobile", "area", "address", "delivery_name", "delivery_num", "reason", "back_status"}) {
                order.addProperty(field, "");
            }
            b.insert("orders", order);
            order.addProperty("order_num", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", order.get("id").getAsInt()));
            JsonObject data = pick(order, "id", "order_num");
            return Backend.ok("下单成功", data);
        });
        b.route("/shop/orderDetail", call -> {
            JsonObject order = b.find("orders", "order_num", call.get("order_num", ""));
            return order == null ? Backend.fail("订单不存在") : Backend.ok("获取成功", order);
        });
        b.route("/shop/writeOrder", call -> {
            JsonObject order = b.find("orders", "order_num", call.get("order_num", ""));
            if (order == null || !s(order, "status").equals("0")) return Backend.fail("订单状态异常");
            JsonObject address = b.find("addresses", "id", call.get("address_id", ""));
            if (address == null || !s(address, "uid").equals(s(order, "uid"))) return Backend.fail("收货地址不存在");
            JsonObject g = b.find("goods", "id", s(order, "goods_id"));
            String getWay = call.get("get_way", "");
            String offered = getWay.equals("1") ? "ps" : getWay.equals("2") ? "take" : getWay.equals("3") ? "tz" : "";
            if (offered.isEmpty() || !"1".equals(s(g, offered))) return Backend.fail("该商品不支持此配送方式");
            BigDecimal fare = getWay.equals("1") && !"1".equals(s(g, "wfare")) ? new BigDecimal(s(g, "fare")) : BigDecimal.ZERO;
            BigDecimal real = new BigDecimal(s(order, "money")).add(fare);
            order.addProperty("get_way", getWay);
            order.addProperty("get_way_desc", getWay.equals("1") ? "快递配送" : getWay.equals("2") ? "到店自取" : "团长自提");
            order.addProperty("fare", money(fare));
            order.addProperty("real_money", money(real));
            order.addProperty("address_id", s(address, "id"));
            order.addProperty("consignee", s(address, "name"));
            order.addProperty("mobile", s(address, "mobile"));
            order.addProperty("area", s(address, "area"));
            order.addProperty("address", s(address, "address"));
            if (real.signum() > 0) return Backend.ok("请选择支付方式", new JsonArray());
            // Nothing to pay: a claim or raffle entry is paid with diamonds and completes here.
            JsonObject user = user(b, s(order, "uid"));
            BigDecimal cost = new BigDecimal(s(order, "count_price")).multiply(new BigDecimal(s(order, "count")));
            BigDecimal balance = new BigDecimal(s(user, "count"));
            if (balance.compareTo(cost) < 0) return Backend.fail("幸福钻不足");
            user.addProperty("count", balance.subtract(cost).setScale(4, RoundingMode.HALF_UP).toPlainString());
            order.addProperty("paytime", now());
            order.addProperty("pay_way", "幸福钻");
            if (s(order, "buy_way").equals("4")) {
                order.addProperty("status", "1");
                JsonObject entry = new JsonObject();
                entry.addProperty("goods_id", s(g, "id"));
                entry.addProperty("uid", s(order, "uid"));
                entry.addProperty("order_num", s(order, "order_num"));
                entry.addProperty("token", Long.toHexString(random.nextLong()));
                entry.addProperty("assists", "0");
                entry.addProperty("result", "");
                entry.addProperty("createtime", now());
                b.insert("raffle_entries", entry);
                if (b.filter("raffle_entries", "goods_id", s(g, "id")).size() >= Integer.parseInt(s(g, "lottery_num"))) {
                    g.addProperty("lottery_time", time(System.currentTimeMillis() + Long.parseLong(s(g, "lottery_hour")) * 3600_000L));
                }
                return withState(Backend.ok("参与成功", new JsonArray()), "2");
            }
            order.addProperty("status", "2");
            return withState(Backend.ok("领取成功", new JsonArray()), "2");
        });
        b.route("/shop/paysign", call -> {
            JsonObject order = b.find("orders", "order_num", call.get("order_num", ""));
            if (order == null || !s(order, "status").equals("0")) return BookApi.failNoData("订单状态异常");
            String amount = !s(order, "real_money").isEmpty() ? s(order, "real_money")
                    : money(new BigDecimal(s(order, "money")).add(new BigDecimal(s(order, "fare"))));
            String nonce = Long.toHexString(random.nextLong());
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject data = new JsonObject();
            if (call.get("type", "").equals("wechat")) {
                JsonObject sign = new JsonObject();
                // The appid and partnerid here are fixed strings, and no WeChat Pay server is
                // called; a real backend sends its own registered app and merchant IDs in this
                // signing data.
                sign.addProperty("appid", "YOUR_WECHAT_APP_ID");
                sign.addProperty("partnerid", "1900000109");
                // This prepayid is built locally from the timestamp and the order number. A real
                // WeChat Pay prepayid comes back from WeChat's unified order call, so WeChat does
                // not know this one.
                sign.addProperty("prepayid", "wx" + timestamp + s(order, "order_num"));
                sign.addProperty("package", "Sign=WXPay");
                sign.addProperty("noncestr", nonce);
                sign.addProperty("timestamp", timestamp);
                // The sign is the MD5 of the fields with no merchant API key added. WeChat Pay's
                // app signature adds the merchant key before hashing, so the WeChat SDK would not
                // accept this sign as a payment.
                sign.addProperty("sign", md5("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                        + s(sign, "prepayid") + "&timestamp=" + timestamp).toUpperCase());
                data.add("sign", sign);
            } else if (call.get("type", "").equals("alipay")) {
                // The biz_content JSON is put into the order string as it is. Alipay's app order
                // string URL-encodes each value.
                String content = "{\"out_trade_no\":\"" + s(order, "order_num") + "\",\"total_amount\":\"" + amount
                        + "\",\"subject\":\"" + s(order, "title") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                String info = "app_id=2021000000000000&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + now() + "&version=1.0";
                // The string says sign_type RSA2, but the sign added is an MD5 hex digest of the
                // string. Alipay expects a Base64 SHA256withRSA signature made with the merchant's
                // private key, so the Alipay SDK would not start a payment with this string.
                data.addProperty("sign", info + "&sign=" + md5(info));
            } else {
                return BookApi.failNoData("支付方式错误");
            }
            return Backend.ok("获取成功", data);
        });

        // ---- my orders ----
        b.route("/shop/orderUserList", call -> {
            String status = call.get("status", "");
            List<JsonObject> rows = rows(b.filter("orders", "uid", call.get("uid", "")));
            rows.removeIf(o -> !status.isEmpty() && !s(o, "status").equals(status));
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createtime")).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject o : rows) {
                JsonObject row = o.deepCopy();
                // The list shows one plain price for goods bought alone and raffle entries.
                if (!row.has("group_price") && !s(o, "buy_way").equals("2")) row.addProperty("group_price", s(o, "price"));
                data.add(row);
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/orderConfirm", call -> {
            JsonObject order = own(b, call);
            if (order == null || !s(order, "status").equals("3")) return Backend.fail("订单状态异常");
            order.addProperty("status", "4");
            return Backend.ok("已确认收货", new JsonArray());
        });
        b.route("/shop/orderDel", call -> {
            JsonObject order = own(b, call);
            if (order == null || !s(order, "status").equals("0")) return Backend.fail("订单状态异常");
            b.table("orders").remove(order);
            JsonObject spec = b.find("specs", "id", s(order, "spe_id"));
            if (spec != null) spec.addProperty("stock", String.valueOf(Integer.parseInt(s(spec, "stock")) + Integer.parseInt(s(order, "count"))));
            String groupId = s(order, "group_id");
            if (!groupId.isEmpty() && b.filter("orders", "group_id", groupId).size() == 0) {
                b.table("group_buys").remove(b.find("group_buys", "group_id", groupId));
            }
            return Backend.ok("订单已取消", new JsonArray());
        });
        b.route("/shop/userTalkAdd", call -> {
            String content = call.get("content", "");
            if (content.trim().isEmpty()) return Backend.fail("请输入评论内容");
            String uid = call.get("uid", "");
            JsonObject order = null;
            for (JsonElement e : b.filter("orders", "goods_id", call.get("goods_id", ""))) {
                JsonObject o = e.getAsJsonObject();
                if (order == null && s(o, "uid").equals(uid) && s(o, "status").equals("4")) order = o;
            }
            if (order == null) return Backend.fail("确认收货后才能评价");
            order.addProperty("status", "5");
            JsonObject comment = new JsonObject();
            comment.addProperty("goods_id", s(order, "goods_id"));
            comment.addProperty("uid", uid);
            comment.addProperty("content", content);
            comment.addProperty("time", now());
            b.insert("goods_comments", comment);
            return Backend.ok("评论成功", new JsonArray());
        });
        b.route("/shop/backMoney", call -> {
            JsonObject order = b.find("orders", "id", call.get("order_id", ""));
            if (order == null || !s(order, "uid").equals(call.get("uid", ""))) return Backend.fail("订单不存在");
            if (call.get("reason", "").trim().isEmpty()) return Backend.fail("请输入退款理由");
            String status = s(order, "status");
            if (!(status.equals("1") || status.equals("2") || status.equals("3")) || !s(order, "back_status").isEmpty()) {
                return Backend.fail("该订单不能申请退款");
            }
            order.addProperty("back_status", "5");
            order.addProperty("reason", call.get("reason"));
            return Backend.ok("退款申请已提交", new JsonArray());
        });
        b.route("/shop/shopOrderDetail", call -> {
            JsonObject order = b.find("orders", "order_num", call.get("order_num", ""));
            if (order == null) return Backend.fail("订单不存在");
            JsonObject detail = order.deepCopy();
            // On the order detail, name is the addressee's.
            detail.addProperty("name", s(order, "consignee"));
            return Backend.ok("获取成功", detail);
        });

        // ---- addresses ----
        b.route("/shop/addressFind", call -> {
            List<JsonObject> rows = rows(b.filter("addresses", "uid", call.get("uid", "")));
            rows.sort(Comparator.comparing((JsonObject a) -> !"1".equals(s(a, "deft"))));
            JsonArray data = new JsonArray();
            rows.forEach(data::add);
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/addressAdd", call -> {
            if (user(b, call.get("uid", "")) == null) return Backend.fail("用户不存在");
            if (!complete(call)) return Backend.fail("请填写完整的收货地址");
            JsonObject address = new JsonObject();
            address.addProperty("uid", call.get("uid"));
            b.insert("addresses", address);
            saveAddress(b, call, address);
            return Backend.ok("添加成功", new JsonArray());
        });
        b.route("/shop/addressSave", call -> {
            JsonObject address = b.find("addresses", "id", call.get("id", ""));
            if (address == null || !s(address, "uid").equals(call.get("uid", ""))) return Backend.fail("地址不存在");
            if (!complete(call)) return Backend.fail("请填写完整的收货地址");
            saveAddress(b, call, address);
            return Backend.ok("保存成功", new JsonArray());
        });
        b.route("/shop/addressDel", call -> {
            JsonObject address = b.find("addresses", "id", call.get("id", ""));
            if (address == null || !s(address, "uid").equals(call.get("uid", ""))) return Backend.fail("地址不存在");
            b.table("addresses").remove(address);
            return Backend.ok("删除成功", new JsonArray());
        });

        // ---- a shop's page ----
        b.route("/shop/shopDetail", call -> {
            JsonObject shop = shop(b, call.get("shop_id", ""));
            return shop == null ? Backend.fail("店铺不存在") : Backend.ok("获取成功", shop);
        });
        b.route("/shop/shopIndexGoods", call -> {
            String shopId = call.get("shop_id", "");
            if (b.find("shops", "shop_id", shopId) == null) return Backend.fail("店铺不存在");
            JsonArray topList = new JsonArray();
            for (JsonElement e : b.table("group_buys")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject g = b.find("goods", "id", s(group, "goods_id"));
                int members = members(b, s(group, "group_id")).size();
                if (!s(group, "shop_id").equals(shopId) || g == null || !"1".equals(s(g, "sj")) || members == 0
                        || members >= Integer.parseInt(s(group, "people_max")) || s(group, "end_time").compareTo(now()) <= 0) continue;
                JsonObject view = view(b, g);
                view.addProperty("group_id", s(group, "group_id"));
                view.addProperty("end_time", s(group, "end_time"));
                view.addProperty("people_max", s(group, "people_max"));
                view.addProperty("people_count", String.valueOf(members));
                topList.add(view);
            }
            JsonObject data = new JsonObject();
            data.add("topList", topList);
            data.add("list", views(b, goods(b, g -> s(g, "shop_id").equals(shopId) && "1".equals(s(g, "sj"))
                    && ("1".equals(s(g, "activity")) || "2".equals(s(g, "activity"))))));
            return Backend.ok("获取成功", data);
        });

        // ---- raffles ----
        b.route("/shop/lotteryDetail", call -> {
            JsonObject g = b.find("goods", "id", call.get("goods_id", ""));
            if (g == null || !"3".equals(s(g, "activity"))) return Backend.fail("该商品没有抽奖活动");
            JsonObject rule = pick(g, "lottery_num", "lottery_count", "promote_count", "lottery_time", "take", "tz", "ps");
            int now = b.filter("raffle_entries", "goods_id", s(g, "id")).size();
            rule.addProperty("now_num", String.valueOf(now));
            rule.addProperty("join_people", String.valueOf(now));
            rule.addProperty("schedule", now * 100 / Math.max(1, Integer.parseInt(s(g, "lottery_num"))));
            return Backend.ok("获取成功", rule);
        });
        b.route("/shop/myLotteryList", call -> {
            List<JsonObject> entries = rows(b.filter("raffle_entries", "uid", call.get("uid", "")));
            entries.sort(Comparator.comparing((JsonObject e) -> s(e, "createtime")).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject entry : entries) {
                JsonObject g = b.find("goods", "id", s(entry, "goods_id"));
                JsonObject row = pick(g, "index_img", "title");
                row.addProperty("goods_id", s(g, "id"));
                row.addProperty("lucky_count", String.valueOf(1 + Integer.parseInt(s(entry, "assists"))));
                row.addProperty("rank", rank(b, entry));
                row.addProperty("status", status(g, entry));
                data.add(row);
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/luckyUserList", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : b.filter("raffle_entries", "result", "3")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject winner = user(b, s(entry, "uid"));
                JsonObject g = b.find("goods", "id", s(entry, "goods_id"));
                String who = winner == null ? "" : name(winner);
                data.add("恭喜 " + who + " 抽中 " + (g == null ? "" : s(g, "title")));
            }
            // The raffle screens take state "0" as this list's success.
            return withState(Backend.ok("获取成功", data), "0");
        });
        b.route("/shop/promoteIndex", call -> {
            JsonObject g = b.find("goods", "id", call.get("goods_id", ""));
            JsonObject entry = entry(b, call);
            if (g == null || entry == null) return Backend.fail("您还未参与该抽奖");
            JsonObject view = view(b, g);
            JsonObject info = pick(view, "title", "lottery_num", "lottery_time", "count_price", "price", "promote_count", "index_img");
            info.addProperty("now_num", String.valueOf(b.filter("raffle_entries", "goods_id", s(g, "id")).size()));
            info.addProperty("rank", rank(b, entry));
            return Backend.ok("获取成功", info);
        });
        b.route("/shop/getPromoteCode", call -> {
            JsonObject entry = entry(b, call);
            if (entry == null) return Backend.fail("您还未参与该抽奖");
            return Backend.ok("获取成功", pick(entry, "token"));
        });
    }

    // ---- helpers ----

    static String s(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject withState(JsonObject reply, String state) {
        reply.addProperty("state", state);
        return reply;
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) rows.add(e.getAsJsonObject());
        return rows;
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) if (row.has(field)) out.add(field, row.get(field));
        return out;
    }

    static JsonObject user(Backend b, String uid) {
        return b.find("users", "uid", uid);
    }

    /** The name a user shows under: the nickname, or the mobile with its middle hidden. */
    static String name(JsonObject user) {
        String nickname = s(user, "nickname");
        String mobile = s(user, "mobile");
        return !nickname.isEmpty() ? nickname : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static List<JsonObject> goods(Backend b, Predicate<JsonObject> which) {
        List<JsonObject> rows = rows(b.table("goods"));
        rows.removeIf(which.negate());
        return rows;
    }

    private static JsonArray views(Backend b, List<JsonObject> goods) {
        JsonArray data = new JsonArray();
        for (JsonObject g : goods) data.add(view(b, g));
        return data;
    }

    /**
     * A goods row as the lists and the detail show it (the shop owner's lists too): its prices from
     * its cheapest spec by the price of its activity (a spec the owner added since has none yet and
     * does not count), its stock over all specs, its sales from paid orders and its shop's name.
     */
    static JsonObject view(Backend b, JsonObject g) {
        JsonObject view = g.deepCopy();
        String activity = s(g, "activity");
        String key = activity.equals("1") ? "group_price" : activity.equals("2") || activity.equals("3") ? "count_price" : "price";
        JsonObject cheapest = null;
        int stock = 0;
        for (JsonElement e : b.filter("specs", "goods_id", s(g, "id"))) {
            JsonObject spec = e.getAsJsonObject();
            stock += Integer.parseInt(s(spec, "stock"));
            if (s(spec, key).isEmpty()) continue;
            if (cheapest == null || new BigDecimal(s(spec, key)).compareTo(new BigDecimal(s(cheapest, key))) < 0) cheapest = spec;
        }
        if (cheapest != null) {
            view.addProperty("price", s(cheapest, "price"));
            if (!key.equals("price")) view.addProperty(key, s(cheapest, key));
        }
        view.addProperty("stock", stock);
        int total = 0;
        for (JsonElement e : b.filter("orders", "goods_id", s(g, "id"))) {
            JsonObject o = e.getAsJsonObject();
            if (!s(o, "status").equals("0") && !s(o, "status").equals("6")) total += Integer.parseInt(s(o, "count"));
        }
        view.addProperty("total", String.valueOf(total));
        JsonObject shop = b.find("shops", "shop_id", s(g, "shop_id"));
        view.addProperty("name", shop == null ? "" : s(shop, "name"));
        return view;
    }

    /** The shop with its counts of goods on sale and of group-buy goods on sale. */
    static JsonObject shop(Backend b, String shopId) {
        JsonObject shop = b.find("shops", "shop_id", shopId);
        if (shop == null) return null;
        JsonObject out = shop.deepCopy();
        int goods = 0, groups = 0;
        for (JsonElement e : b.filter("goods", "shop_id", shopId)) {
            JsonObject g = e.getAsJsonObject();
            if (!"1".equals(s(g, "sj"))) continue;
            goods++;
            if ("1".equals(s(g, "activity"))) groups++;
        }
        out.addProperty("goods_count", goods);
        out.addProperty("group_count", groups);
        return out;
    }

    /** The paid orders of a group: its members. */
    private static JsonArray members(Backend b, String groupId) {
        JsonArray members = new JsonArray();
        for (JsonElement e : b.filter("orders", "group_id", groupId)) {
            String status = s(e.getAsJsonObject(), "status");
            if (!status.equals("0") && !status.equals("6")) members.add(e);
        }
        return members;
    }

    private static boolean complete(Backend.Call call) {
        for (String field : new String[]{"name", "mobile", "area", "address"}) if (call.get(field, "").trim().isEmpty()) return false;
        return true;
    }

    /** Writes the form into the address; a new default address takes the mark from the user's others. */
    private static void saveAddress(Backend b, Backend.Call call, JsonObject address) {
        for (String field : new String[]{"name", "mobile", "area", "address"}) address.addProperty(field, call.get(field));
        address.addProperty("deft", call.get("deft", "0"));
        if (s(address, "deft").equals("1")) {
            for (JsonElement e : b.filter("addresses", "uid", s(address, "uid"))) {
                if (e != address) e.getAsJsonObject().addProperty("deft", "0");
            }
        }
    }

    /** The caller's own order named by order_num, or null. */
    private static JsonObject own(Backend b, Backend.Call call) {
        JsonObject order = b.find("orders", "order_num", call.get("order_num", ""));
        return order != null && s(order, "uid").equals(call.get("uid", "")) ? order : null;
    }

    private static JsonObject entry(Backend b, Backend.Call call) {
        for (JsonElement e : b.filter("raffle_entries", "goods_id", call.get("goods_id", ""))) {
            if (s(e.getAsJsonObject(), "uid").equals(call.get("uid", ""))) return e.getAsJsonObject();
        }
        return null;
    }

    /** An entry's place among its raffle's entries by lucky codes (one, plus one per assist), earlier entries first on a tie. */
    private static String rank(Backend b, JsonObject entry) {
        int assists = Integer.parseInt(s(entry, "assists"));
        int rank = 1;
        for (JsonElement e : b.filter("raffle_entries", "goods_id", s(entry, "goods_id"))) {
            JsonObject other = e.getAsJsonObject();
            int theirs = Integer.parseInt(s(other, "assists"));
            if (theirs > assists || theirs == assists && Integer.parseInt(s(other, "id")) < Integer.parseInt(s(entry, "id"))) rank++;
        }
        return String.valueOf(rank);
    }

    /** MyGoodsLotteryBean's status: the draw's result, else 2 while assists are missing, else 1. */
    private static int status(JsonObject g, JsonObject entry) {
        if (!s(entry, "result").isEmpty()) return Integer.parseInt(s(entry, "result"));
        return Integer.parseInt(s(entry, "assists")) < Integer.parseInt(s(g, "promote_count")) ? 2 : 1;
    }
}

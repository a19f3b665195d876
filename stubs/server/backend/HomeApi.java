/*
 * Part of the backend stand-in (see Backend): the home page, power tasks, news, good things and NOW paths.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Serves the home page sections, the diamond leaderboard, unclaimed weals, the daily task flags,
 * paged news with a capped daily read reward, good-thing entries and NOW course orders, reading
 * and changing rows of Backend's shared tables in place.
 */
class HomeApi {
    /** News rows per page of /news/newslist. */
    static final int NEWS_PAGE = 5;
    /** Reads a day that earn one power each (the task list's "每日1~3幸福力"). */
    static final int READS_WITH_POWER = 3;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        b.route("/app/home", call -> {
            JsonArray sections = new JsonArray();
            for (JsonElement e : b.table("home_sections")) {
                JsonObject section = e.getAsJsonObject().deepCopy();
                section.add("list", homeItems(b, section.get("flag").getAsString()));
                sections.add(section);
            }
            return Backend.ok("获取成功", sections);
        });
        b.route("/app/get_top", call -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : b.table("users")) users.add(e.getAsJsonObject());
            users.sort(Comparator.comparing((JsonObject u) -> new BigDecimal(u.get("count").getAsString())).reversed());
            JsonArray top = new JsonArray();
            for (JsonObject user : users.subList(0, Math.min(20, users.size()))) top.add(user);
            return Backend.ok("获取成功", top);
        });
        b.route("/app/select_not_get_weal", call -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.filter("weals", "uid", call.get("uid", ""))) {
                if (e.getAsJsonObject().get("state").getAsString().equals("0")) mine.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("list", mine);
            data.add("names", b.table("weal_names"));
            return Backend.ok("获取成功", data);
        });
        b.route("/app/add_weal", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            JsonObject weal = b.find("weals", "opid", call.get("opid", ""));
            if (user == null || weal == null || !weal.get("uid").getAsString().equals(user.get("uid").getAsString())) {
                return Backend.fail("幸福钻不存在");
            }
            if (!weal.get("state").getAsString().equals("0")) return Backend.fail("幸福钻已领取");
            weal.addProperty("state", "1");
            BigDecimal count = new BigDecimal(user.get("count").getAsString()).add(new BigDecimal(weal.get("count").getAsString()));
            user.addProperty("count", count.setScale(4, RoundingMode.HALF_UP).toPlainString());
            return Backend.ok("领取成功", new JsonArray());
        });
        b.route("/app/get_invite_info", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            String uid = user.get("uid").getAsString();
            String today = LocalDate.now().toString();
            boolean thingToday = false;
            for (JsonElement e : b.filter("good_things", "uid", uid)) {
                if (e.getAsJsonObject().get("createtime").getAsString().startsWith(today)) thingToday = true;
            }
            JsonElement login = user.get("logintime");
            boolean loginToday = login != null && Instant.ofEpochSecond(login.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().toString().equals(today);
            JsonObject task = new JsonObject();
            task.addProperty("is_has_good_thing", thingToday ? "1" : "0");
            task.addProperty("is_today_login", loginToday ? "1" : "0");
            task.addProperty("invite_count", b.filter("users", "rec_uid", uid).size());
            task.addProperty("is_att", user.get("is_attention").getAsString());
            return Backend.ok("获取成功", task);
        });
        b.route("/app/checkCode", call -> {
            // The official account answers a follower with their code; a right one marks the follow.
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            JsonObject code = b.find("attention_codes", "uid", call.get("uid", ""));
            if (user == null || code == null || !code.get("code").getAsString().equals(call.get("code"))) {
                return Backend.fail("验证码错误");
            }
            user.addProperty("is_attention", "1");
            return Backend.ok("关注成功", new JsonArray());
        });

        b.route("/news/catgoryList", call -> news(b.table("news_categories")));
        b.route("/news/newslist", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.filter("news", "cid", call.get("cid", ""))) rows.add(e.getAsJsonObject());
            rows.sort(Comparator.comparing((JsonObject n) -> n.get("createtime").getAsString()).reversed());
            int from = (call.getInt("offset", 1) - 1) * NEWS_PAGE;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + NEWS_PAGE, rows.size()); i++) page.add(rows.get(i));
            return news(page);
        });
        b.route("/news/checkRead", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            String today = LocalDate.now().toString();
            int readsToday = 0;
            for (JsonElement e : b.filter("news_reads", "uid", call.get("uid"))) {
                if (e.getAsJsonObject().get("date").getAsString().equals(today)) readsToday++;
            }
            JsonObject read = new JsonObject();
            read.addProperty("uid", call.get("uid"));
            read.addProperty("date", today);
            b.insert("news_reads", read);
            if (readsToday >= READS_WITH_POWER) return Backend.ok("今日阅读幸福力已领完", new JsonArray());
            user.addProperty("power", user.get("power").getAsInt() + 1);
            return Backend.ok("阅读成功，幸福力+1", new JsonArray());
        });

        b.route("/app/upload_good_thing", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            JsonObject thing = new JsonObject();
            thing.addProperty("uid", call.get("uid"));
            int things = 0;
            for (int i = 1; i <= 3; i++) {
                String text = call.get("thing" + i, "");
                thing.addProperty("thing_" + i, text);
                if (!text.isEmpty()) things++;
            }
            if (things == 0) return Backend.fail("请输入好事内容");
            String today = LocalDate.now().toString();
            boolean first = true;
            for (JsonElement e : b.filter("good_things", "uid", call.get("uid"))) {
                if (e.getAsJsonObject().get("createtime").getAsString().startsWith(today)) first = false;
            }
            thing.addProperty("createtime", LocalDateTime.now().format(TIME));
            b.insert("good_things", thing);
            String msg = "提交成功";
            if (first) {
                // The day's first entry earns the good-thing power for each thing written.
                int power = Integer.parseInt(b.db.getAsJsonObject("system_para").get("good_thing_power").getAsString()) * things;
                user.addProperty("power", user.get("power").getAsInt() + power);
                msg = "提交成功，幸福力+" + power;
            }
            JsonObject reply = Backend.ok(msg, null);
            reply.addProperty("data", thing.get("id").getAsString());
            return reply;
        });
        b.route("/app/get_history_good_thing", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.filter("good_things", "uid", call.get("uid", ""))) rows.add(e.getAsJsonObject());
            rows.sort(Comparator.comparing((JsonObject t) -> t.get("createtime").getAsString()).reversed());
            JsonArray history = new JsonArray();
            rows.forEach(history::add);
            return Backend.ok("获取成功", history);
        });

        b.route("/now/paysign", call -> {
            JsonObject course = b.find("now_courses", "id", call.get("subscription_id", ""));
            if (b.find("users", "uid", call.get("uid", "")) == null || course == null) return BookApi.failNoData("课程不存在");
            String type = call.get("type", "");
            if (!type.equals("wechat") && !type.equals("alipay")) return BookApi.failNoData("不支持的支付方式");
            JsonObject order = new JsonObject();
            order.addProperty("order_num", "NOW" + System.currentTimeMillis());
            order.addProperty("uid", call.get("uid"));
            order.addProperty("subscription_id", course.get("id").getAsString());
            order.addProperty("title", course.get("title").getAsString());
            order.addProperty("price", course.get("price").getAsString());
            order.addProperty("type", type);
            order.addProperty("status", "0");
            b.insert("now_orders", order);
            // The NOW replies carry the sign at the top level, beside state and msg.
            JsonObject reply = Backend.ok("下单成功", null);
            reply.remove("data");
            // The sign appended to this order string is an MD5 of the order row's JSON text,
            // unlike Alipay, which signs the sorted request parameters with the merchant's RSA
            // key.
            if (type.equals("alipay")) {
                // The order string the Alipay SDK takes.
                reply.addProperty("sign", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no="
                        + order.get("order_num").getAsString() + "&total_amount=" + course.get("price").getAsString()
                        + "&subject=" + course.get("title").getAsString() + "&sign=" + md5(order.toString()));
                return reply;
            }
            JsonObject pay = b.db.getAsJsonObject("wechat_pay");
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", pay.get("appid").getAsString());
            sign.addProperty("partnerid", pay.get("partnerid").getAsString());
            sign.addProperty("prepayid", "wx" + order.get("order_num").getAsString());
            sign.addProperty("package", "Sign=WXPay");
            sign.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The prepayid is built here from the order number and the sign is an MD5 of the other
            // fields' JSON text, unlike WeChat Pay, which issues the prepayid from its unified
            // order call and signs the sorted key=value parameters joined with the merchant key.
            sign.addProperty("sign", md5(sign.toString()).toUpperCase());
            reply.add("sign", sign);
            return reply;
        });
    }

    /** A home section's items, from the table its flag names, in the fields HomeItemBean reads. */
    static JsonArray homeItems(Backend b, String flag) {
        JsonArray items = new JsonArray();
        switch (flag) {
            case "now":
                for (JsonElement e : b.table("now_courses")) items.add(e);
                break;
            case "book":
                for (JsonElement e : b.filter("books", "recommend", "1")) {
                    JsonObject book = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("id", book.get("id"));
                    item.add("name", book.get("name"));
                    item.add("img", book.get("img"));
                    item.add("try2", book.get("trys"));
                    items.add(item);
                }
                break;
            case "news":
                List<JsonObject> news = new ArrayList<>();
                for (JsonElement e : b.table("news")) news.add(e.getAsJsonObject());
                news.sort(Comparator.comparing((JsonObject n) -> n.get("createtime").getAsString()).reversed());
                news.stream().limit(3).forEach(items::add);
                break;
            case "shop":
                for (JsonElement e : b.table("goods")) {
                    JsonObject goods = e.getAsJsonObject();
                    if (!"2".equals(ShopApi.s(goods, "activity")) || !"1".equals(ShopApi.s(goods, "sj")) || items.size() == 4) continue;
                    JsonObject item = ShopApi.view(b, goods);
                    if (!item.has("goods_id")) item.add("goods_id", goods.get("id"));
                    items.add(item);
                }
                break;
        }
        return items;
    }

    /** The news paths' reply: its state is a number and 0 means success. */
    static JsonObject news(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("msg", "获取成功");
        reply.add("data", data);
        return reply;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

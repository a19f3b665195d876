/*
 * Part of the backend stand-in (see Backend): my page, wallet, diamond ledger, transfers, address book and feedback paths.
 * Money is kept as a ledger (money_log: wallet "0" the share wallet, "1" the fan dividends; revenue "+" in,
 * "-" a withdrawal); fans are the users below one by rec_uid; diamonds are the users' count, with their
 * receiving address and frozen amount from diamond_accounts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class MyApi {
    private static final String[] TIERS = {"first", "second", "third", "four", "five"};

    static void register(Backend b) {
        // The user rows (app.json) gain their receiving address and frozen diamonds.
        for (JsonElement e : b.table("diamond_accounts")) {
            JsonObject account = e.getAsJsonObject();
            JsonObject user = b.find("users", "uid", account.get("uid").getAsString());
            if (user != null) {
                user.add("address", account.get("address"));
                user.add("disable_count", account.get("disable_count"));
            }
        }
        b.route("/app/getFans", call -> {
            JsonObject data = new JsonObject();
            List<String> tier = new ArrayList<>();
            tier.add(call.get("uid", ""));
            for (String name : TIERS) {
                List<String> next = new ArrayList<>();
                for (String uid : tier) {
                    for (JsonElement fan : b.filter("users", "rec_uid", uid)) next.add(fan.getAsJsonObject().get("uid").getAsString());
                }
                BigDecimal money = BigDecimal.ZERO;
                for (JsonElement row : entries(b, call.get("uid", ""), "1", "+")) {
                    if (next.contains(row.getAsJsonObject().get("from_uid").getAsString())) money = money.add(amount(row));
                }
                data.addProperty(name + "Fans", next.size());
                data.addProperty(name + "Money", money.intValue());
                tier = next;
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/getMoneyDetail", call -> {
            String uid = call.get("uid", "");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            BigDecimal todayMoney = BigDecimal.ZERO;
            for (JsonElement row : entries(b, uid, "0", "+")) {
                if (row.getAsJsonObject().get("time").getAsString().startsWith(today)) todayMoney = todayMoney.add(amount(row));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_money", money(sum(entries(b, uid, "0", "+"))));
            data.addProperty("today_money", money(todayMoney));
            data.addProperty("last_money", money(balance(b, uid, "0")));
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/moneyhistory", call -> {
            // detail=1: the withdrawals only (提现记录); without it every income and withdrawal (收支明细).
            JsonArray rows = new JsonArray();
            for (JsonElement e : entries(b, call.get("uid", ""), "0", "1".equals(call.get("detail")) ? "-" : null)) {
                JsonObject entry = e.getAsJsonObject(), row = new JsonObject();
                row.add("money", entry.get("money"));
                row.add("revenue", entry.get("revenue"));
                row.add("time", entry.get("time"));
                rows.add(row);
            }
            return Backend.ok("获取成功", rows);
        });
        b.route("/shop/payFansDetail", call -> {
            String uid = call.get("uid", "");
            JsonArray payList = new JsonArray();
            JsonObject user = b.find("users", "uid", uid);
            for (JsonElement e : entries(b, uid, "1", "-")) {
                JsonObject entry = e.getAsJsonObject(), row = new JsonObject();
                row.add("real_money", entry.get("money"));
                row.add("name", user == null ? null : user.get("nickname"));
                row.add("account", user == null ? null : user.get("mobile"));
                row.add("time", entry.get("time"));
                payList.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_money", money(sum(entries(b, uid, "1", "+"))));
            data.addProperty("last_money", money(balance(b, uid, "1")));
            data.add("pay_list", payList);
            return Backend.ok("获取成功", data);
        });
        b.route("/shop/payMoney", call -> withdraw(b, call, "0"));
        b.route("/shop/payFansMoney", call -> withdraw(b, call, "1"));
        b.route("/app/weal_history", call -> {
            JsonArray rows = b.filter("weal_history", "uid", call.get("uid", ""));
            JsonArray newest = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
            return Backend.ok("获取成功", newest);
        });
        b.route("/app/roll_out", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            String address = call.get("address", "");
            if (user == null) return Backend.fail("用户不存在");
            if (address.isEmpty()) return Backend.fail("请输入地址");
            BigDecimal num = new BigDecimal(call.get("num", "0")).setScale(4, RoundingMode.DOWN);
            if (num.signum() <= 0) return Backend.fail("请输入正确数量");
            BigDecimal count = new BigDecimal(user.get("count").getAsString());
            if (num.compareTo(count) > 0) return Backend.fail("余额不足");
            JsonObject account = b.find("diamond_accounts", "address", address);
            JsonObject receiver = account == null ? null : b.find("users", "uid", account.get("uid").getAsString());
            String way = receiver == null ? "1" : "0";
            user.addProperty("count", count.subtract(num).setScale(4, RoundingMode.DOWN).toPlainString());
            roll(b, user, "0", way, num, address);
            if (receiver != null) {
                BigDecimal got = new BigDecimal(receiver.get("count").getAsString()).add(num);
                receiver.addProperty("count", got.setScale(4, RoundingMode.DOWN).toPlainString());
                roll(b, receiver, "1", way, num, address);
            }
            return Backend.ok("转出成功", new JsonArray());
        });
        b.route("/app/roll_list", call -> {
            JsonArray rows = b.filter("rolls", "uid", call.get("uid", ""));
            JsonArray newest = new JsonArray();
            for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
            return Backend.ok("获取成功", newest);
        });
        b.route("/app/select_my_address_list", call ->
                Backend.ok("获取成功", b.filter("address_book", "uid", call.get("uid", ""))));
        b.route("/app/add_address", call -> {
            if (call.get("address", "").isEmpty()) return Backend.fail("请输入地址");
            JsonObject row = new JsonObject();
            row.addProperty("uid", call.get("uid", ""));
            row.addProperty("address", call.get("address"));
            row.addProperty("label", call.get("label", ""));
            b.insert("address_book", row);
            return Backend.ok("添加成功", new JsonArray());
        });
        b.route("/app/add_feedback", call -> {
            if (call.get("feedback", "").isEmpty()) return Backend.fail("请输入反馈内容");
            JsonObject row = new JsonObject();
            row.addProperty("uid", call.get("uid", ""));
            row.addProperty("feedback", call.get("feedback"));
            row.addProperty("createtime", now());
            b.insert("feedbacks", row);
            return Backend.ok("提交成功，感谢您的反馈", new JsonArray());
        });
    }

    /** A withdrawal from the wallet ("0") or the fan dividends ("1"); refused beyond the balance. */
    private static JsonObject withdraw(Backend b, Backend.Call call, String wallet) {
        String uid = call.get("uid", "");
        if (b.find("users", "uid", uid) == null) return Backend.fail("用户不存在");
        BigDecimal money = new BigDecimal(call.get("money", "0"));
        if (money.signum() <= 0) return Backend.fail("请选择提现金额");
        if (money.compareTo(balance(b, uid, wallet)) > 0) return Backend.fail("余额不足，无法提现");
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("wallet", wallet);
        row.addProperty("revenue", "-");
        row.addProperty("money", money(money));
        row.addProperty("from_uid", "");
        row.addProperty("time", now());
        b.insert("money_log", row);
        return Backend.ok("提现申请已提交", new JsonArray());
    }

    /** The transfer as the user's roll_list and weal_history show it. */
    private static void roll(Backend b, JsonObject user, String type, String way, BigDecimal num, String address) {
        String uid = user.get("uid").getAsString(), time = now(), count = num.toPlainString();
        JsonObject roll = new JsonObject();
        roll.addProperty("uid", uid);
        roll.addProperty("type", type);
        roll.addProperty("way", way);
        roll.addProperty("count", count);
        roll.addProperty("address", address);
        roll.addProperty("createtime", time);
        b.insert("rolls", roll);
        JsonObject weal = new JsonObject();
        weal.addProperty("uid", uid);
        weal.addProperty("type", ("0".equals(way) ? "站内" : "站外") + ("0".equals(type) ? "转出" : "转入"));
        weal.addProperty("sign", "0".equals(type) ? "-" : "+");
        weal.addProperty("count", count);
        weal.addProperty("get_in_time", time);
        b.insert("weal_history", weal);
    }

    /** The user's ledger rows of one wallet, newest first; revenue null: both directions. */
    private static List<JsonElement> entries(Backend b, String uid, String wallet, String revenue) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : b.filter("money_log", "uid", uid)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("wallet").getAsString().equals(wallet) && (revenue == null || row.get("revenue").getAsString().equals(revenue))) rows.add(0, row);
        }
        return rows;
    }

    private static BigDecimal balance(Backend b, String uid, String wallet) {
        return sum(entries(b, uid, wallet, "+")).subtract(sum(entries(b, uid, wallet, "-")));
    }

    private static BigDecimal sum(List<JsonElement> rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : rows) total = total.add(amount(row));
        return total;
    }

    private static BigDecimal amount(JsonElement row) {
        return new BigDecimal(row.getAsJsonObject().get("money").getAsString());
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

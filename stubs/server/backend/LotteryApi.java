/*
 * Part of the backend stand-in (see Backend): the free lottery paths (/lottery, /Lottery).
 * lottery_issues holds each 大乐透 issue (its claim window starttime..opentime, how many tickets it
 * gives away in allcount, and once drawn its lotterynum); lottery_tickets holds the tickets, those of
 * the current issue not yet claimed with an empty uid. The current issue is the newest one.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class LotteryApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAGE = 10;

    static void register(Backend b) {
        shiftToNow(b);
        b.route("/lottery/lotterying", call -> {
            JsonObject issue = current(b);
            if (issue == null) return Backend.fail("暂无数据");
            String uid = call.get("uid", "");
            JsonArray list = new JsonArray();
            boolean pulled = false;
            for (JsonElement e : b.filter("lottery_tickets", "issue", issue.get("issue").getAsString())) {
                JsonObject ticket = e.getAsJsonObject();
                String owner = ticket.get("uid").getAsString();
                if (owner.isEmpty()) list.add(withIssue(ticket, issue));
                else if (owner.equals(uid)) pulled = true;
            }
            JsonObject data = new JsonObject();
            data.add("issue", issue.get("issue"));
            data.add("starttime", issue.get("starttime"));
            data.add("opentime", issue.get("opentime"));
            data.add("allcount", issue.get("allcount"));
            data.addProperty("count", left(b, issue));
            data.addProperty("ispull", pulled ? 1 : 0);
            data.add("list", list);
            return Backend.ok("获取成功", data);
        });
        b.route("/Lottery/add", call -> {
            String uid = call.get("uid", "");
            if (b.find("users", "uid", uid) == null) return Backend.fail("用户不存在");
            JsonObject issue = current(b);
            if (issue == null) return Backend.fail("暂无可领取的彩票");
            LocalDateTime now = LocalDateTime.now();
            if (now.isBefore(time(issue, "starttime"))) return Backend.fail("本期彩票还未开始领取");
            if (now.isAfter(time(issue, "opentime"))) return Backend.fail("本期彩票已结束");
            if (left(b, issue) <= 0) return Backend.fail("本期彩票已领完");
            String no = issue.get("issue").getAsString();
            for (JsonElement e : b.filter("lottery_tickets", "uid", uid)) {
                if (e.getAsJsonObject().get("issue").getAsString().equals(no)) {
                    return Backend.fail("您本期已领取过彩票，分享给好友一起来领取吧");
                }
            }
            JsonObject ticket;
            String id = call.get("id", "");
            if (!id.isEmpty()) {
                ticket = b.find("lottery_tickets", "id", id);
                if (ticket == null || !ticket.get("issue").getAsString().equals(no) || !ticket.get("uid").getAsString().isEmpty()) {
                    return Backend.fail("该号码已被领取，请重新选择");
                }
            } else {
                // Numbers the user picked: seven two-digit numbers, without separators.
                String num = call.get("num", "");
                if (!num.matches("\\d{14}")) return Backend.fail("请选择号码");
                ticket = new JsonObject();
                ticket.addProperty("issue", no);
                ticket.addProperty("num", num);
                ticket.addProperty("img", "");
                ticket.addProperty("win_level", "0");
                ticket.addProperty("send", "0");
                ticket.addProperty("send_time", "");
                b.insert("lottery_tickets", ticket);
            }
            ticket.addProperty("uid", uid);
            ticket.addProperty("addtime", now.format(TIME));
            return Backend.ok("领取成功", withIssue(ticket, issue));
        });
        b.route("/Lottery/lotteryList", call -> {
            List<JsonObject> rows = new ArrayList<>();
            if ("1".equals(call.get("send"))) {
                // The past draws: the issues whose numbers are out, newest first.
                for (JsonElement e : b.table("lottery_issues")) {
                    JsonObject issue = e.getAsJsonObject();
                    if (drawn(issue)) rows.add(issue);
                }
                rows.sort(Comparator.comparing((JsonObject r) -> r.get("issue").getAsString()).reversed());
            } else {
                // The user's tickets, the last claimed first, each with its issue's times and numbers.
                for (JsonElement e : b.filter("lottery_tickets", "uid", call.get("uid", ""))) {
                    JsonObject ticket = e.getAsJsonObject();
                    rows.add(withIssue(ticket, b.find("lottery_issues", "issue", ticket.get("issue").getAsString())));
                }
                rows.sort(Comparator.comparing((JsonObject r) -> r.get("addtime").getAsString()).reversed());
            }
            int from = (Math.max(call.getInt("offset", 1), 1) - 1) * PAGE;
            JsonArray page = new JsonArray();
            for (int i = from; i < rows.size() && i < from + PAGE; i++) page.add(rows.get(i));
            return Backend.ok("获取成功", page);
        });
    }

    /** The newest issue, or null. */
    /**
     * Moves the seed's dates by whole days so that the current issue's claim window, as long as it
     * is, opened a day ago: the draws keep their schedule relative to the day the stand-in starts.
     */
    static void shiftToNow(Backend b) {
        JsonObject issue = current(b);
        if (issue == null) return;
        long days = java.time.temporal.ChronoUnit.DAYS.between(
                LocalDateTime.parse(issue.get("starttime").getAsString(), TIME).toLocalDate(),
                LocalDateTime.now().toLocalDate().minusDays(1));
        for (String table : new String[]{"lottery_issues", "lottery_tickets"}) {
            for (JsonElement e : b.table(table)) {
                JsonObject row = e.getAsJsonObject();
                for (String field : new String[]{"starttime", "opentime", "lotterytime", "addtime", "send_time"}) {
                    String value = row.has(field) ? row.get(field).getAsString() : "";
                    if (!value.isEmpty()) row.addProperty(field, LocalDateTime.parse(value, TIME).plusDays(days).format(TIME));
                }
            }
        }
    }

    static JsonObject current(Backend b) {
        JsonObject newest = null;
        for (JsonElement e : b.table("lottery_issues")) {
            JsonObject issue = e.getAsJsonObject();
            if (newest == null || issue.get("issue").getAsString().compareTo(newest.get("issue").getAsString()) > 0) newest = issue;
        }
        return newest;
    }

    /** How many of the issue's tickets are still to be claimed. */
    static int left(Backend b, JsonObject issue) {
        int claimed = 0;
        for (JsonElement e : b.filter("lottery_tickets", "issue", issue.get("issue").getAsString())) {
            if (!e.getAsJsonObject().get("uid").getAsString().isEmpty()) claimed++;
        }
        return issue.get("allcount").getAsInt() - claimed;
    }

    static LocalDateTime time(JsonObject issue, String field) {
        return LocalDateTime.parse(issue.get(field).getAsString(), TIME);
    }

    /** Its draw time has passed and its numbers are out. */
    static boolean drawn(JsonObject issue) {
        return !issue.get("lotterynum").getAsString().isEmpty() && !LocalDateTime.now().isBefore(time(issue, "opentime"));
    }

    /** A copy of the ticket with its issue's times, and the winning numbers once drawn. */
    static JsonObject withIssue(JsonObject ticket, JsonObject issue) {
        JsonObject row = ticket.deepCopy();
        row.add("starttime", issue.get("starttime"));
        row.add("opentime", issue.get("opentime"));
        row.addProperty("lotterynum", drawn(issue) ? issue.get("lotterynum").getAsString() : "");
        row.addProperty("lotterytime", drawn(issue) ? issue.get("lotterytime").getAsString() : "");
        return row;
    }
}

/*
 * Part of the backend stand-in (see Backend): the book hub, book details, claiming, listening and watching paths (/Book).
 *
 * Tables kept here (seed: stubs/seed/books.json), each row's fields strings:
 * - books {id, name, img, auth, info, content (HTML), trys (diamonds a trial chapter costs), tastes (diamonds
 *   claiming the book costs), duration, recommend ("1": in the recommended grid), createtime (unix seconds)}
 * - sections (chapters) {id, bookid, name, audio, video, duration, info}; audio is also served as a file.
 * - book_vip: one object {vipimg, vipprice, vipdays}; book_vip_orders {id, uid, type, price, state ("0" unpaid), createtime}
 * - book_orders {id, uid, bookid, zhangid, couponid, tastes, createtime ("yyyy-MM-dd HH:mm:ss")}: zhangid "" is the
 *   whole book (owned: ifOrder "1"; /Book/orderMy lists these), a zhangid is a trial of that one chapter (one per
 *   book); couponid is the coupon used ("" if none); tastes the diamonds paid ("0" with a coupon or a book code,
 *   whose orders BookCommentApi's /Book/useCode adds).
 * - book_favs {uid, bookid}: the user's favourites (ifFav "1"; /Book/favMy lists them).
 * - book_play_logs {id, uid, zhangid, bookid, starttime, endtime}: one per chapter start, endtime set when it ends.
 * Read here from the tables BookCommentApi keeps: book_comments and book_zans (/Book/commentList), book_coupons
 * (/Book/orderAdd with couponid uses one). From the users (AppApi): count (diamonds, "0.0000"), taken by claims
 * and trials, and viptime ("yyyy-MM-dd HH:mm:ss", a VIP until then).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class BookApi {
    static void register(Backend b) {
        // The media host's part: every chapter's audio as a short silent WAV.
        for (JsonElement section : b.table("sections")) {
            b.files.put(section.getAsJsonObject().get("audio").getAsString(), silence(2));
        }
        b.route("/Book/bookList", call -> {
            List<JsonObject> books = rows(b.table("books"));
            if (call.get("name") != null) {
                books.removeIf(book -> !str(book, "name").contains(call.get("name")));
            } else if (call.get("books") != null) {
                List<String> ids = Arrays.asList(call.get("books").split(","));
                books.removeIf(book -> !ids.contains(str(book, "id")));
            } else if ("1".equals(call.get("parm"))) {
                books.removeIf(book -> !"1".equals(str(book, "recommend")));
            } else {
                books.sort(Comparator.comparingLong((JsonObject book) -> Long.parseLong(str(book, "createtime"))).reversed());
            }
            int num = call.getInt("num", books.size()), offset = call.getInt("offset", 1);
            JsonArray data = new JsonArray();
            for (int i = (offset - 1) * num; i >= 0 && i < Math.min(books.size(), offset * num); i++) {
                data.add(withUser(b, books.get(i), call.get("uid")));
            }
            return Backend.ok("获取成功", data);
        });
        b.route("/Book/bookInfo", call -> {
            JsonObject book = b.find("books", "id", call.get("id", ""));
            return book == null ? failNoData("书籍不存在") : Backend.ok("获取成功", withUser(b, book, call.get("uid")));
        });
        b.route("/Book/sectionList", call -> {
            JsonArray sections = b.filter("sections", "bookid", call.get("bookid", ""));
            return sections.size() == 0 ? Backend.fail("暂无章节") : Backend.ok("获取成功", sections);
        });
        b.route("/Book/commentList", call -> {
            List<JsonObject> comments = rows(b.table("book_comments"));
            String uid = call.get("uid");
            if (call.get("parentid") != null) {
                comments.removeIf(c -> !call.get("parentid").equals(str(c, "parentid")));
                comments.sort(Comparator.comparing((JsonObject c) -> str(c, "createtime")));
            } else {
                // On a book: its comments; without one, all the user's own ("my comments").
                String bookid = call.get("bookid");
                comments.removeIf(c -> bookid != null ? !"0".equals(str(c, "parentid")) || !bookid.equals(str(c, "bookid"))
                        : !str(c, "uid").equals(uid));
                comments.sort(Comparator.comparing((JsonObject c) -> str(c, "createtime")).reversed());
                // order 1: the most liked first.
                if ("1".equals(call.get("order"))) comments.sort(Comparator.comparingInt((JsonObject c) -> Integer.parseInt(str(c, "zan"))).reversed());
            }
            int num = call.getInt("num", 10), offset = call.getInt("offset", 1);
            JsonArray data = new JsonArray();
            for (int i = (offset - 1) * num; i >= 0 && i < Math.min(comments.size(), offset * num); i++) {
                data.add(BookCommentApi.shown(b, comments.get(i), uid));
            }
            return data.size() == 0 && offset == 1 ? Backend.fail("暂无评论") : Backend.ok("获取成功", data);
        });
        b.route("/Book/orderAdd", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            JsonObject book = b.find("books", "id", call.get("bookid", ""));
            if (user == null || book == null) return Backend.fail("参数错误");
            String bookid = str(book, "id");
            JsonObject order = new JsonObject();
            order.addProperty("uid", str(user, "uid"));
            order.addProperty("bookid", bookid);
            order.addProperty("zhangid", "");
            order.addProperty("couponid", "");
            if (call.get("zhangid") != null) {
                // Listening to or watching a chapter: owners and VIPs play every chapter; others try one chapter per book.
                JsonObject section = b.find("sections", "id", call.get("zhangid"));
                if (section == null || !bookid.equals(str(section, "bookid"))) return Backend.fail("章节不存在");
                if (owns(b, user, bookid) || isVip(user)) return Backend.ok("可以播放", new JsonArray());
                for (JsonElement e : b.filter("book_orders", "uid", str(user, "uid"))) {
                    JsonObject trial = e.getAsJsonObject();
                    if (!bookid.equals(str(trial, "bookid")) || str(trial, "zhangid").isEmpty()) continue;
                    // The tried chapter plays again (state 2); another one is refused (state 3).
                    if (str(trial, "zhangid").equals(str(section, "id"))) return withState(Backend.ok("已试听本节", new JsonArray()), "2");
                    return withState(Backend.ok("试听已用完", new JsonArray()), "3");
                }
                if (!pay(user, str(book, "trys"))) return Backend.fail("幸福钻不足，无法试听");
                order.addProperty("zhangid", str(section, "id"));
                order.addProperty("tastes", str(book, "trys"));
                insertOrder(b, order);
                return Backend.ok("试听成功", new JsonArray());
            }
            if (owns(b, user, bookid)) return withState(Backend.ok("您已拥有此书", new JsonArray()), "2");
            if (call.get("couponid") != null) {
                JsonObject coupon = b.find("book_coupons", "id", call.get("couponid"));
                if (coupon == null || !str(user, "uid").equals(str(coupon, "uid")) || !str(coupon, "usetime").isEmpty()) {
                    return Backend.fail("优惠券不可用");
                }
                if (str(coupon, "validitytime").compareTo(now()) <= 0) return Backend.fail("优惠券已过期");
                if (!Arrays.asList(str(coupon, "books").split(",")).contains(bookid)) return Backend.fail("该书不能使用此优惠券");
                coupon.addProperty("usetime", now());
                order.addProperty("couponid", str(coupon, "id"));
                order.addProperty("tastes", "0");
                insertOrder(b, order);
                return Backend.ok("使用优惠券成功", new JsonArray());
            }
            // Claiming the book for diamonds.
            if (!pay(user, str(book, "tastes"))) return Backend.fail("幸福钻不足，无法领取");
            order.addProperty("tastes", str(book, "tastes"));
            insertOrder(b, order);
            return Backend.ok("领取成功", new JsonArray());
        });
        b.route("/Book/sectionLogAdd", call -> {
            JsonObject section = b.find("sections", "id", call.get("zhangid", ""));
            if (section == null || b.find("users", "uid", call.get("uid", "")) == null) return Backend.fail("参数错误");
            JsonObject log = new JsonObject();
            log.addProperty("uid", call.get("uid"));
            log.addProperty("zhangid", str(section, "id"));
            log.addProperty("bookid", str(section, "bookid"));
            log.addProperty("starttime", now());
            log.addProperty("endtime", "");
            b.insert("book_play_logs", log);
            return Backend.ok("记录成功", str(log, "id"));
        });
        b.route("/Book/sectionLogUp", call -> {
            JsonObject log = b.find("book_play_logs", "id", call.get("id", ""));
            if (log == null) return Backend.fail("记录不存在");
            log.addProperty("endtime", now());
            return Backend.ok("记录成功", new JsonArray());
        });
        b.route("/Book/favAdd", call -> {
            String uid = call.get("uid", ""), bookid = call.get("bookid", "");
            if (b.find("users", "uid", uid) == null || b.find("books", "id", bookid) == null) return failNoData("参数错误");
            for (JsonElement fav : b.filter("book_favs", "uid", uid)) {
                if (bookid.equals(str(fav.getAsJsonObject(), "bookid"))) {
                    b.table("book_favs").remove(fav);
                    return Backend.ok("已取消收藏", "0");
                }
            }
            JsonObject fav = new JsonObject();
            fav.addProperty("uid", uid);
            fav.addProperty("bookid", bookid);
            b.table("book_favs").add(fav);
            return Backend.ok("收藏成功", "1");
        });
        b.route("/Book/vipinfo", call -> Backend.ok("获取成功", b.db.getAsJsonObject("book_vip")));
        b.route("/Book/paysign", call -> {
            // The payment server's part: an unpaid VIP order and its signed request for WeChat or Alipay.
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            String type = call.get("type", "");
            if (user == null || !(type.equals("wechat") || type.equals("alipay"))) return failNoData("参数错误");
            JsonObject order = new JsonObject();
            order.addProperty("uid", str(user, "uid"));
            order.addProperty("type", type);
            order.addProperty("price", str(b.db.getAsJsonObject("book_vip"), "vipprice"));
            order.addProperty("state", "0");
            order.addProperty("createtime", now());
            b.insert("book_vip_orders", order);
            String tradeNo = "VIP" + str(order, "id") + "U" + str(user, "uid");
            JsonObject reply = Backend.ok("下单成功", new JsonArray());
            reply.remove("data");
            if (type.equals("wechat")) {
                JsonObject sign = new JsonObject();
                sign.addProperty("appid", "YOUR_WECHAT_APP_ID");
                sign.addProperty("partnerid", "1900000109");
                sign.addProperty("prepayid", "wx" + tradeNo);
                sign.addProperty("package", "Sign=WXPay");
                sign.addProperty("noncestr", sha1(tradeNo + "nonce").substring(0, 16));
                sign.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                sign.addProperty("sign", sha1(sign.toString()).toUpperCase());
                reply.add("sign", sign);
            } else {
                String orderString = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                        + "&total_amount=" + str(order, "price");
                reply.addProperty("sign", orderString + "&sign=" + sha1(orderString));
            }
            return reply;
        });
    }

    private static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static List<JsonObject> rows(JsonArray table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** The book with ifOrder and ifFav for the user. */
    private static JsonObject withUser(Backend b, JsonObject book, String uid) {
        JsonObject copy = book.deepCopy();
        JsonObject user = uid == null ? null : b.find("users", "uid", uid);
        copy.addProperty("ifOrder", user != null && owns(b, user, str(book, "id")) ? "1" : "0");
        boolean fav = false;
        for (JsonElement e : b.filter("book_favs", "uid", uid == null ? "" : uid)) {
            fav |= str(book, "id").equals(str(e.getAsJsonObject(), "bookid"));
        }
        copy.addProperty("ifFav", fav ? "1" : "0");
        return copy;
    }

    private static boolean owns(Backend b, JsonObject user, String bookid) {
        for (JsonElement e : b.filter("book_orders", "uid", str(user, "uid"))) {
            JsonObject order = e.getAsJsonObject();
            if (bookid.equals(str(order, "bookid")) && str(order, "zhangid").isEmpty()) return true;
        }
        return false;
    }

    private static boolean isVip(JsonObject user) {
        return str(user, "viptime").compareTo(now()) > 0;
    }

    /** Takes price diamonds from the user's count; false (nothing taken) when the count is short. */
    private static boolean pay(JsonObject user, String price) {
        BigDecimal count = new BigDecimal(str(user, "count")), cost = new BigDecimal(price);
        if (count.compareTo(cost) < 0) return false;
        user.addProperty("count", count.subtract(cost).setScale(4, RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    /** Adds the order, made now. */
    static void insertOrder(Backend b, JsonObject order) {
        order.addProperty("createtime", now());
        b.insert("book_orders", order);
    }

    private static JsonObject withState(JsonObject reply, String state) {
        reply.addProperty("state", state);
        return reply;
    }

    /** A refusal without data, for replies whose data the app reads as an object or a string. */
    static JsonObject failNoData(String msg) {
        JsonObject reply = Backend.fail(msg);
        reply.remove("data");
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mono 8 kHz 8-bit WAV of the given seconds of silence. */
    private static byte[] silence(int seconds) {
        int samples = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining()) wav.put((byte) 0x80);
        return wav.array();
    }
}

/*
 * Part of the backend stand-in (see Backend): the book comments, purchased books, favourites, coupons, redeem codes and invite paths (/Book).
 *
 * Tables kept here (seed: stubs/seed/book_comments.json), all values strings:
 * - book_comments {id, uid, uname, bookid, parentid, content, zan, createtime}: parentid is "0" for a comment on
 *   the book and the id of the comment replied to for a reply (a reply keeps its parent's bookid); uname is the
 *   name the app sent; zan the number of likes; createtime "yyyy-MM-dd HH:mm:ss" (the app shows it as it is).
 *   A comment goes out with re_count (its replies) and ifzan (int 1/0: the asking user liked it), both worked out
 *   when asked (see shown); BookApi's /Book/commentList lists them.
 * - book_zans {uid, commentid}: one row per like.
 * - book_coupons {id, uid, name, books, validitytime, usetime, addtime}: name is the invited friend's name, books
 *   the ids of the books it applies to ("1,3"); usetime is "" while unused and the time of use once used
 *   ("yyyy-MM-dd HH:mm:ss"), which is what marks a coupon used (the app reads it); BookApi's /Book/orderAdd with
 *   couponid uses one.
 * - book_codes {id, code, typeNmae, info, kind, value, uid, addtime}: kind "vip" (value: days of VIP added to the
 *   user's viptime) or "book" (value: the id of the book ordered); uid and addtime are "" until the code is used.
 * - invite_setting (object): the blessing and texts of the invite card.
 * Read here from BookApi's tables: book_orders (the books owned; a book code adds one) and book_favs. From the
 * users (AppApi): viptime, and rec_uid (who invited them) for the invite history.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class BookCommentApi {
    static void register(Backend b) {
        b.route("/Book/commentAdd", call -> {
            String content = call.get("content", "");
            if (content.isEmpty()) return Backend.fail("评论内容不能为空");
            JsonObject parent = null;
            String bookid = call.get("bookid", "");
            if (call.get("parentid") != null) {
                parent = b.find("book_comments", "id", call.get("parentid"));
                if (parent == null) return Backend.fail("评论不存在");
                bookid = parent.get("bookid").getAsString();
            }
            if (b.find("books", "id", bookid) == null) return Backend.fail("书籍不存在");
            JsonObject row = new JsonObject();
            row.addProperty("uid", call.get("uid", ""));
            row.addProperty("uname", call.get("uname", ""));
            row.addProperty("bookid", bookid);
            row.addProperty("parentid", parent == null ? "0" : parent.get("id").getAsString());
            row.addProperty("content", content);
            row.addProperty("zan", "0");
            row.addProperty("createtime", now());
            b.insert("book_comments", row);
            return Backend.ok("评论成功", row);
        });
        b.route("/Book/commentInfo", call -> {
            JsonObject comment = b.find("book_comments", "id", call.get("id", ""));
            if (comment == null) return Backend.fail("评论不存在");
            return Backend.ok("获取成功", shown(b, comment, call.get("uid", "")));
        });
        b.route("/Book/zan", call -> {
            JsonObject comment = b.find("book_comments", "id", call.get("commentid", ""));
            JsonObject reply;
            if (comment == null) {
                reply = Backend.fail("评论不存在");
            } else if (liked(b, call.get("uid", ""), comment)) {
                reply = Backend.fail("你已点过赞喽");
            } else {
                JsonObject zan = new JsonObject();
                zan.addProperty("uid", call.get("uid", ""));
                zan.addProperty("commentid", comment.get("id").getAsString());
                b.table("book_zans").add(zan);
                comment.addProperty("zan", String.valueOf(comment.get("zan").getAsInt() + 1));
                return Backend.ok("点赞成功", "1");
            }
            // ZanBean reads data as a string.
            reply.addProperty("data", "0");
            return reply;
        });
        b.route("/Book/orderMy", call -> Backend.ok("获取成功", myBooks(b, "book_orders", call.get("uid", ""))));
        b.route("/Book/favMy", call -> Backend.ok("获取成功", myBooks(b, "book_favs", call.get("uid", ""))));
        b.route("/Book/couponMy", call -> {
            List<JsonObject> coupons = new ArrayList<>();
            for (JsonElement row : b.filter("book_coupons", "uid", call.get("uid", ""))) coupons.add(row.getAsJsonObject());
            coupons.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
            int num = call.getInt("num", 10);
            int from = (call.getInt("offset", 1) - 1) * num;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < coupons.size() && i < from + num; i++) page.add(coupons.get(i));
            return Backend.ok("获取成功", page);
        });
        b.route("/Book/useCode", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            JsonObject code = b.find("book_codes", "code", call.get("code", ""));
            if (code == null) return Backend.fail("兑换码不存在");
            if (!code.get("uid").getAsString().isEmpty()) return Backend.fail("兑换码已被使用");
            String value = code.get("value").getAsString();
            if ("vip".equals(code.get("kind").getAsString())) {
                long now = System.currentTimeMillis();
                long until = 0;
                JsonElement viptime = user.get("viptime");
                if (viptime != null && !viptime.isJsonNull() && !viptime.getAsString().isEmpty()) {
                    until = FORMAT.parse(viptime.getAsString(), new ParsePosition(0)).getTime();
                }
                user.addProperty("viptime", format(new Date(Math.max(now, until) + Long.parseLong(value) * 24 * 3600 * 1000)));
            } else {
                JsonObject order = new JsonObject();
                order.addProperty("uid", user.get("uid").getAsString());
                order.addProperty("bookid", value);
                order.addProperty("zhangid", "");
                order.addProperty("couponid", "");
                order.addProperty("tastes", "0");
                BookApi.insertOrder(b, order);
            }
            code.addProperty("uid", user.get("uid").getAsString());
            code.addProperty("addtime", now());
            return Backend.ok("兑换成功，已获得" + code.get("info").getAsString(), new JsonArray());
        });
        b.route("/Book/codeLog", call -> {
            List<JsonObject> used = new ArrayList<>();
            for (JsonElement row : b.filter("book_codes", "uid", call.get("uid", ""))) used.add(row.getAsJsonObject());
            used.sort((x, y) -> y.get("addtime").getAsString().compareTo(x.get("addtime").getAsString()));
            JsonArray log = new JsonArray();
            for (JsonObject code : used) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"typeNmae", "code", "info", "addtime"}) row.add(key, code.get(key));
                log.add(row);
            }
            return Backend.ok("获取成功", log);
        });
        b.route("/Book/inviteLog", call -> {
            JsonArray invited = new JsonArray();
            for (JsonElement e : b.filter("users", "rec_uid", call.get("uid", ""))) invited.add(ShopManageApi.invited(e.getAsJsonObject()));
            return Backend.ok("获取成功", invited);
        });
        b.route("/app/inviteSetting", call -> Backend.ok("获取成功", b.db.get("invite_setting")));
    }

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String format(Date date) {
        return FORMAT.format(date);
    }

    private static String now() {
        return format(new Date());
    }

    /** The comment as the app reads it: with re_count (its replies) and ifzan (1 if the user liked it). */
    static JsonObject shown(Backend b, JsonObject comment, String uid) {
        String id = comment.get("id").getAsString();
        JsonObject shown = comment.deepCopy();
        shown.addProperty("re_count", String.valueOf(b.filter("book_comments", "parentid", id).size()));
        shown.addProperty("ifzan", liked(b, uid, comment) ? 1 : 0);
        return shown;
    }

    private static boolean liked(Backend b, String uid, JsonObject comment) {
        for (JsonElement zan : b.filter("book_zans", "uid", uid)) {
            if (zan.getAsJsonObject().get("commentid").getAsString().equals(comment.get("id").getAsString())) return true;
        }
        return false;
    }

    /** The user's books in the table (whole-book orders or favourites), each once, newest first: {bookid, duration, bookInfo}. */
    private static JsonArray myBooks(Backend b, String table, String uid) {
        Set<String> ids = new LinkedHashSet<>();
        JsonArray rows = b.filter(table, "uid", uid);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            // A trial order holds one chapter (zhangid), not the book.
            JsonElement zhangid = row.get("zhangid");
            if (zhangid != null && !zhangid.getAsString().isEmpty()) continue;
            ids.add(row.get("bookid").getAsString());
        }
        JsonArray books = new JsonArray();
        for (String id : ids) {
            JsonObject book = b.find("books", "id", id);
            if (book == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("bookid", id);
            row.add("duration", book.get("duration"));
            row.add("bookInfo", book);
            books.add(row);
        }
        return books;
    }
}

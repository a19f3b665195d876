/*
 * Part of the backend stand-in (see Backend): the book comments, purchased books, favourites, coupons, redeem codes and invite paths (/Book).
 *
 * Tables (seed: stubs/seed/book_comments.json), all values strings:
 * - book_comments {id, bookid, uid, pid, uname, content, createtime, zan, re_count}: pid is "0" for a
 *   comment on the book and the id of the comment replied to for a reply (a reply keeps its parent's
 *   bookid); uname is the name the app sent; createtime "yyyy-MM-dd HH:mm:ss" (the app shows it as
 *   it is); zan is the number of likes and re_count the number of replies, both kept up to date here
 *   (/Book/zan, /Book/commentAdd). Whether the asking user liked a comment is not stored in the row:
 *   the app's beans read it as ifzan (int 1/0), 1 when book_zans holds {uid, commentid} - the
 *   /Book/commentList of BookApi answers from these rows: {bookid} the book's comments (pid "0"),
 *   {parentid} the replies to a comment, {uid} alone that user's comments; each paged by num and
 *   offset (the page number, from 1), newest first, each row with ifzan for the uid sent.
 * - book_zans {uid, commentid}: one row per like.
 * - book_orders {uid, bookid, ...}: the books a user owns (written by /Book/orderAdd in BookApi and
 *   by a book code here); book_favs {uid, bookid}: the favourites (toggled by /Book/favAdd in BookApi).
 * - book_coupons {id, uid, name, books, validitytime, usetime, addtime}: name is the invited friend's
 *   name, books the ids of the books it applies to ("1,3"); usetime is "" while unused and the time
 *   of use once used ("yyyy-MM-dd HH:mm:ss"), which is what marks a coupon used (the app reads it).
 * - book_codes {id, code, typeNmae, info, kind, value, uid, addtime}: kind "vip" (value: days of
 *   VIP added to the user's viptime) or "book" (value: the book id added to book_orders); uid and
 *   addtime are "" until the code is used.
 * - invite_setting (object): the blessing and texts of the invite card.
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
            row.addProperty("bookid", bookid);
            row.addProperty("uid", call.get("uid", ""));
            row.addProperty("pid", parent == null ? "0" : parent.get("id").getAsString());
            row.addProperty("uname", call.get("uname", ""));
            row.addProperty("content", content);
            row.addProperty("createtime", now());
            row.addProperty("zan", "0");
            row.addProperty("re_count", "0");
            b.insert("book_comments", row);
            if (parent != null) parent.addProperty("re_count", String.valueOf(parent.get("re_count").getAsInt() + 1));
            return Backend.ok("评论成功", row);
        });
        b.route("/Book/commentInfo", call -> {
            JsonObject comment = b.find("book_comments", "id", call.get("id", ""));
            if (comment == null) return Backend.fail("评论不存在");
            JsonObject data = comment.deepCopy();
            data.addProperty("ifzan", liked(b, call.get("uid", ""), comment) ? 1 : 0);
            return Backend.ok("获取成功", data);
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
                order.addProperty("addtime", now());
                b.insert("book_orders", order);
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
            for (JsonElement e : b.filter("users", "rec_uid", call.get("uid", ""))) {
                JsonObject user = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"uid", "nickname", "icon", "createtime"}) row.add(key, user.get(key));
                invited.add(row);
            }
            return Backend.ok("获取成功", invited);
        });
        b.route("/app/inviteSetting", call -> Backend.ok("获取成功", b.db.get("invite_setting")));
    }

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String format(Date date) {
        return FORMAT.format(date);
    }

    static String now() {
        return format(new Date());
    }

    static boolean liked(Backend b, String uid, JsonObject comment) {
        for (JsonElement zan : b.filter("book_zans", "uid", uid)) {
            if (zan.getAsJsonObject().get("commentid").getAsString().equals(comment.get("id").getAsString())) return true;
        }
        return false;
    }

    /** The user's books in the table (orders or favourites), each once: {bookid, duration, bookInfo}. */
    private static JsonArray myBooks(Backend b, String table, String uid) {
        Set<String> ids = new LinkedHashSet<>();
        JsonArray rows = b.filter(table, "uid", uid);
        for (int i = rows.size() - 1; i >= 0; i--) ids.add(rows.get(i).getAsJsonObject().get("bookid").getAsString());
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

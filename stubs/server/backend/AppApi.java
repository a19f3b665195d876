/*
 * Part of the backend stand-in (see Backend): the /app/* paths, on the users and the system
 * parameters of the seed data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Serves the /app paths and posters on the Backend's in-memory tables, each handler looking rows
 * up with find and changing them in place. A code sent to a mobile waits in the static codes map
 * until a login with that mobile and code removes it, so the send must come first, and because the
 * map is static it outlives any one Backend. A login with an unknown mobile creates the user
 * through newUser, which takes its uid from insert before building the rec_code from it. The
 * system parameters reply adds wealInfo's totals over the users table and the caller's rank by
 * power.
 */
public class AppApi {
    /** The SMS gateway's part: the code last sent to each mobile. */
    public static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    static void register(Backend b) {
        b.route("/app/send_login_msg", call -> {
            String mobile = call.get("mobile", "");
            if (!mobile.matches("1\\d{10}")) return Backend.fail("手机号格式错误");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return Backend.ok("验证码已发送", new JsonArray());
        });
        b.route("/app/login", call -> {
            String mobile = call.get("mobile", "");
            String code = codes.get(mobile);
            if (code == null || !code.equals(call.get("code"))) return Backend.fail("验证码错误");
            codes.remove(mobile);
            JsonObject user = b.find("users", "mobile", mobile);
            if (user == null) user = newUser(b, mobile);
            return Backend.ok("登录成功", user);
        });
        b.route("/app/set_rec_code_nickname", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            String code = call.get("code");
            if (code != null) {
                JsonObject inviter = b.find("users", "rec_code", code);
                if (inviter == null) return Backend.fail("邀请码不存在");
                user.addProperty("rec_uid", inviter.get("uid").getAsString());
            }
            user.addProperty("nickname", call.get("nickname", ""));
            return Backend.ok("设置成功", user);
        });
        b.route("/app/upload_nickname", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            user.addProperty("nickname", call.get("nickname", ""));
            return Backend.ok("修改成功", new JsonArray());
        });
        b.route("/app/wechatLogin", call -> {
            // The WeChat side of the exchange: the auth code the WeChat app handed out names an account.
            JsonObject account = b.find("wechat_accounts", "auth_code", call.get("code", ""));
            if (account == null) return Backend.fail2("微信授权失败");
            JsonObject user = b.find("users", "unionid", account.get("unionid").getAsString());
            if (user != null) return Backend.ok("登录成功", user);
            JsonObject wechat = account.deepCopy();
            wechat.remove("auth_code");
            JsonObject reply = Backend.ok("请绑定手机号", wechat);
            reply.addProperty("state", "0");
            return reply;
        });
        b.route("/app/bindMobile", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null) return Backend.fail("用户不存在");
            user.addProperty("unionid", call.get("wechat", ""));
            user.addProperty("openid", call.get("openid", ""));
            return Backend.ok("绑定成功", user);
        });
        b.route("/app/upload_icon", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            if (user == null || call.files.isEmpty()) return Backend.fail("上传失败");
            String path = "uploads/icon/" + user.get("uid").getAsString() + "_" + System.nanoTime() + ".png";
            b.files.put(path, call.files.values().iterator().next());
            user.addProperty("icon", path);
            JsonObject reply = Backend.ok("上传成功", null);
            reply.addProperty("data", path);
            return reply;
        });
        b.route("/app/checkupdate", call -> {
            JsonObject para = b.db.getAsJsonObject("system_para");
            int latest = para.get("version_android").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("update", call.getInt("version", latest) < latest ? 1 : 0);
            data.addProperty("description", para.get("update_description").getAsString());
            data.addProperty("path", "https://app-server.example/" + para.get("android_download_path").getAsString());
            return Backend.ok(data.get("update").getAsInt() == 1 ? "发现新版本" : "已是最新版本", data);
        });
        b.route("/poster/posterList", call -> {
            JsonArray posters = b.filter("posters", "typeid", call.get("typeid", ""));
            return posters.size() == 0 ? Backend.fail("暂无数据") : Backend.ok("获取成功", posters);
        });
        b.route("/app/get_person_info", call -> {
            JsonObject user = b.find("users", "uid", call.get("uid", ""));
            return user == null ? Backend.fail("用户不存在") : Backend.ok("获取成功", user);
        });
        b.route("/app/get_system_para", call -> {
            JsonObject data = new JsonObject();
            data.add("system_para", b.db.get("system_para"));
            data.add("weal_info", wealInfo(b, call.get("uid")));
            return Backend.ok("获取成功", data);
        });
    }

    static JsonObject newUser(Backend b, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("nickname", "");
        user.addProperty("count", "0.0000");
        user.addProperty("yestoday_count", "0.0000");
        user.addProperty("power", 10);
        user.addProperty("icon", "");
        user.addProperty("is_attention", "0");
        user.addProperty("shop_id", "0");
        user.addProperty("state", "1");
        user.addProperty("rec_uid", "");
        b.insert("users", "uid", user);
        user.addProperty("rec_code", String.format("HW%04d", user.get("uid").getAsInt()));
        // The official account's part: the follow code it hands the new user, printed as the SMS codes are.
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", user.get("uid").getAsString());
        follow.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        b.table("attention_codes").add(follow);
        System.out.println("Follow code to " + mobile + ": " + follow.get("code").getAsString());
        return user;
    }

    /** What has been handed out and the power of all users, summed over the users table. */
    static JsonObject wealInfo(Backend b, String uid) {
        BigDecimal all = BigDecimal.ZERO, yesterday = BigDecimal.ZERO;
        long power = 0;
        int rank = 1;
        JsonObject me = uid == null ? null : b.find("users", "uid", uid);
        for (JsonElement e : b.table("users")) {
            JsonObject user = e.getAsJsonObject();
            all = all.add(new BigDecimal(user.get("count").getAsString()));
            yesterday = yesterday.add(new BigDecimal(user.get("yestoday_count").getAsString()));
            power += user.get("power").getAsLong();
            if (me != null && user.get("power").getAsInt() > me.get("power").getAsInt()) rank++;
        }
        JsonObject info = new JsonObject();
        info.addProperty("all_count", all.toPlainString());
        // With two decimals ("1234.00", as the home header's code reads it: it drops the last two characters).
        info.addProperty("power_count", power + ".00");
        info.addProperty("yestoday_count", yesterday.toPlainString());
        info.addProperty("my_top_num", me == null ? "" : String.valueOf(rank));
        return info;
    }
}

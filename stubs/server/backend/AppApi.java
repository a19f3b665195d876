/*
 * Part of the backend stand-in (see Backend): the /app/* paths, on the users and the system
 * parameters of the seed data.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class AppApi {
    static void register(Backend b) {
        b.route("/app/get_system_para", call -> {
            JsonObject data = new JsonObject();
            data.add("system_para", b.db.get("system_para"));
            data.add("weal_info", wealInfo(b, call.get("uid")));
            return Backend.ok("获取成功", data);
        });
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
        info.addProperty("power_count", String.valueOf(power));
        info.addProperty("yestoday_count", yesterday.toPlainString());
        info.addProperty("my_top_num", me == null ? "" : String.valueOf(rank));
        return info;
    }
}

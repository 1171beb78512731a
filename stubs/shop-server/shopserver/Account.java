// Stands in for the shop server the app calls: the account endpoints.
package shopserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Login, user record and push binding, over the store's "users".
 */
public class Account {

    public static void register(final ShopServer server) {
        server.on("reqeust_login", p -> {
            JSONObject user = server.find("users", "mobile", p.get("account"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                throw new Fail("账号或密码错误");
            }
            return shown(user);
        });
        server.on("get_userInfo", p -> shown(user(server, p.get("userId"))));
        server.on("bindJpush", p -> {
            user(server, p.get("userId")).put("regId", p.get("regId"));
            return "";
        });
    }

    /** The user with that uuid, or a Fail. */
    static JSONObject user(ShopServer server, String userId) {
        if (userId == null || userId.isEmpty()) {
            throw new Fail("请先登录");
        }
        JSONObject user = server.find("users", "uuid", userId);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    /** A copy of the user without the password. */
    static JSONObject shown(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }
}

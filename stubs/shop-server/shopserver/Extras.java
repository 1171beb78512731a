// Stands in for the shop server the app calls: coupons, favourites, service centre and cooking.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Coupons ("shopCoupons" to claim, "promoCodes" to redeem, "userCoupons" held, status 1 = used),
 * favourites ("favorites", tag "1" shop / "2" product, newest first), service-centre channels
 * ("serviceChannels") and cooking articles ("cookingGroups", "cookingLikes", "cookingComments").
 */
public class Extras {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void register(final ShopServer server) {
        registerCoupons(server);
        registerFavorites(server);
        registerArticles(server);
    }

    private static void registerCoupons(final ShopServer server) {
        // Used, else expired after end_date, else unused; dates and amounts as numeric strings.
        server.on("request_usercoupons", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONArray used = new JSONArray();
            JSONArray unused = new JSONArray();
            JSONArray expired = new JSONArray();
            long now = System.currentTimeMillis();
            for (Object o : Address.where(server.list("userCoupons"), "user_id", userId)) {
                JSONObject coupon = (JSONObject) o;
                JSONObject shown = (JSONObject) coupon.clone();
                for (String key : new String[] {"value", "limit_money", "start_date", "end_date"}) {
                    shown.put(key, coupon.getBigDecimal(key).stripTrailingZeros().toPlainString());
                }
                if (coupon.getIntValue("status") == 1) {
                    used.add(shown);
                } else if (coupon.getLongValue("end_date") < now) {
                    expired.add(shown);
                } else {
                    unused.add(shown);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("used", used);
            result.put("unused", unused);
            result.put("expired", expired);
            return result;
        });
        server.on("request_cash_coupon", p -> {
            JSONObject user = server.find("users", "mobile", p.get("phone"));
            if (user == null) {
                throw new Fail("用户不存在");
            }
            JSONObject code = server.find("promoCodes", "code", p.get("promoCode"));
            if (code == null) {
                throw new Fail("兑换码无效");
            }
            if (!code.getString("usedBy").isEmpty()) {
                throw new Fail("兑换码已被使用");
            }
            code.put("usedBy", user.getString("uuid"));
            long now = System.currentTimeMillis();
            return give(server, user.getString("uuid"), code, code.getString("code"), 1, "",
                    now, now + code.getIntValue("days") * DAY);
        });
        server.on("request_couponreceive", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONObject coupon = server.find("shopCoupons", "uuid", p.get("couponId"));
            if (coupon == null) {
                throw new Fail("优惠券不存在");
            }
            for (Object o : Address.where(server.list("userCoupons"), "user_id", userId)) {
                if (coupon.getString("uuid").equals(((JSONObject) o).getString("coupon_id"))) {
                    throw new Fail("已领取");
                }
            }
            if (coupon.getIntValue("quota") <= 0) {
                throw new Fail("优惠券已领完");
            }
            if (coupon.getLongValue("end_date") < System.currentTimeMillis()) {
                throw new Fail("优惠券已过期");
            }
            coupon.put("quota", coupon.getIntValue("quota") - 1);
            return give(server, userId, coupon, coupon.getString("uuid"), 0, coupon.getString("shop_id"),
                    coupon.getLongValue("start_date"), coupon.getLongValue("end_date"));
        });
        // The shop's coupons still running and not all claimed.
        server.on("request_shopcoupons", p -> {
            JSONArray result = new JSONArray();
            for (Object o : Address.where(server.list("shopCoupons"), "shop_id", p.get("shopId"))) {
                JSONObject coupon = (JSONObject) o;
                if (coupon.getIntValue("quota") > 0 && coupon.getLongValue("end_date") >= System.currentTimeMillis()) {
                    result.add(coupon);
                }
            }
            return result;
        });
    }

    /** Adds a coupon like the template to the user's coupons, newest first. */
    private static JSONObject give(ShopServer server, String userId, JSONObject template, String couponId,
            int couponType, String shopId, long start, long end) {
        JSONArray coupons = server.list("userCoupons");
        JSONObject coupon = new JSONObject(true);
        String uuid = Address.nextId(coupons, "uc");
        coupon.put("uuid", uuid);
        coupon.put("user_id", userId);
        coupon.put("coupon_id", couponId);
        coupon.put("code", String.format("YHQ%06d", Integer.parseInt(uuid.substring(2))));
        coupon.put("coupon_type", couponType);
        coupon.put("range_type", template.getString("range_type"));
        coupon.put("shop_id", shopId);
        coupon.put("value", template.get("value"));
        coupon.put("limit_money", template.get("limit_money"));
        coupon.put("description", template.getString("description"));
        coupon.put("start_date", start);
        coupon.put("end_date", end);
        coupon.put("status", 0);
        coupons.add(0, coupon);
        return coupon;
    }

    private static void registerFavorites(final ShopServer server) {
        // Adding one already there answers the same id.
        server.on("reqeust_collection", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            String tag = p.get("tag");
            String id = p.get("prodOrShopId");
            if (!"1".equals(tag) && !"2".equals(tag) || id == null || id.isEmpty()) {
                throw new Fail("收藏参数错误");
            }
            JSONObject favorite = null;
            for (Object o : Address.where(server.list("favorites"), "userId", userId)) {
                JSONObject f = (JSONObject) o;
                if (tag.equals(f.getString("tag")) && id.equals(f.getString("prodOrShopId"))) {
                    favorite = f;
                }
            }
            if (favorite == null) {
                favorite = new JSONObject(true);
                favorite.put("uuid", Address.nextId(server.list("favorites"), "f"));
                favorite.put("userId", userId);
                favorite.put("tag", tag);
                favorite.put("prodOrShopId", id);
                server.list("favorites").add(0, favorite);
            }
            JSONObject result = new JSONObject();
            result.put("favoriteId", favorite.getString("uuid"));
            return result;
        });
        server.on("reqeust_qx_collection", p -> {
            JSONObject favorite = server.find("favorites", "uuid", p.get("favoriteId"));
            if (favorite == null) {
                throw new Fail("收藏不存在");
            }
            server.list("favorites").remove(favorite);
            return "";
        });
        // Rows filled from the product or shop record; uuid is the favourite's id.
        server.on("reqeust_get_collection", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONArray rows = new JSONArray();
            for (Object o : Address.where(server.list("favorites"), "userId", userId)) {
                JSONObject favorite = (JSONObject) o;
                if (favorite.getString("tag").equals(p.get("tag"))) {
                    rows.add(row(server, favorite));
                }
            }
            return Address.page(rows, p);
        });
    }

    private static JSONObject row(ShopServer server, JSONObject favorite) {
        String id = favorite.getString("prodOrShopId");
        JSONObject row = new JSONObject(true);
        row.put("uuid", favorite.getString("uuid"));
        row.put("prod_or_shop_id", id);
        if ("2".equals(favorite.getString("tag"))) {
            JSONObject product = byId(server, "products", id);
            row.put("logo", product.getString("logo"));
            row.put("title", product.getString("title"));
            row.put("sale_price", product.getString("salePrice"));
            row.put("shop_id", product.getString("shopId"));
            row.put("amount_month", product.getString("amountMonth"));
            row.put("score", product.getFloatValue("evaAmount"));
        } else {
            JSONObject shop = byId(server, "shops", id);
            row.put("logo", shop.getString("logo"));
            row.put("name", shop.getString("name"));
            row.put("shop_id", id);
            row.put("amount_month", shop.getString("orderAmountMonth"));
            row.put("score", shop.getFloatValue("eval"));
        }
        return row;
    }

    /** The record with that uuid, or an empty one when it or its collection is missing. */
    private static JSONObject byId(ShopServer server, String name, String uuid) {
        JSONArray found = Address.where(server.list(name), "uuid", uuid);
        return found.isEmpty() ? new JSONObject() : found.getJSONObject(0);
    }

    private static void registerArticles(final ShopServer server) {
        server.on("request_fuwuzhongxin", p -> {
            JSONArray result = new JSONArray();
            for (Object o : server.list("serviceChannels")) {
                JSONObject channel = (JSONObject) o;
                JSONArray subs = new JSONArray();
                for (Object s : channel.getJSONArray("subChannel")) {
                    JSONObject sub = (JSONObject) ((JSONObject) s).clone();
                    sub.remove("content");
                    subs.add(sub);
                }
                JSONObject shown = new JSONObject(true);
                shown.put("channelName", channel.getString("channelName"));
                shown.put("subChannel", subs);
                result.add(shown);
            }
            return result;
        });
        server.on("request_serviceDetail", p -> {
            for (Object o : server.list("serviceChannels")) {
                for (Object s : ((JSONObject) o).getJSONArray("subChannel")) {
                    if (((JSONObject) s).getString("channelUUID").equals(p.get("channelUUID"))) {
                        return content(((JSONObject) s).getString("content"));
                    }
                }
            }
            throw new Fail("栏目不存在");
        });

        // Each article carries its group's name as parentName, for the grid's headers.
        server.on("requestCooking", p -> {
            JSONArray result = new JSONArray();
            for (Object o : server.list("cookingGroups")) {
                JSONObject group = (JSONObject) o;
                JSONArray articles = new JSONArray();
                for (Object a : group.getJSONArray("articles")) {
                    JSONObject article = new JSONObject(true);
                    article.put("postsId", ((JSONObject) a).getString("postsId"));
                    article.put("title", ((JSONObject) a).getString("title"));
                    article.put("parentName", group.getString("name"));
                    articles.add(article);
                }
                JSONObject shown = new JSONObject(true);
                shown.put("name", group.getString("name"));
                shown.put("articles", articles);
                result.add(shown);
            }
            return result;
        });
        server.on("request_cookingDetail", p -> {
            JSONObject result = content(article(server, p.get("postsId")).getString("content"));
            result.put("isZan", like(server, p.get("postsId"), p.get("userId")) != null);
            return result;
        });
        // Toggles the user's like; type is always "0".
        server.on("request_cookingDizan", p -> {
            String userId = liker(server, p.get("userId"));
            article(server, p.get("postsId"));
            JSONObject like = like(server, p.get("postsId"), userId);
            if (like == null) {
                like = new JSONObject(true);
                like.put("postsId", p.get("postsId"));
                like.put("userId", userId);
                server.list("cookingLikes").add(like);
            } else {
                server.list("cookingLikes").remove(like);
            }
            JSONObject result = new JSONObject();
            result.put("isZan", like(server, p.get("postsId"), userId) != null);
            return result;
        });
        server.on("comment_list", p -> {
            JSONArray rows = new JSONArray();
            for (Object o : Address.where(server.list("cookingComments"), "postsId", p.get("postsId"))) {
                JSONObject comment = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("username", comment.getString("username"));
                row.put("content", comment.getString("content"));
                row.put("createTime", comment.getString("createTime"));
                rows.add(row);
            }
            return Address.page(rows, p);
        });
        server.on("request_cookingPinglun", p -> {
            JSONObject user = Account.user(server, liker(server, p.get("userId")));
            article(server, p.get("postsId"));
            String content = p.get("content") == null ? "" : p.get("content").trim();
            if (content.isEmpty()) {
                throw new Fail("评论内容不能为空");
            }
            JSONArray comments = server.list("cookingComments");
            JSONObject comment = new JSONObject(true);
            comment.put("uuid", Address.nextId(comments, "cm"));
            comment.put("postsId", p.get("postsId"));
            comment.put("userId", user.getString("uuid"));
            comment.put("username", user.getString("username"));
            comment.put("content", content);
            comment.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comments.add(0, comment);
            return "";
        });
    }

    /** The user id, or a Fail whose message has 无效 (the app tells the user to log in). */
    private static String liker(ShopServer server, String userId) {
        if (userId == null || userId.isEmpty() || server.find("users", "uuid", userId) == null) {
            throw new Fail("登录无效，请先登录");
        }
        return userId;
    }

    /** The article with that postsId, or a Fail. */
    private static JSONObject article(ShopServer server, String postsId) {
        for (Object o : server.list("cookingGroups")) {
            for (Object a : ((JSONObject) o).getJSONArray("articles")) {
                if (((JSONObject) a).getString("postsId").equals(postsId)) {
                    return (JSONObject) a;
                }
            }
        }
        throw new Fail("文章不存在");
    }

    /** The user's like of the article, or null. */
    private static JSONObject like(ShopServer server, String postsId, String userId) {
        for (Object o : Address.where(server.list("cookingLikes"), "postsId", postsId)) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject content(String html) {
        JSONObject result = new JSONObject(true);
        result.put("content", html);
        return result;
    }
}

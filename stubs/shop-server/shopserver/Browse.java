// Stands in for the shop server the app calls: the catalogue's shops, brands, types and comments.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shop list, shop page, shop comments, brands, the two type levels and the home sections, over the
 * store's "shops", "brands", "types", "comments" and "products". The product lists are in Goods.
 * Also the helpers both share: paging, product rows, and the reads of the carts and favourites that
 * other areas own.
 */
public class Browse {

    public static void register(final ShopServer server) {
        server.on("reqeust_shops", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.list("shops")) {
                rows.add(shopRow(server, (JSONObject) o, p));
            }
            String option = p.get("orderByOption");
            Comparator<JSONObject> order;
            if ("distribution_fee".equals(option)) {
                order = Comparator.comparingDouble(r -> r.getJSONObject("shop").getDoubleValue("distributionFee"));
            } else if ("distribution_area".equals(option)) {
                order = Comparator.comparingDouble(r -> r.getJSONObject("shop").getDoubleValue("distance"));
            } else {
                order = Comparator.comparingDouble(r -> r.getJSONObject("shop").getDoubleValue("orderAmountMonth"));
            }
            rows.sort("asc".equals(p.get("sortOrder")) ? order : order.reversed());
            return page(rows, p);
        });
        server.on("reqeust_shop_zy", p -> {
            JSONObject shop = server.find("shops", "uuid", p.get("shopId"));
            if (shop == null) {
                throw new Fail("店铺不存在");
            }
            JSONObject row = shopRow(server, shop, p);
            JSONArray sortList = new JSONArray();
            for (Object o : server.list("types")) {
                JSONObject type = (JSONObject) o;
                if ("2".equals(type.getString("sortLevel")) && !products(server, shop.getString("uuid"), type.getString("uuid")).isEmpty()) {
                    sortList.add(type);
                }
            }
            row.put("sortList", sortList);
            JSONObject favorite = favorite(server, p.get("userId"), "1", shop.getString("uuid"));
            row.put("favoriteStatus", favorite == null ? "0" : "1");
            row.put("favoriteId", favorite == null ? "" : favoriteId(favorite));
            return row;
        });
        server.on("reqeust_shop_comment_list", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.list("comments")) {
                JSONObject comment = (JSONObject) o;
                if (comment.getString("shopId").equals(p.get("shopId"))) {
                    rows.add(comment);
                }
            }
            rows.sort(Comparator.comparing((JSONObject c) -> c.getString("evalDate")).reversed());
            return page(rows, p);
        });
        server.on("reqeust_pp_list", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.list("brands")) {
                JSONObject brand = (JSONObject) o;
                JSONObject row = (JSONObject) brand.clone();
                row.put("shopName", server.find("shops", "uuid", brand.getString("shopId")).getString("name"));
                // Fragment_02_new reads the same rows as ProductInfo.
                row.put("title", brand.getString("brandName"));
                row.put("imgUrl", brand.getString("brandLogo"));
                rows.add(row);
            }
            return page(rows, p);
        });
        server.on("reqeust_one_type", p -> types(server, "1", null));
        server.on("reqeust_two_type", p -> types(server, "2", p.get("parentId")));
        server.on("request_home_products", p -> {
            JSONArray sections = new JSONArray();
            for (JSONObject type : types(server, "1", null)) {
                List<JSONObject> list = products(server, null, type.getString("uuid"));
                list.sort(byMonthSales().reversed());
                JSONArray productList = new JSONArray();
                for (JSONObject product : list.subList(0, Math.min(4, list.size()))) {
                    productList.add(productRow(product));
                }
                JSONObject section = new JSONObject(true);
                section.put("sortId", type.getString("uuid"));
                section.put("name", type.getString("sortName"));
                section.put("englishName", type.getString("englishName"));
                section.put("productList", productList);
                sections.add(section);
            }
            return sections;
        });
    }

    /** The types of that level (and parent, when given), by orderNum. */
    private static List<JSONObject> types(ShopServer server, String level, String parentId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.list("types")) {
            JSONObject type = (JSONObject) o;
            if (level.equals(type.getString("sortLevel")) && (parentId == null || parentId.equals(type.getString("parentId")))) {
                rows.add(type);
            }
        }
        rows.sort(Comparator.comparingInt(t -> t.getIntValue("orderNum")));
        return rows;
    }

    /**
     * A ShopListInfo: {shop, activeList}. The shop carries its distance in km from the lat/lng
     * params when both are sent.
     */
    private static JSONObject shopRow(ShopServer server, JSONObject shop, Map<String, String> p) {
        JSONObject info = (JSONObject) shop.clone();
        info.remove("activeList");
        info.remove("stores");
        if (!empty(p.get("lat")) && !empty(p.get("lng"))) {
            double km = distance(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")),
                    shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
            info.put("distance", String.format(Locale.US, "%.1f", km));
        }
        JSONObject row = new JSONObject(true);
        row.put("shop", info);
        row.put("activeList", shop.getJSONArray("activeList"));
        return row;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The products on sale (status 1), of that shop and of that type or its sub-types; null means
     * any. In store order.
     */
    static List<JSONObject> products(ShopServer server, String shopId, String typeId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.list("products")) {
            JSONObject product = (JSONObject) o;
            if (product.getIntValue("status") != 1) {
                continue;
            }
            if (!empty(shopId) && !shopId.equals(product.getString("shopId"))) {
                continue;
            }
            if (!empty(typeId) && !typeId.equals(product.getString("typeId"))
                    && !typeId.equals(server.find("types", "uuid", product.getString("typeId")).getString("parentId"))) {
                continue;
            }
            rows.add(product);
        }
        return rows;
    }

    static Comparator<JSONObject> byMonthSales() {
        return Comparator.comparingDouble(p -> p.getDoubleValue("amountMonth"));
    }

    /** A ProductInfo row: ids, title, image and prices as numbers. */
    static JSONObject productRow(JSONObject product) {
        JSONObject row = new JSONObject(true);
        row.put("uuid", product.getString("uuid"));
        row.put("productId", product.getString("uuid"));
        row.put("title", product.getString("title"));
        row.put("imgUrl", product.getString("logo"));
        row.put("price", product.getDoubleValue("price"));
        row.put("salePrice", product.getDoubleValue("salePrice"));
        return row;
    }

    /** Items (pageNo-1)*pageSize .. +pageSize; [] past the end. */
    static JSONArray page(List<JSONObject> items, Map<String, String> p) {
        int size = number(p.get("pageSize"), 10);
        int from = (number(p.get("pageNo"), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static int number(String value, int def) {
        return empty(value) ? def : (int) Double.parseDouble(value);
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * How many of the product the user has in the cart, as text; "0" without a user. The carts
     * belong to the order area and may not be in the store.
     */
    static String cartCount(ShopServer server, String userId, String productId) {
        JSONArray carts = server.list("carts");
        int count = 0;
        if (carts != null && !empty(userId)) {
            for (Object o : carts) {
                JSONObject cart = (JSONObject) o;
                if (userId.equals(either(cart, "userId", "user_id")) && productId.equals(either(cart, "prodId", "productId"))) {
                    String amount = either(cart, "prodAmount", "amount");
                    count += empty(amount) ? 0 : (int) Double.parseDouble(amount);
                }
            }
        }
        return "" + count;
    }

    /**
     * The user's favourite of that kind (tag "1" shop, "2" product) and id, or null. The favourites
     * belong to another area and may not be in the store.
     */
    static JSONObject favorite(ShopServer server, String userId, String tag, String id) {
        JSONArray favorites = server.list("favorites");
        if (favorites == null || empty(userId)) {
            return null;
        }
        for (Object o : favorites) {
            JSONObject favorite = (JSONObject) o;
            String kind = favorite.getString("tag");
            if (userId.equals(either(favorite, "userId", "user_id")) && id.equals(either(favorite, "prodOrShopId", "prod_or_shop_id"))
                    && (kind == null || tag.equals(kind))) {
                return favorite;
            }
        }
        return null;
    }

    static String favoriteId(JSONObject favorite) {
        return either(favorite, "favoriteId", "uuid");
    }

    private static String either(JSONObject item, String key, String other) {
        return item.containsKey(key) ? item.getString(key) : item.getString(other);
    }
}

// Stands in for the shop server the app calls: the catalogue's product lists.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Goods by type, search, hot, flash sale, new and recommended, over the store's "products", with
 * the shop of each product from "shops" and the daily flash-sale window from "flashSales".
 */
public class Goods {

    public static void register(final ShopServer server) {
        server.on("reqeust_classification_goods", p -> {
            List<JSONObject> list = inCity(server, Browse.products(server, p.get("shopId"), p.get("sortId")), p.get("cityCode"));
            list = matching(list, p.get("inputWords"));
            Comparator<JSONObject> order = "price".equals(p.get("orderByType"))
                    ? Comparator.comparingDouble(g -> g.getDoubleValue("salePrice")) : Browse.byMonthSales();
            list.sort("asc".equals(p.get("orderBy")) ? order : order.reversed());
            JSONArray rows = new JSONArray();
            for (Object o : Browse.page(list, p)) {
                JSONObject product = (JSONObject) o;
                JSONObject row = hotRow(product);
                row.put("saleCount", product.getString("saleAmount"));
                row.put("saleMonthCount", product.getString("amountMonth"));
                row.put("price", product.getString("price"));
                row.put("shoppingCartProdCount", Browse.cartCount(server, p.get("userId"), product.getString("uuid")));
                row.put("stockAmount", product.getString("stockAmount"));
                row.put("shopId", product.getString("shopId"));
                row.put("shopStatus", "1".equals(server.find("shops", "uuid", product.getString("shopId")).getString("stateCode")));
                rows.add(row);
            }
            return rows;
        });
        server.on("reqeust_soso_goods", p -> {
            List<JSONObject> list = matching(inCity(server, Browse.products(server, null, null), p.get("cityCode")), p.get("inputWords"));
            list.sort(Browse.byMonthSales().reversed());
            JSONArray rows = new JSONArray();
            for (Object o : Browse.page(list, p)) {
                JSONObject product = (JSONObject) o;
                JSONObject row = hotRow(product);
                row.put("amountMonth", product.getString("amountMonth"));
                row.put("score", product.getString("evaAmount"));
                rows.add(row);
            }
            return rows;
        });
        server.on("reqeust_hot_list", p -> {
            List<JSONObject> list = Browse.products(server, null, null);
            list.sort(Browse.byMonthSales().reversed());
            JSONArray rows = new JSONArray();
            for (Object o : Browse.page(list, p)) {
                JSONObject product = (JSONObject) o;
                JSONObject row = hotRow(product);
                row.put("amountMonth", product.getString("amountMonth"));
                rows.add(row);
            }
            return rows;
        });
        server.on("reqeust_flash_list", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject product : inCity(server, Browse.products(server, null, null), p.get("cityCode"))) {
                if (product.getIntValue("type") == 3) {
                    list.add(product);
                }
            }
            JSONArray productList = new JSONArray();
            for (Object o : Browse.page(list, p)) {
                JSONObject product = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("uuid", product.getString("uuid"));
                row.put("title", product.getString("title"));
                row.put("logo", product.getString("logo"));
                row.put("price", product.getString("price"));
                row.put("salePrice", product.getString("flashPrice"));
                productList.add(row);
            }
            String[] state = flashState(server);
            JSONObject reply = new JSONObject(true);
            reply.put("status", state[0]);
            reply.put("count", state[1]);
            reply.put("productList", productList);
            return reply;
        });
        server.on("request_newproduct", p -> {
            List<JSONObject> list = Browse.products(server, null, null);
            list.sort(Comparator.comparing((JSONObject g) -> g.getString("createDate")).reversed());
            return productRows(Browse.page(list, p));
        });
        server.on("request_recommend", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject product : Browse.products(server, null, null)) {
                if ("1".equals(product.getString("recommend"))) {
                    list.add(product);
                }
            }
            return productRows(Browse.page(list, p));
        });
        server.onTest("flash_window", p -> {
            JSONObject window = server.list("flashSales").getJSONObject(0);
            window.put("startTime", p.get("startTime"));
            window.put("endTime", p.get("endTime"));
            return window;
        });
    }

    /**
     * The flash sale's state now and the seconds to its next change: {"0", to start} before the
     * daily window, {"1", to end} inside it, {"2", "0"} after it.
     */
    static String[] flashState(ShopServer server) {
        JSONObject window = server.list("flashSales").getJSONObject(0);
        LocalTime now = LocalTime.now().withNano(0);
        LocalTime start = LocalTime.parse(window.getString("startTime"));
        LocalTime end = LocalTime.parse(window.getString("endTime"));
        if (now.isBefore(start)) {
            return new String[]{"0", "" + Duration.between(now, start).getSeconds()};
        }
        if (now.isBefore(end)) {
            return new String[]{"1", "" + Duration.between(now, end).getSeconds()};
        }
        return new String[]{"2", "0"};
    }

    /** The common row fields: uuid, title, logo, salePrice and score as a number. */
    private static JSONObject hotRow(JSONObject product) {
        JSONObject row = new JSONObject(true);
        row.put("uuid", product.getString("uuid"));
        row.put("title", product.getString("title"));
        row.put("logo", product.getString("logo"));
        row.put("salePrice", product.getString("salePrice"));
        row.put("score", product.getFloatValue("evaAmount"));
        return row;
    }

    private static JSONArray productRows(JSONArray products) {
        JSONArray rows = new JSONArray();
        for (Object o : products) {
            rows.add(Browse.productRow((JSONObject) o));
        }
        return rows;
    }

    /** The products whose shop is in that city; all of them when no city is sent. */
    private static List<JSONObject> inCity(ShopServer server, List<JSONObject> products, String cityCode) {
        if (Browse.empty(cityCode)) {
            return products;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : products) {
            if (cityCode.equals(server.find("shops", "uuid", product.getString("shopId")).getString("cityCode"))) {
                rows.add(product);
            }
        }
        return rows;
    }

    /** The products whose title or description holds the words; all of them when none are sent. */
    private static List<JSONObject> matching(List<JSONObject> products, String words) {
        if (Browse.empty(words) || words.trim().isEmpty()) {
            return products;
        }
        String key = words.trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : products) {
            if (product.getString("title").toLowerCase().contains(key) || product.getString("prodDesc").toLowerCase().contains(key)) {
                rows.add(product);
            }
        }
        return rows;
    }
}

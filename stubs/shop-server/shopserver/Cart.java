// Stands in for the shop server the app calls: product detail, the cart and order confirmation.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Product detail, product comments, a shop's pickup stores, the user's cart ("carts": uuid,
 * userId, prodId, prodAmount) and the order summary shown before an order is placed. Also the
 * money rules the orders share: the current price, delivery fee, full-minus and first-order
 * discounts, and the coupons that fit.
 */
public class Cart {

    public static void register(final ShopServer server) {
        server.on("reqeust_good_desc", p -> detail(server, product(server, p.get("productId")), p.get("userId")));
        server.on("reqeust_goods_pl", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : Address.where(server.list("comments"), "productId", p.get("productId"))) {
                rows.add((JSONObject) o);
            }
            rows.sort(Comparator.comparing((JSONObject c) -> c.getString("evalDate")).reversed());
            return Browse.page(rows, p);
        });
        // Test hook: n more copies of the product's first comment, to page through.
        server.onTest("comments", p -> {
            JSONObject first = Address.where(server.list("comments"), "productId", p.get("productId")).getJSONObject(0);
            for (int i = Integer.parseInt(p.get("n")); i > 0; i--) {
                JSONObject copy = (JSONObject) first.clone();
                copy.put("uuid", Address.nextId(server.list("comments"), "c"));
                server.list("comments").add(copy);
            }
            return "";
        });
        server.on("request_shop_store_list", p -> {
            JSONObject shop = shop(server, p.get("shopId"));
            return Browse.page(openStores(shop), p);
        });

        server.on("reqeust_add_shopcart", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONObject product = product(server, p.get("productId"));
            int amount = Address.intParam(p, "prodAmount", 1);
            if (amount < 1) {
                throw new Fail("商品数量不能小于1");
            }
            JSONObject cart = cart(server, userId, product.getString("uuid"));
            int now = cart == null ? amount : cart.getIntValue("prodAmount") + amount;
            checkBuy(server, product, now);
            if (cart == null) {
                cart = new JSONObject(true);
                cart.put("uuid", Address.nextId(server.list("carts"), "ct"));
                cart.put("userId", userId);
                cart.put("prodId", product.getString("uuid"));
                server.list("carts").add(cart);
            }
            cart.put("prodAmount", now);
            return summary(server, userId, product.getString("uuid"));
        });
        // Taking the last unit off removes the row.
        server.on("reqeust_jian_shopcart", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONObject product = product(server, p.get("productId"));
            JSONObject cart = cart(server, userId, product.getString("uuid"));
            if (cart == null) {
                throw new Fail("购物车中没有该商品");
            }
            int now = cart.getIntValue("prodAmount") - Address.intParam(p, "prodAmount", 1);
            if (now < 0) {
                throw new Fail("商品数量不能小于0");
            }
            if (now == 0) {
                server.list("carts").remove(cart);
            } else {
                cart.put("prodAmount", now);
            }
            return summary(server, userId, product.getString("uuid"));
        });
        // Rows grouped by shop, shops in the order they were first added.
        server.on("reqeust_shopcart_list", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> items = new ArrayList<>();
            for (Object o : Address.where(server.list("carts"), "userId", userId)) {
                JSONObject cart = (JSONObject) o;
                items.add(item(cart.getString("uuid"), product(server, cart.getString("prodId")), cart.getIntValue("prodAmount")));
            }
            JSONArray rows = new JSONArray();
            for (List<JSONObject> group : byShop(items).values()) {
                for (JSONObject item : group) {
                    rows.add(cartRow(server, item));
                }
            }
            JSONObject total = summary(server, userId, null);
            JSONObject result = new JSONObject(true);
            result.put("totalNumber", total.getString("totalNumber"));
            result.put("totalPrice", total.getString("totalPrice"));
            result.put("shopCartOrderList", rows);
            return result;
        });
        server.on("reqeust_del_good", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> carts = userCarts(server, userId, p.get("cartIds"));
            server.list("carts").removeAll(carts);
            return "";
        });

        server.on("request_confirm_order", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject cart : userCarts(server, userId, p.get("cartIds"))) {
                JSONObject product = product(server, cart.getString("prodId"));
                checkBuy(server, product, cart.getIntValue("prodAmount"));
                items.add(item(cart.getString("uuid"), product, cart.getIntValue("prodAmount")));
            }
            return confirm(server, userId, items);
        });
        // Buy now: the same summary for one product, plus that product as prodInfo.
        server.on("reqeust_get_confirm", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONObject product = product(server, p.get("productId"));
            int amount = Address.intParam(p, "prodAmount", 1);
            if (amount < 1) {
                throw new Fail("请添加商品数量");
            }
            checkBuy(server, product, amount);
            JSONObject item = item("", product, amount);
            List<JSONObject> items = new ArrayList<>();
            items.add(item);
            JSONObject result = confirm(server, userId, items);
            result.put("prodInfo", cartRow(server, item));
            return result;
        });
    }

    /** The detail reply, read as GoodDescInfoList and as NewMyInfo. */
    private static JSONObject detail(ShopServer server, JSONObject product, String userId) {
        JSONObject shop = shop(server, product.getString("shopId"));
        String id = product.getString("uuid");
        JSONObject info = new JSONObject(true);
        info.put("uuid", id);
        info.put("title", product.getString("title"));
        info.put("prodDesc", product.getString("prodDesc"));
        info.put("logo", product.getString("logo"));
        info.put("detail", product.getString("detail"));
        info.put("price", product.getString("price"));
        info.put("salePrice", money(price(server, product)));
        info.put("saleAmount", product.getString("saleAmount"));
        info.put("amountMonth", product.getString("amountMonth"));
        info.put("evaAmount", product.getString("evaAmount"));
        info.put("stockAmount", product.getIntValue("stockAmount"));
        info.put("maxNumber", product.getIntValue("maxNumber"));
        info.put("status", product.getIntValue("status"));
        info.put("type", product.getIntValue("type"));
        info.put("shopId", shop.getString("uuid"));
        info.put("shopStatus", shop.getString("stateCode"));
        info.put("meterUnit", product.getString("meterUnit"));
        info.put("weight", product.getDoubleValue("weight"));

        JSONObject sales = new JSONObject(true);
        sales.put("firstMinus", (int) shop.getDoubleValue("firstMinus"));
        sales.put("activeDescript", shop.getString("activeDescript"));
        sales.put("distributionFee", (int) shop.getDoubleValue("distributionFee"));
        sales.put("fullMinusFee", (int) shop.getDoubleValue("fullMinusFee"));
        sales.put("distributionService", shop.getString("distributionService"));

        JSONObject favorite = Browse.favorite(server, userId, "2", id);
        JSONObject result = new JSONObject(true);
        result.put("product", info);
        result.put("productImgs", product.getJSONArray("productImgs"));
        result.put("shoppingCartInfo", summary(server, userId, id));
        result.put("shoppingCartProdCount", Browse.cartCount(server, userId, id));
        result.put("favoriteStatus", favorite == null ? "0" : "1");
        result.put("favoriteId", favorite == null ? "" : Browse.favoriteId(favorite));
        result.put("salesPromotion", sales);
        result.put("salesInfo", sales.clone());
        result.put("isFlashSale", product.getIntValue("type") == 3 ? "1" : "0");
        result.put("buyFlashNumber", product.getIntValue("buyFlashNumber"));
        result.put("flashGoing", "1".equals(Goods.flashState(server)[0]) ? "going" : "end");
        return result;
    }

    /** The product with that uuid, or a Fail. */
    static JSONObject product(ShopServer server, String productId) {
        JSONObject product = server.find("products", "uuid", productId);
        if (product == null) {
            throw new Fail("商品不存在");
        }
        return product;
    }

    /** The shop with that uuid, or a Fail. */
    static JSONObject shop(ShopServer server, String shopId) {
        JSONObject shop = server.find("shops", "uuid", shopId);
        if (shop == null) {
            throw new Fail("店铺不存在");
        }
        return shop;
    }

    /** The shop's stores open for pickup (store_status 1), in store order. */
    static List<JSONObject> openStores(JSONObject shop) {
        List<JSONObject> stores = new ArrayList<>();
        JSONArray all = shop.getJSONArray("stores");
        if (all != null) {
            for (Object o : all) {
                if (((JSONObject) o).getIntValue("store_status") == 1) {
                    stores.add((JSONObject) o);
                }
            }
        }
        return stores;
    }

    /** The price now: the flash price while the flash sale runs, else the sale price. */
    static double price(ShopServer server, JSONObject product) {
        if (product.getIntValue("type") == 3 && product.containsKey("flashPrice") && "1".equals(Goods.flashState(server)[0])) {
            return product.getDoubleValue("flashPrice");
        }
        return product.getDoubleValue("salePrice");
    }

    /** Refuses an amount of the product that cannot be bought now. */
    static void checkBuy(ShopServer server, JSONObject product, int amount) {
        String title = product.getString("title");
        if (product.getIntValue("status") != 1) {
            throw new Fail(title + "已下架");
        }
        if (!"1".equals(shop(server, product.getString("shopId")).getString("stateCode"))) {
            throw new Fail("此商品供应的商铺休息中,请稍后购买");
        }
        int stock = product.getIntValue("stockAmount");
        if (stock <= 0) {
            throw new Fail(title + "商品库存不足");
        }
        if (amount > stock) {
            throw new Fail(title + "购买数量超出库存");
        }
        int max = product.getIntValue("maxNumber");
        if (max > 0 && amount > max) {
            throw new Fail(title + "购买数量不能超出限购份数" + max);
        }
    }

    /** The user's cart row of that product, or null. */
    private static JSONObject cart(ShopServer server, String userId, String productId) {
        for (Object o : Address.where(server.list("carts"), "userId", userId)) {
            if (productId.equals(((JSONObject) o).getString("prodId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user's cart rows named in the comma list, or a Fail when none or another's is named. */
    static List<JSONObject> userCarts(ShopServer server, String userId, String cartIds) {
        List<JSONObject> carts = new ArrayList<>();
        for (String id : (cartIds == null ? "" : cartIds).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject cart = server.find("carts", "uuid", id.trim());
            if (cart == null || !userId.equals(cart.getString("userId"))) {
                throw new Fail("购物车商品不存在，请刷新购物车");
            }
            carts.add(cart);
        }
        if (carts.isEmpty()) {
            throw new Fail("请先勾选商品");
        }
        return carts;
    }

    /**
     * A ShoppingResultInfo: the user's cart total price and units, and the units of that product
     * (none when productId is null). Zeros without a user.
     */
    static JSONObject summary(ShopServer server, String userId, String productId) {
        double price = 0;
        int units = 0;
        int current = 0;
        for (Object o : Address.where(server.list("carts"), "userId", userId)) {
            JSONObject cart = (JSONObject) o;
            int amount = cart.getIntValue("prodAmount");
            JSONObject product = server.find("products", "uuid", cart.getString("prodId"));
            price += product == null ? 0 : amount * price(server, product);
            units += amount;
            if (cart.getString("prodId").equals(productId)) {
                current = amount;
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("totalPrice", money(price));
        result.put("currentProductNumber", "" + current);
        result.put("totalNumber", "" + units);
        return result;
    }

    /** One line to buy: cartId ("" for buy now), product and amount. */
    static JSONObject item(String cartId, JSONObject product, int amount) {
        JSONObject item = new JSONObject(true);
        item.put("cartId", cartId);
        item.put("product", product);
        item.put("amount", amount);
        return item;
    }

    /** The lines grouped by shop id, shops in the order they first appear. */
    static Map<String, List<JSONObject>> byShop(List<JSONObject> items) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject item : items) {
            String shopId = item.getJSONObject("product").getString("shopId");
            groups.computeIfAbsent(shopId, k -> new ArrayList<>()).add(item);
        }
        return groups;
    }

    /** A ShopCartInfo row of a line; prices and amounts as text. */
    static JSONObject cartRow(ShopServer server, JSONObject item) {
        JSONObject product = item.getJSONObject("product");
        JSONObject shop = shop(server, product.getString("shopId"));
        JSONObject row = new JSONObject(true);
        row.put("cartId", item.getString("cartId"));
        row.put("prodId", product.getString("uuid"));
        row.put("prodTitle", product.getString("title"));
        row.put("prodImg", product.getString("logo"));
        row.put("prodDesc", product.getString("prodDesc"));
        row.put("prodPrice", product.getString("price"));
        row.put("prodSalePrice", money(price(server, product)));
        row.put("salePrice", money(price(server, product)));
        row.put("prodAmount", item.getString("amount"));
        row.put("prodType", product.getString("type"));
        row.put("stockAmount", product.getString("stockAmount"));
        row.put("shopId", shop.getString("uuid"));
        row.put("shopName", shop.getString("name"));
        row.put("distributionFee", shop.getString("distributionFee"));
        row.put("sendPrice", shop.getString("sendPrice"));
        if (!Browse.empty(shop.getString("activeDescript"))) {
            row.put("activeName", shop.getString("activeDescript"));
        }
        return row;
    }

    /** The goods total of the lines. */
    static double goods(ShopServer server, List<JSONObject> items) {
        double sum = 0;
        for (JSONObject item : items) {
            sum += item.getIntValue("amount") * price(server, item.getJSONObject("product"));
        }
        return round(sum);
    }

    /** The delivery fee of a shop's goods: none from the shop's fullMinusFee on. */
    static double deliveryFee(JSONObject shop, double goods) {
        double free = shop.getDoubleValue("fullMinusFee");
        return free > 0 && goods >= free ? 0 : shop.getDoubleValue("distributionFee");
    }

    /** The full-minus tier the goods reach (the biggest discount), or null. */
    static JSONObject active(JSONObject shop, double goods) {
        JSONObject best = null;
        JSONArray actives = shop.getJSONArray("activeList");
        if (actives != null) {
            for (Object o : actives) {
                JSONObject active = (JSONObject) o;
                if (goods >= active.getDoubleValue("buyAmount")
                        && (best == null || active.getDoubleValue("discountAmount") > best.getDoubleValue("discountAmount"))) {
                    best = active;
                }
            }
        }
        return best;
    }

    /**
     * The shop's discount on the goods: its full-minus tier, plus its first-order discount when
     * the user has no order there that was not cancelled.
     */
    static double discount(ShopServer server, String userId, JSONObject shop, double goods) {
        JSONObject active = active(shop, goods);
        double discount = active == null ? 0 : active.getDoubleValue("discountAmount");
        boolean first = true;
        for (Object o : Address.where(server.list("orders"), "userId", userId)) {
            JSONObject order = (JSONObject) o;
            if (shop.getString("uuid").equals(order.getString("shopId")) && order.getIntValue("sellerStatus") > 0) {
                first = false;
            }
        }
        if (first) {
            discount += shop.getDoubleValue("firstMinus");
        }
        return Math.min(round(discount), goods);
    }

    /**
     * The user's unused coupons still running that fit: the shop's own (coupon_type 0) when
     * shopId is given and its goods reach the limit, else the platform's whose limit the whole
     * goods total reaches.
     */
    static List<JSONObject> coupons(ShopServer server, String userId, String shopId, double goods) {
        List<JSONObject> fit = new ArrayList<>();
        for (Object o : Address.where(server.list("userCoupons"), "user_id", userId)) {
            JSONObject coupon = (JSONObject) o;
            boolean shopCoupon = coupon.getIntValue("coupon_type") == 0;
            if (coupon.getIntValue("status") == 0 && coupon.getLongValue("end_date") >= System.currentTimeMillis()
                    && shopCoupon == (shopId != null) && (shopId == null || shopId.equals(coupon.getString("shop_id")))
                    && goods >= coupon.getDoubleValue("limit_money")) {
                fit.add(coupon);
            }
        }
        return fit;
    }

    /** The SubmitShopCartResultInfo of the lines for the user. */
    private static JSONObject confirm(ShopServer server, String userId, List<JSONObject> items) {
        double total = 0;
        double fees = 0;
        double discounts = 0;
        int units = 0;
        JSONArray orderList = new JSONArray();
        JSONArray shopCoupons = new JSONArray();
        for (List<JSONObject> group : byShop(items).values()) {
            JSONObject shop = shop(server, group.get(0).getJSONObject("product").getString("shopId"));
            double goods = goods(server, group);
            double discount = discount(server, userId, shop, goods);
            JSONObject active = active(shop, goods);
            List<JSONObject> stores = openStores(shop);
            JSONObject shopInfo = new JSONObject(true);
            shopInfo.put("shopId", shop.getString("uuid"));
            shopInfo.put("shopName", shop.getString("name"));
            shopInfo.put("shopAddress", shop.getString("detailAddress"));
            shopInfo.put("shopLinkmanPhone", shop.getString("linkmanPhone"));
            shopInfo.put("addressId", stores.isEmpty() ? "" : stores.get(0).getString("uuid"));
            shopInfo.put("activeId", active == null ? "" : active.getString("activeId"));
            shopInfo.put("activeName", active == null ? "" : active.getString("activeDetailName"));
            shopInfo.put("disCountAmount", (int) discount);
            JSONArray prodInfoList = new JSONArray();
            for (JSONObject item : group) {
                JSONObject product = item.getJSONObject("product");
                int amount = item.getIntValue("amount");
                JSONObject prod = new JSONObject(true);
                prod.put("cartId", item.getString("cartId"));
                prod.put("prodId", product.getString("uuid"));
                prod.put("prodTitle", product.getString("title"));
                prod.put("prodImg", product.getString("logo"));
                prod.put("prodDesc", product.getString("prodDesc"));
                prod.put("prodNo", product.getString("uuid"));
                prod.put("prodSalePrice", price(server, product));
                prod.put("prodPrice", product.getDoubleValue("price"));
                prod.put("prodTotalPrice", round(amount * price(server, product)));
                prod.put("prodAmount", amount);
                prod.put("stockAmount", product.getIntValue("stockAmount"));
                prod.put("prodType", product.getIntValue("type"));
                prod.put("activeId", shopInfo.getString("activeId"));
                prod.put("activeName", shopInfo.getString("activeName"));
                prodInfoList.add(prod);
                units += amount;
            }
            JSONObject shopOrder = new JSONObject(true);
            shopOrder.put("shopInfo", shopInfo);
            shopOrder.put("prodInfoList", prodInfoList);
            orderList.add(shopOrder);
            shopCoupons.add(new JSONArray(new ArrayList<>(coupons(server, userId, shop.getString("uuid"), goods))));
            total += goods;
            fees += deliveryFee(shop, goods);
            discounts += discount;
        }
        JSONObject coupons = new JSONObject(true);
        coupons.put("allShopCouponList", shopCoupons);
        coupons.put("sysCoupons", new JSONArray(new ArrayList<>(coupons(server, userId, null, round(total)))));

        List<JSONObject> addresses = new ArrayList<>();
        for (Object o : Address.where(server.list("addresses"), "userId", userId)) {
            addresses.add((JSONObject) o);
        }
        addresses.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("defaultFlag")).reversed());

        JSONObject firstShop = shop(server, orderList.getJSONObject(0).getJSONObject("shopInfo").getString("shopId"));
        JSONObject result = new JSONObject(true);
        result.put("shopCartOrderList", orderList);
        result.put("totalPrice", round(total));
        result.put("psPriceTotal", round(fees));
        result.put("disCountMoneyTotal", round(discounts));
        result.put("payMoneyTotal", round(Math.max(0, total + fees - discounts)));
        result.put("prodAmountTotal", units);
        result.put("storeAddressList", new JSONArray(new ArrayList<>(openStores(firstShop))));
        result.put("addressList", new JSONArray(new ArrayList<>(addresses)));
        result.put("coupons", coupons);
        return result;
    }

    /** Rounded to cents. */
    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Two decimals as text: 12.8 → "12.80". */
    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}

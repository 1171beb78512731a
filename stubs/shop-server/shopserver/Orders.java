// Stands in for the shop server the app calls: orders, payment and product reviews.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The delivery-area check, placing orders from the cart or for one product, the pay info, the
 * buyer's and the seller's order lists, status changes, deleting, order detail, and the reviews
 * of ordered goods, over the store's "orders" (as ZJOrderInfo reads them, plus userId, shopId,
 * couponUserIds and the buyDel / sellerDel marks) and "comments".
 * sellerStatus: 1 unpaid, 2 paid, 3 sent or ready for pickup, 4 delivered, 5 received,
 * 6 received and closed, -1 cancelled by the buyer, -3 cancelled by the server.
 * An item's evelStatus is "1" once reviewed; buyEvaStatus is "1" once every item is.
 */
public class Orders {

    public static void register(final ShopServer server) {
        // The id of the store that delivers, as a bare string; "" when the address is outside.
        server.on("request_product_polygon_check", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            JSONObject store = deliveryStore(Cart.shop(server, p.get("shopId")), address(server, userId, p.get("addressId")));
            return store == null ? "" : store.getString("uuid");
        });
        server.on("reqeust_submit_shopCart", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject cart : Cart.userCarts(server, userId, p.get("cartIds"))) {
                items.add(Cart.item(cart.getString("uuid"), Cart.product(server, cart.getString("prodId")), cart.getIntValue("prodAmount")));
            }
            return place(server, userId, items, p);
        });
        server.on("reqeust_get_confirm_submit", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> items = new ArrayList<>();
            items.add(Cart.item("", Cart.product(server, p.get("productId")), Address.intParam(p, "prodAmount", 1)));
            return place(server, userId, items, p);
        });

        // Read whole by PayActivity: error "0" with the pay data, "00" when all is paid.
        server.on("PAY_INFO_GET", p -> {
            List<JSONObject> unpaid = unpaid(server, p.get("userId"), p.get("acm"));
            double amount = 0;
            for (JSONObject order : unpaid) {
                amount += order.getDoubleValue("payedMoney");
            }
            String tradeNo = unpaid.get(0).getString("orderNo");
            String total = Cart.money(amount);
            if ("wx".equals(p.get("channel"))) {
                JSONObject data = new JSONObject(true);
                // The WeChat fields carry fixed app and partner ids, and the sign is only the hex
                // of a Java String hash of trade number, total and "wx". It is not a signature
                // that WeChat Pay computes over the request with the merchant key, so WeChat would
                // refuse a payment started from this data. Only the field names follow WeChat
                // Pay's app request.
                data.put("appid", "WX_APP_ID_PLACEHOLDER");
                data.put("partnerid", "1900000109");
                data.put("prepayid", "wx" + tradeNo);
                data.put("noncestr", Integer.toHexString((tradeNo + total).hashCode()));
                data.put("timestamp", "" + System.currentTimeMillis() / 1000);
                data.put("package", "Sign=WXPay");
                data.put("sign", Integer.toHexString((tradeNo + total + "wx").hashCode()).toUpperCase(Locale.US));
                return data;
            }
            if (!"alipay".equals(p.get("channel"))) {
                throw new Fail("不支持的支付方式");
            }
            // The Alipay order string names sign_type RSA but carries no sign field, so Alipay
            // would not accept it. The app gets only the trade number and total in Alipay's quoted
            // key="value" form.
            return "out_trade_no=\"" + tradeNo + "\"&subject=\"订单支付\"&total_fee=\"" + total + "\"&sign_type=\"RSA\"";
        });

        // Status "0" is all, "4" to receive (3 and 4), "5" with evalStatus; else that status.
        server.on("reqeust_get_orderList", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            String status = p.get("status");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : Address.where(server.list("orders"), "userId", userId)) {
                JSONObject order = (JSONObject) o;
                String state = order.getString("sellerStatus");
                boolean wanted = Browse.empty(status) || "0".equals(status) || status.equals(state)
                        || "4".equals(status) && "3".equals(state);
                if ("5".equals(status) && !Browse.empty(p.get("evalStatus"))) {
                    wanted &= p.get("evalStatus").equals(order.getString("buyEvaStatus"));
                }
                if (wanted && !order.getBooleanValue("buyDel")) {
                    rows.add(order);
                }
            }
            return page(rows, p);
        });
        server.on("reqeust_get_seller_orderList", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<String> shops = new ArrayList<>();
            for (Object o : Address.where(server.list("shops"), "userId", userId)) {
                shops.add(((JSONObject) o).getString("uuid"));
            }
            if (shops.isEmpty()) {
                throw new Fail("您还没有开通店铺");
            }
            // Status "0" is all, "4" deliveries sent (3 and 4), "3" pickups waiting; else that status.
            String status = p.get("status");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.list("orders")) {
                JSONObject order = (JSONObject) o;
                String state = order.getString("sellerStatus");
                boolean pickup = order.getIntValue("selfExtract") == 1;
                boolean wanted = "4".equals(status) ? !pickup && ("3".equals(state) || "4".equals(state))
                        : "3".equals(status) ? pickup && "3".equals(state) : status.equals(state);
                if (shops.contains(order.getString("shopId")) && !order.getBooleanValue("sellerDel")
                        && (Browse.empty(status) || "0".equals(status) || wanted)) {
                    rows.add(order);
                }
            }
            return page(rows, p);
        });
        server.on("reqeust_update_order_stauts", p -> {
            JSONObject order = order(server, p.get("orderId"));
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            String from = order.getString("sellerStatus");
            String to = p.get("status");
            boolean pickup = order.getIntValue("selfExtract") == 1;
            boolean allowed;
            if ("3".equals(p.get("userType"))) {
                if (!userId.equals(Cart.shop(server, order.getString("shopId")).getString("userId"))) {
                    throw new Fail("无权操作此订单");
                }
                allowed = "2".equals(from) && "3".equals(to)
                        || "3".equals(from) && ("4".equals(to) && !pickup || "5".equals(to) && pickup);
            } else {
                if (!userId.equals(order.getString("userId"))) {
                    throw new Fail("无权操作此订单");
                }
                allowed = "1".equals(from) && "-1".equals(to)
                        || ("3".equals(from) || "4".equals(from)) && "5".equals(to);
            }
            if (!allowed) {
                throw new Fail("订单当前状态不能进行此操作");
            }
            if ("-1".equals(to)) {
                cancel(server, order, p.get("orderMsg"));
            }
            order.put("sellerStatus", to);
            return "";
        });
        // Each side only hides the order from its own list.
        server.on("reqeust_buy_delOrder", p -> {
            JSONObject order = order(server, p.get("orderId"));
            String state = order.getString("sellerStatus");
            if (!"1".equals(state) && !"5".equals(state) && !"6".equals(state) && !state.startsWith("-")) {
                throw new Fail("订单进行中，不能删除");
            }
            if ("1".equals(state)) {
                cancel(server, order, "买家删除订单");
                order.put("sellerStatus", "-1");
            }
            order.put("buyDel", true);
            return "";
        });
        server.on("reqeust_seller_delOrder", p -> {
            JSONObject order = order(server, p.get("orderId"));
            String state = order.getString("sellerStatus");
            if (!state.startsWith("-") && !"6".equals(state) && !("5".equals(state) && "1".equals(order.getString("buyEvaStatus")))) {
                throw new Fail("订单未完成，不能删除");
            }
            order.put("sellerDel", true);
            return "";
        });
        server.on("request_order_detail", p -> {
            JSONObject order = order(server, p.get("orderId"));
            JSONObject result = (JSONObject) order.clone();
            result.put("address", order.getJSONObject("addressInfo").clone());
            return result;
        });
        // Before paying from the order page: the orders must still be unpaid; a delivery order
        // takes the chosen address of the user.
        server.on("reqeust_check_orderList", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> orders = unpaid(server, userId, p.get("orderIds"));
            JSONObject address = server.find("addresses", "uuid", p.get("addressId"));
            for (JSONObject order : orders) {
                if (order.getIntValue("selfExtract") == 0 && address != null && userId.equals(address.getString("userId"))) {
                    order.put("addressInfo", addressInfo(address));
                }
            }
            return "";
        });

        server.on("reqeust_submit_pl", p -> {
            JSONObject user = Account.user(server, p.get("userId"));
            JSONObject order = order(server, p.get("orderId"));
            if (!user.getString("uuid").equals(order.getString("userId"))) {
                throw new Fail("无权评价此订单");
            }
            if (!"5".equals(order.getString("sellerStatus"))) {
                throw new Fail("确认收货后才能评价");
            }
            JSONObject good = null;
            for (Object o : order.getJSONArray("map")) {
                if (((JSONObject) o).getString("prodId").equals(p.get("productId"))) {
                    good = (JSONObject) o;
                }
            }
            if (good == null) {
                throw new Fail("订单中没有该商品");
            }
            if ("1".equals(good.getString("evelStatus"))) {
                throw new Fail("该商品已评价");
            }
            String content = p.get("pingContent") == null ? "" : p.get("pingContent").trim();
            if (content.isEmpty()) {
                throw new Fail("请填写评价内容!");
            }
            int des = score(p, "desScore");
            if (Browse.empty(p.get("pingStatus"))) {
                throw new Fail("请给商品打分!");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("uuid", Address.nextId(server.list("comments"), "c"));
            comment.put("shopId", order.getString("shopId"));
            comment.put("productId", good.getString("prodId"));
            comment.put("userId", user.getString("uuid"));
            comment.put("mobile", user.getString("mobile"));
            comment.put("desScore", "" + des);
            comment.put("attiScore", "" + score(p, "attiScore"));
            comment.put("logisScore", "" + score(p, "logisScore"));
            comment.put("pingContent", content);
            comment.put("pingStatus", p.get("pingStatus"));
            comment.put("isPublic", Browse.empty(p.get("isPublic")) ? "1" : p.get("isPublic"));
            comment.put("orderId", order.getString("uuid"));
            comment.put("evalDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.list("comments").add(comment);
            good.put("evelStatus", "1");
            boolean all = true;
            for (Object o : order.getJSONArray("map")) {
                all &= "1".equals(((JSONObject) o).getString("evelStatus"));
            }
            if (all) {
                order.put("buyEvaStatus", "1");
            }
            return "";
        });
        server.on("reqeust_my_pl", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : Address.where(server.list("comments"), "userId", userId)) {
                JSONObject comment = (JSONObject) o;
                JSONObject product = server.find("products", "uuid", comment.getString("productId"));
                JSONObject row = new JSONObject(true);
                row.put("product_id", comment.getString("productId"));
                row.put("title", product == null ? "" : product.getString("title"));
                row.put("logo", product == null ? "" : product.getString("logo"));
                row.put("ping_content", comment.getString("pingContent"));
                row.put("ping_status", Browse.empty(comment.getString("pingStatus"))
                        ? pingStatus(comment.getIntValue("desScore")) : comment.getString("pingStatus"));
                row.put("des_score", comment.getString("desScore"));
                row.put("atti_score", comment.getString("attiScore"));
                row.put("logis_score", comment.getString("logisScore"));
                row.put("eval_date", comment.getString("evalDate"));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("eval_date")).reversed());
            return Browse.page(rows, p);
        });
    }

    /** The order with that uuid, or a Fail. */
    private static JSONObject order(ShopServer server, String orderId) {
        JSONObject order = server.find("orders", "uuid", orderId);
        if (order == null) {
            throw new Fail("订单不存在");
        }
        return order;
    }

    /**
     * The user's unpaid orders among the ids ("@@" or "," apart); a Fail for an unknown or
     * another's order, or a cancelled one, and error "00" when all of them are paid.
     */
    private static List<JSONObject> unpaid(ShopServer server, String userId, String ids) {
        List<JSONObject> unpaid = new ArrayList<>();
        int count = 0;
        for (String id : (ids == null ? "" : ids).split("@@|,")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject order = server.find("orders", "uuid", id.trim());
            if (order == null || !order.getString("userId").equals(userId)) {
                throw new Fail("订单不存在");
            }
            if (order.getString("sellerStatus").startsWith("-")) {
                throw new Fail("订单已取消");
            }
            if ("1".equals(order.getString("sellerStatus"))) {
                unpaid.add(order);
            }
            count++;
        }
        if (count == 0) {
            throw new Fail("订单不存在");
        }
        if (unpaid.isEmpty()) {
            throw new Fail("00", "订单已支付");
        }
        return unpaid;
    }

    /** The user's address with that uuid, or a Fail. */
    private static JSONObject address(ShopServer server, String userId, String addressId) {
        JSONObject address = server.find("addresses", "uuid", addressId);
        if (address == null || !userId.equals(address.getString("userId"))) {
            throw new Fail("请先选择收货地址");
        }
        return address;
    }

    /**
     * The shop's first open store when the address is within the shop's delivery radius of the
     * shop, else null. The radius is the widest distribution_scope of its stores ("3公里" = 3 km).
     */
    private static JSONObject deliveryStore(JSONObject shop, JSONObject address) {
        // The app writes -1 ("-1.0") for an address without a point, e.g. one picked from the lists.
        if (Browse.empty(address.getString("lat")) || Browse.empty(address.getString("lng"))
                || address.getDoubleValue("lat") == -1 || address.getDoubleValue("lng") == -1) {
            throw new Fail("收货地址没有定位，请重新编辑地址");
        }
        List<JSONObject> stores = Cart.openStores(shop);
        double radius = 0;
        for (JSONObject store : stores) {
            String digits = store.getString("distribution_scope").replaceAll("[^0-9.]", "");
            radius = Math.max(radius, digits.isEmpty() ? 0 : Double.parseDouble(digits));
        }
        double km = distance(address.getDoubleValue("lat"), address.getDoubleValue("lng"),
                shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
        return stores.isEmpty() || km > radius ? null : stores.get(0);
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The AddressInfo fields of an address. */
    private static JSONObject addressInfo(JSONObject address) {
        JSONObject info = (JSONObject) address.clone();
        info.remove("userId");
        return info;
    }

    /** A pickup store as an AddressInfo: the store's name, phone and address. */
    private static JSONObject storeAddress(JSONObject store) {
        JSONObject info = new JSONObject(true);
        info.put("uuid", store.getString("uuid"));
        info.put("goodsUser", store.getString("store_name"));
        info.put("mobilePhone", store.getString("phone"));
        info.put("provinceName", store.getString("pname"));
        info.put("cityName", store.getString("cname"));
        info.put("areaName", store.getString("aname"));
        info.put("detailAddress", store.getString("detail_address"));
        info.put("doorplateAddress", store.getString("detail_address") + " " + store.getString("doorplate_address"));
        return info;
    }

    /**
     * Places one order per shop from the lines: checks goods, address or pickup store and the
     * coupons (couponUserIds) first, then takes the stock, marks the coupons used and empties
     * the cart rows. Answers a NewOrderPay: one {orderId, prodId} per line.
     */
    private static JSONObject place(ShopServer server, String userId, List<JSONObject> items, Map<String, String> p) {
        int selfExtract = "1".equals(p.get("selfExtract")) ? 1 : 0;
        JSONObject address = selfExtract == 0 ? address(server, userId, p.get("addressId")) : null;
        List<JSONObject> orders = new ArrayList<>();
        List<List<JSONObject>> groups = new ArrayList<>(Cart.byShop(items).values());
        double allGoods = 0;
        boolean knownStore = false;
        for (List<JSONObject> group : groups) {
            JSONObject shop = Cart.shop(server, group.get(0).getJSONObject("product").getString("shopId"));
            for (JSONObject item : group) {
                if (item.getIntValue("amount") < 1) {
                    throw new Fail("请添加商品数量");
                }
                Cart.checkBuy(server, item.getJSONObject("product"), item.getIntValue("amount"));
            }
            JSONObject store = null;
            for (JSONObject s : Cart.openStores(shop)) {
                if (s.getString("uuid").equals(p.get("storeId"))) {
                    store = s;
                    knownStore = true;
                }
            }
            if (selfExtract == 0) {
                JSONObject delivering = deliveryStore(shop, address);
                if (delivering == null) {
                    throw new Fail(shop.getString("name") + "：不在配送范围，请确认！");
                }
                store = store == null ? delivering : store;
            } else if (store == null) {
                List<JSONObject> stores = Cart.openStores(shop);
                if (stores.isEmpty()) {
                    throw new Fail(shop.getString("name") + "没有自提门店");
                }
                store = stores.get(0);
            }
            double goods = Cart.goods(server, group);
            double fee = selfExtract == 0 ? Cart.deliveryFee(shop, goods) : 0;
            double discount = Cart.discount(server, userId, shop, goods);
            JSONArray map = new JSONArray();
            for (JSONObject item : group) {
                JSONObject product = item.getJSONObject("product");
                JSONObject good = new JSONObject(true);
                good.put("prodId", product.getString("uuid"));
                good.put("prodTitle", product.getString("title"));
                good.put("prodImg", product.getString("logo"));
                good.put("prodPrice", product.getString("price"));
                good.put("salePrice", Cart.money(Cart.price(server, product)));
                good.put("prodSalePrice", Cart.money(Cart.price(server, product)));
                good.put("prodAmount", item.getString("amount"));
                good.put("evelStatus", "0");
                map.add(good);
            }
            JSONObject order = new JSONObject(true);
            order.put("userId", userId);
            order.put("shopId", shop.getString("uuid"));
            order.put("shopName", shop.getString("name"));
            order.put("sellerStatus", "1");
            order.put("buyEvaStatus", "0");
            order.put("selfExtract", selfExtract);
            order.put("storeId", store.getString("uuid"));
            order.put("storeName", store.getString("store_name"));
            order.put("addressInfo", selfExtract == 0 ? addressInfo(address) : storeAddress(store));
            order.put("totalPrice", goods);
            order.put("sendPrice", fee);
            order.put("discountMoney", discount);
            order.put("couponMoney", 0.0);
            order.put("couponUserIds", new JSONArray());
            order.put("map", map);
            orders.add(order);
            allGoods += goods;
        }
        // One storeId comes for the whole order: it must be a store of one of its shops.
        if (!knownStore) {
            throw new Fail("门店不存在，请重新选择门店");
        }

        List<JSONObject> coupons = new ArrayList<>();
        for (String id : (p.get("couponUserIds") == null ? "" : p.get("couponUserIds")).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject coupon = server.find("userCoupons", "uuid", id.trim());
            JSONObject target = null;
            if (coupon != null && coupon.getIntValue("coupon_type") == 0) {
                for (JSONObject order : orders) {
                    if (order.getString("shopId").equals(coupon.getString("shop_id"))
                            && Cart.coupons(server, userId, order.getString("shopId"), order.getDoubleValue("totalPrice")).contains(coupon)) {
                        target = order;
                    }
                }
            } else if (coupon != null && Cart.coupons(server, userId, null, Cart.round(allGoods)).contains(coupon)) {
                // A platform coupon goes to the order that costs most.
                for (JSONObject order : orders) {
                    if (target == null || due(order) > due(target)) {
                        target = order;
                    }
                }
            }
            if (target == null || coupons.contains(coupon)) {
                throw new Fail("优惠券不可用");
            }
            coupons.add(coupon);
            target.put("couponMoney", Cart.round(target.getDoubleValue("couponMoney") + coupon.getDoubleValue("value")));
            target.getJSONArray("couponUserIds").add(coupon.getString("uuid"));
        }

        JSONArray all = server.list("orders");
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JSONArray prodList = new JSONArray();
        for (JSONObject order : orders) {
            String uuid = Address.nextId(all, "o");
            order.put("uuid", uuid);
            order.put("orderNo", "ZJ" + time + String.format("%04d", Integer.parseInt(uuid.substring(1))));
            order.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("couponMoney", Math.min(order.getDoubleValue("couponMoney"), due(order)));
            order.put("payedMoney", Cart.round(due(order) - order.getDoubleValue("couponMoney")));
            all.add(order);
            for (Object o : order.getJSONArray("map")) {
                JSONObject row = new JSONObject(true);
                row.put("orderId", uuid);
                row.put("prodId", ((JSONObject) o).getString("prodId"));
                prodList.add(row);
            }
        }
        for (JSONObject item : items) {
            JSONObject product = item.getJSONObject("product");
            product.put("stockAmount", "" + (product.getIntValue("stockAmount") - item.getIntValue("amount")));
            if (!item.getString("cartId").isEmpty()) {
                server.list("carts").remove(server.find("carts", "uuid", item.getString("cartId")));
            }
        }
        for (JSONObject coupon : coupons) {
            coupon.put("status", 1);
        }
        JSONObject result = new JSONObject(true);
        result.put("prodList", prodList);
        return result;
    }

    /** What the order costs before coupons: goods plus delivery less discounts, at least 0. */
    private static double due(JSONObject order) {
        return Cart.round(Math.max(0, order.getDoubleValue("totalPrice") + order.getDoubleValue("sendPrice")
                - order.getDoubleValue("discountMoney")));
    }

    /** Cancels an unpaid order: the reason ("" when none), its stock and coupons come back. */
    private static void cancel(ShopServer server, JSONObject order, String reason) {
        order.put("orderMsg", reason == null ? "" : reason);
        for (Object o : order.getJSONArray("map")) {
            JSONObject product = server.find("products", "uuid", ((JSONObject) o).getString("prodId"));
            if (product != null) {
                product.put("stockAmount", "" + (product.getIntValue("stockAmount") + ((JSONObject) o).getIntValue("prodAmount")));
            }
        }
        JSONArray couponIds = order.getJSONArray("couponUserIds");
        if (couponIds != null) {
            for (Object id : couponIds) {
                JSONObject coupon = server.find("userCoupons", "uuid", (String) id);
                if (coupon != null) {
                    coupon.put("status", 0);
                }
            }
        }
    }

    /** A review score 1..5, or a Fail. */
    private static int score(Map<String, String> p, String name) {
        int score = Address.intParam(p, name, 0);
        if (score < 1 || score > 5) {
            throw new Fail("请给商品和服务打分!");
        }
        return score;
    }

    /** 0 good (above 4), 1 middle (3 or 4), -1 bad, as CommentActivity rates. */
    private static String pingStatus(int desScore) {
        return desScore > 4 ? "0" : desScore >= 3 ? "1" : "-1";
    }

    /** The orders newest first, one page. */
    private static Object page(List<JSONObject> orders, Map<String, String> p) {
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createDate")).reversed());
        return Browse.page(orders, p);
    }
}

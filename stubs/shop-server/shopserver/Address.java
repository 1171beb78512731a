// Stands in for the shop server the app calls: delivery addresses and the region tables.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A user's delivery addresses over the store's "addresses", and the province / city / district
 * tables ("provinces", "cities", "areas", codes as numeric strings) with the name-to-code lookups
 * the map picker uses.
 */
public class Address {

    public static void register(final ShopServer server) {
        server.on("reqeust_address_list", p -> {
            String userId = Account.user(server, p.get("userId")).getString("uuid");
            return page(where(server.list("addresses"), "userId", userId), p);
        });
        server.on("reqeust_create_address", p -> {
            Account.user(server, p.get("userId"));
            JSONObject address = new JSONObject(true);
            address.put("uuid", nextId(server.list("addresses"), "a"));
            address.put("userId", p.get("userId"));
            fill(server, address, p);
            server.list("addresses").add(address);
            if (address.getIntValue("defaultFlag") == 1) {
                makeDefault(server, address);
            }
            return address;
        });
        server.on("reqeust_update_address", p -> {
            JSONObject address = address(server, p.get("addressId"));
            fill(server, address, p);
            if (address.getIntValue("defaultFlag") == 1) {
                makeDefault(server, address);
            }
            return address;
        });
        server.on("reqeust_del_address", p -> {
            server.list("addresses").remove(address(server, p.get("addressId")));
            return "";
        });
        server.on("default_address", p -> {
            makeDefault(server, address(server, p.get("addressId")));
            return "";
        });

        server.on("reqeust_privinces", p -> codesAndNames(server.list("provinces")));
        server.on("reqeust_citys", p -> codesAndNames(where(server.list("cities"), "provinceCode", p.get("provinceCode"))));
        server.on("reqeust_areas", p -> codesAndNames(where(server.list("areas"), "cityCode", p.get("cityCode"))));
        server.on("reqeust_citys2", p -> {
            Map<String, JSONArray> byLetter = new TreeMap<>();
            for (Object o : server.list("cities")) {
                JSONObject city = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("cityName", city.getString("name"));
                row.put("cityCode", city.getString("code"));
                byLetter.computeIfAbsent(city.getString("initial"), k -> new JSONArray()).add(row);
            }
            JSONObject result = new JSONObject(true);
            result.putAll(byLetter);
            return result;
        });
        server.on("get_provinceCode", p -> {
            JSONObject province = server.find("provinces", "name", p.get("provinceName"));
            if (province == null) {
                throw new Fail("未找到省份：" + p.get("provinceName"));
            }
            return one("provinceCode", province.getString("code"));
        });
        server.on("get_cityCode", p -> {
            JSONObject city = server.find("cities", "name", p.get("cityName"));
            if (city == null) {
                throw new Fail("未找到城市：" + p.get("cityName"));
            }
            return one("cityCode", city.getString("code"));
        });
        // An unknown district answers "0", which the app takes as not found.
        server.on("get_areaCode", p -> {
            JSONObject area = server.find("areas", "name", p.get("areaName"));
            return one("areaCode", area == null ? "0" : area.getString("code"));
        });
    }

    /** The address with that uuid, or a Fail. */
    private static JSONObject address(ShopServer server, String addressId) {
        JSONObject address = server.find("addresses", "uuid", addressId);
        if (address == null) {
            throw new Fail("地址不存在");
        }
        return address;
    }

    /** Copies the form fields into the address; region names come from the codes. */
    private static void fill(ShopServer server, JSONObject address, Map<String, String> p) {
        address.put("goodsUser", p.get("goodsUser"));
        address.put("mobilePhone", p.get("mobilePhone"));
        address.put("provinceCode", p.get("provinceCode"));
        address.put("provinceName", name(server, "provinces", p.get("provinceCode")));
        address.put("cityCode", p.get("cityCode"));
        address.put("cityName", name(server, "cities", p.get("cityCode")));
        address.put("areaCode", p.get("areaCode"));
        address.put("areaName", name(server, "areas", p.get("areaCode")));
        address.put("detailAddress", p.get("detailAddress"));
        address.put("doorplateAddress", p.get("doorplateAddress"));
        address.put("defaultFlag", intParam(p, "defaultFlag", 0));
        address.put("lat", p.get("lat"));
        address.put("lng", p.get("lng"));
    }

    /** Makes this address its owner's only default. */
    private static void makeDefault(ShopServer server, JSONObject address) {
        for (Object o : where(server.list("addresses"), "userId", address.getString("userId"))) {
            ((JSONObject) o).put("defaultFlag", o == address ? 1 : 0);
        }
    }

    /** The name of the region with that code, or null. */
    private static String name(ShopServer server, String table, String code) {
        JSONObject region = server.find(table, "code", code);
        return region == null ? null : region.getString("name");
    }

    private static JSONArray codesAndNames(List<Object> regions) {
        JSONArray result = new JSONArray();
        for (Object o : regions) {
            JSONObject row = new JSONObject(true);
            row.put("code", ((JSONObject) o).getString("code"));
            row.put("name", ((JSONObject) o).getString("name"));
            result.add(row);
        }
        return result;
    }

    private static JSONObject one(String key, String value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return result;
    }

    /** The items whose field equals value (none when the collection is missing). */
    static JSONArray where(JSONArray items, String field, String value) {
        JSONArray result = new JSONArray();
        if (items != null) {
            for (Object o : items) {
                if (value != null && value.equals(((JSONObject) o).getString(field))) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    /** Items (pageNo-1)*pageSize .. +pageSize (defaults 1 and 10); [] past the end. */
    static JSONArray page(List<?> items, Map<String, String> p) {
        int size = intParam(p, "pageSize", 10);
        int from = (intParam(p, "pageNo", 1) - 1) * size;
        JSONArray result = new JSONArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    static int intParam(Map<String, String> p, String name, int fallback) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    /** prefix + one more than the largest number after prefix among the uuids. */
    static String nextId(JSONArray items, String prefix) {
        int max = 0;
        for (Object o : items) {
            String uuid = ((JSONObject) o).getString("uuid");
            if (uuid != null && uuid.startsWith(prefix) && uuid.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(uuid.substring(prefix.length())));
            }
        }
        return prefix + (max + 1);
    }
}

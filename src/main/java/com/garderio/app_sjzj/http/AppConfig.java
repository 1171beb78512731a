/*
 * Holds the server base address, the app token and one full URL per server endpoint, all built
 * once when the class is first loaded. Callers pass these URLs to ApiClient.requestNetHandle,
 * usually with token as the form field "token". For example, BusinessTypeView sends
 * reqeust_classification_goods and reqeust_shopcart_list, and BusinessDescView sends
 * reqeust_shop_zy. Every URL is a string built from mainUrl at class load. To point the app at
 * another server, shop.url must be set before anything touches this class; changing it later has
 * no effect on the URLs.
 */
package com.garderio.app_sjzj.http;

/**
 * The shop server's addresses. mainUrl comes from the setting shop.url, so a run or a test can
 * point the app at a server on this machine.
 */
public class AppConfig {
    /**
     * Read from the JVM system property shop.url, falling back to a local address when the
     * property is unset. It must stay declared above the URLs: static fields are set in text
     * order, and because this value is not a compile-time constant, a URL declared above it would
     * be built from null.
     */
    public static final String mainUrl = System.getProperty("shop.url", "http://127.0.0.1:8080");
    /**
     * Sent as-is in the token form field of requests; it is the same fixed string for every user
     * and every call.
     */
    public static final String token = "sjzj-app-7f3c9a";

    /**
     * Each path is /app/ followed by the constant's own name, spelling included. A new endpoint is
     * added the same way, and its name must match the server path exactly.
     */
    public static final String PAY_INFO_GET = mainUrl + "/app/PAY_INFO_GET";
    public static final String bindJpush = mainUrl + "/app/bindJpush";
    public static final String comment_list = mainUrl + "/app/comment_list";
    public static final String default_address = mainUrl + "/app/default_address";
    public static final String get_areaCode = mainUrl + "/app/get_areaCode";
    public static final String get_cityCode = mainUrl + "/app/get_cityCode";
    public static final String get_provinceCode = mainUrl + "/app/get_provinceCode";
    public static final String get_userInfo = mainUrl + "/app/get_userInfo";
    public static final String reqeust_add_shopcart = mainUrl + "/app/reqeust_add_shopcart";
    public static final String reqeust_address_list = mainUrl + "/app/reqeust_address_list";
    public static final String reqeust_areas = mainUrl + "/app/reqeust_areas";
    public static final String reqeust_buy_delOrder = mainUrl + "/app/reqeust_buy_delOrder";
    public static final String reqeust_check_code = mainUrl + "/app/reqeust_check_code";
    public static final String reqeust_check_orderList = mainUrl + "/app/reqeust_check_orderList";
    public static final String reqeust_citys = mainUrl + "/app/reqeust_citys";
    public static final String reqeust_citys2 = mainUrl + "/app/reqeust_citys2";
    /**
     * BusinessTypeView uses this for one page of a category's goods, sending shopId, sortId,
     * userId, pageSize and pageNo.
     */
    public static final String reqeust_classification_goods = mainUrl + "/app/reqeust_classification_goods";
    public static final String reqeust_code_pwd = mainUrl + "/app/reqeust_code_pwd";
    public static final String reqeust_code_reg = mainUrl + "/app/reqeust_code_reg";
    public static final String reqeust_collection = mainUrl + "/app/reqeust_collection";
    public static final String reqeust_create_address = mainUrl + "/app/reqeust_create_address";
    public static final String reqeust_del_address = mainUrl + "/app/reqeust_del_address";
    public static final String reqeust_del_good = mainUrl + "/app/reqeust_del_good";
    public static final String reqeust_flash_list = mainUrl + "/app/reqeust_flash_list";
    public static final String reqeust_get_collection = mainUrl + "/app/reqeust_get_collection";
    public static final String reqeust_get_confirm = mainUrl + "/app/reqeust_get_confirm";
    public static final String reqeust_get_confirm_submit = mainUrl + "/app/reqeust_get_confirm_submit";
    public static final String reqeust_get_orderList = mainUrl + "/app/reqeust_get_orderList";
    public static final String reqeust_get_seller_orderList = mainUrl + "/app/reqeust_get_seller_orderList";
    public static final String reqeust_good_desc = mainUrl + "/app/reqeust_good_desc";
    public static final String reqeust_goods_pl = mainUrl + "/app/reqeust_goods_pl";
    public static final String reqeust_hot_list = mainUrl + "/app/reqeust_hot_list";
    public static final String reqeust_jian_shopcart = mainUrl + "/app/reqeust_jian_shopcart";
    public static final String reqeust_login = mainUrl + "/app/reqeust_login";
    public static final String reqeust_my_pl = mainUrl + "/app/reqeust_my_pl";
    public static final String reqeust_one_type = mainUrl + "/app/reqeust_one_type";
    public static final String reqeust_pp_list = mainUrl + "/app/reqeust_pp_list";
    public static final String reqeust_privinces = mainUrl + "/app/reqeust_privinces";
    public static final String reqeust_qx_collection = mainUrl + "/app/reqeust_qx_collection";
    public static final String reqeust_reg = mainUrl + "/app/reqeust_reg";
    public static final String reqeust_seller_delOrder = mainUrl + "/app/reqeust_seller_delOrder";
    public static final String reqeust_shop_comment_list = mainUrl + "/app/reqeust_shop_comment_list";
    /**
     * BusinessDescView uses this for a shop's details and favourite fields, sending shopId and
     * userId.
     */
    public static final String reqeust_shop_zy = mainUrl + "/app/reqeust_shop_zy";
    /**
     * BusinessTypeView uses this for the cart's total count and price, and calls it only when a
     * user is logged in.
     */
    public static final String reqeust_shopcart_list = mainUrl + "/app/reqeust_shopcart_list";
    public static final String reqeust_shops = mainUrl + "/app/reqeust_shops";
    public static final String reqeust_soso_goods = mainUrl + "/app/reqeust_soso_goods";
    public static final String reqeust_submit_pl = mainUrl + "/app/reqeust_submit_pl";
    public static final String reqeust_submit_shopCart = mainUrl + "/app/reqeust_submit_shopCart";
    public static final String reqeust_two_type = mainUrl + "/app/reqeust_two_type";
    public static final String reqeust_update_address = mainUrl + "/app/reqeust_update_address";
    public static final String reqeust_update_order_stauts = mainUrl + "/app/reqeust_update_order_stauts";
    public static final String reqeust_update_pwd = mainUrl + "/app/reqeust_update_pwd";
    public static final String requestCooking = mainUrl + "/app/requestCooking";
    public static final String request_cash_coupon = mainUrl + "/app/request_cash_coupon";
    public static final String request_confirm_order = mainUrl + "/app/request_confirm_order";
    public static final String request_cookingDetail = mainUrl + "/app/request_cookingDetail";
    public static final String request_cookingDizan = mainUrl + "/app/request_cookingDizan";
    public static final String request_cookingPinglun = mainUrl + "/app/request_cookingPinglun";
    public static final String request_couponreceive = mainUrl + "/app/request_couponreceive";
    public static final String request_home_products = mainUrl + "/app/request_home_products";
    public static final String request_fuwuzhongxin = mainUrl + "/app/request_fuwuzhongxin";
    public static final String request_img_code = mainUrl + "/app/request_img_code";
    public static final String request_msg_list = mainUrl + "/app/request_msg_list";
    public static final String request_msg_read = mainUrl + "/app/request_msg_read";
    public static final String request_msg_del = mainUrl + "/app/request_msg_del";
    public static final String request_newproduct = mainUrl + "/app/request_newproduct";
    public static final String request_order_detail = mainUrl + "/app/request_order_detail";
    public static final String request_product_polygon_check = mainUrl + "/app/request_product_polygon_check";
    public static final String request_recommend = mainUrl + "/app/request_recommend";
    public static final String request_serviceDetail = mainUrl + "/app/request_serviceDetail";
    public static final String request_shop_store_list = mainUrl + "/app/request_shop_store_list";
    public static final String request_shopcoupons = mainUrl + "/app/request_shopcoupons";
    public static final String request_usercoupons = mainUrl + "/app/request_usercoupons";
    public static final String send_picture = mainUrl + "/app/send_picture";
    public static final String user_context = mainUrl + "/app/user_context";
}

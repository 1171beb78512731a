/*
 * Holds the result of submitting a shopping cart as one object graph: order totals, a coupon
 * block, two kinds of address lists and one entry per shop, each with its products. Every nested
 * class is static and implements Serializable, so a whole result, lists included, can go through
 * Java serialization as long as the list objects themselves are serializable. Nearly every member
 * is a plain field accessor. The only logic is in CouponsBean, which flattens its nested coupon
 * lists when read, and in the coupon bean, which turns its value and limit_money doubles into
 * display text.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field changes that id, and instances serialized
 * before the change no longer read back.
 */
public class SubmitShopCartResultInfo implements Serializable {

    /**
     * Stays null until setCoupons is called; the getter hands back this same bean, so changes made
     * through it show up here.
     */
    private CouponsBean coupons;
    /**
     * The four money totals are doubles while prodAmountTotal is an int count. No setter checks or
     * recomputes one total from the others, so each keeps whatever value was last set.
     */
    private double disCountMoneyTotal;
    private int prodAmountTotal;
    private double payMoneyTotal;
    private double psPriceTotal;
    private double totalPrice;
    /**
     * Store addresses and user addresses use different bean types. StoreAddressListBean keeps its
     * codes as ints in snake_case fields, while AddressListBean keeps them as Strings in camelCase
     * fields.
     */
    private List<StoreAddressListBean> storeAddressList;
    private List<AddressListBean> addressList;
    /**
     * One element per shop; each pairs a ShopInfoBean with that shop's product list.
     */
    private List<ShopCartOrderListBean> shopCartOrderList;

    /**
     * The list getters in this class return the stored list itself, not a copy, so a caller that
     * adds to or removes from it changes this object.
     */
    public List<StoreAddressListBean> getStoreAddressList() {
        return storeAddressList;
    }

    public void setStoreAddressList(List<StoreAddressListBean> storeAddressList) {
        this.storeAddressList = storeAddressList;
    }

    public CouponsBean getCoupons() {
        return coupons;
    }

    public void setCoupons(CouponsBean coupons) {
        this.coupons = coupons;
    }

    public double getDisCountMoneyTotal() {
        return disCountMoneyTotal;
    }

    public void setDisCountMoneyTotal(double disCountMoneyTotal) {
        this.disCountMoneyTotal = disCountMoneyTotal;
    }

    public int getProdAmountTotal() {
        return prodAmountTotal;
    }

    public void setProdAmountTotal(int prodAmountTotal) {
        this.prodAmountTotal = prodAmountTotal;
    }

    public double getPayMoneyTotal() {
        return payMoneyTotal;
    }

    public void setPayMoneyTotal(double payMoneyTotal) {
        this.payMoneyTotal = payMoneyTotal;
    }

    public double getPsPriceTotal() {
        return psPriceTotal;
    }

    public void setPsPriceTotal(double psPriceTotal) {
        this.psPriceTotal = psPriceTotal;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressListBean> addressList) {
        this.addressList = addressList;
    }

    public List<ShopCartOrderListBean> getShopCartOrderList() {
        return shopCartOrderList;
    }

    public void setShopCartOrderList(List<ShopCartOrderListBean> shopCartOrderList) {
        this.shopCartOrderList = shopCartOrderList;
    }

    /**
     * Flat record of one store address. Java serialization records field names, so renaming one of
     * these snake_case fields stops older serialized data from reading back into it.
     */
    public static class StoreAddressListBean implements Serializable {

        private String aname;
        /**
         * area_code, city_code and province_code are ints, so a code is stored as a number and
         * keeps no leading zeros that a text form might have.
         */
        private int area_code;
        private int city_code;
        private String cname;
        /**
         * create_time and update_time are kept as Strings; nothing in this bean parses or checks
         * their format.
         */
        private String create_time;
        private String create_userid;
        private String detail_address;
        private String distribution_scope;
        private String doorplate_address;
        private String pname;
        private int province_code;
        private String shop_id;
        private String store_name;
        private String update_time;
        private String update_userid;
        private String uuid;
        private String phone;

        /**
         * Unlike the int code fields, store_status is a double, so callers compare it as a
         * floating-point number, for example against 1.0.
         */
        private double store_status;

        public String getDetail_address() {
            return detail_address;
        }

        public void setDetail_address(String detail_address) {
            this.detail_address = detail_address;
        }

        public double getStore_status() {
            return store_status;
        }

        public void setStore_status(double store_status) {
            this.store_status = store_status;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getAname() {
            return aname;
        }

        public void setAname(String aname) {
            this.aname = aname;
        }

        public int getArea_code() {
            return area_code;
        }

        public void setArea_code(int area_code) {
            this.area_code = area_code;
        }

        public int getCity_code() {
            return city_code;
        }

        public void setCity_code(int city_code) {
            this.city_code = city_code;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_userid() {
            return create_userid;
        }

        public void setCreate_userid(String create_userid) {
            this.create_userid = create_userid;
        }

        public String getDistribution_scope() {
            return distribution_scope;
        }

        public void setDistribution_scope(String distribution_scope) {
            this.distribution_scope = distribution_scope;
        }

        public String getDoorplate_address() {
            return doorplate_address;
        }

        public void setDoorplate_address(String doorplate_address) {
            this.doorplate_address = doorplate_address;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getProvince_code() {
            return province_code;
        }

        public void setProvince_code(int province_code) {
            this.province_code = province_code;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_userid() {
            return update_userid;
        }

        public void setUpdate_userid(String update_userid) {
            this.update_userid = update_userid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * User address record. Its area, city and province codes are Strings, not ints as in
     * StoreAddressListBean, so the two kinds of code cannot be compared without a conversion.
     */
    public static class AddressListBean implements Serializable {

        private String areaCode;
        private String areaName;
        private String cityCode;
        private String cityName;
        /**
         * Nothing in this class compares defaultFlag across the entries of addressList, so any
         * number of entries may hold the same value.
         */
        private int defaultFlag;
        private String detailAddress;
        private String goodsUser;
        private String mobilePhone;
        private String provinceCode;
        private String provinceName;
        private String userId;
        private String uuid;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(int defaultFlag) {
            this.defaultFlag = defaultFlag;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getGoodsUser() {
            return goodsUser;
        }

        public void setGoodsUser(String goodsUser) {
            this.goodsUser = goodsUser;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Holds two coupon sources: sysCoupons is a flat list and allShopCouponList is a list of
     * lists. For allShopCouponList the setter takes the nested form, but the getter returns a
     * flattened copy.
     */
    public static class CouponsBean implements Serializable {

        private List<AllShopCouponListBean> sysCoupons;
        /**
         * Stored exactly as it was given to the setter; only the getter flattens it.
         */
        private List<List<AllShopCouponListBean>> allShopCouponList;

        /** Flattens the per-shop coupon lists into one list. */
        public List<AllShopCouponListBean> getAllShopCouponList() {
            // A new list is built on every call. Adding to or removing from the result never
            // touches the stored nested lists, but the coupon beans inside it are the same
            // objects.
            List<AllShopCouponListBean> listBeen = new ArrayList<>();
            // A null or empty outer list gives an empty result rather than null.
            if (allShopCouponList != null && allShopCouponList.size() > 0) {
                for (int i = 0; i < allShopCouponList.size(); i++) {
                    // Inner lists are appended in outer order, and each keeps its own order: [[a,
                    // b], [c]] becomes [a, b, c]. addAll is called on each inner list, so every
                    // inner list must be non-null.
                    listBeen.addAll(allShopCouponList.get(i));
                }
            }
            return listBeen;
        }

        public void setAllShopCouponList(List<List<AllShopCouponListBean>> allShopCouponList) {
            this.allShopCouponList = allShopCouponList;
        }

        public List<AllShopCouponListBean> getSysCoupons() {
            return sysCoupons;
        }

        public void setSysCoupons(List<AllShopCouponListBean> sysCoupons) {
            this.sysCoupons = sysCoupons;
        }

        /**
         * The same bean type is used for the entries of both sysCoupons and allShopCouponList.
         */
        public static class AllShopCouponListBean implements Serializable {

            private String code;
            private String coupon_id;
            private int coupon_type;
            private String range_type;
            /**
             * value and limit_money are set as doubles but read back as Strings through their
             * getters. The doubles themselves are never exposed.
             */
            private double value;
            private double limit_money;
            private String user_id;
            private String uuid;
            private String description;
            private String shop_id;
            /**
             * start_date and end_date are stored as given; nothing here checks that start_date
             * comes before end_date.
             */
            private long start_date;
            private long end_date;

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public long getEnd_date() {
                return end_date;
            }

            public void setEnd_date(long end_date) {
                this.end_date = end_date;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getRange_type() {
                return range_type;
            }

            public void setRange_type(String range_type) {
                this.range_type = range_type;
            }

            public String getValue() {
                // The cast to int drops any fraction, so the comparison holds only for whole
                // numbers. For example, 10.0 gives "10" with no decimal point, while 9.5 fails the
                // check and is formatted by StringUtils.getFormatValue2.
                return value == (int) value ? (int) value + "" : StringUtils.getFormatValue2(value);
            }

            public void setValue(double value) {
                this.value = value;
            }

            public String getLimit_money() {
                // Follows the same rule as getValue: a limit of 100.0 reads back as "100", while a
                // limit of 99.9 goes to StringUtils.getFormatValue2.
                return limit_money == (int) limit_money ? (int) limit_money + "" : StringUtils.getFormatValue2(limit_money);
            }

            public void setLimit_money(double limit_money) {
                this.limit_money = limit_money;
            }

            public int getCoupon_type() {
                return coupon_type;
            }

            public void setCoupon_type(int coupon_type) {
                this.coupon_type = coupon_type;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public long getStart_date() {
                return start_date;
            }

            public void setStart_date(long start_date) {
                this.start_date = start_date;
            }
        }
    }

    /**
     * One shop's part of the submitted cart. shopInfo and prodInfoList both stay null until they
     * are set.
     */
    public static class ShopCartOrderListBean implements Serializable {

        private ShopInfoBean shopInfo;
        private List<ProdInfoListBean> prodInfoList;

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        public List<ProdInfoListBean> getProdInfoList() {
            return prodInfoList;
        }

        public void setProdInfoList(List<ProdInfoListBean> prodInfoList) {
            this.prodInfoList = prodInfoList;
        }

        /**
         * One cart line. Its three prices, prodPrice, prodSalePrice and prodTotalPrice, are stored
         * as given; prodTotalPrice is not computed here from a price and prodAmount.
         */
        public static class ProdInfoListBean implements Serializable {

            private String activeName;
            private double prodSalePrice;
            private double prodTotalPrice;
            private String cartId;
            private String activeId;
            private String prodImg;
            private String prodId;
            private double prodPrice;
            private String prodTitle;
            /**
             * prodAmount and stockAmount are separate ints, and no code here keeps prodAmount
             * within stockAmount.
             */
            private int prodAmount;
            private int stockAmount;
            private int prodType;
            private String prodNo;
            private String prodDesc;

            public String getProdId() {
                return prodId;
            }

            public void setProdId(String prodId) {
                this.prodId = prodId;
            }

            public double getProdSalePrice() {
                return prodSalePrice;
            }

            public void setProdSalePrice(double prodSalePrice) {
                this.prodSalePrice = prodSalePrice;
            }

            public int getProdAmount() {
                return prodAmount;
            }

            public void setProdAmount(int prodAmount) {
                this.prodAmount = prodAmount;
            }

            public String getCartId() {
                return cartId;
            }

            public void setCartId(String cartId) {
                this.cartId = cartId;
            }

            public int getStockAmount() {
                return stockAmount;
            }

            public void setStockAmount(int stockAmount) {
                this.stockAmount = stockAmount;
            }

            public double getProdPrice() {
                return prodPrice;
            }

            public void setProdPrice(double prodPrice) {
                this.prodPrice = prodPrice;
            }

            public String getProdTitle() {
                return prodTitle;
            }

            public void setProdTitle(String prodTitle) {
                this.prodTitle = prodTitle;
            }

            public String getProdNo() {
                return prodNo;
            }

            public void setProdNo(String prodNo) {
                this.prodNo = prodNo;
            }

            public String getActiveId() {
                return activeId;
            }

            public void setActiveId(String activeId) {
                this.activeId = activeId;
            }

            public String getProdImg() {
                return prodImg;
            }

            public void setProdImg(String prodImg) {
                this.prodImg = prodImg;
            }

            public int getProdType() {
                return prodType;
            }

            public void setProdType(int prodType) {
                this.prodType = prodType;
            }

            public String getProdDesc() {
                return prodDesc;
            }

            public void setProdDesc(String prodDesc) {
                this.prodDesc = prodDesc;
            }

            public double getProdTotalPrice() {
                return prodTotalPrice;
            }

            public void setProdTotalPrice(double prodTotalPrice) {
                this.prodTotalPrice = prodTotalPrice;
            }

            public String getActiveName() {
                return activeName;
            }

            public void setActiveName(String activeName) {
                this.activeName = activeName;
            }
        }

        /**
         * Header data for one shop entry. disCountAmount is an int, while the money totals of the
         * enclosing result are doubles.
         */
        public static class ShopInfoBean implements Serializable {

            private String activeName;
            private String shopAddress;
            private String activeId;
            private String shopLinkmanPhone;
            private String addressId;
            private String shopId;
            private String shopName;
            private int disCountAmount;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public String getShopLinkmanPhone() {
                return shopLinkmanPhone;
            }

            public void setShopLinkmanPhone(String shopLinkmanPhone) {
                this.shopLinkmanPhone = shopLinkmanPhone;
            }

            public String getActiveId() {
                return activeId;
            }

            public void setActiveId(String activeId) {
                this.activeId = activeId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getActiveName() {
                return activeName;
            }

            public void setActiveName(String activeName) {
                this.activeName = activeName;
            }

            public int getDisCountAmount() {
                return disCountAmount;
            }

            public void setDisCountAmount(int disCountAmount) {
                this.disCountAmount = disCountAmount;
            }
        }
    }
}

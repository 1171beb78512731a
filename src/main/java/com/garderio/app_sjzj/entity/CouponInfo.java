/*
 * Holds the coupon lists by state, each a list of UsedBean, with a getter and setter per list. A
 * UsedBean keeps the server's fields under their snake_case names, all text except coupon_type and
 * state, plus state, which the app sets itself.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons: unused, used and expired (each list empty until set).
 */
public class CouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A setter may replace any list, even with null, so the empty default only holds until then.
     */
    private List<UsedBean> used = new ArrayList<>();
    private List<UsedBean> unused = new ArrayList<>();
    private List<UsedBean> expired = new ArrayList<>();

    public List<UsedBean> getUsed() {
        return used;
    }

    public void setUsed(List<UsedBean> used) {
        this.used = used;
    }

    public List<UsedBean> getUnused() {
        return unused;
    }

    public void setUnused(List<UsedBean> unused) {
        this.unused = unused;
    }

    public List<UsedBean> getExpired() {
        return expired;
    }

    public void setExpired(List<UsedBean> expired) {
        this.expired = expired;
    }

    /**
     * One coupon. start_date and end_date are milliseconds as text.
     */
    public static class UsedBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String value; // 面值
        /**
         * Must be parsed as a long before use; nothing here checks the text.
         */
        private String start_date;
        private String end_date;
        /**
         * Kept as text, so comparing it with a price needs parsing first.
         */
        private String limit_money; // 满多少可用, 0 直接可用
        private String range_type; // all 任意商品
        /**
         * A missing value reads as 0, the same as a shop coupon.
         */
        private int coupon_type; // 0 店铺优惠券
        private String code; // 券编号
        private String description;
        /**
         * Reads 0, 待使用, until the app sets it.
         */
        private int state; // set by the app: 0 待使用, 1 已使用, 2 过期

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getLimit_money() {
            return limit_money;
        }

        public void setLimit_money(String limit_money) {
            this.limit_money = limit_money;
        }

        public String getRange_type() {
            return range_type;
        }

        public void setRange_type(String range_type) {
            this.range_type = range_type;
        }

        public int getCoupon_type() {
            return coupon_type;
        }

        public void setCoupon_type(int coupon_type) {
            this.coupon_type = coupon_type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

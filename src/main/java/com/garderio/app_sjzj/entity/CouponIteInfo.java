/*
 * Describes one coupon: a description, two money amounts, the owning shop, start and end dates
 * held as long values, and a quota. The two money getters format their amounts for display.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

public class CouponIteInfo implements Serializable {
	private String description; // 优惠券描述
	private double value; // 满减
	private double limit_money; // 单张优惠券，
	private String uuid;
	private String shop_id;
	private long end_date;
	private long start_date;
	private int quota;

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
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
	/**
	 * Whole amounts drop the decimal part, so 20.0 gives "20", while any fraction, such as 12.5,
	 * goes to StringUtils.getFormatValue2. Values outside the int range also fail the comparison,
	 * because the cast clamps, so they are formatted rather than truncated.
	 */
	public String getValue() {
		return value==(int)value ? (int)value+"":StringUtils.getFormatValue2(value);
	}
	public void setValue(double value) {
		this.value = value;
	}
	public String getLimit_money() {
		return limit_money == (int)limit_money ?  (int)limit_money + "" : StringUtils.getFormatValue2(limit_money); //若有小数位，不取整
	}
	public void setLimit_money(double limit_money) {
		this.limit_money = limit_money;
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

/*
 * Holds one coupon offer together with the merchant activity it belongs to, as plain strings, so
 * it can be passed between screens through Java serialization. Every getter returns its field
 * unchanged, with no defaulting. Amounts such as discountAmount and buyAmount may therefore be
 * null or non-numeric, and callers must check them before parsing.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	 private String uuid;
	 private String saleActiveId; // 优惠券id
	 private String activeDetailName; // 优惠券活动name
	 private String discountAmount; // 优惠券金额
	 private String buyAmount;// 优惠券  满（多少）元可用
	 private String activeId;// 商家活动id
	 private String activeName;// 商家活动name
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getSaleActiveId() {
		return saleActiveId;
	}
	public void setSaleActiveId(String saleActiveId) {
		this.saleActiveId = saleActiveId;
	}
	public String getActiveDetailName() {
		return activeDetailName;
	}
	public void setActiveDetailName(String activeDetailName) {
		this.activeDetailName = activeDetailName;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getBuyAmount() {
		return buyAmount;
	}
	public void setBuyAmount(String buyAmount) {
		this.buyAmount = buyAmount;
	}
	public String getActiveId() {
		return activeId;
	}
	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}
	public String getActiveName() {
		return activeName;
	}
	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
	@Override
	public String toString() {
		// Prints every field, nulls included, for logging.
		return "ActivityInfo{" +
				"uuid='" + uuid + '\'' +
				", saleActiveId='" + saleActiveId + '\'' +
				", activeDetailName='" + activeDetailName + '\'' +
				", discountAmount='" + discountAmount + '\'' +
				", buyAmount='" + buyAmount + '\'' +
				", activeId='" + activeId + '\'' +
				", activeName='" + activeName + '\'' +
				'}';
	}
}

/*
 * Holds cart totals as strings: the overall item count, the count for one product and the total
 * price.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

public class GoodCartResultInfo  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String totalNumber;
	private String currentProductNumber;
	private String totalPrice;
	
	/**
	 * None of these getters default or parse their value, unlike BusinessGoodsInfo's totals. A
	 * missing field comes back as null, and callers must guard against it before parsing.
	 */
	public String getTotalNumber() {
		return totalNumber;
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}
	public String getCurrentProductNumber() {
		return currentProductNumber;
	}
	public void setCurrentProductNumber(String currentProductNumber) {
		this.currentProductNumber = currentProductNumber;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	@Override
	public String toString() {
		return "GoodCartResultInfo{" +
				"totalNumber='" + totalNumber + '\'' +
				", currentProductNumber='" + currentProductNumber + '\'' +
				", totalPrice='" + totalPrice + '\'' +
				'}';
	}
}

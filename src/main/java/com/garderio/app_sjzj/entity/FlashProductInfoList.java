/*
 * Wraps one page of flash-sale products with a count and a status string returned alongside it.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FlashProductInfoList implements Serializable {

	public List<FlashProductInfo> getProductList() {
		return productList;
	}

	private List<FlashProductInfo> productList; //页面数据
	/**
	 * count and status are public, so direct reads skip getCount's "0" default.
	 */
	public String count;
	public String status;

	public String getCount() {
		// Unlike the other count getters, a numeric value is returned as given, not truncated, so
		// "4.0" stays "4.0".
		return !StringUtils.isEmpty(count)&&StringUtils.isNumeric(count)?count:"0";
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCount(String count) {
		this.count = count;
	}
	public void setProductList(List<FlashProductInfo> productList) {
		this.productList = productList;
	}

	@Override
	public String toString() {
		return "FlashProductInfoList{" +
				"productList=" + productList +
				", count='" + count + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}

/*
 * Carries a shopping cart listing: its products and the cart totals, with the total getters
 * turning blank or non-numeric values into "0".
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BusinessGoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<HotProductInfo> productList; // 商品集合
	private String totalNumber;// 购物车商品总数量
	private String totalPrice;// 购物车商品总价格
	public List<HotProductInfo> getProductList() {
		return productList;
	}
	public void setProductList(List<HotProductInfo> productList) {
		this.productList = productList;
	}
	public String getTotalNumber() {
		// Empty or non-numeric input gives "0". Otherwise the value is parsed as a double and
		// truncated toward zero, so an accepted "3.0" gives "3" and "2.9" gives "2". Values beyond
		// the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
		return !StringUtils.isEmpty(totalNumber)&&StringUtils.isNumeric(totalNumber)?String.valueOf(((int)Double.parseDouble(totalNumber))):"0";
	}
	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}
	/**
	 * "0" when empty or not numeric, as the count; otherwise the price as given, cents included.
	 */
	public String getTotalPrice() {
		return !StringUtils.isEmpty(totalPrice)&&StringUtils.isNumeric(totalPrice)?totalPrice:"0";
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	@Override
	public String toString() {
		return "BusinessGoodsInfo{" +
				"productList=" + productList +
				", totalNumber='" + totalNumber + '\'' +
				", totalPrice='" + totalPrice + '\'' +
				'}';
	}
}

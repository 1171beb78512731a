/*
 * Holds the detail of one product for display: identity, text, prices, images, stock, sales and
 * review counts, favorite flag, sale status, shop status, unit and weight. Prices and most text
 * fields are returned as set. The count and flag getters normalize loosely typed values: blank or
 * non-numeric input becomes "0", or true for the shop status, and numeric input is truncated to a
 * whole number before use.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

public class GoodDescInfo  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String uuid;
	private String title;
	private  String prodDesc;
	private  String price;
	private  String detail;//详情页，web路径
	private  String logo;
	private  String salePrice;
	private  String saleAmount;//销量
	private  String evaAmount;//评论数量
	private  String favoriteStatus;//是否收藏
	private String stockAmount; //剩余数量
	private int status;  //0、下架；1、上架
	private String  monthcount;  //每月补助总数
	private String  amountMonth; //月补助总数
	private String  shopStatus; //  商家营业状态,1=营业，0=休息
	private String  meterUnit; // 商品单位
	private double  weight; // 商品重量
	
	
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}


	public String getMeterUnit() {
		return meterUnit;
	}
	public void setMeterUnit(String meterUnit) {
		this.meterUnit = meterUnit;
	}
	/**
	 * Static accessor for the serialization version; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMonthcount() {
		return monthcount;
	}
	public void setMonthcount(String monthcount) {
		this.monthcount = monthcount;
	}
	public String getAmountMonth() {
		return amountMonth;
	}
	public void setAmountMonth(String amountMonth) {
		this.amountMonth = amountMonth;
	}
	public boolean getShopStatus() {
		// Blank or non-numeric input counts as open and returns true. Otherwise the value is
		// truncated to an int and compared with "1", so "1" or "1.0" give true and "0" or "2" give
		// false.
		return StringUtils.isEmpty(shopStatus)||!StringUtils.isNumeric(shopStatus)?true:("1".equals(String.valueOf(((int)Double.parseDouble(shopStatus)))));
	}
	public void setShopStatus(String shopStatus) {
		this.shopStatus = shopStatus;
	}
	public String getStockAmount() {
		// Stock defaults to "0" when blank or non-numeric, so a missing value reads as zero stock
		// rather than null, and "12.0" becomes "12".
		return !StringUtils.isEmpty(stockAmount)&&StringUtils.isNumeric(stockAmount)?String.valueOf(((int)Double.parseDouble(stockAmount))):"0";
	}
	public void setStockAmount(String stockAmount) {
		this.stockAmount = stockAmount;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getProdDesc() {
		return prodDesc;
	}
	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getSaleAmount() {
		// Same normalization as getStockAmount, so the sales count never comes back null.
		return !StringUtils.isEmpty(saleAmount)&&StringUtils.isNumeric(saleAmount)?String.valueOf(((int)Double.parseDouble(saleAmount))):"0";
	}
	public void setSaleAmount(String saleAmount) {
		this.saleAmount = saleAmount;
	}
	public String getEvaAmount() {
		return evaAmount;
	}
	public void setEvaAmount(String evaAmount) {
		this.evaAmount = evaAmount;
	}
	public String getFavoriteStatus() {
		// Truncated to a whole number with "0" as the default, so a stored "1.0" compares equal to
		// "1".
		return !StringUtils.isEmpty(favoriteStatus)&&StringUtils.isNumeric(favoriteStatus)?String.valueOf(((int)Double.parseDouble(favoriteStatus))):"0";
	}
	public void setFavoriteStatus(String favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}
	@Override
	public String toString() {
		// Prints the raw stored strings, not the normalized getter values. It leaves out status,
		// the monthly fields, shopStatus, meterUnit and weight.
		return "GoodDescInfo{" +
				"uuid='" + uuid + '\'' +
				", title='" + title + '\'' +
				", prodDesc='" + prodDesc + '\'' +
				", price='" + price + '\'' +
				", detail='" + detail + '\'' +
				", logo='" + logo + '\'' +
				", salePrice='" + salePrice + '\'' +
				", saleAmount='" + saleAmount + '\'' +
				", evaAmount='" + evaAmount + '\'' +
				", favoriteStatus='" + favoriteStatus + '\'' +
				", stockAmount='" + stockAmount + '\'' +
				'}';
	}



}

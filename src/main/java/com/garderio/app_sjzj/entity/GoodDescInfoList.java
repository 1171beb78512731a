/*
 * Bundles the data around one product: the GoodDescInfo itself, its attributes and images, the
 * cart item count and cart info, promotion details, flash-sale state, and the favorite status and
 * id. The favorite status here is separate from the one inside product, and each getter reads only
 * its own field. Count and flag getters normalize blank or non-numeric strings, while the lists
 * and nested objects are returned as set and may be null.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class GoodDescInfoList  implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public List<ProductAttr> getProductAttr() {
		return productAttr;
	}

	public void setProductAttr(List<ProductAttr> productAttr) {
		this.productAttr = productAttr;
	}

	private  List<ProductAttr> productAttr;
	private  GoodDescInfo product;
	private  String shoppingCartProdCount; // 购物车商品数量
	private  ShoppingResultInfo shoppingCartInfo;
	private  List<ProductImgsInfo> productImgs;
	private  SalesPromotionInfo salesInfo;
	private  String flashGoing; //秒杀---  going--- 进行中  end------结束
	private  String favoriteStatus;
	private  String favoriteId;
	/**
	 * Raw flash-sale flag, returned unchanged with no defaulting, unlike flashGoing.
	 */
	private  String isFlashSale;

	public SalesPromotionInfo getSalesInfo() { return salesInfo; }

	public void setSalesInfo(SalesPromotionInfo salesInfo) { this.salesInfo = salesInfo; }

	public String getFavoriteStatus() {
		// Same rule as GoodDescInfo.getFavoriteStatus: blank or non-numeric input gives "0", and
		// numbers are truncated, so "1.0" gives "1".
		return !StringUtils.isEmpty(favoriteStatus)&&StringUtils.isNumeric(favoriteStatus)?String.valueOf(((int)Double.parseDouble(favoriteStatus))):"0";
	}

	public boolean getFlashGoing() {
		// A missing state is treated as still running. Otherwise only the exact, case-sensitive
		// "going" is true, so "end" or "Going" give false.
		return StringUtils.isEmpty(flashGoing)||"going".equals(flashGoing);
	}

	public void setFlashGoing(String flashGoing) {
		this.flashGoing = flashGoing;
	}

	public String getIsFlashSale() {
		return isFlashSale;
	}

	public void setIsFlashSale(String isFlashSale) {
		this.isFlashSale = isFlashSale;
	}

	public void setFavoriteStatus(String favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	public GoodDescInfo getProduct() {
		return product;
	}
	public void setProduct(GoodDescInfo product) {
		this.product = product;
	}
	public ShoppingResultInfo getShoppingCartInfo() {
		return shoppingCartInfo;
	}
	public void setShoppingCartInfo(ShoppingResultInfo shoppingCartInfo) {
		this.shoppingCartInfo = shoppingCartInfo;
	}
	public String getShoppingCartProdCount() {
		// Defaults to "0" and truncates, so "5.0" gives "5" and a missing count never comes back
		// as null.
		return !StringUtils.isEmpty(shoppingCartProdCount)&&StringUtils.isNumeric(shoppingCartProdCount)?String.valueOf(((int)Double.parseDouble(shoppingCartProdCount))):"0";
	}
	public void setShoppingCartProdCount(String shoppingCartProdCount) {
		this.shoppingCartProdCount = shoppingCartProdCount;
	}
	public List<ProductImgsInfo> getProductImgs() {
		return productImgs;
	}
	public void setProductImgs(List<ProductImgsInfo> productImgs) {
		this.productImgs = productImgs;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	@Override
	public String toString() {
		// Prints the raw fields and leaves out productAttr and salesInfo.
		return "GoodDescInfoList{" +
				"product=" + product +
				", shoppingCartProdCount='" + shoppingCartProdCount + '\'' +
				", shoppingCartInfo=" + shoppingCartInfo +
				", productImgs=" + productImgs +
				", flashGoing='" + flashGoing + '\'' +
				", favoriteStatus='" + favoriteStatus + '\'' +
				", favoriteId='" + favoriteId + '\'' +
				", isFlashSale='" + isFlashSale + '\'' +
				'}';
	}
}

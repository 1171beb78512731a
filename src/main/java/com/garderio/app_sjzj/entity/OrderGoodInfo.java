/*
 * Holds one product line of an order: image, title, description, id, quantity, sale price and
 * original price. Every field is a string returned exactly as set, with no numeric checks. Any
 * arithmetic on quantity or prices must therefore parse the value and guard against null first.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/*
 * 订单中的商品信息
 */
public class OrderGoodInfo  implements Serializable {

	/**
	 * Fixed serialization version; keep it unchanged so instances that were serialized or passed
	 * along still deserialize.
	 */
	private static final long serialVersionUID = 1L;
    private String prodImg;//商品图片
	private String prodDesc;// 商品描述
	private String prodId;//商品id
	private String salePrice;//销售价格
	private String  prodAmount;//商品数量
	private String prodPrice; //原价
	private String prodTitle; // 商品标题
	
	public String getProdImg() {
		return prodImg;
	}
	public void setProdImg(String prodImg) {
		this.prodImg = prodImg;
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdDesc() { return prodDesc; }

	public void setProdDesc(String prodDesc) { this.prodDesc = prodDesc; }

	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getProdAmount() {
		return prodAmount;
	}
	public void setProdAmount(String prodAmount) {
		this.prodAmount = prodAmount;
	}

	public String getProdPrice() {
		return prodPrice;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public String getProdTitle() {
		return prodTitle;
	}

	public void setProdTitle(String prodTitle) {
		this.prodTitle = prodTitle;
	}

	@Override
	public String toString() {
		// Prints every field, nulls included, in declaration order.
		return "OrderGoodInfo{" +
				"prodImg='" + prodImg + '\'' +
				", prodDesc='" + prodDesc + '\'' +
				", prodId='" + prodId + '\'' +
				", salePrice='" + salePrice + '\'' +
				", prodAmount='" + prodAmount + '\'' +
				", prodPrice='" + prodPrice + '\'' +
				", prodTitle='" + prodTitle + '\'' +
				'}';
	}
}

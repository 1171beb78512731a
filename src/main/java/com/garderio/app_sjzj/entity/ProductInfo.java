/*
 * Holds one product row of the new, recommended and brand lists as plain getter and setter pairs
 * with no logic. The row carries its ids, title, picture, both prices, and its brand and shop.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A product in the new, recommended and brand lists.
 */
public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * uuid and productId are kept side by side and this class does not relate them, so a screen
     * must pick the one its next request expects.
     */
    private String uuid;
    private String productId;
    private String title;
    private String imgUrl;
    /**
     * Both prices are doubles, unlike the text prices of the other list rows, and hold 0.0 in a
     * new instance until set.
     */
    private double price; // 原价
    private double salePrice; // 销售价
    private String brandName;
    private String brandLogo;
    /**
     * Shop name and id travel with each product, so a row carries what is needed to name and
     * identify its shop.
     */
    private String shopName;
    private String shopId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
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
}

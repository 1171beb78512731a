/*
 * Plain holder for one flash-sale product, all text, read by XSShopRecyclerViewAdapter.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A flash-sale product row.
 */
public class FlashProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sent as "productId" when the row is tapped.
     */
    private String uuid;
    private String title;
    /**
     * A path appended to AppConfig.mainUrl; when empty the row keeps its placeholder image.
     */
    private String logo;
    /**
     * When empty the struck-through old price shows nothing.
     */
    private String price; // 原价
    private String salePrice; // 秒杀价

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }
}

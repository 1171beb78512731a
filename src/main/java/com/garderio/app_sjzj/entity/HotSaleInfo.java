/*
 * Holds one hot-sale row (id, title, logo picture, sale price, monthly sales and score) as plain
 * getter and setter pairs with no logic of their own.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A row of the hot-sale list.
 */
public class HotSaleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String logo;
    /**
     * Price and monthly sales stay as text as received. Only the score below is numeric, and a new
     * instance holds 0 there until it is set.
     */
    private String salePrice;
    private String amountMonth; // 月销量
    private float score;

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

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getAmountMonth() {
        return amountMonth;
    }

    public void setAmountMonth(String amountMonth) {
        this.amountMonth = amountMonth;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}

/*
 * Bundles one ShopInfo with its activity list, TypeInfo sort list, first-order and full-minus
 * activity strings, and favourite state. Only getFavoriteStatus normalises, returning "0" for text
 * that is empty or that StringUtils.isNumeric rejects. Every other getter returns its field as
 * stored, so shop and both lists may be null.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ShopListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String firstMinusActive;
    /**
     * The nested shop does its own normalising of money, sales and status values through its
     * getters.
     */
    private ShopInfo shop;
    private String fullMinusActiveList;
    private List<ActivityInfo> activeList;
    private List<TypeInfo> sortList;
    private String favoriteStatus; // 收藏标记0未收藏1已收藏
    private String favoriteId;

    public String getFirstMinusActive() {
        return firstMinusActive;
    }

    public void setFirstMinusActive(String firstMinusActive) {
        this.firstMinusActive = firstMinusActive;
    }

    public ShopInfo getShop() {
        return shop;
    }

    public void setShop(ShopInfo shop) {
        this.shop = shop;
    }

    public String getFullMinusActiveList() {
        return fullMinusActiveList;
    }

    public void setFullMinusActiveList(String fullMinusActiveList) {
        this.fullMinusActiveList = fullMinusActiveList;
    }

    public List<ActivityInfo> getActiveList() {
        return activeList;
    }

    public void setActiveList(List<ActivityInfo> activeList) {
        this.activeList = activeList;
    }

    public List<TypeInfo> getSortList() {
        return sortList;
    }

    public void setSortList(List<TypeInfo> sortList) {
        this.sortList = sortList;
    }

    public String getFavoriteStatus() {
        // An accepted "1.0" reads "1"; empty or rejected text reads "0", the same result as not
        // favourited.
        return StringUtils.isEmpty(favoriteStatus) ? "0" : StringUtils.isNumeric(favoriteStatus) ? (int) Double.parseDouble(favoriteStatus) + "" : "0";
    }

    public void setFavoriteStatus(String favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getFavoriteId() {
        // Not checked against favoriteStatus; either one can be set without the other.
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public String toString() {
        // The shop and both lists are appended through their own toString, and a null one prints
        // as "null".
        return "ShopListInfo{" +
                "firstMinusActive='" + firstMinusActive + '\'' +
                ", shop=" + shop +
                ", fullMinusActiveList='" + fullMinusActiveList + '\'' +
                ", activeList=" + activeList +
                ", sortList=" + sortList +
                ", favoriteStatus='" + favoriteStatus + '\'' +
                ", favoriteId='" + favoriteId + '\'' +
                '}';
    }
}

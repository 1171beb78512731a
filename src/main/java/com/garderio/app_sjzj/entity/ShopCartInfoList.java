/*
 * Wraps a list of ShopCartInfo lines with a normalised total count and a total price returned as
 * stored.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ShopCartInfoList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String totalNumber;
    /**
     * Has no default, so getShopCartOrderList returns null until setShopCartOrderList runs.
     */
    private List<ShopCartInfo> shopCartOrderList;
    private String totalPrice;

    public String getTotalNumber() {
        // Empty or rejected text gives "0"; accepted text is parsed and cut to an int, so an
        // accepted "5.0" comes back as "5".
        return StringUtils.isEmpty(totalNumber) ? "0" : StringUtils.isNumeric(totalNumber) ? (int) Double.parseDouble(totalNumber) + "" : "0";
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public List<ShopCartInfo> getShopCartOrderList() {
        return shopCartOrderList;
    }

    public void setShopCartOrderList(List<ShopCartInfo> shopCartOrderList) {
        this.shopCartOrderList = shopCartOrderList;
    }

    public String getTotalPrice() {
        // Returned raw, unlike getTotalNumber, so null stays null.
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public String toString() {
        return "ShopCartInfoList{" +
                "totalNumber='" + totalNumber + '\'' +
                ", shopCartOrderList=" + shopCartOrderList +
                ", totalPrice='" + totalPrice + '\'' +
                '}';
    }
}

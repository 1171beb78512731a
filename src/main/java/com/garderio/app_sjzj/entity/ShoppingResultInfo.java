/*
 * Holds a total price and two item counts as strings, with getters that turn empty or unreadable
 * text into "0".
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

/**
 * All three getters normalise: empty or non-numeric gives "0"; the two counts are cut to whole
 * numbers, and the total price is kept as given.
 */
public class ShoppingResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String totalPrice;// 合计
    private String currentProductNumber;// 当前所选商品的数量
    private String totalNumber;// 总数量

    public String getCurrentProductNumber() {
        // The int cast truncates toward zero and clamps: if isNumeric accepts them, "-1.5" gives
        // "-1" and a value above the int range gives "2147483647".
        return StringUtils.isEmpty(currentProductNumber) ? "0" : StringUtils.isNumeric(currentProductNumber) ? (int) Double.parseDouble(currentProductNumber) + "" : "0";
    }

    public void setCurrentProductNumber(String currentProductNumber) {
        this.currentProductNumber = currentProductNumber;
    }

    public String getTotalNumber() {
        // Normalised exactly like getCurrentProductNumber.
        return StringUtils.isEmpty(totalNumber) ? "0" : StringUtils.isNumeric(totalNumber) ? (int) Double.parseDouble(totalNumber) + "" : "0";
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTotalPrice() {
        // Accepted text is returned unparsed, so "12.50" keeps its trailing zero instead of
        // becoming "12.5".
        return StringUtils.isEmpty(totalPrice) ? "0" : StringUtils.isNumeric(totalPrice) ? totalPrice : "0";
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }


    @Override
    public String toString() {
        return "ShoppingResultInfo{" +
                "currentProductNumber='" + currentProductNumber + '\'' +
                ", totalNumber='" + totalNumber + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                '}';
    }
}

/*
 * Holds one serializable page of flash-sale data: a count, a status string and a list of
 * FlashProductInfo items. getCount cleans up the count on the way out and returns "0" whenever the
 * stored text fails the StringUtils empty or numeric checks. The setters and toString work on the
 * raw values.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class flashDataInfo implements Serializable {
    /**
     * Represents the version id for serializable class
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stores whatever the setter received, which may be null or non-numeric, so read it through
     * getCount to get a value that passed the checks.
     */
    private String                     count;
    private String status;
    private List<FlashProductInfo> productList;        // 产品集合


    /**
     * getter method
     * @see flashDataInfo.count
     *
     * @return the count
     */

    public String getCount() {
        // A null or empty count, or one that isNumeric rejects, comes back as "0". The field
        // itself keeps the raw value, and toString still prints it.
        return !StringUtils.isEmpty(this.count) && StringUtils.isNumeric(this.count) ? this.count
                : "0";
    }

    /**
     * setter method
     *
     * @param count the count to set
     */

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FlashProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<FlashProductInfo> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        return "flashDataInfo{" +
                "count='" + count + '\'' +
                ", status='" + status + '\'' +
                ", productList=" + productList +
                '}';
    }
}

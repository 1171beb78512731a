/*
 * Plain holder for a brand's name and logo and the id and name of the shop that sells it, with a
 * getter and setter per field and no checks.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A brand and the shop that sells it.
 */
public class BrandInfo implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes copies serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String brandName;
    private String brandLogo;
    private String shopId;
    private String shopName;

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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}

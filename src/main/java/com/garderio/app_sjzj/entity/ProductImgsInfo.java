/*
 * Holds the address of one product picture in a single text field with a plain getter and setter.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * One picture of a product.
 */
public class ProductImgsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

/*
 * Holds one home-page category section as plain getter and setter pairs: its id, its names and the
 * list of ProductInfo rows shown under it.
 */
package com.garderio.app_sjzj.entity.maininfo;

import com.garderio.app_sjzj.entity.ProductInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A home-page product group: a category and some of its products.
 */
public class ProductListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sortId; // 分类id
    private String name; // 分类名称
    private String englishName;
    /**
     * Null in a new instance until set. The list is stored and returned as the same object, so
     * changes through the getter affect this section.
     */
    private List<ProductInfo> productList;

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }
}

/*
 * Carries one product row for the list screens. It keeps camelCase fields and a parallel set of
 * snake_case fields in one type, so rows sent with either key style fit it. Every member is a
 * plain get/set pair except the cart count, whose getter rebuilds a whole-number string from the
 * stored text on each read and never changes the field.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

/**
 * A product row in category, shop and collection lists. The collection list sends the
 * snake_case keys; there uuid is the favourite id.
 */
public class HotProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String logo;
    private String salePrice; // 销售价
    private String saleCount; // 销量
    private String saleMonthCount; // 月销量
    /**
     * Score is a float while the prices and counts beside it are strings, so only the score
     * arrives ready for numeric use.
     */
    private float score; // 评分
    private String shoppingCartProdCount; // 购物车中的数量
    private String stockAmount; // 库存
    /**
     * A new instance holds false here, so a row whose reply leaves the status out reads as a
     * resting shop.
     */
    private boolean shopStatus; // false: 商铺休息中
    private String name; // 商铺名称
    /**
     * sale_price runs beside salePrice. Which of the two is filled depends on the key style of the
     * list the row came from, so code shared by both lists has to check both.
     */
    private String sale_price;
    private String shop_id;
    private String prod_or_shop_id;
    private String amount_month;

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

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getSaleMonthCount() {
        return saleMonthCount;
    }

    public void setSaleMonthCount(String saleMonthCount) {
        this.saleMonthCount = saleMonthCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShoppingCartProdCount(String shoppingCartProdCount) {
        this.shoppingCartProdCount = shoppingCartProdCount;
    }

    public String getStockAmount() {
        return stockAmount;
    }

    public void setStockAmount(String stockAmount) {
        this.stockAmount = stockAmount;
    }

    public boolean getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(boolean shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getProd_or_shop_id() {
        return prod_or_shop_id;
    }

    public void setProd_or_shop_id(String prod_or_shop_id) {
        this.prod_or_shop_id = prod_or_shop_id;
    }

    public String getAmount_month() {
        return amount_month;
    }

    public void setAmount_month(String amount_month) {
        this.amount_month = amount_month;
    }

    /**
     * The count as a whole number, "0" when empty or not numeric. The adapters read it back from
     * the label with parseInt.
     */
    public String getShoppingCartProdCount() {
        // isEmpty is tested first, so isNumeric never sees empty text. The (int) cast then drops
        // any fraction: if "2.7" passes isNumeric it becomes 2.7 and then "2", while null or ""
        // yields "0".
        return !StringUtils.isEmpty(shoppingCartProdCount) && StringUtils.isNumeric(shoppingCartProdCount) ? String.valueOf((int) Double.parseDouble(shoppingCartProdCount)) : "0";
    }
}

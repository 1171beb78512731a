/*
 * Holds one shopping-cart product line as strings and returns values that cover gaps between two
 * overlapping sets of fields. Each prod* getter for id, title, number, image and sale price
 * returns its own field when it is non-null, and otherwise returns uuid, title, productNo, logo or
 * salePrice. Amount and evaluation status come back as whole-number strings. getProdTotalPrice
 * either returns a stored total or multiplies getProdAmount by getProdSalePrice, so it inherits
 * both of their fallbacks.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCartInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Returned by getProdId whenever prodId is null.
     */
    private String uuid;
    private String productNo;
    private String title;
    private String logo;
    private String activeName;
    private String distributionFee;
    private String sendPrice;
    private String prodId;
    private String prodSalePrice;
    /**
     * Returned by getProdSalePrice when prodSalePrice is null, so it is also the price
     * getProdTotalPrice multiplies in that case.
     */
    private String salePrice;
    /**
     * Raw amount text; read it through getProdAmount, which turns empty or non-numeric text into
     * "0".
     */
    private String prodAmount;
    private String cartId;
    private String stockAmount;
    private String prodPrice;
    private String prodTitle;
    private String prodNo;
    private String prodImg;
    private String prodType;
    private String prodDesc;
    private String shopId;
    private String shopName;
    private String isCheck;//true--选择
    /**
     * Starts as the string "false", so getIsBuy returns that until setIsBuy runs, while isCheck
     * starts null.
     */
    private String isBuy="false";
    /**
     * getProdTotalPrice returns this only once prodTotalPrices is non-null, so a call to
     * setProdTotalPrice alone stores it without changing what that getter returns.
     */
    private String prodTotalPrice;
    /**
     * Serves only as a null test in getProdTotalPrice; it is set together with prodTotalPrice by
     * setProdTotalPrices.
     */
    private String prodTotalPrices;
    /**
     * Starts as an empty list, so getActiveList returns a list rather than null until
     * setActiveList is given null.
     */
    private List<ActivityInfo> activeList = new ArrayList<>();
    private String evelStatus; //判断是否可评价--0不可评价->1可评价->2已评价

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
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

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * Returns the stored total only after setProdTotalPrices has run. Otherwise it computes from
     * getProdAmount and getProdSalePrice, so an empty amount counts as 0 and a missing
     * prodSalePrice falls back to salePrice. The amount is cut to an int first: amount "2.9" and
     * price "3.5" give 2 * 3.5, returned as "7.0".
     */
    public String getProdTotalPrice() {
        // no explicit total set: compute amount * sale price
        if(prodTotalPrices==null){
            // getProdAmount already yields "0" or a whole-number string, so this parse always
            // succeeds and the cast changes nothing: "2.9" has already become "2".
            int num = (int) Double.parseDouble(getProdAmount());
            // Needs a readable price: with both prodSalePrice and salePrice null,
            // Double.parseDouble throws NullPointerException, and text it cannot parse throws
            // NumberFormatException.
            double price = Double.parseDouble(getProdSalePrice());
            // Appending a double gives Java's double text, so 3 * 12.5 returns "37.5" and 2 * 4.0
            // returns "8.0", never "8".
            return num * price+"";
        }
        return prodTotalPrice;
    }

    public void setProdTotalPrice(String prodTotalPrice) {
        this.prodTotalPrice = prodTotalPrice;
    }

    /**
     * Writes both fields, which switches getProdTotalPrice from computing to returning this value;
     * nothing in this class sets prodTotalPrices back to null, but passing null here puts the
     * getter back to computing.
     */
    public void setProdTotalPrices(String prodTotalPrice) {
        this.prodTotalPrice = prodTotalPrice;
        this.prodTotalPrices = prodTotalPrice;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getDistributionFee() {
        return distributionFee;
    }

    public void setDistributionFee(String distributionFee) {
        this.distributionFee = distributionFee;
    }

    public String getSendPrice() {
        // Returned raw, unlike ShopInfo.getSendPrice, which truncates to a whole number.
        return sendPrice;
    }

    public void setSendPrice(String sendPrice) {
        this.sendPrice = sendPrice;
    }

    public String getProdId() {
        // Only null triggers the fallback to uuid; an empty prodId is returned as it is.
        return prodId==null?uuid:prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdSalePrice() {
        // salePrice is used only when prodSalePrice is null, not when it is empty.
        return prodSalePrice==null?salePrice:prodSalePrice;
    }

    public void setProdSalePrice(String prodSalePrice) {
        this.prodSalePrice = prodSalePrice;
    }

    public String getProdAmount() {
        // Empty text gives "0"; text StringUtils.isNumeric accepts is parsed and cut toward zero,
        // so an accepted "3.0" becomes "3"; rejected text also gives "0".
        return StringUtils.isEmpty(prodAmount) ? "0" : StringUtils.isNumeric(prodAmount) ? (int) Double.parseDouble(prodAmount) + "" : "0";
    }

    public void setProdAmount(String prodAmount) {
        this.prodAmount = prodAmount;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getStockAmount() {
        return stockAmount;
    }

    public void setStockAmount(String stockAmount) {
        this.stockAmount = stockAmount;
    }

    public String getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(String prodPrice) {
        this.prodPrice = prodPrice;
    }

    public String getProdTitle() {
        // Same null-only fallback, here to title.
        return prodTitle==null?title:prodTitle;
    }

    public void setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
    }

    public String getProdNo() {
        // Same null-only fallback, here to productNo.
        return prodNo==null?productNo:prodNo;
    }

    public void setProdNo(String prodNo) {
        this.prodNo = prodNo;
    }

    public String getProdImg() {
        // Same null-only fallback, here to logo.
        return prodImg==null?logo:prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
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


    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public List<ActivityInfo> getActiveList() {
        return activeList;
    }

    public void setActiveList(List<ActivityInfo> activeList) {
        this.activeList = activeList;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getEvelStatus() {
        // Normalised like getProdAmount, so empty or rejected text reads "0" and an accepted "1.0"
        // reads "1".
        return StringUtils.isEmpty(evelStatus) ? "0" : StringUtils.isNumeric(evelStatus) ? (int) Double.parseDouble(evelStatus) + "" : "0";
    }

    public void setEvelStatus(String evelStatus) {
        this.evelStatus = evelStatus;
    }

    @Override
    public String toString() {
        // Prints raw fields, so the getters' fallbacks and normalisation do not show; uuid,
        // productNo, title, logo and prodTotalPrices are not printed.
        return "ShopCartInfo{" +
                "distributionFee='" + distributionFee + '\'' +
                ", sendPrice='" + sendPrice + '\'' +
                ", prodId='" + prodId + '\'' +
                ", prodSalePrice='" + prodSalePrice + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", prodAmount='" + prodAmount + '\'' +
                ", cartId='" + cartId + '\'' +
                ", stockAmount='" + stockAmount + '\'' +
                ", prodPrice='" + prodPrice + '\'' +
                ", prodTitle='" + prodTitle + '\'' +
                ", prodNo='" + prodNo + '\'' +
                ", prodImg='" + prodImg + '\'' +
                ", prodType='" + prodType + '\'' +
                ", prodDesc='" + prodDesc + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", isCheck='" + isCheck + '\'' +
                ", isBuy='" + isBuy + '\'' +
                ", prodTotalPrice='" + prodTotalPrice + '\'' +
                ", activeList=" + activeList +
                ", evelStatus='" + evelStatus + '\'' +
                ", activeName='" + activeName + '\'' +
                '}';
    }
}

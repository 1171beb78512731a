/*
 * Carries one order: its number, date, statuses, store, money amounts, delivery address and its
 * ShopCartInfo list in the field map. Three getters, getSellerStatus, getEvalStatus and
 * getBuyEvaStatus, turn the stored status text into an integer string and fall back to "0". Every
 * other accessor returns or stores its field unchanged.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ZJOrderInfo implements Serializable {

    /**
     * Pinned to 1L, so adding fields keeps older serialized instances readable; retyping a field
     * still breaks them.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String createDate;
    /**
     * getStatus returns status raw, unlike sellerStatus, which goes through the normalizing
     * getter.
     */
    private String status;
    private String sellerStatus;
    private double payedMoney;

    private String storeName;
    private String storeId;
    private String uuid;                        //id
    private String evalStatus;              //商家评价状态
    private String buyEvaStatus;              //买家评价状态
    private double totalPrice;          //总价格
    private String orderMsg;            //订单备注信息
    /**
     * The money fields are independent doubles. Nothing in this class derives totalPrice from
     * sendPrice, discountMoney, couponMoney or payedMoney.
     */
    private double sendPrice;            //配送费用
    private double discountMoney;       //优惠金额
    private double couponMoney;      //优惠券金额
    private AddressInfo addressInfo;
    /**
     * Despite its name, map is a List of ShopCartInfo, and getMap returns that stored list itself.
     */
    private List<ShopCartInfo> map;

    private int selfExtract;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getSelfExtract() {
        return selfExtract;
    }

    public void setSelfExtract(int selfExtract) {
        this.selfExtract = selfExtract;
    }

    public String getOrderMsg() {
        return orderMsg;
    }

    public void setOrderMsg(String orderMsg) {
        this.orderMsg = orderMsg;
    }

    public double getPayedMoney() {
        return payedMoney;
    }

    public void setPayedMoney(double payedMoney) {
        this.payedMoney = payedMoney;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(double sendPrice) {
        this.sendPrice = sendPrice;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getBuyEvaStatus() {
        // Returns "0" when StringUtils.isEmpty or StringUtils.isNumeric rejects the text.
        // Otherwise it parses the text as a double and casts it to int, so "3" reads back as "3"
        // and any fraction that gets through is cut toward zero.
        return (!StringUtils.isEmpty(buyEvaStatus)
                && StringUtils.isNumeric(buyEvaStatus)) ? ((int) Double.parseDouble(buyEvaStatus) + "") : "0";
    }

    public void setBuyEvaStatus(String buyEvaStatus) {
        this.buyEvaStatus = buyEvaStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ShopCartInfo> getMap() {
        return map;
    }

    public void setMap(List<ShopCartInfo> map) {
        this.map = map;
    }

    public String getSellerStatus() {
        // Normalized the same way as getBuyEvaStatus, so callers always get an integer string or
        // "0".
        return (!StringUtils.isEmpty(sellerStatus)
                && StringUtils.isNumeric(sellerStatus)) ? ((int) Double.parseDouble(sellerStatus) + "") : "0";
    }

    public void setSellerStatus(String sellerStatus) {
        this.sellerStatus = sellerStatus;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getEvalStatus() {
        // Applies the same normalization as the other two status getters, so empty or rejected
        // text reads as "0".
        return (!StringUtils.isEmpty(evalStatus)
                && StringUtils.isNumeric(evalStatus)) ? ((int) Double.parseDouble(evalStatus) + "") : "0";
    }

    public void setEvalStatus(String evalStatus) {
        this.evalStatus = evalStatus;
    }

    @Override
    public String toString() {
        // Prints the raw status fields, not the normalized getter results, so a null sellerStatus
        // shows as 'null' here even though getSellerStatus returns "0". storeName and couponMoney
        // are not printed.
        return "ZJOrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", createDate='" + createDate + '\'' +
                ", payedMoney='" + payedMoney + '\'' +
                ", status='" + status + '\'' +
                ", sellerStatus='" + sellerStatus + '\'' +
                ", map=" + map +
                ", uuid='" + uuid + '\'' +
                ", addressInfo=" + addressInfo +
                ", evalStatus='" + evalStatus + '\'' +
                ", buyEvaStatus='" + buyEvaStatus + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", orderMsg='" + orderMsg + '\'' +
                ", sendPrice='" + sendPrice + '\'' +
                ", discountMoney='" + discountMoney + '\'' +
                ", selfExtract='" + selfExtract + '\'' +
                ", storeId='" + storeId + '\'' +
                '}';
    }
}

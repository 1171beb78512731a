/*
 * Describes one shop as strings: identity, opening hours, contact, distance, sales, rating, status
 * code and delivery money values. Five getters (firstMinus, sendPrice, distributionFee,
 * orderAmountMonth, stateCode) normalise their field. Empty text, or text StringUtils.isNumeric
 * rejects, comes back as "0"; accepted text is parsed as a double and cast to int, which drops any
 * fraction. The other getters return their fields unchanged and can return null.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid; // code
    private String name; //商家名称
    private String logo;// 商家图标
    private String productCategory; //餐饮类型
    private String startbusinessHours; // 营业开始时间
    private String endbusinessHours; // 营业结束时间
    private String detailAddress; //详细地址
    private String linkmanPhone; //手机号码
    private String distance; //商家距离
    private String orderAmountMonth; //销量
    private String eval;// 星级评分
    private String stateCode;// 营业状态码
    private String firstMinus; //  第一单减免
    private String note; //  达到金额
    private String sendPrice;//商家起送费 单位:元
    private String distributionFee;// 配送费 单位:元

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFirstMinus() {
        // The fraction is dropped, so an accepted "2.5" reads "2"; a value above the int range is
        // clamped by the cast to "2147483647".
        return StringUtils.isEmpty(firstMinus) ? "0" : StringUtils.isNumeric(firstMinus) ? (int) Double.parseDouble(firstMinus) + "" : "0";
    }

    public void setFirstMinus(String firstMinus) {
        this.firstMinus = firstMinus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getSendPrice() {
        // Unlike ShopCartInfo.getSendPrice, which returns its field raw, this getter truncates, so
        // an accepted "15.8" yuan reads "15".
        return StringUtils.isEmpty(sendPrice) ? "0" : StringUtils.isNumeric(sendPrice) ? (int) Double.parseDouble(sendPrice) + "" : "0";
    }

    public void setSendPrice(String sendPrice) {
        this.sendPrice = sendPrice;
    }

    public String getDistributionFee() {
        // Uses the same truncation as getSendPrice; empty or rejected text reads "0".
        return StringUtils.isEmpty(distributionFee) ? "0" : StringUtils.isNumeric(distributionFee) ? (int) Double.parseDouble(distributionFee) + "" : "0";
    }

    public void setDistributionFee(String distributionFee) {
        this.distributionFee = distributionFee;
    }

    public String getStartbusinessHours() {
        return startbusinessHours;
    }

    public void setStartbusinessHours(String startbusinessHours) {
        this.startbusinessHours = startbusinessHours;
    }

    public String getEndbusinessHours() {
        return endbusinessHours;
    }

    public void setEndbusinessHours(String endbusinessHours) {
        this.endbusinessHours = endbusinessHours;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getDistance() {
        // Returned raw with no default, so it may be null or any text.
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOrderAmountMonth() {
        // Monthly sales are normalised the same way: empty text gives "0", and an accepted "120.0"
        // gives "120".
        return StringUtils.isEmpty(orderAmountMonth) ? "0" : StringUtils.isNumeric(orderAmountMonth) ? (int) Double.parseDouble(orderAmountMonth) + "" : "0";
    }

    public void setOrderAmountMonth(String orderAmountMonth) {
        this.orderAmountMonth = orderAmountMonth;
    }

    public String getEval() {
        // Returned raw and not normalised, so a fractional value is kept.
        return eval;
    }

    public void setEval(String eval) {
        this.eval = eval;
    }

    public String getStateCode() {
        // Runs on every call before the check, passing the raw stateCode and the isNumeric result
        // to L.d.
        L.d("NEW", "商家状态:" + stateCode + "--" + StringUtils.isNumeric(stateCode));
        // Empty or unreadable text reads "0", so a result of "0" cannot tell a real zero code from
        // an absent one.
        return StringUtils.isEmpty(stateCode) ? "0" : StringUtils.isNumeric(stateCode) ? (int) Double.parseDouble(stateCode) + "" : "0";
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }


    @Override
    public String toString() {
        // Prints the raw fields, so null shows as "null" and the normalised getter values are not
        // used.
        return "ShopInfo{" +
                "uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", productCategory='" + productCategory + '\'' +
                ", startbusinessHours='" + startbusinessHours + '\'' +
                ", endbusinessHours='" + endbusinessHours + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", linkmanPhone='" + linkmanPhone + '\'' +
                ", distance='" + distance + '\'' +
                ", orderAmountMonth='" + orderAmountMonth + '\'' +
                ", eval='" + eval + '\'' +
                ", stateCode='" + stateCode + '\'' +
                ", firstMinus='" + firstMinus + '\'' +
                ", note='" + note + '\'' +
                ", sendPrice='" + sendPrice + '\'' +
                ", distributionFee='" + distributionFee + '\'' +
                '}';
    }
}

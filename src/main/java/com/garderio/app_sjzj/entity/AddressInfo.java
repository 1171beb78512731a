/*
 * Holds one address as the fields of the address list, each with a plain getter and setter and no
 * checks: the receiver and phone, province, city and area each as a code and a name, the street
 * address, the door number, the default flag and coordinates. Everything is text except
 * defaultFlag.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A delivery address of the user. It travels as an Intent extra and is kept in UserInfo.
 */
public class AddressInfo implements Serializable {

    /**
     * The stored user file holds this object inside UserInfo; changing this id makes that file
     * unreadable, and AppContext.getUserInfo then falls back to an empty, logged-out user.
     */
    private static final long serialVersionUID = 1L;

    private String uuid; // 地址id
    private String goodsUser; // 收货人
    private String mobilePhone; // 收货人电话
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String detailAddress; // 地址
    private String doorplateAddress; // 门牌号
    /**
     * AppContext.requestRefAddress treats exactly 1 as the default; a missing flag reads as 0.
     */
    private int defaultFlag; // 1 默认地址
    /**
     * Coordinates are kept as text and never parsed here.
     */
    private String lat;
    private String lng;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGoodsUser() {
        return goodsUser;
    }

    public void setGoodsUser(String goodsUser) {
        this.goodsUser = goodsUser;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDoorplateAddress() {
        return doorplateAddress;
    }

    public void setDoorplateAddress(String doorplateAddress) {
        this.doorplateAddress = doorplateAddress;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

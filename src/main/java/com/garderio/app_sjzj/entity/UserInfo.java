/*
 * Carries one user's profile, made up of id, name, phone, email, user type, image, an AddressInfo
 * and a MyArea, through plain getters and setters, plus a toString that prints them as text.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.entity.area.MyArea;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Pinned to 1L, so adding fields keeps older serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;

	private String uuid;               //id
	private String username;           //用户名
	private String mobile;              //手机号
	private String email;               //邮箱
	private String userTypeOnC;           //用户类型
	/**
	 * A UserInfo serializes only if the AddressInfo and MyArea it holds are serializable too;
	 * otherwise Java serialization throws NotSerializableException.
	 */
	private AddressInfo addressInfo;
	private String userImg;
	private MyArea myArea;

	public MyArea getMyArea() {
		return myArea;
	}

	public void setMyArea(MyArea myArea) {
		this.myArea = myArea;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserTypeOnC() {
		return userTypeOnC;
	}

	public void setUserTypeOnC(String userTypeOnC) {
		this.userTypeOnC = userTypeOnC;
	}

	@Override
	public String toString() {
		// addressInfo is added through string concatenation, which uses its toString or prints
		// "null". myArea is not printed.
		return "UserInfo{" +
				"uuid='" + uuid + '\'' +
				", username='" + username + '\'' +
				", mobile='" + mobile + '\'' +
				", email='" + email + '\'' +
				", userTypeOnC='" + userTypeOnC + '\'' +
				", addressInfo=" + addressInfo +
				", userImg='" + userImg + '\'' +
				'}';
	}
}

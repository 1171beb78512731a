/*
 * Holds one product review with its three scores, its text and date, and the ids of the shop, user
 * and product it refers to. Only the review text and date getters substitute "" for empty values.
 * The score and id getters hand back whatever was set, so they can be null, and the scores stay
 * unparsed strings.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

public class CommentInfo  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	
	private String mobile ; // 电话号码
	//服务评分 评价评分 评分内容
	private String attiScore; // 服务评分
	private String pingContent;// 评价内容
	private String shopId;// 商家id
	private String userId;//	用户id
	private String desScore; // 评价评分
	private String evalDate;// 评论日期
	private String logisScore;// 物流评分
	private String productId;// 商品id
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAttiScore() {
		return attiScore;
	}
	public void setAttiScore(String attiScore) {
		this.attiScore = attiScore;
	}
	public String getPingContent() {
		// Returns "" instead of an empty value so the text can be shown directly; any non-empty
		// value passes through unchanged.
		return StringUtils.isEmpty(pingContent)?"":pingContent;
	}
	public void setPingContent(String pingContent) {
		this.pingContent = pingContent;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDesScore() {
		return desScore;
	}
	public void setDesScore(String desScore) {
		this.desScore = desScore;
	}
	public String getEvalDate() {
		return StringUtils.isEmpty(evalDate)?"":evalDate;
	}
	public void setEvalDate(String evalDate) {
		this.evalDate = evalDate;
	}
	public String getLogisScore() {
		return logisScore;
	}
	public void setLogisScore(String logisScore) {
		this.logisScore = logisScore;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	@Override
	public String toString() {
		// Lists mobile last, after the other fields, and prints the raw field values rather than
		// the defaulted ones the getters return.
		return "CommentInfo{" +
				"attiScore='" + attiScore + '\'' +
				", pingContent='" + pingContent + '\'' +
				", shopId='" + shopId + '\'' +
				", userId='" + userId + '\'' +
				", desScore='" + desScore + '\'' +
				", evalDate='" + evalDate + '\'' +
				", logisScore='" + logisScore + '\'' +
				", productId='" + productId + '\'' +
				", mobile='" + mobile + '\'' +
				'}';
	}
}

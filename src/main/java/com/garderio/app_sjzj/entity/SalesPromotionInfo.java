/*
 * Holds the delivery and discount terms attached to a product: a delivery service description, an
 * activity description and three fee amounts.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * Has no toString override, so printing it gives Object's default class-and-hash form.
 */
public class SalesPromotionInfo implements Serializable {

	private static final long serialVersionUID = 1L;


	private String distributionService; //配送服务
	private String activeDescript;//活动描述
	/**
	 * The fee fields are ints, so they can hold only whole amounts, and an unset fee reads as 0
	 * rather than null.
	 */
	private int distributionFee;//配送费用
	private int fullMinusFee;//满减费用
	private int firstMinus;//立减费用

	public String getDistributionService() {
		return distributionService;
	}

	public void setDistributionService(String distributionService) {
		this.distributionService = distributionService;
	}

	public String getActiveDescript() {
		return activeDescript;
	}

	public void setActiveDescript(String activeDescript) {
		this.activeDescript = activeDescript;
	}

	public int getDistributionFee() {
		return distributionFee;
	}

	public void setDistributionFee(int distributionFee) {
		this.distributionFee = distributionFee;
	}

	public int getFullMinusFee() {
		return fullMinusFee;
	}

	public void setFullMinusFee(int fullMinusFee) {
		this.fullMinusFee = fullMinusFee;
	}

	public int getFirstMinus() {
		return firstMinus;
	}

	public void setFirstMinus(int firstMinus) {
		this.firstMinus = firstMinus;
	}
}

/*
 * Holds the product detail reply in two nested parts, plus the flash-sale head count and state.
 * One part holds the shop's promotion and delivery terms; the other holds the product's stock,
 * limit and type. Every member is a plain get/set pair except getFlashGoing, which turns the
 * stored state text into a boolean on each read.
 */
package com.garderio.app_sjzj.entity;

import com.garderio.app_sjzj.http.StringUtils;

import java.io.Serializable;

/**
 * The product detail reply read for stock, purchase limit, flash sale and shop promotion.
 */
public class NewMyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both nested parts stay null until set, so a reply that lacks one leaves its getter returning
     * null.
     */
    private SalesPromotionBean salesPromotion;
    private ProductBean product;
    private int buyFlashNumber; // 抢购人数
    private String flashGoing; // going 进行中, end 结束

    public SalesPromotionBean getSalesPromotion() {
        return salesPromotion;
    }

    public void setSalesPromotion(SalesPromotionBean salesPromotion) {
        this.salesPromotion = salesPromotion;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public int getBuyFlashNumber() {
        return buyFlashNumber;
    }

    public void setBuyFlashNumber(int buyFlashNumber) {
        this.buyFlashNumber = buyFlashNumber;
    }

    /**
     * The setter keeps the raw text while the getter returns a boolean, so the text itself cannot
     * be read back from outside.
     */
    public void setFlashGoing(String flashGoing) {
        this.flashGoing = flashGoing;
    }

    /**
     * True while the flash sale runs: "going" or no value. "end" or anything else is false.
     */
    public boolean getFlashGoing() {
        // The test is case-sensitive: null, "" and "going" give true, while "end" gives false and
        // so does "Going".
        return StringUtils.isEmpty(flashGoing) || "going".equals(flashGoing);
    }

    /**
     * The shop's promotion and delivery terms.
     */
    public static class SalesPromotionBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each int field of this part holds 0 in a new instance, so a reply that omits one reads
         * the same as a zero amount.
         */
        private int firstMinus; // 首单立减
        private String activeDescript; // 活动描述
        private int distributionFee; // 配送费
        /**
         * Held as a whole int like the delivery fee, so a threshold with a fraction cannot be
         * carried here.
         */
        private int fullMinusFee; // 满多少免配送费
        private String distributionService; // 配送服务

        public int getFirstMinus() {
            return firstMinus;
        }

        public void setFirstMinus(int firstMinus) {
            this.firstMinus = firstMinus;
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

        public String getDistributionService() {
            return distributionService;
        }

        public void setDistributionService(String distributionService) {
            this.distributionService = distributionService;
        }
    }

    /**
     * The product: its shop, stock, limit and type.
     */
    public static class ProductBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String shopId;
        /**
         * Stock and limit are ints that hold 0 in a new instance. For the limit, 0 already means
         * no limit, so an omitted limit reads as unlimited.
         */
        private int stockAmount; // 库存
        private int maxNumber; // 限购, 0 不限
        private int type; // 3 秒杀

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public int getStockAmount() {
            return stockAmount;
        }

        public void setStockAmount(int stockAmount) {
            this.stockAmount = stockAmount;
        }

        public int getMaxNumber() {
            return maxNumber;
        }

        public void setMaxNumber(int maxNumber) {
            this.maxNumber = maxNumber;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

package com.garderio.app_sjzj.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of an order submit: one row per ordered product.
 */
public class NewOrderPay implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProdListBean> prodList;

    public List<ProdListBean> getProdList() {
        return prodList;
    }

    public void setProdList(List<ProdListBean> prodList) {
        this.prodList = prodList;
    }

    /**
     * An ordered product and its order.
     */
    public static class ProdListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}

package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * Reply of the WeChat pay-info request, read by Gson; the pay fields are read elsewhere.
 */
public class RespData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String error; // 0 下单成功, 00 已支付
    private String message;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

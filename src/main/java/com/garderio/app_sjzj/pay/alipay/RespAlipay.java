package com.garderio.app_sjzj.pay.alipay;

/**
 * Reply of the Alipay pay-info request, read by Gson. data is the order info string.
 */
public class RespAlipay {

    private String error; // 0 下单成功, 00 已支付
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

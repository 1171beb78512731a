// Stand-in for the Alipay SDK's PayTask: no wallet and no network. Every payment comes back
// as cancelled by the user, so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always answers "cancelled" (status 6001), whatever the order.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}

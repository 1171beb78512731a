package com.garderio.app_sjzj.pay.wx;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment from the pay-info reply. The result comes back through
 * wxapi.WXPayEntryActivity.
 */
public class WXPayTask {
    /** Same app id as wxapi.WXPayEntryActivity. */
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * replyJson is the whole reply; its "data" holds appid, partnerid, prepayid, noncestr,
     * timestamp, package and sign.
     */
    public void pay(Activity activity, String replyJson) {
        JSONObject data = JSON.parseObject(replyJson).getJSONObject("data");
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = data.getString("partnerid");
        req.prepayId = data.getString("prepayid");
        req.nonceStr = data.getString("noncestr");
        req.timeStamp = data.getString("timestamp");
        req.packageValue = data.getString("package");
        req.sign = data.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        api.sendReq(req);
    }
}

// Stand-in for the old WeChat SDK's BaseResp: the answer handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * 0 done, -1 failed, -2 cancelled by the user.
     */
    public int errCode;
    public String errStr;

    /**
     * The kind of request this answers (5: pay).
     */
    public abstract int getType();
}

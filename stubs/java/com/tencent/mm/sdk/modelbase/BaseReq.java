// Stand-in for the old WeChat SDK's BaseReq: the base of requests sent through IWXAPI.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /**
     * The kind of request (5: pay).
     */
    public abstract int getType();
}

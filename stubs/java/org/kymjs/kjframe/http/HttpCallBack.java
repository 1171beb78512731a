// Stand-in for KJFrame's HttpCallBack: what KJHttp reports to, always on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    /**
     * Before the request is sent.
     */
    public void onPreStart() {
    }

    /**
     * HTTP 2xx: the body as text.
     */
    public void onSuccess(String t) {
    }

    /**
     * Any other HTTP status (errorNo is the status), or -1 when the request itself failed.
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    /**
     * After onSuccess or onFailure.
     */
    public void onFinish() {
    }
}

package com.garderio.app_sjzj.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

/**
 * Runs an Alipay payment off the UI thread: execute(orderInfo) calls the SDK, and its result
 * string goes to the callback on the UI thread.
 */
public class AliPayTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    private AliPayTaskCallback callback;

    public AliPayTask(Activity activity, AliPayTaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        PayTask payTask = new PayTask(activity);
        return payTask.pay(params[0], true);
    }

    @Override
    protected void onPostExecute(String result) {
        callback.updateAliPayTaskUI(result);
    }

    /**
     * Receives the Alipay result, e.g. "resultStatus={9000};memo={...};result={...}".
     */
    public interface AliPayTaskCallback {
        void updateAliPayTaskUI(String result);
    }
}

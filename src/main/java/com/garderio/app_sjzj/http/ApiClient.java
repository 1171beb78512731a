/*
 * Sends form POSTs and file downloads through one shared OkHttp client and hands each outcome to a
 * callback on the main thread. A call may show a progress dialog first. The network work runs on
 * OkHttp's threads, and post() then moves back to the main looper, closes the dialog and runs the
 * callback, in that order. Request replies are unwrapped from the server's error/message/data
 * envelope before the listener sees them. Downloads are written to disk before the callback is
 * told.
 */
package com.garderio.app_sjzj.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import self.androidbase.utils.OKHttpUtils;

/**
 * Talks to the shop server. Every reply is {"error":"0","message":"…","data":…}: error "0" hands
 * data on as JSON text, anything else hands on the message. Callbacks run on the main thread.
 */
public class ApiClient {
    /**
     * One client serves every call, so all requests share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks posted here may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * POSTs the params as form fields (null values are left out), with a loading dialog when
     * loadingText is not empty.
     */
    public static void requestNetHandle(Context context, String url, String loadingText, Map<String, Object> params, final ResultListener listener) {
        // Null when no dialog is shown; post() copes with that.
        final ProgressDialog dialog = showDialog(context, loadingText);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value drops the field instead of sending the text null. Other values go
            // through String.valueOf, so an Integer 2 is sent as "2".
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // enqueue returns at once, and both callbacks below run on an OkHttp worker thread, not on
        // the caller's thread.
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(dialog, new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure("网络连接失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the worker thread, because string() does blocking I/O.
                final String body = response.body().string();
                post(dialog, new Runnable() {
                    @Override
                    public void run() {
                        JSONObject reply;
                        // The HTTP status is not checked. Any body that fastjson cannot parse, or
                        // that parses to null, ends in the generic server-data failure.
                        try {
                            reply = JSON.parseObject(body);
                        } catch (Exception e) {
                            reply = null;
                        }
                        if (reply == null) {
                            listener.onFailure("服务器返回数据错误");
                        } else if ("0".equals(reply.getString("error"))) {
                            // Only the exact string "0" in error counts as success. data is handed
                            // on as raw JSON text, for example a list that the caller parses
                            // itself.
                            listener.onSuccess(reply.getString("data"));
                        } else {
                            listener.onFailure(reply.getString("message"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads url into localPath and reports the file to the callback.
     */
    public static void requestDownloadFile(Context context, String url, String loadingText, final String localPath, final OKHttpUtils.HttpDownFileCallBack callBack) {
        final ProgressDialog dialog = showDialog(context, loadingText);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(dialog, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onDownFail("下载失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole file is held in memory and written before the callback, so the file is
                // complete when onDownLoad runs.
                final byte[] bytes = response.body().bytes();
                File file = new File(localPath);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                post(dialog, new Runnable() {
                    @Override
                    public void run() {
                        // Progress and total are both the full byte count, because the body
                        // arrives in one piece.
                        callBack.onDownLoad(bytes.length, bytes.length, localPath);
                    }
                });
            }
        });
    }

    private static ProgressDialog showDialog(Context context, String text) {
        // No dialog is shown for empty text, which by StringUtils.isEmpty includes "null", for a
        // context that is not an Activity, or for an Activity that is finishing.
        if (StringUtils.isEmpty(text) || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.show();
        return dialog;
    }

    private static void post(final ProgressDialog dialog, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog or leave the screen with this one already gone. isShowing guards
                // against a dialog that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                runnable.run();
            }
        });
    }
}

package com.garderio.app_sjzj.http;

/**
 * Reply of ApiClient.requestNetHandle, on the main thread: the envelope's data as JSON text, or a
 * message to show.
 */
public interface ResultListener {
    void onSuccess(String json);

    void onFailure(String msg);
}

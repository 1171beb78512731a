package com.garderio.app_sjzj;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the shop stand-in once on a free port and points the app at it (shop.url),
 * resets its store, and runs the main looper until a reply has arrived.
 */
public class Shop {
    public static synchronized String url() {
        if (System.getProperty("shop.url") == null) {
            System.setProperty("shop.url", "http://127.0.0.1:" + ShopServer.start(0).getPort());
        }
        return System.getProperty("shop.url");
    }

    /**
     * Reloads the stand-in's store from its data file, after dropping replies to the last test's
     * calls that would otherwise land in this one.
     */
    public static void reset() {
        try {
            Field client = ApiClient.class.getDeclaredField("client");
            Field handler = ApiClient.class.getDeclaredField("handler");
            client.setAccessible(true);
            handler.setAccessible(true);
            long end = System.currentTimeMillis() + 20000;
            while (((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ((Handler) handler.get(null)).removeCallbacksAndMessages(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        get("/test/reset");
    }

    /** What a test hook of the stand-in answers, e.g. get("/test/sms?phone=…"). */
    public static String get(String path) {
        try (InputStream in = new URL(url() + path).openStream()) {
            java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Idles the main looper until the condition holds (replies arrive on it), 20 s at most. A
     * condition that throws, e.g. on a row not yet shown, is tried again.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // not yet
            }
        }
        fail("no reply in time");
    }

    /** Logs in through the stand-in and keeps the user, as LoginActivity does. */
    public static void login(String phone, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", phone);
        map.put("password", password);
        map.put("token", AppConfig.token);
        final String[] reply = new String[2];
        ApiClient.requestNetHandle(RuntimeEnvironment.getApplication(), AppConfig.reqeust_login, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                reply[0] = json;
            }

            @Override
            public void onFailure(String msg) {
                reply[1] = msg;
            }
        });
        await(() -> reply[0] != null || reply[1] != null);
        assertEquals(null, reply[1]);
        AppContext.getInstance().saveUserInfo(JSON.parseObject(reply[0], UserInfo.class));
    }
}

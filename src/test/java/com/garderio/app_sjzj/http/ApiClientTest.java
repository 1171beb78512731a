/*
 * Checks that ApiClient.requestNetHandle passes a server's answer to one ResultListener callback
 * while the other stays null: the data on a good login, the server's message on a bad password,
 * and some message when nothing answers. Each test builds a parameter map and calls request(),
 * which adds the token, fires the call and waits through Shop.await until a callback has set its
 * field. setUp calls Shop.url() and Shop.reset() before every test.
 */
package com.garderio.app_sjzj.http;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private String success, failure;

    @Before
    public void setUp() {
        Shop.url();
        Shop.reset();
    }

    private void request(String url, Map<String, Object> map) {
        // Both fields are cleared first so that a value left over from an earlier request cannot
        // satisfy the wait condition below.
        success = failure = null;
        // The token is put in every request map, replacing any token the caller supplied.
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(RuntimeEnvironment.getApplication(), url, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                success = json;
            }

            @Override
            public void onFailure(String msg) {
                failure = msg;
            }
        });
        // Blocks until either callback has stored a value, so the assertions in each test read a
        // finished result.
        Shop.await(() -> success != null || failure != null);
    }

    @Test
    public void dataReachesOnSuccess() {
        Map<String, Object> map = new HashMap<>();
        map.put("account", "13800000001");
        map.put("password", "buyer123");
        // A null value in the parameter map must not keep the login from reaching onSuccess.
        map.put("unused", null);
        request(AppConfig.reqeust_login, map);
        assertNull(failure);
        assertEquals("u1001", JSON.parseObject(success).getString("uuid"));
    }

    @Test
    public void errorReachesOnFailureWithTheMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("account", "13800000001");
        map.put("password", "wrong1");
        request(AppConfig.reqeust_login, map);
        assertNull(success);
        // The message handed to onFailure must be the server's own error text, unchanged.
        assertEquals("账号或密码错误", failure);
    }

    @Test
    public void deadServerReachesOnFailure() {
        // Nothing is expected to answer on port 1 of the local host, so the call should end in
        // onFailure with some message.
        request("http://127.0.0.1:1/app/reqeust_login", new HashMap<String, Object>());
        assertNull(success);
        assertNotNull(failure);
    }
}

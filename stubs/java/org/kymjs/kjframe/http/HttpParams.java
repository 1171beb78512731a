// Stand-in for KJFrame's HttpParams: the request parameters, in the order they were put.
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * The parameters put so far (read by KJHttp).
     */
    public Map<String, String> getParams() {
        return params;
    }
}

// Stand-in for the Baidu search SDK's GeoCodeResult: the answer to an address lookup (the
// stand-in makes none; the type is needed by OnGetGeoCoderResultListener).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private String address;

    public String getAddress() {
        return address;
    }
}

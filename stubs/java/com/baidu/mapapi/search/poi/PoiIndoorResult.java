// Stand-in for the Baidu search SDK's PoiIndoorResult: indoor places (the stand-in sends none;
// the type is needed by OnGetPoiSearchResultListener).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

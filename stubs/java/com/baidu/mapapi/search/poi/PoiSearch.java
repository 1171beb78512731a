// Stand-in for the Baidu search SDK's PoiSearch. A nearby search keeps the places of
// baidu-places.tsv whose name or address contains the keyword and that lie within the radius,
// nearest first, in pages of 10 (pageNum counts from 0); the answer comes on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_SIZE = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        List<PlaceData.Place> found = new ArrayList<>();
        if (option.location != null) {
            String keyword = option.keyword == null ? "" : option.keyword;
            for (PlaceData.Place p : PlaceData.all()) {
                boolean matches = p.name.contains(keyword) || p.address.contains(keyword);
                if (matches && PlaceData.distance(option.location, p.location) <= option.radius) {
                    found.add(p);
                }
            }
            PlaceData.sortByDistance(found, option.location);
        }
        List<PoiInfo> page = new ArrayList<>();
        int from = option.pageNum * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < found.size() && i < from + PAGE_SIZE; i++) {
            page.add(found.get(i).toPoiInfo());
        }
        final PoiResult result = new PoiResult();
        result.allPoi = page;
        result.error = page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    /** Releases the search: answers still on their way are no longer delivered. */
    public void destroy() {
        listener = null;
    }
}

// Stand-in for the Baidu search SDK's SuggestionSearch. Suggests the places of
// baidu-places.tsv whose name or address contains the keyword, in the given city ("合肥"
// matches 合肥市; an empty city matches all), in file order; the answer comes on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword;
        String city = option.city == null ? "" : option.city;
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.all()) {
            boolean inCity = p.city.startsWith(city) || city.startsWith(p.city);
            if (inCity && (p.name.contains(keyword) || p.address.contains(keyword))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = p.district;
                info.pt = p.location;
                list.add(info);
            }
        }
        final SuggestionResult result = new SuggestionResult();
        result.allSuggestions = list;
        result.error = list.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
    }

    /** Releases the search: answers still on their way are no longer delivered. */
    public void destroy() {
        listener = null;
    }
}

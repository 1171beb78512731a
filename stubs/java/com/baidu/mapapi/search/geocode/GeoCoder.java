// Stand-in for the Baidu search SDK's GeoCoder. A reverse lookup answers with the address of
// the nearest place in baidu-places.tsv (none farther than 50 km) and the places within 1 km,
// on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double NEARBY_RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceData.Place place = option.location == null ? null : PlaceData.nearest(option.location);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = option.location;
            result.address = place.fullAddress();
            // Only province, city and district are filled here, while the SDK's address component
            // also gives street and street number.
            ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
            component.province = place.province;
            component.city = place.city;
            component.district = place.district;
            result.addressDetail = component;
            List<PlaceData.Place> near = new ArrayList<>();
            for (PlaceData.Place p : PlaceData.all()) {
                if (PlaceData.distance(option.location, p.location) <= NEARBY_RADIUS) {
                    near.add(p);
                }
            }
            PlaceData.sortByDistance(near, option.location);
            List<PoiInfo> poiList = new ArrayList<>();
            for (PlaceData.Place p : near) {
                poiList.add(p.toPoiInfo());
            }
            result.poiList = poiList;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}

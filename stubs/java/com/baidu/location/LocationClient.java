// Stand-in for the Baidu location SDK's LocationClient. No GPS: the location comes from the
// system property "baidu.location" ("lat,lng", default 31.841432,117.215274), with the address
// text of the nearest place in baidu-places.tsv. start() reports it once, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports the location to every listener, unless stop() comes first.
     */
    public void start() {
        started = true;
        final BDLocation location = currentLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        String[] parts = System.getProperty("baidu.location", "31.841432,117.215274").split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.radius = 30f;
        PlaceData.Place place = PlaceData.nearest(new LatLng(location.latitude, location.longitude));
        if (place != null) {
            location.province = place.province;
            location.city = place.city;
            location.district = place.district;
            location.street = place.street;
            location.addrStr = place.fullAddress();
        }
        return location;
    }
}

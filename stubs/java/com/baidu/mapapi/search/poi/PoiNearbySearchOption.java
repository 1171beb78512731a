// Stand-in for the Baidu search SDK's PoiNearbySearchOption: what to look for around a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    LatLng location;
    String keyword = "";
    int radius = 1000;
    /**
     * Counts from 0.
     */
    int pageNum;
    PoiSortType sortType = PoiSortType.distance_from_near_to_far;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * In metres.
     */
    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * There is no pageCapacity here, so pages are fixed at 10 places, where the SDK's option sets
     * the size.
     */
    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }
}

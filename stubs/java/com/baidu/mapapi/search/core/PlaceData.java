// Part of the Baidu map/location/search stand-in (no such class in the SDK): the places that
// location, reverse geocoding and searches are computed from, read once from
// /baidu-places.tsv on the class path (name, address, province, city, district, street, lat, lng).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceData {

    /**
     * Farther than this from every place, a point has no address.
     */
    private static final double MAX_ADDRESS_DISTANCE = 50000;

    private static List<Place> places;

    /**
     * One line of the data file.
     */
    public static class Place {
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
        public String street;
        public LatLng location;

        /**
         * province + city + address, e.g. 安徽省合肥市蜀山区长江西路1号.
         */
        public String fullAddress() {
            return province.equals(city) ? city + address : province + city + address;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = load();
        }
        return places;
    }

    /**
     * The place nearest to point, or null when none is within 50 km.
     */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(point, p.location);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return bestDistance <= MAX_ADDRESS_DISTANCE ? best : null;
    }

    /**
     * Sorts places by their distance from point, nearest first.
     */
    public static void sortByDistance(List<Place> list, final LatLng point) {
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        InputStream in = PlaceData.class.getResourceAsStream("/baidu-places.tsv");
        if (in == null) {
            throw new IllegalStateException("baidu-places.tsv is not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length < 8) {
                    continue;
                }
                Place p = new Place();
                p.name = f[0];
                p.address = f[1];
                p.province = f[2];
                p.city = f[3];
                p.district = f[4];
                p.street = f[5];
                p.location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
                list.add(p);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}

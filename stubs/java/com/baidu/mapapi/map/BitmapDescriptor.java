// Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map; nothing to hold here.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}

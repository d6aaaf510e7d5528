// Stand-in for the Baidu map SDK (not served by Maven Central; there is no map service here): only the members this app calls.
package com.baidu.mapapi.map;

/**
 * A marker image, kept as its drawable resource id.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

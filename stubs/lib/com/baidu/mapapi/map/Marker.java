// Stand-in for the Baidu map SDK (not served by Maven Central; there is no map service here): only the members this app calls.
package com.baidu.mapapi.map;

/**
 * A marker on the map (the app only declares a field of this type).
 */
public final class Marker {

    private Marker() {
    }
}

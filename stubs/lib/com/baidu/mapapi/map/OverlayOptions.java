// Stand-in for the Baidu map SDK (not served by Maven Central; there is no map service here): only the members this app calls.
package com.baidu.mapapi.map;

/**
 * Something that can be added to the map with BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {

    OverlayOptions() {
    }
}

// Stand-in for the Baidu location SDK (not served by Maven Central; there is no location service here): only the members this app calls.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

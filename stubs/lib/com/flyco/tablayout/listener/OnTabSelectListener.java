// Stand-in for FlycoTabLayout 2.1.2 (not served by Maven Central): only the members this app calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}

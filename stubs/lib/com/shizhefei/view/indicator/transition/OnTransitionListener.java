// Stand-in for shizhefei ViewPagerIndicator 1.1.x (not served by Maven Central): only the members this app calls.
package com.shizhefei.view.indicator.transition;

import android.view.View;

/**
 * Styles a tab view by how selected it is (0 = not selected, 1 = selected).
 */
public interface OnTransitionListener {

    void onTransition(View view, int position, float selectPercent);
}

// Stand-in for shizhefei ViewPagerIndicator 1.1.x (not served by Maven Central): only the members this app calls.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/**
 * The mark drawn under the selected tab.
 */
public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    View getSlideView();
}

// Stand-in for shizhefei ViewPagerIndicator 1.1.x (not served by Maven Central): only the members this app calls.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionListener;

/**
 * A row of tabs with one selected tab. FixedIndicatorView is the view that implements it.
 */
public interface Indicator {

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /** Replaces the tabs with the adapter's views. Used by IndicatorViewPager. */
    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    /** Called when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }
}

/*
 * Caches child-view lookups for each parent in a SparseArray stored as the parent's tag. Repeat
 * lookups by id skip findViewById, but the parent's tag must be unset or already this cache, or
 * the cast throws ClassCastException.
 */
package com.evdavel.jxmanagerA.view;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

	public static <T extends View> T findViewCached(View v, int id) {
	    SparseArray<View> tagHolder = (SparseArray<View>) v.getTag();
	    if (tagHolder == null) {
	        tagHolder = new SparseArray<View>();
	        v.setTag(tagHolder);
	    }
	    View childView = tagHolder.get(id);
	    // A null result is stored too, yet it looks like a miss, so findViewById runs again next
	    // time.
	    if (childView == null) {
	        childView = v.findViewById(id);
	        tagHolder.put(id, childView);
	    }
	    return (T) childView;
	}
}

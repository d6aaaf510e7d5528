/*
 * Keeps the open activities in one process-wide list, in the order they were added, behind the
 * single instance from getInstance. addActivity appends, removeActivity drops the first matching
 * entry, currentActivity reads the newest one and finishAllActivities finishes every entry before
 * emptying the list.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 打开着的 Activity 的栈
 */
public class ActivityStack {
	public static Set<Class> topActivityClasses = new HashSet<Class>();
	private static final ActivityStack instance = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 最后打开的 Activity，没有时为 null */
	public Activity currentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public void finishAllActivities() {
		// Iterates over a copy, so the list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}

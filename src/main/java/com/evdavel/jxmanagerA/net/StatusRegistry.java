/*
 * Keeps a static set of status listeners and passes an int value to each registered one on
 * notifyStatus, on the caller's thread while holding the class lock.
 */
package com.evdavel.jxmanagerA.net;

import java.util.HashSet;
import java.util.Set;

public class StatusRegistry {
	
	public interface StatusListener {
		void onStatus(int num);
	}

	/**
	 * A HashSet, so duplicate registrations collapse and order is not defined.
	 */
	private static Set<StatusListener> listeners = new HashSet<StatusListener>();
	
	public static synchronized void addListener(StatusListener listener) {
		listeners.add(listener);
	}

	public static synchronized void removeListener(StatusListener lister) {
		listeners.remove(lister);
	}

	public static synchronized void notifyStatus(int num) {
		for (StatusListener listener : listeners) {
			listener.onStatus(num);
		}
	}

}

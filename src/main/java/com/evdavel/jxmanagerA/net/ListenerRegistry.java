/*
 * Keeps a process-wide set of event listeners; callers register and unregister, and the notify
 * methods pass an event type and info string, optionally with an int code, to every registered
 * listener.
 */
package com.evdavel.jxmanagerA.net;

import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
	public interface Listener {
		void onEvent(String eventType, String eventInfo);
		void onEventWithCode(String eventType, String eventInfo, int code);
	}

	/**
	 * A HashSet: adding the same listener twice keeps one entry, and the calling order is not
	 * defined.
	 */
	private static Set<Listener> listeners = new HashSet<Listener>();
	
	public static final int STATE_NONE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_PENDING = 2;

	public static synchronized void addListener(Listener listener) {
		listeners.add(listener);
	}

	public static synchronized void removeListener(Listener lister) {
		listeners.remove(lister);
	}

	/**
	 * Listeners run on the caller's thread under the class lock; a listener that adds or removes
	 * one inside its callback changes the set mid-iteration, and HashSet's iterator then throws
	 * ConcurrentModificationException.
	 */
	public static synchronized void notifyListeners(String eventType, String eventInfo) {
		for (Listener listener : listeners) {
			listener.onEvent(eventType, eventInfo);
		}
	}

	public static synchronized void notifyListenersWithCode(String eventType, String eventInfo ,int code) {
		for (Listener listener : listeners) {
			listener.onEventWithCode(eventType, eventInfo, code);
		}
	}
}

package com.evdavel.jxmanagerA.utils.cachespace;

/**
 * Called when a cache interval has run out, i.e. the data should be reloaded.
 */
public interface CacheSpaceCallback {
	void cacheTimeEnd();
}

package com.zennoro.inform.common;

import com.zennoro.inform.data.base.TPDNotification;

/**
 * Receives notifications when objects in the cache are changed.
 */
public interface TPDCacheListener
{
	/**
	 * Called synchronously while the cache holds its lock; notif is null after clearCache.
	 */
	public void updated(TPDNotification notif);
}

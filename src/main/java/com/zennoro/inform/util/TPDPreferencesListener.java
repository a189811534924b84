/*
 * Callback that TPDPreferences.notifyPreferencesUpdated calls on each registered listener.
 */
package com.zennoro.inform.util;

public interface TPDPreferencesListener {
	void preferencesUpdated();
}

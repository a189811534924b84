/*
 * Base for the managers. It holds the shared data-cache singleton and finds which cached storage
 * array owns a component, given either the object or its UID. Each finder returns the first array
 * in cache order that claims the component, or null when none does.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.List;

public abstract class TPDBaseManager {

	protected TPDDataCache m_cache = null;

	protected TPDBaseManager() {
		m_cache = TPDDataCache.getInstance();
	}

	public TPDStorageArray findArray(TPDBaseObject component) {
		List<TPDBaseObject> all = m_cache.getObjects(TPDStorageArray.class);
		for (TPDBaseObject obj : all) {
			TPDStorageArray array = (TPDStorageArray) obj;
			if (array.isPartOf(component)) {
				return array;
			}
		}
		return null;
	}

	public TPDStorageArray findArray(String compUID) {
		List<TPDBaseObject> all = m_cache.getObjects(TPDStorageArray.class);
		for (TPDBaseObject obj : all) {
			TPDStorageArray array = (TPDStorageArray) obj;
			if (array.isPartOf(compUID)) {
				return array;
			}
		}
		return null;
	}

	/**
	 * Looks up only the immediate parent UID in the cache, so for a deeply nested component it
	 * returns that parent rather than climbing to the array.
	 */
	public TPDBaseObject getStorageArray(TPDBaseObject obj) {
		if (obj == null) return null;
		return m_cache.getObject(obj.getParentUID());
	}
}

/*
 * Builds inventory lists of components held in the storage arrays of the shared data cache. Both
 * getInventory variants go through makeInventory, which asks TPDInventoryMaker for one type's list
 * or, for ALL, joins the lists of every other type. getObject scans the cached arrays for a UID
 * and wraps the first match the same way.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDInventoryManagerIfc;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDInventoryMaker;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Direct API implementation of the API equivalent. 
 * @see com.zennoro.inform.api.TPDInventoryManagerIfc
 * 
 */
public class TPDInventoryManager implements TPDInventoryManagerIfc {
	
	private TPDDataCache m_cache = null;
	
	/**
	 * Private, so instances come only from within this class; the cache singleton is captured once
	 * here.
	 */
	private TPDInventoryManager() {
		m_cache = TPDDataCache.getInstance();
	}
	
	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDInventoryManagerIfc#getInventory(TPDInventoryType)
	 */
	@Override
	public List<TPDBaseObject> getInventory(TPDInventoryType type) {
		List<TPDBaseObject> list = 
				Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		
		List<TPDBaseObject> objs = m_cache.getObjects(TPDStorageArray.class);
		
		for (TPDBaseObject obj : objs) {
			// Results are appended array by array in the order the cache returns them; with no
			// cached arrays the list stays empty.
			list.addAll(makeInventory(type, (TPDStorageArray)obj));
		}
		
		return list;
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDInventoryManagerIfc#getInventory(TPDInventoryType, TPDStorageArray)
	 */
	@Override
	public List<TPDBaseObject> getInventory(TPDInventoryType type,
			TPDStorageArray array) {
		return makeInventory(type, array);
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDInventoryManagerIfc#getObject(java.lang.String)
	 */
	@Override
	public TPDBaseObject getObject(String UID) {
		// first get all the arrays.
		List<TPDBaseObject> objs = m_cache.getObjects(TPDStorageArray.class);
		
		// loop through the objects.
		for (TPDBaseObject obj : objs) {
			TPDStorageArray array = (TPDStorageArray)obj;
			// The first array holding the UID wins; if no array has it, the method falls through
			// to null.
			TPDBaseObject comp = array.findComponent(UID);
			
			// check if we have an item.
			if (comp != null)
				return TPDInventoryMaker.makeInventory(array, comp);
		}
		
		return null;
	}
	
	private List<TPDBaseObject> makeInventory(TPDInventoryType type, TPDStorageArray array) {
		List<TPDBaseObject> list = 
				Collections.synchronizedList(new ArrayList<TPDBaseObject>());

		// ALL is skipped inside the loop, so the maker never receives it; with two other types,
		// the result is their two lists joined.
		if (type == TPDInventoryType.ALL) {
			for (TPDInventoryType temp : TPDInventoryType.values()) {
				if (temp != TPDInventoryType.ALL) {
					list.addAll(TPDInventoryMaker.makeInventoryList(temp, array));
				}
			}
		} else {
			// For a single type the maker's list is returned as is.
			list = TPDInventoryMaker.makeInventoryList(type, array);
		}
		
		return list;
	}

}

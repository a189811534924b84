/*
 * Maps each physical disk's system ID to its position in a disk array, so a grid can convert
 * between disk IDs, display indexes and disk positions. refreshData stores the array and calls
 * init, which rebuilds the ID-to-index hash map. ID lookups go through that map, while index
 * lookups read the array directly, so both stay consistent only while the array is not replaced
 * without a refresh. dispose drops the array and the map, and after it isMapEmpty reports true.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.ui.swingx.layout.IntDisplayMap;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * @desc  : PD system ID to display index map
 */
public class SmPhysicalDiskIndexMap implements IntDisplayMap
{
	private static Logger 					m_logger 		= Logger.getLogger(SmPhysicalDiskIndexMap.class);
	private TPDStorageArray					m_system		= null;
	/**
	 * Stored by reference from refreshData, not copied, so display index i is the caller's element
	 * i.
	 */
	private TPDSystemDisk[] 				m_disks;					// system disks
	private Map<Integer,Integer>  			m_displayIndexesByDiskID;		// disk System ID to visual index map
		
	public SmPhysicalDiskIndexMap(TPDStorageArray system,  TPDSystemDisk[] physicalDisks) {
		refreshData(system, physicalDisks);
	}
	
	/**
	 * Rebuilds the map from scratch: 11 buckets for fewer than 11 disks, otherwise twice the disk
	 * count (20 disks give 40). A repeated system ID keeps the later array index.
	 */
	private void init() {
		
		if ( m_displayIndexesByDiskID != null ) {
			m_displayIndexesByDiskID.clear();
			m_displayIndexesByDiskID = null;
		}
		int len = m_disks.length;
		if ( len < 11 ) {
			m_displayIndexesByDiskID = new HashMap<Integer, Integer>(11);
		} else {
			m_displayIndexesByDiskID = new HashMap<Integer, Integer>(len*2);
		}
		for (int i = 0; i < len; i++) {
			m_displayIndexesByDiskID.put(m_disks[i].getSystemID(), i );
		}
	}

	public void refreshData(TPDStorageArray system, TPDSystemDisk[] physicalDisks) {
		m_disks 	  = physicalDisks;
		m_system 	  = system;
		if ( m_disks == null ) {
			m_logger.error("INTERNAL ERROR: Physical disk array is NULL.");
		} 
		// init runs even after the null case is logged, so the map always matches the array just
		// stored.
		init();
	}
	@Override
	public int getDisplayIndex(int id) {
		
		// try to find PD with specified ID
		Integer index= m_displayIndexesByDiskID.get(id);
		// An ID absent from the map yields -1 rather than an exception.
		int displayIndex = index==null ? -1 : index.intValue();

		// if PD not found return error
		if ( displayIndex == Integer.MAX_VALUE ) {
			throw new NoSuchElementException("No PD with ID " + id);
		} 
		return displayIndex;
	}

	@Override
	public Object getDisplayValue(int displayIndex) {
		TPDSystemDisk disk = getByDisplayIndex(displayIndex);
		TPDDiskPosition diskpos = disk.getPosition();
		// Falls back to the disk's last recorded position when it currently reports none.
		if ( diskpos == null ) {
			diskpos = disk.getLastPosition();
		}
		return diskpos;
	}
	
	/**
	 * Relies on getDisplayIndex, so an unknown ID leads to indexing the array with -1.
	 */
	public TPDSystemDisk getByID(int id) {
		return m_disks[getDisplayIndex(id)] ;
	}

	@Override
	public int getIntValue(int displayIndex) {
		TPDSystemDisk disk = getByDisplayIndex(displayIndex);
		return disk.getSystemID();
	}

	public TPDSystemDisk getByDisplayIndex(int displayIndex) {
		return m_disks[displayIndex];
	}

	@Override
	public boolean isMapEmpty() {
		// A null map (after dispose) counts as empty.
		return m_displayIndexesByDiskID==null? true : m_displayIndexesByDiskID.isEmpty();
	}
	public void dispose() {
		m_system = null;
		// Because the array is the one passed to refreshData, clearing its entries also empties
		// the caller's array.
		if ( m_disks != null ) {
			for (int i = 0; i < m_disks.length; i++) {
				m_disks[i] = null;
			}
			m_disks = null;
		}
		m_displayIndexesByDiskID.clear();
		m_displayIndexesByDiskID = null;
	}
}

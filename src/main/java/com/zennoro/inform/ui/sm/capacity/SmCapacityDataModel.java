package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.capacity.TPDCapacity;
import com.zennoro.inform.util.TPDI18N;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is a class that handles operations related to building the underlying
 * data for the capacity tree.
 * 
 */

public class SmCapacityDataModel {
	static Logger logger = Logger.getLogger(SmCapacityDataModel.class.getName());

	public static final int INVALID = -1;

	private boolean overlapped = false;

	// mapping to store all the data required to the tree
	private Map<String, SmCapacityTreeObject> m_dataMap = null;

	// initial capacity of the tree's data mapping
	private int MAX_TREE_SIZE = 80;

	/**
	 * Builds a map entry for every node up front, so later updates can call get on any node key
	 * without a null check.
	 */
	public SmCapacityDataModel(List<TPDBaseObject> capacityObject) {
		// build the data for building the tree
		createData(capacityObject);
	}

	/**
	 * Retrieve the underlying data for the capacity tree using key
	 * 
	 * @param key
	 *            key to the data object
	 * @return tree object found
	 */
	public SmCapacityTreeObject getSmCapacityTreeObject(String key) {
		// After dispose the map is null, so lookups return null instead of throwing.
		if (m_dataMap == null)
			return null;

		return m_dataMap.get(key);
	}

	/**
	 * Check whether the capacity object has been overlapped to show unified
	 * model.
	 * 
	 * @return true, if the capacity object has been overlapped to show in
	 *         unified model.
	 */
	public boolean isOverlapped() {
		return overlapped;
	}

	/**
	 * Update the tree table data model with updated system
	 * 
	 */
	public void updateData(List<TPDBaseObject> capacityObjects) {
		if (capacityObjects == null)
			return;

		// Reset on every update, so the flag reflects only the latest list. It becomes true if any
		// object's allocated value differs from volumes plus system.
		overlapped = false;

		for (TPDBaseObject baseObject : capacityObjects) {
			// Every element must be a TPDCapacity or the cast throws. Null elements pass the cast
			// and are skipped by the private overload.
			updateData((TPDCapacity) baseObject);
		}
	}

	/**
	 * Update the tree table data model with updated system
	 * 
	 */
	private void updateData(TPDCapacity capacityObject) {
		if (capacityObject == null)
			return;

		// The device type is expected to match one of SmCapacityTotalNodes; the result is used
		// below without a null check.
		SmCapacityTotalNodes totalnode = getSmCapacityTotalNodes(capacityObject
				.getDevType());

		// The total node gets its own total as both arguments, and each sub node below gets
		// baseTotal as its second argument.
		long baseTotal = loadData(capacityObject, totalnode);
		// update the data for the total node
		m_dataMap.get(totalnode.key).updateValue(baseTotal, baseTotal);

		// Reset for each capacity object, so sums never carry over between devices.
		long volumesTotal = 0, systemTotal = 0, value = 0;

		for (SmCapacitySubNodes n : SmCapacitySubNodes.values()) {

			value = loadData(capacityObject, n);
			// update the data for the tree nodes
			m_dataMap.get(totalnode.key + n.key).updateValue(value, baseTotal);

			// VOLUMES and SYSTEM are counted only if they come before ALLOCATED in
			// SmCapacitySubNodes.values(); otherwise the check below compares against 0. Example:
			// volumes 700 plus system 200 is 900; an allocated value of 950 gets the asterisk name
			// and sets overlapped.
			if (n == SmCapacitySubNodes.VOLUMES) {
				volumesTotal = value;
			} else if (n == SmCapacitySubNodes.SYSTEM) {
				systemTotal = value;
			} else if (n == SmCapacitySubNodes.ALLOCATED) {
				if (volumesTotal + systemTotal != value) {
					m_dataMap.get(totalnode.key + n.key).setName(
							TPDI18N.format("formatter.html.asterisk",
									n.nodeName));
					overlapped = true;
				} else {
					// The plain name must be restored, because map entries keep their names across
					// updates.
					m_dataMap.get(totalnode.key + n.key).setName(n.nodeName);
				}
			}
		}
	}

	/**
	 * Build the tree nodes' data from the supplied list of objects.
	 * 
	 * @param capacityObjects
	 *            list of objects to be used in building the tree data.
	 * 
	 */
	private void createData(List<TPDBaseObject> capacityObjects) {

		// create the underlying data mapping
		m_dataMap = Collections
				.synchronizedMap(new HashMap<String, SmCapacityTreeObject>(
						MAX_TREE_SIZE));

		SmCapacityTreeObject treeObj = null;

		// Create the data for each total node
		for (SmCapacityTotalNodes totalnode : SmCapacityTotalNodes.values()) {

			// Entries start at zero and are filled by updateData below. A null list leaves them at
			// zero.
			treeObj = new SmCapacityTreeObject(totalnode.nodeName, 0, 0d,
					totalnode.iconName, null);
			m_dataMap.put(totalnode.key, treeObj);

			// Create the actual data elements for each column in the child
			// node.
			for (SmCapacitySubNodes n : SmCapacitySubNodes.values()) {
				treeObj = new SmCapacityTreeObject(n.nodeName, 0, 0d, null,
						null);
				m_dataMap.put(totalnode.key + n.key, treeObj);
			}
		}

		updateData(capacityObjects);
	}

	/**
	 * Find the total node matching the given device type.
	 * 
	 * @param devType
	 *            device type to look up
	 * @return the matching total node, or null if none matches
	 */
	private SmCapacityTotalNodes getSmCapacityTotalNodes(TPDDevType devType) {
		for (SmCapacityTotalNodes topnode : SmCapacityTotalNodes.values()) {
			// The first total node with a matching device type wins.
			if (topnode.devType.equals(devType)) {
				return topnode;
			}
		}
		return null;
	}

	/**
	 * return the underlying value from the domain's object
	 * 
	 * @param capacityObject
	 *            capacity object to extract the value from
	 * @param pos
	 *            the position of the value in the array
	 * 
	 * @return the value extracted.
	 */
	private long loadData(TPDCapacity capacityObject, SmCapacityTotalNodes pos) {
		// Each listed total node reads the object's overall total; any other total node gives 0.
		switch (pos) {
		case TOTAL:
			return capacityObject.getTotal();
		case FIBRE_CHANNEL:
			return capacityObject.getTotal();
		case NEAR_LINE:
			return capacityObject.getTotal();
		default:
			break;
		}
		return 0;
	}

	/**
	 * Return the value of the given sub node from the capacity object.
	 * 
	 * @param capacityObject
	 *            capacity object to extract the value from
	 * @param pos
	 *            the sub node whose value is wanted
	 * @return the value extracted, or 0 if not available
	 */
	private long loadData(TPDCapacity capacityObject, SmCapacitySubNodes pos) {
		// Any link in these getter chains may be null. The affected node then shows 0, and the
		// remaining nodes still load.
		try {
			switch (pos) {
			case ALLOCATED:
				return capacityObject.getAllocated().getTotal();
				// VOLUMES
			case BASEVOL_USER:
				return capacityObject.getAllocated().getVolumes()
						.getBaseVolumes().getUser();
			case BASEVOL_COPY:
				return capacityObject.getAllocated().getVolumes()
						.getBaseVolumes().getCopy();
			case BASEVOL_ADMIN:
				return capacityObject.getAllocated().getVolumes()
						.getBaseVolumes().getAdmin();
			case BASEVOL:
				return capacityObject.getAllocated().getVolumes()
						.getBaseVolumes().getTotal();
				// CPGS
			case CPGSCOPY_USED:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getCopy().getUsed();
			case CPGSCOPY_UNUSED:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getCopy().getUnused();
			case CPGS_COPY:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getCopy().getTotal();
			case CPGSADMIN_USED:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getAdmin().getUsed();
			case CPGSADMIN_UNUSED:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getAdmin().getUnused();
			case CPGS_ADMIN:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getAdmin().getTotal();
			case CPGS:
				return capacityObject.getAllocated().getVolumes().getCpgs()
						.getTotal();

			case UNMAPPED:
				return capacityObject.getAllocated().getVolumes().getUnmapped();
			case VOLUMES:
				return capacityObject.getAllocated().getVolumes().getTotal();
				// SYSTEM
			case SYS_INTERNAL:
				return capacityObject.getAllocated().getSystem().getInternal();
			case SYSSPARE_USED:
				return capacityObject.getAllocated().getSystem().getSpare()
						.getUsed();
			case SYSSPARE_UNUSED:
				return capacityObject.getAllocated().getSystem().getSpare()
						.getUnused();
			case SYS_SPARE:
				return capacityObject.getAllocated().getSystem().getSpare()
						.getTotal();
			case SYSTEM:
				return capacityObject.getAllocated().getSystem().getTotal();
				// FREE
			case FREE_INITIALIZED:
				return capacityObject.getFree().getInitialized();
			case FREE_UNINITIALIZED:
				return capacityObject.getFree().getUninitialized();
			case FREE:
				return capacityObject.getFree().getTotal();
				// FAILED
			case FAILED:
				return capacityObject.getFailed();
			default:
				break;
			}
		} catch (NullPointerException ne) {
			// Catch null pointer exceptions and returns 0 rather than crash.
			logger.error(ne);
		}

		// Sub nodes without a case also give 0.
		return 0;
	}

	/**
	 * Clear and release the underlying data mapping.
	 */
	public void dispose() {
		if (m_dataMap != null)
			m_dataMap.clear();

		// After this only getSmCapacityTreeObject copes with the missing map; updateData must not
		// be called again.
		m_dataMap = null;
	}
}

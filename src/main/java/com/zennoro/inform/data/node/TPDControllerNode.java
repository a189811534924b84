package com.zennoro.inform.data.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.data.port.TPDISCSIPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class contains all Inform MFG information that are specific to a
 * Controller.
 * 
 * This class also provides methods for assigning a object as a sub component of
 * this controller or its power supplies.
 */
public class TPDControllerNode extends TPDMfgObject {
	/**
	 * Each child list starts as an empty synchronized list. The setters store whatever reference
	 * is passed, which may be null or unsynchronized, so every reader checks for null. The list
	 * getters return the stored list itself, not a copy.
	 */
	private short m_position = -1;
	private boolean m_master = false;
	private boolean m_online = false;
	private boolean m_inCluster = false;
	private TPDVersion m_kernelVersion = null;
	private TPDVersion m_biosVersion = null;
	/**
	 * Defaults describe an unknown controller: LED off, cache flag -1 (neither 0 nor 1), overall
	 * state UNKNOWN.
	 */
	private TPDLedState m_systemLED = TPDLedState.OFF;
	private short m_cacheEnabled = -1;
	private TPDOverallState m_overallState = TPDOverallState.UNKNOWN;
	private TPDXlatType[] m_failedStates = null;
	private TPDXlatType[] m_degradedStates = null;
	private List<TPDBaseObject> m_ideDrives = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());

	private List<TPDBaseObject> m_mems = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());
	private List<TPDBaseObject> m_cpus = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());
	private List<TPDBaseObject> m_pciCards = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());
	private List<TPDBaseObject> m_fcPorts = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());
	private List<TPDBaseObject> m_rcipPorts = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());
	private List<TPDBaseObject> m_iscsiPorts = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());

	/**
	 * All power suplies connected to the dual power supply connection. This
	 * includes supply that might not be connected to this node. In order to
	 * obtain the list of only the power supplies connected to this node
	 * controller use {@link #getPowerSupplies() getPowerSupplies}.
	 */
	private List<TPDBaseObject> m_powerSupplies = Collections
			.synchronizedList(new ArrayList<TPDBaseObject>());

	/**
	 * Default constructor. Does nothing.
	 */
	public TPDControllerNode() {
	}

	/**
	 * Overloaded constructor. Sets class fields to default values and assigns
	 * the provided uid and parentUid parameter to the UID and ParentUID
	 * properties.
	 * 
	 * @param uid
	 *            The specified UID to use for this object.
	 * @param parentUid
	 *            The specified Parent UID to be associate with this object.
	 */
	public TPDControllerNode(String uid, String parentUid) {
		super(uid, parentUid);
	}

	/**
	 * Set current controller position.
	 * 
	 * @param position
	 *            is controller position.
	 */
	public void setPosition(short position) {
		m_position = position;
	}

	/**
	 * Set a flag, if this node is a master.
	 * 
	 * @param master
	 *            is flag.
	 */
	public void setMaster(boolean master) {
		m_master = master;
	}

	/**
	 * Set the current online state of the controller.
	 * 
	 * @param online
	 *            is online state.
	 */
	public void setOnline(boolean online) {
		m_online = online;
	}

	/**
	 * Set the current cluster membership of the controller.
	 * 
	 * @param inCluster
	 *            is cluster membership state.
	 */
	public void setInCluster(boolean inCluster) {
		m_inCluster = inCluster;
	}

	/**
	 * Set the current controller kernel version.
	 * 
	 * @param kernelVersion
	 *            is the version of the kernel.
	 */
	public void setKernelVersion(TPDVersion kernelVersion) {
		m_kernelVersion = kernelVersion;
	}

	/**
	 * Set the current controller biosVersion.
	 * 
	 * @param biosVersion
	 *            is the version of the bios.
	 */
	public void setBiosVersion(TPDVersion biosVersion) {
		m_biosVersion = biosVersion;
	}

	/**
	 * Set the state of the controller.
	 * 
	 * @param systemLED
	 *            is the state of the controller.
	 */
	public void setSystemLED(TPDLedState systemLED) {
		m_systemLED = systemLED;
	}

	/**
	 * Set the 0/1 flag, if the cache is enabled.
	 * 
	 * @param cacheEnabled
	 *            is the flag.
	 */
	public void setCacheEnabled(short cacheEnabled) {
		m_cacheEnabled = cacheEnabled;
	}

	/**
	 * Set the current global controller state.
	 * 
	 * @param overallState
	 *            is controller's current state.
	 */
	public void setOverallState(TPDOverallState overallState) {
		m_overallState = overallState;
	}

	/**
	 * Set the current failure states of this object.
	 * 
	 * @param failedStates
	 *            are all failure states of the given object.
	 */
	public void setFailedStates(TPDXlatType[] failedStates) {
		m_failedStates = failedStates;
	}

	/**
	 * Set the current degraded states of this controller.
	 * 
	 * @param degradedStates
	 *            are all degraded states of the given controller.
	 */
	public void setDegradedStates(TPDXlatType[] degradedStates) {
		m_degradedStates = degradedStates;
	}

	/**
	 * Set a list of IDE drives.
	 * 
	 * @param ideDrives
	 *            are IDE drives.
	 */
	public void setIDEDrives(List<TPDBaseObject> ideDrives) {
		// This stores the caller's list reference, so later changes made through that list show up
		// in this node.
		m_ideDrives = ideDrives;
	}

	/**
	 * Set the list of all mems associated with this node.
	 * 
	 * @param mems
	 *            is mems list.
	 */
	public void setPhysicalMems(List<TPDBaseObject> mems) {
		m_mems = mems;
	}

	/**
	 * Set the list of all cpus associated with this node.
	 * 
	 * @param cpus
	 *            is cpus list.
	 */
	public void setCPUs(List<TPDBaseObject> cpus) {
		m_cpus = cpus;
	}

	/**
	 * Set the list of all pci cards associated with this node.
	 * 
	 * @param pciCards
	 *            is a list of pci cards.
	 */
	public void setPCICards(List<TPDBaseObject> pciCards) {
		m_pciCards = pciCards;
	}

	/**
	 * Set the list fo FC port objects connected to the controller.
	 * 
	 * @param ports
	 *            is a list of FC port objects connected to this controller.
	 */
	public void setFCPorts(List<TPDBaseObject> ports) {
		m_fcPorts = ports;
	}

	/**
	 * Set the list of all rcip ports this controller has.
	 * 
	 * @param ports
	 *            is a lis tof a list RCIP FC ports of this controller.
	 */
	public void setRCIPPorts(List<TPDBaseObject> ports) {
		m_rcipPorts = ports;
	}

	/**
	 * Set a list of iSCSI ports that are present on the controller.
	 * 
	 * @param ports
	 *            are all iSCSI ports.
	 */
	public void setISCSIPorts(List<TPDBaseObject> ports) {
		m_iscsiPorts = ports;
	}

	/**
	 * Set list of all power supplies for this node.
	 * 
	 * @param powerSupplies
	 *            is all power supplies for this node.
	 */
	public void setPowerSupplies(List<TPDBaseObject> powerSupplies) {
		// This must hold only TPDNodePowerSupply objects. Getters, searches and state listing cast
		// every entry and throw ClassCastException otherwise.
		m_powerSupplies = powerSupplies;
	}

	/**
	 * Return position.
	 * 
	 * @return Returns position.
	 */
	public short getPosition() {
		return m_position;
	}

	/**
	 * Return master flag.
	 * 
	 * @return Returns master flag.
	 */
	public boolean getMaster() {
		return m_master;
	}

	/**
	 * Return online state.
	 * 
	 * @return Returns online state.
	 */
	public boolean getOnline() {
		return m_online;
	}

	/**
	 * Return cluster membership.
	 * 
	 * @return Returns cluster membership.
	 */
	public boolean getInCluster() {
		return m_inCluster;
	}

	/**
	 * Return kernel version.
	 * 
	 * @return Returns kernel version.
	 */
	public TPDVersion getKernelVersion() {
		return m_kernelVersion;
	}

	/**
	 * Return bios version.
	 * 
	 * @return Returns bios version.
	 */
	public TPDVersion getBiosVersion() {
		return m_biosVersion;
	}

	/**
	 * Return current state of the controller.
	 * 
	 * @return Returns current state of the controller.
	 */
	public TPDLedState getSystemLED() {
		return m_systemLED;
	}

	/**
	 * Return a flag. If controller cache is enabled, then it is 1, otherwise
	 * returns 0.
	 * 
	 * @return Returns a flag with the cache state.
	 */
	public short getCacheEnabled() {
		return m_cacheEnabled;
	}

	/**
	 * Return global controller's state.
	 * 
	 * @return Returns global controller's state.
	 */
	public TPDOverallState getOverallState() {
		return m_overallState;
	}

	/**
	 * Return all failure state of the controller.
	 * 
	 * @return Returns all failure state of the controller.
	 */
	public TPDXlatType[] getFailedStates() {
		return m_failedStates;
	}

	/**
	 * Return all degraded states of the controller.
	 * 
	 * @return Returns all degraded states of the controller.
	 */
	public TPDXlatType[] getDegradedStates() {
		return m_degradedStates;
	}

	/**
	 * Return a list of IDE drives.
	 * 
	 * @return Returns a list of IDE drives.
	 */
	public List<TPDBaseObject> getIDEDrives() {
		return m_ideDrives;
	}

	/**
	 * Return all memory components for this instance.
	 * 
	 * @return Returns all memory components for this instance.
	 */
	public List<TPDBaseObject> getPhysicalMems() {
		return m_mems;
	}

	/**
	 * Return all cpus for this controller.
	 * 
	 * @return Returns all cpus for this controller.
	 */
	public List<TPDBaseObject> getCPUs() {
		return m_cpus;
	}

	/**
	 * Return all pci cards for this controller.
	 * 
	 * @return Returns all pci cards for this controller.
	 */
	public List<TPDBaseObject> getPCICards() {
		return m_pciCards;
	}

	/**
	 * Return all fc ports for this particular node.
	 * 
	 * @return Returns all fc ports for this particular node.
	 */
	public List<TPDBaseObject> getFCPorts() {
		return m_fcPorts;
	}

	/**
	 * Return all rcip ports for this particular node.
	 * 
	 * @return Returns all rcip ports for this particular node.
	 */
	public List<TPDBaseObject> getRCIPPorts() {
		return m_rcipPorts;
	}

	/**
	 * Returns associated iSCSI ports of this controller.
	 * 
	 * @return returns associated iSCSI ports of this controller.
	 */
	public List<TPDBaseObject> getISCSIPorts() {
		return m_iscsiPorts;
	}

	/**
	 * Returns all power supplies associated with this controller.
	 * 
	 * @return Returns all power supplies associated with this controller.
	 */
	public List<TPDBaseObject> getPowerSupplies() {
		// Builds a new list on each call, so adding to it does not change the node. It keeps only
		// supplies whose primary node ID equals this node's position. For example, at position 1
		// with supplies whose primary IDs are 0, 1 and 1, it returns two entries. A null field
		// yields an empty list.
		List<TPDBaseObject> powerSupplies = Collections
				.synchronizedList(new ArrayList<TPDBaseObject>());
		if (m_powerSupplies == null) {
			return powerSupplies;
		}

		for (TPDBaseObject obj : m_powerSupplies) {
			TPDNodePowerSupply ps = (TPDNodePowerSupply) obj;

			if (ps.getPrimaryNodeID() == m_position) {
				powerSupplies.add(ps);
			}
		}
		return powerSupplies;
	}

	/**
	 * Returns all SPFs for this node.
	 * 
	 * @return Returns all SPFs for this node.
	 */
	public List<TPDBaseObject> getSFPs() {
		// Every entry in the FC port list must be a TPDFCPort. Ports without an SFP are skipped,
		// so the result may be shorter than the port count. The result is a new list.
		List<TPDBaseObject> sfps = Collections
				.synchronizedList(new ArrayList<TPDBaseObject>());
		if (m_fcPorts == null) {
			return sfps;
		}

		for (TPDBaseObject o : m_fcPorts) {
			TPDFCPort port = (TPDFCPort) o;
			TPDFCPortSFP sfp = port.getSFP();
			if (sfp != null) {
				sfps.add(sfp);
			}
		}
		return sfps;
	}

	/**
	 * Return a list of component states that are failed or degraded.
	 * 
	 * @return Returns a list of component states that are failed or degraded.
	 */
	public List<String> getComponentsStatesDescr() {
		// Order is failed states, then degraded states, then each supply's own states. This loop
		// takes every supply in the shared list, without the primary-node filter that
		// getPowerSupplies applies.
		List<String> states = Collections
				.synchronizedList(new ArrayList<String>());

		if (m_failedStates != null) {
			for (TPDXlatType temp : m_failedStates) {
				states.add(temp.getDescription());
			}
		}

		if (m_degradedStates != null) {
			for (TPDXlatType temp : m_degradedStates) {
				states.add(temp.getDescription());
			}
		}

		if (m_powerSupplies != null) {
			for (TPDBaseObject obj : m_powerSupplies) {
				TPDNodePowerSupply ps = (TPDNodePowerSupply) obj;
				states.addAll(ps.getComponentsStatesDescr());
			}
		}

		return states;
	}

	/**
	 * Returns true if passed object is part of this instance.
	 * 
	 * @param component
	 *            is IMFG object.
	 * @return returns true if passed object is part of this instance.
	 */
	public boolean isPartOf(TPDBaseObject component) {
		// The component must be non-null, since its UID is read directly.
		return isPartOf(component.getUID());
	}

	/**
	 * Returns true if passed object uid is part of this instance.
	 * 
	 * @param compUID
	 *            is uid.
	 * @return returns true if passed object is part of this instance.
	 */
	public boolean isPartOf(String compUID) {
		// Lists are searched in a fixed order. FC ports, iSCSI ports and this node's power
		// supplies are also searched for nested parts; the other lists are matched on their own
		// UIDs only. Every listed object must have a non-null UID. A null compUID matches nothing.
		if (m_ideDrives != null) {
			for (TPDBaseObject obj : m_ideDrives) {
				if (obj.getUID().equals(compUID)) {
					return true;
				}
			}
		}

		if (m_mems != null) {
			for (TPDBaseObject obj : m_mems) {
				if (obj.getUID().equals(compUID)) {
					return true;
				}
			}
		}

		if (m_cpus != null) {
			for (TPDBaseObject obj : m_cpus) {
				if (obj.getUID().equals(compUID)) {
					return true;
				}
			}
		}

		if (m_pciCards != null) {
			for (TPDBaseObject obj : m_pciCards) {
				if (obj.getUID().equals(compUID)) {
					return true;
				}
			}
		}

		if (m_fcPorts != null) {
			for (TPDBaseObject obj : m_fcPorts) {
				TPDFCPort port = (TPDFCPort) obj;
				if (port.getUID().equals(compUID)) {
					return true;
				}

				if (port.isPartOf(compUID)) {
					return true;
				}
			}
		}

		if (m_rcipPorts != null) {
			for (TPDBaseObject obj : m_rcipPorts) {
				if (obj.getUID().equals(compUID)) {
					return true;
				}
			}
		}

		if (m_iscsiPorts != null) {
			for (TPDBaseObject obj : m_iscsiPorts) {
				TPDISCSIPort port = (TPDISCSIPort) obj;
				if (port.getUID().equals(compUID)) {
					return true;
				}

				if (port.isPartOf(compUID)) {
					return true;
				}
			}
		}

		if (m_powerSupplies != null) {

			for (TPDBaseObject obj : m_powerSupplies) {
				TPDNodePowerSupply ps = (TPDNodePowerSupply) obj;
				// Supplies in the shared list whose primary node is another controller are not
				// treated as part of this node.
				if (ps.getPrimaryNodeID() != m_position) {
					continue;
				}

				if (ps.getUID().equals(compUID)) {
					return true;
				}

				if (ps.isPartOf(compUID)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Find the instance of the provided child's parent object.
	 * 
	 * @return the instance of the provided child's parent object.
	 */
	public TPDBaseObject findParent(TPDBaseObject child) {
		// Only one level is resolved. A child whose parent is this node, one of its power
		// supplies, an FC port or an iSCSI port is found. A deeper parent, such as a part inside a
		// supply, gives null. The child's parent UID must be non-null.
		if (child.getParentUID().equals(m_UID)) {
			return this;
		}

		if (m_powerSupplies != null) {
			for (TPDBaseObject obj : m_powerSupplies) {
				TPDNodePowerSupply ps = (TPDNodePowerSupply) obj;
				// Skipping other nodes' supplies keeps a shared supply from being claimed as
				// parent by every node that holds the list.
				if (ps.getPrimaryNodeID() != m_position) {
					continue;
				}

				if (obj.getUID().equals(child.getParentUID())) {
					return obj;
				}
			}
		}

		if (m_fcPorts != null) {
			for (TPDBaseObject obj : m_fcPorts) {
				if (obj.getUID().equals(child.getParentUID())) {
					return obj;
				}
			}
		}

		if (m_iscsiPorts != null) {
			for (TPDBaseObject obj : m_iscsiPorts) {
				if (obj.getUID().equals(child.getParentUID())) {
					return obj;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the object whose UID matches the passed parameter if such object
	 * is attached to this instance.
	 * 
	 * @param compUID
	 *            is UID of an object being search.
	 * @return Returns the object whose UID matches the passed parameter if such
	 *         object is attached to this instance; otherwise, null is returned.
	 */
	public TPDBaseObject findComponent(String compUID) {
		// Uses the same search order and power supply filter as isPartOf. It returns the first
		// match, so a UID present in two lists resolves to the earlier one.
		if (m_ideDrives != null) {
			for (TPDBaseObject obj : m_ideDrives) {

				if (obj.getUID().equals(compUID)) {
					return obj;
				}
			}
		}

		if (m_mems != null) {
			for (TPDBaseObject obj : m_mems) {
				if (obj.getUID().equals(compUID)) {
					return obj;
				}
			}
		}

		if (m_cpus != null) {
			for (TPDBaseObject obj : m_cpus) {
				if (obj.getUID().equals(compUID)) {
					return obj;
				}
			}
		}

		if (m_pciCards != null) {
			for (TPDBaseObject obj : m_pciCards) {
				if (obj.getUID().equals(compUID)) {
					return obj;
				}
			}
		}

		if (m_fcPorts != null) {
			for (TPDBaseObject temp : m_fcPorts) {
				TPDFCPort port = (TPDFCPort) temp;
				if (port.getUID().equals(compUID)) {
					return port;
				}

				TPDBaseObject o = port.findComponent(compUID);
				if (o != null) {
					return o;
				}
			}
		}

		if (m_rcipPorts != null) {
			for (TPDBaseObject obj : m_rcipPorts) {
				if (obj.getUID().equals(compUID)) {
					return obj;
				}
			}
		}

		if (m_iscsiPorts != null) {
			for (TPDBaseObject temp : m_iscsiPorts) {
				TPDISCSIPort port = (TPDISCSIPort) temp;
				if (port.getUID().equals(compUID)) {
					return port;
				}

				TPDBaseObject o = port.findComponent(compUID);
				if (o != null) {
					return o;
				}
			}
		}

		if (m_powerSupplies != null) {

			for (TPDBaseObject temp : m_powerSupplies) {
				TPDNodePowerSupply ps = (TPDNodePowerSupply) temp;
				if (ps.getPrimaryNodeID() != m_position) {
					continue;
				}

				if (ps.getUID().equals(compUID)) {
					return ps;
				}

				TPDBaseObject o = ps.findComponent(compUID);
				if (o != null) {
					return o;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the total number of fc, iscsi and rcip ports physically present
	 * within this node.
	 * 
	 * @return Returns the total number of fc, iscsi and rcip ports physically
	 *         present within this node.
	 */
	public int getPortsCount() {
		// Counts list entries, with null lists counting zero. For example, 4 FC, 2 RCIP and 0
		// iSCSI ports give 6.
		int count = 0;

		if (m_fcPorts != null) {
			count += m_fcPorts.size();
		}

		if (m_rcipPorts != null) {
			count += m_rcipPorts.size();
		}

		if (m_iscsiPorts != null) {
			count += m_iscsiPorts.size();
		}

		return count;
	}

	/**
	 * Retrieve the memory size that is allocated for the Control cache.
	 * 
	 * @return memory size that is allocated for the control cache.
	 */
	public long getControlMemorySize() {
		// Every memory entry must be a TPDPhysicalMemory. Sizes are summed in whatever unit
		// getSize reports, into a long. Modules of type UNKNOWN or DATA are left out, as are
		// modules whose code fell back to another type.
		long memory = 0;

		if (m_mems != null) {
			for (TPDBaseObject obj : m_mems) {
				TPDPhysicalMemory mem = (TPDPhysicalMemory) obj;

				if (mem.getCacheType() == TPDCacheType.CONTROL) {
					memory += mem.getSize();
				}
			}
		}

		return memory;
	}

	/**
	 * Retrieve the memory size that is allocated for the Data cache.
	 * 
	 * @return memory size that is allocated for the data cache.
	 */
	public long getDataMemorySize() {
		// Mirrors getControlMemorySize. Modules of type UNKNOWN appear in neither total, so the
		// two totals need not add up to all memory.
		long memory = 0;
		if (m_mems != null) {

			for (TPDBaseObject obj : m_mems) {
				TPDPhysicalMemory mem = (TPDPhysicalMemory) obj;

				if (mem.getCacheType() == TPDCacheType.DATA) {
					memory += mem.getSize();
				}
			}
		}

		return memory;
	}

	/**
	 * Update this object with the given object.
	 * 
	 * @param obj
	 *            object that is to be used as the update source.
	 */
	public void update(Object obj) {
		// A null source leaves this node unchanged, while a source of another type throws.
		if (obj == null) {
			return;
		}

		if (!(obj instanceof TPDControllerNode)) {
			throw new IllegalArgumentException("Invalid object "
					+ obj.getClass().getName());
		}

		super.update(obj);
		TPDControllerNode src = (TPDControllerNode) obj;

		m_position = src.m_position;
		m_master = src.m_master;
		m_online = src.m_online;
		m_inCluster = src.m_inCluster;

		// When both sides hold a version, the existing object is updated in place, so references
		// held elsewhere see the new value. Otherwise the source reference is taken, which may set
		// this field to null.
		if (m_kernelVersion != null && src.m_kernelVersion != null) {
			m_kernelVersion.update(src.m_kernelVersion);

		} else {
			m_kernelVersion = src.m_kernelVersion;
		}

		if (m_biosVersion != null && src.m_biosVersion != null) {
			m_biosVersion.update(src.m_biosVersion);
		} else {
			m_biosVersion = src.m_biosVersion;
		}

		m_systemLED = src.m_systemLED;
		m_cacheEnabled = src.m_cacheEnabled;
		m_overallState = src.m_overallState;
		// The state arrays are shared with the source, not copied.
		m_failedStates = src.m_failedStates;
		m_degradedStates = src.m_degradedStates;

		// When both lists exist they are merged through TPDBaseUtil.update, which keeps this
		// node's list object. If either is null, the source list is adopted, and this node then
		// shares it with src.
		if (m_ideDrives != null && src.m_ideDrives != null) {
			TPDBaseUtil.update(m_ideDrives, src.m_ideDrives);
		} else {
			m_ideDrives = src.m_ideDrives;
		}

		if (m_mems != null && src.m_mems != null) {
			TPDBaseUtil.update(m_mems, src.m_mems);
		} else {
			m_mems = src.m_mems;
		}

		if (m_cpus != null && src.m_cpus != null) {
			TPDBaseUtil.update(m_cpus, src.m_cpus);
		} else {
			m_cpus = src.m_cpus;
		}

		if (m_pciCards != null && src.m_pciCards != null) {
			TPDBaseUtil.update(m_pciCards, src.m_pciCards);
		} else {
			m_pciCards = src.m_pciCards;
		}

		if (m_fcPorts != null && src.m_fcPorts != null) {
			TPDBaseUtil.update(m_fcPorts, src.m_fcPorts);
		} else {
			m_fcPorts = src.m_fcPorts;
		}

		if (m_rcipPorts != null && src.m_rcipPorts != null) {
			TPDBaseUtil.update(m_rcipPorts, src.m_rcipPorts);
		} else {
			m_rcipPorts = src.m_rcipPorts;
		}

		if (m_iscsiPorts != null && src.m_iscsiPorts != null) {
			TPDBaseUtil.update(m_iscsiPorts, src.m_iscsiPorts);
		} else {
			m_iscsiPorts = src.m_iscsiPorts;
		}

		if (m_powerSupplies != null && src.m_powerSupplies != null) {
			TPDBaseUtil.update(m_powerSupplies, src.m_powerSupplies);
		} else {
			m_powerSupplies = src.m_powerSupplies;
		}
	}

	/**
	 * Determine if this object is the same as the provided object.
	 * 
	 * @param obj
	 *            is the object to use for the comparison.
	 * @return <code>true</code> if the specified objects are to be considered
	 *         the equal; otherwise, <code>false</code> is returned.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof TPDControllerNode)) {
			return false;
		}

		// Base fields are compared first. The scalars follow, and only then the lists, which are
		// compared through TPDBaseUtil.equals.
		if (!super.equals(obj)) {
			return false;
		}

		TPDControllerNode src = (TPDControllerNode) obj;
		if (m_position != src.m_position) {
			return false;
		}
		if (m_master != src.m_master) {
			return false;
		}
		if (m_online != src.m_online) {
			return false;
		}
		if (m_inCluster != src.m_inCluster) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_kernelVersion, src.m_kernelVersion)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_biosVersion, src.m_biosVersion)) {
			return false;
		}

		// The LED and overall state are enums, so identity comparison is enough.
		if (m_systemLED != src.m_systemLED) {
			return false;
		}
		if (m_cacheEnabled != src.m_cacheEnabled) {
			return false;
		}

		if (m_overallState != src.m_overallState) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_failedStates, src.m_failedStates)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_degradedStates, src.m_degradedStates)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_ideDrives, src.m_ideDrives)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_mems, src.m_mems)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_cpus, src.m_cpus)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_pciCards, src.m_pciCards)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_fcPorts, src.m_fcPorts)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_rcipPorts, src.m_rcipPorts)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_iscsiPorts, src.m_iscsiPorts)) {
			return false;
		}

		if (!TPDBaseUtil.equals(m_powerSupplies, src.m_powerSupplies)) {
			return false;
		}

		return true;
	}
}

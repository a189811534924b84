package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.env.TPDSystemFan;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The TPDStorageArray class represents a storage system
 *
 */
public class TPDStorageArray extends TPDMfgObject {

	/** The WWN */
	private BigInteger m_wwn;
	
	/** The System Type */
	private TPDXlatType m_systemType;
	
	/** The ID */
	private int m_id;
	
	/** The System Version */
	private TPDVersion m_version;
	
	/** The IP Address */
	private String m_ipAddress;
	
	/** The Time Zone */
	private String m_timeZone;
	
	/** The Overall State */
	private TPDOverallState m_state;
	
	/** True if the connection is alive */
	private boolean m_connectionAlive;
	
	/** The connection error message */
	private String m_connectionError;
	
	/** True if the events are alive */
	private boolean m_eventsAlive;
	
	/** True if the connection is being closed */
	private boolean m_disconnecting;
	
	/** The array descriptors */
	private TPDArrayDescriptors m_descriptors;
	
	/** The license information for the array */
	private TPDLicense m_license;
	
	/** True if the array is a quad port system */
	private boolean m_quadPort;
	
	/** The component versions */
	private List<TPDBaseObject> m_compVersions;
	
	/** The disk cages */
	private List<TPDBaseObject> m_cages;
	
	/** The controller nodes */
	private List<TPDBaseObject> m_nodes;
	
	/** The disks */
	private List<TPDBaseObject> m_disks;
	
	/** The system fans */
	private List<TPDBaseObject> m_systemFans;
	
	/**
	 * The TPDStorageArray constructor initializes a blank storage array
	 */
	public TPDStorageArray() {
		super();
		m_wwn = null;
		m_systemType = null;
		// -1 marks an ID that has not been set.
		m_id = -1;
		m_version = null;
		m_ipAddress = null;
		m_timeZone = null;
		m_state = TPDOverallState.UNKNOWN;
		// Connection and events start as alive and disconnecting as false, so a new array reports
		// NORMAL until told otherwise.
		m_connectionAlive = true;
		m_connectionError = null;
		m_eventsAlive = true;
		m_disconnecting = false;
		m_descriptors = null;
		m_license = null;
		m_quadPort = false;
		// The lists are wrapped for single-call thread safety. Iterating them with for-each, as
		// the methods below do, still needs the list's lock held to be safe against concurrent
		// changes.
		m_compVersions = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_cages = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_nodes = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_disks = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_systemFans = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	}
		
	/**
	 * The TPDStorageArray constructor initializes a storage array with the UID
	 * 
	 * @param UID The unique ID of the storage array
	 */
	public TPDStorageArray(String UID) {
		super(UID, null);
		m_wwn = null;
		m_systemType = null;
		m_id = -1;
		m_version = null;
		m_ipAddress = null;
		m_timeZone = null;
		m_state = TPDOverallState.UNKNOWN;
		m_connectionAlive = true;
		m_connectionError = null;
		m_eventsAlive = true;
		m_disconnecting = false;
		m_descriptors = null;
		m_license = null;
		m_quadPort = false;
		m_compVersions = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_cages = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_nodes = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_disks = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		m_systemFans = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	}

	/**
	 * The setSystemType method sets the system type
	 * 
	 * @param systemType The system type
	 */
	public void setSystemType(TPDXlatType systemType) {
		m_systemType = systemType;
	}

	/**
	 * The setID method sets the system ID
	 * 
	 * @param id The system ID
	 */
	public void setID(int id) {
		m_id = id;
	}
	
	/**
	 * The setWWN method sets the system WWN
	 * 
	 * @param wwn The system WWN
	 */
	public void setWWN(BigInteger wwn) {
		m_wwn = wwn;
	}

	/**
	 * The setVersion method sets the system version
	 * 
	 * @param version The system version
	 */
	public void setVersion(TPDVersion version) {
		m_version = version;
	}

	/**
	 * The setIpAddress method sets the system IP address
	 * 
	 * @param ipAddress The system IP address
	 */
	public void setIpAddress(String ipAddress) {
		m_ipAddress = ipAddress;
	}
	
	/**
	 * The setTimeZone method sets the system time zone
	 * 
	 * @param timeZone The system time zone
	 */
	public void setTimeZone(String timeZone) {
		m_timeZone = timeZone;
	}

	/**
	 * The setState method sets the system state
	 * 
	 * @param state The system state
	 */
	public void setState(TPDOverallState state) {
		m_state = state;
	}
	
	/**
	 * The setConnectionAlive method sets if the connection is alive
	 * 
	 * @param connectionAlive True if the connection is alive
	 */
	public void setConnectionAlive(boolean connectionAlive) {
		m_connectionAlive = connectionAlive;
	}

	/**
	 * The setConnectionError method sets the connection error 
	 * 
	 * @param connectionError The connection error
	 */
	public void setConnectionError(String connectionError) {
		m_connectionError = connectionError;
	}
	
	/**
	 * The setEventsAlive method sets if the events are active
	 * 
	 * @param eventsAlive True if events are active
	 */
	public void setEventsAlive(boolean eventsAlive) {
		m_eventsAlive = eventsAlive;
	}
	
	/**
	 * The setDisconnecting method sets if the connection to the array is being closed
	 * 
	 * @param disconnecting True if disconnecting from the array
	 */
	public void setDisconnecting(boolean disconnecting) {
		m_disconnecting = disconnecting;
	}
	
	/**
	 * The setDescriptors method sets the array descriptors
	 * 
	 * @param descriptors The array descriptors
	 */
	public void setDescriptors(TPDArrayDescriptors descriptors) {
		m_descriptors = descriptors;
	}
	
	/**
	 * The setLicense method sets the license information for the array 
	 *
	 * @param license The licence information
	 */
	public void setLicense(TPDLicense license) {
		m_license = license;
	}

	/**
	 * The setQuadPort method sets if the system has a quad port
	 * 
	 * @param quadPort True if the system has a quad port
	 */
	public void setQuadPort(boolean quadPort) {
		m_quadPort = quadPort;
	}
	
	/**
	 * The setCompVersions method sets the component versions for the array
	 * 
	 * @param compVersions The component versions
	 */
	public void setCompVersions(List<TPDBaseObject> compVersions) {
		// The given list is stored as is, without the synchronized wrapper the constructors use;
		// the same holds for the other list setters.
		m_compVersions = compVersions;
	}
	
	/**
	 * The setCages method sets the disk cages for the array
	 * 
	 * @param cages The disk cages
	 */
	public void setCages(List<TPDBaseObject> cages) {
		m_cages = cages;
	}
	
	/**
	 * The setNodes method sets the nodes for the array
	 * 
	 * @param nodes The nodes
	 */
	public void setNodes(List<TPDBaseObject> nodes) {
		m_nodes = nodes;
	}
	
	/**
	 * The setDisks method sets the disks for the array
	 * 
	 * @param disks The disks
	 */
	public void setDisks(List<TPDBaseObject> disks) {
		m_disks = disks;
	}
	
	/**
	 * The setSystemFans method sets the system fans for the array
	 * 
	 * @param systemFans The system fans
	 */
	public void setSystemFans(List<TPDBaseObject> systemFans) {
		m_systemFans = systemFans;
	}
	
	/**
	 * The getSystemType method returns the system type
	 * 
	 * @return TPDXlatType Returns the system type
	 */
	public TPDXlatType getSystemType() {
		return m_systemType;
	}

	/**
	 * The getID method returns the ID of the system
	 * 
	 * @return int Returns the ID of the system
	 */
	public int getID() {
		return m_id;
	}
	
	/**
	 * The getWWN method returns the WWN of the system
	 * 
	 * @return BigInteger Returns the WWN of the system
	 */
	public BigInteger getWWN() {
		return m_wwn;
	}
	
	/**
	 * The getVersion method returns the version of the system 
	 * 
	 * @return TPDVersion Returns the version of the system
	 */
	public TPDVersion getVersion() {
		return m_version;
	}

	/**
	 * The getIpAddress method returns the IP address of the system 
	 * 
	 * @return String Returns the IP address of the system
	 */
	public String getIpAddress() {
		return m_ipAddress;
	}
	
	/**
	 * The getTimeZone method returns the time zone of the system 
	 * 
	 * @return String Returns the time zone of the system
	 */
	public String getTimeZone() {
		return m_timeZone;
	}
	
	/**
	 * The getState method returns the overall state of the system
	 * 
	 * @return TPDOverallState Returns the overall state of the system
	 */
	public TPDOverallState getState() {
		return m_state;
	}
	
	/**
	 * The isConnectionAlive method returns true if the connection is alive
	 * 
	 * @return boolean Returns true if the connection is still alive
	 */
	public boolean isConnectionAlive() {
		return m_connectionAlive;
	}
	
	/**
	 * The getConnectionError method returns the connection error message
	 * 
	 * @return String Returns the error message
	 */
	public String getConnectionError() {
		return m_connectionError;
	}
	
	/**
	 * The isEventsAlive method returns true if the events are still active
	 * 
	 * @return boolean Returns true if the events are still active
	 */
	public boolean isEventsAlive() {
		return m_eventsAlive;
	}
	
	/**
	 * The getConnectionState method returns the state of the connection
	 * 
	 * @return TPDConnectionState Returns the connection state
	 */
	public TPDConnectionState getConnectionState() {
		TPDConnectionState state = null;
		// Order sets priority: disconnecting outranks a lost connection, which outranks lost
		// events, so only the first true condition is reported.
		if (m_disconnecting) {
			state = TPDConnectionState.DISCONNECTING;
		}
		else if (!m_connectionAlive) {
			state = TPDConnectionState.LOST_CONNECTION;
		}
		else if (!m_eventsAlive) {
			state = TPDConnectionState.LOST_AUTO_REFRESH;
		}
		else {
			state = TPDConnectionState.NORMAL;
		}
		return state;
	}
	
	/**
	 * The getDescriptors method returns the array descriptors for the system 
	 * 
	 * @return TPDArrayDescriptors Returns the array descriptors for the system 
	 */
	public TPDArrayDescriptors getDescriptors() {
		return m_descriptors;
	}
	
	/**
	 * The getLicense method returns the license information for the array 
	 * 
	 * @return TPDLicense Returns the licence information for the array
	 */
	public TPDLicense getLicense() {
		return m_license;
	}
	
	/**
	 * The isQuadPort method returns true if the system has a quad port
	 * 
	 * @return boolean Returns true if the system has a quad port
	 */
	public boolean isQuadPort() {
		return m_quadPort;
	}

	/**
	 * The getCompVersions method returns the Component Versions for the system
	 * 
	 * @param all True to return all versions, false for only those with show level 0
	 * @return List<TPDBaseObject> Return a list of Component Versions
	 */
	public List<TPDBaseObject> getCompVersions(boolean all) {
		List<TPDBaseObject> compVersions;
		
		if (all) {
			// This hands back the stored list itself, so changes by the caller change this array;
			// the filtered branch returns a new list.
			compVersions = m_compVersions;
		}
		else {
			// Filter out any versions that shouldn't be shown
			compVersions = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
			for (TPDBaseObject obj : m_compVersions) {
				// Every entry must be a TPDVersion, or the cast throws ClassCastException.
				TPDVersion version = (TPDVersion) obj;
				
				if (version.getShowLevel() == 0) {
					compVersions.add(version);
				}
			}
		}
		
		return compVersions;
	}

	/**
	 * The getFCPorts method returns the FC ports for the system
	 * 
	 * @return List<TPDBaseObject> Return a list of FC ports.
	 */
	public List<TPDBaseObject> getFCPorts() {
		// A new list is built on each call, holding each node's ports in node order; with no node
		// list it is empty.
		List<TPDBaseObject> ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				ports.addAll(node.getFCPorts());
			}
		}
		return ports;
	}

	/**
	 * The getRCIPPorts method returns the RCIP ports for the system
	 * 
	 * @return List<TPDBaseObject> Return a list of RCIP ports.
	 */
	public List<TPDBaseObject> getRCIPPorts() {
		List<TPDBaseObject> ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				ports.addAll(node.getRCIPPorts());
			}
		}
		return ports;
	}

	/**
	 * The getISCSIPorts method returns the iSCSI ports for the system
	 * 
	 * @return List<TPDBaseObject> Return a list of iSCSI ports.
	 */
	public List<TPDBaseObject> getISCSIPorts() {
		List<TPDBaseObject> ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				ports.addAll(node.getISCSIPorts());
			}
		}
		return ports;
	}

	/**
	 * The getPorts method returns the ports of the given type
	 * 
	 * @param type The type of port
	 * @return List<TPDBaseObject> Returns the ports of the given type
	 */
	public List<TPDBaseObject> getPorts(TPDPortType type) {
		// A null type throws NullPointerException at the switch.
		switch(type) {
			case FC:
				return this.getFCPorts();
			case RCIP:
				return this.getRCIPPorts();
			case ISCSI:
				return this.getISCSIPorts();
			default:
				// Port types other than FC, RCIP and iSCSI give null, not an empty list.
				return null;
		}
	}
	
	/**
	 * The findPort method finds the port with the given LPID
	 * 
	 * @param lpid The lpid of the port to find
	 * @return TPDPort Returns the port with the given LPID
	 */
	public TPDPort findPort(TPDLpid lpid) {
		// Search the FC, iSCSI and RCIP ports in turn
		List<TPDBaseObject> fc = this.getFCPorts();
		// FC ports are searched first, then iSCSI, then RCIP; the first port whose LPID matches is
		// returned. Each group is a fresh list gathered across all nodes.
		for (TPDBaseObject obj : fc) {
			TPDPort port = (TPDPort) obj;
			
			if (port.getLpid().equals(lpid)) {
				return port;
			}
		}
		List<TPDBaseObject> iscsi = this.getISCSIPorts();
		for (TPDBaseObject obj : iscsi) {
			TPDPort port = (TPDPort) obj;
			
			if (port.getLpid().equals(lpid)) {
				return port;
			}
		}
		List<TPDBaseObject> rcip = this.getRCIPPorts();
		for (TPDBaseObject obj : rcip) {
			TPDPort port = (TPDPort) obj;
			
			if (port.getLpid().equals(lpid)) {
				return port;
			}
		}
		
		return null;
	}
	
	/**
	 * The getCages method returns the disk cages
	 * 
	 * @return List<TPDBaseObject> Returns a list of array's disk cages
	 */
	public List<TPDBaseObject> getCages() {
		return m_cages;
	}
	
	/**
	 * The getNodes method returns the controller nodes
	 * 
	 * @return List<TPDBaseObject> Returns a list of array's controller nodes
	 */
	public List<TPDBaseObject> getNodes() {
		return m_nodes;
	}
	
	/**
	 * The getDisks method returns the disks
	 * 
	 * @return List<TPDBaseObject> Returns a list of array's disks
	 */
	public List<TPDBaseObject> getDisks() {
		return m_disks;
	}
	
	/**
	 * The getDiskCount method returns the count of disks on the system
	 * 
	 * @return int Returns the count of disks on the system
	 */
	public int getDiskCount() {
		int count = 0;
		
		// A null disk list counts as zero disks.
		if (m_disks == null) {
			count = 0;
		}
		else {
			count = m_disks.size();
		}
		
		return count;
	}
	
	/**
	 * The getSystemFans method returns the system fans
	 * 
	 * @return List<TPDBaseObject> Returns a list of array's system fans
	 */
	public List<TPDBaseObject> getSystemFans() {
		return m_systemFans;
	}
	
	/**
	 * The getPortCount method returns the number of ports on the array 
	 * 
	 * @return int Returns the number of ports on the array
	 */
	public int getPortCount() {
		int count = 0;
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				// The total is the sum of each node's own port count, so it is only as accurate as
				// those counts.
				count += node.getPortsCount();
			}
		}
		return count;
	}
	
	/**
	 * The getMasterNode method returns the master node of this system
	 * 
	 * @return TPDControllerNode Returns the master node of this system
	 */
	public TPDControllerNode getMasterNode() {
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				// The first node flagged as master is returned; null means no node list or no node
				// flagged.
				if (node.getMaster()) {
					return node;
				}
			}
		}
		return null;
	}
	
	/**
	 * The getOnlineNodes method returns all the online controller nodes
	 * 
	 * @return List<TPDControllerNode> The list of online nodes
	 */
	public List<TPDControllerNode> getOnlineNodes() {
		List<TPDControllerNode> nodes = Collections.synchronizedList(new ArrayList<TPDControllerNode>());
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				if (node.getOnline()) {
					nodes.add(node);
				}
			}
		}
		return nodes;
	}
	
	/**
	 * The getClusterNodes method returns all nodes that are in the cluster
	 *  
	 * @return List<TPDControllerNode> The list of cluster nodes
	 */
	public List<TPDControllerNode> getClusterNodes() {
		List<TPDControllerNode> nodes = Collections.synchronizedList(new ArrayList<TPDControllerNode>());
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				if (node.getInCluster()) {
					nodes.add(node);
				}
			}
		}
		return nodes;
	}

	/**
	 * The getDiskIDs method returns a map of the System IDs for the cage disks
	 * 
	 * @param cageDisks The cage disks
	 * @return Map<String, Integer> Returns the system disk ID (or -1) keyed by cage disk UID
	 */
	public Map<String, Integer> getDiskIDs(List<TPDBaseObject> cageDisks) {
		Map<String, Integer> ids = Collections.synchronizedMap(new HashMap<String, Integer>());

		for (TPDBaseObject obj : cageDisks) {
			// -1 is stored for any cage disk with no matching system disk.
			int diskID = -1;
			TPDCageDisk cageDisk = (TPDCageDisk) obj;
			TPDSystemDisk sysDisk = findSystemDisk(cageDisk);

			if (sysDisk != null) {
				diskID = sysDisk.getSystemID();
			}

			// Cage disks with the same UID share one key, so the last one wins. A null list of
			// cage disks throws NullPointerException.
			ids.put(cageDisk.getUID(), diskID);
		}

		return ids;
	}
	
	/**
	 * The findSystemDisk method returns the system disk for a given cage disk
	 * 
	 * @param cageDisk The cage disk
	 * @return TPDSystemDisk Returns the corresponding system disk
	 */
	private TPDSystemDisk findSystemDisk(TPDCageDisk cageDisk) {
		TPDSystemDisk disk = null;
		if (m_disks != null) {
			// The lookup is done by TPDBaseUtil.find against the system disks; with no disk list
			// the result is null.
			disk = TPDBaseUtil.find(m_disks, cageDisk);
		}
		return disk;
	}

	/**
	 * The getTotalSpace method returns the total space for a given cage
	 * 
	 * @param cage The disk cage
	 * @return long[] Returns the total space for the whole cage and for the left and right side of the loops
	 */
	public long[] getTotalSpace(TPDDriveCage cage) {
		// Index 0 holds the whole cage, 1 the left side of the loop and 2 the right side; 1 and 2
		// stay 0 when the loop is not split.
		long[] totals = new long[3];
		
		List<TPDBaseObject> cageDisks = cage.getDisks();
		totals[0] = calculateTotal(cageDisks);
		
		if (cage.isLoopSplit()) {
			List<TPDBaseObject> leftCageDisks = cage.getDisks(true);
			totals[1] = calculateTotal(leftCageDisks);
			
			List<TPDBaseObject> rightCageDisks = cage.getDisks(false);
			totals[2] = calculateTotal(rightCageDisks);
		}
		
		return totals;
	}
	
	/**
	 * The calculateTotal method returns the total space for the given cage disks
	 * 
	 * @param cageDisks The cage disks
	 * @return long Returns the total space for the cage disks
	 */
	private long calculateTotal(List<TPDBaseObject> cageDisks) {
		long total = 0;
		
		for (TPDBaseObject obj : cageDisks) {
			TPDCageDisk cageDisk = (TPDCageDisk) obj;
			
			TPDSystemDisk sysDisk = findSystemDisk(cageDisk);
			if (sysDisk != null) {
				total += sysDisk.getConsumableSize();
			}
		}
		
		return total;
	}

	/**
	 * The getFreeSpace method returns the free space for a given cage
	 * 
	 * @param cage The disk cage
	 * @return long[] Returns the free space for the whole cage and for the left and right side of the loops
	 */
	public long[] getFreeSpace(TPDDriveCage cage) {
		// Same layout as getTotalSpace: index 0 whole cage, 1 left, 2 right, with 1 and 2 left at
		// 0 when the loop is not split.
		long[] totals = new long[3];
		
		List<TPDBaseObject> cageDisks = cage.getDisks();
		totals[0] = calculateFree(cageDisks);
		
		if (cage.isLoopSplit()) {
			List<TPDBaseObject> leftCageDisks = cage.getDisks(true);
			totals[1] = calculateFree(leftCageDisks);
			
			List<TPDBaseObject> rightCageDisks = cage.getDisks(false);
			totals[2] = calculateFree(rightCageDisks);
		}
		
		return totals;
	}
	
	/**
	 * The calculateFree method returns the free space for the given cage disks
	 * 
	 * @param cageDisks The cage disks
	 * @return long Returns the free space for the cage disks
	 */
	private long calculateFree(List<TPDBaseObject> cageDisks) {
		long total = 0;
		
		for (TPDBaseObject obj : cageDisks) {
			TPDCageDisk cageDisk = (TPDCageDisk) obj;
			
			TPDSystemDisk sysDisk = findSystemDisk(cageDisk);
			// Failed disks add nothing, and neither do cage disks with no matching system disk.
			if (sysDisk != null && sysDisk.getOverallState() != TPDOverallState.FAILED) {
				long chunkSize = sysDisk.getChunkSize();
				
				TPDDiskChunks chunks = sysDisk.getNormalChunks();
				// Free space counts unused chunks that are free or uninitialized. For example
				// chunk size 256 with 10 free and 2 uninitialized adds 256 * 12 = 3072. Normal
				// chunks are read without a null check, so a non-failed disk here must have them.
				total += chunkSize * (chunks.getUnusedFree() + chunks.getUnusedUninit());
			}
		}
		
		return total;
	}

	/**
	 * The getComponentsStatesDescr method returns the state descriptions of the array components
	 *  
	 * @return List<String> A list of array component state descriptions
	 */
	public List<String> getComponentsStatesDescr() {
		List<String> states = Collections.synchronizedList(new ArrayList<String>());
		
		// Nodes and cages are iterated without a null check, so both lists must be set before this
		// is called; the fan list may be null.
		for (TPDBaseObject obj : m_nodes) {
			TPDControllerNode node = (TPDControllerNode) obj;
			
			List<String> nodeStates = node.getComponentsStatesDescr();
			if (nodeStates != null) {
				for (String state : nodeStates) {
					String temp = TPDI18N.formatWithBundle("API", "Node.comp.state", node.getPosition(), state);
					states.add(temp);
				}
			}
		}
		
		for (TPDBaseObject obj : m_cages) {
			TPDDriveCage cage = (TPDDriveCage) obj;
			
			List<String> cageStates = cage.getComponentsStatesDescr();
			if (cageStates != null) {
				for (String state : cageStates) {
					String temp = TPDI18N.formatWithBundle("API", "Cage.comp.state", cage.getPosition(), state);
					states.add(temp);
				}
			}
		}
		
		if (m_systemFans != null) {
			for (TPDBaseObject obj : m_systemFans) {
				TPDSystemFan fan = (TPDSystemFan) obj;
				
				TPDXlatType[] fanStates = fan.getStates();
				if (fanStates != null) {
					for (TPDXlatType xlat : fanStates) {
						String fanName = TPDI18N.formatWithBundle("API", "System.Fan.name", fan.getPosition());
						// Fan states use the node state key with the fan's primary node ID, so
						// each fan line reads as a component of that node.
						String temp = TPDI18N.formatWithBundle("API", "Node.comp.state", fan.getPrimaryNodeID(), fanName + " " + xlat.getDescription());
						states.add(temp);
					}
				}
			}
		}
		
		return states;
	}
	/**
	 * The isPartOf method returns true if the given component is part of this system
	 * 
	 * @param component The component to lookup
	 * @return boolean Returns true if the component is part of this system
	 */
	public boolean isPartOf(TPDBaseObject component) {
		// Determine if the given component is part of this system
		return this.isPartOf(component.getUID());
	}
	
	/**
	 * The isPartOf method returns true if the given component is part of this system
	 * 
	 * @param compUID The component ID to lookup
	 * @return boolean Returns true if the component is part of this system
	 */
	public boolean isPartOf(String compUID) {
		
		// Check the Cages
		if (m_cages != null) {
			for (TPDBaseObject temp : m_cages) {
				TPDDriveCage cage = (TPDDriveCage) temp;
				// Each cage is matched by its own UID before its children are searched, and the
				// same holds for nodes below.
				if (cage.getUID().equals(compUID)) {
					return true;
				}
				
				if (cage.isPartOf(compUID)) {
					return true;
				}
			}
		}
		
		// Now, check the nodes
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				if (node.getUID().equals(compUID)) {
					return true;
				}
				
				if (node.isPartOf(compUID)) {
					return true;
				}
			}
		}
		
		// Finally, check the disks
		if (m_disks != null) {
			// Disks and fans are only matched by UID, so nothing below them is searched.
			for (TPDBaseObject disk : m_disks) {
				if (disk.getUID().equals(compUID)) {
					return true;
				}
			}
		}
		
		// Also check system fans
		if (m_systemFans != null) {
			for (TPDBaseObject fan : m_systemFans) {
				if (fan.getUID().equals(compUID)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The findParent method finds the parent for the given child component 
	 * 
	 * @param child The child to find a parent for
	 * @return TPDBaseObject The parent of the child or null if not able to find it
	 */
	public TPDBaseObject findParent(TPDBaseObject child) {
		// If this is the child's parent
		if (child.getParentUID().equals(m_UID)) {
			return this;
		}
		
		// Check the Cages
		if (m_cages != null) {
			for (TPDBaseObject temp : m_cages) {
				TPDDriveCage cage = (TPDDriveCage) temp;
				if (cage.getUID().equals(child.getParentUID())) {
					return cage;
				}
				
				TPDBaseObject obj = cage.findParent(child);
				if (obj != null) {
					return obj;
				}
			}
		}
		
		// Now, check the nodes
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				if (node.getUID().equals(child.getParentUID())) {
					return node;
				}
				
				TPDBaseObject obj = node.findParent(child);
				if (obj != null) {
					return obj;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The findComponent method finds any component of the system based on the provided ID
	 * 
	 * @param compUID The component ID to lookup
	 * @return TPDBaseObject The component or null if not found
	 */
	public TPDBaseObject findComponent(String compUID) {
		// Check the Cages
		if (m_cages != null) {
			// Search order is cages, nodes, disks, then fans, and the first UID match is returned.
			for (TPDBaseObject temp : m_cages) {
				TPDDriveCage cage = (TPDDriveCage) temp;
				if (cage.getUID().equals(compUID)) {
					return cage;
				}
				
				TPDBaseObject obj = cage.findComponent(compUID);
				if (obj != null) {
					return obj;
				}
			}
		}
		
		// Now, check the nodes
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				if (node.getUID().equals(compUID)) {
					return node;
				}
				
				TPDBaseObject obj = node.findComponent(compUID);
				if (obj != null) {
					return obj;
				}
			}
		}
		
		// Finally, check the disks
		if (m_disks != null) {
			for (TPDBaseObject disk : m_disks) {
				if (disk.getUID().equals(compUID)) {
					return disk;
				}
			}
		}
		
		// Also check system fans
		if (m_systemFans != null) {
			for (TPDBaseObject fan : m_systemFans) {
				if (fan.getUID().equals(compUID)) {
					return fan;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The getTotalCapacity method returns the capacity of the system by looking at the total of all disks
	 * 
	 * @return long Returns the capacity of this system
	 */
	public long getTotalCapacity() {
		long capacity = 0;
		
		if (m_disks != null) {
			for (TPDBaseObject temp : m_disks) {
				TPDSystemDisk disk = (TPDSystemDisk) temp;
				// Failed disks still count toward total capacity here.
				capacity += disk.getConsumableSize();
			}
		}
		
		return capacity;
	}
	
	/**
	 * The getFreeCapacity method returns the free capacity of the system 
	 * 
	 * @return long Returns the amount of free space on the array
	 */
	public long getFreeCapacity() {
		long capacity = 0;
		
		if (m_disks != null) {
			for (TPDBaseObject temp : m_disks) {
				TPDSystemDisk disk = (TPDSystemDisk) temp;
				// Null entries in the disk list are skipped here but would throw in
				// getTotalCapacity and getFailedCapacity.
				if (disk != null) {
					capacity += disk.getFreeCapacity();
				}
			}
		}
		
		return capacity;
	}
	
	/**
	 * The getFailedCapacity method returns the failed capacity of the system 
	 * 
	 * @return long Returns the amount of failed space on the array
	 */
	public long getFailedCapacity() {
		long capacity = 0;
		
		if (m_disks != null) {
			for (TPDBaseObject temp : m_disks) {
				TPDSystemDisk disk = (TPDSystemDisk) temp;
				
				// A failed disk counts its whole consumable size and skips the chunk counts, so
				// its space is not added twice.
				if (disk.getOverallState() == TPDOverallState.FAILED) {
					capacity += disk.getConsumableSize();
				}
				else {
					// Otherwise failed chunks of both the normal and spare sets count, used or
					// not. For example chunk size 1024 with normal 3 unused and 1 used failed, and
					// spare 2 unused failed, adds 6 * 1024 = 6144.
					long chunkSize = disk.getChunkSize();
					TPDDiskChunks normal = disk.getNormalChunks();
					if (normal != null) {
						capacity += normal.getUnusedFail() * chunkSize;
						capacity += normal.getUsedFail() * chunkSize;
					}
					
					TPDDiskChunks spare = disk.getSpareChunks();
					if (spare != null) {
						capacity += spare.getUnusedFail() * chunkSize;
						capacity += spare.getUsedFail() * chunkSize;
					}
				}
			}
		}
		
		return capacity;
	}
	
	/**
	 * The getAllocatedCapacity method returns the allocated capacity of a system 
	 * 
	 * @return long Returns the amount of allocated space on the array
	 */
	public long getAllocatedCapacity() {
		long capacity = 0;
		
		if (m_disks != null) {
			for (TPDBaseObject temp : m_disks) {
				TPDSystemDisk disk = (TPDSystemDisk) temp;
				
				if (disk != null) {
					capacity += disk.getAllocatedCapacity();
				}
			}
		}
		
		return capacity;
	}
	
	/**
	 * The getPCICard method returns the PCI card for the given port.
	 * 
	 * @param port The port to get the PCI card for
	 * @return TPDPCICard Returns the PCI card for the given port
	 */
	public TPDPCICard getPCICard(TPDPort port) {
		
		if (m_nodes != null) {
			for (TPDBaseObject temp : m_nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				// The card is only looked for on the node that owns the port, matched by the node
				// slot in the port's LPID.
				if (node.getUID().equals(port.getParentUID())) {
					// Found the node, now look for the card
					List<TPDBaseObject> cards = node.getPCICards();
					if (cards != null) {
						for (TPDBaseObject obj : cards) {
							TPDPCICard card = (TPDPCICard) obj;
							if (card.getNodeSlot() == port.getLpid().getSlot()) {
								return card;
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The getAvailableDevTypes method returns all the device types used in this storage array.
	 *  
	 * @return List<TPDDevType> List of device types used in this array.
	 * @throws TPDException Thrown if a disk's device type cannot be read
	 */
	public List<TPDDevType> getAvailableDevTypes() throws TPDException {
		List<TPDDevType> devTypes = Collections.synchronizedList(new ArrayList<TPDDevType>());
		
		// Look for all physical disk types in this array
		List<TPDBaseObject> disks = this.getDisks();
		// The disk list must not be null here.
		for (TPDBaseObject obj : disks) {
			TPDSystemDisk disk = (TPDSystemDisk) obj;
			
			TPDDevType devType = disk.getDevType();
			// Null and UNKNOWN types are dropped, and each type appears once; otherwise the types
			// keep the order they are first seen.
			if (devType != null && devType != TPDDevType.UNKNOWN && !devTypes.contains(devType)) {
				// FC is always placed first, whatever disk it was found on.
				if (devType == TPDDevType.FC) {
					// Add this to the beginning of the list
					devTypes.add(0, devType);
				}
				else {
					devTypes.add(devType);
				}
			}
		}
		
		return devTypes;
	}

	/**
	 * The getAvailableDevSpeeds method returns all the device speeds in this array
	 * 
	 * @return List<TPDDevSpeed> Returns all the device speeds in this array
	 * @throws TPDException Thrown if a disk's device speed cannot be read
	 */
	public List<TPDDevSpeed> getAvailableDevSpeeds() throws TPDException {
		// Passing null means speeds from every device type are returned.
		return getAvailableDevSpeeds(null);
	}
	
	/**
	 * The getAvailableDevSpeeds method returns all the device speeds in this array (Filtered by device type)
	 * 
	 * @param devType Finds all the device speeds for the given device type (if specified)
	 * @return List<TPDDevSpeed> Returns all the device speeds in this array (Filtered by device type)
	 * @throws TPDException Thrown if a disk's device speed cannot be read
	 */
	public List<TPDDevSpeed> getAvailableDevSpeeds(TPDDevType devType) throws TPDException {
		List<TPDDevSpeed> devSpeeds = Collections.synchronizedList(new ArrayList<TPDDevSpeed>());
		
		// Look for all physical disk speeds in this array
		List<TPDBaseObject> disks = this.getDisks();
		for (TPDBaseObject obj : disks) {
			TPDSystemDisk disk = (TPDSystemDisk) obj;
			
			// A null type means no filter; otherwise disk types are compared by reference.
			if (devType != null) {
				if (disk.getDevType() != devType) {
					continue;
				}
			}
			
			TPDDevSpeed devSpeed = disk.getSpeed();
			
			// Filter out speeds that are not positive
			if (devSpeed != null && devSpeed.getSpeed() > 0) {
				if (!devSpeeds.contains(devSpeed)) {
					devSpeeds.add(devSpeed);
				}
			}
		}
		
		return devSpeeds;
	}
	
	/* (non-Javadoc)
	 * @see com.zennoro.inform.data.base.TPDMfgObject#update(java.lang.Object)
	 */
	@Override
	public void update(Object obj) {
		// A null source is ignored, while a source that is not a TPDStorageArray throws
		// IllegalArgumentException.
		if (obj == null) {
			return;
		}

		if (!(obj instanceof TPDStorageArray)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		super.update(obj);

		TPDStorageArray other = (TPDStorageArray) obj;
		
		m_wwn = other.m_wwn;
		m_systemType = other.m_systemType;
		m_id = other.m_id;
		// Nested objects are merged in place when both sides have one, so references held
		// elsewhere stay current; otherwise the other value replaces this one, even when that
		// value is null.
		if (m_version != null && other.m_version != null) {
			m_version.update(other.m_version);
		}
		else {
			m_version = other.m_version;
		}
		m_ipAddress = other.m_ipAddress;
		m_timeZone = other.m_timeZone;
		m_state = other.m_state;
		// The connection error and disconnecting flag are never copied, so these stay whatever was
		// set locally on this instance.
		m_connectionAlive = other.m_connectionAlive;
		m_eventsAlive = other.m_eventsAlive;
		if (m_descriptors != null && other.m_descriptors != null) {
			m_descriptors.update(other.m_descriptors);
		}
		else {
			m_descriptors = other.m_descriptors;
		}
		if (m_license != null && other.m_license != null) {
			m_license.update(other.m_license);
		}
		else {
			m_license = other.m_license;
		}
		if (m_compVersions != null && other.m_compVersions != null) {
			TPDBaseUtil.update(m_compVersions, other.m_compVersions);
		}
		else {
			m_compVersions = other.m_compVersions;
		}
		m_quadPort = other.m_quadPort;
		if (m_cages != null && other.m_cages != null) {
			TPDBaseUtil.update(m_cages, other.m_cages);
		}
		else {
			m_cages = other.m_cages;
		}
		if (m_nodes != null && other.m_nodes != null) {
			TPDBaseUtil.update(m_nodes, other.m_nodes);
		}
		else {
			m_nodes = other.m_nodes;
		}
		if (m_disks != null && other.m_disks != null) {
			TPDBaseUtil.update(m_disks, other.m_disks);
		}
		else {
			m_disks = other.m_disks;
		}
		if (m_systemFans != null && other.m_systemFans != null) {
			TPDBaseUtil.update(m_systemFans, other.m_systemFans);
		}
		else {
			m_systemFans = other.m_systemFans;
		}
	}
	
	/**
	 * The noCompsUpdate method update everything but the components (cages, disks, etc.).
	 * 
	 * @param obj The object to update this information from
	 */
	public void noCompsUpdate(Object obj) {
		if (obj == null) {
			return;
		}

		if (!(obj instanceof TPDStorageArray)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		// Unlike update, this leaves cages, nodes, disks, state and the connection and events
		// flags untouched, but it still merges the system fans.
		super.update(obj);

		TPDStorageArray other = (TPDStorageArray) obj;
		
		m_wwn = other.m_wwn;
		m_systemType = other.m_systemType;
		m_id = other.m_id;
		if (m_version != null && other.m_version != null) {
			m_version.update(other.m_version);
		}
		else {
			m_version = other.m_version;
		}
		m_ipAddress = other.m_ipAddress;
		m_timeZone = other.m_timeZone;
		if (m_descriptors != null && other.m_descriptors != null) {
			m_descriptors.update(other.m_descriptors);
		}
		else {
			m_descriptors = other.m_descriptors;
		}
		if (m_license != null && other.m_license != null) {
			m_license.update(other.m_license);
		}
		else {
			m_license = other.m_license;
		}
		if (m_compVersions != null && other.m_compVersions != null) {
			TPDBaseUtil.update(m_compVersions, other.m_compVersions);
		}
		else {
			m_compVersions = other.m_compVersions;
		}
		m_quadPort = other.m_quadPort;
		if (m_systemFans != null && other.m_systemFans != null) {
			TPDBaseUtil.update(m_systemFans, other.m_systemFans);
		}
		else {
			m_systemFans = other.m_systemFans;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zennoro.inform.data.base.TPDMfgObject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// The disconnecting flag and connection error are not part of equality, but the connection
		// and events flags are.
		if (obj == null) { return false; }
		if (!(obj instanceof TPDStorageArray)) { return false; }
		if (!super.equals(obj)) { return false; }

		TPDStorageArray other = (TPDStorageArray) obj;
		
		if (!Objects.equals(m_wwn, other.m_wwn)) { return false; }
		if (!TPDBaseUtil.equals(m_systemType, other.m_systemType)) { return false; }
		if (m_id != other.m_id) { return false; }
		if (!TPDBaseUtil.equals(m_version, other.m_version)) { return false; }
		if (!TPDStringUtil.nullEquals(m_ipAddress, other.m_ipAddress)) { return false; }
		if (!TPDStringUtil.nullEquals(m_timeZone, other.m_timeZone)) { return false; }
		if (m_state != other.m_state) { return false; }
		if (m_connectionAlive != other.m_connectionAlive) { return false; }
		if (m_eventsAlive != other.m_eventsAlive) { return false; }
		if (!TPDBaseUtil.equals(m_descriptors, other.m_descriptors)) { return false; }
		if (!TPDBaseUtil.equals(m_license, other.m_license)) { return false; }
		if (!TPDBaseUtil.equals(m_compVersions, other.m_compVersions)) { return false; }
		if (m_quadPort != other.m_quadPort) { return false; }
		if (!TPDBaseUtil.equals(m_cages, other.m_cages)) { return false; }
		if (!TPDBaseUtil.equals(m_nodes, other.m_nodes)) { return false; }
		if (!TPDBaseUtil.equals(m_disks, other.m_disks)) { return false; }
		if (!TPDBaseUtil.equals(m_systemFans, other.m_systemFans)) { return false; }
		
		return true;
	}
}

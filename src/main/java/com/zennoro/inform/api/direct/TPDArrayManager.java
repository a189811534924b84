/*
 * Answers queries about storage arrays and sends commands to them, using a shared object cache
 * together with a per-array connector obtained from the adapter singleton. Reads such as capacity,
 * spare chunklets, connected hosts and connected disks filter cached objects by the owning array's
 * UID. Commands find the array UID by climbing a component's parent chain (battery to power supply
 * to controller node, or magazine to cage) and then pass an op object to that array's connector.
 * When no connector exists, the command does nothing. Port personas are fetched from the connector
 * on first use and kept per array in m_arrayPersonaMap.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.data.array.TPDArrayDescriptors;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.array.op.TPDLocateCage;
import com.zennoro.inform.data.array.op.TPDLocateCageMag;
import com.zennoro.inform.data.array.op.TPDLocateCagePort;
import com.zennoro.inform.data.array.op.TPDLocateSys;
import com.zennoro.inform.data.array.op.TPDSetBattery;
import com.zennoro.inform.data.array.op.TPDSetCage;
import com.zennoro.inform.data.array.op.TPDSetNode;
import com.zennoro.inform.data.array.op.TPDSetSys;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.capacity.TPDCapacity;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDDevicePos;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortPersona;
import com.zennoro.inform.data.port.TPDPortType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TPDArrayManager extends TPDNotificationManager implements TPDArrayManagerIfc {

	protected TPDApiAdapter				m_adapter		= null;
	/**
	 * Maps array UID to a map of persona ID to persona. addPersonaMap fills it. An array gets an
	 * entry only after its connector has returned a persona list, so the persona lookups retry the
	 * fetch on every call until that happens.
	 */
	private Hashtable<String, Hashtable<Integer, TPDPortPersona>>	m_arrayPersonaMap	= null;

	/**
	 * super() must set m_cache before these listener registrations run. The instance then hears
	 * about changes to storage arrays and chunklets.
	 */
	private TPDArrayManager() {
		super();
		m_cache.addListener(TPDStorageArray.class, this);
		m_cache.addListener(TPDChunklet.class, this);
		m_adapter = TPDApiAdapter.getInstance();
		m_arrayPersonaMap = new Hashtable<String, Hashtable<Integer, TPDPortPersona>>();
	}

	public List<TPDBaseObject> getAllArrays() {
		return m_cache.getObjects(TPDStorageArray.class);
	}

	/**
	 * Keeps only the array's capacity objects whose isDomainCapacity property is false;
	 * getDomainCapacity below keeps those where it is true.
	 */
	public List<TPDBaseObject> getSystemCapacity(TPDStorageArray array) throws TPDException {
		return m_cache.getObjects(TPDCapacity.class, array.getUID(), "isDomainCapacity",
		                          Boolean.valueOf(false));
	}

	public List<TPDBaseObject> getDomainCapacity(TPDStorageArray array) throws TPDException {
		return m_cache.getObjects(TPDCapacity.class, array.getUID(), "isDomainCapacity",
		                          Boolean.valueOf(true));
	}

	/**
	 * Asks each cached array in turn and returns the first non-null parent, or null when no array
	 * holds the component.
	 */
	public TPDBaseObject findParent(TPDBaseObject component) {
		List<TPDBaseObject> objs = getAllArrays();
		for (TPDBaseObject obj : objs) {
			TPDStorageArray array = (TPDStorageArray) obj;
			TPDBaseObject parent = array.findParent(component);
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	/**
	 * Only drops the connection for the array's IP. Nothing is removed from the cache here. An
	 * unknown IP is logged and the method returns normally.
	 */
	public void removeArray(TPDStorageArray array) throws TPDException {
		String arrayUID = array.getUID();
		String ip = m_adapter.getIPAddress(arrayUID);
		if (ip != null) {
			m_adapter.disconnect(ip);
		}
		else {
			m_logger.error("Failed to find IP of the InServ with UID=" + arrayUID);
		}
	}

	/**
	 * personaID is autoboxed to Integer so it matches the keys stored by addPersonaMap. The result
	 * is null when the connector is unavailable, the persona list was null, or the ID is unknown.
	 */
	public TPDPortPersona getPersona(TPDStorageArray array, int personaID) throws TPDException {
		String arrayUID = array.getUID();
		if (!m_arrayPersonaMap.containsKey(arrayUID)) {
			addPersonaMap(arrayUID);
		}
		Hashtable<Integer, TPDPortPersona> map = m_arrayPersonaMap.get(arrayUID);
		if (map != null) {
			return map.get(personaID);
		}
		return null;
	}

	/**
	 * Returns a new synchronized list copied from the persona map. It is empty, not null, when the
	 * personas could not be loaded.
	 */
	public List<TPDPortPersona> getAllPersona(TPDStorageArray array) throws TPDException {
		String arrayUID = array.getUID();
		List<TPDPortPersona> list = Collections.synchronizedList(new ArrayList<TPDPortPersona>());
		if (!m_arrayPersonaMap.containsKey(arrayUID)) {
			addPersonaMap(arrayUID);
		}
		Hashtable<Integer, TPDPortPersona> map = m_arrayPersonaMap.get(arrayUID);
		if (map != null) {
			list.addAll(map.values());
		}
		return list;
	}

	/**
	 * A host counts as connected when its name equals the device name of one of the port's
	 * connected-to positions, compared by contains. The result is null, not an empty list, when
	 * the port reports no devices or no host name matches.
	 */
	public List<TPDHost> getConnectedHosts(TPDFCPort port) throws TPDException {
		TPDStorageArray array = findArray(port);
		TPDDevicePos[] devices = port.getConnectedTo();
		if (devices != null) {
			List<TPDHost> connected = Collections.synchronizedList(new ArrayList<TPDHost>());
			List<TPDBaseObject> hosts = m_cache.getObjects(TPDHost.class, array.getUID());
			if (hosts != null) {
				for (TPDBaseObject host : hosts) {
					if (contains(devices, host.getName())) {
						connected.add((TPDHost) host);
					}
				}
			}
			if (connected.size() != 0) {
				return connected;
			}
		}
		return null;
	}

	/**
	 * A host counts as connected when an iSCSI host path of the same array names both that host's
	 * UID and this port's lpid. The break stops at the first such path, so a host with two paths
	 * to this port is added only once. Like the FC overload, this returns null when nothing
	 * matches.
	 */
	public List<TPDHost> getConnectedHosts(TPDISCSIPort port) throws TPDException {
		TPDLpid lpid = port.getLpid();
		TPDStorageArray array = findArray(port);
		String arrayUID = array.getUID();
		List<TPDBaseObject> hosts = m_cache.getObjects(TPDHost.class, arrayUID);
		List<TPDBaseObject> paths = m_cache.getObjects(TPDISCSIHostPath.class, arrayUID);
		if (hosts != null && paths != null) {
			List<TPDHost> connected = Collections.synchronizedList(new ArrayList<TPDHost>());
			for (TPDBaseObject host : hosts) {
				String hostUID = host.getUID();
				for (TPDBaseObject obj : paths) {
					TPDISCSIHostPath path = (TPDISCSIHostPath) obj;
					String pathHostUID = path.getHostUID();
					if (pathHostUID != null && pathHostUID.equals(hostUID)) {
						TPDLpid temp = path.getPort();
						if (temp != null && temp.equals(lpid)) {
							connected.add((TPDHost) host);
							break;
						}
					}
				}
			}
			if (connected.size() != 0) {
				return connected;
			}
		}
		return null;
	}

	/**
	 * Maps each port of the given type to its connected hosts, and a value is null for a port with
	 * no hosts. For a type other than FC or ISCSI, no port is added and the map comes back empty.
	 */
	public Map<TPDPort, List<TPDHost>> getConnectedHosts(TPDStorageArray array, TPDPortType type)
	                throws TPDException {
		Map<TPDPort, List<TPDHost>> map = Collections.synchronizedMap(new HashMap<TPDPort, List<TPDHost>>());
		List<TPDBaseObject> portList = array.getPorts(type);
		if (portList != null) {
			for (TPDBaseObject obj : portList) {
				if (type == TPDPortType.FC) {
					TPDFCPort fc = (TPDFCPort) obj;
					map.put(fc, getConnectedHosts(fc));
				}
				else if (type == TPDPortType.ISCSI) {
					TPDISCSIPort iscsi = (TPDISCSIPort) obj;
					map.put(iscsi, getConnectedHosts(iscsi));
				}
			}
		}
		return map;
	}

	/**
	 * Picks the cages whose names appear among the port's connected devices and pairs each disk in
	 * them with its system disk via TPDApiUtil.find. A cage disk with no matching system disk is
	 * left out. Returns null when the port reports no devices or no pair is found.
	 */
	public Map<TPDCageDisk, TPDSystemDisk> getConnectedDisks(TPDFCPort port) throws TPDException {
		TPDStorageArray array = findArray(port);
		TPDDevicePos[] devices = port.getConnectedTo();
		if (devices != null) {
			Map<TPDCageDisk, TPDSystemDisk> connected = Collections.synchronizedMap(new HashMap<TPDCageDisk, TPDSystemDisk>());
			List<TPDBaseObject> sysDisks = array.getDisks();
			List<TPDBaseObject> cages = array.getCages();
			if (cages != null && sysDisks != null) {
				for (TPDBaseObject temp : cages) {
					TPDDriveCage cage = (TPDDriveCage) temp;
					if (contains(devices, cage.getName())) {
						List<TPDBaseObject> cageDisks = cage.getDisks();
						for (TPDBaseObject obj : cageDisks) {
							TPDCageDisk cageDisk = (TPDCageDisk) obj;
							TPDSystemDisk sysDisk = TPDApiUtil.find(sysDisks, cageDisk);
							if (sysDisk != null) {
								connected.put(cageDisk, sysDisk);
							}
						}
					}
				}
				if (connected.size() != 0) {
					return connected;
				}
			}
		}
		return null;
	}

	public List<TPDBaseObject> getAllSpareChunklets(TPDStorageArray array)
	                throws TPDException {
		return m_cache.getObjects(TPDChunklet.class, array.getUID());
	}

	/**
	 * Filters the chunklets of the disk's parent array by getDiskID equal to the disk's system ID,
	 * for example 12 keeps only chunklets whose getDiskID is 12.
	 */
	public List<TPDBaseObject> getAllSpareChunklets(TPDSystemDisk disk)
	                throws TPDException {
		return m_cache.getObjects(TPDChunklet.class, disk.getParentUID(),
		                          "getDiskID", Integer.valueOf(disk.getSystemID()));
	}

	public boolean isInitialDataLoadComplete(TPDStorageArray array) throws TPDException {
		String arrayUID = array.getUID();
		return TPDApiAdapter.getInstance().isArrayLoaded(arrayUID);
	}

	public boolean isAnyInitialDataLoadComplete() throws TPDException {
		return TPDApiAdapter.getInstance().isAnyArrayLoaded();
	}

	/**
	 * Falls back to searching every array's component tree when the superclass lookup finds
	 * nothing. A TPDException from that search is logged, and the method then returns null instead
	 * of throwing.
	 */
	@Override
	public TPDBaseObject getObject(String UID) {
		TPDBaseObject obj = super.getObject(UID);
		try {
			if (obj == null) {
				obj = findComponent(UID);
			}
		}
		catch (TPDException ex) {
			m_logger.error("Failed to find component", ex);
		}
		return obj;
	}

	public Calendar getCurrentDate(TPDStorageArray array) throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			return (conn.getCurrentDate());
		}
		return null;
	}

	public void setDescriptors(TPDStorageArray array, TPDArrayDescriptors descriptors)
	                throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setSystem(new TPDSetSys(descriptors));
		}
	}

	/**
	 * Turns includeCages into the op's noCages flag: true becomes false, false becomes true, and
	 * null stays null.
	 */
	public void locateArray(TPDStorageArray array, int timer, Boolean includeCages)
	                throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		Boolean noCages = (includeCages == null) ? null : Boolean.valueOf(!includeCages.booleanValue());
		if (conn != null) {
			conn.locateArray(new TPDLocateSys(timer, noCages));
		}
	}

	public void setArrayName(TPDStorageArray array, String name)
	                throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setSystem(new TPDSetSys(name));
		}
	}

	/**
	 * Sends a cage update with the location set and the power-supply model null; setCagePSModel
	 * sends the reverse pair.
	 */
	public void setCageLocation(TPDDriveCage cage, String location)
	                throws TPDException {
		String arrayUID = cage.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setCage(new TPDSetCage(cage.getName(), cage.getType().toString(),
			                            location, null));
		}
	}

	public void locateCage(TPDDriveCage cage, int timer) throws TPDException {
		String arrayUID = cage.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.locateCage(new TPDLocateCage(timer, cage.getName()));
		}
	}

	public void locateCagePort(TPDDriveCage cage, TPDCageInterfaceCardPort port, int timer) throws TPDException {
		String arrayUID = cage.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.locateCage(new TPDLocateCagePort(timer, cage.getName(), port.getLoopA(),
			                                      port.getLoopIndex()));
		}
	}

	/**
	 * Finds the cage through the magazine's parent UID, because the array UID lives one level
	 * higher on the cage. A missing cage throws before any connector lookup. The op carries the
	 * cage name and the magazine position.
	 */
	public void locateMagazine(TPDMagazine mag, int timer) throws TPDException {
		String cageUID = mag.getParentUID();
		TPDBaseObject cage = findComponent(cageUID);
		if (cage == null) {
			m_logger.error("Failed to find cage component with UID=" + cageUID);
			throw new TPDException("Internal Error");
		}
		String arrayUID = cage.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.locateCage(new TPDLocateCageMag(timer, cage.getName(), mag.getPosition()));
		}
	}

	public void setCagePSModel(TPDDriveCage cage, String model) throws TPDException {
		String arrayUID = cage.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setCage(new TPDSetCage(cage.getName(), cage.getType().toString(),
			                            null, model));
		}
	}

	/**
	 * Climbs from power supply to controller node to reach the array UID. The op is addressed by
	 * node position and power-supply position.
	 */
	public void setNodePSSerial(TPDNodePowerSupply ps, String serial) throws TPDException {
		String nodeUID = ps.getParentUID();
		TPDControllerNode node = (TPDControllerNode) findComponent(nodeUID);
		if (node == null) {
			m_logger.error("Failed to find node component with UID=" + nodeUID);
			throw new TPDException("Internal Error");
		}
		String arrayUID = node.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setNode(new TPDSetNode(node.getPosition(), ps.getPosition(), serial));
		}
	}

	/**
	 * Climbs battery to power supply to node to array. Each missing link is logged and throws. The
	 * op addresses the battery by node, power-supply and battery positions.
	 */
	public void setBattery(TPDBattery bat, String serialNum, Calendar expDate)
	                throws TPDException {
		String psUID = bat.getParentUID();
		TPDNodePowerSupply ps = (TPDNodePowerSupply) findComponent(psUID);
		if (ps == null) {
			m_logger.error("Failed to find node PS component with UID=" + psUID);
			throw new TPDException("Internal Error");
		}
		String nodeUID = ps.getParentUID();
		TPDControllerNode node = (TPDControllerNode) findComponent(nodeUID);
		if (node == null) {
			m_logger.error("Failed to find node component with UID=" + nodeUID);
			throw new TPDException("Internal Error");
		}
		String arrayUID = node.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setBattery(new TPDSetBattery(node.getPosition(), ps.getPosition(),
			                                  bat.getPosition(), serialNum, expDate));
		}
	}

	/**
	 * Same lookup chain as setBattery. The op differs from rechargeBattery's only in its two
	 * boolean flags: false, true here against true, false there.
	 */
	public void resetBatteryLog(TPDBattery bat) throws TPDException {
		String psUID = bat.getParentUID();
		TPDNodePowerSupply ps = (TPDNodePowerSupply) findComponent(psUID);
		if (ps == null) {
			m_logger.error("Failed to find node PS component with UID=" + psUID);
			throw new TPDException("Internal Error");
		}
		String nodeUID = ps.getParentUID();
		TPDControllerNode node = (TPDControllerNode) findComponent(nodeUID);
		if (node == null) {
			m_logger.error("Failed to find node component with UID=" + nodeUID);
			throw new TPDException("Internal Error");
		}
		String arrayUID = node.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setBattery(new TPDSetBattery(node.getPosition(), ps.getPosition(),
			                                  bat.getPosition(), false, true));
		}
	}

	public void rechargeBattery(TPDBattery bat) throws TPDException {
		String psUID = bat.getParentUID();
		TPDNodePowerSupply ps = (TPDNodePowerSupply) findComponent(psUID);
		if (ps == null) {
			m_logger.error("Failed to find node PS component with UID=" + psUID);
			throw new TPDException("Internal Error");
		}
		String nodeUID = ps.getParentUID();
		TPDControllerNode node = (TPDControllerNode) findComponent(nodeUID);
		if (node == null) {
			m_logger.error("Failed to find node component with UID=" + nodeUID);
			throw new TPDException("Internal Error");
		}
		String arrayUID = node.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.setBattery(new TPDSetBattery(node.getPosition(), ps.getPosition(),
			                                  bat.getPosition(), true, false));
		}
	}

	/**
	 * Returns the first match in cache order across all arrays, or null when no array contains the
	 * UID.
	 */
	private TPDBaseObject findComponent(String compUID) throws TPDException {
		TPDBaseObject component = null;
		List<TPDBaseObject> all = getAllArrays();
		for (TPDBaseObject obj : all) {
			TPDStorageArray array = (TPDStorageArray) obj;
			component = array.findComponent(compUID);
			if (component != null) {
				break;
			}
		}
		return component;
	}

	/**
	 * Returns without storing anything when there is no connector or the persona list is null,
	 * which leaves the array eligible for another fetch. If two personas share an ID, the later
	 * one in the list replaces the earlier.
	 */
	private void addPersonaMap(String arrayUID) throws TPDException {
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		List<TPDBaseObject> all = conn.getPortPersona();
		if (all != null) {
			Hashtable<Integer, TPDPortPersona> map = new Hashtable<Integer, TPDPortPersona>();
			for (TPDBaseObject obj : all) {
				map.put(Integer.valueOf(((TPDPortPersona) obj).getID()), (TPDPortPersona) obj);
			}
			m_arrayPersonaMap.put(arrayUID, map);
		}
	}

	/**
	 * Compares each position's getDevice() to the name with equals, so matching is exact and
	 * case-sensitive, and stops at the first hit.
	 */
	private boolean contains(TPDDevicePos[] devices, String name) {
		for (int i = 0; i < devices.length; i++) {
			if (devices[i].getDevice().equals(name)) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Serves performance statistics for ports, disks, volumes, logical disks, VLUNs, controller nodes,
 * and iSCSI ports and sessions. It finds the array that owns each target and passes the query to
 * that array's connector, obtained from the shared adapter. Most object types come in three forms:
 * a whole-array list passed straight through, a single-object lookup, and a batch call that
 * returns a synchronized map keyed by object UID. Lookups return null, and batch calls leave the
 * object out, when the array or connector cannot be found. Node link and compare stats are fetched
 * for a whole array and filtered by node position, and XCB queue lists are cached per node
 * position.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.stats.TPDNodeCmpStatsRecord;
import com.zennoro.inform.data.stats.TPDNodeLinksStatsRecord;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.stats.TPDStatsRecord;
import com.zennoro.inform.data.stats.TPDXcbQueueStatsRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPDStatsManager extends TPDBaseManager
		implements TPDStatsManagerIfc {

	/**
	 * Taken once at construction; every query asks it for a connector by array UID, and a null
	 * connector is treated as "no stats" rather than as an error.
	 */
	private TPDApiAdapter m_adapter = null;

	/**
	 * Filled lazily by getXcbQueues and never cleared here, so a node keeps the first list fetched
	 * for it; the key is the node position only, without the array UID.
	 */
	private Map<Short, List<TPDNodeXcbQueue>> nodeQueueMap = null;

	/**
	 * The queue cache is a synchronized map, so concurrent getXcbQueues callers do not corrupt the
	 * HashMap itself.
	 */
	private TPDStatsManager() {
		super();

		m_adapter = TPDApiAdapter.getInstance();

		nodeQueueMap = Collections
				.synchronizedMap(new HashMap<Short, List<TPDNodeXcbQueue>>());
	}

	@Override
	public List<TPDBaseObject> getPortsStats(TPDStorageArray array)
			throws TPDException {

		// The array is dereferenced without a check, so a null array throws NullPointerException;
		// a missing connector yields null, not an empty list.
		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn == null)
			return null;

		return conn.getPortsStats();
	}

	@Override
	public TPDBaseObject getPortStats(TPDPort port) throws TPDException {
		// Ports are located through the inherited findArray rather than a parent UID, unlike
		// disks, volumes, LDs and VLUNs, and are queried by lpid.
		TPDStorageArray array = this.findArray(port);

		if (array == null)
			return null;

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getPortStats(port.getLpid());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getPortsStats(List<TPDPort> ports)
			throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		// A port whose array or connector is not found is absent from the map, while a null stats
		// object from the connector is stored under the port UID, so callers must handle both
		// cases.
		for (TPDPort port : ports) {
			TPDStorageArray array = this.findArray(port);

			if (array != null) {
				TPDConnector conn = m_adapter.getConnector(array.getUID());

				if (conn != null)
					map.put(port.getUID(), conn.getPortStats(port.getLpid()));
			}
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getDisksStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getDisksStats();

		return null;
	}

	@Override
	public TPDBaseObject getDiskStats(TPDSystemDisk disk) throws TPDException {
		// Disks go straight to the connector of their parent UID and are queried by system ID, not
		// by UID.
		TPDConnector conn = m_adapter.getConnector(disk.getParentUID());

		if (conn != null)
			return conn.getDiskStats(disk.getSystemID());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getDisksStats(List<TPDSystemDisk> disks)
			throws TPDException {

		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		// Unlike the volume batch, null elements are not skipped here and would throw
		// NullPointerException.
		for (TPDSystemDisk disk : disks) {
			TPDConnector conn = m_adapter.getConnector(disk.getParentUID());

			if (conn != null)
				map.put(disk.getUID(), conn.getDiskStats(disk.getSystemID()));
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getVolumesStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getVolumesStats();

		return null;
	}

	@Override
	public TPDBaseObject getVolumeStats(TPDVolume volume) throws TPDException {
		TPDConnector conn = m_adapter.getConnector(volume.getParentUID());

		// Volumes are looked up on the connector by name, so the name must match the array's own
		// volume name.
		if (conn != null)
			return conn.getVolumeStats(volume.getName());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getVolumesStats(List<TPDVolume> volumes)
			throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		for (TPDVolume volume : volumes) {
			// This is the only batch method that tolerates null list elements; they are skipped
			// and produce no map entry.
			if (volume == null)
				continue;

			TPDConnector conn = m_adapter.getConnector(volume.getParentUID());

			if (conn != null)
				map.put(volume.getUID(), conn.getVolumeStats(volume.getName()));
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getLdsStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getLdsStats();

		return null;
	}

	@Override
	public TPDBaseObject getLdStats(TPDLd ld) throws TPDException {
		TPDConnector conn = m_adapter.getConnector(ld.getParentUID());

		if (conn != null)
			return conn.getLdStats(ld.getName());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getLdsStats(List<TPDLd> lds)
			throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		for (TPDLd ld : lds) {
			TPDConnector conn = m_adapter.getConnector(ld.getParentUID());

			if (conn != null)
				map.put(ld.getUID(), conn.getLdStats(ld.getName()));
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getVlunsStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getVlunsStats();

		return null;
	}

	@Override
	public TPDBaseObject getVlunStats(TPDVlun vlun) throws TPDException {

		// An inactive VLUN returns null at once, without contacting the array.
		if (!vlun.getActive())
			return null;

		TPDConnector conn = m_adapter.getConnector(vlun.getParentUID());

		if (conn != null)
			return conn.getVlunStats(vlun.getLpid());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getVlunsStats(List<TPDVlun> vluns)
			throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		for (TPDVlun vlun : vluns) {
			// Inactive VLUNs are left out of the map entirely rather than mapped to null.
			if (!vlun.getActive())
				continue;

			TPDConnector conn = m_adapter.getConnector(vlun.getParentUID());

			if (conn != null)
				map.put(vlun.getUID(), conn.getVlunStats(vlun.getLpid()));
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getNodesLinksStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getNodesLinksStats();

		return null;
	}

	@Override
	public TPDStatsRecord getNodesLinksStats(TPDControllerNode node,
			TPDXlatType queue) throws TPDException {
		TPDConnector conn = m_adapter.getConnector(node.getParentUID());

		if (conn == null)
			return null;

		// Fetches link stats for every node on the array and then filters, so each call costs one
		// full array fetch.
		List<TPDBaseObject> list = conn.getNodesLinksStats();

		if (list == null)
			return null;

		for (TPDBaseObject obj : list) {
			// The cast assumes the connector returns only TPDNodeLinksStatsRecord elements; any
			// other type throws ClassCastException.
			TPDNodeLinksStatsRecord record = (TPDNodeLinksStatsRecord) obj;

			// A record's node ID is compared with the node's position. For example, a node at
			// position 1 matches the record with ID 1, and that record's queue list is then
			// scanned for the first entry whose queue equals the requested type.
			if (record.getNodeID() == node.getPosition()) {
				List<TPDXcbQueueStatsRecord> stats = record.getQueueStats();

				for (TPDXcbQueueStatsRecord stat : stats) {

					if (stat.getQueue().equals(queue))
						return stat.getRecord();
				}
			}
		}

		// Reached when no record matches the node position or the matching node has no stats for
		// that queue.
		return null;
	}

	@Override
	public List<TPDNodeXcbQueue> getXcbQueues(TPDControllerNode node)
			throws TPDException {

		short nodeID = node.getPosition();

		// If the connector is missing, nothing is stored and a later call tries again. If the
		// connector returns null, that null is stored, so later calls see the key and return null
		// without fetching again.
		if (!nodeQueueMap.containsKey(nodeID)) {

			TPDConnector conn = m_adapter.getConnector(node.getParentUID());

			if (conn != null) {

				nodeQueueMap.put(nodeID, conn.getXcbQueue(nodeID));
			}
		}

		return nodeQueueMap.get(nodeID);
	}

	@Override
	public List<TPDBaseObject> getVolumesCmpStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getVolumesCmpStats();

		return null;
	}

	@Override
	public TPDBaseObject getVolumeCmpStats(TPDVolume volume) throws TPDException {
		TPDConnector conn = m_adapter.getConnector(volume.getParentUID());

		if (conn != null)
			return conn.getVolumeCmpStats(volume.getName());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getVolumesCmpStats(List<TPDVolume> volumes)
			throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		for (TPDVolume volume : volumes) {

			TPDConnector conn = m_adapter.getConnector(volume.getParentUID());

			if (conn != null)
				map.put(volume.getUID(), conn.getVolumeCmpStats(volume.getName()));
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getNodesCmpStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getNodesCmpStats();

		return null;
	}

	@Override
	public TPDBaseObject getNodeCmpStats(TPDControllerNode node)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(node.getParentUID());

		if (conn == null)
			return null;

		// Same strategy as the link stats: fetch every node's compare stats, then return the first
		// record whose node ID equals this node's position.
		List<TPDBaseObject> all = conn.getNodesCmpStats();

		if (all == null)
			return null;

		for (TPDBaseObject obj : all) {
			TPDNodeCmpStatsRecord cmp = (TPDNodeCmpStatsRecord) obj;

			if (cmp.getNodeID() == node.getPosition())
				return cmp;
		}

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getNodesCmpStats(List<TPDControllerNode> nodes)
			throws TPDException {

		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		// Groups nodes by parent array UID, so each array's node stats are fetched once rather
		// than once per node; four nodes spread across two arrays cause two connector calls.
		Map<String, List<TPDControllerNode>> temp = new HashMap<String, List<TPDControllerNode>>();

		for (TPDControllerNode node : nodes) {
			String arrayUID = node.getParentUID();

			if (!temp.containsKey(arrayUID))
				temp.put(arrayUID, new ArrayList<TPDControllerNode>());

			temp.get(arrayUID).add(node);
		}

		for (String arrayUID : temp.keySet()) {
			List<TPDControllerNode> list = temp.get(arrayUID);

			TPDConnector conn = m_adapter.getConnector(arrayUID);

			if (conn == null)
				continue;

			List<TPDBaseObject> all = conn.getNodesCmpStats();

			if (all == null)
				continue;

			// Each record is compared with every requested node of that array. A node whose
			// position has no record gets no map entry, and a duplicated node UID ends up with the
			// last matching record.
			for (TPDBaseObject obj : all) {
				TPDNodeCmpStatsRecord cmp = (TPDNodeCmpStatsRecord) obj;

				for (TPDControllerNode node : list) {

					if (cmp.getNodeID() == node.getPosition())
						map.put(node.getUID(), cmp);
				}
			}
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getIscsiStats(TPDStorageArray array)
			throws TPDException {


		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getIscsiStats();

		return null;
	}

	@Override
	public TPDBaseObject getIscsiStats(TPDISCSIPort port) throws TPDException {
		TPDStorageArray array = this.findArray(port);

		if (array == null)
			return null;

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getIscsiStats(port.getLpid());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getIscsiStats(List<TPDISCSIPort> ports)
			throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		// Elements are iterated as the base port type because findArray and the connector call
		// need only the port's array and lpid.
		for (TPDPort port : ports) {
			TPDStorageArray array = this.findArray(port);

			if (array != null) {
				TPDConnector conn = m_adapter.getConnector(array.getUID());

				if (conn != null)
					map.put(port.getUID(), conn.getIscsiStats(port.getLpid()));
			}
		}

		return map;
	}

	@Override
	public List<TPDBaseObject> getIscsiSessionStats(TPDStorageArray array)
			throws TPDException {

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getIscsiSessionStats();

		return null;
	}

	@Override
	public List<TPDBaseObject> getIscsiSessionStats(TPDISCSIPort port)
			throws TPDException {
		TPDStorageArray array = this.findArray(port);

		if (array == null)
			return null;

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getIscsiSessionStats(port.getLpid());

		return null;
	}

	@Override
	public TPDBaseObject getIscsiSessionStats(TPDISCSISession session)
			throws TPDException {

		// Sessions resolve their array through the string overload of findArray using the parent
		// UID, then identify the session on the connector by the pair of lpid and iSCSI name.
		TPDStorageArray array = this.findArray(session.getParentUID());

		if (array == null)
			return null;

		TPDConnector conn = m_adapter.getConnector(array.getUID());

		if (conn != null)
			return conn.getIscsiSessionStats(session.getLpid(),
					session.getIscsiName());

		return null;
	}

	@Override
	public Map<String, TPDBaseObject> getIscsiSessionStats(
			List<TPDISCSISession> sessions) throws TPDException {
		Map<String, TPDBaseObject> map = Collections
				.synchronizedMap(new HashMap<String, TPDBaseObject>());

		// A session whose array or connector cannot be resolved is omitted; otherwise the
		// connector's result is stored under the session UID even when it is null.
		for (TPDISCSISession session : sessions) {
			TPDStorageArray array = this.findArray(session.getParentUID());

			if (array != null) {
				TPDConnector conn = m_adapter.getConnector(array.getUID());

				if (conn != null)
					map.put(session.getUID(), conn.getIscsiSessionStats(
							session.getLpid(), session.getIscsiName()));
			}
		}

		return map;
	}

}

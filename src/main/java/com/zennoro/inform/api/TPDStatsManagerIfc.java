/*
 * Declares the read-only contract for collecting statistics from a storage array, grouped by
 * object kind: ports, disks, volumes, LDs, VLUNs, node links, Cmp figures for volumes and nodes,
 * iSCSI ports and iSCSI sessions. Most kinds come as three overloads: one takes a TPDStorageArray
 * and returns a List, one takes a single object and returns one TPDBaseObject, and one takes a
 * List of objects and returns a Map keyed by String. Every method declares TPDException.
 */
package com.zennoro.inform.api;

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
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.stats.TPDStatsRecord;

import java.util.List;
import java.util.Map;

/**
 * This is interface to Inform Stats Collection API
 *
 */
public interface TPDStatsManagerIfc {

    /**
     * Results are typed as TPDBaseObject, so callers need a cast to reach the fields of the
     * concrete stats class.
     */
    List<TPDBaseObject> getPortsStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getPortStats(TPDPort port) throws TPDException;

    /**
     * Batch results come back as a Map keyed by String, not a List, so they are found by key
     * rather than by position in the input list.
     */
    Map<String, TPDBaseObject> getPortsStats(List<TPDPort> ports) throws TPDException;

    List<TPDBaseObject> getDisksStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getDiskStats(TPDSystemDisk disk) throws TPDException;

    Map<String, TPDBaseObject> getDisksStats(List<TPDSystemDisk> disks) throws TPDException;

    List<TPDBaseObject> getVolumesStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getVolumeStats(TPDVolume volume) throws TPDException;

    Map<String, TPDBaseObject> getVolumesStats(List<TPDVolume> volumes) throws TPDException;

    List<TPDBaseObject> getLdsStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getLdStats(TPDLd ld) throws TPDException;

    Map<String, TPDBaseObject> getLdsStats(List<TPDLd> lds) throws TPDException;

    List<TPDBaseObject> getVlunsStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getVlunStats(TPDVlun vlun) throws TPDException;

    Map<String, TPDBaseObject> getVlunsStats(List<TPDVlun> vluns) throws TPDException;

    /**
     * Node links break the three-overload pattern: this array form returns a List, and there is no
     * batch Map form.
     */
    List<TPDBaseObject> getNodesLinksStats(TPDStorageArray array) throws TPDException;

    /**
     * Takes a TPDXlatType alongside the node and returns a TPDStatsRecord instead of a
     * TPDBaseObject.
     */
    TPDStatsRecord getNodesLinksStats(TPDControllerNode node, TPDXlatType xlattype) throws TPDException;

    /**
     * Returns TPDNodeXcbQueue entries directly for one node, with no array-wide or batch form.
     */
    List<TPDNodeXcbQueue> getXcbQueues(TPDControllerNode node) throws TPDException;

    List<TPDBaseObject> getVolumesCmpStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getVolumeCmpStats(TPDVolume volume) throws TPDException;

    Map<String, TPDBaseObject> getVolumesCmpStats(List<TPDVolume> volumes) throws TPDException;

    List<TPDBaseObject> getNodesCmpStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getNodeCmpStats(TPDControllerNode node) throws TPDException;

    Map<String, TPDBaseObject> getNodesCmpStats(List<TPDControllerNode> nodes) throws TPDException;

    List<TPDBaseObject> getIscsiStats(TPDStorageArray array) throws TPDException;

    TPDBaseObject getIscsiStats(TPDISCSIPort port) throws TPDException;

    Map<String, TPDBaseObject> getIscsiStats(List<TPDISCSIPort> ports) throws TPDException;

    List<TPDBaseObject> getIscsiSessionStats(TPDStorageArray array) throws TPDException;

    /**
     * The port form returns a List, since one port may yield several session entries.
     */
    List<TPDBaseObject> getIscsiSessionStats(TPDISCSIPort iscsiPort) throws TPDException;

    TPDBaseObject getIscsiSessionStats(TPDISCSISession iscsiSession) throws TPDException;

    /**
     * Same Map-keyed batch shape as the other kinds, here for individual sessions.
     */
    Map<String, TPDBaseObject> getIscsiSessionStats(List<TPDISCSISession> iscsiSessions) throws TPDException;
    
}

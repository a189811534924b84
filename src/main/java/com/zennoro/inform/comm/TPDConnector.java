package com.zennoro.inform.comm;

import com.zennoro.inform.data.array.op.TPDLocateCage;
import com.zennoro.inform.data.array.op.TPDLocateSys;
import com.zennoro.inform.data.array.op.TPDSetBattery;
import com.zennoro.inform.data.array.op.TPDSetCage;
import com.zennoro.inform.data.array.op.TPDSetNode;
import com.zennoro.inform.data.array.op.TPDSetSys;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.base.op.TPDRenameOp;
import com.zennoro.inform.data.event.op.TPDRemoveAlert;
import com.zennoro.inform.data.event.op.TPDSetAlert;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDOperationException;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDRemovePath;
import com.zennoro.inform.data.host.op.TPDSetHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.data.host.op.TPDSetHostChapClear;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreatePCopy;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVCopy;
import com.zennoro.inform.data.provisioning.op.TPDCreateVCopyGroup;
import com.zennoro.inform.data.provisioning.op.TPDCreateVlun;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDCreateVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDPromoteCopy;
import com.zennoro.inform.data.provisioning.op.TPDRemoveLd;
import com.zennoro.inform.data.provisioning.op.TPDRemoveVlun;
import com.zennoro.inform.data.provisioning.op.TPDResyncPCopy;
import com.zennoro.inform.data.provisioning.op.TPDSetCpg;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeBase;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeCPVV;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeFP;
import com.zennoro.inform.data.provisioning.op.TPDSetVolumeTPVV;
import com.zennoro.inform.data.provisioning.op.TPDUnassignFromCpg;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDObjectsChangeDomain;
import com.zennoro.inform.data.user.op.TPDCreateDomain;
import com.zennoro.inform.data.user.op.TPDCreateUser;
import com.zennoro.inform.data.user.op.TPDMoveToDomain;
import com.zennoro.inform.data.user.op.TPDRemoveUserConn;
import com.zennoro.inform.data.user.op.TPDSetDomain;
import com.zennoro.inform.data.user.op.TPDSetPassword;
import com.zennoro.inform.data.user.op.TPDSetUser;

import java.util.Calendar;
import java.util.List;

/**
 * Every connector class must implement this interface
 */
public interface TPDConnector {
	
	/**
	 * Make initial connection using information from this connection. If the 
	 * user is already set from a previous connection this user/password will be
	 * used.
	 * @throws TPDException
	 */
	abstract void connect() throws TPDException;

	/**
	 * Make initial connection using the supplied 3PAR user name and password
	 * @param user is the 3PAR user account
	 * @param pswd is the password for the 3PAR user account
	 * @throws TPDException
	 */
	abstract void connect(String user, String pswd) throws TPDException;
	
	/**
	 * Disconnect from the 3PAR server
	 */
	abstract void disconnect();

	/**
	 * Turn on listening for IMC event notifications
	 */
	abstract void startEvents();
	
	/**
	 * Turn off listening for IMC event notifications
	 */
	abstract void stopEvents();
	
	/**
	 * Simple ping to check if the 3PAR server is still responding
	 * @return true if the server responded
	 */
	abstract boolean ping();
	
	/**
	 * Return the user used to make the connection
	 * @return the TPDArrayUser representing 3PAR account
	 */
	abstract TPDArrayUser getUser();

	/**
	 * Check if the specified operation is allowed
	 * 
	 * @param operation - the operation to check
	 * @return true of the operation is allowed given the current user and
	 * array state/configuration
	 */
	abstract boolean isOperationAllowed(String operation);
	
	/**
	 * Check if the specified operation is allowed
	 * 
	 * @param level - the operation level
	 * @param operation - the operation to check
	 * @return true of the operation is allowed given the current user and
	 * array state/configuration
	 */
	abstract boolean isOperationAllowed(int level, String operation);

	/**
	 * Get a constant based on its name
	 * @param name of the constant
	 * @return the constant value
	 */
	abstract long getConstant(String name);
	
	/**
	 * Check if this IFC has this member mapped
	 * @param ifc is the IFC to check
	 * @param member is the checking if is part of the ifc member map
	 * @return true if this member is part of the specified interface
	 */
	abstract boolean isIfcHasProperty(String ifc, String member);
	
	/**
	 * Get the translate value for the specified type
	 * @param type of interface
	 * @param value to translate
	 * @return the translated string
	 */
	abstract String getXlatValue(String type, long value);
	
	/**
	 * Verify the version is the same version
	 * @param version of the object to verify
	 * @return true is supported
	 */
	abstract boolean isSameVersion(String version);

	/**
	 * Verify the version is the same version or is in supported range
	 * @param minVersion of the object to verify
	 * @param currentVersion of the object
	 * @return true is supported
	 */
	abstract boolean isValidVersion(String minVersion, String currentVersion);
	
	/**
	 * Add a listener that will be notified when new events are received from 
	 * the 3PAR server. If server is not a match this listener will not
	 * be notified.
	 * 
	 * @param listener to add
	 */
	abstract void addListener(TPDEventsListener listener);
	
	/**
	 * Add a listener that will be notified when the connection to the 3PAR 
	 * server is lost.
	 * 
	 * @param listener to add
	 */
	abstract void addListener(TPDConnectorListener listener);

	/**
	 * Get the current system object
	 * @return the system object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getArray() throws TPDException;

	/**
	 * Get the cage list for the current system
	 * @return the list of CAGE objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getCages() throws TPDException;
	
	/**
	 * Get the node list for the current system
	 * @return the list of NODE objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getNodes() throws TPDException;

	/**
	 * Get the disk list for the current system
	 * @return the list of PD objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getDisks() throws TPDException;

	/**
	 * Get the current system capacity
	 * @return the capacity objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getCapacity() throws TPDException;
	
	/**
	 * Get the current system domain capacity
	 * @return the capacity objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getDomainCapacity() throws TPDException;

	/**
	 * Get the port list and information for the current system
	 * @return the list of PORT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getPortPersona() throws TPDException;
	
	/**
	 * Get the host list and information for the current system
	 * @return the list of HOST objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getHosts() throws TPDException;

	/**
	 * Get the host information for the specified host
	 * @param name is the name of the host
	 * @return the specified HOST object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getHost(String name) throws TPDException;

	/**
	 * Get the host personal list and information for the current system
	 * @return the list of HOSTPERS objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getHostPersona() throws TPDException;
	
	/**
	 * Get the host path list for the current system
	 * @return the list of HOSTPATH objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getHostPaths() throws TPDException;
	
	/**
	 * Get the VLUN list for the current system
	 * @param activeOnly retrieves only active VLUNS, if false retrieves all
	 * @return the list of VLUN objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getVluns(boolean activeOnly) throws TPDException;

	/**
	 * Get the CPG list for the current system
	 * @return the list of CPG objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getCpgs() throws TPDException;

	/**
	 * Get the VV list for the current system
	 * @return the list of VV objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getVolumes() throws TPDException;
	
	/**
	 * Get the VV information for the specified volume 
	 * @param name is the name of the volume
	 * @return the specified VV object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getVolume(String name) throws TPDException;

	/**
	 * Get the LD list for the current system
	 * @return the list of LD objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getLds() throws TPDException;

	/**
	 * Get the LD information for the specified LD
	 * @param name is the name of the LD
	 * @return the specified LD object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getLd(String name) throws TPDException;
	
	/**
	 * Get the LD creation settings for this system
	 * @return the LD settings
	 * @throws TPDException
	 */
	abstract Object getLdSettings() throws TPDException;
	
	/**
	 * Get the spare chunklet data for the current system
	 * @return the list of PDCH objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getSpareChunklets() throws TPDException;

	/**
	 * Get the used chunklet data for the current system
	 * @param name is the name of the LD to limit search
	 * @return the list of chunklet objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getLdChunklets(String name) throws TPDException;

	/**
	 * Get the template list for the current system
	 * @return the list of TEMPLATE objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getTemplates() throws TPDException;
	
	/**
	 * Get the specified VV LDS_vvid mapping table size
	 * @param name is the name of volume
	 * @return the mapping object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getVvLdMap(String name) throws TPDException;
	
	/**
	 * Get the specified VV CH_vvid mapping table
	 * @param name is the name of volume
	 * @return the mapping object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getVvChMap(String name) throws TPDException;

	/**
	 * Get the specified LD VV_ldid mapping table size
	 * @param name of the LD volume
	 * @return the mapping object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getLdVvMap(String name) throws TPDException;

	/**
	 * Get the specified CPG VV mapping table using unique vvids
	 * @param name of the CPG volume
	 * @return the list of vvids
	 * @throws TPDException
	 */
	abstract List<Integer> getCpgVvMap(String name) throws TPDException;

	/**
	 * Get the specified CPG LD mapping table using unique ldids
	 * @param name of the CPG volume
	 * @return the list of ldids
	 * @throws TPDException
	 */
	abstract List<Integer> getCpgLdMap(String name) throws TPDException;

	/**
	 * Get the SCSI reservation list for the current system
	 * @return the list of RSCSI objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getScsiReservations() throws TPDException;

	/**
	 * Get the domain list for the current system
	 * @return the list of DOMAIN objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getDomains() throws TPDException;
	
	/**
	 * Get the information for the specified domain
	 * @param name is the name of the domain
	 * @return the specified DOMAIN object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getDomain(String name) throws TPDException;
	
	/**
	 * Get the user list for the current system
	 * @return the list of USER objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getUsers() throws TPDException;
	
	/**
	 * Get the information for the specified user
	 * @param name of the user
	 * @return specified USER object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getUser(String name) throws TPDException;

	/**
	 * Get the user connection list for the current system
	 * @return the list of USERCONN objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getUserConnections() throws TPDException;
	
	/**
	 * Get the active event list for the current system
	 * @return the list of alert EVENT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getAlerts() throws TPDException;
	
	/**
	 * Get the last set of events since the specified event
	 * @param lastEventID is the key used to get the next set of events
	 * @return the list of EVENT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getLastEvents(int lastEventID) throws TPDException;

	/**
	 * Get the events between the specified times
	 * @param start is the start of the event time stream
	 * @param end is the end of the event time stream
	 * @param max is the maximum number of events to return
	 * @return the list of EVENT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getEvents(Calendar start, Calendar end, int max) throws TPDException;
	
	/**
	 * Get the current system port statistics
	 * @return the list of PORTSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getPortsStats() throws TPDException;

	/**
	 * Get the statistics for the specified port
	 * @param lpid of the port
	 * @return the port statistics
	 * @throws TPDException
	 */
	abstract TPDBaseObject getPortStats(TPDLpid lpid) throws TPDException;

	/**
	 * Get the current system disk statistics
	 * @return the list of PDSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getDisksStats() throws TPDException;

	/**
	 * Get the current statistics for the specified disk
	 * @param diskId of the disk
	 * @return the disk statistics
	 * @throws TPDException
	 */
	abstract TPDBaseObject getDiskStats(int diskId) throws TPDException;

	/**
	 * Get the current system volume statistics
	 * @return the list of VVSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getVolumesStats() throws TPDException;

	/**
	 * Get the volume statistics for the specified volume
	 * @param name is the name of the volume
	 * @return the volume statistics object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getVolumeStats(String name) throws TPDException;

	/**
	 * Get the current system LD statistics
	 * @return the list of LDSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getLdsStats() throws TPDException;

	/**
	 * Get the LD statistics for the specified LD
	 * @param name is the name of the LD
	 * @return the LD statistics object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getLdStats(String name) throws TPDException;

	/**
	 * Get the current system VLUN statistics
	 * @return the list of VLUNSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getVlunsStats() throws TPDException;
	
	/**
	 * Get the VLUN statistics for the specified VLUN
	 * @param lpid of the VLUN
	 * @return the VLUN statistics object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getVlunStats(TPDLpid lpid) throws TPDException;

	/**
	 * Get the current system node link statistics
	 * @return the list of NODELINKSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getNodesLinksStats() throws TPDException;

	/**
	 * Get the system node XCB queue information for the specified node
	 * @param id of the node
	 * @return the list of NODEXCBQUEUE objects
	 * @throws TPDException
	 */
	abstract List<TPDNodeXcbQueue> getXcbQueue(short id) throws TPDException;
	
	/**
	 * Get the current system volume compression statistics
	 * @return the list of VVCMPSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getVolumesCmpStats() throws TPDException;

	/**
	 * Get the current compression statistics for the specified volume
	 * @param name is the name of the volume
	 * @return the VVCMPSTAT object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getVolumeCmpStats(String name) throws TPDException;
	
	/**
	 * Get the current system node compression statistics
	 * @return the list of NODECMPSTAT objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getNodesCmpStats() throws TPDException;

	/**
	 * Get the task list for the current system
	 * @return the list of TASK objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getTasks() throws TPDException;

	/**
	 * Get the specified task information for the specified task
	 * @param taskId of the task to get
	 * @return the list of TASK objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getTasks(long taskId) throws TPDException;
	
	/**
	 * Get the current system complete iSCSI statistics
	 * @return the list of PORTISCSI objects
	 * @throws TPDException
	 */
	abstract List<TPDBaseObject> getIscsiStats() throws TPDException;
	
	/**
	 * Get iSCSI statistics for the specified port
	 * @param lpid of the port
	 * @return the PORTISCSI object
	 * @throws TPDException
	 */
	abstract TPDBaseObject getIscsiStats(TPDLpid lpid) throws TPDException;

	/**
	 * Get the current system iSCSI session list
	 * @return the list of PORTISCSISESSION objects
	 * @throws TPDException
     */
	abstract List<TPDBaseObject> getIscsiSessionStats() throws TPDException;

    /**
     * Get all iSCSI sessions for the specified port
     * @param lpid of the port
     * @return the list of PORTISCSISESSION objects
     * @throws TPDException
     */
	abstract List<TPDBaseObject> getIscsiSessionStats(TPDLpid lpid) throws TPDException;

	/**
	 * Get the current system iSCSI statistics for the specified host
	 * @param lpid of the port the host is connected to
	 * @param host is the host of the session
	 * @return the PORTISCSISESSION object
	 * @throws TPDException
     */
	abstract TPDBaseObject getIscsiSessionStats(TPDLpid lpid, String host) throws TPDException;
    
	/**
	 * Get the IMC date of the array
	 * @return the date object
	 * @throws TPDOperationException
	 */
	abstract Calendar getCurrentDate() throws TPDOperationException;

	//=======================================================================
	//    operations
	//=======================================================================
	
	/**
	 * Set the specified system LED
	 * 
	 * @param led set command object
	 * @throws TPDOperationException
	 */
	public abstract void locateArray(TPDLocateSys led) throws TPDOperationException;

	/**
	 * Modify system command
	 * 
	 * @param mod modify command object
	 * @throws TPDOperationException
	 */
	public abstract void setSystem(TPDSetSys mod) throws TPDOperationException;

	/**
	 * Set the specified cage LED
	 * 
	 * @param led set command object
	 * @throws TPDOperationException
	 */
	public abstract void locateCage(TPDLocateCage led) throws TPDOperationException;

	/**
	 * Modify cage command
	 * 
	 * @param mod modify command object
	 * @throws TPDOperationException
	 */
	public abstract void setCage(TPDSetCage mod) throws TPDOperationException;

	/**
	 * Modify node command
	 * 
	 * @param mod modify command object
	 * @throws TPDOperationException
	 */
	public abstract void setNode(TPDSetNode mod) throws TPDOperationException;

	/**
	 * Modify battery command
	 * 
	 * @param mod modify command object
	 * @throws TPDOperationException
	 */
	public abstract void setBattery(TPDSetBattery mod) throws TPDOperationException;

////////////////////////////////  HOSTS  ///////////////////////////////////////
	
	/**
	 * Create a new HOST object on the IMC server
	 * @param cmd the object for the new host
	 * @throws TPDOperationException
	 */
	public abstract void createHost(TPDCreateHost cmd) throws TPDOperationException;

	/**
	 * Add a new PATH object for the specified HOST to the IMC server
	 * @param cmd the command object for the new path
	 * @throws TPDOperationException
	 */
	public abstract void addPath(TPDAddPath cmd) throws TPDOperationException;
	
	/**
	 * Remove a PATH object for the specified HOST from the IMC server
	 * @param cmd the command object for the path
	 * @throws TPDOperationException
	 */
	public abstract void removePath(TPDRemovePath cmd) throws TPDOperationException;
	
	/**
	 * Modify an existing HOST object on the IMC server
	 * @param cmd the command object for the existing host
	 * @throws TPDOperationException
	 */
	public abstract void modifyHost(TPDSetHost cmd) throws TPDOperationException;
	
	/**
	 * Remove an existing HOST object on the IMC server
	 * @param cmd the command object for the existing host
	 * @throws TPDOperationException
	 */
	public abstract void deleteHost(TPDBaseOp cmd) throws TPDOperationException;

	/**
	 * Set the CHAP value for the specified HOST on the IMC server
	 * @param cmd the command object for the existing host
	 * @throws TPDOperationException
	 */
	public abstract void setCHAP(TPDSetHostChap cmd) throws TPDOperationException;

	/**
	 * Clear the CHAP value for the specified HOST on the IMC server
	 * @param cmd the command object for the existing host
	 * @throws TPDOperationException
	 */
	public abstract void clearCHAP(TPDSetHostChapClear cmd) throws TPDOperationException;

////////////////////////////////  DOMAINS  /////////////////////////////////////
	
	/**
	 * Create a new DOMAIN object on the IMC server
	 * @param cmd the object for the new domain
	 * @throws TPDException
	 */
	abstract void createDomain(TPDCreateDomain cmd) throws TPDException;

	/**
	 * Remove an existing DOMAIN object from the IMC server
	 * @param cmd object for existing the domain
	 * @throws TPDException
	 */
	abstract void removeDomain(TPDBaseOp cmd) throws TPDException;
	
	/**
	 * Modify an existing DOMAIN object on the IMC server
	 * @param cmd the object for the domain settings
	 * @throws TPDException
	 */
	abstract void updateDomain(TPDSetDomain cmd) throws TPDException;

	/**
	 * Move the specified objects to the specified domain
	 * @param cmd the command for the domain move
	 * @throws TPDException
	 */
	abstract void moveToDomain(TPDMoveToDomain cmd) throws TPDException;

	/**
	 * Check the specified objects can be moved to the specified domain
	 * @param cmd the command for the domain move
	 * @return the object that cannot be moved, may be null
	 * @throws TPDException is thrown if no objects can be moved to the domain
	 */
	abstract TPDObjectsChangeDomain checkMoveToDomain(TPDMoveToDomain cmd) throws TPDException;
	
	/**
	 * Move the specified objects to the system master domain
	 * @param cmd the command for the domain move
	 * @throws TPDException
	 */
	abstract void removeFromDomain(TPDMoveToDomain cmd) throws TPDException;
	
////////////////////////////////  USERS  ///////////////////////////////////////
	
	/**
	 * Create a new USER object on the IMC server
	 * @param cmd the object for the new user
	 * @throws TPDException
	 */
	abstract void createUser(TPDCreateUser cmd) throws TPDException;

	/**
	 * Set the password for the specified USER object on the IMC server
	 * @param cmd the new password
	 * @throws TPDException
	 */
	abstract void setPassword(TPDSetPassword cmd) throws TPDException;

	/**
	 * Remove an existing USER object from the IMC server
	 * @param cmd object for existing the user
	 * @throws TPDException
	 */
	abstract void removeUser(TPDBaseOp cmd) throws TPDException;
	
	/**
	 * Modify a user on the IMC server
	 * @param cmd the object for the user settings
	 * @throws TPDException
	 */
	abstract void setUser(TPDSetUser cmd) throws TPDException;
	
	/**
	 * Drop user connection
	 * @param cmd the user connection to drop
	 * @throws TPDException
	 */
	abstract void dropUserConnection(TPDRemoveUserConn cmd) throws TPDException;
	
	/**
	 * Set SYSMGR alerts
	 * @param cmd represents new alerts
	 * @throws TPDException
	 */
	abstract void setAlerts(TPDSetAlert cmd) throws TPDException;
	
	/**
	 * Remove SYSMGR alerts
	 * @param cmd represents the alerts to remove
	 * @throws TPDException
	 */
	abstract void removeAlerts(TPDRemoveAlert cmd) throws TPDException;
	
////////////////////////////////  LOGICAL DRIVES  //////////////////////////////
	
	/**
	 * Create an LD on the IMC server based on the specified settings 
	 * @param cmd the command object for an LD create
	 * @throws TPDException
	 */
	abstract void createLd(TPDCreateLd cmd) throws TPDException;

	/**
	 * Remove an LD from the IMC server
	 * @param cmd the command object for the remove operation
	 * @throws TPDException
	 */
	abstract void removeLd(TPDRemoveLd cmd) throws TPDException;

	/**
	 * Remove a Template from the IMC server
	 * @param cmd the command object for the remove operation
	 * @throws TPDException
	 */
	abstract void removeTemplate(TPDBaseOp cmd) throws TPDException;

	/**
	 * Create an LD template from based on the specified settings
	 * @param cmd the LD Template object containing the new settings
	 * 
	 * @throws TPDException
	 */
	abstract void createTemplate(TPDCreateSetTemplateLd cmd) throws TPDException;
	
	/**
	 * Modify an LD template on existing on the IMC server
	 * @param cmd the LD Template object containing the new settings 
	 * @throws TPDException
	 */
	abstract void modifyTemplate(TPDCreateSetTemplateLd cmd) throws TPDException;
	
////////////////////////////////  CPGS  ////////////////////////////////////////
	
 	/**
 	 * Create a new CPG on the IMC server using the specified settings
 	 * @param cmd the CPG object containing the new settings
 	 * @throws TPDException
	 */
	abstract void createCpg(TPDCreateCpg cmd) throws TPDException;

	/**
	 * Modify an existing CPG on the IMC server
	 * @param cmd the CPG object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyCpg(TPDSetCpg cmd) throws TPDException;

	/**
	 * Remove an existing CPG from the IMC server
	 * @param cmd the CPG object
	 * @throws TPDException
	 */
	abstract void removeCpg(TPDBaseOp cmd) throws TPDException;

	/**
	 * Remove the specified CPG from the specified LD Template
	 * @param cmd is the unassign command
	 * @throws TPDException
	 */
	abstract void unassignFromCpg(TPDUnassignFromCpg cmd) throws TPDException;

	/**
	 * Create a new CPG Template on the IMC server using the specified settings
	 * @param cmd the CPG Template object containing the new settings
	 * @throws TPDException
	 */	
	abstract void createTemplate(TPDCreateSetTemplateCpg cmd) throws TPDException;

	/**
	 * Modify a CPG Template on existing on the IMC server
	 * @param cmd the CPG Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyTemplate(TPDCreateSetTemplateCpg cmd) throws TPDException;
	
////////////////////////////////  VOLUMES  /////////////////////////////////////

	/**
	 * Create a new Virtual Volume using the specified settings.
	 * 
	 * A new volume will be created and depending on the prov of the volume one
	 * of more task will be created to complete the create.
	 *  
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void createVolume(TPDCreateVolumeBase cmd) throws TPDException;
	
	/**
	 * Create a new Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void createVolume(TPDCreateVolumeCPVV cmd) throws TPDException;

	/**
	 * Create a new Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void createVolume(TPDCreateVolumeFP cmd) throws TPDException;

	/**
	 * Create a new Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void createVolume(TPDCreateVolumeTPVV cmd) throws TPDException;

	/**
	 * Modify an existing Virtual Volume with the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyVolume(TPDSetVolumeBase cmd) throws TPDException;
	
	/**
	 * Modify an existing Virtual Volume with the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyVolume(TPDSetVolumeCPVV cmd) throws TPDException;

	/**
	 * Modify an existing Virtual Volume with the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyVolume(TPDSetVolumeFP cmd) throws TPDException;

	/**
	 * Modify an existing Virtual Volume with the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyVolume(TPDSetVolumeTPVV cmd) throws TPDException;

	/**
	 * Modify an existing Virtual Volume with the specified settings
	 * @param cmd the operation to change the name of an existing volume
	 * @throws TPDException
	 */
	abstract void modifyVolume(TPDRenameOp cmd) throws TPDException;
	
	/**
	 * Grow an existing Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void growVolume(TPDSetVolumeBase cmd) throws TPDException;

	/**
	 * Grow an existing Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void growVolume(TPDSetVolumeCPVV cmd) throws TPDException;

	/**
	 * Grow an existing Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void growVolume(TPDSetVolumeFP cmd) throws TPDException;

	/**
	 * Grow an existing Virtual Volume using the specified settings
	 * @param cmd the Volume object containing the new settings
	 * @throws TPDException
	 */
	abstract void growVolume(TPDSetVolumeTPVV cmd) throws TPDException;

	/**
	 * Create a new Virtual Volume Template using the specified settings
	 * @param cmd the Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void createTemplate(TPDCreateSetTemplateVolumeBase cmd) throws TPDException;
	
	/**
	 * Create a new Virtual Volume Template using the specified settings
	 * @param cmd the Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void createTemplate(TPDCreateSetTemplateVolumeCPVV cmd) throws TPDException;

	/**
	 * Create a new Virtual Volume Template using the specified settings
	 * @param cmd the Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void createTemplate(TPDCreateSetTemplateVolumeTPVV cmd) throws TPDException;

	/**
	 * Modify a Virtual Volume Template using the specified settings
	 * @param cmd the Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyTemplate(TPDCreateSetTemplateVolumeBase cmd) throws TPDException;

	/**
	 * Modify a Virtual Volume Template using the specified settings
	 * @param cmd the Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyTemplate(TPDCreateSetTemplateVolumeCPVV cmd) throws TPDException;

	/**
	 * Modify a Virtual Volume Template using the specified settings
	 * @param cmd the Template object containing the new settings
	 * @throws TPDException
	 */
	abstract void modifyTemplate(TPDCreateSetTemplateVolumeTPVV cmd) throws TPDException;
	
	/**
	 * Create a copy of the specified volume with the specified settings 
	 * @param cmd the command to create copy
	 * @throws TPDException
	 */
	abstract void createCopy(TPDCreateVCopy cmd) throws TPDException;

	/**
	 * Create a copy of the specified volume group with the specified settings 
	 * @param cmd the command to create copy
	 * @throws TPDException
	 */
	abstract void createCopy(TPDCreateVCopyGroup cmd) throws TPDException;

	/**
	 * Create a copy of the specified volume with the specified settings 
	 * @param cmd the command to create copy
	 * @throws TPDException
	 */
	abstract void createCopy(TPDCreatePCopy cmd) throws TPDException;

	/**
	 * Resync the specified copy
	 * @param cmd the command to resync copy
	 * @throws TPDException
	 */
	abstract void resyncCopy(TPDResyncPCopy cmd) throws TPDException;

	/**
	 * Promote the specified copy
	 * @param cmd the command to promote copy
	 * @throws TPDException
	 */
	abstract void promoteCopy(TPDPromoteCopy cmd) throws TPDException;

	/**
	 * Stop the specified copy
	 * @param cmd the command to stop copy
	 * @throws TPDException
	 */
	abstract void stopCopy(TPDBaseOp cmd) throws TPDException;

	/**
	 * Remove a Virtual Volume from the IMC server
	 * @param cmd the VV to remove
	 * @throws TPDException
	 */
	abstract void removeVolume(TPDBaseOp cmd) throws TPDException;

	/**
	 * Clear reservations for the specified Virtual Volume from the IMC server
	 * @param cmd the VV to clear reservations for
	 * @throws TPDException
	 */
	abstract void clearReservations(TPDBaseOp cmd) throws TPDException;

////////////////////////////////  VLUNS  ///////////////////////////////////////
	
	/**
	 * Present the specified volume to the specified host with the specified settings
	 * @param cmd the command object with the specified settings
	 * @throws TPDException
	 */
	abstract void createVLUN(TPDCreateVlun cmd) throws TPDException;

	/**
	 * Remove the specified VLUN from a volume from the specified host object
	 * @param cmd the specified VLUN to remove
	 * @throws TPDException
	 */
	abstract void removeVLUN(TPDRemoveVlun cmd) throws TPDException;

	//=======================================================================
	//    tasks
	//=======================================================================
	
	/**
	 * Remove a task from the IMC task list
	 * @param cmd the task to remove
	 * @throws TPDException
	 */
	abstract void removeTask(TPDBaseOp cmd) throws TPDException;

	/**
	 * Cancel a task from the IMC server
	 * @param cmd the task to cancel
	 * @throws TPDException
	 */
	abstract void cancelTask(TPDBaseOp cmd) throws TPDException;
}

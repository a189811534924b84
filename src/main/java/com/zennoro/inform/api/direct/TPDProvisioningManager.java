/*
 * Serves provisioning queries and changes for storage arrays. Reads come from the inherited object
 * cache m_cache, narrowed by array UID and often by a getter name and value such as getDomain or
 * getVVName. Changes are built as op objects and sent through the array's TPDConnector, which
 * TPDApiAdapter supplies. When no connector exists, most change methods do nothing and most
 * connector-backed reads return null or an empty list. LD settings are fetched once per array into
 * m_settingsMap and merged into LD, CPG and most volume template ops before they are sent. Volume
 * removal orders children before parents, collects their LDs while the volumes still exist, then
 * removes only LDs the array reports as unused.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.common.TPDLdSettingsUtil;
import com.zennoro.inform.data.array.TPDLicense;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.base.op.TPDRenameOp;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDPartialException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.layout.TPDLdChunklet;
import com.zennoro.inform.data.layout.TPDLdVolumeMap;
import com.zennoro.inform.data.layout.TPDVolumeChMap;
import com.zennoro.inform.data.layout.TPDVolumeLdMap;
import com.zennoro.inform.data.layout.TPDVolumeLdMapEntry;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDExportState;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDLdUsage;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDReservation;
import com.zennoro.inform.data.provisioning.TPDReservationType;
import com.zennoro.inform.data.provisioning.TPDScsi2Reservation;
import com.zennoro.inform.data.provisioning.TPDScsi3Reservation;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolSpaceUsage;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.data.provisioning.TPDVolumesIndex;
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
import com.zennoro.inform.data.provisioning.op.TPDLdSettingsTemplateOp;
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
import com.zennoro.inform.data.provisioning.op.TPDVolumeLdSettingsTemplateOp;
import com.zennoro.inform.data.provisioning.op.TPDVolumeSpaceSet;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages provisioning for provided inserv.
 */
public class TPDProvisioningManager extends TPDNotificationManager implements TPDProvisioningManagerIfc {
	/**
	 * Source of per-array connectors and of the current user. It is assigned in the constructor
	 * after listener registration, so it is set before any public method can run.
	 */
	private TPDApiAdapter       m_adapter  = null;
	/**
	 * Per-array LD settings keyed by array UID. getLdSettings(String) fills it lazily, and no
	 * shown code removes entries. The synchronized wrapper makes each single get or put atomic.
	 */
	private Map<String, TPDLdSettings> m_settingsMap = null;

	/**
	 * Registers this manager with the inherited cache for every class whose objects it serves, so
	 * cache changes for those classes reach the notification machinery of the superclass.
	 */
	private TPDProvisioningManager() {
		// Wrapped in a synchronized map because callers on several threads may read and fill the
		// settings at the same time.
		m_settingsMap = Collections.synchronizedMap(new HashMap<String, TPDLdSettings>());
		
		// Base TPDVlun objects are what this class treats as template VLUNs, while the FC and
		// iSCSI subclasses are the active ones; all three are registered here.
		m_cache.addListener(TPDVlun.class, this);
		m_cache.addListener(TPDVlunFC.class, this);
		m_cache.addListener(TPDVlunISCSI.class, this);
		m_cache.addListener(TPDCpg.class, this);
		m_cache.addListener(TPDVolume.class, this);
		m_cache.addListener(TPDLd.class, this);
		m_cache.addListener(TPDScsi2Reservation.class, this);
		m_cache.addListener(TPDScsi3Reservation.class, this);
		// The three template classes are registered so that template queries below see updates.
		m_cache.addListener(TPDTemplateCPG.class, this);
		m_cache.addListener(TPDTemplateVolume.class, this);
		m_cache.addListener(TPDTemplateLD.class, this);

		// getInstance is used here and again in getAllowedVolumes and isInitialDataLoadComplete,
		// so all of them use the same adapter.
		m_adapter = TPDApiAdapter.getInstance();
	}

	/** @see TPDProvisioningManagerIfc#getAllVluns() **/
	public List<TPDBaseObject> getAllVluns() throws TPDException {
		// All three VLUN classes together give both template and active VLUNs from every array.
		Class[] classes = {TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class};
		return m_cache.getObjects(classes);
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDStorageArray) **/
	public List<TPDBaseObject> getVluns(TPDStorageArray array) throws TPDException {
		// A null array yields null, not an empty list, as in the other array-scoped getters here.
		if (array == null) {
			return null;
		}
		Class[] classes = {TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class};
		return m_cache.getObjects(classes, array.getUID());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDStorageArray, boolean) **/
	public List<TPDBaseObject> getVluns(TPDStorageArray array, boolean active) throws TPDException {
		// active selects only the FC and iSCSI subclasses; otherwise only base TPDVlun objects,
		// the templates, are returned.
		if (active) {
			Class[] classes = {TPDVlunFC.class, TPDVlunISCSI.class};
			return m_cache.getObjects(classes, array.getUID());
		}
		return m_cache.getObjects(TPDVlun.class, array.getUID());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDDomain) **/
	public List<TPDBaseObject> getVluns(TPDDomain domain) throws TPDException {
		Class[] classes = {TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class};
		// A domain whose ID is -1 passes null as the getDomain filter value instead of its name;
		// any other ID filters on the domain name within the domain's array.
		if (domain.getID() == -1) {
			return m_cache.getObjects(classes, domain.getParentUID(), "getDomain", null);
		}
		return m_cache.getObjects(classes, domain.getParentUID(), "getDomain", domain.getName());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDDomain, boolean) **/
	public List<TPDBaseObject> getVluns(TPDDomain domain, boolean active) throws TPDException {
		// Same domain rule as the method above, but limited to active or template VLUN classes by
		// the flag.
		Class[] classes = null;
		if (active) {
			classes = new Class[] {TPDVlunFC.class, TPDVlunISCSI.class};
		} else {
			classes = new Class[] {TPDVlun.class};
		}
		if (domain.getID() == -1) {
			return m_cache.getObjects(classes, domain.getParentUID(), "getDomain", null);
		}
		return m_cache.getObjects(classes, domain.getParentUID(), "getDomain", domain.getName());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDHost) **/
	public List<TPDBaseObject> getVluns(TPDHost host) throws TPDException {
		Class[] classes = {TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class};
		// Matches VLUNs on the host's array whose getHostName equals the host's name.
		return m_cache.getObjects(classes, host.getParentUID(), "getHostName", host.getName());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDPort) **/
	public List<TPDBaseObject> getVluns(TPDPort port) throws TPDException {
		// findArray resolves the port's array; with none found the method returns null before any
		// cache query.
		TPDStorageArray array = findArray(port);
		if (array == null) {
			return null;
		}
		Class[] classes = {TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class};
		// Within that array, VLUNs are kept when getLpid matches the port's lpid.
		return m_cache.getObjects(classes, array.getUID(), "getLpid", port.getLpid());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDVolume) **/
	public List<TPDBaseObject> getVluns(TPDVolume volume) throws TPDException {
		Class[] classes = {TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class};
		// Filters on getVVName, the volume name each VLUN points to, within the volume's array.
		return m_cache.getObjects(classes, volume.getParentUID(), "getVVName", volume.getName());
	}		

	/** @see TPDProvisioningManagerIfc#getAllVluns(boolean) **/
	public List<TPDBaseObject> getAllVluns(boolean active) throws TPDException {
		// With active false only template VLUNs from every array are returned; otherwise only the
		// FC and iSCSI ones.
		if (!active) {
			return m_cache.getObjects(TPDVlun.class);
		} 
		Class[] classes = {TPDVlunFC.class, TPDVlunISCSI.class};
		return m_cache.getObjects(classes);
	}
	
	/** @see TPDProvisioningManagerIfc#getVluns(TPDHost, boolean) **/
	public List<TPDBaseObject> getVluns(TPDHost host, boolean active) throws TPDException {
		if (active) {
			Class[] classes = {TPDVlunFC.class, TPDVlunISCSI.class};
			return m_cache.getObjects(classes, host.getParentUID(), "getHostName", host.getName());
		}
		return m_cache.getObjects(TPDVlun.class, host.getParentUID(), "getHostName", host.getName());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDPort, boolean) **/
	public List<TPDBaseObject> getVluns(TPDPort port, boolean active) throws TPDException {
		// Same lookup as getVluns(TPDPort), narrowed to active or template VLUN classes.
		TPDStorageArray array = findArray(port);
		if (array == null) {
			return null;
		}
		if (active) {
			Class[] classes = {TPDVlunFC.class, TPDVlunISCSI.class};
			return m_cache.getObjects(classes, array.getUID(), "getLpid", port.getLpid());
		}
		return m_cache.getObjects(TPDVlun.class, array.getUID(), "getLpid", port.getLpid());
	}

	/** @see TPDProvisioningManagerIfc#getVluns(TPDVolume, boolean) **/
	public List<TPDBaseObject> getVluns(TPDVolume volume, boolean active) throws TPDException {
		if (active) {
			Class[] classes = {TPDVlunFC.class, TPDVlunISCSI.class};
			return m_cache.getObjects(classes, volume.getParentUID(), "getVVName", volume.getName());
		} 
		return m_cache.getObjects(TPDVlun.class, volume.getParentUID(), "getVVName", volume.getName());
	}

	/** @see TPDProvisioningManagerIfc#getNextVlunNumber(TPDPort) **/
	public int getNextVlunNumber(TPDPort port) throws TPDException {
		// The next number is one more than the highest LUN ID among all VLUNs on the port, active
		// and template alike. A null list from an unknown array gives 0.
		List<TPDBaseObject> objects = getVluns(port);
		return calcMaxLunNumber(objects);
	} 

	/** @see TPDProvisioningManagerIfc#getNextVlunNumber(TPDHost) **/
	public int getNextVlunNumber(TPDHost host) throws TPDException {
		// Same as the port form, but over every VLUN for the host's name on its array.
		List<TPDBaseObject> objects = getVluns(host);
		return calcMaxLunNumber(objects);
	} 

	/** @see TPDProvisioningManagerIfc#getActiveVluns(TPDVlun) **/
	public List<TPDBaseObject> getActiveVluns(TPDVlun template) throws TPDException {
		// Returns the active VLUNs that a template VLUN has produced. If the argument is itself
		// active, an empty list is returned at once.
		List<TPDBaseObject> active = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		if (template.getActive()) {
			return active;
		}
		Class[] classes = {TPDVlunFC.class, TPDVlunISCSI.class};
		// Only active VLUNs from the template's own array are scanned.
		List<TPDBaseObject> all = m_cache.getObjects(classes, template.getParentUID());
		
		if (all != null) {
			for (TPDBaseObject obj : all) {
				TPDVlun vlun = (TPDVlun) obj;
			
				int vlunID = vlun.getID();
				int templID = template.getID();
				
				String vlunHost = vlun.getHostName();
				String templHost = template.getHostName();
				
				String vlunVV = vlun.getVVName();
				String templVV = template.getVVName();

				TPDLpid vlunLpid = vlun.getLpid();
				TPDLpid templLpid = template.getLpid();
				
				// LUN ID and volume name must always match. Host and lpid only narrow the match
				// when the template sets them. Example: a template for LUN 5 of volume "a" with
				// null host and null lpid matches every active LUN 5 of "a" on any host and port.
				if (vlunID == templID && 
				    	  TPDStringUtil.nullEquals(vlunVV, templVV)) {
					// A null template host means "any host", so the nullEquals test only applies
					// when the template names one.
					if (templHost == null || 
							(templHost != null && TPDStringUtil.nullEquals(vlunHost, templHost))) {
						// A null template lpid means "any port". Otherwise the lpids must be
						// equal.
						if (templLpid == null || 
								(templLpid != null && templLpid.equals(vlunLpid))) {
							active.add(vlun);
						}
					}
				}
			}
		}
		return active;
	}

	/** @see TPDProvisioningManagerIfc#getVlunRaidMap() **/
	public Map<String, TPDRaid> getVlunRaidMap() throws TPDException {
		// Covers VLUNs and volumes from every array; buildVlunRaidMap matches them by volume name.
		List<TPDBaseObject> vols = getAllVolumes();
		List<TPDBaseObject> vluns = getAllVluns();
		return buildVlunRaidMap(vluns, vols);
	}

	/** @see TPDProvisioningManagerIfc#getVlunRaidMap(TPDStorageArray) **/
	public Map<String, TPDRaid> getVlunRaidMap(TPDStorageArray array) throws TPDException {
		List<TPDBaseObject> vols = getVolumes(array);
		// Scoped to one array, so names cannot collide across arrays in buildVlunRaidMap.
		List<TPDBaseObject> vluns = getVluns(array);
		return buildVlunRaidMap(vluns, vols);
	}

	/** @see TPDProvisioningManagerIfc#getRaid(TPDVlun) **/
	public TPDRaid getRaid(TPDVlun vlun) throws TPDException {
		// The cast passes a null lookup result through, and the private getRaid returns UNKNOWN
		// for a null volume.
		TPDVolume volume = (TPDVolume) getVolume(vlun);
		return getRaid(volume);
	}
	
	/** @see TPDProvisioningManagerIfc#getAllCpgs() **/
	public List<TPDBaseObject> getAllCpgs() throws TPDException {
		return m_cache.getObjects(TPDCpg.class);
	}

	/** @see TPDProvisioningManagerIfc#getCpgs(TPDStorageArray) **/
	public List<TPDBaseObject> getCpgs(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		// Returns null for a null array; otherwise every CPG cached for that array.
		return m_cache.getObjects(TPDCpg.class, array.getUID());
	}
	
	/** @see TPDProvisioningManagerIfc#getCpgs(TPDDomain) **/
	public List<TPDBaseObject> getCpgs(TPDDomain domain) throws TPDException {
		// Same -1 domain rule as getVluns(TPDDomain): null becomes the getDomain filter value.
		if (domain.getID() == -1) {
			return m_cache.getObjects(TPDCpg.class, domain.getParentUID(), "getDomain", null);
		}
		return m_cache.getObjects(TPDCpg.class, domain.getParentUID(), "getDomain", domain.getName());
	}	
	
	/** @see TPDProvisioningManagerIfc#getCpgs(TPDStorageArray, TPDDevType, TPDDevSpeed) **/
	public List<TPDBaseObject> getCpgs(TPDStorageArray array, TPDDevType devType, TPDDevSpeed devSpeed) throws TPDException {
		// A null array makes getCpgs return null, which filterCpgs then iterates.
		List<TPDBaseObject> all = getCpgs(array);
		return filterCpgs(all, devType, devSpeed);
	}
	
	/** @see TPDProvisioningManagerIfc#getCpgs(TPDDomain, TPDDevType, TPDDevSpeed) **/
	public List<TPDBaseObject> getCpgs(TPDDomain domain, TPDDevType devType, TPDDevSpeed devSpeed) throws TPDException {
		List<TPDBaseObject> all = getCpgs(domain);
		return filterCpgs(all, devType, devSpeed);
	}

	// filters cpgs for devType/devSpeed
	private List<TPDBaseObject> filterCpgs(List<TPDBaseObject> all, TPDDevType devType, TPDDevSpeed devSpeed) {
		List<TPDBaseObject> cpgs = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		TPDDevType type = TPDDevType.FC;
		
		if (devType != null) {
			type = devType;
		}
		// iterate list looking for matching ldData type and speed param if provided
		for (TPDBaseObject obj : all) {
			TPDCpg cpg = (TPDCpg) obj;
			
			// A CPG with no SD LD settings is kept only under the defaults, FC type and no speed
			// filter, and is skipped otherwise.
			TPDLdData ldData = cpg.getSDLdSettings();
			if (ldData == null) {
				if (type == TPDDevType.FC && devSpeed == null) {
				    cpgs.add(cpg);
			    }
				continue;
			}
		    
			// if type matches add depending on param available
			if (ldData.getDevType() == type) {
		    	if (devSpeed == null) {
			    	cpgs.add(cpg);
		        } else if (ldData.getSpeed().equals(devSpeed)) {
                    cpgs.add(cpg);
                }
		    }
		}
		return cpgs;
	}

	/** @see TPDProvisioningManagerIfc#getCpg(TPDVolume, boolean) **/
	public TPDBaseObject getCpg(TPDVolume volume, boolean user) throws TPDException {
		// Looks up both the user CPG and the copy CPG of a volume by ID in one pass, then returns
		// the one selected by user. When neither ID is set (-1) the cache is not read and null is
		// returned.
		TPDBaseObject usrCpg = null;
		TPDBaseObject cpyCpg = null;
		
		int usrCpgID = volume.getUserCpgID();
		int cpyCpgID = volume.getCpgID();
		
		if (usrCpgID != -1 || cpyCpgID != -1) {
			String arrayUID = volume.getParentUID();
			List<TPDBaseObject> cpgs = m_cache.getObjects(TPDCpg.class, arrayUID);
			
			if (cpgs != null) {
				for (TPDBaseObject obj : cpgs) {
					TPDCpg cpg = (TPDCpg) obj;
					if (cpg.getID() == usrCpgID) {
						usrCpg = cpg;
					}
					if (cpg.getID() == cpyCpgID) {
						cpyCpg = cpg;
					}
					// The loop stops early once both are found. When one ID is -1 that never
					// happens, so every CPG of the array is scanned.
					if (usrCpg != null && cpyCpg != null) break;
				}
			}
		}
		if (user) {
			return usrCpg;	
		}
		// Null when the copy CPG ID matched no cached CPG.
		return cpyCpg;
	}

	/** @see TPDProvisioningManagerIfc#isCpgExists(TPDStorageArray, String) **/
	public boolean isCpgExists(TPDStorageArray array, String name) throws TPDException {
		// True when at least one CPG on the array has exactly this name.
		List<TPDBaseObject> cpgs = m_cache.getObjects(TPDCpg.class, array.getUID(), "getName", name); 
		if (cpgs == null || cpgs.size() == 0) {
			return false;
		}
		return true;
	}

	/** @see TPDProvisioningManagerIfc#getAllVolumes() **/
	public List<TPDBaseObject> getAllVolumes() throws TPDException {
		// Every cached volume from every array.
		return m_cache.getObjects(TPDVolume.class);
	}
	
	/** @see TPDProvisioningManagerIfc#getVolumes(TPDStorageArray) **/
	public List<TPDBaseObject> getVolumes(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		return m_cache.getObjects(TPDVolume.class, array.getUID());
	}
	
	/** @see TPDProvisioningManagerIfc#getVolumes(TPDDomain) **/
	public List<TPDBaseObject> getVolumes(TPDDomain domain) throws TPDException {
		// Same -1 domain rule: a null getDomain value instead of the domain name.
		if (domain.getID() == -1) {
			return m_cache.getObjects(TPDVolume.class, domain.getParentUID(), "getDomain", null);
		}
		return m_cache.getObjects(TPDVolume.class, domain.getParentUID(), "getDomain", domain.getName());
	}

	/** @see TPDProvisioningManagerIfc#getVolume(TPDVlun) **/
	public TPDBaseObject getVolume(TPDVlun vlun) throws TPDException {
		// Resolves a VLUN's volume by name on the VLUN's own array. The first match is returned,
		// and null when none is found.
		List<TPDBaseObject> objs = m_cache.getObjects(TPDVolume.class, vlun.getParentUID(), "getName", vlun.getVVName());
		if (objs == null || objs.size() == 0) {
			return null;
		}
		return objs.get(0);
	}

	/** @see TPDProvisioningManagerIfc#getVolumesForVluns(List) **/
	public Map<String, TPDBaseObject> getVolumesForVluns(List<TPDBaseObject> vluns) throws TPDException {
		// Builds a map keyed by volume name, not UID. A name already present is skipped, so when
		// two arrays share a volume name the entry comes from the first VLUN's array.
		Map<String, TPDBaseObject> map = Collections.synchronizedMap(new HashMap<String, TPDBaseObject>());
		
		for (TPDBaseObject vlun : vluns) {
			String arrayUID = vlun.getParentUID();
			// The array's volume list is fetched once per VLUN, including VLUNs whose volume name
			// is already mapped.
			List<TPDBaseObject> vols = m_cache.getObjects(TPDVolume.class, arrayUID);
			
			String volName = ((TPDVlun)vlun).getVVName();
			if (volName != null && !map.containsKey(volName)) {
				for (TPDBaseObject vol : vols) {
					if (vol.getName().equals(volName)) {
						map.put(volName, vol);
					}
				}
			}
		}
		return map;
	}

	/** @see TPDProvisioningManagerIfc#getVolumes(TPDCpg) **/
	public List<TPDBaseObject> getVolumes(TPDCpg cpg) throws TPDException {
		// Finds the volumes that use a CPG. A connector that passes the version check lets the
		// method match cached volumes by CPG ID. Otherwise the connector's CPG-to-volume ID map is
		// used. With no connector the list is empty.
		String arrayUID = cpg.getParentUID();
		List<TPDBaseObject> vols = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		List<TPDBaseObject> allVols = m_cache.getObjects(TPDVolume.class, arrayUID);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// if version is 2.3.1 or later we will just iterate all volumes looking for cpg match...
			if (conn.isValidVersion("2.3.1", null)) {
				int cpgID = cpg.getID();
				for (TPDBaseObject obj : allVols) {
					TPDVolume vol = (TPDVolume) obj;
					// A volume belongs to the CPG if it is either its copy CPG or its user CPG.
					if (vol.getCpgID() == cpgID || vol.getUserCpgID() == cpgID) {
						vols.add(vol);
					}
				}	
				
			}
			// get vols via ID match
			else {
				// The connector returns volume IDs for the CPG name. A null result leaves the list
				// empty.
				List<Integer> ids = conn.getCpgVvMap(cpg.getName());
				if (ids != null) {
					for (TPDBaseObject obj : allVols) {
						TPDVolume vol = (TPDVolume) obj;
						if (ids.contains(vol.getID())) {
							vols.add(vol);
						}
					}	
				}
			}
		}
		return vols;
	}

	/** @see TPDProvisioningManagerIfc#isVolumeExists(TPDStorageArray, String) **/
	public boolean isVolumeExists(TPDStorageArray array, String name) throws TPDException {
		// False for a null array or when no volume on it has exactly this name.
		if (array == null) {
			return false;
		}
		List<TPDBaseObject> vols = m_cache.getObjects(TPDVolume.class, array.getUID(), "getName", name);
		if (vols == null || vols.size() == 0) {
			return false;
		}
		return true;
	}

	/** @see TPDProvisioningManagerIfc#getAllLds() **/
	public List<TPDBaseObject> getAllLds() throws TPDException {
		return m_cache.getObjects(TPDLd.class);
	}

	/** @see TPDProvisioningManagerIfc#getLds(TPDStorageArray)  **/
	public List<TPDBaseObject> getLds(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		return m_cache.getObjects(TPDLd.class, array.getUID());
	}

	/** @see TPDProvisioningManagerIfc#getLds(TPDDomain) **/
	public List<TPDBaseObject> getLds(TPDDomain domain) throws TPDException {
		if (domain.getID() == -1) {
			return m_cache.getObjects(TPDLd.class, domain.getParentUID(), "getDomain", null);
		}
		return m_cache.getObjects(TPDLd.class, domain.getParentUID(), "getDomain", domain.getName());
	}

	/** @see TPDProvisioningManagerIfc#getLds(TPDVolume) **/
	public List<TPDBaseObject> getLds(TPDVolume volume) throws TPDException {
		// Fetches the connector's volume-to-LD map. A null map, from no connector or no data,
		// gives an empty list. Otherwise every LD of the array whose ID appears in any space of
		// the map is kept.
		TPDVolumeLdMap map = getVolumeLdMap(volume);
		List<TPDBaseObject> lds = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		if (map == null) {
			return lds;
		}
		List<TPDBaseObject> all = m_cache.getObjects(TPDLd.class, volume.getParentUID());
			
		Iterator<TPDBaseObject> it = all.iterator();
		while (it.hasNext()) {
			TPDLd ld = (TPDLd)it.next();
			if (partOf(ld.getID(), map)) {
				lds.add(ld);
			}
		}
		return lds;
	}
	
	/** @see TPDProvisioningManagerIfc#getLds(TPDCpg) **/
	public List<TPDBaseObject> getLds(TPDCpg cpg) throws TPDException {
		// Returns an empty list, not null, when there is no connector or the connector has no LD
		// IDs for the CPG name.
		String arrayUID = cpg.getParentUID();
		List<TPDBaseObject> all = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return all;
		}
		
		// LD IDs come from the array by CPG name and are matched against the cached LDs of the
		// same array.
		List<Integer> ids = conn.getCpgLdMap(cpg.getName());
		if (ids == null) {
			return all;
		}
		List<TPDBaseObject> objs = m_cache.getObjects(TPDLd.class, arrayUID);
		for (TPDBaseObject obj : objs) {
			TPDLd ld = (TPDLd)obj;
			if (ids.contains(ld.getID())) {
				all.add(ld);
			}
		}
		return all;
	}

	/** @see TPDProvisioningManagerIfc#getLd(TPDChunklet) **/
	public TPDBaseObject getLd(TPDChunklet ch) throws TPDException {
		// Looks the LD up by the chunklet's LD ID on the chunklet's array. The first match is
		// returned, and null when none is found.
		List<TPDBaseObject> objs = m_cache.getObjects(TPDLd.class, ch.getParentUID(), "getID", ch.getLdID());
		if (objs == null || objs.size() == 0) {
			return null;
		}
		return objs.get(0);
	}
	
	/** @see TPDProvisioningManagerIfc#getAllReservations() **/
	public List<TPDBaseObject> getAllReservations() throws TPDException {
		// SCSI-2 and SCSI-3 reservations from every array.
		Class[] classes = {TPDScsi2Reservation.class, TPDScsi3Reservation.class};
		return m_cache.getObjects(classes);
	}

	/** @see TPDProvisioningManagerIfc#getReservations(TPDStorageArray)  **/
	public List<TPDBaseObject> getReservations(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		Class[] classes = {TPDScsi2Reservation.class, TPDScsi3Reservation.class};
		return m_cache.getObjects(classes, array.getUID());
	}
	
	/** @see TPDProvisioningManagerIfc#getAllReservations(TPDReservationType type) **/
	public List<TPDBaseObject> getAllReservations(TPDReservationType type) throws TPDException {
		Class[] classes = {TPDScsi2Reservation.class, TPDScsi3Reservation.class};
		// Passes null as the array UID, together with a getRsvType filter, to cover every array.
		return m_cache.getObjects(classes, null, "getRsvType", type);
	}

	/** @see TPDProvisioningManagerIfc#getReservations(TPDStorageArray, TPDReservationType)  **/
	public List<TPDBaseObject> getReservations(TPDStorageArray array, TPDReservationType type) throws TPDException {
		if (array == null) {
			return null;
		}
		Class[] classes = {TPDScsi2Reservation.class, TPDScsi3Reservation.class};
		return m_cache.getObjects(classes, array.getUID(), "getRsvType", type);
	}

	/** @see TPDProvisioningManagerIfc#getReservations(TPDDomain)  **/
	public List<TPDBaseObject> getReservations(TPDDomain domain) throws TPDException {
		// Reservations of the domain's array are narrowed to those whose volume name belongs to
		// one of the domain's volumes.
		if (domain == null) {
			return null;
		}
		String arrayUID = domain.getParentUID();
		Class[] classes = {TPDScsi2Reservation.class, TPDScsi3Reservation.class};
		
		List<TPDBaseObject> all = m_cache.getObjects(classes, arrayUID);
		return filterReservations(domain, all);
	}
	
	/** @see TPDProvisioningManagerIfc#getReservations(TPDDomain, TPDReservationType)  **/
	public List<TPDBaseObject> getReservations(TPDDomain domain, TPDReservationType type) throws TPDException {
		if (domain == null) {
			return null;
		}
		String arrayUID = domain.getParentUID();
		Class[] classes = {TPDScsi2Reservation.class, TPDScsi3Reservation.class};
		
		// The type filter is applied in the cache query before the domain filter.
		List<TPDBaseObject> all = m_cache.getObjects(classes, arrayUID, "getRsvType", type);
		return filterReservations(domain, all);
	}

	/** @see TPDProvisioningManagerIfc#getChunklets(TPDLd) **/
	public List<TPDBaseObject> getChunklets(TPDLd ld) throws TPDException {
		// Chunklets are fetched live from the array by LD name rather than from the cache.
		TPDConnector conn = m_adapter.getConnector(ld.getParentUID());
		if (conn == null) {
			return null;
		}
		return conn.getLdChunklets(ld.getName());
	}

	/** @see TPDProvisioningManagerIfc#getRaidSetChunklets(TPDLd) **/
	public Map<String, List<TPDBaseObject>> getRaidSetChunklets(TPDLd ld) throws TPDException {
		// Groups an LD's chunklets into RAID sets keyed by a localized label built from
		// "RaidLdSet." plus the RAID name and a set index. Null is returned with no connector or
		// no chunklet list.
		TPDConnector conn = m_adapter.getConnector(ld.getParentUID());
		if (conn == null) {
			return null;
		}
		
		List<TPDBaseObject> chunklets = conn.getLdChunklets(ld.getName());
		if (chunklets == null) {
			return null;
		}
		Map<String, List<TPDBaseObject>> map = Collections.synchronizedMap(new HashMap<String, List<TPDBaseObject>>());
		TPDRaid raid = ld.getSettings().getRaid();
		String key = "RaidLdSet." + raid.name();
		// The set index is the chunklet's position modulo this size, so a set size of 0 makes the
		// modulo throw ArithmeticException.
		int setSize = ld.getSettings().getSetSize();
		
		// iterate chunklet list by setSize adding to map along the way
		int count = 0;
		for (TPDBaseObject obj : chunklets) {
			TPDLdChunklet ch = (TPDLdChunklet)obj;
			// Chunklets are dealt round-robin. Example: set size 3 and seven chunklets give
			// indexes 0,1,2,0,1,2,0, so set 0 holds the first, fourth and seventh.
			String raidSet = TPDI18N.formatWithBundle("API", key, (count % setSize));
			// The first chunklet for a label creates its synchronized list, and later ones append
			// to it.
			if (! map.containsKey(raidSet)) {
				List<TPDBaseObject> list = Collections.synchronizedList((new ArrayList<TPDBaseObject>()));
				map.put(raidSet, list);
			}
			map.get(raidSet).add(ch);
			count++;
		}
		return map;
	}

	/** @see TPDProvisioningManagerIfc#getAllTemplates() **/
	public List<TPDBaseObject> getAllTemplates() throws TPDException {
		// CPG, volume and LD templates from every array.
		Class[] classes = {TPDTemplateCPG.class, TPDTemplateVolume.class, TPDTemplateLD.class};
		return m_cache.getObjects(classes);
	}

	/** @see TPDProvisioningManagerIfc#getTemplates(TPDStorageArray)  **/
	public List<TPDBaseObject> getTemplates(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		Class[] classes = {TPDTemplateCPG.class, TPDTemplateVolume.class, TPDTemplateLD.class};
		return m_cache.getObjects(classes, array.getUID());
	}

	/** @see TPDProvisioningManagerIfc#getCpgTemplates(TPDStorageArray)  **/
	public List<TPDBaseObject> getCpgTemplates(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		return m_cache.getObjects(TPDTemplateCPG.class, array.getUID());
	}

	/** @see TPDProvisioningManagerIfc#getVolumeTemplates(TPDStorageArray)  **/
	public List<TPDBaseObject> getVolumeTemplates(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		// The list comes from the cache and is pruned in place through its iterator, so it must
		// support removal.
		List<TPDBaseObject> all = m_cache.getObjects(TPDTemplateVolume.class, array.getUID());
		TPDLicense license = array.getLicense();
		
		// remove all tpvv templs if license does not support.
		if (license == null || !license.isThinProvEnabled()) {
			Iterator<TPDBaseObject> it = all.listIterator();
			while (it.hasNext()) {
				TPDTemplateVolume template = (TPDTemplateVolume)it.next();
				TPDTemplateValueEnum tpType = template.getTpTypeProp();
				if (tpType != null && tpType.getValue() == TPDTpType.TPVV) {
					it.remove();
				}
			}
		}		
		return all;
	}

	/** @see TPDProvisioningManagerIfc#getVolumeTemplates(TPDStorageArray, boolean)  **/
	public List<TPDBaseObject> getVolumeTemplates(TPDStorageArray array, boolean noneDomain) throws TPDException {
		if (array == null) {
			return null;
		}
		// Starts from the license-filtered list of the method above.
		List<TPDBaseObject> all = getVolumeTemplates(array);
		
		// need to remove all templates that assign vols to domained cpgs
		if (noneDomain) {
			// With noneDomain set, a template is dropped when the CPG it names exists on the array
			// and belongs to a domain. Templates naming no CPG, or a CPG not in the cache, are
			// kept.
			List<TPDBaseObject> allCpgs = m_cache.getObjects(TPDCpg.class, array.getUID());
			Iterator<TPDBaseObject> it = all.listIterator();
			while (it.hasNext()) {
				TPDTemplateVolume template = (TPDTemplateVolume)it.next();
				TPDTemplateValueString cpgProp = template.getCpgProp();
				if (cpgProp != null) {
					String cpgName = cpgProp.getValue();
					if (cpgName != null) {
						for (TPDBaseObject temp : allCpgs) {
							if (temp.getName().equals(cpgName)) {
								TPDCpg cpg = (TPDCpg)temp;
								if (cpg.getDomain() != null) {
									it.remove();
								}
								// CPG names are taken as unique, so the scan stops at the first
								// name match.
								break;
							}
						}
					}
				}
			}
		}
		return all;
	}
	
	/** @see TPDProvisioningManagerIfc#getVolumeTemplates(TPDDomain)  **/
	public List<TPDBaseObject> getVolumeTemplates(TPDDomain domain) throws TPDException {
		// Keeps only volume templates usable in this domain. The provisioning type must be in the
		// current user's allowed list for the domain, and a named CPG found in the cache must
		// belong to this same domain.
		String arrayUID = domain.getParentUID();
		String domainName = domain.getName();
		
		List<TPDBaseObject> allTemplates = m_cache.getObjects(TPDTemplateVolume.class, arrayUID);
		List<TPDBaseObject> allCpgs = m_cache.getObjects(TPDCpg.class, arrayUID);
		// The allowed list may hold duplicates; only contains is used on it.
		List<TPDTpType> allowed = getAllowedVolumes(domain);
	
		// need to remove all templs that use unallowed tpType for domain,or 
		// that are associated to cpg outside of the domain
		Iterator<TPDBaseObject> it = allTemplates.listIterator();
		while (it.hasNext()) {
			TPDTemplateVolume template = (TPDTemplateVolume)it.next();
			// check prov against allowed
			TPDTpType tpType = TPDTpType.BASE;
			TPDTemplateValueEnum eValue = template.getTpTypeProp();
			if (eValue != null) {
				tpType = (TPDTpType)eValue.getValue();
			}
			if (! allowed.contains(tpType)) {
				it.remove();
				continue;
			}
			// now check cpgProp
			TPDTemplateValueString cpgProp = template.getCpgProp();
			if (cpgProp != null) {
				String cpgName = cpgProp.getValue();
				if (cpgName != null) {
					for (TPDBaseObject temp : allCpgs) {
						if (temp.getName().equals(cpgName)) {
							TPDCpg cpg = (TPDCpg)temp;
							String cpgDomain = cpg.getDomain();
							// if no domain or name does not match remove 
							if (cpgDomain == null || (cpgDomain != null && !cpgDomain.equals(domainName))) {
								it.remove();
							}
							break;
						}
					}
				}
			}
		}
		return allTemplates;
	}

	/** @see TPDProvisioningManagerIfc#getLdTemplates(TPDStorageArray)  **/
	public List<TPDBaseObject> getLdTemplates(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		return m_cache.getObjects(TPDTemplateLD.class, array.getUID());
	}

	/** @see TPDProvisioningManagerIfc#isTemplateExists(TPDStorageArray, String)  **/
	public boolean isTemplateExists(TPDStorageArray array, String name) throws TPDException {
		if (array == null) {
			return false;
		}
		Class[] classes = {TPDTemplateCPG.class, TPDTemplateVolume.class, TPDTemplateLD.class};
		List<TPDBaseObject> templs = m_cache.getObjects(classes, array.getUID(), "getName", name);
		if (templs == null || templs.size() == 0) {
			return false;
		}
		return true;
	}

	/** @see TPDProvisioningManagerIfc#getVolumeLdMap(TPDVolume) **/
	public TPDVolumeLdMap getVolumeLdMap(TPDVolume volume) throws TPDException {
		// Returns null without a connector; otherwise the array's volume-to-LD layout by volume
		// name.
		TPDConnector conn = m_adapter.getConnector(volume.getParentUID());
		if (conn == null) {
			return null;
		}
		return (TPDVolumeLdMap)conn.getVvLdMap(volume.getName());
	}

	/** @see TPDProvisioningManagerIfc#getVolumeChMap(TPDVolume) **/
	public TPDVolumeChMap getVolumeChMap(TPDVolume volume) throws TPDException {
		// Volume-to-chunklet layout from the array, or null without a connector.
		TPDConnector conn = m_adapter.getConnector(volume.getParentUID());
		if (conn == null) {
			return null;
		}
		return (TPDVolumeChMap)conn.getVvChMap(volume.getName());
	}

	/** @see TPDProvisioningManagerIfc#getLdVolumeMap(TPDLd) **/
	public TPDLdVolumeMap getLdVolumeMap(TPDLd ld) throws TPDException {
		// LD-to-volume layout from the array, or null without a connector.
		TPDConnector conn = m_adapter.getConnector(ld.getParentUID());
		if (conn == null) {
			return null;
		}
		return (TPDLdVolumeMap)conn.getLdVvMap(ld.getName());
	}

	/** @see TPDProvisioningManagerIfc#getExportState(TPDVolume) **/
	public TPDExportState getExportState(TPDVolume volume) throws TPDException {
		// ACTIVE wins over TEMPLATE. UNKNOWN is returned only when the volume has neither an
		// active nor a template VLUN.
		TPDExportState state = TPDExportState.UNKNOWN;
		
		List<TPDBaseObject> active =  getVluns(volume, true);
		for (TPDBaseObject obj : active) {
			TPDVlun vlun = (TPDVlun)obj;
			// The cache query already filters on volume name, and the name is checked again on
			// each VLUN.
			if (vlun.getVVName().equals(volume.getName())) {
				return TPDExportState.ACTIVE;
			}
		}
		List<TPDBaseObject> templ =  getVluns(volume, false);
		for (TPDBaseObject obj : templ) {
			TPDVlun vlun = (TPDVlun)obj;
			if (vlun.getVVName().equals(volume.getName())) {
				return TPDExportState.TEMPLATE;
			}
		}
		return state;
	}

	/** @see TPDProvisioningManagerIfc#getExportStates(List) **/
	public Map<String, TPDExportState> getExportStates(List<TPDBaseObject> volumes) throws TPDException {
		// Same rule as getExportState, applied per volume and keyed by volume UID. Both VLUN lists
		// are fetched for every volume even when the active one decides.
		Map<String, TPDExportState> map = Collections.synchronizedMap(new HashMap<String, TPDExportState>());
		
		for (TPDBaseObject volume : volumes) {
			List<TPDBaseObject> active =  getVluns((TPDVolume)volume, true);
			List<TPDBaseObject> templ =  getVluns((TPDVolume)volume, false);
				
			TPDExportState state = TPDExportState.UNKNOWN;
			String volUID = volume.getUID();
				
			for (TPDBaseObject obj : active) {
				TPDVlun vlun = (TPDVlun)obj;
				if (vlun.getVVName().equals(volume.getName())) {
					state = TPDExportState.ACTIVE;
					break;
				}
			}
			if (state == TPDExportState.UNKNOWN) {
				for (TPDBaseObject obj : templ) {
					TPDVlun vlun = (TPDVlun)obj;
					if (vlun.getVVName().equals(volume.getName())) {
						state = TPDExportState.TEMPLATE;
						break;
					}
				}				
			}
			map.put(volUID, state);
		}
		return map;
	}
	
	/** @see TPDProvisioningManagerIfc#getVlunCount(TPDVolume, boolean) **/
	public int getVlunCount(TPDVolume volume, boolean active) throws TPDException {
		// Counts the VLUNs of the chosen kind, active or template, whose volume name matches the
		// volume's name.
		int count = 0;
		
		List<TPDBaseObject> vluns =  getVluns(volume, active);
		for (TPDBaseObject obj : vluns) {
			TPDVlun vlun = (TPDVlun)obj;
			if (vlun.getVVName().equals(volume.getName())) {
				count++;
			}
		}
		return count;
	}

	/** @see TPDProvisioningManagerIfc#getCopies(TPDVolume) **/
	public List<TPDBaseObject> getCopies(TPDVolume volume) throws TPDException {
		// Returns only the direct copies recorded for the volume in the array's TPDVolumesIndex,
		// not deeper descendants. The index is stored in the cache under TPDVolumesIndex.makeUID
		// of the array UID.
		String arrayUID = volume.getParentUID();
		String indexUID = TPDVolumesIndex.makeUID(arrayUID);
		
		TPDVolumesIndex index = (TPDVolumesIndex)m_cache.getObject(indexUID);
		List<TPDBaseObject> copies = new ArrayList<TPDBaseObject>();
		// With no index, or no entry for the volume, an empty list is returned.
		if (index == null) {
			return copies;
		}
		// UIDs from the index are resolved against the array's cached volumes, keyed by UID.
		Map<String, TPDBaseObject> map = m_cache.getObjectsMap(TPDVolume.class, volume.getParentUID());
		List<String> UIDs = index.MAP_UID_COPIESUID.get(volume.getUID());
		if (UIDs == null) {
			return copies;
		}
		for (String UID : UIDs) {
			copies.add(map.get(UID));
		}
		return copies;
	}

	/** @see TPDProvisioningManagerIfc#getCopiesCount(TPDVolume) **/
	public int getCopiesCount(TPDVolume volume) throws TPDException {
		String arrayUID = volume.getParentUID();
		String indexUID = TPDVolumesIndex.makeUID(arrayUID);
		
		// Reads the precomputed copy count from the same index. No index or no entry gives 0.
		TPDVolumesIndex index = (TPDVolumesIndex)m_cache.getObject(indexUID);
		if (index == null) {
			return 0;
		}
		Integer count = index.MAP_UID_COPIESCNT.get(volume.getUID());
		return (count == null) ? 0 : count;
	}
	
	/** @see TPDProvisioningManagerIfc#getCopiesCount(List) **/
	public Map<String, Integer> getCopiesCount(List<TPDBaseObject> volumes) throws TPDException {
		// Keyed by volume UID. Each volume's own array index is looked up, so the list may mix
		// arrays.
		Map<String, Integer> map = Collections.synchronizedMap(new HashMap<String, Integer>());
		
		for (TPDBaseObject volume : volumes) {
			String UID = volume.getUID();
			
			String arrayUID = volume.getParentUID();
			String indexUID = TPDVolumesIndex.makeUID(arrayUID);
			
			TPDVolumesIndex index = (TPDVolumesIndex)m_cache.getObject(indexUID);
			// With an index present, the value from MAP_UID_COPIESCNT is stored as it is.
			if (index != null) {
				map.put(UID, index.MAP_UID_COPIESCNT.get(UID));
			} else {
				map.put(UID, 0);
			}
		}
		return map;
	}

	/** @see TPDProvisioningManagerIfc#getParent(TPDVolume) **/
	public TPDBaseObject getParent(TPDVolume volume) throws TPDException {
		// Only volumes of the volume's own array are searched; findParent also checks the array
		// UID on each candidate.
		List<TPDBaseObject> all = m_cache.getObjects(TPDVolume.class, volume.getParentUID());
		return findParent(volume, all);
	}

	/** @see TPDProvisioningManagerIfc#getParentNames(List) **/
	public Map<String, String> getParentNames(List<TPDBaseObject> volumes) throws TPDException {
		Map<String, String> map = Collections.synchronizedMap(new HashMap<String, String>());
		
		// One list of all volumes serves every input volume. findParent narrows each search to the
		// right array.
		List<TPDBaseObject> all = m_cache.getObjects(TPDVolume.class);
		for (TPDBaseObject vol : volumes) {
			TPDBaseObject parent = findParent(vol, all);
			// A volume without a parent maps to null.
			String parentName = parent == null ? null : parent.getName();
			map.put(vol.getUID(), parentName);
		}
		return map;
	}

	/** @see TPDProvisioningManagerIfc#getAllowedVolumes(TPDStorageArray) **/
	public List<TPDTpType> getAllowedVolumes(TPDStorageArray array) throws TPDException {
		// BASE, CPVV and FP are always allowed on an array, and TPVV only when the license enables
		// thin provisioning.
		if (array == null) {
			return null;
		}
		List<TPDTpType> types = Collections.synchronizedList(new ArrayList<TPDTpType>());
		types.add(TPDTpType.BASE);
		types.add(TPDTpType.CPVV);
		
		TPDLicense license = array.getLicense();
		if (license != null && license.isThinProvEnabled()) {
			types.add(TPDTpType.TPVV);
		}
		types.add(TPDTpType.FP);
		return types;
	}

	/** @see TPDProvisioningManagerIfc#getAllowedVolumes(TPDDomain) **/
	public List<TPDTpType> getAllowedVolumes(TPDDomain domain) throws TPDException {
		// Derives the allowed types from the current user's domain privileges. An array missing
		// from the cache gives an empty list.
		List<TPDTpType> types = Collections.synchronizedList(new ArrayList<TPDTpType>());
		
		TPDStorageArray array = (TPDStorageArray)m_cache.getObject(domain.getParentUID());
		if (array == null) {
			return types;
		}
		TPDArrayUser user = TPDApiAdapter.getInstance().getCurrentUser(array.getUID());
		// The user comes from the adapter for this array and is dereferenced without a null check.
		List<TPDBaseObject> privs = user.getDomainPriv();
		if (privs != null) {
			TPDLicense license = array.getLicense();
			for (TPDBaseObject obj : privs) {
				TPDDomainPriv priv = (TPDDomainPriv)obj;
				// domain specific priv
				if (priv.getDomainID() == domain.getID()) {
					if (priv.getRole() == TPDUserRole.INSERV_EDIT) {
						types.add(TPDTpType.FP);
						if (license != null && license.isThinProvEnabled()) {
							types.add(TPDTpType.TPVV);
						}
					}
				// all domain priv		
				} else if (priv.getDomainID() == 0 && 
						          priv.getRole() != TPDUserRole.INSERV_BROWSE) {
					types.add(TPDTpType.BASE);
					types.add(TPDTpType.CPVV);
					types.add(TPDTpType.FP);
					if (license != null && license.isThinProvEnabled()) {
						types.add(TPDTpType.TPVV);
					}
				}
			}
		}
		return types;
	}
	
	/** @see TPDProvisioningManagerIfc#getAllowedVolumes(TPDVolume) **/
	public List<TPDTpType> getAllowedVolumes(TPDVolume volume) throws TPDException {
		// Lists the provisioning types this volume may be changed to. An FP volume allows only FP.
		// Any other volume keeps its own type, and a user with a domain-ID-0 privilege of any role
		// may also switch between BASE and CPVV.
		List<TPDTpType> types = Collections.synchronizedList(new ArrayList<TPDTpType>());
		
		// An array missing from the cache gives an empty list.
		TPDStorageArray array = (TPDStorageArray)m_cache.getObject(volume.getParentUID());
		if (array == null) {
			return types;
		}
		if (volume.isFullyProvisioned()) {
			types.add(TPDTpType.FP);
			return types;
		}
		types.add(volume.getTpType());
		
		TPDArrayUser user = TPDApiAdapter.getInstance().getCurrentUser(array.getUID());
		List<TPDBaseObject> privs = user.getDomainPriv();
		boolean allDomain = false;
		if (privs != null) {
			for (TPDBaseObject obj : privs) {
				TPDDomainPriv priv = (TPDDomainPriv)obj;
				// Only the domain ID is checked here; the role is ignored.
				if (priv.getDomainID() == 0) {
					allDomain = true;
				}
			}
		}
		if (allDomain) {
			if (volume.getTpType() == TPDTpType.BASE) {
				types.add(TPDTpType.CPVV);
			} else if (volume.getTpType() == TPDTpType.CPVV) {
				types.add(TPDTpType.BASE);
			}
		}
		return types;
	}

	/** @see TPDProvisioningManagerIfc#getLdSettings(TPDStorageArray)  **/
	public TPDLdSettings getLdSettings(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return null;
		}
		// Delegates to the lazy per-array cache of settings.
		return getLdSettings(array.getUID());
	}
	
	/** @see TPDProvisioningManagerIfc#isInitialDataLoadComplete(TPDStorageArray)  **/
	public boolean isInitialDataLoadComplete(TPDStorageArray array) throws TPDException {
		if (array == null) {
			return false;
		}
		// Asks the adapter whether provisioning data has finished loading for this array.
		return TPDApiAdapter.getInstance().isProvisioningLoaded(array.getUID());
	}
	
	/** @see TPDProvisioningManagerIfc#isAnyInitialDataLoadComplete()  **/
	public boolean isAnyInitialDataLoadComplete() throws TPDException {
		return TPDApiAdapter.getInstance().isAnyProvisioningLoaded();
	}
	
	/** @see TPDProvisioningManagerIfc#createLd(TPDStorageArray, TPDCreateLd)  **/
	public void createLd(TPDStorageArray array, TPDCreateLd createLd) throws TPDException {
		// The op is sent unchanged. LD creation does not merge the cached LD settings, unlike the
		// template methods.
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createLd(createLd);
		}
	}

	/** @see TPDProvisioningManagerIfc#removeLd(TPDLd, boolean)  **/
	public void removeLd(TPDLd ld, boolean system) throws TPDException {
		// Removes by LD name, passing the system flag through.
		String arrayUID = ld.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.removeLd(new TPDRemoveLd(ld.getName(), system));
		}
	}

	/** @see TPDProvisioningManagerIfc#removeLd(List, boolean)  **/
	public void removeLd(List<TPDLd> lds, boolean system) throws TPDException {
		// Each LD is removed with its own connector lookup, so a list may span arrays. The first
		// failure stops the loop.
		for (TPDLd ld : lds) {
			removeLd(ld, system);
		}
	}

	/** @see TPDProvisioningManagerIfc#removeTemplate(TPDTemplate)  **/
	public void removeTemplate(TPDTemplate template) throws TPDException {
		// Any template kind is removed by name with a plain base op.
		TPDConnector conn = m_adapter.getConnector(template.getParentUID());
		if (conn != null) {
			conn.removeTemplate(new TPDBaseOp(template.getName()));
		}
	}
	
	/** @see TPDProvisioningManagerIfc#createLdTemplate(TPDStorageArray, TPDCreateSetTemplateLd)  **/
	public void createLdTemplate(TPDStorageArray array, TPDCreateSetTemplateLd createLdTemplate) throws TPDException {
		// Settings must be loaded before the merge; getLdSettings dereferences the connector it
		// fetches.
		String arrayUID = array.getUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		// The cached array settings are combined with the op's values before the op is sent.
		updateSettingValue(ldSettings, createLdTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createTemplate(createLdTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyLdTemplate(TPDTemplateLD, TPDCreateSetTemplateLd)  **/
	public void modifyLdTemplate(TPDTemplateLD template, TPDCreateSetTemplateLd setLdTemplate) throws TPDException {
		// Same merge-then-send order as createLdTemplate, on the template's own array.
		String arrayUID = template.getParentUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		updateSettingValue(ldSettings, setLdTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.modifyTemplate(setLdTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#createCpg(TPDStorageArray, TPDCreateCpg)  **/
	public void createCpg(TPDStorageArray array, TPDCreateCpg createCpg) throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createCpg(createCpg);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyCpg(TPDCpg, TPDSetCpg)  **/
	public void modifyCpg(TPDCpg cpg, TPDSetCpg setCpg) throws TPDException {
		// The op is sent as it is; cpg only selects the array.
		String arrayUID = cpg.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.modifyCpg(setCpg);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#removeCpg(TPDCpg, boolean)  **/
	public void removeCpg(TPDCpg cpg, boolean removeLds) throws TPDException {
		// When removeLds is set, the CPG's LDs are listed before the CPG is removed, while the CPG
		// name can still be mapped to LDs by the array.
		List<TPDBaseObject> ldList = null;
		
		if (removeLds) {
			ldList = getLds(cpg);
		}
		String arrayUID = cpg.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// LDs are removed only after the CPG removal call returns without an exception, and
			// never as system LDs.
			conn.removeCpg(new TPDBaseOp(cpg.getName()));
			
			if (removeLds) {
				if (ldList != null) {
					for (TPDBaseObject obj : ldList) {
						removeLd((TPDLd)obj, false);
					}
				}
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#removeCpg(List, boolean)  **/
	public void removeCpg(List<TPDCpg> cpgs, boolean removeLds) throws TPDException {
		// One removal per CPG in order; an exception stops the remaining ones.
		for (TPDCpg cpg : cpgs) {
			removeCpg(cpg, removeLds);
		}
	}
	

	/** @see TPDProvisioningManagerIfc#unassignFromCpg(TPDCpg, List)  **/
	public void unassignFromCpg(TPDCpg cpg, List<TPDLd> lds) throws TPDException {
		// Splits the LDs by usage and sends one op for CPG data LDs and one for CPG admin LDs,
		// each only if non-empty. LDs with any other usage are ignored.
		String arrayUID = cpg.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			List<String> dataSpace = getNames(lds, TPDLdUsage.CPG_DATA);
			if (dataSpace.size() != 0) {
				conn.unassignFromCpg(new TPDUnassignFromCpg(cpg.getName(), dataSpace, false));
			}
			List<String> adminSpace = getNames(lds, TPDLdUsage.CPG_ADMIN);
			if (adminSpace.size() != 0) {
				// The last argument marks this op as the admin-space one.
				conn.unassignFromCpg(new TPDUnassignFromCpg(cpg.getName(), adminSpace, true));
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#createCpgTemplate(TPDStorageArray, TPDCreateSetTemplateCpg)  **/
	public void createCpgTemplate(TPDStorageArray array, TPDCreateSetTemplateCpg createCpgTemplate) throws TPDException {
		String arrayUID = array.getUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		// Same settings merge as the LD template methods, using the CPG template op.
		updateSettingValue(ldSettings, createCpgTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createTemplate(createCpgTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyCpgTemplate(TPDTemplateCPG, TPDCreateSetTemplateCpg)  **/
	public void modifyCpgTemplate(TPDTemplateCPG template, TPDCreateSetTemplateCpg setCpgTemplate) throws TPDException {
		String arrayUID = template.getParentUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		updateSettingValue(ldSettings, setCpgTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.modifyTemplate(setCpgTemplate);
		}
	}

	/** @see TPDProvisioningManagerIfc#createVolume(TPDStorageArray, TPDCreateVolumeBase)  **/
	public void createVolume(TPDStorageArray array, TPDCreateVolumeBase createVolume) throws TPDException {
		// Each createVolume overload sends its own op subtype to the matching connector call,
		// without changing the op.
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createVolume(createVolume);
		}
	}

	/** @see TPDProvisioningManagerIfc#createVolume(TPDStorageArray, TPDCreateVolumeCPVV)  **/
	public void createVolume(TPDStorageArray array, TPDCreateVolumeCPVV createVolume) throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createVolume(createVolume);
		}
	}

	/** @see TPDProvisioningManagerIfc#createVolume(TPDStorageArray, TPDCreateVolumeFP)  **/
	public void createVolume(TPDStorageArray array, TPDCreateVolumeFP createVolume) throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createVolume(createVolume);
		}
	}

	/** @see TPDProvisioningManagerIfc#createVolume(TPDStorageArray, TPDCreateVolumeTPVV)  **/
	public void createVolume(TPDStorageArray array, TPDCreateVolumeTPVV createVolume) throws TPDException {
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createVolume(createVolume);
		}
	}

	/** @see TPDProvisioningManagerIfc#modifyVolume(TPDVolume, TPDSetVolumeBase)  **/
	public void modifyVolume(TPDVolume volume, TPDSetVolumeBase setVolume) throws TPDException {
		// Accepts BASE, CPVV or fully provisioned volumes and throws otherwise. It then applies up
		// to three array calls in order: clearing the copy space of a CPVV, setting parameters,
		// and growing.
		if (volume.getTpType() != TPDTpType.BASE &&
		        volume.getTpType() != TPDTpType.CPVV &&
		          ! volume.isFullyProvisioned()) {
				throw new TPDException(TPDI18N.getString("API", "Error.INV_BASE_CPVV_REQ"));
		}
		String arrayUID = volume.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		// The op's target name is always overwritten with the volume's current name, whatever the
		// caller set.
		setVolume.setName(volume.getName());

		// Becomes true once any array change has succeeded, so a later grow failure is reported as
		// partial rather than as the raw error.
		boolean throwPartial = false;
		
		// is CPVV - need to set copySpace to 0 to remove copy
		if (volume.getTpType() == TPDTpType.CPVV) {
			TPDSetVolumeCPVV setCpvv = new TPDSetVolumeCPVV();
			setCpvv.setName(volume.getName());
			
			// Copy space sizes of 0 are sent in a separate CPVV op before the caller's changes.
			TPDVolumeSpaceSet copySpace = new TPDVolumeSpaceSet("", 0L, 0L);
			setCpvv.setCopySpace(copySpace);
			
			conn.modifyVolume(setCpvv);
			throwPartial = true;
		}
		if (setVolume.isParamsSet()) {
			conn.modifyVolume(setVolume);
			throwPartial = true;
		}
		if (setVolume.isGrowing()) {
			try {
				// If the parameter call renamed the volume, later calls must address it by the new
				// name.
				String newName = setVolume.getNewName();
				if (newName != null) {
					setVolume.setName(newName);
				}
				conn.growVolume(setVolume);
			} catch(TPDException ex) {
				// Earlier calls changed the array, so the cache entry is refreshed from the array
				// under the current name before TPDPartialException is thrown. Without earlier
				// changes the original exception passes through.
				if (throwPartial) {
					m_logger.error(ex.getMessage(), ex);
					TPDBaseObject refreshed = conn.getVolume(setVolume.getName());
					m_cache.updateCache(refreshed, true);
					throw new TPDPartialException(ex.getMessage());
				} else {
					throw ex;
				}
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#modifyVolume(TPDVolume, TPDSetVolumeCPVV)  **/
	public void modifyVolume(TPDVolume volume, TPDSetVolumeCPVV setVolume) throws TPDException {
		// The CPVV overload accepts CPVV or BASE volumes and has no copy-space clearing step.
		// Otherwise it follows the same params-then-grow and partial-failure rules.
		if (volume.getTpType() != TPDTpType.CPVV &&
		        volume.getTpType() != TPDTpType.BASE) {
				throw new TPDException(TPDI18N.getString("API", "Error.INV_BASE_CPVV_REQ"));
		}
		String arrayUID = volume.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		setVolume.setName(volume.getName());

		boolean throwPartial = false;
		
		if (setVolume.isParamsSet()) {
			conn.modifyVolume(setVolume);
			throwPartial = true;
		}
		if (setVolume.isGrowing()) {
			try {
				String newName = setVolume.getNewName();
				if (newName != null) {
					setVolume.setName(newName);
				}
				conn.growVolume(setVolume);
			} catch(TPDException ex) {
				if (throwPartial) {
					m_logger.error(ex.getMessage(), ex);
					TPDBaseObject refreshed = conn.getVolume(setVolume.getName());
					m_cache.updateCache(refreshed, true);
					throw new TPDPartialException(ex.getMessage());
				} else {
					throw ex;
				}
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#modifyVolume(TPDVolume, TPDSetVolumeFP)  **/
	public void modifyVolume(TPDVolume volume, TPDSetVolumeFP setVolume) throws TPDException {
		// Only fully provisioned volumes are accepted; the flow after the check matches the other
		// modifyVolume overloads.
		if (! volume.isFullyProvisioned()) {
			throw new TPDException(TPDI18N.getString("API", "Error.INV_FP_REQ"));
		}
		String arrayUID = volume.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		setVolume.setName(volume.getName());

		boolean throwPartial = false;
				
		if (setVolume.isParamsSet()) {
			conn.modifyVolume(setVolume);
			throwPartial = true;
		}
		if (setVolume.isGrowing()) {
			try {
				String newName = setVolume.getNewName();
				if (newName != null) {
					setVolume.setName(newName);
				}
				conn.growVolume(setVolume);
			} catch(TPDException ex) {
				if (throwPartial) {
					m_logger.error(ex.getMessage(), ex);
					TPDBaseObject refreshed = conn.getVolume(setVolume.getName());
					m_cache.updateCache(refreshed, true);
					throw new TPDPartialException(ex.getMessage());
				} else {
					throw ex;
				}
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#modifyVolume(TPDVolume, TPDSetVolumeTPVV)  **/
	public void modifyVolume(TPDVolume volume, TPDSetVolumeTPVV setVolume) throws TPDException {
		// Accepts TPVV and TPVV_SD1 volumes only.
		if (volume.getTpType() != TPDTpType.TPVV &&
		        volume.getTpType() != TPDTpType.TPVV_SD1) {
			throw new TPDException(TPDI18N.getString("API", "Error.INV_TPVV_REQ"));
		}
		String arrayUID = volume.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		setVolume.setName(volume.getName());
		
		boolean throwPartial = false;
				
		if (setVolume.isParamsSet()) {
			conn.modifyVolume(setVolume);
			throwPartial = true;
		}
		// Grow runs after parameters, with the same rename and partial-failure handling as the
		// other overloads.
		if (setVolume.isGrowing()) {
			try {
				String newName = setVolume.getNewName();
				if (newName != null) {
					setVolume.setName(newName);
				}
				conn.growVolume(setVolume);
			} catch(TPDException ex) {
				if (throwPartial) {
					m_logger.error(ex.getMessage(), ex);
					TPDBaseObject refreshed = conn.getVolume(setVolume.getName());
					m_cache.updateCache(refreshed, true);
					throw new TPDPartialException(ex.getMessage());
				} else {
					throw ex;
				}
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#createVolumeTemplate(TPDStorageArray, TPDCreateSetTemplateVolumeBase)  **/
	public void createVolumeTemplate(TPDStorageArray array, TPDCreateSetTemplateVolumeBase createVolTemplate) throws TPDException {
		// The base volume template op is merged with the array's cached LD settings before being
		// sent.
		String arrayUID = array.getUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		updateSettingValue(ldSettings, createVolTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createTemplate(createVolTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyVolumeTemplate(TPDTemplateVolume, TPDCreateSetTemplateVolumeBase)  **/
	public void modifyVolumeTemplate(TPDTemplateVolume template, TPDCreateSetTemplateVolumeBase setVolTemplate) throws TPDException {
		String arrayUID = template.getParentUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		updateSettingValue(ldSettings, setVolTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.modifyTemplate(setVolTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#createVolumeTemplate(TPDStorageArray, TPDCreateSetTemplateVolumeCPVV)  **/
	public void createVolumeTemplate(TPDStorageArray array, TPDCreateSetTemplateVolumeCPVV createVolTemplate) throws TPDException {
		// The CPVV volume template op is merged the same way.
		String arrayUID = array.getUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		updateSettingValue(ldSettings, createVolTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createTemplate(createVolTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyVolumeTemplate(TPDTemplateVolume, TPDCreateSetTemplateVolumeCPVV)  **/
	public void modifyVolumeTemplate(TPDTemplateVolume template, TPDCreateSetTemplateVolumeCPVV setVolTemplate) throws TPDException {
		String arrayUID = template.getParentUID();
		TPDLdSettings ldSettings = getLdSettings(arrayUID);
		updateSettingValue(ldSettings, setVolTemplate);
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.modifyTemplate(setVolTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#createVolumeTemplate(TPDStorageArray, TPDCreateSetTemplateVolumeTPVV)  **/
	public void createVolumeTemplate(TPDStorageArray array, TPDCreateSetTemplateVolumeTPVV createVolTemplate) throws TPDException {
		// The TPVV volume template op is sent without any LD settings merge.
		String arrayUID = array.getUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createTemplate(createVolTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyVolumeTemplate(TPDTemplateVolume, TPDCreateSetTemplateVolumeTPVV)  **/
	public void modifyVolumeTemplate(TPDTemplateVolume template, TPDCreateSetTemplateVolumeTPVV setVolTemplate) throws TPDException {
		// Modification likewise sends the TPVV op unmerged.
		String arrayUID = template.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.modifyTemplate(setVolTemplate);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#isCopyPromoteAllowed(TPDVolume) **/
	public boolean isCopyPromoteAllowed(TPDVolume volume) throws TPDException {
		// Only copies can be promoted. A physical copy always passes. A virtual copy also needs a
		// cached array with a virtual copy license, and neither it nor its parent may be actively
		// exported.
		if ((volume.getType() != TPDVolumeType.PHYS_COPY) && 
		         (volume.getType() != TPDVolumeType.VIRT_COPY)) {
			return false;
		}
		if (volume.getType() == TPDVolumeType.VIRT_COPY) {
			TPDStorageArray array = (TPDStorageArray)m_cache.getObject((volume.getParentUID()));
			if (array == null) {
				return false;
			} 
			TPDLicense license = array.getLicense();
			if (license == null || !license.isVirtCopyEnabled()) {
				return false;
			}
			if (getExportState(volume) == TPDExportState.ACTIVE) {
				return false;
			}
			// The parent comes from findParent, so with the older layout it may be an ancestor
			// with the opposite read-only state.
			TPDVolume parent = (TPDVolume)getParent(volume);
			if (parent != null) {
				if (getExportState(parent) == TPDExportState.ACTIVE) {
					return false;
				}
			}
		}
		return true;
	}
	
	/** @see TPDProvisioningManagerIfc#isVirtualCopyAllowed(TPDVolume) **/
	public boolean isVirtualCopyAllowed(TPDVolume volume) throws TPDException {
		// Needs a cached array with a virtual copy license.
		TPDStorageArray array = (TPDStorageArray)m_cache.getObject((volume.getParentUID()));
		if (array == null) {
			return false;
		} 
		TPDLicense license = array.getLicense();
		if (license == null || !license.isVirtCopyEnabled()) {
			return false;
		}
		TPDVolumeType type = volume.getType();
		long copySize = 0;
		if (volume.getSnapSpace() != null) {
			copySize = volume.getSnapSpace().getTotal();
		}
		// A volume that is not a virtual copy needs dynamic snap space or a snap space total above
		// 0. Example: a base volume with no snap space and isSnapDynamic false gives a copySize of
		// 0 and is refused.
		if (!volume.isSnapDynamic() && type != TPDVolumeType.VIRT_COPY && copySize <= 0) {
			return false;
		}
		// A read-only volume that already has a read-write child (ID other than -1) is refused.
		if (volume.isReadOnly() && volume.getRwChildID() != -1) {
			return false;
		}
		return true;
	}
	
	/** @see TPDProvisioningManagerIfc#createVirtualCopy(String, TPDVolume, boolean) **/
	public void createVirtualCopy(String name, TPDVolume parent, boolean readOnly) throws TPDException {
		// Creates a virtual copy with the requested read-only state, even when the parent has the
		// same state.
		String arrayUID = parent.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		// A copy must differ from its parent in read-only state, so when the two match an
		// intermediate copy with the opposite state is made first. Example: a read-write parent
		// and a read-write request give a read-only copy under a unique generated name, then the
		// named read-write copy of it.
		if (parent.isReadOnly() == readOnly) {
			List<TPDBaseObject> currentVolumes = m_cache.getObjects(TPDVolume.class, arrayUID);
			
			// The generated name is made unique against the array's current cached volumes.
			String implicitName = TPDApiUtil.makeUniqueCopyName(name, parent, currentVolumes);
			conn.createCopy(new TPDCreateVCopy(implicitName, parent.getName(), (parent.isReadOnly() ? false : true)));
			conn.createCopy(new TPDCreateVCopy(name, implicitName, readOnly));
		} else {
			conn.createCopy(new TPDCreateVCopy(name, parent.getName(), readOnly));
		}
	}

	/** @see TPDProvisioningManagerIfc#makeVirtualCopyGroupNames(List, boolean) **/
	public Map<TPDVolume, String> makeVirtualCopyGroupNames(List<TPDVolume> parentVolumes, boolean readOnly) throws TPDException {
		// All parents must be on one array, else the localized INV_VOL_SAME_INSERV error is thrown
		// before any name is made. Each parent then gets a unique copy name against that array's
		// volumes.
		Map<TPDVolume, String> namesMap = Collections.synchronizedMap(new HashMap<TPDVolume,String>());
		
		String arrayUID = null;
		for (TPDVolume volume : parentVolumes) {
			if (arrayUID == null) {
				arrayUID = volume.getParentUID();
			} else {
				if (!arrayUID.equals(volume.getParentUID())) {
					throw new TPDException(TPDI18N.getString("API", "Error.INV_VOL_SAME_INSERV"));
				} 
			}
		}
		List<TPDBaseObject> currentVolumes = m_cache.getObjects(TPDVolume.class, arrayUID);
		
		for (TPDVolume volume : parentVolumes) {
			String name = TPDApiUtil.makeUniqueCopyName(volume, currentVolumes, readOnly);
			namesMap.put(volume, name);
		}
		return namesMap;
	}
	
	/** @see TPDProvisioningManagerIfc#makeVirtualCopyBatchNames(List, String, boolean) **/
	public Map<TPDVolume, String> makeVirtualCopyBatchNames(List<TPDVolume> parentVolumes, String appendText, boolean readOnly) throws TPDException {
		Map<TPDVolume, String> namesMap = Collections.synchronizedMap(new HashMap<TPDVolume,String>());
		
		// Batch names are checked against cached volumes from every array and use the caller's
		// appendText.
		List<TPDBaseObject> currentVolumes = m_cache.getObjects(TPDVolume.class);
		
		for (TPDVolume volume : parentVolumes) {
			String name = TPDApiUtil.makeUniqueCopyName(volume, appendText, currentVolumes, readOnly);
			namesMap.put(volume, name);
		}
		return namesMap;
	}	
	
	/** @see TPDProvisioningManagerIfc#createVirtualCopyGroup(Map, boolean) **/
	public void createVirtualCopyGroup(Map<TPDVolume, String> parentToCopyName, boolean readOnly) throws TPDException {
		// Sends one group op mapping each copy name to its parent name. readOnly copies require
		// read-write parents, read-write copies require read-only parents, and all parents must
		// share an array. Any violation throws before anything is sent.
		String arrayUID = null;
		Map <String, String> copyToParent = new HashMap<String,String>();
		
		for (Map.Entry<TPDVolume, String> entry : parentToCopyName.entrySet()) {
			TPDVolume volume = entry.getKey();
			if (readOnly && volume.isReadOnly()) {
				throw new TPDException(TPDI18N.getString("API", "Error.ONLY_RW_PARENT"));
			}
			if (!readOnly && !volume.isReadOnly()) {
				throw new TPDException(TPDI18N.getString("API", "Error.ONLY_RO_PARENT"));
			}
			if (arrayUID == null) {
				arrayUID = volume.getParentUID();
			} else {
				if (!arrayUID.equals(volume.getParentUID())) {
					throw new TPDException(TPDI18N.getString("API", "Error.INV_VOL_SAME_INSERV"));
				} 
			}
			// The map is keyed by copy name, so two entries with the same copy name keep only the
			// last parent.
			copyToParent.put(entry.getValue(), volume.getName());
		}
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.createCopy(new TPDCreateVCopyGroup(copyToParent, readOnly));
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyCopy(TPDVolume, String) **/
	public void modifyCopy(TPDVolume volume, String newName) throws TPDException {
		// Only virtual copies can be renamed here. A null newName does nothing, but the type check
		// still runs.
		if (volume.getType() != TPDVolumeType.VIRT_COPY) {
			throw new TPDException(TPDI18N.getString("API", "Error.INV_VCOPY_REQ"));
		}
		if (newName != null) {
			String arrayUID = volume.getParentUID();
			TPDConnector conn = m_adapter.getConnector(arrayUID);
			if (conn != null) {
				conn.modifyVolume(new TPDRenameOp(volume.getName(), newName));
			}
		}
	}

	/** @see TPDProvisioningManagerIfc#promoteVirtualCopy(TPDVolume, TPDVolume) **/
	public void promoteVirtualCopy(TPDVolume volume, TPDVolume target) throws TPDException {
		String arrayUID = volume.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// A null target sends a null target name. The false flag distinguishes this from
			// promotePhysicalCopy, which sends true.
			conn.promoteCopy(new TPDPromoteCopy(volume.getName(), (target != null ? target.getName() : null), false));
		}
	}

	/** @see TPDProvisioningManagerIfc#isPhysicalCopyAllowed(TPDVolume, TPDVolume)  **/
	public boolean isPhysicalCopyAllowed(TPDVolume parent, TPDVolume dest) throws TPDException {
		// Refuses a physical copy into the same volume, into a volume of another domain, into a
		// virtual copy, into an actively exported or system-policy volume, into a destination
		// smaller in user space than the source, or into an ancestor of the source.
		if (parent.getUID().equals(dest.getUID())) {
			return false;
		}
		if (! TPDStringUtil.nullEquals(parent.getDomain(), dest.getDomain())) {
			return false;
		}
		if (dest.getType() == TPDVolumeType.VIRT_COPY) {
			return false;
		}
		if (getVlunCount(dest, true) > 0 ) {
			return false;
		}
		if (dest.isPolSystem()) {
			return false;
		}
		if (dest.getUserSpace().getTotal() < parent.getUserSpace().getTotal()) {
			return false;
		}
		// getAllCopies returns dest itself and every copy below it, so finding the parent there
		// means dest is the parent or one of its ancestors.
		List<TPDBaseObject> copies = getAllCopies(dest);
		if (copies.contains(parent)) {
			return false;
		}
		return true;
	}

	/** @see TPDProvisioningManagerIfc#isPhysicalCopyAllowed(TPDVolume)  **/
	public boolean isPhysicalCopyAllowed(TPDVolume parent) throws TPDException {
		// Same snap-space rule as isVirtualCopyAllowed, plus a read-only virtual copy cannot be
		// the source.
		TPDVolumeType type = parent.getType();
		long copySize = 0;
		if (parent.getSnapSpace() != null) {
			copySize = parent.getSnapSpace().getTotal();
		}
		if (!parent.isSnapDynamic() && type != TPDVolumeType.VIRT_COPY && copySize <= 0) {
			return false;
		}
		if (type == TPDVolumeType.VIRT_COPY && parent.isReadOnly()) {
			return false;
		}
		return true;
	}

	/** @see TPDProvisioningManagerIfc#createPhysicalCopy(TPDVolume, TPDVolume, boolean)  **/
	public void createPhysicalCopy(TPDVolume parent, TPDVolume dest, boolean saveSnapshot) throws TPDException {
		String arrayUID = parent.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// saveSnapshot is passed through to the copy op.
			conn.createCopy(new TPDCreatePCopy(parent.getName(), dest.getName(), saveSnapshot));
		}
	}
	
	/** @see TPDProvisioningManagerIfc#modifyCopy(TPDVolume, String, boolean, boolean)  **/
	public void modifyCopy(TPDVolume volume, String newName, boolean resync, boolean saveSnapshot) throws TPDException {
		// Only physical copies are accepted. A rename runs first, then an optional resync.
		if (volume.getType() != TPDVolumeType.PHYS_COPY) {
			throw new TPDException(TPDI18N.getString("API", "Error.INV_PCOPY_REQ"));
		}
		String arrayUID = volume.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			if (newName != null) {
				conn.modifyVolume(new TPDRenameOp(volume.getName(), newName));
			}
			if (resync) {
				// The resync must address the volume by its new name when a rename was just sent.
				conn.resyncCopy(new TPDResyncPCopy((newName != null ? newName : volume.getName()), saveSnapshot));
			}
		}
	}
	
	/** @see TPDProvisioningManagerIfc#promotePhysicalCopy(TPDVolume) **/
	public void promotePhysicalCopy(TPDVolume volume) throws TPDException {
		String arrayUID = volume.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			// The true flag marks this promote op as the physical one.
			conn.promoteCopy(new TPDPromoteCopy(volume.getName(), null, true));
		}
	}

	/** @see TPDProvisioningManagerIfc#stopPhysicalCopy(TPDVolume) **/
	public void stopPhysicalCopy(TPDVolume volume) throws TPDException {
		String arrayUID = volume.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.stopCopy(new TPDBaseOp(volume.getName()));
		}
	}

	/** @see TPDProvisioningManagerIfc#removeVolume(TPDVolume, boolean, boolean)  **/
	public void removeVolume(TPDVolume vol, boolean removeLds, boolean removeChildren) throws TPDException {
		// Removes one volume, or with removeChildren the volume and all its copies. The collection
		// order puts every copy before its parent. Example: A with copies B and C, where B has
		// copy D, gives [C, D, B, A].
		String arrayUID = vol.getParentUID();
		
		Map<String, List<TPDBaseObject>> volumesMap = new HashMap<String, List<TPDBaseObject>>();
		volumesMap.put(arrayUID, new ArrayList<TPDBaseObject>());
		
		if (! removeChildren) {
			volumesMap.get(arrayUID).add(vol);
		} else {
			List<TPDBaseObject> copies = getAllCopies(vol);
			volumesMap.get(arrayUID).addAll(copies);
		}
		
		Map<String, List<TPDBaseObject>> ldsMap = null;
		// LDs are collected before removal, while the connector can still map each volume name to
		// its LDs.
		if (removeLds) {
			ldsMap = getLdsMap(volumesMap);
		}
		removeVolumes(volumesMap);
		
		if (removeLds) {
			// LD removal runs only after every volume removal call has succeeded.
			removeLds(ldsMap);
		}
	}
	
	/** @see TPDProvisioningManagerIfc#removeVolume(List, boolean, boolean)  **/
	public void removeVolume(List<TPDVolume> vols, boolean removeLds, boolean removeChildren) throws TPDException {
		// Groups the volumes by array and orders them so that a child listed after its parent
		// lands in front of it, then removes them and, if asked, their unused LDs.
		Map<String, List<TPDBaseObject>> volumesMap = new HashMap<String, List<TPDBaseObject>>();
		
		for (TPDVolume vol : vols) {
			String arrayUID = vol.getParentUID();
			if (! volumesMap.containsKey(arrayUID)) {
				volumesMap.put(arrayUID, new ArrayList<TPDBaseObject>());
			}
			if (! removeChildren) {
				// Only the direct parent from findParent is considered; deeper ancestry is not
				// rechecked.
				TPDBaseObject parent = getParent(vol);
				// top of tree
				if (parent == null) {
					volumesMap.get(arrayUID).add(vol);
				// look to see if parent was already added.
				} else {
					int index = volumesMap.get(arrayUID).indexOf(parent);
					// parent has not already been added
					if (index == -1) {
						volumesMap.get(arrayUID).add(vol);
					// parent already in list - place ourself in front of it
					// we want child volumes to be removed first followed by parents
					} else {
						// The child is inserted one slot before the parent, or at 0. Example: with
						// [X, Y, P], a child of P goes in at 1, giving [X, C, Y, P]; with [P] it
						// goes in at 0.
						volumesMap.get(arrayUID).add((index == 0 ? 0 : index - 1), vol);
					}
				}
			} else {
				// Copy trees of different inputs may overlap. removeVolumes skips UIDs it has
				// already removed, so duplicates are harmless.
				List<TPDBaseObject> copies = getAllCopies(vol);
				volumesMap.get(arrayUID).addAll(copies);
			}
			
		}
		Map<String, List<TPDBaseObject>> ldsMap = null;
		if (removeLds) {
			ldsMap = getLdsMap(volumesMap);
		}
		removeVolumes(volumesMap);
		
		if (removeLds) {
			removeLds(ldsMap);
		}
	}

	/** @see TPDProvisioningManagerIfc#clearReservations(TPDVolume)  **/
	public void clearReservations(TPDVolume volume) throws TPDException {
		// Clears reservations by volume name; nothing happens without a connector.
		String arrayUID = volume.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn != null) {
			conn.clearReservations(new TPDBaseOp(volume.getName()));
		}
	}

	/** @see TPDProvisioningManagerIfc#clearReservations(List)  **/
	public void clearReservations(List<TPDVolume> volumes) throws TPDException {
		// One call per volume in order; the first exception stops the loop.
		for (TPDVolume volume : volumes) {
			clearReservations(volume);
		}
	}

	/** @see TPDProvisioningManagerIfc#createVLUN(TPDVolume, int, TPDPort, TPDHost, boolean, boolean, int)  **/
	public void createVLUN(TPDVolume vol, int lunID, TPDPort port, TPDHost host, 
			boolean override, boolean noVCN, int count) throws TPDException { 
		// Creates count VLUNs for consecutively numbered volumes and LUN IDs. A null port or host
		// sends a null lpid or host name.
		String arrayUID = vol.getParentUID();
		
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return;
		}
		String portLpid = port == null ? null : port.getLpid().toString();
		String hostName = host == null ? null : host.getName();
		String volName = vol.getName();
		
		// For count above 1, the volume name must be exactly "base.N" with N an integer. Example:
		// "db.3", count 3 and LUN 10 give db.3 at LUN 10, db.4 at 11 and db.5 at 12.
		if (count > 1) {
			String[] toks = volName.split("\\.");
			// A name with no dot or with several dots fails here, and a non-numeric suffix fails
			// in parseInt, both with the localized VOL_NAME_FORMAT error.
			if (toks.length != 2) {
				throw new TPDException(TPDI18N.getString("API", "Error.VOL_NAME_FORMAT"));
			}
			String baseName = toks[0]; 
			
			int startIndex = -1;
			try {
				startIndex = Integer.parseInt(toks[1]);
			} catch(NumberFormatException ex) {
				throw new TPDException(TPDI18N.getString("API", "Error.VOL_NAME_FORMAT"));
			}
			for (int i = 0; i < count; i++) {
				String tempName = baseName + "." + (startIndex + i);
				int tempLunID = lunID + i;
				conn.createVLUN(new TPDCreateVlun(tempName, tempLunID, portLpid, hostName, override, noVCN));
			}
		} else {
			// A count of 1 or less creates a single VLUN for the volume's own name.
			conn.createVLUN(new TPDCreateVlun(volName, lunID, portLpid, hostName, override, noVCN));
		}
	}
	
	/** @see TPDProvisioningManagerIfc#removeVLUN(TPDVlun, boolean)  **/
	public void removeVLUN(TPDVlun vlun, boolean noVCN) throws TPDException {
		// Active VLUNs are returned from silently; only template VLUNs are sent for removal.
		if (vlun.getActive()) {
			return;
		}
		String arrayUID = vlun.getParentUID();
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		
		String portLpid = vlun.getLpid() == null ? null : vlun.getLpid().toString();
		String hostName = vlun.getHostName();
		if (conn != null) {
			// The removal op identifies the VLUN by volume name, LUN ID, lpid text and host name.
			conn.removeVLUN(new TPDRemoveVlun(vlun.getVVName(), vlun.getID(), portLpid, hostName, noVCN));
		}
	}

	/** @see TPDProvisioningManagerIfc#removeVLUN(List, boolean)  **/
	public void removeVLUN(List<TPDVlun> vluns, boolean noVCN) throws TPDException {
		// Active VLUNs in the list are skipped by the single-VLUN method.
		for (TPDVlun vlun : vluns) {
			removeVLUN(vlun, noVCN);
		}
	}

	/**
	 * Gets the LD settings for provided string UID.
	 *
	 * @param arrayUID
	 *          the arrayUID
	 * 
	 * @return TPDLdSettings
	 * 
	 * @throws TPDException
	 */

	private TPDLdSettings getLdSettings(String arrayUID) throws TPDException {
		// Check-then-put is not one atomic step, so two concurrent callers may both fetch and the
		// later put replaces the earlier. A null result is stored, reads back as null and triggers
		// a new fetch next time.
		TPDLdSettings settings = m_settingsMap.get(arrayUID);
		if (settings == null) {
			TPDConnector conn = m_adapter.getConnector(arrayUID);
			settings = (TPDLdSettings) conn.getLdSettings();
			m_settingsMap.put(arrayUID, settings);
		}
		return settings;
	}

	/**
	 *  gets volume with provided ID from provided list of volumes
	 *
	 * @param objs
	 *          the objs
	 * @param arrayUID
	 *          the arrayUID
	 * @param volID
	 *          the volID
	 * 
	 * @return TPDVolume
	 */
	
	private TPDVolume getVolume(List<TPDBaseObject> objs, String arrayUID, int volID) {
		// Candidates from other arrays are skipped, because volume IDs are compared only within
		// one array.
		for (TPDBaseObject obj : objs) {
			if (! obj.getParentUID().equals(arrayUID)) {
				continue;
			}
			TPDVolume temp = (TPDVolume)obj;
			if (temp.getID() == volID) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * tells whether a volume with provided name of provided array UID is in provided list of volumes
	 *
	 * @param objs
	 *          the objs
	 * @param arrayUID
	 *          the arrayUID
	 * @param volName
	 *          the volName
	 * 
	 * @return boolean
	 */
	
	private boolean isPartOf(List<TPDBaseObject> objs, String arrayUID, String volName) {
		// Name match restricted to volumes of the given array.
		for (TPDBaseObject obj : objs) {
			if (! obj.getParentUID().equals(arrayUID)) {
				continue;
			}
			TPDVolume temp = (TPDVolume)obj;
			if (temp.getName().equals(volName)) {
				return true;
			}
		}
		return false;		
	}

	/**
	 * tells whether provided ID is a part of provided map
	 *
	 * @param ldID
	 *          the ldID
	 * @param map
	 *          the map
	 * 
	 * @return boolean
	 */
	
	private boolean partOf(int ldID, TPDVolumeLdMap map) {
		// An LD counts as belonging to the volume when any of the six spaces, current or new,
		// lists its ID.
		if (partOf(ldID, map.getSASpace())) {
			return true;
		}
		if (partOf(ldID, map.getSDSpace())) {
			return true;
		}
		if (partOf(ldID, map.getUserSpace())) {
			return true;
		}
		if (partOf(ldID, map.getNewSASpace())) {
			return true;
		}
		if (partOf(ldID, map.getNewSDSpace())) {
			return true;
		}
		if (partOf(ldID, map.getNewUserSpace())) {
			return true;
		}
		return false;
	}
	
	/**
	 * tells whether ID is part of provided list
	 *
	 * @param ldID
	 *          the ldID
	 * @param list
	 *          the list
	 * 
	 * @return boolean
	 */
	
	private boolean partOf(int ldID, List<TPDVolumeLdMapEntry> list) {
		// A space the map does not have (null) contains no LDs.
		if (list == null) {
			return false;
		}
		for (TPDVolumeLdMapEntry entry : list) {
			if (entry.getLdID() == ldID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * gets complete copy list from provided volume
	 *
	 * @param vol
	 *          the vol
	 * 
	 * @return List < TPDBaseObject>
	 */
	
	private List<TPDBaseObject> getAllCopies(TPDVolume vol) {
		// The returned list starts with the deepest copies and ends with vol itself. With no index
		// it holds only vol.
		String indexUID = TPDVolumesIndex.makeUID(vol.getParentUID());
		TPDVolumesIndex index = (TPDVolumesIndex)m_cache.getObject(indexUID);
		List<TPDBaseObject> copies = new ArrayList<TPDBaseObject>();
		
		getAllCopies(vol, index, copies);
		
		return copies;
	}

	/**
	 * get map of logical disks associated to provided list of volumes per arrayUID
	 *
	 * @param volumesMap
	 *          the volumesMap
	 * 
	 * @return Map < String,List < TPDBaseObject>>
	 * 
	 * @throws TPDException
	 */
	
	private Map<String, List<TPDBaseObject>> getLdsMap(Map<String, List<TPDBaseObject>> volumesMap) throws TPDException {
		// For each array, collects the LDs of the listed volumes, each LD at most once. LDs kept
		// are those outside any CPG (CPG ID -1) or used for user space; other CPG-owned LDs are
		// left alone.
		Map<String,List<TPDBaseObject>> ldsMap = new HashMap<String, List<TPDBaseObject>>();
		
		for (String arrayUID : volumesMap.keySet()) {
			List<TPDBaseObject> volumes = volumesMap.get(arrayUID);
			List<TPDBaseObject> lds = new ArrayList<TPDBaseObject>();
			
			for (TPDBaseObject obj : volumes) {
				List<TPDBaseObject> tempList = getLds((TPDVolume)obj);
				for (TPDBaseObject obj2 : tempList) {
					TPDLd ld = (TPDLd)obj2;
					// add each ld once, only if not in a cpg or used as user space
					if (! lds.contains(ld)) {
						if (ld.getCpgID() == -1 || 
								ld.getSpaceUsage() == TPDVolSpaceUsage.USER) {
							lds.add(ld);
						}
					}
				}
			}
			ldsMap.put(arrayUID, lds);
		}
		return ldsMap;
	}
	
	/**
	 * removes provided list of volumes per arrayUID
	 *
	 * @param volumesMap
	 *          the volumesMap
	 * 
	 * @throws TPDException
	 */
	
	private void removeVolumes(Map<String, List<TPDBaseObject>> volumesMap) throws TPDException {
		// The removed list spans all arrays and prevents a volume reached through two copy trees
		// from being removed twice.
		List<String> removed = new ArrayList<String>();
		for (String arrayUID : volumesMap.keySet()) {
			List<TPDBaseObject> volumes = volumesMap.get(arrayUID);
			TPDConnector conn = m_adapter.getConnector(arrayUID);
			if (conn != null) {
				for (TPDBaseObject volume : volumes) {
					String uid = volume.getUID();
					if (! removed.contains(uid)) {
						// The first failed removal throws and stops all remaining removals,
						// including the LD step in the callers.
						conn.removeVolume(new TPDBaseOp(volume.getName()));
						removed.add(uid);
					}
				}
			}
		}
	}
	
	/**
	 * removes logical disks associated to provided volume map
	 *
	 * @param ldsMap
	 *          the ldsMap
	 * 
	 * @throws TPDException
	 */
	
	private void removeLds(Map<String, List<TPDBaseObject>> ldsMap) throws TPDException {
		// Each LD is reread from the array after the volumes are gone. It is removed only if it
		// still exists and reports a used size of 0, so LDs still used by surviving volumes
		// remain.
		for (String arrayUID : ldsMap.keySet()) {
			List<TPDBaseObject> lds = ldsMap.get(arrayUID);
			TPDConnector conn = m_adapter.getConnector(arrayUID);
			if (conn != null) {
				for (TPDBaseObject ld : lds) {
					TPDLd temp = (TPDLd) conn.getLd(ld.getName());
					if (temp != null && temp.getUsedSize() == 0) {
						conn.removeLd(new TPDRemoveLd(ld.getName(), false));
					}
				}
			}
		}
	}
	
	/**
	 * gets names for provided usage from name list
	 *
	 * @param lds
	 *          the lds
	 * @param usage
	 *          the usage
	 * 
	 * @return List < String>
	 */
	
	private List<String> getNames(List<TPDLd> lds, TPDLdUsage usage) {
		// Keeps names of LDs with exactly the given usage, in input order.
		List<String> names = Collections.synchronizedList(new ArrayList<String>());
		
		for (TPDLd ld : lds) {
			if (ld.getUsage() == usage) {
				names.add(ld.getName());
			}
		}
		return names;
	}

	/**
	 * based on provided data - figures out next available lun number 
	 *
	 * @param vluns
	 *          the vluns
	 * 
	 * @return int
	 */
	
	private int calcMaxLunNumber(List<TPDBaseObject> vluns) {
		// Starts at -1 so an empty or null list yields LUN 0. Example: IDs 0, 3 and 7 give 8. Gaps
		// below the maximum are not reused.
		int maxLUN = -1;
		if (vluns != null) {
			for (TPDBaseObject obj : vluns) {
				TPDVlun vlun = (TPDVlun)obj;
				if (vlun.getID() > maxLUN) {
					maxLUN = vlun.getID();
				}
			}
		}
		return (maxLUN + 1);
	}
	
	/**
	 * helper method to recurse down to all copies beneath provided volume
	 *
	 * @param volume
	 *          the volume
	 * @param index
	 *          the index
	 * @param allCopies
	 *          the allCopies
	 */
	
	private void getAllCopies(TPDVolume volume, TPDVolumesIndex index, List<TPDBaseObject> allCopies) {
		// Prepending during a depth-first walk leaves each copy ahead of its parent in the final
		// list, which removal relies on.
		allCopies.add(0, volume);
		
		List<String> UIDs = (index == null) ? null : index.MAP_UID_COPIESUID.get(volume.getUID());
		// A volume with no copies in the index, or no index, ends the recursion.
		if (UIDs != null && UIDs.size() != 0) {
			for (String UID : UIDs) {
				// Copies are resolved from the cache by UID and walked recursively.
				TPDVolume temp = (TPDVolume)m_cache.getObject(UID);
				getAllCopies(temp, index, allCopies);
			}
		} else {
			return;
		}
	}
	
	/**
	 * updating base object template based on values in ldSettings
	 *
	 * @param ldSettings
	 *          the ldSettings
	 * @param templateSettings
	 *          templateSettings
	 */
	
	private void updateSettingValue(TPDLdSettings ldSettings, TPDLdSettingsTemplateOp templateSettings) {
		// Passes each pair of array setting and op setting (row size, RAID, availability, set
		// size, step size, preferred chunklets) to TPDLdSettingsUtil.updateSettingValue.
		TPDLdSettingsUtil.updateSettingValue(ldSettings.getRowSize(), templateSettings.getRowSize());
		TPDLdSettingsUtil.updateSettingValue(ldSettings.getRaid(), templateSettings.getRaid()); 
		TPDLdSettingsUtil.updateSettingValue(ldSettings.getAvailability(),templateSettings.getAvail());
	    TPDLdSettingsUtil.updateSettingValue(ldSettings.getSetSize(), templateSettings.getSetSize());
	    TPDLdSettingsUtil.updateSettingValue(ldSettings.getStepSize(), templateSettings.getStepSize());
	    TPDLdSettingsUtil.updateSettingValue(ldSettings.getPrefChunklets(), templateSettings.getPrefCh());
	}

	/**
	 * volume template op extends base template op and should be handled similarly
	 *
	 * @param ldSettings
	 *          the ldSettings
	 * @param templateSettings
	 *          templateSettings
	 */
	
	private void updateSettingValue(TPDLdSettings ldSettings, TPDVolumeLdSettingsTemplateOp templateSettings) {
		// Identical steps for the volume template op type, which needs its own overload.
		TPDLdSettingsUtil.updateSettingValue(ldSettings.getRowSize(), templateSettings.getRowSize());
		TPDLdSettingsUtil.updateSettingValue(ldSettings.getRaid(), templateSettings.getRaid()); 
		TPDLdSettingsUtil.updateSettingValue(ldSettings.getAvailability(),templateSettings.getAvail());
	    TPDLdSettingsUtil.updateSettingValue(ldSettings.getSetSize(), templateSettings.getSetSize());
	    TPDLdSettingsUtil.updateSettingValue(ldSettings.getStepSize(), templateSettings.getStepSize());
	    TPDLdSettingsUtil.updateSettingValue(ldSettings.getPrefChunklets(), templateSettings.getPrefCh());
	}

	/**
	 * finds and returns volume with provided ID in provided arrayUID
	 *
	 * @param id
	 *          the id
	 * @param arrayUID
	 *          the arrayUID
	 * @param all
	 *          list of all volumes
	 * 
	 * @return TPDBaseObject
	 */
	
	private TPDBaseObject findVolume(int id, String arrayUID, List<TPDBaseObject> all) {
		// Same ID search as getVolume(List, String, int), returning the base type.
		for (TPDBaseObject obj : all) {
			if (! obj.getParentUID().equals(arrayUID)) {
				continue;
			}
			if (((TPDVolume)obj).getID() == id) {
				return obj;
			}
		}
		return null;
	}
	
	// finds parent volume of provided volume in provided list of volumes
	private TPDBaseObject findParent(TPDBaseObject vol, List<TPDBaseObject> all) {
		// Returns a volume's parent among the given volumes, or null. A connector whose interface
		// exposes the copyofid property gives the parent directly by copy-of ID. Otherwise the
		// parent is derived from parent and physical-parent IDs.
		TPDVolume volume = (TPDVolume)vol;
		String arrayUID = vol.getParentUID();
	
		TPDConnector conn = m_adapter.getConnector(arrayUID);
		if (conn == null) {
			return null;
		}
		if (conn.isIfcHasProperty("getvvInd", "copyofid")) {
			int copyOf = volume.getCopyOfID();
			if (copyOf == -1) {
				return null;
			}
			return findVolume(copyOf, arrayUID, all);
		}
		// With neither a parent ID nor a physical parent ID the volume is a root.
		if (volume.getParentID() == -1 && volume.getPhysParentID() == -1) {
			return null;
		}
		if (volume.getParentID() == -1) {
			// Only a physical parent is known, so it is returned directly.
			return getVolume(all, arrayUID, volume.getPhysParentID());
		} else {
			TPDVolume parent = getVolume(all, arrayUID, volume.getParentID());
			if (parent == null) {
				return null;
			}
			// The walk climbs until it reaches a volume whose read-only state differs from the
			// volume's. Example: a read-only copy whose parent is read-only skips up to the
			// read-write volume above it. The walk stops with null when no cached volume has the
			// next ID.
			while (volume.isReadOnly() == parent.isReadOnly()) {
				parent = getVolume(all, arrayUID, parent.getParentID());
				if (parent == null) {
					break;
				}
			}
			return parent;
		}		
	}
	
	/**
	 * builds map of raid type per vlun based on volume list passed in
	 *
	 * @param vluns
	 *          the vluns
	 * @param vols
	 *          list of volumes
	 * 
	 * @return Map < String,TPDRaid>
	 */
	
	private Map<String, TPDRaid> buildVlunRaidMap(List<TPDBaseObject> vluns, List<TPDBaseObject> vols) {
		// Keyed by VLUN UID. Each VLUN takes the RAID of the first volume in the list with its
		// volume name, matched on name alone, or UNKNOWN when none matches.
		Map<String, TPDRaid> map = Collections.synchronizedMap(new HashMap<String, TPDRaid>());
		for (TPDBaseObject vlun : vluns) {
			String vlunVvName = ((TPDVlun)vlun).getVVName();
			TPDRaid raid = TPDRaid.UNKNOWN;
			
			for (TPDBaseObject obj : vols) {
				if (obj.getName().equals(vlunVvName)) {
					TPDVolume vol = (TPDVolume)obj;
					raid = getRaid(vol);
					break;
				}
			}
			map.put(vlun.getUID(), raid);
		}
		return map;
	}

	/**
	 * gets raid type for provided volume
	 *
	 * @param volume
	 *          the volume
	 * 
	 * @return TPDRaid
	 */
	
	private TPDRaid getRaid(TPDVolume volume) {
		// User LD settings win over snap, and snap over admin. A null volume, or one with none of
		// the three, gives UNKNOWN.
		if (volume != null) {
			TPDLdData usrData = volume.getUserLdSettings();
			TPDLdData snpData = volume.getSnapLdSettings();
			TPDLdData admData = volume.getAdminLdSettings();
		
			if (usrData != null) {
				return usrData.getRaid();
			} 
			if (snpData != null) {
				return snpData.getRaid();
			}
			if (admData != null) {
				return admData.getRaid();
			}
		}
		return TPDRaid.UNKNOWN;
	}

	/**
	 * filters reservation list by looking up volumes associated to domain, and keeping only those part of domain
	 *
	 * @param domain
	 *          the domain
	 * @param allReservations
	 *          the allReservations
	 * 
	 * @return List < TPDBaseObject>
	 * 
	 * @throws TPDException
	 */
	
	private List<TPDBaseObject> filterReservations(TPDDomain domain, List<TPDBaseObject> allReservations) throws TPDException {
		// The domain's volumes are loaded once. A reservation is kept when its volume name matches
		// one of them on the domain's array.
		List<TPDBaseObject> reservations = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		List<TPDBaseObject> volumes = getVolumes(domain);
		
		for (TPDBaseObject obj : allReservations) {
			TPDReservation rsv = (TPDReservation)obj;
			if (isPartOf(volumes, domain.getParentUID(), rsv.getVolumeName())) {
				reservations.add(rsv);
			}
		}
		return reservations;
	}
}

/*
 * Holds the editable settings of one virtual volume, either filled in from an existing TPDVolume
 * or left at defaults, so provisioning screens can read, change and compare them. The constructor
 * sorts a base volume into one of six provisioning types and fills in the matching CPG, allocation
 * and LD fields through the provisioning manager. The getters that return TPDSettingValue turn the
 * raw LD numbers into array setting values, with null meaning the array default.
 * getChangedObjectList compares this object with an edited copy, typically made by clone, and
 * returns one row of display strings per field that differs. Across the numeric fields, -1 means
 * unset or default.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDSetting;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.data.provisioning.op.TPDVolumeSpaceSet;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class is Cloneable so an edited copy can be compared against the original; clone copies
 * fields shallowly, so both objects share the same array, domain, template and CPG references.
 */
public class SmVolumeObject implements Cloneable {

	private static Logger m_logger = Logger.getLogger(SmVolumeObject.class);
	/**
	 * The GUI services below are fetched from the SmGUI singleton each time an instance is
	 * created; the populate methods and getSetting rely on them.
	 */
	private SmGUI m_gui = SmGUI.getInstance();
	private TPDProvisioningManagerIfc m_provisioningManager = m_gui.getTPDApi()
			.getProvisioningManager();
	private TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();
	private SmExceptionHandler m_errorHandler = m_gui.getExceptionHandler();

	private String m_name = null;
	// 0 base, 1 fully provisioned, 2 fully provisioned with copy CPG,
	// 3 common provisioned, 4 thin provisioned, 5 thin provisioned with copy CPG
	private int m_provisioningType = 1;
	private TPDStorageArray m_array = null;
	private TPDDomain m_domain = null;
	private TPDTemplateVolume m_template = null;
	private int m_count = 1;
	/**
	 * -1 marks a size, warning, limit or LD setting as unset: getEnabledValue shows -1 as
	 * disabled, and getSetting swaps -1 for the array's default value.
	 */
	private long m_userSize = -1;
	private String m_diskPattern = null;
	private TPDCpg m_userCPG = null;
	/**
	 * Unlike m_userCPG, the copy CPG starts at the placeholder from SmProvisioningUtil.getNoneCPG
	 * rather than null.
	 */
	private TPDCpg m_copyCPG = SmProvisioningUtil.getNoneCPG();
	private long m_userWarning = -1;
	private long m_copyWarning = -1;
	private long m_userLimit = -1;
	private long m_copyLimit = -1;
	private int m_raid = -1;
	private long m_availability = -1;
	private int m_setSize = -1;
	private long m_stepSize = -1;
	private long m_prefChunklet = -1;
	private boolean m_isStaleSnapshot = true;
	private boolean m_isOneHost = false;
	private boolean m_isZeroFill = true;
	private int m_spt = -1;
	private int m_hpc = -1;
	
	/**
	 * A null volume leaves every field at its initial value. Any other volume sets m_array, but
	 * settings are copied only for BASE volumes and only when mode is 1. For example, a fully
	 * provisioned volume whose TpType is not BASE goes through populateFP_CPVV and ends as type 2.
	 * A thin volume with TPVV_SD1 ends as type 4. A volume that is not fully provisioned and
	 * matches none of the four TpTypes keeps type 1, but it still gets the common fields.
	 */
	public SmVolumeObject(TPDVolume vv, int mode) {
		if (vv == null) {
			return;
		}
		
		m_array = (TPDStorageArray) m_arrayManager.getStorageArray(vv);
		if (vv.getType() != TPDVolumeType.BASE) {
			return;
		}
		
		// only mode 1 takes the settings over from the volume
		if (mode == 1) {
			// The common policy and geometry fields are set before the type-specific fields, and
			// no populate method below touches them again.
			this.populateCommon(vv);
			TPDTpType type = vv.getTpType();
			if (vv.isFullyProvisioned()) {
				if (type == TPDTpType.BASE) {
					this.populateFP_BASE(vv);
				} else {
					this.populateFP_CPVV(vv);
				}
			} else {
				if (type == TPDTpType.BASE) {
					this.populateBase(vv);
				} else if (type == TPDTpType.CPVV) {
					this.populateCPVV(vv);
				} else if (type == TPDTpType.TPVV) {
					this.populateTPVV_2SD(vv);
				} else if (type == TPDTpType.TPVV_SD1) {
					this.populateTPVV_1SD(vv);
				}
			}
		}
	}
	
	private void populateCommon(TPDVolume vv) {
		this.setStaleSnapshot(vv.isPolStaleSnapshot());
		this.setOneHost(vv.isPolOneHost());
		this.setSPT(vv.getSectorsPerTrack());
		this.setHPC(vv.getHeadsPerCylinder());
	}
	
	/**
	 * Preferred chunklets are always reset to -1, and RAID and set size are left as they are. When
	 * the volume has no user LD settings, availability and step size go back to -1 as well.
	 * Otherwise availability is stored as the ID of its xlat type, or -1 when that type is null.
	 */
	private void populateLDSettings(TPDVolume vv) {
		this.m_prefChunklet = -1;
		TPDLdData settings = vv.getUserLdSettings();
		if (settings == null) {
			this.m_availability = -1;
			this.m_stepSize = -1;
		} else {
			TPDXlatType availability = settings.getAvailability();
			this.setAvailability(availability == null ? -1 : availability.getID());
			this.setStepSize(settings.getStepSize());
		}
	}

	private void populateBase(TPDVolume vv) {
		this.m_provisioningType = 0;
		this.populateLDSettings(vv);
	}
	
	/**
	 * The CPG fetched with true is kept as the user CPG. On a TPDException the handler reports the
	 * error under the smVVConfig.title key and the user CPG becomes null.
	 */
	private void populateFP_BASE(TPDVolume vv) {
		this.m_provisioningType = 1;
		TPDCpg cpg = null;

		try {
			cpg = (TPDCpg) m_provisioningManager.getCpg(vv, true);
		} catch (TPDException e) {
			m_errorHandler.handleTPDException(m_logger, e, "smVVConfig.title");
		}

		this.setUserCPG(cpg);
	}
	
	/**
	 * The order matters: populateFP_BASE sets the user CPG and type 1, so the type has to be
	 * raised to 2 after that call. The copy CPG comes from getCpg with false.
	 */
	private void populateFP_CPVV(TPDVolume vv) {
		this.populateFP_BASE(vv);
		this.m_provisioningType = 2;
		TPDCpg cpg = null;

		try {
			cpg = (TPDCpg) m_provisioningManager.getCpg(vv, false);
		} catch (TPDException e) {
			m_errorHandler.handleTPDException(m_logger, e, "smVVConfig.title");
		}
		// A missing or failed copy CPG lookup falls back to the none placeholder, so m_copyCPG is
		// not left null after loading.
		if (cpg == null) {
			cpg = SmProvisioningUtil.getNoneCPG();
		}
		this.setCopyWarning(vv.getCopyAllocWarning());
		this.setCopyLimit(vv.getCopyAllocLimit());
		this.setCopyCPG(cpg);
	}
	
	/**
	 * Type 3 takes LD settings and the copy CPG with its warning and limit; the user CPG is not
	 * looked up and stays as it was.
	 */
	private void populateCPVV(TPDVolume vv) {
		this.m_provisioningType = 3;
		this.populateLDSettings(vv);
		TPDCpg cpg = null;

		try {
			cpg = (TPDCpg) m_provisioningManager.getCpg(vv, false);
		} catch (TPDException e) {
			m_errorHandler.handleTPDException(m_logger, e, "smVVConfig.title");
		}
		if (cpg == null) {
			cpg = SmProvisioningUtil.getNoneCPG();
		}

		this.setCopyCPG(cpg);
		this.setCopyWarning(vv.getCopyAllocWarning());
		this.setCopyLimit(vv.getCopyAllocLimit());
	}
	
	/**
	 * Type 4 records the user CPG together with its allocation warning and limit and the zero-fill
	 * policy; the copy CPG keeps its current value.
	 */
	private void populateTPVV_1SD(TPDVolume vv) {
		this.m_provisioningType = 4;
		TPDCpg cpg = null;

		try {
			cpg = (TPDCpg) m_provisioningManager.getCpg(vv, true);
		} catch (TPDException e) {
			m_errorHandler.handleTPDException(m_logger, e, "smVVConfig.title");
		}

		this.setUserCPG(cpg);
		this.setUserWarning(vv.getUserAllocWarning());
		this.setUserLimit(vv.getUserAllocLimit());
		this.setZeroFill(vv.isPolTPBZero());
	}
	
	/**
	 * This reuses the type 4 loading and then raises the type to 5, in that order, before adding
	 * the copy CPG. A missing copy CPG again becomes the none placeholder.
	 */
	private void populateTPVV_2SD(TPDVolume vv) {
		this.populateTPVV_1SD(vv);
		this.m_provisioningType = 5;
		TPDCpg cpg = null;

		try {
			cpg = (TPDCpg) m_provisioningManager.getCpg(vv, false);
		} catch (TPDException e) {
			m_errorHandler.handleTPDException(m_logger, e, "smVVConfig.title");
		}

		if (cpg == null) {
			cpg = SmProvisioningUtil.getNoneCPG();
		}

		this.setCopyCPG(cpg);
		this.setCopyWarning(vv.getCopyAllocWarning());
		this.setCopyLimit(vv.getCopyAllocLimit());
	}

	public TPDStorageArray getArray() {
		return m_array;
	}

	public void setArray(TPDStorageArray array) {
		this.m_array = array;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public int getProvisioningType() {
		return m_provisioningType;
	}

	public void setProvisioningType(int provisioningType) {
		this.m_provisioningType = provisioningType;
	}

	public int getCount() {
		return m_count;
	}

	public void setCount(int count) {
		this.m_count = count;
	}

	public long getUserSize() {
		return m_userSize;
	}

	public void setUserSize(long userSize) {
		this.m_userSize = userSize;
	}

	public TPDDomain getDomain() {
		return m_domain;
	}
	
	/**
	 * A domain whose ID is -1 counts as no domain, so null is returned for it just as for a null
	 * domain.
	 */
	public String getDomainName() {
		if (this.m_domain == null || this.m_domain.getID() == -1) {
			return null;
		}
		
		return this.m_domain.getName();
	}

	public void setDomain(TPDDomain domain) {
		this.m_domain = domain;
	}

	public TPDTemplateVolume getTemplate() {
		return m_template;
	}
	
	public String getTemplateName() {
		if (m_template == null) {
			return null;
		}
		
		return m_template.getName();
	}

	public void setTemplate(TPDTemplateVolume template) {
		this.m_template = template;
	}

	public String getDiskPattern() {
		return m_diskPattern;
	}

	public void setDiskPattern(String diskPattern) {
		// An empty pattern is stored as null, so an empty pattern and an absent one hold the same
		// value when compared.
		if (diskPattern != null && diskPattern.length() == 0) {
			this.m_diskPattern = null;
		} else {
			this.m_diskPattern = diskPattern;
		}
	}

	public TPDCpg getUserCPG() {
		return m_userCPG;
	}

	public void setUserCPG(TPDCpg userCPG) {
		this.m_userCPG = userCPG;
	}

	public TPDCpg getCopyCPG() {
		return m_copyCPG;
	}

	public void setCopyCPG(TPDCpg copyCPG) {
		this.m_copyCPG = copyCPG;
	}
	
	/**
	 * Only a real CPG, meaning non-null with an ID other than -1, is cleared to null. Null or a
	 * CPG whose ID is -1 is left unchanged.
	 */
	public void resetCopyCPG() {
		if (this.m_copyCPG != null && this.m_copyCPG.getID() != -1) {
			this.setCopyCPG(null);
		}
	}

	public long getUserWarning() {
		return m_userWarning;
	}

	public void setUserWarning(long userWarning) {
		this.m_userWarning = userWarning;
	}

	public long getCopyWarning() {
		return m_copyWarning;
	}

	public void setCopyWarning(long copyWarning) {
		this.m_copyWarning = copyWarning;
	}

	public long getUserLimit() {
		return m_userLimit;
	}

	public void setUserLimit(long userLimit) {
		this.m_userLimit = userLimit;
	}

	public long getCopyLimit() {
		return m_copyLimit;
	}

	public void setCopyLimit(long copyLimit) {
		this.m_copyLimit = copyLimit;
	}

	public int getRaid() {
		return m_raid;
	}
	
	/**
	 * Both a missing value and the value flagged as default map to null, so the Value getters
	 * return null whenever nothing other than the default has been chosen.
	 */
	private TPDSettingValue toSetting(TPDSettingValue setting) {
		if (setting == null || setting.isDefault()) {
			return null;
		}
		
		return setting;
	}

	/**
	 * The RAID value depends only on the array. The other Value getters also pass the current
	 * m_raid along with their own number.
	 */
	public TPDSettingValue getRaidValue() {
		return this.toSetting(TPDApiUtil.makeRaid(m_array, m_raid));
	}

	public void setRaid(int raid) {
		this.m_raid = raid;
	}

	public long getAvailability() {
		return m_availability;
	}

	public TPDSettingValue getAvailValue() {
		// The stored long is narrowed to int before it is handed to TPDApiUtil; getStepSizeValue
		// and getPrefChunkletValue do the same.
		return this.toSetting(TPDApiUtil.makeAvailability(m_array, (int) m_availability, m_raid));
	}

	public void setAvailability(long availability) {
		this.m_availability = availability;
	}

	public int getSetSize() {
		return m_setSize;
	}

	public TPDSettingValue getSetSizeValue() {
		return this.toSetting(TPDApiUtil.makeSetSize(m_array, m_setSize, m_raid));
	}

	public void setSetSize(int setSize) {
		this.m_setSize = setSize;
	}

	public long getStepSize() {
		return m_stepSize;
	}

	public TPDSettingValue getStepSizeValue() {
		return this.toSetting(TPDApiUtil.makeStepSize(m_array, (int) m_stepSize, m_raid));
	}

	public void setStepSize(long stepSize) {
		this.m_stepSize = stepSize;
	}

	public long getPrefChunklet() {
		return m_prefChunklet;
	}

	public TPDSettingValue getPrefChunkletValue() {
		return this.toSetting(TPDApiUtil.makePrefChunklets(m_array, (int) m_prefChunklet, m_raid));
	}

	public void setPrefChunklet(long prefChunklet) {
		this.m_prefChunklet = prefChunklet;
	}

	public boolean isStaleSnapshot() {
		return m_isStaleSnapshot;
	}

	public void setStaleSnapshot(boolean isStaleSnapshot) {
		this.m_isStaleSnapshot = isStaleSnapshot;
	}

	public boolean isOneHost() {
		return m_isOneHost;
	}

	public void setOneHost(boolean isOneHost) {
		this.m_isOneHost = isOneHost;
	}

	public boolean isZeroFill() {
		return m_isZeroFill;
	}

	public void setZeroFill(boolean isZeroFill) {
		this.m_isZeroFill = isZeroFill;
	}
	
	public int getSPT() {
		return m_spt;
	}

	public void setSPT(int spt) {
		this.m_spt = spt;
	}
	
	public int getHPC() {
		return m_hpc;
	}

	public void setHPC(int hpc) {
		this.m_hpc = hpc;
	}

	/**
	 * Returns null when there is no user CPG or its ID is -1. Otherwise it pairs the CPG name with
	 * the stored warning and limit, which may still be -1.
	 */
	public TPDVolumeSpaceSet getUserCPGSpace() {
		if (m_userCPG == null || m_userCPG.getID() == -1) {
			return null;
		}
		
		return new TPDVolumeSpaceSet(m_userCPG.getName(), this.m_userWarning, m_userLimit);
	}

	/**
	 * Same rule as for the user CPG, applied to the copy CPG and its own warning and limit.
	 */
	public TPDVolumeSpaceSet getCopyCPGSpace() {
		if (m_copyCPG == null || m_copyCPG.getID() == -1) {
			return null;
		}

		return new TPDVolumeSpaceSet(m_copyCPG.getName(), this.m_copyWarning, m_copyLimit);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Treats this object as the old state and newObject as the new one. For each field that
	 * differs it appends a row of {localized label, old display, new display}, in the fixed order
	 * below. A null newObject gives an empty list. Example: a count of 1 against 3 adds {count
	 * label, "1", "3"}. Provisioning is compared by its display string, so types 1 and 2 map to
	 * the same text and produce no row.
	 */
	public List<Object[]> getChangedObjectList(SmVolumeObject newObject, String sizeUnit) {
		List<Object[]> changedObjectList = new ArrayList<Object[]>();
		if (newObject == null) {
			return changedObjectList;
		}

		buildChangedObjetList("common.label.name", m_name,
				newObject.getName(), changedObjectList);
		buildChangedObjetList("common.label.provisioning", this.getProvisioningString(this.m_provisioningType),
				this.getProvisioningString(newObject.getProvisioningType()), changedObjectList);
		buildChangedObjetList("common.label.count", this.m_count, newObject.getCount(), changedObjectList);
		// Size uses the long overload, which formats both values in the caller's sizeUnit.
		buildChangedObjetList("common.label.size", this.m_userSize, newObject.getUserSize(), changedObjectList, sizeUnit);
		buildChangedObjetList("cpg.label.userCPG", this.m_userCPG, newObject.getUserCPG(), changedObjectList);
		// Warnings and limits are shown through getEnabledValue, so a change from -1 to 0 is a
		// numeric difference that still shows disabled on both sides.
		buildChangedEnabledObjetList("vv.label.userAllocWarning", this.m_userWarning, newObject.getUserWarning(), changedObjectList);
		buildChangedEnabledObjetList("vv.label.userAllocLimit", this.m_userLimit, newObject.getUserLimit(), changedObjectList);
		buildChangedObjetList("cpg.label.copyCPG", this.m_copyCPG, newObject.getCopyCPG(), changedObjectList);
		buildChangedEnabledObjetList("vv.label.copyAllocWarning", this.m_copyWarning, newObject.getCopyWarning(), changedObjectList);
		buildChangedEnabledObjetList("vv.label.copyAllocLimit", this.m_copyLimit, newObject.getCopyLimit(), changedObjectList);
		buildChangedObjetList("diskFilter.label.pattern", this.m_diskPattern, newObject.getDiskPattern(), changedObjectList);
		// For the RAID row, id 0 is passed and m_raid serves as both the RAID and the value. The
		// LD rows that follow use ids 1 to 4 with each side's own RAID.
		buildChangedObjetList("common.label.raidType", 0, this.m_raid, this.m_raid, newObject.getRaid(), newObject.getRaid(), changedObjectList);
		buildChangedObjetList("ld.label.setSize", 1, this.m_raid, this.m_setSize, newObject.getRaid(), newObject.getSetSize(), changedObjectList);
		buildChangedObjetList("ld.label.availability", 2, this.m_raid, this.m_availability, newObject.getRaid(), newObject.getAvailability(), changedObjectList);
		buildChangedObjetList("ld.label.stepSize", 3, this.m_raid, this.m_stepSize, newObject.getRaid(), newObject.getStepSize(), changedObjectList);
		buildChangedObjetList("ld.label.preferredChunklets", 4, this.m_raid, this.m_prefChunklet, newObject.getRaid(), newObject.getPrefChunklet(), changedObjectList);
		buildChangedObjetList("vv.label.stale", this.m_isStaleSnapshot, newObject.isStaleSnapshot(), changedObjectList);
		buildChangedObjetList("vv.label.oneHost", this.m_isOneHost, newObject.isOneHost(), changedObjectList);
		buildChangedObjetList("vv.label.zeroFill", this.m_isZeroFill, newObject.isZeroFill(), changedObjectList);
		buildChangedObjetList("vv.label.spt", this.m_spt, newObject.getSPT(), changedObjectList);
		buildChangedObjetList("vv.label.hpc", this.m_hpc, newObject.getHPC(), changedObjectList);

		return changedObjectList;
	}
	
	/**
	 * Differences are detected with TPDStringUtil.nullCompare, so null strings on either side are
	 * handled by that method.
	 */
	private void buildChangedObjetList(String key, String value1, String value2,
			List<Object[]> list) {
		if (TPDStringUtil.nullCompare(value1, value2) != 0) {
			list.add(new Object[] { TPDI18N.getString(key), value1, value2 });
		}
	}
	
	/**
	 * -1 is shown as the default label rather than a number; for example, spt -1 against 32 gives
	 * DEFAULT and the formatted 32.
	 */
	private void buildChangedObjetList(String key, int value1, int value2,
			List<Object[]> list) {
		if (value1 != value2) {
			list.add(new Object[] {
					TPDI18N.getString(key),
					value1 == -1 ? TPDI18N.DEFAULT : TPDI18N
							.formatNumber(value1),
					value2 == -1 ? TPDI18N.DEFAULT : TPDI18N
							.formatNumber(value2) });
		}
	}
	
	/**
	 * Booleans are compared directly and displayed through TPDStringUtil.getBooleanAsString.
	 */
	private void buildChangedObjetList(String key, boolean value1,
			boolean value2, List<Object[]> list) {
		if (value1 != value2) {
			list.add(new Object[] { TPDI18N.getString(key),
					TPDStringUtil.getBooleanAsString(value1),
					TPDStringUtil.getBooleanAsString(value2) });
		}
	}
	
	/**
	 * A TPDCapacityFormat is created only when the two sizes differ.
	 */
	private void buildChangedObjetList(String key, long value1,
			long value2, List<Object[]> list, String sizeUnit) {
		if (value1 != value2) {
			TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);
			list.add(new Object[] {
					TPDI18N.getString(key),
					capacityFormat.format(value1),
					capacityFormat.format(value2)});
		}
	}
	
	/**
	 * Two null CPGs add no row. When the old CPG is non-null, its sameObject method decides
	 * equality and receives the new CPG even if that is null.
	 */
	private void buildChangedObjetList(String key, TPDCpg cpg1, TPDCpg cpg2, List<Object[]> list) {
		if ((cpg1 == null && cpg2 != null)
				|| (cpg1 != null && !cpg1.sameObject(cpg2))) {
			list.add(new Object[] {
					TPDI18N.getString(key),
					SmProvisioningUtil.getCPGFullDesc(cpg1),
					SmProvisioningUtil.getCPGFullDesc(cpg2)});
		}
	}
	
	/**
	 * Both values are displayed through getEnabledValue, so 0 and -1 read as disabled.
	 */
	private void buildChangedEnabledObjetList(String key,
			long value1, long value2, List<Object[]> list) {
		if (value1 != value2) {
			list.add(new Object[] { TPDI18N.getString(key),
					this.getEnabledValue(value1), this.getEnabledValue(value2) });
		}
	}
	
	/**
	 * Both sides are resolved through getSetting first, so -1 is replaced with the array's default
	 * for that side's RAID. An explicit value that equals the default therefore compares equal to
	 * -1 and adds no row. A null setting is displayed with the default label.
	 */
	private void buildChangedObjetList(String key, int id,
			int raid1, long value1, int raid2, long value2, List<Object[]> list) {
		TPDSettingValue setting1 = this.getSetting(raid1, value1, id);
		TPDSettingValue setting2 = this.getSetting(raid2, value2, id);

		if ((setting1 == null && setting2 != null)
				|| (setting1 != null && !setting1.equals(setting2))) {
			list.add(new Object[] {
					TPDI18N.getString(key),
					setting1 == null ? TPDI18N.DEFAULT : setting1
							.getDisplay(),
					setting2 == null ? TPDI18N.DEFAULT : setting2
							.getDisplay() });
		}
	}
	
	/**
	 * Both 0 and -1 read as disabled; any other number, such as 80, is formatted as a percent
	 * through TPDStringUtil.
	 */
	private String getEnabledValue(long value) {
		return (value == 0 || value == -1) ? TPDI18N
				.getString("common.data.disabledString")
				: TPDStringUtil.getFormattedPercent(String.valueOf(value));
	}
	
	/**
	 * Types are paired onto three display keys: 1 and 2, 4 and 5, 0 and 3. Any other number logs
	 * an error and returns null, which the string comparison then receives.
	 */
	private String getProvisioningString(int type) {
		if (type == 1) {
			return TPDI18N.getString("vv.type.fpCpvv");
		} else if (type == 2) {
			return TPDI18N.getString("vv.type.fpCpvv");
		} else if (type == 4) {
			return TPDI18N.getString("vv.type.tpvv");
		} else if (type == 5) {
			return TPDI18N.getString("vv.type.tpvv");
		} else if (type == 0) {
			return TPDI18N.getString("vv.type.baseVV");
		} else if (type == 3) {
			return TPDI18N.getString("vv.type.baseVV");
		}

		m_logger.error("Undefined type = " + type);

		return null;
	}
	
	/**
	 * For -1, the LD settings of m_array are requested from the provisioning manager on every
	 * call, and the default value for the given RAID is chosen; an unknown id falls back to the
	 * RAID setting. A TPDException is reported and yields null.
	 */
	private TPDSettingValue getSetting(int raid, long value, int id) {
		if (value == -1) {
			try {
				TPDLdSettings settings = m_provisioningManager.getLdSettings(m_array);
				if (id == 0) {
					return this.getDefaultSetting(settings.getRaid(), raid);
				}
				if (id == 1) {
					return this.getDefaultSetting(settings.getSetSize(), raid);
				}
				if (id == 2) {
					return this.getDefaultSetting(settings.getAvailability(), raid);
				}
				if (id == 3) {
					return this.getDefaultSetting(settings.getStepSize(), raid);
				}
				if (id == 4) {
					return this.getDefaultSetting(settings.getPrefChunklets(), raid);
				}
				
				return this.getDefaultSetting(settings.getRaid(), raid);
			} catch (TPDException e) {
				m_errorHandler.handleTPDException(m_logger, e);
				return null;
			}
		}
		
		// For an explicit value, the setting is built from the number. An id outside 0 to 4
		// returns null.
		if (id == 0) {
			return TPDApiUtil.makeRaid(m_array, (int) value);
		} else if (id == 1) {
			return TPDApiUtil.makeSetSize(m_array, (int) value, raid);
		} else if (id == 2) {
			return TPDApiUtil.makeAvailability(m_array, (int) value, raid);
		} else if (id == 3) {
			return TPDApiUtil.makeStepSize(m_array, (int) value, raid);
		} else if (id == 4) {
			return TPDApiUtil.makePrefChunklets(m_array, (int) value, raid);
		}
			
		return null;
	}
	
	/**
	 * With raid -1 every value of the setting is scanned; otherwise only the values for that RAID
	 * are scanned. The first value flagged as default wins, and null is returned if none is
	 * flagged.
	 */
	private TPDSettingValue getDefaultSetting(TPDSetting setting, int raid) {
		List<TPDSettingValue> values = raid == -1 ? setting.getValues() : setting.getValues(raid);
		int size = values.size();
		for (int i=0; i<size; i++) {
			TPDSettingValue settingValue = values.get(i);
			if (settingValue.isDefault()) {
				return settingValue;
			}
		}
		
		return null;
	}
}

/*
 * Builds a configuration wizard for VV templates and the ordered tables its recap uses to show
 * chosen settings. The string constants are property keys that the wizard's pages and recap share.
 * Each recap map pairs an "include…" key with a label key and either a plain property name or a
 * recap object that formats one or more properties. The static block first fills the component
 * maps, then merges them into the base and TPVV maps. The constructor hands a branch controller to
 * the superclass, adjusts the initial object, shows the wizard and then disposes of it.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapBoolean;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDiskPattern;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapEnabledPercent;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapSize;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmTemplateVVConfigWizard extends SmAbstractTemplateConfigWizard {

	static Logger m_logger = Logger.getLogger(SmTemplateVVConfigWizard.class);

	public static final String MODIFIED_OBJECT = "modifiedObject";
	public static final String PROVISIONING_TYPE = "provisioningType";
	public static final String INCLUDE_PROVISIOING_TYPE = "includeprovisioningType";
	public static final String OVERRIDE_PROVISIONING_TYPE = "overrideProvisioningType";
	public static final String INCLUDE_COPY_SIZE = "includeCopySize";
	public static final String INCLUDE_COPY_PERCENT = "includeCopyPercent";

	public static final String CPG = "CPG";

	public static final String ALLOCATION_WARNING = "allocationWarning";
	public static final String ALLOCATION_LIMIT = "allocationLimit";

	public static final String INCLUDE_CPG = "includeCPG";
	public static final String INCLUDE_ALLOCATION_WARNING = "includeAllocationWarning";
	public static final String INCLUDE_ALLOCATION_LIMIT = "includeAllocationLimit";

	public static final String OVERRIDE_CPG = "overrideCPG";
	/**
	 * The value is "overrideWarning", not "override" plus the property key. Any code that reads
	 * this setting must use this exact string, not a name built from ALLOCATION_WARNING.
	 */
	public static final String OVERRIDE_ALLOCATION_WARNING = "overrideWarning";
	public static final String OVERRIDE_ALLOCATION_LIMIT = "overrideAllocationLimit";

	public static final String USER_CPG = "userCPG";

	public static final String USER_ALLOCATION_WARNING = "userAllocationWarning";
	public static final String USER_ALLOCATION_LIMIT = "userAllocationLimit";

	public static final String INCLUDE_USER_CPG = "includeUserCPG";
	public static final String INCLUDE_USER_ALLOCATION_WARNING = "includeUserAllocationWarning";
	public static final String INCLUDE_USER_ALLOCATION_LIMIT = "includeUserAllocationLimit";

	public static final String OVERRIDE_USER_CPG = "overrideUserCPG";
	public static final String OVERRIDE_USER_ALLOCATION_WARNING = "overrideUserWarning";
	public static final String OVERRIDE_USER_ALLOCATION_LIMIT = "overrideUserAllocationLimit";

	public static final String INCLUDE_VC_COPY = "includeVcCopy";
	public static final String INCLUDE_ONE_HOST = "includeOneHost";
	public static final String INCLUDE_SPT = "includeSPT";
	public static final String INCLUDE_HPC = "includeHPC";
	public static final String INCLUDE_ZERO_FILL = "includeZeroFill";

	public static final String OVERRIDE_COPY_PERCENT = "overrideCopyPercent";
	public static final String OVERRIDE_COPY_SIZE = "overrideCopySize";

	public static final String OVERRIDE_VC_COPY = "overrideVcCopy";
	public static final String OVERRIDE_ONE_HOST = "overrideOneHost";
	public static final String OVERRIDE_SPT = "overrideSPT";
	public static final String OVERRIDE_HPC = "overrideHPC";
	public static final String OVERRIDE_ZERO_FILL = "overrideZeroFill";

	/**
	 * LinkedHashMap keeps insertion order. When putAll meets a key that is already present, it
	 * replaces the value but leaves the key in its first position, so the order of the load calls
	 * fixes the row order.
	 */
	public static final Map<String, TPDNameValuePair> BASE_TEMPLATE_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();
	public static final Map<String, TPDNameValuePair> TPVV_TEMPLATE_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();
	public static final Map<String, TPDNameValuePair> POLICY_GEOMETRY_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();
	public static final Map<String, TPDNameValuePair> COMMON_GENERAL_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();
	public static final Map<String, TPDNameValuePair> COPY_CPG_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();
	public static final Map<String, TPDNameValuePair> USER_CPG_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();

	static {
		// The component maps must be filled before the two composite loaders copy them; putAll
		// copies only the entries present at that moment. Java initializes the superclass before
		// this class, so ALLOCATION_SETTING_RECAP_MAP is ready by then.
		loadCommonGeneralRecapMap();
		loadCopyCGPRecapMap();
		loadUserCpgRecapMap();
		loadPolicyGeometryRecapMap();
		loadBaseVVTemplateRecapMap();
		loadTPVVTemplateRecapMap();
	}

	private static void loadUserCpgRecapMap() {
		USER_CPG_RECAP_MAP.put(INCLUDE_USER_CPG, new TPDNameValuePair("cpg.label.userCPG", "userCPG", TPDColumnType.TEXT)); 
		// SmRecapEnabledPercent is built from a percent property and its matching "Enabled" flag
		// property, so the recap row draws on both values.
		USER_CPG_RECAP_MAP.put(INCLUDE_USER_ALLOCATION_WARNING, new TPDNameValuePair("vv.label.userAllocWarning", new SmRecapEnabledPercent(USER_ALLOCATION_WARNING, "userAllocationWarningEnabled"), TPDColumnType.TEXT));
		USER_CPG_RECAP_MAP.put(INCLUDE_USER_ALLOCATION_LIMIT, new TPDNameValuePair("vv.label.userAllocLimit", new SmRecapEnabledPercent(USER_ALLOCATION_LIMIT, "userAllocationLimitEnabled"), TPDColumnType.TEXT));
	}

	private static void loadCopyCGPRecapMap() {		
		// The copy CPG row reads the property named by CPG ("CPG"). The user CPG row reads the
		// literal "userCPG", which equals USER_CPG.
		COPY_CPG_RECAP_MAP.put(INCLUDE_CPG, new TPDNameValuePair("cpg.label.copyCPG", CPG, TPDColumnType.TEXT));
		COPY_CPG_RECAP_MAP.put(INCLUDE_ALLOCATION_WARNING, new TPDNameValuePair("vv.label.copyAllocWarning", new SmRecapEnabledPercent(ALLOCATION_WARNING, "copyAllocationWarningEnabled"), TPDColumnType.TEXT));
		COPY_CPG_RECAP_MAP.put(INCLUDE_ALLOCATION_LIMIT, new TPDNameValuePair("vv.label.copyAllocLimit", new SmRecapEnabledPercent(ALLOCATION_LIMIT, "copyAllocationLimitEnabled"), TPDColumnType.TEXT));
	}

	private static void loadPolicyGeometryRecapMap() {		
		// SmRecapBoolean reads a boolean property and shows one of the two label keys,
		// "common.data.yes" or "common.data.no". The INCLUDE_VC_COPY row reads "staleSnapshots".
		POLICY_GEOMETRY_RECAP_MAP.put(INCLUDE_VC_COPY, new TPDNameValuePair("vv.label.stale", new SmRecapBoolean("staleSnapshots", "common.data.yes", "common.data.no"), TPDColumnType.TEXT));
		POLICY_GEOMETRY_RECAP_MAP.put(INCLUDE_ONE_HOST, new TPDNameValuePair("vv.label.oneHost", new SmRecapBoolean("oneHost", "common.data.yes", "common.data.no"), TPDColumnType.TEXT));
		POLICY_GEOMETRY_RECAP_MAP.put(INCLUDE_ZERO_FILL, new TPDNameValuePair("vv.label.zeroFill", new SmRecapBoolean("zeroFill", "common.data.yes", "common.data.no"), TPDColumnType.TEXT));
		// Sector-per-track and head-per-cylinder are shown as raw property values, without a
		// formatter.
		POLICY_GEOMETRY_RECAP_MAP.put(INCLUDE_SPT, new TPDNameValuePair("vv.label.spt", "sectorPerTrack", TPDColumnType.TEXT));
		POLICY_GEOMETRY_RECAP_MAP.put(INCLUDE_HPC, new TPDNameValuePair("vv.label.hpc", "headPerCylinder", TPDColumnType.TEXT));		
	}

	private static void loadCommonGeneralRecapMap() {
		COMMON_GENERAL_RECAP_MAP.put(INCLUDE_PROVISIOING_TYPE, new TPDNameValuePair("common.label.provisioning", PROVISIONING_TYPE, TPDColumnType.TEXT));			
		// "includeSize" and the other literal keys have no constants. The TPVV loader repeats
		// "includeSize", so both spellings must stay identical for the keys to match.
		COMMON_GENERAL_RECAP_MAP.put("includeSize", new TPDNameValuePair("common.label.size", new SmRecapSize("size", "sizeUnit"), TPDColumnType.TEXT));		
		COMMON_GENERAL_RECAP_MAP.put("includeDiskPattern", new TPDNameValuePair("diskFilter.label.pattern", new SmRecapDiskPattern(), TPDColumnType.TEXT));
		COMMON_GENERAL_RECAP_MAP.put("includeRaid", new TPDNameValuePair("common.label.raidType", "raidType", TPDColumnType.TEXT));
		COMMON_GENERAL_RECAP_MAP.put("includeSetsize", new TPDNameValuePair("ld.label.setSize", "setSize", TPDColumnType.TEXT));
	}

	private static void loadBaseVVTemplateRecapMap() {
		// The base map gets general settings, then copy CPG, then the superclass allocation
		// settings, then policy and geometry. If a key appears in more than one source, the later
		// value wins.
		BASE_TEMPLATE_RECAP_MAP.putAll(COMMON_GENERAL_RECAP_MAP);
		BASE_TEMPLATE_RECAP_MAP.putAll(COPY_CPG_RECAP_MAP);
		BASE_TEMPLATE_RECAP_MAP.putAll(SmAbstractTemplateConfigWizard.ALLOCATION_SETTING_RECAP_MAP);
		BASE_TEMPLATE_RECAP_MAP.putAll(POLICY_GEOMETRY_RECAP_MAP);	
		// Zero fill is removed from the base recap only. It stays in POLICY_GEOMETRY_RECAP_MAP, so
		// the TPVV recap still shows it.
		BASE_TEMPLATE_RECAP_MAP.remove(INCLUDE_ZERO_FILL);
	}

	private static void loadTPVVTemplateRecapMap() {
		// The TPVV recap leaves out disk pattern, RAID and set size. It places the user CPG rows
		// ahead of the copy CPG rows.
		TPVV_TEMPLATE_RECAP_MAP.put(INCLUDE_PROVISIOING_TYPE, new TPDNameValuePair("common.label.provisioning", PROVISIONING_TYPE, TPDColumnType.TEXT));			
		TPVV_TEMPLATE_RECAP_MAP.put("includeSize", new TPDNameValuePair("common.label.size", new SmRecapSize("size", "sizeUnit"), TPDColumnType.TEXT));		
		TPVV_TEMPLATE_RECAP_MAP.putAll(USER_CPG_RECAP_MAP);
		TPVV_TEMPLATE_RECAP_MAP.putAll(COPY_CPG_RECAP_MAP);		
		TPVV_TEMPLATE_RECAP_MAP.putAll(POLICY_GEOMETRY_RECAP_MAP);		
	}

	public SmTemplateVVConfigWizard(int mode, TPDBaseObject filterObject, String displayUnit) {

		// The arguments are passed in a different order from the constructor's own: displayUnit
		// comes before filterObject. The controller receives the general page and the result
		// producer.
		super("smVVTemplateConfig.title",
				mode,
				displayUnit, 
				filterObject,
				new SmTemplateVVConfigBranchController(new SmTemplateVVConfigGeneralPage(), new SmTemplateVVWizardResultProducer()));

		// The superclass has already filled m_initProps by this point, so the "object" entry
		// reflects what it was given.
		Object obj = m_initProps.get("object");

		// The entry, when present, must be a TPDTemplate; any other type fails on the cast. For
		// example, a template whose type is not VV is dropped, so the wizard starts from an empty
		// object. Its storage array, found through m_arrayManager, becomes the DEFAULT_SYSTEM
		// entry instead. A null or VV-type object leaves m_initProps unchanged.
		if (obj != null && ((TPDTemplate) obj).getType() != TPDTemplateType.VV) {
			m_initProps.put("object", null);
			m_initProps.put(DEFAULT_SYSTEM, m_arrayManager.getStorageArray((TPDTemplate) obj));
		}

		// The wizard is shown at 760 by 630. dispose is called once show returns, which releases
		// the window when the wizard finishes.
		show(760, 630);
		dispose();
	}
}

/*
 * Builds the CPG creation wizard and defines the recap layouts it shows at the end. Four
 * general-section descriptors vary on two points: device type and speed rows or a grow increment
 * and disk pattern, and with or without a template row for create versus edit. The advanced lists
 * pair a disk-pattern general section with the shared LD settings section, while the basic lists
 * hold only a device-based general section. The constructor hands the superclass a branch
 * controller built from the create general page and a result producer for the same CPG and mode,
 * then shows the wizard and calls dispose.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDeviceType;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapDiskPattern;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapEnabledPercent;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapEnabledSize;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapSize;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressWarnings( { "serial", "unchecked" })
public class SmCPGConfigWizard extends SmProvisioningConfigWizard {
	private static Logger m_logger = Logger.getLogger(SmCPGConfigWizard.class);
	
	// Keys into the wizard data map; SmCPGCreateGeneralPage reads the same keys as string literals
	// ("warningPercent", "growthWarning", "growthWarningUnit" and so on), so changing a value here
	// without changing those literals splits the recap from the created object.
	public static final String WARNING_PERCENT          = "warningPercent";
	public static final String GROWTH_WARNING           = "growthWarning";
	public static final String GROWTH_LIMIT             = "growthLimit";
	public static final String GROWTH_WARNING_UNIT      = "growthWarningUnit";
	public static final String GROWTH_LIMIT_UNIT        = "growthLimitUnit";
	public static final String ADVANCE_SETTING          = "advanceSetting";
	// Checkbox keys that the enabled recap items take alongside their value keys, one checkbox per
	// optional threshold: allocation warning, growth warning and growth limit.
	public static final String WARNING_PERCENT_ENABLED  = "WarningPercentCheckBox";
	public static final String GROWTH_INCR_ENABLED      = "growthIncrementCheckBox";
	public static final String GROWTH_WARNING_ENABLED   = "growthWarningCheckBox";
	public static final String GROWTH_LIMIT_ENABLED     = "growthLimitCheckBox";
		
	// General recap for a basic create: includes the template row and describes disks by device
	// type and speed, with no grow increment row.
	public static TPDNameValuePair _GENERAL_WITH_DEVICE = 
		new TPDNameValuePair(
				"common.label.general",
				Arrays.asList(
						new TPDNameValuePair("common.label.system", "system",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.name", "name",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.domain", "domain",TPDColumnType.TEXT),
						new TPDNameValuePair("common.data.template", "template",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.allocationWarning", new SmRecapEnabledPercent(WARNING_PERCENT,WARNING_PERCENT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthWarning", new SmRecapEnabledSize(GROWTH_WARNING, GROWTH_WARNING_UNIT,GROWTH_WARNING_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthLimit", new SmRecapEnabledSize(GROWTH_LIMIT, GROWTH_LIMIT_UNIT,GROWTH_LIMIT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.deviceType", new SmRecapDeviceType("deviceType"),TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.deviceSpeed", "deviceSpeed",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.raidType", "raidType",TPDColumnType.TEXT),
						new TPDNameValuePair("ld.label.setSize", "setSize",TPDColumnType.TEXT)
				)
		);

	// General recap for an advanced create: adds the grow increment row from "size" and "sizeUnit"
	// and swaps device type and speed for a single disk pattern row.
	public static TPDNameValuePair _GENERAL_WITH_DISK_PATTERN = 
		new TPDNameValuePair(
				"common.label.general",
				Arrays.asList(
						new TPDNameValuePair("common.label.system", "system",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.name", "name",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.domain", "domain",TPDColumnType.TEXT),
						new TPDNameValuePair("common.data.template", "template",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.allocationWarning", new SmRecapEnabledPercent(WARNING_PERCENT,WARNING_PERCENT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growIncrement", new SmRecapSize("size","sizeUnit"),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthWarning", new SmRecapEnabledSize(GROWTH_WARNING, GROWTH_WARNING_UNIT,GROWTH_WARNING_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthLimit", new SmRecapEnabledSize(GROWTH_LIMIT, GROWTH_LIMIT_UNIT,GROWTH_LIMIT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("diskFilter.label.pattern",new SmRecapDiskPattern(),TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.raidType", "raidType",TPDColumnType.TEXT),
						new TPDNameValuePair("ld.label.setSize", "setSize",TPDColumnType.TEXT)
				)
		);
	

	
	// Same rows as the basic create section minus the template row, for editing an existing CPG.
	public static TPDNameValuePair _GENERAL_EDIT_WITH_DEVICE = 
		new TPDNameValuePair(
				"common.label.general",
				Arrays.asList(
						new TPDNameValuePair("common.label.system", "system",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.name", "name",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.domain", "domain",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.allocationWarning", new SmRecapEnabledPercent(WARNING_PERCENT,WARNING_PERCENT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthWarning", new SmRecapEnabledSize(GROWTH_WARNING, GROWTH_WARNING_UNIT,GROWTH_WARNING_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthLimit", new SmRecapEnabledSize(GROWTH_LIMIT, GROWTH_LIMIT_UNIT,GROWTH_LIMIT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.deviceType", new SmRecapDeviceType("deviceType"),TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.deviceSpeed", "deviceSpeed",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.raidType", "raidType",TPDColumnType.TEXT),
						new TPDNameValuePair("ld.label.setSize", "setSize",TPDColumnType.TEXT)
				)
		);

	// Edit counterpart of the advanced create section: the same rows without the template row.
	public static TPDNameValuePair _GENERAL_EDIT_DISK_PATTERN = 
		new TPDNameValuePair(
				"common.label.general",
				Arrays.asList(
						new TPDNameValuePair("common.label.system", "system",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.name", "name",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.domain", "domain",TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.allocationWarning", new SmRecapEnabledPercent(WARNING_PERCENT,WARNING_PERCENT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growIncrement", new SmRecapSize("size","sizeUnit"),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthWarning", new SmRecapEnabledSize(GROWTH_WARNING, GROWTH_WARNING_UNIT,GROWTH_WARNING_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("cpg.label.growthLimit", new SmRecapEnabledSize(GROWTH_LIMIT, GROWTH_LIMIT_UNIT,GROWTH_LIMIT_ENABLED),TPDColumnType.TEXT),
						new TPDNameValuePair("diskFilter.label.pattern",new SmRecapDiskPattern(),TPDColumnType.TEXT),
						new TPDNameValuePair("common.label.raidType", "raidType",TPDColumnType.TEXT),
						new TPDNameValuePair("ld.label.setSize", "setSize",TPDColumnType.TEXT)
				)
		);	
	

	// LD settings section keyed by "availability", "stepSize" and "prefChunklets"; the same
	// instance is placed in both advanced lists.
	public static TPDNameValuePair _ALLOCATION_SETTINGS = 
		new TPDNameValuePair(
				"common.label.ldSettings",
				Arrays.asList(
						new TPDNameValuePair("ld.label.availability", "availability",TPDColumnType.TEXT),
						new TPDNameValuePair("ld.label.stepSize", "stepSize",TPDColumnType.TEXT),
						new TPDNameValuePair("ld.label.preferredChunklets", "prefChunklets",TPDColumnType.TEXT)
				)
		);
	

	// Advanced recap order is the general section first, then the LD settings.
	public static List<TPDNameValuePair> ADVANCED_CPG_RECAP_PROPS = Arrays.asList(
			_GENERAL_WITH_DISK_PATTERN
			, _ALLOCATION_SETTINGS
	);
	

	// Basic recaps have only the general section, so LD settings never appear in them.
	public static List<TPDNameValuePair> BASIC_CPG_RECAP_PROPS = Arrays.asList(_GENERAL_WITH_DEVICE);
	
	
	public static List<TPDNameValuePair> ADVANCED_CPG_EDIT_RECAP_PROPS = Arrays.asList(
			_GENERAL_EDIT_DISK_PATTERN
			, _ALLOCATION_SETTINGS
	);
	

	public static List<TPDNameValuePair> BASIC_CPG_EDIT_RECAP_PROPS = Arrays.asList(_GENERAL_EDIT_WITH_DEVICE);

	
	
	// The same cpg and mode go to both the superclass and the result producer, so the pages and
	// the producer work on one object.
	public SmCPGConfigWizard(int mode, TPDCpg cpg, String displayUnit) {
		super(
				"smCPGConfig.title",
				mode,
				displayUnit,
				cpg,
				new SmCpgConfigBranchController(
						new SmCPGCreateGeneralPage(),
						new SmCpgConfigWizardResultProducer(cpg,mode)
				)
		);
		
		// Opens the wizard at 680 by 510.
		show(680,510);

		// Called right after show, so the wizard is released within the constructor.
		dispose();
	}
	
}

/*
 * Serves as the shared base for template configuration wizards, defining the string keys under
 * which pages store include flags, allow-override flags and other values in the wizard data map,
 * the recap property sets shown for templates, and the choice of help topic. The summary page
 * reads several INCLUDE_ and OVERRIDE_ keys as Boolean values and unboxes them, so earlier pages
 * must store every key it reads. Both constructors pass straight through to
 * SmProvisioningConfigWizard, one with a fixed page array and result producer, the other with a
 * branch controller.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigBranchController;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class SmAbstractTemplateConfigWizard extends
		SmProvisioningConfigWizard {

	static Logger m_logger = Logger
			.getLogger(SmAbstractTemplateConfigWizard.class);

	public static String DEFAULT_SYSTEM = "defaultSystem";

	// dataMap keys for growth, RAID, pattern 
	public static final String INCLUDE_GROWTH_INCREMENT = "includeGrowthIncrement";
	public static final String INCLUDE_GROWTH_WARNING = "includeGrowthWarning";
	public static final String INCLUDE_GROWTH_LIMIT = "includeGrowthLimit";
	public static final String INCLUDE_RAID = "includeRaid";
	public static final String INCLUDE_DEVICE_SPEED = "includeDeviceSpeed";
	public static final String INCLUDE_DEVICE_TYPE = "includedeviceType";
	public static final String INCLUDE_DISK_PATTERN = "includeDiskPattern";
	
	public static final String INCLUDE_AVAILABILITY = "includeAvailability";

	public static final String INCLUDE_SET_SIZE = "includeSetsize";
	public static final String INCLUDE_STEP_SIZE = "includeStepsize";
	public static final String INCLUDE_PREF_CHUNKLETS = "includePrefChunklets";

	public static final String INCLUDE_SIZE = "includeSize";

	public static final String INCLUDE_PERCENT_WARNING = "includePercentWarning";

	public static final String OVERRIDE_PERCENT_WARNING = "overridePercentWarning";

	public static final String PERCENT_WARNING_ENABLED = "percentWarningEnabled";
	public static final String GROWTH_WARNING_ENABLED = "growthWarningEnabled";
	public static final String GROWTH_LIMIT_ENABLED = "growthLimitEnabled";

	/**
	 * The summary page reads OVERRIDE_AVAILABILITY, OVERRIDE_STEP_SIZE, OVERRIDE_PREF_CHUNKLETS,
	 * OVERRIDE_SET_SIZE and OVERRIDE_RAID together with the matching INCLUDE_ key, and
	 * OVERRIDE_DISK_FILTER together with the producer's filter string.
	 */
	public static final String OVERRIDE_GROWTH_INCREMENT = "overrideGrowthIncrement";
	public static final String OVERRIDE_GROWTH_WARNING = "overrideGrowthWarning";
	public static final String OVERRIDE_GROWTH_LIMIT = "overrideGrowthLimit";
	public static final String OVERRIDE_RAID = "overrideRaid";

	public static final String OVERRIDE_AVAILABILITY = "overrideAvailability";
	public static final String OVERRIDE_SET_SIZE = "overrideSetsize";
	public static final String OVERRIDE_STEP_SIZE = "overrideStepsize";
	public static final String OVERRIDE_PREF_CHUNKLETS = "overridePrefChunklets";

	public static final String OVERRIDE_DISK_FILTER = "overrideDiskFilter";
	public static final String OVERRIDE_FILTER = "overrideFilter";
	public static final String OVERRIDE_DEVICE_SPEED = "overrideDeviceSpeed";
	public static final String OVERRIDE_DEVICE_TYPE = "overrideDeviceType";
	public static final String OVERRIDE_SIZE = "overrideSize";

	/**
	 * DESCRIPTION and OVERRIDE_UNSPECIFIED_PROPERTIES serve both as keys passed to the summary
	 * page's config state setters and as recap property keys below.
	 */
	public static final String DESCRIPTION = "description";

	public static final String OVERRIDE_UNSPECIFIED_PROPERTIES = "overrideUnspecifiedProperties";

	/**
	 * Four fixed recap rows for the template's identity; Arrays.asList returns a fixed-size list,
	 * so adding or removing entries throws UnsupportedOperationException. Only the override flag
	 * uses BOOLEAN_TEXT, and the others are plain TEXT.
	 */
	public static final List<TPDNameValuePair> COMMON_TEMPLATE_RECAP_PROPS = Arrays
			.asList(new TPDNameValuePair[] {
					new TPDNameValuePair(
							"common.label.system",
							"system",
							TPDColumnType.TEXT),
					new TPDNameValuePair("common.label.name",
							"name",
							TPDColumnType.TEXT),
					new TPDNameValuePair(
							"common.label.description",
							DESCRIPTION,
							TPDColumnType.TEXT),
					new TPDNameValuePair(
							"template.label.systemAllowOverride",
							OVERRIDE_UNSPECIFIED_PROPERTIES,
							TPDColumnType.BOOLEAN_TEXT) });

	/**
	 * Optional recap rows keyed by the include flag that controls them; LinkedHashMap keeps
	 * insertion order, so iteration yields availability, step size and then preferred chunklets.
	 * The keys are the same strings the summary page reads to decide whether each setting row
	 * appears.
	 */
	public static final Map<String, TPDNameValuePair> ALLOCATION_SETTING_RECAP_MAP = new LinkedHashMap<String, TPDNameValuePair>();

	static {
		ALLOCATION_SETTING_RECAP_MAP
				.put(INCLUDE_AVAILABILITY,
						new TPDNameValuePair(
								"ld.label.availability",
								"availability",
								TPDColumnType.TEXT));
		ALLOCATION_SETTING_RECAP_MAP.put(
				INCLUDE_STEP_SIZE, new TPDNameValuePair(
						"ld.label.stepSize",
						"stepSize",
						TPDColumnType.TEXT));
		ALLOCATION_SETTING_RECAP_MAP
				.put(INCLUDE_PREF_CHUNKLETS,
						new TPDNameValuePair(
								"ld.label.preferredChunklets",
								"prefChunklets",
								TPDColumnType.TEXT));
	}

	public SmAbstractTemplateConfigWizard(String titleKey, int mode,
			String displayUnit, TPDBaseObject filterObject,
			SmWizardPage[] wizardPages,
			SmAbstractWizardResultProducer resultProducer) {
		super(titleKey, mode, displayUnit, filterObject,
				wizardPages, resultProducer);

	}

	public SmAbstractTemplateConfigWizard(String title, int mode,
			String displayUnit, TPDBaseObject filterObject,
			SmConfigBranchController branchController) {
		super(title, mode, displayUnit, filterObject, branchController);
	}

	// help
	@Override
	public String getHelpTopic() {
		// Mode 2, the mode in which the summary page compares choices against an existing
		// template, selects the template-editing help topic, and other modes use the superclass
		// topic. Unboxing fails if the init properties have no "mode" entry.
		if (((Integer) m_initProps.get("mode"))
				.intValue() == 2)
			return "editing_a_template_htm";
		else
			return super.getHelpTopic();
	}

}

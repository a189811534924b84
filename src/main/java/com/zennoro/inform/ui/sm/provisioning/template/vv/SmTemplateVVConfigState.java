/*
 * Decides whether a volume template being created or edited in the provisioning wizard differs
 * from the stored template, and fills the summary labels with the configured values. It compares
 * the wizard's field values, kept in the shared string-keyed m_map, against the properties of
 * m_template (cast to TPDTemplateVolume). Most checks first read an "include..." flag and report
 * no change when it is off. The array from m_producer supplies per-array constants and the TWO_SD
 * feature state, which picks the copy and user CPG properties returned by SmTemplateUtil. The
 * label setters show each value and, in edit mode only, call setTextColor with the matching change
 * check.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import org.apache.log4j.Logger;

public class SmTemplateVVConfigState extends SmTemplateConfigState {
	/**
	 * Used only to log number-parse failures in the number comparisons below.
	 */
	static Logger m_logger = Logger.getLogger(SmTemplateVVConfigState.class);

	public SmTemplateVVConfigState(SmAbstractProvisioningWizardResultProducer producer) {
		super(producer);
	
	}

	@Override
	public boolean isSizeChanged(String sizeKey, String unitKey) {
		// Rebuilds the size display string from the "size" entry and the unit entry with an empty
		// suffix, then compares it with m_initSize; any difference in number or unit text counts
		// as a change.
		return !m_initSize.equals(SmProvisioningUtil.getSizeString((String) m_map.get("size"), TPDCapacityUnitsListRenderer
				.getDisplayString(m_map.get(unitKey)), ""));
	}

	/*
	 * A volume template should be finishable in create mode; and finishable iff changed in edit mode.
	 */
	@Override
	public boolean isFinishable() {
		// In create mode nothing is compared, so the wizard can always finish.
		if (m_editMode)
			return isChanged();

		return true;
	}

	/**
	 * Whether the configured settings are changed.
	 */
	@Override
	public boolean isChanged() {
		// With no loaded template there is nothing to compare against, so the state reports no
		// change.
		if (m_template == null) {
			return false;
		}

		TPDTpType type = (TPDTpType) m_map.get("provisioningType");
		TPDTemplateVolume templateVolume = (TPDTemplateVolume) m_template;
		TPDStorageArray array = m_producer.getSystem();
		// A CPVV producer is checked on template fields, LD settings and copy CPG settings; the
		// provisioning type in the map is not consulted on this path.
		if (((SmTemplateVVWizardResultProducer) m_producer).isCPVV()) {
			return isTemplateChanged(m_template) || isLDSettingsChanged()
					|| isCopyCPGPropertyChanged(templateVolume, array);
		} else {
			// Among non-base types only TPVV is compared; any other thin type reports no change
			// and returns false below.
			if (type != null && type != TPDTpType.UNKNOWN && type != TPDTpType.BASE) {
				if (type == TPDTpType.TPVV) {
					return isTemplateChanged(m_template) || isCopyCPGPropertyChanged(templateVolume, array)
							|| isUserCPGPropertyChanged(templateVolume, array)
							|| isBooleanPropertyChanged(((TPDTemplateVolume) m_template).getPolTPBZeroProp(),
									"includeZeroFill", "zeroFill");
				}
				return false;
			}
			// A null, UNKNOWN or BASE type is compared on template fields and LD settings, without
			// the CPG checks.
			return isTemplateChanged(m_template) || isLDSettingsChanged();
		}
	}

	/**
	 * Whether a template is changed from its original values.
	 */
	@Override
	public boolean isTemplateChanged(TPDTemplate template) {
		if (template == null) {
			return false;
		}

		TPDTemplateVolume templateVolume = (TPDTemplateVolume) template;
		// The checks run in order and stop at the first change. The read-only flag counts as
		// changed when it equals the override checkbox, because read-only is the inverse of
		// overriding. The user size is compared with -1 as its default.
		return !TPDStringUtil.nullOrEmptyEquals(template.getDescription(), (String) m_map.get("description"))
				|| template.isSysOptionsReadOnly() == ((Boolean) m_map.get("overrideUnspecifiedProperties"))
				|| isTemplateIncludeOverrideChanged(template) || isProvisioningTypeChanged()
				|| isSizePropertyChanged(templateVolume.getUserSizeProp(), "includeSize", "size", "sizeUnit", -1)
				|| isPolicyGeometryPropertyChanged(templateVolume);
	}

	private boolean isPolicyGeometryPropertyChanged(TPDTemplateVolume templateVolume) {
		TPDStorageArray array = m_producer.getSystem();
		// These per-array defaults stand in for empty sector or head fields, so an empty field
		// matches a template holding the array default.
		long defaultSPTValue = TPDConstant.DEFAULT_SECTOR_PER_TRACK.getValue(array.getUID());
		long defaultHPCValue = TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(array.getUID());
		// Covers stale snapshots, one-host, heads per cylinder and sectors per track, each gated
		// by its own include key.
		return isBooleanPropertyChanged(((TPDTemplateVolume) m_template).getPolStaleSnapshotProp(), "includeVcCopy",
				"staleSnapshots")
				|| isBooleanPropertyChanged(((TPDTemplateVolume) m_template).getPolOneHostProp(), "includeOneHost",
						"oneHost")
				|| isNumberPropertyChanged(((TPDTemplateVolume) m_template).getHeadsPerCylinderProp(), "includeHPC",
						"headPerCylinder", defaultHPCValue)
				|| isNumberPropertyChanged(((TPDTemplateVolume) m_template).getSectorsPerTrackProp(), "includeSPT",
						"sectorPerTrack", defaultSPTValue);
	}

	private boolean isCopyCPGPropertyChanged(TPDTemplateVolume templateVolume, TPDStorageArray array) {
		// The TWO_SD state selects which copy allocation properties SmTemplateUtil returns, so it
		// must match the one used when the template was read.
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
		long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
		TPDTemplateValueNumber copyAllocationLimitProperty = SmTemplateUtil.getCopyAllocationLimitProperty(
				templateVolume, is2SDEnabled);
		TPDTemplateValueNumber copyAllocationWarningProperty = SmTemplateUtil.getCopyAllocationWarningProperty(
				templateVolume, is2SDEnabled);
		// The copy CPG is checked first, then the allocation limit and the warning. disabledValue
		// is the array's value for a disabled option and is used when the enable checkbox is off.
		return isCPGChanged(true, is2SDEnabled)
				|| isEnablablePropertyChanged(copyAllocationLimitProperty, "includeAllocationLimit",
						"copyAllocationLimitEnabled", "allocationLimit", disabledValue)
				|| isEnablablePropertyChanged(copyAllocationWarningProperty, "includeAllocationWarning",
						"copyAllocationWarningEnabled", "allocationWarning", disabledValue);
	}

	private boolean isUserCPGPropertyChanged(TPDTemplateVolume templateVolume, TPDStorageArray array) {
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
		long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
		TPDTemplateValueNumber userAllocationLimitProperty = SmTemplateUtil.getUserAllocationLimitProperty(
				templateVolume, is2SDEnabled);
		TPDTemplateValueNumber userAllocationWarningProperty = SmTemplateUtil.getUserAllocationWarningProperty(
				templateVolume, is2SDEnabled);
		// Same sequence as the copy variant but against the user CPG keys, so the two sets of map
		// entries never mix.
		return isCPGChanged(false, is2SDEnabled)
				|| isEnablablePropertyChanged(userAllocationLimitProperty, "includeUserAllocationLimit",
						"userAllocationLimitEnabled", "userAllocationLimit", disabledValue)
				|| isEnablablePropertyChanged(userAllocationWarningProperty, "includeUserAllocationWarning",
						"userAllocationWarningEnabled", "userAllocationWarning", disabledValue);
	}

	/**
	 * Check whether the "include" flags of a template have been changed from its original values.
	 */
	@Override
	protected boolean isTemplateIncludeOverrideChanged(TPDTemplate template) {
		TPDTpType type = (TPDTpType) m_map.get("provisioningType");
		TPDTemplateVolume templateVolume = (TPDTemplateVolume) template;
		// The include/override pairs checked depend on the type: TPVV adds zero fill and both CPG
		// groups, while a null, UNKNOWN or BASE type adds LD settings, copy percent and the copy
		// CPG only.
		if (type != null && type != TPDTpType.UNKNOWN && type != TPDTpType.BASE) {
			if (type == TPDTpType.TPVV) {
				return isCommonSettingIncludeOverrideChanged(templateVolume)
						|| isIncludeOverrideChanged(templateVolume.getPolTPBZeroProp(), "includeZeroFill",
								"overrideZeroFill") || isCopyCPGSettingIncludeOverrideChanged(templateVolume)
						|| isUserCPGSettingIncludeOverrideChanged(templateVolume);
			}
			return false;
		} else {
			return isCommonSettingIncludeOverrideChanged(templateVolume)
					|| isLDSettingIncludeOverrideChanged(template)
					|| isIncludeOverrideChanged(templateVolume.getCopySizePctProp(), "includeCopyPercent",
							"overrideCopyPercent") || isCopyCPGSettingIncludeOverrideChanged(templateVolume);
		}
	}

	protected boolean isCopyCPGSettingIncludeOverrideChanged(TPDTemplateVolume templateVolume) {
		TPDStorageArray array = m_producer.getSystem();
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
		TPDTemplateValueNumber copyAllocationLimitProperty = SmTemplateUtil.getCopyAllocationLimitProperty(
				templateVolume, is2SDEnabled);
		TPDTemplateValueNumber copyAllocationWarningProperty = SmTemplateUtil.getCopyAllocationWarningProperty(
				templateVolume, is2SDEnabled);
		TPDTemplateValueString copyCpgProperty = SmTemplateUtil.getCopyCpgProperty(templateVolume, is2SDEnabled);
		// Each pair names the map keys for the include checkbox and the override checkbox of one
		// copy CPG setting.
		return isIncludeOverrideChanged(copyCpgProperty, "includeCPG", "overrideCPG")
				|| isIncludeOverrideChanged(copyAllocationLimitProperty, "includeAllocationLimit",
						"overrideAllocationLimit")
				|| isIncludeOverrideChanged(copyAllocationWarningProperty, "includeAllocationWarning",
						"overrideWarning");
	}

	protected boolean isUserCPGSettingIncludeOverrideChanged(TPDTemplateVolume templateVolume) {
		TPDStorageArray array = m_producer.getSystem();
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
		TPDTemplateValueNumber userAllocationLimitProperty = SmTemplateUtil.getUserAllocationLimitProperty(
				templateVolume, is2SDEnabled);
		TPDTemplateValueNumber userAllocationWarningProperty = SmTemplateUtil.getUserAllocationWarningProperty(
				templateVolume, is2SDEnabled);
		TPDTemplateValueString userCpgProperty = SmTemplateUtil.getUserCpgProperty(templateVolume, is2SDEnabled);

		return isIncludeOverrideChanged(userCpgProperty, "includeUserCPG", "overrideUserCPG")
				|| isIncludeOverrideChanged(userAllocationLimitProperty, "includeUserAllocationLimit",
						"overrideUserAllocationLimit")
				|| isIncludeOverrideChanged(userAllocationWarningProperty, "includeUserAllocationWarning",
						"overrideUserWarning");
	}

	protected boolean isCommonSettingIncludeOverrideChanged(TPDTemplateVolume templateVolume) {
		// These six pairs are shared by every type that reaches the comparison, so a change to any
		// of them always counts.
		return isIncludeOverrideChanged(templateVolume.getTpTypeProp(), "includeprovisioningType",
				"overrideProvisioningType")
				|| isIncludeOverrideChanged(templateVolume.getUserSizeProp(), "includeSize", "overrideSize")
				|| isIncludeOverrideChanged(templateVolume.getPolStaleSnapshotProp(), "includeVcCopy",
						"overrideVcCopy")
				|| isIncludeOverrideChanged(templateVolume.getPolOneHostProp(), "includeOneHost", "overrideOneHost")
				|| isIncludeOverrideChanged(templateVolume.getSectorsPerTrackProp(), "includeSPT", "overrideSPT")
				|| isIncludeOverrideChanged(templateVolume.getHeadsPerCylinderProp(), "includeHPC", "overrideHPC");
	}

	public void setProvisioningType(TPDLabelField field) {
		// The text comes from the producer, but it is coloured only when editing and the type
		// differs from the stored one.
		field.setText(((SmTemplateVVWizardResultProducer) m_producer).getProvisioningType());
		setTextColor(field, m_editMode && isProvisioningTypeChanged());
	}

	public boolean isProvisioningTypeChanged() {
		// Assumes m_template is set; isTemplateChanged calls this only after its own null check.
		TPDTemplateValueEnum tpTypeProp = ((TPDTemplateVolume) m_template).getTpTypeProp();
		Boolean included = (Boolean) m_map.get("includeprovisioningType");
		// An excluded type is not part of the template, so no difference is reported.
		if (!included) {
			return false;
		}

		// An included type with no stored property is new, so it counts as a change.
		if (tpTypeProp == null)
			return true;

		TPDTpType type = (TPDTpType) m_map.get("provisioningType");
		Enum value = tpTypeProp.getValue();
		// A stored CPVV is treated as BASE before comparing. For example, a template holding CPVV
		// with BASE selected in the wizard reports no change.
		if (value == TPDTpType.CPVV) {
			value = TPDTpType.BASE;
		}

		return value != type;
	}

	public void setVirtualCopy(TPDLabelField field) {
		Boolean virtualCopy = (Boolean) m_map.get("staleSnapshots");
		field.setText(TPDStringUtil.getBooleanAsString(virtualCopy));
		setTextColor(field, m_editMode
				&& isBooleanPropertyChanged(((TPDTemplateVolume) m_template).getPolStaleSnapshotProp(),
						"includeVcCopy", "staleSnapshots"));
	}

	public void setZeroFill(TPDLabelField field) {
		Boolean zeroFill = (Boolean) m_map.get("zeroFill");
		field.setText(TPDStringUtil.getBooleanAsString(zeroFill));
		setTextColor(field,
				m_editMode && isBooleanPropertyChanged(((TPDTemplateVolume) m_template).getPolTPBZeroProp(),
						"includeZeroFill", "zeroFill"));
	}

	public void setSPT(TPDLabelField field) {
		String value = (String) m_map.get("sectorPerTrack");
		// An empty field is shown as the default marker instead of a blank label.
		field.setText(value.isEmpty() ? TPDRegexDocumentFilter.DEFAULT : value);

		if (m_editMode) {
			TPDStorageArray array = m_producer.getSystem();
			// The array default is passed so an empty field matches a template storing that
			// default.
			long defaultValue = TPDConstant.DEFAULT_SECTOR_PER_TRACK.getValue(array.getUID());
			setTextColor(field, isNumberPropertyChanged(((TPDTemplateVolume) m_template).getSectorsPerTrackProp(),
					"includeSPT", "sectorPerTrack", defaultValue));
		} else {
			setTextColor(field, false);
		}
	}

	public void setHPC(TPDLabelField field) {
		String value = (String) m_map.get("headPerCylinder");
		field.setText(value.isEmpty() ? TPDRegexDocumentFilter.DEFAULT : value);

		if (m_editMode) {
			TPDStorageArray array = m_producer.getSystem();
			long defaultHPCValue = TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(array.getUID());
			setTextColor(field, isNumberPropertyChanged(((TPDTemplateVolume) m_template).getHeadsPerCylinderProp(),
					"includeHPC", "headPerCylinder", defaultHPCValue));
		} else {
			setTextColor(field, false);
		}
	}

	/**
	 * Set the copy CPG, or, user CPG value.
	 * 
	 * @param field
	 * @param isCopyCPG
	 */
	public void setCPG(TPDLabelField field, boolean isCopyCPG) {
		// "CPG" holds the copy CPG and "userCPG" the user CPG.
		TPDCpg cpg = (TPDCpg) m_map.get(isCopyCPG ? "CPG" : "userCPG");
		// A missing selection is shown with the INVALID text, the same text used for comparison in
		// isCPGChanged.
		field.setText(cpg == null ? TPDI18N.INVALID : cpg.getName());

		TPDStorageArray system = m_producer.getSystem();
		setTextColor(field, m_editMode && isCPGChanged(cpg, isCopyCPG, TPDFeature.TWO_SD.isEnabled(system.getUID())));
	}

	/**
	 * Whether the copy CPG or user CPG is changed.
	 * 
	 * @param isCopyCPG true: check the copy CPG; false: check the user CPG.
	 */
	protected boolean isCPGChanged(boolean isCopyCPG, boolean is2SDEnabled) {
		// Reads the selected CPG from the map, then delegates to the private overload that setCPG
		// also uses.
		TPDCpg cpg = (TPDCpg) m_map.get(isCopyCPG ? "CPG" : "userCPG");
		return isCPGChanged(cpg, isCopyCPG, is2SDEnabled);
	}

	private boolean isCPGChanged(TPDCpg cpg, boolean isCopyCPG, boolean is2SDEnabled) {
		// The include entry may be absent from the map, so it is null-checked before unboxing.
		Object included = m_map.get(isCopyCPG ? "includeCPG" : "includeUserCPG");
		if (included != null && (Boolean) included) {

			TPDTemplateValueString cpgProp = null;
			if (isCopyCPG) {
				cpgProp = SmTemplateUtil.getCopyCpgProperty((TPDTemplateVolume) m_template, is2SDEnabled);
			} else {
				cpgProp = SmTemplateUtil.getUserCpgProperty((TPDTemplateVolume) m_template, is2SDEnabled);
			}

			// An included CPG that the template does not store yet counts as a change.
			if (cpgProp == null)
				return true;

			// An unspecified stored value with no selection is treated as equal.
			if (cpgProp.isUnspecified() && cpg == null) {
				return false;
			}

			// Compares the stored name with the selected name, or with INVALID when nothing is
			// selected. For example, a stored "cpgA" with "cpgB" selected returns true.
			return !TPDStringUtil.nullEquals(cpgProp.getValue(), cpg == null ? TPDI18N.INVALID : cpg.getName());
		}
		return false;
	}

	public void setCopyAllocationWarning(TPDLabelField field) {
		// getEnabledIntValue yields the value only when its enable flag allows it; null or empty
		// shows DISABLED, otherwise it is formatted as a percent.
		String warning = getEnabledIntValue("allocationWarning", "copyAllocationWarningEnabled");
		field.setText(warning == null || warning.isEmpty() ? TPDRegexDocumentFilter.DISABLED : TPDI18N.format(
				"formatter.percent", warning));

		if (m_editMode) {
			TPDStorageArray array = m_producer.getSystem();
			// The disabled value and TWO_SD state are read again here because this setter can be
			// called on its own.
			long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
			boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
			TPDTemplateValueNumber copyAllocationWarningProperty = SmTemplateUtil.getCopyAllocationWarningProperty(
					(TPDTemplateVolume) m_template, is2SDEnabled);
			setTextColor(
					field,
					isEnablablePropertyChanged(copyAllocationWarningProperty, "includeAllocationWarning",
							"copyAllocationWarningEnabled", "allocationWarning", disabledValue));
		} else {
			setTextColor(field, false);
		}
	}

	public void setUserAllocationWarning(TPDLabelField field) {
		// Same display rule as the copy warning, but read from the user warning keys.
		String warning = getEnabledIntValue("userAllocationWarning", "userAllocationWarningEnabled");
		field.setText(warning == null || warning.isEmpty() ? TPDRegexDocumentFilter.DISABLED : TPDI18N.format(
				"formatter.percent", warning));

		if (m_editMode) {
			TPDStorageArray array = m_producer.getSystem();
			long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
			boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
			TPDTemplateValueNumber userAllocationWarningProperty = SmTemplateUtil.getUserAllocationWarningProperty(
					(TPDTemplateVolume) m_template, is2SDEnabled);
			setTextColor(
					field,
					isEnablablePropertyChanged(userAllocationWarningProperty, "includeUserAllocationWarning",
							"userAllocationWarningEnabled", "userAllocationWarning", disabledValue));
		} else {
			setTextColor(field, false);
		}
	}

	public void setCopyAllocationLimit(TPDLabelField field) {
		// An empty or disabled limit shows DISABLED; otherwise the percent formatter wraps the
		// number.
		String limit = getEnabledIntValue("allocationLimit", "copyAllocationLimitEnabled");
		field.setText(limit == null || limit.isEmpty() ? TPDRegexDocumentFilter.DISABLED : TPDI18N.format(
				"formatter.percent", limit));

		if (m_editMode) {
			TPDStorageArray array = m_producer.getSystem();
			long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
			boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
			TPDTemplateValueNumber copyAllocationLimitProperty = SmTemplateUtil.getCopyAllocationLimitProperty(
					(TPDTemplateVolume) m_template, is2SDEnabled);
			setTextColor(
					field,
					isEnablablePropertyChanged(copyAllocationLimitProperty, "includeAllocationLimit",
							"copyAllocationLimitEnabled", "allocationLimit", disabledValue));
		} else {
			setTextColor(field, false);
		}
	}

	public void setUserAllocationLimit(TPDLabelField field) {
		// Uses the user limit keys, with the same display and colouring rules as the copy limit.
		String limit = getEnabledIntValue("userAllocationLimit", "userAllocationLimitEnabled");
		field.setText(limit == null || limit.isEmpty() ? TPDRegexDocumentFilter.DISABLED : TPDI18N.format(
				"formatter.percent", limit));

		if (m_editMode) {
			TPDStorageArray array = m_producer.getSystem();
			long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
			boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
			TPDTemplateValueNumber userAllocationLimitProperty = SmTemplateUtil.getUserAllocationLimitProperty(
					(TPDTemplateVolume) m_template, is2SDEnabled);
			setTextColor(
					field,
					isEnablablePropertyChanged(userAllocationLimitProperty, "includeUserAllocationLimit",
							"userAllocationLimitEnabled", "userAllocationLimit", disabledValue));
		} else {
			setTextColor(field, false);
		}
	}

	/**
	 * Whether a number property is changed.
	 * 
	 * @param prop
	 * @param includedId
	 * @param valueId
	 */
	public boolean isNumberPropertyChanged(TPDTemplateValueNumber prop, String includedId, String valueId) {
		// Without the include flag the property is ignored and reports no change.
		Object included = m_map.get(includedId);
		if (included != null && (Boolean) included) {
			if (prop == null)
				return true;

			try {
				// The map value is converted with toString, so both String and numeric entries are
				// accepted.
				String valueString = (m_map.get(valueId)).toString();
				long value = Long.parseLong(valueString);
				return prop.getValue() != value;
			} catch (NumberFormatException nx) {
				// An unparsable value, including an empty string, is logged and falls through to
				// the final return, which reports no change.
				m_logger.error("failed to parse number", nx);
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Whether a number property is changed.
	 * 
	 * @param prop
	 * @param includedId
	 * @param valueId
	 * @param defaultValue used when the configured value is empty
	 */
	public boolean isNumberPropertyChanged(TPDTemplateValueNumber prop, String includedId, String valueId,
			long defaultValue) {
		Object included = m_map.get(includedId);
		if (included != null && (Boolean) included) {
			if (prop == null)
				return true;

			// Unlike the three-argument version, an empty string uses defaultValue instead of
			// failing to parse.
			String valueString = (m_map.get(valueId)).toString();
			long value = defaultValue;
			if (valueString != null && !valueString.isEmpty()) {
				try {
					value = Long.parseLong(valueString);
				} catch (NumberFormatException nx) {
					// On a parse failure value keeps defaultValue, so the comparison still runs
					// against the default.
					m_logger.error("failed to parse number", nx);
				}
			}

			// For example, an empty field with the array default of 16 compared to a stored 16
			// returns false.
			return prop.getValue() != value;
		} else {
			return false;
		}

	}

	/**
	 * Whether a string property is changed.
	 * 
	 * @param prop
	 * @param includedId
	 * @param valueId
	 */
	public boolean isStringPropertyChanged(TPDTemplateValueString prop, String includedId, String valueId) {
		Object included = m_map.get(includedId);
		if (included != null && (Boolean) included) {
			if (prop == null)
				return true;

			String value = m_map.get(valueId).toString();
			// nullCompare treats the stored and configured strings as equal only when it returns
			// 0.
			return (TPDStringUtil.nullCompare(prop.getValue(), value) != 0);
		} else {
			return false;
		}
	}

	/**
	 * Whether a boolean property is changed.
	 * 
	 * @param prop
	 * @param includedId
	 * @param valueId
	 */
	public boolean isBooleanPropertyChanged(TPDTemplateValueBool prop, String includedId, String valueId) {
		Object included = m_map.get(includedId);
		if (included != null && (Boolean) included) {
			if (prop == null)
				return true;

			Boolean value = ((Boolean) m_map.get(valueId));
			// The configured flag is taken from the map entry named by valueId and compared with
			// the stored value.
			return (prop.getValue() != value);
		} else {
			return false;
		}
	}

	public void setOneHost(TPDLabelField field) {
		// Display and colouring follow the same rule as the virtual copy field.
		Boolean oneHost = (Boolean) m_map.get("oneHost");
		field.setText(TPDStringUtil.getBooleanAsString(oneHost));
		setTextColor(field, m_editMode
				&& isBooleanPropertyChanged(((TPDTemplateVolume) m_template).getPolOneHostProp(), "includeOneHost",
						"oneHost"));
	}

	public void setCopySize(TPDLabelField field) {
		String value = (String) m_map.get("copySize");
		// An empty copy size is shown as "none" rather than a formatted size.
		if (value.isEmpty()) {
			field.setText(TPDI18N.getString("common.data.none"));
		} else {
			field.setText(SmProvisioningUtil.getSizeString((String) m_map.get("copySize"),
					TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("copySizeUnit")), "", true));
		}

		TPDStorageArray array = m_producer.getSystem();
		// The array's disable value is cast to int and becomes the default for the copy size
		// comparison.
		int defaultValue = (int) TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
		setTextColor(field, m_editMode
				&& isSizePropertyChanged(((TPDTemplateVolume) m_template).getCopySizeProp(), "includeCopySize",
						"copySize", "copySizeUnit", defaultValue));
	}

	public void setCopyPercent(TPDLabelField field) {
		String value = (String) m_map.get("copySizePercent");
		if (value.isEmpty()) {
			field.setText(TPDI18N.getString("common.data.none"));
		} else {
			// The percentage is shown as a share of the user size through the localized format.
			field.setText(TPDI18N.format("vv.label.percentValueOfUserSize", m_map.get("copySizePercent")));
		}

		// This uses the three-argument number check, so an empty percent with the include flag on
		// fails to parse, is logged, and is not coloured.
		setTextColor(field, m_editMode
				&& isNumberPropertyChanged(((TPDTemplateVolume) m_template).getCopySizePctProp(), "includeCopyPercent",
						"copySizePercent"));

	}
}

/*
 * Keeps the state behind a provisioning wizard's summary labels. It reads the current choices from
 * a wizard result producer and from the shared wizard data map, and writes them into label fields.
 * In edit mode, a field takes the changed color when its value differs from a snapshot. The
 * setInit methods take that snapshot from the producer, and they must run before the matching
 * change checks mean anything. The template checks compare include and override flags in the map
 * against a TPDTemplate, and subclasses decide when the wizard can finish.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValue;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.text.ParseException;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public abstract class SmAbstractProvisioningConfigState {

	/**
	 * Used only by isSizeValueChanged to log null inputs and parse failures.
	 */
	private static Logger m_logger = Logger.getLogger(SmAbstractProvisioningConfigState.class);

	/**
	 * Shared wizard data, read through string keys such as "rowSize", "template", "description"
	 * and the include/override flags; setWizardData can replace it.
	 */
	protected Map m_map = null;
	protected boolean m_editMode = false;
	protected SmAbstractProvisioningWizardResultProducer m_producer = null;

	// initial values
	public TPDSettingValue m_initRaidType = null;
	public TPDSettingValue m_initAvailablility = null;
	public TPDSettingValue m_initSetSize = null;
	public TPDSettingValue m_initStepSize = null;
	public TPDSettingValue m_initPrefChunklets = null;
	public TPDDevType m_initDeviceType = null;	
	public TPDDevSpeed m_initDevSpeed = null;
	/**
	 * Stays -1 until setInitRowSize runs, so before that isRowSizeChanged reports a change unless
	 * the producer also returns -1.
	 */
	public int m_initRowSize = -1;
	public String m_initFilterString = null;


	/**
	 * The producer is cast to the provisioning subtype, so passing any other result producer fails
	 * with ClassCastException; a getMode() value of 2 turns on edit mode and the changed-color
	 * logic.
	 */
	public SmAbstractProvisioningConfigState(SmAbstractWizardResultProducer producer) {

		if (producer == null)
			throw new NullPointerException("producer cannot be null");

		this.m_producer = (SmAbstractProvisioningWizardResultProducer) producer;
		this.m_map = producer.getWizardData();
		// mode 2 is the edit mode
		this.m_editMode = (producer.getMode() == 2);
	}

	public void setWizardData(Map map) {
		if (map == null)
			throw new NullPointerException("map cannot be null");

		this.m_map = map;
	}

	/**
	 * Callers pass the result of an edit-mode check, so outside edit mode every field keeps the
	 * normal text color.
	 */
	protected void setTextColor(JComponent comp, boolean modified) {
		comp.setForeground(modified ? SmGUI.CHANGED_COLOR : SmGUI.TEXT_COLOR);
	}

	public void setSystem(TPDLabelField field) {
		field.setText(m_producer.getSystem().getName());
	}

	public void setDomain(TPDLabelField field) {
		String domain = m_producer.getDomain();
		field.setText(domain == null ? TPDI18N.NONE : m_producer.getDomain());
	}

	public void setName(TPDLabelField field) {
		field.setText(m_producer.getName());
	}
	
	public void setTemplate(TPDLabelField field) {
		TPDTemplate tempalte = m_producer.getTemplate();
		field.setText(tempalte == null ? TPDI18N.NONE : tempalte.getName());
	}
		
	public boolean isRaidTypeChanged() {
		// A null snapshot (setInitRaidType not yet called) makes equals throw, and the catch turns
		// that into "not changed"; the other equals-based checks below follow the same pattern.
		try {
			return !this.m_initRaidType.equals((m_producer.getRaid()));
		} catch (NullPointerException e) {
			return false;
		}
	}

	public void setRaid(TPDLabelField field) {
		field.setText(SmProvisioningUtil.getLDSettingDisplay(m_producer.getRaid()));
		setTextColor(field, (m_editMode && isRaidTypeChanged()));
	}

	public void setInitRaidType() {
		this.m_initRaidType = m_producer.getRaid();
	}

	public boolean isAvailablilityChanged() {
		try {
			return !this.m_initAvailablility.equals((m_producer.getAvailability()));
		} catch (NullPointerException e) {
			return false;
		}
	}

	public void setAvailablity(TPDLabelField field) {
		field.setText(SmProvisioningUtil.getLDSettingDisplay(m_producer.getAvailability()));
		setTextColor(field, (m_editMode && isAvailablilityChanged()));
	}

	public void setInitAvailability() {
		this.m_initAvailablility = m_producer.getAvailability();
	}

	public boolean isSetSizeChanged() {
		try {
			return !this.m_initSetSize.equals((m_producer.getSetSize()));
		} catch (NullPointerException e) {
			return false;
		}
	}

	public void setSetSize(TPDLabelField field) {
		field.setText(SmProvisioningUtil.getLDSettingDisplay(m_producer.getSetSize()));
		setTextColor(field, (m_editMode && isSetSizeChanged()));
	}

	public void setInitSetSize() {
		this.m_initSetSize = m_producer.getSetSize();
	}

	public boolean isStepSizeChanged() {
		try {
			return !this.m_initStepSize.equals((m_producer.getStepSize()));
		} catch (NullPointerException e) {
			return false;
		}
	}

	public void setStepSize(TPDLabelField field) {
		field.setText(SmProvisioningUtil.getLDSettingDisplay(m_producer.getStepSize()));
		setTextColor(field, (m_editMode && isStepSizeChanged()));
	}

	public void setInitStepSize() {
		this.m_initStepSize = m_producer.getStepSize();
	}

	public boolean isPrefChunkletsChanged() {
		try {
			return !this.m_initPrefChunklets.equals((m_producer.getPrefChunklets()));
		} catch (NullPointerException e) {
			return false;
		}
	}

	public void setPrefChunklets(TPDLabelField field) {
		field.setText(SmProvisioningUtil.getLDSettingDisplay(m_producer.getPrefChunklets()));
		setTextColor(field, (m_editMode && isPrefChunkletsChanged()));
	}

	public void setInitPrefChunklets() {
		this.m_initPrefChunklets = m_producer.getPrefChunklets();
	}
	
	public void setInitFileterString() {
		this.m_initFilterString = m_producer.getFilterString();
	}
	
	public boolean isDevicePatternChanged() {
		try {
			// Any selection by filter counts as a change before the snapshots are touched, so it
			// returns true even when the type and speed snapshots are null; otherwise a null
			// snapshot reaches the catch and yields false.
			return m_producer.isSelectedByFilter()
					|| !this.m_initDeviceType.equals(m_producer.getDeviceType())
					|| !this.m_initDevSpeed.equals(m_producer.getDeviceSpeed());
		} catch (NullPointerException e) {
			return false;
		}
	}

	public void setFilterString(TPDLabelField field) {
		String filterString =  m_producer.getFilterString();
		// A null or empty filter shows the INVALID text rather than a blank field.
		if (filterString == null || filterString.isEmpty())
			field.setText(TPDI18N.INVALID);
		else
			field.setText(filterString);
		setTextColor(field, (m_editMode && isDevicePatternChanged()));
	}
	
	public void setDeviceType(TPDLabelField field) {
		if (m_producer.getDeviceType() == null)
			field.setText(TPDI18N.DEFAULT);
		else
			field.setText(m_producer.getDeviceType().toString());
		setTextColor(field, (m_editMode && isDeviceTypeChanged()));
	}
	
	public boolean isDeviceTypeChanged() {
		// Unlike the other checks, a null type snapshot is tested directly and means "not
		// changed", with no exception involved.
		return this.m_initDeviceType != null && !this.m_initDeviceType.equals(m_producer.getDeviceType());
	}
	
	public void setDeviceSpeed(TPDLabelField field) {
		// The producer's speed must be non-null here because toString is called on it directly.
		field.setText(m_producer.getDeviceSpeed().toString());
		setTextColor(field, (m_editMode && isDeviceSpeedChanged()));
	}
	
	public boolean isDeviceSpeedChanged() {
		// There is no null guard or catch, so setInitDeviceSpeed must have stored a non-null speed
		// before this is called.
		return !this.m_initDevSpeed.equals(m_producer.getDeviceSpeed());
	}

	public void setInitDeviceType() {
		this.m_initDeviceType = m_producer.getDeviceType();
	}
	
	public void setInitDeviceSpeed() {
		this.m_initDevSpeed = m_producer.getDeviceSpeed();
	}
	
	public boolean isRowSizeChanged() {
		return this.m_initRowSize != m_producer.getRowSize();
	}

	public void setRowSize(TPDLabelField field) {
		// The displayed text comes from the map's "rowSize" string, which must be present, while
		// the change check compares the producer's int; an empty string shows the filter's DEFAULT
		// text.
		String s = (String) m_map.get("rowSize");
		s = (s.isEmpty() ? TPDRegexDocumentFilter.DEFAULT : s);
		field.setText(s);
		setTextColor(field, (m_editMode && isRowSizeChanged()));
	}
	
	public void setInitRowSize() {
		this.m_initRowSize = m_producer.getRowSize();
	}

	public boolean isStateChanged() {
		// A non-edit wizard always counts as changed, so callers see a creation as something to
		// apply; row size is not part of this check.
		return !m_editMode || isRaidTypeChanged() || isAvailablilityChanged() || isSetSizeChanged() 
						|| isStepSizeChanged() || isPrefChunkletsChanged()
						|| isDevicePatternChanged();
	}
	
	public boolean isEditMode() {
		return this.m_editMode;
	}
	
	// determine if user can finish wizard
	public abstract boolean isFinishable();
	
	/**
	 * The same setting checks as isStateChanged, without the edit-mode short-circuit.
	 */
	protected boolean isLDSettingsChanged() {
		return isRaidTypeChanged() 
				|| isAvailablilityChanged()
				|| isSetSizeChanged()
				|| isStepSizeChanged()
				|| isPrefChunkletsChanged()
				|| isDevicePatternChanged();
	}
	
	protected boolean isOverrideChanged(TPDTemplateValue tempateValue, String overrideId) {
		// A stored override of true pairs with a non-read-only template value, so equality means a
		// change; for example, readOnly true with override true returns true. A null template
		// value reports no change, and otherwise the override key must hold a Boolean.
		return tempateValue != null
				? (tempateValue.isReadOnly() == ((Boolean) m_map.get(overrideId)).booleanValue())
				: false;
	}
	
	protected boolean isIncludedItemChanged(TPDTemplateValue tempateValue, String includeId) {
		Object o = m_map.get(includeId);
		// A missing include flag is read as false; a change is reported when the presence of the
		// template value disagrees with the flag, e.g. a null value with include true gives true.
		Boolean includedItem = (o != null) ? ((Boolean) o).booleanValue() : false;
		return !((tempateValue != null) == includedItem.booleanValue());
	}
	
	protected boolean isIncludeOverrideChanged(TPDTemplateValue tempateValue, String includeId, String overrideId) {
		
		Object o = m_map.get(includeId);
		// Without an include entry, neither the include flag nor the override flag is compared.
		if (o == null)
			return false;
		
		return isIncludedItemChanged(tempateValue, includeId) 
				|| isOverrideChanged(tempateValue, overrideId);
	}
	
	public String getTemplateName() {
		// Expects the "template" entry to be a TPDTemplateVolume.
		return ((TPDTemplateVolume) m_map.get("template")).getName();
	}
	
	public boolean isTemplateChanged(TPDTemplate template) {
		
		if (template == null)
			return false;
		
		String description = (String) m_map.get("description");
		
		// Reports a change when the description differs, when the unspecified-properties override
		// breaks the same inverted read-only pairing used in isOverrideChanged, or when any
		// included setting's flags changed.
		return (! (TPDStringUtil.nullOrEmptyEquals(template.getDescription(), description)))
				|| (template.isSysOptionsReadOnly() == 
					((Boolean) m_map.get("overrideUnspecifiedProperties"))
						.booleanValue())
				|| isTemplateIncludeOverrideChanged(template);
	}
	
	protected boolean isTemplateIncludeOverrideChanged(TPDTemplate template) {
		// Subclasses can override this to add their own include/override checks on top of the
		// logical-disk ones.
		return isLDSettingIncludeOverrideChanged(template);
	}
	
	protected boolean isLDSettingIncludeOverrideChanged(TPDTemplate template) {
		// Checks availability, RAID, set size, preferred chunklets and step size in turn, and
		// stops at the first one that changed.
		return isIncludeOverrideChanged(template.getAvailabilityProp(),
				"includeAvailability",
				"overrideAvailability")
				|| isIncludeOverrideChanged(template.getRaidProp(),
						"includeRaid",
						"overrideRaid")
				|| isIncludeOverrideChanged(template.getSetSizeProp(),
						"includeSetsize",
						"overrideSetsize")
				|| isIncludeOverrideChanged(template.getPrefChunkletsProp(),
						"includePrefChunklets",
						"overridePrefChunklets")
				|| isIncludeOverrideChanged(template.getStepSizeProp(),
						"includeStepsize",
						"overrideStepsize");
	}
	
	public void setTemplateDescriptionField(TPDTemplate template, TPDLabelField descriptionField, String key) {
		String description = (String) m_map.get(key);
		
		if (description == null || description.isEmpty())
			descriptionField.setText(TPDI18N.INVALID);
		else
			descriptionField.setText(description);
		
		// Coloring needs both edit mode and a template to compare against; otherwise the field
		// keeps its current color.
		if (m_editMode && template != null)
			setTextColor(descriptionField,
					!(TPDStringUtil.nullOrEmptyEquals(template.getDescription(), description)));
	}
	
	public void setOverrideUnspecifiedField(TPDTemplate template, TPDLabelField overrideField, String key) {
		Object o = m_map.get(key);
		if (o == null)
			overrideField.setText(TPDI18N.INVALID);
		else
			overrideField.setText(TPDStringUtil.getBooleanAsString(((Boolean) o).booleanValue()));
				
		// Uses the same inverted rule as isOverrideChanged: an override equal to the template's
		// read-only flag is shown as changed.
		if (m_editMode && template != null && o != null)
			setTextColor(overrideField,
					template.isSysOptionsReadOnly() == ((Boolean) o).booleanValue());
	}
	
	/**
	 * Does nothing by default; subclasses can override it to reload state from a configuration
	 * object.
	 */
	public void reInitialize(TPDBaseObject configObject) {

	}
	
	protected boolean isSizeValueChanged(String initSize, String size) {
		
		// Missing input is logged and treated as unchanged.
		if (initSize == null || size == null) {
			m_logger.error("initSize = " + initSize + " size = " + size);
			return false;
		}
		
		if (initSize.equals(size))
			return false;
		
		// Sizes are expected as "value unit" with one space, e.g. "512 MB"; a string that does not
		// split into exactly two parts counts as changed, and parts that differ only in unit are
		// compared after SmUtils.convertSize.
		String[] initParts = initSize.split(" ");
		String[] parts = size.split(" ");
		
		if (initParts.length != 2 || parts.length != 2)
			return true;
		
		try {
			return SmUtils.convertSize(initParts[0], initParts[1])
					!= SmUtils.convertSize(parts[0], parts[1]);
			
		} catch (ParseException e) {
			// An unparsable size is logged and counted as changed.
			m_logger.error(e.getMessage());
			return true;
		}
	}
	
	protected String getEnabledIntValue(String valueKey, String enabledKey) {
		Boolean enabled = (Boolean) m_map.get(enabledKey);
		// Returns null when the enabled flag is missing or false, and otherwise the value key's
		// string formatted as an integer.
		return (enabled == null) ? null : (enabled.booleanValue() ? TPDStringUtil.getFormattedInt((String) m_map.get(valueKey)) : null);
	}
	
	protected String getEnabledPercentValue(String valueKey, String enabledKey) {
		Boolean enabled = (Boolean) m_map.get(enabledKey);
		return (enabled == null) ? null : (enabled.booleanValue() ? TPDStringUtil.getFormattedPercent((String) m_map.get(valueKey)) : null);
	}
	
	protected String getEnabledSizeValue(String valueKey, String enabledKey, String defaultValue) {
		Boolean enabled = (Boolean) m_map.get(enabledKey);
		// Falls back to defaultValue when the enabled flag is missing or false, and otherwise
		// returns the raw string without formatting.
		return (enabled == null) ? defaultValue : (enabled.booleanValue() ? (String) m_map.get(valueKey) : defaultValue);
	}
	
	
}

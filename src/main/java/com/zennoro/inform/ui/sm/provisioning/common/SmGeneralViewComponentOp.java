package com.zennoro.inform.ui.sm.provisioning.common;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.definition.operation.provisioning.TPDSetCpgDef;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Helpers that fill, select, enable and show the device, domain, RAID, set size and name controls,
 * driven by the selected template and per-array rules.
 */
public class SmGeneralViewComponentOp extends SmGeneralViewComponent {
	static Logger m_logger = Logger.getLogger(SmGeneralViewComponentOp.class);

	
	/**
	 * Creates a unit combo-box for the given textfield.
	 * 
	 */
	public static TPDComboBox createUnitCombo(String comboName, TPDTextField textfield) {
		TPDComboBox combo = SmProvisioningUtil.createtUnitComboBox(textfield);
		combo.setName(comboName);
		return combo;
	}
	
	/**
	 * This is a special case. Provide the textfield and patternPrefix
	 * 
	 */
	public static TPDComboBox createUnitCombo(String comboName, TPDTextField textfield, String patternPrefix) {
		TPDComboBox combo = SmProvisioningUtil.createtUnitComboBox(textfield, patternPrefix);
		combo.setName(comboName);
		return combo;
	}
	
	
	/**
	 * The value is read as bytes and shown in the given unit; a null unit falls back to MB.
	 */
	public String convertValueToString(String unit, long val) {
		if ( unit == null ) {
			unit = TPDI18N.CAPACITY_MB;
		}
		TPDCapacityFormat capacityFormat = new TPDCapacityFormat(unit);
		String valueStr = capacityFormat.getConvertedStringValue(val, TPDCapacityUnit.B);
		return valueStr;
	}
	
	
	/**
	 * A missing combo counts as a null selection, so callers treat both cases as the default
	 * setting.
	 */
	public boolean isNullSelected(TPDComboBox combo) {
		if ( combo == null ) {
			m_logger.debug("ERROR: combo box in NULL");
			return true;
		}
		
		// if any of them is null, we are considering it as REST ( default setting)
		return ( combo.getSelectedItem() == null );
	}
	
	
	/**
	 * Returns false only when a combo is missing or the RAID selection differs from the template's
	 * RAID. No template, an unspecified template RAID or an empty RAID selection all count as a
	 * match.
	 */
	public boolean isSameRaidAsTemplate() {
		if ( ( m_templateCombo == null ) || ( m_raidCombo == null ) ) {
			return false;
		}
		
		TPDTemplate template = getSelectedTemplate();
		if ( !SmTemplateUtil.isTemplateNONE(template) ) {
			TPDTemplateValueNumber templateValue = template.getRaidProp();
			if ( ( templateValue == null ) || ( templateValue.isUnspecified() ) ) {
				return true;
			}
			
			TPDSettingValue raidValue = (TPDSettingValue)m_raidCombo.getSelectedItem();
			if ( raidValue != null ) {
				return ( raidValue.getActual() == templateValue.getValue() );
			}
		}
		
		return true;
	}
	
	
	public void setNameFieldPattern(TPDConstant maxlen) {
		setNameFieldPattern(getSelectedArray(), maxlen);
	}
	
	/**
	 * The name length limit is looked up per array UID. A null array leaves the current pattern
	 * unchanged.
	 */
	public void setNameFieldPattern(TPDStorageArray array, TPDConstant maxlen) {
		if ( array == null ) {
			m_logger.debug("ERROR: Could not set pattern to NAME field. Array is NULL.");
			return;
		}
		Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME, (int)maxlen.getValue(array.getUID()));
		m_nameField.setPattern(pattern);
	}
	
	
	public void setNameFieldText(String text) {
		m_nameField.setText(text);
	}
	
	/**
	 * Index -1 clears the selection rather than picking an item.
	 */
	public void setSelectedDomain() {
		TPDDomain domain = getSelectedDomain();
		if ( domain == null) {
			// set to default , it is basically a "none".
			m_domainCombo.setSelectedIndex(-1);
		}
		else {
			setSelectedDomain(domain.getName());
		}
	}
	
	
	
	/***
	 * This will set domain combo-box for a given domain name. If the name is null, it will set it to default, first available item
	 * 
	 */
	public void setSelectedDomain(String domainName) {
		// An empty combo takes -1, because index 0 would be out of range for
		// JComboBox.setSelectedIndex.
		if ( domainName == null) {
			// set to default , it is basically a "none".
			m_domainCombo.setSelectedIndex((m_domainCombo.getItemCount() <= 0) ? -1 : 0);
		}
		else {
			SmProvisioningUtil.setDomainComboBox(m_domainCombo, domainName);
		}
	}
	
	
	/**
	 * UNKNOWN RAID is treated like missing settings and resets the combo to its default.
	 */
	public void setSelectedRaid(TPDLdData settings) {
		if ( ( settings != null ) && ( settings.getRaid() != TPDRaid.UNKNOWN )) {
			SmProvisioningUtil.setLDSettingComboBox(m_raidCombo, settings.getRaid().getStateValue());
		}
		else {
			m_raidCombo.setToDefaultIndex();
		}
	}
	
	
	public void setSetSizeSelected(TPDLdData settings) {
		if ( settings == null ) {
			m_setSizeCombo.setToDefaultIndex();
		}
		else {
			SmProvisioningUtil.setLDSettingComboBox(m_setSizeCombo, settings.getSetSize());
		}
		
	}
	
	public void setDeviceWithFilterString(String filterString) {
		SmProvisioningUtil.setDeviceTypeWithFilterString(m_deviceTypeCombo, filterString);
		SmProvisioningUtil.setDeviceSpeedWithFilterString(m_deviceSpeedCombo, filterString);
	}
	
	
	/**
	 * This will set the device type and device speed combo based on a give template.
	 * 
	 * @param template
	 * @return filter criteria
	 */
	public String setSelectedDevices(TPDTemplate template) {
		// With no template combo or a NONE template, both device combos reset and no filter string
		// is returned.
		if ( ( m_templateCombo == null) || SmTemplateUtil.isTemplateNONE(template) ) {
			m_deviceTypeCombo.setToDefaultIndex();
			m_deviceSpeedCombo.setToDefaultIndex();
			return null;
		}
		
		return SmTemplateUtil.setDevTypeDriveSpeedComboItem(template, m_deviceTypeCombo, m_deviceSpeedCombo, m_advancedBox, true);
	}
	
	
	/**
	 * The filter string is built from what ends up selected, defaults included. So it is returned
	 * even when settings are null.
	 */
	public String setSelectedDevices(TPDLdData settings) {
		if( settings == null) {
			m_deviceTypeCombo.setToDefaultIndex();
			m_deviceSpeedCombo.setToDefaultIndex();
		}
		else {
			// device type
			if ( (settings.getDevType() != null) && (!settings.getDevType().toString().equals(TPDI18N.INVALID) )) {
				SmProvisioningUtil.setDeviceTypeComboBox(m_deviceTypeCombo, settings.getDevType().toString());
			}
			else {
				m_deviceTypeCombo.setToDefaultIndex();
			}
			
			// device speed
			if ( settings.getSpeed().getSpeed() == -1 ) {
				m_deviceSpeedCombo.setToDefaultIndex();
			}
			else {
				SmProvisioningUtil.setDeviceSpeedComboBox(m_deviceSpeedCombo, settings.getSpeed().getSpeed());
			}
		}
		// return the filter criteria
		List<TPDFilterCriteria> criteriaList = SmProvisioningUtil.getDeviceTypeAndSpeedCriteria((TPDDevType)m_deviceTypeCombo.getSelectedItem(), (TPDDevSpeed)m_deviceSpeedCombo.getSelectedItem());
		return SmFilterUtil.getFilterString(criteriaList);
	}
	
	
	
	public void setComboEnabledBaseOnTemplate() {
		if ( m_templateCombo != null) {
			setComboEnabled(getSelectedTemplate());
		}
		else {
			m_logger.debug("ERROR: template combo box is NULL.");
		}
	}
	
	
	/**
	 * Set a text-field with size in MB/GB/TB, using a default. 
	 * 
	 */
	public void setSettingText(TPDTextField textField,  long value, String defaultValue, String unit) {
		// Zero or negative sizes show the default text instead of a converted value.
		if ( value <= 0 ) {
			textField.setText(defaultValue);  
		}
		else {
			textField.setText(convertValueToString(unit, value));
		}
	}
	
	
	/**
	 * This sets the enable status of the device, domain and RAID components. 
	 * 
	 */
	public void setEnableAll(boolean enabled) {
		// Set size does not take the flag directly. It is recomputed from the RAID and template
		// state, so it may stay disabled when enabled is true.
		m_deviceTypeLabel.setEnabled(enabled);
		m_deviceTypeCombo.setEnabled(enabled);
		
		m_deviceSpeedLabel.setEnabled(enabled);
		m_deviceSpeedCombo.setEnabled(enabled);
		
		m_domainLabel.setEnabled(enabled);
		m_domainCombo.setEnabled(enabled);
		
		m_raidTypeLabel.setEnabled(enabled);
		m_raidCombo.setEnabled(enabled);
		
		setSetSizeEnabled();
	}
	
	/**
	 * RAID 0 never allows set size, and 5 or above always does. Anything else, including -1 for no
	 * selection, depends on the advanced checkbox.
	 */
	public boolean isSetSizeEnabled(int raid) {
		// if RAID0, then we can't enable set size
		if ( raid == 0 ) {
			return false;
		}
		
		// if RAID5 or RAID6, we allow 
		if ( raid >= 5 ) {
			return true;
		}
		
		// otherwise, we allow only if advanced setting is checked
		return ( m_advancedBox.isSelected() );
	}
	
	/**
	 * The RAID level is read from the RAID combo itself. When nothing is selected, -1 is used,
	 * which defers to the advanced checkbox.
	 */
	public void setSetSizeEnabled() {
		// our raid combo it not updated as template combo gets updated. Let use the selected data here.
		TPDSettingValue setting = (TPDSettingValue)m_raidCombo.getSelectedItem();
		int raid = -1;
		if ( setting != null) {
			raid = setting.getActual();
		}
		
		if ((m_templateCombo != null) && m_templateCombo.isVisible()) {
			// template combo is visible
			TPDTemplate template = (TPDTemplate)m_templateCombo.getSelectedItem();
			if ( ( template == null ) || SmTemplateUtil.isTemplateNONE(template) ) {
				// this is ok, template is either a NONE or it is not a template.
				m_setSizeCombo.setEnabled(isSetSizeEnabled(raid));
			}
			else {
				// check if template value is lock or not
				TPDTemplateValueNumber value = template.getSetSizeProp();
				// A template that locks set size leaves the combo's enabled state as it was. A
				// null property falls back to the template-wide system options read-only flag.
				if ( ( ( value == null ) && ( !template.isSysOptionsReadOnly() ) )|| ( ( value != null ) && ( !value.isReadOnly() ))  ) {
					// this is case where either template is not locked. We simply enable
					m_setSizeCombo.setEnabled(isSetSizeEnabled(raid));
				}
			}
			
		}
		else {
			// this is pure case of advanced setting, no template
			m_setSizeCombo.setEnabled(isSetSizeEnabled(raid));
		}
	}
	
	/**
	 * Each combo is enabled unless its template property is read-only. A null property falls back
	 * to the template's system options read-only flag. Device type and speed both follow the disk
	 * pattern property.
	 */
	public void setComboEnabled(TPDTemplate template) {
		if ( template == null ) {
			m_logger.debug("ERROR: Template is NULL");
			return;
		}
		
		if ( SmTemplateUtil.isTemplateNONE(template) ) {
			m_logger.debug("INFO: template is NONE. Skip updated");
			return;
		}
		
		try {
			TPDTemplateValueNumber templateValue = template.getRaidProp();
			m_raidCombo.setEnabled( ( templateValue == null ) ? (!template.isSysOptionsReadOnly()) : !templateValue.isReadOnly());
			
			templateValue = template.getSetSizeProp();
			m_setSizeCombo.setEnabled( ( templateValue == null ) ? (!template.isSysOptionsReadOnly()) : !templateValue.isReadOnly());
			
			TPDTemplateValueString  diskPatternProp = template.getDiskPatternProp();
			m_deviceTypeCombo.setEnabled(( diskPatternProp == null ) ? (!template.isSysOptionsReadOnly()) : !diskPatternProp.isReadOnly());
			m_deviceSpeedCombo.setEnabled(( diskPatternProp == null ) ? (!template.isSysOptionsReadOnly()) : !diskPatternProp.isReadOnly());
		}
		catch(NullPointerException ne) {
			// A NullPointerException stops the remaining updates, so combos already set keep their
			// new state.
			m_logger.error(ne.getMessage());
		}
	}
	
	
	public void setDevicesEnable(boolean enable) {
		m_deviceTypeCombo.setEnabled(enable);
		m_deviceSpeedCombo.setEnabled(enable);
	}
	
	
	
	/**
	 * A null array ends up in the catch block and leaves the name field unchanged.
	 */
	public void setNameFieldEnabledBaseOnRule(TPDStorageArray array) {
		try {
			m_nameField.setEnabled(TPDSetCpgDef.NEW_NAME.isEnabled(array.getUID()));
		}
		catch(NullPointerException ne) {
			m_logger.error(ne.getMessage());
		}
	}
	
	/**
	 * This will set the visibility of UI component for set CPG.
	 * 
	 */
	public void setViewVisibleBaseOnRules(TPDStorageArray array) {
		if ( array == null ) {
			return;
		}
		
		try {
			String arrayUID = array.getUID();
			
			// Device type and speed share the DISK_PATTERN rule, so they are always shown or
			// hidden together.
			setDevTypeVisible(TPDSetCpgDef.DISK_PATTERN.isEnabled(arrayUID));
			setDevSpeedVisible(TPDSetCpgDef.DISK_PATTERN.isEnabled(arrayUID));
			
			setRaidVisible(TPDSetCpgDef.RAID.isEnabled(arrayUID));
			
			setSetSizeVisible(TPDSetCpgDef.SET_SIZE.isEnabled(arrayUID));
		}
		catch(NullPointerException ne) {
			m_logger.error(ne.getMessage());
		}
	}
	
	public void setDevTypeVisible(boolean visible) {
		setVisible(m_deviceTypeLabel, null, m_deviceTypeCombo, null, visible);
	}
	

	public void setDevSpeedVisible(boolean visible) {
		setVisible(m_deviceSpeedLabel, null, m_deviceSpeedCombo, null, visible);
	}
	

	
	public void setRaidVisible(boolean visible) {
		setVisible(m_raidTypeLabel, null, m_raidCombo, null, visible);
	}
	

	public void setSetSizeVisible(boolean visible) {
		setVisible(m_setSizeLabel, null, m_setSizeCombo, null, visible);
	}
	

	 
	/**
	 * Null components are skipped, so callers pass null for the parts a row does not have.
	 */
	public void setVisible(JLabel label, TPDTextField textfield, TPDComboBox combo, JCheckBox checkbox, boolean visible) {
		if ( label != null) {
			label.setVisible(visible);
		}
		
		if ( checkbox != null) {
			checkbox.setVisible(visible);
		}
		
		if ( textfield != null) {
			textfield.setVisible(visible);
		}
		
		if ( combo != null) {
			combo.setVisible(visible);
		}
	}
	
	

	public void updateComboSelectionWithTempateData() {
		if ( m_templateCombo != null) {
			TPDTemplate template = getSelectedTemplate();
			
			// A NONE template leaves every selection untouched.
			if ( !SmTemplateUtil.isTemplateNONE(template) ) {
			
				TPDTemplateValueNumber templateValue = template.getRaidProp();
				if (( templateValue != null ) && (!templateValue.isUnspecified())) {
					// Each value from the template is selected only when it is specified.
					// Otherwise the combo returns to its default.
					SmProvisioningUtil.setLDSettingComboBox(m_raidCombo, templateValue.getValue());
				}
				else {
					m_raidCombo.setToDefaultIndex();
				}
				
				templateValue = template.getSetSizeProp();
				if (( templateValue != null ) && (!templateValue.isUnspecified())) {
					SmProvisioningUtil.setLDSettingComboBox(m_setSizeCombo, templateValue.getValue());
				}
				else {
					m_setSizeCombo.setToDefaultIndex();
				}
				
				// device type and speed
				setSelectedDevices(template);
			}
		}
		else {
			// no template combo
			m_raidCombo.setToDefaultIndex();
			m_deviceTypeCombo.setToDefaultIndex();
			m_deviceSpeedCombo.setToDefaultIndex();
		}
	}
	
	//---------------------------------------------------------
	// This is a list of populate functions. Take care when modify it.
	
	public void populateDomainCombo() {
		SmWizardUtil.populateDomainComboBox(getSelectedArray(), m_domainCombo);
	}
	
	public void populateDomainCombo(TPDStorageArray array) {
		SmWizardUtil.populateDomainComboBox(array, m_domainCombo);
	}
	
	
	/**
	 * This will call to populate system Template or user default Template, depending on feature support.
	 * 
	 * @templateType : template type. See TPDTemplateType
	 */
	public void populateTemplateCombo(TPDTemplateType templateType) {
		// ideally, you should use the populate template with domain call
		SmTemplateUtil.populateTemplateComboBox(getSelectedArray(), null, m_templateCombo, templateType);
	}
	
	//---------------------------------------------------------
	// this is really generic api for advanced setting if template is used by others
	
	/**
	 * This will call to populate selected domain system Template or user default Template, depending on feature support.
	 * 
	 * @templateType : template type. See TPDTemplateType
	 * @domain : domain object
	 */
	public void populateTemplateCombo(TPDTemplateType templateType, TPDDomain domain) {
		SmTemplateUtil.populateTemplateComboBox(getSelectedArray(), domain, m_templateCombo, templateType);
	}
	
	/**
	 * Only populates the RAID type combo-box, keeping the current selection.
	 * 
	 */
	public void populateRaidCombo(int raid) {
		populateRaidCombo( raid, true);
	}
	
	
	/**
	 * Only populates the RAID type combo-box for the selected array.
	 * 
	 */
	public void populateRaidCombo( int raid, boolean preselected) {
		populateRaidCombo(getSelectedArray(), raid, preselected);
	}
	
	
	/**
	 * Only populates the RAID type combo-box, optionally restoring the previous selection.
	 * 
	 */
	public void populateRaidCombo(TPDStorageArray array, int raid, boolean preselected) {
		
		// The selection is saved before repopulating because the combo's items are replaced. It is
		// restored by its actual RAID value, not by the object.
		Object raidObj = null;  
		if ( preselected ) {
			// get our original selection if we want to preselected it.
			raidObj = m_raidCombo.getSelectedItem();
		}
		
		// popuplate raid-combo
		SmProvisioningUtil.populateLDSettingComboBox(array, raid, m_raidCombo, 0);
		
		// pre-select our raid 
		if ( preselected && (raidObj != null) ) {
			SmProvisioningUtil.setLDSettingComboBox(m_raidCombo, ((TPDSettingValue)raidObj).getActual());
		}
	}

	
	/**
	 * This is set size combo popuate
	 */
	public void populateSetSizeCombo(TPDStorageArray array, int raid, boolean template) {
		SmProvisioningUtil.populateLDSettingComboBox( array, raid, m_setSizeCombo, 1, template);
	}
	
	
	/**
	 * This will populate device type and device-speed combo-box
	 * 
	 */
	public void populateDevices() {
		// The type combo must be populated first, because the speed combo is filtered by its first
		// item rather than the current selection.
		SmProvisioningUtil.populateDeviceTypeComboBox(getSelectedArray(), m_deviceTypeCombo);
		SmProvisioningUtil.populateDeviceSpeedComboBox(getSelectedArray(), m_deviceSpeedCombo, true, false, (TPDDevType)m_deviceTypeCombo.getItemAt(0));
	}
	
	
	public static void populateDevices(TPDStorageArray array, TPDComboBox deviceTypeCombo, TPDComboBox  deviceSpeedCombo) {
		
		SmProvisioningUtil.populateDeviceTypeComboBox( array, deviceTypeCombo);
		// Same rule as the instance version: speeds are filtered by the first device type item.
		SmProvisioningUtil.populateDeviceSpeedComboBox( array, deviceSpeedCombo, true, false, (TPDDevType)deviceTypeCombo.getItemAt(0));
	}
}

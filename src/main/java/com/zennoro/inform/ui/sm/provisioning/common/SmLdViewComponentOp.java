package com.zennoro.inform.ui.sm.provisioning.common;

import com.zennoro.inform.api.definition.operation.provisioning.TPDSetCpgDef;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.op.TPDLdSettingsOp;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDTextField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Drives the availability, step size and preferred chunklets combos of an LD view. Setters that
 * take a TPDLdSettingsOp ignore a null op and leave the combos as they are.
 */
public class SmLdViewComponentOp extends SmLdView {
	static Logger m_logger = Logger.getLogger(SmLdViewComponentOp.class);

	// availability combo selection
	public void setAvailibitySelected(TPDLdSettingsOp settingOp) {
		if (settingOp != null) {
			setComboSelectedItem(settingOp.getAvail(), m_availabilityCombo);
		}
	}

	// step size combo selection

	public void setStepSizeSelected(TPDLdSettingsOp settingOp) {

		if (settingOp != null) {
			setComboSelectedItem(settingOp.getStepSize(), m_stepSizeCombo);
		}
	}

	// preferred chunklets combo selection

	public void setPrefChunkletsSelected(TPDLdSettingsOp settingOp) {

		if (settingOp != null) {
			setComboSelectedItem(settingOp.getPrefCh(), m_prefChunkletsCombo);
		}
	}

	/**
	 * A null setting value becomes -1, which resets the combo to its default index instead of
	 * selecting a value.
	 */
	public void setComboSelectedItem(TPDSettingValue settingValue, TPDComboBox combo) {

		if (combo == null) {
			m_logger.debug("ERROR: ComboBox is NULL");
			return;
		}

		// A null combo is logged and skipped, so this overload is safe to call with any combo
		// field.
		setComboSelectedItem((settingValue == null) ? -1 : settingValue.getActual(), combo);

	}

	/**
	 * -1 is a sentinel for "object has no value for this setting". Every other value, including 0,
	 * goes to SmProvisioningUtil. The combo must not be null here.
	 */
	public static void setComboSelectedItem(int actualValue, TPDComboBox combo) {
		if (actualValue == -1)//this means the object does not have a setting for the value like preferred chunklets
		{
			combo.setToDefaultIndex();
		} else {
			SmProvisioningUtil.setLDSettingComboBox(combo, actualValue);
		}
	}

	@Override
	public void resetToDefaultValue() {
		m_availabilityCombo.setToDefaultIndex();
		m_stepSizeCombo.setToDefaultIndex();
		m_prefChunkletsCombo.setToDefaultIndex();

	}

	/**
	 * The availability combo is enabled only while its label is enabled. A RAID 0 disable, which
	 * turns the label off, therefore survives an enable-all.
	 */
	@Override
	public void setEnabledAll(boolean enabled) {
		//set availability combo state
		m_availabilityCombo.setEnabled((enabled) ? m_availabilityLabel.isEnabled() : false);

		// step size combo state
		m_stepSizeCombo.setEnabled(enabled);
		// preferred chunklets combo state
		m_prefChunkletsCombo.setEnabled(enabled);

	}

	/** Takes the LD template to update current setting LD components
	 * based on their enabled/read rules
	 * @param template
	 */
	public void setLdSettingComponentsEnabled(TPDTemplate template) {

		if (template == null) {
			m_logger.debug("ERROR: Template is NULL");
			return;
		}

		// With a NONE template every combo is enabled. Availability still follows its label.
		if (SmTemplateUtil.isTemplateNONE(template)) {
			m_logger.debug("INFO: template is NONE. Skip updated");
			setEnabledAll(true);
			return;
		}

		// With a template, only the availability combo changes here; its label keeps whatever
		// state it had.
		setAvailibilityEnabled(template);

		//update other combos
		TPDTemplateValueXlat xlat = null;
		xlat = template.getPrefChunkletsProp();

		//by property if exist or by generic rule
		m_prefChunkletsCombo.setEnabled((xlat == null) ? (!template.isSysOptionsReadOnly()) :
				(!xlat.isReadOnly()));

		//step size
		TPDTemplateValueNumber templateValue = template.getStepSizeProp();
		//if the property does not exist, fall back to the generic rule
		m_stepSizeCombo.setEnabled((templateValue == null) ? (!template.isSysOptionsReadOnly()) :
				(!templateValue.isReadOnly()));

	}

	//set availability combo enabled change
	public void setAvailibilityEnabled(int raid, TPDTemplate template) {

		// RAID 0 disables both label and combo. setEnabledAll later reads the label state.
		if (raid == 0)
		{
			m_availabilityLabel.setEnabled(false);
			m_availabilityCombo.setEnabled(false);
		} else if ((template == null) || SmTemplateUtil.isTemplateNONE(template)) {
			m_availabilityLabel.setEnabled(true);
			m_availabilityCombo.setEnabled(true);
		} else {
			//#check template
			m_availabilityLabel.setEnabled(true);
			setAvailibilityEnabled(template);
		}

	}

	public void setAvailibilityEnabled(TPDTemplate template) {

		if ((template == null) || SmTemplateUtil.isTemplateNONE(template)) {
			m_availabilityLabel.setEnabled(true);
			m_availabilityCombo.setEnabled(true);
		} else {
			TPDTemplateValueXlat xlat = null;
			xlat = template.getAvailabilityProp();

			// Only the combo changes in this branch. The label keeps its current enabled state.
			m_availabilityCombo.setEnabled((xlat == null) ? (!template.isSysOptionsReadOnly()) :
					(!xlat.isReadOnly()));
		}

	}

	public void setViewVisibleBaseOnRules(TPDStorageArray array) {
		if (array == null) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("ERROR: Array is NULL.");
			}
			return;
		}

		// A NullPointerException while reading the rules is only logged. Visibility already
		// applied before it stays in place.
		try {
			String arrayUID = array.getUID();

			//setting availability visible
			setAvailibilityVisible(TPDSetCpgDef.AVAILABILITY.isEnabled(arrayUID));
			//setting step size visible
			setStepSizeVisible(TPDSetCpgDef.STEP_SIZE.isEnabled(arrayUID));
			//setting preferred chunklets visible
			setPrefChVisible(TPDSetCpgDef.PREFERRED_CH.isEnabled(arrayUID));

		} catch (NullPointerException ne) {
			m_logger.error(ne.getMessage());
		}

	}

	public void setAvailibilityVisible(boolean visible) {
		setVisible(m_availabilityLabel, null, m_availabilityCombo, null, visible);
	}

	public void setStepSizeVisible(boolean visible) {
		setVisible(m_stepSizeLabel, null, m_stepSizeCombo, null, visible);
	}

	public void setPrefChVisible(boolean visible) {
		setVisible(m_prefChunckletsLabel, null, m_prefChunkletsCombo, null, visible);
	}

	/**
	 * Any of the four components may be null. Only the non-null ones are shown or hidden.
	 */
	public void setVisible(JLabel label, TPDTextField textfield, TPDComboBox combo,
			JCheckBox checkbox, boolean visible) {

		if (label != null) {
			label.setVisible(visible);
		}

		if (checkbox != null) {
			checkbox.setVisible(visible);
		}

		if (textfield != null) {
			textfield.setVisible(visible);
		}

		if (combo != null) {
			combo.setVisible(visible);
		}
	}

	/**
	 * Updates the GUI with the LD Settings based on the passed in TPDLdSettingsOp.
	 * @param object
	 */
	public void updateLDSettingValues(TPDLdSettingsOp object) {

		setAvailibitySelected(object);
		setStepSizeSelected(object);
		setPrefChunkletsSelected(object);

	}

	//populate availability combo box

	public void populateAvailabilityCombo(TPDStorageArray array, int raid) {

		populateCombo(array, raid, m_availabilityCombo, 2);

	}

	//populate step size combo box
	public void populateStepSizeCombo(TPDStorageArray array, int raid) {

		populateCombo(array, raid, m_stepSizeCombo, 3);
	}

	//populate preferred chunklets combo box

	public void populatePrefChunkletsCombo(TPDStorageArray array, int raid) {

		populateCombo(array, raid, m_prefChunkletsCombo, 4);
	}

	private static void populateCombo(TPDStorageArray array, int raid, TPDComboBox combo,
			int componentID) {

		SmProvisioningUtil.populateLDSettingComboBox(array, raid, combo, componentID);
	}

	//populate cpg combo box with the passed in array and domain

	public void populateCpgCombo(TPDStorageArray array, TPDDomain domain) {
		SmProvisioningUtil.populateCPGComboBox(m_cpgCombo, array, domain, true);
	}

	/**
	   * Removes all items from the setting combo boxes
	   */
	public void dispose() {
		// The combos stay in place but are empty until populated again.
		m_stepSizeCombo.removeAllItems();
		m_availabilityCombo.removeAllItems();
		m_prefChunkletsCombo.removeAllItems();
	}

}

/*
 * This page keeps the TPDCreateLd held by the result producer in step with the name, size, domain,
 * RAID and template chosen on the LD-create page. createNewObject builds a fresh object, registers
 * it with the producer and fills it through resetNewObjectToDefault. populateNewObject updates an
 * existing object, or falls back to createNewObject when there is none. While populating, the LD
 * geometry defaults are re-derived from the producer only when the template or the RAID value
 * changes.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * LD Create - General page
 * 
 */
public class SmLDCreateGeneralPage extends SmLDConfigGeneralPage {
	static Logger m_logger = Logger.getLogger(SmLDCreateGeneralPage.class);

	/**
	 * The default constructor uses the LD create operation; the second constructor lets a subclass
	 * supply another operation.
	 */
	public SmLDCreateGeneralPage() {
		super(TPDOperation.LD_CREATE);
	}

	public SmLDCreateGeneralPage(TPDOperation operation) {
		super(operation);
	}

	/**
	 * Each default is computed from m_array and the object's current row size. Row size is
	 * replaced last, so the four earlier defaults all use the old row size. updateSpace also fills
	 * in the CPG name and space usage.
	 */
	protected void initLdSetting(TPDCreateLd ldObject, boolean updateSpace) {
		SmLdConfigWizardResultProducer m_ldProducer = (SmLdConfigWizardResultProducer) getProducer();
		ldObject.setAvail(m_ldProducer.getDefaultAvailablity(m_array, ldObject.getRowSize()));
		ldObject.setSetSize(m_ldProducer.getDefaultSetSize(m_array, ldObject.getRowSize()));
		ldObject.setStepSize(m_ldProducer.getDefaultStepSize(m_array, ldObject.getRowSize()));
		ldObject.setPrefCh(m_ldProducer.getDefaultPrefChunklets(m_array, ldObject.getRowSize()));
		ldObject.setRowSize(m_ldProducer.getDefaultRowSize(m_array, ldObject.getRowSize()));
		if (updateSpace)
			initSpaceUsage(ldObject);
	}

	protected void initSpaceUsage(TPDCreateLd ldObject) {
		Map map = getWizardDataMap();
		TPDDomain domain = (TPDDomain) map.get("domain");
		// Without a chosen domain the CPG fields are left untouched.
		if (domain == null)
			return;
		SmLdConfigWizardResultProducer m_ldProducer = (SmLdConfigWizardResultProducer) getProducer();
		m_ldProducer.getDefaultCpgName(m_ldProducer.getSystem(), domain);
		// The CPG name default depends on the producer's system and the chosen domain.
		ldObject.setCpgName(m_ldProducer.getDefaultCpgName(m_ldProducer.getSystem(), domain));
		ldObject.setCpgSpace(m_ldProducer.getDefaultVolSpaceUsage());
	}

	protected void createNewObject() {
		SmLdConfigWizardResultProducer m_ldProducer = (SmLdConfigWizardResultProducer) getProducer();
		TPDCreateLd newObject = new TPDCreateLd();
		// The object must be registered before the reset, because resetNewObjectToDefault reads it
		// back through getNewObject. In the other order the reset would find null and return
		// without setting any defaults.
		m_ldProducer.setNewObject(newObject);
		resetNewObjectToDefault(true);
	}

	protected void resetNewObjectToDefault(boolean initLdSetting) {
		SmLdConfigWizardResultProducer m_ldProducer = (SmLdConfigWizardResultProducer) getProducer();
		TPDCreateLd ldObject = (TPDCreateLd) m_ldProducer.getNewObject();
		// A missing object is only logged, at debug level, and the reset is skipped.
		if (ldObject == null) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("ERROR: LD Object is Null. Can not reset it default Value");
			}
			return;
		}
		ldObject.setName(m_ldProducer.getName());
		ldObject.setSize(m_ldProducer.getSize());
		TPDSettingValue raidValue = m_ldProducer.getRaid();
		// When the page has no RAID selection yet, the array's default RAID is used.
		if (raidValue == null)
			raidValue = m_ldProducer.getDefaultRaid(m_array);
		ldObject.setRaid(raidValue);
		if (initLdSetting)
			initLdSetting(ldObject, true);
		ldObject.setDomainName(m_ldProducer.getDomain());
		m_complicatedFilter = SmTemplateUtil.setDevTypeDriveSpeedComboItem(m_ldProducer.getTemplate(),
				ldView.getDevTypeCombo(), ldView.getDevSpeedCombo(), null, false);
		// A device type or speed pattern taken from the template wins; the producer's filter
		// string is used only when that pattern is null.
		ldObject.setDiskPattern(m_complicatedFilter == null ? m_ldProducer.getFilterString() : m_complicatedFilter);
	}

	private void updateInitLdSettingBaseOnRaid(Map map, TPDSettingValue oldvalue, TPDSettingValue newvalue,
			TPDCreateLd ldObject) {
		TPDSettingValue oldRaidValue = ldObject.getRaid();
		TPDSettingValue newRaidValue = (TPDSettingValue) map.get("raidType");
		// The geometry defaults, but not the CPG fields, are recomputed when the object has no
		// RAID yet or its actual RAID value differs from raidType in the map. When the object
		// already has a RAID, raidType must be non-null.
		if (oldRaidValue == null || oldRaidValue.getActual() != newRaidValue.getActual()) {
			initLdSetting(ldObject, false);
		}
	}

	@Override
	protected void renderingPage() {
		super.renderingPage();
		getWizardDataMap();
		// handleSystemChanged runs only on the first render and only if an array is selected.
		// m_inited is set either way, so a first render without an array never triggers it from
		// here.
		if (!m_inited) {
			if (ldView.getSelectedArray() != null) {
				handleSystemChanged();
			}
		}
		m_inited = true;
	}

	@Override
	protected void handleSystemChanged() {
		SmLdConfigWizardResultProducer m_ldProducer = (SmLdConfigWizardResultProducer)getProducer();
		// Domain and template combos are refilled for the new array, and the RAID combo is
		// repopulated with -1. The name field is then limited to MAX_LD_NAME_LEN.
		ldView.populateDomainCombo();
		ldView.populateTemplateCombo(TPDTemplateType.LD);
		populateRaidCombo(-1);
		m_ldProducer.clearSelectedByFilterFlags();
		initDeviceTypeAndSpeed();
		ldView.setNameFieldPattern(TPDConstant.MAX_LD_NAME_LEN);
	}

	@Override
	protected void populateNewObject() {
		Map map = getWizardDataMap();
		TPDTemplateLD newTemplate = (TPDTemplateLD) map.get("template");
		SmLdConfigWizardResultProducer m_ldProducer = (SmLdConfigWizardResultProducer) getProducer();
		Object newObject = m_ldProducer.getNewObject();
		// The instanceof test already excludes null; any other object type makes a fresh
		// TPDCreateLd.
		if (newObject != null && newObject instanceof TPDCreateLd) {
			TPDCreateLd ldObject = (TPDCreateLd) newObject;
			ldObject.setName(m_ldProducer.getName());
			ldObject.setDomainName(m_ldProducer.getDomain());
			ldObject.setSize(m_ldProducer.getSize());
			if (ldView.getTemplateCombo() != null) {
				// With a template combo, a template change forces a full geometry reset;
				// otherwise, and when there is no combo, only a RAID change does.
				if (m_ldProducer.isTemplateChanged()) {
					initLdSetting(ldObject, false);
				} else {
					updateInitLdSettingBaseOnRaid(map, ldObject.getRaid(), (TPDSettingValue) map
							.get("raidType"), ldObject);
				}
			} else {
				updateInitLdSettingBaseOnRaid(map, ldObject.getRaid(), (TPDSettingValue) map
						.get("raidType"), ldObject);
			}
			// The RAID is copied only after the comparison, because the comparison reads the
			// object's old RAID. Setting it earlier would hide the change.
			ldObject.setRaid(m_ldProducer.getRaid());
			// When the disks were chosen through the filter, the disk pattern is left as is;
			// otherwise it is derived again from the template.
			if (!m_ldProducer.isSelectedByFilter()) {
				m_complicatedFilter = SmTemplateUtil.setDevTypeDriveSpeedComboItem(m_ldProducer.getTemplate(),
						ldView.getDevTypeCombo(), ldView.getDevSpeedCombo(), null, false);
				ldObject.setDiskPattern(m_complicatedFilter == null ? m_ldProducer.getFilterString()
						: m_complicatedFilter);
			}

		} else
			createNewObject();
	}

	@Override
	protected void resetToDefaultValue() {
		// Only the view components are re-enabled; the LD object keeps its values.
		ldView.setEnableAll(true);
	}

	public static String getDescription() {
		return TPDI18N.getString("smLDConfig.wizardStep.general");
	}

}

/*
 * The first page of the CPG creation wizard: it refills its combos when the system changes and
 * copies the page inputs into the producer's pending TPDCreateCpg. populateNewObject takes the
 * object already held by the producer or creates one. It copies name, domain and thresholds, then
 * either refills the four LD settings from the producer's defaults or clears them when the RAID
 * type has changed. State is shared through the inherited cpgView, m_cpgProducer, m_array and
 * m_complicatedFilter.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

@SuppressWarnings( { "serial", "unchecked" })
public class SmCPGCreateGeneralPage extends SmCPGConfigGeneralPage {
	static Logger m_logger = Logger.getLogger(SmCPGCreateGeneralPage.class);

	public SmCPGCreateGeneralPage() {
		super(TPDOperation.CPG_CREATE);
	}

	public SmCPGCreateGeneralPage(TPDOperation operator) {
		super(operator);
	}

	protected void renderingPage(){
		super.renderingPage();
		
		// Set only after the base rendering has finished.
		m_inited = true;
	}
	

	// Order matters: the RAID combo is filled with -1 first, and its current selection then
	// supplies the RAID value that sizes the set size combo.
	protected void handleSystemChanged() {
		/* (re)populate combos */
		cpgView.populateDomainCombo();
		cpgView.populateTemplateCombo(TPDTemplateType.CPG);
		populateRaidCombo(-1);
		
		Object sizeObj = cpgView.getRaidCombo().getSelectedItem();
		// The set size combo is refreshed only when the RAID selection is a TPDSettingValue; an
		// empty or other selection leaves it unchanged.
		if (sizeObj instanceof TPDSettingValue) {
			int size = ((TPDSettingValue) sizeObj).getActual();
			cpgView.populateSetSizeCombo(cpgView.getSelectedArray(), size , false);
			cpgView.setSetSizeEnabled();
		}
		
		// Clears the producer's selected-by-filter flags before device type and speed are
		// initialised again.
		m_cpgProducer.clearSelectedByFilterFlags();
		
		initDeviceTypeAndSpeed();
		
		cpgView.setNameFieldPattern(TPDConstant.MAX_CPG_NAME_LEN);
		
		// Visibility rules need an array, so they are skipped until one is set.
		if (m_array != null) {
			super.setVisibleBaseOnRule(m_array);
		}
	}
	
	
	// Does nothing when no array is set. A null RAID becomes -1; otherwise its actual value, for
	// example 5, goes to each default lookup together with the object's current value for that
	// setting.
	protected void initLdSetting(TPDCreateCpg cpgObject, TPDSettingValue raidValue) {
		if (m_array == null) {
			return;
		}
		int selectedRaidType = -1;
		if (raidValue != null) {
			selectedRaidType = raidValue.getActual();
		}
		cpgObject.setAvail(m_cpgProducer.getDefaultAvailablity(m_array,cpgObject.getAvail(), selectedRaidType));
		cpgObject.setSetSize(m_cpgProducer.getDefaultSetSize(m_array,cpgObject.getSetSize(), selectedRaidType));
		cpgObject.setStepSize(m_cpgProducer.getDefaultStepSize(m_array,cpgObject.getStepSize(), selectedRaidType));
		cpgObject.setPrefCh(m_cpgProducer.getDefaultPrefChunklets(m_array,cpgObject.getPrefCh(), selectedRaidType));
	}
	
	
	/**
	 * Resets the ld settings when the raid type in the wizard data differs
	 * from the raid type of the object.
	 * @param propMap
	 * @param cpgObj
	 */
	private void updateInitLdSettingBaseOnRaid(Map propMap, TPDCreateCpg cpgObj) {
		TPDSettingValue old_raid = cpgObj.getRaid();
		TPDSettingValue new_raid = (TPDSettingValue) propMap.get("raidType");
		// No reset when either RAID is missing; a change is detected only by comparing the actual
		// integers.
		if ((old_raid == null) || (new_raid == null)) {
			return;
		}
		if (old_raid.getActual() != new_raid.getActual()) {
			/* raid changed, reset the ld settings */
			resetLdSettingValue();
		}
	}
	
	
	// Copies the page state into the producer's TPDCreateCpg; any other object type is left
	// unchanged.
	protected void populateNewObject() {
		Map propMap = getWizardDataMap();
		TPDTemplateCPG templateCPG = null;
		templateCPG = (TPDTemplateCPG) propMap.get("template");
		boolean newcreated = true;

		// A reused producer object marks this as an update rather than a new creation, which
		// decides below whether LD defaults are applied again.
		Object cpgObject = m_cpgProducer.getNewObject();
		if (cpgObject == null) {
			cpgObject = createNewObject();
		} else {
			newcreated = false;
		}

		if (cpgObject instanceof TPDCreateCpg) {
			TPDCreateCpg tpdObject = (TPDCreateCpg) cpgObject;
			tpdObject.setName(cpgView.getNameField().getText());
			tpdObject.setDomainName(m_cpgProducer.getDomain());
			// An unchecked box stores 0 for the warning percent and -1L for the growth warning and
			// the growth limit.
			tpdObject.setWarnAlert(
					cpgView.getWarnPercCheckBox().isSelected() ?
					m_cpgProducer.getPercent("warningPercent", 0) : 0
			);
			tpdObject.setGrowthIncrement(m_cpgProducer.getGrowthIncrementSize());
			tpdObject.setGrowthWarn(
					cpgView.getGrowthWarningCheckBox().isSelected() ?
					m_cpgProducer.getSize("growthWarning", "growthWarningUnit") : -1L
			);			
			tpdObject.setGrowthLimit(
					cpgView.getGrowthLimitCheckBox().isSelected() ? 
					m_cpgProducer.getSize("growthLimit","growthLimitUnit") : -1L
			);				
			
			// With a visible template combo, defaults are reloaded for a new object, or after a
			// template change unless mode is 1 and the template is NONE; otherwise only a RAID
			// change resets the settings. The template-changed flag is cleared only when defaults
			// are loaded.
			if ((cpgView.getTemplateCombo() != null) && cpgView.getTemplateCombo().isVisible()) {
				if (m_cpgProducer.isTemplateChanged() || newcreated) {
					/* the template already changed or new create, we need to
					 * update number fields as well
					 */
					if ((mode != 1) || newcreated || !SmTemplateUtil.isTemplateNONE(templateCPG)) {
						initLdSetting(tpdObject,m_cpgProducer.getRaid());
						m_cpgProducer.setTemplateChanged(false);
					}
				} else {
					updateInitLdSettingBaseOnRaid(propMap,tpdObject);
				}
			} else {
				/* Raid might change */
				updateInitLdSettingBaseOnRaid(propMap,tpdObject);
			}

			// Runs after the branch above, so a RAID that differs from the template's clears the
			// LD values even if defaults were just loaded.
			if (!cpgView.isSameRaidAsTemplate()) {
				resetLdSettingValue();
			}
			// RAID and set size are always taken from the producer last, after any reset.
			tpdObject.setRaid(m_cpgProducer.getRaid());
			tpdObject.setSetSize(m_cpgProducer.getSetSize());
			
			// The disk pattern is written only when a device type is selected; a filter made only
			// of device type and speed is dropped, so the producer's filter string is used in its
			// place.
			if (cpgView.getDevTypeCombo().getSelectedIndex() != -1) {
				if ((m_complicatedFilter != null) && SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(m_complicatedFilter)) {
					m_complicatedFilter = null;
				}
				tpdObject.setDiskPattern((m_complicatedFilter == null) ? m_cpgProducer
						.getFilterString() : m_complicatedFilter);
			}
		}
	}

	protected void resetToDefaultValue() {
		cpgView.resetToDefaultValue();
	}

	// Returns without change when there is no producer or no RAID. It repopulates the set size
	// combo for the RAID's actual value, builds the object through populateNewObject if the
	// producer has none, then fetches it again and nulls availability, set size, step size and
	// preferred chunklets.
	protected void resetLdSettingValue() {
		if (m_cpgProducer == null) {
			return;
		}
		TPDSettingValue sizeValue = m_cpgProducer.getRaid();
		if (sizeValue == null) {
			return;
		}
		cpgView.populateSetSizeCombo(m_array, sizeValue.getActual(), false);
		
		TPDCreateCpg tpdObject = (TPDCreateCpg)m_cpgProducer.getNewObject();
		if (tpdObject == null) {
			populateNewObject();
		}
		
		tpdObject = (TPDCreateCpg)m_cpgProducer.getNewObject();
		tpdObject.setAvail(null);
		tpdObject.setSetSize(null);
		tpdObject.setStepSize(null);
		tpdObject.setPrefCh(null);
	}
	

	public static String getDescription() {
		return TPDI18N.getString("common.label.general");
	}

	// The advanced help topic applies only when the advance checkbox is both visible and selected;
	// every other case gets the basic topic.
	public String getHelpTopic() {
		JCheckBox advanceCheckBox = cpgView.getAdvanceCheckBox();
		if (advanceCheckBox.isVisible() && advanceCheckBox.isSelected()) {
			return "Creating_an_Advanced_CPG_Step1General_AdvancedCPG";
		}
		return "Creating_a_Basic_CPG_Step1General_BasicCPG";
	}
}

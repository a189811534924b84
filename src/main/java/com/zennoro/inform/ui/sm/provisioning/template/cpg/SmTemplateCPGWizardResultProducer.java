/*
 * Turns the finished CPG wizard's data into a create or modify request. finish reads the common
 * fields through the base class and fills the shared LD values. It then builds the four CPG number
 * values from wizard keys, using per-system defaults. All of these, plus the filter pattern, are
 * wrapped in one TPDCreateSetTemplateCpg. Modes 0, 1 and 3 create a template on the chosen system,
 * mode 2 modifies the edited template, and every path returns null; the outcome reaches the user
 * through the status text and the base error handlers.
 */
package com.zennoro.inform.ui.sm.provisioning.template.cpg;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardException;

/**
 * The template creation result producer.
 */
public class SmTemplateCPGWizardResultProducer extends
		SmTemplateWizardResultProducer {

	static Logger m_logger = Logger
			.getLogger(SmTemplateCPGWizardResultProducer.class);

	public SmTemplateCPGWizardResultProducer() {
		// Referencing the wizard's map here loads that class. Its static block has therefore
		// filled the map before it is copied into this producer's recap map.
		m_recapPropertyMap.putAll(SmTemplateCPGConfigWizard.CPG_TEMPLATE_RECAP_MAP);
	}			
			
	@Override
	public Object finish(Map wizardData) throws WizardException {
		// The base finish runs first, and getSystem, getName and the m_wizardData reads below all
		// come after it.
		super.finish(wizardData);
		// get the data
		TPDStorageArray system = getSystem();
		String templateName = getName();
		String description = (String) m_wizardData.get("description");
		// A blank description is sent as null: an empty field gives null rather than "".
		if(description!=null && description.equals("")) description = null;
		// This flag is passed negated into the operation built below.
		boolean allProperties = (Boolean) m_wizardData.get("overrideUnspecifiedProperties");
		int mode = getMode();
		TPDTemplateCPG template = (TPDTemplateCPG) getObject();		
		try{
			// This call comes before the operation is built, and the operation reads m_raid,
			// m_setSize and the other LD fields. On failure the edit error is reported and null is
			// returned, so nothing is created or modified.
			getLDTemplateValues(system, template, mode);
		}catch(TPDException e){
			handleEditException(m_wizardData, template, e, "smCPGTemplateConfig.title");
			return null;
		}
		// Both constants are looked up by the system's UID. defaultSize is the fallback for the
		// growth increment, and maxSize is passed for the percent warning, growth warning and
		// growth limit.
		long defaultSize = TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue(system.getUID());
		long maxSize = TPDConstant.DISABLE_CMD_OPTION.getValue(system.getUID());
		// Each string here matches a control name or recap key used by the wizard, so renaming
		// either side breaks the lookup.
		TPDTemplateValueNumber growthIncrement = getSizeNumber("includeGrowthIncrement","overrideGrowthIncrement", "size", "sizeUnit", defaultSize);
		TPDTemplateValueNumber percentWarning = getTemplateValueNumber("includePercentWarning", "overridePercentWarning","percentWarningEnabled","warningPercent", maxSize );
		TPDTemplateValueNumber growthWarning  = getEnablableSizeNumber("includeGrowthWarning", "growthWarningEnabled", "overrideGrowthWarning", "growthWarning", "growthWarningUnit",maxSize, maxSize);
		TPDTemplateValueNumber growthLimit  = getEnablableSizeNumber("includeGrowthLimit", "growthLimitEnabled", "overrideGrowthLimit", "growthLimit", "growthLimitUnit", maxSize, maxSize);
		
		TPDTemplateValueString pattern = getFilterValue();
		TPDCreateSetTemplateCpg createSetCpgTemplateOp = new TPDCreateSetTemplateCpg(templateName, description, !allProperties,
				m_raid,m_availability, m_setSize, m_stepSize,m_preChunklets,m_rowSize, pattern,percentWarning,growthIncrement,growthWarning,growthLimit	);
		// Modes 0, 1 and 3 share the create path, mode 2 edits, and any other mode is only logged.
		if(mode == 0 || mode == 1 || mode == 3){
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("About to call create Cpg Template");
			}
			try {
				m_provisioningManager.createCpgTemplate(system, createSetCpgTemplateOp);
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("createCpgTemplate is successful");
				}
				m_gui.setStatusText(TPDI18N.format("common.created.status.message", TPDI18N.getString("common.data.template"),templateName, system.getName()));

			} catch (TPDException e) {
				m_gui.setStatusText(TPDI18N.format("common.failedCreate.status.messag", TPDI18N.getString("common.data.template"),templateName, system.getName()));
				// A create failure goes to handleTPDException along with the wizard's current
				// step. A modify failure below goes to handleEditException instead.
				handleTPDException(m_logger, e, "smCPGTemplateConfig.title", wizardData, getWizard().getCurrentStep());
			}
		}else if(mode == 2){
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("About to call modifyCpgTemplate");
			}
			try {
				m_provisioningManager.modifyCpgTemplate(template,createSetCpgTemplateOp);
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("modifyCpgTemplate is successful");
				}
				m_gui.setStatusText(TPDI18N.format("common.edited.status.message", TPDI18N.getString("common.data.template"),templateName, system.getName()));

			} catch (TPDException e) {
				m_gui.setStatusText(TPDI18N.format("common.failedEdit.status.message", TPDI18N.getString("common.data.template"),templateName, system.getName()));
				handleEditException(wizardData, template, e, "smCPGTemplateConfig.title");
			}
		}else{
			m_logger.error("Invalid mode = " + mode);
		}
		return null;
	}
	
}

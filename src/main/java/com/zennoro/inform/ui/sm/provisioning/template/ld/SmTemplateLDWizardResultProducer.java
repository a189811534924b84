/*
 * Turns the finished LD wizard's data into one TPDCreateSetTemplateLd and sends it to the
 * provisioning manager. finish reads the common fields through the base class and fills the shared
 * LD values. It then adds the filter pattern and the size value built from the general page's
 * keys. Modes 0, 1 and 3 create a template on the selected system, mode 2 modifies the edited
 * template, other modes are only logged, and null is returned in every case.
 */
package com.zennoro.inform.ui.sm.provisioning.template.ld;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateLd;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardException;

/**
 * The template creation result producer.
 */
public class SmTemplateLDWizardResultProducer extends SmTemplateWizardResultProducer {

	static Logger m_logger = Logger.getLogger(SmTemplateLDWizardResultProducer.class);

	public SmTemplateLDWizardResultProducer() {
		// Referencing the wizard class runs its static block, so the LD recap map is filled before
		// it is copied.
		m_recapPropertyMap.putAll(SmTemplateLDConfigWizard.LD_TEMPLATE_RECAP_MAP);
	}

	@Override
	public Object finish(Map wizardData) throws WizardException {
		// This call comes first; getSystem, getName and the m_wizardData reads follow it.
		super.finish(wizardData);
		// get the data
		TPDStorageArray system = getSystem();
		String cpgName = getName();
		String desc = (String) m_wizardData.get("description");
		// An empty description is sent as null.
		if(desc!=null && desc.equals("")) desc = null;
		boolean allProperties = (Boolean) m_wizardData.get("overrideUnspecifiedProperties");
		int mode = getMode();
		TPDTemplateLD ldTemplate = (TPDTemplateLD)getObject();
        try{
            // On failure the edit error handler runs and null is returned, so no operation is
            // built or sent.
            getLDTemplateValues(system, ldTemplate, mode);
        }catch(TPDException e){
            handleEditException(m_wizardData, ldTemplate, e, "smLDTemplateConfig.title");
            return null;
        }
		
		TPDTemplateValueString pattern = getFilterValue();
		// The keys match the general page's control names. Unlike the CPG growth increment, no
		// default size is passed here.
		TPDTemplateValueNumber size = getSizeNumber("includeSize", "overrideSize","size", "sizeUnit");
		TPDCreateSetTemplateLd createTemplateOp = new TPDCreateSetTemplateLd(cpgName, desc,
				!allProperties, m_raid, m_availability,m_setSize,m_stepSize,m_preChunklets,m_rowSize, pattern,size);
		
		if (mode == 0 || mode == 1 || mode == 3) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("About to call create Cpg Template. Mode=" + mode);
			}
			try {
				m_provisioningManager.createLdTemplate(system, createTemplateOp);
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("createCpgTemplate is successful");
				}
				// The created and failed messages use the name entered in the wizard.
				m_gui.setStatusText(TPDI18N.format("smTemplateConfig.message.created", cpgName,system.getName()));

			} catch (TPDException e) {
				m_gui.setStatusText(TPDI18N.format("smTemplateConfig.message.createFailed", cpgName,system.getName()));
				handleTPDException(m_logger, e, "smLDTemplateConfig.title", wizardData, getWizard().getCurrentStep());
			}
		} else if (mode == 2) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("About to call modifyCpgTemplate");
			}
			try {
				m_provisioningManager.modifyLdTemplate(ldTemplate, createTemplateOp);
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("modifyLdTemplate is successful");
				}
				// The edited message uses the existing template's name rather than the name
				// entered in the wizard.
				m_gui.setStatusText(TPDI18N.format("smTemplateConfig.message.edited", ldTemplate.getName() ,system.getName()));
			} catch (TPDException e) {
			    handleEditException(m_wizardData, ldTemplate, e, "smLDTemplateConfig.title");
			}
		} else {
			m_logger.error("Invalid mode = " + mode);
		}
		return null;
	}
	
}

package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;

import org.apache.log4j.Logger;

/**
 * @see com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard
 */
public class SmVVEditWizard extends SmProvisioningConfigWizard
{
	
	/**
	 * Instance of logger.
	 */
	private static Logger m_logger = Logger.getLogger(SmVVEditWizard.class);
	
	/**
	 * Creates a new instance of <code>SmVVEditWizard</code>
	 * 
	 * @param vv The VV to edit.
	 * @param displayUnit The display units.
	 */
    public SmVVEditWizard(TPDVolume vv, String displayUnit)
	{
		super("smVVConfig.title", 2, displayUnit, vv, new SmVVEditBranchController(new SmVVEditGeneralPage(), new SmVVConfigWizardResultProducer(vv, 2)));
		
		// The wizard is shown and then disposed inside the constructor, so it is released as soon
		// as show returns.
		show(600, 480);
		dispose();
	}

}

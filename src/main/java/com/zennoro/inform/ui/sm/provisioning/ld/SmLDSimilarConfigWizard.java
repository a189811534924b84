/*
 * Runs the create-similar LD wizard: general, settings, filter and summary pages in that order,
 * with a result producer built from the source LD.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.common.SmConfigFilterPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;

import org.apache.log4j.Logger;

public class SmLDSimilarConfigWizard extends SmProvisioningConfigWizard 
{
	private static Logger m_logger = Logger.getLogger(SmLDSimilarConfigWizard.class);
	   
	public static final String CPG = "cpg"; 
	
	public SmLDSimilarConfigWizard(int mode, TPDLd ld, String displayUnit) 
	{
		super ("smLDConfig.title",                               
			    mode, displayUnit, ld,
			    new SmWizardPage []
			   {			    		
			     new  SmLDSimilarGeneralPage(),
			     new  SmLDConfigSettingsPage(),			     
			     new  SmConfigFilterPage(),
			     new  SmLDConfigSummaryPage()
			   }, 
			   new  SmLdConfigWizardResultProducer(ld));

		// The constructor itself shows the wizard at 600 by 450 and disposes it once show returns,
		// so callers only construct it.
		show(600, 450);		
		dispose();
	}
	
	public String getHelpTopic()
	{
		return "welcome_htm";
	}
}

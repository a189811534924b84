package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.common.SmConfigFilterPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;

import org.apache.log4j.Logger;

/**
 * LD configuration wizard dialog
 */
public class SmLDConfigWizard extends SmProvisioningConfigWizard
{
    private static Logger m_logger = Logger.getLogger(SmLDConfigWizard.class);
	
	//=========================================
	// Wizard Data Properties 
	//=========================================
    public static final String CPG = "cpg";
	
	//=========================================
	// Construct / Populate
	//=========================================
	/**
	 * Constructor.
	 * <p>
	 * Shows the wizard and disposes it once it is closed.
	 * 
     * @param mode the wizard operation mode
     * @param ld the LD the wizard works on
     * @param displayUnit the display unit
	 */
	public SmLDConfigWizard(int mode, TPDLd ld, String displayUnit)
	{
	    // The summary page comes last so it shows the values entered on the general, settings and
	    // filter pages.
	    super(
                    "smLDConfig.title",
		    mode, 
		    displayUnit,
		    ld,
		    new SmWizardPage[]
		    { 
			    new SmLDCreateGeneralPage(),
				new SmLDConfigSettingsPage(),
				new SmConfigFilterPage(),
				new SmLDConfigSummaryPage()
			}, 
		    new SmLdConfigWizardResultProducer(
		            ld));

		// Per the constructor contract, building the wizard runs it to completion. The instance is
		// disposed as soon as show returns and cannot be reused.
		show(600, 450);
		dispose();
	}
	

	//=========================================
	// Misc methods.
	//=========================================
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
        public String getHelpTopic()
        {
	    return "welcome_htm";
        }
}

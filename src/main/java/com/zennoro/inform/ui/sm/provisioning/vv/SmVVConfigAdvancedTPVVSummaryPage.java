package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.util.TPDI18N;

/**
 * Summary page for Advanced TPVV Wizard.
 * 
 */
public class SmVVConfigAdvancedTPVVSummaryPage extends SmVVConfigAdvancedFPVVSummaryPage
{

	/**
	 * Constructor.
	 * 
	 * @param producer
	 *            SmVVConfigWizardResultProducer
	 */
	public SmVVConfigAdvancedTPVVSummaryPage(SmVVConfigWizardResultProducer producer)
	{
		super(producer);
	}

	/**
	 * Returns the description of this step.
	 * 
	 * @return the description of this step.
	 */
	public static String getDescription()
	{
		// Static, so it hides the parent method instead of overriding it. Callers get this version
		// only by naming this class.
		return TPDI18N.getString("common.label.summary");
	}

	/**
	 * Returns the help topic of this step.
	 * 
	 * @return the help topic of this step.
	 */
	public String getHelpTopic()
	{
		return "Creating_an_Advanced_TPVV_Step3Summary_Advanced_TPVV";
	}

}

package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.util.TPDI18N;

/**
 * VV Summary page.
 */
public class SmVVEditTPVVSummaryPage extends SmVVEditFPVVSummaryPage
{
	
	/**
	 * Creates a new instance of <code>SmVVEditTPVVSummaryPage</code>
	 * 
	 * @param producer The result producer.
	 */
    public SmVVEditTPVVSummaryPage(SmVVConfigWizardResultProducer producer)
	{
		super(producer);
	}
	
	/**
	 * Get the label string.
	 * 
	 * @return The label string.
	 */
	public static String getDescription()
	{
		return TPDI18N.getString("common.label.summary");
	}
	
    /**
     * Get the help key.
     * 
     * @return The help key.
     */
    @Override
    public String getHelpTopic()
    {
        // Only the help topic and description differ from the FPVV summary page it extends, which
        // supplies all content.
        return "Editing_a_TPVV_Step2Summary_Editing_TPVV";
    }
}

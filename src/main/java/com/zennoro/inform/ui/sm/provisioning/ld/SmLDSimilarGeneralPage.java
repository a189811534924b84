/*
 * Create-similar variant of the LD create general page, built with LD_CREATE unless another
 * operation is given.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.util.TPDI18N;

import org.apache.log4j.Logger;

/**
 * Class determines how the general page of the LD wizard is displayed.
 *
 */
public class SmLDSimilarGeneralPage extends SmLDCreateGeneralPage
{
	static Logger m_logger = Logger.getLogger(SmLDSimilarGeneralPage.class);
	
	private boolean m_initialized = false;
	
	public SmLDSimilarGeneralPage()
	{
		super(TPDOperation.LD_CREATE); 
	}

	public SmLDSimilarGeneralPage(TPDOperation operation)
	{
		super(operation);
	}
		
	protected void handleSystemChanged()
	{
		// After the parent's handling, populateLdSettings reloads the LD settings for the changed
		// system.
		super.handleSystemChanged();		
		populateLdSettings();
	}
	
	protected void resetToDefaultValue()
	{
		// A reset here only re-enables every control on ldView; no values are changed.
		ldView.setEnableAll(true);
	}
	
	public static String getDescription()
	{
		return TPDI18N.getString("common.label.general");
	}
}

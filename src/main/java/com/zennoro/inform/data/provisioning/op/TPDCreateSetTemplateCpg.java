/*
 * Template definition for Cpg creation, where each property is a template value object rather than
 * a raw number. The name, description, flag for properties not listed, logical-disk settings and
 * disk pattern go to TPDLdSettingsTemplateOp. The four Cpg-specific templates are stored and
 * returned as given, with no unit conversion and no -1 handling, unlike TPDCpgOp.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;

public final class TPDCreateSetTemplateCpg extends TPDLdSettingsTemplateOp
{
	/**
	 * Each field stays null when the no-argument constructor is used or a null is passed, and the
	 * getters hand that null back instead of a default.
	 */
	private TPDTemplateValueNumber m_warnAlert = null;
	private TPDTemplateValueNumber m_growthIncrement = null;
	private TPDTemplateValueNumber m_growthWarn = null;
	private TPDTemplateValueNumber m_growthLimit = null;
	
	public TPDCreateSetTemplateCpg()
	{
		super();
	}
	
	public TPDCreateSetTemplateCpg( String name, String description, boolean notListedPropsRO, 
									TPDTemplateValueSetting raid, TPDTemplateValueSetting avail,
									TPDTemplateValueSetting setSize, TPDTemplateValueSetting stepSize, 
									TPDTemplateValueSetting prefCh, TPDTemplateValueSetting rowSize, 
									TPDTemplateValueString diskPattern, TPDTemplateValueNumber warnAlert, 
									TPDTemplateValueNumber growthIncrement, TPDTemplateValueNumber growthWarn,
									TPDTemplateValueNumber growthLimit )
	{
		// notListedPropsRO is only forwarded here; this class neither stores nor reads it.
		super( name, description, notListedPropsRO, raid, avail, setSize, stepSize, prefCh, rowSize, diskPattern );
		m_warnAlert = warnAlert;
		m_growthIncrement = growthIncrement;
		m_growthWarn = growthWarn;
		m_growthLimit = growthLimit;
	}
	
	public void setWarnAlert( TPDTemplateValueNumber warnAlert ) { m_warnAlert = warnAlert; }
	public void setGrowthIncrement( TPDTemplateValueNumber growthIncrement ) { m_growthIncrement = growthIncrement; }
	public void setGrowthWarn( TPDTemplateValueNumber growthWarn ) { m_growthWarn = growthWarn; }
	public void setGrowthLimit( TPDTemplateValueNumber growthLimit ) { m_growthLimit = growthLimit; }
	
	public TPDTemplateValueNumber getWarnAlert() { return m_warnAlert; }
	public TPDTemplateValueNumber getGrowthIncrement() { return m_growthIncrement; }
	public TPDTemplateValueNumber getGrowthWarn() { return m_growthWarn; }
	public TPDTemplateValueNumber getGrowthLimit() { return m_growthLimit; }
}

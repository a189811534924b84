/*
 * Template definition for a CPVV volume, built on TPDVolumeLdSettingsTemplateOp with the same base
 * settings as TPDCreateSetTemplateVolumeBase. Instead of a copy size it holds the copy Cpg as a
 * string template, plus copy warning and limit values as number templates. All of these are
 * returned exactly as stored.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;

public final class TPDCreateSetTemplateVolumeCPVV extends TPDVolumeLdSettingsTemplateOp
{
	/**
	 * All three stay null until set through the constructor or a setter.
	 */
	private TPDTemplateValueString m_copyCpg = null;
	private TPDTemplateValueNumber m_copyWarn = null;
	private TPDTemplateValueNumber m_copyLimit = null;

	public TPDCreateSetTemplateVolumeCPVV()
	{
		super();
	}
	
	public TPDCreateSetTemplateVolumeCPVV( String name, String description, boolean notListedPropsRO, 
										   TPDTemplateValueEnum tpType, TPDTemplateValueString copyCpg,  
										   TPDTemplateValueNumber copyWarn, TPDTemplateValueNumber copyLimit, 
										   TPDTemplateValueNumber userSize, TPDTemplateValueSetting raid, 
										   TPDTemplateValueSetting avail, TPDTemplateValueSetting setSize, 
										   TPDTemplateValueSetting stepSize, TPDTemplateValueSetting prefCh, 
										   TPDTemplateValueSetting rowSize, TPDTemplateValueBool staleSnapshot, 
										   TPDTemplateValueBool oneHost, TPDTemplateValueString diskPattern, 
										   TPDTemplateValueNumber spt, TPDTemplateValueNumber hpc )
	{
		// copyCpg, copyWarn and copyLimit come before userSize in this constructor but are kept
		// here, so the superclass receives userSize right after tpType, in its own parameter
		// order.
		super( name, description, notListedPropsRO, tpType, userSize, raid, avail, setSize, stepSize, prefCh,
			   rowSize, staleSnapshot, oneHost, diskPattern, spt, hpc );
		m_copyCpg = copyCpg;
		m_copyWarn = copyWarn;
		m_copyLimit = copyLimit;
	}
	
	public void setCopyCpg( TPDTemplateValueString copyCpg ) { m_copyCpg = copyCpg; }
	public void setCopyWarn( TPDTemplateValueNumber copyWarn ) { m_copyWarn = copyWarn; }
	public void setCopyLimit( TPDTemplateValueNumber copyLimit ) { m_copyLimit = copyLimit; }
	
	public TPDTemplateValueString getCopyCpg() { return m_copyCpg; }
	public TPDTemplateValueNumber getCopyWarn() { return m_copyWarn; }
	public TPDTemplateValueNumber getCopyLimit() { return m_copyLimit; }
}

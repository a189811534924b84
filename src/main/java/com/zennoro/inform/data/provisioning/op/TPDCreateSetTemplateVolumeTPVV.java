/*
 * Template definition for a TPVV volume. It extends TPDVolumeTemplateOp, which receives only the
 * provisioning type, user size, stale-snapshot and one-host flags, spt and hpc, with no
 * logical-disk settings or disk pattern. The volume instead names a user Cpg and an optional copy
 * Cpg, each with warning and limit templates, plus a zero-fill flag. The shorter constructor
 * delegates to the full one.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;

public final class TPDCreateSetTemplateVolumeTPVV extends TPDVolumeTemplateOp
{
	/**
	 * Every field defaults to null, and each getter returns whatever was stored, null included.
	 */
	private TPDTemplateValueBool m_zeroFill = null;
	private TPDTemplateValueString m_userCpg = null;
	private TPDTemplateValueNumber m_userWarn = null;
	private TPDTemplateValueNumber m_userLimit = null;
	private TPDTemplateValueString m_copyCpg = null;
	private TPDTemplateValueNumber m_copyWarn = null;
	private TPDTemplateValueNumber m_copyLimit = null;
	
	public TPDCreateSetTemplateVolumeTPVV()
	{
		super();
	}
	
	public TPDCreateSetTemplateVolumeTPVV( String name, String description, boolean notListedPropsRO, 
										   TPDTemplateValueEnum tpType, TPDTemplateValueString userCpg, 
										   TPDTemplateValueNumber userWarn, TPDTemplateValueNumber userLimit,
										   TPDTemplateValueNumber userSize, TPDTemplateValueBool staleSnapshot, 
										   TPDTemplateValueBool oneHost, TPDTemplateValueBool zeroFill, 
										   TPDTemplateValueNumber spt, TPDTemplateValueNumber hpc )
	{
		// Passes null for copyCpg, copyWarn and copyLimit, so a template built this way carries no
		// copy Cpg settings until the matching setters are called.
		this( name, description, notListedPropsRO, tpType, userCpg, userWarn, userLimit, null, null, null,
			  userSize, staleSnapshot, oneHost, zeroFill, spt, hpc );
	}
	
	public TPDCreateSetTemplateVolumeTPVV( String name, String description, boolean notListedPropsRO, 
										   TPDTemplateValueEnum tpType, TPDTemplateValueString userCpg, 
										   TPDTemplateValueNumber userWarn, TPDTemplateValueNumber userLimit,
										   TPDTemplateValueString copyCpg, TPDTemplateValueNumber copyWarn, 
										   TPDTemplateValueNumber copyLimit, TPDTemplateValueNumber userSize,    
										   TPDTemplateValueBool staleSnapshot, TPDTemplateValueBool oneHost,  
										   TPDTemplateValueBool zeroFill, TPDTemplateValueNumber spt, TPDTemplateValueNumber hpc )
	{
		// Only the values shared by all volume templates go up; the seven TPVV-specific values are
		// plain assignments, so their order among themselves has no effect.
		super( name, description, notListedPropsRO, tpType, userSize, staleSnapshot, oneHost, spt, hpc );
		m_userCpg = userCpg;
		m_userWarn = userWarn;
		m_userLimit = userLimit;
		m_zeroFill = zeroFill;
		m_copyCpg = copyCpg;
		m_copyWarn = copyWarn;
		m_copyLimit = copyLimit;
	}
	
	public void setUserCpg( TPDTemplateValueString userCpg ) { m_userCpg = userCpg; }
	public void setUserWarn( TPDTemplateValueNumber userWarn ) { m_userWarn = userWarn; }
	public void setUserLimit( TPDTemplateValueNumber userLimit ) { m_userLimit = userLimit; }
	public void setZeroFill( TPDTemplateValueBool zeroFill ) { m_zeroFill = zeroFill; }
	public void setCopyCpg( TPDTemplateValueString copyCpg ) { m_copyCpg = copyCpg; }
	public void setCopyWarn( TPDTemplateValueNumber copyWarn ) { m_copyWarn = copyWarn; }
	public void setCopyLimit( TPDTemplateValueNumber copyLimit ) { m_copyLimit = copyLimit; }
	
	public TPDTemplateValueString getUserCpg() { return m_userCpg; }
	public TPDTemplateValueNumber getUserWarn() { return m_userWarn; }
	public TPDTemplateValueNumber getUserLimit() { return m_userLimit; }
	public TPDTemplateValueBool getZeroFill() { return m_zeroFill; }
	public TPDTemplateValueString getCopyCpg() { return m_copyCpg; }
	public TPDTemplateValueNumber getCopyWarn() { return m_copyWarn; }
	public TPDTemplateValueNumber getCopyLimit() { return m_copyLimit; }
}

/*
 * Request object for creating a logical disk. The logical-disk settings go to TPDLdSettingsOp, and
 * this class adds a size, the owning Cpg's name, that Cpg's space usage and a domain.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDVolSpaceUsage;
import com.zennoro.inform.util.TPDCapacityUnit;

public class TPDCreateLd extends TPDLdSettingsOp
{
	private long m_size = -1;
	private String m_cpgName = null;
	private TPDVolSpaceUsage m_cpgSpace = null;
	private String m_domainName = null;
	
	/**
	 * Leaves every field at its initializer and relies on the implicit no-argument superclass
	 * constructor.
	 */
	public TPDCreateLd()
	{
		
	}
	
	public TPDCreateLd( String name, long size, 
						TPDSettingValue raid, TPDSettingValue avail, TPDSettingValue setSize, TPDSettingValue stepSize, 
						TPDSettingValue prefCh, TPDSettingValue rowSize, String domainName, String cpgName,
						TPDVolSpaceUsage cpgSpace, String diskPattern )
	{
		super( name, raid, avail, setSize, stepSize, prefCh, rowSize, diskPattern ); 
		this.m_size = size;	
		this.m_cpgName = cpgName;
		this.m_cpgSpace = cpgSpace;
		this.m_domainName = domainName;
	}
	
	public void setSize( long size ) { m_size = size; }
	public void setCpgName( String cpgName ) { m_cpgName = cpgName; }
	public void setCpgSpace( TPDVolSpaceUsage cpgSpace ) { m_cpgSpace = cpgSpace; }
	public void setDomainName( String domainName ) { m_domainName = domainName; }
	
	/**
	 * Passes the stored size through TPDCapacityUnit.MB.valueOf with TPDCapacityUnit.B and casts
	 * the result to long.
	 */
	public long getSize() { return (long)TPDCapacityUnit.MB.valueOf( m_size, TPDCapacityUnit.B );	}
	public String getCpgName() { return m_cpgName; }
	
	public TPDVolSpaceUsage getCpgSpace() 
	{ 
		// The space usage is tied to the Cpg name: with no Cpg name this returns null, even if
		// setCpgSpace stored a value.
		if( m_cpgName == null )
			return null;
		
		return m_cpgSpace;
	}
	
	public String getDomainName() { return m_domainName; }

	
}

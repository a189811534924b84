/*
 * Request object for creating a Cpg. The growth and logical-disk settings travel through TPDCpgOp,
 * and this class adds only a domain name.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;

public class TPDCreateCpg extends TPDCpgOp
{
	/**
	 * Stays null when the no-argument constructor is used or no domain is passed.
	 */
	private String m_domainName = null;
	 
	public TPDCreateCpg()
	{
		super();
	}
	
	public TPDCreateCpg( String name, int warnAlert, long growthIncrement, long growthWarn, long growthLimit,
						 TPDSettingValue raid, TPDSettingValue avail, TPDSettingValue setSize, TPDSettingValue stepSize,
						 TPDSettingValue prefCh, TPDSettingValue rowSize, String domainName, String diskPattern )
	{
		super( name, warnAlert, growthIncrement, growthWarn, growthLimit, raid, avail, setSize, stepSize, prefCh, rowSize, diskPattern );
		this.m_domainName=domainName;
	}
	
	public void setDomainName( String domainName ) { m_domainName = domainName; }
	
	public String getDomainName() { return m_domainName; }
	
	/*
	 * If we have specific device type(s) in the pattern, then return that pattern (e.g. -p -devtype FC)
	 * else return null
	 */
	
	public String getDevTypePattern()
	{
		String diskPattern = getDiskPattern();
		
		if( diskPattern != null )
		{
			String[] patterns = diskPattern.split( " " );
			
			// Runs the same token scan as TPDCpgOp. Matching is on exact tokens, and only the
			// first "-devtype" counts; for example "-nd 0 -devtype NL" gives "-p -devtype NL".
			for( int i=0; i < patterns.length; i++ )
				if( patterns[i].equals( "-devtype" ) )
				{
					StringBuilder buf = new StringBuilder( "-p " );
					buf.append( patterns[i]);
					buf.append( " " );
					buf.append( patterns[i+1]);
				    
					return buf.toString();
				}
		}
		
		return null;
	}
}

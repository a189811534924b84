/*
 * Abstract base for the Cpg operations. It adds a warning-alert value and three growth amounts to
 * the logical-disk settings that TPDLdSettingsOp receives through the super call: RAID,
 * availability, set size, step size, preferred channel, row size and disk pattern. The setters
 * store raw values, while the growth getters return converted ones. getDevTypePattern takes a
 * device-type filter out of the inherited disk pattern.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.util.TPDCapacityUnit;

public abstract class TPDCpgOp extends TPDLdSettingsOp
{
	/**
	 * Each of these four fields uses -1 to mean "not set", and the growth getters compare against
	 * exactly -1 before converting.
	 */
	private int m_warnAlert = -1;
	private long m_growthIncrement = -1;
	private long m_growthWarn = -1; 
	private long m_growthLimit = -1;
	
	public TPDCpgOp()
	{
		super();
	}
	
	public TPDCpgOp( String name, int warnAlert, long growthIncrement, long growthWarn, long growthLimit,
					 TPDSettingValue raid, TPDSettingValue avail, TPDSettingValue setSize, TPDSettingValue stepSize, 
		  			 TPDSettingValue prefCh, TPDSettingValue rowSize, String diskPattern )
	{
		super( name, raid, avail, setSize, stepSize, prefCh, rowSize, diskPattern );
		this.m_warnAlert = warnAlert;
		this.m_growthIncrement = growthIncrement;
		this.m_growthWarn = growthWarn;
		this.m_growthLimit = growthLimit;
	}
	
	public void setWarnAlert( int warnAlert ) { m_warnAlert = warnAlert; }
	public void setGrowthIncrement( long growthIncrement ) { m_growthIncrement = growthIncrement; }
	public void setGrowthWarn( long growthWarn ) { m_growthWarn = growthWarn; }
	public void setGrowthLimit( long growthLimit ) { m_growthLimit = growthLimit; }
	
	public int getWarnAlert() { return m_warnAlert; }
	
	public long getGrowthIncrement() 
	{ 
		// When unset this returns -1 unchanged; otherwise it passes the stored amount through
		// TPDCapacityUnit.MB.valueOf with TPDCapacityUnit.B and casts the result to long, so the
		// getter returns the converted figure rather than the one given to the setter.
		return m_growthIncrement == -1 ? -1 : 
						  (long)TPDCapacityUnit.MB.valueOf( m_growthIncrement, TPDCapacityUnit.B ); 
	}
	
	public long getGrowthWarning() 
	{ 
		return m_growthWarn == -1 ? -1 : 
						 (long)TPDCapacityUnit.MB.valueOf( m_growthWarn, TPDCapacityUnit.B ); 
	}
	
	public long getGrowthLimit() 
	{ 
		return m_growthLimit == -1 ? -1 : 
						(long)TPDCapacityUnit.MB.valueOf( m_growthLimit, TPDCapacityUnit.B ); 
	}
	
	/**
	 * Splits the disk pattern on single spaces and returns the first "-devtype" token with the
	 * token after it, prefixed by "-p "; for example "-devtype FC -nd 1" yields "-p -devtype FC".
	 * A null pattern or one with no "-devtype" token gives null.
	 */
	public String getDevTypePattern()
	{
		String diskPattern = getDiskPattern();
		
		if( diskPattern != null )
		{
			String[] patterns = diskPattern.split( " " );
			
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

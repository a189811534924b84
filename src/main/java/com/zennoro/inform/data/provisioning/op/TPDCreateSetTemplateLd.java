/*
 * Template definition for logical-disk creation. The shared template settings go to
 * TPDLdSettingsTemplateOp, and this class adds the size as a number template.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.util.TPDCapacityUnit;

public final class TPDCreateSetTemplateLd extends TPDLdSettingsTemplateOp
{
	private TPDTemplateValueNumber m_size = null;
	
	public TPDCreateSetTemplateLd()
	{
		super();
	}
	
	public TPDCreateSetTemplateLd( String name, String description, boolean notListedPropsRO, 
								   TPDTemplateValueSetting raid, TPDTemplateValueSetting avail,
								   TPDTemplateValueSetting setSize, TPDTemplateValueSetting stepSize, 
								   TPDTemplateValueSetting prefCh, TPDTemplateValueSetting rowSize,
								   TPDTemplateValueString diskPattern, TPDTemplateValueNumber size )
	{
		super( name, description, notListedPropsRO, raid, avail, setSize, stepSize, prefCh, rowSize, diskPattern );
		m_size = size;
	}
	
	public void setSize( TPDTemplateValueNumber size ) 
	{ 
		m_size = size;
	}

	public TPDTemplateValueNumber getSize() 
	{ 
		return m_size; 
	}
	
	public long getSizeMB()
	{
		// Returns -1 when no size template is set; otherwise it passes the template's getValue()
		// through TPDCapacityUnit.MB.valueOf with TPDCapacityUnit.B and casts to long, while
		// getSize returns the template object itself.
		if( m_size == null ) 
			return -1;
			
		return (long)TPDCapacityUnit.MB.valueOf( m_size.getValue(), TPDCapacityUnit.B );
	}
}

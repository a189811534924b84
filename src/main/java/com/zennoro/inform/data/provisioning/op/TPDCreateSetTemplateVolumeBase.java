/*
 * Template definition for creating a base volume. It builds on TPDVolumeLdSettingsTemplateOp,
 * which takes the provisioning type, user size, logical-disk settings, stale-snapshot and one-host
 * flags, disk pattern, spt and hpc. This class adds copy space given as an absolute size and as a
 * percentage. Both are kept, and nothing here chooses between them.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.util.TPDCapacityUnit;

public final class TPDCreateSetTemplateVolumeBase extends TPDVolumeLdSettingsTemplateOp
{
	private TPDTemplateValueNumber m_copySize = null;
	private TPDTemplateValueNumber m_copySizePct = null;

	public TPDCreateSetTemplateVolumeBase()
	{
		super();
	}
	
	public TPDCreateSetTemplateVolumeBase( String name, String description, boolean notListedPropsRO, 
										   TPDTemplateValueEnum tpType, TPDTemplateValueNumber userSize, 
										   TPDTemplateValueNumber copySize, TPDTemplateValueNumber copySizePct, 
										   TPDTemplateValueSetting raid, TPDTemplateValueSetting avail,
										   TPDTemplateValueSetting setSize, TPDTemplateValueSetting stepSize, 
										   TPDTemplateValueSetting prefCh, TPDTemplateValueSetting rowSize,
										   TPDTemplateValueBool staleSnapshot, TPDTemplateValueBool oneHost,
										   TPDTemplateValueString diskPattern, TPDTemplateValueNumber spt, 
										   TPDTemplateValueNumber hpc )
	{

		// copySize and copySizePct sit between userSize and raid in this constructor's parameters
		// but are not passed up; they are assigned after the super call.
		super( name, description, notListedPropsRO, tpType, userSize, raid, avail, setSize, stepSize, prefCh, rowSize, 
			   staleSnapshot, oneHost, diskPattern, spt, hpc );
		m_copySize = copySize;
		m_copySizePct = copySizePct;
	}
	
	public void setCopySize( TPDTemplateValueNumber copySize ) { m_copySize = copySize; }
	public void setCopySizePct( TPDTemplateValueNumber copySizePct ) { m_copySizePct = copySizePct; }

	public TPDTemplateValueNumber getCopySize() 
	{ 
		return m_copySize; 
	}
	
	public long getCopySizeMB()
	{
		// Returns -1 when no copy-size template is set; otherwise it converts the template's
		// getValue() with TPDCapacityUnit.MB.valueOf from TPDCapacityUnit.B and casts to long. The
		// percentage gets no such conversion and is returned as its template.
		if( m_copySize == null ) 
			return -1;
			
		return (long)TPDCapacityUnit.MB.valueOf( m_copySize.getValue(), TPDCapacityUnit.B );
	}

	public TPDTemplateValueNumber getCopySizePct() { return m_copySizePct; }
}

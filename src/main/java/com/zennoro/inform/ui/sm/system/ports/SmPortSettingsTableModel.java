/*
 * Builds the rows of a thirteen-column port settings table from a list of FC ports, joining each
 * port with an optional persona looked up by the port's UID. The constructor fills the inherited
 * header and column-type arrays and copies the caller's persona map. getTableData then walks the
 * inherited object list and writes one Object array per port, indexed by the column constants.
 * Columns taken from the persona fall back to the invalid marker when no persona matches, while
 * the remaining columns come straight from the port.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDPortPersona;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmPortSettingsTableModel extends TPDAbstractDataModel
{	
	//	column numbers
	public static final int SETTINGS_POSITION = 0;
	public static final int SETTINGS_CONNECTION_TYPE = 1;
	public static final int SETTINGS_CONFIGURED_RATE = 2;
	public static final int SETTINGS_MAX_RATE = 3;	
	public static final int SETTINGS_CLASS2 = 4;		
	public static final int SETTINGS_VCN = 5;		
	/**
	 * Indexes must follow the order of m_headers and m_columnTypes built in the constructor; this
	 * is the one column typed NUMBER.
	 */
	public static final int SETTINGS_PERSONA_NO = 6;
	public static final int SETTINGS_MODIFIED = 7;
	public static final int SETTINGS_VENDOR = 8;	
	public static final int SETTINGS_ADAPTER_TYPE = 9;		
	public static final int SETTINGS_OS = 10;		
	public static final int SETTINGS_CONNECTION = 11;		
	public static final int SETTINGS_INTERRUPT_COALESCE = 12;		
	
	/**
	 * Keyed by port UID. It holds its own copy of the constructor's entries, so later changes to
	 * the caller's map do not reach the table, though the persona objects themselves are shared.
	 */
	Map<String, TPDPortPersona> m_personaMap = new HashMap<String, TPDPortPersona>();
	
	public SmPortSettingsTableModel(List<TPDBaseObject> ports, Map<String, TPDPortPersona> persona)
	{
		super(ports);
		
		// Header order fixes the column indexes, and its length sets the width of every row built
		// in getTableData.
		m_headers = new Object[] { 
				TPDI18N.getString("common.label.position"),
				TPDI18N.getString("ports.label.connectionType"),		
				TPDI18N.getString("portSettings.label.configuredRate"),				
				TPDI18N.getString("portSettings.label.maxRate"),
				TPDI18N.getString("portSettings.label.class2"),						
				TPDI18N.getString("portSettings.label.vcn"),									
				TPDI18N.getString("portSettings.label.personaNo"),				
				TPDI18N.getString("portSettings.label.modified"),				
				TPDI18N.getString("common.label.vendor"),								
				TPDI18N.getString("portSettings.label.adapterType"),					
				TPDI18N.getString("portSettings.label.os"),															
				TPDI18N.getString("common.label.connection"),	
				TPDI18N.getString("portSettings.label.interruptCoalesce")};
				
		// One type per header, in the same order.
		m_columnTypes = new TPDColumnType[] {
				TPDColumnType.POSITION,
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.NUMBER,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT,												
				TPDColumnType.TEXT};
				
		// A null map leaves m_personaMap empty, so every row then uses the port's own persona
		// number and the invalid markers.
		if (persona != null)
			m_personaMap.putAll(persona);
	}
	
	@Override
	public List<Object[]> getTableData() 
	{
		List<Object[]> data = new ArrayList<Object[]>();
		
		// Each element must be a TPDFCPort; any other type throws ClassCastException at the cast
		// below.
		for (TPDBaseObject obj : m_objects)
		{
			TPDFCPort port = (TPDFCPort) obj;
					
			TPDPortPersona persona = m_personaMap.get(port.getUID());
				
			Object[] row = new Object[m_headers.length];
			
			row[SETTINGS_POSITION] = port.getName();		
			
			// Without a persona, the number comes from the port itself, cast to int for the NUMBER
			// column; with one, the persona's display ID is used instead.
			if (persona == null)
				row[SETTINGS_PERSONA_NO] = (int) port.getPersona();
			else
				row[SETTINGS_PERSONA_NO] = persona.getDisplayID();
						
			if (persona != null)
			{
				row[SETTINGS_VENDOR] = persona.getVendor();
				
				String os = persona.getOS();			
				// A persona with a null OS or adapter type shows the invalid marker, but a null
				// vendor or connection is stored as null.
				row[SETTINGS_OS] = os == null ? TPDI18N.INVALID : os;
				
				String hba = persona.getHba();			
				row[SETTINGS_ADAPTER_TYPE] = hba == null ? TPDI18N.INVALID : hba;
				
				row[SETTINGS_CONNECTION] = persona.getConnect();			
			}
			else
			{
				row[SETTINGS_VENDOR] = TPDI18N.INVALID;
				row[SETTINGS_OS] = TPDI18N.INVALID;
				row[SETTINGS_ADAPTER_TYPE] = TPDI18N.INVALID;
				row[SETTINGS_CONNECTION] = TPDI18N.INVALID;
			}
				
			// These columns depend only on the port, so they are filled whether or not a persona
			// was found.
			row[SETTINGS_MODIFIED] = TPDStringUtil.getBooleanAsString(port.getPersonaModified());
			row[SETTINGS_CONNECTION_TYPE] = TPDStringUtil.getTPDXlatTypeString(port.getConnectionType());
			row[SETTINGS_CONFIGURED_RATE] = TPDStringUtil.getTPDXlatTypeString(port.getConfiguredSpeed());
			row[SETTINGS_MAX_RATE] = TPDStringUtil.getTPDXlatTypeString(port.getMaxSpeed());
			row[SETTINGS_CLASS2] = TPDStringUtil.getTPDXlatTypeString(port.getClass2Support());
			row[SETTINGS_VCN] = TPDStringUtil.getTPDXlatTypeString(port.getVCN());
			row[SETTINGS_INTERRUPT_COALESCE] = TPDStringUtil.getTPDXlatTypeString(port.getInterruptCoalesce());					
			
			data.add(row);
		}

		return data;
	}
}

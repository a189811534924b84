/*
 * Holds a map from copy name to parent name, plus one read-only flag for every copy, and turns the
 * map into parent-colon-copy strings on request.
 */
package com.zennoro.inform.data.provisioning.op;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TPDCreateVCopyGroup
{
	private Map<String, String> m_copyToParent = null;
	private boolean m_readOnly = false;
	
	public TPDCreateVCopyGroup( Map<String, String> copyToParent, boolean readOnly )
	{
		m_copyToParent = copyToParent;
		m_readOnly = readOnly;
	}
	
	public List<String> getCopyToParent() 
	{
		// Builds a new list on each call, one "value:key" string per map entry in the map's
		// iteration order; for example {snap1=vol1} gives ["vol1:snap1"]. A null or empty map
		// gives an empty list.
		List<String> list = new ArrayList<String>();
 		
 		if( m_copyToParent != null )
 		{
 			for( Map.Entry<String, String> entry : m_copyToParent.entrySet() )
 			{
 				StringBuilder buf = new StringBuilder( entry.getValue());
 				buf.append( ":" );
 				buf.append( entry.getKey() );
 				
 				list.add( buf.toString() );
 			}
 		}
 		
 		return list;
	}
	
	public boolean isReadOnly() { return m_readOnly; }
}

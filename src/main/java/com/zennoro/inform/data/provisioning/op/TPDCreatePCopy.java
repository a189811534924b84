/*
 * Request to create a copy of parent at destination. TPDResyncPCopy holds the parent name and the
 * save-snapshot flag, and this class adds only the destination.
 */
package com.zennoro.inform.data.provisioning.op;

public class TPDCreatePCopy extends TPDResyncPCopy
{
	private String m_destination = null;
	
	public TPDCreatePCopy( String parent, String destination, boolean saveSnapshot )
	{
		super( parent, saveSnapshot );
		m_destination = destination;
	}
	
	public String getDestination() { return m_destination; }
}

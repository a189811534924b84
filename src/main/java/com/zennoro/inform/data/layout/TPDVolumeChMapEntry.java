package com.zennoro.inform.data.layout;

import com.zennoro.inform.data.base.TPDXlatType;

import java.io.Serializable;

/**
 * Class representing a volume-to-chunklet map entry.
 */
public class TPDVolumeChMapEntry implements Serializable {

	/**
	 * Disk ID and chunklet position start at -1 for "not set". The flags array stays null until
	 * set and is stored as passed, not copied.
	 */
	private int m_pdID;
	private int m_pdChunklet;
	private TPDXlatType[] m_chunkletFlags;
	
	/**
	 * Constructor.
	 */
	public TPDVolumeChMapEntry() {
		super();
		
		m_pdID = -1;
		m_pdChunklet = -1;
		m_chunkletFlags = null;
	}
	
	/** Set the physical disk identifier. */
	public void setPdID(final int id) {
		m_pdID = id;
	}
	
	/** Set the chunklet position on the physical disk. */
	public void setPdChunklet(final int chunklet) {
		m_pdChunklet = chunklet;
	}
	
	/** Set the list of chunklet state flags. */
	public void setChunkletFlags(final TPDXlatType[] flags) {
		m_chunkletFlags = flags;
	}
	
	/** Gets the physical disk identifier. */
	public int getPdID() {
		return m_pdID;
	}
	
	/** Gets the chunklet position on the physical disk. */
	public int getPdChunklet() {
		return m_pdChunklet;
	}
	
	/** Get the list of chunklet state flags. */
	public TPDXlatType[] getChunkletFlags() {
		return m_chunkletFlags;
	}
}

package com.zennoro.inform.data.layout;

import com.zennoro.inform.data.provisioning.TPDVolSpaceUsage;

/**
 * Class representing a LD-to-Volume map entry.
 */
public class TPDLdVolumeMapEntry {

	/**
	 * Numeric fields start at -1 for "not set" and the volume space starts at UNKNOWN. This class
	 * does not override equals, so entries compare by identity.
	 */
	private int m_index;
	private long m_ldOffset;
	/**
	 * If length counts blocks, an entry with ldOffset 100, length 8 and volOffset 40 maps LD
	 * blocks 100 to 107 onto volume blocks 40 to 47.
	 */
	private long m_length;
	private int m_volID;
	private TPDVolSpaceUsage m_volSpace;
	private long m_volOffset;
	
	/**
	 * Constructor.
	 */
	public TPDLdVolumeMapEntry() {
		super();
		
		m_index = -1;
		m_ldOffset = -1;
		m_length = -1;
		m_volID = -1;
		m_volSpace = TPDVolSpaceUsage.UNKNOWN;
		m_volOffset = -1;
	}
	
	/** Set the index of this entry. */
	public void setIndex(final int index) {
		m_index = index;
	}
	
	/** Set the offset of the first block in the entry on the LD. */
	public void setLdOffset(final long offset) {
		m_ldOffset = offset;
	}
	
	/** Set the length of the entry. */
	public void setLength(final long length) {
		m_length = length;
	}
	
	/** Set the volume ID. */
	public void setVolID(final int id) {
		m_volID = id;
	}
	
	/** Set the type of volume space. */
	public void setVolSpace(final TPDVolSpaceUsage space) {
		m_volSpace = space;
	}
	
	/** Set the offset of the first block in the entry on the volume. */
	public void setVolOffset(final long offset) {
		m_volOffset = offset;
	}
	
	/** Gets the index of this entry. */
	public int getIndex() {
		return m_index;
	}
	
	/** Get the offset of the first block in the entry on the LD. */
	public long getLdOffset() {
		return m_ldOffset;
	}
	
	/** Get the length of the entry. */
	public long getLength() {
		return m_length;
	}
	
	/** Get the volume ID. */
	public int getVolID() {
		return m_volID;
	}
	
	/** Get the type of volume space. */
	public TPDVolSpaceUsage getVolSpace() {
		return m_volSpace;
	}
	
	/** Get the offset of the first block in the entry on the volume. */
	public long getVolOffset() {
		return m_volOffset;
	}
}

package com.zennoro.inform.data.layout;

import java.io.Serializable;

/**
 * Class representing a volume-to-LD map entry.
 */
public class TPDVolumeLdMapEntry  implements Serializable {

	/**
	 * All four fields start at -1 for "not set". If length counts blocks, an entry with vvOffset
	 * 0, length 16 and ldOffset 512 places VV blocks 0 to 15 on LD blocks 512 to 527.
	 */
	private long m_vvOffset;
	private long m_length;
	private int m_ldID;
	private long m_ldOffset;
	
	/**
	 * Constructor.
	 */
	public TPDVolumeLdMapEntry() {
		super();
		
		m_vvOffset = -1;
		m_length = -1;
		m_ldID = -1;
		m_ldOffset = -1;
	}
	
	/** Set the offset of the first block in the entry on the VV. */
	public void setVvOffset(final long offset) {
		m_vvOffset = offset;
	}
	
	/** Set the length of the entry. */
	public void setLength(final long length) {
		m_length = length;
	}
	
	/** Set the logical disk identifier. */
	public void setLdID(final int id) {
		m_ldID = id;
	}
	
	/** Set the disk offset of the first block in the entry. */
	public void setLdOffset(final long offset) {
		m_ldOffset = offset;
	}
	
	/** Get the offset of the first block in the entry on the VV. */
	public long getVvOffset() {
		return m_vvOffset;
	}
	
	/** Get the length of the entry. */
	public long getLength() {
		return m_length;
	}
	
	/** Get the logical disk identifier. */
	public int getLdID() {
		return m_ldID;
	}
	
	/** Get the disk offset of the first block in the entry. */
	public long getLdOffset() {
		return m_ldOffset;
	}
}

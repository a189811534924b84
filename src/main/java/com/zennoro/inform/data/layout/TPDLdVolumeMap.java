package com.zennoro.inform.data.layout;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.List;

/**
 * Class representing the LD-to-Volume map.
 */
public class TPDLdVolumeMap extends TPDBaseObject {

	/**
	 * Block size starts at -1 and the entry list at null, meaning neither has been supplied.
	 */
	private long m_blockSize;
	private List<TPDLdVolumeMapEntry> m_entries;
	
	/**
	 * Constructor.
	 */
	public TPDLdVolumeMap() {
		super();
		
		m_blockSize = -1;
		m_entries = null;
	}
	
	/** Set the block size. */
	public void setBlockSize(final long size) {
		m_blockSize = size;
	}
	
	/** Set the list of map entries. */
	public void setEntries(final List<TPDLdVolumeMapEntry> entries) {
		m_entries = entries;
	}
	
	/** Gets the block size. */
	public long getBlockSize() {
		return m_blockSize;
	}
	
	/** Gets the list of map entries. */
	public List<TPDLdVolumeMapEntry> getEntries() {
		return m_entries;
	}

	/** 
	 * Update the content.
	 * @param o the object to update from
	 * @throws IllegalArgumentException if the object is not the same type as the current instance
	 */
	@Override
	public void update( final Object o) {
		
		if ( o == null) {
			return;
		}
			
		if ( !( o instanceof TPDLdVolumeMap))
			throw new IllegalArgumentException( "Invalid object " + o.getClass().getName());
		
		super.update( o);
		
		TPDLdVolumeMap ptr = ( TPDLdVolumeMap) o;
		
		m_blockSize = ptr.m_blockSize;
		// The entry list is shared with the source, not copied.
		m_entries = ptr.m_entries;
	}

	/**
	 * Returns whether this instance is equal to another instance.
	 * Map instances never compare as equal.
	 *  @param o the object instance to compare
	 *  @return always false
	 */
	@Override
	public boolean equals( final Object o) {
		
		if ( o == null)
			return false;	
		
		if ( !( o instanceof TPDLdVolumeMap))
			return false;
	
		if ( !super.equals(o))
			return false;
		
		// Past the null, type and base checks the answer is still false, so this equals never
		// returns true, even when an instance is compared with itself.
		return false;
	}
}

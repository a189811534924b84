package com.zennoro.inform.data.layout;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.List;

/**
 * Class representing the Volume-to-Chunklet map.
 */
public class TPDVolumeChMap extends TPDBaseObject {

	/**
	 * There is one list per space kind (SA, SD and user). Each stays null until set, so null means
	 * not supplied, which differs from an empty list.
	 */
	private List<TPDVolumeChMapEntry> m_saSpace;
	private List<TPDVolumeChMapEntry> m_sdSpace;	
	private List<TPDVolumeChMapEntry> m_userSpace;
	
	/**
	 * Constructor.
	 */
	public TPDVolumeChMap() {
		super();
		
		m_saSpace = null;
		m_sdSpace = null;
		m_userSpace = null;
	}
	
	/** Set the list of SA space entries. */
	public void setSASpace(final List<TPDVolumeChMapEntry> entries) {
		m_saSpace = entries;
	}
	
	/** Set the list of SD space entries. */
	public void setSDSpace(final List<TPDVolumeChMapEntry> entries) {
		m_sdSpace = entries;
	}
	
	/** Set the list of user space entries. */
	public void setUserSpace(final List<TPDVolumeChMapEntry> entries) {
		m_userSpace = entries;
	}
	
	/** Gets the list of SA space entries. */
	public List<TPDVolumeChMapEntry> getSASpace() {
		return m_saSpace;
	}
	
	/** Gets the list of SD space entries. */
	public List<TPDVolumeChMapEntry> getSDSpace() {
		return m_sdSpace;
	}
	
	/** Gets the list of user space entries. */
	public List<TPDVolumeChMapEntry> getUserSpace() {
		return m_userSpace;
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
			
		if ( !( o instanceof TPDVolumeChMap))
			throw new IllegalArgumentException( "Invalid object " + o.getClass().getName());
		
		super.update( o);
		
		TPDVolumeChMap ptr = ( TPDVolumeChMap) o;
		
		// All three lists are shared with the source by reference, and a null list in the source
		// replaces a list held here.
		m_saSpace = ptr.m_saSpace;
		m_sdSpace = ptr.m_sdSpace;
		m_userSpace = ptr.m_userSpace;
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
		
		if ( !( o instanceof TPDVolumeChMap))
			return false;
	
		if ( !super.equals(o))
			return false;
		
		// Past the checks the answer is still false, so no two maps ever compare equal, the same
		// instance included.
		return false;
	}
}

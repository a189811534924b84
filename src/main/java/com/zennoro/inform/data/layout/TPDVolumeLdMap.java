package com.zennoro.inform.data.layout;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.List;

/**
 * Class representing the Volume-to-LD map.
 */
public class TPDVolumeLdMap extends TPDBaseObject {

	/**
	 * These are the current SA, SD and user space lists, each null until set.
	 */
	private List<TPDVolumeLdMapEntry> m_saSpace;
	private List<TPDVolumeLdMapEntry> m_sdSpace;
	private List<TPDVolumeLdMapEntry> m_userSpace;
	/**
	 * The new lists hold the same entry type beside the current ones. Each of the six is set and
	 * read on its own, and none is derived from another.
	 */
	private List<TPDVolumeLdMapEntry> m_newSaSpace;
	private List<TPDVolumeLdMapEntry> m_newSdSpace;
	private List<TPDVolumeLdMapEntry> m_newUserSpace;
	
	/**
	 * Constructor.
	 */
	public TPDVolumeLdMap() {
		super();
		
		m_saSpace = null;
		m_sdSpace = null;
		m_userSpace = null;
		m_newSaSpace = null;
		m_newSdSpace = null;
		m_newUserSpace = null;
	}
	
	/** Set the list of SA space entries. */
	public void setSASpace(final List<TPDVolumeLdMapEntry> entries) {
		m_saSpace = entries;
	}
	
	/** Set the list of SD space entries. */
	public void setSDSpace(final List<TPDVolumeLdMapEntry> entries) {
		m_sdSpace = entries;
	}
	
	/** Set the list of user space entries. */
	public void setUserSpace(final List<TPDVolumeLdMapEntry> entries) {
		m_userSpace = entries;
	}
	
	/** Set the list of new SA space entries. */
	public void setNewSASpace(final List<TPDVolumeLdMapEntry> entries) {
		m_newSaSpace = entries;
	}
	
	/** Set the list of new SD space entries. */
	public void setNewSDSpace(final List<TPDVolumeLdMapEntry> entries) {
		m_newSdSpace = entries;
	}
	
	/** Set the list of new user space entries. */
	public void setNewUserSpace(final List<TPDVolumeLdMapEntry> entries) {
		m_newUserSpace = entries;
	}
	
	/** Gets the list of SA space entries. */
	public List<TPDVolumeLdMapEntry> getSASpace() {
		return m_saSpace;
	}
	
	/** Gets the list of SD space entries. */
	public List<TPDVolumeLdMapEntry> getSDSpace() {
		return m_sdSpace;
	}
	
	/** Gets the list of user space entries. */
	public List<TPDVolumeLdMapEntry> getUserSpace() {
		return m_userSpace;
	}
	
	/** Gets the list of new SA space entries. */
	public List<TPDVolumeLdMapEntry> getNewSASpace() {
		return m_newSaSpace;
	}
	
	/** Gets the list of new SD space entries. */
	public List<TPDVolumeLdMapEntry> getNewSDSpace() {
		return m_newSdSpace;
	}
	
	/** Gets the list of new user space entries. */
	public List<TPDVolumeLdMapEntry> getNewUserSpace() {
		return m_newUserSpace;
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
			
		if ( !( o instanceof TPDVolumeLdMap))
			throw new IllegalArgumentException( "Invalid object " + o.getClass().getName());
		
		super.update( o);
		
		TPDVolumeLdMap ptr = ( TPDVolumeLdMap) o;
		
		// All six lists are shared with the source by reference. A null list in the source clears
		// the matching list here, unlike a null source, which changes nothing.
		m_saSpace = ptr.m_saSpace;
		m_sdSpace = ptr.m_sdSpace;
		m_userSpace = ptr.m_userSpace;
		m_newSaSpace = ptr.m_newSaSpace;
		m_newSdSpace = ptr.m_newSdSpace;
		m_newUserSpace = ptr.m_newUserSpace;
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
		
		if ( !( o instanceof TPDVolumeLdMap))
			return false;
	
		if ( !super.equals(o))
			return false;
		
		// Past the checks the answer is still false, so no two maps ever compare equal, the same
		// instance included.
		return false;
	}
}

package com.zennoro.inform.data.layout;

/**
 * Class representing a logical disk chunklet, extending <code>TPDChunklet</code>.
 * <p>Provides additional logical disk information for a chunklet.</p>
 */
public class TPDLdChunklet extends TPDChunklet {

	/**
	 * Row and set start at -1 for "not set", like the inherited IDs.
	 */
	private int m_row;
	private int m_set;
	
	/**
	 * Constructor.
	 */
	public TPDLdChunklet() {
		super();
		
		m_row = -1;
		m_set = -1;
	}
	
	/** Set the logical disk row number. */
	public void setRow(final int row) {
		m_row = row;
	}
	
	/** Set the logical disk set number. */
	public void setSet(final int set) {
		m_set = set;
	}
	
	/** Gets the logical disk row number. */
	public int getRow() {
		return m_row;
	}
	
	/** Gets the logical disk set number. */
	public int getSet() {
		return m_set;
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
			
		// The stricter subclass check runs first, so a plain TPDChunklet source is rejected before
		// any inherited field is overwritten.
		if ( !( o instanceof TPDLdChunklet))
			throw new IllegalArgumentException( "Invalid object " + o.getClass().getName());
		
		// Copies the base and chunklet fields; the type check there passes because every
		// TPDLdChunklet is a TPDChunklet.
		super.update( o);
		
		TPDLdChunklet ptr = ( TPDLdChunklet) o;
		
		m_row = ptr.m_row;
		m_set = ptr.m_set;
	}

	/**
	 * Returns whether this instance is equal to another instance.
	 *  @param o the object instance to compare
	 *  @return true if equal, else false
	 */
	@Override
	public boolean equals( final Object o) {
		
		if ( o == null)
			return false;	
		
		if ( !( o instanceof TPDLdChunklet))
			return false;
	
		if ( !super.equals(o))
			return false;
		
		TPDLdChunklet ptr = ( TPDLdChunklet) o;
		
		if ( m_row != ptr.m_row)
			return false;
		
		if ( m_set != ptr.m_set)
			return false;
		
		return true;
	}
}

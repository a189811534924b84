package com.zennoro.inform.data.layout;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;

import java.math.BigInteger;
import java.util.Objects;

/**
 * Class representing a chunklet.
 */
public class TPDChunklet extends TPDBaseObject {

	/**
	 * Disk, LD, init and target IDs and chunklet numbers below all start at -1, which stands for
	 * "not set"; test for -1 before using one as an index.
	 */
	private int m_diskID;
	private int m_diskCh;
	/**
	 * Offset stays null until set, and equals treats two null offsets as equal.
	 */
	private BigInteger m_offset;
	private int m_ldID;
	private int m_ldCh;
	private boolean m_inUse;
	private boolean m_spare;
	private boolean m_clean;
	private boolean m_cleaning;
	private boolean m_synching;
	private boolean m_relocatingSrc;
	private boolean m_relocatingTgt;
	private int m_initDiskID;
	private int m_initDiskCh;
	private int m_tgtDiskID;
	private int m_tgtDiskCh;
	private boolean m_validMedia;
	/**
	 * The three state arrays stay null until set, and the setters and getters hand over the
	 * caller's array itself, so changing its elements later changes this chunklet too.
	 */
	private TPDXlatType[] m_failedStates;
	private TPDXlatType[] m_degradedStates;
	private TPDXlatType[] m_additionalStates;
	/**
	 * Starts as UNKNOWN rather than null, so callers reading the overall state never get null from
	 * a new instance.
	 */
	private TPDOverallState m_overallState ;
	
	/**
	 * Constructor.
	 */
	public TPDChunklet() {
		super();
		
		m_diskID = -1;
		m_diskCh = -1;
		m_offset = null;
		m_ldID = -1;
		m_ldCh = -1;
		m_inUse = false;
		m_spare = false;
		m_clean = false;
		m_cleaning = false;
		m_synching = false;
		m_relocatingSrc = false;
		m_relocatingTgt = false;
		m_initDiskID = -1;
		m_initDiskCh = -1;
		m_tgtDiskID = -1;
		m_tgtDiskCh = -1;
		m_validMedia = false;
		m_failedStates = null;
		m_degradedStates = null;
		m_additionalStates = null;
		m_overallState = TPDOverallState.UNKNOWN;
	}

	/** Set the disk ID. */
	public void setDiskID(final int diskID) {
		m_diskID = diskID;
	}
	
	/** Set the disk chunklet number. */
	public void setDiskCh(final int diskCh) {
		m_diskCh = diskCh;
	}
	
	/** Set the physical disk offset. */
	public void setOffset(final BigInteger offset) {
		m_offset = offset;
	}
	
	/** Set the LD ID. */
	public void setLdID(final int ldID) {
		m_ldID = ldID;
	}
	
	/** Set the LD chunklet number. */
	public void setLdCh(final int ldCh) {
		m_ldCh = ldCh;
	}

	/** Set if the chunklet is in use. */
	public void setInUse(final boolean inUse) {
		m_inUse = inUse;
	}
	
	/** Set if the chunklet is a spare. */
	public void setSpare(final boolean spare) {
		m_spare = spare;
	}
	
	/** Set if the chunklet is clean. */
	public void setClean(final boolean clean) {
		m_clean = clean;
	}
	
	/** Set if the chunklet is cleaning. */
	public void setCleaning(final boolean cleaning) {
		m_cleaning = cleaning;
	}
	
	/** Set if the chunklet is synching. */
	public void setSynching(final boolean synching) {
		m_synching = synching;
	}
	
	/** Set if the chunklet is currently being relocated from. */
	public void setRelocatingSrc(final boolean relocatingSrc) {
		m_relocatingSrc = relocatingSrc;
	}
	
	/** Set if the chunklet is currently being relocated to. */
	public void setRelocatingTgt(final boolean relocatingTgt) {
		m_relocatingTgt = relocatingTgt;
	}
	
	/** Set the initialized disk ID. */
	public void setInitDiskID(final int diskID) {
		m_initDiskID = diskID;
	}
	
	/** Set the initialized disk chunklet number. */
	public void setInitDiskCh(final int diskCh) {
		m_initDiskCh = diskCh;
	}
	
	/** Set the target disk ID. */
	public void setTgtDiskID(final int diskID) {
		m_tgtDiskID = diskID;
	}

	/** Set the target disk chunklet number. */
	public void setTgtDiskCh(final int diskCh) {
		m_tgtDiskCh = diskCh;
	}
	
	/** Set if the chunklet contents is from a valid disk image on initiation. */
	public void setValidMedia(final boolean validMedia) {
		m_validMedia = validMedia;
	}
	
	/** Set the list of failed states associated with this chunklet. */
	public void setFailedStates(final TPDXlatType[] states) {
		m_failedStates = states;
	}
	
	/** Set the list of degraded states associated with this chunklet. */
	public void setDegradedStates(final TPDXlatType[] states) {
		m_degradedStates = states;
	}
	
	/** Set the list of additional states associated with this chunklet. */
	public void setAdditionalStates(final TPDXlatType[] states) {
		m_additionalStates = states;
	}
	
	/** Set the overall healthy state. */
	public void setOverallState(final TPDOverallState state) {
		m_overallState = state;
	}
	
	/** Get the disk ID. */
	public int getDiskID() {
		return m_diskID;
	}
	
	/** Get the disk chunklet number. */
	public int getDiskCh() {
		return m_diskCh;
	}
	
	/** Get the physical disk offset. */
	public BigInteger getOffset() {
		return m_offset;
	}
	
	/** Get the LD ID. */
	public int getLdID() {
		return m_ldID;
	}
	
	/** Get the LD chunklet number. */
	public int getLdCh() {
		return m_ldCh;
	}

	/** Gets whether the chunklet is in use. */
	public boolean isInUse() {
		return m_inUse;
	}
	
	/** Gets whether the chunklet is a spare. */
	public boolean isSpare() {
		return m_spare;
	}
	
	/** Gets whether the chunklet is clean. */
	public boolean isClean() {
		return m_clean;
	}
	
	/** Gets whether the chunklet is cleaning. */
	public boolean isCleaning() {
		return m_cleaning;
	}
	
	/** Gets whether the chunklet is synching. */
	public boolean isSynching() {
		return m_synching;
	}
	
	/** Gets whether the chunklet is currently being relocated from. */
	public boolean isRelocatingSrc() {
		return m_relocatingSrc;
	}
	
	/** Gets whether the chunklet is currently being relocated to. */
	public boolean isRelocatingTgt() {
		return m_relocatingTgt;
	}
	
	/** Gets the initialized disk ID. */
	public int getInitDiskID() {
		return m_initDiskID;
	}
	
	/** Gets the initialized disk chunklet number. */
	public int getInitDiskCh() {
		return m_initDiskCh;
	}
	
	/** Gets the target disk ID. */
	public int getTgtDiskID() {
		return m_tgtDiskID;
	}

	/** Gets the target disk chunklet number. */
	public int getTgtDiskCh() {
		return m_tgtDiskCh;
	}
	
	/** Gets whether the chunklet contents is from a valid disk image on initiation. */
	public boolean getValidMedia() {
		return m_validMedia;
	}
	
	/** Gets the list of failed states associated with this chunklet. */
	public TPDXlatType[] getFailedStates() {
		return m_failedStates;
	}
	
	/** Gets the list of degraded states associated with this chunklet. */
	public TPDXlatType[] getDegradedStates() {
		return m_degradedStates;
	}
	
	/** Gets the list of additional states associated with this chunklet. */
	public TPDXlatType[] getAdditionalStates() {
		return m_additionalStates;
	}
	
	/** Gets the overall healthy state. */
	public TPDOverallState getOverallState() {
		return m_overallState;
	}

	/** Returns a "chunklet usage" flag for this chunklet. 
	 * This flag is calculated from other chunklet properties. */
	public TPDChunkletUsage getUsage() {
		TPDChunkletUsage usage;
		
		// The flags are tested in a fixed priority: in use, then synching, then relocation source,
		// then relocation target. With inUse and relocatingSrc both true the result is USED_BY_LD.
		// Spare, clean, cleaning and validMedia never affect the result.
		if ( m_inUse) {
			usage = TPDChunkletUsage.USED_BY_LD;
		} else if ( m_synching) {
			usage = TPDChunkletUsage.SYNCHRONIZING;
		} else if ( m_relocatingSrc) {
			usage = TPDChunkletUsage.RELOCATION_SRC;
		} else if ( m_relocatingTgt) {
			usage = TPDChunkletUsage.RELOCATION_TGT;
		} else {
			// Reached only when none of the four tested flags is set.
			usage = TPDChunkletUsage.AVAILABLE;
		}
		return usage;
	}

	/** 
	 * Update the content.
	 * @param o the object to update from
	 * @throws IllegalArgumentException if the object is not the same type as the current instance
	 */
	@Override
	public void update( final Object o) {
		
		// A null source is a no-op rather than an error, and no field changes.
		if ( o == null) {
			return;
		}
			
		// The type check runs before super.update, so a rejected object leaves every field
		// untouched, inherited ones included.
		if ( !( o instanceof TPDChunklet))
			throw new IllegalArgumentException( "Invalid object " + o.getClass().getName());
		
		super.update( o);
		
		TPDChunklet ptr = ( TPDChunklet) o;
		
		m_diskID = ptr.m_diskID;
		m_diskCh = ptr.m_diskCh;
		// Offset and the state arrays are copied by reference, so after update this instance
		// shares them with the source.
		m_offset = ptr.m_offset;
		m_ldID = ptr.m_ldID;
		m_ldCh = ptr.m_ldCh;
		m_inUse = ptr.m_inUse;
		m_spare = ptr.m_spare;
		m_clean = ptr.m_clean;
		m_cleaning = ptr.m_cleaning;
		m_synching = ptr.m_synching;
		m_relocatingSrc = ptr.m_relocatingSrc;
		m_relocatingTgt = ptr.m_relocatingTgt;
		m_initDiskID = ptr.m_initDiskID;
		m_initDiskCh = ptr.m_initDiskCh;
		m_tgtDiskID = ptr.m_tgtDiskID;
		m_tgtDiskCh = ptr.m_tgtDiskCh;
		m_validMedia = ptr.m_validMedia;
		m_failedStates = ptr.m_failedStates;
		m_degradedStates = ptr.m_degradedStates;
		m_additionalStates = ptr.m_additionalStates;
		m_overallState = ptr.m_overallState;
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
		
		if ( !( o instanceof TPDChunklet))
			return false;
	
		// Inherited fields are compared first, and any difference there ends the check.
		if ( !super.equals(o))
			return false;
		
		TPDChunklet ptr = ( TPDChunklet) o;
		
		if ( m_diskID != ptr.m_diskID)
			return false;
		
		if ( m_diskCh != ptr.m_diskCh)
			return false;
		
		// A null offset matches only another null offset, and BigInteger compares by numeric
		// value.
		if ( !Objects.equals( m_offset, ptr.m_offset))
			return false;
		
		if ( m_ldID != ptr.m_ldID)
			return false;
		
		if ( m_ldCh != ptr.m_ldCh)
			return false;
		
		if ( m_inUse != ptr.m_inUse)
			return false;
		
		if ( m_spare != ptr.m_spare)
			return false;
		
		if ( m_clean != ptr.m_clean)
			return false;
		
		if ( m_cleaning != ptr.m_cleaning)
			return false;
		
		if ( m_synching != ptr.m_synching)
			return false;
		
		if ( m_relocatingSrc != ptr.m_relocatingSrc)
			return false;
		
		if ( m_relocatingTgt != ptr.m_relocatingTgt)
			return false;
		
		if ( m_initDiskID != ptr.m_initDiskID)
			return false;
		
		if ( m_initDiskCh != ptr.m_initDiskCh)
			return false;
		
		if ( m_tgtDiskID != ptr.m_tgtDiskID)
			return false;
		
		if ( m_tgtDiskCh != ptr.m_tgtDiskCh)
			return false;
		
		if ( m_validMedia != ptr.m_validMedia)
			return false;
		
		if (!TPDBaseUtil.equals(m_failedStates, ptr.m_failedStates))
			return false;
		
		if (!TPDBaseUtil.equals(m_degradedStates, ptr.m_degradedStates))
			return false;
		
		if (!TPDBaseUtil.equals(m_additionalStates, ptr.m_additionalStates))
			return false;
		
		// Enum constants compare by identity, so != is a full comparison here.
		if ( m_overallState != ptr.m_overallState)
			return false;
		
		return true;
	}
}

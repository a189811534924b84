/*
 * Holds the known facts about one disk in an array: identity, current and previous position,
 * firmware, chunk capacity, loop and node connectivity, error counters and state lists. Setters
 * fill it, update merges a newer copy into it in place, and equals compares the two field by
 * field. A few getters derive values rather than return fields: getName picks a position to show,
 * getOrder formats the node ordering, and the two capacity methods multiply chunk counts by the
 * chunk size. A value of -1 or null means not yet reported, and a system ID of -1 marks the disk
 * as new.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;

/**
 * Extends TPDMfgObject, so identifiers and the base part of update and equals come from the
 * superclass, which is called first in each.
 */
public class TPDSystemDisk extends TPDMfgObject {

	private BigInteger		m_wwn;

	/**
	 * Stays -1 until the system assigns an ID, and isNew relies on that sentinel.
	 */
	private int				m_systemID;

	/**
	 * getName uses this when it is set and only falls back to m_lastPosition when it is null.
	 */
	private TPDDiskPosition	m_position;						// current position
	private TPDDiskPosition	m_lastPosition;					// previous position

	private String			m_fwVersion;
	private TPDComponentState m_fwState;

	/**
	 * Stored, merged and compared, but the capacity methods do not read it. They work from chunk
	 * counts times m_chunkSize.
	 */
	private long			m_rawSize;
	private long			m_consumableSize;

	/**
	 * Kept apart from the normal and spare groups below and never summed from them here, so it is
	 * not checked against their counts.
	 */
	private int				m_totalChunks;
	private TPDDiskChunks	m_normalChunks; 				// normal only
	private TPDDiskChunks	m_spareChunks; 					// spares only
	/**
	 * Multiplier for every chunk count in getAllocatedCapacity and getFreeCapacity, so capacity
	 * comes out in whatever unit this size uses.
	 */
	private long			m_chunkSize;

	private boolean			m_ldAllocateable;
	private short			m_temp;
	private TPDDevSpeed		m_speed;
	private TPDDevType		m_devType;

	/**
	 * Chooses between the four-node and the two-node format in getOrder. When it is false, m_node2
	 * and m_node3 are not shown there.
	 */
	private boolean			m_quadPort;

	/**
	 * The four loop objects are merged in place by update when both sides hold one.
	 */
	private TPDSysDiskLoop	m_loopA0;
	private TPDSysDiskLoop	m_loopB0;
	private TPDSysDiskLoop	m_loopA1;
	private TPDSysDiskLoop	m_loopB1;

	/**
	 * These TOC loop IDs follow the same merge-in-place rule in update as the loops above.
	 */
	private TPDLpid			m_tocLoopA0;
	private TPDLpid			m_tocLoopB0;
	private TPDLpid			m_tocLoopA1;
	private TPDLpid			m_tocLoopB1;

	/**
	 * A value of -1 means unknown, and getOrder prints TPDI18N.INVALID in its place instead of the
	 * number.
	 */
	private short			m_node0;
	private short			m_node1;
	private short			m_node2;
	private short			m_node3;

	private short			m_tocNode0;
	private short			m_tocNode1;
	private short			m_tocNode2;
	private short			m_tocNode3;

	/**
	 * The error counters start at -1, so a caller can tell not reported apart from a real count of
	 * zero.
	 */
	private long			m_corrReadErrors;
	private long			m_uncorrReadErrors;
	private long			m_corrWriteErrors;
	private long			m_uncorrWriteErrors;
	
	/**
	 * The three state lists are null until set and are replaced as whole arrays by update.
	 */
	private TPDXlatType[]	m_failedStates;
	private TPDXlatType[]	m_degradedStates;
	private TPDXlatType[]	m_additionalStates;
	/**
	 * When this is FAILED, both capacity methods return 0 whatever the chunk counts are.
	 */
	private TPDOverallState	m_overallState;
	
	
	/**
	 * Every field starts at its not-set value. The second constructor repeats the same list, so
	 * keep the two in step when a field is added.
	 */
	public TPDSystemDisk() {
		m_wwn = null;
		m_systemID = -1;
		m_position = null;
		m_lastPosition = null;
		m_fwVersion = null;
		m_fwState = null;
		m_rawSize = -1;
		m_consumableSize = -1;
		m_totalChunks = -1;
		m_normalChunks = null;
		m_spareChunks = null;
		m_chunkSize = -1;
		m_ldAllocateable = false;
		m_temp = -1;
		m_speed = null;
		// The default is UNKNOWN rather than null because equals calls m_devType.equals directly,
		// so a null here would throw there.
		m_devType = TPDDevType.UNKNOWN;
		m_quadPort = false;
		m_loopA0 = null;
		m_loopB0 = null;
		m_loopA1 = null;
		m_loopB1 = null;		
		m_tocLoopA0 = null;
		m_tocLoopB0 = null;
		m_tocLoopA1 = null;
		m_tocLoopB1 = null;
		m_node0 = -1;
		m_node1 = -1;
		m_node2 = -1;
		m_node3 = -1;
		m_tocNode0 = -1;
		m_tocNode1 = -1;
		m_tocNode2 = -1;
		m_tocNode3 = -1;		
		m_corrReadErrors = -1;
		m_uncorrReadErrors = -1;
		m_corrWriteErrors = -1;
		m_uncorrWriteErrors = -1;		
		m_failedStates = null;
		m_degradedStates = null;
		m_additionalStates = null;
		// The default is UNKNOWN rather than null, so getAllocatedCapacity and getFreeCapacity
		// compare against a real value and do not read the disk as FAILED.
		m_overallState = TPDOverallState.UNKNOWN;
	}
	
	
	public TPDSystemDisk(String uid, String parentUID) {
		
		// The identifiers go to the base class first. The defaults below then match the
		// no-argument constructor exactly.
		super(uid, parentUID);
		
		m_wwn = null;
		m_systemID = -1;
		m_position = null;
		m_lastPosition = null;
		m_fwVersion = null;
		m_fwState = null;
		m_rawSize = -1;
		m_consumableSize = -1;
		m_totalChunks = -1;
		m_normalChunks = null;
		m_spareChunks = null;
		m_chunkSize = -1;
		m_ldAllocateable = false;
		m_temp = -1;
		m_speed = null;
		m_devType = TPDDevType.UNKNOWN;
		m_quadPort = false;
		m_loopA0 = null;
		m_loopB0 = null;
		m_loopA1 = null;
		m_loopB1 = null;		
		m_tocLoopA0 = null;
		m_tocLoopB0 = null;
		m_tocLoopA1 = null;
		m_tocLoopB1 = null;
		m_node0 = -1;
		m_node1 = -1;
		m_node2 = -1;
		m_node3 = -1;
		m_tocNode0 = -1;
		m_tocNode1 = -1;
		m_tocNode2 = -1;
		m_tocNode3 = -1;		
		m_corrReadErrors = -1;
		m_uncorrReadErrors = -1;
		m_corrWriteErrors = -1;
		m_uncorrWriteErrors = -1;		
		m_failedStates = null;
		m_degradedStates = null;
		m_additionalStates = null;
		m_overallState = TPDOverallState.UNKNOWN;
	}
		
	
	
	public void setWWN(BigInteger wwn) {
		m_wwn = wwn;
	}


	public void setSystemID(int systemID) {
		m_systemID = systemID;
	}


	/**
	 * Changing this changes what getName returns, because the current position takes priority over
	 * the last one.
	 */
	public void setPosition(TPDDiskPosition position) {
		m_position = position;
	}

	
	public void setLastPosition(TPDDiskPosition lastPosition) {
		m_lastPosition = lastPosition;
	}
	
	
	public void setFWVersion(String fwVersion) {
		m_fwVersion = fwVersion;
	}

	
	public void setFWState(TPDComponentState fwState) {
		m_fwState = fwState;		
	}
	
	
	public void setRawSize(long rawSize) {
		m_rawSize = rawSize;
	}
	
	
	public void setConsumableSize(long consumableSize) {
		m_consumableSize = consumableSize;
	}


	public void setTotalChunks(int totalChunks) {
		m_totalChunks = totalChunks;
	}
	
	
	public void setNormalChunks(TPDDiskChunks normalChunks) {
		m_normalChunks = normalChunks;		
	}
	
	
	public void setSpareChunks(TPDDiskChunks spareChunks) {
		m_spareChunks = spareChunks;
	}
	
	
	public void setChunkSize(long chunkSize) {
		m_chunkSize = chunkSize;		
	}
	
	
	public void setLDAllocateable(boolean ldAllocateable) {
		m_ldAllocateable = ldAllocateable;
	}
	
	
	public void setTemp(short temp) {
		m_temp = temp;		
	}
	
	
	public void setSpeed(TPDDevSpeed speed) {
		m_speed = speed;		
	}


	public void setDevType(TPDDevType devType) {
		m_devType = devType;
	}


	/**
	 * Only getOrder reads this flag, and it decides whether two or four node values are formatted.
	 */
	public void setQuadPort(boolean quadPort) {
		m_quadPort = quadPort;
	}


	public void setLoopA0(TPDSysDiskLoop loopA0) {
		m_loopA0 = loopA0;
	}


	public void setLoopB0(TPDSysDiskLoop loopB0) {
		m_loopB0 = loopB0;
	}


	public void setLoopA1(TPDSysDiskLoop loopA1) {
		m_loopA1 = loopA1;
	}


	public void setLoopB1(TPDSysDiskLoop loopB1) {
		m_loopB1 = loopB1;
	}


	public void setTocLoopA0(TPDLpid tocLoopA0) {
		m_tocLoopA0 = tocLoopA0;
	}


	public void setTocLoopB0(TPDLpid tocLoopB0) {
		m_tocLoopB0 = tocLoopB0;
	}


	public void setTocLoopA1(TPDLpid tocLoopA1) {
		m_tocLoopA1 = tocLoopA1;
	}


	public void setTocLoopB1(TPDLpid tocLoopB1) {
		m_tocLoopB1 = tocLoopB1;
	}


	public void setNode0(short node0) {
		m_node0 = node0;
	}


	public void setNode1(short node1) {
		m_node1 = node1;
	}


	public void setNode2(short node2) {
		m_node2 = node2;
	}


	public void setNode3(short node3) {
		m_node3 = node3;
	}


	public void setTocNode0(short tocNode0) {
		m_tocNode0 = tocNode0;
	}


	public void setTocNode1(short tocNode1) {
		m_tocNode1 = tocNode1;
	}


	public void setTocNode2(short tocNode2) {
		m_tocNode2 = tocNode2;
	}


	public void setTocNode3(short tocNode3) {
		m_tocNode3 = tocNode3;
	}
	
	
	public void setCorrReadErrors(long corrReadErrors) {
		m_corrReadErrors = corrReadErrors;
	}

	
	public void setUncorrReadErrors(long uncorrReadErrors) {
		m_uncorrReadErrors = uncorrReadErrors;
	}
	
	
	public void setCorrWriteErrors(long corrWriteErrors) {
		m_corrWriteErrors = corrWriteErrors;
	}
	
	
	public void setUncorrWriteErrors(long uncorrWriteErrors) {
		m_uncorrWriteErrors = uncorrWriteErrors;
	}
	
	
	public void setFailedStates(TPDXlatType[] failedStates) {
		m_failedStates = failedStates;
	}
		
	
	public void setDegradedStates(TPDXlatType[] degradedStates) {
		m_degradedStates = degradedStates;
	}
	
	
	public void setAdditionalStates(TPDXlatType[] additionalStates) {
		m_additionalStates = additionalStates;
	}
	
	
	/**
	 * Setting FAILED here makes both capacity getters return 0 from then on.
	 */
	public void setOverallState(TPDOverallState overallState) {
		m_overallState = overallState;
	}

	
	/**
	 * Returns the current position's text, falls back to the last known position, and returns null
	 * when neither is known. For example, with m_position null and m_lastPosition set, a disk that
	 * was pulled is still named by its old slot.
	 */
	@Override
	public String getName() {		
		TPDDiskPosition pos;
		if (m_position != null) {
			pos = m_position;
		} else if (m_lastPosition != null) {
			pos = m_lastPosition;
		} else {
			return null;
		}
		return pos.toString();		
	}


	public BigInteger getWWN() {
		return m_wwn;
	}


	public int getSystemID() {
		return m_systemID;
	}


	public TPDDiskPosition getPosition() {
		return m_position;
	}


	public TPDDiskPosition getLastPosition() {
		return m_lastPosition;
	}


	public String getFWVersion() {
		return m_fwVersion;
	}


	public TPDComponentState getFWState() {
		return m_fwState;
	}

	
	public long getConsumableSize() {
		return m_consumableSize;
	}


	public int getTotalChunks() {
		return m_totalChunks;
	}


	public TPDDiskChunks getNormalChunks() {
		return m_normalChunks;
	}


	public TPDDiskChunks getSpareChunks() {
		return m_spareChunks;
	}


	public long getChunkSize() {
		return m_chunkSize;
	}


	public boolean getLDAllocateable() {
		return m_ldAllocateable;
	}


	public short getTemp() {
		return m_temp;
	}


	public TPDDevSpeed getSpeed() {
		return m_speed;
	}


	public TPDDevType getDevType() {
		return m_devType;
	}


	public TPDSysDiskLoop getLoopA0() {
		return m_loopA0;
	}


	public TPDSysDiskLoop getLoopB0() {
		return m_loopB0;
	}


	public TPDSysDiskLoop getLoopA1() {
		return m_loopA1;
	}


	public TPDSysDiskLoop getLoopB1() {
		return m_loopB1;
	}


	public TPDLpid getTocLoopA0() {
		return m_tocLoopA0;
	}


	public TPDLpid getTocLoopB0() {
		return m_tocLoopB0;
	}


	public TPDLpid getTocLoopA1() {
		return m_tocLoopA1;
	}


	public TPDLpid getTocLoopB1() {
		return m_tocLoopB1;
	}


	public short getNode0() {
		return m_node0;
	}


	public short getNode1() {
		return m_node1;
	}


	public short getNode2() {
		return m_node2;
	}


	public short getNode3() {
		return m_node3;
	}
	
	
	/**
	 * Builds a localized ordering string from the node numbers and swaps each -1 for
	 * TPDI18N.INVALID. For example, with quadPort false, node0 = 1 and node1 = -1,
	 * "formatter.slashPair" gets the arguments 1 and INVALID. With quadPort true it gets all four
	 * nodes.
	 */
	public String getOrder() {

		String order;

		if (m_quadPort) {
			order = TPDI18N.format("formatter.slashQuad",
					(m_node0 == -1) ? TPDI18N.INVALID : m_node0,
					(m_node1 == -1) ? TPDI18N.INVALID : m_node1,
					(m_node2 == -1) ? TPDI18N.INVALID : m_node2,
					(m_node3 == -1) ? TPDI18N.INVALID : m_node3
			);
		} else {
			order = TPDI18N.format("formatter.slashPair",
					(m_node0 == -1) ? TPDI18N.INVALID : m_node0,
					(m_node1 == -1) ? TPDI18N.INVALID : m_node1
			);
		}
		
		return order;
	}


	public short getTocNode0() {
		return m_tocNode0;
	}


	public short getTocNode1() {
		return m_tocNode1;
	}


	public short getTocNode2() {
		return m_tocNode2;
	}


	public short getTocNode3() {
		return m_tocNode3;
	}
	
	
	public long getCorrReadErrors() {
		return m_corrReadErrors;
	}
	
	
	public long getUncorrReadErrors() {
		return m_uncorrReadErrors;
	}
	
	
	public long getCorrWriteErrors() {
		return m_corrWriteErrors;
	}
	
	
	public long getUncorrWriteErrors() {
		return m_uncorrWriteErrors;
	}
	
	
	public TPDXlatType[] getFailedStates() {
		return m_failedStates;
	}
	
	
	public TPDXlatType[] getDegradedStates() {
		return m_degradedStates;
	}
	
	
	public TPDXlatType[] getAdditionalStates() {
		return m_additionalStates;
	}
	
	
	public TPDOverallState getOverallState() {
		return m_overallState;
	}
	
	
	/**
	 * True only while the system ID is still the -1 set by the constructors, so any setSystemID or
	 * update that brings an assigned ID clears it.
	 */
	public boolean isNew() {
		return (m_systemID == -1);
	}
	
	
	// allocated capacity: used normal chunks plus all spare chunks
	public long getAllocatedCapacity() {
		// Starts at 0, so a FAILED disk or a disk with no chunk groups reports no allocated
		// capacity.
		long size=0;
		
		// Worked example: chunkSize 256, normal usedOK 10, spare usedOK 2, unusedFree 3 and
		// unusedUninit 1 give (10 + 2 + 3 + 1) × 256 = 4096. Unused spare chunks count as
		// allocated because they are held in reserve.
		if (m_overallState != TPDOverallState.FAILED) {
			// A null chunk group is skipped, not treated as an error, so a partly reported disk
			// still returns the part it knows.
			if (m_normalChunks != null) {
				size += m_normalChunks.getUsedOK() * m_chunkSize;
			}

			if (m_spareChunks != null) {
				size += m_spareChunks.getUsedOK() * m_chunkSize;			
				size += m_spareChunks.getUnusedFree() * m_chunkSize;
				size += m_spareChunks.getUnusedUninit() * m_chunkSize;
			}
		}
		
		return size;
	}
	
	
	// return free capacity, unallocated normal chunks only...
	public long getFreeCapacity() {
		// Counts only unused normal chunks, both free and uninitialized. Spare chunks never appear
		// here because getAllocatedCapacity already counts them in full.
		long size=0;
		
		if (m_overallState != TPDOverallState.FAILED) {
			if (m_normalChunks != null) {
				// Worked example: normal unusedFree 4 and unusedUninit 6 with chunkSize 256 give
				// (4 + 6) × 256 = 2560. A FAILED disk gives 0.
				size += m_normalChunks.getUnusedFree() * m_chunkSize;
				size += m_normalChunks.getUnusedUninit() * m_chunkSize;
			}
		}
		
		return size;
	}	
	
	
	/**
	 * Merges a newer snapshot of the same disk into this one. A null argument is ignored, and any
	 * other type throws IllegalArgumentException before anything changes.
	 */
	@Override
	public void update(Object obj) {
		
		if (obj == null) {
			return;
		}
		
		if ( !(obj instanceof TPDSystemDisk) ) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
						
		// The base-class fields are merged before this class's own fields are.
		super.update(obj);
		
		TPDSystemDisk other = (TPDSystemDisk) obj;
		
		// Plain values are copied straight across, so -1 or null values in the incoming copy
		// overwrite values that are known here.
		m_systemID = other.m_systemID;
		m_wwn = other.m_wwn;
		
		// When both sides hold a position, it is updated in place, so code holding this object
		// keeps seeing current values. Otherwise the incoming reference is taken, which may be
		// null and clears the field.
		if ( (m_position != null) && (other.m_position != null) ) {
			m_position.update(other.m_position);
		} else {
			m_position = other.m_position;
		}
		
		if ( (m_lastPosition != null) && (other.m_lastPosition != null) ) {
			m_lastPosition.update(other.m_lastPosition);
		} else {
			m_lastPosition = other.m_lastPosition;
		}
				
		m_fwVersion = other.m_fwVersion;
		m_fwState = other.m_fwState;
		m_rawSize = other.m_rawSize;
		m_consumableSize = other.m_consumableSize;
		m_totalChunks = other.m_totalChunks;
		
		// The chunk groups follow the same pattern: merge in place when both exist, otherwise take
		// the other object's reference, so after this the two disks may share one instance.
		if ( (m_normalChunks != null) && (other.m_normalChunks != null) ) {
			m_normalChunks.update(other.m_normalChunks);
		} else {
			m_normalChunks = other.m_normalChunks;
		}

		if ( (m_spareChunks != null) && (other.m_spareChunks != null) ) {
			m_spareChunks.update(other.m_spareChunks);
		} else {
			m_spareChunks = other.m_spareChunks;
		}
		
		m_chunkSize = other.m_chunkSize;
		m_ldAllocateable = other.m_ldAllocateable;
		m_temp = other.m_temp;
		
		// The speed object follows the same pattern: it is merged in place when both sides have
		// one.
		if ( (m_speed != null) && (other.m_speed != null) ) {
			m_speed.update(other.m_speed);
		} else {
			m_speed = other.m_speed;
		}
		
		m_devType = other.m_devType;
		m_quadPort = other.m_quadPort;
		
		// The same in-place or replace rule applies to each of the four loops and, below, each of
		// the four TOC loop IDs.
		if ( (m_loopA0 != null) && (other.m_loopA0 != null) ) {
			m_loopA0.update(other.m_loopA0);
		} else {
			m_loopA0 = other.m_loopA0;
		}

		if ( (m_loopB0 != null) && (other.m_loopB0 != null) ) {
			m_loopB0.update(other.m_loopB0);
		} else {
			m_loopB0 = other.m_loopB0;
		}

		if ( (m_loopA1 != null) && (other.m_loopA1 != null) ) {
			m_loopA1.update(other.m_loopA1);
		} else {
			m_loopA1 = other.m_loopA1;
		}

		if ( (m_loopB1 != null) && (other.m_loopB1 != null) ) {
			m_loopB1.update(other.m_loopB1);
		} else {
			m_loopB1 = other.m_loopB1;
		}
		
		if ( (m_tocLoopA0 != null) && (other.m_tocLoopA0 != null) ) {
			m_tocLoopA0.update(other.m_tocLoopA0);
		} else {
			m_tocLoopA0 = other.m_tocLoopA0;
		}
		
		if ( (m_tocLoopB0 != null) && (other.m_tocLoopB0 != null) ) {
			m_tocLoopB0.update(other.m_tocLoopB0);
		} else {
			m_tocLoopB0 = other.m_tocLoopB0;
		}
		
		if ( (m_tocLoopA1 != null) && (other.m_tocLoopA1 != null) ) {
			m_tocLoopA1.update(other.m_tocLoopA1);
		} else {
			m_tocLoopA1 = other.m_tocLoopA1;
		}
		
		if ( (m_tocLoopB1 != null) && (other.m_tocLoopB1 != null) ) {
			m_tocLoopB1.update(other.m_tocLoopB1);
		} else {
			m_tocLoopB1 = other.m_tocLoopB1;
		}
		
		// Node numbers are primitives and are copied outright, -1 included.
		m_node0 = other.m_node0;
		m_node1 = other.m_node1;
		m_node2 = other.m_node2;
		m_node3 = other.m_node3;
			
		m_tocNode0 = other.m_tocNode0;
		m_tocNode1 = other.m_tocNode1;
		m_tocNode2 = other.m_tocNode2;
		m_tocNode3 = other.m_tocNode3;
		
		m_corrReadErrors = other.m_corrReadErrors;
		m_uncorrReadErrors = other.m_uncorrReadErrors;
		m_corrWriteErrors = other.m_corrWriteErrors;
		m_uncorrWriteErrors = other.m_uncorrWriteErrors;
		
		// The state arrays are assigned by reference, so this disk and the incoming one then share
		// the same array objects.
		m_failedStates = other.m_failedStates;
		m_degradedStates = other.m_degradedStates;
		m_additionalStates = other.m_additionalStates;
		m_overallState = other.m_overallState;
	}


	/**
	 * Returns true only when the base-class part matches and then every field checked below
	 * matches. The first difference returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj == null) {
			return false;
		}
		
		if ( !(obj instanceof TPDSystemDisk) ) {
			return false;
		}
		
		if ( !super.equals(obj) ) {
			return false;
		}
		
		TPDSystemDisk other = (TPDSystemDisk) obj;
		
		if (m_systemID != other.m_systemID) {
			return false;
		}
		// A null WWN equals only another null WWN. Otherwise BigInteger.equals compares the
		// numeric values.
		if ( (m_wwn == null) ? (other.m_wwn != null) : !m_wwn.equals(other.m_wwn) ) {
			return false;
		}

		// Nested objects and arrays are compared through TPDBaseUtil.equals rather than by
		// reference.
		if ( !TPDBaseUtil.equals(m_position, other.m_position) ) {
			return false;
		}
		if ( !TPDBaseUtil.equals(m_lastPosition, other.m_lastPosition) ) {
			return false;
		}

		// The firmware version string goes through TPDStringUtil.nullEquals, since it starts as
		// null.
		if ( !TPDStringUtil.nullEquals(m_fwVersion, other.m_fwVersion) ) {
			return false;
		}
		
		if ( !TPDBaseUtil.equals(m_fwState, other.m_fwState) ) {
			return false;
		}
		
		// Sizes, counts, the flag and the temperature are compared directly, so a -1 on one side
		// and a reported value on the other count as different.
		if (m_rawSize != other.m_rawSize) {
			return false;
		}
		if (m_consumableSize != other.m_consumableSize) {
			return false;
		}
		if (m_totalChunks != other.m_totalChunks) {
			return false;
		}

		if ( !TPDBaseUtil.equals(m_normalChunks, other.m_normalChunks) ) {
			return false;
		}
		
		if ( !TPDBaseUtil.equals(m_spareChunks, other.m_spareChunks) ) {
			return false;
		}
		
		if (m_chunkSize != other.m_chunkSize) {
			return false;
		}
		if (m_ldAllocateable != other.m_ldAllocateable) {
			return false;
		}
		if (m_temp != other.m_temp) {
			return false;
		}

		if ( !TPDBaseUtil.equals(m_speed, other.m_speed) ) {
			return false;
		}		
		// This relies on m_devType being non-null, which the constructors ensure with UNKNOWN.
		if ( !m_devType.equals(other.m_devType) ) {
			return false;
		}
		

		if ( !TPDBaseUtil.equals(m_loopA0, other.m_loopA0) ) {
			return false;
		}
		if ( !TPDBaseUtil.equals(m_loopB0, other.m_loopB0) ) {
			return false;
		}
		if ( !TPDBaseUtil.equals(m_loopA1, other.m_loopA1) ) {
			return false;
		}
		if ( !TPDBaseUtil.equals(m_loopB1, other.m_loopB1) ) {
			return false;
		}	
			
		
		// Node and TOC node numbers must all match exactly, -1 sentinels included.
		if (m_node0 != other.m_node0) {
			return false;
		}
		if (m_node1 != other.m_node1) {
			return false;
		}
		if (m_node2 != other.m_node2) {
			return false;
		}
		if (m_node3 != other.m_node3) {
			return false;
		}

		if (m_tocNode0 != other.m_tocNode0) {
			return false;
		}
		if (m_tocNode1 != other.m_tocNode1) {
			return false;
		}
		if (m_tocNode2 != other.m_tocNode2) {
			return false;
		}
		if (m_tocNode3 != other.m_tocNode3) {
			return false;
		}		
		
		
		// Two disks that differ only in an error counter are still unequal, so a change in a
		// counter alone counts as a change.
		if (m_corrReadErrors != other.m_corrReadErrors) {
			return false;
		}
		if (m_uncorrReadErrors != other.m_uncorrReadErrors) {
			return false;
		}
		if (m_corrWriteErrors != other.m_corrWriteErrors) {
			return false;
		}
		if (m_uncorrWriteErrors != other.m_uncorrWriteErrors) {
			return false;
		}
		
		
		// The three state arrays are compared through TPDBaseUtil.equals, so arrays with the same
		// contents but different identities are not rejected by reference alone.
		if ( !TPDBaseUtil.equals(m_failedStates, other.m_failedStates) ) {
			return false;
		}		
		if ( !TPDBaseUtil.equals(m_degradedStates, other.m_degradedStates) ) {
			return false;
		}		
		if ( !TPDBaseUtil.equals(m_additionalStates, other.m_additionalStates) ) {
			return false;
		}		
		// Overall state is compared with !=, so the two values must be the same TPDOverallState
		// instance.
		if (m_overallState != other.m_overallState) {
			return false;
		}		
		
		
		return true;
	}
}

package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a DC3 interface card in a disk cage.
 *
 */
public final class TPDCageInterfaceCardDC3 extends TPDCageInterfaceCard {
	
	/* Attributes */
	private boolean					m_master		= false;
	/**
	 * These states start null. getComponentsStatesDescr dereferences the IFC, ESH and firmware
	 * states without a check, so they must be set before it runs. Only the extended ESH state may
	 * stay null there.
	 */
	private String					m_fwVersion		= null;
	private TPDComponentState		m_fwState		= null;
	private TPDComponentState		m_ifcState		= null;
	private TPDComponentState		m_eshState		= null;
	private TPDComponentState		m_extEshState	= null;
	
	
	/**
	 * Create a TPDCageInterfaceCardDC3 with no UID or parent.
	 */
	public TPDCageInterfaceCardDC3() {
		super();
	}
	
	/**
	 * Constructs a TPDCageInterfaceCardDC3 with the specified UID and parent UID.
	 * 
	 * @param uid the UID string to set
	 * @param parentUid the parent UID string to set
	 */
	public TPDCageInterfaceCardDC3(String uid, String parentUid) {
		super(uid, parentUid);
	}
	
	/* Mutators */
	/**
	 * Updates the master.
	 * 
	 * @param master the new master
	 */
	public void setMaster(boolean master) {
		m_master = master;
	}
	
	/**
	 * Updates the firmware version.
	 * 
	 * @param fwVersion the new firmware version
	 */
	public void setFWVersion(String fwVersion) {
		m_fwVersion = fwVersion;
	}
	
	/**
	 * Updates the firmware state.
	 * 
	 * @param fwState the new firmware state
	 */
	public void setFWState(TPDComponentState fwState) {
		m_fwState = fwState;
	}
	
	/**
	 * Updates the IFC state.
	 * 
	 * @param ifcState the new IFC state
	 */
	public void setIFCState(TPDComponentState ifcState) {
		m_ifcState = ifcState;
	}
	
	/**
	 * Updates the ESH state.
	 * 
	 * @param eshState the new ESH state
	 */
	public void setESHState(TPDComponentState eshState) {
		m_eshState = eshState;
	}
	
	/**
	 * Updates the extended ESH state.
	 * 
	 * @param extEshState the new extended ESH state
	 */
	public void setExtendedESHState(TPDComponentState extEshState) {
		m_extEshState = extEshState;
	}
	
	/* Accessors */
	/**
	 * Provides the master state.
	 * 
	 * @return the current master state
	 */
	public boolean getMaster() {
		return m_master;
	}
	
	/**
	 * Provides the firmware version.
	 * 
	 * @return the current firmware version
	 */
	public String getFWVersion() {
		return m_fwVersion;
	}
	
	/**
	 * Provides the firmware state.
	 * 
	 * @return the current firmware state
	 */
	public TPDComponentState getFWState() {
		return m_fwState;
	}
	
	/**
	 * Provides the IFC state.
	 * 
	 * @return the current IFC state
	 */
	public TPDComponentState getIFCState() {
		return m_ifcState;
	}
	
	/**
	 * Provides the ESH state.
	 * 
	 * @return the current ESH state
	 */
	public TPDComponentState getESHState() {
		return m_eshState;
	}
	
	/**
	 * Provides the extended ESH state.
	 * 
	 * @return the current extended ESH state
	 */
	public TPDComponentState getExtendedESHState() {
		return m_extEshState;
	}
	
	/**
	 * Provides a list of short descriptions of the cage's component states.
	 * 
	 * @return the list of short component state descriptions
	 */
	@Override
	public List<String> getComponentsStatesDescr() {
		// Entries from the base class come first. This card's abnormal components follow in the
		// fixed order IFC, ESH, firmware.
		List<String> states = Collections.synchronizedList(new ArrayList<String>());
		
		// Add base class states
		states.addAll(super.getComponentsStatesDescr());
		
		String name = null;
		// isLoopA picks the loop letter, "A" or "B", that is passed to the "FCAL.name" pattern.
		// The result prefixes every entry this card adds.
		if (isLoopA()) {
			name = TPDI18N.formatWithBundle("API", "FCAL.name", "A");
		} else {
			name = TPDI18N.formatWithBundle("API", "FCAL.name", "B");
		}
		// Add component state descriptions
		if (m_ifcState.getOverall() != TPDOverallState.NORMAL) {
			states.add(name + " " + m_ifcState.getActual().getDescription());
		}
		if (m_eshState.getOverall() != TPDOverallState.NORMAL) {
			StringBuilder buf = new StringBuilder();
			buf.append(name);
			buf.append(" ESH ");
			buf.append(m_eshState.getActual().getDescription());
			// The extended ESH detail appears in parentheses only inside an abnormal ESH entry. An
			// abnormal extended state under a normal ESH state adds no entry at all.
			if (m_extEshState != null && m_extEshState.getOverall() != TPDOverallState.NORMAL) {
				buf.append(" (");
				buf.append(m_extEshState.getActual().getDescription());
				buf.append(")");
			}
			states.add(buf.toString());
		}
		if (m_fwState.getOverall() != TPDOverallState.NORMAL) {
			states.add(name + " Firmware " + m_fwState.getActual().getDescription());
		}
		return states;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Object obj) {
		// A null source is ignored. A source of another class throws before any field changes.
		if (obj == null) {
			return;
		}
		if (!(obj instanceof TPDCageInterfaceCardDC3)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		
		// update base class
		super.update(obj);
		
		TPDCageInterfaceCardDC3 other = (TPDCageInterfaceCardDC3) obj;
		
		m_master = other.m_master;
		m_fwVersion = other.m_fwVersion;
		// When both sides hold a state, the existing object is updated in place, so references to
		// it held elsewhere see the new values. Otherwise the other card's reference is taken,
		// possibly null, and both cards then share that object.
		if (m_fwState != null && other.m_fwState != null) {
			m_fwState.update(other.m_fwState);
		} else {
			m_fwState = other.m_fwState;
		}
		if (m_ifcState != null && other.m_ifcState != null) {
			m_ifcState.update(other.m_ifcState);
		} else {
			m_ifcState = other.m_ifcState;
		}
		if (m_eshState != null && other.m_eshState != null) {
			m_eshState.update(other.m_eshState);
		} else {
			m_eshState = other.m_eshState;
		}
		if (m_extEshState != null && other.m_extEshState != null) {
			m_extEshState.update(other.m_extEshState);
		} else {
			m_extEshState = other.m_extEshState;
		}
	}
	
	
	// Object Methods
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TPDCageInterfaceCardDC3)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		
		TPDCageInterfaceCardDC3 other = (TPDCageInterfaceCardDC3) obj;
		
		if (m_master != other.m_master) {
			return false;
		}
		if (!TPDStringUtil.nullEquals(m_fwVersion, other.m_fwVersion)) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_fwState, other.m_fwState)) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_ifcState, other.m_ifcState)) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_eshState, other.m_eshState)) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_extEshState, other.m_extEshState)) {
			return false;
		}
		return true;
	}
}

package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDLedState;

/**
 * Represents a DC2 interface card in a disk cage.
 *
 */
public final class TPDCageInterfaceCardDC2 extends TPDCageInterfaceCard {
	
	/* Attributes */
	private TPDLedState						m_splitLED			= TPDLedState.OFF;
	private TPDLedState						m_systemLED			= TPDLedState.OFF;
	private TPDLedState						m_hplLED			= TPDLedState.OFF;
	
	
	/**
	 * Create a TPDCageInterfaceCardDC2 with no UID or parent.
	 */
	public TPDCageInterfaceCardDC2() {
		super();
	}
	
	/**
	 * Constructs a TPDCageInterfaceCardDC2 with the specified UID and parent UID.
	 * 
	 * @param uid
	 *            the UID string to set
	 * @param parentUid
	 *            the parent UID string to set
	 */
	public TPDCageInterfaceCardDC2(String uid, String parentUid) {
		super(uid, parentUid);
	}
	
	/* Mutators */
	/**
	 * Updates the splitLED.
	 * 
	 * @param splitLED
	 *            the new splitLED
	 */
	public void setSplitLED(TPDLedState splitLED) {
		m_splitLED = splitLED;
	}
	
	/**
	 * Updates the systemLED.
	 * 
	 * @param systemLED
	 *            the new systemLED
	 */
	public void setSystemLED(TPDLedState systemLED) {
		m_systemLED = systemLED;
	}
	
	/**
	 * Updates the hplLED.
	 * 
	 * @param hplLED
	 *            the new hplLED
	 */
	public void setHplLED(TPDLedState hplLED) {
		m_hplLED = hplLED;
	}
	
	/* Accessors */
	/**
	 * Provides the splitLED state.
	 * 
	 * @return the current splitLED state
	 */
	public TPDLedState getSplitLED() {
		return m_splitLED;
	}
	
	/**
	 * Provides the systemLED state.
	 * 
	 * @return the current systemLED state
	 */
	public TPDLedState getSystemLED() {
		return m_systemLED;
	}
	
	/**
	 * Provides the hplLED state.
	 * 
	 * @return the current hplLED state
	 */
	public TPDLedState getHplLED() {
		return m_hplLED;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Object obj) {
		// A null source leaves every field unchanged. A source of any other class is rejected
		// before the base class fields are touched, so a failed update changes nothing.
		if (obj == null) {
			return;
		}
		if (!(obj instanceof TPDCageInterfaceCardDC2)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		
		// update base class
		super.update(obj);
		
		TPDCageInterfaceCardDC2 other = (TPDCageInterfaceCardDC2) obj;
		
		// The LED states are copied by reference. equals compares them by identity, so after this
		// the two cards compare equal on these fields.
		m_splitLED = other.m_splitLED;
		m_systemLED = other.m_systemLED;
		m_hplLED = other.m_hplLED;
	}
	
	
	// Object Methods
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// The class is final, so only another DC2 card can pass this check. The base fields are
		// compared first, then the three LEDs.
		if (!(obj instanceof TPDCageInterfaceCardDC2)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		
		TPDCageInterfaceCardDC2 other = (TPDCageInterfaceCardDC2) obj;
		
		// LED states are compared by identity, not with equals.
		if (m_splitLED != other.m_splitLED) {
			return false;
		}
		if (m_systemLED != other.m_systemLED) {
			return false;
		}
		if (m_hplLED != other.m_hplLED) {
			return false;
		}
		return true;
	}
}

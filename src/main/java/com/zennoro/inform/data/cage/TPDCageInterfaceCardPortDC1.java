package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDLedState;

/**
 * Represents a DC1 port on an interface card in a disk cage.
 *
 */
public class TPDCageInterfaceCardPortDC1 extends TPDCageInterfaceCardPort {
	
	/* Attributes */
	private TPDLedState				m_linkLED		= TPDLedState.OFF;
	
	/**
	 * Create a TPDCageInterfaceCardPortDC1 with no UID or parent.
	 */
	public TPDCageInterfaceCardPortDC1() {
		super();
	}
	
	/**
	 * Constructs a TPDCageInterfaceCardPortDC1 with the specified UID and
	 * parent UID.
	 * 
	 * @param UID
	 *            the UID string to set
	 * @param parentUID
	 *            the parent UID string to set
	 */
	public TPDCageInterfaceCardPortDC1(String UID, String parentUID) {
		super(UID, parentUID);
	}
	
	/**
	 * Updates the state of linkLED.
	 * 
	 * @param linkLED
	 *            the new state of linkLED
	 */
	public void setLinkLED(TPDLedState linkLED) {
		m_linkLED = linkLED;
	}
	
	/**
	 * Provides the state of linkLED.
	 * 
	 * @return the state of linkLED
	 */
	public TPDLedState getLinkLED() {
		return m_linkLED;
	}
	
	@Override
	public void update(Object obj) {
		// A null source is ignored. DC2 and DC3 ports are not DC1 ports, so passing one of them
		// throws instead of copying their base fields.
		if (obj == null) {
			return;
		}
		if (!(obj instanceof TPDCageInterfaceCardPortDC1)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		
		// update base class
		super.update(obj);
		
		TPDCageInterfaceCardPortDC1 other = (TPDCageInterfaceCardPortDC1)obj;
		
		// This runs after the base fields have been copied. A throw in the base update leaves the
		// link LED unchanged.
		m_linkLED = other.m_linkLED;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TPDCageInterfaceCardPortDC1)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		
		TPDCageInterfaceCardPortDC1 other = (TPDCageInterfaceCardPortDC1)obj;
		
		// The link LED is compared by identity, and only after every base field has matched.
		if (m_linkLED != other.m_linkLED) {
			return false;
		}
		return true;
	}
}

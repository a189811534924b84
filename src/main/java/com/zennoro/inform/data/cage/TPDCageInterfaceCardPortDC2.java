package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.port.TPDFCPortSFP;

/**
 * Represents a DC2 port on an interface card in a disk cage.
 *
 */
public class TPDCageInterfaceCardPortDC2 extends TPDCageInterfaceCardPort {
	
	/* Attributes */
	private TPDLedState				m_linkRXLED		= TPDLedState.OFF;
	private TPDLedState				m_linkTXLED		= TPDLedState.OFF;
	private TPDFCPortSFP			m_sfp			= null;
	
	/**
	 * Create a TPDCageInterfaceCardPortDC2 with no UID or parent.
	 */
	public TPDCageInterfaceCardPortDC2() {
		super();
	}
	
	/**
	 * Constructs a TPDCageInterfaceCardPortDC2 with the specified UID and
	 * parent UID.
	 * 
	 * @param UID
	 *            the UID string to set
	 * @param parentUID
	 *            the parent UID string to set
	 */
	public TPDCageInterfaceCardPortDC2(String UID, String parentUID) {
		super(UID, parentUID);
	}
	
	/**
	 * Updates the state of linkRXLED.
	 * 
	 * @param linkRXLED
	 *            the new state of linkRXLED
	 */
	public void setLinkRXLED(TPDLedState linkRXLED) {
		m_linkRXLED = linkRXLED;
	}
	
	/**
	 * Updates the state of linkTXLED.
	 * 
	 * @param linkTXLED
	 *            the new state of linkTXLED
	 */
	public void setLinkTXLED(TPDLedState linkTXLED) {
		m_linkTXLED = linkTXLED;
	}
	
	/**
	 * Updates the SFP installed in this port.
	 * 
	 * @param sfp
	 *            the SFP installed in this port
	 */
	public void setSFP(TPDFCPortSFP sfp) {
		m_sfp = sfp;
	}
	
	/**
	 * Provides the state of linkRXLED.
	 * 
	 * @return the state of linkRXLED
	 */
	public TPDLedState getLinkRXLED() {
		return m_linkRXLED;
	}
	
	/**
	 * Provides the state of linkTXLED.
	 * 
	 * @return the state of linkTXLED
	 */
	public TPDLedState getLinkTXLED() {
		return m_linkTXLED;
	}

	/**
	 * Provides this port's SFP.
	 * 
	 * @return the SFP in this port
	 */
	public TPDFCPortSFP getSFP() {
		return m_sfp;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Object obj) {
		if (obj == null) {
			return;
		}
		// A null source is ignored. Any class other than a DC2 port, including DC1 and DC3 ports,
		// throws before any field changes.
		if (!(obj instanceof TPDCageInterfaceCardPortDC2)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		
		// update base class
		super.update(obj);
		
		TPDCageInterfaceCardPortDC2 other = (TPDCageInterfaceCardPortDC2) obj;
		
		m_linkRXLED = other.m_linkRXLED;
		m_linkTXLED = other.m_linkTXLED;
		// An existing SFP is updated in place, so holders of that SFP object see the new data. If
		// either side has none, the other port's reference is taken, and a null source SFP removes
		// it here.
		if (m_sfp != null && other.m_sfp != null) {
			m_sfp.update(other.m_sfp);
		} else {
			m_sfp = other.m_sfp;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TPDCageInterfaceCardPortDC2)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		
		TPDCageInterfaceCardPortDC2 other = (TPDCageInterfaceCardPortDC2) obj;
		
		// The LED states are compared by identity. The SFPs go through TPDBaseUtil.equals, which
		// also receives the case where one or both are null.
		if (m_linkRXLED != other.m_linkRXLED) {
			return false;
		}
		if (m_linkTXLED != other.m_linkTXLED) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_sfp, other.m_sfp)) {
			return false;
		}
		return true;
	}
}

package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;

/**
 * Represents a DC3 port on an interface card in a disk cage.
 */
public class TPDCageInterfaceCardPortDC3 extends TPDCageInterfaceCardPort {
	
	/* Attributes*/
	private TPDComponentState		m_loopState		= null;
	
	
	/**
	 * Create a TPDCageInterfaceCardPortDC3 with no UID or parent.
	 */
	public TPDCageInterfaceCardPortDC3() {
		super();
	}
	
	/**
	 * Constructs a TPDCageInterfaceCardPortDC3 with the specified UID and
	 * parent UID.
	 * 
	 * @param UID
	 *            the UID string to set
	 * @param parentUID
	 *            the parent UID string to set
	 */
	public TPDCageInterfaceCardPortDC3(String UID, String parentUID) {
		super(UID, parentUID);
	}
	
	/**
	 * Updates the loop state.
	 * 
	 * @param loopState
	 *            the new loop state
	 */
	public void setLoopState(TPDComponentState loopState) {
		m_loopState = loopState;
	}
	
	/**
	 * Provides this port's loop state.
	 * 
	 * @return this port's loop state
	 */
	public TPDComponentState getLoopState() {
		return m_loopState;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Object obj) {
		if (obj == null) {
			return;
		}
		// A null source is ignored. Any class other than a DC3 port throws before the base fields
		// are updated.
		if (!(obj instanceof TPDCageInterfaceCardPortDC3)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		
		// update base class
		super.update(obj);
		
		TPDCageInterfaceCardPortDC3 other = (TPDCageInterfaceCardPortDC3) obj;
		// An existing loop state is updated in place when both sides have one. Otherwise the other
		// port's reference, possibly null, is taken and then shared.
		if (m_loopState != null && other.m_loopState != null) {
			m_loopState.update(other.m_loopState);
		} else {
			m_loopState = other.m_loopState;
		}
	}
	
	
	// Object Methods
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TPDCageInterfaceCardPortDC3)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		TPDCageInterfaceCardPortDC3 other = (TPDCageInterfaceCardPortDC3) obj;
		if (!TPDBaseUtil.equals(m_loopState, other.m_loopState)) {
			return false;
		}
		return true;
	}
}

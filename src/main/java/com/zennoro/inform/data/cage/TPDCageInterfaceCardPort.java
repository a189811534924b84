package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDXlatType;

import java.math.BigInteger;
import java.util.Objects;

/**
 * Represents a port on an interface card in a disk cage.
 *
 */
public class TPDCageInterfaceCardPort extends TPDBaseObject {
	
	/* Attributes */
	private TPDCageType				m_cageType		= TPDCageType.UNKNOWN;	
	
	/**
	 * Position and loop index default to -1 until set. With these defaults getName returns "B-1".
	 */
	private short 					m_position		= -1;
	private boolean					m_loopA  		= false; 
	
	private int						m_loopIndex		= -1;
	private BigInteger				m_portWWN	 	= null;
	private TPDLpid					m_nodePort		= null;
	private TPDXlatType				m_linkSpeed		= null;
	private boolean 				m_locateON		= false;
	
	
	/**
	 * Create a TPDCageInterfaceCardPort with no UID or parent.
	 */
	public TPDCageInterfaceCardPort() {
		super();
	}
	
	/**
	 * Constructs a TPDCageInterfaceCardPort with the specified UID and parent
	 * UID.
	 * 
	 * @param UID the UID string to set
	 * @param parentUID the parent UID string to set
	 */
	public TPDCageInterfaceCardPort(String UID, String parentUID) {
		super(UID, parentUID);
	}
	
	/* Mutators */
	/**
	 * Updates the cage type for this port.
	 * 
	 * @param cageType the new cage type
	 */
	public void setCageType(TPDCageType cageType) {
		m_cageType = cageType;
	}
	
	/**
	 * Updates the position.
	 * 
	 * @param position the new position
	 */
	public void setPosition(short position) {
		m_position = position;
	}
	
	/**
	 * Updates the loopA.
	 * 
	 * @param loopA the new loopA
	 */
	public void setLoopA(boolean loopA) {
		m_loopA = loopA;
	}
	
	/**
	 * Updates the loopIndex.
	 * 
	 * @param loopIndex the new loopIndex
	 */
	public void setLoopIndex(int loopIndex) {
		m_loopIndex = loopIndex;
	}
	
	/**
	 * Updates the portWWN.
	 * 
	 * @param portWWN the new portWWN
	 */
	public void setPortWWN(BigInteger portWWN) {
		m_portWWN = portWWN;
	}
	
	/**
	 * Updates the nodePort.
	 * 
	 * @param nodePort the new nodePort
	 */
	public void setNodePort(TPDLpid nodePort) {
		m_nodePort = nodePort;
	}
	
	/**
	 * Updates the linkSpeed.
	 * 
	 * @param linkSpeed the new linkSpeed
	 */
	public void setLinkSpeed(TPDXlatType linkSpeed) {
		m_linkSpeed = linkSpeed;
	}
	
	/**
	 * Updates the locateON flag.
	 * 
	 * @param locateON the new locateON flag
	 */
	public void setLocateON(boolean locateON) {
		m_locateON = locateON;
	}
	
	/* Accessors */
	/**
	 * Provides the cage type for this port.
	 * 
	 * @return this port's cage type
	 */
	public TPDCageType getCageType() {
		return m_cageType;
	}
	
	/**
	 * Provides the position.
	 * 
	 * @return the current position
	 */
	public short getPosition() {
		return m_position;
	}
	
	/**
	 * Provides the loopA.
	 * 
	 * @return the current loopA
	 */
	public boolean getLoopA() {
		return m_loopA;
	}
	
	/**
	 * Provides the loopIndex.
	 * 
	 * @return the current loopIndex
	 */
	public int getLoopIndex() {
		return m_loopIndex;
	}
	
	/**
	 * Provides the portWWN.
	 * 
	 * @return the current portWWN
	 */
	public BigInteger getPortWWN() {
		return m_portWWN;
	}
	
	/**
	 * Provides the nodePort.
	 * 
	 * @return the current nodePort
	 */
	public TPDLpid getNodePort() {
		return m_nodePort;
	}
	
	/**
	 * Provides the linkSpeed.
	 * 
	 * @return the current linkSpeed
	 */
	public TPDXlatType getLinkSpeed() {
		return m_linkSpeed;
	}
	
	/**
	 * Provides the locateON flag.
	 * 
	 * @return whether locate is on or not
	 */
	public boolean getLocateON() {
		return m_locateON;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// The name is the loop letter followed by the loop index. For example, loop A with index 3
		// gives "A3", and loop B with index 12 gives "B12".
		StringBuilder buf = new StringBuilder();
		if (m_loopA) {
			buf.append('A');
		} else {
			buf.append('B');
		}
		buf.append(m_loopIndex);
		return buf.toString();
	}

	/* Methods */
	@Override 
	public void update(Object obj) {
		if (obj == null) {
			return;
		}
		// Subclass ports also pass this check, which lets DC1, DC2 and DC3 ports reuse this method
		// for their base fields.
		if (!(obj instanceof TPDCageInterfaceCardPort)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		
		// update base class
		super.update(obj);
		
		TPDCageInterfaceCardPort other = (TPDCageInterfaceCardPort) obj;
		
		m_cageType = other.m_cageType;
		m_position = other.m_position;
		m_loopA = other.m_loopA;
		m_loopIndex = other.m_loopIndex;
		// The WWN and the link speed are shared by reference. Only the node port is updated in
		// place, and only when both sides already have one. Otherwise the other port's reference,
		// possibly null, is taken.
		m_portWWN = other.m_portWWN;
		if (m_nodePort != null && other.m_nodePort != null) {
			m_nodePort.update(other.m_nodePort);
		} else {
			m_nodePort = other.m_nodePort;
		}
		m_locateON = other.m_locateON;
		m_linkSpeed = other.m_linkSpeed;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TPDCageInterfaceCardPort)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		
		TPDCageInterfaceCardPort other = (TPDCageInterfaceCardPort) obj;
		
		// The cage type is an enum, so identity comparison is exact.
		if (m_cageType != other.m_cageType) {
			return false;
		}
		if (m_position != other.m_position) {
			return false;
		}
		if (m_loopA != other.m_loopA) {
			return false;
		}
		if (m_loopIndex != other.m_loopIndex) {
			return false;
		}
		// Objects.equals counts two null WWNs as equal and compares BigInteger values numerically.
		if (!Objects.equals(m_portWWN, other.m_portWWN)) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_nodePort, other.m_nodePort)) {
			return false;
		}
		if (!TPDBaseUtil.equals(m_linkSpeed, other.m_linkSpeed)) {
			return false;
		}
		if (m_locateON != other.m_locateON) {
			return false;
		}
		return true;
	}
}

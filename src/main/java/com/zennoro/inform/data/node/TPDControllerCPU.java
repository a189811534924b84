package com.zennoro.inform.data.node;

import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * </p>
 * This class is data holder for MFG Controller CPU information.
 * </p>
 */
public class TPDControllerCPU extends TPDMfgObject {
	/**
	 * All numeric fields use -1 to mean "not yet set", and the strings use null, so readers must
	 * handle both.
	 */
	private short m_position;
	private String m_family;
	private String m_stepping;
	private int m_speed;
	private double m_busSpeed;

	/**
	 * Default constructor. Sets class fields to default values.
	 */
	public TPDControllerCPU() {
		m_position = -1;
		m_family = null;
		m_stepping = null;
		m_speed = -1;
		m_busSpeed = -1.0;
	}

	/**
	 * Overloaded constructor. Sets class fields to default values and assigns
	 * the provided uid and parentUid parameter to the UID and ParentUID
	 * properties.
	 * 
	 * @param uid
	 *            The specified UID to use for this object.
	 * @param parentUid
	 *            The specified Parent UID to be associate with this object.
	 */
	public TPDControllerCPU(String uid, String parentUid) {
		// The base class receives the UIDs first, then the same unset defaults as the default
		// constructor are applied.
		super(uid, parentUid);
		m_position = -1;
		m_family = null;
		m_stepping = null;
		m_speed = -1;
		m_busSpeed = -1.0;
	}

	/**
	 * Set current cpu position relative to other cpu objects in the same array.
	 * 
	 * @param position
	 *            is position.
	 */
	public void setPosition(short position) {
		m_position = position;
	}

	/**
	 * Set the cpu family name. As an example, this can be a "Pentium"
	 * 
	 * @param family
	 *            is family name.
	 */
	public void setFamily(String family) {
		m_family = family;
	}

	/**
	 * Set current cpu stepping.
	 * 
	 * @param stepping
	 *            is current cpu stepping.
	 */
	public void setStepping(String stepping) {
		m_stepping = stepping;
	}

	/**
	 * Set cpu speed in MHz.
	 * 
	 * @param speed
	 *            is cpu speed in MHz.
	 */
	public void setSpeed(int speed) {
		m_speed = speed;
	}

	/**
	 * Set current cpu bus bandwidth in MHz.
	 * 
	 * @param busSpeed
	 *            is current bus bandwidth in MHz.
	 */
	public void setBusSpeed(double busSpeed) {
		m_busSpeed = busSpeed;
	}

	/**
	 * Return cpu position.
	 * 
	 * @return Returns position.
	 */
	public short getPosition() {
		return m_position;
	}

	/**
	 * Return family name.
	 * 
	 * @return Returns family name.
	 */
	public String getFamily() {
		return m_family;
	}

	/**
	 * Return stepping.
	 * 
	 * @return Returns stepping.
	 */
	public String getStepping() {
		return m_stepping;
	}

	/**
	 * Return cpu speed in MHz.
	 * 
	 * @return Returns cpu speed in MHz.
	 */
	public int getSpeed() {
		return m_speed;
	}

	/**
	 * Return bus speed in MHz.
	 * 
	 * @return Returns bus speed in MHz.
	 */
	public double getBusSpeed() {
		return m_busSpeed;
	}

	/**
	 * Update this object with the given object.
	 * 
	 * @param obj
	 *            object that is to be used as the update source.
	 */
	public void update(Object obj) {
		// A null source leaves this object unchanged, while a source of any other type throws.
		if (obj == null) {
			return;
		}

		if (!(obj instanceof TPDControllerCPU)) {
			throw new IllegalArgumentException("Invalid object "
					+ obj.getClass().getName());
		}

		// Base fields are copied first. Every CPU field is then overwritten, including with null
		// or -1 from the source.
		super.update(obj);
		TPDControllerCPU src = (TPDControllerCPU) obj;

		m_position = src.m_position;
		m_family = src.m_family;
		m_stepping = src.m_stepping;
		m_speed = src.m_speed;
		m_busSpeed = src.m_busSpeed;
	}

	/**
	 * Determine if this object is the same as the provided object.
	 * 
	 * @param obj
	 *            is the object to use for the comparison.
	 * @return <code>true</code> if the specified objects are to be considered
	 *         the equal; otherwise, <code>false</code> is returned.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof TPDControllerCPU)) {
			return false;
		}

		if (!super.equals(obj)) {
			return false;
		}

		TPDControllerCPU src = (TPDControllerCPU) obj;
		if (m_position != src.m_position) {
			return false;
		}
		// Family and stepping may be null (their default), so they go through
		// TPDStringUtil.nullEquals rather than String.equals.
		if (!TPDStringUtil.nullEquals(m_family, src.m_family)) {
			return false;
		}
		if (!TPDStringUtil.nullEquals(m_stepping, src.m_stepping)) {
			return false;
		}

		if (m_speed != src.m_speed) {
			return false;
		}
		// This is an exact double comparison, so two unset CPUs with -1.0 compare equal.
		if (m_busSpeed != src.m_busSpeed) {
			return false;
		}

		return true;
	}
}

package com.zennoro.inform.data.node;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * This class contains information related to internal drives.
 */
public class TPDInternalDrive extends TPDMfgObject {

	/**
	 * -1 marks an unset position and size. The strings and type start as null.
	 */
	private short m_position = -1;
	private long m_size = -1;
	private String m_maxLBA = null;
	private String m_fwVersion = null;
	private TPDXlatType m_type = null;

	/**
	 * Default constructor. Does nothing.
	 */
	public TPDInternalDrive() {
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
	public TPDInternalDrive(String uid, String parentUid) {
		super(uid, parentUid);
	}

	/**
	 * Set position of the internal drive.
	 * 
	 * @param position
	 *            is a drive position.
	 */
	public void setPosition(short position) {
		m_position = position;
	}

	/**
	 * Set size if a drive physically.
	 * 
	 * @param size
	 *            is a size of the drive physically.
	 */
	public void setSize(long size) {
		m_size = size;
	}

	/**
	 * Set max LBA of the drive.
	 * 
	 * @param maxLBA
	 *            is a maxLBA.
	 */
	public void setMaxLBA(String maxLBA) {
		m_maxLBA = maxLBA;
	}

	/**
	 * Set firmware version.
	 * 
	 * @param fwVersion
	 *            is a firmware version.
	 */
	public void setFWVersion(String fwVersion) {
		m_fwVersion = fwVersion;
	}

	/**
	 * Set type.
	 * 
	 * @param type
	 *            is a type.
	 */
	public void setType(TPDXlatType type) {
		m_type = type;
	}

	/**
	 * Get current POSTITON of the drive.
	 * 
	 * @return returns POSITION.
	 */
	public short getPosition() {
		return m_position;
	}

	/**
	 * Get size.
	 * 
	 * @return returns size.
	 */
	public long getSize() {
		return m_size;
	}

	/**
	 * Get current MaxLBA.
	 * 
	 * @return returns maxLBA.
	 */
	public String getMaxLBA() {
		return m_maxLBA;
	}

	/**
	 * Get current firmware version.
	 * 
	 * @return returns firmware version.
	 */
	public String getFWVersion() {
		return m_fwVersion;
	}

	/**
	 * Get current TYPE.
	 * 
	 * @return returns current type of the drive.
	 */
	public TPDXlatType getType() {
		return m_type;
	}

	/**
	 * Update this object with the given object.
	 * 
	 * @param obj
	 *            object that is to be used as the update source.
	 */
	public void update(Object obj) {
		// A null source leaves this drive unchanged, while a source of another type throws.
		if (obj == null) {
			return;
		}

		if (!(obj instanceof TPDInternalDrive)) {
			throw new IllegalArgumentException("Invalid object "
					+ obj.getClass().getName());
		}

		// Base fields are copied first. Every drive field is then overwritten, including with null
		// or -1. The type reference is shared with the source.
		super.update(obj);
		TPDInternalDrive src = (TPDInternalDrive) obj;

		m_position = src.m_position;
		m_size = src.m_size;
		m_maxLBA = src.m_maxLBA;
		m_fwVersion = src.m_fwVersion;
		m_type = src.m_type;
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

		if (!(obj instanceof TPDInternalDrive)) {
			return false;
		}

		if (!super.equals(obj)) {
			return false;
		}

		TPDInternalDrive src = (TPDInternalDrive) obj;
		if (m_position != src.m_position) {
			return false;
		}
		if (m_size != src.m_size) {
			return false;
		}

		// The max LBA and firmware version may be null by default, so they use
		// TPDStringUtil.nullEquals.
		if (!TPDStringUtil.nullEquals(m_maxLBA, src.m_maxLBA)) {
			return false;
		}
		if (!TPDStringUtil.nullEquals(m_fwVersion, src.m_fwVersion)) {
			return false;
		}

		// The type may be null and is a reference type, so it goes through TPDBaseUtil.equals
		// instead of identity.
		if (!TPDBaseUtil.equals(m_type, src.m_type)) {
			return false;
		}

		return true;
	}
}

package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * TPDVlunISCSI that holds information on a iSCSI volume to host export.
 * 
 *
 */
public class TPDVlunISCSI extends TPDVlun {
	/** The host iSCSI name */
	private String m_iscsiName = null;
	
	/**
	 * Default constructor.
	 */
	public TPDVlunISCSI() {
	}

	/**
	 * Constructor that takes a UID and a parent UID.
	 * @param UID the UID
	 * @param parentUID the parent UID
	 */
	public TPDVlunISCSI(String UID, String parentUID) {
		super(UID, parentUID);
	}
	
	/**
	 * Set the host iSCSI name.
	 * @param iscsiName the host iSCSI name
	 */
	public void setISCSIName(String iscsiName) {
		m_iscsiName = iscsiName;
	}

	/**
	 * Get the host iSCSI name.
	 * @return the host iSCSI name
	 */
	public String getISCSIName() {
		return m_iscsiName;
	}

	@Override
	public void update(Object obj) {
		// A null source is ignored. The iSCSI type check runs before super.update, so a plain or
		// FC export throws before any base field is copied.
		if (obj == null) {
			return;
		}
		else if (!(obj instanceof TPDVlunISCSI)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		super.update(obj);
        TPDVlunISCSI other = (TPDVlunISCSI) obj;
		m_iscsiName = other.m_iscsiName;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
			return false;
		}
		else if (!(obj instanceof TPDVlunISCSI)) {
			return false;
		}
		else if (!super.equals(obj)) {
			return false;
		}
		TPDVlunISCSI other = (TPDVlunISCSI) obj;
		// Two null iSCSI names count as equal. Equality also requires every base field to match.
		if (!TPDStringUtil.nullEquals(m_iscsiName, other.m_iscsiName)) {
			return false;
		}
		return true;
    }
}

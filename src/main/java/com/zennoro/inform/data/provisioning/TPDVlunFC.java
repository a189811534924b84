package com.zennoro.inform.data.provisioning;

import java.math.BigInteger;

/**
 * TPDVlunFC that holds information on a FC volume to host export.
 * 
 *
 */
public class TPDVlunFC extends TPDVlun {
	/** The host wwn */
	private BigInteger m_wwn = null;
	
	/**
	 * Default constructor.
	 */
	public TPDVlunFC() {
	}

	/**
	 * Constructor that takes a UID and a parent UID.
	 * @param UID the UID
	 * @param parentUID the parent UID
	 */
	public TPDVlunFC(String UID, String parentUID) {
		super(UID, parentUID);
	}
	
	/**
	 * Set the host wwn.
	 * @param wwn the host wwn
	 */
	public void setWWN(BigInteger wwn) {
		m_wwn = wwn;
	}

	/**
	 * Get the host wwn.
	 * @return the host wwn
	 */
	public BigInteger getWWN() {
		return m_wwn;
	}

	@Override
	public void update(Object obj) {
		// A null source is ignored. The FC type check runs before super.update, so a plain or
		// iSCSI export throws before any base field is overwritten.
		if (obj == null) {
			return;
		}
		else if (!(obj instanceof TPDVlunFC)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		super.update(obj);
        TPDVlunFC other = (TPDVlunFC) obj;
		m_wwn = other.m_wwn;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
			return false;
		}
		else if (!(obj instanceof TPDVlunFC)) {
			return false;
		}
		else if (!super.equals(obj)) {
			return false;
		}
		TPDVlunFC other = (TPDVlunFC) obj;
		// A null host WWN equals only another null host WWN.
		if (m_wwn == null ? other.m_wwn != null : !m_wwn.equals(other.m_wwn)) {
			return false;
		}
		return true;
    }
}

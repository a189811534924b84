package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;

/**
 * TPDVlun holds information on a volume to host export.
 * 
 *
 */
public class TPDVlun extends TPDProvisioningObject {
	/** The virtual volume name */
	private String m_vvName = null;
	/** The hostname */
	private String m_hostName = null;
	/** The lpid associated to the exported volume */
	private TPDLpid m_lpid = null;
	/** Whether the export is active or not */
	private boolean m_active = false;
	/** The LUN type */
	private TPDXlatType m_type = null;
	/** The type of the port */
	private TPDPortType m_portType = TPDPortType.UNKNOWN;
	/** The volume wwn */
	private BigInteger m_volumeWwn = null;
	
	/**
	 * Default constructor.
	 */
	public TPDVlun() {
	}

	/**
	 * Constructor that takes an UID and a parent UID.
	 * @param UID the UID
	 * @param parentUID the parent UID
	 */
	public TPDVlun(String UID, String parentUID) {
		super(UID, parentUID);
	}

	/**
	 * Set the volume name.
	 * @param vvName volume name
	 */
	public void setVVName(String vvName) {
		m_vvName = vvName;
	}

	/**
	 * Set the hostname.
	 * @param hostName the hostname
	 */
	public void setHostName(String hostName) {
		m_hostName = hostName;
	}

	/**
	 * Set the lpid.
	 * @param lpid the lpid
	 */
	public void setLpid(TPDLpid lpid) {
		m_lpid = lpid;
	}

	/**
	 * Set the active flag.
	 * @param active the active flag
	 */
	public void setActive(boolean active) {
		m_active = active;
	}

	/** 
	 * Set the LUN type.
	 * @param type the LUN type.
	 */
	public void setType(TPDXlatType type) {
		m_type = type;
	}

	/**
	 * Set the port type.
	 * @param portType the port type.
	 */
	public void setPortType(TPDPortType portType) {
		m_portType = portType;
	}

	/**
	 * Set the volume WWN.
	 * @param volumeWwn the volume WWN.
	 */
	public void setVolumeWwn(BigInteger volumeWwn) {
		m_volumeWwn = volumeWwn;
	}

	/**
	 * Get the volume name.
	 * @return the volume name
	 */
	public String getVVName() {
		return m_vvName;
	}
	
	/**
	 * Get the host name.
	 * @return the host name
	 */
	public String getHostName() {
		return m_hostName;
	}

	/**
	 * Get the lpid.
	 * @return the lpid
	 */
	public TPDLpid getLpid() {
		return m_lpid;
	}

	/**
	 * Get the active flag.
	 * @return the active flag
	 */
	public boolean getActive() {
		return m_active;
	}

	/**
	 * Get the LUN type.
	 * @return the LUN type
	 */
	public TPDXlatType getType() {
		return m_type;
	}

	/**
	 * Get the port type.
	 * @return the port type
	 */ 
	public TPDPortType getPortType() {
		return m_portType;
	}

	/**
	 * Get the volume wwn.
	 * @return the volume wwn
	 */
	public BigInteger getVolumeWwn() {
		return m_volumeWwn;
	}

	@Override
	public void update(Object obj) {
		// A null source leaves this export unchanged, and a source that is not a TPDVlun is
		// rejected before any field is copied.
		if (obj == null) {
			return;
		}
		else if (!(obj instanceof TPDVlun)) {
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}
		super.update(obj);
        TPDVlun other = (TPDVlun) obj;
		// Every field except the lpid is overwritten, even with null, so afterwards this object
		// holds the source's values.
		m_vvName = other.m_vvName;
		m_hostName = other.m_hostName;
		// When both sides hold an lpid, the existing instance is updated in place so anything
		// holding it sees the new values. Otherwise this object takes the other's reference, which
		// may be null.
		if ((m_lpid != null) && (other.m_lpid != null)) {
			m_lpid.update(other.m_lpid);
		}
		else {
			m_lpid = other.m_lpid;
		}
		m_active = other.m_active;
		m_type = other.m_type;
		m_portType = other.m_portType;
		m_volumeWwn = other.m_volumeWwn;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
        	return false;
        }
        else if (!(obj instanceof TPDVlun)) {
        	return false;
        }
        else if (!super.equals(obj)) {
        	return false;
        }
        TPDVlun other = (TPDVlun) obj;
        // Names compare null-safely, so two null names count as equal.
        if (!TPDStringUtil.nullEquals(m_vvName, other.m_vvName)) {
        	return false;
        }
        else if (!TPDStringUtil.nullEquals(m_hostName, other.m_hostName)) {
        	return false;
        }
        else if (!TPDBaseUtil.equals(m_lpid, other.m_lpid)) {
        	return false;
        }
        else if (m_active != other.m_active) {
        	return false;
        }
        else if (!TPDBaseUtil.equals(m_type, other.m_type)) {
        	return false;
        }
        else if (m_portType != other.m_portType) {
        	return false;
        }
        else if (m_volumeWwn == null ? other.m_volumeWwn != null : !m_volumeWwn.equals(other.m_volumeWwn)) {
        	return false;
        }
        return true;
    }
}

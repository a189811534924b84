package com.zennoro.inform.data.provisioning;

import java.math.BigInteger;
import java.util.Objects;

/**
 * A SCSI-2 reservation adds a third-party flag and WWN to TPDReservation. Both update and equals
 * handle the base fields through super before these two.
 */
public class TPDScsi2Reservation extends TPDReservation
{
	/** third party flag. true for third party, false otherwise */
	private boolean m_thirdparty = false;

	/** third party WWN (if needed) */
	private BigInteger m_thirdpartyWWN = null;

	/**
	 * Default Constructor
	 */
	public TPDScsi2Reservation()
	{
		super();
	}

	/**
	 * constructor setting UID and parent UID
	 * 
	 * @param UID
	 *            UID for this object
	 * @param parentUID
	 *            UID of the parent for this object
	 */
	public TPDScsi2Reservation(String UID, String parentUID)
	{
		super(UID, parentUID);
	}

	/**
	 * set third party flag
	 * 
	 * @param thirdparty
	 *            third party flag
	 */
	public void setThirdparty(boolean thirdparty)
	{
		m_thirdparty = thirdparty;
	}

	/**
	 * set third party WWN
	 * 
	 * @param thirdpartyWWN
	 *            third party WWN
	 */
	public void setThirdpartyWWN(BigInteger thirdpartyWWN)
	{
		m_thirdpartyWWN = thirdpartyWWN;
	}

	/**
	 * get third party flag
	 * 
	 * @return third party flag
	 */
	public boolean getThirdparty()
	{
		return m_thirdparty;
	}

	/**
	 * get third party WWN
	 * 
	 * @return third party WWN
	 */
	public BigInteger getThirdpartyWWN()
	{
		return m_thirdpartyWWN;
	}

	/**
	 * @see com.zennoro.inform.data.base.TPDBaseObject#update(java.lang.Object)
	 */
	@Override
	public void update(Object obj)
	{
		// cannot update from null
		if (obj == null)
		{
			return;
		}

		// should be TPDScsi2Reservation
		if (!(obj instanceof TPDScsi2Reservation))
		{
			// The type is checked before super.update, so an object of the wrong type leaves this
			// one unchanged. Only a null source is silently ignored.
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		// call super
		super.update(obj);

		TPDScsi2Reservation other = (TPDScsi2Reservation)obj;

		// values
		m_thirdparty = other.m_thirdparty;
		// BigInteger is immutable, so sharing the source's WWN instance is harmless.
		m_thirdpartyWWN = other.m_thirdpartyWWN;
	}

	/**
	 * @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// null
		if (obj == null)
		{
			return false;
		}

		// type
		if (!(obj instanceof TPDScsi2Reservation))
		{
			return false;
		}

		// super
		if (!super.equals(obj))
		{
			return false;
		}

		// type cast
		TPDScsi2Reservation other = (TPDScsi2Reservation)obj;

		// third party flag
		if (m_thirdparty != other.m_thirdparty)
		{
			return false;
		}

		// third party WWN
		if (!Objects.equals(m_thirdpartyWWN, other.m_thirdpartyWWN))
		{
			// Two null WWNs compare equal here.
			return false;
		}

		return true;
	}
}

package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A SCSI-3 reservation holds a key, a type, a persistent flag, a generation starting at -1, and a
 * list of registrations. The list starts as an empty synchronized list.
 */
public class TPDScsi3Reservation extends TPDReservation
{
	/** registration key */
	private BigInteger m_key = null;

	/** reservation type */
	private TPDXlatType m_type = null;

	/** persistent flag */
	private boolean m_persistent = false;

	/** registration generation */
	private int m_generation = -1;

	/** registrations */
	private List<TPDBaseObject> m_registrations = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

	/**
	 * Default Constructor
	 */
	public TPDScsi3Reservation()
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
	public TPDScsi3Reservation(String UID, String parentUID)
	{
		super(UID, parentUID);
	}

	/**
	 * set registration key
	 * 
	 * @param key
	 *            registration key
	 */
	public void setKey(BigInteger key)
	{
		m_key = key;
	}

	/**
	 * set reservation type
	 * 
	 * @param type
	 *            reservation type
	 */
	public void setType(TPDXlatType type)
	{
		m_type = type;
	}

	/**
	 * set persistent flag
	 * 
	 * @param persistent
	 *            persistent flag
	 */
	public void setPersistent(boolean persistent)
	{
		m_persistent = persistent;
	}

	/**
	 * set registration generation
	 * 
	 * @param generation
	 *            registration generation
	 */
	public void setGeneration(int generation)
	{
		m_generation = generation;
	}

	/**
	 * set registrations
	 * 
	 * @param registrations
	 *            registrations
	 */
	public void setRegistrations(List<TPDBaseObject> registrations)
	{
		// The given list is stored as is and replaces the default synchronized list. A null list
		// is also accepted.
		m_registrations = registrations;
	}

	/**
	 * get registration key
	 * 
	 * @return registration key
	 */
	public BigInteger getKey()
	{
		return m_key;
	}

	/**
	 * get reservation type
	 * 
	 * @return reservation type
	 */
	public TPDXlatType getType()
	{
		return m_type;
	}

	/**
	 * get persistent flag
	 * 
	 * @return persistent flag
	 */
	public boolean getPersistent()
	{
		return m_persistent;
	}

	/**
	 * get registration generation
	 * 
	 * @return registration generation
	 */
	public int getGeneration()
	{
		return m_generation;
	}

	/**
	 * get registrations
	 * 
	 * @return registrations
	 */
	public List<TPDBaseObject> getRegistrations()
	{
		// Returns the held list itself, so a caller's changes to it show up in this object.
		return m_registrations;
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

		// should be TPDScsi3Reservation
		if (!(obj instanceof TPDScsi3Reservation))
		{
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		// call super
		super.update(obj);

		// The type is checked before super.update, so a wrong type leaves this object untouched.
		TPDScsi3Reservation other = (TPDScsi3Reservation)obj;

		// update values
		m_key = other.m_key;
		m_type = other.m_type;
		m_persistent = other.m_persistent;
		m_generation = other.m_generation;

		// registrations
		if (m_registrations != null && other.m_registrations != null)
		{
			// When both lists exist, this object keeps its own list instance and passes it to
			// TPDBaseUtil.update rather than replacing it.
			TPDBaseUtil.update(m_registrations, other.m_registrations);
		}
		else
		{
			// If either list is null, the source's reference is taken over. A null source list
			// clears ours. A null list here ends up sharing the source's list instance.
			m_registrations = other.m_registrations;
		}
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
		if (!(obj instanceof TPDScsi3Reservation))
		{
			return false;
		}

		// super
		if (!super.equals(obj))
		{
			return false;
		}

		// type cast
		TPDScsi3Reservation other = (TPDScsi3Reservation)obj;

		// key
		if (!Objects.equals(m_key, other.m_key))
		{
			return false;
		}

		// type
		if (!TPDBaseUtil.equals(m_type, other.m_type))
		{
			return false;
		}

		// persistent
		if (m_persistent != other.m_persistent)
		{
			return false;
		}

		// generation
		if (m_generation != other.m_generation)
		{
			return false;
		}

		// registrations
		if (!TPDBaseUtil.equals(m_registrations, other.m_registrations))
		{
			return false;
		}

		return true;
	}
}

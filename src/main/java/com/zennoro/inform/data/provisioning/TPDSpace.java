package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDUpdateable;

/**
 * Total and raw space, both -1 until set.
 */
public class TPDSpace implements TPDUpdateable
{
	/** total space */
	private long m_total = -1;

	/** total raw space */
	private long m_totalRaw = -1;

	/**
	 * set total space
	 * 
	 * @param total
	 *            total space
	 */
	public void setTotal(long total)
	{
		m_total = total;
	}
	
	/**
	 * set total raw space
	 * 
	 * @param totalRaw
	 *            total raw space
	 */
	public void setTotalRaw(long totalRaw)
	{
		m_totalRaw = totalRaw;
	}	

	/**
	 * get total space
	 * 
	 * @return total space
	 */
	public long getTotal()
	{
		return m_total;
	}
	
	/**
	 * get total raw space
	 * 
	 * @return total raw space
	 */
	public long getTotalRaw()
	{
		return m_totalRaw;
	}	

	/**
	 * @see com.zennoro.inform.data.base.TPDUpdateable#update(java.lang.Object)
	 */
	@Override
	public void update(Object obj)
	{
		// cannot update from null
		if (obj == null)
		{
			return;
		}

		// should be TPDSpace
		if (!(obj instanceof TPDSpace))
		{
			// A non-null object of another type throws. Only a null source is ignored.
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		TPDSpace other = (TPDSpace)obj;

		// update values
		m_total = other.m_total;
		m_totalRaw = other.m_totalRaw;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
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
		if (!(obj instanceof TPDSpace))
		{
			return false;
		}

		// type cast
		TPDSpace other = (TPDSpace)obj;

		// total
		if (m_total != other.m_total)
		{
			// Both totals must match exactly for the objects to be equal.
			return false;
		}
		
		// total raw
		if (m_totalRaw != other.m_totalRaw)
		{
			return false;
		}		

		return true;
	}

}

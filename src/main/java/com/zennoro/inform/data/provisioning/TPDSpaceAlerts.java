package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDUpdateable;

import java.util.Calendar;

/**
 * Post times for four space alerts, each null until set.
 */
public class TPDSpaceAlerts implements TPDUpdateable
{
	/** space warning post time */
	private Calendar m_warnPostTime = null;

	/** space limit post time */
	private Calendar m_limitPostTime = null;

	/** admin space failed post time */
	private Calendar m_adminFailPostTime = null;

	/** snapshot space failed post time */
	private Calendar m_snapFailPostTime = null;

	/**
	 * set space warning post time
	 * 
	 * @param warnPostTime
	 *            space warning post time
	 */
	public void setWarnPostTime(Calendar warnPostTime)
	{
		// The Calendar reference is stored directly, so later changes the caller makes to that
		// Calendar show up here.
		m_warnPostTime = warnPostTime;
	}

	/**
	 * set space limit post time
	 * 
	 * @param limitPostTime
	 *            space limit post time
	 */
	public void setLimitPostTime(Calendar limitPostTime)
	{
		m_limitPostTime = limitPostTime;
	}

	/**
	 * set admin space failed post time
	 * 
	 * @param adminFailPostTime
	 *            admin space failed post time
	 */
	public void setAdminFailPostTime(Calendar adminFailPostTime)
	{
		m_adminFailPostTime = adminFailPostTime;
	}

	/**
	 * set snapshot space failed post time
	 * 
	 * @param snapFailPostTime
	 *            snapshot space failed post time
	 */
	public void setSnapFailPostTime(Calendar snapFailPostTime)
	{
		m_snapFailPostTime = snapFailPostTime;
	}

	/**
	 * get space warning post time
	 * 
	 * @return space warning post time
	 */
	public Calendar getWarnPostTime()
	{
		return m_warnPostTime;
	}

	/**
	 * get space limit post time
	 * 
	 * @return space limit post time
	 */
	public Calendar getLimitPostTime()
	{
		return m_limitPostTime;
	}

	/**
	 * get admin space failed post time
	 * 
	 * @return admin space failed post time
	 */
	public Calendar getAdminFailPostTime()
	{
		return m_adminFailPostTime;
	}

	/**
	 * get snapshot space failed post time
	 * 
	 * @return snapshot space failed post time
	 */
	public Calendar getSnapFailPostTime()
	{
		return m_snapFailPostTime;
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

		// should be TPDSpaceAlerts
		if (!(obj instanceof TPDSpaceAlerts))
		{
			throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
		}

		TPDSpaceAlerts other = (TPDSpaceAlerts)obj;

		// update values
		m_warnPostTime = other.m_warnPostTime;
		m_limitPostTime = other.m_limitPostTime;
		m_adminFailPostTime = other.m_adminFailPostTime;
		m_snapFailPostTime = other.m_snapFailPostTime;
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
		if (!(obj instanceof TPDSpaceAlerts))
		{
			return false;
		}

		// type cast
		TPDSpaceAlerts other = (TPDSpaceAlerts)obj;

		// warn post time
		if (!TPDBaseUtil.equals(m_warnPostTime, other.m_warnPostTime))
		{
			// All four times must match. The first mismatch returns false.
			return false;
		}

		// limit post time
		if (!TPDBaseUtil.equals(m_limitPostTime, other.m_limitPostTime))
		{
			return false;
		}

		// admin fail post time
		if (!TPDBaseUtil.equals(m_adminFailPostTime, other.m_adminFailPostTime))
		{
			return false;
		}

		// snapshot fail post time
		if (!TPDBaseUtil.equals(m_snapFailPostTime, other.m_snapFailPostTime))
		{
			return false;
		}

		return true;
	}
}

/*
 * Represents a DC1 enclosure, adding left and right side flags to the base cage. Revisions and
 * firmware come from its interface cards, each cast to TPDCageInterfaceCardDC1, and it reports no
 * SFPs. update and equals run the base versions first, then handle the side flags.
 */
package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.List;

/**
 * A DC1 drive enclosure.
 * 
 */
public final class TPDDriveCageDC1 extends TPDDriveCage
{
	public TPDDriveCageDC1()
	{
	}

	public TPDDriveCageDC1(String uid, String parentUid)
	{
		super(uid, parentUid);
	}

	public void setLeftSide(boolean leftSide)
	{
		m_leftSide = leftSide;
	}

	public void setRightSide(boolean rightSide)
	{
		m_rightSide = rightSide;
	}

	public boolean getLeftSide()
	{
		return m_leftSide;
	}

	public boolean getRightSide()
	{
		return m_rightSide;
	}

	@Override
	public List<TPDBaseObject> getSFPs()
	{
		return null;
	}

	/**
	 * Returns the firmware of the first loop-A card in list order, or null if there is none.
	 */
	@Override
	public String getRevisionA()
	{
		if (m_interfaceCards != null)
		{
			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCardDC1 card = (TPDCageInterfaceCardDC1) obj;

				if (card.isLoopA())
				{
					return card.getFWVersion();
				}
			}
		}

		return null;
	}

	/**
	 * Same as getRevisionA for the first loop-B card.
	 */
	@Override
	public String getRevisionB()
	{
		if (m_interfaceCards != null)
		{
			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCardDC1 card = (TPDCageInterfaceCardDC1) obj;

				if (card.isLoopB())
				{
					return card.getFWVersion();
				}
			}
		}

		return null;
	}

	/**
	 * Joins card firmware versions with commas in card order, skipping a version whose text
	 * already appears in the result. For example, "2.1", "2.1", "3.0" give "2.1,3.0". Returns null
	 * when no card reports a version.
	 */
	@Override
	public String getFWVersion()
	{
		StringBuilder fwVersion = new StringBuilder();

		for (TPDBaseObject obj : m_interfaceCards)
		{
			TPDCageInterfaceCardDC1 card = (TPDCageInterfaceCardDC1) obj;

			String temp = card.getFWVersion();

			if (temp != null)
			{
				if (fwVersion.indexOf(temp) == -1)
				{
					if (fwVersion.length() != 0)
					{
						fwVersion.append(",");
					}

					fwVersion.append(temp);
				}
			}
		}

		if (fwVersion.length() != 0)
		{
			return fwVersion.toString();
		}

		return null;
	}

	/**
	 * The type check rejects other cage types before the base update copies the shared fields;
	 * then the side flags are copied.
	 */
	@Override
	public void update(Object obj)
	{
		if (obj == null)
		{
			return;
		}

		if (!(obj instanceof TPDDriveCageDC1))
		{
			throw new IllegalArgumentException("Invalid object "
					+ obj.getClass().getName());
		}

		super.update(obj);

		TPDDriveCageDC1 other = (TPDDriveCageDC1) obj;

		this.m_leftSide = other.m_leftSide;
		this.m_rightSide = other.m_rightSide;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof TPDDriveCageDC1))
		{
			return false;
		}

		if (!super.equals(obj))
		{
			return false;
		}

		TPDDriveCageDC1 other = (TPDDriveCageDC1) obj;

		if (m_leftSide != other.m_leftSide)
		{
			return false;
		}

		if (m_rightSide != other.m_rightSide)
		{
			return false;
		}

		return true;
	}

	private boolean m_leftSide;
	private boolean m_rightSide;

	{
		m_leftSide = false;
		m_rightSide = false;
	}
}

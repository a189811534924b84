package com.zennoro.inform.ui.swingx.button;

import java.util.ArrayList;

/**
 * This class is meant to synchronise the Underline Style of a group of
 * buttons
 * 
 */
public class TPDUnderlineOnFocusButtonGroup
{

	ArrayList<TPDUnderlineOnFocusButton> m_buttonList;

	/**
	 * Creates a new instance of TPDUnderlineOnFocusButtonGroup
	 */
	public TPDUnderlineOnFocusButtonGroup()
	{
		super();
		m_buttonList = new ArrayList<TPDUnderlineOnFocusButton>(5);
	}

	public void add(TPDUnderlineOnFocusButton button)
	{
		m_buttonList.add(button);
		// Sets the back-reference that routes hover events to the whole group.
		button.setGroup(this);
	}

	public void remove(TPDUnderlineOnFocusButton button)
	{
		// Only drops the button from the list. The button keeps its group reference and still
		// styles the remaining members on hover.
		if (m_buttonList != null && m_buttonList.contains(button))
		{
			m_buttonList.remove(button);
		}
	}

	/**
	 * Set the underline style on or off
	 * 
	 * @param selected
	 *            boolean
	 */
	public void setUnderLineStyle(boolean selected)
	{
		// An empty group does nothing.
		if (m_buttonList != null && !m_buttonList.isEmpty())
		{
			for (TPDUnderlineOnFocusButton button : m_buttonList)
			{
				if (selected)
				{
					button.setUnderLineTextStyle();
				}
				else
				{
					button.setNormalTextStyle();
				}
			}
		}
	}

}

/*
 * Lists the points a plot's values are measured from, each holding display text looked up from a
 * message key when the constant is built; toString returns that text and valueOfDisplayName turns
 * it back into a constant by scanning every constant.
 */
package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.util.TPDI18N;

public enum SmPlotReference
{
	FROM_START("smPlotReference.data.fromStart"), FROM_PREVIOUS("smPlotReference.data.fromPrevious"), //$NON-NLS-1$ //$NON-NLS-2$
	FROM_RESET("smPlotReference.data.fromReset"); //$NON-NLS-1$

	/**
	 * Display name
	 */
	private String displayName = null;

	/**
	 * Constructor
	 * @param displayNameId
	 *            Name identifier
	 */
	SmPlotReference(String displayNameId)
	{
		this.displayName = TPDI18N.getString(displayNameId);
	}

	/** 
	 * Returns the string identifier for the enumeration
	 */
	@Override
	public String toString()
	{
		return displayName;
	}

	/**
	 * Indexes values() by ordinal, so any index outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static SmPlotReference valueOf(int index)
	{
		return SmPlotReference.values()[index];
	}
	
	public static SmPlotReference valueOfDisplayName(String displayName)
	{
		for (SmPlotReference ref : SmPlotReference.values())
		{
			if (ref.toString().equals(displayName))
			{
				return ref;
			}
		}
		// Returns null when no constant's display text equals the argument, including a null
		// argument.
		return null;
	}
}

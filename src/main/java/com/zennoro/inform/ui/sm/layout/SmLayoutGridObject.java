/*
 * Holds the values for one grid cell: its display index, chunklet number, on flag and color. All
 * four are set once by the constructor and read through getters.
 */
package com.zennoro.inform.ui.sm.layout;

import java.awt.Color;

/**
 * Describes a single chunklet cell of the layout grid display.
 */
public class SmLayoutGridObject
{
	/**
	 * The -1 and false defaults are always replaced, because the only constructor sets every
	 * field.
	 */
	int m_displayIndex = -1;
	int m_chunkletNumber = -1;
	boolean m_seton  = false;
	/**
	 * May be null; nothing here substitutes a default color.
	 */
	Color m_color = null;
	
	public SmLayoutGridObject(int displayIndex, int ChunkletNumber, boolean seton, Color color)
	{
		m_displayIndex = displayIndex;
		m_chunkletNumber = ChunkletNumber;
		m_seton  = seton;
		m_color = color;
	}

    public int getDisplayIndex()
    {
        return m_displayIndex;
    }

    public int getChunkletNumber()
    {
        return m_chunkletNumber;
    }

    public boolean isSetOn()
    {
        return m_seton;
    }

    public Color getColor()
    {
        return m_color;
    }
	
}

package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * A wrapper for Color so a index can be stored and retrieved later.
 */

public class GridColor implements Comparable
{
	static Logger logger = Logger.getLogger(GridColor.class.getName());

	/**
	 * The index.  Looked up in GridColorTable when it is "gotten".
	 */
	int colorIndex;

	GridColor(int colorIndex)
	{
		this.colorIndex = colorIndex;
	}

	public int getIndex()
	{
		return colorIndex;
	}

	/**
	 * The actual color.  We use GridColorTable in case it needs
	 * updating after a GridColor is constructed.
	 */
	public Color getColor()
	{
		return GridColorTable.getColor(colorIndex);
	}

	/**
	 * Return the Hue, Saturation, and Brightness values of the
	 * color.
	 */
	public float[] getHSB()
	{
		Color color = getColor();
		return Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
	}
	/**
	 * Orders by hue, then saturation, then brightness. Components within 0.001 of each other count
	 * as equal. A non-GridColor argument throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		int i;
		float diff;
		GridColor c = (GridColor)o;
		float thisHSB[] = getHSB();
		float thatHSB[] = c.getHSB();
		for (i=0; i<3; i++) {
			diff = thisHSB[i]-thatHSB[i];
			if (diff > .001F) return 1;
			if (diff < -.001F) return -1;
		}
		return 0;
	}

}

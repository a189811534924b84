/*
 * Keeps names and colors in a one-to-one pairing held in two hashtables, which are kept as exact
 * inverses of each other. Every add or remove updates both tables, so a lookup in either direction
 * is a single get.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Color assignments backed by two hashtables.
 */
 
 public class GridColorAssignments extends AbstractGridColorAssignments
 {
 	static Logger logger = Logger.getLogger(GridColorAssignments.class.getName());

	/**
	 * Colorname->ink associations -- both directions
	 * to reduce lookup time at the expense of memory.
	 */
	private Hashtable colorToName,nameToColor;

	public GridColorAssignments()
	{
		colorToName = new Hashtable();
		nameToColor = new Hashtable();
	}

	public GridColorAssignments(String names[])
	{
		this();
		int len = names.length;
		for (int i=0; i<len; i++) {
			// A name whose color cannot be picked is skipped silently, so fewer names than given
			// may end up assigned.
			assignColor(names[i]);
		}
	}
	public int size()
	{
		return colorToName.size();
	}
	public Iterator colorIterator()
	{
		return colorToName.keySet().iterator();
	}
	public Iterator nameIterator()
	{
		return nameToColor.keySet().iterator();
	}
	public Color getColor(String s)
	{
		return (Color)nameToColor.get(s);
	}
	public String getName(Color c)
	{
		return (String)colorToName.get(c);
	}
	public boolean assignColor(String s)
	{
		Color c = pickColor();
		if (c == null)
			return false;
		return assignColor(s,c);
	}
	public boolean assignColor(String s, Color c)
	{
		// Refuses a color already held by any name, including this same name; a null name or color
		// throws from the Hashtable.
		if (colorToName.get(c) != null)	// Already assigned.
			return false;
		Color x = (Color)nameToColor.get(s);
		// Drops the name's previous color from the reverse table, so that color becomes free
		// again.
		if (x != null)	// Already assigned to this
			colorToName.remove(x);
		nameToColor.put(s,c);
		colorToName.put(c,s);
		            
		return true;
	}
	public boolean removeName(String s)
	{
		Color c = (Color)nameToColor.remove(s);
		if (c == null)
			return false;
		colorToName.remove(c);
		return true;
	}
	public boolean removeName(Color c)
	{
		String s = (String)colorToName.remove(c);
		if (s == null)
			return false;
		nameToColor.remove(s);
		return true;
	}
 }

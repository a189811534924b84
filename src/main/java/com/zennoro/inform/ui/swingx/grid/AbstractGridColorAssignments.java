/*
 * Abstract base for a two-way mapping between names and colors. Subclasses supply the storage and
 * lookups, and this class supplies color picking for new assignments. pickColor draws candidates
 * from GridColorPicker, rejects any candidate already mapped to a name, and registers new colors
 * in the shared GridColorTable. MenuItemRequest bundles the relayer, target object and editor
 * location used when building menus.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public abstract class AbstractGridColorAssignments implements ColorAssignments {
static Logger logger = Logger.getLogger(AbstractGridColorAssignments.class.getName());
	public AbstractGridColorAssignments() {
		super();
	}
	
	public abstract int size(); 
	
	public abstract Iterator colorIterator();
	
	public abstract Iterator nameIterator();
	
	public abstract Color getColor(String name);
	
	public abstract String getName(Color color);
	
	public abstract boolean assignColor(String name);
	
	public abstract boolean assignColor(String name, Color color); 

	public abstract boolean removeName(String name);
	
	public abstract boolean removeName(Color color);
	
	/**
	 * Keeps drawing until getName finds no name for the candidate, so the result is not already
	 * assigned here. If GridColorTable holds the color at a positive index, that table instance is
	 * returned. Otherwise the candidate is added to the table and returned.
	 */
	protected Color pickColor() {
		if (GridColorTable.size() >= Integer.MAX_VALUE) 
			logger.warn("pickColor() exceeded " + Integer.MAX_VALUE + ", " +
					"the maximum number of colors guaranteed to be distinct.\n");
		Color c = GridColorPicker.pickColor(this);
		while (getName(c) != null) {
			c = GridColorPicker.pickColor(this);
		}
		int i = GridColorTable.getIndex(c);
		if (i > 0)
			return GridColorTable.getColor(i);
		GridColorTable.addColor(c);
		return c;
	}
	
	public static class MenuItemRequest {

		/** For communicating color assignment changes. */
		private GridColorChangeEventRelayer eventRelayer;

		/** For communicating color assignment names. */		
		private Object object;

		/** For onscreen location of color editor. */					
		private Point location;

		public MenuItemRequest(GridColorChangeEventRelayer r, 
				Object obj, Point colorEditorLocation) {
			eventRelayer = r;
			object = obj;
			location = colorEditorLocation;
		}

		public GridColorChangeEventRelayer getEventRelayer() {
			return eventRelayer;
		}

		public Object getObject() {
			return object;
		}

		public Point getLocation() {
			return location;
		}

	}

	public MenuItemRequest menuItemRequest
	(GridColorChangeEventRelayer r, Object obj, Point colorEditorLocation) {
		return new MenuItemRequest(r, obj, colorEditorLocation);
	}

	public JMenuItem[] menuItems(JFrame frame, Object request) {
		JMenuItem item = null;
		return new JMenuItem[] { item };
	}
	
	/**
	 * Prints each name from nameIterator on its own line to standard output.
	 */
	public void printNames() {
		Iterator itr = nameIterator();
		while (itr.hasNext()) {
			System.out.println(itr.next());
		}		
	}

}

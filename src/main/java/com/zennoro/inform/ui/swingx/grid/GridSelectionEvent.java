/*
 * Event carried to grid selection listeners: its source is the grid, and it holds an optional list
 * of selected rectangles.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.util.EventObject;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GridSelectionEvent extends EventObject {

    static Logger logger = Logger.getLogger(GridSelectionEvent.class.getName());

    protected AbstractGrid grid;
    /**
     * May be null, as when row labels fire events.
     */
    protected Vector selectedGridRectangles;		// vector of GridRectangle objects

    public GridSelectionEvent(AbstractGrid grid, Vector selectedRectangles) {
	super(grid);
	this.grid = grid;
	selectedGridRectangles = selectedRectangles;
    }

    /**
     * Returns null when no list was given. Otherwise it builds a new GridRectangle from each
     * element, so every element must be a GridRectangle.
     */
    public GridRectangle[] getSelectedRectangles() {
	if(selectedGridRectangles == null) return null;
	GridRectangle selectedRectangles[] = new GridRectangle[selectedGridRectangles.size()];
	for(int i = 0; i < selectedRectangles.length; i++)
	    selectedRectangles[i] = new GridRectangle((GridRectangle) selectedGridRectangles.elementAt(i));
	return selectedRectangles;
    }

    public AbstractGrid getGrid() {
	return grid;
    }

    public GridModel getGridModel() {
	return grid.getModel();
    }
    
}

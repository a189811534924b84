package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

/** A grid cell. */

public class GridCell {
static Logger logger = Logger.getLogger(GridCell.class.getName());
	/** Row of cell. */
	public int row; 

	/** Column of cell. */
	public int col; 
	
	/**
	 * Defaults to the top-left cell, row 0, column 0.
	 */
	public GridCell() {
		this(0, 0);
	}
	
	public GridCell(int r, int c) {
		row = r;
		col = c;
	}
}

/*
 * Cell test that passes a cell exactly when the grid model reports it as not on.
 */
package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

public class GridCellNotOnTest implements GridCellTest
{
	static Logger logger = Logger.getLogger(GridCellNotOnTest.class.getName());
	private GridModel model;
	public GridCellNotOnTest(GridModel gm) {
		model = gm;
	}
	public boolean pass(int row, int column) {
		return !model.isOn(row,column);
	}
}

/*
 * Cell test that passes a cell exactly when the grid model reports it as not selected.
 */
package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

public class GridCellNotSelectedTest implements GridCellTest
{
	static Logger logger = Logger.getLogger(GridCellNotSelectedTest.class.getName());
	private GridModel model;
	public GridCellNotSelectedTest(GridModel gm) {
		model = gm;
	}
	public boolean pass(int row, int column) {
		return !model.isSelected(row,column);
	}
}

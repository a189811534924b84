package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

/** Whether a cell is marked. */
public class GridCellMarkedTest implements GridCellTest {
static Logger logger = Logger.getLogger(GridCellMarkedTest.class.getName());
	/** The model associated with this grid.
	 *  @serial */
	private GridModel model;
	
	public GridCellMarkedTest(GridModel gm) { 
		model = gm;
	}

	/** Whether cell [<code>i</code>, <code>j</code>] passes the test.
	 * @param i row of cell to test 
	 * @param j column of cell to test
	 * @return the test result */	 
	public boolean pass(int i, int j) {
		// Queries the model passed in at construction on each call, so later mark changes are
		// seen.
		return model.isMarked(i, j);
	}
}

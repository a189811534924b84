package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

/** Whether a cell is enabled. */
public class GridCellEnabledTest implements GridCellTest {
static Logger logger = Logger.getLogger(GridCellEnabledTest.class.getName());

	/** The model associated with this grid.
	 *  @serial */
	private GridModel model;
	
	public GridCellEnabledTest(GridModel gm) { 
		model = gm;
	}

	/** Whether cell [<code>i</code>, <code>j</code>] passes the test.
	 * @param i row of cell to test 
	 * @param j column of cell to test
	 * @return test result */	 
	public boolean pass(int i, int j) {
		// Queries the model passed in at construction on each call, so later enabled changes are
		// seen.
		return model.isEnabled(i, j);
	}
}

package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

/** Whether a cell is <bold>not</bold> enabled. */
public class GridCellNotEnabledTest implements GridCellTest {
static Logger logger = Logger.getLogger(GridCellNotEnabledTest.class.getName());
	/** The model associated with this grid.
	 *  @serial */
	private GridModel model;
	
	public GridCellNotEnabledTest(GridModel gm) { 
		model = gm;
	}

	/** Whether cell [<code>i</code>, <code>j</code>] passes the test.
	 * @param i row of cell to test 
	 * @param j column of cell to test
	 * @return whether this test passes (boolean) */		 
	public boolean pass(int i, int j) {
		// Always the opposite of GridCellEnabledTest for the same model and cell.
		return !model.isEnabled(i, j);
	}
}

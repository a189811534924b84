package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

/** Whether a cell is <bold>not</bold> marked. */
public class GridCellNotMarkedTest implements GridCellTest {
static Logger logger = Logger.getLogger(GridCellNotMarkedTest.class.getName());
	/** The model associated with this grid.
	 *  @serial */
	private GridModel model;
	
	public GridCellNotMarkedTest(GridModel gm) { 
		model = gm;
	}

	/** Whether cell [<code>i</code>, <code>j</code>] passes the test.
	 * @param i row of cell to test 
	 * @param j column of cell to test
	 * @return whether this test passes (boolean) */			 
	public boolean pass(int i, int j) {
		// Always the opposite of GridCellMarkedTest for the same model and cell.
		return !model.isMarked(i, j);
	}
}

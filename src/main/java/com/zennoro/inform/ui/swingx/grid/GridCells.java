package com.zennoro.inform.ui.swingx.grid;

import com.zennoro.inform.ui.swingx.grid.bit.BitsTest;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * A hash-based collection of GridCells.  Does not allow
 * duplicates.
 */

public class GridCells
{
	static Logger logger = Logger.getLogger(GridCells.class.getName());
	private GridModel model;

	private BitsTest test; // Test to determine membership in collection.

	/**
	 * These are GridCells.  They are stored as Integers where the
	 * top 16 bits are the row, the lower 16 are the column.
	 */
	protected HashSet gridCells;

	/**
	 * Iterator over the cells, set up by start().
	 */
	protected Iterator cellIterator;

	public GridCells(GridModel grid, BitsTest bt)
	{
		model = grid;
		test = bt;
		gridCells = new HashSet();
	}

	/**
	 * Add the cells in the rectangle to the collection
	 * that pass the test.
	 */
	public void addRectangle(GridRectangle rect)
	{
		// Both bounds are inclusive. Cells outside the grid are skipped, so the rectangle may
		// overhang it.
		for (int i=rect.r0; i<=rect.r1; i++) {
			for (int j=rect.c0; j<=rect.c1; j++) {
				// The column must lie in 0..65535 or it spills into the row bits. For example, row
				// 2, column 5 is stored as 131077.
				if (model.inGrid(i,j) && test.pass(model.getState(i,j)))
					gridCells.add(new Integer((i<<16)+j));
			}
		}
	}

	/**
	 * empty the gridcells.
	 */
	public void clear()
	{
		gridCells.clear();
	}

	/**
	 * Set up to iterate.
	 */
	public void start()
	{
		cellIterator = gridCells.iterator();
	}

	/**
	 * return next in iteration or null if no more.
	 */
	public GridCell next()
	{
		try {
			// start() must be called first, since cellIterator is null until then.
			int i = ((Integer)cellIterator.next()).intValue();
			// Unpacks the key stored by addRectangle: the high bits give the row and the low 16
			// give the column.
			return new GridCell(i>>16, i & 0xffff);
		} catch (NoSuchElementException e) {
			return null;
		}
	}
	public BitsTest getTest() {
		return test;
	}
	public int getCount() {
		return gridCells.size();
	}
}

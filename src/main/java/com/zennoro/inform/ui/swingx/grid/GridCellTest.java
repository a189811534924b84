/*
 * Predicate on a grid cell, given by its row and column.
 */
package com.zennoro.inform.ui.swingx.grid;

public interface GridCellTest
{
	boolean pass(int row, int column);
}

/*
 * Declares a two-dimensional grid of cells, each holding a byte of bit flags, with reads and
 * writes at several scopes: a single cell, a GridRectangle, one row or column, or a GridRange of
 * rows or columns. Most writers come in a plain form and a form taking a BitsTest that decides,
 * cell by cell, whether the change applies. setState-style methods take a whole flag value, while
 * the flag-specific and setFlags methods take a boolean for the chosen bits. Counting methods
 * summarise the grid, and clear and toString act on the whole model.
 */
package com.zennoro.inform.ui.swingx.grid;

import com.zennoro.inform.ui.swingx.grid.bit.BitsTest;

/**
 *  Grid Representing a simple two dimensional boolean grid with flags associated
 *  with each cell.
 */
public interface GridModel {

  /**
   * Each flag is its own bit, so they combine with |; a new cell's state ENABLED|INCLUDED is 24,
   * which leaves ON, SELECTED and MARKED cleared.
   */
  public static final byte
  /* bit flags associated with each grid element... */
                  ON           = 1<<0,
                  SELECTED     = 1<<1,
                  MARKED       = 1<<2,
                  ENABLED      = 1<<3,
                  INCLUDED     = 1<<4,
                  INITIAL_CELL_STATE
                               = ENABLED | INCLUDED;

  /**
   * GridLabels.setGrid compares these no-argument counts with the label strip's own shape.
   */
  public int
  getRows();

  public int
  getCols();

  /**
   * Takes a row index, unlike the no-argument getCols above.
   */
  public int
  getCols(int r);

  public boolean
  inGrid(int r, int c);

  public boolean
  isOn(int r, int c);

  public boolean
  isSelected(int r, int c);

  public boolean
  isMarked(int r, int c);

  public boolean
  isEnabled(int r, int c);

  public boolean
  isIncluded(int r, int c);

  /**
   * flag names one bit here, while areSet takes flags that may join several with |, as in
   * ON|SELECTED.
   */
  public boolean
  isSet(int r, int c, int flag);

  public boolean
  areSet(int r, int c, int flags);

  /**
   * Returns the cell's whole flag value, which can be compared with INITIAL_CELL_STATE or tested
   * with the bit constants.
   */
  public int
  getState(int r, int c);

  public void
  setOn(int r, int c, boolean value);

  public void
  setSelected(int r, int c, boolean value);

  public void
  setMarked(int r, int c, boolean value);

  public void
  setEnabled(int r, int c, boolean value);

  public void
  setIncluded(int r, int c, boolean value);

  /**
   * flags is a mask of bits from the constants above, and value is the boolean they are set to.
   */
  public void
  setFlags(int r, int c, int flags, boolean value);

  /**
   * state is a whole flag value such as INITIAL_CELL_STATE, not a single bit.
   */
  public void
  setState(int r, int c, int state);

  /**
   * GridRectangle bounds are inclusive, and its four-argument constructor orders them so r0 <= r1
   * and c0 <= c1.
   */
  public void
  setOn(GridRectangle rect, boolean value);

  public void
  setSelected(GridRectangle rect, boolean value);

  public void
  setMarked(GridRectangle rect, boolean value);

  public void
  setEnabled(GridRectangle rect, boolean value);

  public void
  setIncluded(GridRectangle rect, boolean value);
 
  public void
  setFlags(GridRectangle rect, int flags, boolean value);

  public void
  setState(GridRectangle rect, int state);

  /** 
   * @param  rect   the rectangle of cells to change
   * @param  value  the new value for the bit sets
   * @param  test   the test that determines if the bits in each cell is
   *                changed
   *                or not
   */
  public void
  setOn(GridRectangle rect, boolean value, BitsTest test);

  /**
   * Same operations restricted by a BitsTest, as documented for setOn above.
   */
  public void
  setSelected(GridRectangle rect, boolean value, BitsTest test);

  public void
  setMarked(GridRectangle rect, boolean value, BitsTest test);

  public void
  setEnabled(GridRectangle rect, boolean value, BitsTest test);

  public void
  setIncluded(GridRectangle rect, boolean value, BitsTest test);
  
  public void
  setFlags(GridRectangle rect, int flags, boolean value, BitsTest test);
  
  public void
  setState(GridRectangle rect, int state, BitsTest test);

  /**
   * Row methods take a single row index r, and the column methods below take a column index c.
   */
  public void
  setRowOn(int r, boolean value);

  public void
  setRowSelected(int r, boolean value);

  public void
  setRowMarked(int r, boolean value);

  public void
  setRowEnabled(int r, boolean value);

  public void
  setRowIncluded(int r, boolean value);

  public void
  setRowFlags(int r, int flags, boolean value);

  public void
  setRowState(int r, int state);

  /**
   * Row forms with a BitsTest, matching the rectangle forms above.
   */
  public void
  setRowOn(int r, boolean value, BitsTest test);

  public void
  setRowSelected(int r, boolean value, BitsTest test);

  public void
  setRowMarked(int r, boolean value, BitsTest test);

  public void
  setRowEnabled(int r, boolean value, BitsTest test);

  public void
  setRowIncluded(int r, boolean value, BitsTest test);

  public void
  setRowFlags(int r, int flags, boolean value, BitsTest test);

  public void
  setRowState(int r, int state, BitsTest test);

  public void
  setColumnOn(int c, boolean value);

  public void
  setColumnSelected(int c, boolean value);

  public void
  setColumnMarked(int c, boolean value);

  public void
  setColumnEnabled(int c, boolean value);

  public void
  setColumnIncluded(int c, boolean value);

  public void
  setColumnFlags(int c, int flags, boolean value);

  public void
  setColumnState(int c, int state);

  public void
  setColumnOn(int c, boolean value, BitsTest test);

  public void
  setColumnSelected(int c, boolean value, BitsTest test);

  public void
  setColumnMarked(int c, boolean value, BitsTest test);

  public void
  setColumnEnabled(int c, boolean value, BitsTest test);

  public void
  setColumnIncluded(int c, boolean value, BitsTest test);

  public void
  setColumnFlags(int c, int flags, boolean value, BitsTest test);

  public void
  setColumnState(int c, int state, BitsTest test);

  /**
   * @param 
   *        rows    the range of rows to change
   * @param value the new value for the flag
   */
  public void
  setRowsOn(GridRange rows, boolean value);

  /**
   * GridRange bounds are inclusive, and its two-argument constructor orders them, so (5, 2) covers
   * rows 2 to 5.
   */
  public void
  setRowsSelected(GridRange rows, boolean value);

  public void
  setRowsMarked(GridRange rows, boolean value);

  public void
  setRowsEnabled(GridRange rows, boolean value);

  public void
  setRowsIncluded(GridRange rows, boolean value);

  public void
  setRowsFlags(GridRange rows, int flags, boolean value);

  /**
   * Its int parameter is named flags, like the whole-value state argument of setState.
   */
  public void
  setRowsState(GridRange rows, int flags);

  /** 
   * @param  test  the test that determines if flag is changed or not
   */
  public void
  setRowsOn(GridRange rows, boolean value, BitsTest test);

  public void
  setRowsSelected(GridRange rows, boolean value, BitsTest test);

  public void
  setRowsMarked(GridRange rows, boolean value, BitsTest test);

  public void
  setRowsEnabled(GridRange rows, boolean value, BitsTest test);

  public void
  setRowsIncluded(GridRange rows, boolean value, BitsTest test);

  public void
  setRowsFlags(GridRange rows, int flags, boolean value, BitsTest test);

  public void
  setRowsState(GridRange rows, int flags, BitsTest test);

  /**
   * @param 
   *        cols  the range of columns to change
   * @param value the new value for the flag
   */
  public void
  setColumnsOn(GridRange cols, boolean value);

  /**
   * Column-range forms take the same GridRange bounds as the row-range forms above.
   */
  public void
  setColumnsSelected(GridRange cols, boolean value);

  public void
  setColumnsMarked(GridRange cols, boolean value);

  public void
  setColumnsEnabled(GridRange cols, boolean value);

  public void
  setColumnsIncluded(GridRange cols, boolean value);

  public void
  setColumnsFlags(GridRange cols, int flags, boolean value);

  public void
  setColumnsState(GridRange cols, int flags);


  /** 
   * @param  test  the test that determines if flag is changed or not
   */
  public void
  setColumnsOn(GridRange cols, boolean value, BitsTest test);

  public void
  setColumnsSelected(GridRange cols, boolean value, BitsTest test);

  public void
  setColumnsMarked(GridRange cols, boolean value, BitsTest test);

  public void
  setColumnsEnabled(GridRange cols, boolean value, BitsTest test);

  public void
  setColumnsIncluded(GridRange cols, boolean value, BitsTest test);
  
  public void
  setColumnsFlags(GridRange cols, int flags, boolean value, BitsTest test);
  
  public void
  setColumnsState(GridRange cols, int flags, BitsTest test);
  
  /**
   * Counting methods return cell totals as int.
   */
  public int
  getCellCount();

  public int
  getOnCount();

  public int
  getSelectedCount();

  public int
  getMarkedCount();

  public int
  getEnabledCount();

  public int
  getIncludedCount();

  public int
  getSelectedOnCount();

  public void
  clear();

  public String
  toString();

  public String
  toString(int r, int c);
}

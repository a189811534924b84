/*
 * Holds an inclusive block of grid cells from corner (r0, c0) to (r1, c1), with operations that
 * split one block against another. The four-argument constructor swaps values so r0 <= r1 and c0
 * <= c1, but the public fields can be changed freely afterwards. intersection gives the shared
 * block, and each remainder method gives the part of this block to one side of another block.
 * rangeRows and rangeCols return the block's span as GridRange values.
 */
package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

public class GridRectangle {

  static Logger logger = Logger.getLogger(GridRectangle.class.getName());

  public int  r0,
              c0,
              r1,
              c1;
  
  public
  GridRectangle() {
  }

  public
  GridRectangle(int row1, int col1, int row2, int col2) {

    if (row2 < row1) {

      r0  = row2;
      r1  = row1;
    } else {

      r0  = row1;
      r1  = row2;
    }
    if (col2 < col1) {

      c0  = col2;
      c1  = col1;
    } else {

      c0  = col1;
      c1  = col2;
    }

  }

  public
  GridRectangle(GridRectangle r) {

    r0  = r.r0;
    c0  = r.c0;
    r1  = r.r1;
    c1  = r.c1;
  }

  public GridRange
  rangeRows() {

    return new GridRange(r0, r1);
  }

  public GridRange
  rangeCols() {

    return new GridRange(c0, c1);
  }

  /**
   * Grows the block by one cell on each side, then clamps r0 and c0 at 0 and r1 at the model's
   * last row: rows 0 to 2 in a 3-row model stay 0 to 2.
   */
  public void
  includeBorderingCells(GridModel model) {

    --r0;
    --c0;
    ++r1;
    ++c1;

    if (r0 < 0) {

      r0  = 0;
    }
    if (r1 >= model.getRows()) {

      r1  = model.getRows()-1;
    }
    if (c0 < 0) {

      c0  = 0;
    }
  }


  /** 
   * Returns true if r overlaps with this rectangle.
   */
  public boolean
  overlap(GridRectangle r) {

    // Edges are inclusive, so blocks sharing only one row or column count as overlapping.
    return r.r1 >= r0 && r.r0 <= r1 && r.c1 >= c0 && r.c0 <= c1;
  }

  /** 
   * returns this rectangle cropped down to exclude the portion outside of r.
   * If there is no overlap, then null is returned.
   */
  public GridRectangle
  intersection(GridRectangle r) {

    GridRectangle rect;

    if (r.r1 < r0 || r.r0 > r1 || r.c1 < c0 || r.c0 > c1) {

      return null;
    } 

    rect  = new GridRectangle(this);
    if (r.r0 > rect.r0) {

      rect.r0 = r.r0;
    }
    if (r.c0 > rect.c0) {

      rect.c0 = r.c0;
    }
    if (r.r1 < rect.r1) {

      rect.r1 = r.r1;
    }
    if (r.c1 < rect.c1) {

      rect.c1 = r.c1;
    }

    return rect;
  }

  /** 
   * returns a new rect for the left portion of this rect that excludes r.
   * If there is no left portion, then null is returned.
   */
  public GridRectangle
  leftRemainder(GridRectangle r) {

    GridRectangle rect;

    // Returns null when r starts at or left of c0; otherwise all rows are kept and c1 is cut to
    // one before r.c0, so columns 2 to 9 against r from column 5 give 2 to 4.
    if (r.c0 <= c0) {

      return null;
    } 

    rect  = new GridRectangle(this);

    if (r.c0 <= rect.c1) {

      rect.c1  = r.c0-1;
    }
    return rect;
  }

  public GridRectangle
  topRemainder(GridRectangle r) {

    GridRectangle rect;

    // The same rule applied to rows: rows 1 to 8 against r starting at row 4 give 1 to 3, and r's
    // columns are not considered.
    if (r.r0 <= r0) {

      return null;
    } 

    rect  = new GridRectangle(this);

    if (r.r0 <= rect.r1) {

      rect.r1  = r.r0-1;
    }
    return rect;
  }

  public GridRectangle
  rightRemainder(GridRectangle r) {

    GridRectangle rect;

    // Returns null when r reaches c1 or beyond; otherwise c0 moves to one past r.c1 if r ends
    // inside this block.
    if (r.c1 >= c1) {

      return null;
    } 

    rect = new GridRectangle(this);

    if (r.c1 >= rect.c0) {

      rect.c0  = r.c1+1;
    }
    return rect;
  }

  public GridRectangle
  bottomRemainder(GridRectangle r) {

    GridRectangle rect;

    // Rows 1 to 8 against r ending at row 5 give rows 6 to 8; r ending above r0 leaves the copy
    // whole.
    if (r.r1 >= r1) {

      return null;
    } 

    rect  = new GridRectangle(this);

    if (r.r1 >= rect.r0) {

      rect.r0  = r.r1+1;
    }
    return rect;
  }

  public String
  toString() {

    StringBuffer s = new StringBuffer("GridRectangle[");
    s.append("r0=");
    s.append(r0);
    s.append(",c0=");
    s.append(c0);
    s.append(",r1=");
    s.append(r1);
    s.append(",c1=");
    s.append(c1);
    s.append(']');
    return s.toString();
  }
}

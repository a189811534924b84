package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

/** 
 * GridRange is a simple bean that represents a range of row or column indices.
 * The first member of the range is always less than or equal to the last.
 *
 */
public class GridRange {

  static Logger logger = Logger.getLogger(GridRange.class.getName());

  /**
   * The constructors keep first <= last, but these fields are public and assignment bypasses that.
   * The no-argument constructor gives the single index range 0..0.
   */
  public int  first,
              last;

  public
  GridRange() {
  }

  public
  GridRange(int n1, int n2) {

    if (n2 < n1) {

      first = n2;
      last  = n1;
    } else {

      first = n1;
      last  = n2;
    }
  }

  public
  GridRange(GridRange range) {

    first = range.first;
    last  = range.last;
  }

  public boolean
  inRange(int i) {

    return first <= i && i <= last;
  }

  public boolean
  overlap(GridRange r) {

    // Ends are inclusive, so [2,5] and [5,8] overlap.
    return r.last >= first && r.first <= last;
  }

  /** 
   * Returns a new range that represents the intersection of the range and r.
   * If there is no intersection, then null is returned.
   */
  public GridRange
  intersection(GridRange r) {

    GridRange x;

    if (r.last < first || r.first > last) {

      return null;
    } 

    x = new GridRange(this);
    if (r.first > x.first) {

      x.first = r.first;
    }
    if (r.last < x.last) {

      x.last = r.last;
    }
    return x;
  }

  /** 
   * returns a new range that represents the section of the range below the
   * first member of r. If there is no such section, then null is returned.
   */
  public GridRange
  lowRemainder(GridRange r) {

    GridRange x;

    // Example: [2,9] minus [5,7] gives [2,4]. If r starts after last, a full copy is returned.
    if (r.first <= first) {

      return null;
    } 

    x = new GridRange(this);
    if (r.first <= x.last) {

      x.last = r.first-1;
    }
    return x;
  }

  /** 
   * returns a new range that represents the section of the range above the
   * last member of r. If there is no such section, then null is returned.
   */
  public GridRange
  highRemainder(GridRange r) {

    GridRange x;

    // Example: [2,9] minus [5,7] gives [8,9]. If r ends before first, a full copy is returned.
    if (r.last >= last) {

      return null;
    } 

    x = new GridRange(this);
    if (r.last >= x.first) {

      x.first = r.last+1;
    }
    return x;
  }

  public String
  toString() {

    StringBuffer s = new StringBuffer(getClass().getName());

    s.append("[first=");
    s.append(first);
    s.append(",last=");
    s.append(last);
    s.append(']');
    return s.toString();
  }
}

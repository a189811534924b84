/*
 * One-row label model for column headers: each single-index method passes its call to the
 * two-index superclass form with row 0, so label i is cell (0, i). The text array has one entry
 * per column. It is either empty when built from a column count, or it is the caller's own array,
 * held directly rather than copied.
 */
package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

public class GridColumnLabelsModel
  extends AbstractGridLabelsModel
{
  static Logger logger = Logger.getLogger(GridColumnLabelsModel.class.getName());
  
  public GridColumnLabelsModel(int columns)
  {
    super(columns,0);
    this.text = new Object[columns];
  }
  
  /**
   * The array's length sets the column count, and a null array throws NullPointerException.
   */
  public GridColumnLabelsModel(Object[] s)
  {
    super(s.length,0);
    this.text = s;
  }
  
  public boolean isOn(int i)
  {
    return super.isOn(0,i);
  }
  
  public boolean isSelected(int i)
  {
    return super.isSelected(0,i);
  }
  
  public boolean isMarked(int i)
  {
    return super.isMarked(0,i);
  }
  
  public boolean isEnabled(int i)
  {
    return super.isEnabled(0,i);
  }
  
  public boolean isSet(int i, int flags)
  {
    return super.isSet(0,i,flags);
  }
  
  public boolean areSet(int i, int flags)
  {
    return super.areSet(0,i,flags);
  }
  
  public void setOn(int i, boolean b)
  {
    super.setOn(0,i,b);
  }
  
  public void setSelected(int i, boolean b)
  {
    super.setSelected(0,i,b);
  }
  
  public void setMarked(int i, boolean b)
  {
    super.setMarked(0,i,b);
  }
  
  public void setEnabled(int i, boolean b)
  {
    super.setEnabled(0,i,b);
  }
  
  public void setFlags(int i, int flags, boolean b)
  {
    super.setFlags(0,i,flags,b);
  }
  
  public void setState(int i, int flags)
  {
    super.setState(0,i,flags);
  }
  
  /**
   * Describes one label by its text, its text color and the superclass state of cell (0, i).
   */
  public String toString(int i)
  {
    StringBuffer buf = new StringBuffer(getClass().getName());
    buf.append('[');
    buf.append("text=\"");
    buf.append(getText(i));
    buf.append("\"");
    buf.append(",textColor=");
    buf.append(getTextColor(i));
    buf.append(',');
    buf.append(super.toString(0,i));
    buf.append("]");
    return buf.toString();
  }
}

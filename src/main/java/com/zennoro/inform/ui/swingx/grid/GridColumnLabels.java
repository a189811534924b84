/*
 * Column header strip for a Grid, where pressing, dragging and releasing over the labels selects
 * whole columns. A press clears or extends the selection and picks an anchor cell. Each drag step
 * selects or undoes only the columns between the previous and the current drag column. A release
 * records the rectangle and marks the range. Every handler reads the pressed, dragged and released
 * column fields after the superclass handler has run, and locks the grid while it changes it.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GridColumnLabels
  extends GridLabels
{
  static Logger logger = Logger.getLogger(GridColumnLabels.class.getName());
  protected JViewport gridview;
  public static final int DEFAULT_MARGIN = 1;
  public static final int DEFAULT_HORIZONTAL_ALIGNMENT = 0;
  public static final int DEFAULT_VERTICAL_ALIGNMENT = 0;
  public static final int DEFAULT_MAXIMUM_LABEL_HEIGHT = 100;
  
  public GridColumnLabels(int columns)
  {
    super(new GridColumnLabelsModel(columns));
    setGCLDefaults();
  }
  
  public GridColumnLabels(int columns, Grid grid)
  {
    super(new GridColumnLabelsModel(columns), grid);
    setGCLDefaults();
    grid.setColumnLabels(this);
  }
  
  public GridColumnLabels(GridLabelsModel model)
  {
    super(model);
    setGCLDefaults();
  }
  
  public GridColumnLabels(GridLabelsModel model, Grid grid)
  {
    super(model, grid);
    setGCLDefaults();
    grid.setColumnLabels(this);
  }
  
  /**
   * Final, so constructors can call it without a subclass override running on a half-built object.
   * Width is pinned to cellWidth, and height may grow from cellHeight up to
   * DEFAULT_MAXIMUM_LABEL_HEIGHT.
   */
  protected final void setGCLDefaults()
  {
    this.horizontalMargin = 1;
    this.verticalMargin = 1;
    this.horizontalAlignment = 0;
    this.verticalAlignment = 0;
    this.minimumCellWidth = this.cellWidth;
    this.maximumCellWidth = this.cellWidth;
    this.minimumCellHeight = this.cellHeight;
    this.maximumCellHeight = DEFAULT_MAXIMUM_LABEL_HEIGHT;
  }
  
  /**
   * Any other model type throws IllegalArgumentException and leaves the current model in place.
   */
  public void setModel(GridModel model)
  {
    if ((model instanceof GridColumnLabelsModel)) {
      super.setModel(model);
    } else {
      throw new IllegalArgumentException("model must be of type GridColumnLabelsModel");
    }
  }
  
  /**
   * Pins both width limits to w. Below 10 the shrink font is used; at 10 or more the preferred
   * font is restored.
   */
  protected void updateCellWidth(int w)
  {
    this.minimumCellWidth = w;
    this.maximumCellWidth = w;
    if (w < 10) {
      this.font = SHRINK_FONT;
    } else {
      this.font = this.preferredFont;
    }
    super.updateCellWidth(w);
  }
  
  public void mousePressed(MouseEvent e)
  {
    super.mousePressed(e);
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    // Locking the grid makes the selection changes and the event below one step for other code
    // that synchronizes on the grid.
    synchronized (this.grid)
    {
      // With a discontiguous selection, the pressed column is added or removed according to
      // selectMode, and other selections are kept.
      if (this.discontiguousSelection) {
        if (this.selectMode) {
          this.grid.selectColumn(this.lastPressedColumn);
        } else {
          this.grid.deselectColumn(this.lastPressedColumn,false);
        }
      } else {
        // Otherwise earlier selection rectangles on the grid and on the row labels are cleared
        // before the column is selected.
        this.grid.initializeSelectedRectangles();
        this.grid.selectColumn(this.lastPressedColumn);
        GridRowLabels grl = this.grid.getRowLabels();
        if (grl != null) {
          grl.initializeSelectedRectangles();
        }
        GridModel gridModel = this.grid.getModel();
        boolean foundOffCell = false;
        int anyInGrid = -1;int anyEnabledInGrid = -1;
        // Scans from the last row upward and stops at the first in-grid cell that is off, which
        // becomes the anchor. For example, with rows 1 to 3 in the grid, row 3 on and row 2 off,
        // the anchor is row 2.
        for (int i = gridModel.getRows() - 1; (!foundOffCell) && (i >= 0); i--)
        {
          if (gridModel.inGrid(i,this.lastPressedColumn))
          {
            anyInGrid = i;
            if (gridModel.isEnabled(i,this.lastPressedColumn)) {
              anyEnabledInGrid = i;
            }
            if (!gridModel.isOn(i,this.lastPressedColumn))
            {
              this.grid.setFirstPressedRow(i);
              this.grid.setFirstPressedColumn(this.lastPressedColumn);
              foundOffCell = true;
            }
          }
        }
        // If every in-grid cell is on, the scan ran down to row 0, so anyInGrid and
        // anyEnabledInGrid hold the smallest matching rows, and an enabled row is preferred. A
        // column with no in-grid cell throws.
        if (!foundOffCell)
        {
          if (anyInGrid < 0) {
            throw new IllegalStateException("AbstractGrid specification assumes that every column has at least one cell. Column " + 
              Integer.toString(this.lastPressedColumn) + " breaks this assumption.");
          }
          if (anyEnabledInGrid < 0) {
            this.grid.setFirstPressedRow(anyInGrid);
          } else {
            this.grid.setFirstPressedRow(anyEnabledInGrid);
          }
          this.grid.setFirstPressedColumn(this.lastPressedColumn);
        }
      }
      this.grid.fireSelectionChanged(new GridSelectionEvent(this.grid,null));
    }
  }
  
  public void mouseReleased(MouseEvent e)
  {
    super.mouseReleased(e);
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    synchronized (this.grid)
    {
      // With no rows there is no rectangle to add.
      if (this.grid.getRows() == 0) {
        return;
      }
      // Records a rectangle that covers every row, from the pressed column to the last dragged
      // column.
      this.grid.addSelectedRectangle(0,this.lastPressedColumn,this.grid.getRows() - 1,this.lastDraggedColumn);
      // Control or a sticky selection switches the grid and the row labels to discontiguous mode,
      // so later presses keep existing selections; marking then follows selectMode.
      if ((e.isControlDown()) || (this.stickySelection))
      {
        this.grid.setDiscontiguousSelection(true);
        GridRowLabels grl = this.grid.getRowLabels();
        if (grl != null) {
          grl.setDiscontiguousSelection(true);
        }
        if (this.selectMode) {
          this.grid.markColumns(this.lastPressedColumn,this.lastReleasedColumn);
        } else {
          this.grid.unmarkColumns(this.lastPressedColumn,this.lastReleasedColumn);
        }
      }
      else
      {
        this.grid.markColumns(this.lastPressedColumn,this.lastReleasedColumn);
        this.grid.releaseSelection();
      }
    }
  }
  
  public void mouseDragged(MouseEvent e)
  {
    super.mouseDragged(e);
    // Ignores drags that did not start with a left press in this strip.
    if ((!SwingUtilities.isLeftMouseButton(e)) || (!this.pressed)) {
      return;
    }
    synchronized (this.grid)
    {
      // Nothing changes until the drag reaches a new column.
      if (this.prevDraggedColumn == this.lastDraggedColumn) {
        return;
      }
      if ((this.grid != null) && ((this.gridview = this.grid.getView()) != null))
      {
        Rectangle v = this.gridview.getViewRect();
        // Scrolls the dragged column into view. With cell width 12 and gap 1, column 10 starts at
        // 130, offset by the view origin, and the rectangle spans the cell plus one gap on each
        // side.
        Rectangle r = new Rectangle(this.lastDraggedColumn * (this.grid.getCellWidth() + this.grid.getGapWidth()) - v.x,0 - v.y,
          this.grid.getCellWidth() + 2 * this.grid.getGapWidth(),this.grid.getHeight());
        this.gridview.scrollRectToVisible(r);
      }
      this.columnDragDistance = Math.abs(this.lastPressedColumn - this.lastDraggedColumn);
      this.prevColumnDragDistance = Math.abs(this.lastPressedColumn - this.prevDraggedColumn);
      // Crossover means the drag jumped from one side of the pressed column to the other in a
      // single step.
      this.columnCrossover = (((this.lastDraggedColumn < this.lastPressedColumn) && (this.prevDraggedColumn > this.lastPressedColumn)) || 
        ((this.lastDraggedColumn > this.lastPressedColumn) && (this.prevDraggedColumn < this.lastPressedColumn)));
      if (this.columnCrossover)
      {
        // d is the column next to the pressed one on the old side, so the old range d..prev is
        // undone and pressed..last is applied. With pressed 10, prev 8 and last 12, d is 9, so
        // columns 9..8 are undone and 10..12 selected.
        this.d = this.lastDraggedColumn < this.lastPressedColumn ? this.lastPressedColumn + 1 : this.lastPressedColumn - 1;
        if (this.selectMode)
        {
          this.grid.deselectColumns(this.d,this.prevDraggedColumn,true);
          this.grid.selectColumns(this.lastPressedColumn,this.lastDraggedColumn);
        }
        else
        {
          this.grid.restoreSelectedColumns(this.d,this.prevDraggedColumn);
          this.grid.deselectColumns(this.lastPressedColumn,this.lastDraggedColumn,false);
        }
      }
      else if (this.columnDragDistance < this.prevColumnDragDistance)
      {
        // The drag moved back toward the pressed column, so only the columns from one step past
        // last back to prev leave the range. With pressed 10, prev 4 and last 6, d is 5, so
        // columns 5..4 are undone.
        this.d = this.prevDraggedColumn < this.lastDraggedColumn ? this.lastDraggedColumn - 1 : this.lastDraggedColumn + 1;
        if (this.selectMode) {
          this.grid.deselectColumns(this.d,this.prevDraggedColumn,true);
        } else {
          this.grid.restoreSelectedColumns(this.d,this.prevDraggedColumn);
        }
      }
      else if (this.columnDragDistance > this.prevColumnDragDistance)
      {
        // The drag moved further out, so only the new columns from one past prev to last are
        // added. With pressed 10, prev 6 and last 4, d is 5, so columns 5..4 change.
        this.d = this.lastDraggedColumn < this.lastPressedColumn ? this.prevDraggedColumn - 1 : this.prevDraggedColumn + 1;
        if (this.selectMode) {
          this.grid.selectColumns(this.d,this.lastDraggedColumn);
        } else {
          this.grid.deselectColumns(this.d,this.lastDraggedColumn,false);
        }
      }
      this.grid.fireSelectionChanged(new GridSelectionEvent(this.grid,null));
    }
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer(getClass().getName());
    buf.append('[');
    buf.append(super.toString());
    buf.append(']');
    return buf.toString();
  }
}

/*
 * Row header for a Grid that turns left-button presses, drags and releases on its labels into
 * whole-row selections in the attached grid. A press anchors or toggles a row. Each drag step
 * changes only the rows gained or lost since the last step. A release records a rectangle over the
 * chosen rows and every grid column, then marks those rows. All three handlers hold the grid's
 * monitor, and presses and row-changing drags fire a selection event with no rectangle list.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GridRowLabels extends GridLabels {

    static Logger logger = Logger.getLogger(GridRowLabels.class.getName());

    /**
     * Refreshed from grid.getView() while dragging so the dragged row can be scrolled into view.
     */
    protected JViewport gridview;
    
    public static final int	DEFAULT_MARGIN 					= 1;
    public static final int	DEFAULT_HORIZONTAL_ALIGNMENT 	= 10;
    public static final int	DEFAULT_VERTICAL_ALIGNMENT 		= 0;
    public static final int	DEFAULT_MAXIMUM_LABEL_WIDTH 	= 100;

    public GridRowLabels(int rows) {
	super(new GridRowLabelsModel(rows));
	setGRLDefaults();
    }

    /**
     * Constructors given a grid register this component as its row labels after the defaults are
     * set.
     */
    public GridRowLabels(int row, Grid grid) {
	super(new GridRowLabelsModel(row), grid);
	setGRLDefaults();
	grid.setRowLabels(this);
    }

    public GridRowLabels(GridRowLabelsModel rowlabelsmodel) {
	super(rowlabelsmodel);
	setGRLDefaults();
    }

    public GridRowLabels(GridRowLabelsModel rowlabelsmodel, Grid grid) {
	super(rowlabelsmodel, grid);
	setGRLDefaults();
	grid.setRowLabels(this);
    }

    /**
     * Final, so no subclass override runs from the constructors. It runs after the superclass
     * constructor, so the minimum width and the fixed height copy the cellWidth and cellHeight
     * left there.
     */
    protected final void setGRLDefaults() {
	horizontalMargin = DEFAULT_MARGIN;
	verticalMargin = DEFAULT_MARGIN;
	horizontalAlignment = DEFAULT_HORIZONTAL_ALIGNMENT;
	verticalAlignment = DEFAULT_VERTICAL_ALIGNMENT;
	minimumCellWidth = cellWidth;
	maximumCellWidth = DEFAULT_MAXIMUM_LABEL_WIDTH;
	minimumCellHeight = cellHeight;
	maximumCellHeight = cellHeight;
    }

    /**
     * A null model also fails the instanceof test and throws.
     */
    public void setModel(GridModel gridmodel) {
	if(gridmodel instanceof GridRowLabelsModel)
	    super.setModel(gridmodel);
	else
	    throw new IllegalArgumentException("model must be of type GridRowLabelsModel");
    }

    /**
     * Heights below 10 switch to SHRINK_FONT, otherwise preferredFont is restored.
     */
    protected void updateCellHeight(int height) {
	minimumCellHeight = height;
	maximumCellHeight = height;
	if(height < 10)
	    font = SHRINK_FONT;
	else
	    font = preferredFont;
	super.updateCellHeight(height);
    }

    public void mousePressed(MouseEvent e) {
	super.mousePressed(e);
	if(!SwingUtilities.isLeftMouseButton(e))
	    return;
	synchronized(grid) {
	    // Discontiguous mode adds or removes only this row, by selectMode, keeping other
	    // selections.
	    if(discontiguousSelection) {
		if(selectMode)
		    grid.selectRow(lastPressedRow);
		else
		    grid.deselectRow(lastPressedRow, false);
	    } else {
		grid.initializeSelectedRectangles();
		grid.selectRow(lastPressedRow);
		GridColumnLabels gcl = grid.getColumnLabels();
		if(gcl != null)
		    gcl.initializeSelectedRectangles();
		grid.setFirstPressedRow(lastPressedRow);
		boolean foundOffCell = false;
		int anyEnabledInGrid = -1;
		GridModel gridmodel = grid.getModel();
		// Scans right to left and stops at the rightmost cell that is not on, which becomes the
		// anchor column. anyEnabledInGrid ends as the lowest enabled index scanned.
		for(int i = gridmodel.getCols(lastPressedRow) - 1; !foundOffCell && i >= 0; i--) {
		    if(gridmodel.isEnabled(lastPressedRow, i))
			anyEnabledInGrid = i;
		    if(!gridmodel.isOn(lastPressedRow, i)) {
			grid.setFirstPressedColumn(i);
			foundOffCell = true;
		    }
		}

		// If all cells are on, the anchor falls back to the lowest enabled column, or 0. For
		// example, four on cells with columns 1 and 3 enabled give column 1.
		if(!foundOffCell && gridmodel.getCols(lastPressedRow) > 0) {
		    if(anyEnabledInGrid < 0)
			grid.setFirstPressedColumn(0);
		    else
			grid.setFirstPressedColumn(anyEnabledInGrid);
		}
	    }
	    grid.fireSelectionChanged(new GridSelectionEvent(grid, null));
	}
    }

    public void mouseReleased(MouseEvent e) {
	super.mouseReleased(e);
	if(!SwingUtilities.isLeftMouseButton(e))
	    return;
	synchronized(grid) {
	    // With no columns no rectangle can be built, so the selection is only released, unless
	    // Control is held or selection is sticky.
	    if(grid.getCols() == 0) {
		if(!e.isControlDown() && !stickySelection)
		    grid.releaseSelection();
		return;
	    }
	    grid.addSelectedRectangle(lastPressedRow, 0, lastDraggedRow, grid.getCols() - 1);
	    // Control or sticky selection keeps earlier selections by switching both grid and column
	    // labels to discontiguous mode.
	    if(e.isControlDown() || stickySelection) {
		grid.setDiscontiguousSelection(true);
		GridColumnLabels gcl = grid.getColumnLabels();
		if(gcl != null)
		    gcl.setDiscontiguousSelection(true);
		if(selectMode)
		    grid.markRows(lastPressedRow, lastReleasedRow);
		else
		    grid.unmarkRows(lastPressedRow, lastReleasedRow);
	    } else {
		grid.markRows(lastPressedRow, lastReleasedRow);
		grid.releaseSelection();
	    }
	}
    }

    public void mouseDragged(MouseEvent e) {
	super.mouseDragged(e);
	if(!SwingUtilities.isLeftMouseButton(e))
	    return;
	if(!pressed)
	    return;
	synchronized(grid) {
	    if(prevDraggedRow != lastDraggedRow) {
		if(grid != null && (gridview = grid.getView()) != null) {
		    Rectangle v = gridview.getViewRect();
		    // Subtracting the view origin gives viewport-relative coordinates for
		    // JViewport.scrollRectToVisible. The row's top is row times (cell height plus gap).
		    Rectangle r = new Rectangle(0 - v.x, lastDraggedRow * (grid.getCellHeight() + grid.getGapHeight()) - v.y, grid.getWidth(), grid.getCellHeight() + 2 * grid.getGapHeight());
		    gridview.scrollRectToVisible(r);
		}
		rowDragDistance = Math.abs(lastPressedRow - lastDraggedRow);
		prevRowDragDistance = Math.abs(lastPressedRow - prevDraggedRow);
		rowCrossover = lastDraggedRow < lastPressedRow && prevDraggedRow > lastPressedRow || lastDraggedRow > lastPressedRow && prevDraggedRow < lastPressedRow;
		if(rowCrossover) {
		    // For example, pressed 5, previous 7, now 3 gives d 6: rows 6..7 are undone and 5..3
		    // selected.
		    d = lastDraggedRow < lastPressedRow ? lastPressedRow + 1 : lastPressedRow - 1;
		    if(selectMode) {
			grid.deselectRows(d, prevDraggedRow, true);
			grid.selectRows(lastPressedRow, lastDraggedRow);
		    } else {
			grid.restoreSelectedRows(d, prevDraggedRow);
			grid.deselectRows(lastPressedRow, lastDraggedRow, false);
		    }
		} else if(rowDragDistance < prevRowDragDistance) {
		    // Moving back toward the anchor: pressed 5, previous 8, now 6 gives d 7, undoing rows
		    // 7..8.
		    d = prevDraggedRow < lastDraggedRow ? lastDraggedRow - 1 : lastDraggedRow + 1;
		    if(selectMode)
			grid.deselectRows(d, prevDraggedRow, true);
		    else
			grid.restoreSelectedRows(d, prevDraggedRow);
		} else if(rowDragDistance > prevRowDragDistance) {
		    // Moving away: pressed 5, previous 6, now 8 gives d 7, adding rows 7..8.
		    d = lastDraggedRow < lastPressedRow ? prevDraggedRow - 1 : prevDraggedRow + 1;
		    if(selectMode)
			grid.selectRows(d, lastDraggedRow);
		    else
			grid.deselectRows(d, lastDraggedRow, false);
		}
		grid.fireSelectionChanged(new GridSelectionEvent(grid, null));
	    }
	}
    }

    public String toString() {
	StringBuffer buf = new StringBuffer(getClass().getName());
	buf.append('[');
	buf.append(super.toString());
	buf.append(']');

	return buf.toString();
    }
    
}

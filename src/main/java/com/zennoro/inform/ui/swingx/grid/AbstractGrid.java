/*
 * Renders a rectangular grid of cells on a Swing panel and turns left-button presses, drags and
 * releases into rectangular cell selections kept in a GridModel. Subclasses supply paintCell, and
 * the grid draws the gap frames around cells. While the pointer moves, it paints highlights
 * straight through getGraphics; full repaints go through paintComponent. Each press, drag and
 * release updates model selection step by step, then the release marks the rectangle in the model
 * and records it in selectedRectangles. Unless Ctrl is held or selection is sticky, the release
 * ends the selection at once and fires stopSelecting to listeners, the grid itself included. A
 * surrounding viewport and scroll pane are picked up when the panel is placed inside them, and
 * they limit painting to cells near the visible area.
 */
package com.zennoro.inform.ui.swingx.grid;

import com.zennoro.inform.ui.swingx.grid.bit.BitsAnyNotSetTest;
import com.zennoro.inform.ui.swingx.grid.bit.BitsAnySetTest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.log4j.Logger;

/**
 * Acts as its own mouse, motion, key, selection and ancestor listener, so all input handling lives
 * in the methods below; subclasses add cell painting and can override the protected hooks.
 */
public abstract class AbstractGrid extends JPanel implements	MouseListener,
															MouseMotionListener,
															KeyListener,
															GridSelectionListener,
															AncestorListener
{
	
    /**
     * Used only in mousePressed, to log the model's description of the pressed cell at debug
     * level.
     */
    static Logger m_logger = Logger.getLogger(AbstractGrid.class.getName());
    /**
     * Cached from the model by updateGrid; cols is the model's overall column count used for
     * sizing and clamping, while each row's own length comes from model.getCols(row) and can
     * differ.
     */
    protected int rows;
    protected int cols;
    protected GridModel model;
    /**
     * mouseSensitive decides where listener registrations go; mouseWantsToBeSensitive remembers
     * the requested state while updateGridSize forces sensitivity off for zero gaps, so it can be
     * restored when gaps return.
     */
    protected boolean mouseSensitive;
    protected boolean mouseWantsToBeSensitive;
    /**
     * When true, a release keeps the selection as if Ctrl were held.
     */
    protected boolean stickySelection;
    /**
     * GridRectangle entries, one appended per mouse release; emptied by
     * initializeSelectedRectangles, initializeGridSelection and clear.
     */
    protected Vector selectedRectangles = new Vector();
    /**
     * Receives listener registrations made while the grid is not mouse sensitive, so those
     * listeners get no events from this panel.
     */
    protected DummyComponent deafComponent = new DummyComponent();
    /**
     * Pixel sizes: column c's interior starts at c * (cellWidth + gapWidth) + gapWidth, so with
     * the defaults column 3 spans x 34 to 43, with one-pixel gaps on either side.
     */
    protected int cellWidth;
    protected int gapWidth;
    protected int cellHeight;
    protected int gapHeight;
    protected Color cellColor;
    protected Color gapColor;
    protected Color highlightColor;
    protected Color backgroundColor;
    /**
     * Scratch values written by the single-cell paintCellGaps; they hold the geometry of the last
     * frame drawn.
     */
    protected int x;
    protected int y;
    protected int x2;
    protected int y2;
    /**
     * Cell filters bound to the current model; updateGrid rebuilds them whenever the model
     * changes, so they never query a replaced model.
     */
    protected GridCellSelectedTest selectedTest;
    protected GridCellMarkedTest markedTest;
    protected GridCellNotMarkedTest notMarkedTest;
    protected GridCellEnabledTest enabledTest;
    /**
     * Drag bookkeeping in cell coordinates: last pressed is the anchor of the current rectangle,
     * last and prev dragged are the current and previous pointer cells, and last released is the
     * far corner committed on release.
     */
    protected int lastPressedRow;
    protected int lastPressedColumn;
    protected int lastReleasedRow;
    protected int lastReleasedColumn;
    protected int lastDraggedRow;
    protected int lastDraggedColumn;
    protected int prevDraggedRow;
    protected int prevDraggedColumn;
    /**
     * Anchor of the first rectangle in a selection; set on a non-discontiguous press and left
     * alone by discontiguous presses, -1 until the first one.
     */
    protected int firstPressedRow = -1;
    protected int firstPressedColumn = -1;
    /**
     * Distances of the current and previous drag cell from the anchor, recomputed on each drag
     * event to tell growing from shrinking.
     */
    protected int rowDragDistance;
    protected int prevRowDragDistance;
    protected int columnDragDistance;
    protected int prevColumnDragDistance;
    /**
     * Scratch row or column index of the first band to change in mouseDragged.
     */
    protected int d;
    /**
     * True when the drag jumped from one side of the anchor row or column to the other in a single
     * event.
     */
    protected boolean rowCrossover;
    protected boolean columnCrossover;
    /**
     * pressed is true from an accepted press until its release and blocks nested presses; dragged
     * records whether the pointer changed cell in between.
     */
    protected boolean pressed;
    protected boolean dragged;
    /**
     * Set after a release that keeps the selection; the next press then toggles on the existing
     * selection instead of replacing it.
     */
    protected boolean discontiguousSelection;
    /**
     * True when the current drag selects cells, false when it deselects them.
     */
    protected boolean selectMode;
    /**
     * Set by ancestorAdded when the grid sits in a JViewport, with the JScrollPane around it;
     * while view is null, painting and the view ranges cover the whole grid.
     */
    protected JViewport view;
    protected JScrollPane scrollPane;
    /**
     * Defaults applied by setDefaults; all sizes are in pixels.
     */
    public static final int DEFAULT_CELL_WIDTH = 10;
    public static final int DEFAULT_CELL_HEIGHT = 10;
    public static final int DEFAULT_GAP_WIDTH = 1;
    public static final int DEFAULT_GAP_HEIGHT = 1;
    public static final Color DEFAULT_CELL_COLOR = Color.white;
    public static final Color DEFAULT_GAP_COLOR = Color.gray;
    public static final Color DEFAULT_HIGHLIGHT_COLOR = Color.black;
    public static final Color DEFAULT_BACKGROUND_COLOR = Color.lightGray;

	/**
	 * Order matters: updateGrid must set rows, cols and model before updateGridSize reads them,
	 * and setDefaults must give nonzero gaps first so the grid stays mouse sensitive and the
	 * listener registrations below reach this panel rather than deafComponent.
	 */
	public AbstractGrid(GridModel model) {
        // Turns off Swing double buffering for this panel.
        super(false);
        updateGrid(model);
        setDefaults();
        updateGridSize();
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        // The grid listens to its own selection events, so every releaseSelection repaints the
        // released cells through stopSelecting.
        addGridSelectionListener(this);
        addAncestorListener(this);
    }

    /**
     * Resets sizes, colors and sensitivity only; it neither resizes nor repaints, so new sizes
     * take effect only once updateGridSize runs.
     */
    protected final void setDefaults() {
        cellWidth = 10;
        cellHeight = 10;
        gapWidth = DEFAULT_GAP_WIDTH;
        gapHeight = DEFAULT_GAP_HEIGHT;
        cellColor = DEFAULT_CELL_COLOR;
        gapColor = DEFAULT_GAP_COLOR;
        highlightColor = DEFAULT_HIGHLIGHT_COLOR;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        mouseSensitive = true;
        mouseWantsToBeSensitive = true;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    protected void setScrollPane(JScrollPane pane) {
        scrollPane = pane;
    }

    public JViewport getView() {
        return view;
    }

    /**
     * Simple scroll mode makes the viewport repaint its whole visible area on each scroll instead
     * of copying pixels.
     */
    protected void setView(JViewport viewport) {
        view = viewport;
        view.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    }

    /**
     * Always focusable, so requestFocusInWindow in the mouse handlers can give it focus and
     * keyReleased can see the Ctrl key.
     */
    public boolean isFocusable() {
        return true;
    }

    public boolean isMouseSensitive() {
        return mouseSensitive;
    }

    /**
     * Sets both the current and the wanted state to the same value.
     */
    public void setMouseSensitive(boolean sensitive) {
        setMouseSensitive(sensitive, sensitive);
    }

    /**
     * Only the flags change: listeners already registered stay on whichever component they were
     * added to, and only later add or remove calls follow the new state, so a removal must happen
     * in the same state as its addition.
     */
    protected void setMouseSensitive(boolean sensitive,
            boolean wantsToBeSensitive) {
        boolean changed = mouseSensitive != sensitive;
        mouseSensitive = true;
        mouseSensitive = sensitive;
        mouseWantsToBeSensitive = wantsToBeSensitive;
    }

    /**
     * Every add and remove override below routes by the current mouseSensitive value, key
     * listeners included.
     */
    public void addMouseListener(MouseListener listener) {
        if (mouseSensitive) {
            super.addMouseListener(listener);
        } else {
            deafComponent.addMouseListener(listener);
        }
    }

    public void removeMouseListener(MouseListener listener) {
        if (mouseSensitive) {
            super.removeMouseListener(listener);
        } else {
            deafComponent.removeMouseListener(listener);
        }
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        if (mouseSensitive) {
            super.addMouseMotionListener(listener);
        } else {
            deafComponent.addMouseMotionListener(listener);
        }
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
        if (mouseSensitive) {
            super.removeMouseMotionListener(listener);
        } else {
            deafComponent.removeMouseMotionListener(listener);
        }
    }

    public void addKeyListener(KeyListener listener) {
        if (mouseSensitive) {
            super.addKeyListener(listener);
        } else {
            deafComponent.addKeyListener(listener);
        }
    }

    public void removeKeyListener(KeyListener listener) {
        if (mouseSensitive) {
            super.removeKeyListener(listener);
        } else {
            deafComponent.removeKeyListener(listener);
        }
    }

    public boolean isStickySelection() {
        return stickySelection;
    }

    public void setStickySelection(boolean sticky) {
        stickySelection = sticky;
    }

    /**
     * Erases the highlight of every recorded rectangle, clears their selection in the model, then
     * notifies listeners; selectedRectangles itself is kept until the next fresh press or an
     * initialize or clear call.
     */
    public void releaseSelection() {
        clearSelectedRectangles();
        deselectAll();
        fireStopSelecting(new GridSelectionEvent(this, selectedRectangles));
    }

    /**
     * Model only, no painting; it also ends discontiguous mode, so the next press starts a fresh
     * selection.
     */
    protected void deselectAll() {
        discontiguousSelection = false;
        for (int i = 0; i < selectedRectangles.size(); i++) {
            GridRectangle r = (GridRectangle) selectedRectangles.elementAt(i);
            model.setSelected(r, false);
        }
    }

    public GridModel getModel() {
        return model;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getGapWidth() {
        return gapWidth;
    }

    public int getGapHeight() {
        return gapHeight;
    }

    /**
     * Each size setter goes through updateGridSize, which resizes, revalidates and repaints, and
     * may switch mouse sensitivity when a gap becomes zero.
     */
    public void setCellSquare(int size) {
        updateCellWidth(size);
        updateCellHeight(size);
        updateGridSize();
    }

    public void setCellWidth(int width) {
        updateCellWidth(width);
        updateGridSize();
    }

    public void setCellHeight(int height) {
        updateCellHeight(height);
        updateGridSize();
    }

    /**
     * Store a size without resizing; being protected, subclasses can override them to react before
     * updateGridSize runs.
     */
    protected void updateCellWidth(int width) {
        cellWidth = width;
    }

    protected void updateCellHeight(int height) {
        cellHeight = height;
    }

    public void setGap(int gap) {
        gapWidth = gap;
        gapHeight = gap;
        updateGridSize();
    }

    public void setGapWidth(int width) {
        gapWidth = width;
        updateGridSize();
    }

    public void setGapHeight(int height) {
        gapHeight = height;
        updateGridSize();
    }

    public Color getCellColor() {
        return cellColor;
    }

    public Color getGapColor() {
        return gapColor;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Cell and gap color setters repaint at once; setHighlightColor and setBackgroundColor only
     * store the value, which shows on the next paint.
     */
    public void setCellColor(Color color) {
        cellColor = color;
        repaint();
    }

    public void setGapColor(Color color) {
        gapColor = color;
        repaint();
    }

    public void setHighlightColor(Color color) {
        highlightColor = color;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Length of one row, which can differ from getCols().
     */
    public int getCols(int row) {
        return model.getCols(row);
    }

    /**
     * Paints the interior of one cell; called for every visible cell within its row's length, with
     * the gap frame painted separately.
     */
    protected abstract void paintCell(Graphics2D g2, int row, int col);

    /**
     * Skips work while not showing; otherwise floods the area with the gap color, paints the
     * visible cells, then redraws highlight frames only around cells that selectedTest accepts.
     */
    protected void paintComponent(Graphics g) {
        if (!isShowing()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);
        Rectangle rect;
        // Without a viewport the whole grid area is filled; getBounds returns the grid size at
        // origin 0,0, matching the panel's own coordinates.
        if (view == null) {
            rect = getBounds();
        } else {
            rect = view.getViewRect();
        }
        g2.setPaint(gapColor);
        g2.fillRect(rect.x, rect.y, rect.width, rect.height);
        // viewRect adds a margin of cells beyond the visible area, so partly shown cells are
        // covered.
        GridRectangle r = viewRect();
        paintCells(g2, r);
        paintCellGaps(g2, r, true, selectedTest);
    }

    /**
     * Paints each row of r up to the shorter of r.c1 and that row's length, then fills the part of
     * the row past its end with backgroundColor.
     */
    protected void paintCells(Graphics2D g2, GridRectangle r) {
        for (int i = r.r0; i <= r.r1; i++) {
            int cols = model.getCols(i);
            // Example: r.c1 = 9 and a row of 6 columns give last = 5, leaving j = 6 after the
            // loop, so columns 6 to 9 get background.
            int last = r.c1 < cols ? r.c1 : cols - 1;
            int j;
            for (j = r.c0; j <= last; j++) {
                paintCell(g2, i, j);
            }
            if (j <= r.c1) {
                g2.setPaint(backgroundColor);
                // Background runs from column j to the smaller of the panel's column count and
                // r.c1 + 1, covering the cell interiors and gaps there.
                g2.fillRect(j * (cellWidth + gapWidth) + gapWidth, i
                        * (cellHeight + gapHeight) + gapHeight, (Math.min(
                        r.c1 + 1, this.cols) - j)
                        * (cellWidth + gapWidth), cellHeight);
                // The horizontal gap below this row is covered too, starting past the longer of
                // this row's painted part and the next row, so no gap-colored line shows where
                // neither row has cells.
                if (i + 1 < model.getRows()) {
                    cols = Math.max(model.getCols(i + 1), last + 1);
                    if (cols <= r.c1) {
                        g2.fillRect(cols * (cellWidth + gapWidth) + gapWidth,
                                (i + 1) * (cellHeight + gapHeight),
                                (Math.min(r.c1 + 1, this.cols) - (cols - 1))
                                        * (cellWidth + gapWidth), gapHeight);
                    }
                }
            }
        }
    }

    /**
     * Draws frames in highlight or gap color around every cell of r within each row's length, with
     * no filter.
     */
    protected void paintCellGaps(Graphics2D g2, GridRectangle r, boolean select) {
        Color color = select ? highlightColor : gapColor;
        for (int i = r.r0; i <= r.r1; i++) {
            int cols = model.getCols(i);
            int last = r.c1 < cols ? r.c1 : cols - 1;
            for (int j = r.c0; j <= last; j++) {
                paintCellGaps(g2, color, i, j);
            }
        }
    }

    /**
     * Same, but only around cells that test passes, such as selected, enabled or unmarked cells.
     */
    protected void paintCellGaps(Graphics2D g2, GridRectangle r,
            boolean select, GridCellTest test) {
        Color color = select ? highlightColor : gapColor;
        for (int i = r.r0; i <= r.r1; i++) {
            int cols = model.getCols(i);
            int last = r.c1 < cols ? r.c1 : cols - 1;
            for (int j = r.c0; j <= last; j++) {
                if (test.pass(i, j)) {
                    paintCellGaps(g2, color, i, j);
                }
            }
        }
    }

    /**
     * With the defaults, cell (2, 3) gives x = 33, y = 22 and a 12-pixel-wide frame; the top and
     * bottom strips span the full width including corners, the side strips only the cell height.
     * The right strip of column 3 lies at x = 44, the same as the left strip of column 4, so
     * neighbouring frames share pixels.
     */
    protected void paintCellGaps(Graphics2D g2, Color color, int r, int c) {
        x = c * (cellWidth + gapWidth);
        y = r * (cellHeight + gapHeight);
        x2 = cellWidth + 2 * gapWidth;
        y2 = cellHeight + 2 * gapHeight;
        g2.setColor(color);
        g2.fillRect(x, y, x2, gapHeight);
        g2.fillRect(x, y + cellHeight + gapHeight, x2, gapHeight);
        g2.fillRect(x, y + gapHeight, gapWidth, cellHeight);
        g2.fillRect(x + cellWidth + gapWidth, y + gapHeight, gapWidth,
                cellHeight);
    }

    /**
     * Replaces the model and resizes; selectedRectangles and the drag state are left as they are.
     */
    public void setModel(GridModel model) {
        updateGrid(model);
        updateGridSize();
    }

    /**
     * Called from the constructor before defaults are set; rebuilds every cell test against the
     * new model so painting filters query the right one.
     */
    protected final void updateGrid(GridModel model) {
        rows = model.getRows();
        cols = model.getCols();
        this.model = model;
        selectedTest = new GridCellSelectedTest(model);
        markedTest = new GridCellMarkedTest(model);
        notMarkedTest = new GridCellNotMarkedTest(model);
        enabledTest = new GridCellEnabledTest(model);
    }

    /**
     * Highlights only the visible part accepted by enabledTest at once through getGraphics, then
     * sets selection in the model across the whole rectangle, passing a BitsAnySetTest along.
     */
    public void selectCells(int r0, int c0, int r1, int c1) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRectangle r = new GridRectangle(r0, c0, r1, c1);
        GridRectangle visibleSelection = viewRect().intersection(r);
        if (visibleSelection != null) {
            paintCellGaps(g2, visibleSelection, true, enabledTest);
        }
        model.setSelected(r, true, new BitsAnySetTest(8));
    }

    /**
     * Paints only the visible column range of the rows, while the model selects the whole rows.
     */
    public void selectRows(int r0, int r1) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRange r = new GridRange(r0, r1);
        GridRange visibleCols = viewColRange();
        GridRectangle rect = new GridRectangle(r0, visibleCols.first, r1,
                visibleCols.last);
        paintCellGaps(g2, rect, true, enabledTest);
        model.setRowsSelected(r, true, new BitsAnySetTest(8));
    }

    public void selectRow(int r) {
        selectRows(r, r);
    }

    /**
     * Paints only the visible row range of the columns, while the model selects the whole columns.
     */
    public void selectColumns(int c0, int c1) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRange r = new GridRange(c0, c1);
        GridRange visibleRows = viewRowRange();
        GridRectangle rect = new GridRectangle(
                visibleRows.first,
                c0,
                visibleRows.last,
                c1);
        paintCellGaps(g2, rect, true, enabledTest);
        model.setColumnsSelected(r, true, new BitsAnySetTest(8));
    }

    public void selectColumn(int c) {
        selectColumns(c, c);
    }

    /**
     * Erases frames in r, then redraws highlights around selected cells near it, because erasing a
     * frame also wipes the strip it shares with a selected neighbour. Callers update the model
     * first, so selectedTest no longer accepts the cells just deselected.
     */
    protected void unhighlightCells(GridRectangle r, boolean ignoreMarkedCells) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        if (ignoreMarkedCells) {
            paintCellGaps(g2, r, false, notMarkedTest);
        } else {
            paintCellGaps(g2, r, false);
        }
        // A copy of r adjusted by includeBorderingCells gives the area whose selected cells get
        // their highlight back.
        GridRectangle rect = new GridRectangle(r);
        rect.includeBorderingCells(model);
        if (ignoreMarkedCells) {
            paintCellGaps(g2, rect, true, selectedTest);
        } else {
            paintCellGaps(g2, new GridRectangle(rect.r0, rect.c0, rect.r0,
                    rect.c1), true, selectedTest);
            paintCellGaps(g2, new GridRectangle(rect.r1, rect.c0, rect.r1,
                    rect.c1), true, selectedTest);
            for (int i = r.r0; i <= r.r1; i++) {
                if (model.inGrid(i, rect.c0) && model.isSelected(i, rect.c0)) {
                    paintCellGaps(g2, highlightColor, i, rect.c0);
                }
                if (model.inGrid(i, rect.c1) && model.isSelected(i, rect.c1)) {
                    paintCellGaps(g2, highlightColor, i, rect.c1);
                }
            }
        }
    }

    /**
     * The whole rectangle is cleared in the model, but only its visible part is also repainted;
     * the four remainders around that part change in the model alone, as nothing on screen shows
     * them. ignoreMarkedCells limits clearing with a BitsAnyNotSetTest and the erasing to cells
     * notMarkedTest accepts.
     */
    public void deselectCells(int r0, int c0, int r1, int c1,
            boolean ignoreMarkedCells) {
        GridRectangle rect = new GridRectangle(r0, c0, r1, c1);
        GridRectangle r = viewRect().intersection(rect);
        if (r == null) {
            // Nothing visible: model update only, no painting.
            if (ignoreMarkedCells) {
                model.setSelected(rect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(rect, false);
            }
            return;
        }
        // Model first, so unhighlightCells sees the new selection state.
        if (ignoreMarkedCells) {
            model.setSelected(r, false, new BitsAnyNotSetTest(4));
        } else {
            model.setSelected(r, false);
        }
        unhighlightCells(r, ignoreMarkedCells);
        GridRectangle leftRect = rect.leftRemainder(r);
        if (leftRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(leftRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(leftRect, false);
            }
        }
        GridRectangle topRect = rect.topRemainder(r);
        if (topRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(topRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(topRect, false);
            }
        }
        GridRectangle rightRect = rect.rightRemainder(r);
        if (rightRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(rightRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(rightRect, false);
            }
        }
        GridRectangle bottomRect = rect.bottomRemainder(r);
        if (bottomRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(bottomRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(bottomRect, false);
            }
        }
    }

    /**
     * Returns early with no columns, where cols - 1 would give a negative last column. The visible
     * band is cleared and repainted; the rest of each row, left and right of it, is cleared in the
     * model only.
     */
    public void deselectRows(int r0, int r1, boolean ignoreMarkedCells) {
        if (cols == 0) {
            return;
        }
        GridRange visibleCols = viewColRange();
        GridRectangle r = new GridRectangle(r0, visibleCols.first, r1,
                visibleCols.last);
        if (ignoreMarkedCells) {
            model.setSelected(r, false, new BitsAnyNotSetTest(4));
        } else {
            model.setSelected(r, false);
        }
        unhighlightCells(r, ignoreMarkedCells);
        GridRectangle rowsEntire = new GridRectangle(r0, 0, r1, cols - 1);
        GridRectangle leftRect = rowsEntire.leftRemainder(r);
        if (leftRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(leftRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(leftRect, false);
            }
        }
        GridRectangle rightRect = rowsEntire.rightRemainder(r);
        if (rightRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(rightRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(rightRect, false);
            }
        }
    }

    public void deselectRow(int r, boolean ignoreMarkedCells) {
        deselectRows(r, r, ignoreMarkedCells);
    }

    /**
     * Mirrors deselectRows: visible rows of the columns are cleared and repainted, rows above and
     * below only in the model.
     */
    public void deselectColumns(int c0, int c1, boolean ignoreMarkedCells) {
        GridRange visibleRows = viewRowRange();
        GridRectangle r = new GridRectangle(visibleRows.first, c0,
                visibleRows.last, c1);
        if (ignoreMarkedCells) {
            model.setSelected(r, false, new BitsAnyNotSetTest(4));
        } else {
            model.setSelected(r, false);
        }
        unhighlightCells(r, ignoreMarkedCells);
        GridRectangle colsEntire = new GridRectangle(0, c0, rows - 1, c1);
        GridRectangle topRect = colsEntire.topRemainder(r);
        if (topRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(topRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(topRect, false);
            }
        }
        GridRectangle bottomRect = colsEntire.bottomRemainder(r);
        if (bottomRect != null) {
            if (ignoreMarkedCells) {
                model.setSelected(bottomRect, false, new BitsAnyNotSetTest(4));
            } else {
                model.setSelected(bottomRect, false);
            }
        }
    }

    public void deselectColumn(int c, boolean ignoreMarkedCells) {
        deselectColumns(c, c, ignoreMarkedCells);
    }

    /**
     * Marking changes model flags only, with no painting; mouseReleased marks each committed
     * rectangle, and markedTest and notMarkedTest later read those flags during drags.
     */
    public void markCells(int r0, int c0, int r1, int c1) {
        model.setMarked(new GridRectangle(r0, c0, r1, c1), true,
                new BitsAnySetTest(2));
    }

    public void markRows(int r0, int r1) {
        model.setRowsMarked(new GridRange(r0, r1), true, new BitsAnySetTest(2));
    }

    public void markRow(int r) {
        model.setRowMarked(r, true, new BitsAnySetTest(2));
    }

    public void markColumns(int c0, int c1) {
        model.setColumnsMarked(new GridRange(c0, c1), true, new BitsAnySetTest(2));
    }

    public void markColumn(int c) {
        model.setColumnMarked(c, true, new BitsAnySetTest(2));
    }

    /**
     * Unmarking calls the model without a filter object.
     */
    public void unmarkCells(int r0, int c0, int r1, int c1) {
        model.setMarked(new GridRectangle(r0, c0, r1, c1), false);
    }

    public void unmarkRows(int r0, int r1) {
        model.setRowsMarked(new GridRange(r0, r1), false);
    }

    public void unmarkRow(int r) {
        model.setRowMarked(r, false);
    }

    public void unmarkColumns(int c0, int c1) {
        model.setColumnsMarked(new GridRange(c0, c1), false);
    }

    public void unmarkColumn(int c) {
        model.setColumnMarked(c, false);
    }

    /**
     * Re-highlights visible cells that markedTest accepts and sets selection in the model through
     * a BitsAnySetTest; mouseDragged uses it in deselect mode for cells the deselect drag no
     * longer covers.
     */
    public void restoreSelectedCells(int r0, int c0, int r1, int c1) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRectangle r = new GridRectangle(r0, c0, r1, c1);
        GridRectangle visibleSelection = viewRect().intersection(r);
        if (visibleSelection != null) {
            paintCellGaps(g2, visibleSelection, true, markedTest);
        }
        model.setSelected(r, true, new BitsAnySetTest(4));
    }

    public void restoreSelectedRows(int r0, int r1) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRange r = new GridRange(r0, r1);
        GridRange visibleCols = viewColRange();
        GridRectangle rect = new GridRectangle(r0, visibleCols.first, r1,
                visibleCols.last);
        paintCellGaps(g2, rect, true, markedTest);
        model.setRowsSelected(r, true, new BitsAnySetTest(4));
    }

    public void restoreSelectedRow(int r) {
        restoreSelectedRows(r, r);
    }

    public void restoreSelectedColumns(int c0, int c1) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRange r = new GridRange(c0, c1);
        GridRange visibleRows = viewRowRange();
        GridRectangle rect = new GridRectangle(
                visibleRows.first,
                c0,
                visibleRows.last,
                c1);
        paintCellGaps(g2, rect, true, markedTest);
        model.setColumnsSelected(r, true, new BitsAnySetTest(4));
    }

    public void restoreSelectedColumn(int c) {
        restoreSelectedColumns(c, c);
    }

    /**
     * Painting only: frames of each recorded rectangle's visible part go back to gap color. With
     * 10 or more rectangles one pass over the whole view replaces the per-rectangle passes.
     */
    protected void clearSelectedRectangles() {
        Graphics2D g2 = (Graphics2D) getGraphics();
        if (selectedRectangles.size() < 10) {
            for (int i = 0; i < selectedRectangles.size(); i++) {
                GridRectangle r = (GridRectangle) selectedRectangles.elementAt(i);
                GridRectangle visibleSelection = viewRect().intersection(r);
                if (visibleSelection != null) {
                    paintCellGaps(g2, visibleSelection, false);
                }
            }
        } else {
            paintCellGaps(g2, viewRect(), false);
        }
    }

    /**
     * Appends without marking or painting.
     */
    public void addSelectedRectangle(int r0, int c0, int r1, int c1) {
        selectedRectangles.add(new GridRectangle(r0, c0, r1, c1));
    }

    /**
     * Unmarks each recorded rectangle in the model, then forgets them all; mousePressed calls it
     * when a fresh selection starts.
     */
    public void initializeSelectedRectangles() {
        for (int i = 0; i < selectedRectangles.size(); i++) {
            GridRectangle r = (GridRectangle) selectedRectangles.elementAt(i);
            model.setMarked(r, false);
        }
        selectedRectangles.clear();
    }

    /**
     * Returns the live Vector, so changes made by the caller affect this grid.
     */
    public Vector getSelectedRectangles() {
        return selectedRectangles;
    }

    /**
     * Passes 6 and false to setRowsFlags over every row, empties the recorded rectangles, resets
     * press and mode state, then repaints everything; with zero rows the range is 0 to -1.
     */
    public void initializeGridSelection() {
        model.setRowsFlags(new GridRange(0, rows - 1), 6, false);
        selectedRectangles.clear();
        pressed = false;
        discontiguousSelection = false;
        selectMode = false;
        repaint();
    }

    /**
     * Same resets as initializeGridSelection, but asks the model to clear itself instead.
     */
    public void clear() {
        model.clear();
        selectedRectangles.clear();
        pressed = false;
        discontiguousSelection = false;
        selectMode = false;
        repaint();
    }

    /**
     * Size, bounds and all three size hints report the grid's pixel extent; getBounds always has
     * origin 0,0, not the panel's location.
     */
    public Dimension getSize() {
        return new Dimension(getGridWidth(), getGridHeight());
    }

    public Rectangle getBounds() {
        return new Rectangle(getGridWidth(), getGridHeight());
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    public Dimension getMinimumSize() {
        return getSize();
    }

    public Dimension getMaximumSize() {
        return getSize();
    }

    protected void prepareToUpdateGridSize() {
    }

    /**
     * Runs the prepareToUpdateGridSize hook, then sets the real size through super.setSize, since
     * the local setSize ignores calls.
     */
    public final synchronized void updateGridSize() {
        prepareToUpdateGridSize();
        super.setSize(getGridWidth(), getGridHeight());
        // Without gaps between cells the grid stops reacting to the mouse.
        if ((gapWidth == 0 || gapHeight == 0) && mouseSensitive) {
            // mouseWantsToBeSensitive keeps the prior state, so a grid that was sensitive is
            // remembered as wanting to be.
            setMouseSensitive(false, mouseSensitive);
        } else if (!mouseSensitive && mouseWantsToBeSensitive && gapWidth > 0 && gapHeight > 0) {
            setMouseSensitive(true);
        }
        revalidate();
        repaint();
    }

    /**
     * Ignored, so outside callers such as layout managers cannot change the size; only
     * updateGridSize resizes.
     */
    public void setSize(int width, int height) {
    }

    /**
     * One gap above each row plus a closing gap below the last: 5 rows at defaults give 5 * 11 + 1
     * = 56 pixels, and 0 rows give 0.
     */
    public int getGridHeight() {
        return rows * (cellHeight + gapHeight) + gapHeight * (rows == 0 ? 0 : 1);
    }

    public int getGridWidth() {
        return cols * (cellWidth + gapWidth) + gapWidth * (cols == 0 ? 0 : 1);
    }

    public int getFirstPressedRow() {
        return firstPressedRow;
    }

    public int getFirstPressedColumn() {
        return firstPressedColumn;
    }

    public void setFirstPressedRow(int row) {
        firstPressedRow = row;
    }

    public void setFirstPressedColumn(int column) {
        firstPressedColumn = column;
    }

    public int getLastPressedRow() {
        return lastPressedRow;
    }

    public int getLastPressedColumn() {
        return lastPressedColumn;
    }

    public int getLastReleasedRow() {
        return lastReleasedRow;
    }

    public int getLastReleasedColumn() {
        return lastReleasedColumn;
    }

    public int getLastDraggedRow() {
        return lastDraggedRow;
    }

    public int getLastDraggedColumn() {
        return lastDraggedColumn;
    }

    public boolean isDiscontiguousSelection() {
        return discontiguousSelection;
    }

    public void setDiscontiguousSelection(boolean discontiguous) {
        discontiguousSelection = discontiguous;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean select) {
        selectMode = select;
    }

    /**
     * Maps the viewport's visible pixels to rows, with one extra row above and two below, clamped
     * to the grid. Example with defaults: y = 100 and height = 50 give first = 9 - 1 = 8 and last
     * = 8 + 4 + 2 = 14.
     */
    protected GridRange viewRowRange() {
        if (view == null) {
            return new GridRange(0, rows - 1);
        }
        Rectangle rect = view.getViewRect();
        GridRange r = new GridRange();
        r.first = rect.y / (cellHeight + gapHeight) - 1;
        if (r.first < 0) {
            r.first = 0;
        }
        r.last = r.first + rect.height / (cellHeight + gapHeight) + 2;
        if (r.last >= rows) {
            r.last = rows - 1;
        }
        return r;
    }

    /**
     * Same margins for columns; here last is left unclamped, and painting limits it by each row's
     * length.
     */
    protected GridRange viewColRange() {
        if (view == null) {
            return new GridRange(0, cols - 1);
        }
        Rectangle rect = view.getViewRect();
        GridRange r = new GridRange();
        r.first = rect.x / (cellWidth + gapWidth) - 1;
        if (r.first < 0) {
            r.first = 0;
        }
        r.last = r.first + rect.width / (cellWidth + gapWidth) + 2;
        return r;
    }

    /**
     * Combines both ranges into one rectangle; without a viewport it is the whole grid.
     */
    protected GridRectangle viewRect() {
        if (view == null) {
            return new GridRectangle(0, 0, rows - 1, cols - 1);
        }
        Rectangle rect = view.getViewRect();
        GridRectangle r = new GridRectangle();
        r.r0 = rect.y / (cellHeight + gapHeight) - 1;
        if (r.r0 < 0) {
            r.r0 = 0;
        }
        r.c0 = rect.x / (cellWidth + gapWidth) - 1;
        if (r.c0 < 0) {
            r.c0 = 0;
        }
        r.r1 = r.r0 + rect.height / (cellHeight + gapHeight) + 2;
        if (r.r1 >= rows) {
            r.r1 = rows - 1;
        }
        r.c1 = r.c0 + rect.width / (cellWidth + gapWidth) + 2;
        return r;
    }

    public synchronized void mouseClicked(MouseEvent e) {
    }

    public synchronized void mouseEntered(MouseEvent e) {
    }

    public synchronized void mouseExited(MouseEvent e) {
    }

    /**
     * Ignored while a press is active or for other buttons. A press outside the grid or past the
     * end of a short row returns without starting a selection, though lastPressedRow and possibly
     * lastPressedColumn are already overwritten.
     */
    public synchronized void mousePressed(MouseEvent e) {
        if (pressed || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        requestFocusInWindow();
        // Example with defaults: a click at x = 40, y = 25 gives row 24 / 11 = 2 and column 39 /
        // 11 = 3; a click on the gap right of or below a cell maps to that cell.
        lastPressedRow = (e.getY() - gapHeight) / (cellHeight + gapHeight);
        if (lastPressedRow >= rows || lastPressedRow < 0) {
            return;
        }
        lastPressedColumn = (e.getX() - gapWidth) / (cellWidth + gapWidth);
        // Columns are checked against this row's own length.
        if (lastPressedColumn >= model.getCols(lastPressedRow)
                || lastPressedColumn < 0) {
            return;
        }
        if(m_logger.isDebugEnabled()) {
        	m_logger.debug(model.toString(lastPressedRow, lastPressedColumn));
        }
        pressed = true;
        dragged = false;
        // In discontiguous mode the pressed cell decides the mode: starting on a selected cell
        // deselects, anywhere else selects. A fresh press unmarks and forgets earlier rectangles
        // and becomes the new first anchor.
        if (discontiguousSelection) {
            selectMode = !model.isSelected(lastPressedRow, lastPressedColumn);
        } else {
            selectMode = true;
            initializeSelectedRectangles();
            firstPressedRow = lastPressedRow;
            firstPressedColumn = lastPressedColumn;
        }
        // Drag tracking starts at the anchor, so the first drag event measures from it.
        prevDraggedRow = lastDraggedRow = lastPressedRow;
        prevDraggedColumn = lastDraggedColumn = lastPressedColumn;
        if (selectMode) {
            selectCells(lastPressedRow, lastPressedColumn, lastPressedRow,
                    lastPressedColumn);
        } else {
            deselectCells(lastPressedRow, lastPressedColumn, lastPressedRow,
                    lastPressedColumn, false);
        }
        // Progress events carry null instead of rectangles.
        fireSelectionChanged(new GridSelectionEvent(this, null));
    }

    /**
     * Commits the rectangle from the anchor to the release cell, clamped into the grid's rows and
     * overall columns.
     */
    public synchronized void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (!pressed) {
            return;
        }
        pressed = false;
        lastReleasedRow = (e.getY() - gapHeight) / (cellHeight + gapHeight);
        if (lastReleasedRow >= rows) {
            lastReleasedRow = rows - 1;
        }
        if (lastReleasedRow < 0) {
            lastReleasedRow = 0;
        }
        lastReleasedColumn = (e.getX() - gapWidth) / (cellWidth + gapWidth);
        if (lastReleasedColumn >= cols) {
            lastReleasedColumn = cols - 1;
        }
        if (lastReleasedColumn < 0) {
            lastReleasedColumn = 0;
        }
        // On each axis the release cell is replaced by the last dragged cell when that one is
        // farther from the anchor or on the other side of it, so the committed rectangle matches
        // what the drag painted. Example: anchor row 5, last dragged row 8 and release row 7 give
        // 3 > 2, so row 8 is kept.
        if (dragged) {
            if (Math.abs(lastDraggedRow - lastPressedRow) > Math.abs(lastReleasedRow
                    - lastPressedRow)
                    || lastDraggedRow < lastPressedRow
                    && lastReleasedRow > lastPressedRow
                    || lastDraggedRow > lastPressedRow
                    && lastReleasedRow < lastPressedRow) {
                lastReleasedRow = lastDraggedRow;
            }
            if (Math.abs(lastDraggedColumn - lastPressedColumn) > Math.abs(lastReleasedColumn
                    - lastPressedColumn)
                    || lastDraggedColumn < lastPressedColumn
                    && lastReleasedColumn > lastPressedColumn
                    || lastDraggedColumn > lastPressedColumn
                    && lastReleasedColumn < lastPressedColumn) {
                lastReleasedColumn = lastDraggedColumn;
            }
        } else {
            // A click without a drag commits just the pressed cell.
            lastReleasedRow = lastPressedRow;
            lastReleasedColumn = lastPressedColumn;
        }
        // Marking records the rectangle in the model, so later drags and discontiguous presses
        // treat it as committed.
        if (selectMode) {
            markCells(lastPressedRow, lastPressedColumn, lastReleasedRow,
                    lastReleasedColumn);
        } else {
            unmarkCells(lastPressedRow, lastPressedColumn, lastReleasedRow,
                    lastReleasedColumn);
        }
        // Stored with the anchor corner first.
        selectedRectangles.add(new GridRectangle(lastPressedRow,
                lastPressedColumn, lastReleasedRow, lastReleasedColumn));
        // Without Ctrl or sticky selection the selection ends right away; otherwise focus is
        // requested so the Ctrl release can reach keyReleased, and the next press works
        // discontiguously.
        if (!e.isControlDown() && !stickySelection) {
            releaseSelection();
        } else {
            requestFocusInWindow();
            discontiguousSelection = true;
        }
    }

    /**
     * Updates selection step by step: rows are adjusted first, then columns, each by comparing the
     * new drag cell with the previous one relative to the anchor.
     */
    public synchronized void mouseDragged(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (!pressed) {
            return;
        }
        prevDraggedRow = lastDraggedRow;
        prevDraggedColumn = lastDraggedColumn;
        lastDraggedRow = (e.getY() - gapHeight) / (cellHeight + gapHeight);
        lastDraggedColumn = (e.getX() - gapWidth) / (cellWidth + gapWidth);
        // Same cell as before, compared before clamping: nothing changes and no event fires.
        if (prevDraggedRow == lastDraggedRow
                && prevDraggedColumn == lastDraggedColumn) {
            return;
        }
        // Positions outside the grid are clamped to its edge cells, so dragging past the border
        // keeps extending the selection.
        dragged = true;
        if (lastDraggedRow >= rows) {
            lastDraggedRow = rows - 1;
        }
        if (lastDraggedRow < 0) {
            lastDraggedRow = 0;
        }
        if (lastDraggedColumn >= cols) {
            lastDraggedColumn = cols - 1;
        }
        if (lastDraggedColumn < 0) {
            lastDraggedColumn = 0;
        }
        // Auto-scrolls only when the viewport belongs to the known scroll pane.
        // JViewport.scrollRectToVisible takes viewport coordinates, so the cell frame is offset by
        // the visible origin: column 20 at defaults lies at x = 220, and with visible.x = 150 the
        // rectangle starts at 70.
        if (view != null && scrollPane != null && view.equals(scrollPane.getViewport())) {
            Rectangle visible = view.getViewRect();
            Rectangle r = new Rectangle(lastDraggedColumn
                    * (cellWidth + gapWidth)
                    - visible.x, lastDraggedRow * (cellHeight + gapHeight)
                    - visible.y, cellWidth + 2 * gapWidth, cellHeight + 2
                    * gapHeight);
            view.scrollRectToVisible(r);
        }
        // Clamping may have put the drag back on the previous cell.
        if (prevDraggedRow == lastDraggedRow
                && prevDraggedColumn == lastDraggedColumn) {
            // Listeners still get a progress event here.
            fireSelectionChanged(new GridSelectionEvent(this, null));
            return;
        }
        rowDragDistance = Math.abs(lastPressedRow - lastDraggedRow);
        prevRowDragDistance = Math.abs(lastPressedRow - prevDraggedRow);
        columnDragDistance = Math.abs(lastPressedColumn - lastDraggedColumn);
        prevColumnDragDistance = Math.abs(lastPressedColumn
                - prevDraggedColumn);
        // A crossover means the previous and new cells lie on opposite sides of the anchor.
        rowCrossover = lastDraggedRow < lastPressedRow
                && prevDraggedRow > lastPressedRow || lastDraggedRow > lastPressedRow
                && prevDraggedRow < lastPressedRow;
        columnCrossover = lastDraggedColumn < lastPressedColumn
                && prevDraggedColumn > lastPressedColumn
                || lastDraggedColumn > lastPressedColumn
                && prevDraggedColumn < lastPressedColumn;
        // Crossover: d is the first row past the anchor on the old side. The old band from d to
        // the previous cell is cleared, keeping marked cells, or restored; then the whole new
        // rectangle is selected or deselected. Example: anchor row 5, previous row 7 and new row 3
        // give d = 6, clearing rows 6 to 7.
        if (rowCrossover) {
            d = lastDraggedRow < lastPressedRow ? lastPressedRow + 1
                    : lastPressedRow - 1;
            if (selectMode) {
                deselectCells(d, lastPressedColumn, prevDraggedRow,
                        prevDraggedColumn, true);
                selectCells(lastPressedRow, lastPressedColumn, lastDraggedRow,
                        lastDraggedColumn);
            } else {
                restoreSelectedCells(d, lastPressedColumn, prevDraggedRow,
                        prevDraggedColumn);
                deselectCells(lastPressedRow, lastPressedColumn,
                        lastDraggedRow, lastDraggedColumn, false);
            }
        } else if (rowDragDistance < prevRowDragDistance) {
            // Shrinking: d is the row just beyond the new drag row toward the old one, and rows d
            // to prevDraggedRow leave the rectangle. Example: anchor (2, 2), previous (5, 4) and
            // new row 3 give d = 4 and deselectCells(4, 2, 5, 4, true).
            d = prevDraggedRow < lastPressedRow ? lastDraggedRow - 1
                    : lastDraggedRow + 1;
            if (selectMode) {
                deselectCells(d, lastPressedColumn, prevDraggedRow,
                        prevDraggedColumn, true);
            } else {
                restoreSelectedCells(d, lastPressedColumn, prevDraggedRow,
                        prevDraggedColumn);
            }
        } else if (rowDragDistance > prevRowDragDistance) {
            // Growing: d is the row just beyond the previous drag row, and rows d to
            // lastDraggedRow join. Example: anchor row 2, previous row 3 and new row 6 give d = 4,
            // so rows 4 to 6 are selected.
            d = lastDraggedRow < lastPressedRow ? prevDraggedRow - 1
                    : prevDraggedRow + 1;
            if (selectMode) {
                selectCells(d, lastPressedColumn, lastDraggedRow,
                        lastDraggedColumn);
            } else {
                deselectCells(d, lastPressedColumn, lastDraggedRow,
                        lastDraggedColumn, false);
            }
        }
        // Columns follow the same three cases, with row spans from the anchor row to the previous
        // or new drag row, so a diagonal move runs both a row step and a column step.
        if (columnCrossover) {
            d = lastDraggedColumn < lastPressedColumn ? lastPressedColumn + 1
                    : lastPressedColumn - 1;
            if (selectMode) {
                deselectCells(lastPressedRow, d, prevDraggedRow,
                        prevDraggedColumn, true);
                selectCells(lastPressedRow, lastPressedColumn, lastDraggedRow,
                        lastDraggedColumn);
            } else {
                restoreSelectedCells(lastPressedRow, d, prevDraggedRow,
                        prevDraggedColumn);
                deselectCells(lastPressedRow, lastPressedColumn,
                        lastDraggedRow, lastDraggedColumn, false);
            }
        } else if (columnDragDistance < prevColumnDragDistance) {
            d = prevDraggedColumn < lastPressedColumn ? lastDraggedColumn - 1
                    : lastDraggedColumn + 1;
            if (selectMode) {
                deselectCells(lastPressedRow, d, prevDraggedRow,
                        prevDraggedColumn, true);
            } else {
                restoreSelectedCells(lastPressedRow, d, prevDraggedRow,
                        prevDraggedColumn);
            }
        } else if (columnDragDistance > prevColumnDragDistance) {
            d = lastDraggedColumn < lastPressedColumn ? prevDraggedColumn - 1
                    : prevDraggedColumn + 1;
            if (selectMode) {
                selectCells(lastPressedRow, d, lastDraggedRow, lastDraggedColumn);
            } else {
                deselectCells(lastPressedRow, d, lastDraggedRow,
                        lastDraggedColumn, false);
            }
        }
        // One progress event per cell change.
        fireSelectionChanged(new GridSelectionEvent(this, null));
    }

    public synchronized void mouseMoved(MouseEvent e) {
    }

    public synchronized void keyPressed(KeyEvent e) {
    }

    /**
     * Releasing Ctrl ends a kept selection while the grid is mouse sensitive, whatever
     * stickySelection says.
     */
    public synchronized void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_CONTROL && mouseSensitive) {
            releaseSelection();
        }
    }

    public synchronized void keyTyped(KeyEvent e) {
    }

    /**
     * Stored in JComponent's listenerList, keyed by GridSelectionListener.class.
     */
    public void addGridSelectionListener(GridSelectionListener gsl) {
        listenerList.add(GridSelectionListener.class, gsl);
    }

    public void removeGridSelectionListener(GridSelectionListener gsl) {
        listenerList.remove(GridSelectionListener.class, gsl);
    }

    /**
     * listenerList holds class and listener pairs, so the loop steps by two from the end and
     * notifies the most recently added listener first.
     */
    protected void fireStopSelecting(GridSelectionEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GridSelectionListener.class) {
                ((GridSelectionListener) listeners[i + 1]).stopSelecting(e);
            }
        }
    }

    /**
     * Same walk as fireStopSelecting, for progress events.
     */
    protected void fireSelectionChanged(GridSelectionEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GridSelectionListener.class) {
                ((GridSelectionListener) listeners[i + 1]).selectionChanged(e);
            }
        }
    }

    /**
     * Repaints the cell interiors of each released rectangle's visible part through paintCells and
     * so through the subclass's paintCell.
     */
    public void stopSelecting(GridSelectionEvent e) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        GridRectangle rect = viewRect();
        GridRectangle[] r = e.getSelectedRectangles();
        for (int i = 0; i < r.length; i++) {
            GridRectangle visibleSelection = rect.intersection(r[i]);
            if (visibleSelection != null) {
                paintCells(g2, visibleSelection);
            }
        }
    }

    /**
     * Progress events need no handling at this level.
     */
    public void selectionChanged(GridSelectionEvent e) {
    }

    /**
     * Picks up the enclosing viewport and scroll pane whenever the grid or an ancestor is added;
     * ancestorRemoved leaves them set.
     */
    public void ancestorAdded(AncestorEvent e) {
        Component container = getParent();
        if (container instanceof JViewport) {
            setView((JViewport) container);
            Component parent = container.getParent();
            if (parent instanceof JScrollPane) {
                setScrollPane((JScrollPane) parent);
            }
        }
    }

    public void ancestorMoved(AncestorEvent e) {
    }

    public void ancestorRemoved(AncestorEvent e) {
    }

    /**
     * Debug text of geometry, colors and sensitivity flags; a null color makes it throw.
     */
    public String toString() {
        StringBuffer s = new StringBuffer(getClass().getName());
        s.append("[rows=");
        s.append(rows);
        s.append("cols=");
        s.append(cols);
        s.append(",cellWidth=");
        s.append(cellWidth);
        s.append(",cellHeight=");
        s.append(cellHeight);
        s.append(",gapWidth=");
        s.append(gapWidth);
        s.append(",gapHeight=");
        s.append(gapHeight);
        s.append(",cellColor=");
        s.append(cellColor.toString());
        s.append(",gapColor=");
        s.append(gapColor.toString());
        s.append(",highlightColor=");
        s.append(highlightColor.toString());
        s.append(",mouseSensitive=");
        s.append(mouseSensitive ? "true" : "false");
        s.append(",mouseWantsToBeSensitive=");
        s.append(mouseWantsToBeSensitive ? "true" : "false");
        return s.toString();
    }
}

package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

/**
 * Grid of cells painted on or off from a GridModel, with optional row and column labels kept in
 * step with its selection.
 */
public class Grid extends AbstractGrid {
static Logger logger = Logger.getLogger(Grid.class.getName());

	/** Labels for the rows. */
	protected GridRowLabels rowLabels;

	/** Labels for the columns. */
	protected GridColumnLabels columnLabels;

	/** Outer boarder color of a cell. */
	protected Color outerColor;

	/** Inner boarder color of a cell. */
	protected Color innerColor;

	/** Color when cell is off. */
	protected Color offColor;

	/** Color when cell is on. */
	protected Color onColor;

	/** Color when cell is highlighted. */
	protected Color highlightColor;

	/** State of current cell. */
    protected boolean on;
        
    /** Default value of outer color for cell. */
    public static final Color DEFAULT_OUTER_COLOR = Color.black;

    /** Default value of inner color of cell. */
    public static final Color DEFAULT_INNER_COLOR = Color.gray;

    /** Default value of offColor for cell, when cell is off. */
    public static final Color DEFAULT_OFF_COLOR = Color.black;

	/** Default value of onColor for cell, when cell is on. */
	public static final Color DEFAULT_ON_COLOR = Color.red;

	/** Default value of highlightColor for cell, when cell is highlighted. */
	public static final Color DEFAULT_CELL_HIGHLIGHT_COLOR = Color.white;

	protected static DummyComponent dummy = new DummyComponent();	

    /** Supplies location-specific tooltip text. */
    private ObjectToolTipIfc tooltipTextSupplier; 
    
	public Grid(int r, int c) {
		super(new DefaultGridModel(r, c));
		setGridDefaults();
	}
	
	public Grid(GridModel model) {
		super(model);
		setGridDefaults();
	}
	
	/**
	 * Final so a subclass cannot override it while the superclass constructor is still running.
	 */
	protected final void setGridDefaults() {
        outerColor = DEFAULT_OUTER_COLOR;
        innerColor = DEFAULT_INNER_COLOR;
		offColor = DEFAULT_OFF_COLOR;        
		onColor = DEFAULT_ON_COLOR;
		setHighlightColor(DEFAULT_CELL_HIGHLIGHT_COLOR);
	}

	/** Return row labels.
	 * @return row labels (GridRowLabels) */	
	public GridRowLabels getRowLabels() {
		return rowLabels;
	}

	/** Return column labels.
	 * @return column labels (GridColumnLabels) */		
	public GridColumnLabels getColumnLabels() {
		return columnLabels;
	}	

	/** Set row labels.
	 * @param rlabels row labels (GridRowLabels) */		
	public void setRowLabels(GridRowLabels rlabels) {
		rowLabels = rlabels;
	}

	/** Set column labels.
	 * @param clabels column labels (GridColumnLabels) */			
	public void setColumnLabels(GridColumnLabels clabels) {
		columnLabels = clabels;
	}	

	/** Return outer color of cell.
	 * @return outer color of cell (Color) */			
	public Color getOuterColor() {
		return outerColor;
	}

	/** Return inner color of cell.
	 * @return inner color of cell (Color) */			
	public Color getInnerColor() {
		return innerColor;
	}

	/** Return offColor of cell, when cell is off.
	 * @return offColor of cell, when cell is off (Color) */			
	public Color getOffColor() {
		return offColor;
	}

	/** Return onColor of cell, when cell is on.
	 * @return onColor of cell, when cell is on (Color) */			
	public Color getOnColor() {
		return onColor;
	}

	/** Set color of cell.
	 * @param c + c for outer color of cell. Repaints the component. (Color) */		
	public void setOuterColor(Color c) {
		outerColor = c;
		repaint();
	}

	/** Set color of cell.
	 * @param c + c for inner color of cell. Repaints the component. (Color) */		
	public void setInnerColor(Color c) {
		innerColor = c;
		repaint();
	}

	/** Set color of cell.
	 * @param c + c for offColor of cell, when cell is off. 
	 * Repaints the component. (Color) */		
	public void setOffColor(Color c) {
		offColor = c;
		repaint();
	}

	/** Set color of cell.
	 * @param c + c for onColor of cell, when cell is on. 
	 * Repaints the component. (Color) */		
	public void setOnColor(Color c) {
		onColor = c;
		repaint();
	}

    /** Paint cell fill with current color.
     *  <code>gapColor</code> comes from <code>gapColorHandler</code>
     * @param r the row of cell to paint
     * @param c the column of cell to paint */
    protected void paintCell(Graphics2D g2, int r, int c) {
        // on, x and y are fields, not locals, so paintCellGaps can reuse this cell's state and
        // origin.
        on = model.isOn(r, c);
		// For c=3, cellWidth=10 and gapWidth=2: x = 3*12+2 = 38.
		x = (c * (cellWidth + gapWidth)) + gapWidth;
		y = (r * (cellHeight + gapHeight)) + gapHeight;
		paintCell(g2, on, onColor, outerColor, innerColor, offColor, x, y, cellWidth, cellHeight);		
	}
	
	/** Static paint cell fill with current color.
     *  <code>gapColor</code> comes from <code>gapColorHandler</code>
     * @param g2 graphic context for painting 
     * @param on flag for turning on painting
     * @param fill color of cell (if on)
     * @param outer color of cell outer boarder 
     * @param inner color of cell inner boarder
     * @param empty color of cell (if off) 
     * @param x starting X value for graphic context  
     * @param y starting Y value for graphic context 
     * @param w the width of cell 
     * @param h the height of cell */	
	protected static void paintCell(Graphics2D g2, 
		boolean on,	Color fill, Color outer, Color inner, Color empty, 
		int x, int y, int w, int h) {
		
		// Detail depends on width. Over 10 px: outer and inner border plus a shadow line. Exactly
		// 10: two borders. 7 to 9: outer border only. 6 or less: a plain fill.
		if (w > 10) {
			g2.setColor(outer);
			// drawRect covers w+1 pixels, so w-1 keeps the outline inside the w by h cell.
			g2.drawRect(x, y, w - 1, h - 1);
			g2.setColor(inner);
			g2.drawRect(x + 1, y + 1, w - 3, h - 3);
			if (on) 
				g2.setColor(fill);
			else 
				g2.setColor(inner);

			// Right and bottom lines just inside the inner border. On cells draw them in the fill
			// color and off cells in the inner color.
			g2.drawLine(x + w - 3, y + 2, x + w - 3, y + h - 3);
			g2.drawLine(x + 2, y + h - 3, x + w - 3, y + h - 3);			
			if (on) 
				g2.setColor(fill);
			else 
				g2.setColor(empty);
			// For w=11 the fill covers columns 2 to 7, the line is at 8, the inner border at 9 and
			// the outer border at 10.
			g2.fillRect(x + 2, y + 2, w - 5, h - 5);
		}
		else if (w > 9) {
			g2.setColor(outer);
			g2.drawRect(x, y, w - 1, h - 1);
			g2.setColor(inner);
			g2.drawRect(x + 1, y + 1, w - 3, h - 3);
			if (on) 
				g2.setColor(fill);
			else 
				g2.setColor(empty);
			// For w=10 this fills every pixel inside the inner border, columns 2 to 7.
			g2.fillRect(x + 2, y + 2, w - 4, h - 4);			
		}
		else if (w > 6) {
			g2.setColor(outer);
			g2.drawRect(x, y, w - 1, h - 1);
			if (on) 
				g2.setColor(fill);
			else 
				g2.setColor(empty);
			// Fills everything inside the one-pixel outer border.
			g2.fillRect(x + 1, y + 1, w - 2, h - 2);			
		}
		else {			
			if (on) 
				g2.setColor(fill);
			else 
				g2.setColor(empty);
			g2.fillRect(x, y, w, h);				
		}
	}

	/** Paint the inner cell gaps for a cell.
	 * @param r the row of cell to paint 
	 * @param c the column of cell to paint */
	protected void paintCellGaps(Graphics2D g2, Color color, int r, int c) {
		super.paintCellGaps(g2, color, r, c);
		// Cells narrower than 6 px get no mark; the superclass gap drawing above still happens.
		if (cellWidth < 6) return;
		if (color.equals(gapColor)) {
				// A mark in gapColor is painted in the cell's own on or off color, so it does not
				// show.
				g2.setColor((model.isOn(r, c) ? onColor : offColor));
		}	
		else 
			g2.setColor(color);
		// Same mark sizes and offsets as ColorGrid: 2x2 at offset 3 above width 10, otherwise 1x1.
		int w = (cellWidth > 10 ? 2 : 1);
		int l = (cellWidth > 8 ? 3 : 2);
		g2.fillRect(x + gapWidth + l, y + gapHeight + l, w, w);
	}

	/** Static get a cell image to represent an off cell using the defaults.
	 *	@return cell image (BufferedImage) */		
	public static BufferedImage getCellImage() {
		// Off-cell image: the fill color is never drawn because on is false.
		return getCellImage(Color.black, false);
	}

	/** Static get a cell image to represent an on cell 
	 *  using the defaults to fill the cell.
	 *	@param c color of cell (if on).  
	 *	@return cell image (BufferedImage) 
     *  @todo Allow size, colors, boarders to be set. */	
	public static BufferedImage getCellImage(Color c) {
		// A 10x10 image takes the two-border branch. TYPE_INT_RGB has no alpha channel, so
		// translucent colors come out opaque.
		BufferedImage cellImage = new BufferedImage(10, 10, 
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = cellImage.createGraphics();
		paintCell(g2, true, c, DEFAULT_OUTER_COLOR, DEFAULT_INNER_COLOR,
			DEFAULT_OFF_COLOR, 0, 0, 10, 10);
		return cellImage;
	}
	
	/** Static get a cell image to represent an on or off cell 
	 *  using the defaults to fill the cell. 
	 *  @param c color of cell (if on) 
	 *  @param on flag for turning on painting.  
	 *  @return cell image (BufferedImage) 
     *  @todo Allow size, colors, boarders to be set. */		
	public static BufferedImage getCellImage(Color c, boolean on) {
		BufferedImage cellImage = new BufferedImage(10, 10, 
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = cellImage.createGraphics();
		paintCell(g2, on, c, DEFAULT_OUTER_COLOR, DEFAULT_INNER_COLOR,
			DEFAULT_OFF_COLOR, 0, 0, 10, 10);
		return cellImage;
	}	

	/** Static get a cell image to represent an on cell 
	 *  using the grid properties to fill the cell.
	 *  @param c color of cell (if on) 
	 *  @param g the grid to use
	 *  @return the image of a cell of grid g (BufferedImage) */		
	public static BufferedImage getCellImage(Color c, Grid g) {
		// Uses the grid's own cell size and colors, so the image matches a cell of g.
		BufferedImage cellImage = new BufferedImage(g.getCellWidth(), 
			g.getCellHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = cellImage.createGraphics();
		paintCell(g2, true, c, g.getOuterColor(), g.getInnerColor(),
			g.getOffColor(), 0, 0, g.getCellWidth(), g.getCellHeight());
		return cellImage;
	}	
	
	/** Static get a cell image to represent an on cell. 
	 *  @param c color of cell (if on) 
	 *  @param outer color of cell outer boarder 
	 *  @param inner color of cell inner boarder
	 *  @param empty color of cell (if off)
	 *  @param width of cell
	 *  @param height of cell 
	 *  @return cell image (BufferedImage) */		
	public static BufferedImage getCellImage(Color c, 
		Color outer, Color inner, Color empty, int width, int height) {
		BufferedImage cellImage = new BufferedImage(width, height, 
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = cellImage.createGraphics();
		paintCell(g2, true, c, outer, inner, empty, 0, 0, width, height);
		return cellImage;
	}
	
	/** Return a cell indexes given a point in space.
	 * @return cell (GridCell) */		
	protected GridCell getCell(Point p) {
		// Inverse of the paint origin: with cellHeight 10 and gapHeight 1, y=23 gives
		// r=(23-1)/11=2. A trailing gap pixel counts as the cell before it. The leading gap also
		// maps to 0, because integer division truncates toward zero.
		int r = (p.y - gapHeight) / (cellHeight + gapHeight);
		int c = (p.x - gapWidth) / (cellWidth + gapWidth);		
		GridCell cell = null;
		// Points outside the model give null, which the tooltip code treats as no cell.
		if (model.inGrid(r, c)) cell = new GridCell(r, c);
		return cell;
	}
	
	/** Determine location of cell from event and return object to use as tip. */
	public String getToolTipText(MouseEvent e) {
		// Falls back to the component's plain tooltip text when there is no supplier, no cell, or
		// no object.
		ObjectToolTipIfc t = getToolTipTextSupplier();
			if (t == null) return super.getToolTipText(e);
		GridCell cell = getCell(e.getPoint());
			if (cell == null) return super.getToolTipText(e);
		Object o = t.getToolTipTextFrom(cell);
			if (o == null) return super.getToolTipText(e);		
		return o.toString();
	}
	
	/** Register this component with tooltip manager, if needed. */ 
	public void setToolTipTextSupplier(ObjectToolTipIfc t) {  
		ObjectToolTipIfc oldSupplier = getToolTipTextSupplier();
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		tooltipTextSupplier = t;
		if (t == null) {
			if (super.getToolTipText() != null)
				toolTipManager.unregisterComponent(this);
		}
		else 	
			if (oldSupplier == null && super.getToolTipText() == null) 
				toolTipManager.registerComponent(this);
	}
	
	/** Return location-specific tip generator. */	
	public ObjectToolTipIfc getToolTipTextSupplier() {
		return tooltipTextSupplier;
	}
			
	/**
	 * A left press without discontiguous selection resets the labels' selected rectangles along
	 * with the grid's.
	 */
	public synchronized void mousePressed(MouseEvent e) {	
		super.mousePressed(e);
		if (!SwingUtilities.isLeftMouseButton(e)) return;		
		if (!discontiguousSelection) {
			if (rowLabels != null) rowLabels.initializeSelectedRectangles();
			if (columnLabels != null) columnLabels.initializeSelectedRectangles();
		}
	}
	
	/**  On mouse released, set discontiguous selection. */		
	public synchronized void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		if (!SwingUtilities.isLeftMouseButton(e)) return;		
		// A control-release or sticky selection switches the labels to discontiguous selection.
		if ((e.isControlDown()) || stickySelection) {
			if (rowLabels != null) rowLabels.setDiscontiguousSelection(true);
			if (columnLabels != null) columnLabels.setDiscontiguousSelection(true);
		}
	}

	/** Release current selection. */
	public void releaseSelection() {
		// Grid, then labels: rectangles are cleared before deselecting. Listeners get the stop
		// event last, after all state is cleared.
		clearSelectedRectangles();
		if (rowLabels != null) rowLabels.clearSelectedRectangles();
		if (columnLabels != null) columnLabels.clearSelectedRectangles();
		deselectAll();
		if (rowLabels != null) rowLabels.deselectAll();
		if (columnLabels != null) columnLabels.deselectAll();
		fireStopSelecting(new GridSelectionEvent(this, selectedRectangles));		
	}
    
    /** A concrete String representation for debugging. */ 
	public String toString() {
		StringBuffer buf = new StringBuffer(getClass().getName());
		buf.append('[');
        buf.append(super.toString());
        buf.append(']');
		return buf.toString();
	}

	/**
	 * Demo: the grid starts 0x0 and gets a 10x10 model after showing. Cells with (i+j) divisible
	 * by 3 are on, e.g. (0,0), (1,2) and (2,1).
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame("Grid");
		Grid p = new Grid(0, 0);
		p.setGapColor(Color.black);
		f.getContentPane().add(p);
		f.setSize(200, 200);
		f.setVisible(true);
		DefaultGridModel grid =	new DefaultGridModel(10, 10);
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				if (((i + j) % 3) == 0) {
					grid.setOn(i, j, true);
				}
			}
		}
		p.setModel(grid);
	}
}

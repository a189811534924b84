package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.awt.Graphics2D;

import org.apache.log4j.Logger;

/**
 * Grid whose on cells take their fill from a ColorGridModel instead of one onColor. The model must
 * implement ColorGridModel, since every access casts to it.
 */
public class ColorGrid extends Grid {
static Logger logger = Logger.getLogger(ColorGrid.class.getName());
	/** Background color for non-included cells 
	 *  when colorNonIncludedDifferently is true. */
	public static final Color DEFAULT_NON_INCLUDED_COLOR = Color.white;

    /** The current cell color.
     *  @serial */
    protected Color color;	    
    
    /** Whether non-included cells are painted 
     *  with <code>nonIncludedColor</code>. */
    protected boolean colorNonIncludedDifferently = false;
    
    /** The color for all non-included cells 
     *  when colorNonIncludedDifferently is true. */
    protected Color nonIncludedColor = DEFAULT_NON_INCLUDED_COLOR;

    public ColorGrid(int r, int c) {
        super(new DefaultColorGridModel(r, c));
		initCG();
	}
	
    public ColorGrid(ColorGridModel model) {
		super(model);
		initCG();
	}	
	
	/**
	 * Copies the grid's off color into the model. At this point setGridDefaults has already run,
	 * so it is DEFAULT_OFF_COLOR. Later calls to the grid's setOffColor do not reach the model.
	 */
	protected final void initCG() {
		((ColorGridModel) model).setOffColor(offColor);
	}

	/** Set the background color for all non-included cells.
	 *  This will be the current color of all non-included cells 
	 *  when colorNonIncludedDifferently is set to true. 
	 *  @param c the background color for all non-included cells 
	 *  when colorNonIncludedDifferently is set to true (Color) */
	public void setNonIncludedColor(Color c) {
		nonIncludedColor = c;
	}

	/** Get the background color for all non-included cells 
	 *  when colorNonIncludedDifferently is set to true.
	 *  @return the background color for all non-included cells 
	 *  when colorNonIncludedDifferently is set to true (Color) */
	public Color getNonIncludedColor() {
		return nonIncludedColor;
	}

	/** Set whether all non-included cells 
	 *  are colored <code>nonIncludedColor</code>.
	 *  @param b true if all non-included cells 
	 *  are colored <code>nonIncludedColor</code> (boolean) */
	public void setColorNonIncludedDifferently(boolean b) {
		colorNonIncludedDifferently = b;
	}

	/** Return whether all non-included cells 
	 *  are colored <code>nonIncludedColor</code>.
	 *  @return true if all non-included cells 
	 *  are colored <code>nonIncludedColor</code> (boolean) */
	public boolean isColorNonIncludedDifferently() {
		return colorNonIncludedDifferently;
	}	
	
    /** Paint cell fill with current color. 
     *  <code>gapColor</code> comes from <code>gapColorHandler</code>
     * @param r the row of cell to paint 
     * @param c the column of cell to paint */
    protected void paintCell(Graphics2D g2, int r, int c) {
        // The model already answers offColor for off cells. With the flag set, non-included cells
        // override both the on and the off color.
        color = ((ColorGridModel) model).getColor(r, c);
		if (colorNonIncludedDifferently) {
			if (!model.isIncluded(r, c)) color = nonIncludedColor;
		}
        on = model.isOn(r, c);
        
		// Cell origin: for c=2, cellWidth=10 and gapWidth=1, x = 2*11+1 = 23.
		x = (c * (cellWidth + gapWidth)) + gapWidth;
		y = (r * (cellHeight + gapHeight)) + gapHeight;

		paintCell(g2, on, color, outerColor, innerColor, offColor, 
			x, y, cellWidth, cellHeight);
	}	

	/** Paint the inner cell gaps for a cell.
	 * @param r the row of cell to paint 
	 * @param c the column of cell to paint */
	protected void paintCellGaps(Graphics2D g2, Color color, int r, int c) {
		super.paintCellGaps(g2, color, r, c);
		if (cellWidth < 6) return;
		// A mark in gapColor takes the cell's own fill so it blends in; any other mark color is
		// drawn as given.
		if (color.equals(gapColor)) {
			if (colorNonIncludedDifferently) {
				if (!model.isIncluded(r, c)) {
					g2.setColor(nonIncludedColor);
				}
				else {
					g2.setColor(((ColorGridModel) model).getColor(r, c));
				}
			}
			else {
				g2.setColor(((ColorGridModel) model).getColor(r, c));}
		}	else {
			g2.setColor(color);
		}
		// The mark is 2x2 at offset 3 for cells wider than 10, 1x1 at offset 3 for widths 9 to 10,
		// and 1x1 at offset 2 for widths 6 to 8.
		int w = (cellWidth > 10 ? 2 : 1);
		int l = (cellWidth > 8 ? 3 : 2);
		// Uses the x and y fields set by paintCell; they must hold this cell's origin.
		g2.fillRect(x + gapWidth + l, y + gapHeight + l, w, w);
	}

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append('[');
        buf.append(super.toString());
        buf.append(']');
        return buf.toString();
    }
}

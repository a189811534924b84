package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * Stores per-cell GridColorTable indexes. New cells hold index 0 because Java zero-fills int
 * arrays.
 */
public class DefaultColorGridModel extends DefaultGridModel  
							implements ColorGridModel {
static Logger logger = Logger.getLogger(DefaultColorGridModel.class.getName());
    /** Which color to paint a cell.
     *  @serial */
    private int[][] color;
    
    /** Default color of off cells.
     *  @serial */
    private Color offColor;	
		
	/** Create a grid model with <code>rows</code> number 
	 *  of rows and <code>cols</code> number of columns.
     *  @param rows numbers of rows in this grid
     *  @param cols numbers of columns in this grid */	
    public DefaultColorGridModel(int rows, int cols) {
		super(rows, cols);
        color = new int[rows][cols];
        offColor = DEFAULT_OFF_COLOR;
	}
	
	/** Create a grid model with one row per entry of <code>rows</code>.
     *  @param rows number of columns in each row */	
    public DefaultColorGridModel(int[] rows) {
		super(rows);
        // Jagged storage: each row gets as many color slots as that row has columns.
        color = new int[getRows()][];
        for (int i = 0; i < getRows(); i++) {
            color[i] = new int[getCols(i)];
        }
        offColor = DEFAULT_OFF_COLOR;
	}
    
	/** Create a grid model using the data in <code>src</code>.
	 *  @param src source of grid data */	
    public DefaultColorGridModel(DefaultColorGridModel src) {
    	super(src);
        color = new int[getRows()][];
        // Each row is copied, so setColor on either model leaves the other unchanged.
        for (int i = 0; i < getRows(); i++) {
            color[i] = new int[src.color[i].length];
        	System.arraycopy(src.color[i], 0, color[i], 0, src.color[i].length);
        }
        offColor = src.offColor;
    }

	public Color getColor(int row, int col) {
		// Every off cell shows offColor; on cells look up their stored index.
		if (isOn(row, col))	return GridColorTable.getColor(color[row][col]);
		return offColor;
	}	

	/**
	 * Ignores the on/off state and gives the color the cell shows when on.
	 */
	public Color getOnColor(int row, int col) {
		return GridColorTable.getColor(color[row][col]);
	}

    /** Set cell color.
     *  @param row cell row
     *  @param col cell column
     *  @param c assigned color id */	
    public void setColor(int row, int col, int c) {
        // The index is stored as given, with no range check.
        color[row][col] = c;
    }

    /** Set cell color.
     *  @param row cell row
     *  @param col cell column
     *  @param c assigned color */  	
    public boolean setColor(int row, int col, Color c) {
		int index = GridColorTable.getIndex(c);
		// A color absent from GridColorTable is rejected: the cell keeps its old index and false
		// is returned.
		if (index < 0) return false;
		color[row][col] = index;		
		return true;
    }
    
    public Color getOffColor() {
		return offColor;
	}

	public void setOffColor(Color c) {
		offColor = c;
	}    
    
    public String toString(int row, int col) {
        StringBuffer  buf;
        buf = new StringBuffer(this.getClass().getName());
        buf.append('[');
        buf.append(super.toString(row, col));
		buf.append(",color=");
		buf.append("0x");
		// Prints the displayed color as ARGB hex; opaque red gives 0xffff0000.
		buf.append(Integer.toHexString(getColor(row, col).getRGB()));
        buf.append(']');
        return buf.toString();
    }
}

package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;

/**
 * Grid model in which each cell carries a color id, and off cells share one off color.
 */
public interface ColorGridModel extends GridModel {

	/** Default value of off color. */		
	public static final Color DEFAULT_OFF_COLOR = Color.black;

	public Color getColor(int row, int col);

	public Color getOnColor(int row, int col);
	
	/** Set cell color.
	 *  @param row cell row
	 *  @param col cell column
	 *  @param c assigned color id */	
	public void setColor(int row, int col, int c);

	/** Set cell color.
	 *  @param row cell row
	 *  @param col cell column
	 *  @param c assigned color */  	
	public boolean setColor(int row, int col, Color c);	

	public Color getOffColor(); 
	
	public void setOffColor(Color c);
}

/*
 * Base model for a strip of grid labels along one axis, holding per-label text and color while
 * subclasses supply per-index state flags. The strip is a one-column grid for a vertical axis and
 * a one-row grid for a horizontal one. Label colors are interned through allUsedColors so equal
 * colors share one instance. A label with no color set falls back to the default text color.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.util.Vector;

import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public abstract class AbstractGridLabelsModel extends DefaultGridModel implements GridLabelsModel {
static Logger logger = Logger.getLogger(AbstractGridLabelsModel.class.getName());
	/** Default value of color for labels. */	
	public static final Color LABEL_COLOR = Color.lightGray;
	
	/** Whether row labels or columns labels.
	 *  @serial */
	private int axis;

	/** Text of all labels.
	 *  @serial */
	protected Object[] text;
	
	/** List of color of labels.
	 *  @serial */
	protected Color[] colors;
	
	/** List of all unique colors used in this grid labels model.
	 *  @serial */
	protected Vector allUsedColors;
	
	/** Default color of text.
	 *  @serial */
	protected Color defaultTextColor;
	
	/**
	 * The superclass call has to come first, so an axis that is neither constant still builds a 1
	 * by n grid before the exception is thrown. Only colors is allocated here, so subclasses must
	 * assign text and allUsedColors before the label methods are used.
	 */
	public AbstractGridLabelsModel(int n, int axis) {
		super(((axis == SwingConstants.VERTICAL) ? n : 1), 
				((axis == SwingConstants.VERTICAL) ? 1 : n));
		if (axis != SwingConstants.VERTICAL && 
				axis != SwingConstants.HORIZONTAL) {
			throw new IllegalArgumentException("axis must be " +
					"SwingConstants.VERTICAL or SwingConstants.HORIZONTAL");
		}
		this.axis = axis;
		colors = new Color[n];
		defaultTextColor = DEFAULT_TEXT_COLOR;		
	}

	public int getLabelCount() {
		return text.length;
	}
	
	public int getAxis() {
		return axis;
	}	
	
	public String getText(int i) {
		if (text[i] == null) return "";
		return text[i].toString();
	}	
	
	public void setText(int i, Object s) {
		text[i] = s;
	}
	
	public Color getTextColor(int i) {
		Color c = colors[i];
		if (c == null) return defaultTextColor;
		return c;
	}
	
	/**
	 * Vector.indexOf compares by equals, so a second Color equal to one already recorded stores
	 * the recorded instance rather than the argument.
	 */
	public void setTextColor(int i, Color c) {
		int v = allUsedColors.indexOf(c);
		if (v == -1) {
			allUsedColors.add(c);
			colors[i] = c;
		}
		else {
			colors[i] = (Color) allUsedColors.elementAt(v);
		}
	}
	
	public Color getDefaultTextColor() {
		return defaultTextColor;
	}
	
	public void setDefaultTextColor(Color c) {
		defaultTextColor = c;
	}	

     abstract public boolean isOn(int index);
     abstract public boolean isSelected(int index);
     abstract public boolean isMarked(int index);
     abstract public boolean isEnabled(int index);
     abstract public boolean isSet(int index, int flag);
     abstract public boolean areSet(int index, int flags);
     abstract public void setOn(int index, boolean on);
     abstract public void setSelected(int index, boolean selected);
     abstract public void setMarked(int index, boolean marked);
     abstract public void setEnabled(int index, boolean enabled);
     abstract public void setFlags(int index, int flags, boolean value);
     abstract public void setState(int index, int state);

	abstract public String toString(int index);
}

/*
 * Single-column label model for row headers: every row-indexed method delegates to the inherited
 * two-index method with column 0. Text is kept in an array with one entry per row.
 */
package com.zennoro.inform.ui.swingx.grid;

import org.apache.log4j.Logger;

public class GridRowLabelsModel extends AbstractGridLabelsModel {

    static Logger logger = Logger.getLogger(GridRowLabelsModel.class.getName());

    /**
     * Starts with nrows null text entries.
     */
    public GridRowLabelsModel(int nrows) {
	super(nrows, 1);
	text = new Object[nrows];
    }

    /**
     * Keeps the given array itself, so later changes to it show in the labels. A null array throws
     * at endoftext.length, and an empty one gives zero rows.
     */
    public GridRowLabelsModel(Object endoftext[]) {
	super(endoftext.length, 1);
	text = endoftext;
    }

    public boolean isOn(int row) {
	return super.isOn(row, 0);
    }

    public boolean isSelected(int row) {
	return super.isSelected(row, 0);
    }

    public boolean isMarked(int row) {
	return super.isMarked(row, 0);
    }

    public boolean isEnabled(int row) {
	return super.isEnabled(row, 0);
    }

    public boolean isSet(int row, int flag) {
	return super.isSet(row, 0, flag);
    }

    public boolean areSet(int row, int flags) {
	return super.areSet(row, 0, flags);
    }

    public void setOn(int row, boolean flag) {
	super.setOn(row, 0, flag);
    }

    public void setSelected(int row, boolean flag) {
	super.setSelected(row, 0, flag);
    }

    public void setMarked(int row, boolean flag) {
	super.setMarked(row, 0, flag);
    }

    public void setEnabled(int row, boolean flag) {
	super.setEnabled(row, 0, flag);
    }

    public void setFlags(int row, int flags, boolean flag) {
	super.setFlags(row, 0, flags, flag);
    }

    public void setState(int row, int flags) {
	super.setState(row, 0, flags);
    }

    /**
     * Prefixes the row's text and text color to the inherited cell description.
     */
    public String toString(int row) {
	StringBuffer buf = new StringBuffer(getClass().getName());
	buf.append('[');
	buf.append("text=\"");
	buf.append(getText(row));
	buf.append("\",textColor=");
	buf.append(getTextColor(row));
	buf.append(',');
	buf.append(super.toString(row, 0));
	buf.append("]");
	return buf.toString();
    }
    
}

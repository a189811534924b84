package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;

public class TPDDateCellRenderer extends TPDDefaultTableCellRenderer {

	/**
	 * The only constructor replaces this default with its argument.
	 */
	private DateFormat m_dateFormat = new SimpleDateFormat(TPDI18N.getString(TPDPreferences.DEFAULT_DATE_FORMAT));

	/* The vertical alignment of the text in the cell */
	private int m_textPosition = -1;


	public TPDDateCellRenderer(final DateFormat dateFormat) {
		m_dateFormat = dateFormat;
	}


	public void setDateFormat(final DateFormat dateFormat) {
		m_dateFormat = dateFormat;
	}


	/**
	 * Sets the text vertical alignment.
	 * 
	 * @param textposition
	 */
	public void setVerticalTextAllignment(final int textposition) {
		this.m_textPosition = textposition;
	}


	/**
	 * Gets the etc table cell renderer component.
	 * 
	 * @param table
	 *            the table
	 * 
	 * @param value
	 *            the value
	 * 
	 * @param isSelected
	 *            the is selected
	 * 
	 * @param hasFocus
	 *            the has focus
	 * 
	 * @param row
	 *            the row
	 * 
	 * @param column
	 *            the column
	 * 
	 * @return the etc table cell renderer component
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 *      boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);

		/* Set the displayed text */
		if (value == null) {
			// A null value shows the INVALID text rather than a blank cell. Values that are
			// neither Calendar nor Date keep the text set by the parent.
			comp.setText(TPDI18N.INVALID);

		} else if (value instanceof Calendar) {

			final Calendar cal = (Calendar) value;

			if (TPDPreferences.useInServTimeZone()) {

				// The format is cloned so that setCalendar, and with it the value's own time zone,
				// does not change the shared format used for other cells.
				final DateFormat fmt = (DateFormat) m_dateFormat.clone();
				fmt.setCalendar(cal);

				comp.setText(fmt.format(cal.getTime()));

			} else {

				comp.setText(m_dateFormat.format(cal.getTime()));
			}

		} else if (value instanceof Date) {
			comp.setText(m_dateFormat.format((Date) value));
		}

		/* Set alignment properties */
		if (this.m_textPosition > 0) {
			setVerticalAlignment(this.m_textPosition);
		}

		return comp;
	}


	public DateFormat getFormat() {
		return m_dateFormat;
	}
}

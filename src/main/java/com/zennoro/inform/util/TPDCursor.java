package com.zennoro.inform.util;

import java.awt.Cursor;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Convenience class that manages cursors
 * 
 * 
 */
public class TPDCursor {
	/** Logger */
	static Logger m_logger = Logger.getLogger(TPDCursor.class.getName());

	/** original cursor */
	private Cursor m_cursor = null;

	/** component */
	private JComponent m_comp = null;

	/**
	 * Default constructor
	 */
	public TPDCursor() {

	}

	/**
	 * Constructor
	 * 
	 * @param comp
	 */
	public TPDCursor(JComponent comp) {
		m_comp = comp;

	}

	/**
	 * sets the cursor back to original
	 * 
	 */
	public void resetCursor() {
		if (m_comp == null) {
			return;

		}

		// A saved wait cursor is never restored; with no saved cursor, or a saved wait cursor, the
		// default cursor is set instead.
		if (m_cursor != null && m_cursor.getType() != Cursor.WAIT_CURSOR) {
			m_comp.setCursor(m_cursor);

		} else {
			m_comp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		}
	}

	/**
	 * sets the cursor to busy
	 */
	public void setBusyCursor() {
		if (m_comp == null) {
			return;
		}
		// Returns early only when the cursor saved by an earlier call is itself a wait cursor.
		if (m_cursor != null && m_cursor.getType() == Cursor.WAIT_CURSOR) {
			return;
		}
		// Saves the component's current cursor so resetCursor can restore it.
		m_cursor = m_comp.getCursor();
		m_comp.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Sets the control component
	 * 
	 * @param comp
	 */
	public void setControlComponent(JComponent comp) {
		m_comp = comp;
	}

	/***
	 * sets enabled/disabled status;
	 * 
	 * @param b
	 */
	public void setEnabled(boolean b) {
		if (m_comp != null) {
			m_comp.setEnabled(b);

		}

	}
}

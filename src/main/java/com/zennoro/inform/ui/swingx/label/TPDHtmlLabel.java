/*
 * Shows localized text that switches to an underline-formatted version while the pointer is over
 * the label and returns to the plain text on exit. A left click sends the listener an ActionEvent
 * whose command is the resource key. The text and mnemonic both come from that key at
 * construction.
 */
package com.zennoro.inform.ui.swingx.label;

import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Label field that underlines its text as Html while hovered and reports left clicks to a listener.
 * 
 */
public class TPDHtmlLabel extends TPDLabelField implements MouseListener {

	private static Logger logger = Logger.getLogger(TPDHtmlLabel.class);

	private String m_text = null;

	private String labelKey = null;
	private TPDActionListener listener = null;

	public TPDHtmlLabel(String resKey, TPDActionListener tpdlistener) {
		this.labelKey = resKey;
		this.listener = tpdlistener;

		m_text = TPDI18N.getString(labelKey);

		setDisplayedMnemonic(TPDI18N.getMnemonic(labelKey));

		setText(m_text);
		addMouseListener(this);
	}

	public String getHtmlText() {
		return TPDI18N.format("formatter.html.underline", m_text);
	}

	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) == true) {
			// The command string is the resource key, so one listener shared by several labels can
			// tell which was clicked.
			ActionEvent event = new ActionEvent(e.getSource(), 0, labelKey, 0);

			listener.tpdActionPerformed(event);
		}
	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {
		if (m_text == null) {
			logger.error("INTERNAL ERROR: Text cannot be NULL");
			return;
		}

		setText(TPDI18N.format("formatter.html.underline", m_text));
	}

	public void mouseExited(MouseEvent e) {
		if (labelKey == null) {
			logger.error("INTERNAL ERROR: Text cannot be NULL");
			return;
		}

		// Restores the unformatted text through the inherited setText, which shows an invalid
		// marker if the text is null.
		setText(m_text);
	}

}

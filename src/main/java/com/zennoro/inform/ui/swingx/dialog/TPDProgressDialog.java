package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

/**
 * Dialog showing only an indeterminate progress bar with fixed text. It reports no progress
 * amount.
 */
public class TPDProgressDialog extends TPDDialog {
	
	static Logger 		m_logger = Logger.getLogger(TPDProgressDialog.class.getName());

	/**
	 * Creates a new <code>TPDProgressDialog</code> instance.
	 * 
	 * @param parent	Parent of the dialog.
	 * @param title		Window title.
	 * @param modal		Boolean set to true for modal.
	 * @param userObject	Panel data object.
	 */
	public TPDProgressDialog(Component parent, String title, boolean modal, Object userObject) {
		super(parent, title, modal, userObject, false);
	}

	@Override
	protected JPanel createDialogComponent() {
		JProgressBar progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setString("Please Wait...");
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(200, 20));
		return new TPDComponentPanel(new JComponent[][] { { progressBar } });
	}

	@Override
	protected JPanel getButtonPanel() {
		// Returns null, so no button panel is supplied for this dialog.
		return null;
	}

	@Override
	public String getHelpTopic() {
		return null;
	}
}

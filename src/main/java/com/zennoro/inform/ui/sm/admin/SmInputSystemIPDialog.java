/*
 * Lets the user enter a single IP address and, on OK, add it to a table. The OK button is enabled
 * only while the IP panel's text differs from "...". When OK is pressed, vetoOK checks the
 * address. On failure it marks the label invalid, shows the errors and keeps the dialog open. On
 * success it adds the address as a row to the TPDTable passed as the user object.
 */
package com.zennoro.inform.ui.sm.admin;

import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDIPPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDNetUtil;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmInputSystemIPDialog extends TPDDialog {

	static Logger logger = Logger.getLogger(SmInputSystemIPDialog.class
			.getName());

	private TPDIPPanel m_systemIPPanel;

	private JLabel m_systemIPLabel;

	public SmInputSystemIPDialog(Component parent, String title,
			boolean modal, Object userObject) {
		super(parent, title, modal, userObject);
	}

	protected JPanel createDialogComponent() {
		m_systemIPLabel = new JLabel(TPDI18N
				.getString("common.label.ipAddress"));
		// The IP panel is given the OK button's action, and its validation callback is routed to
		// validateOKButton. This keeps the OK button's enabled state in step with what the panel
		// holds.
		m_systemIPPanel = new TPDIPPanel(m_okButton.getAction()) {
			protected void validateOpereration() {
				SmInputSystemIPDialog.this.validateOKButton();
			}
		};

		return new TPDComponentPanel(new JComponent[][] {
				{ m_systemIPLabel, m_systemIPPanel } });
	}

	/**
	 * Check first to see if the userinput is valid. If not, warn the user and
	 * exit the method.
	 */
	protected boolean vetoOK() {
		ArrayList<String> errorList = new ArrayList<String>();

		String systemIP = m_systemIPPanel.getIPAddress();

		// "..." counts as an unfilled address, so it is reported as required and the format check
		// is skipped.
		if (systemIP.equals("...")) {
			errorList.add(TPDI18N.format("common.message.fieldRequired",
					TPDI18N.getString("common.label.ipAddress")));
		} else {
			// validate IP address format.
			if (!TPDNetUtil.validateIPAddressMasked(systemIP, "*")) {
				errorList.add(TPDI18N.format("common.message.fieldInvalid",
						TPDI18N.getString("common.label.ipAddress"), systemIP));
			}
		}

		if (errorList.size() > 0) {
			setInvalid(m_systemIPLabel);
			m_systemIPPanel.requestFocusInWindow();
			TPDMessageDialog dialog = new TPDMessageDialog(this, errorList,
					"common.title.inputError");
			dialog.showErrorDialog();
			// Returning true vetoes OK, so the dialog stays open with focus on the IP panel.
			return true;
		} else {
			// Only a TPDTable user object receives the address, as a one-column row; any other
			// user object, or null, gets nothing.
			if (m_userObject != null && m_userObject instanceof TPDTable) {
				TPDTable table = (TPDTable) m_userObject;
				table.addRow(new Object[] { systemIP });
			}
			// Returning false lets the OK proceed.
			return false;
		}
	}

	/**
	 * Enable the OK button if system is not empty. Otherwise, disable OK
	 * button.
	 */
	private void validateOKButton() {
		String system = m_systemIPPanel.getIPAddress();
		if (system.equals("...")) {
			m_okButton.setEnabled(false);
		} else {
			m_okButton.setEnabled(true);
		}
	}

	public String getHelpTopic() {
		return null;
	}
}

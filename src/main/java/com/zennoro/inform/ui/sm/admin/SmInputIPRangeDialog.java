/*
 * Collects a From address and an optional To address, validates them, and appends a row to the
 * TPDTable passed as the user object. Each TPDIPPanel reports edits back through validateOKButton,
 * which keeps OK disabled while both fields are blank. vetoOK validates From, then To if it is
 * filled in, then the range order. It shows all errors together and adds the row only when there
 * are none. A blank To stores From in both columns, making a single-address range.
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

public class SmInputIPRangeDialog extends TPDDialog {

    static Logger logger = Logger.getLogger(SmInputIPRangeDialog.class.getName());

    private TPDIPPanel m_fromIPPanel;

    private TPDIPPanel m_toIPPanel;

    private JLabel m_fromLabel;

    private JLabel m_toLabel;

    public SmInputIPRangeDialog(Component parent, String title, boolean modal, Object userObject) {
	super(parent, title, modal, userObject);
    }

    @Override
    protected JPanel createDialogComponent() {
	m_fromLabel = new JLabel(TPDI18N.getString("common.label.from"));
	m_toLabel = new JLabel(TPDI18N.getString("common.label.to"));
	// The anonymous subclasses route each panel's change hook to validateOKButton, so OK tracks
	// edits in either field.
	m_fromIPPanel = new TPDIPPanel(m_okButton.getAction()) {
	    @Override
	    protected void validateOpereration() {
		SmInputIPRangeDialog.this.validateOKButton();
	    }
	};
	m_toIPPanel = new TPDIPPanel(m_okButton.getAction()) {
	    @Override
	    protected void validateOpereration() {
		SmInputIPRangeDialog.this.validateOKButton();
	    }
	};

	return new TPDComponentPanel(new JComponent[][] { { m_fromLabel, m_fromIPPanel }, { m_toLabel, m_toIPPanel } });
    }

    @Override
    protected boolean vetoOK() {
	// perform input validation
	ArrayList errorList = new ArrayList();
	String fromIP = m_fromIPPanel.getIPAddress();
	// The code treats "..." as the value of a blank address field, so From is required.
	if (fromIP.equals("...")) {
	    errorList.add(TPDI18N.format("common.message.fieldRequired", TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.from"), TPDI18N.getString("common.label.ipAddress"))));
	    setInvalid(m_fromLabel);
	    m_fromIPPanel.requestFocusInWindow();
	} else if (!TPDNetUtil.validateIPAddressMasked(fromIP, "*")) {
	    errorList.add(TPDI18N.format("common.message.fieldInvalid", TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.from"), TPDI18N.getString("common.label.ipAddress")), fromIP));
	    setInvalid(m_fromLabel);
	    m_fromIPPanel.requestFocusInWindow();
	} else {
	    setValid(m_fromLabel);
	}

	String toIP = m_toIPPanel.getIPAddress();
	// To is optional; when it is blank, its label is marked valid and no check is done.
	if (!toIP.equals("...")) {
	    if (!TPDNetUtil.validateIPAddressMasked(toIP, "*")) {
		// Focus moves to To only if From had no error, so the first faulty field gets focus.
		if (errorList.size() == 0) {
		    m_toIPPanel.requestFocusInWindow();
		}
		errorList.add(TPDI18N.format("common.message.fieldInvalid", TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.to"), TPDI18N.getString("common.label.ipAddress")), toIP));
		setInvalid(m_toLabel);
	    } else {
		setValid(m_toLabel);
	    }
	} else {
	    setValid(m_toLabel);
	}

	// The range check runs only when both addresses passed their own checks and To was filled in;
	// a failure marks both labels and focuses From.
	if (errorList.size() == 0 && !toIP.equals("...")) {
	    if (!TPDNetUtil.isValidRange(fromIP, toIP)) {
		errorList.add(TPDI18N.format("common.message.invalidRange", fromIP, toIP));
		setInvalid(m_fromLabel);
		setInvalid(m_toLabel);
		m_fromIPPanel.requestFocusInWindow();
	    }
	}

	if (errorList.size() > 0) {
	    TPDMessageDialog dialog = new TPDMessageDialog(this, errorList, "common.title.inputError");
	    dialog.showErrorDialog();
	    return true;
	}
	// m_userObject must be the target TPDTable; SmDiscoveryDialog passes its range table here.
	TPDTable table = (TPDTable) m_userObject;
	// A blank To stores From in both columns, so the row covers exactly one address or masked
	// pattern.
	if (toIP.equals("...")) {
	    table.addRow(new Object[] { fromIP, fromIP });
	} else {
	    table.addRow(new Object[] { fromIP, toIP });
	}

	return false;
    }

    private void validateOKButton() {
	// OK is disabled only when both fields are blank. Filling either one enables it and leaves the
	// full checks to vetoOK.
	if (m_fromIPPanel.getIPAddress().equals("...") && m_toIPPanel.getIPAddress().equals("...")) {
	    m_okButton.setEnabled(false);
	} else {
	    m_okButton.setEnabled(true);
	}
    }

    @Override
    public String getHelpTopic() {
	return null;
    }

}

/*
 * Collects an address as four short text fields in one row with dot labels between them, and joins
 * their trimmed text with dots. Any edit in any field calls validateOpereration, which does
 * nothing here, so subclasses can check the input there. A focus request goes to the first field
 * whose text fails a simple octet check.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.textfield.TPDTextFieldFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * IP address panel. Uses four text fields separated by dots to collect an IP address.
 * 
 */
public class TPDIPPanel extends JPanel implements DocumentListener {
    static Logger logger = Logger.getLogger(TPDIPPanel.class.getName());

    // fields
    private static final int IP_COUNT = 4;
    private JTextField[] m_ipTextFields = new JTextField[IP_COUNT];
    private static final String STAR = "*";
    private static final String DOT = ".";

    // constructors
    public TPDIPPanel(Action action) {
        super(new BorderLayout());

        // One row of seven cells: the fields go in even slots 0, 2, 4 and 6, and the dot labels go
        // in slots 1, 3 and 5 between them.
        JComponent[][] comp = new JComponent[1][2 * IP_COUNT - 1];
        for (int i = 0; i < IP_COUNT; i++) {
            m_ipTextFields[i] = TPDTextFieldFactory.getDigitAndWildcardTextField(3, action);
            // The panel listens to every field's document, so an edit in any of the four fields
            // reaches the same handler.
            m_ipTextFields[i].getDocument().addDocumentListener(this);

            comp[0][2 * i] = m_ipTextFields[i];
            if (i != 3) {
                comp[0][2 * i + 1] = new JLabel(DOT);
            }
        }

        TPDComponentPanel cp = new TPDComponentPanel(null, comp, null, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 0, 1, 0, 0, false);
        add(cp, BorderLayout.CENTER);
    }

    public JTextField[] getTextFields() {
        return m_ipTextFields;
    }

    /**
     * No validation happens here; for example, fields "10", "", "0" and "1" give "10..0.1".
     */
    public String getIPAddress() {
        String ip = m_ipTextFields[0].getText().trim();
        for (int i = 1; i < IP_COUNT; i++) {
            ip = ip + DOT + m_ipTextFields[i].getText().trim();
        }

        return ip;
    }

    // document listener interface implementation
    @Override
    public void insertUpdate(DocumentEvent e) {
        validateOpereration();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        validateOpereration();

    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        validateOpereration();
    }

    // called on every text change; subclasses may validate the input here
    protected void validateOpereration() {

    }

    // focus the first field that is empty or invalid, or the first field if all are valid
    @Override
    public boolean requestFocusInWindow() {
        int i = 0;
        boolean masked = false;
        for (; i < IP_COUNT; i++) {
            String text = m_ipTextFields[i].getText().trim();
            if (text.length() == 0) {
                break;
            }

            if (text.equals(STAR)) {
                masked = true;

            } else if (!masked) {
                try {
                    int part = Integer.parseInt(text);
                    if (part < 1 || part > 0xFF) {
                        break;
                    }
                } catch (Exception ex) {
                    break;
                }
            } else {
                break;
            }
        }

        // All four fields passed, so focus goes back to the first field.
        if (i == IP_COUNT) {
            i = 0;
        }

        // Selecting the whole text lets the user's next keystroke replace it.
        m_ipTextFields[i].setSelectionStart(0);
        m_ipTextFields[i].setSelectionEnd(m_ipTextFields[i].getText().length());
        return m_ipTextFields[i].requestFocusInWindow();
    }
}

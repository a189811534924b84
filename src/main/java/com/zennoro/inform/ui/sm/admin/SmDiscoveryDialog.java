/*
 * Builds a discovery settings dialog with a continuous-run option and interval, a table of address
 * ranges and a table of excluded addresses. The Add buttons open SmInputIPRangeDialog or
 * SmInputSystemIPDialog, passing the target table, and those dialogs append the rows themselves.
 * The Remove buttons drop selected rows and are enabled only while their own table has a
 * selection. Changes to the checkbox, interval text, combo box and both table models all lead to
 * validateOKButton. On OK, vetoOK checks the interval and that at least one range exists, shows
 * any collected errors together, and asks for confirmation before a continuous run.
 */
package com.zennoro.inform.ui.sm.admin;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.TPDSettings;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.textfield.TPDTextFieldFactory;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

public class SmDiscoveryDialog extends TPDDialog implements ItemListener, ActionListener, ListSelectionListener, DocumentListener, TableModelListener {

    static Logger logger = Logger.getLogger(SmDiscoveryDialog.class.getName());

    private JLabel m_lastRunLabel;

    private JLabel m_intervalLabel;

    private JCheckBox m_continuousCheckBox;

    private JTextField m_intervalTextField;

    /**
     * Unit chooser; index 0 is the minutes entry, which vetoOK treats as the unit with a minimum
     * of 10.
     */
    private JComboBox m_intervalComboBox;

    private TPDTable m_ipTable;

    private TPDTable m_excludeTable;

    private JButton m_addButton;

    private JButton m_removeButton;

    private JButton m_addExcludeButton;

    private JButton m_removeExcludeButton;

    /**
     * Kept as a TitledBorder so vetoOK can turn the range panel title red when the table is empty
     * and restore the normal colour later.
     */
    private TitledBorder m_ipBorder;

    public SmDiscoveryDialog(SmGUI gui, String title, boolean modal) {
	super(gui, title, modal);
    }

    @Override
    protected JPanel createDialogComponent() {
	JPanel panel = new JPanel(new BorderLayout());
	m_lastRunLabel = new JLabel("Last discovery on May 25, 2006 10:00:02 AM PDT");
	m_continuousCheckBox = new JCheckBox(TPDI18N.getString("smDiscoveryDialog.label.continuous"), false);
	m_continuousCheckBox.addItemListener(this);
	m_intervalLabel = new JLabel(TPDI18N.getString("smDiscoveryDialog.label.continuous"));
	m_intervalTextField = TPDTextFieldFactory.getDigitTextField(2, m_okButton.getAction());
	m_intervalTextField.getDocument().addDocumentListener(this);
	m_intervalComboBox = new JComboBox(new String[] { TPDI18N.getString("smDiscoveryDialog.data.minutes"), TPDI18N.getString("smDiscoveryDialog.data.hours"), TPDI18N.getString("smDiscoveryDialog.data.days") });
	m_intervalComboBox.addActionListener(this);

	// The checkbox starts unchecked, so the interval controls start disabled and empty; the null
	// guard in setIntervalValid passes here because all three widgets already exist.
	setIntervalValid(false);

	// interval panel
	JPanel intervalPanel = new TPDComponentPanel(new JComponent[][] { { m_lastRunLabel }, { m_continuousCheckBox }, { m_intervalLabel, m_intervalTextField, m_intervalComboBox } }, new int[] { 3, 3, 1 });

	JPanel intervalParent = new JPanel(new BorderLayout());
	intervalParent.add(intervalPanel, BorderLayout.BEFORE_LINE_BEGINS);
	panel.add(intervalParent, BorderLayout.BEFORE_FIRST_LINE);

	// ip panel
	m_ipTable = new TPDTable(getIPTableData(), getIPTableHeaders());
	m_ipTable.setPreferredScrollableViewportSize(new Dimension(200, 50));
	TPDScrollPane ipTableScrollPane = new TPDScrollPane(m_ipTable);
	// Both tables share this dialog as selection listener and model listener; valueChanged tells
	// them apart by comparing selection models, and any row change reaches tableChanged.
	m_ipTable.getSelectionModel().addListSelectionListener(this);
	m_ipTable.getModel().addTableModelListener(this);
	m_addButton = new JButton(TPDI18N.getString("common.button.add"));
	m_addButton.setMnemonic(TPDI18N.getMnemonic("common.button.add"));
	m_addButton.addActionListener(this);
	m_removeButton = new JButton(TPDI18N.getString("common.button.remove"));
	m_removeButton.setMnemonic(TPDI18N.getMnemonic("common.button.remove"));
	m_removeButton.addActionListener(this);
	m_removeButton.setEnabled(false);
	JPanel ipButtonPanel = new TPDButtonPanel(new JButton[] { m_addButton, m_removeButton }, SwingConstants.VERTICAL, false);
	JPanel ipPanel = new JPanel(new BorderLayout());
	ipPanel.add(ipTableScrollPane, BorderLayout.CENTER);
	ipPanel.add(ipButtonPanel, BorderLayout.AFTER_LINE_ENDS);
	// The cast keeps a typed handle so the title colour can be changed in vetoOK.
	m_ipBorder = (TitledBorder) TPDBorderUtil.createTitledBorder("smDiscoveryDialog.label.ipAddressRanges");
	ipPanel.setBorder(m_ipBorder);
	panel.add(ipPanel, BorderLayout.CENTER);

	// exclude panel
	m_excludeTable = new TPDTable(getExcludeTableData(), getExcludeTableHeaders());
	m_excludeTable.setPreferredScrollableViewportSize(new Dimension(200, 50));
	TPDScrollPane excludeTableScrollPane = new TPDScrollPane(m_excludeTable);
	m_excludeTable.getSelectionModel().addListSelectionListener(this);
	m_excludeTable.getModel().addTableModelListener(this);
	m_addExcludeButton = new JButton(TPDI18N.getString("common.button.add"));
	m_addExcludeButton.addActionListener(this);
	m_removeExcludeButton = new JButton(TPDI18N.getString("common.button.remove"));
	m_removeExcludeButton.addActionListener(this);
	m_removeExcludeButton.setEnabled(false);
	JPanel excludeButtonPanel = new TPDButtonPanel(new JButton[] { m_addExcludeButton, m_removeExcludeButton }, SwingConstants.VERTICAL, false);

	JPanel excludePanel = new JPanel(new BorderLayout());
	excludePanel.add(excludeTableScrollPane, BorderLayout.CENTER);
	excludePanel.add(excludeButtonPanel, BorderLayout.AFTER_LINE_ENDS);
	excludePanel.setBorder(TPDBorderUtil.createTitledBorder("smDiscoveryDialog.label.systemExcludeList"));
	panel.add(excludePanel, BorderLayout.AFTER_LAST_LINE);

	panel.setBorder(TPDBorderUtil.createBorder());
	return panel;
    }

    private Object[][] getIPTableData() {
	// Initial rows for the range table, each holding a From value then a To value to match the two
	// headers.
	return new Object[][] { { "192.168.20.100", "192.168.20.200" }, { "192.169.*.*", "192.169.*.*" }, { "192.168.40.100", "192.168.40.200" }, { "192.168.50.100", "192.168.50.200" }, { "192.168.60.100", "192.168.60.255" }, { "192.168.70.1", "192.168.70.255" } };
    }

    private Object[] getIPTableHeaders() {
	return new Object[] { "From", "To" };
    }

    private Object[][] getExcludeTableData() {
	// Initial rows for the exclude table, one address per row in its single column.
	return new Object[][] { { "192.168.30.100" }, { "192.168.20.1" } };
    }

    private Object[] getExcludeTableHeaders() {
	return new Object[] { TPDI18N.getString("common.label.ipAddress") };
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	// Checking the box enables the interval controls and fills in defaults; unchecking disables
	// them and clears the text.
	setIntervalValid(e.getStateChange() == ItemEvent.SELECTED);

	validateOKButton();
    }

    private void setIntervalValid(boolean valid) {
	// Guards against calls made before createDialogComponent has built the interval widgets.
	if (m_intervalLabel != null && m_intervalTextField != null && m_intervalComboBox != null) {
	    m_intervalLabel.setEnabled(valid);
	    m_intervalTextField.setEnabled(valid);
	    m_intervalComboBox.setEnabled(valid);
	    if (valid) {
		m_intervalTextField.requestFocusInWindow();
		// Enabling resets the value to 10 in the minutes unit, the smallest value vetoOK accepts
		// for minutes. The selection end of 3 is clamped to the text length, so the whole text is
		// selected and typing replaces it.
		m_intervalTextField.setText("10");
		m_intervalTextField.setSelectionStart(0);
		m_intervalTextField.setSelectionEnd(3);

		m_intervalComboBox.setSelectedIndex(0);
	    } else {
		// An empty field would make getInterval return -1, but vetoOK reads the interval only
		// while the checkbox is selected.
		m_intervalTextField.setText("");
	    }
	}
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// One listener serves four buttons and the combo box, so the action is chosen by identity of
	// the event source.
	Object source = e.getSource();
	if (source == m_addButton) {
	    // The child dialog gets the table itself and adds rows directly; nothing is read back
	    // here, and the resulting model change reaches tableChanged.
	    TPDDialog.showDialog(new SmInputIPRangeDialog(this, "smDiscoveryDialog.title.addToIPRanges", true, m_ipTable));
	} else if (source == m_removeButton) {
	    m_ipTable.removeSelectedRows();
	} else if (source == m_addExcludeButton) {
	    TPDDialog.showDialog(new SmInputSystemIPDialog(this, "smDiscoveryDialog.title.addToSystemExcludeList", true, m_excludeTable));
	} else if (source == m_removeExcludeButton) {
	    m_excludeTable.removeSelectedRows();
	} else if (source == m_intervalComboBox) {
	    validateOKButton();
	} else {
	    logger.debug("Source from " + source);
	}
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
	// Ignores intermediate events while a selection is being dragged and acts once it settles.
	if (e.getValueIsAdjusting()) {
	    return;
	}
	ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
	JButton button = null;
	if (selectionModel == m_ipTable.getSelectionModel()) {
	    button = m_removeButton;
	} else if (selectionModel == m_excludeTable.getSelectionModel()) {
	    button = m_removeExcludeButton;
	} else {
	    logger.debug("Source from " + selectionModel);
	    return;
	}
	// Each Remove button mirrors whether its own table has any selected row.
	if (selectionModel.isSelectionEmpty()) {
	    button.setEnabled(false);
	} else {
	    button.setEnabled(true);
	}
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
	validateOKButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
	validateOKButton();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
	validateOKButton();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
	validateOKButton();
    }

    private void validateOKButton() {
	if (m_intervalTextField != null) {
	    System.out.println("m_intervalTextField = " + m_intervalTextField.getText());
	}
	m_okButton.setEnabled(true);
    }

    private int getInterval() {
	// Returns the trimmed text as an int, or -1 when it is empty or does not parse; for example, "
	// 15 " gives 15 and "" gives -1.
	String text = m_intervalTextField.getText().trim();
	if (text.length() == 0) {
	    return -1;
	}
	try {
	    return Integer.parseInt(text);
	} catch (Exception e) {
	    logger.error(e);
	}
	return -1;
    }

    @Override
    protected boolean vetoOK() {
	// perform input validation
	ArrayList errorList = new ArrayList();
	// The interval is checked only when continuous discovery is on.
	if (m_continuousCheckBox.isSelected()) {
	    int interval = getInterval();
	    if (interval == -1) {
		errorList.add("smDiscoveryDialog.message.intervalRequired");
		setInvalid(m_intervalLabel);
		m_intervalTextField.requestFocusInWindow();
	    } else if (interval == 0 || (interval < 10 && m_intervalComboBox.getSelectedIndex() == 0)) {
		errorList.add("smDiscoveryDialog.message.intervalMinimalValue");
		setInvalid(m_intervalLabel);
		m_intervalTextField.setSelectionStart(0);
		m_intervalTextField.setSelectionEnd(m_intervalTextField.getText().length());
		m_intervalTextField.requestFocusInWindow();
	    } else {
		setValid(m_intervalLabel);
	    }
	}

	// An empty range table is always an error. Focus moves to Add only when no earlier error has
	// already claimed it for the interval field.
	if (m_ipTable.getRowCount() == 0) {
	    if (errorList.size() == 0) {
		m_addButton.requestFocusInWindow();
	    }
	    errorList.add("smDiscoveryDialog.message.noIpAddressRange");
	    m_ipBorder.setTitleColor(Color.red);
	} else {
	    m_ipBorder.setTitleColor(TPDSettings.labelForeground);
	}

	if (errorList.size() > 0) {
	    // Repaints so the red border title is visible behind the modal error dialog.
	    this.repaint();
	    TPDMessageDialog dialog = new TPDMessageDialog(this, errorList, "common.title.inputError");
	    dialog.showErrorDialog();
	    return true;
	}

	// Confirmation is asked only after validation passes, and any answer other than yes also
	// vetoes OK.
	if (m_continuousCheckBox.isSelected()) {
	    int answer = JOptionPane.showConfirmDialog(this, TPDI18N.getString("smDiscoveryDialog.message.startDiscovery"), TPDI18N.getString("common.title.confirmation"), JOptionPane.YES_NO_OPTION);
	    if (answer != JOptionPane.YES_OPTION) {
		return true;
	    }
	}

	return false;
    }

    @Override
    public void applyNewState() {

    }

    @Override
    public String getHelpTopic() {
	return null;
    }
}

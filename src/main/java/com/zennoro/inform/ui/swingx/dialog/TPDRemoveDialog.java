/*
 * Builds a modal confirmation dialog, owned by SmGUI.getInstance(), that shows a message above a
 * read-only table of the items to be removed, plus an optional extra component. The constructors
 * pack the message text, the table model and the optional component into an Object array passed as
 * the user object. createDialogComponent unpacks that array by position. The ok() override records
 * acceptance, which confirm() reads after TPDDialog.showDialog returns.
 */
package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class TPDRemoveDialog extends TPDDialog {
	private boolean 	m_ok 		= false;

	private TPDTable 	m_table;
	private int 		m_width 	= 400;
	private int 		m_height	= 200;

	/**
	 * Always translates messageKey and uses the 400 by 200 default size.
	 */
	public TPDRemoveDialog(String title, String messageKey, TPDTableModel tableModel) {
		super(SmGUI.getInstance(), title, true, new Object[] { TPDI18N.getString(messageKey), tableModel });
		m_mainPanel.setPreferredSize(new Dimension(m_width, m_height));
	}

	public TPDRemoveDialog(String title, String messageKey, TPDTableModel tableModel, JComponent component) {
		super(SmGUI.getInstance(), title, true, new Object[] { TPDI18N.getString(messageKey), tableModel, component });
		m_mainPanel.setPreferredSize(new Dimension(m_width, m_height));
	}

	public TPDRemoveDialog(String title, String messageKey, boolean isMessageKey, String okKey, String cancelKey, TPDTableModel tableModel, int width, int height ) {
		// With isMessageKey false, the messageKey argument is shown as literal text, so an already
		// formatted message can be passed.
		super(SmGUI.getInstance(), title, true, new Object[] {(isMessageKey) ? TPDI18N.getString(messageKey): messageKey, tableModel });
		m_okButton.setText(TPDI18N.getString(okKey));
		m_cancelButton.setText(TPDI18N.getString(cancelKey));
		m_width = width;
		m_height = height;
		m_mainPanel.setPreferredSize(new Dimension(m_width, m_height));
	}


	@Override
	protected JPanel createDialogComponent() {
		// Element 0 is the message String and element 1 is the TPDTableModel. An optional element
		// 2 is a JComponent, which only the four-argument constructor supplies.
		Object[] parameters = (Object[]) m_userObject;

		JPanel panel = new JPanel(new BorderLayout());

		JLabel messageLabel = new JLabel((String) parameters[0]);
		messageLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.NORTH);

		m_table = new TPDTable((TPDTableModel) parameters[1]);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// The table is disabled and its popup is off, so it only lists the items and cannot be
		// edited.
		m_table.setEnabled(false);
		m_table.setPopupEnabled(false);

		panel.add(new TPDScrollPane(m_table), BorderLayout.CENTER);

		if( parameters.length >2 ) {
			panel.add((JComponent) parameters[2], BorderLayout.SOUTH);
		}

		// Puts focus on Cancel each time the window is activated, so a keyboard press acts on
		// Cancel rather than on the remove button.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowActivated(WindowEvent e) {
				m_cancelButton.requestFocus();
			}

		});

		// Enable remove button.
		m_okButton.setEnabled(true);

		return panel;
	}

	@Override
	protected void ok() {
		super.ok();
		// m_ok is set only here, so closing or cancelling leaves isOkayToRemove() false.
		m_ok = true;
	}

	public boolean isOkayToRemove() {
		return m_ok;
	}

	/**
	 * Asks user if they really want to remove.
	 * 
	 * @param tableModel	Table model representing identifiers to be removed.
	 * @return boolean Response from user.
	 */
	public static boolean confirm(String title, String message, TPDTableModel tableModel) {
		// A null help topic is passed on to setHelpTopic.
		return confirm(title, message, tableModel, null);
	}

	/**
	 * Asks user if they really want to remove.
	 * 
	 * @param tableModel	Table model representing identifiers to be removed.
	 * @param helpTopic	Help topic of the dialog.
	 * @return boolean Response from user.
	 */
	public static boolean confirm(String title, String message, TPDTableModel tableModel, String helpTopic) {
		TPDRemoveDialog dlg = new TPDRemoveDialog(title, message, tableModel);
		dlg.setHelpTopic(helpTopic);
		TPDDialog.showDialog(dlg);
		return dlg.isOkayToRemove();
	}

	public TPDTable getTable() {
		return m_table;
	}
	

}

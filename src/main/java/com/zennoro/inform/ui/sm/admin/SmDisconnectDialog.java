/*
 * Lets the user choose connected servers to disconnect, confirms the choice, then starts a
 * disconnect request. The static show methods read the current connections from the SmGUI parent.
 * If there are none they show a not-connected error; otherwise they open a modal dialog,
 * optionally with servers preselected. On OK, applyNewState hands the selected list entries to
 * disconnectSystem. That method asks for confirmation, listing the names as CSV, and starts
 * SmDisconnectRequest only if the user accepts. The OK button follows the list selection through
 * valueChanged.
 */
package com.zennoro.inform.ui.sm.admin;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SmDisconnectDialog extends TPDDialog implements ListSelectionListener {

    /**
     * Assigned only in createDialogComponent and read by the preselecting constructor and both
     * listener methods, so it must be built before any of them run.
     */
    private JList m_serverList;

    public SmDisconnectDialog(SmGUI gui, String title, boolean modal, List<String> serverList) {
	super(gui, title, modal, serverList);
    }

    // this constructor preselects the given systems in the list
    public SmDisconnectDialog(SmGUI gui, String title, boolean modal, List<String> serverList, List<String> selectedList) {
	super(gui, title, modal, serverList);
	// select the servers that appear in selectedList
	int[] m_arraySelectedIndice = new int[selectedList.size()];
	int i = 0;
	for (String system : selectedList) {
	    if (system != null) {
		m_arraySelectedIndice[i++] = serverList.indexOf(system);
	    }
	}
	m_serverList.setSelectedIndices(m_arraySelectedIndice);
    }

    /**
     * The parent must be an SmGUI because it is cast to one to read the current connections; a
     * different component type fails with a ClassCastException.
     */
    public static void show(JComponent parent) {
	// retrieve the name of all currently connected servers
	List<String> serverList = ((SmGUI) parent).getCurrentConnections();
	show(parent, serverList, null);
    }

    public static void show(JComponent parent, List<String> selectedList) {
	// retrieve the name of all currently connected servers
	List<String> serverList = ((SmGUI) parent).getCurrentConnections();
	show(parent, serverList, selectedList);
    }

    /**
     * A null or empty serverList shows the not-connected error instead of a dialog, and a null or
     * empty selectedList picks the constructor without preselection.
     */
    public static void show(JComponent parent, List<String> serverList, List<String> selectedList) {
	if (!(serverList == null || serverList.size() == 0)) {
	    if (selectedList == null || selectedList.isEmpty()) {
		SmDisconnectDialog dlg = new SmDisconnectDialog((SmGUI) parent, "smDisconnectDialog.title", true, serverList);
		TPDDialog.showDialog(dlg);
	    } else {
		SmDisconnectDialog dlg = new SmDisconnectDialog((SmGUI) parent, "smDisconnectDialog.title", true, serverList, selectedList);
		TPDDialog.showDialog(dlg);
	    }
	} else {
	    TPDMessageDialog errorDialog = new TPDMessageDialog(parent, "system.message.notConnected", "smDisconnectDialog.title");
	    errorDialog.showErrorDialog();
	}
    }

    public static void disconnectSystem(JComponent parent, Object server) {
	disconnectSystem(parent, new Object[] { server });
    }

    /**
     * The list dialog and single-server callers both end here; SmDisconnectRequest runs only when
     * the confirmation returns OK_OPTION, and any other answer does nothing.
     */
    public static void disconnectSystem(JComponent parent, Object[] servers) {
	String serverString = TPDStringUtil.getCSVString(servers);
	TPDMessageDialog message = new TPDMessageDialog(parent, "smDisconnectDialog.title", "system.message.disconnectWarning", serverString);
	int option = message.showConfirmDialog();
	if (option == JOptionPane.OK_OPTION) {
	    SmDisconnectRequest.execute(parent, servers);
	}
    }

    @Override
    protected JPanel createDialogComponent() {
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());

	JLabel selectLabel = new JLabel(TPDI18N.getString("system.message.selectSystem"));
	panel.add(selectLabel, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);

	// Expects m_userObject to be a List of server entries, shown in its order.
	m_serverList = new JList(((List<?>) m_userObject).toArray());
	m_serverList.addListSelectionListener(this);
	JScrollPane scrol = new JScrollPane(m_serverList);
	panel.add(scrol, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
	panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	m_serverList.setVisibleRowCount(3);
	scrol.setPreferredSize(new Dimension(160, 50));
	// The selection listener is already registered, so selecting the only entry also fires
	// valueChanged, which enables OK without a click.
	if (((List<?>) m_userObject).size() == 1) {
	    m_serverList.setSelectedIndex(0);
	}
	return panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
	Object[] selectedServers = m_serverList.getSelectedValues();
	// OK is enabled only while at least one server is selected.
	m_okButton.setEnabled(!(selectedServers == null || selectedServers.length <= 0));
    }

    @Override
    public void applyNewState() {
	// Selected values are passed as plain objects, and SmDisconnectRequest uses each one's
	// toString as the server name.
	Object[] servers = m_serverList.getSelectedValues();
	SmDisconnectDialog.disconnectSystem((JComponent) m_parent, servers);
    }

    @Override
    public String getHelpTopic() {
	return "disconnecting_from_systems_htm";
    }
}

package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.data.event.TPDEventSeverity;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.label.SmProgressIndicator;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * Status panel to indicate the event severity and a text message. Event
 * severity label is an icon display. The text message is a scrolling text
 * message for internal messages.
 */
public class SmStatusPanel extends JPanel {
	static Logger m_logger = Logger.getLogger(SmStatusPanel.class.getName());
	private JLabel m_severityLabel;
	private JLabel m_connectionLabel;
	private JLabel m_autoRefreshLabel;
	private JTextField m_textLabel;
	private SmProgressIndicator m_progressLabel;
	private List<String> m_autoLinkLostList = null;
	private List<String> m_autoRefreshLostList = null;

	public SmStatusPanel() {
		super(new BorderLayout());
		m_autoLinkLostList = new ArrayList<String>();
		m_autoRefreshLostList = new ArrayList<String>();

		m_textLabel = new JTextField();
		m_textLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.RAISED), new EmptyBorder(2, 5, 2, 2)));
		m_textLabel.setEditable(false);
		// A null highlighter stops selected text from being painted, so the read-only message
		// field never shows a selection.
		m_textLabel.setHighlighter(null);
		m_textLabel.setAutoscrolls(true);

		JPanel textpanel = new JPanel(new BorderLayout());
		textpanel.add(m_textLabel, BorderLayout.CENTER);

		m_severityLabel = new JLabel();
		// A count of 0 only clears the icon, and the severity is ignored, so the label starts
		// empty.
		setSeverityIcon(TPDEventSeverity.CRITICAL, 0); //default hide

		m_autoRefreshLabel = new JLabel();
		// This stays hidden until setAutoRefreshIcon adds a system.
		m_autoRefreshLabel.setVisible(false); //default hide

		m_connectionLabel = new JLabel();
		m_progressLabel = new SmProgressIndicator(SmAppIcons.NO_PROGRESS);

		TPDComponentPanel indicationPanel = new TPDComponentPanel(null, new JComponent[][] { { m_severityLabel,
				m_autoRefreshLabel, m_connectionLabel, m_progressLabel } }, null,
				17, 2, 2, 5, 0, 0, false);

		JPanel indicator = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		indicator.add(indicationPanel);
		indicator.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		Box xbox = new Box(BoxLayout.X_AXIS);
		xbox.add(textpanel);
		xbox.add(indicator);
		add(xbox, BorderLayout.NORTH);
	}

	public void setProgressBarListener() {
		m_progressLabel.addToListener();
	}

	/**
	 * Sets a standard string to the text field. It is the message field to
	 * indicate an ongoing process.
	 * 
	 * @param label
	 *            - text string to be displayed.
	 */
	public void setText(String label) {
		m_textLabel.setText(label);
		// A long message is shown from its start rather than scrolled to its end.
		m_textLabel.setCaretPosition(0);
	}

	/**
	 * Sets the connection icon. Shows the "no connection" icon when no system
	 * is connected, otherwise the connected systems unless a link lost is
	 * pending.
	 * 
	 * @param connectedSystems
	 *            names of the connected systems
	 * @param count
	 *            number of connected systems
	 */
	public void setConnectionIcon(List<String> connectedSystems, int count) {
		// The count decides, not the list size. With no connection, any pending link-lost entries
		// are dropped so a later connect starts clean.
		if (count == 0) {
			m_autoLinkLostList.clear();
			m_connectionLabel.setIcon(SmAppIcons.NO_CONNECTION);
			m_connectionLabel.setToolTipText(null);
		} else {
			// While any link lost is pending, the disconnect icon and its tooltip stay in place.
			if (m_autoLinkLostList.isEmpty())
				showToolTip(m_connectionLabel, SmAppIcons.CONNECT, connectedSystems, "system.message.connectedTo",
						false);
		}
	}

	/**
	 * Resets tooltips for connection label. To reset, wait for linkLost label
	 * to clear. Show linkLost label if not cleared.
	 * 
	 * @param relinkSystem
	 * @param connectedSystems
	 */
	public void setConnectionIcon(String relinkSystem, List<String> connectedSystems) {
		// The list never holds duplicates, so removing one entry clears that system completely.
		if (m_autoLinkLostList.contains(relinkSystem))
			m_autoLinkLostList.remove(relinkSystem);

		// A null list counts as 0 systems, which shows the "no connection" icon.
		if (m_autoLinkLostList.isEmpty())
			setConnectionIcon(connectedSystems, connectedSystems == null ? 0 : connectedSystems.size());
		else
			showToolTip(m_connectionLabel, SmAppIcons.DISCONNECT, m_autoLinkLostList, "common.message.linkLost",
					false);
	}

	/**
	 * Sets the "Disconnected" icon to the connection label and adds the
	 * system to the link lost list.
	 */
	public void setDisconnectedIcon(String linklostSystem) {
		// Keeps the link-lost list free of duplicates.
		if (!m_autoLinkLostList.contains(linklostSystem))
			m_autoLinkLostList.add(linklostSystem);

		showToolTip(m_connectionLabel, SmAppIcons.DISCONNECT, m_autoLinkLostList, "common.message.linkLost", false);
	}

	/**
	 * Sets an icon to the severity label for different severity. No icon is
	 * shown when count is zero.
	 */
	public void setSeverityIcon(TPDEventSeverity severity, int count) {
		// Only the icon is cleared here. When count is not 0, severity must be non-null for the
		// tooltip text.
		if (count == 0) {
			m_severityLabel.setIcon(null);
		} else {
			m_severityLabel.setToolTipText(TPDI18N.format("statusBar.alertSeverity.tooltip", severity.toString()));
			if (severity == TPDEventSeverity.FATAL) {
				m_severityLabel.setIcon(SmAppIcons.FATAL);
			} else if (severity == TPDEventSeverity.CRITICAL) {
				m_severityLabel.setIcon(SmAppIcons.CRITICAL);
			} else if (severity == TPDEventSeverity.MAJOR) {
				m_severityLabel.setIcon(SmAppIcons.MAJOR);
			} else if (severity == TPDEventSeverity.MINOR) {
				m_severityLabel.setIcon(SmAppIcons.MINOR);
			} else if (severity == TPDEventSeverity.DEGRADED) {
				m_severityLabel.setIcon(SmAppIcons.DEGRADED);
			} else if (severity == TPDEventSeverity.INFO) {
				m_severityLabel.setIcon(SmAppIcons.INFO);
			} else if (severity == TPDEventSeverity.DEBUG) {
				m_severityLabel.setIcon(SmAppIcons.DEBUG);
			} else {
				m_severityLabel.setIcon(null);
			}
		}
	}

	/**
	 * Removes the system from the auto refresh lost list and hides the icon
	 * when the list becomes empty.
	 */
	public void removeAutoRefreshIcon(String sysName) {
		if (m_autoRefreshLostList.contains(sysName))
			m_autoRefreshLostList.remove(sysName);

		if (m_autoRefreshLostList.isEmpty()) {
			m_autoRefreshLabel.setIcon(null);
			m_autoRefreshLabel.setVisible(false);
		} else
			showToolTip(m_autoRefreshLabel, SmAppIcons.AUTO_REFRESHOFF, m_autoRefreshLostList,
					"common.message.refreshLinkLost", true);
	}

	/**
	 * Updates the auto refresh lost icon. Checks the lost list and discards
	 * entries for systems which are not connected.
	 * 
	 * @param connectedSysNames
	 * @param count
	 */
	public void removedAutoRefreshIcon(List<String> connectedSysNames, int count) {
		removedAutoIcon(m_autoRefreshLostList, m_autoRefreshLabel, SmAppIcons.AUTO_REFRESHOFF,
				"common.message.refreshLinkLost", connectedSysNames, count);
	}

	/**
	 * Adds the system to the auto refresh lost list and shows the auto
	 * refresh lost icon.
	 */
	public void setAutoRefreshIcon(String sysName) {
		if (!m_autoRefreshLostList.contains(sysName))
			m_autoRefreshLostList.add(sysName);
		// A label hidden by an empty list must be made visible again when an entry is added.
		m_autoRefreshLabel.setVisible(true);
		showToolTip(m_autoRefreshLabel, SmAppIcons.AUTO_REFRESHOFF, m_autoRefreshLostList,
				"common.message.refreshLinkLost", true);
	}

	public void clearAutoRefreshIcon() {
		if (m_autoRefreshLostList != null) {
			m_autoRefreshLostList.clear();
			m_autoRefreshLabel.setIcon(null);
			m_autoRefreshLabel.setVisible(false);
		}
	}
	
	/**
	 * With count 0, every lost entry is dropped and the label is hidden. With a null or empty
	 * connected list, nothing changes. Otherwise, systems that are no longer connected are pruned
	 * from the lost list.
	 */
	protected void removedAutoIcon(List<String> lostListNames, JLabel label, ImageIcon lostIcon,
			String msgPropKey, List<String> connectedSysNames, int count) {
		
		if (count == 0) {
			lostListNames.clear();
			label.setIcon(null);
			label.setVisible(false);
			return;
		}
		
		if ((connectedSysNames == null) || (connectedSysNames.isEmpty()))
			return;
		
		// Names to drop are collected first, because removing from lostListNames inside its own
		// for-each loop would throw ConcurrentModificationException.
		List<String> dumpList = new ArrayList<String>();
		if (!lostListNames.isEmpty()) {
			for (String sysName : lostListNames) {
				if (!connectedSysNames.contains(sysName))
					dumpList.add(sysName);
			}
		}
		if (!dumpList.isEmpty()) {
			for(String sysName: dumpList)
				lostListNames.remove(sysName);
			dumpList.clear();
		}
		// hidelabel is true, so the label is hidden if pruning emptied the list.
		showToolTip(label, lostIcon, lostListNames, msgPropKey, true);
	}

	/**
	 * Shows the icon and sets the tooltip to the message formatted with the list as one CSV
	 * string. On an empty list, the label is hidden only when hidelabel is true; otherwise its
	 * icon and tooltip are left unchanged.
	 */
	protected void showToolTip(JLabel label, ImageIcon icon, List<String> systemList, String msgPropKey,
			boolean hidelabel) {
		if ((systemList == null) || (systemList.isEmpty())) {
			if (hidelabel) {
				systemList.clear();
				label.setIcon(null);
				label.setVisible(false);
			}
			return;
		}

		String tooltip = TPDI18N.format(msgPropKey, TPDStringUtil.getCSVString(systemList));
		label.setIcon(icon);
		label.setToolTipText(tooltip);
		label.setVisible(true);
	}
}

/*
 * Builds a login dialog that collects one or more comma-separated servers, a user name, a password
 * and a secure-connection choice, next to a list of known servers supplied by a subclass. The
 * server text field and the list stay in sync both ways through document and selection listeners,
 * and two flags stop each side's update from echoing back. Server edits look up persisted systems
 * to prefill the user name and the secure checkbox. OK is enabled only while all three fields are
 * filled; an unchecked secure box first asks for confirmation, and applying makes a request with
 * this dialog as handler while a progress dialog is shown.
 */
package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.ui.sm.swingx.dialog.warning.SmSecurityAlertConfirmationDialog;
import com.zennoro.inform.ui.sm.util.SmConnectedSystem;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDPasswordField;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDRequest;
import com.zennoro.inform.ui.swingx.util.TPDRequestHandler;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;
import com.zennoro.inform.util.TPDUISystemsPersistence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Abstract dialog for logging in
 */
public abstract class TPDLoginDialog extends TPDDialog implements TPDRequestHandler, DocumentListener,
		ListSelectionListener, KeyListener {

	/**
	 * Column width of the password field.
	 */
	private static final int LENGTH = 15;

	/** Class logger. */
	static Logger m_logger = Logger.getLogger(TPDLoginDialog.class.getName());

	/**
	 * Progress dialog shown while logging in.
	 */
	protected TPDProgressDialog m_progressDialog;

	/**
	 * Hides the inherited m_parent; it is assigned right after the superclass constructor returns,
	 * so createProgressBar and applyNewState see the caller's parent.
	 */
	protected Component m_parent;

	/**
	 * Where we hold the server IP.
	 */
	protected TPDTextField m_serverTextField;
	/**
	 * Rows match m_serverList index for index, which updateServerList and keyTyped rely on.
	 */
	private JList m_serverListField;

	/**
	 * Where we hold the user name.
	 */
	protected TPDTextField m_userTextField;

	/**
	 * Where we hold the password.
	 */
	protected TPDPasswordField m_passwordField;

	/**
	 * Labels
	 */
	private JLabel m_serverLabel;
	private JLabel m_userLabel;
	private JLabel m_passwordLabel;

	/**
	 * Mutable copy of the known servers, kept index-aligned with the list model so names can be
	 * mapped to row indices.
	 */
	private List<String> m_serverList;

	/**
	 * True while valueChanged rewrites the server text, so the resulting document events do not
	 * re-select list rows.
	 */
	private boolean m_changingServerTextField = false;
	/**
	 * True while updateServerList changes the selection, so valueChanged does not rewrite the text
	 * in response.
	 */
	private boolean m_changingServerListField = false;
	/**
	 * CheckBox for secure connection.
	 */
	protected JCheckBox m_secureConnection;

	/**
	 * Hides the inherited m_mainPanel; createDialogComponent assigns this one during the
	 * superclass constructor, and initDialog stores the same panel in the inherited field.
	 */
	protected JPanel m_mainPanel;

	/**
	 * Constructor.
	 */
	public TPDLoginDialog(final Component parent, final String title, final boolean modal, final Object userObject) {
		// The superclass constructor calls createDialogComponent, so all fields and the error
		// panel container exist once this returns.
		super(parent, title, modal, userObject);
		m_parent = parent;
		createProgressBar();
		// Needs m_errorPanel from initDialog; it creates the label and separator that
		// updateOKButton shows, and the next line lowers the panel height from 30 to 20 pixels.
		createErrorPanel();
		m_errorPanel.setPreferredSize(new Dimension((int) (getPreferredSize().getWidth() - 10), 20));
		// With empty fields validation fails, so OK stays disabled and the server-required message
		// is shown.
		updateOKButton();
	}

	/**
	 * Constructor.
	 */
	public TPDLoginDialog(final Component parent, final String title, final boolean modal, final Object userObject,
			final String server, final String user, final String passwd, final boolean useSecureConnection) {
		// Each setText below fires the document listeners, so the server text first drives
		// updateFields, and then the given user name and secure flag overwrite whatever it
		// derived.
		this(parent, title, modal, userObject);

		m_serverTextField.setText(server);
		m_userTextField.setText(user);
		m_passwordField.setText(passwd);
		m_secureConnection.setSelected(useSecureConnection);
		m_logger.debug("Server: " + server + " User: " + user);

		// Builds a new error label and separator and resets the panel height to 30 pixels before
		// revalidating the prefilled fields.
		createErrorPanel();
		updateOKButton();
	}

	/**
	 * Create the diaog component.
	 *
	 */
	@Override
	protected JPanel createDialogComponent() {
		m_mainPanel = new JPanel(new GridBagLayout());

		// This runs inside the superclass constructor, before this class's field initializers and
		// constructor body.
		m_serverLabel = new JLabel(TPDI18N.format("formatter.html", TPDI18N.getString("tpdLoginDialog.label.system")));
		final String[] newServerList = getNewServerList();
		m_serverList = new ArrayList<String>(Arrays.asList(newServerList));
		m_serverTextField = new TPDTextField(16);
		m_serverTextField.setToolTipText(TPDI18N.getString("tpdLoginDialog.label.systemToolTip"));
		m_serverTextField.addKeyListener(this);

		final DefaultListModel listModel = new DefaultListModel();

		for (final String item : newServerList) {
			listModel.addElement(item);
		}

		m_serverListField = new JList(listModel);
		m_serverListField.setVisibleRowCount(3);
		m_serverListField.addKeyListener(this);

		final JScrollPane listScroller = new JScrollPane(m_serverListField);
		final Dimension preferredScrollableViewportSize = m_serverListField.getPreferredScrollableViewportSize();
		// Fixing the viewport to the list's preferred scrollable size keeps the scroller from
		// collapsing to a smaller height.
		listScroller.getViewport().setPreferredSize(preferredScrollableViewportSize);
		listScroller.getViewport().setMinimumSize(preferredScrollableViewportSize);
		final JPanel serverPane = new JPanel(new BorderLayout());
		serverPane.add(listScroller, BorderLayout.CENTER);
		serverPane.setPreferredSize(new Dimension(230, 50));

		// Preselecting the first known server happens before the listeners are added, so it
		// triggers neither updateServerList nor valueChanged.
		if (m_serverList != null && m_serverList.size() > 0) {
			m_serverTextField.setText(m_serverList.get(0));
			m_serverListField.setSelectedIndex(0);
		}

		m_serverListField.addListSelectionListener(this);

		m_serverTextField.getDocument().addDocumentListener(this);

		m_userLabel = new JLabel(TPDI18N.getString("common.label.userName"));
		m_userTextField = new TPDTextField(TPDRegexDocumentFilter.NAME_31);
		m_userTextField.getDocument().addDocumentListener(this);
		m_userTextField.addKeyListener(this);

		m_passwordLabel = new JLabel(TPDI18N.getString("common.label.password"));
		m_passwordField = new TPDPasswordField(LENGTH);
		// Allows at most 31 characters in the password.
		m_passwordField.setPattern(Pattern.compile(".{0,31}"));
		m_passwordField.getDocument().addDocumentListener(this);
		m_passwordField.addKeyListener(this);

		m_secureConnection = new JCheckBox(TPDI18N.getString("tpdLoginDialog.label.secureConnection"));
		m_secureConnection.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		// Secure connection is the default until updateFields decides otherwise.
		m_secureConnection.setSelected(true);
		m_secureConnection.addKeyListener(this);

		TPDComponentPanel pane = null;
		// The list row is only laid out when there is at least one known server; otherwise the
		// grid has four rows instead of five.
		if (m_serverList != null && m_serverList.size() > 0) {
			pane = new TPDComponentPanel(null, new JComponent[][] { { m_serverLabel, m_serverTextField },
					{ (JComponent) Box.createHorizontalGlue(), serverPane }, { m_userLabel, m_userTextField },
					{ m_passwordLabel, m_passwordField },
					{ m_secureConnection, (JComponent) Box.createHorizontalGlue() }, }, null,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false, true, null);
		} else {
			pane = new TPDComponentPanel(null,
					new JComponent[][] { { m_serverLabel, m_serverTextField }, { m_userLabel, m_userTextField },
							{ m_passwordLabel, m_passwordField },
							{ m_secureConnection, (JComponent) Box.createHorizontalGlue() }, }, null,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false, true, null);
		}
		m_mainPanel.add(pane,
				TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.1, GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

		// Subclass hook called from within the superclass constructor, so subclass fields with
		// initializers have not been set yet when it runs.
		createMoreComponents();

		return m_mainPanel;
	}

	/**
	 * Called once during construction; the result is passed to Arrays.asList and iterated, so it
	 * must be a non-null array, and an empty one hides the list.
	 */
	protected abstract String[] getNewServerList();

	protected void createMoreComponents() {

	}

	/**
	 * Update fields reacting to server IP list changes.
	 */
	private void updateServerList() {
		// Skips updates caused by valueChanged writing the text field, which would otherwise
		// reselect rows in a loop.
		if (m_changingServerTextField) {
			return;
		}
		final ListSelectionModel selectionModel = m_serverListField.getSelectionModel();
		m_changingServerListField = true;
		final String[] servers = getServerList();
		m_serverListField.clearSelection();
		if (servers != null || servers.length > 0) {
			// Each typed name found in m_serverList selects its row; unknown names stay only in
			// the text. Example: text "a, c" with known [a, b, c] selects rows 0 and 2.
			for (final String newServer : servers) {
				if (m_serverList.contains(newServer)) {
					final int index = m_serverList.indexOf(newServer);
					selectionModel.addSelectionInterval(index, index);
				}
			}
		}

		updateFields();
		m_changingServerListField = false;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertUpdate(final DocumentEvent e) {
		// Every edit in any of the three fields revalidates; only server edits also resync the
		// list selection and the derived user and secure values.
		updateOKButton();

		if (e.getDocument().equals(m_serverTextField.getDocument())) {
			updateServerList();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeUpdate(final DocumentEvent e) {
		updateOKButton();

		if (e.getDocument().equals(m_serverTextField.getDocument())) {
			updateServerList();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changedUpdate(final DocumentEvent e) {
		updateOKButton();

		if (e.getDocument().equals(m_serverTextField.getDocument())) {
			updateServerList();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean vetoOK() {
		// An unchecked secure box asks for confirmation; a result of 1 vetoes, and ok() then keeps
		// the dialog visible instead of closing it.
		if (m_secureConnection.isSelected() == false) {// not Secure
			TPDAbstractUserHideableDialog m_dialog;

			m_dialog = new SmSecurityAlertConfirmationDialog(this);

			final int result = m_dialog.showDialog();

			if (result == 1) {
				return true;
			}
		}
		return super.vetoOK();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyNewState() {
		// Runs from close() after the window is disposed, only when OK was accepted; the request
		// gets this dialog as handler, whose success and fail callbacks dispose the progress
		// dialog shown here.
		final TPDRequest request = new TPDRequest(m_parent, this);
		request.make();
		TPDProgressDialog.showDialog(m_progressDialog);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void success() {
		m_progressDialog.dispose();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fail() {
		m_progressDialog.dispose();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performFailAction() {
	}

	protected String getServer() {
		return m_serverTextField.getText().trim();
	}

	/**
	 * Method to set the server.
	 */
	public void setServer(final String servers) {
		m_serverTextField.setText(servers);
	}

	/**
	 * Trims, removes every space and splits on commas; blank text gives an empty array. Example: "
	 * a , b " becomes "a,b" and yields [a, b], while "a,,b" yields an empty middle entry.
	 */
	protected String[] getServerList() {
		final String serverString = m_serverTextField.getText().trim();
		if (serverString.isEmpty()) {
			return new String[0];
		}

		final String myStringWithoutSpace = serverString.replace(" ", "");
		final String[] servers = myStringWithoutSpace.split(",");

		return servers;
	}

	protected String getPassword() {
		// Copies the password characters into a String.
		return new String(m_passwordField.getPassword());
	}

	protected String getUser() {
		return m_userTextField.getText().trim();
	}

	/**
	 * Return whether secure or not.
	 */
	protected boolean isSecureConnection() {
		return m_secureConnection.isSelected();
	}

	/**
	 * Create progress bar for login.
	 */
	protected void createProgressBar() {
		// Created up front with the stored parent, modal, with an empty argument in the formatted
		// title.
		m_progressDialog = new TPDProgressDialog(m_parent,
				TPDI18N.format("system.message.loginInProgress", ""), true, null);
	}

	/**
	 * Method to update fields.
	 */
	protected void updateFields() {
		// Update user and protocol based on the currently selected system
		final String[] serverList = getServerList();
		if (serverList != null || serverList.length > 0) {
			// For each typed server, matching persisted systems by IP: the first match sets the
			// user name and secure flag, later matches can only switch secure on or mark the user
			// names as mixed.
			final List<SmConnectedSystem> systems = TPDUISystemsPersistence.getInstance().getSystems();
			boolean isSecureConnection = false;
			boolean isMixUserName = false;
			String userName = "";
			boolean inited = false;
			boolean hasNewServer = false;
			for (final String server : serverList) {
				boolean isNewServer = true;
				for (final SmConnectedSystem system : systems) {
					if (server.equals(system.getServerIp())) {
						isNewServer = false;

						if (!inited) {
							isSecureConnection = system.isSecureConnection();
							userName = system.getUserId();

							inited = true;
						} else {
							if (!isSecureConnection && system.isSecureConnection()) {
								isSecureConnection = true;
							}
							if (!isMixUserName && !userName.equals(system.getUserId())) {
								isMixUserName = true;
							}
						}
					}
				}
				if (isNewServer) {
					hasNewServer = true;
				}
			}

			if (isMixUserName) {
				// Example: servers a (user u1, insecure) and b (user u2, secure) give mixed names,
				// so the user field is cleared and secure is checked.
				m_userTextField.clear();
			} else {
				if (inited) {
					m_userTextField.setText(userName);
				}
			}

			// 1. If there is a new server, it must be secure connection
			// 2. If all servers are old but at least one server needs to be secure
			// connection, it also checks secure connection.
			m_secureConnection.setSelected(!inited || hasNewServer || isSecureConnection);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent
	 * )
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// Ignores selection changes made by updateServerList itself.
		if (m_changingServerListField) {
			return;
		}

		final List<Object> selectedServers = Arrays.asList(m_serverListField.getSelectedValues());
		final String[] textFieldServerList = getServerList();
		final List<String> serverList = new ArrayList<String>();
		// Keeps typed servers that are unknown or still selected, so deselecting a known row
		// removes it from the text.
		if (textFieldServerList != null && textFieldServerList.length > 0) {
			for (final String server : textFieldServerList) {
				if (!m_serverList.contains(server) || selectedServers.contains(server)) {
					serverList.add(server);
				}
			}
		}

		// Appends newly selected servers after the kept ones. Example: text "x,a" with known [a,
		// b] and rows a and b selected gives x, a and b.
		for (final Object server : selectedServers) {
			if (!serverList.contains(server.toString())) {
				serverList.add(server.toString());
			}
		}

		// The flag makes updateServerList ignore the document events fired by this setText.
		m_changingServerTextField = true;
		m_serverTextField.setText(TPDStringUtil.getCSVString(serverList));
		m_changingServerTextField = false;

		updateFields();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(final KeyEvent e) {
		// Only the server list handles typed keys here.
		if (e.getSource() == m_serverListField) {
			final DefaultListModel model = (DefaultListModel) m_serverListField.getModel();
			final int[] indices = m_serverListField.getSelectedIndices();

			// Delete key removes the selected systems
			if ((char) 127 == e.getKeyChar() && indices != null) {
				// Removing from the highest index down keeps the lower indices valid; each server
				// is removed from persistence, the model and m_serverList together to keep them
				// aligned.
				for (int i = indices.length - 1; i >= 0; i--) {
					final String serverIp = (String) model.getElementAt(indices[i]);
					TPDUISystemsPersistence.getInstance().removeSystem(serverIp);
					model.remove(indices[i]);
					m_serverList.remove(indices[i]);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(final KeyEvent e) {
		// Enter in any field registered with this listener clicks OK.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			m_okButton.doClick();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(final KeyEvent e) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.swingx.dialog.TPDDialog#validateContents()
	 */
	@Override
	protected String validateContents() {
		// Reports only the first empty field, in server, user, password order; server and user are
		// trimmed, the password is not, and null means valid so updateOKButton enables OK.
		if (getServer().isEmpty()) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("tpdLoginDialog.label.system"));
		} else if (getUser().isEmpty()) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.userName"));
		} else if (m_passwordField.getPassword().length <= 0) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.password"));
		}

		return null;
	}

}

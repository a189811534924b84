package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.help.SmJavaHelp;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.TPDSettings;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

/**
 * Abstract base dialog class
 */
public abstract class TPDDialog extends JDialog {

	static Logger logger = Logger.getLogger(TPDDialog.class.getName());

	/**
	 * The parent component
	 */
	protected Component m_parent;

	/**
	 * User defined object
	 */
	protected Object m_userObject;

	/**
	 * The OK button
	 */
	protected JButton m_okButton;

	/**
	 * The Cancel button
	 */
	protected JButton m_cancelButton;

	/**
	 * The Help button
	 */
	protected JButton m_helpButton;

	/**
	 * The button panel
	 */
	protected JPanel m_buttonPanel;

	/**
	 * The error panel
	 */
	protected JPanel m_errorPanel;

	/**
	 * The error label
	 */
	protected JLabel m_errorLabel;

	protected JPanel m_mainPanel;

	/**
	 * Was this dialog cancelled or used
	 */
	protected boolean m_apply;

	/**
	 * Is the dialog disposed
	 */
	protected boolean m_disposed;

	/**
	 * The gui singleton
	 */
	protected SmGUI m_gui;

	/**
	 * The Api reference.
	 */
	protected TPDApi m_api;

	/**
	 * The exception handler
	 */
	protected SmExceptionHandler m_exHandler;

	/**
	 * Separator for the error label.
	 */
	protected JSeparator m_errorSeparator;

	/**
	 * The help topic
	 */
	protected String m_helpTopic;

	/**
	 * Abstract method that should return a panel containing the contents of the dialog.
	 */
	protected abstract JPanel createDialogComponent();

	/**
	 * Standard Constructor.
	 */
	public TPDDialog(final Frame owner, final String title, final boolean modal) {
		super(owner, TPDI18N.getString(title), modal);
		setIconImages(Arrays.asList(SmAppIcons.ICON16.getImage(), SmAppIcons.ICON32.getImage()));
		m_apply = false;
		m_gui = SmGUI.getInstance();
		m_api = m_gui.getTPDApi();
		m_exHandler = m_gui.getExceptionHandler();
		m_helpTopic = null;
	}

	/**
	 * Standard Constructor.
	 */
	public TPDDialog(final SmGUI parent, final String title, final boolean modal) {
		this(parent, title, modal, null);
	}

	/**
	 * Standard Constructor.
	 */
	public TPDDialog(final Component parent, final String title, final boolean modal, final Object userObject) {
		this(parent, title, modal, userObject, true);
	}

	/**
	 * Standard Constructor.
	 */
	public TPDDialog(final Component parent, final String title, final boolean modal, final Object userObject,
			final boolean isKey) {
		// The owner is always null here; the parent is kept only in m_parent and used by
		// centerDialog. The title is looked up through TPDI18N when isKey is true, and otherwise
		// used as given.
		super((Frame) null, isKey ? TPDI18N.getString(title) : title, modal);
		m_parent = parent;
		m_userObject = userObject;
		m_apply = false;
		m_disposed = false;
		m_gui = SmGUI.getInstance();
		m_api = m_gui.getTPDApi();
		m_exHandler = m_gui.getExceptionHandler();
		m_helpTopic = null;
		// init runs before initDialog, so state set in init is ready when createDialogComponent
		// builds the view. Both run inside this constructor, before any subclass field
		// initializers or constructor body.
		init();
		initDialog();
	}

	/**
	 * Method to init the dialog
	 */
	protected void initDialog() {
		final JPanel contentPanel = new JPanel(new BorderLayout());
		setContentPane(contentPanel);
		setIconImages(Arrays.asList(SmAppIcons.ICON16.getImage(), SmAppIcons.ICON32.getImage()));

		final Action okAction = new AbstractAction(TPDI18N.getString("common.button.ok")) {

			public void actionPerformed(final ActionEvent e) {
				ok();
			}
		};
		okAction.putValue(Action.MNEMONIC_KEY, new Integer(TPDI18N.getMnemonic("common.button.ok")));
		m_okButton = new JButton(okAction);
		// OK stays disabled until updateOKButton finds the contents valid.
		m_okButton.setEnabled(false);

		final Action cancelAction = new AbstractAction(TPDI18N.getString("common.button.cancel")) {

			public void actionPerformed(final ActionEvent e) {
				cancel();
			}
		};
		cancelAction.putValue(Action.MNEMONIC_KEY, new Integer(TPDI18N.getMnemonic("common.button.cancel")));
		m_cancelButton = new JButton(cancelAction);

		m_helpButton = new JButton(TPDI18N.getString("smGUI.menu.help"));

		// Called after the three buttons exist, because the default panel is built from them. An
		// override may return null to leave out the button panel.
		m_buttonPanel = getButtonPanel();
		if (m_buttonPanel != null) {
			contentPanel.add(m_buttonPanel, BorderLayout.SOUTH);
		}

		final JPanel centerPanel = new JPanel(new BorderLayout());
		m_errorPanel = new JPanel(new GridBagLayout());

		m_mainPanel = createDialogComponent();
		centerPanel.add(m_mainPanel, BorderLayout.CENTER);
		centerPanel.add(m_errorPanel, BorderLayout.SOUTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);

		/*
		 * Add a listener for closing the window so it can be cancelled..
		 */
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(final WindowEvent e) {
				// OK, Cancel and the title-bar close all end here. close() then applies or
				// restores according to m_apply, which stays false for a title-bar close.
				setVisible(false);
				dispose();
				close();
			}

			/**
			 * Method to call when the window is activated
			 */
			public void windowActivated(final WindowEvent e) {
				// Activation events that arrive after dispose are ignored.
				if (!isDisposed()) {
					activate();
				}
			}
		});

		// m_helpTopic was set to null before init, so a topic is only present if init set it or
		// getHelpTopic is overridden.
		final String helpTopic = getHelpTopic();
		if (helpTopic != null) {
			SmJavaHelp.registerHelpComponent(m_helpButton, helpTopic);
			m_helpButton.setEnabled(true);
		} else {
			m_helpButton.setEnabled(false);
		}

	}

	/**
	 * Method to get/create the button panel
	 */
	protected JPanel getButtonPanel() {
		return new TPDButtonPanel(new JButton[] { m_helpButton, m_okButton, m_cancelButton });
	}

	/**
	 * Size, position and show the given dialog.
	 */
	static public void showDialog(final TPDDialog dialog) {
		// The dialog is at least wide enough to show the title
		final JButton titleButton = new JButton(dialog.getTitle());
		// The width is the larger of title width plus 30 and preferred width plus extra. For
		// example, a title button of 120 gives 150, and a dialog of 300 plus 10 gives 310, so the
		// width is 310.
		int width = titleButton.getPreferredSize().width + 30;
		final int dialogWidth = dialog.getPreferredSize().width + dialog.getExtraWidth();
		if (dialogWidth > width) {
			width = dialogWidth;
		}

		dialog.setSize(width, dialog.getPreferredSize().height + dialog.getExtraHeight());

		dialog.setResizable(false);
		/*
		 * Override the default behaviour; closing is handled by the window listener.
		 */
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Centering happens before showing. For a modal dialog, setVisible blocks until it is
		// hidden.
		dialog.centerDialog();
		dialog.setVisible(true);

	}

	/**
	 * Method to get extra size for the dialog
	 */
	public int getExtraHeight() {
		return 50;
	}

	/**
	 * Method to get extra size for the dialog
	 */
	public int getExtraWidth() {
		return 10;
	}

	/**
	 * Show the dialog
	 */
	public void showDialog() {
		showDialog(this);
	}

	/**
	 * Method to veto the clicking of the OK button.. true will veto..
	 */
	protected boolean vetoOK() {
		return false;
	}

	/**
	 * User has clicked the OK button.
	 */
	protected void ok() {
		// A veto leaves m_apply unchanged and keeps the dialog open.
		if (vetoOK()) {
			// We've decided to veto the activation.
			// Put the dialog back
			setVisible(true);
		} else {
			m_apply = true;
			// Closing is posted as an event rather than called directly, so every close takes the
			// same window-listener path on the event queue.
			postWindowClosing();
		}
	}

	/**
	 * User has clicked the cancel button
	 */
	protected void cancel() {
		m_apply = false;
		postWindowClosing();
	}

	/**
	 * Method to call to cleanup functional
	 */
	protected void cleanup() {
	}

	/**
	 * Method to restore the state of the initial functional
	 */
	protected void restoreInitialState() {

	}

	/**
	 * Method called to do the clean up..
	 */
	public final void close() {
		// Exactly one of applyNewState or restoreInitialState runs, and cleanup always runs after
		// it.
		if (m_apply) {
			applyNewState();
		} else {
			restoreInitialState();
		}
		cleanup();
	}

	/**
	 * Method to clean up
	 */
	public void dispose() {
		super.dispose();
		removeAll();
		// Set last, so activation events that arrive afterwards see the dialog as disposed.
		m_disposed = true;
	}

	/**
	 * is the dialog disposed
	 */
	public boolean isDisposed() {
		return m_disposed;
	}

	/**
	 * Post a window closing event to the system event queue of the toolkit.
	 */
	protected void postWindowClosing() {
		// close down the window
		getToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Method to call when the window is activated
	 */
	protected void activate() {
		// Focus goes to Cancel on each activation, but only when Cancel is enabled.
		if (m_cancelButton != null && m_cancelButton.isEnabled()) {
			m_cancelButton.requestFocus();
		}
	}

	/**
	 * Initialisation to call to setup the dialog.. called before the view is created.
	 */
	protected void init() {
	}

	/**
	 * Method to call for applying the model changes.
	 */
	public void applyNewState() {
	}

	/**
	 * Method to set a component to invalid
	 */
	protected void setInvalid(final JComponent comp) {
		comp.setForeground(TPDSettings.invalidForeground);
	}

	/**
	 * Method to set a component to valid
	 */
	protected void setValid(final JComponent comp) {
		comp.setForeground(TPDSettings.labelForeground);
	}

	/**
	 * Method to be called if the contents of the fields need to be validated.
	 *
	 * @return String null if the contents are valid or a string with the error message if invalid.
	 */
	protected String validateContents() {
		return null;
	}

	/**
	 * Update the ok button given the current state
	 */
	protected void updateOKButton() {
		final String error = validateContents();
		// An empty error string counts as valid, the same as null.
		final boolean isValid = (error == null || error.isEmpty());
		// The label exists only after createErrorPanel, which creates it together with the
		// separator. Before that, only the OK button is updated.
		if (m_errorLabel != null) {
			m_errorLabel.setText(TPDI18N.format("formatter.html", error));
			m_errorLabel.setVisible(!isValid);
			m_errorSeparator.setVisible(!isValid);
		}
		m_okButton.setEnabled(isValid);
	}

	/**
	 * Method to create the error panel
	 */
	protected void createErrorPanel() {
		m_errorPanel.setBorder(BorderFactory.createEmptyBorder());
		m_errorLabel = new JLabel();
		m_errorSeparator = new JSeparator();
		m_errorSeparator.setForeground(Color.red);
		m_errorLabel.setForeground(Color.red);

		// The separator sits in row 1 and the label in row 2, and both start hidden.
		m_errorPanel.add(m_errorSeparator,
				TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
						GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 5), 0, 0));
		m_errorPanel.add(m_errorLabel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		// The panel is 10 narrower than the dialog's current preferred width and 30 high.
		m_errorPanel.setPreferredSize(new Dimension((int) (getPreferredSize().getWidth() - 10), 30));
		m_errorLabel.setVisible(false);
		m_errorSeparator.setVisible(false);
	}

	/**
	 * Method to center the dialog.
	 */
	public void centerDialog() {
		setLocationRelativeTo(m_parent);
	}

	/**
	 * Method to return a user defined object
	 */
	public Object getUserObject() {
		return m_userObject;
	}

	/**
	 * Method to set a user defined object
	 */
	public void setUserObject(final Object object) {
		m_userObject = object;
	}

	/**
	 * Return the help topic
	 */
	public String getHelpTopic() {
		return m_helpTopic;
	}

	/**
	 * Set the help topic
	 */
	public void setHelpTopic(final String topic) {
		m_helpTopic = topic;
		// Passing null leaves any earlier registration and the button state unchanged.
		if (m_helpTopic != null) {
			SmJavaHelp.registerHelpComponent(m_helpButton, m_helpTopic);
			m_helpButton.setEnabled(true);
		}
	}

}

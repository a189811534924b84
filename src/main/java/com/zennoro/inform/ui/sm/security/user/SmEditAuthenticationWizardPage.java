/*
 * Wizard page for editing an existing user's credentials on one storage array. On first render it
 * takes the edited user from the "object" entry of the wizard data and shows that user and the
 * first selected array read-only. It also stores that array under "system". A "change password"
 * check box switches the password fields on and off and warns when the connection to the array is
 * not secure. The current-password fields are enabled only when the API's isCurrentUser check
 * holds for the edited user on that array. validateContents hands all pages' data to the edit
 * producer, checks the fields, then picks the forward navigation mode from the user and the
 * login's privilege.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDPasswordField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SmEditAuthenticationWizardPage extends SmAuthenticationWizardPage implements ActionListener {
	private static Logger m_logger = Logger.getLogger(SmEditAuthenticationWizardPage.class);
	private JLabel m_currentLoginPasswordLabel;
	private JLabel m_systemLabel;
	private TPDPasswordField m_currentLoginPasswordField;
	private JTextField m_systemTextField;
	private JCheckBox m_changePassword;

	/**
	 * Obtained in renderingPage. validateContents gives it the data of all pages and asks it
	 * whether any values changed.
	 */
	private SmEditUserWizardResultProducer m_producer = null;

	/**
	 * Constructor to initialize the UI
	 */
	public SmEditAuthenticationWizardPage(List<TPDBaseObject> arrays, List<TPDStorageArray> selectedArrays) {
		super(arrays, selectedArrays);
		layoutComponents();
	}

	private void layoutComponents() {
		JPanel panel = new JPanel(new GridBagLayout());

		// The inherited password fields and labels are created here. They must exist before the
		// labels below are renamed, indented and placed in the panels.
		initPasswordComponents();
		m_changePassword = new JCheckBox(TPDI18N.getString("common.label.changePassword"));
		m_changePassword.setName("change.password");
		m_changePassword.setActionCommand("change.password");
		m_currentLoginPasswordLabel = new JLabel(TPDI18N.getString("common.label.currentLoginPassword"));
		m_currentLoginPasswordLabel.setEnabled(false);
		m_currentLoginPasswordField = new TPDPasswordField(25);
		m_currentLoginPasswordField.setName("current.password");
		m_currentLoginPasswordField.setEnabled(false);
		// The check box starts unselected, so every password field begins disabled.
		setPasswordEnabled(m_changePassword.isSelected());
		m_passwordLabel.setText(TPDI18N.getString("common.label.newPassword"));

		m_changePassword.addActionListener(this);
		setIndentChangedPasswordLabel(0, 20, 0, 0);

		m_systemLabel = new JLabel(TPDI18N.getString("common.label.system"));
		m_systemTextField = new JTextField(15);

		// User info panel
		JPanel userInfoPane = new TPDComponentPanel(new JComponent[][] {
				{ m_systemLabel, m_systemTextField, (JComponent) Box.createHorizontalGlue() },
				{ m_userLabel, m_userTextField, (JComponent) Box.createHorizontalGlue() } }, true);

		// Password panel
		JPanel passwordPane = new TPDComponentPanel(new JComponent[][] {
				{ m_changePassword, (JComponent) Box.createHorizontalGlue(), (JComponent) Box.createHorizontalGlue() },
				{ m_currentLoginPasswordLabel, m_currentLoginPasswordField, (JComponent) Box.createHorizontalGlue() },
				{ m_passwordLabel, m_passwordField, (JComponent) Box.createHorizontalGlue() },
				{ m_confirmPasswordLabel, m_confirmPasswordField, (JComponent) Box.createHorizontalGlue() } }, true);
		passwordPane.setBorder(new EmptyBorder(10, 0, 0, 0));

		JPanel credentialPane = new JPanel(new GridBagLayout());
		credentialPane.add(userInfoPane, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		credentialPane.add(passwordPane, TPDLayoutUtil.createGBC(0, 1, 1, 1, .5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
		credentialPane.setBorder(TPDBorderUtil.createTitledBorder("common.label.credential"));

		// assemble
		panel.add(credentialPane, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);
		// The edit recap properties are appended to the static list held by SmUserConfigWizard
		// before that list is handed to setRecapProperties.
		SmUserConfigWizard.SECURIRY_EDIT_PROPS.add(SmUserConfigWizard._USER_EDIT_RECAP_PROPS);
		setRecapProperties(SmUserConfigWizard.SECURIRY_EDIT_PROPS);
	}

	// end of layoutComponents

	private void updateData() {
		// This requires a TPDArrayUser under "object". Only the first selected array is shown, and
		// it is stored under "system" for validateContents and actionPerformed; its password limits
		// replace the defaults.
		Map map = getWizardDataMap();
		m_user = (TPDArrayUser) map.get("object");
		m_userTextField.setText(m_user.getName());
		m_userTextField.setEnabled(false);
		m_systemTextField.setEnabled(false);
		TPDStorageArray array = null;
		if (m_arrays != null && m_arrays.length >= 1) {
			array = m_arrays[0];
			m_systemTextField.setText(array.getName());
			map.put("system", array);
			updatePasswordLengthValue(array);
		}

	}

	/**
	 * Gives the three password labels the same empty border. layoutComponents uses a left inset of
	 * 20 so they sit indented under the check box.
	 */
	protected void setIndentChangedPasswordLabel(int top, int left, int bottom, int right) {
		m_currentLoginPasswordLabel.setBorder(new EmptyBorder(top, left, bottom, right));
		m_passwordLabel.setBorder(new EmptyBorder(top, left, bottom, right));
		m_confirmPasswordLabel.setBorder(new EmptyBorder(top, left, bottom, right));
	}

	protected void setPasswordEnabled(boolean enabled) {
		// The label is null before layoutComponents creates it and after dispose; in that case
		// only the new-password fields are toggled. With no user under "object" or no arrays, the
		// current-password fields keep their state.
		if (m_currentLoginPasswordLabel != null) {
			boolean curUser = true;
			Map map = getWizardDataMap();
			m_user = (TPDArrayUser) map.get("object");

			if (m_arrays != null && (m_user != null)) {
				TPDStorageArray array = m_arrays[0];
				if (array != null) {
					curUser = m_gui.getTPDApi().isCurrentUser(array.getUID(), m_user.getName());
					m_currentLoginPasswordLabel.setEnabled(curUser && enabled);
					m_currentLoginPasswordField.setEnabled(curUser && enabled);
				}
			}
		}
		setNewPasswordEnabled(enabled);
	}

	/**
	 * Returns true only when the first array reports a null or empty domain list. A lookup failure
	 * is logged and gives false, and so does a missing array.
	 */
	protected boolean hasNoDomainOnSystem() {
		if (m_arrays != null && m_arrays[0] != null) {
			try {
				List<TPDBaseObject> domainObjs = m_userManager.getDomains(m_arrays[0]);
				if (domainObjs == null || domainObjs.isEmpty())
					return true;
				return false;
			} catch (TPDException te) {
				m_logger.error(te.getMessage());
				return false;
			}
		}
		return false;
	}

	@Override
	protected String validatePassword() {
		// The current password is checked only when its field is enabled, which requires both the
		// check box and the isCurrentUser check. Emptiness is judged on the trimmed text, but the
		// untrimmed text is the one compared with the array's password. A new password equal to
		// the current one is refused.
		if (m_currentLoginPasswordField != null && m_currentLoginPasswordField.isEnabled()) {
			String passwd = String.valueOf(m_currentLoginPasswordField.getPassword()).trim();
			if (passwd != null && passwd.length() <= 0)
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.password"));
			if (m_arrays != null && m_arrays[0] != null) {
				if (!m_gui.getTPDApi().isSamePasword(m_arrays[0].getUID(),
						String.valueOf(m_currentLoginPasswordField.getPassword()))) {
					// A wrong current password also disables the new-password fields until the
					// check box is toggled again.
					setNewPasswordEnabled(false);
					return TPDI18N.getString("common.label.incorrectPassowrd");
				} else if (m_gui.getTPDApi().isSamePasword(m_arrays[0].getUID(), String.valueOf(m_passwordField.getPassword())))
					return TPDI18N.getString("common.message.notAllowSamePassword");
			}
		}

		return super.validatePassword();
	}

	@Override
	protected String validateContents(Component component, Object event) {
		// The producer gets the data of all pages before any check, so it sees the latest values
		// even when validation fails.
		if (m_producer != null)
			m_producer.setWizardData(getAllPagesDataMap());

		super.updateMoreInfo();
		if (m_systemTextField != null && m_systemTextField.getText().trim().length() <= 0)
			return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.systems"));
		if (m_changePassword.isSelected()) {
			super.updateMoreInfo();
			String ret = validatePassword();
			if (ret != null)
				return ret;
		}
		// When isCurrentLoginUser or isServiceHighestRoleOf holds, the page returns null with mode
		// 2 only if a password change is selected. Without a password change it returns an empty
		// string.
		if (SmSecurityUtil.isCurrentLoginUser(m_user) || SmSecurityUtil.isServiceHighestRoleOf(m_user)) {
			if (m_changePassword.isSelected()) {
				setForwardNavigationMode(2);
				return null;
			}
			return "";
		} else {
			Map map = getWizardDataMap();
			// For other users, the logged-in connection on the "system" array must hold super
			// privilege. Mode 3 is then chosen if the producer reports changed values, and mode 1
			// otherwise. A NullPointerException on the way is logged and gives an empty string;
			// with no "system" entry the result is null.
			TPDStorageArray array = (TPDStorageArray) map.get("system");
			if (array != null) {
				try {
					TPDUserConnection currentLoginUser = SmSecurityUtil.getCurrentConnectionUser(array);
					if (!SmSecurityUtil.hasSuperPrivilege(currentLoginUser))
						return "";
					setForwardNavigationMode(m_producer.isValueChanged() ? 3 : 1);
					return null;
				} catch (NullPointerException ne) {
					m_logger.error(ne.getMessage());
					return "";
				}
			}

		}
		return null;
	}

	@Override
	public void dispose() {
		super.dispose();
		// References are dropped and the current-password text is blanked. This page is also
		// removed as a listener of the check box.
		m_currentLoginPasswordLabel = null;
		m_systemLabel = null;
		if (m_currentLoginPasswordField != null)
			m_currentLoginPasswordField.setText("");
		m_currentLoginPasswordField = null;
		m_systemTextField = null;
		if (m_changePassword != null) {
			m_changePassword.removeActionListener(this);
		}
		m_changePassword = null;
		m_producer = null;
	}

	/**
	 * Initializes the UI
	 * 
	 */
	@Override
	protected void renderingPage() {
		// Runs only on the first render, so later renders keep the fields as the user left them.
		if (!m_initialized) {
			m_producer = (SmEditUserWizardResultProducer) getProducer();
			updateData();
			m_initialized = true;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("change.password")) {
			if (m_changePassword.isSelected()) {
				Map map = getWizardDataMap();
				TPDStorageArray array = (TPDStorageArray) map.get("system");
				// The warning only informs. The password fields follow the check box whether or
				// not the connection is secure.
				if (array != null && !TPDApi.getInstance().isConnectionSecure(array.getUID())) {
					TPDMessageDialog message = new TPDMessageDialog(null, "user.unsecurce.connection.message",
							"smUserPanel.title");
					message.showInformationDialog();
				}
			}
			setPasswordEnabled(m_changePassword.isSelected());
		}
	}

	@Override
	public String getHelpTopic() {
		return "Editing_Users_Step1_authentication";
	}

	/**
	 * Convenience method to grab the description
	 * 
	 * String description
	 */
	public static String getDescription() {
		return TPDI18N.getString("common.label.authentication");
	}

}

package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.swingx.text.TPDPasswordField;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class SmAuthenticationWizardPage extends SmSecurityWizardPage {

	private static Logger m_logger = Logger.getLogger(SmAuthenticationWizardPage.class);

	// arbitrary max, changed to correct value based on selected storage array
	protected int					MIN_PASSWORD_LEN						= 6;
	protected int					MAX_CLEARTEXT_PASSWORD_LEN	= 8;
	protected int					ENCRYPTED_PASSWORD_LEN			= 31;

	protected JLabel					m_userLabel;
	protected JLabel					m_passwordLabel;
	protected JLabel					m_confirmPasswordLabel;
	protected TPDTextField			m_userTextField;
	protected TPDPasswordField		m_passwordField;
	protected TPDPasswordField		m_confirmPasswordField;
	protected JCheckBox				m_encrypted;

	/**
	 * Creates the authentication wizard page.
	 */
	public SmAuthenticationWizardPage(List<TPDBaseObject> arrays, List<TPDStorageArray> selectedArrays) {
		super(arrays, selectedArrays);
	}

	/**
	 * Provides a document pattern for the password parameter input.
	 * 
	 * @return Pattern, the pattern used to filter the password input by the
	 *         user.
	 * 
	 */
	protected Pattern getPasswordPattern() {
		// The input filter accepts 0 to MAX_CLEARTEXT_PASSWORD_LEN characters; with the default of
		// 8 this builds ".{0,8}". The value is read at call time, so the pattern must be rebuilt
		// whenever the limit changes.
		return Pattern.compile(".{0," + MAX_CLEARTEXT_PASSWORD_LEN + "}");
	}

	/**
	 * Initializes and create the password related components
	 * 
	 */
	protected void initPasswordComponents() {
		// add user line
		m_userLabel = new JLabel(TPDI18N.getString("common.label.userName"));
		m_userTextField = new TPDTextField(TPDRegexDocumentFilter.NAME_31);
		m_userTextField.setName("name");

		m_passwordLabel = new JLabel(TPDI18N.getString("common.label.password"));
		m_passwordField = new TPDPasswordField(15);
		m_passwordField.setName("userPasswd");
		m_passwordField.setPattern(getPasswordPattern());

		m_confirmPasswordLabel = new JLabel(TPDI18N.getString("common.label.reEnterPassword"));
		m_confirmPasswordField = new TPDPasswordField(15);
		m_confirmPasswordField.setName("confirmPasswd");
		m_confirmPasswordField.setPattern(getPasswordPattern());

		m_encrypted = new JCheckBox(TPDI18N.getString("user.password.encryptedType"));
		m_encrypted.setName("encrypted");
		// Unchecked by default, so the cleartext limit applies until the user ticks it.
		m_encrypted.setSelected(false);
	}

	/**
	 * Sets the new password to enable or disable.
	 * 
	 * @param enabled
	 */
	protected void setNewPasswordEnabled(boolean enabled) {
		if (m_passwordLabel != null) {
			m_passwordLabel.setEnabled(enabled);
			m_passwordField.setEnabled(enabled);
		}
		if (m_confirmPasswordLabel != null) {
			m_confirmPasswordLabel.setEnabled(enabled);
			m_confirmPasswordField.setEnabled(enabled);
		}
		if (m_encrypted != null) {
			m_encrypted.setEnabled(enabled);
		}
	}

	/**
	 * Updates the value of password length based on given storage array.
	 * 
	 * @param array
	 */
	protected void updatePasswordLengthValue(TPDStorageArray array) {
		if (array == null) {
			return;
		}
		// All three limits are replaced from the array's constants, keyed by its UID.
		MIN_PASSWORD_LEN = (int) TPDConstant.MIN_PSWD_LEN.getValue(array.getUID());
		MAX_CLEARTEXT_PASSWORD_LEN = (int) TPDConstant.MAX_PSWD_TXT_LEN.getValue(array.getUID());
		ENCRYPTED_PASSWORD_LEN = (int) TPDConstant.MAX_PSWD_LEN.getValue(array.getUID());
		// Reapply the filters because the patterns were built from the old limits. Both fields
		// must already exist, so initPasswordComponents has to run before this method.
		m_passwordField.setPattern(getPasswordPattern());
		m_confirmPasswordField.setPattern(getPasswordPattern());
	}

	/**
	 * Sets the proper password length according to the selected array and
	 * adjusts the pattern for input filer.
	 */
	protected void setPasswordLength() {
		// With no list or no selection, the current limits stay in effect.
		if (m_systemList == null || m_systemList.getSelectedIndex() < 0) {
			return;
		}

		Object obj = m_systemList.getSelectedValue();
		if (obj == null) {
			// if no array being selected, then
			// use the default array selection
			if (m_arrays == null || m_arrays[0] == null) {
				return;
			}
			// Falls back to the first array when the selected value is null.
			updatePasswordLengthValue(m_arrays[0]);
		} else { // end if
			TPDStorageArray array = (TPDStorageArray) obj;
			updatePasswordLengthValue(array);
		} // end else

	}

	/**
	 * @return String, the password validation error message.
	 * 
	 */
	protected String validatePassword() {
		// The password controls are re-enabled on every validation pass.
		setNewPasswordEnabled(true);

		// The new password must contain at least MIN_PASSWORD_LEN characters,
		// and at most ENCRYPTED_PASSWORD_LEN characters if the encrypted type is
		// checked, otherwise at most MAX_CLEARTEXT_PASSWORD_LEN characters
		if (m_passwordField != null) {
			// An empty password gets the "required" message rather than the length message.
			if (m_passwordField.getPassword().length <= 0) {
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.password"));
			} else { // end if
				int len = m_passwordField.getPassword().length;
				if (m_encrypted != null && m_encrypted.isSelected()) {
					// Both bounds are inclusive. With the defaults, an encrypted password may have
					// 6 to 31 characters and a cleartext one 6 to 8.
					if (len < MIN_PASSWORD_LEN || len > ENCRYPTED_PASSWORD_LEN) {
						return TPDI18N.format("user.password.length.message", MIN_PASSWORD_LEN, ENCRYPTED_PASSWORD_LEN);
					}
				} else { // end if
					if (len < MIN_PASSWORD_LEN || len > MAX_CLEARTEXT_PASSWORD_LEN) {
						return TPDI18N.format("user.password.length.message", MIN_PASSWORD_LEN, MAX_CLEARTEXT_PASSWORD_LEN);
					}
				} // end else
			} // end else
		} // end if

		if (m_confirmPasswordField != null && m_confirmPasswordField.getPassword().length <= 0) {
			return TPDI18N.getString("user.reenter.password.message");
		} else { // end if
			// The char arrays are turned into strings so their contents, not their references, are
			// compared.
			if (!String.valueOf(m_passwordField.getPassword()).equals(String.valueOf(m_confirmPasswordField.getPassword()))) {
				return TPDI18N.getString("common.message.passwordNotMatch");
			} // end if
		} // end else

		return null;
	}

	/**
	 * Validates the user name by putting the selected user model parameter. The
	 * user name is usually required by wizard.
	 * 
	 * @param userName
	 * @return String, the validation error message.
	 */
	protected String validateUserName(String userName) {
		// An empty name is not checked here; validateContents reports a missing name.
		if (userName == null || userName.equals("")) {
			// no user name to be proved
			return null;
		}

		// check whether the userName is being used on any of the selected arrays
		Object[] objs = m_systemList.getSelectedValues();
		if (objs == null || objs.length == 0) {
			return null;
		}

		try {
			List<TPDBaseObject> users = null;
			for (Object array : objs) {

				users = m_userManager.getArrayUsers((TPDStorageArray) array);

				// A match on any one of the selected arrays rejects the name; the first match
				// found is reported.
				for (TPDBaseObject user : users) {
					if (user.getName().equals(userName)) {
						return TPDI18N.format("user.name.beingUsed.message", userName);
					}
				}
			}
		} catch (TPDException te) {
			// If the user list cannot be read, the error is only logged and the name is accepted.
			m_logger.error("ERROR: Can not get a list of users from array");
			m_logger.error(te.getMessage());
		}

		return null;
	}

	/**
	 * Validates the user name and password contents of the authentication
	 * page.
	 * 
	 * @param component
	 *            , the object container who propose this validator to be
	 *            responsible for, which can be JPanel or JDialog.
	 * @param event
	 *            , the optional object parameter for the validating activity.
	 * 
	 * @return String, the validation error message.
	 */
	@Override
	protected String validateContents(Component component, Object event) {
		String validatedStr = super.validateContents(component, event);
		if (validatedStr != null) {
			return validatedStr;
		}

		// Checks run in order: superclass, user name, then password. The first message found is
		// returned.
		if (m_userTextField != null && m_userTextField.getText().trim().length() > 0) {
			validatedStr = validateUserName(m_userTextField.getText().trim());
			if (validatedStr != null) {
				return validatedStr;
			}
			validatedStr = validatePassword();
			if (validatedStr != null) {
				return validatedStr;
			}

			// Forward navigation is set only after every check has passed.
			setForwardNavigationMode(1);
		} else { // end if
			return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.userName"));
		} // end else

		return null;
	}

	@Override
	public void dispose() {
		super.dispose();

		m_userLabel = null;
		m_passwordLabel = null;
		m_confirmPasswordLabel = null;
		m_userTextField = null;

		// Clear the entered text before dropping the field reference.
		if (m_passwordField != null) {
			m_passwordField.setText("");
		}
		m_passwordField = null;

		if (m_confirmPasswordField != null) {

			m_confirmPasswordField.setText("");
		}
		m_confirmPasswordField = null;

		m_encrypted = null;
	}
}

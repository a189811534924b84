/*
 * Authentication step of user creation: a system list above user name, password and confirmation
 * fields. The constructor builds the layout at once, from inherited components. Each change of
 * system selection refreshes the recap and the password length rules. Each time the page renders,
 * the "succArray" list in the all-pages data map is emptied.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmUserAuthenticatedWizardPage extends SmAuthenticationWizardPage
		implements ListSelectionListener {

	private static Logger m_logger = Logger.getLogger(SmUserAuthenticatedWizardPage.class);
	
	public SmUserAuthenticatedWizardPage(List<TPDBaseObject> arrays, List<TPDStorageArray> selectedArrays) {
		super(arrays, selectedArrays);
		layoutComponents();
	}

	private void layoutComponents() {
		// Must run first, because the panels below reference m_userLabel, m_passwordField and the
		// other fields it creates.
		super.initPasswordComponents();
		// systems
		TPDScrollPane scrol = initSystemList(m_arrays);
		// initSystemList has just assigned m_systemList, so the listener can be attached only
		// after that call.
		m_systemList.addListSelectionListener(this);

		JPanel spanel = new JPanel(new BorderLayout());
		spanel.add(scrol, BorderLayout.CENTER);
		spanel.setBorder(BorderFactory.createCompoundBorder(TPDBorderUtil.createTitledBorder(
						"user.wizard.systems"), new EmptyBorder(5, 5, 5, 5)));
		// User credential
		JPanel userInfoPane = new TPDComponentPanel(
				new JComponent[][] {
						{ m_userLabel, m_userTextField,(JComponent)Box.createHorizontalGlue() },
						{ m_passwordLabel, m_passwordField,(JComponent)Box.createHorizontalGlue() },
						{ m_confirmPasswordLabel, m_confirmPasswordField } }, true);
		userInfoPane.setBorder(new EmptyBorder(5, 8, 5, 5));
		JPanel credentialPane = new JPanel(new GridBagLayout());		
		credentialPane
				.add(userInfoPane,
						TPDLayoutUtil.createGBC(0, 1, 1, 1, .5d, 0d,
								GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0), 0, 0));	
		credentialPane.setBorder(TPDBorderUtil.createTitledBorder("common.label.credential"));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(spanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, .5d, 0d,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(credentialPane, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0d, 0d,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Called once after layout, and again from valueChanged whenever the system selection
		// changes.
		setPasswordLength();
		
		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);

		// SECURIRY_CREATE_PROPS is reached through the class, so each construction appends another
		// entry to a list shared by every instance.
		SmUserConfigWizard.SECURIRY_CREATE_PROPS.add(
				SmUserConfigWizard._USER_CREATE_RECAP_PROPS);
		setRecapProperties(SmUserConfigWizard.SECURIRY_CREATE_PROPS);
	}
	
	public static String getDescription() {
		return TPDI18N.getString("common.label.authentication");
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Any event with a source refreshes the recap info and the password length.
		Object obj = e.getSource();
		if (obj != null) {
			super.updateMoreInfo();
			setPasswordLength();
		}
	}
	
	@Override
	protected void renderingPage() {
		super.renderingPage();
		Map map = getAllPagesDataMap();	
		// The list is cleared in place rather than replaced, so every holder of that map entry
		// sees it empty.
		Object obj = map.get("succArray");		
		if (obj != null) {
			List<TPDStorageArray> arrays = (List<TPDStorageArray>)obj;
			if (arrays != null) {
				arrays.clear();		
			}
		}
	}
	
	@Override
	public String getHelpTopic() {
		return "Creating_Users_Step1_authentication";
	}
}

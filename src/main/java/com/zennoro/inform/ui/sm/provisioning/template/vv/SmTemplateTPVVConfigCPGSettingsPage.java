/*
 * Wizard page for CPG settings that adds a user space section (CPG, allocation warning, allocation
 * limit) above the inherited copy space section. Each setting has an include checkbox, a value
 * control and an override checkbox. Two flags decide what runs: whether the producer reports a
 * TPVV, and whether the TWO_SD feature is enabled for the array's UID. For a TPVV the user space
 * controls are filled, validated and shown, and the inherited copy space handling runs only when
 * TWO_SD is enabled; otherwise only the copy space section is used. initComponents must build both
 * panels before updateViewForType can toggle them, and dispose detaches the combo listener and
 * drops every user space reference.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.button.SmParentCheckBox;
import com.zennoro.inform.ui.sm.swingx.list.SmCPGNameListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A specialized version of the SmTemplateVVConfigCPGSettingsPage to make adding of user space
 * settings opposed to Copy space settings easier.
 * </p>
 * If the TPVV is created on a 2 SD system then this page displays both the user space and copy
 * space settings. If on an older system then only user space settings are included.
 *
 * @see SmTemplateVVConfigCPGSettingsPage
 */
public class SmTemplateTPVVConfigCPGSettingsPage extends SmTemplateVVConfigCPGSettingsPage {

	/*--------------------------------------------------------------------------------------------*
	 * Instance Data Members:
	 *--------------------------------------------------------------------------------------------*/
	private JCheckBox m_userCpgIncludeCheckBox;
	private JCheckBox m_userCpgOverrideCheckBox;
	private JLabel m_userCpgLabelHint;
	private JCheckBox m_userWarningIncludeCheckBox;
	private JCheckBox m_userWarningOverrideCheckBox;
	private JCheckBox m_userWarningEnabledCheckBox;
	private JCheckBox m_userLimitIncludeCheckBox;
	private JCheckBox m_userLimitOverrideCheckBox;
	private JCheckBox m_userLimitEnabledCheckBox;
	private JLabel m_userWarningPercentLabel;
	private JLabel m_userLimitPercentLabel;
	private TPDComboBox m_userCpgCombo;
	private TPDTextField m_userWarningField;
	private TPDTextField m_userLimitField;

	/**
	 * Both panels are built in initComponents and only shown or hidden afterwards in
	 * updateViewForType, never rebuilt.
	 */
	private JPanel m_userPanel;
	private JPanel m_copyPanel;

	/*--------------------------------------------------------------------------------------------*
	 * Static Methods:
	 *--------------------------------------------------------------------------------------------*/
	/**
	 * Returns the description for this template wizard page.
	 *
	 * @return the description for this template wizard page.
	 */
	public static String getDescription() {
		return TPDI18N.getString("smVVConfig.wizardStep.cpg");
	}

	/*--------------------------------------------------------------------------------------------*
	 * Instance Methods:
	 *--------------------------------------------------------------------------------------------*/
	/*
	 * Overriding TPDComponentPage methods.
	 */
	@Override
	public void updateViewForType() {
		// The panels do not exist until initComponents has run, so calls made before the page is
		// initialised must not reach setVisible.
		if (!m_inited) {
			return;
		}
		boolean showUserSetting = ((SmTemplateVVWizardResultProducer) m_producer).isTPVV();
		if (showUserSetting) {
			/*
			 * If 2 SD enabled then show both user and copy space if not then only user space is
			 * shown.
			 */
			TPDStorageArray system = m_producer.getSystem();
			// For a TPVV the copy space panel appears only when the array supports TWO_SD,
			// matching the copy space rules in populateSettings and validateValues.
			m_copyPanel.setVisible(TPDFeature.TWO_SD.isEnabled(system.getUID()));
			m_userPanel.setVisible(true);
		} else {
			m_userPanel.setVisible(false);
			m_copyPanel.setVisible(true);
		}
	}

	@Override
	protected void initComponents() {
		setLayout(new GridBagLayout());
		m_userPanel = createUserSettingPanel();
		m_copyPanel = createCopySettingPanel();
		// The user panel sits in grid row 0 and the copy panel in row 1; the larger vertical
		// weight (0.5 against 0.1) gives most spare height to the copy panel.
		add(m_userPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.1, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		add(m_copyPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
	}

	@Override
	protected void populateSettings(final TPDStorageArray system, final TPDTemplateVolume vvTemplate) {
		boolean isTPVV = ((SmTemplateVVWizardResultProducer) m_producer).isTPVV();
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(system.getUID());
		if (isTPVV) {
			TPDTemplateValueString cpgProp = SmTemplateUtil.getUserCpgProperty(vvTemplate,
				is2SDEnabled);
			// A missing property leaves the controls as they were rather than clearing them, so
			// each block only ever turns its include checkbox on.
			if (cpgProp != null) {
				m_userCpgIncludeCheckBox.setSelected(true);
				SmTemplateUtil.setCPGComboBox(m_userCpgCombo, cpgProp.getValue());
				m_userCpgOverrideCheckBox.setSelected(!cpgProp.isReadOnly());
			}
			// The array-specific disable value marks a stored number as switched off; it is
			// fetched once and compared with both the warning and the limit.
			long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(system.getUID());
			TPDTemplateValueNumber allocWarnProp = SmTemplateUtil.getUserAllocationWarningProperty(
				vvTemplate, is2SDEnabled);
			if (allocWarnProp != null) {
				m_userWarningIncludeCheckBox.setSelected(true);
				long allocWarning = allocWarnProp.getValue();
				// When the stored warning equals the disable value, the field is blanked and
				// Enabled is unchecked instead of showing the raw value.
				boolean enable = (disabledValue != allocWarning);
				if (enable) {
					m_userWarningField.setText(String.valueOf(allocWarning));
				} else {
					m_userWarningField.setText("");
				}
				m_userWarningEnabledCheckBox.setSelected(enable);

				// Override is the inverse of the read-only flag: a read-only property means the
				// volume creator may not change it.
				m_userWarningOverrideCheckBox.setSelected(!allocWarnProp.isReadOnly());
			}
			TPDTemplateValueNumber allocLimitProp = SmTemplateUtil.getUserAllocationLimitProperty(
				vvTemplate, is2SDEnabled);
			if (allocLimitProp != null) {
				m_userLimitIncludeCheckBox.setSelected(true);
				long allocLimit = allocLimitProp.getValue();
				boolean enable = (disabledValue != allocLimit);
				if (enable) {
					m_userLimitField.setText(String.valueOf(allocLimit));
				} else {
					m_userLimitField.setText("");
				}
				m_userLimitEnabledCheckBox.setSelected(enable);

				m_userLimitOverrideCheckBox.setSelected(!allocLimitProp.isReadOnly());
			}
		}
		// Copy space values are only loaded when the copy panel can be shown, i.e. for a non-TPVV
		// or for a TPVV on a TWO_SD array.
		if (!isTPVV || is2SDEnabled) {
			super.populateSettings(system, vvTemplate);
		}
	}

	@Override
	protected String validateValues() {
		// Without a producer there is no type to check, so the page reports no error.
		if (m_producer == null) {
			return null;
		}
		boolean isTpvv = ((SmTemplateVVWizardResultProducer) m_producer).isTPVV();
		if (isTpvv) {
			// User space errors take priority; the copy space checks run only after they pass.
			String error = validateUserSettings();
			if (error != null) {
				return error;
			} else {
				TPDStorageArray system = m_producer.getSystem();
				// A null system is treated like one without TWO_SD, so the user space checks alone
				// decide.
				if (system != null && TPDFeature.TWO_SD.isEnabled(system.getUID())) {
					return super.validateValues();
				} else {
					return null;
				}
			}
		} else {
			return super.validateValues();
		}
	}

	/*
	 * Implementation of ActionListener:
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		/*
		 * ACTION to update the CPG hint label below the combobox.
		 */
		if (e.getSource() == m_userCpgCombo) {
			m_userCpgLabelHint.setText(SmProvisioningUtil.getCPGHint(m_userCpgCombo));
		} else {
			// Every other source, such as the copy space combo, is handled by the superclass.
			super.actionPerformed(e);
		}
	}

	@Override
	protected void populateCpgCombo(final TPDStorageArray system) {
		// The user CPG combo is filled for every volume type, even when its panel is hidden.
		SmTemplateUtil.populateCPGComboBox(m_userCpgCombo, system);
		boolean isTPVV = ((SmTemplateVVWizardResultProducer) m_producer).isTPVV();
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(system.getUID());
		if (!isTPVV || is2SDEnabled) {
			super.populateCpgCombo(system);
		}
	}

	/* ======================== PRIVATE METHODS ========================= */

	private String validateUserSettings() {
		// A CPG is required only when its include checkbox is ticked; an unticked CPG row is never
		// checked.
		if (m_userCpgIncludeCheckBox.isSelected()) {
			TPDCpg cpg = (TPDCpg) m_userCpgCombo.getSelectedItem();
			if (cpg == null) {
				return TPDI18N.format("common.message.fieldRequired",
					TPDI18N.getString("cpg.label.userCPG"));
			}
		}
		// The warning stays 0 when it is not included or not enabled, which keeps it out of the
		// warning/limit comparison below.
		int warning = 0;
		if (m_userWarningIncludeCheckBox.isSelected() && m_userWarningEnabledCheckBox.isSelected()) {
			try {
				String warningString = m_userWarningField.getText().trim();
				if (warningString.isEmpty()) {
					return TPDI18N.format("common.message.fieldRequired",
						TPDI18N.getString("vv.label.userAllocWarning"));
				}
				// Text that is not an integer, or is beyond int range such as "99999999999",
				// throws and yields the invalid-integer message.
				warning = Integer.parseInt(warningString);
				if (warning == 0) {
					return TPDI18N.format("provisioning.message.greatThan",
						TPDI18N.getString("vv.label.userAllocWarning"), 0);
				}
			} catch (NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalidInt",
					TPDI18N.getString("vv.label.userAllocWarning"));
			}
		}
		// Parsed the same way as the warning and left at 0 when not included or not enabled.
		int limit = 0;
		if (m_userLimitIncludeCheckBox.isSelected() && m_userLimitEnabledCheckBox.isSelected()) {
			try {
				String limitString = m_userLimitField.getText().trim();
				if (limitString.isEmpty()) {
					return TPDI18N.format("common.message.fieldRequired",
						TPDI18N.getString("vv.label.userAllocLimit"));
				}
				limit = Integer.parseInt(limitString);
				if (limit == 0) {
					return TPDI18N.format("provisioning.message.greatThan",
						TPDI18N.getString("vv.label.userAllocLimit"), 0);
				}
			} catch (NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalidInt",
					TPDI18N.getString("vv.label.userAllocLimit"));
			}
		}
		// The comparison is made only when both values are active: warning 80 with limit 70 fails,
		// while 70 with 80, or 75 with 75, passes.
		if (warning > 0 && limit > 0 && warning > limit) {
			return TPDI18N.format("provisioning.message.lessThan",
				TPDI18N.getString("vv.label.userAllocWarning"),
				TPDI18N.getString("vv.label.userAllocLimit"));
		}
		return null;
	}

	private JPanel createUserSettingPanel() {
		// The override checkboxes, combo and fields are created first because they are passed into
		// the include and Enabled checkboxes built below.
		m_userCpgOverrideCheckBox = new JCheckBox();
		m_userWarningOverrideCheckBox = new JCheckBox();
		m_userLimitOverrideCheckBox = new JCheckBox();

		m_userCpgCombo = new TPDComboBox();
		m_userCpgCombo.setRenderer(new SmCPGNameListRenderer());
		m_userWarningField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
		m_userLimitField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);

		m_userCpgIncludeCheckBox = SmProvisioningUtil.createCheckBox(
			TPDI18N.getString("cpg.label.cpgShort"), false, TPDRegexDocumentFilter.DEFAULT,
			new JComponent[]{m_userCpgCombo, m_userCpgOverrideCheckBox}, false);
		// Each Enabled checkbox is built before its include checkbox, because the include checkbox
		// lists it among its components.
		m_userWarningEnabledCheckBox = new SmParentCheckBox(TPDI18N.getString("common.data.enabled"),
			false, new JComponent[]{m_userWarningField});
		m_userWarningIncludeCheckBox = SmProvisioningUtil.createCheckBox(
			TPDI18N.getString("common.label.allocationWarning"), false,
			TPDRegexDocumentFilter.DEFAULT,
			new JComponent[]{m_userWarningEnabledCheckBox, m_userWarningOverrideCheckBox}, false);
		m_userLimitEnabledCheckBox = new SmParentCheckBox(TPDI18N.getString("common.data.enabled"),
			false, new JComponent[]{m_userLimitField});
		m_userLimitIncludeCheckBox = SmProvisioningUtil.createCheckBox(
			TPDI18N.getString("vv.label.allocationLimit"), false, TPDRegexDocumentFilter.DEFAULT,
			new JComponent[]{m_userLimitEnabledCheckBox, m_userLimitOverrideCheckBox}, false);

		m_userCpgLabelHint = new JLabel();
		m_userWarningPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));
		m_userLimitPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));

		// The page listens to the combo so that actionPerformed can refresh the CPG hint text
		// under it.
		m_userCpgCombo.addActionListener(this);

		m_userCpgCombo.setName("userCPG");
		m_userWarningField.setName("userAllocationWarning");
		m_userLimitField.setName("userAllocationLimit");

		m_userCpgIncludeCheckBox.setName("includeUserCPG");
		m_userCpgOverrideCheckBox.setName("overrideUserCPG");
		m_userWarningIncludeCheckBox.setName("includeUserAllocationWarning");
		m_userWarningOverrideCheckBox.setName("overrideUserWarning");
		m_userWarningEnabledCheckBox.setName("userAllocationWarningEnabled");
		m_userLimitIncludeCheckBox.setName("includeUserAllocationLimit");
		m_userLimitOverrideCheckBox.setName("overrideUserAllocationLimit");
		m_userLimitEnabledCheckBox.setName("userAllocationLimitEnabled");

		// common components:
		JPanel warningPanel = SmProvisioningUtil.createEnablableFieldPanel(m_userWarningField,
			m_userWarningPercentLabel, m_userWarningEnabledCheckBox);
		JPanel limitPanel = SmProvisioningUtil.createEnablableFieldPanel(m_userLimitField,
			m_userLimitPercentLabel, m_userLimitEnabledCheckBox);

		// Rows are a title row, the CPG row, a hint row centred between glue, then the warning and
		// limit rows; each setting row is include checkbox, value, wrapped override checkbox.
		JComponent[][] components = new JComponent[][]{
			createTitleComponents(),
			new JComponent[]{m_userCpgIncludeCheckBox, m_userCpgCombo,
				SmProvisioningUtil.wrapCheckBox(m_userCpgOverrideCheckBox)},
			new JComponent[]{(JComponent) Box.createHorizontalGlue(), m_userCpgLabelHint,
				(JComponent) Box.createHorizontalGlue()},
			new JComponent[]{m_userWarningIncludeCheckBox, warningPanel,
				SmProvisioningUtil.wrapCheckBox(m_userWarningOverrideCheckBox)},
			new JComponent[]{m_userLimitIncludeCheckBox, limitPanel,
				SmProvisioningUtil.wrapCheckBox(m_userLimitOverrideCheckBox)}};
		JPanel panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.userSpace"));

		return panel;
	}

	@Override
	public void dispose() {
		// The superclass is disposed first; the user space references are then cleared here.
		super.dispose();
		m_userCpgIncludeCheckBox = null;
		m_userCpgOverrideCheckBox = null;
		m_userCpgLabelHint = null;
		m_userWarningIncludeCheckBox = null;
		m_userWarningOverrideCheckBox = null;
		m_userWarningEnabledCheckBox = null;
		m_userLimitIncludeCheckBox = null;
		m_userLimitOverrideCheckBox = null;
		m_userLimitEnabledCheckBox = null;
		m_userWarningPercentLabel = null;
		m_userLimitPercentLabel = null;
		// The listener is removed before the field is nulled so the combo no longer holds a
		// reference back to this page; the null check covers a page whose controls were never
		// built.
		if (m_userCpgCombo != null) {
			m_userCpgCombo.removeActionListener(this);
		}
		m_userCpgCombo = null;
		m_userWarningField = null;
		m_userLimitField = null;
		m_userPanel = null;
		m_copyPanel = null;
	}
}

// EOF

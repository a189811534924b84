/*
 * Builds the general step of a CPG create or edit wizard: a GridBag panel with the system, name,
 * domain, template, warning and growth sizes, device type and speed, RAID and set size fields of
 * an SmCPGViewComponentOp, plus an advanced checkbox below them. renderingPage does one-time setup
 * on the first visit and shares state through SmCpgConfigWizardResultProducer, which is null until
 * then. actionPerformed reacts to combo and checkbox changes and then revalidates.
 * validateContents runs the validators in a fixed order, returns the first error and sets the
 * forward navigation mode. On a template change, updateUserInput, resetToDefaultValue and
 * appliedUserInput run in that order so that user edits that differ from the old template survive
 * the switch.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.definition.operation.provisioning.TPDSetCpgDef;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapGrow;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.dialog.warning.SmAdvanceStepsConfirmationDialog;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.dialog.TPDAbstractUserHideableDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Subclasses supply handleSystemChanged, populateNewObject, resetToDefaultValue and
 * resetLdSettingValue. The page registers itself as the ActionListener for the view's combos and
 * advanced checkbox, and actionPerformed tells them apart by event source.
 */
public abstract class SmCPGConfigGeneralPage extends SmWizardPage implements ActionListener {
	static Logger							m_logger				= Logger
																			.getLogger(SmCPGConfigGeneralPage.class);

	/**
	 * Both managers come from m_gui in the constructor and are set to null in dispose.
	 */
	protected TPDArrayManagerIfc						m_arrayManager			= null;
	protected TPDProvisioningManagerIfc					m_provisioningManager	= null;
	/**
	 * Assigned by casting getProducer() in renderingPage, so it is null until the page is first
	 * rendered.
	 */
	protected SmCpgConfigWizardResultProducer			m_cpgProducer;
	protected TPDStorageArray							m_array					= null;
	/**
	 * Holds a CLI filter string only when the disk pattern cannot be expressed as device type and
	 * speed alone. When it is null, saveDiskPattern uses the producer's own filter string instead.
	 */
	protected String									m_complicatedFilter		= null;
	/**
	 * Placeholder template set on the producer on the first render, before the user picks a real
	 * template.
	 */
	protected TPDTemplateCPG								TEMPLATE_NONE			= null;
	protected SmCPGViewComponentOp						cpgView					= null;
	/**
	 * Starts from the capacityFormat preference and is replaced by the wizard map's defaultUnit,
	 * if present, on the first render; it preselects every unit combo.
	 */
	protected String									m_defaultUnit			= null;
	protected TPDCpg									m_cpg					= null;
	/**
	 * The user input object holds values the user typed that differ from the template. The
	 * template object holds the selected template's warning and growth values, with -1 where the
	 * template sets none.
	 */
	protected TPDCreateCpg								m_userInputObject		= null;
	protected TPDCreateCpg								m_templateObject		= null;
	/**
	 * While true, the RAID combo listener ignores events, so that a programmatic refill of the
	 * combo does not trigger the RAID 0 warning or a set size refill.
	 */
	protected boolean									m_populating			= false;
	/**
	 * Not set to true anywhere in this class. While false, renderingPage runs its first-visit
	 * block, and the RAID handling, setEnableAll and finish-mode logic stay inactive.
	 */
	protected boolean									m_inited				= false;
	/**
	 * Each panel pairs a field with its unit combo or percent label. setVisibleBaseOnRule keeps
	 * the panel's visibility equal to its field's, so the whole row hides together.
	 */
	protected TPDMajorAndMinorLinePanel				m_warnPercPanel			= null;
	protected TPDMajorAndMinorLinePanel				m_growthIncrPanel		= null;
	protected TPDMajorAndMinorLinePanel				m_growthWarnPanel		= null;
	protected TPDMajorAndMinorLinePanel				m_growthLimitPanel		= null;

	/**
	 * m_gui must already hold the managers. initComponents runs last because it reads the combos
	 * of the cpgView created here.
	 */
	public SmCPGConfigGeneralPage(TPDOperation operation) {
		m_arrayManager = m_gui.getArrayManager();
		m_provisioningManager = m_gui.getProvisioningManager();
		cpgView = new SmCPGViewComponentOp(operation);
		m_defaultUnit = TPDPreferences.getDataFormatPreferences().get(
				"capacityFormat");
		TEMPLATE_NONE = (TPDTemplateCPG) SmTemplateUtil
				.createTemplateNONE(TPDTemplateType.CPG);
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());

		// choose system
		m_array = (TPDStorageArray) cpgView.getArrayCombo().getSelectedItem();
		if (m_array != null) {
			cpgView.setNameFieldPattern(m_array, TPDConstant.MAX_CPG_NAME_LEN);
		}
		cpgView.getArrayCombo().addActionListener(this);
		cpgView.getRaidCombo().addActionListener(this);
		cpgView.getTemplateCombo().addActionListener(this);

		// device
		cpgView.getDevTypeCombo().addActionListener(this);
		cpgView.getDevSpeedCombo().addActionListener(this);

		// actionPerformed has no branch for the unit combos, so a unit change only triggers
		// revalidation (when a system is selected) and updateMoreInfo.
		cpgView.getGrowthIncrUnitCombo().addActionListener(this);
		cpgView.getGrowthLimitUnitCombo().addActionListener(this);
		cpgView.getGrowthWarnUnitCombo().addActionListener(this);

        m_warnPercPanel = new TPDMajorAndMinorLinePanel(cpgView.getWarnPercField(), new JLabel(
				TPDI18N.getString("common.label.percent")));

        m_growthIncrPanel = new TPDMajorAndMinorLinePanel(cpgView.getGrowthIncrField(), cpgView
				.getGrowthIncrUnitCombo());

        m_growthWarnPanel = new TPDMajorAndMinorLinePanel(cpgView.getGrowthWarnField(), cpgView
				.getGrowthWarnUnitCombo());

        m_growthLimitPanel = new TPDMajorAndMinorLinePanel(cpgView.getGrowthLimitField(), cpgView
				.getGrowthLimitUnitCombo());
		// Each row holds a label, a component and, for the three optional settings, a trailing
		// enable checkbox. Rows are laid out in this order.
		JComponent[][] components = new JComponent[][] {
				{ cpgView.getArrayLabel(), cpgView.getArrayCombo() },
				{ cpgView.getNameLabel(), cpgView.getNameField() },
				{ cpgView.getDomainLabel(), cpgView.getDomainCombo() },
				{ cpgView.getTemplateLabel(), cpgView.getTemplateCombo() },
				{ cpgView.getWarnPerctLabel(), m_warnPercPanel,
						cpgView.getWarnPercCheckBox() },
				{ cpgView.getGrowthIncrLabel(), m_growthIncrPanel },
				{ cpgView.getGrowthWarningLabel(), m_growthWarnPanel,
						cpgView.getGrowthWarningCheckBox() },
				{ cpgView.getGrowthLimitLabel(), m_growthLimitPanel,
						cpgView.getGrowthLimitCheckBox() },

				{ cpgView.getDevTypeLabel(), cpgView.getDevTypeCombo() },
				{ cpgView.getDevSpeedLabel(), cpgView.getDevSpeedCombo() },

				{ cpgView.getRaidTypeLabel(), cpgView.getRaidCombo() },
				{ cpgView.getSetSizeLabel(), cpgView.getSetSizeCombo() }

		};

		cpgView.getAdvanceCheckBox().addActionListener(this);

		JPanel panel = new TPDComponentPanel(components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.general"));

		// The general panel sits in row 0. The advanced checkbox in row 1 has a larger vertical
		// weight (1.0 against 0.5) and is anchored to the last line start, so it sits toward the
		// bottom left.
		add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		add(cpgView.getAdvanceCheckBox(), TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.25, 1.0,
				GridBagConstraints.LAST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * In filter mode the device combos are derived from the wizard map's filterString. Otherwise
	 * the full device list is loaded and the combos are enabled.
	 */
	protected void initDeviceTypeAndSpeed() {
		Map map = getAllPagesDataMap();
		if (m_cpgProducer.isSelectedByFilter()) {
			updateDeviceInfo(map);
		} else {
			cpgView.populateDevices();
			cpgView.setDevicesEnable(true);
		}
	}

	protected void populateRaidCombo(int raid) {
		m_populating = true;
		cpgView.populateRaidCombo(raid);
		m_populating = false;

	}

	/**
	 * Updates the device type and speed selection from the filter string
	 * stored in the wizard data map.
	 */
	protected void updateDeviceInfo(Map map) {
		String filterString = (String) map.get("filterString");
		if (m_cpgProducer.isSelectedByFilter()) {
			if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)) {
				m_complicatedFilter = null;
				cpgView.setDevicesEnable(true);
			} else {
				cpgView.setDevicesEnable(false);
			}
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("filterString = " + filterString);
			}
		} else if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)) {
			m_complicatedFilter = null;
			cpgView.setDevicesEnable(true);
		}

		cpgView.setDeviceWithFilterString(filterString);
	}

	/**
	 * Copies an existing CPG's settings into the view and ends by rebuilding the new object
	 * through populateNewObject. A null m_cpg is only logged at debug level, and the method
	 * returns without touching the view.
	 */
	protected void populateCpgSettings() {
		if (m_cpg == null) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("ERROR: cpg is null.");
			}
			return;
		}

		// domain
		String domain = m_cpg.getDomain();
		if (domain != null) {
			cpgView.setSelectedDomain(domain);
		}

		// warning percentage
		cpgView.setWarnPercText(m_cpg.getPercWarning());

		// grow settings
		TPDCpgSnapGrow growData = m_cpg.getSnapGrowData();
		cpgView.setGrowthIncrementText(growData);
		cpgView.setGrowthWarningText(growData);
		cpgView.setGrowthLimitText(growData);

		TPDLdData setting = m_cpg.getSDLdSettings();
		cpgView.setSelectedRaid(setting);
		cpgView.setSetSizeSelected(setting);

		// for diskpattern
		List<TPDFilterCriteria> criteriaList = SmFilterUtil.getFilterCriteriaList(growData
				.getParams());
		m_complicatedFilter = cpgView.setSelectedDevices(setting);
		try {
			m_complicatedFilter = SmFilterUtil.getCliFilterString(criteriaList);
			if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(m_complicatedFilter)) {
				// a device type and speed only pattern needs no complicated filter
				m_complicatedFilter = null;
				cpgView.setDevicesEnable(true);
			} else {
				m_cpgProducer.setSelectedByFilter(true);
				cpgView.setDevicesEnable(false);
			}
		} catch (TPDException te) {
			m_complicatedFilter = null;
		}

		populateNewObject();
	}

	/**
	 * With a null array nothing changes. Otherwise the view applies its per-array rules first, and
	 * the four wrapper panels copy the resulting visibility of their fields.
	 */
	protected void setVisibleBaseOnRule(TPDStorageArray array) {
		if (array != null) {
			cpgView.setViewVisibleBaseOnRules(array);

            m_warnPercPanel.setVisible(cpgView.getWarnPercField().isVisible());
            m_growthIncrPanel.setVisible(cpgView.getGrowthIncrField().isVisible());
            m_growthWarnPanel.setVisible(cpgView.getGrowthWarnField().isVisible());
            m_growthLimitPanel.setVisible(cpgView.getGrowthLimitField().isVisible());
		}
	}

	/**
	 * advanceEnabled stays true when the array is null or the definition lookup throws a
	 * NullPointerException (which is logged). The increment panel shows only when the array
	 * supports growth increment and the advanced box is ticked; for example, an unsupported array
	 * hides it even when the box is ticked.
	 */
	protected void setVisibleViewCompBaseOnAdvance(TPDStorageArray array) {
		boolean advanceEnabled = true;
		if (array != null) {
			try {
				advanceEnabled = TPDSetCpgDef.GROWTH_INCREMENT.isEnabled(array.getUID());
			} catch (NullPointerException ne) {
				m_logger.error(ne.getMessage());
			}
		}
		cpgView.setViewVisibleBaseOnAdvanceOp(advanceEnabled);
        m_growthIncrPanel.setVisible(advanceEnabled
				&& cpgView.getAdvanceCheckBox().isSelected());
	}

	/**
	 * Reports a duplicate only when the name field is enabled and the CPG already exists on the
	 * system. A TPDException from the lookup is logged at debug level and counts as no error.
	 */
	protected String validateCpgName(TPDStorageArray selectedSystem, String name) {
		try {
			if (cpgView.getNameField().isEnabled()
					&& m_gui.getProvisioningManager().isCpgExists(selectedSystem, name)) {
				return TPDI18N.format("smCPGConfig.message.cpgExists", name,
						selectedSystem.getName());
			}
		} catch (TPDException te) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(te.getMessage());
			}
		}
		return null;
	}

	/**
	 * Re-enables every view field only after initialization and only when the producer reports
	 * that the template changed.
	 */
	protected void setEnableAll() {
		if (m_cpgProducer.isTemplateChanged() && m_inited) {
			cpgView.setEnabledAll();
		}
	}

	/**
	 * Checks the field as a number between 0 and 100, but only when the array supports the warning
	 * alert and its box is ticked; otherwise returns null. array must be non-null because its UID
	 * is read.
	 */
	protected String validatedWarningPercentage(TPDStorageArray array) {
		if (TPDSetCpgDef.WARNING_ALERT.isEnabled(array.getUID())) {
			if (cpgView.getWarnPercCheckBox().isSelected()) {
				return SmUtils.validateNumberField(cpgView.getWarnPercField(),
						"cpg.label.enabledWarningPercent", "common.label.allocationWarning", 0, 100);
			}
		}
		return null;
	}

	/**
	 * Empty text is reported as required. The DEFAULT placeholder text skips all further checks.
	 * Otherwise more than one dot is rejected: for "1.2.3", indexOf gives 1 and lastIndexOf gives
	 * 3, so it fails, while "1.5" gives 1 and 1 and goes on to the size check with the chosen
	 * unit.
	 */
	protected String validatedGrowthIncrement(TPDStorageArray array) {
		String size = cpgView.getGrowthIncrField().getText();
		if (TPDSetCpgDef.GROWTH_INCREMENT.isEnabled(array.getUID())) {

			if (size.equals("")) {
				return TPDI18N.format("common.message.fieldRequired",
						TPDI18N.getString("cpg.label.growIncrement"));
			}
			if (!size.equals(TPDRegexDocumentFilter.DEFAULT)) {
				// a size with more than one decimal point is invalid
				if (size.indexOf(".") != size.lastIndexOf(".")) {
					return TPDI18N.format("provisioning.message.invalid",
							TPDI18N.getString("cpg.label.growIncrement"));
				}
				return SmProvisioningUtil.validateCpgGrowthIncrSizeField(array, size,
						(String) cpgView.getGrowthIncrUnitCombo().getSelectedItem(),
						"cpg.label.growIncrement");
			}
		}
		return null;
	}

	/**
	 * Applies only when the array supports growth warning. A ticked box with empty text is an
	 * error only if the box is enabled, so a disabled ticked box with an empty field passes. An
	 * unticked box always passes.
	 */
	protected String validatedGrowthWarning(TPDStorageArray array) {

		String warning = cpgView.getGrowthWarnField().getText();
		JCheckBox growWarningChkBox = cpgView.getGrowthWarningCheckBox();
		if (TPDSetCpgDef.GROWTH_WARNING.isEnabled(array.getUID())) {
			if (growWarningChkBox.isSelected() && warning.equals("")) {
				if (growWarningChkBox.isEnabled()) {
					return TPDI18N.format("common.message.fieldRequired",
							TPDI18N.getString("cpg.label.growthWarning"));
				}
			} else if (growWarningChkBox.isSelected()) {
				// a size with more than one decimal point is invalid
				if (warning.indexOf(".") != warning.lastIndexOf(".")) {
					return TPDI18N.format("provisioning.message.invalid",
							TPDI18N.getString("cpg.label.growthWarning"));
				}
				return SmProvisioningUtil.validateCpgGrowthWarnSizeField(array, warning,
						(String) cpgView.getGrowthWarnUnitCombo().getSelectedItem(),
						"cpg.label.growthWarning");
			}
		}
		return null;
	}

	/**
	 * Same rules as the growth warning: required when ticked, enabled and empty; a single dot at
	 * most; then a unit-aware size check.
	 */
	protected String validatedGrowthLimit(TPDStorageArray array) {
		String limit = cpgView.getGrowthLimitField().getText();
		JCheckBox growLimitChkBox = cpgView.getGrowthLimitCheckBox();
		if (TPDSetCpgDef.GROWTH_LIMIT.isEnabled(array.getUID())) {

			if (growLimitChkBox.isSelected() && limit.equals("")) {
				if (growLimitChkBox.isEnabled()) {
					return TPDI18N.format("common.message.fieldRequired",
							TPDI18N.getString("cpg.label.growthLimit"));
				}
			} else if (growLimitChkBox.isSelected()) {
				// a size with more than one decimal point is invalid
				if (limit.indexOf(".") != limit.lastIndexOf(".")) {
					return TPDI18N.format("provisioning.message.invalid",
							TPDI18N.getString("cpg.label.growthLimit"));
				}
				return SmProvisioningUtil.validateCpgGrowthLimitSizeField(array, limit,
						(String) cpgView.getGrowthLimitUnitCombo().getSelectedItem(), "cpg.label.growthLimit");
			}
		}
		return null;
	}

	/**
	 * The cross-field check runs only when the array supports both settings, both boxes are ticked
	 * and both texts are non-empty. validateSizeField then compares the warning with the limit,
	 * each in its own unit.
	 */
	protected String validatedGrowthWarningCondition(TPDStorageArray array) {
		String warning = cpgView.getGrowthWarnField().getText();
		JCheckBox growWarningChkBox = cpgView.getGrowthWarningCheckBox();

		String limit = cpgView.getGrowthLimitField().getText();
		JCheckBox growLimitChkBox = cpgView.getGrowthLimitCheckBox();

		if (TPDSetCpgDef.GROWTH_WARNING.isEnabled(array.getUID())
				&& TPDSetCpgDef.GROWTH_LIMIT.isEnabled(array.getUID())) {
			if (growWarningChkBox.isSelected() && growLimitChkBox.isSelected()
					&& warning != null && !warning.equals("") && limit != null
					&& !limit.equals("")) {
				return SmProvisioningUtil.validateSizeField("cpg.label.growthWarning", warning,
						(String) cpgView.getGrowthWarnUnitCombo().getSelectedItem(),
						"cpg.label.growthLimit", limit,
						(String) cpgView.getGrowthLimitUnitCombo().getSelectedItem());
			}
		}
		return null;
	}

	/**
	 * Stores the valid user-entered values that differ from the template
	 * values in the user input object.
	 */
	protected void updateUserInput() {
		// Without a user input object there is nowhere to record edits. The template object is
		// created on demand so the comparisons below have values to read; savedTemplateValues
		// fills it.
		TPDCreateCpg cpgObject = m_cpgProducer.getUserInputObject();
		if (cpgObject == null) {
			return;
		}
		if (m_templateObject == null) {
			m_templateObject = new TPDCreateCpg();
		}

		TPDStorageArray array = cpgView.getSelectedArray();
		// growth warn perc
		if (validatedWarningPercentage(array) == null) {
			if (cpgView.getWarnPercCheckBox().isSelected()) {
				// Stored only when the box is ticked, the field validated and the value differs
				// from the template's. Empty text counts as 0, so with a template value of -1 an
				// empty field still records 0.
				int perc = 0;
				String sperc = cpgView.getWarnPercField().getText();
				if (sperc != null && !sperc.equals("")) {
					perc = Integer.parseInt(sperc);
				} else {
					perc = 0;
				}
				int perctemplate = m_templateObject.getWarnAlert();
				if (perc != perctemplate) {
					cpgObject.setWarnAlert(perc);
				}
			}

		}

		// grow incr
		long value = 0;
		// value and templateValue are shared by the increment, warning and limit sections and
		// reassigned in each one.
		long templateValue = 0;
		if (validatedGrowthIncrement(array) == null) {
			if (!cpgView.getGrowthIncrField().getText().equals(
					TPDRegexDocumentFilter.DEFAULT)) {
				String svalue = cpgView.getGrowthIncrField().getText();
				// convertStringToMBValue turns the text and unit into a long, and empty text gives
				// -1. If that differs from the template value, it is converted with
				// TPDCapacityUnit.B.valueOf(value, MB) before storing. For example, any
				// non-negative entry differs from an unset template's -1 and is stored.
				value = (svalue != null && !svalue.equals("")) ? SmProvisioningUtil
						.convertStringToMBValue(svalue, (String) cpgView.getGrowthIncrUnitCombo()
								.getSelectedItem()) : -1L;
				templateValue = m_templateObject.getGrowthIncrement();
				if (value != templateValue) {
					cpgObject.setGrowthIncrement((long) TPDCapacityUnit.B.valueOf(value,
							TPDCapacityUnit.MB));
				}
			}
		}

		// grow warn
		if (validatedGrowthWarning(array) == null) {
			if (cpgView.getGrowthWarningCheckBox().isSelected()) {
				String svalue = cpgView.getGrowthWarnField().getText();
				value = (svalue != null && !svalue.equals("")) ? SmProvisioningUtil
						.convertStringToMBValue(svalue, (String) cpgView.getGrowthWarnUnitCombo()
								.getSelectedItem()) : -1L;
				templateValue = m_templateObject.getGrowthWarning();
				if (value != templateValue) {
					cpgObject.setGrowthWarn((long) TPDCapacityUnit.B.valueOf(value,
							TPDCapacityUnit.MB));
				}
			}

		}

		// grow limit
		if (validatedGrowthLimit(array) == null) {
			if (cpgView.getGrowthLimitCheckBox().isSelected()) {
				String svalue = cpgView.getGrowthLimitField().getText();
				value = (svalue != null && !svalue.equals("")) ? SmProvisioningUtil
						.convertStringToMBValue(svalue, (String) cpgView.getGrowthLimitUnitCombo()
								.getSelectedItem()) : -1L;
				templateValue = m_templateObject.getGrowthLimit();
				if (value != templateValue) {
					cpgObject.setGrowthLimit((long) TPDCapacityUnit.B.valueOf(value,
							TPDCapacityUnit.MB));
				}
			}

		}

	}

	/**
	 * Runs after resetToDefaultValue has applied the template, and writes the recorded user values
	 * back over it using the same TPDCapacityUnit conversion. Only the increment treats a negative
	 * value as unset, passing a null template to the view; warning and limit are always converted.
	 */
	protected void appliedUserInput() {

		TPDCreateCpg cpgObject = m_cpgProducer.getUserInputObject();
		if (cpgObject == null) {
			return;
		}
		// perc
		cpgView.setWarnPercText(cpgObject.getWarnAlert());
		// incr
		if (cpgObject.getGrowthIncrement() < 0) {
			cpgView
					.setGrowthIncrementText((TPDTemplateCPG) null);
		} else {
			cpgView.setGrowthIncrementText((long) TPDCapacityUnit.B.valueOf(cpgObject
					.getGrowthIncrement(), TPDCapacityUnit.MB));
		}
		// warning
		cpgView.setGrowthWarningText((long) TPDCapacityUnit.B.valueOf(cpgObject
				.getGrowthWarning(), TPDCapacityUnit.MB));
		// limit
		cpgView.setGrowthLimitText((long) TPDCapacityUnit.B.valueOf(cpgObject.getGrowthLimit(),
				TPDCapacityUnit.MB));

	}

	/**
	 * Records the selected template's values for the next updateUserInput comparison, using -1 for
	 * any property the template lacks. A null selection still creates the object but leaves its
	 * earlier values in place.
	 */
	protected void savedTemplateValues() {
		if (m_templateObject == null) {
			m_templateObject = new TPDCreateCpg();
		}
		TPDTemplateCPG templateCpg = (TPDTemplateCPG) cpgView.getSelectedTemplate();

		if (templateCpg == null) {
			return;
		}

		TPDTemplateValueNumber templateValue = templateCpg.getWarnAlertProp();
		m_templateObject.setWarnAlert(templateValue != null ? (int) templateValue.getValue() : -1);

		templateValue = templateCpg.getGrowthIncrProp();
		m_templateObject.setGrowthIncrement(templateValue != null ? templateValue.getValue() : -1L);

		templateValue = templateCpg.getGrowthWarnProp();
		m_templateObject.setGrowthWarn(templateValue != null ? templateValue.getValue() : -1L);

		templateValue = templateCpg.getGrowthLimitProp();
		m_templateObject.setGrowthLimit(templateValue != null ? templateValue.getValue() : -1L);

	}

	/**
	 * Derives the filter from the template and the device combos. A type-and-speed-only pattern
	 * clears it. Any other result, including null, puts the producer into filter mode. The new
	 * object's disk pattern then uses the producer's filter string when no complicated filter
	 * remains.
	 */
	protected void saveDiskPattern() {
		// disk pattern
		m_complicatedFilter = SmTemplateUtil
				.setDevTypeDriveSpeedComboItem(m_cpgProducer.getTemplate(), cpgView
						.getDevTypeCombo(), cpgView.getDevSpeedCombo(), null, false);
		if (m_complicatedFilter != null
				&& (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(m_complicatedFilter))) {
			m_complicatedFilter = null;
		} else {
			m_cpgProducer.setSelectedByFilter(true);
		}

		TPDCreateCpg cpgObject = (TPDCreateCpg) m_cpgProducer.getNewObject();
		if (cpgObject != null) {
			cpgObject
					.setDiskPattern((m_complicatedFilter == null) ? m_cpgProducer.getFilterString()
							: m_complicatedFilter);
		}
	}

	/**
	 * Creates a new TPDCreateCpg object, stores it in the producer and
	 * returns it.
	 */
	protected TPDCreateCpg createNewObject() {
		TPDCreateCpg newObject = new TPDCreateCpg();
		m_cpgProducer.setNewObject(newObject);
		return newObject;
	}

	/**
	 * Called from actionPerformed after the array combo changes, once the view has reset command
	 * options and the default grow size.
	 */
	protected abstract void handleSystemChanged();

	/**
	 * Called at the end of populateCpgSettings and by saveCustomData, which runs on template
	 * change and before finishing.
	 */
	protected abstract void populateNewObject();

	/**
	 * Called on template change, between recording user edits and reapplying them.
	 */
	protected abstract void resetToDefaultValue();

	protected abstract void resetLdSettingValue();

	@Override
	protected void renderingPage() {
		super.renderingPage();

		Map map = getAllPagesDataMap();
		m_cpgProducer = (SmCpgConfigWizardResultProducer) getProducer();
		m_cpgProducer.setWizardData(map);

		// first comes here.
		if (m_inited == false) {
			String defaultUnit = (String) map.get("defaultUnit");
			if (defaultUnit != null) {
				m_defaultUnit = defaultUnit;
			}
			Object modeObj = map.get("mode");
			// Mode is taken from the map only if it is an Integer; otherwise the inherited value
			// stays.
			if (modeObj != null && (modeObj instanceof Integer)) {
				mode = ((Integer) modeObj).intValue();
			}
			m_userInputObject = new TPDCreateCpg();
			m_cpgProducer.setUserInputObject(m_userInputObject);
			m_cpgProducer.setTemplate(TEMPLATE_NONE);
			m_cpg = (TPDCpg) map.get("object");

			cpgView.setAllUnitComboSelected(m_defaultUnit);
			cpgView.getAdvanceCheckBox().setVisible(true);

			SmCPGConfigState configState = new SmCPGConfigState(m_cpgProducer);
			m_cpgProducer.setConfigState(configState);

			configState.setInitRaidType();
			configState.setInitDeviceType();
			configState.setInitDeviceSpeed();
			configState.setInitGrowthIncrement();
			configState.setInitGrowthWarning();
			configState.setInitGrowthWarningEnabled();
			configState.setInitGrowthLimit();
			configState.setInitGrowthLimitEnabled();
			configState.setInitWarningPercent();
			configState.setInitWarningPercentEnabled();
			configState.setInitAvailability();
			configState.setInitSetSize();
			configState.setInitStepSize();
			configState.setInitPrefChunklets();

			// When editing, the CPG's own system is selected. With several systems none is
			// selected, so validation reports the system as required. A single system is selected
			// directly.
			if (m_cpg != null) {
				cpgView.getArrayCombo().setSelectedItem(m_arrayManager.getStorageArray(m_cpg));
				m_array = cpgView.getSelectedArray();
			}else if (cpgView.getArrayCombo().getItemCount() > 1) {
				cpgView.getArrayCombo().setSelectedIndex(-1);
			}else if (cpgView.getArrayCombo().getItemCount() == 1) {
				cpgView.getArrayCombo().setSelectedIndex(0);
			}
		}

		// On later visits with advanced on, the device combos are refreshed from the map's
		// filterString, which another page may have changed.
		if (m_inited) {
			if (cpgView.getAdvanceCheckBox().isSelected()) {
				updateDeviceInfo(map);
			}
		}

	}

	@Override
	protected String validateContents(Component component, Object event) {
		super.validateContents(component, event);
		String name = cpgView.getNameField().getText();
		Map map = getAllPagesDataMap();
		TPDCpg cpg = (TPDCpg) map.get("object");
		String errorMsg = null;

		TPDStorageArray selectedSystem = cpgView.getSelectedArray();

		setVisibleViewCompBaseOnAdvance(selectedSystem);

		if (selectedSystem == null) {
			return TPDI18N.format("common.message.fieldRequired",
					TPDI18N.getString("common.label.system"));
		}

		if (cpgView.getDevTypeCombo().getItemCount() == 0) {
			return TPDI18N.format("smCPGConfig.message.notReady", TPDI18N
					.format("formatter.detailPair", selectedSystem.getName(), selectedSystem
							.getSerialNumber()));
		}

		if ((name.isEmpty())) {
			return TPDI18N.format("common.message.fieldRequired",
					TPDI18N.getString("common.label.name"));
		} else {
			if (cpgView.getNameField().isEnabled()) {
				errorMsg = validateCpgName(selectedSystem, name);
				if (errorMsg != null) {
					return errorMsg;
				}
			}
		}
		// for warn

		errorMsg = validatedWarningPercentage(selectedSystem);
		if (errorMsg != null) {
			return errorMsg;
		}

		errorMsg = validatedGrowthIncrement(selectedSystem);
		if (errorMsg != null) {
			return errorMsg;
		}

		errorMsg = validatedGrowthWarning(selectedSystem);
		if (errorMsg != null) {
			return errorMsg;
		}

		errorMsg = validatedGrowthLimit(selectedSystem);
		if (errorMsg != null) {
			return errorMsg;
		}

		errorMsg = validatedGrowthWarningCondition(selectedSystem);
		if (errorMsg != null) {
			return errorMsg;
		}

		// Only after initialization: filter flags are cleared when advanced is off, the recap is
		// set, and Finish is offered when the config state is finishable. Before that, the page
		// only allows continuing.
		if (m_inited) {
			if (!cpgView.getAdvanceCheckBox().isSelected()) {
				m_cpgProducer.clearSelectedByFilterFlags();
			}
			m_cpgProducer.setWizardData(map);
            m_cpgProducer.setRecapProperties(cpgView.getAdvanceCheckBox().isSelected());

			if (m_cpgProducer.getConfigState().isFinishable()) {
				setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE_OR_FINISH);
			} else {
				setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE);
			}
		} else {
			setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE);
		}

		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		m_array = cpgView.getSelectedArray();

		if (e.getSource() == cpgView.getArrayCombo()) {
			cpgView.setDefaultDisableCommandOption(m_array);

			cpgView.setDefaultCpgSDGrowSize(m_array);
            
            handleSystemChanged();
            if (mode == 2) {
                
                // validate the growth increment against the newly
                // selected system
                String sizeError = SmProvisioningUtil.validateCpgGrowthIncrSizeField(m_array,
                        cpgView.getGrowthIncrField().getText(),
                        (String) cpgView.getGrowthIncrUnitCombo().getSelectedItem(),
                        "cpg.label.growIncrement");
                if (sizeError != null) {
                    cpgView.getAdvanceCheckBox().setSelected(true);
                }
            }

		} else if (e.getSource() == cpgView.getRaidCombo()) {

			// RAID changes are ignored before initialization, without a system, or during a
			// programmatic refill. An actual value of 0 shows an information dialog, and in every
			// handled case the set size choices are rebuilt for the chosen RAID.
			if (m_inited && (m_array != null)) {
				if (!m_populating) {
					TPDSettingValue raid = (TPDSettingValue) cpgView.getRaidCombo()
							.getSelectedItem();

					if (raid != null) {

						if (raid.getActual() == 0) {
							TPDMessageDialog dlg = new TPDMessageDialog(this,
									"vv.message.raid0Warning", "vv.label.raid0WarningTitle");
							dlg.showInformationDialog();
						}

						cpgView.populateSetSizeCombo(m_array, raid.getActual(), false);
						cpgView.setSetSizeEnabled();
					}
				}
			}
		} else if (e.getSource() == cpgView.getTemplateCombo()) {

			// For a real template, edits are recorded against the previous template's values,
			// because savedTemplateValues runs only afterwards. Defaults are then reset, the edits
			// reapplied, filter mode cleared, and the template applied to the combos, fields and
			// their enabled states.
			TPDTemplateCPG templateCpg = (TPDTemplateCPG) cpgView.getSelectedTemplate();

			if (templateCpg != null) {
				m_cpgProducer.setTemplate(templateCpg);
			}

			setEnableAll();
			if (!SmTemplateUtil
					.isTemplateNONE(templateCpg)) {			if (templateCpg != null) {
				updateUserInput();
				resetToDefaultValue();
				appliedUserInput();

				m_cpgProducer.setSelectedByFilter(false);

				cpgView.updateComboSelectionWithTempateData();
				cpgView.setComboEnabledBaseOnTemplate();
				cpgView.updateCpgSettingTextFieldWithTemplateData();
				cpgView.setTextFieldEnabledBaseOnTemplate();
				
				// When handleAdvancedTemplate returns true and advanced is off, an increment that
				// is invalid for the system raises an error dialog about the template's steps,
				// since the field is hidden.
				if (SmTemplateUtil.handleAdvancedTemplate(templateCpg,
						cpgView.getAdvanceCheckBox())) {
					if (!cpgView.getAdvanceCheckBox().isSelected()) {
						String sizeError = SmProvisioningUtil.validateCpgGrowthIncrSizeField(m_array,
								cpgView.getGrowthIncrField().getText(),
								(String) cpgView.getGrowthIncrUnitCombo().getSelectedItem(),
								"cpg.label.growIncrement");
						if (sizeError != null) {
							TPDMessageDialog dlg = new TPDMessageDialog(null,
									"common.message.errorStepsInTemplate", "common.error");
							dlg.showErrorDialog();
						}
					}
				}
				// Saving the template values, rebuilding the new object and setting the disk
				// pattern come last, so they see the template's final field values.
				cpgView.setSetSizeEnabled();
				savedTemplateValues();
				saveCustomData();
				saveDiskPattern();
				}					
			} else if (mode == 2) {
				updateDeviceInfo(getAllPagesDataMap());
			}

		} else if (e.getSource() == cpgView.getAdvanceCheckBox()) {

			// Ticking the box asks for confirmation, and a dialog result of 1 unticks it again.
			// Unticking shows no dialog.
			if (cpgView.getAdvanceCheckBox().isSelected()) {
				TPDAbstractUserHideableDialog advanceConfirmation = new SmAdvanceStepsConfirmationDialog(
						this);
				int result = advanceConfirmation.showDialog();
				if (result == 1) {
					cpgView.getAdvanceCheckBox().setSelected(false);
				}
			}

			cpgView.setSetSizeEnabled();
		} else if (e.getSource() == cpgView.getDevTypeCombo()) {

			// Devspeed
			SmProvisioningUtil.populateDeviceSpeedComboBox(m_array, cpgView
					.getDevSpeedCombo(), (TPDDevType) cpgView.getDevTypeCombo()
					.getSelectedItem());
		}
		// Pages are revalidated only when a system is selected; updateMoreInfo always runs.
		if (m_array != null) {
			validateAllPages();
		}
		updateMoreInfo();
	}

	@Override
	public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {

		try {
			saveCustomData();
			getProducer().finish(settings);
		} catch (WizardException e) {
			((SmAbstractProvisioningWizardResultProducer) getProducer()).resetMap(settings, this
					.getClass().getName(), false);

			// error happened

			return WizardPanelNavResult.REMAIN_ON_PAGE;
		}
		return WizardPanelNavResult.PROCEED;
	}

	@Override
	protected void saveCustomData() {
		populateNewObject();
	}

	@Override
	public void dispose() {
		super.dispose();

		m_arrayManager = null;
		m_provisioningManager = null;
		m_cpgProducer = null;
		m_array = null;
		m_complicatedFilter = null;
		TEMPLATE_NONE = null;
		cpgView.getArrayCombo().removeActionListener(this);
		cpgView.getRaidCombo().removeActionListener(this);
		cpgView.getTemplateCombo().removeActionListener(this);
		cpgView = null;
		m_defaultUnit = null;
		m_cpg = null;
		m_warnPercPanel = null;
		m_growthIncrPanel = null;
		m_growthLimitPanel = null;
		m_growthWarnPanel = null;
	}

}

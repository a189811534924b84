package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class is used to provide a comprehensive view of the CPVV template that is being created
 * (or edited). It is the final page within the CPVV template creation wizard that is presented to
 * the user, providing him with the opportunity to verify each property that has been selected and
 * then finish the wizard when is acceptable.
 * <p>
 * It specifically shows the user space and copy space properties.
 */
public class SmTemplateCPVVConfigSummaryPage extends SmTemplateVVConfigBaseSummaryPage {
	/*--------------------------------------------------------------------------------------------*
	 * Instance Data Members:
	 *--------------------------------------------------------------------------------------------*/
	private TPDLabelField m_cpg = new TPDLabelField();
	private TPDLabelField m_allocationWarning = new TPDLabelField();
	private TPDLabelField m_allocationLimit = new TPDLabelField();
	/**
	 * Kept so the next update can remove the old panel before adding a new one. Stays null until a
	 * panel is first built.
	 */
	protected JPanel m_copyCpgPanel = null;
	protected JPanel m_userSpacePanel = null;

	/*--------------------------------------------------------------------------------------------*
	 * Static Methods:
	 *--------------------------------------------------------------------------------------------*/
	/**
	 * Returns the description for this template wizard page.
	 *
	 * @return the description for this template wizard page.
	 */
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}

	/*--------------------------------------------------------------------------------------------*
	 * Instance Methods:
	 *--------------------------------------------------------------------------------------------*/
	/**
	 * Collects the user space summary rows: disk pattern, RAID and set size.
	 *
	 * @param map the map of configuration values to be reviewed.
	 * @param vvConfigState the state used to determine if certain values have been modified.
	 * @param templateVolume the template being created/edited.
	 * @return the rows to show in the user space panel.
	 */
	protected List<JComponent[]> getUserSpaceComponentList(Map map,
		SmTemplateVVConfigState vvConfigState, TPDTemplateVolume templateVolume) {
		List<JComponent[]> componentsList = new ArrayList<JComponent[]>();
		addDiskPatternProperty(map, vvConfigState, templateVolume, componentsList);
		addRaidProperty(map, vvConfigState, templateVolume, componentsList);
		addSetSizeProperty(map, vvConfigState, templateVolume, componentsList);
		return componentsList;
	}

	@Override
	protected void updateOtherPanels(Map map, SmTemplateConfigState configState,
		TPDTemplate template) {
		// Callers must pass a TPDTemplateVolume and a SmTemplateVVConfigState, or these casts
		// throw ClassCastException.
		TPDTemplateVolume templateVolume = (TPDTemplateVolume) template;
		SmTemplateVVConfigState vvConfigState = (SmTemplateVVConfigState) configState;
		// The call order sets the order in which these panels are added to the content panel.
		updateUserSpacePanel(map, vvConfigState, templateVolume);
		updateCopyCPGPanel(map, vvConfigState, templateVolume);
		updateLDSettingPanel(map, configState, template);
		updatePolicyPanel(map, vvConfigState, templateVolume);
		updateGeometryPanel(map, vvConfigState, templateVolume);
		// The glue takes all spare height (weights 1.0, fill BOTH), which keeps the panels above
		// it pushed to the top.
		m_contentPanel.add(Box.createVerticalGlue(),
			TPDLayoutUtil.createGBC(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 10, 20), 0, 0));
	}

	@Override
	public String getHelpTopic() {
		return "Creating_a_Base_Volume_Template_Step6Summary_baseVVTemplate";
	}

	/**
	 * Update the summary panel that shows the user space settings of the template volume. The
	 * panel is only added when there is at least one user space row to show.
	 *
	 * @param map the map of configuration values to be reviewed.
	 * @param vvConfigState the state used to determine if certain values have been modified.
	 * @param templateVolume the template being created/edited.
	 */
	protected void updateUserSpacePanel(Map map, SmTemplateVVConfigState vvConfigState,
		TPDTemplateVolume templateVolume) {
		// Remove the earlier panel so that repeated visits do not stack copies of it. Swing
		// ignores the removal if the panel is no longer a child.
		if (m_userSpacePanel != null) {
			m_contentPanel.remove(m_userSpacePanel);
		}
		List<JComponent[]> componentsList = getUserSpaceComponentList(map, vvConfigState,
			templateVolume);
		// With no rows, no panel is added.
		if (!componentsList.isEmpty()) {
			m_userSpacePanel = new TPDExpandablePanel("vv.label.userSpace",
				componentsList.toArray(new JComponent[][]{}));
			m_contentPanel.add(m_userSpacePanel, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
		}
	}

	/**
	 * Update the summary panel that shows how much copy space will be allocated for the template
	 * volume.
	 *
	 * @param map the map of configuration values to be reviewed.
	 * @param vvConfigState the state used to determine if certain values have been modified.
	 * @param templateVolume the template being created/edited.
	 */
	protected void updateCopyCPGPanel(Map map, SmTemplateVVConfigState vvConfigState,
		TPDTemplateVolume templateVolume) {
		if (m_copyCpgPanel != null) {
			m_contentPanel.remove(m_copyCpgPanel);
		}

		// The producer's system must be non-null here, because its UID is read on the next line.
		TPDStorageArray array = m_producer.getSystem();
		boolean is2SDEnabled = TPDFeature.TWO_SD.isEnabled(array.getUID());
		boolean isTPVV = ((SmTemplateVVWizardResultProducer) m_producer).isTPVV();
		// The old panel was already removed, so in this case the page shows no copy-space panel at
		// all.
		if (isTPVV && !is2SDEnabled) {
			return; // no copy space settings for TPVV without 2 SD.
		}
		// The state stays 0 unless the mode and template checks below set it.
		int state = 0;

		// The map must hold a Boolean for each include and override key. A missing key fails on
		// unboxing.
		boolean included = (boolean) map.get("includeCPG");
		boolean allowOverride = (boolean) map.get("overrideCPG");
		if (m_mode == 2 && templateVolume != null) {
			TPDTemplateValueString copyCpgProperty = SmTemplateUtil.getCopyCpgProperty(
				templateVolume, is2SDEnabled);
			state = getEditState(copyCpgProperty, included, allowOverride);
		}
		List<JComponent[]> componentsList = new ArrayList<JComponent[]>();
		// A non-zero edit state keeps the row even when the property is not included now.
		if (included || state != 0) {
			// The label is filled before it is added as a row.
			vvConfigState.setCPG(m_cpg, true);
			addComponent(m_cpg, "cpg.label.cpgShort", allowOverride, componentsList, map, state);
		}

		// Reset the state so the CPG row's state does not carry over to the warning row.
		state = 0;
		included = (boolean) map.get("includeAllocationWarning");
		allowOverride = (boolean) map.get("overrideWarning");
		if (m_mode == 2 && templateVolume != null) {
			TPDTemplateValueNumber copyAllocationWarningProperty = SmTemplateUtil
				.getCopyAllocationWarningProperty(templateVolume, is2SDEnabled);
			state = getEditState(copyAllocationWarningProperty, included, allowOverride);
		}
		if (included || state != 0) {
			vvConfigState.setCopyAllocationWarning(m_allocationWarning);
			addComponent(m_allocationWarning, "common.label.allocationWarning", allowOverride,
				componentsList, map, state);
		}

		state = 0;
		included = (boolean) map.get("includeAllocationLimit");
		allowOverride = (boolean) map.get("overrideAllocationLimit");
		if (m_mode == 2 && templateVolume != null) {
			TPDTemplateValueNumber copyAllocationLimitProperty = SmTemplateUtil
				.getCopyAllocationLimitProperty(templateVolume, is2SDEnabled);
			state = getEditState(copyAllocationLimitProperty, included, allowOverride);
		}
		if (included || state != 0) {
			vvConfigState.setCopyAllocationLimit(m_allocationLimit);
			addComponent(m_allocationLimit, "vv.label.allocationLimit", allowOverride,
				componentsList, map, state);
		}
		if (!componentsList.isEmpty()) {
			m_copyCpgPanel = new TPDExpandablePanel("vv.label.copySpace",
				componentsList.toArray(new JComponent[][]{}));
			m_contentPanel.add(m_copyCpgPanel, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
		}
	}
}

// EOF

/*
 * Builds the read-only summary page of the template wizard: a scrollable content panel holding a
 * template section (system, name, description, override-unspecified flag), an optional general
 * section supplied by subclasses, and an LD settings section. initDataMap pushes the combined data
 * map of all pages into the result producer, lets the producer's config state fill the label
 * fields, and then rebuilds the general and settings panels. A setting row appears when its
 * property is included, or when mode is 2, a template exists and getEditState reports an addition,
 * removal or override change; addComponent then colors the row to match. validateContents uses
 * m_inited to decide whether the producer's config state can be checked for finishability.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValue;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVConfigState;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class SmAbstractTemplateConfigSummaryPage extends
		SmWizardPage {

	private static Logger m_logger = Logger
			.getLogger(SmAbstractTemplateConfigSummaryPage.class);

	/**
	 * Edit states returned by getEditState and read by addComponent; INCLUDE_OVERRIDE_UNCHANGED
	 * (0) also means a row is shown only if its property is included.
	 */
	public static final int INCLUDE_OVERRIDE_UNCHANGED = 0;
	public static final int ADDED = 1;
	public static final int REMOVED = 2;
	public static final int OVERRRIDE_CHANGED = 3;

	/**
	 * Value fields filled by the config state setters in initDataMap and the update methods, and
	 * used as the middle column of setting rows; they are created once, so each rebuilt panel adds
	 * these same instances again.
	 */
	protected TPDLabelField m_system = new TPDLabelField();
	protected TPDLabelField m_name = new TPDLabelField();
	protected TPDLabelField m_description = new TPDLabelField();
	protected TPDLabelField m_overrideUnspecified = new TPDLabelField();
	protected TPDLabelField m_pattern = new TPDLabelField();
	protected TPDLabelField m_raidType = new TPDLabelField();
	protected TPDLabelField m_availability = new TPDLabelField();
	protected TPDLabelField m_setSize = new TPDLabelField();
	protected TPDLabelField m_stepSize = new TPDLabelField();
	protected TPDLabelField m_rowSize = new TPDLabelField();
	protected TPDLabelField m_preferredChunklets = new TPDLabelField();

	/**
	 * Current general and settings panels, kept so the update methods can remove the previous
	 * panel before adding a rebuilt one.
	 */
	protected JPanel m_generalPanel = null;
	protected JPanel m_settingPanel = null;

	/**
	 * Set at the end of initDataMap; until then validateContents does not consult the producer.
	 */
	protected boolean m_inited = false;

	protected JPanel m_contentPanel;

	/**
	 * Wizard mode copied from the data map's "mode" entry; only the value 2 makes the update
	 * methods compare against the existing template.
	 */
	protected int m_mode;

	/**
	 * The static layout is built at construction, while the data-dependent panels are added later
	 * in initDataMap.
	 */
	public SmAbstractTemplateConfigSummaryPage() {
		initComponents();
	}

	protected void initComponents() {
		setLayout(new GridBagLayout());

		JPanel panel = null;

		// Inner panel that collects every section; the whole of it is wrapped in one scroll pane
		// below.
		m_contentPanel = new JPanel(new GridBagLayout());
		// System, Name, Description, allow override

		panel = new TPDExpandablePanel(
				"common.data.template",
				new JComponent[][] {
						{
								new TPDLabel("common.label.system"),
								m_system },
						{ new TPDLabel("common.label.name"), m_name },
						{
								new TPDLabel("common.label.description"),
								m_description },
						{
								new TPDLabel(
										"template.label.systemAllowOverride"),

								m_overrideUnspecified } });
		m_contentPanel.add(panel,
				TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);

		// Weighty 0.75 with BOTH fill lets the scroll pane take most of the page's height, with a
		// right inset of 20 against 10 on the other sides.
		add(new TPDScrollPane(m_contentPanel),
				TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.75,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(10, 10, 10, 20), 0, 0));

		setRecapProperties(SmAbstractTemplateConfigWizard.PROVISIONING_RECAP_PROPS);
	}

	@Override
	public void initDataMap() {
		// Combined data of all wizard pages; keys such as "object", "mode" and the include and
		// override flags are read from it here and in the update methods.
		Map map = getAllPagesDataMap();

		SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
		// add to data map for validation
		producer.setWizardData(map);

		SmTemplateConfigState configState = (SmTemplateConfigState) producer
				.getConfigState();

		// The template may be null; the edit-state checks guard for that, but the description and
		// override setters receive it as it is.
		TPDTemplate template = (TPDTemplate) map.get("object");

		// System, Name, Description, override unspecified properties
		configState.setSystem(m_system);
		configState.setName(m_name);
		configState.setTemplateDescriptionField(template, m_description,
				SmAbstractTemplateConfigWizard.DESCRIPTION);
		configState
				.setOverrideUnspecifiedField(template,
						m_overrideUnspecified,
						SmAbstractTemplateConfigWizard.OVERRIDE_UNSPECIFIED_PROPERTIES);

		// Unboxing throws a NullPointerException if the map has no "mode" entry, so an earlier
		// page must have stored it.
		m_mode = ((Integer) map.get("mode")).intValue();

		// The general panel is rebuilt before the settings panel, so it is added to the content
		// panel first.
		updateGeneralPanel(map, configState, template);
		updateOtherPanels(map, configState, template);

		m_inited = true;
	}

	/**
	 * Hook for subclasses to add more sections; the base version builds the LD settings panel and
	 * then a vertical glue at grid row 3 with weighty 1.0 that takes up the leftover height below
	 * the sections.
	 */
	protected void updateOtherPanels(Map map,
			SmTemplateConfigState configState, TPDTemplate template) {
		updateLDSettingPanel(map, configState, template);

		// vertical filler
		m_contentPanel.add(Box.createVerticalGlue(),
				TPDLayoutUtil.createGBC(0, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(10, 10, 10, 20), 0, 0));
	}

	@Override
	protected String validateContents(Component component, Object event) {
		// Before initDataMap has run there is no state to check; afterwards the producer gets the
		// current map and the page returns the no-change message when the config state is not
		// finishable.
		if (m_inited) {
			Map map = getAllPagesDataMap();
			SmTemplateWizardResultProducer producer = (SmTemplateWizardResultProducer) getProducer();
			producer.setWizardData(map);

			if (!producer.getConfigState().isFinishable()) {
				return TPDI18N.getString("common.message.noChange");
			}
		} else if (mode == 2) {
			return TPDI18N.getString("common.message.noChange");
		}

		// Reached only when no message was returned; the null result lets the page pass
		// validation.
		setForwardNavigationMode(2);
		return null;
	}

	/**
	 * Static, so the page can be labelled without an instance.
	 */
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}

	protected void updateLDSettingPanel(Map map,
			SmTemplateConfigState configState, TPDTemplate template) {
		// Removing the old panel first keeps repeated initDataMap calls from stacking duplicate
		// settings panels.
		if (m_settingPanel != null) {
			m_contentPanel.remove(m_settingPanel);
		}

		int state = INCLUDE_OVERRIDE_UNCHANGED;

		List<JComponent[]> componentsList = new ArrayList<JComponent[]>();

		// Disk pattern rows are left out for SmTemplateVVConfigState, so that config state never
		// receives the pattern field.
		if (!(configState instanceof SmTemplateVVConfigState)) {
			addDiskPatternProperty(map, configState, template, componentsList);
		}

		// availability
		boolean included = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.INCLUDE_AVAILABILITY))
				.booleanValue();
		boolean allowOverride = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.OVERRIDE_AVAILABILITY))
				.booleanValue();

		if (m_mode == 2 && template != null) {
			state = getEditState(template.getAvailabilityProp(),
					included, allowOverride);
		}

		// A property that is not included still gets a row when its state is REMOVED; for example,
		// an existing availability value with the include flag now false gives REMOVED and a row
		// showing the invalid marker in the removed color.
		if (included || state != INCLUDE_OVERRIDE_UNCHANGED) {
			configState.setAvailablity(m_availability);
			addComponent(m_availability,
					"ld.label.availability", allowOverride,
					componentsList, map, state);
		}

		// step size
		state = INCLUDE_OVERRIDE_UNCHANGED;
		included = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.INCLUDE_STEP_SIZE))
				.booleanValue();
		allowOverride = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.OVERRIDE_STEP_SIZE))
				.booleanValue();

		if (m_mode == 2 && template != null) {
			state = getEditState(template.getStepSizeProp(),
					included, allowOverride);
		}

		if (included || state != INCLUDE_OVERRIDE_UNCHANGED) {
			configState.setStepSize(m_stepSize);
			addComponent(m_stepSize, "ld.label.stepSize",
					allowOverride, componentsList, map, state);
		}

		// preferred chunklets
		state = INCLUDE_OVERRIDE_UNCHANGED;
		included = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.INCLUDE_PREF_CHUNKLETS))
				.booleanValue();
		allowOverride = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.OVERRIDE_PREF_CHUNKLETS))
				.booleanValue();

		if (m_mode == 2 && template != null) {
			state = getEditState(template.getPrefChunkletsProp(),
					included, allowOverride);
		}

		if (included || state != INCLUDE_OVERRIDE_UNCHANGED) {
			configState.setPrefChunklets(m_preferredChunklets);
			addComponent(m_preferredChunklets,
					"ld.label.preferredChunklets",
					allowOverride, componentsList, map, state);
		}

		// With no rows the settings section is left out entirely.
		if (!componentsList.isEmpty()) {
			m_settingPanel = new TPDExpandablePanel(
					"common.label.ldSettings",
					componentsList.toArray(new JComponent[0][0]));
			m_contentPanel.add(m_settingPanel,
					TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
		}
	}

	/**
	 * Lets subclasses add a set size row under the same include, override and edit-state rule; the
	 * row goes into whatever list the caller passes.
	 */
	protected void addSetSizeProperty(Map map,
			SmTemplateConfigState configState, TPDTemplate template,
			List<JComponent[]> componentsList) {
		int state = INCLUDE_OVERRIDE_UNCHANGED;
		boolean included = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.INCLUDE_SET_SIZE))
				.booleanValue();
		boolean allowOverride = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.OVERRIDE_SET_SIZE))
				.booleanValue();

		if (m_mode == 2 && template != null) {
			state = getEditState(template.getSetSizeProp(),
					included, allowOverride);
		}

		if (included || state != INCLUDE_OVERRIDE_UNCHANGED) {
			configState.setSetSize(m_setSize);
			addComponent(m_setSize, "ld.label.setSize",
					allowOverride, componentsList, map, state);
		}
	}

	protected void addDiskPatternProperty(Map map,
			SmTemplateConfigState configState, TPDTemplate template,
			List<JComponent[]> componentsList) {
		// Inclusion of the disk pattern comes from the producer's filter string rather than a map
		// flag: a null or empty filter string means not included, and then an existing pattern
		// property in mode 2 yields REMOVED.
		String filterString = ((SmTemplateWizardResultProducer) m_producer)
				.getFilterString();
		boolean included = (filterString != null) && !filterString.isEmpty();
		boolean allowOverride = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.OVERRIDE_DISK_FILTER))
				.booleanValue();

		int state = INCLUDE_OVERRIDE_UNCHANGED;
		if (m_mode == 2 && template != null) {
			state = getEditState(template.getDiskPatternProp(),
					included, allowOverride);
		}

		if (included || state != INCLUDE_OVERRIDE_UNCHANGED) {
			configState.setFilterString(m_pattern);
			addComponent(m_pattern, "diskFilter.label.pattern",
					allowOverride, componentsList, map, state);
		}
	}

	/**
	 * Adds the RAID type row under the same rule, using the INCLUDE_RAID and OVERRIDE_RAID flags
	 * and the template's RAID property.
	 */
	public void addRaidProperty(Map map, SmTemplateConfigState configState,
			TPDTemplate template, List<JComponent[]> componentsList) {
		int state = INCLUDE_OVERRIDE_UNCHANGED;

		boolean included = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.INCLUDE_RAID))
				.booleanValue();
		boolean allowOverride = ((Boolean) map
				.get(SmAbstractTemplateConfigWizard.OVERRIDE_RAID))
				.booleanValue();

		if (m_mode == 2 && template != null) {
			state = getEditState(template.getRaidProp(), included,
					allowOverride);
		}

		if (included || state != INCLUDE_OVERRIDE_UNCHANGED) {
			configState.setRaid(m_raidType);
			addComponent(m_raidType, "common.label.raidType",
					allowOverride, componentsList, map, state);
		}
	}

	/**
	 * Appends one three-column row (name label, value field, override marker) to the caller's
	 * list; the marker is a new "(allow override)" label when overriding is allowed or the value
	 * is removed, and otherwise horizontal glue fills the column.
	 */
	protected void addComponent(TPDLabelField field, String name,
			boolean allowOverride, List<JComponent[]> growthCopmList, Map map,
			int state) {

		JLabel label = new JLabel(TPDI18N.format(
				"formatter.parentheses",
				TPDI18N.getString("template.label.allowOverride")));

		growthCopmList.add(new JComponent[] {
				new TPDLabel(name),
				field,
				(allowOverride || (state == REMOVED)) ? label : (JComponent) Box
						.createHorizontalGlue() });

		// ADDED colors both value and marker as changed; REMOVED replaces the value with the
		// invalid marker and the marker text with "(removed)"; OVERRRIDE_CHANGED colors only the
		// marker.
		if (state == ADDED) {
			field.setForeground(SmGUI.CHANGED_COLOR);
			label.setForeground(SmGUI.CHANGED_COLOR);
		} else if (state == REMOVED) {
			field.setForeground(SmGUI.REMOVED_COLOR);
			label.setForeground(SmGUI.REMOVED_COLOR);
			field.setText(TPDI18N.INVALID);
			label.setText(TPDI18N.format("formatter.parentheses",
					TPDI18N.getString("common.data.removed")));
		} else if (state == OVERRRIDE_CHANGED) {
			label.setForeground(SmGUI.CHANGED_COLOR);
		}
	}

	/**
	 * Takes its rows from getGeneralComponents; a null or empty result leaves the general section
	 * out once any previous one has been removed.
	 */
	protected void updateGeneralPanel(Map map,
			SmTemplateConfigState configState, TPDTemplate template) {
		if (m_generalPanel != null) {
			m_contentPanel.remove(m_generalPanel);
		}

		JComponent[][] comps = getGeneralComponents(map, configState, template);

		if ((comps == null) || (comps.length <= 0)) {
			return;
		}
		m_generalPanel = new TPDExpandablePanel(
				"common.label.general", comps);
		m_contentPanel.add(m_generalPanel,
				TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
	}

	/**
	 * Subclasses supply the rows of the general section, each row a JComponent array; null or an
	 * empty array leaves the section out.
	 */
	protected abstract JComponent[][] getGeneralComponents(Map map,
			SmTemplateConfigState configState, TPDTemplate template);

	/**
	 * Compares the existing template property with the current choices: no property but included
	 * gives ADDED, a property but not included gives REMOVED, a read-only property still included
	 * with override now allowed gives OVERRRIDE_CHANGED, and every other case, including both
	 * absent, gives INCLUDE_OVERRIDE_UNCHANGED. The included Boolean must be non-null because it
	 * is unboxed.
	 */
	protected int getEditState(TPDTemplateValue property, Boolean included,
			boolean allowOverride) {
		int state = INCLUDE_OVERRIDE_UNCHANGED;

		if ((property == null) && (included.booleanValue()))
			state = ADDED;
		else if ((property != null) && (!included.booleanValue()))
			state = REMOVED;
		else if ((property != null) && (included.booleanValue())
				&& (property.isReadOnly())
				&& (allowOverride))
			state = OVERRRIDE_CHANGED;

		return state;
	}

	@Override
	public boolean isSummaryPage() {
		return true;
	}

	/**
	 * Drops the references to the fields and panels after the superclass cleanup; a later
	 * initDataMap or update call would fail on these nulls.
	 */
	@Override
	public void dispose() {
		super.dispose();
		m_system = null;
		m_name = null;
		m_description = null;
		m_overrideUnspecified = null;
		m_pattern = null;
		m_raidType = null;
		m_availability = null;
		m_setSize = null;
		m_stepSize = null;
		m_rowSize = null;
		m_preferredChunklets = null;
		m_generalPanel = null;
		m_settingPanel = null;
		
		m_contentPanel = null;
	}

}

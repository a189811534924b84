/*
 * Wizard summary page that shows, as read-only label fields, the settings gathered by the volume
 * configuration wizard, in six expandable sections stacked in one scrolling column. initDataMap
 * passes the combined data map of all pages to the result producer, then hands each field to the
 * SmVVConfigState setters; the template name is the one field it sets directly. validateContents
 * pushes the map again and returns the localized no-change message while the state is not
 * finishable. The availability row is shown only when the map holds an "availability" entry.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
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
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmVVConfigAdvancedCPVVSummaryPage extends SmWizardPage {

	// Define a static logger variable so that it references the Logger instance
	// named "SmVVConfigCPVVSummaryPage".
	static Logger m_logger = Logger.getLogger(SmVVConfigCPVVSummaryPage.class);

	/**
	 * Created once with the page and filled again each time initDataMap runs.
	 */
	private TPDLabelField m_system = new TPDLabelField();
	private TPDLabelField m_name = new TPDLabelField();
	private TPDLabelField m_domain = new TPDLabelField();
	private TPDLabelField m_template = new TPDLabelField();
	private TPDLabelField m_pType = new TPDLabelField();
	private TPDLabelField m_size = new TPDLabelField();
	private TPDLabelField m_count = new TPDLabelField();
	private TPDLabelField m_pattern = new TPDLabelField();
	private TPDLabelField m_raidType = new TPDLabelField();
	private TPDLabelField m_availability = new TPDLabelField();
	private TPDLabelField m_setSize = new TPDLabelField();
	private TPDLabelField m_stepSize = new TPDLabelField();
	private TPDLabelField m_preferredChunklets = new TPDLabelField();
	private TPDLabelField m_copyCPG = new TPDLabelField();
	private TPDLabelField m_copyWarning = new TPDLabelField();
	private TPDLabelField m_copyLimit = new TPDLabelField();
	private TPDLabelField m_virtualCopy = new TPDLabelField();
	private TPDLabelField m_oneHost = new TPDLabelField();
	private TPDLabelField m_spt = new TPDLabelField();
	private TPDLabelField m_hpc = new TPDLabelField();

	/**
	 * Unlike the other row labels, these three are kept as fields so they can be changed later:
	 * the availability label is shown or hidden in initDataMap, and the two copy labels are passed
	 * to setCopyCPGWarningLimit.
	 */
	private TPDLabel m_copyWarningLabel = new TPDLabel("common.label.allocationWarning");
	private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");
	private TPDLabel m_availabilityLabel = new TPDLabel("ld.label.availability");

	/**
	 * Stays false until initDataMap has run once; until then validateContents skips the finishable
	 * check.
	 */
	private boolean m_inited = false;

	public SmVVConfigAdvancedCPVVSummaryPage(SmVVConfigWizardResultProducer producer) {
		super(producer);

		initComponents();
	}

	private void initComponents() {

		setLayout(new GridBagLayout());

		// Create our expandable panel for general.
		JPanel panel = null;

		// The sections go in column 0, rows 0 to 5. Only the first has weightx 1.0 and only the
		// last has weighty 0.9, so spare height goes to the last row, and its top anchor leaves
		// that space below the stack.
		JPanel topPanel = new JPanel(new GridBagLayout());
		// Each section takes rows of label and field pairs, one pair per inner array.
		panel = new TPDExpandablePanel("common.label.general",
				new JComponent[][] { { new TPDLabel("common.label.system"), m_system },
						{ new TPDLabel("common.label.name"), m_name },
						{ new TPDLabel("common.label.domain"), m_domain },
						{ new TPDLabel("common.data.template"), m_template },
						{ new TPDLabel("common.label.provisioning"), m_pType },
						{ new TPDLabel("common.label.size"), m_size },
						{ new TPDLabel("common.label.count"), m_count } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 0), 0, 0));

		panel = new TPDExpandablePanel("vv.label.userSpace", new JComponent[][] {
				{ new TPDLabel("diskFilter.label.pattern"), m_pattern },
				{ new TPDLabel("common.label.raidType"), m_raidType },
				{ new TPDLabel("ld.label.setSize"), m_setSize } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

		panel = new TPDExpandablePanel("vv.label.copySpace", new JComponent[][] {
				{ new TPDLabel("cpg.label.cpgShort"), m_copyCPG },
				{ m_copyWarningLabel, m_copyWarning }, { m_copyLimitLabel, m_copyLimit } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 2, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

		panel = new TPDExpandablePanel("common.label.ldSettings", new JComponent[][] {
				{ m_availabilityLabel, m_availability }, { new TPDLabel("ld.label.stepSize"), m_stepSize },
				{ new TPDLabel("ld.label.preferredChunklets"), m_preferredChunklets } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 3, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

		panel = new TPDExpandablePanel("common.label.policies", new JComponent[][] {
				{ new TPDLabel("vv.label.stale"), m_virtualCopy },
				{ new TPDLabel("vv.label.oneHost"), m_oneHost } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 4, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

		panel = new TPDExpandablePanel("common.label.geometry", new JComponent[][] {
				{ new TPDLabel("vv.label.spt"), m_spt }, { new TPDLabel("vv.label.hpc"), m_hpc } });
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 5, 1, 1, 0, 0.9, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

		// add our panel to a scroll pane
		add(new TPDScrollPane(topPanel), TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 0.75,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
	}

	/**
	 * Initialize the Data Map.
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initDataMap() {

		// The producer gets the current data of all pages before the config state is read, so the
		// summary reflects edits made on earlier pages.
		Map map = getAllPagesDataMap();
		SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
		producer.setWizardData(map);
		SmVVConfigState configState = (SmVVConfigState) producer.getConfigState();

		configState.setSystem(m_system);
		configState.setDomain(m_domain);
		m_template.setText(configState.getTemplateName());
		configState.setName(m_name);
		configState.setProvisioningType(m_pType);
		configState.setSize(m_size);
		configState.setCount(m_count);
		configState.setFilterString(m_pattern);
		configState.setRaid(m_raidType);
		configState.setSetSize(m_setSize);

		// When the map has no availability setting, both the label and the field are hidden so no
		// empty row is shown; otherwise both are made visible and the state fills the value.
		TPDSettingValue availabilitySetting = (TPDSettingValue) map.get("availability");
		if (availabilitySetting == null) {
			m_availabilityLabel.setVisible(false);
			m_availability.setVisible(false);
		} else {
			m_availabilityLabel.setVisible(true);
			m_availability.setVisible(true);
			configState.setAvailablity(m_availability);
		}

		configState.setStepSize(m_stepSize);

		configState.setPrefChunklets(m_preferredChunklets);
		// The copy CPG, the warning and limit values, and their two labels are passed together in
		// one call.
		configState.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit, m_copyWarningLabel,
				m_copyLimitLabel);
		configState.setVirtualCopy(m_virtualCopy);
		configState.setOneHost(m_oneHost);

		configState.setSPT(m_spt);
		configState.setHPC(m_hpc);

		m_inited = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String validateContents(Component component, Object event) {

		// Before initDataMap has run, the page skips the check and accepts.
		if (m_inited) {

			// Update the result producer with the data of all pages
			Map map = getAllPagesDataMap();
			SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
			producer.setWizardData(map);

			// A non-null return reports a problem; here it carries the localized no-change text
			// whenever the config state says the wizard cannot finish.
			if (!producer.getConfigState().isFinishable()) {
				return TPDI18N.getString("common.message.noChange");
			}
		}

		// Forward navigation mode 2 is set on every path that returns null.
		setForwardNavigationMode(2);
		return null;
	}

	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}

	@Override
	public boolean isSummaryPage() {
		return true;
	}

	@Override
	public String getHelpTopic() {
		return "Creating_an_Advanced_Base_Volume_Direct_from_PDs_Step6Summary_Adv_BV_from_PDs";
	}

	@Override
	public void dispose() {
		// The superclass is disposed first, so every field reference is still set while it runs.
		super.dispose();

		m_system = null;
		m_name = null;
		m_domain = null;
		m_template = null;
		m_pType = null;
		m_size = null;
		m_count = null;
		m_pattern = null;
		m_raidType = null;
		m_availability = null;
		m_setSize = null;
		m_stepSize = null;
		m_preferredChunklets = null;
		m_copyCPG = null;
		m_copyWarning = null;
		m_copyLimit = null;
		m_virtualCopy = null;
		m_oneHost = null;
		m_spt = null;
		m_hpc = null;

		m_copyWarningLabel = null;
		m_copyLimitLabel = null;
		m_availabilityLabel = null;
	}
}

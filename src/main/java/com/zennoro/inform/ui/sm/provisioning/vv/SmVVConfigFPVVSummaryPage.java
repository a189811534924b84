/*
 * Builds the summary step of a volume configuration wizard, showing the chosen settings as
 * label-and-value rows in collapsible sections inside a scroll pane. The constructor fixes the
 * layout once, using the producer's FPVV and copy-space flags to decide which rows and sections
 * exist. Later, initDataMap hands the data of all pages to the producer and lets its config state
 * write into the value fields. validateContents then uses the same state to block finishing when
 * nothing has changed.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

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

public class SmVVConfigFPVVSummaryPage extends SmWizardPage {
	static Logger m_logger = Logger.getLogger(SmVVConfigFPVVSummaryPage.class);

	private TPDLabelField m_system = new TPDLabelField();
	private TPDLabelField m_name = new TPDLabelField();
	private TPDLabelField m_domain = new TPDLabelField();
	private TPDLabelField m_template = new TPDLabelField();
	private TPDLabelField m_pType = new TPDLabelField();
	private TPDLabelField m_size = new TPDLabelField();
	private TPDLabelField m_count = new TPDLabelField();
	private TPDLabelField m_userCPG = new TPDLabelField();
	private TPDLabelField m_userWarning = new TPDLabelField();
	private TPDLabelField m_userLimit = new TPDLabelField();
	private TPDLabelField m_copyCPG = new TPDLabelField();
	private TPDLabelField m_copyWarning = new TPDLabelField();
	private TPDLabelField m_copyLimit = new TPDLabelField();

	/**
	 * Kept as fields, unlike the other labels built inline, because the config state receives them
	 * along with the copy-space value fields.
	 */
	private TPDLabel m_copyWarningLabel = new TPDLabel(
			"common.label.allocationWarning");
	private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");

	/**
	 * Set only at the end of initDataMap; until then validateContents skips the finishability
	 * check.
	 */
	private boolean m_inited = false;

	public SmVVConfigFPVVSummaryPage(SmVVConfigWizardResultProducer producer) {
		super(producer);
		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());

		// get the producer
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;

		// panel for expandable panel
		JPanel panelExpandable = null;
		JPanel panel = new JPanel(new GridBagLayout());

		// General
		panelExpandable = new TPDExpandablePanel("common.label.general",
				new JComponent[][] {
						{ new TPDLabel("common.label.system"), m_system },
						{ new TPDLabel("common.label.name"), m_name },
						{ new TPDLabel("common.label.domain"), m_domain },
						{ new TPDLabel("common.data.template"), m_template },
						{ new TPDLabel("common.label.provisioning"), m_pType },
						{ new TPDLabel("common.label.size"), m_size },
						{ new TPDLabel("common.label.count"), m_count } });
		// The general section takes row 0 and never stretches vertically (weighty 0.0).
		panel.add(panelExpandable, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 0, 0, 0), 0, 0));

		// User Space
		if (producer.isFPVV()) {
			// A fully provisioned volume shows only the user CPG row; otherwise warning and limit
			// rows are added too.
			panelExpandable = new TPDExpandablePanel("vv.label.userSpace",
					new JComponent[][] { { new TPDLabel("cpg.label.cpgShort"),
							m_userCPG } });
		} else {
			panelExpandable = new TPDExpandablePanel("vv.label.userSpace",
					new JComponent[][] {
							{ new TPDLabel("cpg.label.cpgShort"), m_userCPG },
							{ new TPDLabel("common.label.allocationWarning"),
									m_userWarning },
							{ new TPDLabel("vv.label.allocationLimit"),
									m_userLimit } });
		}
		// When a copy section follows, this section gets only 0.01 of the spare height and the
		// copy section gets 0.9. Without a copy section it takes 0.9 itself, so the spare height
		// settles in the last section shown.
		panel.add(panelExpandable, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0,
				producer.isCopySpaceShown() ? 0.01 : 0.9,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));

		// Rows 0 and 1 are already taken, so the copy section goes in row 2 and the post-increment
		// moves the counter past it.
		int yAxis = 2;
		// Copy Space
		if (producer.isCopySpaceShown()) {
			panelExpandable = new TPDExpandablePanel("vv.label.copySpace",
					new JComponent[][] {
							{ new TPDLabel("cpg.label.cpgShort"), m_copyCPG },
							{ m_copyWarningLabel, m_copyWarning },
							{ m_copyLimitLabel, m_copyLimit } });
			panel.add(panelExpandable, TPDLayoutUtil.createGBC(0, yAxis++, 1, 1,
					0.0, 0.9, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0,
					0));
		}

		// add panel
		add(new TPDScrollPane(panel), TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0,
				0.75, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 10, 0, 10), 0, 0));
	}

	@Override
	public void initDataMap() {
		Map allDataMap = getAllPagesDataMap();
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) getProducer();
		// The producer is given the combined data of every page before its config state is read,
		// so the fields reflect entries made on earlier pages.
		producer.setWizardData(allDataMap);
		SmVVConfigState configState = (SmVVConfigState) producer
				.getConfigState();

		// system
		configState.setSystem(m_system);

		// domain
		configState.setDomain(m_domain);

		// template
		m_template.setText(configState.getTemplateName());

		// general
		configState.setName(m_name);
		configState.setProvisioningType(m_pType);
		configState.setSize(m_size);
		configState.setCount(m_count);

		// user
		configState.setUserCPG(m_userCPG);
		// Warning and limit are filled only for TPVV, so these fields stay empty otherwise, even
		// though a non-FPVV layout shows their rows.
		if (producer.isTPVV()) {
			configState.setUserWarning(m_userWarning);
			configState.setUserLimit(m_userLimit);
		}

		// copy
		if (producer.isCopySpaceShown())
			configState.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning,
					m_copyLimit, m_copyWarningLabel, m_copyLimitLabel);

		// Marked last, after all fields are filled; copy-space fields are filled only when the
		// copy section was built.
		m_inited = true;
	}

	@Override
	protected String validateContents(Component component, Object event) {
		// Before initDataMap has run, the page passes without consulting the config state.
		if (m_inited) {
			Map allDataMap = getAllPagesDataMap();
			SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
			producer.setWizardData(allDataMap);
			// A non-null message blocks moving forward; here the state reports nothing it can
			// finish.
			if (producer.getConfigState().isFinishable() == false) {
				return TPDI18N.getString("common.message.noChange");
			}
		}

		// Reached only on success, before the null return that marks the page valid.
		setForwardNavigationMode(2);
		return null;
	}

	/**
	 * Static, so the page title is available without an instance.
	 */
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
	}

	@Override
	public boolean isSummaryPage() {
		return true;
	}

	@Override
	public String getHelpTopic() {
		return "Creating_a_Base_Volume_Fully_Provisioned_from_CPG_Step3Summary_BV_FP";
	}

	/**
	 * Clears the field references after the superclass cleanup, so initDataMap must not run on a
	 * disposed page.
	 */
	@Override
	public void dispose() {
		super.dispose();

		m_system = null;
		m_name = null;
		m_domain = null;
		m_template = null;
		m_pType = null;
		m_size = null;
		m_count = null;

		m_userCPG = null;
		m_userWarning = null;
		m_userLimit = null;

		m_copyCPG = null;
		m_copyWarning = null;
		m_copyLimit = null;

		m_copyWarningLabel = null;
		m_copyLimitLabel = null;
	}
}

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

/**
 * The summary page of the advanced VV wizard. It shows the general settings, user space, copy
 * space, policies and geometry of the volume to be created.
 */
public class SmVVConfigAdvancedFPVVSummaryPage extends SmWizardPage
{
	/**
	 * Class logger shared by all instances of this page.
	 */
	static Logger m_logger = Logger.getLogger(SmVVConfigAdvancedFPVVSummaryPage.class);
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
	private TPDLabelField m_virtualCopy = new TPDLabelField();
	private TPDLabelField m_oneHost = new TPDLabelField();
	private TPDLabelField m_zeroFill = new TPDLabelField();
	private TPDLabelField m_spt = new TPDLabelField();
	private TPDLabelField m_hpc = new TPDLabelField();
	/**
	 * Kept as fields because initDataMap passes them, with the copy-space values, to
	 * setCopyCPGWarningLimit.
	 */
	private TPDLabel m_copyWarningLabel = new TPDLabel("common.label.allocationWarning");
	private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");

	/**
	 * Stays false until initDataMap has filled the fields, so validateContents skips the
	 * finishable check on an unpopulated page.
	 */
	private boolean m_inited = false;

	/**
	 * Constructs a SmVVConfigAdvancedFPVVSummaryPage instance with the given parameters.
	 * 
	 * @param producer
	 *            the result producer of the wizard hosting this step.
	 */
	public SmVVConfigAdvancedFPVVSummaryPage(SmVVConfigWizardResultProducer producer)
	{
		super(producer);
		initComponents();
	}

	/**
	 * Initializes the GUI components to be presented by this step.
	 */
	private void initComponents()
	{
		setLayout(new GridBagLayout());
		JPanel panel = null;

		JPanel topPanel = new JPanel(new GridBagLayout());
		// GENERAL
		panel = new TPDExpandablePanel("common.label.general", new JComponent[][] {
				{ new TPDLabel("common.label.system"), m_system },
				{ new TPDLabel("common.label.name"), m_name },
				{ new TPDLabel("common.label.domain"), m_domain },
				{ new TPDLabel("common.data.template"), m_template },
				{ new TPDLabel("common.label.provisioning"), m_pType },
				{ new TPDLabel("common.label.size"), m_size },
				{ new TPDLabel("common.label.count"), m_count } });

		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

		// The layout is fixed here, in the constructor, so the producer's volume type must be
		// known before the page is constructed. An FPVV shows only the CPG under user space; any
		// other type also gets warning and limit rows.
		SmVVConfigWizardResultProducer producer = ((SmVVConfigWizardResultProducer) m_producer);
		if (producer.isFPVV())
		{
			// USER SPACE
			panel = new TPDExpandablePanel("vv.label.userSpace", new JComponent[][] { { new TPDLabel(
					"cpg.label.cpgShort"), m_userCPG }, });
		}
		else
		{
			panel = new TPDExpandablePanel("vv.label.userSpace", new JComponent[][] {
					{ new TPDLabel("cpg.label.cpgShort"), m_userCPG },
					{ new TPDLabel("common.label.allocationWarning"), m_userWarning },
					{ new TPDLabel("vv.label.allocationLimit"), m_userLimit } });
		}
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));

		// Rows 0 and 1 are taken by the general and user space panels. Copy space is optional, so
		// the panels after it move up one row when it is hidden.
		int yAxis = 2;

		if (producer.isCopySpaceShown())
		{
			// COPY SPACE
			panel = new TPDExpandablePanel("vv.label.copySpace", new JComponent[][] {
					{ new TPDLabel("cpg.label.cpgShort"), m_copyCPG },
					{ m_copyWarningLabel, m_copyWarning }, { m_copyLimitLabel, m_copyLimit } });
			// Copy space, policies and geometry use weightx 0.0, while the two top panels use 1.0.
			topPanel.add(panel, TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0.0, 0.0,
					GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 0), 0, 0));
		}
		// POLICIES
		if (producer.isFPVV())
		{
			panel = new TPDExpandablePanel("common.label.policies", new JComponent[][] {
					{ new TPDLabel("vv.label.stale"), m_virtualCopy },
					{ new TPDLabel("vv.label.oneHost"), m_oneHost }, });
		}
		else
		{
			panel = new TPDExpandablePanel("common.label.policies", new JComponent[][] {
					{ new TPDLabel("vv.label.stale"), m_virtualCopy },
					{ new TPDLabel("vv.label.oneHost"), m_oneHost },
					{ new TPDLabel("vv.label.zeroFill"), m_zeroFill } });
		}
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0.0, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0),
				0, 0));

		// GEOMETRY
		panel = new TPDExpandablePanel("common.label.geometry", new JComponent[][] {
				{ new TPDLabel("vv.label.spt"), m_spt },
				{ new TPDLabel("vv.label.hpc"), m_hpc } });
		// Geometry is the last row and takes weighty 0.9, so the spare vertical space falls below
		// it and the panels stay at the top.
		topPanel.add(panel, TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0.0, 0.9,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0),
				0, 0));

		add(new TPDScrollPane(topPanel), TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 0.75,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
	}

	/**
	 * Pushes the data of all pages to the producer first, so the config state formats current
	 * values into the fields. The template name is the only field set directly here.
	 */
	public void initDataMap()
	{
		Map dataMap = getAllPagesDataMap();
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) getProducer();
		producer.setWizardData(dataMap);
		SmVVConfigState configState = (SmVVConfigState) producer.getConfigState();
		
		configState.setSystem(m_system);
		configState.setDomain(m_domain);
		m_template.setText(configState.getTemplateName());
		configState.setName(m_name);
		configState.setProvisioningType(m_pType);
		configState.setSize(m_size);
		configState.setCount(m_count);
		configState.setUserCPG(m_userCPG);
		// Warning and limit are filled only for TPVV, while their rows are laid out for any volume
		// that is not FPVV. Rows that are not filled stay blank.
		if (producer.isTPVV())
		{
			configState.setUserWarning(m_userWarning);
			configState.setUserLimit(m_userLimit);
		}
		// Called only when the copy space panel was built. The labels are passed so the config
		// state can change them along with the values.
		if (producer.isCopySpaceShown())
			configState.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit,
					m_copyWarningLabel, m_copyLimitLabel);
		configState.setVirtualCopy(m_virtualCopy);
		configState.setOneHost(m_oneHost);
		if (producer.isTPVV())
		{
			configState.setZeroFill(m_zeroFill);
		}
		configState.setSPT(m_spt);
		configState.setHPC(m_hpc);
		// Set last, so a failing config state call leaves validation disabled.
		m_inited = true;
	}

	/**
	 * Validates the contents of this step and returns a String object containing the reason of the
	 * invalidity if the contents are not valid. Returns null otherwise.
	 * 
	 * @param comp
	 *            the control to be validated.
	 * @param input
	 *            the input object to be validated.
	 * @return a String object containing the reason of the invalidity if the contents are not
	 *         valid. Null otherwise.
	 */
	protected String validateContents(Component comp, Object input)
	{
		// validate only once the page has been populated
		if (m_inited)
		{
			Map dataMap = getAllPagesDataMap();
			SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
			producer.setWizardData(dataMap);
			// A configuration that cannot finish returns the noChange message before the
			// navigation mode is set.
			if (producer.getConfigState().isFinishable() == false)
				return TPDI18N.getString("common.message.noChange");
		}
		// Also reached before initDataMap has run.
		setForwardNavigationMode(2);
		return null;
	}

	/**
	 * Returns the description of this step.
	 * 
	 * @return the description of this step.
	 */
	public static String getDescription()
	{
		return TPDI18N.getString("common.label.summary");
	}

	/**
	 * Returns true as this step is a summary step.
	 * 
	 * @return true.
	 */
	public boolean isSummaryPage()
	{
		return true;
	}

	
	/**
	 * Returns the help topic of this step.
	 * 
	 * @return the help topic of this step.
	 */
	public String getHelpTopic()
	{
		return "Creating_an_Advanced_Base_Volume_Fully_Provisioned_from_CPG_Step4Summary_Adv_BV_FP";
	}

	/**
	 * Releases all the resources allocated by this step.
	 */
	public void dispose()
	{
		// All fields are null after this, so initDataMap must not be called on a disposed page.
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
		m_virtualCopy = null;
		m_oneHost = null;
		m_zeroFill = null;
		m_spt = null;
		m_hpc = null;
		m_copyWarningLabel = null;
		m_copyLimitLabel = null;
	}

}

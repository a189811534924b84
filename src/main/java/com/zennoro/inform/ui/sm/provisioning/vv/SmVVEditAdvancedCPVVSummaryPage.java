/*
 * Shows a read-only summary of a copy-space volume edit as four collapsible sections (general,
 * copy space, policies, geometry) stacked in one scrolling panel. The label fields are built once
 * in the constructor. They are filled only when renderingPage pushes every page's data into the
 * producer and passes the fields to its config state. validateContents keeps the page from
 * finishing until renderingPage has run and the config state is finishable, and dispose then drops
 * the field references.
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

public class SmVVEditAdvancedCPVVSummaryPage extends SmWizardPage {
	static Logger m_logger = Logger.getLogger(SmVVEditAdvancedCPVVSummaryPage.class);

	private TPDLabelField m_system = new TPDLabelField();
	private TPDLabelField m_name = new TPDLabelField();
	private TPDLabelField m_domain = new TPDLabelField();
	private TPDLabelField m_pType = new TPDLabelField();
	private TPDLabelField m_size = new TPDLabelField();

	private TPDLabelField m_copyCPG = new TPDLabelField();
	private TPDLabelField m_copyWarning = new TPDLabelField();
	private TPDLabelField m_copyLimit = new TPDLabelField();

	private TPDLabelField m_virtualCopy = new TPDLabelField();
	private TPDLabelField m_oneHost = new TPDLabelField();
	private TPDLabelField m_spt = new TPDLabelField();
	private TPDLabelField m_hpc = new TPDLabelField();

	/**
	 * These two labels are kept as fields, unlike the other row labels, because renderingPage
	 * passes them to setCopyCPGWarningLimit together with the copy-space value fields.
	 */
	private TPDLabel m_copyWarningLabel = new TPDLabel("common.label.allocationWarning");
	private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");

	/**
	 * Set only at the end of renderingPage; until then validateContents returns the no-change
	 * message without consulting the producer.
	 */
	private boolean m_inited = false;

	/**
	 * Creates the summary page.
	 */
	public SmVVEditAdvancedCPVVSummaryPage(SmVVConfigWizardResultProducer gen) {
		super(gen);
		initComponents();
	}

	/*
	 * Install the layout and the summary panels.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());

		JPanel basePanel = null;
		JPanel component = new JPanel(new GridBagLayout());
		basePanel = new TPDExpandablePanel("common.label.general",
				new JComponent[][] { { new TPDLabel("common.label.system"), m_system },
						{ new TPDLabel("common.label.name"), m_name },
						{ new TPDLabel("common.label.domain"), m_domain },
						{ new TPDLabel("common.label.provisioning"), m_pType },
						{ new TPDLabel("common.label.size"), m_size } });
		// Row 0 is the only section with weightx 1.0, which gives the single column its spare
		// width, so the other sections reach the same width through their HORIZONTAL fill.
		component.add(basePanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
		
		basePanel = new TPDExpandablePanel("vv.label.copySpace",
					new JComponent[][] { 
						{ new TPDLabel("cpg.label.cpgShort"), m_copyCPG },
						{ m_copyWarningLabel, m_copyWarning },
						{ m_copyLimitLabel, m_copyLimit }
					});
		component.add(basePanel,
			TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
					new Insets(10, 10, 10, 10), 0, 0));
	
		basePanel = new TPDExpandablePanel("common.label.policies",
				new JComponent[][] { { new TPDLabel("vv.label.stale"), m_virtualCopy },
						{ new TPDLabel("vv.label.oneHost"), m_oneHost }
						});
		component.add(basePanel,
				TPDLayoutUtil.createGBC(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 10, 10), 0, 0));

		basePanel = new TPDExpandablePanel("common.label.geometry",
				new JComponent[][]
						{ { new TPDLabel("vv.label.spt"), m_spt },
						{ new TPDLabel("vv.label.hpc"), m_hpc } }
		);
		// Geometry is the only row with weighty 1.0, so it absorbs the spare height and the
		// sections above stay packed at the top.
		component.add(basePanel,
				TPDLayoutUtil.createGBC(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 0, 10), 0, 0));
		
		
		// As the page's only child, the scroll pane holds the sole grid cell, and BOTH fill with
		// nonzero weights lets it cover the page so the sections scroll when space runs short.
		add(new TPDScrollPane(component),
				TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 0.75, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(0, 10, 0, 10), 0, 0));

	}

	/**
	 * Called before the page has been shown to allow user friendly details to
	 * be shown
	 */
	@Override
	protected void renderingPage() {
		super.renderingPage();

		Map allData = getAllPagesDataMap();

		SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) getProducer();

		// The producer is given every page's data before the config state is read, so the summary
		// reflects the latest entries on earlier pages.
		prod.setWizardData(allData);
		SmVVConfigState cfg = (SmVVConfigState)prod.getConfigState();

		// Each label field is passed to the config state, which is responsible for what it
		// displays; this page never sets text on the fields itself.
		cfg.setSystem(m_system);
		cfg.setDomain(m_domain);
		cfg.setName(m_name);
		cfg.setProvisioningType(m_pType);
		cfg.setSize(m_size);
		
		cfg.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit, m_copyWarningLabel, m_copyLimitLabel);
		cfg.setVirtualCopy(m_virtualCopy);
		cfg.setOneHost(m_oneHost);
		
		cfg.setSPT(m_spt);
		cfg.setHPC(m_hpc);
		
		m_inited = true;
	}

	
	@Override
	protected String validateContents(Component component, Object event) {
		if(m_inited) {
			// The data is pushed to the producer again here, so finishability is judged on the
			// current contents of all pages rather than on what renderingPage saw.
			Map allData = getAllPagesDataMap();
			SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) getProducer();
			prod.setWizardData(allData);
			if(!prod.getConfigState().isFinishable())
				return TPDI18N.getString("common.message.noChange");
			
			// allow finishing from this page
			setForwardNavigationMode(2);
			return null;
		}
		return TPDI18N.getString("common.message.noChange");
	}
	
	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
    }
	
	@Override
	public boolean isSummaryPage() {
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();

		// Fields are nulled only after super.dispose; renderingPage must not run again afterwards,
		// since it would hand these nulls to the config state.
		m_system = null;
		m_name = null;
		m_domain = null;
		m_pType = null;
		m_size = null;
		
		m_copyCPG = null;
		m_copyWarning = null;
		m_copyLimit = null;
		
		m_virtualCopy = null;
		m_oneHost = null;
		
		m_spt = null;
		m_hpc = null;
	}
	
	@Override
	public String getHelpTopic() {
		return "Editing_an_Advanced_Base_Volume_Step4Summary_Editing_BV"; //$NON-NLS-1$
	}
}

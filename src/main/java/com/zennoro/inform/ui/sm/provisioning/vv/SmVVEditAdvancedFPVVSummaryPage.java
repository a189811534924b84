/*
 * Shows a read-only summary of a fully or thinly provisioned volume edit as collapsible sections
 * in a scrolling panel, and the TPVV page reuses it unchanged. The constructor fixes which rows
 * and sections exist from the producer's isFPVV and isCopySpaceShown answers. renderingPage pushes
 * all pages' data to the producer and passes the matching label fields to the config state,
 * guarded by isTPVV and isCopySpaceShown. validateContents blocks finishing until the page has
 * been rendered and the config state reports it is finishable.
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

public class SmVVEditAdvancedFPVVSummaryPage extends SmWizardPage {
	static Logger m_logger = Logger.getLogger(SmVVEditAdvancedFPVVSummaryPage.class);

	private TPDLabelField m_system = new TPDLabelField();
	private TPDLabelField m_name = new TPDLabelField();
	private TPDLabelField m_domain = new TPDLabelField();
	private TPDLabelField m_pType = new TPDLabelField();
	private TPDLabelField m_size = new TPDLabelField();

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

	private TPDLabel m_copyWarningLabel = new TPDLabel("common.label.allocationWarning");
	private TPDLabel m_copyLimitLabel = new TPDLabel("vv.label.allocationLimit");

	private boolean m_inited = false;

	/**
	 * Creates the summary page.
	 */
	public SmVVEditAdvancedFPVVSummaryPage(SmVVConfigWizardResultProducer gen) {
		super(gen);
		initComponents();
	}

	/*
	 * Install the layout and the summary panels.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());

		// The section layout is decided once, from the producer's answers at construction time,
		// and is not rebuilt if those answers change later.
		SmVVConfigWizardResultProducer wiz = (SmVVConfigWizardResultProducer) m_producer;

		JPanel basePanel = null;
		JPanel component = new JPanel(new GridBagLayout());
		basePanel = new TPDExpandablePanel("common.label.general",
				new JComponent[][] { { new TPDLabel("common.label.system"), m_system },
						{ new TPDLabel("common.label.name"), m_name },
						{ new TPDLabel("common.label.domain"), m_domain },
						{ new TPDLabel("common.label.provisioning"), m_pType },
						{ new TPDLabel("common.label.size"), m_size } });
		component.add(basePanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
		/*
		 * The areas to be shown depends upon what is set and default page
		 * shown.
		 */
		if (wiz.isFPVV()) {
			basePanel = new TPDExpandablePanel("vv.label.userSpace",
					new JComponent[][] { { new TPDLabel("cpg.label.cpgShort"), m_userCPG },
					} );
		}	else {
			basePanel = new TPDExpandablePanel("vv.label.userSpace",
					new JComponent[][] { { new TPDLabel("cpg.label.cpgShort"), m_userCPG }, {
							new TPDLabel("common.label.allocationWarning"), m_userWarning },{ new TPDLabel("vv.label.allocationLimit"), m_userLimit },
					} );
		}
		component.add(basePanel,
				TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		// yAxis is the next free grid row, so the sections after the optional copy space close up.
		// With copy space shown it takes row 2, policies take row 3 and geometry row 4; without it
		// policies take row 2 and geometry row 3.
		int yAxis = 2;
		if (wiz.isCopySpaceShown()) {
			basePanel = new TPDExpandablePanel("vv.label.copySpace",
						new JComponent[][] { 
							{ new TPDLabel("cpg.label.cpgShort"), m_copyCPG },
							{ m_copyWarningLabel, m_copyWarning },
							{ m_copyLimitLabel, m_copyLimit }
						});
			component.add(basePanel,
				TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 10), 0, 0));
		}

		// The zero-fill row is added only when the volume is not fully provisioned.
		if (wiz.isFPVV()) {
			basePanel = new TPDExpandablePanel("common.label.policies",
					new JComponent[][] { { new TPDLabel("vv.label.stale"), m_virtualCopy },
							{ new TPDLabel("vv.label.oneHost"), m_oneHost }
							});

		}	else {
			basePanel = new TPDExpandablePanel("common.label.policies",
					new JComponent[][] { { new TPDLabel("vv.label.stale"), m_virtualCopy },
							{ new TPDLabel("vv.label.oneHost"), m_oneHost },
							{ new TPDLabel("vv.label.zeroFill"), m_zeroFill }
			});

		}
		component.add(basePanel,
				TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 10), 0, 0));

		basePanel = new TPDExpandablePanel("common.label.geometry",
				new JComponent[][]
						{ { new TPDLabel("vv.label.spt"), m_spt },
						{ new TPDLabel("vv.label.hpc"), m_hpc } }
		);
		// Geometry is always the last row and the only one with weighty 1.0, so it takes the spare
		// height and keeps the sections above at the top.
		component.add(basePanel,
				TPDLayoutUtil.createGBC(0, yAxis++, 1, 1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 0, 10), 0, 0));
		
		
		add(new TPDScrollPane(component),
				TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 0.75, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

}

	/**
	 * Called before the page has been shown to allow user friendly details to
	 * be shown
	 */
	@Override
	protected void renderingPage() {
		super.renderingPage();

		Map allData = getAllPagesDataMap();

		SmVVConfigWizardResultProducer prod = (SmVVConfigWizardResultProducer) m_producer;

		// The producer gets every page's data before the config state is read, so the values shown
		// follow the latest entries on earlier pages.
		prod.setWizardData(allData);
		SmVVConfigState cfg = (SmVVConfigState)prod.getConfigState();

		cfg.setSystem(m_system);
		cfg.setDomain(m_domain);
		cfg.setName(m_name);
		cfg.setProvisioningType(m_pType);
		cfg.setSize(m_size);
		// Only fields whose rows belong to this volume type are passed on. The user warning, limit
		// and zero-fill fields go only when isTPVV holds, and the copy-space fields only when
		// isCopySpaceShown holds; fields not passed are left untouched by this method.
		cfg.setUserCPG(m_userCPG);
		if (prod.isTPVV()) {
			cfg.setUserWarning(m_userWarning);
			cfg.setUserLimit(m_userLimit);
			
			
		}
		
		if (prod.isCopySpaceShown())
			cfg.setCopyCPGWarningLimit(m_copyCPG, m_copyWarning, m_copyLimit, m_copyWarningLabel, m_copyLimitLabel);
		cfg.setVirtualCopy(m_virtualCopy);
		cfg.setOneHost(m_oneHost);
		if (prod.isTPVV())
			cfg.setZeroFill(m_zeroFill);
		cfg.setSPT(m_spt);
		cfg.setHPC(m_hpc);
		
		m_inited = true;
	}

	
	@Override
	protected String validateContents(Component component, Object event) {
		// Until renderingPage has set m_inited, the no-change message is returned without
		// consulting the producer. After that, all pages' current data is pushed again before
		// finishability is checked.
		if(m_inited) {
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

		// References are dropped after super.dispose, including the two copy-space labels;
		// renderingPage must not run afterwards, since it would hand these nulls to the config
		// state.
		m_system = null;
		m_name = null;
		m_domain = null;
		m_pType = null;
		m_size = null;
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
	
	@Override
	public String getHelpTopic() {
		return "Editing_an_Advanced_Base_Volume_Step4Summary_Editing_BV"; //$NON-NLS-1$
	}
}

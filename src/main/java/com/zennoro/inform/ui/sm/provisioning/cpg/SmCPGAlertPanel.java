package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapAlert;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningDetailBasePanel;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateSaveAs;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Displays the alerts that are set for a CPG.
 */
public class SmCPGAlertPanel extends SmProvisioningDetailBasePanel {
	/**
	 * Shows the data and admin space alert times of the filter object when it is a TPDCpg.
	 */
	private static Logger m_logger = Logger.getLogger(SmCPGAlertPanel.class);

	/** Information box that contains all the administration space information. */
	private TPDInfoBoxPanel m_saPanel = null;

	/** Information box that contains all the snapshot data information. */
	private TPDInfoBoxPanel m_sdPanel = null;

	/**
	 * This panel only borrows the CPG panel for the wizards' capacity unit format. dispose never
	 * clears or disposes it.
	 */
	private SmCPGPanel m_cpgPanel = null;

	// creates a new instance of SmCPGAlertPanel
	public SmCPGAlertPanel(SmManagerPanel manager, TPDBaseObject cpg, SmCPGPanel cpgPanel) {
		super(manager, cpg);
		//cpgPanel used to display the popping up window
		//do not own it and will not clean up it
		m_cpgPanel = cpgPanel;
		// Actions are registered before the components exist. setConditionalActions runs after
		// initComponents, and m_inited is set last.
		setActionsByGroupIDAndListener("provisioning.cpg", this);
		initComponents();
		setConditionalActions();
		m_inited = true;
	}

	/** 
	    * Clean the references
	    */
	@Override
	public void dispose() {
		// After dispose both info boxes are null, so setFilterObject with a non-null object must
		// not be called again.
		super.dispose();
		if (m_saPanel != null) {
			m_saPanel.dispose();
		}
		m_saPanel = null;
		if (m_sdPanel != null) {
			m_sdPanel.dispose();
		}
		m_sdPanel = null;
	}

	/**
	 * sets up this panel and lays out the components according to the layout manager.
	 */
	@Override
	protected void initComponents() {
		TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

		// main panel with header panel and blank info box
		m_sdPanel = new TPDInfoBoxPanel(getSDAlertData(), "vv.label.copySpace");

		// The copy space box sits in row 0 and the admin space box in row 1.
		mainPanel.add(m_sdPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0,
				0));

		// main panel with header panel and blank info box
		m_saPanel = new TPDInfoBoxPanel(getSAAlertData(), "vv.label.adminSpace");

		mainPanel.add(m_saPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 5, 10, 10), 0,
				0));

		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(mainPanel);
		add(new TPDScrollPane(panel));
	}

	/**
	 * Get the SA alert data list.
	 * @return a list of name value pairs representing the Administrative Space alerts for
	 * the CPG.
	 */
	protected List<TPDNameValuePair> getSAAlertData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// Anything other than a TPDCpg, including null, yields an empty list and an empty info
		// box.
		if (m_filterObject instanceof TPDCpg) {
			TPDCpg cpg = (TPDCpg) m_filterObject;
			TPDCpgSnapAlert alert = cpg.getSnapAlertAdmin();
			// The four rows match the data space list. Only the last label differs.
			nvps.add(getAlertNVP("cpg.label.warningPercentAlert", alert.getWarnPercentTime()));
			nvps.add(getAlertNVP("cpg.label.growthWarningAlert", alert.getWarningTime()));
			nvps.add(getAlertNVP("cpg.label.growthLimitAlert", alert.getLimitTime()));
			nvps.add(getAlertNVP("vv.label.adminFail", alert.getFailTime()));
		}
		return nvps;
	}

	/** 
	 * Get the SD alert data list.
	 * @return a list of name value pairs representing the Snapshot Data Space alerts for
	 * the CPG.
	 */
	protected List<TPDNameValuePair> getSDAlertData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		if (m_filterObject instanceof TPDCpg) {
			TPDCpg cpg = (TPDCpg) m_filterObject;
			TPDCpgSnapAlert alert = cpg.getSnapAlertData();
			nvps.add(getAlertNVP("cpg.label.warningPercentAlert", alert.getWarnPercentTime()));
			nvps.add(getAlertNVP("cpg.label.growthWarningAlert", alert.getWarningTime()));
			nvps.add(getAlertNVP("cpg.label.growthLimitAlert", alert.getLimitTime()));
			nvps.add(getAlertNVP("vv.label.copyFail", alert.getFailTime()));
		}
		return nvps;
	}

	/**
	 * Sets the object this tabbed panel filters data by and refreshes the alert data.
	 *
	 * @param filterObject the object to be use to filter data.
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);
		// A null filter keeps the previous alert rows on screen, but the actions are still
		// recomputed.
		if (filterObject != null) {
			m_saPanel.updateData(getSAAlertData());
			m_sdPanel.updateData(getSDAlertData());
		}
		setConditionalActions();

	}

	/**
	   * Called when a TPDAction is fired.
	   */
	@Override
	public void tpdActionPerformed(ActionEvent event) {
		String action = event.getActionCommand();

		// A filter object that is not a TPDCpg fails here with a ClassCastException. A null object
		// passes the cast.
		TPDCpg cpg = (TPDCpg) m_filterObject;

		if ("provisioning.cpg.create".equals(action)) {
			// create Wizard
			new SmCPGConfigWizard(0, cpg, m_cpgPanel.getCapacityUnitFormat());
		} else if ("provisioning.cpg.edit".equals(action)) {
			// edit Wizard
			new SmCPGEditConfigWizard(2, cpg, m_cpgPanel.getCapacityUnitFormat());
		} else if ("provisioning.cpg.createSimilar".equals(action)) {
			// clone Wizard
			new SmCPGSimilarConfigWizard(1, cpg,
					m_cpgPanel.getCapacityUnitFormat());
		} else if ("provisioning.cpg.remove".equals(action)) {
			List<Object[]> data = new ArrayList<Object[]>();
			data.add(new Object[] { cpg.getName(), m_api.getArrayLongName(cpg.getParentUID()) });
			List<Object> cpgList = new ArrayList<Object>();
			cpgList.add(cpg);
			// Removal always handles this single CPG.
			SmProvisioningUtil.removeCPGs(cpgList, getPanelName());
		} else if ("provisioning.cpg.saveAsTemplate".equals(action)) {

			new SmTemplateSaveAs(cpg, TPDTemplateType.CPG);
		}
	}

	/**
	 * Returns the name of the panel. This method is used to display
	 * the panel name in the manager panels tree.
	 *
	 * @return the name of this panel.
	 */
	@Override
	public String getName() {
		// This overrides Component.getName and returns the localized panel title.
		return TPDI18N.getString("smAlertPanel.title");
	}

	/**
	 * Returns the tool bar name associated with this tree element.
	 *
	 * @return the tool bar name associated with this tree element.
	 */
	@Override
	public String getToolBarName() {
		return "action.tb.provisioning.cpg";
	}
}

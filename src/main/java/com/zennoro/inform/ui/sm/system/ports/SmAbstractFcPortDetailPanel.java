/*
 * Abstract detail panel for a Fibre Channel port that adds four info boxes (settings, FC, persona
 * and SFP) to the base panel's main grid and shows that grid in a General tab. Each box is fed by
 * a getter that casts m_filterObject to TPDFCPort and builds a list of label-value pairs.
 * initComponents creates the boxes, setFilterObject rebuilds all four lists for a new port, and
 * dispose releases them. The updates in setFilterObject dereference the boxes, so initComponents
 * has to run before a port is swapped in. m_filterObject, m_system and m_detailMainPanel are
 * shared with the base class.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortPersona;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class SmAbstractFcPortDetailPanel extends SmPortDetailPanel {
	/**
	 * One logger shared by all instances; it records failed refreshes and persona lookup
	 * exceptions.
	 */
	private static Logger m_logger = Logger.getLogger(SmAbstractFcPortDetailPanel.class);
	/**
	 * The four info boxes stay null until initComponents runs, and dispose sets them back to null.
	 */
	private TPDInfoBoxPanel m_fcPanel;
	private TPDInfoBoxPanel m_settingsPanel;
	private TPDInfoBoxPanel m_sfpPanel;
	private TPDInfoBoxPanel m_personaPanel;

	public SmAbstractFcPortDetailPanel(final SmManagerPanel manager, final TPDPort port, final TPDStorageArray system) {
		super(manager, port, system);
	}

	/**
	 * The base components are built first, so the boxes can be added to m_detailMainPanel at grid
	 * rows 1 and 2.
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		/* Setup the FC port specific components here: */
		m_settingsPanel = new TPDInfoBoxPanel(getSettingsData(), "common.label.settings");
		// Settings at column 0 and FC at column 1 share row 1, and persona and SFP share row 2.
		// Each box has weight 1.0 and BOTH fill so it spreads to its cell.
		m_detailMainPanel.add(m_settingsPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		m_fcPanel = new TPDInfoBoxPanel(getFCData(), "ports.label.fcSettings");
		m_detailMainPanel.add(m_fcPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		m_personaPanel = new TPDInfoBoxPanel(getPersonaData(), TPDI18N.getString("host.label.persona"));
		m_detailMainPanel.add(m_personaPanel, TPDLayoutUtil.createGBC(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		m_sfpPanel = new TPDInfoBoxPanel(getSFPData(), "sfp.label.sfp");
		m_detailMainPanel.add(m_sfpPanel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		// The SFP box is shown only when the port reports an SFP; without one, getSFPData returns
		// an empty list anyway.
		m_sfpPanel.setVisible(((TPDFCPort) m_filterObject).getSFP() != null);
		/* now add the scroll pane with the main on to the actual panel: */
		final TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_detailMainPanel);
		addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));
	}

	/**
	 * Builds the FC box: topology, supported class, adapter type and whether the mode can be
	 * changed.
	 */
	protected List<TPDNameValuePair> getFCData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		final TPDFCPort port = (TPDFCPort) m_filterObject;
		// The lookup can return null, and in that case the adapter type shows TPDI18N.INVALID
		// instead of the manufacturer and model.
		TPDPCICard pciCard = SmSystemUtil.findPciCard(m_system, port);
		/* topology */
		nvps.add(new TPDNameValuePair("fc.label.topology", TPDStringUtil.getTPDXlatTypeString(port.getTopology())));
		/* class */
		nvps.add(new TPDNameValuePair("fc.label.class", SmSystemUtil.getSupportedClass(port)));
		/* adapter type */
		nvps.add(new TPDNameValuePair("portSettings.label.adapterType", pciCard == null ? TPDI18N.INVALID : pciCard.getManufacturer() + " " + pciCard.getModel()));
		final boolean modeChangeAllowed = port.isModeChangeAllowed();
		nvps.add(new TPDNameValuePair("fc.label.modeChange", modeChangeAllowed ? TPDI18N.getString("fc.label.modeChangeAllowed") : TPDI18N.getString("fc.label.modeChangeProhibited")));
		return nvps;
	}

	/**
	 * The port's location and its port and node WWNs come first, with the DEFAULT_WWN type for
	 * formatting; the rows from addCommonPortData follow them.
	 */
	@Override
	protected List<TPDNameValuePair> getGeneralData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		final TPDFCPort port = (TPDFCPort) m_filterObject;
		/* Location */
		nvps.add(new TPDNameValuePair("common.label.location", port.getLpid().toString()));
		/* Port wwn */
		nvps.add(new TPDNameValuePair("portDetail.label.portWwn", port.getPortWWN(), TPDColumnType.DEFAULT_WWN));
		/* node wwn */
		nvps.add(new TPDNameValuePair("portDetail.label.nodeWwn", port.getNodeWWN(), TPDColumnType.DEFAULT_WWN));
		/* all other default items: */
		addCommonPortData(nvps, port);
		return nvps;
	}

	/**
	 * The base panel is disposed first, then each box. The null checks let this run before
	 * initComponents or a second time without failing.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (m_personaPanel != null) {
			m_personaPanel.dispose();
		}
		m_personaPanel = null;
		if (m_settingsPanel != null) {
			m_settingsPanel.dispose();
		}
		m_settingsPanel = null;
		if (m_sfpPanel != null) {
			m_sfpPanel.dispose();
		}
		m_sfpPanel = null;
		if (m_sfpPanel != null) {
			m_sfpPanel.dispose();
		}
		m_sfpPanel = null;
		if (m_fcPanel != null) {
			m_fcPanel.dispose();
		}
		m_fcPanel = null;
	}

	/**
	 * The getters read m_filterObject, so they must run after the base call has taken the new
	 * object. A null argument skips the refresh, and the boxes keep the previous port's data.
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);
		/* Update the new data: */
		if (filterObject != null) {
			// A NullPointerException thrown in any step is logged, and the boxes after that step
			// are not refreshed, for example when this runs before initComponents has created
			// them.
			try {
				m_fcPanel.updateData(getFCData());
				m_settingsPanel.updateData(getSettingsData());
				m_personaPanel.updateData(getPersonaData());
				m_sfpPanel.updateData(getSFPData());
				m_sfpPanel.setVisible(((TPDFCPort) m_filterObject).getSFP() != null);
			} catch (NullPointerException nx) {
				m_logger.error("failed to update", nx);
			}
		}
	}

	/**
	 * Builds the settings box from six port values, each turned into display text by
	 * getTPDXlatTypeString.
	 */
	private List<TPDNameValuePair> getSettingsData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		final TPDFCPort port = (TPDFCPort) m_filterObject;
		/* connection type */
		nvps.add(new TPDNameValuePair("ports.label.connectionType", TPDStringUtil.getTPDXlatTypeString(port.getConnectionType())));
		/* configured rate: */
		nvps.add(new TPDNameValuePair("portSettings.label.configuredRate", TPDStringUtil.getTPDXlatTypeString(port.getConfiguredSpeed())));
		/* max rate */
		nvps.add(new TPDNameValuePair("portSettings.label.maxRate", TPDStringUtil.getTPDXlatTypeString(port.getMaxSpeed())));
		/* Class 2 */
		nvps.add(new TPDNameValuePair("portSettings.label.class2", TPDStringUtil.getTPDXlatTypeString(port.getClass2Support())));
		/* VCN */
		nvps.add(new TPDNameValuePair("portSettings.label.vcn", TPDStringUtil.getTPDXlatTypeString(port.getVCN())));
		/* Interrupt Coalesce */
		nvps.add(new TPDNameValuePair("portSettings.label.interruptCoalesce", TPDStringUtil.getTPDXlatTypeString(port.getInterruptCoalesce())));
		return nvps;
	}

	/**
	 * Resolves the port's persona number to a persona object through the array manager. When the
	 * lookup fails, persona stays null and the rows fall back to other values.
	 */
	private List<TPDNameValuePair> getPersonaData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		final TPDFCPort port = (TPDFCPort) m_filterObject;
		/* Get the persona ID */
		TPDPortPersona persona = null;
		// A TPDException is passed to the exception handler with this panel's name and is not
		// rethrown, so the box is still built.
		try {
			persona = m_arrayManager.getPersona(m_system, port.getPersona());
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}
		/* persona */
		nvps.add(new TPDNameValuePair("host.label.persona", persona == null ? (int) port.getPersona() : persona.getDisplayID()));
		/* vendor */
		nvps.add(new TPDNameValuePair("common.label.vendor", persona == null ? TPDI18N.INVALID : persona.getVendor()));
		/* adapterType */
		nvps.add(new TPDNameValuePair("portSettings.label.adapterType", persona == null ? TPDI18N.INVALID : TPDStringUtil.getNonNullString(persona.getHba())));
		/* OS */
		nvps.add(new TPDNameValuePair("portSettings.label.os", persona == null ? TPDI18N.INVALID : TPDStringUtil.getNonNullString(persona.getOS())));
		/* connection */
		nvps.add(new TPDNameValuePair("common.label.connection", persona == null ? TPDI18N.INVALID : persona.getConnect()));
		/* modified */
		nvps.add(new TPDNameValuePair("portSettings.label.modified", TPDStringUtil.getBooleanAsString(port.getPersonaModified())));
		return nvps;
	}

	/**
	 * Returns an empty list when there is no port or the port has no SFP, which matches the hidden
	 * SFP box. Otherwise it lists twelve SFP values, including the state of the transmit and
	 * receive pins.
	 */
	private List<TPDNameValuePair> getSFPData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		if (m_filterObject == null) {
			return nvps;
		}
		final TPDFCPortSFP sfp = ((TPDFCPort) m_filterObject).getSFP();
		if (sfp != null) {
			/* state */
			nvps.add(new TPDNameValuePair("common.label.state", sfp.getState()));
			/* vendor */
			nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil.getNonNullString(sfp.getManufacturer())));
			/* part number */
			nvps.add(new TPDNameValuePair("common.label.partNumber", TPDStringUtil.getNonNullString(sfp.getPartNumber())));
			/* Serial number */
			nvps.add(new TPDNameValuePair("common.label.serialNumber", TPDStringUtil.getNonNullString(sfp.getSerialNumber())));
			/* revision */
			nvps.add(new TPDNameValuePair("common.label.revision", TPDStringUtil.getNonNullString(sfp.getFWVersion())));
			/* max link speed */
			nvps.add(new TPDNameValuePair("sfp.label.maxSpeed", SmUtils.getSfpSpeed(sfp.getSpeed())));
			/* FC qualified */
			nvps.add(new TPDNameValuePair("sfp.label.qualified", TPDStringUtil.getBooleanAsString(sfp.getQualified())));
			/* TX Disable pin */
			nvps.add(new TPDNameValuePair("sfp.label.txDisable", TPDStringUtil.getTPDXlatTypeString(sfp.getTXDisablePin())));
			/* TX Fault pin */
			nvps.add(new TPDNameValuePair("sfp.label.txFault", TPDStringUtil.getTPDXlatTypeString(sfp.getTXFaultPin())));
			/* RX Loss pin */
			nvps.add(new TPDNameValuePair("sfp.label.rxLoss", TPDStringUtil.getTPDXlatTypeString(sfp.getRXLossPin())));
			/* RX Power Low */
			nvps.add(new TPDNameValuePair("sfp.label.rxPowerLow", TPDStringUtil.getBooleanAsString(sfp.getRXPowerLow())));
			/* DDM Support */
			nvps.add(new TPDNameValuePair("sfp.label.ddmSupport", TPDStringUtil.getBooleanAsString(sfp.getDDMAvailable())));
		}
		return nvps;
	}

}

/*
 * Extends the port detail panel for RCIP ports by adding an IP settings box to the inherited main
 * detail area and placing the result in a General tab. The filter object is read as a TPDRCIPPort.
 * getGeneralData puts the location first, then the shared port fields. getIpSettingsData lists
 * network values plus an adapter description found through the port's PCI card in the system.
 * setFilterObject refreshes the IP box after the parent's update, so the box follows each newly
 * selected port.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDRCIPPort;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmRcipPortDetailPanel extends SmPortDetailPanel
{
	private static Logger m_logger = Logger.getLogger(SmRcipPortDetailPanel.class);
	
	/**
	 * Created in initComponents and refreshed in setFilterObject; it stays null until
	 * initComponents has run.
	 */
	private TPDInfoBoxPanel m_ipSettingsPanel;
	
	public SmRcipPortDetailPanel(SmManagerPanel manager, TPDPort port, TPDStorageArray system)
	{
		super(manager, port, system);
	}	
	
	@Override
	protected void initComponents()
	{
		// The parent must build m_detailMainPanel first, because the IP box is added to it at grid
		// column 0, row 1, filling both directions with a 10-pixel top and left inset.
		super.initComponents();
		
		m_ipSettingsPanel = new TPDInfoBoxPanel(getIpSettingsData(), "common.label.ipSettings");
		m_detailMainPanel.add(m_ipSettingsPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 0), 0, 0));		
		
	    // A left-aligned FlowLayout keeps the detail panel at its preferred size instead of
	    // stretching it across the scroll pane.
	    TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
	    panel.add(m_detailMainPanel);
	    addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));				
	}
	
	@Override
	protected List<TPDNameValuePair> getGeneralData() 
	{
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		
		TPDRCIPPort port = (TPDRCIPPort) m_filterObject;
			
		// Location comes first; getLpid must return non-null here, or toString throws.
		nvps.add(new TPDNameValuePair("common.label.location", port.getLpid().toString()));
		
		addCommonPortData(nvps, port);
		
		return nvps;	
	}
	
	@Override
	public void setFilterObject(TPDBaseObject filterObject)
	{
		// The parent's update runs before the IP box is rebuilt from the new object; a null filter
		// object skips the rebuild.
		super.setFilterObject(filterObject);
		
		if (filterObject != null)
		{
			try
			{
				// A NullPointerException here, for example when m_ipSettingsPanel has not been
				// built yet, is logged rather than thrown to the caller.
				m_ipSettingsPanel.updateData(getIpSettingsData());
			}
			catch (NullPointerException ex)
			{
				m_logger.error("failed to load data", ex);
			}
		}
	}	
	
	private List<TPDNameValuePair> getIpSettingsData()
	{
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		
		TPDRCIPPort port = (TPDRCIPPort) m_filterObject;
		
		nvps.add(new TPDNameValuePair("port.label.mac", port.getMACAddress()));
		nvps.add(new TPDNameValuePair("common.label.ipAddress", TPDStringUtil.getIPString(port.getActiveIPAddress())));
		nvps.add(new TPDNameValuePair("iscsi.label.gateway", TPDStringUtil.getIPString(port.getActiveGatewayAddress())));
		nvps.add(new TPDNameValuePair("iscsi.label.netmask", TPDStringUtil.getIPString(port.getActiveSubnetMask())));
		nvps.add(new TPDNameValuePair("iscsi.label.mtu", SmUtils.getIntObject(port.getActiveMTU())));
		nvps.add(new TPDNameValuePair("port.label.rate", TPDStringUtil.getTPDXlatTypeString(port.getActualSpeed())));

		// With no matching PCI card the adapter shows the invalid marker; otherwise manufacturer
		// and model are joined by a space, so manufacturer A and model B become "A B".
		TPDPCICard pciCard = SmSystemUtil.findPciCard(m_system, port);
		
		String adapterType = pciCard == null ? TPDI18N.INVALID : pciCard.getManufacturer() + " " + pciCard.getModel();
		nvps.add(new TPDNameValuePair("portSettings.label.adapterType", adapterType));		

		return nvps;
	}	
}

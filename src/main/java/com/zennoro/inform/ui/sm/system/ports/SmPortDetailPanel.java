/*
 * Builds the shared two-box layout for a single port's detail page. initComponents fills a general
 * info box from getGeneralData and an inventory info box from getInventoryDetailData, and places
 * them in a GridBag grid. Subclasses supply the general rows and can call addCommonPortData to
 * append the rows every port type shares. Inventory rows come from the PCI card that
 * SmSystemUtil.findPciCard finds for the port. dispose runs the parent cleanup first, then
 * releases the inventory box.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.port.TPDEthPort;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmComponentDetailBasePanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <code>SmPortDetailPanel</code> defines an base panel to display port detail
 * data.
 */
public abstract class SmPortDetailPanel extends SmComponentDetailBasePanel
{

    /** Logger for this class. */
    private static Logger m_logger = Logger.getLogger(SmPortDetailPanel.class);
    /* Panels. */
    // for port inventory information
    protected TPDInfoBoxPanel m_inventoryPanel;

    /**
     * Constructor
     * 
     * @param manager
     * @param component
     * @param system
     */
    public SmPortDetailPanel(SmManagerPanel manager, TPDPort component,
        TPDStorageArray system)
    {
        super(manager, component, system);
    }

    /** {@inheritDoc} */
    @Override
    public void dispose()
    {
        super.dispose();
        // The null check lets dispose run before initComponents has created the box. Clearing the
        // field afterwards turns a second dispose into a no-op for this box.
        if (m_inventoryPanel != null)
        {
            m_inventoryPanel.dispose();
        }
        m_inventoryPanel = null;
    }

    /** {@inheritDoc} */
    @Override
    protected void initComponents()
    {
        m_detailMainPanel = new TPDPanel(new GridBagLayout());

        m_generalPanel = new TPDInfoBoxPanel(getGeneralData(),
            "common.label.general");
        // Both boxes get weights of 1.0 and BOTH fill, so they grow with the panel.
        m_detailMainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(0, 0, 1,
            1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
            new Insets(10, 5, 0, 0), 0, 0));
        m_inventoryPanel = new TPDInfoBoxPanel(getInventoryDetailData(),
            "common.label.inventory");
        // These constraints match the general box's except the first argument, which is 1 instead
        // of 0, so the two boxes occupy different grid cells of the same row.
        m_detailMainPanel.add(m_inventoryPanel, TPDLayoutUtil.createGBC(1, 0, 1,
            1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
            new Insets(10, 5, 0, 0), 0, 0));

    }

    /** {@inheritDoc} */
    @Override
    protected String getPanelBaseName()
    {
        // With no port set this returns an empty string. Otherwise it returns the localized
        // separator followed by the port string formatted from the port's lpid.
        return (m_filterObject == null ? "" : TPDI18N.getString("common.title.separator")
            + TPDI18N.format("common.label.portString",
                ((TPDPort) m_filterObject).getLpid().toString()));
    }

    /**
     * get common port data
     * 
     * @param nvps
     * @param port
     */
    protected void addCommonPortData(List<TPDNameValuePair> nvps, TPDPort port)
    {

        // Rows are appended in a fixed order: type, rate, connected device type, connected device,
        // mode and state. A subclass calling this controls only where the block lands in its own
        // list.
        nvps.add(new TPDNameValuePair("common.label.type", port.getType()
            .toString()));
        nvps.add(new TPDNameValuePair("port.label.rate",
            TPDStringUtil.getTPDXlatTypeString(port.getActualSpeed())));
        nvps.add(new TPDNameValuePair("ports.label.connectedDeviceType",
            TPDStringUtil.getTPDXlatTypeString(port.getDeviceConnected())));

        // INVALID is kept when the port is neither FC nor iSCSI. It is also kept for an iSCSI port
        // when the host lookup returns nothing or throws.
        String connectedTo = TPDI18N.INVALID;
        if (port instanceof TPDFCPort)
        {
            connectedTo = SmSystemUtil.getFcPortConnectedDevices(port);
        }
        else if (port instanceof TPDISCSIPort)
        {
            try
            {
                // A TPDException from the array manager goes to the exception handler rather than
                // propagating, and the connected-device row is still added.
                List<TPDHost> hosts = m_gui.getArrayManager().getConnectedHosts(
                    (TPDISCSIPort) port);
                // A null or empty host list leaves the INVALID placeholder in place.
                if ((hosts != null) && !hosts.isEmpty())
                {
                    ArrayList<String> hostNameList = new ArrayList<String>();
                    for (TPDHost host : hosts)
                    {
                        hostNameList.add(host.getName());
                    }
                    // The host names are joined in the list's order by getCSVString, so two hosts
                    // give one cell holding both names.
                    connectedTo = TPDStringUtil.getCSVString(hostNameList);
                }
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e);
            }
        }

        nvps.add(new TPDNameValuePair("ports.label.connectedDevice",
            connectedTo));
        // getNonNullString keeps a null mode from reaching the row.
        nvps.add(new TPDNameValuePair("common.label.mode",
            TPDStringUtil.getNonNullString(port.getMode())));
        nvps.add(new TPDNameValuePair("common.label.state", SmSystemUtil.getState(port.getState())));
    }

    /**
     * get port inventory detail data
     * 
     * @return
     */
    protected List<TPDNameValuePair> getInventoryDetailData()
    {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        // The filter object must be a TPDPort here, because the cast runs before any type test.
        TPDPort port = (TPDPort) m_filterObject;
        TPDPCICard pciCard = SmSystemUtil.findPciCard(m_system, port);
        // Only Ethernet ports (MAC address) and FC ports (port WWN) get an address row. Any other
        // port type starts its list at the manufacturer row.
        if (port instanceof TPDEthPort)
        {
            nvps.add(new TPDNameValuePair("ports.label.wwn/mac",
                ((TPDEthPort) port).getMACAddress(), TPDColumnType.DEFAULT_WWN));
        }
        else if (port instanceof TPDFCPort)
        {
            nvps.add(new TPDNameValuePair("ports.label.wwn/mac",
                ((TPDFCPort) port).getPortWWN(), TPDColumnType.DEFAULT_WWN));
        }
        // When no PCI card is found, each of the five card fields falls back to INVALID on its
        // own. The serial number is additionally guarded against a null value from a card that was
        // found.
        nvps.add(new TPDNameValuePair("common.label.manufacturer",
            pciCard == null ? TPDI18N.INVALID : pciCard.getManufacturer()));
        nvps.add(new TPDNameValuePair("common.label.model",
            pciCard == null ? TPDI18N.INVALID : pciCard.getModel()));
        nvps.add(new TPDNameValuePair("inventory.label.adapterRevision",
            pciCard == null ? TPDI18N.INVALID : pciCard.getRevision()));
        nvps.add(new TPDNameValuePair("common.label.serialNumber",
            pciCard == null ? TPDI18N.INVALID : TPDStringUtil.getNonNullString(pciCard.getSerialNumber())));
        nvps.add(new TPDNameValuePair("common.label.fwVersion",
            pciCard == null ? TPDI18N.INVALID : pciCard.getFWVersion()));
        return nvps;
    }
}

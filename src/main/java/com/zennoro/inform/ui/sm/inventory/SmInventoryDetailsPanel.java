/*
 * Shows a single inventory object in a general-information box built from the label and value
 * pairs of a given inventory table model. setFilterObject refreshes that box and the manager's
 * system name. loadData re-fetches the object by UID from the inventory manager and then asks the
 * frame to recheck availability. The constructor registers the panel as a component listener on
 * the array manager, and dispose removes that registration and releases the box.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDInventoryManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodeBatteryInventory;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.FlowLayout;

import org.apache.log4j.Logger;

public class SmInventoryDetailsPanel extends SmBasePanel
{
    private static Logger            m_logger        = Logger
                                                        .getLogger(SmInventoryDetailsPanel.class);

    // attributes
    private TPDInfoBoxPanel          m_detailsPanel  = null;
    /**
     * Java runs this initializer after the superclass constructor returns, so m_gui must already
     * be set by SmBasePanel's constructor.
     */
    private TPDArrayManagerIfc       m_arrayManager  = m_gui.getArrayManager();

    // data model
    private SmInventoryBaseTableModel m_model         = null;

    // constructors
    public SmInventoryDetailsPanel(SmManagerPanel manager, TPDBaseInventory object,
        SmInventoryBaseTableModel inventoryTableModel)
    {
        super(manager, object);
        // The model must be stored before initComponents runs, because initComponents reads it to
        // build the details box.
        m_model = inventoryTableModel;
        initComponents();
        m_arrayManager.addComponentListener(this);
    } // end constructor

    protected void initComponents()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // create the details panel
        m_detailsPanel = new TPDInfoBoxPanel(m_model
            .getInventoryData((TPDBaseInventory) m_filterObject), "common.label.general");
        add(m_detailsPanel);
    } // end initComponents

    @Override
    public void setFilterObject(TPDBaseObject filterObject)
    {
        super.setFilterObject(filterObject);

        // A null filter object, for example one the inventory manager no longer returns, leaves
        // the box showing its previous data.
        if (m_filterObject != null)
        {
            // update the details panel
            m_detailsPanel.updateData(m_model
                .getInventoryData((TPDBaseInventory) m_filterObject));
            // also update the system name
            m_manager.updateSystemName();
        } // end if
    } // end setFilterObject

    @Override
    protected String getPanelSystemName()
    {
        // An object without a parent UID gets an empty system name instead of the array name and
        // serial pair.
        if (m_filterObject == null || m_filterObject.getParentUID() == null)
        {
            return "";
        } // end if

        TPDBaseInventory obj = (TPDBaseInventory) m_filterObject;
        return TPDI18N.getString("common.title.separator")
            + TPDI18N.format("formatter.detailPair", obj.getArrayName(), obj.getArraySerial());
    } // end getPanelSystemName

    @Override
    public String getPanelBaseName()
    {
        // For TPDNodeBatteryInventory the serial number is paired with the type instead of the
        // object name. Every other object uses its name.
        return m_filterObject == null ? "" : TPDI18N.getString("common.title.separator")
            + (m_filterObject instanceof TPDNodeBatteryInventory ? 
            TPDI18N.format("formatter.detailPair", ((TPDBaseInventory) m_filterObject)
            .getType(), ((TPDNodeBatteryInventory) m_filterObject).getSerialNumber()) :
            TPDI18N.format("formatter.detailPair", 
                ((TPDBaseInventory) m_filterObject).getType(), m_filterObject.getName()));
    } // end getPanelBaseName

    @Override
    public void loadData(TPDNotification notif)
    {
        // The manager is looked up fresh on each call instead of being cached like m_arrayManager.
        TPDInventoryManagerIfc m_inventoryManager = m_gui.getInventoryManager();

        try
        {
            // get fresh filter object if possible
            if (m_filterObject != null)
            {
                // Replacing the filter object with the fetched copy also refreshes the details box
                // through setFilterObject.
                setFilterObject(m_inventoryManager.getObject(m_filterObject.getUID()));
            }
            else if (m_disconnectedFilterObject != null)
            {
                // If there is no current filter object, the UID of the disconnected one is used to
                // look the object up again.
                setFilterObject(m_inventoryManager.getObject(m_disconnectedFilterObject.getUID()));
            }
        }
        catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e);
        } // end try/catch

        // update availability
        m_manager.getIFrame().checkDataAvailable(this);
    } // end loadData

    @Override
    public boolean isDataAvailable()
    {
        TPDBaseObject invObj = null;
        if (m_filterObject instanceof TPDBaseInventory)
        {
            TPDBaseInventory inventory = (TPDBaseInventory) m_filterObject;

            try
            {
                // Availability is decided by a live lookup, not by the cached object. A lookup
                // exception leaves invObj null, so the result is false.
                invObj = m_gui.getInventoryManager().getObject(inventory.getUID());
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e);
            } // end try/catch

            return invObj != null;
        } // end if

        // A null filter object, or one that is not a TPDBaseInventory, is reported as unavailable.
        return false;
    } // end isDataAvailable

    @Override
    public void dispose()
    {
        super.dispose();
        if (m_detailsPanel != null)
        {
            m_detailsPanel.dispose();
        } // end if
        m_detailsPanel = null;

        if (m_arrayManager != null)
        {
            // This pairs with the addComponentListener call in the constructor. Without it, the
            // array manager would keep calling this disposed panel.
            m_arrayManager.removeComponentListener(this);
        } // end if
        m_arrayManager = null;
        m_model = null;
    } // end dispose
} // end SmInventoryDetailsPanel

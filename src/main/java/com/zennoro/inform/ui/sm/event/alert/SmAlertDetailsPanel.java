/*
 * Shows one alert in four info boxes and offers acknowledge, mark-fixed, mark-new and remove
 * actions on it. The constructor builds the boxes from the alert held in m_filterObject, sets
 * which actions are enabled, and registers the panel with the event manager and the connection
 * source; dispose undoes those registrations. When a notification arrives, loadData fetches the
 * alert again by UID and setFilterObject refills every box. setConditionalActions then recomputes
 * the enabled actions from the alert's state and the user's permissions on its parent system.
 * Actions run through tpdActionPerformed, which calls the event manager and reports the outcome in
 * the status bar.
 */
package com.zennoro.inform.ui.sm.event.alert;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDAlertState;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <p>
 * Panel for displaying alert details<br>
 * </p>
 */
public class SmAlertDetailsPanel extends SmBasePanel
{
    /** Logger */
    private static Logger      m_logger        = Logger.getLogger(SmAlertDetailsPanel.class);

    /** General info box */
    private TPDInfoBoxPanel    m_generalPanel  = null;

    /** Component info box */
    private TPDInfoBoxPanel    m_componentPanel  = null;

    /** Frequency info box */
    private TPDInfoBoxPanel    m_frequencyPanel  = null;

    /** Fixed by info box */
    private TPDInfoBoxPanel    m_fixedMessagePanel  = null;

    /** Event manager */
    private TPDEventManagerIfc m_eventManager  = null;

    /** Array manager */
    private TPDArrayManagerIfc m_arrayManager  = null;

    /**
     * 
     * <p>
     * Creates alert details panel
     * </p>
     * 
     * @param manager manager panel
     * @param alert alert to display
     */
    public SmAlertDetailsPanel( SmManagerPanel manager, TPDBaseObject alert )
    {
        // Order matters here. The action group must be registered before setConditionalActions
        // looks the actions up by command, and the info boxes must exist before setFilterObject
        // can refill them. Listeners are added only once the panel is built, and m_inited is set
        // last.
        super(manager, alert);
        m_eventManager = m_gui.getEventManager();
        m_arrayManager = m_gui.getArrayManager();
        setActionsByGroupIDAndListener("action.alerts", this);
        initComponents();
        setConditionalActions();
        m_eventManager.addComponentListener(this);
        addArrayNameChangedListener();
        m_api.addConnectionListener(this);
        m_inited = true;
    }

    /*
     * Builds the info boxes and lays them out in a scrollable grid
     */
    protected void initComponents()
    {
        // Lays the four boxes out as a two-by-two grid, with general and fixed-by on the top row
        // and component and frequency below.
        setLayout(new BorderLayout());

        TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
        
        // general data
        m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general");
        // Zero weights keep each box at its preferred size. The right column's boxes have no right
        // inset because the left ones already leave a 10-pixel gap.
        mainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10),
                0, 0));
        
        // fixed by data
        m_fixedMessagePanel = new TPDInfoBoxPanel(getFixedMessageData(), "alert.label.fixedBy");
        mainPanel.add(m_fixedMessagePanel, TPDLayoutUtil.createGBC(1, 0, 1, 1, 0, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 10, 0),
                0, 0));
        
        // component data
        m_componentPanel = new TPDInfoBoxPanel(getComponentData(), "common.label.component");
        mainPanel.add(m_componentPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 5, 10, 10),
                0, 0));
        
        // frequency data
        m_frequencyPanel = new TPDInfoBoxPanel(getFrequencyData(), "common.label.frequency");
        mainPanel.add(m_frequencyPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0, 0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0),
                0, 0));
        
        // Wrapping the grid in a left-aligned FlowLayout keeps it at its preferred size in the
        // top-left corner instead of stretching it across the scroll pane's viewport.
        TPDPanel panel  = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(mainPanel);

        add(new TPDScrollPane(panel), BorderLayout.CENTER);
    }

    /**
     * 
     * <p>
     * Gets general data
     * </p>
     * 
     * @return list of name value pairs
     */
    protected List < TPDNameValuePair > getGeneralData()
    {
        // Returns an empty list when the filter object is null or not a TPDAlert, so the box shows
        // no rows.
        List < TPDNameValuePair > nvps = new ArrayList < TPDNameValuePair >();
        if (m_filterObject instanceof TPDAlert)
        {
            TPDAlert alert = (TPDAlert) m_filterObject;
            TPDEvent event = alert.getEvent();
            nvps.add(new TPDNameValuePair("common.label.severity", event.getSeverity()));    
            nvps.add(new TPDNameValuePair("common.label.type", event.getType()));    
            nvps.add(new TPDNameValuePair("common.label.message", alert.getEvent().getDescription()));    
            nvps.add(new TPDNameValuePair("common.label.id", Long.valueOf(
                    alert.getID())));    
            nvps.add(new TPDNameValuePair("common.label.state", alert.getState()));
            // The message code is shown in hexadecimal, so a code of 255 becomes "0xff".
            nvps.add(new TPDNameValuePair("alert.label.messageCode", 
                "0x" + Long.toHexString(alert.getMsgCode())));    
            nvps.add(new TPDNameValuePair("event.label.sequence", Long.valueOf(
                    event.getSequence())));    
        }
        return nvps;
    }

    /**
     * 
     * <p>
     * Gets frequency data
     * </p>
     * 
     * @return list of name value pairs
     */
    protected List < TPDNameValuePair > getFrequencyData()
    {
        List < TPDNameValuePair > nvps = new ArrayList < TPDNameValuePair >();
        if (m_filterObject instanceof TPDAlert)
        {
            TPDAlert alert = (TPDAlert) m_filterObject;
            // The last time comes from the alert itself, while the first time comes from the
            // alert's event.
            nvps.add(new TPDNameValuePair("common.label.repeatCount", Long.valueOf(
                    alert.getCount())));    
            nvps.add(new TPDNameValuePair("common.label.lastTime", alert.getLastTime(), 
                TPDColumnType.DEFAULT_DATE_TIME));    
            nvps.add(new TPDNameValuePair("common.label.firstTime", alert.getEvent().getFirstTime(), 
                TPDColumnType.DEFAULT_DATE_TIME));
        }
        return nvps;
    }

    /**
     * 
     * <p>
     * Gets component data
     * </p>
     * 
     * @return list of name value pairs
     */
    protected List < TPDNameValuePair > getComponentData()
    {
        List < TPDNameValuePair > nvps = new ArrayList < TPDNameValuePair >();
        if (m_filterObject instanceof TPDAlert)
        {
            TPDAlert alert = (TPDAlert) m_filterObject;
            TPDEvent event = alert.getEvent();
            String parentUID = alert.getParentUID();            
            // System name and serial are looked up through m_api by parent UID, the same lookup
            // the alerts table model uses.
            nvps.add(new TPDNameValuePair("common.label.system", m_api.getArrayName(parentUID)));    
            nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));    
            nvps.add(new TPDNameValuePair("controller.label.nodeId", Integer.valueOf(
                    event.getNodeID())));    
            nvps.add(new TPDNameValuePair("common.label.component", event.getComponentsStr()));    
        }
        return nvps;
    }

    /**
     * 
     * <p>
     * Gets fixed message data
     * </p>
     * 
     * @return list of name value pairs
     */
    protected List < TPDNameValuePair > getFixedMessageData()
    {
        List < TPDNameValuePair > nvps = new ArrayList < TPDNameValuePair >();
        if (m_filterObject instanceof TPDAlert)
        {
            TPDAlert alert = (TPDAlert) m_filterObject;
            // With or without a fix event, both branches add the same seven labels in the same
            // order, so the box keeps its rows and only the values change.
            TPDEvent event = alert.getFixEvent();
            if (event != null)
            {
                nvps.add(new TPDNameValuePair("controller.label.nodeId", Integer.valueOf(
                        event.getNodeID())));    
                nvps.add(new TPDNameValuePair("common.label.component", event.getComponentsStr()));    
                nvps.add(new TPDNameValuePair("common.label.severity", event.getSeverity()));    
                nvps.add(new TPDNameValuePair("common.label.type", event.getType()));    
                nvps.add(new TPDNameValuePair("event.label.sequence", Long.valueOf(
                        event.getSequence())));    
                nvps.add(new TPDNameValuePair("common.label.time", event.getFirstTime(), 
                    TPDColumnType.DEFAULT_DATE_TIME));    
                nvps.add(new TPDNameValuePair("common.label.message", event.getDescription()));    
            }
            else
            {
                // Placeholder values fill each field, and the time row gets null while still typed
                // as a date-time.
                nvps.add(new TPDNameValuePair("controller.label.nodeId", TPDI18N.INVALID));    
                nvps.add(new TPDNameValuePair("common.label.component", TPDI18N.INVALID));    
                nvps.add(new TPDNameValuePair("common.label.severity", TPDI18N.INVALID));    
                nvps.add(new TPDNameValuePair("common.label.type", TPDI18N.INVALID));    
                nvps.add(new TPDNameValuePair("event.label.sequence", TPDI18N.INVALID));    
                nvps.add(new TPDNameValuePair("common.label.time", null, 
                    TPDColumnType.DEFAULT_DATE_TIME));    
                nvps.add(new TPDNameValuePair("common.label.message", TPDI18N.INVALID));    
            }
        }
        return nvps;
    }

    /*
     * Disables the actions when no alert is set, otherwise refreshes the info boxes
     */
    @Override
    public void setFilterObject( TPDBaseObject filterObject )
    {
        super.setFilterObject(filterObject);
        // A null alert only disables the four actions and leaves the boxes showing their previous
        // values. A non-null one refills every box, which needs initComponents to have run first.
        if (filterObject == null)
        {
            getAction("alert.acknowledge").setEnabled(false);
            getAction("alert.markFixed").setEnabled(false);
            getAction("alert.markNew").setEnabled(false);
            getAction("alert.remove").setEnabled(false);
        }
        else
        {
            m_generalPanel.updateData(getGeneralData());
            m_componentPanel.updateData(getComponentData());
            m_frequencyPanel.updateData(getFrequencyData());
            m_fixedMessagePanel.updateData(getFixedMessageData());
        }
    }

    /*
     * Reloads the alert from the event manager
     */
    @Override
    public void loadData( TPDNotification notif )
    {        
        // Reloads by UID so the boxes show the event manager's current copy of the alert. If there
        // is no current alert but a disconnected one was kept, that one's UID is used instead. A
        // null lookup result takes the null branch of setFilterObject.
        if (m_filterObject != null)
        {
            setFilterObject(m_gui.getEventManager().getObject(m_filterObject.
                getUID()));
        }
        else if (m_disconnectedFilterObject != null)
        {
            setFilterObject(m_gui.getEventManager().
                getObject(m_disconnectedFilterObject.getUID()));
            
        }
        // Runs after the reload in every case, so the enabled actions follow the alert's possibly
        // changed state.
        setConditionalActions();
    }

    /*
     * Data is available when the alert's parent system can be found
     */
    @Override
    public boolean isDataAvailable()
    {
        // True only when the filter object is a TPDAlert whose parent system the array manager
        // finds. A TPDException goes to the handler and leaves system null, so the result is then
        // false.
        TPDBaseObject system = null;
        if (m_filterObject instanceof TPDAlert)
        {
            TPDAlert alert = (TPDAlert) m_filterObject;
            try
            {
                system = m_gui.getArrayManager().findParent(alert);
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e);
            }
            return (system != null);
        }
        return false;
    }

    /*
     * Panel name built from the alert id
     */
    @Override
    protected String getPanelBaseName()
    {
        // Any non-null filter object is cast to TPDAlert unchecked. The name is the separator
        // followed by the formatted alert id; with no filter object, an error is logged and an
        // empty string returned.
        if (m_filterObject != null)
        {
            TPDAlert alert = (TPDAlert) m_filterObject;
            return TPDI18N.getString("common.title.separator")
                    + TPDI18N.format("alert.label.id", Long.valueOf(alert.getID()));
        }
        m_logger.error("Filter object is not set");
        return "";
    }

    /*
     * Handles the alert actions
     */
    @Override
    public void tpdActionPerformed( ActionEvent event )
    {
        // Does nothing when no alert is shown. Each branch calls one event manager operation and
        // reports success or failure in the status bar, and failures also go to the exception
        // handler with this panel's name.
        TPDAlert alert = (TPDAlert) m_filterObject;
        if (alert == null)
        {
            return;
        }
        String action = event.getActionCommand();
        if ("alert.acknowledge".equals(action))
        {
            try
            {
                // ack
                m_eventManager.acknowledge(alert);
                updateStatusMessage("alert.message.status.acknowledged", alert);
            }
            catch (TPDException e)
            {
                updateStatusMessage("alert.message.status.acknowledgeFailed", 
                    alert);
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
        else if ("alert.markFixed".equals(action))
        {
            try
            {
                // mark fixed
                m_eventManager.markFixed(alert);
                updateStatusMessage("alert.message.status.fixed", alert);
            }
            catch (TPDException e)
            {
                updateStatusMessage("alert.message.status.fixFailed", alert);
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
        else if ("alert.markNew".equals(action))
        {
            try
            {
                // mark new
                m_eventManager.markNew(alert);
                updateStatusMessage("alert.message.status.new", alert);
            }
            catch (TPDException e)
            {
                updateStatusMessage("alert.message.status.newFailed", alert);
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
        else if ("alert.remove".equals(action))
        {
            try
            {
                // confirmation
                TPDMessageDialog dlg = new TPDMessageDialog(this,
                        "smRemoveAlertConfirmationDialog.title",
                        "common.message.removeWarning",
                        TPDI18N.format("alert.label.id", 
                        Long.valueOf(alert.getID())));
                int result = dlg.showConfirmDialog();
                if (result == JOptionPane.OK_OPTION)
                {
                    m_eventManager.remove(alert);
                    updateStatusMessage("alert.message.status.removed", alert);
                }
            }
            catch (TPDException e)
            {
                updateStatusMessage("alert.message.status.removeFailed", alert);
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
        else
        {
            // Commands outside the four alert actions are only logged.
            m_logger.error("Unknown operation: " + action);
        }
    }

    /**
     * 
     * <p>
     * Updates status message
     * </p>
     * 
     * @param key message key
     * @param alert alert to report
     */
    private void updateStatusMessage( String key, TPDAlert alert )
    {
        // Builds the status text in three layers: the alert id label is formatted into the message
        // for key, and that message is formatted with the system name into the on-system message.
        m_gui.setStatusText(TPDI18N.format("common.message.onSystem", 
                TPDI18N.format(key, TPDI18N.format("alert.label.id", 
                Long.valueOf(alert.getID()))), 
                m_api.getArrayName(alert.getParentUID())));
    }
    
    /*
     * Releases the info boxes and listeners
     */
    @Override
    public void dispose()
    {
        // Frees each info box and drops the references, then removes the event manager and
        // connection listeners the constructor added. The null checks let dispose proceed when a
        // box or the manager is already null.
        super.dispose();
        if (m_generalPanel != null)
        {
            m_generalPanel.dispose();
        }
        m_generalPanel = null;
        if (m_componentPanel != null)
        {
            m_componentPanel.dispose();
        }
        m_componentPanel = null;
        if (m_frequencyPanel != null)
        {
            m_frequencyPanel.dispose();
        }
        m_frequencyPanel = null;
        if (m_fixedMessagePanel != null)
        {
            m_fixedMessagePanel.dispose();
        }
        m_fixedMessagePanel = null;
        if (m_eventManager != null)
        {
            m_eventManager.removeComponentListener(this);
        }
        m_eventManager = null;
        m_arrayManager  = null;            
        TPDApi.getInstance().removeConnectionListener(this);
    }

    /*
     * Enables the actions allowed for the alert's state and the user's permissions
     */
    @Override
    protected synchronized void setConditionalActions()
    {
        // All four flags start false, so a null alert disables every action.
        boolean acknowledgeEnabled = false;
        boolean markFixedEnabled = false;
        boolean markNewEnabled = false;
        boolean removeEnabled = false;
        TPDAlert alert = (TPDAlert) m_filterObject;
        if (alert != null)
        {
            try
            {
                // Remove depends only on the ALERT_REMOVE permission for the alert's parent
                // system. If a permission check throws, flags set before it keep their values:
                // with remove allowed and the ALERT_SET check failing, only remove stays enabled.
                removeEnabled = 
                    m_api.isOperationAllowed(alert.getParentUID(), 
                        TPDOperation.ALERT_REMOVE);
                boolean alertSetEnabled = false;
                alertSetEnabled = 
                    m_api.isOperationAllowed(alert.getParentUID(), 
                        TPDOperation.ALERT_SET);
                // Each state action needs ALERT_SET and is off when the alert is already in its
                // target state. For example, an ACKED alert with ALERT_SET allowed gets mark-fixed
                // and mark-new enabled and acknowledge disabled.
                acknowledgeEnabled = 
                    alertSetEnabled && (alert.getState() != TPDAlertState.ACKED);
                markFixedEnabled = 
                    alertSetEnabled && (alert.getState() != TPDAlertState.FIXED);
                markNewEnabled = 
                    alertSetEnabled && (alert.getState() != TPDAlertState.NEW);
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
        getAction("alert.acknowledge").setEnabled(acknowledgeEnabled);
        getAction("alert.markFixed").setEnabled(markFixedEnabled);
        getAction("alert.markNew").setEnabled(markNewEnabled);
        getAction("alert.remove").setEnabled(removeEnabled);
    }

    /*
     * Tool bar of the alert actions
     */
    @Override
    public String getToolBarName()
    {
        // Names the tool bar that holds the alert actions this panel enables and disables.
        return "action.tb.event.alerts";
    }
    
}

package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDConnectionListener;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeListener;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeUpdateAdapter;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/***********************************************************************
 * 
 * The main base class for all panels within storage manager. <br>
 * It is an abstract class, all storage manager displays are created here in panels which extend SmBasePanel.
 * Sub panels can also extend this panel.
 * 
 * Includes updateManager(), the main method used to update this panel, the method is passed a TPDNotification object. The
 * TPDNotification provides a **contains()** method which can be used to check whether this panel can be updated
 * with the TPDNotification object.
 * 
 * Most of the other methods are implemented, the remaining abstract method are called from the updateManager() and the
 * load methods.
 * 
 */
public abstract class SmBasePanel extends TPDPanel
		implements SmPageIfc, SmTreeListener, TPDConnectionListener
{
	private static Logger			m_logger						= Logger.getLogger(SmBasePanel.class);
	/**
	 * Both come from the singleton at construction. dispose() nulls them, so no method that uses
	 * them may run after dispose().
	 */
	protected SmGUI					m_gui							= SmGUI.getInstance();
	protected TPDApi				m_api							= m_gui.getTPDApi();
	protected SmManagerPanel		m_manager						= null;
	protected List<TPDAction>		m_actions						= null;
	protected TPDBaseObject			m_filterObject					= null;
	protected TPDBaseObject			m_disconnectedFilterObject		= null;
	protected boolean				m_inited						= false;
	private String					m_prefix						= TPDI18N
																			.getString("common.label.undefined");
	protected HashMap<String, TPDAction>	m_actionMap				= new HashMap<String, TPDAction>();
	protected Class[]				m_updateClasses					= null;
	protected SmExceptionHandler	m_exHandler						= SmExceptionHandler.getInstance();
	protected SmTreeUpdateAdapter m_treeUpdated					= null;

	public SmBasePanel(SmManagerPanel manager)
	{
		this(manager, null);
	}

	/**
	 * Creates a new instance of SmBasePanel
	 * 
	 * @param manager
	 */
	public SmBasePanel(SmManagerPanel manager, TPDBaseObject filterObject)
	{
		m_manager = manager;
		m_filterObject = filterObject;
		// Without a manager, the prefix stays the localised "undefined" label.
		if (manager != null)
			m_prefix = manager.getManagerDefaultName();
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc#getPanelName()
	 */
	public String getPanelName()
	{
		// With prefix P, system S, no domain grouping and base B, the name is P + sep + S + sep +
		// B. An empty part adds nothing, not even its separator.
		return (m_prefix + getPanelSystemName() + getPanelDomainName() + getPanelBaseName());
	}

	public SmManagerPanel getManagerPanel()
	{
		return m_manager;
	}

	/**
	 * Returns the system name of current panel
	 * 
	 * @return System name
	 */
	protected String getPanelSystemName()
	{
		// An object with a parent UID gets its system's long name here. An object without one is
		// named only by getPanelBaseName().
		if ((m_filterObject == null) || (m_filterObject.getParentUID() == null))
			return "";
		else
		{
			String sysName = m_api.getArrayLongName(m_filterObject.getParentUID());
			return (sysName == null ? "" : TPDI18N.getString("common.title.separator") + sysName);
		}
	}

	/**
	 * Returns the domain name of current panel if panel is group by domains
	 * 
	 * @return Domain name
	 */
	protected String getPanelDomainName()
	{
		// m_manager is dereferenced whenever a filter is set, so a panel with a filter needs a
		// manager.
		if ((m_filterObject == null) || !m_manager.isByDomain())
			return ""; // Optional domain name

		String domainName = m_filterObject.getDomain();
		return (domainName == null ? "" : TPDI18N.getString("common.title.separator") + domainName);
	}

	/**
	 * Returns the main part (i.e. base part) of the panel name
	 * 
	 * @return Base name
	 */
	protected String getPanelBaseName()
	{
		if (m_filterObject != null)
		{
			if (m_filterObject.getParentUID() != null)
			{ // A bit crude but it should be ok...
				return (TPDI18N.getString("common.title.separator") + m_filterObject.getName());
			} else
			{ // We assume it is a storage system
				return (TPDI18N.getString("common.title.separator") + m_api
						.getArrayLongName(m_filterObject.getUID()));
			}
		}
		return "";
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc#dispose()
	 */
	public void dispose()
	{
		// Listeners are detached and shared actions disabled, so they stop calling this panel.
		// Every field is cleared, so nothing else may be called after dispose().
		removeAll();

		m_gui = null;
		m_api = null;
		if(m_treeUpdated != null)
			m_treeUpdated.removeTreeNodeUpdateListener(this);
		m_treeUpdated = null;
		m_manager = null;
		if (m_actions != null)
		{
			for (TPDAction action : m_actions)
			{
				action.removeTPDActionListener(this);
				action.setEnabled(false);
			}
		}
		m_actions = null;
		m_filterObject = null;
		m_disconnectedFilterObject = null;
		if (m_actionMap != null)
			m_actionMap.clear();
		m_actionMap = null;
		m_exHandler = null;
	}

    /**
     * Handle the TPDNotification update by telling the manager. All exceptions are handled and errors generated in
     * SmErrorUtil
     * 
     * @param notif
     */
	public void handleUpdate(TPDNotification notif)
	{
		if( m_logger.isDebugEnabled() ) {
			m_logger.debug(getClass().getName() + " -- start to handle update ");
		}
		try {
			// A runtime failure during an update goes to SmErrorUtil.logErrorAndExit instead of
			// reaching the caller.
			updateManager(notif);
		}
		catch (RuntimeException e) {
			SmErrorUtil.logErrorAndExit(e);
		}
        if( m_logger.isDebugEnabled() ) {
        	m_logger.debug(getClass().getName() + " -- end of handling update. m_filterObject = " + m_filterObject);
        }
	}

	/**
	 * Handle if focus is gained and if data is forced unloaded. The subclasses should not override this method.
	 * 
	 * @param focusReceived
	 * @param forceUnloadedData
	 *            if we want to force force the focus panel to unload data.
	 */
	public void handleFocus(boolean focusReceived, boolean forceUnloadedData)
	{
		// Data loads only if not forced, with focus, and showing. A forced unload, or neither
		// focus nor showing, unloads. Focus without showing, or showing without focus, does
		// nothing.
		if ((!forceUnloadedData) && (focusReceived || isShowing()))
		{
			if (focusReceived && isShowing())
			{
				m_gui.updateMainMenuActions(getActions());
				// We have to update the manager because data may need
				// to be reloaded.
				updateManager(null);
			}
		} else
		{
			// Panel is not being displayed so unload data...
			unloadData();
			// Actions are re-evaluated after unloading so they reflect the emptied page.
			setConditionalActions();
		}
	}

	/**
	 * Handle if focus is gained and if data is forced unloaded. The subclasses should not override this method.
	 * 
	 * @param focusReceived
	 * @param forceUnloadedData
	 * @param filterObject
	 */
	public void handleFocus(boolean focusReceived, boolean forceUnloadedData, TPDBaseObject filterObject)
	{
		// Assigned directly, bypassing setFilterObject(), so no backup into
		// m_disconnectedFilterObject and no availability check take place.
		m_filterObject = filterObject;
		// The child subpanes will have to to check the filterObject
		// and update themselves to reflect the new filterObject.
		handleFocus(focusReceived, forceUnloadedData);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc#updateManager(com.zennoro.inform.data.base.TPDNotification)
	 */
	public void updateManager(TPDNotification notif)
	{
		// A hidden panel never loads. A null notification or null m_updateClasses always loads.
		// Otherwise notif.contains(m_updateClasses) decides.
		if (isShowing() && ((m_updateClasses == null) || (notif == null) || notif.contains(m_updateClasses)))
		{
			if (m_logger.isDebugEnabled())
				m_logger.debug(" -- start loading data: " + getClass().getName());
			loadData(notif);
			setConditionalActions();
		}
	}

	public List<TPDAction> getActions()
	{
		return m_actions;
	}

	public String getToolBarName()
	{
		return null;
	}

	/**
	 * Action listener for actions defined in this class.
	 **/
	public void tpdActionPerformed(ActionEvent e)
	{
		// Do nothing...
	}

	/**
	 * Retrieve the sub page panel of current object. In principle, only tabbed panel will response to this method
	 * 
	 * @param subPageIndex
	 *            Index of the page to be displayed
	 * @throws TPDException
	 *             Method does not supported by this type of class.
	 */
    public void setSelectedPageByIndex(int subPageIndex) throws TPDException
    {
        // Only paging panels override this. Callers must expect the exception.
        throw new TPDException("INTERNAL ERROR: Not supported.");
    }

    /**
     * Set the action in this panel from this action group
     * 
     * @param actionGroupID
     *            ActionGroup ID to be loaded
     * @param listener
     *            The listener to be registered in all actions under this action group
     */
	protected void setActionsByGroupIDAndListener(String actionGroupID, TPDActionListener listener)
	{
		// The map is cleared even when the group yields nothing, so old keys cannot be found.
		// m_actions may be null afterwards.
		m_actions = SmActionFactory.getInstance().createActionsFromActionGroup(actionGroupID, listener);
		m_actionMap.clear();
		if ((m_actions == null) || m_actions.isEmpty())
		{
			if (m_logger.isDebugEnabled())
				m_logger.debug("ERROR: Tried to set action group from NULL");
            return;
        }
		for (TPDAction action : m_actions)
			m_actionMap.put((String) action.getValue("ActionCommandKey"), action);
	}

	/**
	 * Get the action of specific ID
	 * 
	 * @param actionKey
	 *            The action ID need to return
	 * @return Action under the key or null if not found or action map not initialized.
	 */
	protected TPDAction getAction(String actionKey)
	{
		// After dispose() the map is null, so lookups return null instead of throwing.
		if (m_actionMap == null)
		{
			m_logger.error("Internal Error: actionMap is not initialized");
			return null;
		}
		TPDAction action = m_actionMap.get(actionKey);
		if (action == null)
			m_logger.error("Internal Error: unknown action key: " + actionKey);
        return action;
    }

    // SmManagerPanel Interface
    // ==============
    /**
     * Change the filter object of this panel. <br>
     * Panel will be also refreshed.
     *
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#setFilterObject(TPDBaseObject)
     */
	public void setFilterObject(TPDBaseObject filterObject)
	{
		// Only a change from a set filter to null takes a backup. Repeated nulls keep the first
		// backup, and a new non-null filter leaves the backup in place.
		if ((filterObject == null) && (m_filterObject != null))
		{
			// In principle, the filter object should be overwrote by a new one which has retrieved from
			// addFilterIcons(), and the old one cleaned. However, when open a new page, the addFilterIcons() will not
			// be invoked according to the currrent mechanism. In order to avoid null expcetion, the old filter need
			// back up and used in new page.
			m_disconnectedFilterObject = m_filterObject;
		}
		m_filterObject = filterObject;
		if ((m_manager != null) && (m_manager.getIFrame() != null))
			m_manager.getIFrame().checkDataAvailable(this);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#isDataAvailable()
	 */
	public boolean isDataAvailable()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#isDisplayed()
	 */
	public boolean isDisplayed()
	{
		// Needs a manager. After dispose() m_manager is null.
		return this.equals(m_manager.getCurrentPage());
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#unloadData()
	 */
	public void unloadData()
	{
        // Default is to do nothing.
    }

	// TPDExportable Interface
	// ==================

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.ui.swingx.export.TPDExportable#getExportData(com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat)
	 */
	public String getExportData(TPDAbstractExportFormat format)
	{
		StringBuilder sb = new StringBuilder();

		// Add the title first...
		sb.append(format.getDecoratedTitle(getPanelName()));
		// ... and then add the data in all the panels
		sb.append(exportData(this, format));
		return sb.toString();
	}

    /**
     * Export the data from the specified component using the specified format. This method can be called recursively to
     * go through the entire tree under the specified component.
     * 
     * @param component
     *            The component to export from
     * @param format
     *            The export format
     * @return The data in the specified format
     */
	String exportData(Component component, TPDAbstractExportFormat format)
	{
		// Invisible components, and containers with nothing exportable, contribute an empty
		// string.
		StringBuilder sb = new StringBuilder("");

		// Does not export data from hidden components and their children
        if (component.isVisible())
		{
            // If this is a TPDExportable component then get its data...
			if (component instanceof TPDExportable)
			{
                // Each exportable block starts on a new line. Its children are not visited
                // separately.
                sb.append(TPDStringUtil.LINE_SEPARATOR);
                sb.append(((TPDExportable) component).export(format));
            } else if (component instanceof Container)
			{
                // Recursively get the data in the children components.
				Container container = (Container) component;
                Component[] comps = container.getComponents();
				for (Component comp : comps)
				{
					sb.append(exportData(comp, format));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Manage actions depending on state of this page (i.e. its connection state, whether it is showing and/or is loading
	 * data).
	 */
	protected synchronized void setConditionalActions()
	{
        // Do nothing. Subclasses should over-ride.
    }

	// TreeNodeUpdateListener INTERFACE
	// ==================

	/*	@see com.zennoro.inform.ui.sm.swingx.tree.SmTreeListener#nodeAdded(com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent) */
	public void nodeAdded(SmTreeEvent e)
	{
		// Do nothing. This listener only exists for the nodeNameChanged event...
	}

	/*	@see com.zennoro.inform.ui.sm.swingx.tree.SmTreeListener#nodeNameChanged(com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent) */
	public void nodeNameChanged(SmTreeEvent e)
	{
        // Extract the storage arrays from the nodes...
        if(e == null) 	{ return; }
        List<TPDTreeNode>nodes = e.getNodes();
        // Nodes without an array are skipped, so the UID list passed on may be empty.
        if((nodes == null) || nodes.isEmpty())	return;
        List<String> changedArray = new ArrayList<String>(nodes.size());
        for(TPDTreeNode node : nodes)
        {
            TPDStorageArray array = (TPDStorageArray)((TPDTreeObject)node.getUserObject()).getExternalObject();
            if(array != null)
                changedArray.add(array.getUID());
        }

        handleArrayNameChanged(changedArray,e.getNotifyObject());
	}

	/**
	 * Process events from the tree when the node is removed
	 * 
	 * @see com.zennoro.inform.ui.sm.swingx.tree.SmTreeListener#nodeRemoved(com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent)
	 */
	public void nodeRemoved(SmTreeEvent e) {}

    protected void addArrayNameChangedListener()
    {
        // Registers only once, so repeated calls add no duplicate listener. dispose() removes it.
        if(m_treeUpdated == null)
        {
            m_treeUpdated = m_gui.getTreeUpdateListener();
            m_treeUpdated.addTreeNodeUpdateListener(this);
        }
    }

    protected void handleArrayNameChanged(List<String> arrayUID,TPDNotification notif)
    {
        // Only a filter that is not itself an array is checked against the changed UIDs. A null or
        // array filter reloads on every name change.
        if ((m_filterObject != null) && !(m_filterObject instanceof TPDStorageArray)) {
            if (!(m_filterObject instanceof TPDStorageArray)) {
                TPDStorageArray array = (TPDStorageArray) m_gui.getArrayManager().getStorageArray(m_filterObject);
                if (arrayUID.contains(array.getUID()))
                    loadData(notif);
            }
        } else {
            // If the filterObject is NULL, data for all arrays is displayed
            loadData(notif);
        }
    }

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.api.TPDConnectionListener#connected(java.lang.String)
	 */
	public void connected(String sysName) {}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.api.TPDConnectionListener#disconnected(java.lang.String, boolean)
	 */
	public void disconnected(String sysName, boolean remote) {}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.api.TPDConnectionListener#eventsLinkEstablished(java.lang.String)
	 */
	public void eventsLinkEstablished(String sysName) {
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.api.TPDConnectionListener#eventsLinkLost(java.lang.String)
	 */
	public void eventsLinkLost(String sysName) {
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.api.TPDConnectionListener#linkEstablished(java.lang.String)
	 */
	public void linkEstablished(String sysName)
	{
        // Link changes only re-evaluate actions. No data is reloaded.
        setConditionalActions();
    }

	/**
	 * {@inheritDoc}
	 *
	 * @see com.zennoro.inform.api.TPDConnectionListener#linkLost(java.lang.String)
	 */
	public void linkLost(String sysName)
	{
        setConditionalActions();
    }
}

/*
 * Shows alerts from the event manager in a table and lets the user acknowledge, mark fixed, mark
 * new or remove the selected ones. In advanced mode it lists alerts in every state inside an
 * actions panel. Otherwise it lists only NEW alerts, and when unfiltered it also sends the most
 * severe one to the GUI status. getAlerts feeds a data model chosen by mode, and setFilterObject
 * and loadData rebuild that model. Each selection change runs setConditionalActions so an action
 * is enabled only when every selected alert permits it, and tpdActionPerformed applies the chosen
 * command and reports the result as status text.
 */
package com.zennoro.inform.ui.sm.event.alert;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDAlertState;
import com.zennoro.inform.data.event.TPDEventSeverity;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.event.SmEventManagerPanel;
import com.zennoro.inform.ui.sm.swingx.frame.SmEventInternalFrame;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmAlertPanel extends SmBasePanel implements FocusListener, TPDLoadListener
{
	static Logger m_logger = Logger.getLogger(SmAlertPanel.class.getName());

	/**
	 * May be null. In that case getAlerts returns an empty list and no component listener is
	 * registered.
	 */
	private TPDEventManagerIfc m_eventManager = null;

	private TPDTable m_alertTable = null;
	/**
	 * Fixed at construction. It selects the table model, sort order, container, alert query,
	 * connection listener and whether the details panel is reused.
	 */
	private boolean m_advanced = false;

	/**
	 * Reused across clicks only in advanced mode. In basic mode showAlertDetails builds a new one
	 * each time.
	 */
	private SmAlertDetailsPanel m_alertDetailsPanel = null;

	public SmAlertPanel(boolean advanced)
	{
		// With no manager and no filter, getAlerts loads all alerts, and showAlertDetails looks up
		// a manager when needed.
		this(null, null, advanced);
	}

	public SmAlertPanel(SmManagerPanel manager, TPDBaseObject filterObj, boolean advanced)
	{
		super(manager, filterObj);
		m_advanced = advanced;
		// Must be read before initComponents, because getDataModel queries it for the initial
		// rows.
		m_eventManager = m_gui.getEventManager();

		// Must run before initComponents, which attaches m_actions to the table and sets their
		// enabled state.
		setActionsByGroupIDAndListener("action.alerts", this);		

		initComponents();

		if(m_eventManager != null)
		{
			m_eventManager.addComponentListener(this);
			// m_inited becomes true only when an event manager exists.
			m_inited = true;
		}

		addArrayNameChangedListener();

		// The connection listener is registered only in advanced mode, and dispose removes it
		// under the same condition.
		if(advanced)
			m_api.addConnectionListener(this);
		
		m_alertTable.addFocusListener(this);

	}

	public void setEventManager(TPDEventManagerIfc eventManager)
	{
		if(eventManager == null)
		{
			m_logger.error("null Event Manager");
			return;
		}

		m_inited = false;
		
		// The old manager's listener is removed first so the panel does not receive notifications
		// from both managers.
		if(m_eventManager != null)
			m_eventManager.removeComponentListener(this);
		m_eventManager = eventManager;
		m_eventManager.addComponentListener(this);
		
		m_inited = true;
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());

		// The model built here holds the initial rows. Later reloads replace it through
		// setFilterObject.
		m_alertTable = new TPDTable(new TPDTableModel(getDataModel()));
		
		if(m_advanced)
		{
			m_alertTable.setInitialSortColumn(5, false);
			m_alertTable.setInitialSortColumn(2);
			m_alertTable.setInitialSortColumn(0);

			add(new SmTableActionsPanel(m_alertTable), BorderLayout.CENTER);
		}
		else
		{
			m_alertTable.setInitialSortColumn(SmAlertsTableModel.TIME, false);
			m_alertTable.setInitialSortColumn(SmAlertsTableModel.SEVERITY);
			add(new TPDScrollPane(m_alertTable), BorderLayout.CENTER);
		}
		
		m_alertTable.addAction(m_actions);

		// Nothing is selected yet, so all four alert actions start disabled.
		setConditionalActions();

		m_alertTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				setConditionalActions();
			}
		});

		m_alertTable.addTableListener(new TPDTableAdapter()
		{
			public void showDetails(Object selectedObject)
			{	
				showAlertDetails(m_alertTable);
			}
		});
	}

	/**
	 * Advanced mode uses SmAdvancedAlertsTableModel and basic mode uses SmAlertsTableModel, both
	 * over the same getAlerts result.
	 */
	private TPDDataModel getDataModel()
	{
		List<TPDBaseObject> alerts = getAlerts();
		if(m_advanced)
			return new SmAdvancedAlertsTableModel(alerts);
		return new SmAlertsTableModel(alerts);
	}

	/**
	 * Covers four cases, advanced or basic and filtered or unfiltered. A filter object is cast to
	 * TPDStorageArray, so it must be one.
	 */
	private List<TPDBaseObject> getAlerts()
	{
		if(m_eventManager == null)
			return new ArrayList<TPDBaseObject>();

		try
		{
			if(m_advanced)
			{
				if(m_filterObject == null)
					return m_eventManager.getAllAlerts();

				return m_eventManager.getAlerts((TPDStorageArray)m_filterObject);
			}
			else
			{
				// Only the unfiltered basic view updates the GUI severity status. Filtered views
				// leave it unchanged.
				if(m_filterObject == null)
				{
					List<TPDBaseObject> alerts = m_eventManager.getAllAlerts(TPDAlertState.NEW);
					setHighestSeverity(alerts);
					return alerts;
				}

				return m_eventManager.getAlerts((TPDStorageArray)m_filterObject, TPDAlertState.NEW);
			}
		}
		catch (TPDException e)
		{
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
			// After reporting the error, an empty list is returned so the table shows no rows
			// instead of failing to build.
			return new ArrayList<TPDBaseObject>();
		}
	}

	/**
	 * Keeps the severity with the lowest getStateValue, treating UNKNOWN as unset. For example,
	 * values 3, 1, 2 give the severity with value 1. An empty list sends UNKNOWN to the status.
	 */
	private void setHighestSeverity(List<TPDBaseObject> alerts)
	{
		TPDEventSeverity severity = TPDEventSeverity.UNKNOWN;
		TPDEventSeverity new_severity = TPDEventSeverity.UNKNOWN;

		for(TPDBaseObject alert : alerts)
		{
			new_severity = ((TPDAlert)alert).getEvent().getSeverity();		
			if(severity == TPDEventSeverity.UNKNOWN)
				severity = new_severity;
			else if(new_severity.getStateValue() < severity.getStateValue())
				severity = new_severity;
		}
		
		m_gui.setSeverityStatus(severity);
	}

	public void setFilterObject(TPDBaseObject filterObject)
	{
		super.setFilterObject(filterObject);

		// When disconnected, the filter is null but the disconnected object is kept. The table is
		// left untouched instead of reloading every alert unfiltered.
		if(m_filterObject == null && m_disconnectedFilterObject != null)
		{
			// disconnected state
			return;
		}

		m_alertTable.setDataModel(getDataModel());
		setConditionalActions();
	}

	public void loadData(TPDNotification notif)
	{
		if(m_filterObject != null)
		{
			// Fetches the object again by UID from the array manager, so the table reloads against
			// the current instance.
			setFilterObject(m_gui.getArrayManager().getObject(m_filterObject.getUID()));
		}
		else if(m_disconnectedFilterObject != null)
		{
			// disconnected: setFilterObject to reset the disconnected object
			setFilterObject(m_gui.getArrayManager().getObject(m_disconnectedFilterObject.getUID()));
		}
		else if(m_filterObject == null && m_disconnectedFilterObject == null)
		{
			// if filter object is null
			setFilterObject(null);
		}
	}

	/**
	 * Clears the table rows and then re-evaluates the actions against whatever selection remains.
	 */
	public void unloadData()
	{
		m_alertTable.unloadData();
		setConditionalActions();
	}

	public void dispose()
	{
		super.dispose();

		if(m_eventManager != null)
			m_eventManager.removeComponentListener(this);
		
		// Clearing the fields after removing listeners lets the null guards in
		// setConditionalActions and setActive turn late calls into no-ops.
		m_eventManager = null;

		if(m_alertTable != null)
		{
			m_alertTable.removeFocusListener(this);
			m_alertTable.dispose();
		}

		m_alertTable = null;

		if(m_alertDetailsPanel != null)
			m_alertDetailsPanel.dispose();
		
		m_alertDetailsPanel = null;

		if(m_advanced)
			TPDApi.getInstance().removeConnectionListener(this);
	}

	/**
	 * Builds three lists from the selection: the alerts, one ID and long system name row per alert
	 * for the removal dialog, and the distinct system names for the status text.
	 */
	public void tpdActionPerformed(ActionEvent event)
	{
		String action = event.getActionCommand();

		List<Object> selectedObjects = m_alertTable.getSelectedRowObjects();
		List<TPDAlert> selectedAlerts = new ArrayList<TPDAlert>();
		List<Object[]> data = new ArrayList<Object[]>();
		List<String> systemNames = new ArrayList<String>();
		
		for(Object selectedObject : selectedObjects)
		{
			TPDAlert alert = (TPDAlert)selectedObject;
			selectedAlerts.add(alert);
			data.add(new Object[] { alert.getID(), m_api.getArrayLongName(alert.getParentUID()) });
			
			String systemName = m_api.getArrayName(alert.getParentUID());
			// Keeps each system name once, in first-seen order. Two alerts on one system therefore
			// give a single-system message.
			if(!systemNames.contains(systemName))
				systemNames.add(systemName);
		}

		if("alert.acknowledge".equals(action))
		{
			try
			{
				m_eventManager.acknowledge(selectedAlerts);
				updateStatusText("alert.message.status.acknowledged", selectedAlerts, systemNames, false);
			}
			catch (TPDException e)
			{
				updateStatusText("alert.message.status.acknowledgeFailed", selectedAlerts, systemNames, true);
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
			}
		}
		else if("alert.markFixed".equals(action))
		{
			try
			{
				m_eventManager.markFixed(selectedAlerts);
				updateStatusText("alert.message.status.fixed", selectedAlerts, systemNames, false);
			}
			catch (TPDException e)
			{
				updateStatusText("alert.message.status.fixFailed", selectedAlerts, systemNames, true);
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
			}
		}
		else if("alert.markNew".equals(action))
		{
			try
			{
				m_eventManager.markNew(selectedAlerts);
				updateStatusText("alert.message.status.new", selectedAlerts, systemNames, false);
			}
			catch (TPDException e)
			{
				updateStatusText("alert.message.status.newFailed", selectedAlerts, systemNames, true);
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
			}
		}
		else if("alert.remove".equals(action))
		{
			try
			{
				// Removal happens only after the user confirms a dialog listing each alert's ID
				// and system. If the user declines, nothing changes and no status text is set.
				if(TPDRemoveDialog.confirm("smRemoveAlertsConfirmationDialog.title", "smRemoveAlertsConfirmationDialog.message", new TPDTableModel(data, new Object[] { TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.system")} )))
				{
					m_eventManager.remove(selectedAlerts);
					updateStatusText("alert.message.status.removed", selectedAlerts, systemNames, false);
				}
			}
			catch (TPDException e)
			{
				updateStatusText("alert.message.status.removeFailed", selectedAlerts, systemNames, true);
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
			}
		}
		else
		{
			// Unrecognised commands are only logged, and the selection is left unchanged.
			m_logger.error("Unknown operation: " + action);
		}
	}

	/**
	 * 
	 * @param key - i18n key to use
	 * @param alerts
	 * @param systemNames
	 * @param failedMessage - if true, use the lower-case plural 'alerts' key, otherwise the capitalized one
	 */
	private void updateStatusText(String key, List<TPDAlert> alerts, List<String> systemNames, boolean failedMessage)
	{
		m_gui.setStatusText(TPDI18N.format(systemNames.size() == 1 ? "common.message.onSystem" : "common.message.onSystems", 
			TPDI18N.format(key, alerts.size() == 1 ? TPDI18N.format("alert.label.id", alerts.get(0).getID()) : TPDI18N.getString(failedMessage ? "alert.message.alerts" : "alert.message.Alerts")), 
				systemNames.size() == 1 ? systemNames.get(0) : TPDStringUtil.getCSVString(systemNames)));
	}
	
	/**
	 * Each action stays enabled only if every selected alert allows it. For example, one NEW and
	 * one ACKED alert that both permit ALERT_SET leave markFixed on but turn acknowledge and
	 * markNew off. If an exception interrupts the loop, the flags keep the values computed from
	 * the alerts checked before it.
	 */
	protected synchronized void setConditionalActions()
	{
		// The table is null after dispose, so calls arriving later, such as initialLoadCompleted,
		// do nothing.
		if(m_alertTable == null) return;
		// handle the tool bar and actions menu: enabling/disabling

		List<Object> selectedObjects = m_alertTable.getSelectedRowObjects();
		boolean selected = selectedObjects.size() > 0;
		
		boolean acknowledgeEnabled = selected;
		boolean markFixedEnabled = selected;
		boolean markNewEnabled = selected;
		boolean removeEnabled = selected;
		
		if(selected)
		{
			try
			{
				for(Object selectedObject : selectedObjects)
				{
					TPDAlert alert = (TPDAlert)selectedObject;
					
					boolean alertSetEnabled = false; 
					boolean alertRemoveEnabled = false; 
					
					alertSetEnabled = m_api.isOperationAllowed(alert.getParentUID(), TPDOperation.ALERT_SET);
					alertRemoveEnabled = m_api.isOperationAllowed(alert.getParentUID(), TPDOperation.ALERT_REMOVE);
					
					acknowledgeEnabled = acknowledgeEnabled && alertSetEnabled && alert.getState() != TPDAlertState.ACKED;
					markFixedEnabled = markFixedEnabled && alertSetEnabled && alert.getState() != TPDAlertState.FIXED;
					markNewEnabled = markNewEnabled && alertSetEnabled && alert.getState() != TPDAlertState.NEW;
					removeEnabled = removeEnabled && alertRemoveEnabled;
				}		
			}
			catch(TPDException e)
			{
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
			}
		}

		getAction("alert.acknowledge").setEnabled(acknowledgeEnabled);
		getAction("alert.markFixed").setEnabled(markFixedEnabled);				
		getAction("alert.markNew").setEnabled(markNewEnabled);
		getAction("alert.remove").setEnabled(removeEnabled);
	}

	public String getName()
	{
		return TPDI18N.getString("smAlertPanel.title");
	}

	private void showAlertDetails(final TPDTable table)
	{
		int selectedRow = table.getSelectedRow();
		TPDAlert alert = (TPDAlert)table.getRowObject(selectedRow);

		if(alert != null)
		{	
			// Basic mode always looks up the event manager panel. Advanced mode keeps a manager it
			// already has.
			if(m_manager == null || !m_advanced)
				m_manager = m_gui.getManagerPanel(SmEventManagerPanel.class.getName(), SmEventInternalFrame.class.getName());

			if(m_manager == null)
			{
				m_logger.error("null manager is not allowed");
				return;
			}
			
			// In advanced mode an existing details panel is repointed at the new alert instead of
			// being rebuilt.
			if ( m_alertDetailsPanel != null && m_advanced )
				m_alertDetailsPanel.setFilterObject( alert );
			else
				m_alertDetailsPanel = new SmAlertDetailsPanel(m_manager, alert);	
			
			m_manager.addPage(m_alertDetailsPanel);
		}
	}
	
	public void focusGained(FocusEvent e)
	{	
		// Registers this panel as the GUI's active alert panel whenever its table gains focus.
		m_gui.setActiveAlertPanel(this);
	}
	
	public void focusLost(FocusEvent e)
	{
	}
	
	public void setActive(boolean active)
	{
		// The null guard matters because dispose clears the table.
		if(m_alertTable != null)
			m_alertTable.setActive(active);
	}
  
  public String getToolBarName()
  {
    return "action.tb.event.alerts";
  }

  public void initialLoadCompleted(String arrayUID)
  {
  	// Re-evaluates actions after an array's first load, since permissions come from
  	// m_api.isOperationAllowed for each alert's array.
  	setConditionalActions();
  }
}

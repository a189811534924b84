/*
 * Lists LDs in a sortable summary table and runs the provisioning.ld actions on the selected rows;
 * the type of the filter object decides which LDs are listed. The panel registers with the
 * provisioning manager as a load listener. loadData re-fetches the filter object by UID, and
 * setFilterObject then rebuilds the table model from getLDs. Double-clicking a row opens a details
 * panel that is created once and reused, and each selection change re-evaluates which actions are
 * enabled.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateSaveAs;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmLDsPanel extends SmBasePanel implements TPDLoadListener 
{
    private static Logger m_logger = Logger.getLogger(SmLDsPanel.class);
	
    static final int CREATE = 0;
    static final int CREATE_SIMILAR = 1;
    static final int SAVE_AS_TEMPLATE = 2;
    static final int REMOVE = 3;
    
    private TPDProvisioningManagerIfc m_provisioningManager = null;
    
	private TPDSummaryTable m_ldsTable = null;
	
	private SmLDDetailsPanel m_ldDetailsPanel = null;
	
	public SmLDsPanel(SmManagerPanel manager)
	{
		this(manager,null);
	}
	
	/**
	 * m_inited is set last because setFilterObject ignores calls until then. The load listener is
	 * added after initComponents, so a load notification always finds the table built.
	 */
	public SmLDsPanel(SmManagerPanel manager, TPDBaseObject filterObject) 
	{
	    super(manager);
	    
	    m_filterObject = filterObject;
	    m_updateClasses = new Class[]{TPDStorageArray.class,TPDLd.class};
	    m_provisioningManager = m_gui.getProvisioningManager();
	    setActionsByGroupIDAndListener("provisioning.ld", this);
	    initComponents();
	    m_provisioningManager.addLoadListener(this);
	    m_inited = true;	    
	}	
	
	private void initComponents()
	{	
		setLayout(new BorderLayout());
		// The model starts with a null list, which SmLDsTableModel.getTableData turns into no
		// rows; rows sort first by system, then by ID.
		m_ldsTable = new TPDSummaryTable(new TPDTableModel(new SmLDsTableModel(null)));
		m_ldsTable.setInitialSortColumns(new int [] {SmLDsTableModel.SYSTEM,SmLDsTableModel.ID});

		add(new SmTableActionsPanel(m_ldsTable),BorderLayout.CENTER);
		setConditionalActions();

		m_ldsTable.addAction(m_actions);		

		// Listener for double-click on table to get detail
		m_ldsTable.getTable().addTableListener(new TPDTableAdapter() 
		{
			public void showDetails(Object selectedObject) 
			{
				showLDDetails(m_ldsTable.getTable());
			}
		});
		
		m_ldsTable.getSelectionModel().addListSelectionListener
			(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				setConditionalActions();
			}
		});	
	}
		
	/**
	 * With neither filter set, all LDs are returned, and a volume, CPG, array or domain filter
	 * selects the matching manager query. Any other filter type yields an empty list, as does a
	 * null filter while a disconnected filter is set, or a TPDException (reported to the handler).
	 */
	private List<TPDBaseObject> getLDs()
	{
		try
		{
			if(m_filterObject == null && m_disconnectedFilterObject == null)
			{
				return m_provisioningManager.getAllLds();
			}

			if(m_filterObject instanceof TPDVolume)
			{	
				return m_provisioningManager.getLds((TPDVolume)m_filterObject);
			}
			else if(m_filterObject instanceof TPDCpg)
			{
				return m_provisioningManager.getLds((TPDCpg)m_filterObject);
			}
			else if(m_filterObject instanceof TPDStorageArray)
			{
				return m_provisioningManager.getLds((TPDStorageArray)m_filterObject);
			}
			else if(m_filterObject instanceof TPDDomain)
			{
				return m_provisioningManager.getLds((TPDDomain)m_filterObject);
			}
		}
		catch(TPDException e)
		{
			m_exHandler.handleTPDException(m_logger,e,getPanelName());		
		}
			
		return new ArrayList<TPDBaseObject>();
	}
	
	public void setFilterObject(TPDBaseObject filterObject)
	{	
	    if (m_inited) 
	    {
		super.setFilterObject(filterObject);
					
		// The table is rebuilt when a filter is set or when neither is set (all LDs); with only a
		// disconnected filter the previous rows stay.
		if(m_filterObject != null || m_disconnectedFilterObject == null)
		{	
		    m_ldsTable.getModel().setDataModel(new SmLDsTableModel(getLDs()));
		}
	    }
	}
	
	public void loadData(TPDNotification notif) 
	{
		// The object is looked up again by UID so the table is rebuilt from the manager's current
		// copy rather than the stored one.
		if (m_filterObject != null)
		{
			setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
		}		
		else if (m_disconnectedFilterObject != null)
		{
			setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
		}
		else if (m_filterObject == null && m_disconnectedFilterObject == null)
		{
		    setFilterObject(null);
		}
	}
	
	public void unloadData()
	{
		if (m_ldsTable != null) 
		{
			m_ldsTable.getTable().unloadData();
		}		
	}
	
	public void dispose()
	{
		super.dispose();
		
		// The load listener is removed before the table and details panel are released.
		if (m_provisioningManager != null)
		{
			m_provisioningManager.removeLoadListener(this);
			m_provisioningManager = null;
		}
		
		if (m_ldsTable != null) 
		{
			m_ldsTable.dispose();			
		}
		m_ldsTable = null;
		
		if(m_ldDetailsPanel != null)
		{
			m_ldDetailsPanel.dispose();
		}
		m_ldDetailsPanel = null;
	}
	
	private void showLDDetails(TPDTable table)
	{
		// The view row is converted to a model row because sorting makes view and model order
		// differ.
		int selectedRow = table.getSelectedRow(); 
		int modelRow = table.convertRowIndexToModel(selectedRow);
		TPDLd ld = (TPDLd)table.getModel().getRowObject(modelRow);
		
		if(ld != null)
		{
			// The details panel is built on first use and afterwards only retargeted with
			// setFilterObject, then added to the manager as a page.
			if(m_ldDetailsPanel == null)
			{
				m_ldDetailsPanel = new SmLDDetailsPanel(m_manager,ld);
			}
			else
			{
				m_ldDetailsPanel.setFilterObject(ld);
			}
			
			m_manager.addPage(m_ldDetailsPanel);
		}
	}
	
	public void tpdActionPerformed(ActionEvent event)
	{
		String actionCommand = event.getActionCommand();
		TPDBaseObject object = null;
		// Create, create-similar and save-as-template use only the first selected row, while
		// remove passes every selected row; with nothing selected, object stays null.
		List<Object> selectedObjects = m_ldsTable.getSelectedRowObjects();
		
		if(selectedObjects.size() > 0)
		{
			object = (TPDBaseObject)selectedObjects.get(0);
		}
		
		if("provisioning.ld.create".equals(actionCommand))
		{
			new SmLDConfigWizard(0,(TPDLd)object,
								 SmProvisioningUtil.getCapacityUnitFormat(m_ldsTable));					
		}
		else if("provisioning.ld.createSimilar".equals(actionCommand))
		{
			new SmLDSimilarConfigWizard(1,
										(TPDLd)object,
										SmProvisioningUtil.getCapacityUnitFormat(m_ldsTable));
		}
		else if("provisioning.ld.remove".equals(actionCommand))
		{
			SmProvisioningUtil.removeLDs(selectedObjects,getPanelName());
		}
		else if ("provisioning.ld.saveAsTemplate".equals(actionCommand)) 
		{
			TPDLd ld = (TPDLd)object;
		    new SmTemplateSaveAs(ld, TPDTemplateType.LD);
		}
	}
		
	/**
	 * With no row selected only create is on; otherwise each action follows the selected rows' rights.
	 */
	protected synchronized void setConditionalActions()
	{
		SmUtils.setConditionalActions(m_provisioningManager, m_ldsTable.getTable(), m_actions, getPanelName(), m_filterObject);
	}

	public String getName()
	{
		return TPDI18N.getString("smProvisioningPanel.tab.lds");
	}
	
	/**
	 * updateManager runs later on the Swing event thread through invokeLater, and it is passed
	 * null whatever arrayUID is.
	 */
	public void initialLoadCompleted(String arrayUID)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updateManager(null);
			}
		});
	}
}

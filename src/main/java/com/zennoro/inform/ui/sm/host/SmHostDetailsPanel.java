/*
 * Presents one host or host path in two tabs: a General tab of four info boxes (general details,
 * descriptors, a paths table and CHAP settings) and a VLUNs tab handled by an embedded VLUN panel.
 * Every data builder reads m_filterObject, so the constructor stores it before building
 * components. setFilterObject later rebuilds each box, the paths model, the owning array and the
 * VLUN panel from a new object. loadData re-fetches the held object from the host manager by UID.
 * Create, edit, remove and export actions are enabled from array or domain permissions and
 * dispatched in tpdActionPerformed unless the VLUNs tab is selected.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVLUNsPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class SmHostDetailsPanel
extends SmTabbedBasePanel
{
	private static Logger m_logger = Logger.getLogger(SmHostDetailsPanel.class);
	
	// Tab indexes
	private static final int GENERAL_TAB = 0;
	/**
	 * Both indexes follow the order of the addTab calls in initComponents; tpdActionPerformed and
	 * updateTabActions compare getSelectedIndex against them, so reordering the tabs means
	 * changing these values too.
	 */
	private static final int VLUNS_TAB = 1;
	
    private TPDInfoBoxPanel m_generalPanel = null;
    private TPDInfoBoxPanel m_descriptorPanel = null;
    private TPDInfoBoxPanel m_pathPanel = null;
    private TPDInfoBoxPanel m_chapPanel = null;
    private TPDTable m_pathsTable = null;
    private SmVLUNsPanel m_vlunsPanel = null;

    /**
     * Array that owns the shown object; it is re-read in setFilterObject whenever the object
     * changes and is handed to the create wizard.
     */
    private TPDStorageArray m_system = null;
    private TPDArrayManagerIfc m_arrayManager = null;
    private TPDHostManagerIfc m_hostManager = null;
    
    private TPDAction m_createAction = null;			// Create host
    private TPDAction m_editAction = null;
    private TPDAction m_removeAction = null;
    private TPDAction m_exportAction = null;
    
    /**
     * Initialisation of the panel.
     * 
     * @param manager
     * 		The manager panel this panel belongs to.
     * @param filterObj
     * 		an object to do the filter on specified when creating the panel.
     */
    public SmHostDetailsPanel(SmManagerPanel manager,
    		TPDBaseObject filterObj
    		)
    {
    	super(manager);
    	// Stored before initComponents because the data builders and the array lookup there read
    	// it; that lookup calls getParentUID on it without a null check, so the constructor needs
    	// a non-null object.
    	m_filterObject = filterObj;
    	
		initComponents();
		addArrayNameChangedListener();
		
		// Connection changes come back through linkEstablished and linkLost; dispose removes this
		// listener again.
		m_api.addConnectionListener(this);
		
		m_inited = true;
		
		m_updateClasses = new Class[] { TPDHost.class, TPDHostPath.class, TPDFCHostPath.class, TPDISCSIHostPath.class };
    }
    
    protected void initComponents() {

    	m_hostManager = m_gui.getHostManager();
    	m_arrayManager = m_gui.getArrayManager();
      
        // Registers for host manager changes; dispose removes the registration, and
        // isDataAvailable and loadData read objects from this same manager.
        m_hostManager.addComponentListener(this);
        
        // Setup actions
        SmActionFactory af = SmActionFactory.getInstance();
        m_createAction = af.createAction("host.create");
        m_editAction = af.createAction("host.edit");
        m_removeAction = af.createAction("host.remove");
        m_exportAction = af.createAction("host.export");
        
      	// Add new actions to manager
        m_actions = Arrays.asList(new TPDAction[] { 
        		m_createAction, m_editAction, m_removeAction, af.getSeparator(), m_exportAction
        		});
        // The factory separator sets export apart from the three host actions in the manager's
        // list.
        m_manager.addAction(m_actions);

        // Runs only after the four actions exist and both managers are set, since it enables
        // actions and reads both managers; the action listeners are attached afterwards.
        setActionsEnabled();
        m_createAction.addTPDActionListener(this);
        m_editAction.addTPDActionListener(this);
        m_removeAction.addTPDActionListener(this);
        m_exportAction.addTPDActionListener(this);

        TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
        
        // System of the filtered object, used when creating a host
        m_system = (TPDStorageArray)m_arrayManager.getObject(m_filterObject.getParentUID());
      
	    // -- General --------------------------------------------------------------
	    m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general");
	    // The four boxes form a two-by-two grid, general and descriptors on the first row and
	    // paths and CHAP on the second; only the paths box has non-zero weights, so it alone takes
	    // any spare space.
	    mainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));
	    
	    // -- Descriptors --------------------------------------------------------------
	    m_descriptorPanel = new TPDInfoBoxPanel(getDescriptorData(), "common.label.descriptors");
	    mainPanel.add(m_descriptorPanel, TPDLayoutUtil.createGBC(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 10, 0), 0, 0));
	    
	    // -- Paths --------------------------------------------------------------
	    m_pathsTable = new TPDTable(new TPDTableModel(getPathTableModel()));
	    // The last column absorbs width changes so the other path columns keep their widths.
	    m_pathsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	    m_pathsTable.setPopupEnabled(false);
	    m_pathPanel = new TPDInfoBoxPanel(m_pathsTable, "common.label.path");
	    mainPanel.add(m_pathPanel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 5, 0, 10), 0, 0));
	    
	    // -- CHAP --------------------------------------------------------------
	    m_chapPanel = new TPDInfoBoxPanel(getChapData(), "host.label.CHAP");
	    mainPanel.add(m_chapPanel, TPDLayoutUtil.createGBC(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	    
	    //-- "General" tab -------------------------------------
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		// Wrapping the grid in a left-aligned FlowLayout keeps it at its preferred size at the top
		// left of the scroll pane instead of stretching it to the viewport.
		panel.add(mainPanel);
	    addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));
	    
	    //-- "VLUNs" tab -------------------------------------
	    if (m_vlunsPanel == null)
	    	m_vlunsPanel = new SmVLUNsPanel(m_manager, m_filterObject);
	    // The VLUN panel starts with the same manager and object; setFilterObject forwards later
	    // object changes to it.
	    addTab(TPDI18N.getString("common.label.vluns"), m_vlunsPanel);

    }
    
    /**
     * Builds five rows in a fixed order: array name, serial number, ID, name and domain. For a
     * host path only the two array rows come from the API and the other three show N/A; for a host
     * a null domain shows INVALID. Any other object, or none, yields an empty list.
     */
    private List<TPDNameValuePair> getGeneralData() {
    
      List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
      
      if (m_filterObject instanceof TPDHostPath)
      {
    	  // If we are a host path we don't know what
    	  // values to show.
          String parentUID = ((TPDHostPath)m_filterObject).getParentUID();
          nvps.add(new TPDNameValuePair("system.label.name", m_api.getArrayName(parentUID)));
          nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));
          nvps.add(new TPDNameValuePair("common.label.id", TPDI18N.NA));
          nvps.add(new TPDNameValuePair("common.label.name", TPDI18N.NA));
          nvps.add(new TPDNameValuePair("common.label.domain", TPDI18N.NA));
          
      }
      else if (m_filterObject instanceof TPDHost) 
      {
    	  TPDHost host = (TPDHost)m_filterObject;
    	  String parentUID = host.getParentUID();
          nvps.add(new TPDNameValuePair("system.label.name", m_api.getArrayName(parentUID)));
          nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));
          nvps.add(new TPDNameValuePair("common.label.id", host.getID()));
          nvps.add(new TPDNameValuePair("common.label.name", host.getName()));
          String domain = host.getDomain();
          nvps.add(new TPDNameValuePair("common.label.domain", domain == null ? TPDI18N.INVALID : domain));
      }
      return nvps;
    }

    /**
     * Four rows: initiator CHAP state and name, then target CHAP state and name; both name rows
     * share one label and differ only by position. A CHAP name is shown only when that direction
     * is enabled, otherwise INVALID, and a host path gets N/A throughout. Other objects yield an
     * empty list.
     */
    private List<TPDNameValuePair> getChapData()
    {
    	List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        
        if (m_filterObject instanceof TPDHostPath)
        {
        	// If we are a host path we don't know what
        	// values to show.
            nvps.add(new TPDNameValuePair("host.label.initiatorCHAP", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("host.label.CHAPName", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("host.label.targetCHAP", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("host.label.CHAPName", TPDI18N.NA));
            
        }
        else if (m_filterObject instanceof TPDHost) 
        {
      	  TPDHost host = (TPDHost)m_filterObject;
            nvps.add(new TPDNameValuePair("host.label.initiatorCHAP", host.getInitChapEnabled() ? TPDI18N.getString("common.data.enabled") : TPDI18N.getString("common.data.disabled")));
            nvps.add(new TPDNameValuePair("host.label.CHAPName", host.getInitChapEnabled() ? host.getInitChapName() : TPDI18N.INVALID));
            nvps.add(new TPDNameValuePair("host.label.targetCHAP", host.getTargetChapEnabled() ? TPDI18N.getString("common.data.enabled") : TPDI18N.getString("common.data.disabled")));
            nvps.add(new TPDNameValuePair("host.label.CHAPName", host.getTargetChapEnabled() ? host.getTargetChapName() : TPDI18N.INVALID));
        }
        return nvps;
    }
    
    /**
     * Six descriptor rows in the same order on every branch: N/A for a host path, INVALID for a
     * host whose descriptors object is null, and otherwise each field passed through
     * getNonNullString so a single missing value does not put null in the box. Other objects yield
     * an empty list.
     */
    private List<TPDNameValuePair> getDescriptorData()
    {
    	List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        
        if (m_filterObject instanceof TPDHostPath)
        {
        	// If we are a host path we don't know what
        	// values to show.
            nvps.add(new TPDNameValuePair("common.label.location", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("common.label.ipAddress", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("host.label.os", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("common.label.model", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("common.label.contact", TPDI18N.NA));
            nvps.add(new TPDNameValuePair("common.label.comments", TPDI18N.NA));
        }
        else if (m_filterObject instanceof TPDHost) 
        {
      	  TPDHost host = (TPDHost)m_filterObject;
      	  
      	  // We might have to deal with null
      	  TPDHostDescriptors desc = host.getDescriptors();
      	  if (desc == null)
      	  {
      		nvps.add(new TPDNameValuePair("common.label.location", TPDI18N.INVALID));
      		nvps.add(new TPDNameValuePair("common.label.ipAddress", TPDI18N.INVALID));
      		nvps.add(new TPDNameValuePair("host.label.os", TPDI18N.INVALID));
      		nvps.add(new TPDNameValuePair("common.label.model", TPDI18N.INVALID));
      		nvps.add(new TPDNameValuePair("common.label.contact", TPDI18N.INVALID));
      		nvps.add(new TPDNameValuePair("common.label.comments", TPDI18N.INVALID));
      	  }
      	  else
      	  {
	      	  String location = desc.getLocation();
	      	  String ip = desc.getIpAddress();
	      	  String os = desc.getOS();
	      	  String model = desc.getModel();
	      	  String contact = desc.getContact();
	      	  String comment = desc.getComment();
	          nvps.add(new TPDNameValuePair("common.label.location", TPDStringUtil.getNonNullString(location)));
	          nvps.add(new TPDNameValuePair("common.label.ipAddress", TPDStringUtil.getNonNullString(ip)));
	          nvps.add(new TPDNameValuePair("host.label.os", TPDStringUtil.getNonNullString(os)));
	          nvps.add(new TPDNameValuePair("common.label.model", TPDStringUtil.getNonNullString(model)));
	          nvps.add(new TPDNameValuePair("common.label.contact", TPDStringUtil.getNonNullString(contact)));
	          nvps.add(new TPDNameValuePair("common.label.comments", TPDStringUtil.getNonNullString(comment)));
	      	  }
	      	  
      }
      return nvps;
    }


	/**
	 * Sets the object shown by this panel and refreshes the general,
	 * descriptor, CHAP, path and VLUN data for it.
	 **/
	public void setFilterObject(TPDBaseObject filterObject) {
		
		// The builders below read m_filterObject rather than the parameter, so they depend on this
		// base call having stored the new object.
		super.setFilterObject(filterObject);

        // With a null object the boxes, paths table and VLUN panel keep their previous contents;
        // only action enablement is recomputed.
        if (filterObject != null) {
        	
        	m_generalPanel.updateData(getGeneralData());
            m_descriptorPanel.updateData(getDescriptorData());
        	m_chapPanel.updateData(getChapData());
        	m_pathsTable.setDataModel(getPathTableModel());
        	
        	// Refreshed so a later create starts on the array of the newly shown object.
        	m_system = (TPDStorageArray)m_arrayManager.getObject(m_filterObject.getParentUID());
        	m_vlunsPanel.setFilterObject(m_filterObject);
        }
        // Runs for null and non-null objects alike; the null case disables edit and remove.
        setActionsEnabled();
    }

    /**
     * True only when an object is set and the host manager still returns an object for its UID, so
     * it turns false once that object is gone from the manager.
     */
    public boolean isDataAvailable()
    {
    	return m_filterObject != null && m_hostManager.getObject(m_filterObject.getUID()) != null;
    }
    
    /**
     * Replaces the held object with the manager's current copy so the panels show fresh values;
     * when no object is set it tries m_disconnectedFilterObject instead. A lookup that returns
     * null goes through the null branch of setFilterObject.
     */
    public void loadData(TPDNotification notif)
    {
    	if (m_filterObject != null)
    	{
    		setFilterObject(m_hostManager.getObject(m_filterObject.getUID()));
    	}
    	else if (m_disconnectedFilterObject != null)
    	{
    		setFilterObject(m_hostManager.getObject(m_disconnectedFilterObject.getUID()));
    	}
    	
    		// Forwarded whichever branch ran, including when neither object is set.
    		if (m_vlunsPanel != null) m_vlunsPanel.updateManager(notif);
    }
    

    /**
     * Releases each child panel and the table, drops the manager and array references, detaches
     * from the host manager and connection events, and disables each action after removing nothing
     * else from it than this listener. The null checks make a repeated call skip fields already
     * cleared.
     */
    public void dispose() {
    	super.dispose();
    	
    	if (m_generalPanel != null) m_generalPanel.dispose();
    	m_generalPanel = null;
    	
    	if (m_descriptorPanel != null) m_descriptorPanel.dispose();
    	m_descriptorPanel = null;
    	
    	if (m_pathPanel != null) m_pathPanel.dispose();
    	m_pathPanel = null;
    	
    	if (m_chapPanel != null) m_chapPanel.dispose();
    	m_chapPanel = null;
    	
    	if (m_pathsTable != null) m_pathsTable.dispose();
    	m_pathsTable = null;
    	
    	if (m_vlunsPanel != null) m_vlunsPanel.dispose();
    	m_vlunsPanel = null;
    	
    	m_system = null;
    	m_arrayManager = null;
        if (m_hostManager != null) m_hostManager.removeComponentListener(this);
    	m_hostManager = null;
    	if (m_createAction != null)
    	{
    		m_createAction.setEnabled(false);
    		m_createAction.removeTPDActionListener(this);
    	}
    	m_createAction = null;
    	if (m_editAction != null)
    	{
    		m_editAction.setEnabled(false);
    		m_editAction.removeTPDActionListener(this);
    	}
    	m_editAction = null;
    	if (m_removeAction != null) 
    	{
    		m_removeAction.setEnabled(false);
    		m_removeAction.removeTPDActionListener(this);
    	}
    	m_removeAction = null;
    	if (m_exportAction != null) 
    	{
    		m_exportAction.setEnabled(false);
    		m_exportAction.removeTPDActionListener(this);
    	}
    	m_exportAction = null;
    	
    	TPDApi.getInstance().removeConnectionListener(this);
    }

    public void tpdActionPerformed(ActionEvent event) {
    	
    	// Read first because the VLUNs tab takes every command, the host ones included.
    	int selectedTab = getSelectedIndex();
    	
  		if (selectedTab == VLUNS_TAB)
  		{
  			// Pass the action on to the VLUNs panel
  			// so it can deal with it.
  			m_vlunsPanel.tpdActionPerformed(event);
  		}
  		else if ("host.create".equals(event.getActionCommand()))
      {
  			// Create passes the owning array and no host; edit below passes no array and the shown
  			// host.
  			new SmHostConfigWizard(m_system, 0, null);
      }
      else if ("host.edit".equals(event.getActionCommand()))
      {
            // setActionsEnabled enables edit and remove only when the object is a TPDHost, which
            // is what this cast relies on.
            new SmHostConfigWizard(null, 2, (TPDHost)m_filterObject);
      }
      else if ("host.remove".equals(event.getActionCommand()))
      {           
            TPDHost host = (TPDHost)m_filterObject;

            // One confirmation row holding the host name and the array's long name, shown under
            // the two localized column headers below.
            List<Object[]> data = new ArrayList<Object[]>();          
            data.add(new Object[]{ host.getName(),
            		m_api.getArrayLongName(host.getParentUID())
            });

            if (TPDRemoveDialog.confirm("smRemoveHostsConfirmationDialog.title",
            							"smRemoveHostsConfirmationDialog.message",
            							new TPDTableModel(data, new Object[] {
            								TPDI18N.getString("host.label.hostName"),
            								TPDI18N.getString("common.label.system")
            							}),
            							"removing_a_host_htm"))
            {
                try {
					// The status text is set only after deleteHost returns; a TPDException skips
					// it and is reported under the dialog title.
					m_hostManager.deleteHost(host);
					m_gui.setStatusText(TPDI18N.format("common.removed.status.message",
							TPDI18N.getString("common.label.host"),
							host.getName(),
							m_api.getArrayName(host.getParentUID())));
				} catch (TPDException e) {
					m_exHandler.handleTPDException(m_logger, e, "smRemoveHostsConfirmationDialog.title");
				}
            }
      }
      else if ("host.export".equals(event.getActionCommand()))
      {
    	  // Display the host VLUN export dialog
    	  SmHostVVExportDialog exportVV = new SmHostVVExportDialog(m_gui,
    			  true,
    			  m_filterObject == null ? null : m_filterObject.getParentUID(),
    			  m_filterObject);
    	  // The dialog gets the shown object and its parent UID, or null for both when no object
    	  // is set.
    	  exportVV.showDialog();

      }
    }
   
    /**
     * Update actions depending on the selected tab.
     */
    public void updateTabActions()
    {
    	// On the General tab the four host actions are re-added, this time without the separator,
    	// and the main menu is updated to match; on any other tab this method changes nothing.
    	int index = getSelectedIndex();
    	if (index == GENERAL_TAB)
    	{
    		// Re-add the default set of actions
             m_actions = Arrays.asList(new TPDAction[] { 
             		m_createAction, m_editAction, m_removeAction, m_exportAction
             		});
             m_manager.addAction(m_actions);
             m_gui.updateMainMenuActions(m_actions);
    	}

    }	
    
    /**
     * With an object, the array and domain are resolved, then each action is enabled only when the
     * object is a TPDHost and the matching operation (host create, modify, delete, VLUN create) is
     * allowed on that array, within the domain when one was found. Without an object, edit and
     * remove are disabled and create and export go to SmUtils for no-selection handling.
     */
    private void setActionsEnabled()
    {
    	List<TPDAction> actions = new ArrayList<TPDAction>();

    	if (m_filterObject != null)
    	{
	    	try {
	    		
	    		TPDBaseObject system = m_arrayManager.getStorageArray(m_filterObject);
	        	String domainName = m_filterObject.getDomain();
	        	TPDDomain domain = null;
	        	try {
	        		// A failed domain lookup is reported and leaves domain null, so the checks
	        		// below fall back to array-wide permission.
	        		if (domainName != null) domain = m_gui.getUserManager().getDomain((TPDStorageArray)system, domainName);
	        	} catch (TPDException e) {
	        		m_exHandler.handleTPDException(m_logger, e);
				}
	    	
	        	// Example: a TPDHostPath gives false here, so all four actions, create included,
	        	// are disabled even when every operation is allowed.
	        	boolean enabled = m_filterObject != null && m_filterObject instanceof TPDHost;
	        	
		    	// With no API or no resolved array the actions keep whatever state they already
		    	// had.
		    	if (m_api != null && system != null)
		    	{
			    	boolean allowed = domain == null ?
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.HOST_CREATE) :
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.HOST_CREATE, domain);
			    	m_createAction.setEnabled(enabled && allowed);
			    	
			    	allowed = domain == null ?
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.HOST_MODIFY) :
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.HOST_MODIFY, domain);
			    	m_editAction.setEnabled(enabled && allowed);
	
			    	allowed = domain == null ?
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.HOST_DELETE) :
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.HOST_DELETE, domain);
			    	m_removeAction.setEnabled(enabled && allowed);
	
			    	allowed = domain == null ?
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.VLUN_CREATE) :
			    			m_api.isOperationAllowed(system.getUID(), TPDOperation.VLUN_CREATE, domain);
			    	m_exportAction.setEnabled(enabled && allowed);
		    	}
	    	} catch (TPDException e) {
	    		// A failure from the array lookup is reported and leaves every action as it was.
	    		m_exHandler.handleTPDException(m_logger, e);
	    	}
    	}
    	else {
    		m_editAction.setEnabled(false);
    		m_removeAction.setEnabled(false);
        	actions.add(m_createAction);
        	actions.add(m_exportAction);
        	SmUtils.setConditionalActionsForNoSelection(m_hostManager, actions, null, m_filterObject);
    	}
    }
    
    
    /**
     * A host path becomes a one-row table of itself, a host gets all its paths from the host
     * manager, and no object or a failed lookup gives a model over a null list. Any other object
     * type returns null.
     */
    private SmHostDetailsPathsTableModel getPathTableModel()
    {
    	SmHostDetailsPathsTableModel model = null;
    	if (m_filterObject == null)
    	{
    		return new SmHostDetailsPathsTableModel(null);
    	}
    	if (m_filterObject instanceof TPDHostPath)
    	{
    		List<TPDBaseObject> paths = new ArrayList<TPDBaseObject>();
    		paths.add(m_filterObject);
    		model = new SmHostDetailsPathsTableModel(paths);
    	}
    	else if (m_filterObject instanceof TPDHost) {
			try {
				model = new SmHostDetailsPathsTableModel(m_hostManager.getHostPaths((TPDHost)m_filterObject));
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
				model = new SmHostDetailsPathsTableModel(null);
			}
    	}
    	return model;
    }

	/**
	 * Empty when there is no object or it has no parent UID; otherwise the separator followed by
	 * the host name, or N/A for a host path. For a host named web01 the result is the separator
	 * plus web01.
	 */
	@Override
	protected String getPanelBaseName() {
		// Get the details for the pane title
        return m_filterObject == null ||
        	   m_filterObject.getParentUID() == null ? "" : 
        		   TPDI18N.getString("common.title.separator") +
        		   (m_filterObject instanceof TPDHostPath ? TPDI18N.NA : m_filterObject.getName());
	}
	
	/**
	 * Each link change, for any system name, re-runs the permission checks that decide which
	 * actions are enabled.
	 */
	public void linkEstablished(String sysName) {
		setActionsEnabled();
	}
	
	public void linkLost(String sysName) {
		setActionsEnabled();
	}

	@Override
	public String getToolBarName() {
		// Key of the hosts toolbar used by this panel.
		return "action.tb.hosts";
	}
}

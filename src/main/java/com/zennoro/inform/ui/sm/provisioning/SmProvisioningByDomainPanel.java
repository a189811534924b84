/*
 * Lists every domain the user manager returns in a summary table whose rows, built by
 * SmProvisioningByDomainTableModel, carry each domain's volume and CPG counts and capacities. The
 * constructor builds the table through initComponents and only then registers the panel as a
 * component listener on the provisioning and user managers. loadData re-reads the domain list and
 * swaps in a new model. Asking for a row's details opens one shared SmProvisioningPanel filtered
 * to that domain, and dispose detaches both listeners.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Provides information about domains and their provisioning info.
 * 
 *
 */
@SuppressWarnings("serial")
public class SmProvisioningByDomainPanel extends SmBasePanel {
  private static Logger m_logger = Logger.getLogger(SmProvisioningByDomainPanel.class);
  
  private TPDSummaryTable m_domainTable = null;
  private SmProvisioningPanel m_provisioningPanel = null;
  private TPDProvisioningManagerIfc m_provisioningManager = null;
  private TPDUserManagerIfc m_userManager = null;
  
  public SmProvisioningByDomainPanel(SmManagerPanel manager) {
    super(manager);
    // Lists storage arrays as well as volumes and CPGs; the by-system panel lists only the latter
    // two.
    m_updateClasses = new Class[] {TPDStorageArray.class, TPDVolume.class, TPDCpg.class};
    m_provisioningManager = m_gui.getProvisioningManager();
    m_userManager = m_gui.getUserManager();
    initComponents();
    // Listeners are added only after initComponents, so m_domainTable, which loadData
    // dereferences, already exists by then.
    m_provisioningManager.addComponentListener(this);
    m_userManager.addComponentListener(this);
    
    addArrayNameChangedListener();
  }

  public void initComponents() {
    setLayout(new BorderLayout());
    List<TPDBaseObject> domains = null;
    try {
      domains = m_userManager.getAllDomains();
    } catch (TPDException e) {
      // If the domain query fails, the error is reported and the table is built from an empty
      // list, so the panel still opens with zero rows instead of failing construction.
      m_exHandler.handleTPDException(m_logger, e, getPanelName());
      domains = new ArrayList<TPDBaseObject>();
    }
    // The domain model computes the rows; TPDTableModel and TPDSummaryTable wrap it for display.
    m_domainTable = new TPDSummaryTable(new TPDTableModel(new SmProvisioningByDomainTableModel(domains)));
    // Column 0 of the domain model is the system name, so rows start ordered by array.
    m_domainTable.setInitialSortColumn(0);
    
    add(new SmTableActionsPanel(m_domainTable), BorderLayout.CENTER);
    
    // Add a table listener
    m_domainTable.getTable().addTableListener(new TPDTableAdapter(){
      /*
       * (non-Javadoc)
       * 
       * @see
       * com.zennoro.inform.ui.swingx.table.TPDTableAdapter#showDetails(java
       * .lang.Object)
       */
      @Override
      public void showDetails(Object selectedObject) {
        // Check if we've already created the provisioning panel
        if (m_provisioningPanel == null) {
          // Created on the first request and reused afterwards; later selections only change its
          // filter.
          m_provisioningPanel = new SmProvisioningPanel(m_manager, false);
        }

        int selectedRow = m_domainTable.getSelectedRow();
        // The view may be sorted, so the selected view row is mapped back to its model row before
        // the domain object is fetched; for example, after sorting, view row 0 can be model row 3.
        int modelRow = m_domainTable.getTable().convertRowIndexToModel(selectedRow);
        m_provisioningPanel.setFilterObject((TPDBaseObject) m_domainTable.getModel().getRowObject(modelRow));
        // The same panel instance is added each time, now filtered to the chosen domain.
        m_manager.addPage(m_provisioningPanel);
      }
    });
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#loadData
   */
  @Override
  public void loadData(TPDNotification notif) {
    try {
      List<TPDBaseObject> domains = m_userManager.getAllDomains();
      // A fresh model is built on every call, so rows are recomputed from the current domains; the
      // notification argument is not inspected.
      m_domainTable.setDataModel(new SmProvisioningByDomainTableModel(domains));
    } catch (TPDException e) {
      // On failure the current model stays in place, so the table keeps showing the previous rows.
      m_exHandler.handleTPDException(m_logger, e, getPanelName());
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    // Dispose the table
    if (m_domainTable != null) {
      m_domainTable.dispose();
    }
    m_domainTable = null;
    m_domainTable = null;
    // Unhook provisioning manager
    if (m_provisioningManager != null) {
      // Stops provisioning notifications from reaching a panel whose table has been disposed.
      m_provisioningManager.removeComponentListener(this);
    }
    m_domainTable = null;
    
    m_domainTable = null;
    // Unhook user manager
    if (m_userManager != null) {
      m_userManager.removeComponentListener(this);
    }
    m_userManager = null;
  }
}

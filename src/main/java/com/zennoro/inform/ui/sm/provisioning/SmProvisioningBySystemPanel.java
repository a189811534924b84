/*
 * Lists every storage array the array manager returns in a summary table whose rows, built by
 * SmProvisioningBySystemTableModel, carry each array's volume and CPG counts and capacities. The
 * constructor builds the table before registering as a listener on the provisioning manager.
 * loadData rebuilds the model from a fresh array list, and unloadData clears the table's data.
 * Asking for a row's details reuses one SmProvisioningPanel filtered to the chosen array. dispose
 * detaches the provisioning listener and drops the table and page references.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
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
 * Provides information about systems and their provisioning info.
 * 
 *
 */
@SuppressWarnings("serial")
public class SmProvisioningBySystemPanel extends SmBasePanel {
  private static Logger m_logger = Logger.getLogger(SmProvisioningBySystemPanel.class);
  
  private TPDSummaryTable m_systemTable = null;
  private SmProvisioningPanel m_provisioningPanel = null;
  private TPDProvisioningManagerIfc m_provisioningManager = null;
  private TPDArrayManagerIfc m_arrayManager = null;
  
  public SmProvisioningBySystemPanel(SmManagerPanel manager) {
    super(manager);
    // Volume and CPG changes are listed here, unlike the by-domain panel, which also lists arrays.
    m_updateClasses = new Class[] {TPDVolume.class, TPDCpg.class};
    m_provisioningManager = m_gui.getProvisioningManager();
    m_arrayManager = m_gui.getArrayManager();
    initComponents();
    // Registered after initComponents, so m_systemTable, which loadData dereferences, exists by
    // then.
    m_provisioningManager.addComponentListener(this);
    // Show array name changes ASAP
    addArrayNameChangedListener();
  }

  public void initComponents() {
    setLayout(new BorderLayout());
    List<TPDBaseObject> systems = null;
    try {
      systems = m_arrayManager.getAllArrays();
    } catch (TPDException e) {
      // On failure the error is reported and the table starts empty, so construction still
      // completes.
      m_exHandler.handleTPDException(m_logger, e, getPanelName());
      systems = new ArrayList<TPDBaseObject>();
    }
    m_systemTable = new TPDSummaryTable(new TPDTableModel(
        new SmProvisioningBySystemTableModel(systems)));
    // Column 0 is the array name.
    m_systemTable.setInitialSortColumn(0);

    add(new SmTableActionsPanel(m_systemTable), BorderLayout.CENTER);

    // Add a table listener
    m_systemTable.getTable().addTableListener(new TPDTableAdapter() {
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
          // Built on first use and kept; each later selection only resets its filter.
          m_provisioningPanel = new SmProvisioningPanel(m_manager);
        }
        // Unlike the by-domain panel, the object handed to showDetails is used directly as the
        // filter, with no view-to-model row lookup.
        m_provisioningPanel.setFilterObject((TPDBaseObject) selectedObject);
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
      List<TPDBaseObject> systems = m_arrayManager.getAllArrays();
      // Each refresh builds a new model from the current arrays; on failure the old model is left
      // showing.
      m_systemTable.setDataModel(new SmProvisioningBySystemTableModel(systems));
    } catch (TPDException e) {
      m_exHandler.handleTPDException(m_logger, e, getPanelName());
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#unloadData()
   */
  @Override
  public void unloadData() {
    // Guarded because dispose sets m_systemTable to null.
    if (m_systemTable != null) {
      m_systemTable.getTable().unloadData();
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    // Dispose the table
    if (m_systemTable != null) {
      m_systemTable.dispose();
    }
    m_systemTable = null;
    // Provisioning page
    m_provisioningPanel = null;
    // Unhook provisioning manager
    if (m_provisioningManager != null) {
      // Stops provisioning notifications from reaching a panel whose table has been disposed.
      m_provisioningManager.removeComponentListener(this);
    }
    m_provisioningPanel = null;
    m_arrayManager = null;
  }
}

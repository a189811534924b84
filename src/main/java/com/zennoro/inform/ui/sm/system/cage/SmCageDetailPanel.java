/*
 * Shows one drive cage as six tabs: general information, interface cards, SFPs, magazines,
 * physical disks and power supplies. The constructor builds every tab from the current cage and
 * then registers for component notifications. loadData looks up the system and the cage again by
 * UID and passes the cage to setFilterObject. setFilterObject then refreshes only the selected tab
 * through updateTabData. Changing tabs calls stateChanged, which unloads the table of the tab
 * being left and refreshes actions and data for the new one. Row double-click handlers create one
 * detail panel per kind on first use, reuse it afterwards and open it through m_manager.addPage.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDDriveCageDC1;
import com.zennoro.inform.data.cage.TPDDriveCageDC2;
import com.zennoro.inform.data.cage.TPDDriveCageDC3;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.sm.system.disk.SmPdDetailPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

/**
 * Cage detail panel class.
 * 
 */
public class SmCageDetailPanel extends SmCageBaseDetailPanel {
  private static Logger m_logger = Logger.getLogger(SmCageDetailPanel.class);

  /**
   * These indices must match the order in which initComponents adds the tabs. If the create calls
   * were reordered without changing these values, updateTabData, getActions and setComponentAt
   * would work on the wrong tab.
   */
  private static final int GERNERAL_TAB_INDEX = 0;
  private static final int IFCARD_TAB_INDEX = 1;
  private static final int SFP_TAB_INDEX = 2;
  private static final int MAGAZINE_TAB_INDEX = 3;
  private static final int PD_TAB_INDEX = 4;
  private static final int PS_TAB_INDEX = 5;

  /**
   * The four info boxes on the General tab are built once in createSummaryTab. updateTabData
   * refreshes them in place with new name/value lists.
   */
  private TPDInfoBoxPanel m_loopAPanel;
  private TPDInfoBoxPanel m_daisyChainPanel;
  private TPDInfoBoxPanel m_loopBPanel;
  private TPDInfoBoxPanel m_generalPanel;
  private TPDPanel m_detailMainPanel;

  /**
   * The magazine and disk tables and their panels are replaced by new instances on every refresh.
   * The SFP and power supply tables keep their instance and only receive a new data model.
   */
  private TPDTable m_magazinesTable;
  private SmTableActionsPanel m_magazinesPanel;
  private TPDTable m_disksTable;
  private SmTableActionsPanel m_disksPanel;
  private TPDTable m_psTable;
  private SmTableActionsPanel m_psPanel;
  private SmInterfaceCardPanel m_ifCardPanel;
  
  /**
   * The detail panels stay null until a row is first opened. After that the same instance is
   * pointed at each new selection.
   */
  private SmPdDetailPanel m_pdDetailPane;
  /**
   * Taken from m_actions by the ID "cage.edit", or left null if no action has that ID. It is
   * attached to the power supply table and is the only action returned while the power supply tab
   * is selected.
   */
  private TPDAction m_editCageAction;
  
  private SmMagazineDetailPanel m_magazineDetailPanel;
  private SmCagePowerSupplyDetailPanel m_cagePSDetailPanel;
  private TPDTable m_sfpTable;
  private SmTableActionsPanel m_sfpPanel;
  private SmCageSfpDetailPanel m_sfpDetailPanel;

  /**
   * Cage detail panel constructor.
   * 
   * @param cage TPD cage
   * @param manager manager panel
   * @param system TPD System component
   */
  public SmCageDetailPanel(SmManagerPanel manager, TPDDriveCage cage, TPDStorageArray system) {
    super(manager, cage, system);
    
    // Every action is checked, so if several share the ID the last one wins.
    for (TPDAction action : m_actions) {
      if (action.getActionID().equals("cage.edit")) {
        m_editCageAction = action;
      }
    }
    
    // The tab builders cast m_filterObject to a cage and read its type, so the cage must already
    // be set when this runs. Otherwise they throw NullPointerException.
    initComponents();
    // Set only after all six tabs exist. loadData, and the actions and data branch of
    // stateChanged, do nothing while tabs are still being added.
    m_inited = true;
    // Registered last, so notifications that reach loadData find a fully built panel.
    m_arrayManager.addComponentListener(this);
  }

  protected void initComponents() {
    createSummaryTab();
    createInterfaceCardTab();
    createSFPsTab();
    createMagazinesTab();
    createPdTab();
    createPsTab();
  }
  
  @Override
  public void dispose() {
    // The listener is removed before anything is torn down, so no loadData call can reach
    // half-disposed children. Each child is null-checked and then cleared, so fields that are
    // already null are skipped.
    if (m_arrayManager != null) {
      m_arrayManager.removeComponentListener(this);
    }
    m_arrayManager = null;
    super.dispose();
    
    if (m_loopAPanel != null) {
      m_loopAPanel.dispose();
    }
    m_loopAPanel = null;
    if (m_daisyChainPanel != null) {
      m_daisyChainPanel.dispose();
    }
    m_daisyChainPanel = null;
    if (m_loopBPanel != null) {
      m_loopBPanel.dispose();
    }
    m_loopBPanel = null;
    if (m_generalPanel != null) {
      m_generalPanel.dispose();
    }
    m_generalPanel = null;
    
    // The main grid panel is only dropped; the info boxes it holds were disposed above.
    m_detailMainPanel = null;
    
    if (m_magazinesTable != null) {
      m_magazinesTable.dispose();
    }
    m_magazinesTable = null;
    // The table panels are not disposed themselves; only the tables inside them are.
    m_magazinesPanel = null;
    if (m_disksTable != null) {
      m_disksTable.dispose();
    }
    m_disksTable = null;
    m_disksPanel = null;
    if (m_psTable != null) {
      m_psTable.dispose();
    }
    m_psTable = null;
    m_psPanel = null;
    
    if (m_sfpTable != null) {
      m_sfpTable.dispose();
    }
    m_sfpTable = null;
    m_sfpPanel = null;
    
    if (m_ifCardPanel != null) {
      m_ifCardPanel.dispose();
    }
    m_ifCardPanel = null;

    if (m_pdDetailPane != null) {
      m_pdDetailPane.dispose();
    }
    m_pdDetailPane = null;
    
    if (m_magazineDetailPanel != null) {
      m_magazineDetailPanel.dispose();
    }
    m_magazineDetailPanel = null;
    if (m_cagePSDetailPanel != null) {
      m_cagePSDetailPanel.dispose();
    }
    m_cagePSDetailPanel = null;
    if (m_sfpDetailPanel != null) {
      m_sfpDetailPanel.dispose();
    }
    m_sfpDetailPanel = null;
  }
  
  @Override
  public void loadData(TPDNotification notif) {
    // Notifications that arrive before construction finishes are ignored.
    if (!m_inited) {
      return;
    }
    // The system is looked up again by UID so the panel holds the array manager's current
    // instance. If the current one is gone, the UID of the last disconnected system is tried.
    // Example: when the system disappears, the lookup returns null, the old instance is kept in
    // m_disconnectedSystem and m_system becomes null. After a reconnect, the first branch is
    // skipped and the disconnected UID finds the new instance.
    TPDStorageArray system = null;
    if (m_system != null) {
      system = (TPDStorageArray) m_arrayManager.getObject(m_system.getUID());
    }
    if (system == null && m_disconnectedSystem != null) {
      system = (TPDStorageArray) m_arrayManager.getObject(m_disconnectedSystem.getUID());
    }
    if (system == null && m_system != null) {
      m_disconnectedSystem = m_system;
    }
    m_system = system;
    
    // The cage is looked up again inside the resolved system, first by the current cage UID and
    // then by the disconnected one. With no system, null goes to setFilterObject.
    TPDBaseObject filterObject = null;
    if (system != null) {
      if (m_filterObject != null) {
        filterObject = system.findComponent(m_filterObject.getUID());
      }
      if (filterObject == null && m_disconnectedFilterObject != null) {
        filterObject = system.findComponent(m_disconnectedFilterObject.getUID());
      }
    }
    // Passing null still reaches setConditionalActions but skips the tab refresh.
    setFilterObject(filterObject);
  }
  
  @Override
  public boolean isDataAvailable() {
    // False after loadData has failed to find the system, as described above.
    return m_system != null;
  }
  
  @Override
  public void stateChanged(ChangeEvent e) {
    // m_prevTabIndex still names the tab being left at this point, and unloadData relies on that.
    // It is updated only after the new tab has been refreshed.
    int selectedIndex =  getSelectedIndex();
    if (m_prevTabIndex != selectedIndex) {
      unloadData();
    }
    // While the tabs are being built this only unloads; it does not push actions or data.
    if (m_inited) {
      updateTabActions();
      updateTabData();
    }
    m_prevTabIndex = selectedIndex;
  }

  @Override
  public void setFilterObject(TPDBaseObject filterObject) {
    super.setFilterObject(filterObject);
    // A null cage leaves the tabs showing their last contents. The conditional actions are
    // recomputed in either case.
    if (filterObject != null) {
      updateTabData();
    }
    setConditionalActions();
  }
  
  /**
   * Update cage detail data.
   */
  private void updateTabData() {
    // Only the visible tab is refreshed. The others catch up through stateChanged when they are
    // selected.
    if (m_filterObject == null) {
      return;
    }
    int index = getSelectedIndex();
    try {
      // The filter object must be a TPDDriveCage. A ClassCastException here is not caught; only
      // NullPointerException is.
      TPDDriveCage driveCage = (TPDDriveCage) m_filterObject;
      TPDCageType newType = driveCage.getType();
      switch (index) {
      case GERNERAL_TAB_INDEX:
          if (m_filterObject != null) {
            // Each info box receives a freshly built list from the same builders createSummaryTab
            // used.
            m_generalPanel.updateData(getGeneralData());
            m_loopAPanel.updateData(getLoopAData());
            m_loopBPanel.updateData(getLoopBData());
            m_daisyChainPanel.updateData(getDaisyChainedData());
          }
          break;
      case IFCARD_TAB_INDEX:
          // The panel is rebuilt on each visit because its concrete class depends on the cage's
          // current type. setComponentAt then swaps it into the tab.
          createInterfaceCardPanel(newType);
          setComponentAt(IFCARD_TAB_INDEX, m_ifCardPanel);
          break;
      case SFP_TAB_INDEX:
        // The SFP table keeps its instance and only gets a model built from the cage's current SFP
        // list.
        List<TPDBaseObject> sfps = ((TPDDriveCage) m_filterObject).getSFPs();
        m_sfpTable.setDataModel(new SmCageSFPTableModel(sfps));
          break;
      case MAGAZINE_TAB_INDEX: 
          List<TPDBaseObject> magazines = driveCage.getMagazines();
          // The magazine model class depends on the cage type, so the table is rebuilt. The detail
          // listener and the sort column are attached again before the new panel replaces the tab
          // contents.
          SmMagazineTableModel smMagazineTableModel = createMagazineTableModel(
                                         driveCage.getType(), magazines);
          m_magazinesTable = new TPDTable(new TPDTableModel(smMagazineTableModel));
          m_magazinesTable.addTableListener(new TPDTableAdapter() {
            @Override
            public void showDetails(Object selectedObject) {
              showMagazineDetail(selectedObject);
            }
          }); 
          m_magazinesTable.setInitialSortColumn(0);
          m_magazinesPanel = new SmTableActionsPanel(m_magazinesTable);
          setComponentAt(MAGAZINE_TAB_INDEX, m_magazinesPanel);
          break;
      case PD_TAB_INDEX: 
          // createPdTable reassigns m_disksTable and m_disksPanel. Building the model with a
          // non-null list asks m_system for disk IDs, so a missing system ends in the
          // NullPointerException handler below.
          List<TPDBaseObject> disks = driveCage.getDisks();
          SmCagePDTableModel disksTableModel = createDisksTableModel(driveCage.getType(), disks);
          createPdTable(disksTableModel);
          setComponentAt(PD_TAB_INDEX, m_disksPanel);
          break;
      case PS_TAB_INDEX:
        List<TPDBaseObject> powerSupplies = ((TPDDriveCage) m_filterObject).getPowerSupplies();
        // A non-null list is copied into a new ArrayList before it reaches the model. A null list
        // is passed on as null.
        m_psTable.setDataModel(new SmCagePowerSupplyTableModel(powerSupplies ==  null 
                           ? null : new ArrayList<TPDBaseObject>(powerSupplies)));
          break;
      default:
        // Any index outside the six tab constants is only logged, and no tab is refreshed.
        m_logger.error("wrong tab " + index);
      }
    } catch (NullPointerException nx) {
      // A null anywhere along these paths is logged, and the tab keeps its previous contents.
      m_logger.error("failed to update", nx);
    }
  }
  
  @Override
  public void unloadData() {
    // m_prevTabIndex is the tab being left. Only table tabs are SmTableActionsPanel instances, so
    // the General and interface card tabs are never unloaded here.
    Component comp = getComponentAt(m_prevTabIndex);
    if (comp != null && comp instanceof SmTableActionsPanel) {
      ((SmTableActionsPanel)comp).unloadTableData();
    }
  }

  @Override
  public void updateTabActions() {
    // The same list goes to the manager and to the main menu. For tabs other than General and
    // power supplies, this list is null.
    List<TPDAction> actions = getActions();
    m_manager.addAction(actions);
    m_gui.updateMainMenuActions(actions);
  }

  @Override
  public List<TPDAction> getActions() {
    // The General tab gets the full cage action list. The power supply tab gets a new one-item
    // list holding the edit action, which may be null. Every other tab gets null.
    int index = getSelectedIndex();
    if (index == GERNERAL_TAB_INDEX) {
      return m_actions; 
    } else if (index == PS_TAB_INDEX) {
      List<TPDAction> actions = new ArrayList<TPDAction>();
      actions.add(m_editCageAction);
      return actions; 
    }
    return null;
  }
  
  /**
   * Create "General" tab panel.
   */
  private void createSummaryTab() {
    // The three loop and chain boxes fill column 2 at rows 1, 2 and 3. The general box sits in
    // column 1 with a span value of 3, matching those rows. All weights are 0, so no box takes
    // extra space.
    m_detailMainPanel = new TPDPanel(new GridBagLayout());
    m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general");
    m_detailMainPanel.add(m_generalPanel, 
        TPDLayoutUtil.createGBC(1, 1, 1, 3, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
            GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));
    
    m_loopAPanel = new TPDInfoBoxPanel(getLoopAData(), "cage.label.loopA");
    m_detailMainPanel.add(m_loopAPanel, TPDLayoutUtil.createGBC(2, 1, 1, 1, 0.0,
            0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0),
            0, 0));

    m_loopBPanel = new TPDInfoBoxPanel(getLoopBData(), "cage.label.loopB");
    m_detailMainPanel.add(m_loopBPanel, TPDLayoutUtil.createGBC(2, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0),
        0, 0));
    
    m_daisyChainPanel = new TPDInfoBoxPanel(getDaisyChainedData(), "cage.label.daisyChain");
    m_detailMainPanel.add(m_daisyChainPanel,
        TPDLayoutUtil.createGBC(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
            GridBagConstraints.BOTH, new Insets(5, 0, 10, 0), 0, 0));

    // FlowLayout lays children out at their preferred size, so wrapping the grid keeps it compact
    // and left-aligned inside the scroll pane instead of stretched.
    TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(m_detailMainPanel);
    addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));
  }

  /**
   * Create "Magazine" tab panel.
   */
  private void createMagazinesTab() {
    // The model class is chosen from the cage type, but the magazine list starts as null. Rows
    // appear when the tab is selected and updateTabData rebuilds the table.
    TPDDriveCage driveCage = (TPDDriveCage) m_filterObject;
    m_magazinesTable = new TPDTable(new TPDTableModel(createMagazineTableModel(
        driveCage.getType(), null)));
    m_magazinesTable.setInitialSortColumn(0);
    m_magazinesTable.addTableListener(new TPDTableAdapter() {
      @Override
      public void showDetails(Object selectedObject) {
        showMagazineDetail(selectedObject);
      }
    }); 
    m_magazinesPanel = new SmTableActionsPanel(m_magazinesTable);
    addTab(TPDI18N.getString("common.label.magazines"), m_magazinesPanel);
  }
  
  /**
   * Show detail panel for the selected magazine component.
   *  
   * @param selectedObject selected component object
   */
  private void showMagazineDetail(Object selectedObject) {
    // A null selection is ignored. A single detail panel is reused for every magazine and is
    // pointed at the new one before being added as a page.
    if (selectedObject != null) {
      if (m_magazineDetailPanel == null) {
        m_magazineDetailPanel = new SmMagazineDetailPanel(m_manager, (TPDBaseObject) selectedObject, m_system);
      } else {
        m_magazineDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
      }
      m_manager.addPage(m_magazineDetailPanel);
    } 
  }
  
  /**
   *  Create "Physical Disks" tab panel.
   */
  private void createPdTab() {
    // A null disk list is passed, so createDisksTableModel skips the disk ID lookup. m_system does
    // not have to be set yet.
    TPDDriveCage driveCage = (TPDDriveCage) m_filterObject;
    SmCagePDTableModel diskTableModel = createDisksTableModel(driveCage.getType(), null);
    createPdTable(diskTableModel);
    addTab(TPDI18N.getString("common.label.physicalDisks"), m_disksPanel);
  }
  
  /**
   * Create Physical Disk Table Panel.
   * 
   * @param diskTableModel Model for the Disk table
   */
  private void createPdTable(SmCagePDTableModel diskTableModel) {
    // The listener ignores the object it is given; showDiskDetails reads the table's selected row
    // instead.
    m_disksTable = new TPDTable(new TPDTableModel(diskTableModel));
    m_disksTable.addTableListener(new TPDTableAdapter() {
      @Override
      public void showDetails(Object selectedObject) {
        showDiskDetails();
      }
    });
    m_disksTable.setInitialSortColumn(0);
    m_disksPanel = new SmTableActionsPanel(m_disksTable);
  }
  
  /**
   * Create power supply tab.
   */
  private void createPsTab() {
    // The table starts with no rows and is filled in updateTabData. The edit action is attached to
    // the table as well as being returned by getActions for this tab.
    m_psTable = new TPDTable(new TPDTableModel(new SmCagePowerSupplyTableModel(null)));
    m_psTable.setInitialSortColumn(0);
    m_psTable.addAction(m_editCageAction);
    m_psTable.addTableListener(new TPDTableAdapter() {
      @Override
      public void showDetails(Object selectedObject) {
        if (selectedObject != null) {
          // This uses the same lazy create-or-reuse pattern as the magazine details. The panel
          // receives m_system as it is when the row is opened.
          if (m_cagePSDetailPanel == null) {
            m_cagePSDetailPanel = new SmCagePowerSupplyDetailPanel(m_manager, 
                (TPDBaseObject) selectedObject, m_system);
          } else {
            m_cagePSDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
          }
          m_manager.addPage(m_cagePSDetailPanel);
        }
      }
    });
    m_psPanel = new SmTableActionsPanel(m_psTable);
    addTab(TPDI18N.getString("common.label.powerSupplies"), m_psPanel);
  }
  
  /**
   * Create SFP tab. 
   */
  private void createSFPsTab() {
    m_sfpTable = new TPDTable(new TPDTableModel(new SmCageSFPTableModel(null)));
    // Rows are sorted by column 0 and then by column 1.
    m_sfpTable.setInitialSortColumns(new int[]{0, 1});
    m_sfpTable.addTableListener(new TPDTableAdapter() {
      @Override
      public void showDetails(Object selectedObject) {
        if (selectedObject != null) {
          // A single SFP detail panel is created on first use and then re-pointed at each selected
          // SFP.
          if (m_sfpDetailPanel == null) {
            m_sfpDetailPanel = new SmCageSfpDetailPanel(m_manager, 
                (TPDBaseObject) selectedObject, m_system);
          } else {
            m_sfpDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
          }
          m_manager.addPage(m_sfpDetailPanel);
        } 
      }
    });
    m_sfpPanel = new SmTableActionsPanel(m_sfpTable);
    addTab(TPDI18N.getString("common.label.sfps"), m_sfpPanel); 
  }
  
  /**
   * Create interface card tab. 
   */
  private void createInterfaceCardTab() {
    // This is built from the type of the cage at construction. updateTabData builds it again each
    // time the tab is selected.
    TPDDriveCage cage = (TPDDriveCage) m_filterObject;
    TPDCageType type = cage.getType();
    createInterfaceCardPanel(type);
    addTab(TPDI18N.getString("common.label.interfaceCards"), m_ifCardPanel);
  }
  
  /**
   * Create InterfaceCardPanel based on the cage type.
   * 
   * @param type cage type
   */
  private void createInterfaceCardPanel(TPDCageType type) {
    // DC2 and DC4 share one panel class. Any type other than DC3, DC2, DC4 or DC0 falls through to
    // the DC1 panel. A null type throws NullPointerException at the first equals call.
    if (type.equals(TPDCageType.DC3)) {
      m_ifCardPanel = new SmInterfaceCardDC3Panel(m_manager, m_filterObject, m_system);
    } else if (type.equals(TPDCageType.DC2) || type.equals(TPDCageType.DC4)) {
      m_ifCardPanel = new SmInterfaceCardDC2Panel(m_manager, m_filterObject, m_system);
    } else if (type.equals(TPDCageType.DC0)) {
      m_ifCardPanel = new SmInterfaceCardDC0Panel(m_manager, m_filterObject, m_system);
    } else {
      m_ifCardPanel = new SmInterfaceCardDC1Panel(m_manager, m_filterObject, m_system);
    }
  }
  
  /**
   * Create and returns the cage Loop A TPDNameValuePair data.
   * 
   * @return List of cage Loop A TPDNameValuePair data
   */
  protected List<TPDNameValuePair> getLoopAData() {
    // Ports 0 and 1 are always read, so the array needs at least two entries. Ports 2 and 3 are
    // added only when the length is exactly 4; with 3 ports, only A0 and A1 are shown. Null port
    // values are shown through getNonNullString.
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
    TPDDriveCage cage = (TPDDriveCage) m_filterObject;
    TPDCageInterfaceCardPort[] ports = cage.getLoopANodePorts();
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.a0Port",
        TPDStringUtil.getNonNullString(ports[0].getNodePort())));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.a1Port",
        TPDStringUtil.getNonNullString(ports[1].getNodePort())));
    if (ports.length == 4) {
      nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.a2Port",
          TPDStringUtil.getNonNullString(ports[2].getNodePort())));
      nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.a3Port",
          TPDStringUtil.getNonNullString(ports[3].getNodePort())));
    }
    nvps.add(new TPDNameValuePair("cage.label.revisionA",
        TPDStringUtil.getNonNullString(cage.getRevisionA())));
    return nvps;
  }
  
  /**
   * Create and returns the cage Loop B TPDNameValuePair data.
   * 
   * @return List of cage Loop B TPDNameValuePair data
   */
  private List<TPDNameValuePair> getLoopBData() {
    // This mirrors getLoopAData for loop B, with the same two-port minimum and the same four-port
    // case.
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
    TPDDriveCage cage = (TPDDriveCage) m_filterObject;
    TPDCageInterfaceCardPort[] ports = cage.getLoopBNodePorts();
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.b0Port",
        TPDStringUtil.getNonNullString(ports[0].getNodePort())));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.b1Port",
        TPDStringUtil.getNonNullString(ports[1].getNodePort())));
    if (ports.length == 4) {
      nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.b2Port",
          TPDStringUtil.getNonNullString(ports[2].getNodePort())));
      nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.b3Port",
          TPDStringUtil.getNonNullString(ports[3].getNodePort())));
    }
    nvps.add(new TPDNameValuePair("cage.label.revisionB",
        TPDStringUtil.getNonNullString(cage.getRevisionB())));
    return nvps;
  }
    
  /**
   * Create and returns the cage daisy chain TPDNameValuePair data.
   * 
   * @return List of cage daisy chain TPDNameValuePair data
   */
  private List<TPDNameValuePair> getDaisyChainedData() {
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
    TPDDriveCage cage = (TPDDriveCage) m_filterObject;
    // The daisy-chain flag is converted to text. The two chain positions are passed through as
    // they are.
    nvps.add(new TPDNameValuePair("cage.label.daisyChained",
        TPDStringUtil.getBooleanAsString(cage.getIsDaisyChained())));
    nvps.add(new TPDNameValuePair("cage.label.positionA", cage.getChainPosLoopA()));
    nvps.add(new TPDNameValuePair("cage.label.positionB", cage.getChainPosLoopB()));
    return nvps;
  }
  
  /**
   * Create and returns the cage general TPDNameValuePair data.
   * 
   * @return List of cage general TPDNameValuePair data
   */
  private List<TPDNameValuePair> getGeneralData() {
    // The rows appear in the order they are added: name, vendor, model, the type-specific rows,
    // capacities, location, state and state description.
    List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
    TPDDriveCage cage = (TPDDriveCage) m_filterObject;
    nvps.add(new TPDNameValuePair("common.label.name", cage.getName()));
    nvps.add(new TPDNameValuePair("common.label.vendor", TPDI18N.getString("common.label.3par")));
    nvps.add(new TPDNameValuePair("common.label.model", SmSystemUtil.getCageModel(cage)));
    //Adding General tab specific data
    TPDCageType type = cage.getType();
    // Unlike createInterfaceCardPanel, there is no DC0 branch here. Every type other than DC3, DC2
    // and DC4 gets the DC1 rows.
    if (type.equals(TPDCageType.DC3)) {
      getDC3GeneralData(nvps);
    } else if (type.equals(TPDCageType.DC2) || type.equals(TPDCageType.DC4)) {
      getDC2GeneralData(nvps);
    } else {
      getDC1GeneralData(nvps);
    }
    // Only element 0 of each capacity array is shown, formatted as a capacity. While the system is
    // disconnected, TPDI18N.INVALID is shown instead.
    nvps.add(new TPDNameValuePair("system.label.totalCapacity",  
        m_system == null ? TPDI18N.INVALID : m_system.getTotalSpace(cage)[0],                                                     
                         TPDColumnType.DEFAULT_CAPACITY));
    nvps.add(new TPDNameValuePair("system.label.freeCapacity",  
        m_system == null ? TPDI18N.INVALID : m_system.getFreeSpace(cage)[0],                                                     
        TPDColumnType.DEFAULT_CAPACITY));
    nvps.add(new TPDNameValuePair("common.label.location",
        TPDStringUtil.getNonNullString(cage.getLocation())));
    
    
    String stateText = TPDStringUtil.getNonNullString(cage.getOverallState());
    nvps.add(new TPDNameValuePair("common.label.state", stateText));
    
    // If no component descriptions exist, the description repeats the overall state text.
    // Otherwise all descriptions are joined by getCSVString. The list itself must not be null.
    List<String> componentsStatesDescr = cage.getComponentsStatesDescr();
    nvps.add(new TPDNameValuePair("common.label.stateDescription",  
                  componentsStatesDescr.isEmpty() ? stateText : 
                    TPDStringUtil.getCSVString(componentsStatesDescr))); 
    return nvps;
  }

  /**
   * Create Magazine Table Model.
   * 
   * @param cageType cage type
   * @param magazines list of magazines
   * @return Magazine Table Model
   */
  private SmMagazineTableModel createMagazineTableModel(TPDCageType cageType, List<TPDBaseObject> magazines) {
    // This uses the same mapping as the General data: DC3, then DC2 or DC4, then DC1 for
    // everything else. A null type throws.
    SmMagazineTableModel smMagazineTableModel = null;
    if (cageType.equals(TPDCageType.DC3)) {
      smMagazineTableModel = new SmMagazineDC3TableModel(magazines);
    } else if (cageType.equals(TPDCageType.DC2) || cageType.equals(TPDCageType.DC4)) {
      smMagazineTableModel = new SmMagazineDC2TableModel(magazines);
    } else {
      smMagazineTableModel = new SmMagazineDC1TableModel(magazines);
    }
    return smMagazineTableModel;
  }
  
  /**
   * Create PD Table Model.
   * 
   * @param cageType cage type
   * @param disks list of cage disks
   * @return PD Table Model
   */
  private SmCagePDTableModel createDisksTableModel(TPDCageType cageType, List<TPDBaseObject> disks) {
    SmCagePDTableModel diskTableModel = null;
    // Disk IDs are fetched from m_system only for a non-null list; otherwise the model gets an
    // empty map. Unlike the other factories, a null type is guarded here and falls through to the
    // DC1 model.
    Map<String, Integer> diskIdMap = new HashMap<String, Integer>();
    if (disks != null) {
      diskIdMap.putAll(m_system.getDiskIDs(disks));
    }

    if (cageType != null && cageType.equals(TPDCageType.DC3)) {
      diskTableModel = new SmCagePDDC3TableModel(disks, diskIdMap);
    } else if (cageType != null 
        && (cageType.equals(TPDCageType.DC2) || cageType.equals(TPDCageType.DC4))) {
      diskTableModel = new SmCagePDDC2TableModel(disks, diskIdMap);
    } else {
      diskTableModel = new SmCagePDDC1TableModel(disks, diskIdMap);
    }
    return diskTableModel;
  }
  
  /**
   * Returns General tab specific DC1 data {@link TPDNameValuePair}.
   * 
   * @param nvps
   */
  private void getDC1GeneralData(List<TPDNameValuePair> nvps) {
    // The cast requires the cage object to be a TPDDriveCageDC1. If both side flags are true, left
    // wins; if neither is set, the side shows TPDI18N.NA.
    TPDDriveCageDC1 driveCageDC1 = (TPDDriveCageDC1) m_filterObject;
    nvps.add(new TPDNameValuePair("portDetail.label.nodeWwn",  
                driveCageDC1.getNodeWWN(), TPDColumnType.DEFAULT_WWN));
    String side = TPDI18N.NA;        
    if (driveCageDC1.getLeftSide()) {
      side = TPDI18N.getString("cage.label.left");
    } else if (driveCageDC1.getRightSide()) {
      side = TPDI18N.getString("cage.label.right");
    }
    nvps.add(new TPDNameValuePair("cage.label.side", side));
  }
  
  /**
   * Returns General tab specific DC2 data {@link TPDNameValuePair}.
   * 
   * @param nvps
   */
  private void getDC2GeneralData(List<TPDNameValuePair> nvps) {
    TPDDriveCageDC2 driveCageDC2 = (TPDDriveCageDC2) m_filterObject;
    // Used for DC2 and DC4 cages. CPU and firmware states are converted to display text by
    // SmSystemUtil.getState, and the split-loop flag becomes a boolean string.
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.uid", driveCageDC2.getUID()));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.cpuState",
            SmSystemUtil.getState(driveCageDC2.getCpuState())));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.fwState", 
            SmSystemUtil.getState(driveCageDC2.getFWState())));
    nvps.add(new TPDNameValuePair("common.label.fwVersion",
            driveCageDC2.getFWVersion()));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.splitLoop",
            TPDStringUtil.getBooleanAsString(driveCageDC2.isLoopSplit())));
  }
  
  /**
   * Returns General tab specific DC3 data {@link TPDNameValuePair}.
   * 
   * @param nvps
   */
  private void getDC3GeneralData(List<TPDNameValuePair> nvps) {
    // Used only for DC3 cages. The three component states go through SmSystemUtil.getState, and
    // the temperature is formatted as a temperature column.
    TPDDriveCageDC3 driveCageDC3 = (TPDDriveCageDC3) m_filterObject;
    nvps.add(new TPDNameValuePair("common.label.serialNumber", driveCageDC3.getSerialNumber()));
    nvps.add(new TPDNameValuePair("portDetail.label.nodeWwn",
            driveCageDC3.getNodeWWN(), TPDColumnType.DEFAULT_WWN));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.opState",
            SmSystemUtil.getState(driveCageDC3.getOperatorPanelState())));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.alarmState",
            SmSystemUtil.getState(driveCageDC3.getAudibleAlarmState())));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.temSensorState",
            SmSystemUtil.getState(driveCageDC3.getTempSensorState())));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.temSensorValue", 
                        driveCageDC3.getTempSensorValue(), TPDColumnType.TEMPERATURE));
    nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.idSwitch",
            driveCageDC3.getEnclosureID()));
  }  
  
  /**
   * Show physical disk object details.
   */
  private void showDiskDetails() {
    // The selected cage disk is matched to its entry in m_system's disk list through
    // TPDApiUtil.find. If no match is found, nothing opens. One SmPdDetailPanel is reused and
    // re-pointed with setDisk.
    TPDCageDisk disk = (TPDCageDisk) m_disksTable.getSelectedRowObject();
    if (disk != null) {
      TPDSystemDisk sysDisk = TPDApiUtil.find(m_system.getDisks(), disk);
      if (sysDisk != null) {
        if (m_pdDetailPane == null) {
          m_pdDetailPane = new SmPdDetailPanel(m_manager, sysDisk, m_system);
        } else {
          m_pdDetailPane.setDisk(sysDisk, m_system);
        }
        m_manager.addPage(m_pdDetailPane);
      }
    }
  }
}

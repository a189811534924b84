/*
 * Shows the drive cages of one storage array in a single-selection table and opens a detail page
 * for the chosen cage. The panel starts with an empty cage model. Each setFilterObject call,
 * including those made by loadData after a refresh notification, builds a new cage model from the
 * array. That model is either a quad-port variant or the standard one, and it is either swapped
 * into the current table or placed in a freshly built table and actions panel. Selection changes
 * and detail requests on whichever table is current drive the action states and the cage detail
 * page.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmCagePanel extends SmCageBasePanel {

  // Logger
  private static Logger       m_logger                      = Logger.getLogger(SmCagePanel.class);

  private TPDTable            m_cagesTable                  = null;

  private SmCageDetailPanel   m_cageDetailsPanel;
  private TPDArrayManagerIfc m_arrayManager                = null;

  private SmTableActionsPanel m_cagePanel;

  public SmCagePanel(SmManagerPanel manager, TPDBaseObject system) {
    super(manager, system);

    // m_gui comes from the superclass; the array manager is later used to re-fetch the array by
    // UID on reload.
    m_arrayManager = m_gui.getArrayManager();

    initComponents();
  }

  @Override
  public void dispose() {
    super.dispose();

    if (m_cagesTable != null) {
      m_cagesTable.dispose();
    }

    m_cagesTable = null;
    if (this.m_cageDetailsPanel != null) {

      this.m_cageDetailsPanel.dispose();
    }
    this.m_cageDetailsPanel = null;
    m_arrayManager = null;
  }

  @Override
  public void setFilterObject(TPDBaseObject filterObject) {
    super.setFilterObject(filterObject);

    if (m_filterObject != null) {

      TPDStorageArray array = (TPDStorageArray) m_filterObject;

      SmCageTableModel smCageTableModel = null;
      // The quad-port model is used only when the array reports quad ports and the feature is
      // enabled for this array's UID; otherwise the standard model is used.
      if ((array.isQuadPort()) && (TPDFeature.QUAD_PORT.isEnabled(array.getUID()))) {
        smCageTableModel = new SmQuadPortCageTableModel(array, array.getCages());
      } else {
        smCageTableModel = new SmCageTableModel(array, array.getCages());
      }
      // The table is reused only when the new model has the same class as the one it already
      // shows. Switching between the standard and quad-port models builds a new table and actions
      // panel, with their listeners, and puts it in component slot 0 in place of the old one.
      if (m_cagesTable.getModel().getDataModel().getClass().getName().equals(smCageTableModel.getClass().getName())) {
        m_cagesTable.setDataModel(smCageTableModel);
      } else {
        m_cagesTable = new TPDTable(new TPDTableModel(smCageTableModel));
        createCagePanel();
        setComponentAt(0, m_cagePanel);
      }
    }

    // Called even when the filter is null, so actions are re-evaluated against an empty selection.
    setConditionalActions();
  }

  /**
   * Set the state of action items depending on what the user has selected in the tree or table
   */
  protected synchronized void setConditionalActions() {
    SmUtils.setConditionalActions(null, m_cagesTable, m_actions, getPanelName(), m_filterObject);
  }

  private void initComponents() {
    setLayout(new BorderLayout());

    // The initial model has no array and no cages, so the table starts empty until setFilterObject
    // supplies an array.
    m_cagesTable = new TPDTable(new TPDTableModel(new SmCageTableModel(null, null)));
    m_cagesTable.setInitialSortColumn(0);
    m_cagesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    createCagePanel();

    // Slot 0 is where setFilterObject later places a rebuilt panel.
    add(m_cagePanel, 0);
  }

  private void createCagePanel() {
    // Listeners are attached to whatever table m_cagesTable refers to at call time, so this must
    // run after each new table is assigned.
    m_cagesTable.addAction(m_actions);
    m_cagePanel = new SmTableActionsPanel(m_cagesTable);
    m_cagesTable.addTableListener(new TPDTableAdapter() {
      @Override
      public void showDetails(Object selectedObject) {
        showCageDetails();
      }
    });
    m_cagesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        setConditionalActions();
      }
    });
  }


  private void showCageDetails() {
    Object cage = m_cagesTable.getSelectedRowObject();
    if (cage != null) {
      // A single detail panel is created on first use and afterwards retargeted with setCage, then
      // added as a page again.
      if (m_cageDetailsPanel == null) {
        m_cageDetailsPanel = new SmCageDetailPanel(m_manager, (TPDDriveCage) cage, (TPDStorageArray) m_filterObject);
      } else {
        m_cageDetailsPanel.setCage((TPDDriveCage) cage, (TPDStorageArray) m_filterObject);
      }

      m_manager.addPage(m_cageDetailsPanel);
    }
  }

  @Override
  protected TPDDriveCage getSelectedCage() {
    return (TPDDriveCage) m_cagesTable.getSelectedRowObject();
  }

  @Override
  public void loadData(TPDNotification notif) {

    // The array is looked up again by UID so the table shows the manager's current object. If
    // there is no live filter, the disconnected one is used instead.
    if (m_filterObject != null) {

      // Update filter object
      setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_filterObject.getUID()));
    }
    else if (m_disconnectedFilterObject != null) {
      setFilterObject((TPDStorageArray) m_arrayManager.getObject(m_disconnectedFilterObject.getUID()));
    }
  }

  @Override
  public void unloadData() {

    if (m_cagesTable != null) {
      // Remove the data

      m_cagesTable.unloadData();
    }
  }

}

package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.sm.system.node.SmNodeGeneralTableModel;

/**
 * The Class SmPlotNodesTableModel.
 */
public class SmPlotNodesTableModel extends SmNodeGeneralTableModel {

  /**
   * Instantiates a new sm plot nodes table model.
   * 
   * @param system
   *          the system
   */
  public SmPlotNodesTableModel(final TPDStorageArray system) {
    // Passes the array straight through, so all columns and rows come from
    // SmNodeGeneralTableModel.
    super(system);
  }

}

package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.system.node.SmPortsTableModel;

import java.util.List;

/**
 * The Class SmPlotPortsTableModel.
 */
public class SmPlotPortsTableModel extends SmPortsTableModel {

  /**
   * Instantiates a new sm plot ports table model.
   * 
   * @param ports
   *          the ports
   */
  public SmPlotPortsTableModel(List<TPDBaseObject> ports) {
    // Passes the list straight through, so all columns and rows come from SmPortsTableModel.
    super(ports);
  }

}

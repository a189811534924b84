package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVsTableModel;

import java.util.List;

/**
 * The Class SmPlotVVsTableModel.
 */
public class SmPlotVVsTableModel extends SmVVsTableModel {

  /**
   * Instantiates a new sm plot vvs table model.
   * 
   * @param vvs
   *          the vvs
   */
  public SmPlotVVsTableModel(List<TPDBaseObject> vvs) {
    // Passes the list straight through, so all columns and rows come from SmVVsTableModel.
    super(vvs);
  }

}

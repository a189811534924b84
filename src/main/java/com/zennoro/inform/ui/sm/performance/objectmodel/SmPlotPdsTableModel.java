package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.SmPdFilterTableModel;

import java.util.List;

/**
 * The Class SmPlotPdsTableModel.
 */
public class SmPlotPdsTableModel extends SmPdFilterTableModel {

  /**
   * Instantiates a new sm plot pd table model.
   * 
   * @param pds
   *          the pds
   */
  public SmPlotPdsTableModel(List<TPDBaseObject> pds) {
    // Passes the list straight through, so all columns and rows come from SmPdFilterTableModel.
    super(pds);
  }

}

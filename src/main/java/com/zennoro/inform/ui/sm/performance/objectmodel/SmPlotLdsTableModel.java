package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDsTableModel;

import java.util.List;

/**
 * The Class SmPlotLdsTableModel.
 */
public class SmPlotLdsTableModel extends SmLDsTableModel {

  /**
   * Instantiates a new sm plot ld table model.
   * 
   * @param lds
   *          the lds
   */
  public SmPlotLdsTableModel(List<TPDBaseObject> lds) {
    // Passes the list straight through, so all columns and rows come from SmLDsTableModel.
    super(lds);
  }

}

package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVLUNsTableModel;

import java.util.List;

/**
 * The Class SmPlotVlunsTableModel.
 */
public class SmPlotVlunsTableModel extends SmVLUNsTableModel {

  /**
   * Instantiates a new sm plot vluns table model.
   * 
   * @param vluns
   *          the vluns
   */
  public SmPlotVlunsTableModel(List<TPDBaseObject> vluns) {
    // Passes the list straight through, so all columns and rows come from SmVLUNsTableModel.
    super(vluns);
  }

}

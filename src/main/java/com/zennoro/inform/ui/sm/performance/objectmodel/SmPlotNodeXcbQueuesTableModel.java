/*
 * Adapts a list of node XCB queues into a one-column table model. Each row shows the description
 * of the queue's translated type, or an invalid marker when the list entry is null. getObject and
 * getObjects return the same list the constructor received, so row i of getTableData matches
 * getObject(i). Headers and column types are shared static arrays of length one.
 */
package com.zennoro.inform.ui.sm.performance.objectmodel;

import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SmPlotNodeXcbQueuesTableModel.
 */
public class SmPlotNodeXcbQueuesTableModel implements TPDDataModel {

  /** The m_queues. */
  private List<TPDNodeXcbQueue> m_queues = null;

  /** The NAME. */
  private static final int NAME = 0;

  /** The Constant m_headers. */
  private static final Object[] m_headers = new String[] { TPDI18N
      .getString("common.label.name") };

  /** The Constant m_columnTypes. */
  private static final TPDColumnType[] m_columnTypes = new TPDColumnType[] {
      TPDColumnType.TEXT, };

  /**
   * Instantiates a new sm plot node xcb queues table model.
   * 
   * @param xcbs
   *          the xcbs
   */
  public SmPlotNodeXcbQueuesTableModel(List<TPDNodeXcbQueue> xcbs) {
    // The list is kept by reference, not copied, so later changes to it show up in the table.
    m_queues = xcbs;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getColumnTypes()
   */
  @Override
  public TPDColumnType[] getColumnTypes() {
    return m_columnTypes;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getObject(int)
   */
  @Override
  public Object getObject(final int rowIndex) {
    Object o = null;
    // A null list or an index outside 0..size-1 yields null instead of throwing; for example, with
    // three queues, index 3 returns null.
    if ((m_queues != null) && (rowIndex >= 0) && (rowIndex < m_queues.size())) {
      o = m_queues.get(rowIndex);
    }
    return o;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getObjects()
   */
  @Override
  public List<? extends Object> getObjects() {
    return m_queues;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getTableData()
   */
  @Override
  public List<Object[]> getTableData() {
    List<Object[]> data = new ArrayList<Object[]>();

    int size = m_queues.size();
    for (int i = 0; i < size; i++) {
      // The row length follows the header count, so the NAME index 0 always fits.
      Object[] row = new Object[m_headers.length];
      TPDNodeXcbQueue queue = m_queues.get(i);
      if (queue != null) {
        TPDXlatType xlat = queue.getQueue();
        row[NAME] = xlat.getDescription();
      } else {
        // A null entry still gets a row, which keeps row positions in step with list indexes.
        row[NAME] = TPDI18N.INVALID;
      }
      data.add(row);
    }
    return data;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getTableHeaders()
   */
  @Override
  public Object[] getTableHeaders() {
    return m_headers;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getInitialHiddenColumns()
   */
  @Override
  public List<Integer> getInitialHiddenColumns() {
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.ui.swingx.table.TPDDataModel#getSummaryTypes()
   */
  @Override
  public int[] getSummaryTypes() {
    return null;
  }

}

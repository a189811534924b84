/*
 * Fills the cage physical-disk table rows for DC3 disks on top of the shared base model. It adds
 * an ESI state column and puts the disk's loops state, rather than an LED value, into column 3.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageDiskDC3;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;
import java.util.Map;

public class SmCagePDDC3TableModel extends SmCagePDTableModel {

  public SmCagePDDC3TableModel(List<TPDBaseObject> disks, Map<String, Integer> diskIdMap) {
    super(disks, diskIdMap);

    // fudge headers
    m_headers.set(SmCagePDTableModel.PD_STATE_OR_LED, TPDI18N.getString("common.label.state"));

    // This must follow super(), which leaves exactly nine headers; index 9 then appends, giving
    // rows of length 10.
    m_headers.add(SmCagePDTableModel.PD_ESI_STATE, TPDI18N.getString("pd.label.esiState"));

    // add column type for esi state
    m_columnTypes.add(TPDColumnType.TEXT);

  }

  @Override
  protected void updateDiskInfoForType(TPDCageDisk disk, Object[] row) {
    // all DC3 discs will be dc3, so cast to DC3 disk
    TPDCageDiskDC3 cageDiskDC3 = (TPDCageDiskDC3) disk;
    TPDComponentState esiState = cageDiskDC3.getESIState();
    row[PD_ESI_STATE] = getEsiState(esiState);
    // Any other value the base loop left in column 3 is overwritten here.
    row[PD_STATE_OR_LED] = cageDiskDC3.getLoopsState().toString();
  }
}

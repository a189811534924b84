/*
 * Fills the cage physical-disk table rows for DC2 disks. The base model builds the nine common
 * columns, and this subclass adds an ESI state column and writes the two type-specific cells.
 * Column 3 keeps its status LED header and receives the disk's system LED value.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageDiskDC2;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;
import java.util.Map;

public class SmCagePDDC2TableModel extends SmCagePDTableModel {

  public SmCagePDDC2TableModel(List<TPDBaseObject> disks, Map<String, Integer> diskIdMap) {
    super(disks, diskIdMap);

    // The base list holds nine headers, so inserting at index 9 appends a tenth. Rows are sized
    // from the header count, so this is what makes row[PD_ESI_STATE] a valid slot.
    m_headers.add(SmCagePDTableModel.PD_ESI_STATE, TPDI18N.getString("pd.label.esiState"));
    // add column type for esi state
    m_columnTypes.add(TPDColumnType.TEXT);
  }

  @Override
  protected void updateDiskInfoForType(TPDCageDisk disk, Object[] row) {
    // all DC2 discs will be dc2, so cast to DC2 disk
    TPDCageDiskDC2 cageDiskDC2 = (TPDCageDiskDC2) disk;
    row[PD_STATE_OR_LED] = cageDiskDC2.getSystemLED().toString();
    TPDComponentState esiState = cageDiskDC2.getESIState();
    row[PD_ESI_STATE] = getEsiState(esiState);
  }

}

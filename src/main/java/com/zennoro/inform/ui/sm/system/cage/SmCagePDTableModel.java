/*
 * Builds table rows for the physical disks of a drive cage. getTableData fills the columns every
 * disk has, then calls updateDiskInfoForType so each cage-type subclass can write the state-or-LED
 * cell and the ESI cell. Headers and column types are kept in parallel lists, and each row array
 * is sized from the header count. A subclass that writes PD_ESI_STATE must therefore add a tenth
 * header first, or the write falls outside the row.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class SmCagePDTableModel extends TPDAbstractChangeableDataModel {

  public static final int   PD_ID             = 0;
  public static final int   PD_POSITION       = 1;
  public static final int   PD_WWN            = 2;
  public static final int   PD_STATE_OR_LED   = 3;
  public static final int   PD_TEMPERATURE    = 4;
  public static final int   PD_LOOPA_ALPA     = 5;
  public static final int   PD_LOOPA_STATE    = 6;
  public static final int   PD_LOOPB_ALPA     = 7;
  public static final int   PD_LOOPB_STATE    = 8;
  public static final int   PD_ESI_STATE      = 9;

  /**
   * Maps a disk UID to the id shown in column 0; it is supplied by the caller, not derived from
   * the disks.
   */
  Map<String, Integer> m_diskIdMap = null;

  public SmCagePDTableModel(List<TPDBaseObject> disks, Map<String, Integer> diskIdMap) {
    super(disks);

    this.m_diskIdMap = diskIdMap;

    m_headers = new ArrayList<Object>();
    // Header order must match the index constants above. Column 3 (PD_STATE_OR_LED) gets an LED
    // label here, which subclasses may replace.
    m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.position"), TPDI18N.getString("common.label.WWN"), TPDI18N.getString("cage.label.statusLed"), TPDI18N.getString("pd.label.temperature"), TPDI18N.getString("pd.label.loopaAlpa"), TPDI18N.getString("cage.label.loopAState"), TPDI18N.getString("pd.label.loopbAlpa"),
        TPDI18N.getString("cage.label.loopBState") }));

    m_columnTypes = new ArrayList<TPDColumnType>();
    m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITION, TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT, TPDColumnType.TEMPERATURE, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT }));
  }

  @Override
  public List<Object[]> getTableData() {

    List<Object[]> data = new ArrayList<Object[]>();

    for (TPDBaseObject baseObject : m_objects) {
      TPDCageDisk disk = (TPDCageDisk) baseObject;

      if (disk != null) {

        Object[] row = new Object[m_headers.size()];

        Integer id = m_diskIdMap.get(disk.getUID());
        // A stored id of -1 is shown as the invalid marker instead of the number.
        row[PD_ID] = id == -1 ? TPDI18N.INVALID : id;
        row[PD_POSITION] = disk.getPosition().toString();
        row[PD_WWN] = disk.getWWN();
        row[PD_TEMPERATURE] = disk.getTemp();
        row[PD_LOOPA_ALPA] = SmSystemUtil.getAlpaString(disk.getLoopA());
        row[PD_LOOPB_ALPA] = SmSystemUtil.getAlpaString(disk.getLoopB());
        row[PD_LOOPA_STATE] = SmSystemUtil.getLoopState(disk.getLoopA());
        row[PD_LOOPB_STATE] = SmSystemUtil.getLoopState(disk.getLoopB());

        // Runs after the common cells are set, so a subclass can also overwrite any of them.
        updateDiskInfoForType(disk, row);

        data.add(row);
      }
    }
    return data;
  }

  protected abstract void updateDiskInfoForType(TPDCageDisk disk, Object[] row);

  /**
   * Returns the ESI overall state as text, falling back to TPDI18N.NA. For example, a null state,
   * a null overall value, or an overall string equal to TPDI18N.INVALID all yield NA.
   */
  protected String getEsiState(TPDComponentState esiState) {
    String state = TPDI18N.NA;
    if (esiState != null) {
      TPDOverallState overallState = esiState.getOverall();
      if (overallState != null) {
        String overallString = overallState.toString();
        if (!overallString.equals(TPDI18N.INVALID)) {
          state = overallString;
        }
      }
    }
    return state;
  }
}

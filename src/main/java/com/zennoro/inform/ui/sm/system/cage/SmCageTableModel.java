/*
 * Builds the rows of a drive cage table from a list of cages, one row per cage, plus a second row
 * for a DC2 or DC4 cage whose loop is split so that its left and right halves each get their own
 * row. The CAGE_ constants index every row array, and the constructor sets the headers and column
 * types in that same order. getTableData fills the identity columns, then getCageData and
 * getLoopInfo fill the loop, revision, disk, side and capacity cells. m_indexMap records which
 * cage each row came from, so getObject relies on getTableData having run first.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDDriveCageDC1;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmCageTableModel extends TPDAbstractChangeableDataModel {
    /**
     * Column indexes into each row array, 0 to 13; they must stay in step with the fourteen
     * headers and fourteen column types set in the constructor.
     */
    public static final int CAGE_ID = 0, CAGE_NAME = 1, CAGE_STATE = 2, CAGE_MODEL = 3, CAGE_LOOPA = 4, CAGE_POSITIONA = 5;
    public static final int CAGE_LOOPB = 6, CAGE_POSITIONB = 7, CAGE_REVISION_A = 8, CAGE_REVISION_B = 9, CAGE_DISKS = 10;
    public static final int CAGE_SIDE = 11, CAGE_TOTAL = 12, CAGE_FREE = 13;

    /**
     * When null, every capacity cell is filled with TPDI18N.INVALID instead of asking the array
     * for space figures.
     */
    protected TPDStorageArray m_system = null;

    /**
     * Maps a row index in the built data list to the index of its cage in m_objects. Because split
     * cages add two rows, the two can differ: if cage 0 is split, rows 0 and 1 both map to 0 and
     * cage 1's row is row 2.
     */
    private Map<Integer, Integer> m_indexMap;

    public SmCageTableModel(TPDStorageArray system, List<TPDBaseObject> cages) {
        super(cages);
        m_system = system;
        m_headers = new ArrayList<Object>();
        m_headers.addAll(Arrays.asList(TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.name"), TPDI18N
                .getString("common.label.state"), TPDI18N.getString("common.label.model"), TPDI18N.getString("cage.label.loopA"),
                TPDI18N.getString("cage.label.positionA"), TPDI18N.getString("cage.label.loopB"), TPDI18N
                        .getString("cage.label.positionB"), TPDI18N.getString("cage.label.revisionA"), TPDI18N
                        .getString("cage.label.revisionB"), TPDI18N.getString("common.label.disks"), TPDI18N
                        .getString("cage.label.side"), TPDI18N.getString("system.label.totalCapacity"), TPDI18N
                        .getString("system.label.freeCapacity")));
        m_columnTypes = new ArrayList<TPDColumnType>();
        // One type per column, in header order; for example the last two entries give the total
        // and free capacity columns DEFAULT_CAPACITY.
        m_columnTypes.addAll(Arrays.asList(TPDColumnType.NUMBER, TPDColumnType.LOCATABLE, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.POSITION, TPDColumnType.NUMBER, TPDColumnType.POSITION,
                TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
                TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY));
        m_indexMap = new HashMap<Integer, Integer>();
    }

    @Override
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        for (int i = 0; i < m_objects.size(); i++) {
            TPDDriveCage cage = (TPDDriveCage) m_objects.get(i);
            TPDCageType type = cage.getType();
            // The row length comes from the header count, so each CAGE_ index up to 13 has a slot.
            Object[] row = new Object[m_headers.size()];
            row[CAGE_ID] = cage.getPosition();
            row[CAGE_NAME] = cage.getName();
            row[CAGE_STATE] = cage.getOverallState().toString();
            row[CAGE_MODEL] = SmSystemUtil.getCageModel(cage);
            // Index 0 holds the whole-cage count, used by getCageData; indexes 1 and 2 are used
            // below for the left and right halves of a split cage.
            int[] counts = cage.getDiskCount();
            getCageData(cage, row, counts);
            data.add(row);
            // The row was just appended and indexOf compares arrays by identity, so this is the
            // last index of data.
            m_indexMap.put(data.indexOf(row), i);
            if ((type.equals(TPDCageType.DC2) || type.equals(TPDCageType.DC4)) && cage.isLoopSplit()) {
                // The clone is shallow and taken after all common cells are filled, so the
                // right-half row inherits id, name, state, model and revisions; later writes to
                // row do not reach splitRow.
                Object[] splitRow = row.clone();
                row[CAGE_SIDE] = TPDI18N.getString("cage.label.left");
                splitRow[CAGE_SIDE] = TPDI18N.getString("cage.label.right");
                row[CAGE_DISKS] = counts[1];
                splitRow[CAGE_DISKS] = counts[2];
                TPDCageInterfaceCardPort[] loopANodePorts = cage.getLoopANodePorts();
                TPDCageInterfaceCardPort[] loopBNodePorts = cage.getLoopBNodePorts();
                // Port index 0 feeds the left row and index 1 the right row, so both port arrays
                // need at least two entries here.
                getLoopInfo(cage, row, loopANodePorts[0], loopBNodePorts[0]);
                getLoopInfo(cage, splitRow, loopANodePorts[1], loopBNodePorts[1]);
                // Space arrays follow the disk-count layout: index 0 whole cage (set in
                // getCageData), 1 left half, 2 right half; these overwrite the whole-cage figures
                // set earlier.
                row[CAGE_TOTAL] = (m_system == null ? TPDI18N.INVALID : m_system.getTotalSpace(cage)[1]);
                row[CAGE_FREE] = (m_system == null ? TPDI18N.INVALID : m_system.getFreeSpace(cage)[1]);
                splitRow[CAGE_TOTAL] = (m_system == null ? TPDI18N.INVALID : m_system.getTotalSpace(cage)[2]);
                splitRow[CAGE_FREE] = (m_system == null ? TPDI18N.INVALID : m_system.getFreeSpace(cage)[2]);
                data.add(splitRow);
                m_indexMap.put(data.indexOf(splitRow), i);
            }
        }
        return data;
    }

    /**
     * Fills the loop, revision, disk, side and capacity cells for one cage using its single loop A
     * and B node ports. Side stays TPDI18N.NA unless the cage is DC1 and reports a side; a cage
     * reporting both is shown as left.
     */
    protected void getCageData(TPDDriveCage cage, Object[] row, int[] diskCounts) {
        getLoopInfo(cage, row, cage.getLoopANodePort(), cage.getLoopBNodePort());
        row[CAGE_REVISION_A] = TPDStringUtil.getNonNullString(cage.getRevisionA());
        row[CAGE_REVISION_B] = TPDStringUtil.getNonNullString(cage.getRevisionB());
        row[CAGE_DISKS] = diskCounts[0];
        String side = TPDI18N.NA;
        if (cage.getType() == TPDCageType.DC1) {
            if (((TPDDriveCageDC1) cage).getLeftSide()) {
                side = TPDI18N.getString("cage.label.left");
            } else if (((TPDDriveCageDC1) cage).getRightSide()) {
                side = TPDI18N.getString("cage.label.right");
            }
        }
        row[CAGE_SIDE] = side;
        // Index 0 of the space arrays is the figure for the whole cage.
        row[CAGE_TOTAL] = (m_system == null ? TPDI18N.INVALID : m_system.getTotalSpace(cage)[0]);
        row[CAGE_FREE] = (m_system == null ? TPDI18N.INVALID : m_system.getFreeSpace(cage)[0]);
    }

    @Override
    public Object getObject(int rowIndex) {
        // A row index not present in the map yields null, and unboxing it to int throws
        // NullPointerException.
        return m_objects.get(m_indexMap.get(rowIndex));
    }

    /**
     * Writes the loop and chain position cells for both loops; a null port marks both of that
     * loop's cells TPDI18N.INVALID, otherwise the port's node port and the cage's chain position
     * are shown.
     */
    private void getLoopInfo(TPDDriveCage cage, Object[] row, TPDCageInterfaceCardPort loopANodePort,
            TPDCageInterfaceCardPort loopBNodePort) {
        if (loopANodePort == null) {
            row[CAGE_LOOPA] = TPDI18N.INVALID;
            row[CAGE_POSITIONA] = TPDI18N.INVALID;
        } else {
            row[CAGE_LOOPA] = TPDStringUtil.getNonNullString(loopANodePort.getNodePort());
            row[CAGE_POSITIONA] = TPDStringUtil.getNonNullString(cage.getChainPosLoopA());
        }
        if (loopBNodePort == null) {
            row[CAGE_LOOPB] = TPDI18N.INVALID;
            row[CAGE_POSITIONB] = TPDI18N.INVALID;
        } else {
            row[CAGE_LOOPB] = TPDStringUtil.getNonNullString(loopBNodePort.getNodePort());
            row[CAGE_POSITIONB] = TPDStringUtil.getNonNullString(cage.getChainPosLoopB());
        }
    }
}

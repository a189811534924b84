package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the table model to host the battery information. It contains the following columns:
 * <ul>
 * <li>Node ID</li>
 * <li>Power Supply ID</li>
 * <li>Battery ID</li>
 * <li>Serial Number</li>
 * <li>State</li>
 * <li>Charge State</li>
 * <li>Charge Level</li>
 * <li>Max Life</li>
 * <li>Test in Progress</li>
 * <li>Expiration Date</li>
 * </ul>
 * 
 * @see com.zennoro.inform.data.env.TPDBattery
 */
public class SmBatteriesTableModel extends TPDAbstractDataModel {

    /** * the column index for Node ID */
    public static final int BATTERIES_NODE_ID = 0;
    /** * the column index for Power Supply ID */
    public static final int BATTERIES_SUPPLY_ID = 1;
    /** * the column index for Battery ID */
    public static final int BATTERIES_ID = 2;
    /** * the column index for Serial Number */
    public static final int BATTERIES_SERIAL = 3;
    /** * the column index for Battery State */
    public static final int BATTERIES_STATE = 4;
    /** * the column index for Charge State */
    public static final int BATTERIES_CHARGE_STATE = 5;
    /** * the column index for Charge Level */
    public static final int BATTERIES_CHARGE_LEVEL = 6;
    /** * the column index for Battery Max Life */
    public static final int BATTERIES_MAX_LIFE = 7;
    /** * the column index for Test in Progress */
    public static final int BATTERIES_TEST_IN_PROGRESS = 8;
    /** * the column index for Expiration date */
    public static final int BATTERIES_EXPIRATION = 9;
    /** * the total for the columns */
    public static final int _TOTAL = 10;

    /**
     * Instantiate a new table model for the batteries
     * 
     * @param powerSupplies
     *            is the list of power supplies
     */
    @SuppressWarnings("unchecked")
    public SmBatteriesTableModel(List<TPDBaseObject> powerSupplies) {
        // The list is kept as the model's objects, and rows are derived from it in getTableData().
        super(powerSupplies);
        // setup header information
        m_headers = new Object[] { TPDI18N.getString("controller.label.nodeId"),
                TPDI18N.getString("controller.label.powerSupplyId"), TPDI18N.getString("batteries.label.batteryId"),
                TPDI18N.getString("common.label.serialNumber"), TPDI18N.getString("common.label.state"),
                TPDI18N.getString("batteries.label.chargeState"), TPDI18N.getString("batteries.label.chargeLevel"),
                TPDI18N.getString("batteries.label.maxLife"), TPDI18N.getString("batteries.label.testInProgress"),
                TPDI18N.getString("batteries.label.expiration") };
        // Headers, column types and the BATTERIES_* indexes must stay aligned position by
        // position. All three arrays have _TOTAL (10) entries.
        m_columnTypes = new TPDColumnType[] { TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.DEFAULT_DATE };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        Object[] row;
        // Null entries and power supplies without a battery produce no row, so the row count can
        // be lower than the list size.
        for (TPDBaseObject baseObject : m_objects) {
            TPDNodePowerSupply powerSupply = (TPDNodePowerSupply) baseObject;
            if (powerSupply != null) {
                TPDBattery battery = powerSupply.getBattery();
                if (battery != null) {
                    row = new Object[_TOTAL];
                    // The NUMBER columns hold raw values, so the initial sort on columns 0 and 2
                    // orders them by value.
                    row[BATTERIES_NODE_ID] = powerSupply.getPrimaryNodeID();
                    row[BATTERIES_SUPPLY_ID] = powerSupply.getPosition();
                    row[BATTERIES_ID] = battery.getPosition();
                    // A null serial number is replaced rather than stored as null.
                    row[BATTERIES_SERIAL] = TPDStringUtil.getNonNullString(battery.getSerialNumber());
                    List<String> states = battery.getStatesDescr();
                    // All battery states are joined into one cell as a CSV string.
                    row[BATTERIES_STATE] = TPDStringUtil.getCSVString(states);
                    // Assumes getChargeState() is never null, or toString() throws.
                    row[BATTERIES_CHARGE_STATE] = battery.getChargeState().toString();
                    // Charge level and max life are stored as formatted text, matching their TEXT
                    // column types rather than NUMBER.
                    String chgLevel = TPDI18N.format("formatter.percent", battery.getChargeLevel());
                    row[BATTERIES_CHARGE_LEVEL] = chgLevel;
                    row[BATTERIES_MAX_LIFE] = TPDI18N.format("formatter.minutes", battery.getMaxLife());
                    row[BATTERIES_TEST_IN_PROGRESS] = TPDStringUtil.getBooleanAsString(battery.getTestInProgress());
                    // The expiration date is stored as the raw value for the DEFAULT_DATE column,
                    // and the table does the formatting.
                    row[BATTERIES_EXPIRATION] = battery.getExpDate();
                    data.add(row);
                }
            }
        }
        return data;
    }
}

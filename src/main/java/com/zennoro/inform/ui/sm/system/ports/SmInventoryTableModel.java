/*
 * Builds port inventory rows from a list of ports and the storage array, showing each port's
 * position, its MAC address or WWN, and the manufacturer, model, revision, serial number and
 * firmware version of the PCI card it sits on. Card details are found per port through the array,
 * and the seven column constants index each row in the same order as the headers.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.data.port.TPDEthPort;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model for Port Inventory.
 */
public class SmInventoryTableModel extends TPDAbstractDataModel {
    public static final int INVENTORY_POSITION = 0;

    public static final int INVENTORY_WWN_MAC = 1;

    public static final int INVENTORY_VENDOR = 2;

    public static final int INVENTORY_MODEL = 3;

    public static final int INVENTORY_ADPATER_REVISION = 4;

    public static final int INVENTORY_SERIAL = 5;

    public static final int INVENTORY_FIRMWARE_VERSION = 6;

    /**
     * Searched for each port's PCI card during getTableData.
     */
    private TPDStorageArray m_system = null;

    /**
     * Creates a new instance of SmInventoryTableModel <BR>
     * 
     * @param ports
     * @param system
     */
    public SmInventoryTableModel(List<TPDBaseObject> ports, TPDStorageArray system) {
        super(ports);
        m_headers = new Object[] { TPDI18N.getString("common.label.position"),
                TPDI18N.getString("ports.label.wwn/mac"),
                TPDI18N.getString("common.label.manufacturer"),
                TPDI18N.getString("common.label.model"),
                TPDI18N.getString("inventory.label.adapterRevision"),
                TPDI18N.getString("common.label.serialNumber"),
                TPDI18N.getString("common.label.fwVersion") };
        // Seven column types matching the seven headers; the address column uses the WWN type even
        // when it holds an Ethernet MAC address.
        m_columnTypes = new TPDColumnType[] { TPDColumnType.POSITION, TPDColumnType.DEFAULT_WWN,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.TEXT };
        m_system = system;
    }

    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        TPDPort port = null;
        Object[] row = null;
        for (TPDBaseObject baseObject : m_objects) {
            port = (TPDPort) baseObject;
            if (port != null) {
                row = new Object[m_headers.length];
                row[INVENTORY_POSITION] = port.getName();
                // Ethernet ports show their MAC address and Fibre Channel ports their port WWN; a
                // port of any other type leaves this column null.
                if (port instanceof TPDEthPort) {
                    row[INVENTORY_WWN_MAC] = ((TPDEthPort) port).getMACAddress();
                } else if (port instanceof TPDFCPort) {
                    row[INVENTORY_WWN_MAC] = ((TPDFCPort) port).getPortWWN();
                }
                
                TPDPCICard pciCard = SmSystemUtil.findPciCard(m_system, port);
                // The two fallbacks differ: when the card is found, each missing field shows the
                // not applicable marker, but when no card is found, every card column shows the
                // invalid marker.
                if (pciCard != null) {
                    row[INVENTORY_VENDOR] = TPDStringUtil.getNonNullString(pciCard.getManufacturer(),
                            TPDI18N.NA);
                    row[INVENTORY_MODEL] = TPDStringUtil.getNonNullString(pciCard.getModel(),
                            TPDI18N.NA);
                    row[INVENTORY_ADPATER_REVISION] = TPDStringUtil.getNonNullString(pciCard
                            .getRevision(), TPDI18N.NA);
                    row[INVENTORY_SERIAL] = TPDStringUtil.getNonNullString(pciCard
                            .getSerialNumber(), TPDI18N.NA);
                    row[INVENTORY_FIRMWARE_VERSION] = TPDStringUtil.getNonNullString(pciCard
                            .getFWVersion(), TPDI18N.NA);
                } else {
                    row[INVENTORY_VENDOR] = TPDI18N.INVALID;
                    row[INVENTORY_MODEL] = TPDI18N.INVALID;
                    row[INVENTORY_ADPATER_REVISION] = TPDI18N.INVALID;
                    row[INVENTORY_SERIAL] = TPDI18N.INVALID;
                    row[INVENTORY_FIRMWARE_VERSION] = TPDI18N.INVALID;

                }

                data.add(row);
            }
        }
        return data;
    }
}

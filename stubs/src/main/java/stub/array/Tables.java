/*
 * Stand-in for the storage array (no array exists here): the stand-in's translation tables
 * (gettypesxlat) and the LD settings it offers (getldsettings).
 */
package stub.array;

import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

/** Id/description tables, chosen by the ending of the table name the mapping uses. */
final class Tables {

    /** Ids of the event component table. */
    static final int COMP_SYSTEM = 1;
    static final int COMP_DISK = 2;
    static final int COMP_BATTERY = 3;

    private Tables() {
    }

    private static final Object[][] NAMED = {
        {"states", new Object[] {1, "degraded", 2, "servicing", 4, "not present", 8, "failed"}},
        {"chunkletflags", new Object[] {1, "normal", 2, "spare", 4, "relocating"}},
        {"fan_speed", new Object[] {1, "low", 2, "medium", 3, "high"}},
        {"speed", new Object[] {0, "auto", 1, "1Gbps", 2, "2Gbps", 4, "4Gbps", 8, "8Gbps"}},
        {"port_mode", new Object[] {1, "initiator", 2, "target", 3, "peer"}},
        {"port_topology", new Object[] {1, "private_loop", 2, "point", 3, "fabric"}},
        {"port_deviceconnected", new Object[] {0, "free", 1, "host", 2, "disk", 3, "rcfc"}},
        {"componentstate_actual", new Object[] {1, "OK", 2, "degraded", 3, "failed", 4, "Ready"}},
        {"systemtype", new Object[] {1, "StandIn-2N"}},
        {"pcicard_type", new Object[] {1, "FC HBA", 2, "iSCSI HBA", 3, "Ethernet"}},
        {"physicalmemory_type", new Object[] {1, "DDR2 SDRAM", 2, "Control SDRAM"}},
        {"internaldrive_type", new Object[] {1, "IDE"}},
        {"subtype", new Object[] {1, "DC3 drive cage", 2, "DC2 drive cage"}},
        {"typeint", new Object[] {1, "tune_vv", 2, "background_command", 3, "snapshot", 4, "system_task"}},
        {"setting_type", new Object[] {1, "RAID", 2, "set size", 3, "row size", 4, "step size",
            5, "availability", 6, "preferred chunklets"}},
        {"availability", new Object[] {1, "port", 2, "cage", 3, "mag"}},
        {"availabilityprop", new Object[] {1, "port", 2, "cage", 3, "mag"}},
        {"prefchunkletsprop", new Object[] {1, "first", 2, "last"}},
        {"vlun_type", new Object[] {1, "host sees", 2, "port presents", 3, "matched set"}},
        {"scsi3reservation_type", new Object[] {1, "write exclusive", 2, "exclusive access",
            3, "write exclusive registrants only", 4, "exclusive access registrants only"}},
        {"component_type", new Object[] {COMP_SYSTEM, "sw_sysmgr", COMP_DISK, "hw_disk", COMP_BATTERY,
            "hw_battery", 4, "hw_cage", 5, "hw_node", 6, "sw_vv"}},
        {"container_type", new Object[] {COMP_SYSTEM, "sw_sysmgr", COMP_DISK, "hw_disk", COMP_BATTERY,
            "hw_battery", 4, "hw_cage", 5, "hw_node", 6, "sw_vv"}},
        {"_type", new Object[] {1, "sw_vv", 2, "sw_ld", 3, "sw_host", 4, "hw_disk", 5, "hw_node", 6, "hw_cage"}},
        {"queue", new Object[] {0, "hardware", 1, "software"}},
    };

    private static final Object[] GENERIC = {0, "none", 1, "normal", 2, "degraded", 3, "failed", 4, "ready"};

    /** The gettypesxlat payload: one table per name, in the mapping's order. */
    static List<Object> xlat(Mapping m) {
        List<Object> out = new ArrayList<Object>();
        for (String name : m.xlatLists()) {
            Object[] table = GENERIC;
            for (Object[] named : NAMED) {
                if (name.endsWith((String) named[0])) {
                    table = (Object[]) named[1];
                    break;
                }
            }
            List<Object> entries = new ArrayList<Object>();
            for (int i = 0; i < table.length; i += 2) {
                entries.add(Rec.ifc("gettypesxlatInd", "type").with("type,id", table[i],
                    "type,longDescr", table[i + 1]));
            }
            out.add(entries);
        }
        return out;
    }

    /** RAID levels and the set sizes each allows; the first set size is the default. */
    static final int[][] RAID_SET_SIZES = {{0, 1}, {1, 2, 3, 4}, {5, 4, 3, 5, 6, 7, 8, 9}};

    /** The settings the LD, CPG and volume wizards offer, with the flags the array takes. */
    static Rec ldSettings() {
        List<Rec> raid = new ArrayList<Rec>();
        List<Rec> setSize = new ArrayList<Rec>();
        for (int[] r : RAID_SET_SIZES) {
            raid.add(value("-t", "RAID-" + r[0], "r" + r[0], r[0], r[0], r[0] == 1));
            for (int i = 1; i < r.length; i++) {
                setSize.add(value("-ssz", String.valueOf(r[i]), String.valueOf(r[i]), r[i], r[0], i == 1));
            }
        }
        // The client offers only the values of the chosen RAID level, so each value is sent per level.
        List<Rec> step = new ArrayList<Rec>();
        List<Rec> rows = new ArrayList<Rec>();
        List<Rec> avail = new ArrayList<Rec>();
        List<Rec> ch = new ArrayList<Rec>();
        String[] av = {"port", "cage", "mag"};
        for (int[] r : RAID_SET_SIZES) {
            for (int kb : new int[] {32, 64, 128, 256}) {
                // sent in KB; the actual value is in bytes, as an LD's step size is
                step.add(value("-ss", kb + "KB", String.valueOf(kb), kb * 1024, r[0], kb == 256));
            }
            for (int n : new int[] {1, 2, 4, 8}) {
                rows.add(value("-rs", String.valueOf(n), String.valueOf(n), n, r[0], n == 1));
            }
            for (int i = 0; i < av.length; i++) {
                avail.add(value("-ha", av[i], av[i], i + 1, r[0], i == 1));
            }
            ch.add(value("-ch", "first", "first", 1, r[0], true));
            ch.add(value("-ch", "last", "last", 2, r[0], false));
        }
        return o("provisioning.TPDLdSettings", "Raid", setting("-t", 1, raid), "SetSize", setting("-ssz", 2, setSize),
            "RowSize", setting("-rs", 3, rows), "StepSize", setting("-ss", 4, step),
            "Availability", setting("-ha", 5, avail), "PrefChunklets", setting("-ch", 6, ch));
    }

    private static Rec setting(String flag, int type, List<Rec> values) {
        return o("provisioning.TPDSetting", "CmdOption", flag, "Type", type, "Values", values);
    }

    private static Rec value(String flag, String display, String cmd, int actual, int raid, boolean dflt) {
        return o("provisioning.TPDSettingValue", "CmdOption", flag, "Display", display, "Cmd", cmd,
            "Actual", actual, "Raid", raid, "Default", dflt);
    }
}

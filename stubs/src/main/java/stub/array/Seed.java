/*
 * Stand-in for the storage array (no array exists here): the small array the stand-in starts
 * with: two nodes, a drive cage with eight disks and an empty one, ports, a CPG with a volume,
 * a host, users, a domain, a few events and alerts, a finished task and a running one.
 */
package stub.array;

import static stub.array.ArrayState.GB;
import static stub.array.ArrayState.o;

import java.util.ArrayList;
import java.util.List;

/** Fills a new ArrayState. Keys are the data classes' setter names without "set". */
final class Seed {

    static final int DISKS = 8;
    static final long DISK_SIZE = 300 * GB;
    /** Serial number of the stand-in unless it is started with another one. */
    static final long SERIAL = 1600001;

    private Seed() {
    }

    /** System WWN (and UID) of the array with the given serial number (SERIAL and above). */
    static String wwn(long serial) {
        return String.format("2FF70002AC%06X", 0xF00D + serial - SERIAL);
    }

    static String name(long serial) {
        return serial == SERIAL ? "standin" : "standin-" + serial;
    }

    static void seed(ArrayState s) {
        long t0 = s.m_start - 86400;
        for (int n = 0; n < 2; n++) {
            s.m_nodes.add(node(s, n, t0));
        }
        s.m_cages.add(cage(s));
        s.m_cages.add(cageDC2(s));
        for (int d = 0; d < DISKS; d++) {
            s.m_disks.add(disk(s, d));
        }
        s.m_domains.add(o("user.TPDDomain", "UID", s.uid("domain", 1), "ID", 1, "Name", "engineering",
            "Comments", "engineering systems", "CreateDate", t0, "CreatedBy", "admin"));
        s.m_users.add(user(s, "admin", "admin123", 8));
        s.m_users.add(user(s, "guest", "guest123", 2));
        s.m_cpgs.add(Operations.newCpg(s, "cpg_r1", 1, 2, null));
        Operations.newVolume(s, "vol1", 20 * GB, s.m_cpgs.get(0), null, "FP", t0).with("CpgID", 0,
            "SnapDynamic", true);
        s.m_hosts.add(o("host.TPDHost", "UID", s.uid("host", 1), "ID", 1, "Name", "host1", "Persona", 1,
            "Descriptors", o("host.TPDHostDescriptors", "OS", "Linux", "Location", "Lab rack 2",
                "IpAddress", "192.0.2.50", "Model", "x86 server", "Contact", "ops", "Comment", "-"),
            "InitChapEnabled", false, "TargetChapEnabled", false,
            "Paths", Tcl.list(fcPath(s, "host1", "10000000C9A1B2C3", "0:1:1"),
                fcPath(s, "host1", "10000000C9A1B2C4", "1:1:1"))));
        Operations.newVlun(s, "vol1", 1, "host1", null);
        s.m_rsvs.add(o("provisioning.TPDScsi2Reservation", "Name", "vol1", "VolumeName", "vol1", "HostName", "host1",
            "Lpid", "0:1:1", "OwnerWWN", "10000000C9A1B2C3", "Thirdparty", false));
        s.m_rsvs.add(o("provisioning.TPDScsi3Reservation", "Name", "vol1", "VolumeName", "vol1", "HostName", "host1",
            "Lpid", "1:1:1", "OwnerWWN", "10000000C9A1B2C4", "Key", "1A2B", "Generation", 3, "Persistent", true, "Type", 1,
            "Registrations", Tcl.list(o("provisioning.TPDRegistration", "Name", "vol1", "HostName", "host1",
                "Lpid", "1:1:1", "Key", "1A2B", "WWN", "10000000C9A1B2C4"))));
        s.m_freePaths.add(fcPath(s, null, "10000000C9A1B2D1", "0:1:1"));
        s.m_freePaths.add(fcPath(s, null, "10000000C9A1B2D2", "1:1:1"));
        s.m_freePaths.add(iscsiPath(s, null, "iqn.2004-01.org.example:client0", "0:2:1"));
        s.m_freePaths.add(iscsiPath(s, null, "iqn.2004-01.org.example:client1", "1:2:1"));
        Rec ev1 = s.logEvent(2, "Disk fail alert", "Magazine 0:3:0, Physical Disk 7 Degraded", 0,
            Tables.COMP_DISK, 7, "7");
        ev1.put("FirstTime", t0 + 3600);
        Rec ev2 = s.logEvent(3, "Component state change",
            "Node 1, Power Supply 1, Battery 0 Degraded (Expired)", 1, Tables.COMP_BATTERY, 0, "bat0");
        ev2.put("FirstTime", t0 + 7200);
        s.logEvent(5, "CLI command executed", "stand-in array started", 0, Tables.COMP_SYSTEM, 0,
            s.m_system.str("Name"));
        s.m_alerts.add(alert(s, 1, ev1, 1));
        s.m_alerts.add(alert(s, 2, ev2, 2));
        s.m_tasks.add(o("task.TPDArrayTask", "UID", s.uid("task", 1), "ID", 1L, "Name", "tune_vv",
            "Type", 1, "StartTime", t0 + 600, "EndTime", t0 + 900, "Done", true, "Cancelled", false,
            "Phase", 3, "MaxPhase", 3, "Step", 10, "MaxStep", 10, "ErrorID", 0L));
        s.m_tasks.add(o("task.TPDArrayTask", "UID", s.uid("task", 2), "ID", 2L, "Name", "background_command",
            "Type", 2, "StartTime", s.m_start, "EndTime", 0L, "Done", false, "Cancelled", false,
            "Phase", 1, "MaxPhase", 3, "Step", 4, "MaxStep", 10, "ErrorID", 0L));
    }

    private static Rec user(ArrayState s, String name, String password, int role) {
        List<Rec> privs = new ArrayList<Rec>();
        privs.add(o("user.TPDDomainPriv", "UID", s.uid("priv-" + name, 0), "Name", "all",
            "DomainID", 0, "Role", role, "Default", true));
        return o("user.TPDArrayUser", "UID", s.uid("user", name), "Name", name, "Password", password,
            "DomainPriv", privs);
    }

    private static Rec alert(ArrayState s, long id, Rec event, int state) {
        return o("event.TPDAlert", "UID", s.uid("alert", id), "ID", id, "State", state,
            "MsgCode", 0x00020000L + id, "Count", 1L, "LastTime", event.get("FirstTime"), "Event", event,
            "Name", "alert" + id);
    }

    static Rec fcPath(ArrayState s, String host, String wwn, String port) {
        return o("host.TPDFCHostPath", "UID", s.uid("path", wwn), "Name", wwn, "HostWWN", wwn,
            "Port", port, "Type", 1);
    }

    static Rec iscsiPath(ArrayState s, String host, String iqn, String port) {
        return o("host.TPDISCSIHostPath", "UID", s.uid("path", iqn), "Name", iqn, "ISCSIName", iqn,
            "IPAddress", "192.0.2.60", "Port", port, "Type", 2);
    }

    private static Rec state(int overall, int actual) {
        return o("base.TPDComponentState", "Overall", overall, "Actual", actual);
    }

    private static Rec node(ArrayState s, int n, long t0) {
        String nu = s.uid("node", n);
        List<Rec> cpus = new ArrayList<Rec>();
        for (int c = 0; c < 2; c++) {
            cpus.add(o("node.TPDControllerCPU", "UID", nu + "-cpu-" + c, "ParentUID", nu, "Name", "cpu" + c,
                "Position", c, "Speed", 2400, "BusSpeed", 133.0, "Manufacturer", "GenuineIntel",
                "Model", "Xeon", "Family", "6", "Stepping", "10"));
        }
        List<Rec> mems = new ArrayList<Rec>();
        for (int m = 0; m < 2; m++) {
            mems.add(o("node.TPDPhysicalMemory", "UID", nu + "-mem-" + m, "ParentUID", nu, "Name", "DIMM" + m,
                "Slot", m, "SlotID", "J" + (10 + m), "Riser", "n/a", "Size", 4 * GB, "CacheType", m,
                "Type", 1, "Manufacturer", "Micron", "SerialNumber", "M" + n + m + "0042",
                "PartNumber", "MT18", "CASLatency", "3.0", "JedecID", "2C00", "Revision", "1"));
        }
        List<Rec> cards = new ArrayList<Rec>();
        cards.add(o("node.TPDPCICard", "UID", nu + "-pci-1", "ParentUID", nu, "Name", "slot1",
            "NodeSlot", 1, "Type", 1, "Manufacturer", "QLogic", "Model", "FC-2P", "FWVersion", "4.0.3",
            "SerialNumber", "PCI" + n + "1", "Revision", "2"));
        cards.add(o("node.TPDPCICard", "UID", nu + "-pci-2", "ParentUID", nu, "Name", "slot2",
            "NodeSlot", 2, "Type", 2, "Manufacturer", "QLogic", "Model", "iSCSI-1P", "FWVersion", "3.0.1",
            "SerialNumber", "PCI" + n + "2", "Revision", "1"));
        List<Rec> drives = new ArrayList<Rec>();
        drives.add(o("node.TPDInternalDrive", "UID", nu + "-ide-0", "ParentUID", nu, "Name", "ide0",
            "Position", 0, "Size", 80 * GB, "Type", 1, "Manufacturer", "Seagate", "Model", "ST980",
            "SerialNumber", "IDE" + n, "FWVersion", "3.AAA", "MaxLBA", "156301488"));
        List<Rec> pss = new ArrayList<Rec>();
        for (int p = 0; p < 2; p++) {
            String pu = nu + "-ps-" + p;
            Rec bat = o("env.TPDBattery", "UID", pu + "-bat-0", "ParentUID", pu, "Name", "bat0",
                "Position", 0, "PowerSupplyID", p, "PrimaryNodeID", n, "SecondaryNodeID", n,
                "SerialNumber", "BA" + n + p + "0", "Manufacturer", "Panasonic", "Model", "BBU-1",
                "FullyCharged", true, "TestInProgress", false, "Life", 100, "MaxLife", 100,
                "TimeToCharge", 0, "ChargeStart", t0, "InstallDate", t0 - 86400 * 200L,
                "ManufDate", t0 - 86400 * 300L, "ExpDate", t0 + 86400 * 500L);
            s.m_batteries.add(bat);
            for (int l = 0; l < 2; l++) {
                s.m_batteryLogs.add(o("env.TPDBatteryLog", "UID", pu + "-bat-0-log-" + l, "ParentUID", pu + "-bat-0",
                    "Name", "test" + l, "BatteryID", 0, "PowerSupplyID", p, "PrimaryNodeID", n, "SecondaryNodeID", n,
                    "Index", l, "StartDate", t0 - 86400 * 30L * (1 - l), "Duration", 720 + 60 * l, "Result", true));
            }
            pss.add(o("env.TPDNodePowerSupply", "UID", pu, "ParentUID", nu, "Name", "ps" + p, "Position", p,
                "PrimaryNodeID", n, "SecondaryNodeID", n, "SerialNumber", "5E" + n + p,
                "Manufacturer", "Delta", "Model", "PSU-700", "PartNumber", "PS-700",
                "Fan", o("env.TPDNodeFan", "UID", pu + "-fan", "Name", "fan" + p, "Position", p, "Speed", 1, "State", 1),
                "Battery", bat));
        }
        addPort(s, o("port.TPDFCPort", "Lpid", n + ":1:1", "PortWWN", "2" + n + "11" + s.wwn().substring(4),
            "Mode", 2, "Topology", 1, "ConnectedTo", Tcl.list(devicePos("1", "host1")), "Persona", 1,
            "SFP", sfp(n + ":1:1", 4)));
        addPort(s, o("port.TPDFCPort", "Lpid", n + ":1:2", "PortWWN", "2" + n + "12" + s.wwn().substring(4),
            "Mode", 1, "Topology", 2, "ConnectedTo", Tcl.list(devicePos("0", "cage0")), "Persona", 1,
            "SFP", sfp(n + ":1:2", 4), "DeviceConnected", 2));
        addPort(s, o("port.TPDRCIPPort", "Lpid", n + ":3:1", "Mode", 3, "ActiveIPAddress", "192.0.2." + (31 + n),
            "ActiveSubnetMask", "255.255.255.0", "ActiveGatewayAddress", "192.0.2.1", "ActiveMTU", 1500,
            "MACAddress", "00:02:AC:00:0" + n + ":31", "AutoSense", true, "FullDuplex", true, "DeviceConnected", 0));
        Rec iscsi = addPort(s, o("port.TPDISCSIPort", "Lpid", n + ":2:1", "Mode", 2,
            "ConfigIPAddress", "192.0.2." + (21 + n), "ActiveIPAddress", "192.0.2." + (21 + n),
            "ConfigSubnetMask", "255.255.255.0", "ActiveSubnetMask", "255.255.255.0",
            "ConfigGatewayAddress", "192.0.2.1", "ActiveGatewayAddress", "192.0.2.1",
            "ActiveMTU", 1500, "ConfigTGPT", 21 + n * 10, "ActiveTGPT", 21 + n * 10, "DHCP", false,
            "MACAddress", "00:02:AC:00:0" + n + ":21", "TCPPortNumber", 3260, "ISNSPortNumber", 3205));
        s.m_sessions.add(o("port.TPDISCSISession", "UID", s.uid("isession", n), "Lpid", iscsi.get("Lpid"),
            "Name", "iqn.2004-01.org.example:client" + n, "IscsiName", "iqn.2004-01.org.example:client" + n,
            "IpAddress", "192.0.2." + (70 + n), "StartTime", t0, "Tpgt", iscsi.get("ConfigTGPT"), "Tsih", 15 + n,
            "Connections", 1));
        return o("node.TPDControllerNode", "UID", nu, "Name", String.valueOf(n), "Position", n,
            "Online", true, "InCluster", true, "Master", n == 0, "OverallState", 1, "SystemLED", 2,
            "CacheEnabled", 100, "Manufacturer", "StandIn", "Model", "SI-NODE", "PartNumber", "SI-N01",
            "SerialNumber", "NODE" + n + "0001", "KernelVersion", ArrayState.VERSION + "." + ArrayState.BUILD,
            "BiosVersion", "4.2.1", "CPUs", cpus, "PhysicalMems", mems, "PCICards", cards, "IDEDrives", drives,
            "PowerSupplies", pss);
    }

    /** An SFP named by its port position (or card:port in a cage), speed in Gbit/s. */
    private static Rec sfp(String name, long gbps) {
        return o("port.TPDFCPortSFP", "Name", name, "State", 1, "Manufacturer", "FINISAR", "Model", "FTLF8524",
            "PartNumber", "FTLF8524P2BNV", "SerialNumber", "PLQ" + name.replace(":", ""), "FWVersion", "A",
            "Speed", gbps << 30, "Qualified", true, "TXDisablePin", 0, "TXFaultPin", 0, "RXLossPin", 0, "RXPowerLow", false,
            "DDMAvailable", true, "Monitors", new ArrayList<Rec>());
    }

    private static Rec devicePos(String pos, String name) {
        return Rec.ifc("getportInd", "devp").with("devp,pos", pos, "devp,name", name);
    }

    private static Rec addPort(ArrayState s, Rec p) {
        String lpid = p.str("Lpid");
        boolean fc = p.cls.endsWith("TPDFCPort");
        Object connected = p.containsKey("DeviceConnected") ? p.get("DeviceConnected") : 1;
        p.with("UID", s.uid("port", lpid), "Name", lpid, "Type", fc ? 1 : 2, "State", state(1, 4),
            "ActualSpeed", fc ? 4 : 1, "ConfiguredSpeed", 0, "MaxSpeed", fc ? 4 : 1, "DeviceConnected", connected);
        if (fc) {
            p.with("NodeWWN", s.wwn(), "Class2Support", 1, "ConnectionType", 1, "VCN", 0,
                "InterruptCoalesce", 0, "InvalidConfig", false, "ModeChangeAllowed", true, "PersonaModified", false);
        }
        s.m_ports.add(p);
        return p;
    }

    private static Rec cage(ArrayState s) {
        String cu = s.uid("cage", 0);
        List<Rec> cards = new ArrayList<Rec>();
        for (int c = 0; c < 2; c++) {
            List<Rec> ports = new ArrayList<Rec>();
            for (int p = 0; p < 4; p++) {
                ports.add(o("cage.TPDCageInterfaceCardPortDC3", "UID", cu + "-card-" + c + "-port-" + p,
                    "ParentUID", cu + "-card-" + c, "Name", (c == 0 ? "A" : "B") + p, "Position", p,
                    "CageType", 4, "LoopA", c == 0, "LoopIndex", p, "LinkSpeed", 4, "LocateON", false,
                    "NodePort", p < 2 ? p + ":1:2" : null, "PortWWN", "50002AC0000" + c + p + "00D",
                    "LoopState", state(1, 1)));
            }
            cards.add(o("cage.TPDCageInterfaceCardDC3", "UID", cu + "-card-" + c, "ParentUID", cu,
                "Name", c == 0 ? "A" : "B", "Position", c, "CageType", 4, "LoopA", c == 0, "LoopB", c == 1,
                "Manufacturer", "StandIn", "Model", "ESH-4", "SerialNumber", "ESH" + c, "FWVersion", "1.04",
                "Master", c == 0, "ESHState", state(1, 1), "ExtendedESHState", state(1, 1),
                "FWState", state(1, 1), "IFCState", state(1, 1), "Ports", ports));
        }
        List<Rec> mags = new ArrayList<Rec>();
        List<Rec> disks = new ArrayList<Rec>();
        for (int m = 0; m < DISKS / 2; m++) {
            mags.add(o("cage.TPDMagazineDC3", "UID", cu + "-mag-" + m, "ParentUID", cu, "Name", "0:" + m,
                "Position", m, "CageType", 4, "DiskCount", 2, "LocateON", false, "LoopsState", 1,
                "Manufacturer", "StandIn", "Model", "MAG-2", "SerialNumber", "MAG" + m,
                "StateLoopA", state(1, 1), "StateLoopB", state(1, 1)));
            for (int d = 0; d < 2; d++) {
                int id = m * 2 + d;
                disks.add(o("cage.TPDCageDiskDC3", "UID", cu + "-disk-" + id, "ParentUID", cu + "-mag-" + m,
                    "Name", "0:" + m + ":" + d, "CageType", 4, "WWN", diskWwn(id), "Temp", 30 + d,
                    "Position", position(m, d), "LoopsState", 1, "ESIDisk", false, "ESIState", state(1, 1),
                    "LoopA", o("cage.TPDCageDiskLoop", "Alpa", 0xE8 - id, "State", state(1, 1)),
                    "LoopB", o("cage.TPDCageDiskLoop", "Alpa", 0xE8 - id, "State", state(1, 1))));
            }
        }
        List<Rec> pss = new ArrayList<Rec>();
        for (int p = 0; p < 2; p++) {
            pss.add(o("env.TPDCagePowerSupply", "UID", cu + "-ps-" + p, "ParentUID", cu, "Name", "ps" + p,
                "Position", p, "CageType", 4, "Manufacturer", "Delta", "Model", "CPS-500",
                "SerialNumber", "CPS" + p, "ModelReadOnly", false, "State", state(1, 1), "ACState", state(1, 1),
                "Fan", o("env.TPDCageFan", "UID", cu + "-ps-" + p + "-fan", "Name", "fan" + p, "Position", p, "Speed", 1, "State", state(1, 1))));
        }
        return o("cage.TPDDriveCageDC3", "UID", cu, "Name", "cage0", "Position", 0, "Type", 4, "SubType", 1,
            "Model", "DC3", "Manufacturer", "StandIn", "SerialNumber", "CAGE0001", "PartNumber", "SI-C3",
            "OverallState", 1, "LocateON", false, "LoopSplit", false, "Location", "Lab rack 1",
            "NodeWWN", "50002AC000000F0D", "ChainPosLoopA", 0, "ChainPosLoopB", 0, "EnclosureID", 0,
            "AudibleAlarmState", state(1, 1), "OperatorPanelState", state(1, 1), "TempSensorState", state(1, 1),
            "TempSensorThreshold", state(1, 1), "TempSensorValue", 28,
            "InterfaceCards", cards, "Magazines", mags, "Disks", disks, "PowerSupplies", pss);
    }

    /** A second, daisy-chained DC2 cage whose magazines hold no disks yet. */
    private static Rec cageDC2(ArrayState s) {
        String cu = s.uid("cage", 1);
        List<Rec> cards = new ArrayList<Rec>();
        for (int c = 0; c < 2; c++) {
            List<Rec> ports = new ArrayList<Rec>();
            for (int p = 0; p < 2; p++) {
                ports.add(o("cage.TPDCageInterfaceCardPortDC2", "UID", cu + "-card-" + c + "-port-" + p,
                    "ParentUID", cu + "-card-" + c, "Name", (c == 0 ? "A" : "B") + p, "Position", p,
                    "CageType", 3, "LoopA", c == 0, "LoopIndex", p, "LinkSpeed", 2, "LocateON", false,
                    "NodePort", p + ":1:2", "PortWWN", "50002AC0001" + c + p + "00D", "LinkRXLED", 2,
                    "LinkTXLED", 2, "SFP", sfp(c + ":" + p, 2)));
            }
            cards.add(o("cage.TPDCageInterfaceCardDC2", "UID", cu + "-card-" + c, "ParentUID", cu,
                "Name", c == 0 ? "A" : "B", "Position", c, "CageType", 3, "LoopA", c == 0, "LoopB", c == 1,
                "Manufacturer", "StandIn", "Model", "FCAL-2", "SerialNumber", "FCAL" + c, "HplLED", 1,
                "SplitLED", 1, "SystemLED", 1, "Ports", ports));
        }
        List<Rec> mags = new ArrayList<Rec>();
        for (int m = 0; m < 2; m++) {
            mags.add(o("cage.TPDMagazineDC2", "UID", cu + "-mag-" + m, "ParentUID", cu, "Name", "1:" + m,
                "Position", m, "CageType", 3, "DiskCount", 0, "LocateON", false, "Manufacturer", "StandIn",
                "Model", "MAG-4", "SerialNumber", "MAG1" + m, "StateLoopA", state(1, 1), "StateLoopB", state(1, 1),
                "HplLED", 1, "SystemLED", 1, "LeftSide", true, "RightSide", false));
        }
        List<Rec> pss = new ArrayList<Rec>();
        for (int p = 0; p < 2; p++) {
            pss.add(o("env.TPDCagePowerSupply", "UID", cu + "-ps-" + p, "ParentUID", cu, "Name", "ps" + p,
                "Position", p, "CageType", 3, "Manufacturer", "Delta", "Model", "CPS-400",
                "SerialNumber", "CPS1" + p, "ModelReadOnly", false, "State", state(1, 1), "ACState", state(1, 1),
                "Fan", o("env.TPDCageFan", "UID", cu + "-ps-" + p + "-fan", "Name", "fan" + p, "Position", p,
                    "Speed", 1, "State", state(1, 1))));
        }
        return o("cage.TPDDriveCageDC2", "UID", cu, "Name", "cage1", "Position", 1, "Type", 3, "SubType", 2,
            "Model", "DC2", "Manufacturer", "StandIn", "SerialNumber", "CAGE0002", "PartNumber", "SI-C2",
            "OverallState", 1, "LocateON", false, "LoopSplit", false, "Location", "Lab rack 1",
            "NodeWWN", "50002AC000010F0D", "ChainPosLoopA", 1, "ChainPosLoopB", 1, "FWVersion", "2.20",
            "CpuState", state(1, 1), "FWState", state(1, 1),
            "InterfaceCards", cards, "Magazines", mags, "Disks", new ArrayList<Rec>(), "PowerSupplies", pss);
    }

    private static Rec position(int mag, int disk) {
        return o("base.TPDDiskPosition", "Cage", 0, "Magazine", mag, "Disk", disk, "Side", 0);
    }

    private static String diskWwn(int id) {
        return String.format("2000001D38C0%04X", id);
    }

    private static Rec disk(ArrayState s, int id) {
        int mag = id / 2;
        int d = id % 2;
        Rec loop = o("array.TPDSysDiskLoop", "Port", "0:1:2", "PrimaryPath", true, "DisabledPath", false,
            "Degraded", false);
        return o("array.TPDSystemDisk", "UID", s.uid("pd", id), "SystemID", id, "Name", String.valueOf(id),
            "WWN", diskWwn(id), "RawSize", DISK_SIZE, "ConsumableSize", DISK_SIZE - 2 * ArrayState.CHUNK,
            "ChunkSize", ArrayState.CHUNK, "TotalChunks", (int) (DISK_SIZE / ArrayState.CHUNK),
            "DevType", 1, "Speed", o("base.TPDDevSpeed", "Speed", 15), "OverallState", 1,
            "Manufacturer", "Seagate", "Model", "ST3300FC", "SerialNumber", "3KR" + (1000 + id),
            "FWVersion", "XRHA", "PartNumber", "FC-300G", "Temp", 30 + d, "LDAllocateable", true,
            "QuadPort", false, "Position", position(mag, d), "LastPosition", position(mag, d),
            "FWState", state(1, 1), "LoopA0", loop, "LoopB0", o("array.TPDSysDiskLoop", "Port", "1:1:2",
                "PrimaryPath", false, "DisabledPath", false, "Degraded", false), "Node0", 0, "Node1", 1, "Node2", -1,
            "Node3", -1, "TocNode0", 0, "TocNode1", 1, "TocLoopA0", "0:1:2", "TocLoopB0", "1:1:2",
            "CorrReadErrors", 0L, "CorrWriteErrors", 0L, "UncorrReadErrors", 0L, "UncorrWriteErrors", 0L);
    }

    static List<Rec> fans(ArrayState s) {
        List<Rec> out = new ArrayList<Rec>();
        for (int f = 0; f < 2; f++) {
            out.add(o("env.TPDSystemFan", "UID", s.uid("fan", f), "Name", "fan" + f, "Position", f,
                "PrimaryNodeID", 0, "SecondaryNodeID", 1, "Speed", 1, "State", 1, "LED", 2, "States", 0));
        }
        return out;
    }

    static List<Rec> portPersonas(ArrayState s) {
        List<Rec> out = new ArrayList<Rec>();
        String[][] p = {{"1", "g_ven", "g_hba", "g_os", "0"}, {"7", "g_ven", "g_hba", "g_os", "0"},
            {"11", "VMware", "g_hba", "ESX", "0"}};
        for (String[] v : p) {
            out.add(o("port.TPDPortPersona", "UID", s.uid("portpersona", v[0]), "ID", Integer.parseInt(v[0]),
                "DisplayID", Integer.parseInt(v[0]), "Name", "(" + v[0] + ") " + v[1] + ", " + v[2] + ", " + v[3],
                "Vendor", v[1], "Hba", v[2], "OS", v[3], "Level", Integer.parseInt(v[4]), "Connect", "any"));
        }
        return out;
    }

    static List<Rec> hostPersonas(ArrayState s) {
        List<Rec> out = new ArrayList<Rec>();
        String[][] p = {{"1", "Generic", "any"}, {"2", "Generic-ALUA", "any"}, {"6", "Generic-legacy", "any"},
            {"11", "VMware", "ESX"}};
        for (String[] v : p) {
            out.add(o("host.TPDHostPersona", "UID", s.uid("hostpersona", v[0]), "ID", Integer.parseInt(v[0]),
                "Name", v[1], "OS", v[2], "Vendor", "any", "Hba", "any", "Mode", "default"));
        }
        return out;
    }
}
